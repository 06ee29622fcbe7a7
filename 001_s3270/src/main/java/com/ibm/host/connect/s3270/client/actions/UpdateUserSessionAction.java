package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.SessionUpdateResponse;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.jetty.IServerConfig;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;

import java.io.Serializable;
import java.util.Base64;

/**
 * The Class UpdateUserSessionAction.
 * <p>
 * 
 * The UpdateUserSessionAction class, which implements the
 * <code> IModelActionRequester </code> and the
 * <code> IModelActionInvoker </code> interfaces, is responsible for 
 * processing a request to update the properties of a user session
 * and caching the updated session.
 */
public class UpdateUserSessionAction implements IModelActionInvoker,
		IModelActionRequester, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The Gson instance. */
	protected Gson gsonObjectInstance = new Gson();

	/** The Constant PERSONAL_CERT_PASSWORD. */
	private static final String PERSONAL_CERT_PASSWORD = "personalCertPassword";	

	@Override
	public Object processRequest(ModelActionParms actionParms,
			Object callbackDriver) {

		String jsonString = null;
		int returnCode = 0;
		int reasonCode = 0;
		String message = "";
		UserSession userSession;

		userSession = updateUserSession(actionParms);
		if (userSession == null) {
			// the user session could not be updated
			returnCode = 16;
			reasonCode = 24;
			message = "There is an error when updating the user session";
		}

		SessionUpdateResponse response = new SessionUpdateResponse(returnCode,
				reasonCode, message);

		jsonString = this.gsonObjectInstance.toJson(response);
		return jsonString;
	}

	@Override
	public Object invokeAction(ModelActionParms actionParms,
			Object callbackDriver) {
		return processRequest(actionParms, callbackDriver);
	}

	/**
	 * Restores the key password of the session, either from the secure
	 * storage or by decoding the Base64 value sent by the client.
	 *
	 * @param h3270SessionHost the user session to update
	 */
	private static void restorePassword(UserSession h3270SessionHost) {
		String password = h3270SessionHost.getSessionInfo().getKeypasswd();
		String storageKey;
		String key = null;
		IServerConfig cfg = RCEJettyServer.getInstance().getServerConfig();

		if (!password.isEmpty()) {
			if (password.equals(PERSONAL_CERT_PASSWORD)) {
				password = "";
				storageKey = h3270SessionHost.getProfileId();
				key = PERSONAL_CERT_PASSWORD;
				password = cfg.getSecurePassword(storageKey, key);
				if (!"".equals(password)) {
					// We have recovered password, restore it to the session
					// parameters
					h3270SessionHost.getSessionInfo().setKeypasswd(password);
				}
			} else {
				// Password was encoded from back at the front end
				// Restore its original format
				password = new String(Base64.getDecoder().decode(password));
				h3270SessionHost.getSessionInfo().setKeypasswd(password);
			}
		}
	}

	/**
	 * Builds the user session from the request parameters and caches it.
	 *
	 * @param actionParms the action parms
	 * @return the updated user session, or <code> null </code> if the
	 *         required parameters are missing
	 */
	protected UserSession updateUserSession(ModelActionParms actionParms) {
		UserSession userSession = null;
		String sessionParms = actionParms
				.getParameterValue("sessionParms");
		String rceSessionGroupId = actionParms
				.getParameterValue("rceSessionGroupId");
		String traceFile = actionParms
				.getParameterValue("traceFile");

		// check sessionParms and rceSessionGroupId are valid
		if (sessionParms != null && rceSessionGroupId != null) {
			userSession = this.gsonObjectInstance.fromJson(sessionParms,
					UserSession.class);

			if ((traceFile != null) && (!"".equals(traceFile))) {
				userSession.getSessionInfo().setTrace(true);
				userSession.getSessionInfo().setTracefile(traceFile);
			}

			if (ClientWrapperUtility.isMac()) {
				userSession.getSessionInfo().setClientcert("");
			}

			restorePassword(userSession);
			// Cache the parameters for this user session
			TerminalSessionUtil.cacheUserSession(rceSessionGroupId,
					userSession);
		}

		return userSession;
	}

}
