/*
 * Runs a model action named in a request by reflection, for two call styles: an invocation
 * (processAction) and a request that returns text (processRequest). Both styles look up a worker
 * in the shared VisualizationRegistrar under fixed callback ids and take its callback driver. They
 * then parse the actions group JSON with Gson, select one ModelAction by name and type, load that
 * action's class and create it with its no-argument constructor. The new object gets the packaged
 * parameters and the callback driver. A missing worker, callback, action or class, or the wrong
 * interface, gives a null response.
 */
package com.ibm.host.connect.s3270.client.workers;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.actions.IModelActionInvoker;
import com.ibm.host.connect.s3270.client.actions.IModelActionRequester;
import com.ibm.host.connect.s3270.client.actions.ModelAction;
import com.ibm.host.connect.s3270.client.model.ModelActionContainer;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.visualization.api.IRequestProcessor;
import com.ibm.visualization.api.ModelActionType;
import com.ibm.visualization.api.VisualizationRegistrar;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 *  Invoke model requests targeting individual visualizations
 * 	Represents a general model action processor.
 * 
 */ 


public class ModelActionProcessor implements Serializable, IRequestProcessor  {

	// ------------------------------------------------------------
	// Static Declarations 
	private static final long serialVersionUID = 1L;
	// ------------------------------------------------------------
	// Member declarations 
	protected VisualizationRegistrar registrar = VisualizationRegistrar.getInstance();
	/**
	 * One Gson instance parses the actions group on every call; the JSON is parsed again each time
	 * and nothing is cached.
	 */
	protected Gson gsonObjectInstance = new Gson();
	// ------------------------------------------------------------
	// Method declarations   
	public Object processAction(
			String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap) {
		// Both public entry points pass the same callback component id and "getCallback" action
		// id, so the callback worker never depends on the component or model named by the caller.
		Object response = processActionInvocation(componentId, modelName, actionsGroup,
			requestMap, "com.ibm.host.connect.s3270.client","getCallback");
		return response;
	}

	public Object processRequest(
			String componentId, String modelName, String actionsGroup, Map<String, String[]> requestMap) {
		Object response = processActionRequest(componentId, modelName, actionsGroup, requestMap,
				"com.ibm.host.connect.s3270.client","getCallback");
		return response;
	}
	
	/** Retrieve the invoker for the action 
	 * 
	 * @param String actionsGroup
	 * @param ModelActionParms modelActionParms
	 * @return Object of specific Action
	 */
	protected Object getActionInvoker(
			String actionsGroup, ModelActionParms modelActionParms) {
		Object actionInvoker = null;
		// Both values come from the parameters built from the request map, so a request without
		// "selectedAction" matches whatever getActionFor returns for a null name.
		String selectedAction = modelActionParms.getParameterValue("selectedAction");
		String selectedActionType = modelActionParms.getParameterValue("actionType");
		// Only a case-insensitive "NONMENU" changes the type: "nonmenu" gives NONMENU, while
		// "menu", "other" or a missing value all stay MENU.
		ModelActionType actionType = ModelActionType.MENU; // Menu is the default
		if (selectedActionType != null) {
			if (selectedActionType.equalsIgnoreCase("NONMENU")) actionType = ModelActionType.NONMENU;
		}
		ModelActionContainer actionContainer = gsonObjectInstance.fromJson(actionsGroup, ModelActionContainer.class);
		ModelAction action = actionContainer.getActionFor(selectedAction, actionType);
		// When no action matches the name and type, null is returned and both processing paths end
		// with a null response.
		if (action != null) {
			actionInvoker = this.getActionInvoker(action);
		}
		return actionInvoker;
	}
	/**
	 *  This method dynamically creates an instance of the action's class. This instance 
	 *  acts as the actual action invoker (processor) for the request. 
	 *  
	 * @param action
	 * @return Object of specific Action
	 */
	protected Object getActionInvoker(ModelAction action) {
		Object actionInvoker = null;
		if (action != null) {
			String actionClass = action.getActionClass();
			try {
				// The class is loaded with this class's loader and is not initialized here
				// (false); its static initialization runs only when the constructor is called
				// below.
				Class<?> workerClass = Class.forName( actionClass, false, ModelActionProcessor.class.getClassLoader() );
				// A class that implements neither interface is never instantiated and gives null
				// without an error; a class that implements both can serve either path.
				if (IModelActionInvoker.class.isAssignableFrom(workerClass)
						|| IModelActionRequester.class.isAssignableFrom(workerClass)) {
					// The action class needs a public no-argument constructor; without one
					// NoSuchMethodException is printed and null is returned.
					Constructor<?> constructor = workerClass.getConstructor();
					actionInvoker = constructor.newInstance();
				}
			} catch (ClassNotFoundException e) {
				// Every reflective failure is printed and swallowed, so the caller sees only a
				// null invoker.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return actionInvoker;
	}

	/**
	 * Process the request of the requested model 
	 * 
	 * @param componentId
	 * @param modelName
	 * @param actionsGroup
	 * @param requestMap
	 * @param callbackComponentId
	 * @param callbackActionId
	 * @return
	 */
	protected Object processActionRequest(
		String componentId, String modelName, String actionsGroup,
		Map<String, String[]> requestMap, String callbackComponentId, String callbackActionId) {
		String response = null;
		ModelActionParms modelActionParms = new ModelActionParms(requestMap,actionsGroup); // package up parms
		boolean singleInstance = true;
		try {
			// The worker must implement ICallbackContainer and return a non-null callback driver
			// before any action class is loaded.
			Object worker = registrar.locateWorkerForAction(
				callbackComponentId, callbackActionId, singleInstance);
			if (worker != null && worker instanceof ICallbackContainer) {
				ICallbackContainer callbackContainer = (ICallbackContainer)worker;
				Object callbackDriver = callbackContainer.retrieveCallback();
				if (callbackDriver != null) {
					Object invoker = this.getActionInvoker(actionsGroup, modelActionParms);
					if (invoker != null) {
						// This path accepts only IModelActionRequester, and its result is cast to
						// String. An action class that implements only IModelActionInvoker leaves
						// the response null.
						if (invoker instanceof IModelActionRequester) {
							IModelActionRequester actionRequester = (IModelActionRequester)invoker;
							if (actionRequester != null) {
								response = (String)actionRequester.processRequest (modelActionParms, callbackDriver);
							}
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			// These exceptions come from the calls inside the try; each one is printed and null is
			// returned.
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * Process the invocation of the requested model 
	 * 
	 * @param componentId
	 * @param modelName
	 * @param actionsGroup
	 * @param requestMap
	 * @param callbackComponentId
	 * @param callbackActionId
	 * @return
	 */
	public Object processActionInvocation(
			String componentId, String modelName, String actionsGroup, 
			Map<String, String[]> requestMap, String callbackComponentId, String callbackActionId) {
		Object response = null;
		ModelActionParms modelActionParms = new ModelActionParms(requestMap,actionsGroup); // package up parms
		boolean singleInstance = true;
		try {
			Object worker = registrar.locateWorkerForAction(
				callbackComponentId, callbackActionId, singleInstance);
			if (worker != null && worker instanceof ICallbackContainer) {
				ICallbackContainer callbackContainer = (ICallbackContainer)worker;
				Object callbackDriver = callbackContainer.retrieveCallback();
				if (callbackDriver != null) {
					Object invoker = this.getActionInvoker(actionsGroup, modelActionParms);
					if (invoker != null) {
						// The invocation counterpart accepts only IModelActionInvoker and returns
						// its result uncast, as an Object.
						if (invoker instanceof IModelActionInvoker) {
							IModelActionInvoker actionInvoker = (IModelActionInvoker)invoker;
							if (actionInvoker != null) {
								response = actionInvoker.invokeAction (modelActionParms, callbackDriver);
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
}
