package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.SessionUpdateResponse;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;

import java.io.Serializable;
import java.util.Base64;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;

/*
 * This class converts the session parameters (a JSON string) into a UserSession
 * and caches it for the rceSessionGroupId.
 */
public class UpdateUserSessionAction implements IModelActionInvoker, IModelActionRequester, Serializable {
   private static final long serialVersionUID = 1L;
   protected Gson gsonObjectInstance = new Gson();
   
   private static final String SECURE_STORAGE_LOCATION = "com.ibm.host.connect.s3270.zide.editors.RemoteConnectionEditor";
   private static final String PERSONAL_CERT_PASSWORD = "personalCertPassword";
   
   /*
    * Updates and caches the UserSession from the action parameters and returns a
    * SessionUpdateResponse as a JSON string.
    */
   @Override
   public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
      String jsonString = null;
      int returnCode = 0;
      int reasonCode = 0;
      String message = "";
      UserSession userSession = updateUserSession(actionParms);
      
      if (userSession == null) {
         // Handle the error here.
         returnCode = 16;
         reasonCode = 24;
         message = "There is an error when updating the user session";
      }
      
      SessionUpdateResponse response = new SessionUpdateResponse (returnCode, reasonCode, message);
      jsonString = gsonObjectInstance.toJson(response);
      return jsonString;
   }

   @Override
   public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
      // Just go to the other method to handle this request
      return processRequest(actionParms, callbackDriver);
   }
   
   /*
    * Restores the private key password of the session info. If the password is the
    * personalCertPassword marker, the real password is read from the secure storage;
    * otherwise the password is Base64 decoded.
    */
   private static void restorePassword(UserSession session) { 
      // Get the password from session info
      String sessionPassword = session.getSessionInfo().getKeypasswd();
      if (!sessionPassword.isEmpty()) {
         if (sessionPassword.equals(PERSONAL_CERT_PASSWORD)) {
            // Retrieve the real password from the secure preferences and store it back
            // if one was found.
            String passwordValue = "";
            String storageKey = session.getProfileId();
            String key = PERSONAL_CERT_PASSWORD;
            
            try {
               ISecurePreferences root = SecurePreferencesFactory.getDefault();
               // Get node
               ISecurePreferences node = root.node(SECURE_STORAGE_LOCATION + '/' + storageKey);
               // Get value
               passwordValue = node.get(key, "");
            } catch (StorageException e) {
               e.printStackTrace();
           }
            
            if (!"".equals(passwordValue)) {
               session.getSessionInfo().setKeypasswd(passwordValue);
            }
         } else {
            // Otherwise the password is Base64 encoded
            String decodedPassword = new String(Base64.getDecoder().decode(sessionPassword));
            session.getSessionInfo().setKeypasswd(decodedPassword);
         }
      }
   }
   
   /*
    * The updateUserSession method takes the session parms (a JSON string) and converts
    * it into a UserSession object.
    * @param actionParms ModelActionParms reference to the parms which are passed in to this method
    * @return UserSession The new session information (null if the session parms or rceSessionGroupId are missing)
    */
   protected UserSession updateUserSession(ModelActionParms actionParms) {
      UserSession userSession = null;
      String sessionParms = actionParms.getParameterValue("sessionParms");
      String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");
      String traceFile = actionParms.getParameterValue("traceFile");
      
      if (sessionParms != null && rceSessionGroupId != null) {
         userSession = gsonObjectInstance.fromJson(sessionParms, UserSession.class);
         if (traceFile != null && !"".equals(traceFile)) {
            userSession.getSessionInfo().setTrace(true);
            userSession.getSessionInfo().setTracefile(traceFile);
         }

         if (ClientWrapperUtility.isMac()) {
            userSession.getSessionInfo().setClientcert("");
         }
         
         restorePassword(userSession);
         
         // Update this back into the cache for this rceSessionGroupId
         TerminalSessionUtil.cacheUserSession(rceSessionGroupId, userSession);
      }
      
      return userSession;
   }
}
