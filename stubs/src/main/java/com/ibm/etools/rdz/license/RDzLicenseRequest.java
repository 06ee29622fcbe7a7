/*
 * Stand-in for the host IDE's licence server client (not the maker's code). No licence can be had
 * here: every request is refused.
 */
package com.ibm.etools.rdz.license;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class RDzLicenseRequest {

	public static void getRDzLicense(Plugin plugin, String featureId, String version, boolean silent) throws CoreException {
		throw new CoreException(Status.error("No licence for " + featureId + " " + version
				+ ": no licence server is available."));
	}
}
