package com.ibm.host.connect.s3270.client;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ClientIntermediaryActivator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.host.connect.s3270.client"; //$NON-NLS-1$

	// the name of the plug-in's resource bundle.
	public static final String BUNDLE_ID = "com.ibm.host.connect.s3270.client.plugin"; //$NON-NLS-1$

	// the id of the plug-in's component.
	public static final String COMPONENT_ID = "com.ibm.host.connect.s3270.client"; //$NON-NLS-1$

	// the name of the plug-in's model.
	public static final String MODEL_NAME = "s3270ClientIntermediary"; //$NON-NLS-1$
	// the name of the plug-in's style for the model.
	public static final String STYLE_NAME = "s3270ClientIntermediary"; //$NON-NLS-1$

	// the name of the plug-in's action.
	public static final String ACTION_NAME = "processAction"; //$NON-NLS-1$

	// the name of the plug-in's action group for the screen.
	public static final String ACTION_GROUP_NAME = "s3270-interface-actions"; //$NON-NLS-1$

	// the id of the visualization worker component.
	public static final String VISUALIZATION_COMPONENT_ID = "com.ibm.visualization.workers";
		
	// the id of the visualization worker component's getModel action.
	public static final String VISUALIZATION_GET_MODEL_ACTION_ID = "getModel";

	// the id of the visualization worker component's callback action.
	public static final String CALLBACK_ACTION_ID = "getCallback"; //$NON-NLS-1$
	
	// The shared instance
	private static ClientIntermediaryActivator plugin;

	/**
	 * Set in start() and cleared in stop(), so getContext() returns null before the bundle starts
	 * and after it stops.
	 */
	private static BundleContext context;

	public static BundleContext getContext() {
		return context;
	}

	private ResourceBundle resourceBundle;

	/**
	 * The constructor
	 */
	public ClientIntermediaryActivator() {
		super();
		// Assigned here as well as in start(), so getDefault() works once the instance is
		// constructed, even before start() runs.
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle(BUNDLE_ID);
		} catch (MissingResourceException e) {
			// A missing bundle leaves this null, and getResourceString then returns every key
			// unchanged.
			resourceBundle = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		context = bundleContext;
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		plugin = null;
		context = null;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static ClientIntermediaryActivator getDefault() {
		// Returns null after stop() until a new instance is created.
		return plugin;
	}

	/**
	 * Returns a formatted message from the resource bundle.
	 * 
	 * @param key
	 * @param arguments
	 * @return the formatted message
	 */
	public static String getMessageText(String key, Object[] arguments) {
		String text = "";
		// A missing key comes back as the key itself, so the key is then used as the MessageFormat
		// pattern.
		String pattern = getResourceString(key);
		text = MessageFormat.format(pattern, arguments);
		return text;
	}

	/**
	 * Returns the string for the key from the resource bundle, or the key
	 * itself if it cannot be found.
	 */
	public static String getResourceString(String key) {
		// Requires a live activator; after stop() getDefault() is null and this call throws
		// NullPointerException.
		ResourceBundle bundle = getDefault().getResourceBundle();
		String resourceString;
		try {
			resourceString = (bundle != null ? bundle.getString(key) : key);
		} catch (MissingResourceException e) {
			// An unknown key falls back to the key text rather than failing.
			resourceString = key;
		}
		return resourceString;
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

}
