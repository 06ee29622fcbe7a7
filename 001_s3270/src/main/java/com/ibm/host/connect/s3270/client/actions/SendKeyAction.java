/*
 * Forwards one key press to the host. With an IS3270WrapperConnector driver, a ClientWrapper, and
 * a UserSession with session info for the "rceSessionGroupId" parameter, it sends the "key"
 * parameter through the wrapper and returns the response as JSON; if any step fails, it returns
 * null. Unlike the connect and status actions it logs nothing, so failures are silent.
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
 * This class implements IModelActionRequester. Its main role is to process a send key request
 * 
 */

public class SendKeyAction implements IModelActionRequester, IModelActionInvoker, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Name of the request parameter that carries the key to send.
	 */
	protected static final String KEY = "key";

	protected SharedClientWorkersUtility sharedClientWorkersUtility ;
	
	protected AvailableEmulatorSessionsController sessionsController;

	protected Gson gsonObjectInstance ;
	
	public SendKeyAction() {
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
		String rceSessionGroupId;
		UserSession session;
		S3270SessionInfo sessionInfo;
		String key;
		
		if (callbackDriver instanceof IS3270WrapperConnector) {
			screenWrapper = ClientWrapperUtility.getClientWrapper(modelActionParms, callbackDriver);
			
			if (screenWrapper != null) {
				rceSessionGroupId = modelActionParms.getParameterValue("rceSessionGroupId");
				session = this.sessionsController.getUserSession(rceSessionGroupId);
				
				if (session != null) {
					sessionInfo = session.getSessionInfo();
					
					if (sessionInfo != null) {
						// The key value goes to sendKey exactly as received, possibly null, and
						// this method adds no check of its own.
						key = modelActionParms.getParameterValue(KEY);
						response = screenWrapper.sendKey(key);
	
						if (response != null) {
							response.setRceSessionGroupId(rceSessionGroupId);
							// The group id is set on the response before serialization, so the
							// returned JSON carries it.
							jsonString = this.gsonObjectInstance.toJson(response); // converts the object produced to a JSON string
						}
						
					}
						
				} 
				
			} 
		}
		
		return jsonString;
	}
	
	public Object processRequest(ModelActionParms modelActionParms, Object callbackDriver ) {
		return this.invokeAction(modelActionParms, callbackDriver);
	}
}
