/*
 * Connects a terminal session to its host on request. invokeAction locks the client wrapper
 * resolved from the request, finds the UserSession by rceSessionGroupId, builds connection
 * properties from it and calls connectToHost. The CommandResponse is tagged with the group id and
 * returned as a Gson JSON string; every failure path only logs and leaves the result null. The
 * lock is released in a finally block, so it is freed even if connecting throws. processRequest
 * delegates to invokeAction.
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
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;

/**
 * This class provides the processing for 'connectToHost' action and will be
 * invoked through the model when the associated action is invoked.
 * 
 * 
 */
public class ConnectToHostAction implements IModelActionRequester, IModelActionInvoker, Serializable {
	private static final long serialVersionUID = 1L;

	protected SharedClientWorkersUtility sharedClientWorkersUtility;

	protected AvailableEmulatorSessionsController sessionsController;

	/**
	 * One Gson instance per action object, reused for every response.
	 */
	protected Gson gsonObjectInstance = new Gson();

	public ConnectToHostAction() {
		sharedClientWorkersUtility = new SharedClientWorkersUtility();
		sessionsController = sharedClientWorkersUtility.getSessionsController();
	}

	public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		String jsonString = null;
		// instanceof is false for null, so a null driver returns null without touching any
		// wrapper.
		if (callbackDriver instanceof IS3270WrapperConnector) {
			ClientWrapper screenWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
			if (screenWrapper != null) {
				// Only manipulate the client wrapper objects if the screen
				// wrapper is not null
				screenWrapper.lock();
				try {

				// The wrapper's token and logger tag every log entry written for this request.
				Object token = screenWrapper.getSpecialData();

				ITerminalActivityLogger logger = screenWrapper.getLogger();

				String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");
				String systemName = actionParms.getParameterValue("systemName");
				String sessionProfileId = actionParms.getParameterValue("sessionProfileId");
				String sessionId = actionParms.getParameterValue("sessionId");

				UserSession session = sessionsController.getUserSession(rceSessionGroupId);
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, token,
						"Inside ConnectToHostAction - get the user session - rceSessionGroupId is: "
								+ rceSessionGroupId);
				
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, token,
						"Inside ConnectToHostAction - data from the Web UI: " + "- rceSessionGroupId is: "
								+ rceSessionGroupId);
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, token,
						"Inside ConnectToHostAction - rceSessionGroupId is: " + rceSessionGroupId
								+ " systemName is: " + systemName + " sessionProfileId is: " + sessionProfileId
								+ " sessionId is: " + sessionId);

				String enableTraceString = actionParms.getParameterValue("enableS3270Trace");
				// Only the exact lowercase string "true" turns tracing on; null, "TRUE" or "yes"
				// all give false.
				boolean enableTrace = (enableTraceString != null && "true".equals(enableTraceString)) ? true : false;
				
				if (session != null) {

					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY, token,
							"Inside ConnectToHostAction - Successfully extracted the user session - " + "rceSessionGroupId is: "
									+ rceSessionGroupId);

					// Unlike the cleanup and disconnect actions, this action takes the connection
					// properties from TerminalSessionUtil rather than directly from the session.
					S3270SessionInfo sessionInfo = TerminalSessionUtil.getS3270SessionInfo(session);
					if (sessionInfo != null) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, token,
								"Inside ConnectToHostAction - Successfully extracted the connection properties. Invoking screenWrapper.connectToHost - "
										+ "rceSessionGroupId is: " + rceSessionGroupId);
						// The security flag is copied from the session onto the session info
						// before connecting, so connectToHost sees the session's current setting.
						sessionInfo.setEnableSecurity(session.isEnableSecurity());
						// This runs while the wrapper is locked, so other actions that lock the
						// same wrapper wait until the connection attempt returns.
						CommandResponse response = screenWrapper.connectToHost(sessionInfo, enableTrace);
						
						if (response != null) {
							// Tagging the response with the group id lets the caller match the
							// JSON reply to the session that asked for it.
							response.setRceSessionGroupId(rceSessionGroupId);
							try {
								jsonString = gsonObjectInstance.toJson(response);
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
										ITerminalActivityLogger.ACTIVITY, token,
										"Inside ConnectToHostAction - Successfully got the response from screenWrapper.connectToHost. jsonString is:\n"
												+ jsonString);
							} catch (Exception e) {
								// A serialization failure is logged and leaves jsonString null, so
								// the caller gets the same result as for a failed connect.
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
										ITerminalActivityLogger.ACTIVITY, token,
										"Inside ConnectToHostAction - rceSessionGroupId is: " + rceSessionGroupId
												+ " - Exception while converting the response from screenWrapper.connectToHost to JSON string. Exception is:\n"
												+ e.getMessage());
								e.printStackTrace();
							}
						} else {
							S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
									ITerminalActivityLogger.ACTIVITY, token,
									"Inside ConnectToHostAction - Successfully extracted the user session, "
											+ "but error encountered during the connection");
						}
					} else {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, token,
								"Inside ConnectToHostAction - Successfully extracted the user session, "
										+ "but could not get the connection properties");
					}
				} else {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY, token,
							"Inside ConnectToHostAction - could not get the user session");
				}
				} finally {
				screenWrapper.unlock();
				}
			}
		}
		// Either the JSON of the CommandResponse or null.
		return jsonString;
	}
	

	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		return this.invokeAction(actionParms, callbackDriver);
	}

}
