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
 * The Class SendStringAction.
 * <p>
 * 
 * The SendStringAction class, which implements the
 * <code> IModelActionRequester </code> and the <code> IModelActionInvoker
 *  </code> interfaces, is responsible for preparing the objects and data 
 *  needed to invoke the sendString() method of the
 *  <code> ClientWrapper </code> class to send the String passed as the
 *  "userData" parameter to the 3270 terminal.
 *  The <code> processRequest </code> method of the SendStringAction
 *  class calls the <code> invokeAction </code> method, which expects an
 *  instance of <code> IS3270WrapperConnector </code> as the
 *  callbackDriver parameter. The <code> invokeAction </code> method then 
 *  obtains an instance of the <code> ClientWrapper </code> class
 *  using the <code> getClientWrapper </code> method of the 
 *  <code> ClientWrapperUtility </code> class. Once that the instance
 *  of the <code> ClientWrapper </code> class is obtained, the
 *  <code> invokeAction </code> method calls the 
 *  <code> sendString </code> method of the
 *  <code> ClientWrapper </code> class.
 *  <p>
 *  The <code> sendString </code> method returns a <code> CommandResponse
 *   </code> object to the
 *  <code> invokeAction </code> method which will then convert it into
 *  a String representation of a JSON document, using the Gson library,
 *  and return it to the caller.
 */
public class SendStringAction implements IModelActionRequester,
		IModelActionInvoker, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The shared client workers utility. */
	protected SharedClientWorkersUtility sharedClientWorkersUtility;

	/** The sessions controller. */
	protected AvailableEmulatorSessionsController sessionsController;

	/** The Gson instance. */
	protected Gson gsonObjectInstance;

	/** The Constant USER_DATA. */
	protected static final String USER_DATA = "userData";

	/** The Constant KEY. */
	protected static final String KEY = "key";
	
	/**
	 * Instantiates a new send string action.
	 */
	public SendStringAction() {
		this.gsonObjectInstance = new Gson();
		this.sharedClientWorkersUtility = new SharedClientWorkersUtility();
		this.sessionsController = this.sharedClientWorkersUtility
				.getSessionsController();
	}

	/**
	 * @param actionParms
	 *            the action parms map with the parms for this action.
	 * @param callbackDriver
	 *            the callback driver which should be an instance of
	 *            <code> IS3270WrapperConnector </code>.
	 * @return the JSON representation of the CommandResponse object resulting
	 *         from sending the String to update the screen buffer.
	 *         If an error occurs, then <code> null </code> is returned.
	 */
	@Override
	public Object invokeAction(ModelActionParms actionParms,
			Object callbackDriver) {
		String jsonString = null;

		// the passed callbackDriver should be an instance of
		// IS3270WrapperConnector.
		if (callbackDriver instanceof IS3270WrapperConnector) {
			ClientWrapper screenWrapper = 
					ClientWrapperUtility.getClientWrapper(actionParms, 
							callbackDriver);
			if (screenWrapper != null) {
				String rceSessionGroupId = 
						actionParms.getParameterValue(
								"rceSessionGroupId");
				UserSession h3270SessionHost = 
						this.sessionsController
						.getUserSession(rceSessionGroupId);
				if (h3270SessionHost != null) {
					S3270SessionInfo sessionInfo = 
							h3270SessionHost.getSessionInfo();
					if (sessionInfo != null) {
						CommandResponse response = null;
						String userData = 
								actionParms.getParameterValue(USER_DATA);
						response = screenWrapper.sendString(userData);
						if (response != null) {
							response.setRceSessionGroupId(rceSessionGroupId);
							if (response != null) {
								jsonString = 
										this.gsonObjectInstance
										.toJson(response);
							}
						}
					}
				}
			}
		}
		return jsonString;
	}

	/**
	 * @param actionParms
	 *            the action parms map with the parms for this action.
	 * @param callbackDriver
	 *            the callback driver which should be an instance of
	 *            <code> IS3270WrapperConnector </code>.
	 * @return the JSON representation of the CommandResponse object resulting
	 *         from sending the String to update the screen buffer.
	 *         If an error occurs, then <code> null </code> is returned.
	 */
	@Override
	public Object processRequest(ModelActionParms actionParms,
			Object callbackDriver) {
		return invokeAction(actionParms, callbackDriver);
	}
}
