/*
 * Answers Eclipse expression property tests. isWindows, isMac and isLinux check the current OS
 * through S3270ZIDEUtility, and isRCE10Enabled checks an environment variable.
 */
package com.ibm.host.connect.s3270.zide.actions;

import com.ibm.host.connect.s3270.zide.S3270ZIDEUtility;

import org.eclipse.core.expressions.PropertyTester;

public class RemoteConnectionEmulatorPropertyTester extends PropertyTester{

/**
 * Only the exact lowercase value true enables it; TRUE or an unset variable gives false.
 */
private static boolean isRCE10Enabled() {
	return "true".equals(System.getenv("isrce10enabled"));
}
	public RemoteConnectionEmulatorPropertyTester() {
		super();
	}

	/**
	 * Property names match ignoring case, args and expectedValue are ignored, and an unknown
	 * property returns false.
	 */
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean isOS = false;
		if ((property.equalsIgnoreCase("isWindows")) && (S3270ZIDEUtility.isWindows())){
			isOS = true;
		}
		else if((property.equalsIgnoreCase("isMac")) && (S3270ZIDEUtility.isMac())){
			isOS = true;
		}
		else if ((property.equalsIgnoreCase("isLinux")) && (S3270ZIDEUtility.isLinux())){
			isOS = true;
		}else if ((property.equalsIgnoreCase("isRCE10Enabled")) && (isRCE10Enabled())){
			isOS = true;
		}

		return isOS;
	}


}
