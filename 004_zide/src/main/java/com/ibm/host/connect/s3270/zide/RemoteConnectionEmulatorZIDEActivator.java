/*
 * Plugin activator that keeps the shared instance and bundle context in static fields, supplies
 * resource-bundle text lookup, and starts the s3270 server controller on a background thread.
 * start records the context and fetches the Jetty server singleton. The thread then sets the s3270
 * executable location, installs the server config and controller, and starts the controller. stop
 * stops that controller and clears the context.
 */
package com.ibm.host.connect.s3270.zide;

import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.zide.model.S3270ExecutableLocationContainer;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

@SuppressWarnings("restriction")
public class RemoteConnectionEmulatorZIDEActivator extends AbstractUIPlugin {

	// The Plugin ID
	public static final String PLUGIN_ID = "com.ibm.host.connect.s3270.zide"; //$NON-NLS-1$
	
	// The plugin TRACE ID	
	public static final String TRACE_ID = "com.ibm.remote.connection.emulator"; //$NON-NLS-1$
	
	public static final String COMPONENT_ID = "com.ibm.host.connect.s3270.zide"; 
	
	public static final String CALLBACK_ACTION_ID = "getCallback";
	
	/**
	 * The name that identifies the model.
	 */
	public static final String MODEL_NAME = "s3270ClientIntermediary";

	/**
	 * The name that identifies the style.
	 */
	public static final String STYLE_NAME = "s3270ClientIntermediary";

	/**
	 * The name that identifies the action method.
	 */
	public static final String ACTION_NAME = "processAction";

	public static final String ACTION_GROUP_NAME = "s3270-interface-actions";

	public static final String GET_MODEL_ACTION_ID = "getModel";

	// Editor ids
	public static final String REMOTE_CONNECTION_EMULATOR_EDITOR_ID = "com.ibm.host.connect.s3270.RemoteConnectionEditor";
	
	public static final String REMOTE_CONNECTION_EMULATOR_EDITOR20_ID = "com.ibm.host.connect.s3270.RemoteConnectionEditor20";
	
	public static final String PROFILE_MANAGER_EDITOR20_ID = "com.ibm.host.connect.s3270.ProfileManagerEditor20";

	
	// The project name
	public static final String REMOTE_CONNECTION_EMULATOR_PROJECT_NAME = "RemoteConnectionEmulatorProjectFiles";
	
	// The bundle context

	protected static BundleContext context;

	protected SharedClientWorkersUtility sharedClientWorkersUtility;

	protected AvailableEmulatorSessionsController sessionsController;

	// The shared instance
	
	protected static RemoteConnectionEmulatorZIDEActivator plugin;

	// Resource bundle.	
	protected ResourceBundle resourceBundle;
	
	// Jetty server - which connects to our server Controller
	private RCEJettyServer server;

	/**
	 * returns the bundle context
	 * @return
	 */
	public static BundleContext getContext() 
	{
		return context;
	}

	/**
	 * Constructor
	 */
	public RemoteConnectionEmulatorZIDEActivator() 
	{
		super();	
		// getDefault and the static text lookups depend on this assignment. A missing resource
		// bundle leaves resourceBundle null, and getResourceString then returns the key itself.
		plugin = this;
		try 
		{
			resourceBundle = ResourceBundle.getBundle("com.ibm.host.connect.s3270.zide"); //$NON-NLS-1$
		} 
		catch (MissingResourceException x) 
		{
			resourceBundle = null;
		}

	}
 
	@Override
	public void start(BundleContext bundleContext) throws Exception 
	{
		super.start(bundleContext);
		RemoteConnectionEmulatorZIDEActivator.context = bundleContext;
		
		
		
		// The server is fetched on the calling thread, so stop can reach it even before the
		// background thread has installed a controller; stop's null check covers that case.
		server = RCEJettyServer.getInstance();
		
		// Configure and start the server off the calling thread
		Thread t = new Thread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				// The executable location is set first, before the config and controller are
				// installed and the controller is started.
				setS3270ExecutableLocation();
				server.setServerConfig(new EclipseServerConfig());

				server.setServerController(new ServerControllerImpl());
				
				server.getServerController().start();
			}
		});
		
		t.start();
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception 
	{
		if(server!=null && server.getServerController()!=null)
			server.getServerController().stop();
		
		
		// The context is cleared before super.stop, so getContext returns null from here on.
		RemoteConnectionEmulatorZIDEActivator.context = null;
		super.stop(bundleContext);
	}
	
	/**
	 * Sets the location of the s3270 executable.
	 */
	protected void setS3270ExecutableLocation()
	{
		// The same location goes to the model container singleton and to TerminalSessionUtil. If
		// locating the executable throws, both are left unchanged and the error is only printed.
		try 
		{	
			// Obtain the s3270 File Location and set
			
			String executableLocation = S3270ZIDEUtility.getS3270HeadlessExecutableLocation();		
			S3270ExecutableLocationContainer locationContainer =  S3270ExecutableLocationContainer.getInstance();
			locationContainer.setS3270HeadlessExecutableLocation(executableLocation);
			TerminalSessionUtil.setS3270HeadlessExecutableLocation(executableLocation);
		} 
		catch (IOException iox) 
		{
			iox.printStackTrace();;
		}
		catch (URISyntaxException ux) 
		{
			ux.printStackTrace();
		}
	}

	/**
	 * Returns the shared instance
	 * @return
	 */
	public static RemoteConnectionEmulatorZIDEActivator getDefault() {
		return plugin;
	}
	
	/**
	 * Formats the looked-up pattern with MessageFormat. When the key is missing, the key itself
	 * becomes the pattern, so the key greeting with any args gives greeting back, provided it
	 * holds no braces.
	 */
	public static String getMessageText(String key, Object[] args) {
		String text = "";
		String pattern = getResourceString(key);
		text = java.text.MessageFormat.format(pattern, args);
		return text;
	}

	/**
	 * Returns the key itself when there is no resource bundle or the key is absent, rather than
	 * throwing.
	 */
	public static String getResourceString(String key) 
	{
		ResourceBundle bundle =  getDefault().getResourceBundle();
		try 
		{
			return (bundle != null) ? bundle.getString(key) : key;
		} 
		catch (MissingResourceException e) 
		{
			return key;
		}
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
}
