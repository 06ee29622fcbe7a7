package com.ibm.host.connect.s3270.zide.workers;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.connectors.S3270WrapperConnector;
import com.ibm.host.connect.s3270.client.model.S3270ModelContainer;
import com.ibm.host.connect.s3270.client.workers.ICallbackContainer;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.model.ModelStylesContainer;
import com.ibm.visualization.api.ActionsManifest;
import com.ibm.visualization.api.WorkersManifest;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.ModelStyle;
import com.ibm.visualization.workers.ModelStyleInfo;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Actions registration worker
 * <br>
 * Registers models server side actions by doing the following
 * <ul>
 * <li>Register action workers into the NUMMEL work manager (command pattern)
 * <li>Register a JSON file that represents all the actions to register (action group) 
 * <li>Register model container, style information and parms (flow model info)
 * </ul>
 */
public class ModelActionsRegistrar implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * registerArtifacts checks this flag so the artifacts are pushed only once per registrar.
	 */
	protected boolean registrationCompleted;
	

    
    // singleton class with lazy instantiation
    private static class ModelActionsRegistrarInstanceHolder {
        /**
         * The JVM initializes this holder on the first getInstance call. That gives a lazy,
         * thread-safe singleton without locking.
         */
        private static final ModelActionsRegistrar INSTANCE = new ModelActionsRegistrar();
    }

    
	/**
	 * platform:/plugin/ URLs resolve to files inside the named Eclipse plug-in, here this
	 * component's own bundle.
	 */
	protected String workersBaseLocation = "platform:/plugin/com.ibm.host.connect.s3270.zide/workers/";
	protected String stylesBaseLocation = "platform:/plugin/com.ibm.host.connect.s3270.zide/styles/";
	protected String workersDescriptor = "workers.json";
	protected String workersActionsDescriptor = "workersActions.json";
	protected String stylesDescriptor = "s3270ClienStyles.json";
	protected String actionsGroupFileName = "s3270ClientActionsGroup.json";
	/**
	 * The actions group is registered under this id and actionsGroupName. prepareModelContainer
	 * repeats both values, and they must stay equal.
	 */
	protected String componentId = "com.ibm.host.connect.s3270.zide";
	protected String actionsGroupName = "s3270-interface-actions";

	protected Gson gsonObjectInstance;
	protected VisualizationController controller;
	protected IModelContainer modelContainer;
	protected FlowModelInfo modelInfo;
	protected ModelStyle style;
	protected S3270ModelContainer s3270ModelContainer;
	protected ITerminalActivityLogger logger = null;
	
	
	/**
	 * Default constructor
	 */
	private ModelActionsRegistrar(){
		registrationCompleted = false;
		modelContainer = null;
		controller = VisualizationController.getInstance(); 
		gsonObjectInstance = new Gson();
		// This one model object is what every storeModelContainer call stores.
		s3270ModelContainer = new S3270ModelContainer();
		logger = TerminalActivityLogger.getInstance();
	}

	
	
	/**
	 * Returns the singleton instance of the actions registrar.
	 * The instance will be instantiated lazily if needed.
	 */
	public static ModelActionsRegistrar getInstance()  {
		return ModelActionsRegistrarInstanceHolder.INSTANCE;
	}



	/**
	 * method pushing components management artifacts 
	 * into the running VIZ backend.
	 * <br>
	 * The components management artifacts registered include:
	 * <ul>
	 * <li>Workers.
	 * <li>Actions.
	 * <li>Styles.
	 * </ul>
	 * In addition, a model container is registered with its style information.
	 */
	public void registerArtifacts() {

		
		// The steps run in this order. The first exception skips every later step, so a failure in
		// registerWorkers leaves actions, styles, model and callback unregistered.
		if (!registrationCompleted) {
			try {
				// Firstly, push workers into the worker manager 
				registerWorkers();
	
				// Then, push model actions descriptors into the action manager
				registerActions();
				
				// push model style and render descriptors into the actions manager
				registerStyles();
				
				// prepare the model container along with the model style descriptors
				prepareModelContainer();
	
				// now push the callback container worker along with its callback
				storeCallbackInfo();
	
		
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		registrationCompleted = true;
	}



	/**
	 * method used to register the workers
	 */
	protected void registerWorkers () throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering registerWorkers()");
		WorkersManifest workersManifest = null;


		// obtain a connection on the JSON descriptor for the NUMMEL workers
		URL workersUrl = new URL(workersBaseLocation+workersDescriptor);
		InputStream inputStream = workersUrl.openConnection().getInputStream();
		// wrap a reader around the input stream
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		// convert the JSON string into the workers manifest object
		workersManifest = gsonObjectInstance.fromJson(bufferedReader, WorkersManifest.class);		
		// close the connection
		bufferedReader.close();

		
		// The manifest is fully parsed and its reader closed before the workers are registered.
		WorkersUtility.registerWorkers(workersManifest);
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Leaving registerWorkers()");
	}


	/**
	 * method used to register the actions manifests that contain the action descriptions
	 */
	protected void registerActions() throws IOException {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering registerActions()");
		// registration of server side actions models (action group)
		ActionsManifest actionsManifest = getActionsManifest(workersBaseLocation, workersActionsDescriptor);
        WorkersUtility.registerActions(actionsManifest);
		// registration of the client side flow models actions group (static json object) with its 
		// componentId and actionsGroupName.
		String modelsActionsGroup = getModelActionsGroup(workersBaseLocation, actionsGroupFileName);
		// The group is registered as raw JSON text, not as a parsed object.
		controller.registerModelActionsGroup(componentId, actionsGroupName, modelsActionsGroup);
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Leaving registerActions()");
	}


	/**
	 * method used to push styles into the actions manager
	 */
	protected void registerStyles() throws IOException {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering registerStyles()");
		
		// obtain a connection on the JSON model style descriptor
		URL stylesUrl = new URL(stylesBaseLocation+stylesDescriptor);
		InputStream inputStream = stylesUrl.openConnection().getInputStream();
		// wrap a reader around the input stream
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		// convert the JSON string into the styles container object
		ModelStylesContainer stylesManifest = gsonObjectInstance.fromJson(bufferedReader, ModelStylesContainer.class);		
		// close the connection
		bufferedReader.close();
	
		
		// now push all the style descriptors into the actions manager
		if (stylesManifest != null) {
			ArrayList<ModelStyleInfo> styles = stylesManifest.getStyles();
			for (ModelStyleInfo styleInfo : styles) {
				String componentId = styleInfo.getComponentId();
				String styleName = styleInfo.getStyleName();
				String startPage = styleInfo.getStartPage();
				// Entries missing a component id, style name or start page are skipped rather than
				// registered.
				if (componentId != null && styleName != null && startPage != null) {
					controller.registerStyleInfo(componentId, styleName, styleInfo);
				}
			}
		}

		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Leavng registerStyles()");
	}


	/**
	 * method used to get the actions manifests from a file that contains the action descriptions
	 */
	protected ActionsManifest getActionsManifest(String baseLocation, String manifestLocation) throws IOException {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering getActionsManifest()");

		// obtain a connection on the JSON model actions descriptors file
		URL actionsUrl = new URL(baseLocation+manifestLocation);
		InputStream inputStream = actionsUrl.openConnection().getInputStream();
		// wrap a reader around the input stream
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		// convert the JSON string into the actions manifest object
		ActionsManifest actionsManifest = gsonObjectInstance.fromJson(bufferedReader, ActionsManifest.class);		
		// close the connection
		bufferedReader.close();
		
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Leaving getActionsManifest()");
	
		return actionsManifest;
	}


	/**
	 * method used to get the JSON representation of a model actions group.
	 * The JSON representation represents all the actions from a given model.
	 */
	protected String getModelActionsGroup(String baseLocation, String modelActionsGroupName) {
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Entering getModelActionsGroup()");
		
		// obtain a connection on the JSON file
		String modelActionsGroup = null;
		String line = null;
		StringBuffer modelBuffer = new StringBuffer(); 
		URL modelUrl;
		try {
			modelUrl = new URL(baseLocation+modelActionsGroupName);
			
			InputStream inputStream = modelUrl.openConnection().getInputStream();
			// wrap a reader around the input stream
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			
			// readLine drops line breaks and the lines are joined with no separator. JSON
			// tolerates this because whitespace between tokens carries no meaning.
			while ((line=bufferedReader.readLine())!=null)
			{
				modelBuffer.append(line);
				
			}
			// close the connection
			bufferedReader.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// After a failed read, the text gathered so far is returned. It may be empty but is never
		// null.
		modelActionsGroup = modelBuffer.toString();
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Leaving getModelActionsGroup()");
		
		return modelActionsGroup;
	}


	/**
	 * method used to build the model container info 
	 */
	protected void prepareModelContainer() {
		String modelName = "s3270ClientIntermediary";
		String componendId = "com.ibm.host.connect.s3270.zide";
		String styleName = "s3270ClientIntermediary";

		style = new ModelStyle(componendId, styleName);
		String actionsProcessorComponentId = "com.ibm.host.connect.s3270.zide";
		String actionName = "processAction";
		String actionsGroupComponent = actionsProcessorComponentId;
		String actionsGroupName = "s3270-interface-actions";
		// actionsGroupComponent and actionsGroupName must equal the componentId and
		// actionsGroupName under which registerActions registered the group. The style and
		// modelInfo set here are read by storeModelContainer, so it must run after these
		// assignments.
		modelInfo = new FlowModelInfo(componendId, modelName, actionsGroupComponent, actionsGroupName,
										actionsProcessorComponentId, actionName);
		
		// now store the model container and style information
		storeModelContainer();
		
	}
	
	
	/**
	 * method used to store the model into the actions manager
	 */
	protected void storeModelContainer() {
		String componentId = "com.ibm.host.connect.s3270.zide";
		String actionId = "getModel";
		
		// first of all, obtain the model container worker to store the model
		if (modelContainer == null) {
			// The container worker is looked up once and then cached in modelContainer. A failed
			// lookup leaves it null, so nothing is stored and the next call tries again.
			boolean singleInstance = true;
			Object worker;
			try {
				worker = WorkersUtility.locateWorkerForAction( componentId, actionId, singleInstance ) ;
				if (worker != null) {
					if(worker instanceof IModelContainer){
						modelContainer = (IModelContainer) worker;
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		


		// now add the model to the model container along with style and flow model info into the VIZ controller 
		if (modelContainer != null) {
			// Requires prepareModelContainer to have set style and modelInfo first.
			modelContainer.storeModelInfo(s3270ModelContainer, style, modelInfo);
		}
	}
	
	

	
	/**
	 * method to store the callbacks. This callback will allow any worker requiring service 
	 * from the JAVA driver to send commands through the correct connector.
	 */
	protected void storeCallbackInfo() {
		String callbackDriverComponentId = "com.ibm.host.connect.s3270.zide";
		String callbackDriverActionId = "getCallback";

		// look up for the callback worker
		boolean singleInstance = true;
		Object worker;
		try {
			worker = WorkersUtility.locateWorkerForAction( callbackDriverComponentId, callbackDriverActionId, singleInstance ) ;
			if (worker != null) {
				if(worker instanceof ICallbackContainer){

					ICallbackContainer callbackContainer = (ICallbackContainer) worker;

        			// store the callback to the client wrapper connector object 
					S3270WrapperConnector clientWrapperConnector = new S3270WrapperConnector();
					// The connector gets the shared logger before it is stored, so workers using
					// the callback trace through the same logger.
					ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
					clientWrapperConnector.setTerminalLogger(logger);
					// Each call stores a new connector in place of the old one.
					// ModelActionProcessor reads it back through the same component and action
					// ids.
					callbackContainer.storeCallback(clientWrapperConnector);
					
				}
			} 
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

	}
	

	
}
