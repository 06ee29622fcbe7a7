/*
 * Gives the OSGi HTTP service the context for the emulator's static content: it resolves requested
 * names to files inside the emulator's Eclipse bundle, leaves MIME detection to the service and
 * accepts every request. The bundle is looked up once when the class loads and is shared by all
 * instances. Each instance takes the activity logger singleton.
 */
package com.ibm.host.connect.s3270.zide.web;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.workers.TerminalActivityLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.service.http.HttpContext;

public class EmulatorHttpContext implements HttpContext {
	
	protected static Bundle emulatorEclipseBundle = Platform.getBundle("com.ibm.host.connect.s3270.zide");
	protected ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
	
	/*
	 * getMimeType - Per the interface, return null to let the HTTP service
	 * determine the MIME type
	 * 
	 * @see org.osgi.service.http.HttpContext#getMimeType(java.lang.String)
	 */
	public String getMimeType(String name) {
		return null;
	}
	
	/*
	 * getResource - Get the resources (paths)
	 * 
	 * @see org.osgi.service.http.HttpContext#getResource(java.lang.String)
	 */
	public URL getResource(String name) {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering class EmulatorHttpContext, method getResource.");
		
		//Obtaining the resource requested and finding its location.
		URL resourcesRootLocationURL = FileLocator.find(emulatorEclipseBundle, new Path(name), null);
		
		File resourcesRootDirectory = null;
		String resourcesRootLocation = null;
		String bundleFileLocationPath = null;
		
		try {
			// FileLocator.find returns null when the bundle has no entry for the name. That null
			// skips the conversion and is returned, which tells the HTTP service the resource is
			// absent.
			if (resourcesRootLocationURL != null) {
				// toFileURL turns a bundle URL into a file: URL, extracting the entry to disk when
				// needed. When that file exists, it is re-expressed through File.toURI so the
				// returned URL is a plain file URL.
				resourcesRootLocationURL = FileLocator.toFileURL(resourcesRootLocationURL);
				
				bundleFileLocationPath = resourcesRootLocationURL.getPath();
				resourcesRootDirectory = new File(bundleFileLocationPath);
				
				if (resourcesRootDirectory.exists()) {
					resourcesRootLocationURL = resourcesRootDirectory.toURI().toURL();
					resourcesRootLocation = resourcesRootDirectory.getAbsolutePath();
				}
			}
		}
		catch (IOException e){
			// On an IO failure the URL from the last step that succeeded is returned.
			e.printStackTrace();
		}
		
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Inside class EmulatorHttpContext, method getResource. -- resourcesRootLocationURL is: " + resourcesRootLocationURL + "  --  resourcesRootLocation is: " + resourcesRootLocation);
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Exiting class EmulatorHttpContext, method getResource.");
		
		return resourcesRootLocationURL;
	}
	
	/*
	 * handleSecurity - Just set the security to true for the servlet and the static
	 * content
	 * 
	 * @see
	 * org.osgi.service.http.HttpContext#handleSecurity(javax.servlet.http.
	 * HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public boolean handleSecurity(HttpServletRequest request, HttpServletResponse response) throws IOException {
		return true;
	}

}
