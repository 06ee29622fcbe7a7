/*
 * Schedules the delayed teardown of one terminal session. Under the client wrapper's lock,
 * processRequest checks that the user session and its session info still exist, then arms a
 * single-thread scheduler that runs a cleanup task after 60 seconds. The wrapper holds the shared
 * state, its scheduler and a cleanup-needed flag. Because of that, a later request replaces any
 * pending task, and the task disconnects and ends the session only if the flag is still set when
 * it fires. invokeAction delegates to processRequest, and the result is always null.
 */
package com.ibm.host.connect.s3270.client.actions;

import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SharedClientWorkersUtility;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class provides the processing for 'cleanupUserSession' action and will
 * be invoked through the model when the associated action is invoked.
 * 
 * 
 */
public class CleanupUserSessionAction implements IModelActionInvoker, IModelActionRequester, Serializable {
	private static final long serialVersionUID = 1L;
	
	// delay in milliseconds before the resources for the session are cleaned up.
	protected static final long SESSION_CLEANUP_INITIAL_DELAY = 60000;
	
	/**
	 * Obtained from SharedClientWorkersUtility in the constructor and used only to look up the
	 * UserSession by rceSessionGroupId.
	 */
	protected AvailableEmulatorSessionsController sessionsController;
	protected SharedClientWorkersUtility sharedClientWorkersUtility = new SharedClientWorkersUtility();

	/**
	 * Per-instance references to the latest scheduler, its pending future and its task. They are
	 * overwritten on each scheduling call; later requests consult the copy stored on the wrapper,
	 * not these fields.
	 */
	protected ScheduledExecutorService sessionCleanerSchedulerService;
	protected ScheduledFuture<?> scheduledFutureExtraction;
	protected Runnable sessionCleaner;
	
	public CleanupUserSessionAction () {
		sessionsController = sharedClientWorkersUtility.getSessionsController();
	}
	
	/**
	 * Returns null on every path; the work lies in the side effects on the wrapper. A
	 * callbackDriver that is not an IS3270WrapperConnector, or a wrapper lookup that yields null,
	 * makes the call a no-op with no logging.
	 */
	public Object processRequest(ModelActionParms actionParms,
			Object callbackDriver) {
		String jsonString = null;
		if (callbackDriver != null && callbackDriver instanceof IS3270WrapperConnector) {
			ClientWrapper clientWrapper = ClientWrapperUtility.getClientWrapper(actionParms,
					callbackDriver);
			if (clientWrapper != null) {
				// Only manipulate the client wrapper objects if the screen
				// wrapper is not null
				clientWrapper.lock();
				
				String systemName                = actionParms.getParameterValue("systemName");
				String sessionProfileId          = actionParms.getParameterValue("sessionProfileId");
				String sessionId                 = actionParms.getParameterValue("sessionId");
				final String rceSessionGroupId   = actionParms.getParameterValue("rceSessionGroupId");
				// The token and logger come from the wrapper and are passed to every log call,
				// including the ones the delayed task makes later.
				Object token = clientWrapper.getSpecialData();
				final ITerminalActivityLogger logger = clientWrapper.getLogger();

				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
						"Inside CleanupUserSessionAction - processRequest - " +
						"Getting ready to clean up the session.\n" +
						" - systemName is: " + systemName + 
						" - sessionProfileId is: " + sessionProfileId + 
						" - sessionId is: "+ sessionId);
				
				// A missing UserSession, or a null session info further down, is treated as
				// already cleaned up: it is only logged and no task is scheduled.
				UserSession session = sessionsController.getUserSession(rceSessionGroupId);
				if (session != null) {
					
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
							"Inside CleanupUserSessionAction - processRequest - " +
							"user session has not yet been cleaned up. See if the session is still there.\n" +
							" - systemName is: " + systemName + 
							" - sessionProfileId is: " + sessionProfileId + 
							" - sessionId is: "+ sessionId);

					
					
					final S3270SessionInfo sessionInfo = session.getSessionInfo();
					if (sessionInfo != null) {

						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
								"Inside CleanupUserSessionAction - processRequest - " +
								"sessionInfo has not yet been cleaned up. Schedule the processes to clean up the session.\n" +
								" - systemName is: " + systemName + 
								" - sessionProfileId is: " + sessionProfileId + 
								" - sessionId is: "+ sessionId);
						
						// When the task fires 60 seconds later, it fetches the wrapper again from
						// the connector by rceSessionGroupId, so a wrapper removed in the meantime
						// leads only to a log entry.
						sessionCleaner = new Runnable() {
							public void run() {
								final IS3270WrapperConnector wrapperConnector = (IS3270WrapperConnector) callbackDriver;
								ClientWrapper currentClientWrapper = wrapperConnector.getClientWrapper(rceSessionGroupId);
								if (currentClientWrapper != null) {

									// If the flag on the current wrapper was reset after
									// scheduling, the task only logs and leaves the session
									// running.
									boolean cleanupNeeded = currentClientWrapper.isCleanupNeeded();						
									
									if (cleanupNeeded) {
										S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
												"Inside CleanupUserSessionAction - processRequest - " +
												"sessionInfo has not yet been cleaned up. Invoking the processes to clean up the session.\n" +
												" - systemName is: " + systemName + 
												" - sessionProfileId is: " + sessionProfileId + 
												" - sessionId is: "+ sessionId);
										
										// Cleared on the wrapper captured at scheduling time
										// before teardown. The executor is shut down here so its
										// thread ends once this task returns.
										ScheduledExecutorService currentSchedulerService = clientWrapper.getSessionCleanerSchedulerService();
										clientWrapper.setSessionCleanerSchedulerService(null);
										if (currentSchedulerService != null) {
											currentSchedulerService.shutdown();
										}
										
										// The host connection is closed first and the session is
										// ended after it, the same order DisconnectFromHostAction
										// uses.
										currentClientWrapper.disconnectFromHost();
										currentClientWrapper.endSession();

									} else {
										S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
												"Inside CleanupUserSessionAction - processRequest - " +
												"sessionInfo has not yet been cleaned up. But, there is no neeed to invoke the processes to clean up the session.\n" +
												" - systemName is: " + systemName + 
												" - sessionProfileId is: " + sessionProfileId + 
												" - sessionId is: "+ sessionId);
									}
								} else {
									S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
											"Inside CleanupUserSessionAction - processRequest - " +
											"sessionInfo has not yet been cleaned up. But, the wrapper instance is no longer available.\n" +
											" - systemName is: " + systemName + 
											" - sessionProfileId is: " + sessionProfileId + 
											" - sessionId is: "+ sessionId);

								}

								
							}
						};
						
						// With the default ScheduledThreadPoolExecutor policy, shutdown() refuses
						// new tasks but still runs an already delayed task when it falls due.
						// shutdownNow() also drops that delayed task, so an earlier cleanup cannot fire.
						sessionCleanerSchedulerService = clientWrapper.getSessionCleanerSchedulerService();
						// make sure to close any pre-existing scheduler.
						if (sessionCleanerSchedulerService != null) {
							sessionCleanerSchedulerService.shutdownNow();
						}
						
						// Creates a fresh one-thread scheduler for each request. Storing it on the
						// wrapper lets the next request, or the task itself, find it and shut it
						// down.
						sessionCleanerSchedulerService = Executors.newScheduledThreadPool(1);
						clientWrapper.setSessionCleanerSchedulerService(sessionCleanerSchedulerService);						
						// Set to true here; the task reads this flag when it fires and skips
						// teardown if the flag has been cleared by then.
						clientWrapper.setCleanupNeeded(true);

						
						// wait for some time before cleaning up the resources for the session.
						scheduledFutureExtraction = sessionCleanerSchedulerService.schedule(sessionCleaner, 
							    SESSION_CLEANUP_INITIAL_DELAY,
							    TimeUnit.MILLISECONDS);
						
						
						
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
								"Inside CleanupUserSessionAction - processRequest - " +
								"Done scheduling the processes to clean up the session.\n" +
								" - systemName is: " + systemName + 
								" - sessionProfileId is: " + sessionProfileId + 
								" - sessionId is: "+ sessionId);

					} else {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
								"Inside CleanupUserSessionAction - processRequest - " +
								"sessionInfo is null. session has already been cleaned up.\n" +
								" - systemName is: " + systemName + 
								" - sessionProfileId is: " + sessionProfileId + 
								" - sessionId is: "+ sessionId);
					}
				} else {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, token,
							"Inside CleanupUserSessionAction - processRequest - " +
							"session is null. session has already been cleaned up.\n" +
							" - systemName is: " + systemName + 
							" - sessionProfileId is: " + sessionProfileId + 
							" - sessionId is: "+ sessionId);
				}

				// The lock is held while the task is scheduled, but the task runs later on the
				// scheduler thread without taking the lock.
				clientWrapper.unlock();
			}
		}
		
		return jsonString;
	}
	
	/**
	 * Both interface entry points end up in processRequest.
	 */
	public Object invokeAction(ModelActionParms actionParms,
			Object callbackDriver) {
		return this.processRequest(actionParms, callbackDriver);
	}
	
}
