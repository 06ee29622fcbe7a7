/*
 * Stand-in for the host IDE's z/OS resources model (not the maker's code). A plain Eclipse IDE
 * holds no z/OS system connections, so the list of MVS subsystems is empty.
 */
package com.ibm.ftt.resources.zos;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

public class PBResourceMvsUtils {

	public static IZOSSystemImage[] getAllMVSSubSystems() {
		return new IZOSSystemImage[0];
	}
}
