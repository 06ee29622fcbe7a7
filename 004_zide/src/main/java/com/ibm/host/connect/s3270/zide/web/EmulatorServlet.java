/*
 * Bridges the emulator's web client to the visualization framework's action workers over HTTP,
 * answering in JSON. Both handlers take the model component and name from request parameters or
 * from the model container, then read the flow model's parameters to locate a worker. They hand
 * that worker the actions group and the request parameters; GET calls processRequest and POST
 * calls processAction. POST bodies sent as JSON skip this path and go to the profile manager. A
 * missing container, a worker of another type, a non-string result or a lookup failure all leave
 * the response body as an empty JSON object.
 */
package com.ibm.host.connect.s3270.zide.web;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.ProfileManager;
import com.ibm.host.connect.s3270.zide.TerminalSessionZIDEUtil;
import com.ibm.host.connect.s3270.zide.workers.TerminalActivityLogger;
import com.ibm.visualization.api.IModelActionWorker;
import com.ibm.visualization.api.IRequestProcessor;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.IModelContainer;
import com.ibm.visualization.workers.impl.WorkersUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmulatorServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
	/*
	 * doGet - Respond to HTTP GET requests. Query string parameters (AKA action
	 * parameters) are contained in the requested URL
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		
		// Null until a worker returns a String; it decides between the fallback body and the
		// success log at the end.
		String actionResults = null;
		
		ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Inside EmulatorServlet - doGet - Received data from the Web UI. Processing it.");
		
		String modelComponentId = req.getParameter("componentId");
		String modelName = req.getParameter("modelName");
		
		// Fixed ids used only to find the model container; the model component id and name come
		// from the request or the container.
		String componentId = "com.ibm.host.connect.s3270.zide";
		String actionId = "getModel";
		
		IModelContainer modelContainer = WorkersUtility.getModelContainer(componentId, actionId);
		
		if (modelContainer != null) {
			// Request parameters win; the container's current model fills in only the ones the
			// client left out.
			if (modelComponentId == null) {
				modelComponentId = modelContainer.getModelComponentId();
			}
			
			if (modelName == null) {
				modelName = modelContainer.getModelName();
			}
			
			// The cast assumes the stored parameters are a FlowModelInfo. They name the worker's
			// component and action, and the actions group to send it.
			FlowModelInfo currentParms = (FlowModelInfo)modelContainer.retrieveParms(modelComponentId, modelName);
			
			String actionsProcessorComponentId = currentParms.getActionsProcessorComponentId();
			String actionName = currentParms.getActionName();
			
			VisualizationController controller = VisualizationController.getInstance();
			
			Object actionProcessor = null;
			
			boolean singleInstance = false;  // To have a distinct instance of the action processor for this Action Name. 
			try {
				actionProcessor = controller.locateWorkerForAction(actionsProcessorComponentId, actionName, singleInstance);
				
				// Because instanceof is false for null, this passes only for workers implementing
				// IModelActionWorker or IRequestProcessor. Any other object leaves actionResults
				// null.
				if ((actionProcessor != null) && (actionProcessor instanceof IModelActionWorker) || (actionProcessor instanceof IRequestProcessor)) {
					String actionsGroupComponent = currentParms.getActionsGroupComponent();
					String actionsGroupName = currentParms.getActionsGroup();
					// Resolves the group's component and name to the actions string the worker
					// receives.
					String actionsGroup = controller.lookupActionsForActionsGroup(actionsGroupComponent, actionsGroupName);
					
					Map<String, String[]> requestMap = req.getParameterMap();
					
					String tmp[] = requestMap.get("enableS3270Trace");
					// Tracing is added only when the parameter has exactly one value equal to
					// "true". For example, enableS3270Trace=true&enableS3270Trace=true has two
					// values and adds nothing.
					if (tmp != null && tmp.length == 1) {
						String enableTrace = tmp[0];
						if ("true".equals(enableTrace)) {
							String traceFileName = TerminalSessionZIDEUtil.get3270TracefilePath();
							String[] tmp2 = { traceFileName };
							// the request parameter map is not modifiable, so add the trace file to a copy
							requestMap = new HashMap<>(requestMap);
							// The worker then finds the trace file path under the traceFile key,
							// beside the original parameters.
							requestMap.put("traceFile", tmp2);
						}
					}
					
					Object result = null;
					if (actionProcessor instanceof IModelActionWorker) {
						result = ((IModelActionWorker)actionProcessor).processRequest(modelComponentId, modelName, actionsGroup, requestMap);
					}
					else {
						result = ((IRequestProcessor)actionProcessor).processRequest(modelComponentId, modelName, actionsGroup, requestMap);
					}
					
					// Results of any other type are dropped, and the client gets the {} fallback.
					if ((result != null) && (result instanceof String)) {
						actionResults = (String)result;
					}
				}
			}
			catch (IllegalAccessException iae) {
				// Failures to create the worker are only printed; the response still goes out with
				// the fallback body.
				iae.printStackTrace();
			}
			catch (InstantiationException ie) {
				ie.printStackTrace();
			}
		}
		// An empty JSON object keeps the body parseable for the client when nothing was produced.
		if (actionResults == null) {
			actionResults = "{}";
		}
		else {
			logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Inside EmulatorServlet - doGet - Received data from the action processor. Return it to the Web client.");
		}
		
		// Response headers	
		resp.setHeader("Content-Type", "application/json; charset=UTF-8");  //Adding information for the charset
		resp.setHeader("accept-charset", "UTF-8"); //changing encoding to UTF-8
		resp.setCharacterEncoding("UTF-8"); //changing encoding to UTF-8
		resp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		resp.setHeader("Pragma", "no-cache");
		resp.setDateHeader("Expires", 0);
		
		// println appends a line separator after the JSON text.
		resp.getOutputStream().println(actionResults);	
	}
	
	
	/*
	 * doPost - Respond to HTTP POST requests. A JSON body is handed to the
	 * ProfileManager; otherwise the request parameters are passed to the action
	 * processor
	 * 
	 * @see
	 * javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		
		String actionResults = null;
		
		ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
		logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Inside EmulatorServlet - doPost - Received data from the Web UI. Processing it.");
		
		final String APPLICATION_JSON = "application/json";
		
		final String contentType = req.getContentType();
		
		// A JSON content type, with or without a charset suffix, sends the whole body to the
		// profile manager and bypasses the model lookup. For example, "application/json;
		// charset=UTF-8" matches the prefix.
		if (contentType != null && contentType.startsWith(APPLICATION_JSON)) {
			try (BufferedReader reader = req.getReader()) {
				try (StringWriter out = new StringWriter()) {
					// The body is read fully into memory before handling. Any failure in reading
					// it or in the profile action surfaces as a ServletException, not as a
					// fallback body.
					reader.transferTo(out);
					actionResults = ProfileManager.getInstance().handleProfileAction(out.toString());
				}
			}
			catch (Exception e) {
				throw new ServletException(e);
			}
		}
		else {
			String modelComponentId = req.getParameter("componentId");
			String modelName = req.getParameter("modelName");
			
			// Unlike doGet, this obtains the container without component and action ids.
			IModelContainer modelContainer = WorkersUtility.getModelContainer();
			
			if (modelContainer != null) {
				if (modelComponentId == null) {
					modelComponentId = modelContainer.getModelComponentId();
				}
				
				if (modelName == null) {
					modelName = modelContainer.getModelName();
				}
				
				FlowModelInfo currentParms = (FlowModelInfo) modelContainer.retrieveParms(modelComponentId, modelName);
				
				String actionsProcessorComponentId = currentParms.getActionsProcessorComponentId();
				String actionName = currentParms.getActionName();
				
				VisualizationController controller = VisualizationController.getInstance();
				
				Object actionProcessor = null;
				
				boolean singleInstance = false; // To have a distinct instance of the action processor for this Action Name.
				try {
					actionProcessor = controller.locateWorkerForAction(actionsProcessorComponentId, actionName, singleInstance);
					
					if ((actionProcessor != null) && (actionProcessor instanceof IModelActionWorker) || (actionProcessor instanceof IRequestProcessor)) {
						String actionsGroupComponent = currentParms.getActionsGroupComponent();
						String actionsGroupName = currentParms.getActionsGroup();
						String actionsGroup = controller.lookupActionsForActionsGroup(actionsGroupComponent, actionsGroupName);
						
						
						Map<String, String[]> requestMap = req.getParameterMap();
						
						String tmp[] = requestMap.get("enableS3270Trace");
						if (tmp != null && tmp.length == 1) {
							String enableTrace = tmp[0];
							if ("true".equals(enableTrace)) {
								String traceFileName = TerminalSessionZIDEUtil.get3270TracefilePath();
								String[] tmp2 = { traceFileName };
								// the request parameter map is not modifiable, so add the trace file to a copy
								requestMap = new HashMap<>(requestMap);
								requestMap.put("traceFile", tmp2);
							}
						}
						
						
						Object result = null;
						if (actionProcessor instanceof IModelActionWorker) {
							// POST hands the parameters to processAction, where GET uses
							// processRequest.
							result = ((IModelActionWorker)actionProcessor).processAction(modelComponentId, modelName, actionsGroup, requestMap);
						}
						else {
							result = ((IRequestProcessor) actionProcessor).processAction(modelComponentId, modelName, actionsGroup, requestMap);
						}
						
						if ((result != null) && (result instanceof String)) {
							actionResults = (String) result;
						}
					}
				}
				catch (IllegalAccessException iae) {
					iae.printStackTrace();
				}
				catch (InstantiationException ie) {
					ie.printStackTrace();
				}
			}
		}
		
		// A profile action that returns null also ends here with the {} body.
		if (actionResults == null) {
			actionResults = "{}";
		}
		else {
			logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Inside EmulatorServlet - doPost - Received data from the action processor. Return it to the Web client.");
		}
		
		// Response headers
		resp.setHeader("Content-Type", "application/json; charset=UTF-8");  //Adding information for the charset
		resp.setHeader("accept-charset", "UTF-8"); //changing encoding to UTF-8
		resp.setCharacterEncoding("UTF-8"); //changing encoding to UTF-8
		resp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		resp.setHeader("Pragma", "no-cache");
		resp.setDateHeader("Expires", 0);
		
		resp.getOutputStream().println(actionResults);
	 }
}
