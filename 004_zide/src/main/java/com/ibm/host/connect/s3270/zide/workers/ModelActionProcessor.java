package com.ibm.host.connect.s3270.zide.workers;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.actions.IModelActionInvoker;
import com.ibm.host.connect.s3270.client.actions.IModelActionRequester;
import com.ibm.host.connect.s3270.client.actions.ModelAction;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.workers.ICallbackContainer;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.model.ModelActionContainer;
import com.ibm.visualization.api.IRequestProcessor;
import com.ibm.visualization.api.ModelActionType;
import com.ibm.visualization.util.VisualizationController;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Calls the registered action worker.
 * <br>
 * This class includes convenience methods to call both viz actions and viz requests.
 */
public class ModelActionProcessor implements Serializable, IRequestProcessor {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These ids must match the ones ModelActionsRegistrar.storeCallbackInfo uses to store the
	 * wrapper connector. Otherwise the lookup finds no callback and every action and request
	 * returns null.
	 */
	protected String callbackDriverComponentId = "com.ibm.host.connect.s3270.zide";
	protected String callbackDriverActionId = "getCallback";

	protected VisualizationController controller = VisualizationController.getInstance(); 
	protected Gson gsonObjectInstance = new Gson();
	protected ITerminalActivityLogger logger = null;
	
	
	/**
	 * Default constructor
	 */
	public ModelActionProcessor(){
		logger = TerminalActivityLogger.getInstance();
	}
	
	
	/**
	 * @see IRequestProcessor
	 */
	@Override
	public Object processAction(String componentId, String modelName,
					String actionsGroup, Map<String, String[]> requestMap) {
		// Visualization actions go through IModelActionInvoker and return the viz manifest JSON.
		// Data requests go through processRequest and IModelActionRequester instead.
		Object response = processActionInvocation(componentId, modelName, actionsGroup,
						requestMap, callbackDriverComponentId, callbackDriverActionId);
		return response;
	}


	/**
	 * @see IRequestProcessor
	 */
	@Override
	public Object processRequest(String componentId, String modelName,
					String actionsGroup, Map<String, String[]> requestMap) {
		Object response = processActionRequest(componentId, modelName, actionsGroup,
				requestMap, callbackDriverComponentId, callbackDriverActionId);
		return response;
	}


	/**
	 * method used to retrieve the worker that implements the API to invoke the action.
	 * @actionsGroup: the JSON file representing the actions group that includes the actions descriptions.
	 * @param parms: the action parameters.
	 * @return Object: the model action request invoker worker.
	 */
	protected Object getActionInvoker(String actionsGroup, ModelActionParms modelActionParms) {
		Object actionInvoker = null;

		// get the selected action
		String selectedAction = modelActionParms.getParameterValue("selectedAction");
		String selectedActionType = modelActionParms.getParameterValue("actionType");

		// A missing actionType, or any value other than "NONMENU" compared ignoring case, selects
		// a menu action.
		ModelActionType actionType = ModelActionType.MENU;
		if (selectedActionType != null) {
			if (selectedActionType.equalsIgnoreCase("NONMENU"))
				actionType = ModelActionType.NONMENU;
		}

		 // deserialize the string into the complete model actions container
		ModelActionContainer actionContainer = gsonObjectInstance.fromJson(actionsGroup, ModelActionContainer.class);
	    
		
		// Null when the group holds no action with this name and type, and then no invoker is
		// created.
		ModelAction action = actionContainer.getActionFor(selectedAction, actionType);
		if (action != null) {
			actionInvoker = getActionInvoker(action);
		}
		
		
		return actionInvoker;
	}
	
	
	/**
	 * method used to retrieve the worker that implements the API to invoke the action.
	 * @param action
	 * @return Object
	 */
	protected Object getActionInvoker(ModelAction action) {
		Object actionInvoker = null;
		
		if (action != null) {
			String componentId = action.getComponentId();
			String actionClass = action.getActionClass();

			
			 // load the class for the worker
			Bundle componentIdBundle = Platform.getBundle(componentId);
			if (componentIdBundle != null) {
				Class<?> workerClass;
				try {
					workerClass = componentIdBundle.loadClass(actionClass);
					// The worker needs a no-argument constructor, and a new instance is created on
					// every call. Any reflection failure is printed and null is returned.
					actionInvoker = workerClass.getDeclaredConstructor().newInstance();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}

			}
		}
		
		return actionInvoker;
	}
	
	
	/**
	 * method used to process a model action request. This method is invoked when the targeted action is a data request (non visualization action request)
	 * @param @componentId: the bundle symbolic name in which the action descriptors are defined.
	 * @param @modelName: the name of the model.
	 * @param @actionsGroup: the JSON file representing the actions group that includes the actions descriptions.
	 * @param requestMap: the request parameters map.
	 * @param callbackComponentId
	 * @param callbackActionId
	 * @return String: the JSON string with the model data to refresh the view.
	 */
	protected Object processActionRequest(String componentId, String modelName, String actionsGroup,
					Map<String, String[]> requestMap, String callbackComponentId, String callbackActionId) {
		String response = null;
		
		ModelActionParms modelActionParms = new ModelActionParms(requestMap, actionsGroup);


		// look up for the callback worker
		boolean singleInstance = true;
		Object worker;
		try {
			// singleInstance is true, as in the registrar, because the callback lives in one
			// container instance and a fresh one would return null.
			worker = controller.locateWorkerForAction( callbackComponentId, callbackActionId, singleInstance ) ;
			if (worker != null) {
				if(worker instanceof ICallbackContainer){

					ICallbackContainer callbackContainer = (ICallbackContainer) worker;

	    			// now obtain the real JAVA object to get access 
	        		// to the single S3270WrapperConnector object.
	    			Object callbackDriver = callbackContainer.retrieveCallback();
	    			if (callbackDriver != null) {
	    				// now get access to the model content
	    				Object invoker = getActionInvoker(actionsGroup, modelActionParms);
	    				if (invoker != null && invoker instanceof IModelActionRequester) {
	    					IModelActionRequester actionRequester = (IModelActionRequester)invoker;
	    					if (actionRequester != null) {
	    	    				// The requester must return a String or the cast throws. Null is
	    	    				// returned when the worker, its callback or a matching requester
	    	    				// is missing.
	    	    				response = (String)actionRequester.processRequest(modelActionParms, callbackDriver);
	    					}
	    				}
	    			}
	    			
				}
			} 
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		
		return response;
	}



	
	/**
	 * method used to process a model action invocation.
	 * @param @componentId: the bundle symbolic name in which the action descriptors are defined.
	 * @param @modelName: the name of the model.
	 * @param @actionsGroup: the JSON file representing the actions group that includes the actions descriptions.
	 * @param requestMap: the request parameters map.
	 * @param callbackComponentId
	 * @param callbackActionId
	 * @return String: the viz manifest in a JSON notation.
	 */
	public Object processActionInvocation(String componentId, String modelName, String actionsGroup,
					Map<String, String[]> requestMap, String callbackComponentId, String callbackActionId) {
		String jsonString = null;
		ModelActionParms modelActionParms = new ModelActionParms(requestMap, actionsGroup);


		// look up for the callback worker
		boolean singleInstance = true;
			Object worker;
			try {
				// Same lookup as processActionRequest. Only the expected interface and the method
				// called differ.
				worker = controller.locateWorkerForAction( callbackComponentId, callbackActionId, singleInstance ) ;
				if (worker != null) {
					if(worker instanceof ICallbackContainer){

						ICallbackContainer callbackContainer = (ICallbackContainer) worker;

		    			// now obtain the real JAVA object to get access 
		        		// to the single s3270 interface wrapper connector object.
		    			Object callbackDriver = callbackContainer.retrieveCallback();
		    			if (callbackDriver != null) {
		    				// now get access to the model content
		    				Object invoker = getActionInvoker(actionsGroup, modelActionParms);
		    				if (invoker != null && invoker instanceof IModelActionInvoker) {
		    					IModelActionInvoker actionInvoker = (IModelActionInvoker)invoker;
		    					if (actionInvoker != null) {
		    	    				// The invoker must return a String holding the viz manifest
		    	    				// JSON, or the cast throws.
		    	    				jsonString = (String)actionInvoker.invokeAction(modelActionParms, callbackDriver);
		    					}
		    				}
		    			}
		    			
					}
				} 
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}



		return jsonString;
	}



}
