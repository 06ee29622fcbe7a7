/*
 * Handles a request to open a host connection for one session group and returns the result as a
 * JSON string. invokeAction goes on only when the callback driver is an IS3270WrapperConnector and
 * ClientWrapperUtility yields a ClientWrapper for the request. It then looks up the UserSession by
 * the "rceSessionGroupId" parameter, builds connection settings with TerminalSessionUtil, calls
 * connectToHost and serializes the tagged CommandResponse with Gson. Each failed step only logs
 * through the wrapper's logger and leaves the result null, and processRequest passes straight
 * through to invokeAction.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;

/**
 * This class implements IModelActionRequester. Its main role is to process a connect to host request
 * 
 */

public class ConnectToHostAction implements IModelActionRequester, IModelActionInvoker, Serializable {
	private static final long serialVersionUID = 1L;

	protected SharedClientWorkersUtility sharedClientWorkersUtility ;
	
	protected AvailableEmulatorSessionsController sessionsController;
	
	protected Gson gsonObjectInstance;
	
	/**
	 * Each instance builds its own Gson and SharedClientWorkersUtility; session lookups go through
	 * the controller that utility returns at construction time.
	 */
	public ConnectToHostAction() {
		super();
		this.gsonObjectInstance = new Gson();
		this.sharedClientWorkersUtility = new SharedClientWorkersUtility();
		this.sessionsController = this.sharedClientWorkersUtility.getSessionsController();
	}	

	@Override
	public Object invokeAction(ModelActionParms modelActionParms, Object callbackDriver) {
		String jsonString = null;
		ClientWrapper screenWrapper;
		String rceSessionGroupId;
		UserSession session;
		S3270SessionInfo sessionInfo;
		ITerminalActivityLogger logger;
		Object token;
		String enableS3270Trace;
		boolean enableS3270Tracing;

		
		if (callbackDriver instanceof IS3270WrapperConnector) {
			screenWrapper = ClientWrapperUtility.getClientWrapper(modelActionParms, callbackDriver);
			
			if (screenWrapper != null) {
				// The wrapper's special data is passed as the token, together with the wrapper's
				// logger, on every log call below.
				token = screenWrapper.getSpecialData();
				logger = screenWrapper.getLogger();
				rceSessionGroupId = modelActionParms.getParameterValue("rceSessionGroupId");
				session = this.sessionsController.getUserSession(rceSessionGroupId);
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - get the user session - rceSessionGroupId is: " + rceSessionGroupId );
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - data from the Web UI: - rceSessionGroupId is: " + rceSessionGroupId );
				enableS3270Trace = modelActionParms.getParameterValue("enableS3270Trace");
				// Only the exact lowercase string "true" turns tracing on; a missing parameter,
				// "TRUE" or "yes" all give false.
				enableS3270Tracing = enableS3270Trace != null && "true".equals(enableS3270Trace);
				
				if (session != null) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - Successfully extracted the user session - rceSessionGroupId is: " + rceSessionGroupId );
					// Connection settings are built from the session by TerminalSessionUtil,
					// whereas the other actions read session.getSessionInfo() directly.
					sessionInfo = TerminalSessionUtil.getS3270SessionInfo(session);
					
					if (sessionInfo != null) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - Successfully extracted the connection properties. Invoking screenWrapper.connectToHost - rceSessionGroupId is: " + rceSessionGroupId );
						// The security flag is copied from the session onto the settings before
						// connecting, so connectToHost sees the session's current value.
						sessionInfo.setEnableSecurity(session.isEnableSecurity());
						CommandResponse response = screenWrapper.connectToHost(sessionInfo, enableS3270Tracing);

						if (response != null) {						
							// Setting the group id on the response puts it into the JSON, so the
							// reply names the session group it was made for.
							response.setRceSessionGroupId(rceSessionGroupId);
							try {
								jsonString = this.gsonObjectInstance.toJson(response);
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - Successfully got the response from screenWrapper.connectToHost. jsonString is:\n" + jsonString );
							} catch (Exception e) {
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - rceSessionGroupId is: " + rceSessionGroupId +  " - Exception while converting the response from screenWrapper.connectToHost to JSON string." + " Exception is:\n" + e.getMessage());
								e.printStackTrace();
							}
						} else {
							S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - Successfully extracted the user session, but error encountered during the connection" );
						}
						
					} else {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - Successfully extracted the user session, but could not get the connection properties" );
					}
						
				} else {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside ConnectToHostAction - could not get the user session" );
				}
			
			} 
		}
		
		// Null is returned when the driver has the wrong type, no wrapper or session is found, no
		// settings can be built, the connect returns no response, or Gson throws; otherwise the
		// result is the JSON of the response.
		return jsonString;
	}

	
	public Object processRequest(ModelActionParms modelActionParms, Object callbackDriver ) {
		return this.invokeAction(modelActionParms, callbackDriver);
	}
}
