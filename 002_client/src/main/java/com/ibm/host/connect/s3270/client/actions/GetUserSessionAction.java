package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SessionsRepositoryController;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;

public class GetUserSessionAction implements IModelActionRequester, IModelActionInvoker, Serializable {
   private static final long serialVersionUID = 1L;
   protected Gson gsonObjectInstance = new Gson();
   protected SessionsRepositoryController sessionsRepositoryController;
   
   public GetUserSessionAction() {
      sessionsRepositoryController = SessionsRepositoryController.getInstance();
   }

   /*
    * Returns the User Session Data for the specified rceSessionGroupId as a JSON string,
    * creating and caching a default User Session if none is cached yet.
    */
   @Override
   public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
      String jsonString = null;

      String systemName = actionParms.getParameterValue("systemName");
      String sessionProfileId = actionParms.getParameterValue("sessionProfileId");
      String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");

      // Create or retrieve the UserSession for the specified rceSessionGroupId
      UserSession session = null;
      if (rceSessionGroupId != null) {
         session = TerminalSessionUtil.getUserSession(rceSessionGroupId);
         if (session == null) {
            session = TerminalSessionUtil.createDefaultUserSession(systemName, sessionProfileId, sessionsRepositoryController);
            TerminalSessionUtil.cacheUserSession(rceSessionGroupId, session);
         }
      }

      if (session != null) {
         // Clone the S3270SessionInfo object with the private key password cleared, so that
         // the password is not part of the returned data.
         S3270SessionInfo currentS3270Session = session.getSessionInfo();
         S3270SessionInfo clonedS3270Session = new S3270SessionInfo(currentS3270Session.getHost(),
                  currentS3270Session.getPort(), currentS3270Session.getLuname(), currentS3270Session.getModel(),
                  currentS3270Session.getModelNumber(), currentS3270Session.getCodepageDescription(),
                  currentS3270Session.getCodepage(), currentS3270Session.isTrace(), currentS3270Session.getTracedir(),
                  currentS3270Session.getTracefile(), currentS3270Session.getTracefilesize(),
                  currentS3270Session.getConnecttimeout(), currentS3270Session.isEnableSecurity(),
                  /* user config values */ currentS3270Session.isVerifycert(), currentS3270Session.getAccepthostname(),
                  /* certs-related fields */ currentS3270Session.getClientcert(), currentS3270Session.getCertfile(),
                  currentS3270Session.getCertfiletype(), currentS3270Session.getKeyfile(), "",
                  currentS3270Session.getKeyfiletype(), currentS3270Session.getCadir(), currentS3270Session.getCafile(),
                  currentS3270Session.getChainfile());

         // Build a new UserSession for the return data instead of returning the cached one
         UserSession savedUserSession = new UserSession(session.getSystemName(), session.getSessionProfileId(),
                  session.getSessionId(), clonedS3270Session, session.getKeyMapping(), session.getSessionColors(),
                  session.getExtendedColorMappings(), session.getSessionFonts(), session.isAutoConnect(),
                  session.isShowCrosshair(), session.isTrace(), session.isEnableSecurity());

          //copy over override default web setting
          savedUserSession.setOverrideDefaultWebSettings(session.isOverrideDefaultWebSettings());
          
         // Convert the return data to JSON format before returning it
         jsonString = gsonObjectInstance.toJson(savedUserSession);

         /****************************** This is debug code for logging purposes only ******************************/
         if (callbackDriver instanceof IS3270WrapperConnector) {
            // Get the client wrapper which handles communication with the s3270C emulator for this user request
            ClientWrapper screenWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
            if (screenWrapper != null) {
               Object token = screenWrapper.getSpecialData();
               ITerminalActivityLogger logger = screenWrapper.getLogger();
               S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
                        "Inside GetUserSessionAction - Successfully got the User Session Data. jsonString is:\n" + jsonString);
            }
         }
         /**********************************************************************************************************/
      }

      return jsonString;
   }

   /*
    * Behaves the same as the processRequest method above.
    */
   @Override
   public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
      return processRequest(actionParms, callbackDriver);
   }
}
