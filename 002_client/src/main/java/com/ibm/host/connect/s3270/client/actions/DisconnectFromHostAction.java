/*
 * Disconnects a terminal session from its host and ends it. invokeAction locks the client wrapper
 * resolved from the request. When the UserSession for rceSessionGroupId and its session info both
 * exist, it calls disconnectFromHost and returns the response as JSON. The finally block ends the
 * session and unlocks in every case, even when no session is found or disconnecting throws. The
 * result can therefore be null even though the session was ended. processRequest delegates to
 * invokeAction.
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
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;

import java.io.Serializable;

/**
 * This class provides the processing for 'disconnectFromHost' action and will be
 * invoked through the model when the associated action is invoked.
 * 
 * 
 */
public class DisconnectFromHostAction implements IModelActionRequester, IModelActionInvoker, Serializable {
	private static final long serialVersionUID = 1L;

	protected SharedClientWorkersUtility sharedClientWorkersUtility;
	protected AvailableEmulatorSessionsController sessionsController;

	protected Gson gsonObjectInstance = new Gson();

	public DisconnectFromHostAction() {
		sharedClientWorkersUtility = new SharedClientWorkersUtility();
		sessionsController = sharedClientWorkersUtility.getSessionsController();
	}

	public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		String jsonString = null;
		if (callbackDriver instanceof IS3270WrapperConnector) {
			ClientWrapper clientWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
			if (clientWrapper != null) {
				// Only manipulate the client wrapper objects if the screen
				// wrapper is not null
				clientWrapper.lock();
				try {
				String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");
				UserSession session = sessionsController.getUserSession(rceSessionGroupId);
				if (session != null) {
					S3270SessionInfo sessionInfo = session.getSessionInfo();
					if (sessionInfo != null) {
						// Disconnect is attempted only when both the session and its info exist;
						// otherwise control falls through to the finally block with jsonString
						// still null.
						CommandResponse response = clientWrapper.disconnectFromHost();
						if (response != null) {
							response.setRceSessionGroupId(rceSessionGroupId);
							jsonString = gsonObjectInstance.toJson(response);
						}
					}
				}
				} finally {
				// endSession runs while the lock is still held, before unlock.
				clientWrapper.endSession();
				clientWrapper.unlock();
				}
			}
		}
		return jsonString;
	}
	
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		return this.invokeAction(actionParms, callbackDriver);
	}

}
