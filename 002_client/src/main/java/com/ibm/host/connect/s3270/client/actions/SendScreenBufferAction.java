/*
 * Forwards a screen submission from the client to the s3270 emulator and returns the emulator's
 * reply as JSON. The submission carries the raw request map, the modified field list, the pressed
 * key and the cursor position. invokeAction resolves the client wrapper and holds its lock for the
 * whole exchange. It then checks that the rceSessionGroupId has a cached UserSession with session
 * info, normalises the cursor values, builds a ClientPostData and calls sendFormattedScreenBuffer.
 * The reply is stamped with the group id before it is serialised. A missing wrapper, session,
 * session info or reply, or a failed serialisation, each yields null.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.wrapper.model.ClientPostData;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;
import java.util.Map;

/*
 * This class sends the screen buffer data, the modified fields, the key and the cursor
 * location from the client over to the s3270 emulator and returns the command response
 * as a JSON string.
 */
public class SendScreenBufferAction implements IModelActionRequester, IModelActionInvoker, Serializable {
   private static final long serialVersionUID = 1L;
   protected static final String KEY = "key";
   /**
    * Request parameter names for the cursor position. Values that are missing, non-numeric or out
    * of range are replaced by 0 below.
    */
   protected static final String CURSOR_ROW = "cursorRow";
   protected static final String CURSOR_COLUMN = "cursorColumn";
   protected SharedClientWorkersUtility sharedClientWorkersUtility;
   protected AvailableEmulatorSessionsController sessionsController;
   protected Gson gsonObjectInstance = new Gson();
   
   public SendScreenBufferAction() {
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
            // The lock is taken just before this try, so the finally releases it only after it was
            // acquired. It is released on every exit, including exceptions from the emulator call.
            try {
            Object token = screenWrapper.getSpecialData();
            ITerminalActivityLogger logger = screenWrapper.getLogger();

            String rceSessionGroupId = actionParms.getParameterValue("rceSessionGroupId");
            // If no UserSession is cached for this group id, nothing is sent to the emulator and
            // null is returned.
            UserSession session = sessionsController.getUserSession(rceSessionGroupId);
            if (session != null) {
               S3270SessionInfo sessionInfo = session.getSessionInfo();
               if (sessionInfo != null) {
                  int cursorRow = 0;
                  int cursorColumn = 0;
                  String key = actionParms.getParameterValue(KEY);
                  String cursorRowParm = actionParms.getParameterValue(CURSOR_ROW);
                  String cursorColumnParm = actionParms.getParameterValue(CURSOR_COLUMN);

                  // Integer.parseInt throws NumberFormatException on null, empty or non-numeric
                  // text, so a missing parameter also becomes 0. Only values from 0 to 65535 are
                  // kept: "24" stays 24, while "-1" and "70000" both become 0.
                  try {
                     cursorRow = Integer.parseInt(cursorRowParm);
                     if (cursorRow < 0 || cursorRow > 65535)  {
                        cursorRow = 0;
                     }
                  } catch (NumberFormatException e) {
                     cursorRow = 0;
                  }

                  // The column follows the same rule: "80" stays 80 and "abc" becomes 0.
                  try {
                     cursorColumn = Integer.parseInt(cursorColumnParm);
                     if (cursorColumn < 0 || cursorColumn > 65535)  {
                        cursorColumn = 0;
                     }
                  } catch (NumberFormatException e) {
                     cursorColumn = 0;
                  }

                  // The whole raw parameter map is passed on, not just the parameters read by name
                  // here.
                  Map<String,String[]> requestMap = actionParms.getRequestMap();
                  String modifiedFieldsParms = actionParms.getParameterValue("modifiedFields");
                  
                  String[] modifiedFields;
                  // A list such as "3,7,12" becomes {"3","7","12"}. Null or empty input gives a
                  // zero-length array, because splitting an empty string would yield one empty
                  // element.
                  if (modifiedFieldsParms != null && !modifiedFieldsParms.isEmpty())
                     modifiedFields = modifiedFieldsParms.split(",");
                  else
                     modifiedFields = new String[0];
                  
                  // The constructor takes the column before the row, so the argument order here
                  // matters.
                  ClientPostData clientPostData = new ClientPostData(requestMap, modifiedFields, key, cursorColumn, cursorRow);
                  /****************************** This is debug code for logging purposes only ******************************/
                  S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
                           "Inside SendScreenBufferAction - rceSessionGroupId is: " + rceSessionGroupId + " - Invoking screenWrapper.sendFormattedScreenBuffer");
                  /***********************************************************************************************************/

                  // Ask the emulator to send the screen buffer data to the host
                  CommandResponse response = screenWrapper.sendFormattedScreenBuffer(clientPostData);
                  // A null reply leaves jsonString null, so the caller receives no body.
                  if (response != null) {
                     // Set the rceSessionGroupId as part of the command response
                     response.setRceSessionGroupId(rceSessionGroupId);

                     // A serialisation failure is logged at ERROR level and then swallowed.
                     // jsonString stays null and the exception does not leave this method.
                     try {
                        jsonString = gsonObjectInstance.toJson(response);
                        S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
                                 "Inside SendScreenBufferAction - rceSessionGroupId is: " + rceSessionGroupId + 
                                 " - Done converting the response from screenWrapper.sendFormattedScreenBuffer to JSON string:\n" + jsonString);
                     } catch (Exception e) {
                        S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, token,
                                 "Inside SendScreenBufferAction - rceSessionGroupId is: " + rceSessionGroupId + 
                                 " - Exception while converting the response from screenWrapper.sendFormattedScreenBuffer to JSON string. Exception is:\n" + e.getMessage());
                        e.printStackTrace();
                     }
                  }
               }
            }
            } finally {
               // Releasing the lock in finally keeps a failed exchange from leaving this session's
               // wrapper locked for later requests.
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
      // Both interface entry points share one implementation.
      return invokeAction(actionParms, callbackDriver);
   }
}
