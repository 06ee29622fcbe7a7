/*
 * Handles a disconnect request. When the callback driver is an IS3270WrapperConnector and a
 * ClientWrapper is found, it disconnects from the host only if the session group has a UserSession
 * with session info, and returns that response as JSON with the group id set. Whenever a wrapper
 * was found, it then ends the wrapper's session, whatever the outcome of the session checks.
 * processRequest passes straight through to invokeAction.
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
 * This class implements IModelActionRequester. Its main role is to process a disconnect request and end the client session
 * 
 */

public class DisconnectFromHostAction implements IModelActionRequester, IModelActionInvoker, Serializable {
	private static final long serialVersionUID = 1L;
	protected SharedClientWorkersUtility sharedClientWorkersUtility ;
	
	protected AvailableEmulatorSessionsController sessionsController;
	
	protected Gson gsonObjectInstance ;
	
	public DisconnectFromHostAction() {
		super();
		this.gsonObjectInstance = new Gson();
		this.sharedClientWorkersUtility = new SharedClientWorkersUtility();
		this.sessionsController = this.sharedClientWorkersUtility.getSessionsController();
	}	

	@Override
	public Object invokeAction(ModelActionParms modelActionParms, Object callbackDriver) {
		String jsonString = null;
		ClientWrapper clientWrapper;
		String rceSessionGroupId;
		UserSession session;
		S3270SessionInfo sessionInfo;
		
		if (callbackDriver instanceof IS3270WrapperConnector) {
			clientWrapper = ClientWrapperUtility.getClientWrapper(modelActionParms, callbackDriver);
			
			if (clientWrapper != null) {				
				rceSessionGroupId = modelActionParms.getParameterValue("rceSessionGroupId");
				session = this.sessionsController.getUserSession(rceSessionGroupId);
				
				if (session != null) {
					// The session info is only checked for null here; disconnectFromHost takes no
					// arguments, so the info is not passed on.
					sessionInfo = session.getSessionInfo();
					
					if (sessionInfo != null) {
						CommandResponse response = clientWrapper.disconnectFromHost();
					
						if (response != null) {						
							response.setRceSessionGroupId(rceSessionGroupId);
							jsonString = this.gsonObjectInstance.toJson(response); // converts the object produced to a JSON string
						}						
					} 
				}
				
				// This runs after the session checks whether they passed or not, so the wrapper's
				// session ends even when the group is unknown or the disconnect returned nothing.
				// In those cases the method still returns null.
				clientWrapper.endSession();
			} 			
		}
		
		return jsonString;
	}

	
	public Object processRequest(ModelActionParms modelActionParms, Object callbackDriver ) {
		return this.invokeAction(modelActionParms, callbackDriver);
	}
}
