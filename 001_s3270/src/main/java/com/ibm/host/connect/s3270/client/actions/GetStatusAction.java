/*
 * Answers a status poll for one session group. With an IS3270WrapperConnector driver and a
 * ClientWrapper for the request, it checks that the group's UserSession and session info exist,
 * asks the wrapper for buffered status in the requested screen buffer mode, and returns the
 * CommandResponse as JSON. It logs each step through the wrapper's logger and, when the request
 * asks, also copies the last screen into the request map. Any failed step leaves the result null,
 * and processRequest passes straight through to invokeAction.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.model.SessionStatus;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;

/**
 * This class implements IModelActionRequester. Its main role is to process a screen status request
 * 
 */

public class GetStatusAction implements IModelActionRequester, IModelActionInvoker, Serializable {
	private static final long serialVersionUID = 1L;
	protected SharedClientWorkersUtility sharedClientWorkersUtility ;
	protected AvailableEmulatorSessionsController sessionsController;

	protected Gson gsonObjectInstance ;

	public GetStatusAction() {
		super();
		this.gsonObjectInstance = new Gson();
		this.sharedClientWorkersUtility = new SharedClientWorkersUtility();
		this.sessionsController = this.sharedClientWorkersUtility.getSessionsController();
	}	

	@Override
	public Object invokeAction(ModelActionParms modelActionParms, Object callbackDriver) {
		String jsonString = null;
		CommandResponse response;
		ClientWrapper screenWrapper;
		// token and logger start as null because they are only assigned once a wrapper is found;
		// all logging happens inside that branch.
		Object token = null;
		String rceSessionGroupId;
		UserSession session;
		S3270SessionInfo sessionInfo;
		ITerminalActivityLogger logger = null;
		String screenBufferMode;
		SessionStatus sessionStatus;
		
		
		if (callbackDriver instanceof IS3270WrapperConnector) {
			// Both parameters are read before the wrapper lookup so every log line can use them;
			// screenBufferMode is null if the request did not send it.
			rceSessionGroupId = modelActionParms.getParameterValue("rceSessionGroupId");
			screenBufferMode = modelActionParms.getParameterValue("screenBufferMode");			
			screenWrapper = ClientWrapperUtility.getClientWrapper(modelActionParms, callbackDriver);
			
			if (screenWrapper != null) {				
			    token = screenWrapper.getSpecialData();
				logger = screenWrapper.getLogger();
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId + " - data from the Web UI:");
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId + " screenBufferMode is: " + screenBufferMode);
		
				
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - get the user session");
				session = this.sessionsController.getUserSession(rceSessionGroupId);
				if (session != null) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Successfully extracted the user session");
					sessionInfo = session.getSessionInfo();
					
					if (sessionInfo != null) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Successfully extracted the connection properties. Invoking screenWrapper.checkStatus");
						// The raw screenBufferMode parameter, null or not, goes straight to
						// checkStatusBuffered; the session info is only checked for presence and
						// is not passed along.
						response = screenWrapper.checkStatusBuffered(screenBufferMode);
	
						if (response != null) {
							response.setRceSessionGroupId(rceSessionGroupId);
							// The session status is read only to log its connection mode; a null
							// status skips that logging but not the serialization below.
							sessionStatus = response.getSessionStatus();

							if (sessionStatus != null) {
								String connectionMode = sessionStatus.getConnectionMode();
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Response from screenWrapper.checkStatus indicates that there is a new screen data in the response");
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - The connection mode for the new screen data in the response is: " + connectionMode);
							}
							
							// Only the exact value "true" triggers this. The last screen is stored
							// under "testPageContent" as a one-element String array before the
							// JSON conversion, so it is stored even if serialization then fails.
							if ("true".equals(modelActionParms.getParameterValue("genTestPage"))) {
								modelActionParms.getRequestMap().put("testPageContent", new String[] {response.lastScreen});
							}
							
							try {
								jsonString = this.gsonObjectInstance.toJson(response);
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Done converting the response from screenWrapper.checkStatus to JSON string" );
							} catch (Exception e) {
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Exception while converting the response from screenWrapper.checkStatus to JSON string." + " Exception is:\n" + e.getMessage());
								e.printStackTrace();
							}						
						} else {
							S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Returned from the invocation of screenWrapper.checkStatus, but there is no new screen data in the response" );
						}
						
					} else {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Successfully extracted the user session, but error encountered during the connection" );
					}
						
				} else {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - could not get the user session");
				}
				
				// This confirmation is logged only when a JSON string was produced; each failure
				// branch above has already logged its own reason.
				if (jsonString != null) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Returning the JSON string of the contents retrieved from screenWrapper.checkStatus." );
				}			
			} 		
		}
		
		return jsonString;
	}
	
	public Object processRequest(ModelActionParms modelActionParms, Object callbackDriver ) {
		return this.invokeAction(modelActionParms, callbackDriver);
	}
}
