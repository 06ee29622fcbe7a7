package com.ibm.host.connect.s3270.zide.web;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.workers.TerminalActivityLogger;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.servlet.ServletException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.http.jetty.JettyConfigurator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;
import org.osgi.service.http.NamespaceException;
import org.osgi.util.tracker.ServiceTracker;

/**
 * ServiceTrackerContainer is a singleton class
 * 
 * The ServiceTracker is used for accessing the OSGi Service Container, primarily
 * to manage the Jetty, track and register services.
 * 
 */
public class ServiceTrackerContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	protected static Bundle emulatorEclipseBundle = Platform
			.getBundle("com.ibm.host.connect.s3270.zide");

	protected static final String SERVER_NAME = "com.ibm.host.connect.s3270.zide.server";
	protected static final String SERVLET_ALIAS = "/terminalEmulator/action";
	protected static final String RESOURCES_ALIAS = "/s3270-client";
	protected static final String RESOURCES_PATH = "/s3270-client-base";

	protected BundleContext bundleContext;
	protected ServiceReference<HttpService> serviceReference = null;
	protected ServiceTracker<HttpService, HttpService> serviceTracker = null;

	protected HttpService httpService = null;
	protected int port = -1;

	protected ITerminalActivityLogger logger;

	/**
	 * 
	 * Singleton pattern (initialization-on-demand holder idiom) used for lazy
	 * loading of the ServiceTrackerContainer instance
	 */
	private static class ServiceTrackerContainerInstanceHolder {
		private static final ServiceTrackerContainer INSTANCE = new ServiceTrackerContainer();
	}

	private ServiceTrackerContainer() {
		bundleContext = null;
		logger = TerminalActivityLogger.getInstance();
	}

	/**
	 * Get the ServiceTrackerContainer singleton instance
	 * 
	 * @return the ServiceTrackerContainer instance
	 */
	public static ServiceTrackerContainer getInstance() {
		return ServiceTrackerContainerInstanceHolder.INSTANCE;
	}

	/**
	 * Start the HTTP server and register the resources and the servlet
	 * 
	 * @param bundleContext Activator's bundle Context
	 */
	public void startServer(BundleContext bundleContext) throws Exception {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering class ServiceTrackerContainer, method startServer.");
		
		this.bundleContext = bundleContext;

		// configure properties and start the Jetty server
		Dictionary<String, Object> settings = new Hashtable<String, Object>();
		settings.put("other.info", SERVER_NAME);
		settings.put("http.port", 0); // 0 = dynamically allocate port
		JettyConfigurator.startServer(SERVER_NAME, settings);

		// create a filter
		String filter = String.format("(&(objectClass=%s)(other.info=%s))",
				HttpService.class.getName(), SERVER_NAME);

		// use the filter to create the HTTP Service tracker
		serviceTracker = new ServiceTracker<HttpService, HttpService>(bundleContext,
				bundleContext.createFilter(filter), null);
		serviceTracker.open();

		// get the HTTP Service
		httpService = serviceTracker.getService();
		serviceReference = serviceTracker.getServiceReference();
		if (serviceReference != null) { // get server port
			String newPort = (String) serviceReference.getProperty("http.port");
			port = Integer.parseInt(newPort);
			logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Successfully acquired Jetty port: " + port);
		}

		if (httpService != null) {
			logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Attempting to get the HttpService ");

			// create the HTTP context
			EmulatorHttpContext emulatorContext = new EmulatorHttpContext();

			// get the HttpService through the bundle context
			httpService = bundleContext.getService(serviceReference);

			try {
				// register the static resources and the EmulatorServlet with the HTTP service
				logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Attempting to register the resources");
				httpService.registerResources(
						RESOURCES_ALIAS,
						RESOURCES_PATH,
						emulatorContext);

				httpService.registerServlet(
						SERVLET_ALIAS,
						new EmulatorServlet(),
						null, null);

				logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Successfully registered the resources");

			} catch (NamespaceException e) { // conflict situations, like aliases being taken
				e.printStackTrace();
				throw e;
			} catch (ServletException se) {
				se.printStackTrace();
				throw se;
			}
		}
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Exiting class ServiceTrackerContainer, method startServer.");
	}

	/**
	 * Stop the HTTP Server
	 */
	public void stopServer() throws Exception {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering class ServiceTrackerContainer, method stopServer.");

		// close the HTTP Service tracker
		if (serviceTracker != null) {
			serviceTracker.close();
		}
		serviceTracker = null;
		serviceReference = null;
		port = -1;

		// stop the Jetty server
		JettyConfigurator.stopServer(SERVER_NAME);
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Exiting class ServiceTrackerContainer, method stopServer.");
	}

	/**
	 * Return the server port if allocated
	 * 
	 * @return server port, or -1 if none is allocated
	 */
	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
