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

/*
 * This class sends the user data string passed in the action parameters to the s3270 emulator
 * and returns the command response as a JSON string.
 */
public class SendStringAction implements IModelActionRequester, IModelActionInvoker, Serializable {
   private static final long serialVersionUID = 1L;
   protected static final String USER_DATA = "userData";
   protected static final String KEY = "key";
   protected SharedClientWorkersUtility sharedClientWorkersUtility;
   protected AvailableEmulatorSessionsController sessionsController;
   protected Gson gsonObjectInstance = new Gson();

   public SendStringAction() {
      sharedClientWorkersUtility = new SharedClientWorkersUtility();
      sessionsController = sharedClientWorkersUtility.getSessionsController();
   }

   /* (non-Javadoc)
    * @see com.ibm.host.connect.s3270.client.actions.IModelActionInvoker#invokeAction(java.lang.Object, java.lang.Object)
    */
   @Override
   public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
      String jsonString = null;

      if (callbackDriver instanceof IS3270WrapperConnector) {
         // Get the client wrapper which handles communication with the s3270C emulator for this user request
         ClientWrapper screenWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
         if (screenWrapper != null) {
            // Only allow one request for the current session to be processed by the s3270C emulator at the same time.
            screenWrapper.lock();
            try {

            String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");
            UserSession session = sessionsController.getUserSession(rceSessionGroupId);
            if (session != null) {
               S3270SessionInfo sessionInfo = session.getSessionInfo();
               if (sessionInfo != null) {
                  String userData = actionParms.getParameterValue(USER_DATA);
                  CommandResponse response = screenWrapper.sendString(userData);
                  if (response != null) {
                     // Set the rceSessionGroupId as part of the command response
                     response.setRceSessionGroupId(rceSessionGroupId);

                     if (response != null) {
                        jsonString = gsonObjectInstance.toJson(response);
                     }
                  }
               }
            }
            } finally {
               screenWrapper.unlock();
            }
         }
      }

      return jsonString;
   }

   /* (non-Javadoc)
    * @see com.ibm.host.connect.s3270.client.actions.IModelActionRequester#processRequest(com.ibm.host.connect.s3270.client.model.ModelActionParms, java.lang.Object)
    */
   @Override
   public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
      return invokeAction(actionParms, callbackDriver);
   }
}
