/*
 * Polls the terminal state of one emulator session and returns the wrapper's status response as
 * JSON. The request's rceSessionGroupId selects the UserSession in the shared sessions controller.
 * The ClientWrapper resolved from the request and caller runs checkStatusBuffered with the
 * requested screen buffer mode. The wrapper is locked across the lookup, the status check and the
 * serialization. The result is null unless the caller is a wrapper connector, a wrapper and a user
 * session are found, the session has connection info, the status check returns a response and Gson
 * serializes it.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.model.SessionStatus;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;

/**
 * The server action used to communicate with the client's MVC framework to
 * process incoming requests and replies for the Get Status action.
 * 
 */
public class GetStatusAction implements IModelActionRequester, IModelActionInvoker, Serializable {

	private static final long serialVersionUID = 1L;
	protected SharedClientWorkersUtility sharedClientWorkersUtility;
	/**
	 * Shared source of user sessions keyed by rceSessionGroupId; it is fixed when the instance is
	 * built.
	 */
	protected AvailableEmulatorSessionsController sessionsController;
	protected Gson gsonObjectInstance;

	/**
	 * A GetStatusAction class instance constructor that initializes the Get
	 * Status action's associated objects.
	 */
	public GetStatusAction() {
		gsonObjectInstance = new Gson();
		sharedClientWorkersUtility = new SharedClientWorkersUtility();
		sessionsController = sharedClientWorkersUtility.getSessionsController();
	}

	@Override
	public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {

		String jsonString = null;

		// Any other caller type skips all work and gets null, because the status check runs
		// through a wrapper.
		if (callbackDriver instanceof IS3270WrapperConnector) {

			ITerminalActivityLogger logger = null;

			ClientWrapper encapsulatedWrapper = null;

			// Only rceSessionGroupId is used for the lookup; the other four parameters are logged,
			// and screenBufferMode is also passed to the status check.
			String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");

			String systemName = actionParms.getParameterValue("systemName");
			String sessionProfileId = actionParms.getParameterValue("sessionProfileId");
			String sessionId = actionParms.getParameterValue("sessionId");
			String screenBufferMode = actionParms.getParameterValue("screenBufferMode");

			encapsulatedWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);

			if (encapsulatedWrapper != null) {

				// The lock is taken just before the try whose finally block releases it, so the
				// wrapper stays held until the JSON string is built or the attempt fails.
				encapsulatedWrapper.lock();

				Object sessionSpecialData = encapsulatedWrapper.getSpecialData();
				logger = encapsulatedWrapper.getLogger();
				try {

				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY,
						sessionSpecialData,
						"Inside GetStatusAction - "
								+ "rceSessionGroupId is: " + rceSessionGroupId + " - data from the Web UI:");
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY,
						sessionSpecialData,
						"Inside GetStatusAction - "
								+ "rceSessionGroupId is: " + rceSessionGroupId + " systemName is: " + systemName + " sessionProfileId is: " + sessionProfileId + " sessionId is: " + sessionId
								+ " screenBufferMode is: " + screenBufferMode);

				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
								+ "rceSessionGroupId is: " + rceSessionGroupId + " - get the user session");

				// A null session ends the work with only a log entry and a null result.
				UserSession userSession = sessionsController.getUserSession(rceSessionGroupId);
				if (userSession != null) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
									+ "rceSessionGroupId is: " + rceSessionGroupId + " - Successfully extracted the user session");

					// The session info is only checked for presence; the status itself comes from
					// the wrapper, not from this object.
					S3270SessionInfo s3270Connection = userSession.getSessionInfo();

					if (s3270Connection != null) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
										+ "rceSessionGroupId is: " + rceSessionGroupId + " - Successfully extracted the connection properties. "
										+ "Invoking screenWrapper.checkStatus");

						// A null response counts as no new screen data and leaves the result null.
						CommandResponse commandResponse = encapsulatedWrapper.checkStatusBuffered(screenBufferMode);

						if (commandResponse != null) {

							// Stamps the group id onto the response so that the serialized reply
							// names the session it belongs to.
							commandResponse.setRceSessionGroupId(rceSessionGroupId);

							// A missing session status only skips these two log lines; the
							// response is still serialized below.
							SessionStatus sessionStatus = commandResponse.getSessionStatus();
							if (sessionStatus != null) {
								String connectionMode = sessionStatus.getConnectionMode();
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
										ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
												+ "rceSessionGroupId is: " + rceSessionGroupId + " - Response from screenWrapper.checkStatus "
												+ "indicates that there is a new screen data in the response");
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
										ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
												+ "rceSessionGroupId is: " + rceSessionGroupId + " - The connection mode for the new screen data "
												+ "in the response is: " + connectionMode);
							}

							// Serialization failures are logged and printed but not rethrown, so
							// the caller receives null instead of an exception.
							try {
								jsonString = gsonObjectInstance.toJson(commandResponse);
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
										ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
												+ "rceSessionGroupId is: " + rceSessionGroupId + " - Done converting the response from screenWrapper.checkStatus "
												+ "to JSON string");
							} catch (Exception e) {
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY,
										sessionSpecialData,
										"Inside GetStatusAction - "
												+ "rceSessionGroupId is: " + rceSessionGroupId + " - Exception while converting the response from screenWrapper.checkStatus "
												+ "to JSON string. Exception is:\n" + e.getMessage());
								e.printStackTrace();
							}

						} else {
							S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
									ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
											+ "rceSessionGroupId is: " + rceSessionGroupId + " - Returned from the invocation of screenWrapper.checkStatus, "
											+ "but there is no new screen data in the response");
						}
					} else {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
										+ "rceSessionGroupId is: " + rceSessionGroupId + " - Successfully extracted the user session, but error encountered "
										+ "during the connection");
					}
				} else {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
									+ "rceSessionGroupId is: " + rceSessionGroupId + " - could not get the user session");
				}

				} finally {
				// Every path inside the wrapper check reaches this unlock, including a failed
				// lookup, missing connection info, a null response or an exception.
				encapsulatedWrapper.unlock();
				}

				// This runs after the unlock, so the log line is written without holding the
				// wrapper.
				if (jsonString != null) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetStatusAction - "
									+ "rceSessionGroupId is: " + rceSessionGroupId + " - Returning the JSON string of the contents retrieved from screenWrapper.checkStatus.");
				}

			}
		}

		return jsonString;
	}

	@Override
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		return invokeAction(actionParms, callbackDriver);
	}

}
