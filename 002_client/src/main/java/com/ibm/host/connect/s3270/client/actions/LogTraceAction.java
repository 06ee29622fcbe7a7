/*
 * Writes a trace line sent by the client into the activity log of the client wrapper for the
 * request. invokeAction does the work, and processRequest delegates to it, so both entry points
 * behave the same. The text is logged at INFO level under the ACTIVITY category and is tagged with
 * the wrapper's special data token. jsonString is never assigned, so every path returns null and
 * the caller gets no response body.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;

import java.io.Serializable;

/*
 * This class logs the trace text passed in the action parameters through the logger of the client wrapper.
 */
public class LogTraceAction implements IModelActionRequester, IModelActionInvoker, Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Request parameter name whose value is the text to log; a request without this parameter logs
    * nothing.
    */
   protected static final String TRACE_TEXT = "traceText";
   protected SharedClientWorkersUtility sharedClientWorkersUtility;
   protected AvailableEmulatorSessionsController sessionsController;
   protected Gson gsonObjectInstance = new Gson();

   public LogTraceAction() {
      sharedClientWorkersUtility = new SharedClientWorkersUtility();
      sessionsController = sharedClientWorkersUtility.getSessionsController();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.host.connect.s3270.client.actions.IModelActionInvoker#invokeAction(java.lang.Object,
    * java.lang.Object)
    */
   @Override
   public Object invokeAction(ModelActionParms actionParms, Object callbackDriver) {
      String jsonString = null;

      // Any other kind of callback driver skips logging. Unlike the send actions, no wrapper lock
      // is taken here.
      if (callbackDriver instanceof IS3270WrapperConnector) {
         // Get the client wrapper which handles communication with the s3270C emulator for this user request
         ClientWrapper screenWrapper = ClientWrapperUtility.getClientWrapper(actionParms, callbackDriver);
         if (screenWrapper != null) {
            ITerminalActivityLogger logger = screenWrapper.getLogger();
            String traceText = actionParms.getParameterValue(TRACE_TEXT);
            // Both the text and the logger must be present. An empty trace string still passes
            // this check and is logged as is.
            if ((traceText != null) && (logger != null)) {
               Object token = screenWrapper.getSpecialData();
               logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token, traceText);
            }
         }
      }

      // Still null here on every path.
      return jsonString;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.host.connect.s3270.client.actions.IModelActionRequester#processRequest
    * (com.ibm.host.connect.s3270.client.model.ModelActionParms, java.lang.Object)
    * 
    * Behaves the same as the invokeAction method above.
    */
   @Override
   public Object processRequest(ModelActionParms actionParms, Object callbackDriver) {
      return invokeAction(actionParms, callbackDriver);
   }
}
