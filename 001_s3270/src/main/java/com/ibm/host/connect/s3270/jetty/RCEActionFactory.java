/*
 * Turns an action name and its string parameters into a deferred action whose execute() returns a
 * JSON string; getAction only picks the behaviour, and the work runs when the caller calls
 * execute(). Most host actions convert the flat map to one-element arrays, wrap it in
 * ModelActionParms and invoke the matching client action against the one shared
 * S3270WrapperConnector. Profile actions go to ProfileManager, and session teardown goes through
 * the session controller. Test pages are read and written through the server config's profile
 * handler.
 */
package com.ibm.host.connect.s3270.jetty;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.actions.ConnectToHostAction;
import com.ibm.host.connect.s3270.client.actions.DisconnectFromHostAction;
import com.ibm.host.connect.s3270.client.actions.GetStatusAction;
import com.ibm.host.connect.s3270.client.actions.SendKeyAction;
import com.ibm.host.connect.s3270.client.actions.SendScreenBufferAction;
import com.ibm.host.connect.s3270.client.actions.SendStringAction;
import com.ibm.host.connect.s3270.client.actions.UpdateUserSessionAction;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.workers.AvailableEmulatorSessionsController;
import com.ibm.host.connect.s3270.wrapper.model.ScreenFieldSegment;
import com.ibm.host.connect.s3270.wrapper.model.ScreenRow;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.wrapper.workers.ScreenUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RCEActionFactory {

	private static RCEActionFactory instance = null;
	private S3270WrapperConnector connector;
	private AvailableEmulatorSessionsController sessionController;
	private IServerConfig serverConfig;

	/**
	 * Builds the one connector for all sessions, which also starts its sweep timer.
	 * getServerConfig may wait up to about ten seconds for the config to be published, so the
	 * first getInstance call can block that long.
	 */
	private RCEActionFactory() {
		S3270WrapperConnector clientWrapperConnector = new S3270WrapperConnector();
		sessionController = AvailableEmulatorSessionsController.getInstance();
		serverConfig = RCEJettyServer.getInstance().getServerConfig();
		// The logger must be set before any wrapper exists, because the connector gives it to each
		// ClientWrapper only when that wrapper is created.
		clientWrapperConnector.setTerminalLogger(serverConfig.getLogger());
		connector = clientWrapperConnector;
	}

	public static synchronized RCEActionFactory getInstance() {
		if (instance == null) {
			instance = new RCEActionFactory();
		}
		return instance;
	}

	public S3270WrapperConnector getWrappers() {
		return connector;
	}

	/**
	 * Every name yields an action, and an unknown name yields one that reports an error as JSON. A
	 * null name throws NullPointerException at the String switch.
	 */
	public IRCEAction getAction(final String action, final Map<String, String> params) {
			IRCEAction requestedAction = new IRCEAction() {
				@Override
				public String execute() {
					return "{\"error\": \"Unknown action\"}";
				}
			};

			switch (action) {
				case "ConnectToHost":
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							// Only the exact string "true" turns tracing on. The trace path is put
							// into the caller's own map before the conversion, so that map must be
							// mutable and the caller sees the added traceFile key.
							if ("true".equals(params.get("enableS3270Trace"))) {
								params.put("traceFile", serverConfig.getTraceFile(params));
							}
							Map<String, String[]> updatedParams = getParams(params);
							ModelActionParms modelParams = new ModelActionParms(updatedParams, "");
							ConnectToHostAction connectToHostAction = new ConnectToHostAction();
							return (String) connectToHostAction.invokeAction(modelParams, RCEActionFactory.instance.connector);
						}
					};
					break;
				case "DisconnectFromHost":
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							Map<String, String[]> updatedParams = getParams(params);
							ModelActionParms modelParams = new ModelActionParms(updatedParams, "");
							DisconnectFromHostAction disconnectToHostAction = new DisconnectFromHostAction();
							return (String) disconnectToHostAction.invokeAction(modelParams, RCEActionFactory.instance.connector);
						}
					};
					break;
				case "GetStatus":
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							Map<String, String[]> updatedParams = getParams(params);
							ModelActionParms modelParams = new ModelActionParms(updatedParams, "");
							GetStatusAction getStatusAction = new GetStatusAction();
							String result = (String) getStatusAction.invokeAction(modelParams, RCEActionFactory.instance.connector);
							// With genTestPage set to "true", the submitted testPageContent is
							// saved as Testpage_ plus the current time in yy_MM_dd_HH.mm.ss.SSS
							// form plus .txt. Any failure, including a missing testPageContent, is
							// printed and swallowed, so the status result is still returned.
							if ("true".equals(params.get("genTestPage"))) {
								SimpleDateFormat formatter = new SimpleDateFormat("yy_MM_dd_HH.mm.ss.SSS");
								String formattedDate = formatter.format(new Date());
								String testPageName = "Testpage_" + formattedDate + ".txt";
								try {
									serverConfig.getProfileHandler().writeTestPage(testPageName, updatedParams.get("testPageContent")[0]);
									System.out.println(updatedParams.get("testPageContent")[0]);
								} catch (Exception exc) {
									System.out.println(exc);
								}
							}
							return result;
						}
					};
					break;
				case "SendKey":
					requestedAction = new IRCEAction() {
						@Override
						public String execute()  {
							Map<String, String[]> updatedParams = getParams(params);
							ModelActionParms modelParams = new ModelActionParms(updatedParams, "");
							SendKeyAction sendKeyAction = new SendKeyAction();
							return (String) sendKeyAction.invokeAction(modelParams, RCEActionFactory.instance.connector);
						}
					};
					break;
				case "SendString":
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							Map<String, String[]> updatedParams = getParams(params);
							ModelActionParms modelParams = new ModelActionParms(updatedParams, "");
							SendStringAction sendStringAction = new SendStringAction();
							return (String) sendStringAction.invokeAction(modelParams, RCEActionFactory.instance.connector);
						}
					};
					break;
				case "SendScreenBuffer":
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							Map<String, String[]> updatedParams = getParams(params);
							ModelActionParms modelParams = new ModelActionParms(updatedParams, "");
							SendScreenBufferAction sendScreenBufferAction = new SendScreenBufferAction();
							return (String) sendScreenBufferAction.invokeAction(modelParams, RCEActionFactory.instance.connector);
						}
					};
					break;
				case "UpdateUserSession":
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							// Same trace handling as ConnectToHost, so an update can also switch
							// tracing on.
							if ("true".equals(params.get("enableS3270Trace"))) {
								params.put("traceFile", serverConfig.getTraceFile(params));
							}
							Map<String, String[]> updatedParams = getParams(params);
							ModelActionParms modelParams = new ModelActionParms(updatedParams, "");
							UpdateUserSessionAction updateUserSessionAction = new UpdateUserSessionAction();
							return (String) updateUserSessionAction.invokeAction(modelParams, RCEActionFactory.instance.connector);
						}
					};
					break;
				case "EndProfileSession": 
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							String profileId = params.get("profileId");
							// With no internal key for the profile id, nothing is ended and the
							// reply is still an empty JSON object.
							String internalKey = sessionController.getAvailableSessions().getSessionInternalKey(profileId);
							if (internalKey != null) {
								// end session
								ClientWrapper wrapper = connector.getClientWrapper(internalKey);
								sessionController.getAvailableSessions().removeUserSession(internalKey);
								wrapper.endSession();
							}
							return "{}";
						}
					};
					break;
				case "launchURL":
				case "launchFromWeb":
				case "getCertAlias":
				case "deleteProfile":
				case "getProfiles":
				case "createOrUpdateProfile":
					// All six names share one action; the name is passed on so ProfileManager
					// picks the behaviour.
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							ProfileManager profileManager = ProfileManager.getInstance();
							return profileManager.handleProfileAction(action, params);
						}
					};
					break;
				case "loadTestPage":
					requestedAction = new IRCEAction() {
						@Override
						public String execute() {
							String testPageName = params.get("testPage");
							// A name holding a path separator, or equal to "." or "..", gets an
							// error before anything is read; a null name is passed on unchanged.
							if (testPageName != null && !isPlainFileName(testPageName)) {
								return "{\"error\": \"Invalid test page\"}";
							}
							String testPageContent = serverConfig.getProfileHandler().readTestPage(testPageName);
							// The first line is a header of four space-separated numbers and the
							// remaining lines are screen text. A header "24 80 5 10" gives rows
							// 24, cols 80, cursorRow 5, cursorCol 10. Fewer than four fields
							// throws ArrayIndexOutOfBoundsException, and a non-number, including
							// the empty token from a double space, throws NumberFormatException.
							String[] screenDataWithRowInfo = testPageContent.split("\n");
							String[] screenData = Arrays.copyOfRange(screenDataWithRowInfo, 1, screenDataWithRowInfo.length);
							String rowData = screenDataWithRowInfo[0];
							String[] rowDataSplit = rowData.split(" ");
							TestPageData testPageResponse = new TestPageData();
							testPageResponse.rows = Integer.parseInt(rowDataSplit[0]);
							testPageResponse.cols = Integer.parseInt(rowDataSplit[1]);
							testPageResponse.cursorRow = Integer.parseInt(rowDataSplit[2]);
							testPageResponse.cursorCol = Integer.parseInt(rowDataSplit[3]);
							ArrayList<ScreenRow> screenRows = new ArrayList<ScreenRow>();
							HashMap<String, ArrayList<String>> fieldsMap = new HashMap<String, ArrayList<String>>();
							HashMap<String, ScreenFieldSegment> fieldSegmentsMap = new HashMap<String, ScreenFieldSegment>();
							
							Gson gson = new Gson();
							
							// Fills all three collections, but only the rows go into the reply.
							ScreenUtility.buildFormattedTerminalScreen(screenData, screenRows, fieldsMap, fieldSegmentsMap);
							
							testPageResponse.screenRows = screenRows;
							return gson.toJson(testPageResponse);
						}
					};
					break;
				default:
					break;
			}
		return requestedAction;
	}

	/**
	 * For example "page1.txt" passes, while "dir/page1.txt", "..\\x" and "" fail; the File.getName
	 * check must leave the name unchanged.
	 */
	private static boolean isPlainFileName(String name) {
		return !name.isEmpty() && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.equals(new File(name).getName());
	}

	/**
	 * Wraps each value in a one-element array, so host=h1 becomes host=[h1]; a null value becomes
	 * an array holding null.
	 */
	private Map<String, String[]> getParams(Map<String, String> params) {
		Map<String, String[]> result = new HashMap<String, String[]>();
		Set<String> keys = params.keySet();
		keys.forEach(key -> {
			result.put(key, new String[] { params.get(key) });
		});
		return result;
	}

	/**
	 * Gson writes these fields by name, so the reply has the keys screenRows, rows, cols,
	 * cursorRow and cursorCol.
	 */
	private class TestPageData {
		private ArrayList<ScreenRow> screenRows;
		private int rows;
		private int cols;
		private int cursorRow;
		private int cursorCol;
	}
}
