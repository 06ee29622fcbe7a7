/*
 * Stand-in for the host IDE's z/OS resources model (not the maker's code): one z/OS system that
 * the IDE is connected to.
 */
package com.ibm.ftt.resources.zos.zosphysical;

public interface IZOSSystemImage {

	String getName();

	String getIpAddress();
}
