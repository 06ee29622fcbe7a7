package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.model.ClientPostData;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponseStatus;
import com.ibm.host.connect.s3270.wrapper.model.ConnectionInfo;
import com.ibm.host.connect.s3270.wrapper.model.FieldAttribute;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.model.ScreenFieldSegment;
import com.ibm.host.connect.s3270.wrapper.model.ScreenRow;
import com.ibm.host.connect.s3270.wrapper.model.SessionStatus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class ClientWrapper implements Serializable {
	private static final long serialVersionUID = 1L;

	protected static final String FIELD_SEGMENT_PREFIX = "segment-";
	protected static final String MODIFIED_FIELD_SEGMENT_PREFIX = "modified-segment-";

	// The interval at which the screen is monitored (in milliseconds)
	protected static final long SCREEN_REFRESH_INTERVAL = 300L;

	// The initial delay before monitoring the screen (in milliseconds)
	protected static final long SCREEN_REFRESH_INITIAL_DELAY = 0L;

	protected static final int UNICODE_CHUNK_SIZE = 240;
	protected static final int CHUNK_SIZE = 40;

	// Logging parms for this session
	protected ITerminalActivityLogger logger;
	protected Object specialData;

	protected String[] cachedRawScreenBuffer;
	protected String cachedRawCommandResponseStatusData;
	protected boolean updatedScreenBufferCache;

	protected ArrayList<ScreenRow> cachedScreenRows;
	protected CommandResponseStatus cachedCommandResponseStatus;
	protected HashMap<String, ArrayList<String>> cachedFieldsMap;
	protected HashMap<String, ScreenFieldSegment> cachedFieldSegmentsMap;
	protected String cachedInternalErrorMessage;
	protected boolean cachedLockedKeyboard;
	protected boolean cachedInternalError;
	protected boolean processEnded;
	protected boolean cachedOkReceived;
	protected boolean cachedTimeout;
	protected boolean cachedErrorReceived;

	// Indicates whether a status response is waiting to be picked up
	protected boolean statusResponseAwaitingPickup = false;

	// Screen update state flags
	protected boolean updatedScreen = false;
	protected boolean contentsMerged = false;
	protected boolean updatedScreenPickUpPending = false;
	protected boolean screenUpdatePending = false;

	protected int firstModifiedRow = 0;
	protected int firstModifiedColumn = 0;

	// s3270 client
	protected S3270Client client = null;

	protected String rceSessionGroupId;

	// Buffer for maintaining synchronization between host session status
	// and client state
	protected SessionScreenBuffer sessionScreenBuffer;

	// Timestamp for the last time a call to checkStatus was made
	private long[] lastStatusCallTimestamp = { new Date().getTime() };

	// Flag for whether a call to connectToHost has been made
	private boolean connectCalled = false;

	// Temporary key file created from key content for the current process
	private transient File keyTempFile;

	// Time before assuming a session is stale/dead (60 seconds in ms)
	private static final long sixtySecondsInMilliseconds = 60 * 1L * 1000L;

	public ClientWrapper(String sessionInternalKey) {
		// A new ClientWrapper instance signifies the creation of a new session

		// this will set the command status cached values to false (ready for new
		// session)
		resetCommandStatus();

		specialData = null;
		screenUpdatePending = false;
		statusResponseAwaitingPickup = false;

		// Initialize the session screen buffer
		sessionScreenBuffer = new SessionScreenBuffer();

		cachedRawScreenBuffer = null;
		cachedRawCommandResponseStatusData = null;
		updatedScreenBufferCache = false;

		cachedScreenRows = null;
		cachedCommandResponseStatus = null;
		cachedFieldsMap = null;
		cachedFieldSegmentsMap = null;

		cachedOkReceived = false;
		cachedTimeout = false;
		cachedErrorReceived = false;

		updatedScreen = false;
		contentsMerged = false;

		// Set the session identifier for this client
		rceSessionGroupId = sessionInternalKey;

	}

	/***** CLIENT WRAPPER LIFECYCLE METHODS *****/
	/*
	 * Methods to start and end client wrapper sessions: - isActiveSession -
	 * prepareSession - endSession - resetCommandStatus
	 */

	// Returns true if the process is active, false otherwise
	public boolean isActiveSession() {
		return client.isActive();
	}

	/**
	 * Prepares the session to be used with the provided session id
	 */
	public void prepareSession() {

		// Ensure that the process has not been ended as we are getting ready to start
		// it
		processEnded = false;
		screenUpdatePending = false;

		// Create the client instance

		// Get the location of the executable
		String executable = S3270ClientUtility.getS3270HeadlessExecutableLocation();

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY,
				specialData, "----- Starting the s3270 session ----- rceSessionGroupId is: " + rceSessionGroupId
						+ "\n Location of executable is: " + executable);

		if (executable != null) {
			client = new S3270Client(executable, logger, specialData, rceSessionGroupId);
		} else {
			client = null;
		}

	}

	/**
	 * End the current session. This includes terminating the underlying
	 * process if it is still running.
	 */
	public void endSession() {
		// Terminate the process
		if (client != null) {
			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
					ITerminalActivityLogger.ACTIVITY, specialData,
					"-----Ending the s3270 session----- rceSessionGroupId is: " + rceSessionGroupId);
			client.endProcess();
			client = null;
		}
		// Remove the temporary key file used by the ended process
		if (keyTempFile != null) {
			keyTempFile.delete();
			keyTempFile = null;
		}
		processEnded = true;
		screenUpdatePending = false;

		// Reset all cached variables
		cachedScreenRows = null;
		cachedFieldsMap = null;
		cachedFieldSegmentsMap = null;
		cachedRawScreenBuffer = null;
		cachedRawCommandResponseStatusData = null;
		updatedScreenBufferCache = false;

		cachedCommandResponseStatus = null;

		cachedOkReceived = false;
		cachedTimeout = false;
		cachedErrorReceived = false;

		updatedScreen = false;
		contentsMerged = false;
		updatedScreenPickUpPending = false;
		statusResponseAwaitingPickup = false;
	}

	// Reset the values of the cached variables, indicating that a response is
	// pending
	protected void resetCommandStatus() {
		cachedOkReceived = false;
		cachedErrorReceived = false;
		cachedTimeout = false;

	}

	public ConnectionInfo queryConnectionAndSecurityInfo() {
		ConnectionInfo response = null;
		boolean errorReceived = false;
		// Set the returned values to some default values
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
		String connectionState = null;
		String keyboardState = null;

		ArrayList<String> connectionStatusMessages = new ArrayList<String>();

		String s3270Command;
		processEnded = client == null || !client.isActive();
		resetCommandStatus();

		if (client != null && client.isActive()) {
			// Build the command string.

			try {
				// Retrieve the connection state
				connectionState = queryConnectionState();

				List<String> commands = new ArrayList<String>();
				List<List<String>> responses = new ArrayList<List<String>>();

				List<String> lastResponses;

				String errorResponses = "";

				// Only query the security information if a connection state was returned
				if (connectionState != null && !connectionState.isEmpty()) {
					// Add it to the list of connection status messages
					connectionStatusMessages.add(connectionState);

					s3270Command = "Query(TlsSessionInfo)";

					// Add the command to the list of commands to be executed
					commands.add(s3270Command);

					// Send the command and wait for the responses to be returned
					errorReceived = !client.sendAndWait(commands, responses);

					// Determine if any errors have occurred
					lastResponses = errorReceived ? new ArrayList<String>() : responses.get(responses.size() - 1);

					errorResponses = getErrorResponses(responses);

					// Parse response if there are no errors
					if (!errorReceived && !lastResponses.isEmpty()) {
						// Remove the last entry (which is the actual return value from the s3270 client)
						lastResponses.remove(lastResponses.size() - 1);

						// Extract strings which begin with 'data: ' and the command response status
						// line
						Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(lastResponses);

						// If an array of values is returned, parse it.
						if (formattedResponse != null && formattedResponse.length > 0) {
							// Retrieve the array of strings
							String[] rows = (String[]) formattedResponse[0];

							// Parse each line of data, looking for connection status messages
							if (rows != null) {
								for (int currentRowIndex = 0; currentRowIndex < rows.length; currentRowIndex++) {
									// Remove 'data: ' from the beginning of the line and retrieve data
									String currentLine = rows[currentRowIndex];
									if (currentLine != null && currentLine.startsWith("data: ")) {
										currentLine = currentLine.substring("data: ".length());
										connectionStatusMessages.add(currentLine);
									}
								}

							}

							// Command response status is in the second item (if present)
							if (formattedResponse.length > 1) {
								String commandResponseStatusData = (String) formattedResponse[1];

								commandResponseStatus = ScreenUtility.extractCommandResponseStatus(commandResponseStatusData);

								keyboardState = commandResponseStatus.getKeyboardState();

							}

						}

					} else {
						// Results returned from s3270 client indicate an error was returned by the
						// executed command
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
								ITerminalActivityLogger.ACTIVITY, specialData,
								"Error received from command response - rceSessionGroupId is: " + rceSessionGroupId);
						if (!errorResponses.isEmpty()) {
							S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
									ITerminalActivityLogger.ACTIVITY, specialData, errorResponses);
						}
					}
				}

			} catch (Exception exception) {
				S3270ClientUtility.logException(logger, specialData, exception);
			}

		} else {
			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
					ITerminalActivityLogger.ACTIVITY, specialData,
					"Unable to query connection state and security information. The connection to the s3270 client is no longer active - rceSessionGroupId is: "
							+ rceSessionGroupId);
		}

		if (connectionState == null) {
			connectionState = "";
		}
		if (keyboardState == null) {
			keyboardState = "";
		}
		response = new ConnectionInfo(connectionState, keyboardState, connectionStatusMessages);
		return response;
	}

	public String queryConnectionState() {
		String connectionState = null;
		boolean errorReceived = false;

		if (client != null && client.isActive()) {
			// Build the command string.

			try {
				String s3270Command = "Query(ConnectionState)";

				List<String> commands = new ArrayList<String>();
				List<List<String>> responses = new ArrayList<List<String>>();

				List<String> lastResponses;

				String errorResponses = "";

				// Add the command to the list of commands to be executed
				commands.add(s3270Command);

				// Send the command and wait for the responses to be returned
				errorReceived = !client.sendAndWait(commands, responses);

				// Determine if any errors have occurred
				lastResponses = errorReceived ? new ArrayList<String>() : responses.get(responses.size() - 1);

				errorResponses = getErrorResponses(responses);

				// Parse response if there are no errors
				if (!errorReceived && !lastResponses.isEmpty()) {
					// Remove the last entry (which is the actual return value from the s3270 client)
					lastResponses.remove(lastResponses.size() - 1);

					// Extract strings which begin with 'data: ' and the command response status
					// line
					Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(lastResponses);

					// If an array of values is returned, parse it.
					if (formattedResponse != null && formattedResponse.length > 0) {
						// Retrieve the array of strings
						String[] rows = (String[]) formattedResponse[0];

						// The first data line holds the connection state
						if (rows != null) {
							for (int currentRowIndex = 0; currentRowIndex < rows.length; currentRowIndex++) {
								// Remove 'data: ' from the beginning of the line and retrieve data
								String currentLine = rows[currentRowIndex];
								if (currentLine != null && currentLine.startsWith("data: ")) {
									currentLine = currentLine.substring("data: ".length());
									if (connectionState == null) {
										connectionState = currentLine;
									}
								}
							}

						}

					}

				} else {
					// Results returned from s3270 client indicate an error was returned by the
					// executed command
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
							ITerminalActivityLogger.ACTIVITY, specialData,
							"Unable to query connection state. Error received from command response - rceSessionGroupId is: "
									+ rceSessionGroupId);
					if (!errorResponses.isEmpty()) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
								ITerminalActivityLogger.ACTIVITY, specialData, errorResponses);
					}

				}

			} catch (Exception exception) {
				S3270ClientUtility.logException(logger, specialData, exception);
			}

		} else {
			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
					ITerminalActivityLogger.ACTIVITY, specialData,
					"Unable to query connection state. The connection to the s3270 client is no longer active - rceSessionGroupId is: "
							+ rceSessionGroupId);
		}
		return connectionState;
	}

	// Retrieves the screen buffer using the s3270 ReadBuffer() action, then parses
	// it
	protected void extractUpdatedScreenBuffer() {
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;

		String s3270Command;
		processEnded = false;
		resetCommandStatus();

		if (client != null && client.isActive()) {
			// Build the command string.

			s3270Command = "ReadBuffer(unicode)";

			List<String> commands = new ArrayList<String>();
			List<List<String>> responses = new ArrayList<List<String>>();

			List<String> lastResponses;

			// Add the command to the list of commands to be executed
			commands.add(s3270Command);

			// Send the command and wait for the responses to be returned
			okReceived = client.sendAndWait(commands, responses);
			errorReceived = !okReceived;

			// Cache command processing indicators
			cachedOkReceived = okReceived;
			cachedErrorReceived = errorReceived;
			cachedTimeout = timeout;

			// Determine if an error has occurred
			lastResponses = okReceived ? responses.get(responses.size() - 1) : new ArrayList<String>();

			// Parse response if there are no errors
			if (okReceived && !lastResponses.isEmpty()) {
				// Remove the last entry (which is the actual return value from the s3270 client)
				lastResponses.remove(lastResponses.size() - 1);

				// Extract strings which begin with 'data: ' and the command response status
				// line
				Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(lastResponses);

				// Retrieve the array of strings - one per row on the 3270 screen
				String[] screenBuffer = (String[]) formattedResponse[0];

				// Command response status is in the second item
				String commandResponseStatusData = (String) formattedResponse[1];

				// Parse command response status
				CommandResponseStatus commandResponseStatus = ScreenUtility
						.extractCommandResponseStatus(commandResponseStatusData);

				// Cache the screen buffer if it has changed
				cacheScreenBuffer(screenBuffer, commandResponseStatus);

			}

		} else {
			processEnded = true;
		}

	}

	protected void cacheScreenBuffer(String[] screenBuffer, CommandResponseStatus commandResponseStatus) {
		boolean screenRebuildNeeded = false;

		// If any one of the parameters for making the decision of whether to
		// update the cache is not set, then rebuild the cache.
		if (cachedCommandResponseStatus == null || cachedScreenRows == null || cachedRawScreenBuffer == null
				|| screenBuffer.length != cachedRawScreenBuffer.length) {

			screenRebuildNeeded = true;
		} else {
			// Compare the cursor position, emulator mode and screen buffer
			// to determine whether the screen cache should be updated
			String screenEmulatorMode = commandResponseStatus.getEmulatorMode();

			String cachedScreenEmulatorMode = cachedCommandResponseStatus.getEmulatorMode();

			int cachedRow = cachedCommandResponseStatus.getCursorRow();
			int cachedColumn = cachedCommandResponseStatus.getCursorColumn();
			int currentRow = commandResponseStatus.getCursorRow();
			int currentColumn = commandResponseStatus.getCursorColumn();

			// If the cursor position or emulator mode have changed, rebuild
			// the screen cache
			if (cachedRow != currentRow || cachedColumn != currentColumn) {
				screenRebuildNeeded = true;
			} else if (!screenEmulatorMode.equals(cachedScreenEmulatorMode)) {
				screenRebuildNeeded = true;
			} else {
				// Compare each row for differences to determine if the screen cache should be
				// updated
				for (int rowIndex = 0; rowIndex < screenBuffer.length && !screenRebuildNeeded; rowIndex++) {
					String screenBufferRow = screenBuffer[rowIndex];
					String cachedScreenBufferRow = cachedRawScreenBuffer[rowIndex];
					if (!screenBufferRow.equals(cachedScreenBufferRow)) {
						screenRebuildNeeded = true;
					}

				}
			}
		}

		if (screenRebuildNeeded) {

			S3270ClientUtility.logMessage(logger, 2,
					1, specialData,
					"Within cacheScreenBuffer() - updating the screen cache - rceSessionGroupId is: "
							+ rceSessionGroupId);

			// Indicate the screen has been updated
			updatedScreen = true;

			// Store the new raw screen buffer
			cachedRawScreenBuffer = screenBuffer;

			// Indicate the raw screen buffer has been cached
			updatedScreenBufferCache = true;

			// Update the cached command response status
			cachedCommandResponseStatus = commandResponseStatus;
			cachedLockedKeyboard = cachedCommandResponseStatus.isKeyboardLocked();

			// Retrieve the screen format and cursor position
			boolean isFormattedScreen = cachedCommandResponseStatus.isFormattedScreen();
			int oiaCursorRow = cachedCommandResponseStatus.getCursorRow();
			int oiaCursorColumn = cachedCommandResponseStatus.getCursorColumn();

			// Rebuild the screen cache from the raw screen buffer
			if (cachedRawScreenBuffer != null && screenRebuildNeeded) {

				// Create the screen cache variables.
				cachedScreenRows = new ArrayList<ScreenRow>();
				cachedFieldsMap = new HashMap<String, ArrayList<String>>();
				cachedFieldSegmentsMap = new HashMap<String, ScreenFieldSegment>();

				if (isFormattedScreen) {
					ScreenUtility.buildFormattedTerminalScreen(cachedRawScreenBuffer, cachedScreenRows, cachedFieldsMap,
							cachedFieldSegmentsMap);
				} else {
					ScreenUtility.buildUnformattedTerminalScreen(cachedRawScreenBuffer, cachedScreenRows,
							cachedFieldsMap, cachedFieldSegmentsMap, oiaCursorRow, oiaCursorColumn);

				}

			}
		} else {
			// If the screen buffer does not need to be rebuilt, update the command response
			// status values
			cachedCommandResponseStatus = commandResponseStatus;
		}

		// Update the command response status
		cachedCommandResponseStatus = commandResponseStatus;

	}

	/***** CLIENT WRAPPER ACTIVITY METHODS *****/
	/*
	 * Methods required to perform client activities: - checkStatus -
	 * sendFormattedScreenBuffer - sendKey - sendString - connectToHost -
	 * disconnectFromHost
	 */

	public CommandResponse checkStatusBuffered(String screenBufferMode) {
	    CommandResponse response = checkStatus();
	    SessionStatus sessionStatus = response.getSessionStatus();
	    if (sessionStatus != null) {
	        // Add the current screen to the buffer
	        sessionScreenBuffer.addScreen(sessionStatus);
			if (screenBufferMode != null && screenBufferMode.equals("ready")) {
	        	sessionStatus = sessionScreenBuffer.readScreen();
	        	response.setSessionStatus(sessionStatus);
	    	}
	    	else {
	        	response.setSessionStatus(null);
	    	}
	    }
	    else if (screenBufferMode != null && screenBufferMode.equals("ready") 
	    	&& !sessionScreenBuffer.isEmpty()) {
	        sessionStatus = sessionScreenBuffer.readScreen();
	        response.setSessionStatus(sessionStatus);
	    }
	    return response;
	}       

	// Decodes a string of "\\uXXXX" escaped characters taken from the first
	// space-separated token of the joined content
	private String getStringContent(List<String> content) {
		String oneString = String.join("", content);
		String str = oneString.split(" ")[0];
		str = str.replace("\\", "");
		String[] arr = str.split("u");
		String text = "";
		for (int i = 1; i < arr.length; i++) {
			int hexVal = Integer.parseInt(arr[i], 16);
			text = text + (char) hexVal;
		}
		return text;
	}

	// Returns a string containing the latest screen image of the connected host
	// system as well as an indication of whether any updates have been made prior
	// to the last pickup time.
	public CommandResponse checkStatus() {

	    // Update the timestamp
	    setStatusTimestamp();

	    // Check if the screen buffer is full
	    boolean sessionScreenBufferFull = sessionScreenBuffer.isFull();

	    // Initialize the status response values
	    SessionStatus sessionStatus = null;
	    CommandResponseStatus commandResponseStatus = null;
	    String connectionState = null;
	    String keyboardState = null;
	    String connectionMode = null;

	    // Determine connection mode
	    if (!processEnded) {
	        connectionMode = queryConnectionState();
	    }

	    // Do not return contents if an error has occurred
	    if (!processEnded && !cachedErrorReceived && !cachedInternalError) {
	        // Cache the screen buffer if it has not been previously cached
	        // If session screen buffer is full, do not retrieve screen
	        if (!updatedScreen) {
	            if (!sessionScreenBufferFull) {
	                extractUpdatedScreenBuffer();
	            } else {
	                S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
	                        ITerminalActivityLogger.ACTIVITY, specialData,
	                        "Inside GetStatusAction - rceSessionGroupId is: " + rceSessionGroupId 
	                            + " - the screen was not requested from the host because the buffer was full.");
	            }
	        }
	        // Get values if the cache is available
	        if (cachedCommandResponseStatus != null) {
	            // Create a copy of the latest cached commandResponseStatus
	            commandResponseStatus = new CommandResponseStatus(cachedCommandResponseStatus); 

	            // Get values from the cached command response status
	            connectionState = commandResponseStatus.getConnectionState();
	            keyboardState = commandResponseStatus.getKeyboardState();
	        }

	        // Prepare the screen data
	        if (updatedScreen) {
	            ArrayList<ScreenRow> screenRows;
	            if (cachedScreenRows != null) {
	                // Build new screen rows list based on cached screen rows
	                screenRows = new ArrayList<ScreenRow>(cachedScreenRows.size());

	                // Copy each row in cached screen rows to the screen rows variable
	                for (ScreenRow currentRow : cachedScreenRows) {
	                    screenRows.add(new ScreenRow(currentRow));
	                }
	            } else {
	                // Do not send screen data if the screen has been updated, but the cache is empty
	                S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
	                        ITerminalActivityLogger.ACTIVITY, specialData,
	                        "Inside ClientWrapper - getStatus - cachedScreenRows is null even though updatedScreen is true - rceSessionGroupId is: "
	                            + rceSessionGroupId);
	                screenRows = null;
	            }

	            // Set the screen data in the return response
	            sessionStatus = new SessionStatus(processEnded, updatedScreen, contentsMerged, firstModifiedRow,
	                    firstModifiedColumn, screenRows, connectionMode);

	        }
	    }

	    updatedScreen = false;
	    contentsMerged = false;
	    updatedScreenPickUpPending = false;
	    statusResponseAwaitingPickup = false;
	    String s3270Command = "getStatus";
	    CommandResponse response = new CommandResponse(s3270Command, processEnded, cachedOkReceived,
	            cachedErrorReceived, cachedLockedKeyboard, cachedInternalError, cachedInternalErrorMessage,
	            connectionState, keyboardState, commandResponseStatus, cachedTimeout);
	    // The error has been reported, so the next status reads the screen again
	    cachedErrorReceived = false;

	    // Set the session status
	    response.setSessionStatus(sessionStatus);

	    // Indicate that processing is not required
	    response.setProcessingIgnored(true);

	    // Set the connection mode
	    response.setConnectionMode(connectionMode);

	    if (cachedRawScreenBuffer != null) {
	        int rows = cachedCommandResponseStatus.getScreenRows();
	        int cols = cachedCommandResponseStatus.getScreenColumns();
	        int cursorRow = cachedCommandResponseStatus.getCursorRow();
	        int cursorCol = cachedCommandResponseStatus.getCursorColumn();
	        String screenData = String.join("\n", cachedRawScreenBuffer);

	        StringBuilder builder = new StringBuilder();
	        builder.append(rows);
	        builder.append(" ");
	        builder.append(cols);
	        builder.append(" ");
	        builder.append(cursorRow);
	        builder.append(" ");
	        builder.append(cursorCol);
	        builder.append("\n");
	        builder.append(screenData);
	        response.lastScreen = builder.toString();
	    }

	    return response;
	}

	/**
	 * Processes the set of updates received from a terminal/browser by submitting
	 * field updates to the host. This is done using a set of Move Cursor and String
	 * actions. For removing input field data, an Erase EOF() action is used.
	 */
	public CommandResponse sendFormattedScreenBuffer(ClientPostData postData) {
		CommandResponse response = null;

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
				ITerminalActivityLogger.ACTIVITY, specialData,
				"------ Entering sendFormattedScreenBuffer - rceSessionGroupId is: " + rceSessionGroupId);

		boolean internalError = false;
		String internalErrorMessage = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String connectionState = "";
		String keyboardState = "";
		boolean lockedKeyboard = false;

		List<String> commands = new ArrayList<String>();
		List<List<String>> responses = new ArrayList<List<String>>();

		String s3270Command = null;

		// Only process commands if processes have not been ended.
		if (!processEnded && postData != null) {

			// Get an instance of the decoder for base64 encoded values
			Base64.Decoder decoder = Base64.getDecoder();

			// Retrieve all fields and put their values into the array of host actions
			Map<String, String[]> requestMap = postData.getRequestMap();

			// Retrieve the set of keys from the map
			Set<String> requestMapVariables = requestMap.keySet();

			Iterator<String> namesIterator = requestMapVariables.iterator();

			String variableName;

			int screenColumns = cachedCommandResponseStatus.getScreenColumns();

			// Process each of the field names from the request body
			while (namesIterator.hasNext()) {
				// Get the variable name
				variableName = namesIterator.next();

				// Determine whether the variable name is a field id
				ScreenFieldSegment fieldSegment = cachedFieldSegmentsMap.get(variableName);
				if (fieldSegment != null) {

					// Retrieve the value for the field. It will be in the first item in the array.
					// Use a blank value if the parameter values are null or empty.
					String inputFieldValue;

					String[] parmValues = requestMap.get(variableName);

					if (parmValues != null && parmValues.length > 0) {
						inputFieldValue = parmValues[0];
					} else {
						inputFieldValue = "";
					}

					// Check the intensity attribute for the non-display character
					FieldAttribute fieldAttribute = fieldSegment.getFieldAttribute();
					String intensityAttribute = fieldAttribute.getIntensityAttribute();

					if (intensityAttribute.contains("non-display")) {
						// Decode the base64 value using UTF-8 encoding
						byte[] decodedBytes = decoder.decode(inputFieldValue);
						inputFieldValue = new String(decodedBytes, StandardCharsets.UTF_8);
					}

					// Subtract 1 from row and column as 3270 is 1-based while s3270 client is
					// 0-based
					int rowIndex = fieldSegment.getRowIndex() - 1;
					int columnIndex = fieldSegment.getColumnIndex() - 1;

					// Add a Move Cursor action to the command
					s3270Command = "MoveCursor(" + rowIndex + ", " + columnIndex + ")";
					commands.add(s3270Command);

					// First, clear out the field contents (Erase to End of Field)
					s3270Command = "EraseEOF()";
					commands.add(s3270Command);

					// Propagate the field contents, if any, to the host
					// However, only process the field contents if the reset or attn keys were
					// not pressed.
					boolean isAttnOrReset = (postData.key.equals("reset") || postData.key.equals("attn"));

					if (!inputFieldValue.isEmpty() && !isAttnOrReset) {
						List<ScreenUtility.SegmentChunk> chunks = ScreenUtility.getSegmentChunks(rowIndex, columnIndex,
								screenColumns, CHUNK_SIZE, inputFieldValue);
						for (ScreenUtility.SegmentChunk chunk : chunks) {
							s3270Command = "MoveCursor(" + chunk.row + ", " + chunk.col + ")";
							commands.add(s3270Command);

							// The chunk is already a run of backslash-u escapes, which String() reads as is.
							s3270Command = "String(\"" + chunk.chunk + "\")";
							commands.add(s3270Command);
						}
					}
				}
			}

			// Get the cursor position
			int rowIndex = postData.getCursorRow() - 1;
			int columnIndex = postData.getCursorColumn() - 1;

			// Position the cursor using the provided row and column
			s3270Command = "MoveCursor(" + rowIndex + ", " + columnIndex + ")";
			commands.add(s3270Command);

			String command = postData.getKey();

			// Process the command key (PA, PF, or other function key)
			s3270Command = getS3270Command(command);

			commands.add(s3270Command);

			// Send the command and wait for the responses to be returned
			okReceived = client.sendAndWait(commands, responses);
			errorReceived = !okReceived;

			// Parse the data returned by the host

			// Create default command response status
			CommandResponseStatus commandResponseStatus = new CommandResponseStatus();

			// Retrieve any status and/or messages from the executed commands
			if (okReceived) {
				// Retrieve the response for all the commands processed
				List<String> lastResponses = responses.get(responses.size() - 1);

				if (lastResponses.size() >= 2) {
					String secondTolastResponseLine = lastResponses.get(lastResponses.size() - 2);

					// Parse command response status
					commandResponseStatus = ScreenUtility.extractCommandResponseStatus(secondTolastResponseLine);
					keyboardState = commandResponseStatus.getKeyboardState();
				}
			}

			// Generate the response
			response = new CommandResponse(s3270Command, processEnded, okReceived, errorReceived, lockedKeyboard,
					internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);

		}

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
				ITerminalActivityLogger.ACTIVITY, specialData,
				"------ Leaving sendFormattedScreenBuffer. Done processing the request - rceSessionGroupId is: "
						+ rceSessionGroupId);

		return response;
	}

	/**
	 * Sends one of the keys that are associated with the 3270 terminal AID keys or
	 * other function keys
	 */
	public CommandResponse sendKey(String key) {
		CommandResponse response = null;

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
				ITerminalActivityLogger.ACTIVITY, specialData,
				"------ Entering sendKey - rceSessionGroupId is: " + rceSessionGroupId);

		boolean internalError = false;
		String internalErrorMessage = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String connectionState = "";
		String keyboardState = "";
		boolean lockedKeyboard = false;

		List<String> lastResponses = new ArrayList<String>();

		String s3270Command = null;

		// Only process commands if processes have not been ended and a valid key value
		// was passed.
		if (!processEnded && key != null && !key.isEmpty()) {
			List<String> commands;
			List<List<String>> responses;

			String command = key.toLowerCase();
			// Parse the key using the s3270 key value format
			s3270Command = getS3270Command(command);

			// If a s3270 key value was identified, add it to the commands and send to
			// the host
			if (s3270Command != null) {
				commands = new ArrayList<String>();
				responses = new ArrayList<List<String>>();

				// Add the command to the command list
				commands.add(s3270Command);

				errorReceived = !client.sendAndWait(commands, responses);
				okReceived = !errorReceived;

				// Retrieve any status and/or messages from the executed commands
				lastResponses = errorReceived ? new ArrayList<String>() : responses.get(responses.size() - 1);
			}
		}
		// Create default command response status
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();

		if (okReceived && lastResponses.size() >= 2) {
			String lastLine = lastResponses.get(lastResponses.size() - 2);

			// Parse command response status
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(lastLine);
			keyboardState = commandResponseStatus.getKeyboardState();
		}

		// Generate the response
		response = new CommandResponse(s3270Command, processEnded, okReceived, errorReceived, lockedKeyboard,
				internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
				ITerminalActivityLogger.ACTIVITY, specialData,
				"------ Leaving sendKey. Done processing the request - rceSessionGroupId is: " + rceSessionGroupId);

		return response;
	}

	protected String getS3270Command(String command) {
		String s3270Command;

		if (command != null) {
			String[] aidKeyParts = command.toLowerCase().split("_");

			String aidKeyName = aidKeyParts[0];
			String aidKeyNumber = null;
			if (aidKeyParts.length > 1) {
				aidKeyNumber = aidKeyParts[1];
			}

			// Determine appropriate s3270 client action to be used for sending the key data
			// to the host
			switch (aidKeyName) {
				case "enter":
					s3270Command = "Enter()";
					break;
				case "clear":
					s3270Command = "Clear()";
					break;
				case "pa":
					s3270Command = isAidKeyNumber(aidKeyNumber) ? "PA(" + aidKeyNumber + ")" : "Unknown";
					break;
				case "pf":
					s3270Command = isAidKeyNumber(aidKeyNumber) ? "PF(" + aidKeyNumber + ")" : "Unknown";
					break;
				case "reset":
					s3270Command = "Reset()";
					break;
				case "attn":
					s3270Command = "Attn()";
					break;
				case "sysreq":
					s3270Command = "SysReq()";
					break;
				case "backtab":
					s3270Command = "BackTab()";
					break;
				case "up":
					s3270Command = "Up()";
					break;
				case "down":
					s3270Command = "Down()";
					break;
				case "left":
					s3270Command = "Left()";
					break;
				case "right":
					s3270Command = "Right()";
					break;
				case "tab":
					s3270Command = "Tab()";
					break;
				case "newline":
					s3270Command = "Newline()";
					break;
				case "erase":
					s3270Command = "Erase()";
					break;
				case "delete":
					s3270Command = "Delete()";
					break;
				case "backspace":
					s3270Command = "BackSpace()";
					break;
				case "home":
					s3270Command = "Home()";
					break;
				case "deletefield":
					s3270Command = "DeleteField()";
					break;
				case "deleteword":
					s3270Command = "DeleteWord()";
					break;
				case "crsel":
					s3270Command = "CursorSelect()";
					break;
				default:
					s3270Command = "Unknown";
			}
		} else {
			s3270Command = "Unknown";
		}

		return s3270Command;
	}

	// Returns true if the value is a numeric AID key number
	private static boolean isAidKeyNumber(String value) {
		return value != null && value.matches("[0-9]+");
	}

	// Escapes text for use inside a quoted String action parameter
	private static String escapeStringParm(String value) {
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\':
					builder.append("\\\\");
					break;
				case '"':
					builder.append("\\\"");
					break;
				case '\n':
					builder.append("\\n");
					break;
				case '\r':
					builder.append("\\r");
					break;
				default:
					builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Sends an arbitrary string to the host at the current cursor position by
	 * wrapping the string in a String action and sending it to the underlying
	 * process
	 */
	public CommandResponse sendString(String characters) {
		CommandResponse response = null;

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
				ITerminalActivityLogger.ACTIVITY, specialData,
				"------ Entering sendString - rceSessionGroupId is: " + rceSessionGroupId);

		boolean internalError = false;
		String internalErrorMessage = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String connectionState = "";
		String keyboardState = "";
		boolean lockedKeyboard = false;

		List<String> commands = new ArrayList<String>();
		List<List<String>> responses = new ArrayList<List<String>>();

		String s3270Command = null;

		// Only process commands if processes have not been ended and a valid string
		// was passed.
		if (!processEnded && characters != null && !characters.isEmpty()) {
			// Wrap the string in a String action
			s3270Command = "String(\"" + escapeStringParm(characters) + "\")";

			commands.add(s3270Command);

			// Send the command and wait for the responses to be returned
			okReceived = client.sendAndWait(commands, responses);
			errorReceived = !okReceived;
		}
		// Create default command response status
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();

		// Retrieve any status and/or messages from the executed commands
		List<String> lastResponses = okReceived ? responses.get(responses.size() - 1) : new ArrayList<String>();

		String lastLine = lastResponses.size() >= 2 ? lastResponses.get(lastResponses.size() - 2) : null;

		if (okReceived && lastLine != null) {
			// Parse command response status
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(lastLine);
			keyboardState = commandResponseStatus.getKeyboardState();
		}

		// Generate the response
		response = new CommandResponse(s3270Command, processEnded, okReceived, errorReceived, lockedKeyboard,
				internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
				ITerminalActivityLogger.ACTIVITY, specialData,
				"------ Leaving sendString. Done processing the request - rceSessionGroupId is: " + rceSessionGroupId);

		return response;
	}

	/**
	 * Connects to the host system using the provided parameters. If a previous
	 * session is active, it will be disconnected.
	 */
	public CommandResponse connectToHost(S3270SessionInfo sessionInfo) {
		return connectToHost(sessionInfo, false);
	}

	/**
	 * Connects to the host system using the provided parameters. If a previous
	 * session is active, it will be disconnected.
	 */
	public CommandResponse connectToHost(S3270SessionInfo sessionInfo, boolean enableTracing) {
		CommandResponse connectResponse = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String connectionState = "";
		String keyboardState = "";
		boolean lockedKeyboard = false;

		String s3270Command = null;

		// Reset all cached variables
		cachedRawScreenBuffer = null;
		cachedRawCommandResponseStatusData = null;
		updatedScreenBufferCache = false;

		cachedScreenRows = null;
		cachedCommandResponseStatus = null;
		cachedFieldsMap = null;
		cachedFieldSegmentsMap = null;

		cachedOkReceived = false;
		cachedErrorReceived = false;
		cachedTimeout = false;

		updatedScreen = false;
		contentsMerged = false;
		updatedScreenPickUpPending = false;
		statusResponseAwaitingPickup = false;

		List<String> commands = new ArrayList<String>();
		List<List<String>> responses = new ArrayList<List<String>>();

		// Reset connection flags before attempting to connect
		updatedScreen = false;
		contentsMerged = false;
		resetCommandStatus();
		boolean enableSecurity = false;

		if (sessionInfo != null) {
			try {
				// The following logic will attempt to disconnect and end a
				// previous session if one exists
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, specialData,
						"------Attempt to disconnect previous session - rceSessionGroupId is: " + rceSessionGroupId);
				if (client != null && client.isActive()) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
							ITerminalActivityLogger.ACTIVITY, specialData,
							"------ Previous session detected.  Disconnect and start a new process for it. - rceSessionGroupId is: "
									+ rceSessionGroupId);
					disconnectFromHost();
					endSession();
				}
				client = null;

				// Reset session ended as a previous session may have ended the process
				processEnded = false;
				errorReceived = false;

				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
						ITerminalActivityLogger.ACTIVITY, specialData,
						"------Done attempting to disconnect previous session - rceSessionGroupId is: "
								+ rceSessionGroupId);

				// Create the client instance
				prepareSession();

				// Continue only if the client instance was created
				if (client != null) {
					String hostName = "";

					String luname = sessionInfo.getLuname();
					String host = sessionInfo.getHost();
					String port = sessionInfo.getPort();
					boolean verifyCert = sessionInfo.isVerifycert();
					enableSecurity = sessionInfo.isEnableSecurity();

					// Connect to the host using the appropriate connection string
					// Construct connection string based on the parms entered
					StringBuffer hostNameBuffer = new StringBuffer("C:");
					if (enableSecurity) {
						hostNameBuffer.append("L:");
					}
					if (!enableSecurity || !verifyCert) {
						hostNameBuffer.append("Y:");
					}
					if (luname != null) {
						luname = luname.trim();
						if (!luname.isEmpty()) {
							hostNameBuffer.append(luname);
							hostNameBuffer.append("@");
						}
					}
					if (host != null) {
						host = host.trim();
						hostNameBuffer.append("[");
						hostNameBuffer.append(host);
						hostNameBuffer.append("]");
					}
					if (port != null) {
						port = port.trim();
						if (!port.isEmpty()) {
							hostNameBuffer.append(":");
							hostNameBuffer.append(port);
						}
					}
					hostName = hostNameBuffer.toString();

					// Build the parms to be used for starting the s3270 process
					ArrayList<String> optionsParms = S3270ClientUtility.buildOptionParms(sessionInfo, enableTracing);

					// Start the client instance and if a string is returned handle it as an error.
					String response = client.startProcess(optionsParms);
					if (response != null) {
						List<String> errorMessageResponse = new ArrayList<String>();
						errorMessageResponse.add(response);
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
								ITerminalActivityLogger.ACTIVITY, specialData,
								"Error received from command response - rceSessionGroupId is: " + rceSessionGroupId);
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR,
								ITerminalActivityLogger.ACTIVITY, specialData, errorMessageResponse);
						errorReceived = true;
					}

					// Set the session parms and when done, connect to the host
					if (!errorReceived && client.isActive()) {
						// Format the parms and log them before processing them.
						StringBuilder sessionParmsBuilder = new StringBuilder();

						S3270ClientUtility.buildSessionParms(sessionParmsBuilder, sessionInfo);
						String sessionParms = sessionParmsBuilder.toString();

						// Log the session parms
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, specialData,
								"rceSessionGroupId is: " + rceSessionGroupId + " ------ Seting session parms: \n"
										+ sessionParms);

						// Add the Set command for the session parms
						s3270Command = "Set(" + sessionParms + ")";
						commands.add(s3270Command);

						// Work with the security section next
						sessionParmsBuilder = new StringBuilder();

						S3270ClientUtility.buildSecurityParms(sessionParmsBuilder, sessionInfo);
						sessionParms = sessionParmsBuilder.toString();

						setSecurityParms(sessionInfo, commands);
					}

					if (!errorReceived && client.isActive()) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
								ITerminalActivityLogger.ACTIVITY, specialData,
								"------Connecting to host after session parms have been set - rceSessionGroupId is: "
										+ rceSessionGroupId);
						s3270Command = "Connect(\"" + escapeStringParm(hostName) + "\")";
						commands.add(s3270Command);

					}

					if (!client.isActive()) {
						processEnded = true;
					}

				} else {
					processEnded = true;
				}

			} catch (IOException exception) {
				S3270ClientUtility.logException(logger, specialData, exception);
				errorReceived = true;
			} catch (InterruptedException exception) {
				S3270ClientUtility.logException(logger, specialData, exception);
				errorReceived = true;
			} catch (ExecutionException exception) {
				S3270ClientUtility.logException(logger, specialData, exception);
				errorReceived = true;
			} catch (TimeoutException exception) {
				S3270ClientUtility.logException(logger, specialData, exception);
				errorReceived = true;
			}

		}
		// Send the command and wait for the responses to be returned
		okReceived = !errorReceived && client != null && client.sendAndWait(commands, responses);
		errorReceived = !okReceived;

		// Connect was not successful, close the client process
		if (errorReceived) {
			endSession();
		}

		// Retrieve any status and/or messages from the executed commands
		List<String> lastResponse = okReceived ? responses.get(responses.size() - 1) : new ArrayList<String>();

		String lastLine = lastResponse.size() >= 2 ? lastResponse.get(lastResponse.size() - 2) : null;

		// Create default command response status
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();

		if (okReceived && lastLine != null) {
			// Parse command response status
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(lastLine);
			keyboardState = commandResponseStatus.getKeyboardState();
		}

		// Generate the response
		connectResponse = new CommandResponse(s3270Command, processEnded, okReceived, errorReceived, lockedKeyboard,
				false, null, connectionState, keyboardState, commandResponseStatus, timeout);

		if (!processEnded && okReceived) {
			// Connect was successful, get the connection state information
			ConnectionInfo connectionStateQueryResponse = queryConnectionAndSecurityInfo();

			connectResponse.setConnectionInfo(connectionStateQueryResponse);
		}
		connectCalled = true;
		return connectResponse;
	}

	/**
	 * Disconnects from the host system and ends the current emulator process
	 */
	public CommandResponse disconnectFromHost() {
		CommandResponse disconnectResponse = null;
		boolean internalError = false;
		String internalErrorMessage = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;

		String s3270Command = "Disconnect()";
		errorReceived = false;
		boolean lockedKeyboard = false;
		String keyboardState = "";

		List<String> commands = new ArrayList<String>();
		List<List<String>> responses = new ArrayList<List<String>>();

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
				ITerminalActivityLogger.ACTIVITY, specialData,
				"------ Attempting to disconnect ------ rceSessionGroupId is: " + rceSessionGroupId);

		if (client != null && client.isActive()) {

			// If underlying process is not ended, send the disconnect command
			commands.add(s3270Command);
			okReceived = client.sendAndWait(commands, responses);
			errorReceived = !okReceived;

			// End the session with the s3270 headless client
			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO,
					ITerminalActivityLogger.ACTIVITY, specialData,
					"------ End the session with the s3270 headless in an orderly manner. - rceSessionGroupId is: "
							+ rceSessionGroupId);

			endSession();

		} else {
			processEnded = true;
		}

		// Reset all cached variables
		cachedScreenRows = null;
		cachedFieldsMap = null;
		cachedFieldSegmentsMap = null;
		cachedRawScreenBuffer = null;
		cachedRawCommandResponseStatusData = null;
		updatedScreenBufferCache = false;

		cachedCommandResponseStatus = null;
		cachedOkReceived = false;
		cachedErrorReceived = false;
		cachedTimeout = false;

		updatedScreen = false;
		contentsMerged = false;
		updatedScreenPickUpPending = false;
		statusResponseAwaitingPickup = false;

		String connectionState = "";
		// Create default command response status
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();

		List<String> lastResponse = okReceived ? responses.get(responses.size() - 1) : new ArrayList<String>();

		String lastLine = lastResponse.size() >= 2 ? lastResponse.get(lastResponse.size() - 2) : null;

		if (okReceived && lastLine != null) {
			// Parse command response status
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(lastLine);
			keyboardState = commandResponseStatus.getKeyboardState();
		}

		// Generate the response
		disconnectResponse = new CommandResponse(s3270Command, processEnded, okReceived, errorReceived, lockedKeyboard,
				internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);

		// Get the connection state information.
		ConnectionInfo connectionStateQueryResponse = queryConnectionAndSecurityInfo();
		disconnectResponse.setConnectionInfo(connectionStateQueryResponse);

		return disconnectResponse;
	}

	protected void setSecurityParms(S3270SessionInfo sessionInfo, List<String> commands)
			throws IOException, InterruptedException, ExecutionException, TimeoutException {
		boolean enableSecurity = sessionInfo.isEnableSecurity();
		if (enableSecurity) {
			// Configure the SSL parms, if applicable
			boolean verifyCert = sessionInfo.isVerifycert();
			String acceptHostname = sessionInfo.getAccepthostname();
			String clientCert = sessionInfo.getClientcert();
			String certFile = sessionInfo.getCertfile();
			String keyPasswd = sessionInfo.getKeypasswd();
			String certFileType = sessionInfo.getCertfiletype();
			String keyFile = sessionInfo.getKeyfile();
			String keyFileType = sessionInfo.getKeyfiletype();
			String caDir = sessionInfo.getCadir();
			String chainFile = sessionInfo.getChainfile();
			String caFile = sessionInfo.getCafile();
			String certContent = sessionInfo.getCertContent();
			String keyContent = sessionInfo.getKeyContent();

			// Set the host certificate verification parms if verification is requested
			if (!processEnded && verifyCert) {
				String s3270Command = "Set(verifyHostCert=true)";
				commands.add(s3270Command);

				if (acceptHostname != null && !acceptHostname.isEmpty()) {
					// Set the acceptHostname parm if it is valid
					s3270Command = "Set(acceptHostname=" + acceptHostname + ")";
					commands.add(s3270Command);
				}

			}

			if (!processEnded && clientCert != null && !clientCert.isEmpty()) {
				// Set the clientCert if it is valid
				String s3270Command = "Set(clientCert=" + clientCert + ")";
				commands.add(s3270Command);
			}

			// Create a temporary file from the cert content
			if (certContent != null && !certContent.isEmpty()) {
				// Create the temporary file in the java temp folder
				File tempFile = File.createTempFile("certFile", ".pem");
				String certFilePath = tempFile.getAbsolutePath();

				// Decode the base64 encoded certificate content
				byte[] decodedContent = Base64.getDecoder().decode(certContent);
				// Write the decoded bytes to the temporary file
				try (ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decodedContent)) {
					try (FileOutputStream output = new FileOutputStream(new File(certFilePath))) {
						byteInputStream.transferTo(output);
					}
				} catch (IOException e) {
					tempFile.delete();
					throw e;
				}
				certFile = certFilePath;
				tempFile.deleteOnExit();
			}
			if (!processEnded && certFile != null && !certFile.isEmpty()) {
				// Set the certFile with the location provided or the file was created using certContent.
				String s3270Command = "Set(certFile=" + certFile + ")";
				commands.add(s3270Command);
			}

			if (!processEnded && certFileType != null && !certFileType.isEmpty()) {
				// Set the certFileType if it is valid
				String s3270Command = "Set(certFileType=" + certFileType + ")";
				commands.add(s3270Command);
			}

			if (!processEnded && caDir != null && !caDir.isEmpty()) {
				// Set the caDir if it is valid
				String s3270Command = "Set(caDir=" + caDir + ")";
				commands.add(s3270Command);
			}

			if (!processEnded && chainFile != null && !chainFile.isEmpty()) {
				// Set the chainFile if it is valid
				String s3270Command = "Set(chainFile=" + chainFile + ")";
				commands.add(s3270Command);
			}

			if (!processEnded && caFile != null && !caFile.isEmpty()) {
				// Set the caFile if it is valid
				String s3270Command = "Set(caFile=" + caFile + ")";
				commands.add(s3270Command);
			}

			if (!processEnded && keyPasswd != null && !keyPasswd.isEmpty()) {
				// Set the keyPasswd if it is valid
				String s3270Command = "Set(keyPasswd=" + keyPasswd + ")";
				commands.add(s3270Command);
			}

			// Create a temporary file from the key content
			if (keyContent != null && !keyContent.isEmpty()) {
				// Create the temporary file in the java temp folder
				File tempFile = File.createTempFile("keyFile", ".pem");
				// Restrict access to the owner only
				tempFile.setReadable(false, false);
				tempFile.setReadable(true, true);
				tempFile.setWritable(false, false);
				tempFile.setWritable(true, true);
				keyTempFile = tempFile;
				String keyFilePath = tempFile.getAbsolutePath();

				// Decode the base64 encoded key content
				byte[] decodedContent = Base64.getDecoder().decode(keyContent);
				// Write the decoded bytes to the temporary file
				try (ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decodedContent)) {
					try (FileOutputStream output = new FileOutputStream(new File(keyFilePath))) {
						byteInputStream.transferTo(output);
					}
				} catch (IOException e) {
					tempFile.delete();
					throw e;
				}
				keyFile = keyFilePath;
				tempFile.deleteOnExit();
			}
			if (!processEnded && keyFile != null && !keyFile.isEmpty()) {
				// Set the keyFile with the location provided or the file was created using keyContent.
				String s3270Command = "Set(keyFile=" + keyFile + ")";
				commands.add(s3270Command);
			}

			if (!processEnded && keyFileType != null && !keyFileType.isEmpty()) {
				// Set the keyFileType if it is valid
				String s3270Command = "Set(keyFileType=" + keyFileType + ")";
				commands.add(s3270Command);
			}

			// Set the default user name to the current user name
			if (!processEnded) {
				String username = System.getProperty("user.name");
				String s3270Command = "Set(user=" + username + ")";
				commands.add(s3270Command);
			}

			// Set the default devName to the current host name
			if (!processEnded) {
				String hostname;
				try {
					hostname = InetAddress.getLocalHost().getHostName();
				} catch (UnknownHostException exception) {
					hostname = System.getenv("hostname");
				}
				String s3270Command = "Set(devName=" + hostname + ")";
				commands.add(s3270Command);
			}
		}
	}

	/**
	 * @return the logger
	 */
	public ITerminalActivityLogger getLogger() {
		return logger;
	}

	/**
	 * @param logger the logger to set
	 */
	public void setLogger(ITerminalActivityLogger logger) {
		this.logger = logger;
	}

	/**
	 * @return the specialData
	 */
	public Object getSpecialData() {
		return specialData;
	}

	/**
	 * @param specialData the specialData to set
	 */
	public void setSpecialData(Object specialData) {
		this.specialData = specialData;
	}

	private String getErrorResponses(List<List<String>> responses) {
		List<String> errorResponses = new ArrayList<String>();

		responses.forEach(responseList -> {
			if (responseList != null && responseList.size() > 1) {
				String lastLine = responseList.get(responseList.size() - 1);
				if ("error".equals(lastLine)) {
					// Remove the 'error' token
					responseList.remove(responseList.size() - 1);

					// Add the new list to the errorResponses list.
					errorResponses.addAll(responseList);
				}
			}
		});

		return String.join("\n", errorResponses.toArray(new String[0]));

	}

	public void setStatusTimestamp() {
		synchronized (lastStatusCallTimestamp) {
			lastStatusCallTimestamp[0] = new Date().getTime();
		}
	}

	public boolean checkStatusTimestamp() {
		if (processEnded) {
			return connectCalled;
		}
		synchronized (lastStatusCallTimestamp) {
			long lastStatus = lastStatusCallTimestamp[0];
			long currentTime = new Date().getTime();
			if (lastStatus + sixtySecondsInMilliseconds < currentTime) {
				endSession();
			}
		}
		return false;
	}

	// Carried over from the 003_wrapper copy for the older session cleanup action.
	protected ScheduledExecutorService sessionCleanerSchedulerService;
	protected boolean cleanupNeeded;
	protected Lock writeLock = new ReentrantReadWriteLock().writeLock();

	public ScheduledExecutorService getSessionCleanerSchedulerService() {
		return sessionCleanerSchedulerService;
	}

	public void setSessionCleanerSchedulerService(ScheduledExecutorService sessionCleanerSchedulerService) {
		this.sessionCleanerSchedulerService = sessionCleanerSchedulerService;
	}

	public boolean isCleanupNeeded() {
		return cleanupNeeded;
	}

	public void setCleanupNeeded(boolean cleanupNeeded) {
		this.cleanupNeeded = cleanupNeeded;
	}

	public void lock() {
		this.writeLock.lock();
	}

	public void unlock() {
		this.writeLock.unlock();
	}

	private String[] getTestScreen() {
		String[] testScreen = { "data: SF(c0=e8,42=f7) 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000",
				"data: 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000",
				"data: 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000",
				"data: 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000",
				"data: 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000 0000" };
		return testScreen;
	}
} // End of ClientWrapper that uses the s3270 client
