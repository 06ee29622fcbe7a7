/*
 * Returns a JSON snapshot of the user session that the request's rceSessionGroupId selects in the
 * shared sessions controller. It does not serialize the live UserSession. Instead it copies the
 * connection info and the session's settings into new objects, serializes the copy and clears the
 * live session's synchronization flag. The result is null unless the caller is a wrapper
 * connector, a wrapper is resolved, the session exists, it has connection info and Gson succeeds.
 * The wrapper supplies only the logger and the special data.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;

/**
 * The server action used to communicate with the client's MVC framework to
 * process incoming requests and replies for the user session.
 * 
 */
public class GetUpToDateUserSessionAction implements IModelActionRequester, IModelActionInvoker, Serializable {

	private static final long serialVersionUID = 1L;
	protected SharedClientWorkersUtility sharedClientWorkersUtility;
	/**
	 * Shared store of user sessions; sessions read here also have their synchronization flag reset
	 * through it.
	 */
	protected AvailableEmulatorSessionsController sessionsController;
	protected Gson gsonObjectInstance;

	/**
	 * A GetUpToDateUserSessionAction class instance constructor that
	 * initializes the user session's associated objects.
	 */
	public GetUpToDateUserSessionAction() {
		gsonObjectInstance = new Gson();
		sharedClientWorkersUtility = new SharedClientWorkersUtility();
		sessionsController = sharedClientWorkersUtility.getSessionsController();
	}

	@Override
	public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {

		String jsonString = null;

		if (callbackDriver instanceof IS3270WrapperConnector) {

			ClientWrapper encapsulatedWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);

			if (encapsulatedWrapper != null) {

				Object sessionSpecialData = encapsulatedWrapper.getSpecialData();
				ITerminalActivityLogger logger = encapsulatedWrapper.getLogger();

				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, sessionSpecialData,
						"Inside GetUpToDateUserSessionAction - get the user session");

				// Only rceSessionGroupId selects the session; systemName, sessionProfileId and
				// sessionId are read just for the log entry below.
				String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");

				String systemName = actionParms.getParameterValue("systemName");
				String sessionProfileId = actionParms.getParameterValue("sessionProfileId");
				String sessionId = actionParms.getParameterValue("sessionId");

				UserSession userSession = sessionsController.getUserSession(rceSessionGroupId);

				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, sessionSpecialData,
						"Inside GetUpToDateUserSessionAction - " + "data from the Web UI:");
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetUpToDateUserSessionAction - "
								+ "rceSessionGroupId is: " + rceSessionGroupId + " systemName is: " + systemName + " sessionProfileId is: " + sessionProfileId + " sessionId is: " + sessionId);

				if (userSession != null) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY, sessionSpecialData,
							"Inside GetUpToDateUserSessionAction - "
									+ "rceSessionGroupId is: " + rceSessionGroupId + " - Successfully extracted the user session");

					S3270SessionInfo s3270Connection = userSession.getSessionInfo();

					// Without connection info no copy is made and the live session's
					// synchronization flag is left unchanged.
					if (s3270Connection != null) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, sessionSpecialData,
								"Inside GetUpToDateUserSessionAction - "
										+ "rceSessionGroupId is: " + rceSessionGroupId + " - Successfully extracted the connection properties. "
										+ "Returning the session parameters");

						// The copy takes each connection field from the live session except one.
						// The argument between the key file and the key file type is an empty
						// string literal, so that field of the returned JSON never carries the
						// live session's value.
						S3270SessionInfo currentS3270Session = userSession.getSessionInfo();
						S3270SessionInfo clonedS3270Session = new S3270SessionInfo(
								currentS3270Session.getHost(), currentS3270Session.getPort(), currentS3270Session.getLuname(),
								currentS3270Session.getModel(), currentS3270Session.getModelNumber(),
								currentS3270Session.getCodepageDescription(), currentS3270Session.getCodepage(),
								currentS3270Session.isTrace(), currentS3270Session.getTracedir(),
								currentS3270Session.getTracefile(), currentS3270Session.getTracefilesize(),
								currentS3270Session.getConnecttimeout(), currentS3270Session.isEnableSecurity(),
								currentS3270Session.isVerifycert(), currentS3270Session.getAccepthostname(),
								currentS3270Session.getClientcert(), currentS3270Session.getCertfile(),
								currentS3270Session.getCertfiletype(), currentS3270Session.getKeyfile(), "",
								currentS3270Session.getKeyfiletype(), currentS3270Session.getCadir(),
								currentS3270Session.getCafile(), currentS3270Session.getChainfile());

						// Key mapping, colours, fonts and flags are passed as the live session
						// returns them; only the connection info is a new object.
						UserSession savedUserSession = new UserSession(userSession.getSystemName(), userSession.getSessionProfileId(),
								userSession.getSessionId(), clonedS3270Session, userSession.getKeyMapping(),
								userSession.getSessionColors(), userSession.getExtendedColorMappings(), userSession.getSessionFonts(),
								userSession.isAutoConnect(), userSession.isShowCrosshair(), userSession.isTrace(), userSession.isEnableSecurity());

						// These two flags are not constructor arguments, so they are copied with
						// setters after construction.
						savedUserSession.setSynchronizationNeeded(userSession.isSynchronizationNeeded());
						savedUserSession.setOverrideDefaultWebSettings(userSession.isOverrideDefaultWebSettings());

						// The copy has already taken the old value, so this reply reports whether
						// synchronization was pending, and later calls report false until the flag
						// is set again. Clearing comes before serialization, so a Gson failure
						// below still leaves the flag cleared.
						userSession.setSynchronizationNeeded(false);

						// A serialization failure is logged and printed, not rethrown, and the
						// result stays null.
						try {
							jsonString = gsonObjectInstance.toJson(savedUserSession);
							S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
									ITerminalActivityLogger.ACTIVITY, sessionSpecialData, "Inside GetUpToDateUserSessionAction - "
											+ "rceSessionGroupId is: " + rceSessionGroupId + " - Successfully got the User Session Data.");
						} catch (Exception e) {
							S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY,
									sessionSpecialData,
									"Inside GetUpToDateUserSessionAction - "
											+ "rceSessionGroupId is: " + rceSessionGroupId + " - Exception while converting the user session data to JSON string. "
											+ "Exception is:\n" + e.getMessage());
							e.printStackTrace();
						}
					} else {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, sessionSpecialData,
								"Inside GetUpToDateUserSessionAction - " + "rceSessionGroupId is: " + rceSessionGroupId
										+ " - Successfully extracted the user session, but error encountered during the connection");
					}
				} else {
					S3270ClientUtility.logMessage(
							logger,
							ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY,
							sessionSpecialData,
							"Inside GetUpToDateUserSessionAction - " + "rceSessionGroupId is: " + rceSessionGroupId
									+ " - could not get the user session");
				}
			}
		}

		return jsonString;
	}

	/**
	 * Forwards to invokeAction, so both entry points behave the same way.
	 */
	@Override
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		return invokeAction(actionParms, callbackDriver);
	}

}
