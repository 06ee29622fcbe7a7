package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.model.ClientPostData;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;
import java.util.Map;

/**
 * The Class SendScreenBufferAction.
 * <p>
 * 
 * The SendScreenBufferAction class, which implements the  
 * <code> IModelActionRequester </code> and the <code> IModelActionInvoker
 *  </code> interfaces, is responsible for preparing the objects and data 
 *  needed to invoke the sendFormattedScreenBuffer() method of the
 *  <code> ClientWrapper </code> class to send a message based on the
 *  key pressed by the user in the terminal session client.
 *  The <code> processRequest </code> method of the SendScreenBufferAction
 *  class calls the <code> invokeAction </code> method, which expects an
 *  instance of <code> IS3270WrapperConnector </code> as the
 *  callbackDriver parameter. The <code> invokeAction </code> method then 
 *  obtains an instance of the <code> ClientWrapper </code> class
 *  using the <code> getClientWrapper </code> method of the 
 *  <code> ClientWrapperUtility </code> class. Once that the instance
 *  of the <code> ClientWrapper </code> class is obtained, the
 *  <code> invokeAction </code> method calls the 
 *  <code> sendFormattedScreenBuffer </code> method of the
 *  <code> ClientWrapper </code> class to send the modified fields and
 *  update the screen buffer of the terminal accordingly.
 *  <p>
 *  The <code> sendFormattedScreenBuffer </code>
 *  method returns a <code> CommandResponse </code> object to the
 *  <code> invokeAction </code> method which will then convert it into
 *  a String representation of a JSON document, using the Gson library,
 *  and return it to the caller.
 */
public class SendScreenBufferAction implements IModelActionRequester,IModelActionInvoker,Serializable{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The Constant CURSOR_ROW. */
	protected static final String CURSOR_ROW = "cursorRow";

	/** The Constant CURSOR_COLUMN. */
	protected static final String CURSOR_COLUMN = "cursorColumn";

	/** The shared client workers utility. */
	protected SharedClientWorkersUtility sharedClientWorkersUtility;

	/** The sessions controller. */
	protected AvailableEmulatorSessionsController sessionsController;

	/** The Gson instance. */
	protected Gson gsonObjectInstance;
	
	/** The key. */
	protected static final String KEY = "key";

	/**
	 * Instantiates a new send screen buffer action.
	 */
	public SendScreenBufferAction() {
		this.gsonObjectInstance = new Gson();
		this.sharedClientWorkersUtility = new SharedClientWorkersUtility();
		this.sessionsController = this.sharedClientWorkersUtility.getSessionsController();
	}

	/**
	 * @param actionParms
	 *            the action parms map with the parms for this action.
	 * @param callbackDriver
	 *            the callback driver which should be an instance of
	 *            <code> IS3270WrapperConnector </code>.
	 * @return the JSON representation of the CommandResponse object resulting
	 *         from sending the updated fields in the screen buffer. If an
	 *         error occurs, then <code> null </code> is returned.
	 */
	@Override
	public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
		String jsonString = null;

		// the passed callbackDriver should be an instance of
		// IS3270WrapperConnector.
		if (callbackDriver instanceof IS3270WrapperConnector) {
			ClientWrapper screenWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
			if (screenWrapper != null) {

				Object token = screenWrapper.getSpecialData();
				ITerminalActivityLogger logger = screenWrapper.getLogger();

				String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");
				UserSession h3270SessionHost = this.sessionsController.getUserSession(rceSessionGroupId);
				if (h3270SessionHost != null) {
					S3270SessionInfo sessionInfo = h3270SessionHost.getSessionInfo();
					if (sessionInfo != null) {
						CommandResponse response = null;
						int currentCursorRow = 0;
						int currentCursorColumn = 0;
						String key = actionParms.getParameterValue(KEY);
						String cursorRowParm = actionParms.getParameterValue(CURSOR_ROW);
						String cursorColumnParm = actionParms.getParameterValue(CURSOR_COLUMN);
						try {
							currentCursorRow = Integer.parseInt(cursorRowParm);
							if (currentCursorRow < 0 || currentCursorRow > 65535) {
								currentCursorRow = 0;
							}
						} catch (NumberFormatException e) {
							currentCursorRow = 0;
						}
						try {
							currentCursorColumn = Integer.parseInt(cursorColumnParm);
							if (currentCursorColumn < 0 || currentCursorColumn > 65535) {
								currentCursorColumn = 0;
							}
						} catch (NumberFormatException e) {
							currentCursorColumn = 0;
						}
						Map<String, String[]> requestMap = actionParms.getRequestMap();

						String modifiedFieldsParms = actionParms.getParameterValue("modifiedFields");
						String modifiedFields[] = new String[0];
						if (modifiedFieldsParms != null && !modifiedFieldsParms.isEmpty()) {
							modifiedFields = modifiedFieldsParms.split(",");
						}						

						ClientPostData clientPostData = new ClientPostData(requestMap, modifiedFields, key, currentCursorColumn, currentCursorRow);

						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside SendScreenBufferAction - rceSessionGroupId is: " + rceSessionGroupId + " - Invoking screenWrapper.sendFormattedScreenBuffer");
						response = screenWrapper.sendFormattedScreenBuffer(clientPostData);
						if (response != null) {
							response.setRceSessionGroupId(rceSessionGroupId);
							try {
								jsonString = this.gsonObjectInstance.toJson(response);
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, "Inside SendScreenBufferAction - rceSessionGroupId is: " + rceSessionGroupId + " - Done converting the response from screenWrapper.sendFormattedScreenBuffer to JSON string:\n" + jsonString);
							} catch (Exception e) {
								S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, token, "Inside SendScreenBufferAction - rceSessionGroupId is: " + rceSessionGroupId + " - Exception while converting the response from screenWrapper.sendFormattedScreenBuffer to JSON string. Exception is:\n" + e.getMessage());
								e.printStackTrace();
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
	 *         from sending the updated fields in the screen buffer. If an
	 *         error occurs, then <code> null </code> is returned.
	 */
	@Override
	public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
		return invokeAction(actionParms, callbackDriver);
	}
}
