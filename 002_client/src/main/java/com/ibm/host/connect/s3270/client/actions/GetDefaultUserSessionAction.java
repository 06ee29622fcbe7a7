/*
 * Builds a default user session for the system name and session profile id named in the request
 * and returns it as a JSON string. The session is created through TerminalSessionUtil with the
 * sessions repository controller. processRequest does the work and invokeAction forwards to it.
 * Logging happens only when the caller is a wrapper connector whose wrapper can be resolved.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SessionsRepositoryController;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;

/**
 * The server action used to communicate with the client's MVC framework to
 * process incoming requests and replies for the default User Session.
 * 
 */
public class GetDefaultUserSessionAction implements IModelActionRequester, IModelActionInvoker, Serializable {

	private static final long serialVersionUID = 1L;
	protected Gson gsonObjectInstance;
	protected SessionsRepositoryController sessionsRepositoryController;

	/**
	 * A GetDefaultUserSessionAction class instance constructor that initializes
	 * the Default User Session's associated objects.
	 */
	public GetDefaultUserSessionAction() {
		gsonObjectInstance = new Gson();
		// Taken from the repository's getInstance accessor and passed into the default-session
		// builder on each request.
		sessionsRepositoryController = SessionsRepositoryController.getInstance();
	}

	@Override
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {

		String jsonString = null;

		// Only these two request parameters shape the default session, and they are passed through
		// without checks.
		String systemName = actionParms.getParameterValue("systemName");
		String sessionProfileId = actionParms.getParameterValue("sessionProfileId");

		UserSession defaultSession = TerminalSessionUtil.createDefaultUserSession(systemName, sessionProfileId, sessionsRepositoryController);

		// The JSON is produced whether or not the caller is a wrapper connector; the branch below
		// only logs it.
		jsonString = gsonObjectInstance.toJson(defaultSession);

		if (callbackDriver instanceof IS3270WrapperConnector) {
			ClientWrapper encapsulatedWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
			if (encapsulatedWrapper != null) {
				Object sessionSpecialData = encapsulatedWrapper.getSpecialData();
				ITerminalActivityLogger logger = encapsulatedWrapper.getLogger();
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY,
						sessionSpecialData,
						"Inside GetDefaultUserSessionAction - "
								+ "Successfully got the Default User Session. " + "jsonString is:\n" + jsonString);
			}
		}

		return jsonString;
	}

	/**
	 * Forwards to processRequest, where this class keeps its logic, so both entry points return
	 * the same string.
	 */
	@Override
	public Object invokeAction(ModelActionParms parms, Object callbackDriver) {
		return processRequest(parms, callbackDriver);
	}

}
