package com.ibm.host.connect.s3270.wrapper;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ClientWrapperActivator implements BundleActivator {

	// The shared instance
	private static ClientWrapperActivator plugin;

	// The bundle context
	private static BundleContext context;

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ibm.host.connect.s3270.wrapper"; //$NON-NLS-1$

	/**
	 * Package-private; null before start and after stop.
	 */
	static BundleContext getContext() {
		return context;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		plugin = this;
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {

		// Clearing both makes getDefault and getContext return null after the bundle stops.
		plugin = null;
		context = null;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static ClientWrapperActivator getDefault() {
		// Null until start has run and again after stop.
		return plugin;
	}

}
