package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.wrapper.model.ClientPostData;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponseStatus;
import com.ibm.host.connect.s3270.wrapper.model.ConnectionInfo;
import com.ibm.host.connect.s3270.wrapper.model.FieldAttribute;
import com.ibm.host.connect.s3270.wrapper.model.ProcessResponse;
import com.ibm.host.connect.s3270.wrapper.model.S3270CommandResponse;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ClientWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	protected static final String FIELD_SEGMENT_PREFIX = "segment-";
	protected static final String MODIFIED_FIELD_SEGMENT_PREFIX = "modified-segment-"; 
	protected static final long SCREEN_REFRESH_INTERVAL = 300;
	protected static final long SCREEN_REFRESH_INITIAL_DELAY = 0;
	protected static final int UNICODE_CHUNK_SIZE = 240;
	protected static final int CHUNK_SIZE = 40;

    // The logger
    protected ITerminalActivityLogger logger;
    // Custom data if any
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
    
	protected boolean responsePending = false;
	protected boolean statusResponseAwaitingPickup = false;
	protected boolean updatedScreen = false;
	protected boolean contentsMerged = false;
	protected boolean updatedScreenPickUpPending = false;
    protected boolean screenUpdatePending = false;
    
    protected int firstModifiedRow = 0;
    protected int firstModifiedColumn = 0;
    
    // Used for basic s3270 commands
    protected S3270Client client = null;
    
    // When true, changed row contents are merged into the cached screen instead of rebuilding it
    protected boolean activeSendKeyCommand = false;

	/*
	 * Lock guarding the screen extraction against concurrent key processing.
	 */
	protected ReadWriteLock readWriteLock;
	protected Lock readLock;
	protected Lock writeLock;
	
	/*
	 * We are using a ScheduledExecutorService to feed the extraction of the screen on a separate thread.
	 */
    protected ScheduledExecutorService schedulerService;
	protected ScheduledFuture<?> scheduledFutureExtraction;
	protected Runnable screenExtractor;

	/*
	 * Declaration for the supplemental session pool scheduler clean up process
	 */
    protected ScheduledExecutorService sessionCleanerSchedulerService;
    protected boolean cleanupNeeded;
    
    protected String rceSessionGroupId;
    
	// When AID command is being processed by the RPA server, this flag will be true
	protected boolean aidResponsePending;

	// Holds the session status until it can be posted back to the client.
	protected SessionScreenBuffer sessionScreenBuffer;

    /**
     * Constructor
     * @param sessionGroupIdentifier - The session group id
     */
    public ClientWrapper(String sessionGroupIdentifier) {
    	// Initialize flags and status
    	this.resetCommandStatus();
    	
    	// Initialize the driver
    	this.specialData = null;
    	
    	// Lock for the screen extraction
		this.readWriteLock = new ReentrantReadWriteLock();
		this.readLock = this.readWriteLock.readLock();
		this.writeLock = this.readWriteLock.writeLock();
		
		// Set the flag to indicate the screen is being rebuilt
		this.screenUpdatePending = false;
		this.statusResponseAwaitingPickup = false;
		
		// Session pool clean up
		this.sessionCleanerSchedulerService = null;
		this.cleanupNeeded = false;
		this.aidResponsePending = false;

		// Create a buffer for the session status
		this.sessionScreenBuffer = new SessionScreenBuffer();
		
        // The scheduler service is created when the session is prepared
        this.schedulerService = null;
    	
		// Task that fetches the screen on a separate thread
    	this.screenExtractor = new Runnable() {
		  public void run() {
		    	// Set the lock on the queue
		        writeLock.lock();
				if (updatedScreen == false) {
					screenUpdatePending = true;
					// Only fetch a new screen once the previous one has been picked up
					extractUpdatedScreenBuffer();
					// Set the flag to indicate the screen has been updated and ready for pick up
					screenUpdatePending = false;
				}
		    	// Unlock the queue
		    	writeLock.unlock();
		  }
		};
		
		/*
		  Initialize variables for the current screen to be captured from the current terminal session
		  Note: this map represents the entire terminal screen broken down in screen rows and field segments
		 */
        this.cachedRawScreenBuffer = null;
		this.cachedRawCommandResponseStatusData = null;
		this.updatedScreenBufferCache = false;
		this.cachedScreenRows = null;
		this.cachedCommandResponseStatus = null;
		this.cachedFieldsMap = null;
		this.cachedFieldSegmentsMap = null;
		
		// Initialize the session cache result status
		this.cachedOkReceived = false;
		this.cachedTimeout = false;
		this.cachedErrorReceived = false;
		
		// Initialize the screen update flags
		this.updatedScreen = false;
		this.contentsMerged = false;
		this.responsePending = false;
		
		// Set the session group id
		this.rceSessionGroupId = sessionGroupIdentifier;
    }
    
    
    /**
     * Creates a s3270 client object.
     */
    public void prepareSession() {
		// Initialize the session cache result status
		this.processEnded = false;
		this.screenUpdatePending = false;
		this.cleanupNeeded = false;
    	
    	// Create a scheduled executor service
    	if (this.schedulerService != null) {
    		this.schedulerService.shutdown();
    	}
   		this.schedulerService = Executors.newScheduledThreadPool(1);

    	// Create a new s3270 client
    	String s3270ExecutableLocation = S3270ClientUtility.getS3270HeadlessExecutableLocation();
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "----- Starting the s3270 session ----- rceSessionGroupId is: " + this.rceSessionGroupId + "\n " + "Location of executable is: " + s3270ExecutableLocation);
    	if (s3270ExecutableLocation != null) {
    		this.client = new S3270Client(s3270ExecutableLocation, this.logger, this.specialData, this.rceSessionGroupId);
    	} else {
    		this.client = null;
    	}
    }
    
    
    /*
     * Stops the process
     */
    public void endSession() {
    	// Stop the scheduler service
    	if (this.schedulerService != null) {
    		this.schedulerService.shutdown();
    		this.schedulerService = null;
    	}
    	
    	// End the process
    	if (this.client != null) {
    		// Soft close the session
    		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "-----Ending the s3270 session----- rceSessionGroupId is: " + this.rceSessionGroupId);
    		this.client.endProcess();
    		this.client = null;
    	}
    	
    	// Initialize the session cache result status
		this.processEnded = true;
		this.screenUpdatePending = false;
		this.cleanupNeeded = false;
    	
		// Initialize the session cache result status
		this.cachedScreenRows = null;
		this.cachedFieldsMap = null;
		this.cachedFieldSegmentsMap = null;

        this.cachedRawScreenBuffer = null;
		this.cachedRawCommandResponseStatusData = null;
		this.updatedScreenBufferCache = false;
		this.cachedCommandResponseStatus = null;
		this.cachedOkReceived = false;
		this.cachedTimeout = false;
		this.cachedErrorReceived = false;
		this.updatedScreen = false;
		this.contentsMerged = false;
		this.updatedScreenPickUpPending = false;
		this.statusResponseAwaitingPickup = false;
    }

    
    protected void resetCommandStatus() {
			this.cachedOkReceived = false;
			this.cachedErrorReceived = false;
			this.cachedTimeout = false;
    }

    
    /**
     * Method called to query the connection state, connection error messages, and the keyboard state of the current terminal
     * session to determine if the session is locked.
     * @return - ConnectionInfo object
     */
    public ConnectionInfo queryConnectionAndSecurityInfo() {
		ConnectionInfo response = null;
		List<String> normalResponse = null;
		List<String> errorResponse = null;
		boolean errorReceived = false;
		S3270CommandResponse s3270CommandResponse = null;
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
		String connectionState = null;
		String keyboardState = null;
        
        // Initialize the connection status messages 
        ArrayList<String> connectionStatusMessages = new ArrayList<String>();

    	// Reset the session process state
    	this.processEnded = false;
    	this.resetCommandStatus();

    	if ((this.client != null) && (this.client.isActive() == true)) {
			try {
                // Add the query connection state
                connectionState = this.queryConnectionState();
    			if ((connectionState != null) && (connectionState.isEmpty() == false)) {
                    // Add the connection state from the query
                    connectionStatusMessages.add(connectionState);

					String s3270Command = "Query(TlsSessionInfo)";

		            // Invoke sendCommand to have the command be processed by the s3270 process
		            s3270CommandResponse = this.sendCommand(s3270Command, 181);
		           	normalResponse = s3270CommandResponse.getNormalResponse();
		        	errorResponse = s3270CommandResponse.getErrorResponse();
		        	errorReceived = s3270CommandResponse.isErrorReceived();

		        	if ((errorResponse == null) && (errorReceived == false) && (normalResponse != null) && (normalResponse.isEmpty() == false)) {
		        		Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(normalResponse);
						if ((formattedResponse != null) && (formattedResponse.length > 0)) {
							// Process the screen data and status line
                            String[] rows = (String[]) formattedResponse[0];
                            if (rows != null) {
                                // Parse each row within this screen.
                                for (int currentRowIndex = 0; currentRowIndex < rows.length; currentRowIndex++) {
                                    // Retrieve the current row of the screen that is being processed.
                                    String currentLine = rows[currentRowIndex];
                                    if ((currentLine != null) && (currentLine.startsWith("data: ") == true)) {
                                        currentLine = currentLine.substring(6);
                                        // Capture the security information line
                                        connectionStatusMessages.add(currentLine);
                                    }
                                }
                            }

                            if (formattedResponse.length > 1) {
		                        // Retrieve the OIA data
		                        String commandResponseStatusData = (String) formattedResponse[1];
		                        // Extract the status code
		                        commandResponseStatus = ScreenUtility.extractCommandResponseStatus(commandResponseStatusData);
		                        // Capture the keyboard state
		                        keyboardState = commandResponseStatus.getKeyboardState();
							}
			        	}

					// Error returned by s3270
		        	} else {
						S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "Error received from command response - rceSessionGroupId is: " + this.rceSessionGroupId);

						// Display error message from failure
						if(errorResponse != null) {
							S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, errorResponse);
						}
		        	}
    			}
			} catch (Exception e) {
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			}

    	// Return when the process is marked as ended
    	} else {
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "Unable to query connection state and security information. The connection to the s3270 client is no longer active - rceSessionGroupId is: " + this.rceSessionGroupId);
    	}
    	
		// Prepare the response
		if (connectionState == null) {
			connectionState = "";
		}
		if (keyboardState == null) {
			keyboardState = "";
		}
		response = new ConnectionInfo(connectionState, keyboardState, connectionStatusMessages);
		
		// Return the response
		return response;
    }
    
    /**
     * Method called to query the connection state of the current terminal session.
     * @return - the connection state of the current terminal session.
     */
    public String queryConnectionState() {
		String connectionState = null;
		List<String> normalResponse = null;
		List<String> errorResponse = null;
		boolean errorReceived = false;
		S3270CommandResponse s3270CommandResponse = null;

    	if ((this.client != null) && (this.client.isActive() == true)) {
			try {

				String s3270Command = "Query(ConnectionState)";

		        // Invoke sendCommand to have the command be processed by the s3270 process
		        s3270CommandResponse = this.sendCommand(s3270Command, 181);
		        normalResponse = s3270CommandResponse.getNormalResponse();
		        errorResponse = s3270CommandResponse.getErrorResponse();
		        
		        errorReceived = s3270CommandResponse.isErrorReceived();
    			if ((errorResponse == null) && (errorReceived == false) && (normalResponse != null) && (normalResponse.isEmpty() == false)) {
		        	
	        		Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(normalResponse);
					if ((formattedResponse != null) && (formattedResponse.length > 0)) {
						// Process the screen data and status line
                        String[] rows = (String[]) formattedResponse[0];
                        if (rows != null) {
                            // Parse each row within this screen.
                            for (int currentRowIndex = 0; currentRowIndex < rows.length; currentRowIndex++) {
                                // Retrieve the current row of the screen that is being processed.
                                String currentLine = rows[currentRowIndex];
                                if ((currentLine != null) && (currentLine.startsWith("data: ") == true)) {
                                    currentLine = currentLine.substring(6);
                                    if (connectionState == null) {
                                    // Capture the first data line as the connection state
                                    connectionState = currentLine;
									}
                                }
                            }
                        }
		        	}
		        	
				// Error returned by s3270
			  } else {
					S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "Unable to query connection state. Error received from command response - rceSessionGroupId is: " + this.rceSessionGroupId);
					
					// Display error message from failure
					if(errorResponse != null) {
						S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, errorResponse);
					}
				}

			} catch (Exception e) {
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			}

		} else {
			S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "Unable to query connection state. The connection to the s3270 client is no longer active - rceSessionGroupId is: " + this.rceSessionGroupId);
		}

		// Return the response
		return connectionState;
    }

    
	/**
	 * Method to read the unicode representation of the 3270 buffer of the current terminal session
	 */
	protected void extractUpdatedScreenBuffer() {
		List<String> normalResponse = null;
		List<String> errorResponse = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		
    	// Reset the session process state
    	this.processEnded = false;
    	this.resetCommandStatus();

		if ((this.client != null) && (this.client.isActive() == true)) {
			try {

				String s3270Command = "ReadBuffer(unicode)";
				
	        	// Read the entire 3270 buffer
	        	S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 111);
	        	normalResponse = s3270CommandResponse.getNormalResponse();
	        	errorResponse = s3270CommandResponse.getErrorResponse();
	        	okReceived = s3270CommandResponse.isOkReceived();
	        	errorReceived = s3270CommandResponse.isErrorReceived();
	    		this.processEnded = s3270CommandResponse.isProcessEnded();
	    		
	    		// Capture the OK response flag
	    		this.cachedOkReceived = okReceived;
	    		this.cachedErrorReceived = errorReceived;
	    		this.cachedTimeout = timeout;
	    		
		        // Process the result if there are no errors returned.
	        	if ((errorResponse == null) && (errorReceived == false)) {
	        		// Attempt to extract the updated screen data.
	        		Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(normalResponse);
					
					// Cache the screen content as an array of strings.	
	        		String[] screenBuffer = (String[]) formattedResponse[0];
	        		
					// Cache the OIA status line.	
					String commandResponseStatusData = (String)formattedResponse[1];

					// Extract keyboard locked status
					CommandResponseStatus commandResponseStatus = ScreenUtility.extractCommandResponseStatus(commandResponseStatusData);
					this.cacheScreenBuffer(screenBuffer, commandResponseStatus);
	        	}
				
			} catch (IOException e) {
				this.cachedInternalError = true;
				this.cachedInternalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (InterruptedException e) {
				this.cachedInternalError = true;
				this.cachedInternalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (ExecutionException e) {
				this.cachedInternalError = true;
				this.cachedInternalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (TimeoutException e) {
				this.cachedInternalError = true;
				this.cachedInternalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			}
		} else {
			this.processEnded = true;
		}
	}
	
	
	/**
	 * Method to cache the screen buffer of the current terminal session, rebuilding or merging the cached screen as needed
	 */
	protected void cacheScreenBuffer(String[] screenBuffer, CommandResponseStatus commandResponseStatus) {
		boolean keyboardLocked = false;
		
		// Look for a keyboard locked message in the screen buffer that may be caused by a host command.
		if ((screenBuffer != null) && (screenBuffer.length > 0)) {
			String dataStart = screenBuffer[0];
			keyboardLocked = dataStart.startsWith("data: Keyboard locked");
		}

		// Check whether the keyboard is locked
		if ((commandResponseStatus.isKeyboardLocked() == false) && (keyboardLocked == false)) {
			boolean updatedScreenBuffer = false;
			boolean screenRebuildNeeded = false;
			
	        // Update the cached screen data from the current terminal session
			if ((this.cachedCommandResponseStatus == null) || (this.cachedScreenRows == null) || (this.cachedRawScreenBuffer == null)) {
				screenRebuildNeeded = true;
				this.activeSendKeyCommand = false;
		    } else if (screenBuffer.length != this.cachedRawScreenBuffer.length) {
					// The screen has to be rebuilt since one more rows were added or removed
				screenRebuildNeeded = true;
				this.activeSendKeyCommand = false;
		    } else {
				String screenEmulatorMode = commandResponseStatus.getEmulatorMode();
				String cachedScreenEmulatorMode = this.cachedCommandResponseStatus.getEmulatorMode();
				int cachedRow = this.cachedCommandResponseStatus.getCursorRow();
				int cachedColumn = this.cachedCommandResponseStatus.getCursorColumn();
				int currentRow = commandResponseStatus.getCursorRow();
				int currentColumn = commandResponseStatus.getCursorColumn();
				if ((cachedRow != currentRow) || (cachedColumn != currentColumn)) {
					// The screen has to be rebuilt since the cursor position changed
					screenRebuildNeeded = true;
				} else if (screenEmulatorMode.equals(cachedScreenEmulatorMode) == false) {
					screenRebuildNeeded = true;
					this.activeSendKeyCommand = false;
				} else {
					// Scan the screen and merge the segment contents in the cached screen
					for (int rowIndex = 0; (rowIndex < screenBuffer.length) && (screenRebuildNeeded == false); rowIndex++) {
						String screenBufferRow = screenBuffer[rowIndex];
						String cachedScreenBufferRow = this.cachedRawScreenBuffer[rowIndex];
						
						// The content of the row changed.
						if (screenBufferRow.equals(cachedScreenBufferRow) == false) {
								updatedScreenBuffer = true;
							// Row length changed so the screen has to be rebuilt
							if ((this.activeSendKeyCommand == false) || (screenBufferRow.length() != cachedScreenBufferRow.length())) {
								screenRebuildNeeded = true;
							}
						}
						
						// See if the screen needs to be rebuilt after the previous check
						if ((screenRebuildNeeded == false) && (updatedScreenBuffer == true) && (this.activeSendKeyCommand == true)) {
							// Merge each segment content in the cached screen
							this.contentsMerged = true;
							String currentScreenRowString = screenBuffer[rowIndex];
							String[] currentScreenChars = currentScreenRowString.split(" ");
							ScreenRow cachedScreenRow = this.cachedScreenRows.get(rowIndex);
							ArrayList<ScreenFieldSegment> cachedFieldSegments = cachedScreenRow.getFieldSegments();
							int charIndex = 0;
							for (int segmentIndex = 0; segmentIndex < cachedFieldSegments.size(); segmentIndex++) {
								ScreenFieldSegment cachedFieldSegment = cachedFieldSegments.get(segmentIndex);
								ArrayList<String> cachedFieldSegmentContent = cachedFieldSegment.getFieldSegmentContent();
								int cachedFieldSegmentSize = cachedFieldSegmentContent.size();
								cachedFieldSegmentContent = new ArrayList<String>();
								for (int segmentCharIndex = 0; segmentCharIndex < cachedFieldSegmentSize; segmentCharIndex++) {
									cachedFieldSegmentContent.add("\\u" + currentScreenChars[charIndex]);
									charIndex++;
								}
								cachedFieldSegment.setFieldSegmentContent(cachedFieldSegmentContent);
							}
						}
					}
				}
		    }
		
	        // Update the cached screen data from the current terminal session
	        if ((this.responsePending == false) && (updatedScreenBuffer == false) && (screenRebuildNeeded == false)) {
	        	// Nothing changed, only keep the latest status
	        	this.cachedCommandResponseStatus = commandResponseStatus;
	        } else {
	        	S3270ClientUtility.logMessage(this.logger, 2, 1, this.specialData, "Within cacheScreenBuffer() - updating the screen cache - rceSessionGroupId is: " + this.rceSessionGroupId);
	           	// Set the response pending to FALSE
		        this.responsePending = false;
		    	
		        this.updatedScreen = true;
		        
		        // Store the raw screen buffer, the parsed one will be filled below
	        	this.cachedRawScreenBuffer = screenBuffer;

	        	this.updatedScreenBufferCache = true;
	        	
	        	// Pull the OIA status
	        	this.cachedCommandResponseStatus = commandResponseStatus;

	        	// Update the lock state
	        	this.cachedLockedKeyboard = this.cachedCommandResponseStatus.isKeyboardLocked();

		        // Check to see the layout type of this screen buffer
	            boolean isFormattedScreen = this.cachedCommandResponseStatus.isFormattedScreen();
				
				int oiaCursorRow = this.cachedCommandResponseStatus.getCursorRow();
				int oiaCursorColumn = this.cachedCommandResponseStatus.getCursorColumn();
	        	
	        	// Parse the screen buffer only when it has to be rebuilt
				if ((this.cachedRawScreenBuffer != null) && (screenRebuildNeeded == true)) {
			        this.cachedScreenRows = new ArrayList<ScreenRow>();
			    	this.cachedFieldsMap = new HashMap<String, ArrayList<String>>();
			    	this.cachedFieldSegmentsMap = new HashMap<String, ScreenFieldSegment>();
		        	if (isFormattedScreen) {
						// Parse the 3270 screen buffer
		        		ScreenUtility.buildFormattedTerminalScreen(this.cachedRawScreenBuffer, this.cachedScreenRows, this.cachedFieldsMap, this.cachedFieldSegmentsMap);
		        	} else {
						// Parse the ASCII screen buffer
		        		ScreenUtility.buildUnformattedTerminalScreen(this.cachedRawScreenBuffer, this.cachedScreenRows, this.cachedFieldsMap, this.cachedFieldSegmentsMap, oiaCursorRow, oiaCursorColumn);
		        	}
				}
	        }
		} else {
			// Store the keyboardLocked flag just for this screen and leave the cachedLockedKeyboard flag intact
        	this.cachedCommandResponseStatus = commandResponseStatus;			
		}
	}


	/**
	 * Checks the status and keeps updated screens in the session screen buffer until the client is ready for them
	 */
	public CommandResponse checkStatusBuffered(String screenClientMode) {
		CommandResponse response = this.checkStatus();
		
		// Check for an updated session screen status to place on the bufferSession screen buffer
		SessionStatus sessionStatus = response.getSessionStatus();
		if (sessionStatus != null) {
			// Add the current checkStatus session status to the session status buffered screen
			this.sessionScreenBuffer.addScreen(sessionStatus);
			// Depending on the client mode, check to see whether a session status should be returned to the client immediately
			if ((screenClientMode != null) && (screenClientMode.equals("ready"))) {
				// Pull off the session screen status.  This screen status will be returned in the response.
				sessionStatus = this.sessionScreenBuffer.readScreen();
				response.setSessionStatus(sessionStatus);
			} else {
				response.setSessionStatus(null);
			}
		// Null means that the screen didn't change	and no session status was generated
		} else {
			// Check whether a status should be returned from the client pull
			if (((screenClientMode != null) && (screenClientMode.equals("ready"))) && (this.sessionScreenBuffer.isEmpty() == false)) {
				// Pull off the session screen status and add it to the response.
				sessionStatus = this.sessionScreenBuffer.readScreen();
				response.setSessionStatus(sessionStatus);
			}
		}

		return response;
	}


	/**
	 * Method to check the status of the current terminal session and return the updated screen if there is one
	 */
	public CommandResponse checkStatus() {
		boolean sessionScreenBufferFull = this.sessionScreenBuffer.isFull();
		SessionStatus sessionStatus = null;
		
		// Reset the session recycle flag
		this.cleanupNeeded = false;
		
		CommandResponseStatus commandResponseStatus = null;
		String connectionState = null;
		String keyboardState = null;
		
		// Connection state reported with the session status
		String connectionMode = null;
		
		if (this.processEnded == false) {
			connectionMode = this.queryConnectionState();
		}

		// Capture the screen only while the s3270 process is running without errors
		if ((this.processEnded == false) && (this.cachedErrorReceived == false) && (this.cachedInternalError == false)) {
			// Filter out checkStatus request that have no user-triggered activity to process
			if ((this.updatedScreen == false) && (this.aidResponsePending == false)) {
				// Do not request the screen from the host while the session screen buffer is full
				if (sessionScreenBufferFull == false) {
					this.extractUpdatedScreenBuffer();
				} else {
					S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "Inside GetStatusAction - rceSessionGroupId is: " + this.rceSessionGroupId + " - the screen was not requested from the host because the buffer was full.");
				}
			}
			
	        // Copy the cached status if there is one
	        if (this.cachedCommandResponseStatus != null) {
	        	// copy the contents of the cached screen buffer status to the returning object
	        	commandResponseStatus = new CommandResponseStatus(this.cachedCommandResponseStatus);
	        	
				connectionState = commandResponseStatus.getConnectionState();
				keyboardState = commandResponseStatus.getKeyboardState();
	        }
			
			// Extract the cached screen buffer
	        if (this.updatedScreen == true) {
				// Check whether we have a pending AID command response (i.e. Enter, PF3, Clear, etc.)
				if (this.aidResponsePending == false) {
		    		// Fill out the session status response values
		    		ArrayList<ScreenRow> screenRows = null;
		    		if (this.cachedScreenRows != null) {
		    			screenRows = new ArrayList<ScreenRow>(this.cachedScreenRows.size());
			    		for (ScreenRow currentRow : this.cachedScreenRows) {
			    			screenRows.add(new ScreenRow(currentRow));
			    		}
		    		} else {
						S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "Inside ClientWrapper - getStatus - cachedScreenRows is null even though updatedScreen is true - rceSessionGroupId is: " + this.rceSessionGroupId);
		    		}
	
		    		// Retrieve session status
		    		sessionStatus = new SessionStatus(this.processEnded, this.updatedScreen, this.contentsMerged, this.firstModifiedRow, this.firstModifiedColumn, screenRows, connectionMode);
				}
	        }
        }
			
		// Reset the screen update flag
    	this.updatedScreen = false;
    	this.contentsMerged = false;
    	this.updatedScreenPickUpPending = false;			
		this.statusResponseAwaitingPickup = false;
        
		// Build the CommandResponse object containing the status for the session
		String s3270Command = "getStatus";
		CommandResponse response = new CommandResponse(s3270Command, this.processEnded, this.cachedOkReceived, this.cachedErrorReceived, this.cachedLockedKeyboard, this.cachedInternalError, this.cachedInternalErrorMessage, connectionState, keyboardState, commandResponseStatus, this.cachedTimeout);
		// The error has been reported, so the next status reads the screen again
		this.cachedErrorReceived = false;
		// When AID command is being processed by the RPA server, the GET_STATUS will be marked to be ignored by the caller
		if (this.aidResponsePending == false) {
			response.setSessionStatus(sessionStatus);
		} else {
			response.setProcessingIgnored(true);
		}
    	response.setConnectionMode(connectionMode);
		
		// Return the response
		return response;
	}


	/**
	 * Fills the input fields of the formatted screen with the values posted by the client, moves the cursor
	 * and sends the posted AID key.
	 */
	public CommandResponse sendFormattedScreenBuffer(ClientPostData postData) {
		// Declare variables
		CommandResponse response = null;
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Entering sendFormattedScreenBuffer - rceSessionGroupId is: " +  this.rceSessionGroupId);
		
		// Reset the session recycle flag
		this.cleanupNeeded = false;
		this.aidResponsePending = true;
		
		// Set the status vairables
		boolean internalError = false;
		String internalErrorMessage = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String connectionState = "";
		String keyboardState = "";
		boolean lockedKeyboard = false;
		List<String> normalResponse = null;
		List<String> errorResponse = null;
		String s3270Command = null;
		
		if ((this.processEnded == false) && (postData != null)) {
	    	// Set the response pending to TRUE
	        this.responsePending = true;
	        
	        try {
				Base64.Decoder decoder = Base64.getDecoder();
				
				// Extract the data entry fields from the ClientPostData in consuming each input from a form that is encapsulated in the requestMap
				Map<String, String[]> requestMap = postData.getRequestMap();
		 	    Set<String> requestMapVariables = requestMap.keySet();
		 	    Iterator<String> namesIterator =  requestMapVariables.iterator();
		 	    
		 	    int screenColumns = (this.cachedCommandResponseStatus != null) ? this.cachedCommandResponseStatus.getScreenColumns() : 0;
		 	    while ((this.cachedCommandResponseStatus != null) && (this.cachedFieldSegmentsMap != null) && namesIterator.hasNext()) {
		 	    	// Retrieve the field segment tied to the posted variable name
		 	    	String variableName = namesIterator.next();
		 	    	ScreenFieldSegment fieldSegment = this.cachedFieldSegmentsMap.get(variableName);
		 	    	if (fieldSegment == null) {
		 	    		continue;
		 	    	}
	
			    	// Extract the posted value for the field
		 	    	String[] parmValues = requestMap.get(variableName);
		 	    	
		 	    	String inputFieldValue;
		 	    	if((parmValues != null) && (parmValues.length > 0)) {
		 	    		inputFieldValue = parmValues[0];
		 	    	} else {
		 	    		inputFieldValue = "";
		 	    	}

		 	    	// Extract the field intensity attribute to determine whether the input data needs to be decoded.
		 	    	FieldAttribute fieldAttribute = fieldSegment.getFieldAttribute();
					String intensityAttribute = fieldAttribute.getIntensityAttribute();
					boolean nonDisplayField = intensityAttribute.contains("non-display");
		 	    	if (nonDisplayField == true) {
						byte[] decodedBytes = decoder.decode(inputFieldValue);
						inputFieldValue = new String(decodedBytes); // Non-display values are posted Base64 encoded
					}

					int rowIndex = fieldSegment.getRowIndex() - 1;
					int columnIndex = fieldSegment.getColumnIndex() - 1;
		 	    	
		 	    	// Move the cursor to start column of data entry field
		 	    	s3270Command = "MoveCursor(" + rowIndex + ", " + columnIndex + ")";
		 	    	S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 105);
		 	    	normalResponse = s3270CommandResponse.getNormalResponse();
		 	    	errorResponse = s3270CommandResponse.getErrorResponse();
		 	    	okReceived = s3270CommandResponse.isOkReceived();
		 	    	errorReceived = s3270CommandResponse.isErrorReceived();
		 	    	timeout = s3270CommandResponse.isTimeout();
		 	    	this.processEnded = s3270CommandResponse.isProcessEnded();
		 	    	if ((this.processEnded == true) || (errorResponse != null) || (errorReceived == true)) {
		 	    		break;
		 	    	}
			 	   	
			    	// Erase the contents of the data entry field by erase all the characters to the right of the cursor to the end of the data field
		 	    	s3270Command = "EraseEOF()";
		 	    	s3270CommandResponse = this.sendCommand(s3270Command, 106);
		 	    	normalResponse = s3270CommandResponse.getNormalResponse();
		 	    	errorResponse = s3270CommandResponse.getErrorResponse();
		 	    	okReceived = s3270CommandResponse.isOkReceived();
		 	    	errorReceived = s3270CommandResponse.isErrorReceived();
		 	    	timeout = s3270CommandResponse.isTimeout();
		 	    	this.processEnded = s3270CommandResponse.isProcessEnded();
		 	    	if ((this.processEnded == true) || (errorResponse != null) || (errorReceived == true)) {
		 	    		break;
		 	    	}

					// Type the field value only if there is one
					if (inputFieldValue != null && inputFieldValue.isEmpty() == false) {
			    	// Chunk inputFieldValue based on a formatted field and send the contents to the entry fields using the String command
					List<ScreenUtility.SegmentChunk> chunks =
						ScreenUtility.getSegmentChunks(rowIndex, columnIndex, screenColumns, CHUNK_SIZE, inputFieldValue);
			    	for (ScreenUtility.SegmentChunk chunk : chunks) {
					// Skip chunks that are entirely null
			    		if((this.processEnded == false) && (errorResponse == null) && (errorReceived == false) && (chunk.isAllNull == false)) {                                    
						// Move the cursor to the start of the chunk
		 	    		s3270Command = "MoveCursor(" + chunk.row + ", " + chunk.col + ")";
		 		    	s3270CommandResponse = this.sendCommand(s3270Command, 105);
		 		    	normalResponse = s3270CommandResponse.getNormalResponse();
		 		    	errorResponse = s3270CommandResponse.getErrorResponse();
		 		    	okReceived = s3270CommandResponse.isOkReceived();
		 		    	errorReceived = s3270CommandResponse.isErrorReceived();
		 		    	timeout = s3270CommandResponse.isTimeout();
		 		    	this.processEnded = s3270CommandResponse.isProcessEnded();
		 	    	}
			 	    	
						if((this.processEnded == false) && (errorResponse == null) && (errorReceived == false) && (chunk.isAllNull == false)) {                                    
							// String the contents into the field
							// The String sendKey action must be in quotes i.e String("text here"), with quotes and backslashes escaped
							s3270Command = "String(\"" + escapeStringArgument(String.valueOf(chunk.chunk)) + "\")";
							// Keep the values of non-display fields out of the log
							String loggedCommand = nonDisplayField ? "String(\"********\")" : s3270Command;
					    	s3270CommandResponse = this.sendCommand(s3270Command, 107, true, loggedCommand);
					    	normalResponse = s3270CommandResponse.getNormalResponse();
							errorResponse = s3270CommandResponse.getErrorResponse();
									okReceived = s3270CommandResponse.isOkReceived();
				  	 		errorReceived = s3270CommandResponse.isErrorReceived();
								timeout = s3270CommandResponse.isTimeout();
				  	 		this.processEnded = s3270CommandResponse.isProcessEnded();
						}                                    
			    	}
	            }

		 	    	// Stop on error or process end
		 	    	if ((this.processEnded == true) || (errorResponse != null) || (errorReceived == true)) {
		 	    		break;
		 	    	}
		 	    }

		 	    if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
					// Move the cursor to the position posted by the client
					int rowIndex = postData.getCursorRow() - 1;
					int columnIndex = postData.getCursorColumn() - 1;
					s3270Command = "MoveCursor(" + rowIndex + ", " + columnIndex + ")";
		 	    	S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 105);
					normalResponse = s3270CommandResponse.getNormalResponse();
					errorResponse = s3270CommandResponse.getErrorResponse();
					okReceived = s3270CommandResponse.isOkReceived();
					errorReceived = s3270CommandResponse.isErrorReceived();
					timeout = s3270CommandResponse.isTimeout();
					this.processEnded = s3270CommandResponse.isProcessEnded();		 	    	
		 	    }

		 	    if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
			 	    // Pass the posted AID key to the s3270 process
			    	String key = postData.getKey();
			    	s3270Command = this.getS3270Command(key);
		        	if ((s3270Command != null) && (s3270Command.equalsIgnoreCase("Unknown") == false)) {
		                // Let the send key action be processed by invoking sendCommand with "waitForResponse = true"
		                S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 109, true);
		        	   	normalResponse = s3270CommandResponse.getNormalResponse();
						errorResponse = s3270CommandResponse.getErrorResponse();
		        	   	okReceived = s3270CommandResponse.isOkReceived();
		        	   	errorReceived = s3270CommandResponse.isErrorReceived();
		    		   	timeout = s3270CommandResponse.isTimeout();
		        	   	this.processEnded = s3270CommandResponse.isProcessEnded();
					}
				}
	        } catch (IOException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (InterruptedException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
				// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (ExecutionException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (TimeoutException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			}
		}
		
		if ((internalError == false) && (s3270Command == null)) {
			s3270Command = "Unkown";
			internalErrorMessage = "sendFormattedMode - command not processed";
		}
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
		if ((normalResponse != null) && (normalResponse.isEmpty() == false)) {
			int oiaIndex = normalResponse.size() - 1;
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(normalResponse.get(oiaIndex));
			keyboardState = commandResponseStatus.getKeyboardState();
		}
        
		// Build the response object
		response = new CommandResponse(s3270Command, this.processEnded, okReceived, errorReceived, lockedKeyboard, internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);

		// Reset aidResponsePending flag
		this.aidResponsePending = false;
		
		// Return the send key response data
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Leaving sendFormattedScreenBuffer. Done processing the request - rceSessionGroupId is: " +  this.rceSessionGroupId);
		return response;
	}


	/**
	 * Method to invoke the sends an s3270 key command to the s3270 process using the provided key value
	 * @param key - The AID key in the following format "KEY_##" where "KEY" is the name of the AID key to be used ("Enter",
	 * "PF", "PA", and "Clear") and "##" is a numeric value specific to the AID type (e.g. 01 for PF1, etc..., 01 for PA1, etc...)
	 */
	public CommandResponse sendKey(String key) {
		// Declare variables
		CommandResponse response = null;
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Entering sendKey - rceSessionGroupId is: " +  this.rceSessionGroupId);
		
		// Reset the session recycle flag
		this.cleanupNeeded = false;
		this.aidResponsePending = true;
		
		// Set the status vairables
		boolean internalError = false;
		String internalErrorMessage = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String connectionState = "";
		String keyboardState = "";
		boolean lockedKeyboard = false;
		List<String> normalResponse = null;
		String s3270Command = null;

		if ((this.processEnded == false) && (key != null) && (key.isEmpty() == false)) {
	    	// Set the response pending to TRUE
	        this.responsePending = true;
	        
	        try {
		    	// Translate the key into its s3270 command
		    	String command = key.toLowerCase();
		    	s3270Command = this.getS3270Command(command);
		    	if ("Unknown".equals(s3270Command)) {
		    		s3270Command = null;
		    	}
				if (s3270Command != null) {
		            S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 109);
		    	   	normalResponse = s3270CommandResponse.getNormalResponse();
		    	   	okReceived = s3270CommandResponse.isOkReceived();
		    	   	errorReceived = s3270CommandResponse.isErrorReceived();
					timeout = s3270CommandResponse.isTimeout();
		    	   	this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        } catch (IOException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (InterruptedException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
				// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (ExecutionException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (TimeoutException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			}
		}
		
		if ((internalError == false) && (s3270Command == null)) {
			s3270Command = "Unkown";
			internalErrorMessage = "sendKey - command not processed for: " + key;
		}
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
		if ((normalResponse != null) && (normalResponse.isEmpty() == false)) {
			int oiaIndex = normalResponse.size() - 1;
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(normalResponse.get(oiaIndex));
			keyboardState = commandResponseStatus.getKeyboardState();
		}
        
		// Build the response object
		response = new CommandResponse(s3270Command, this.processEnded, okReceived, errorReceived, lockedKeyboard, internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);

		// Reset aidResponsePending flag
		this.aidResponsePending = false;
		
		// Return the send key response data
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Leaving sendKey. Done processing the request - rceSessionGroupId is: " +  this.rceSessionGroupId);
		return response;
	}


	/**
	 * Get the s3270 command for the given key name.
	 * 
	 * @param command    the key name, e.g. "enter" or "pf_3"
	 * @return the s3270 command, or "Unknown"
	 */
	protected String getS3270Command(String command) {
    	String s3270Command = "Unknown"; 
    	if(command == null) {
    		return s3270Command;
    	} 
    	String[] aidKeyParts = command.toLowerCase().split("_");
    	String aidKeyName = aidKeyParts[0];
    	String aidKeyNumber = null;
    	if (aidKeyParts.length > 1) {
    		aidKeyNumber = aidKeyParts[1];
    	}
    	boolean numericKey = (aidKeyNumber != null) && aidKeyNumber.matches("[0-9]+");
    	
    	switch (aidKeyName) {
			case "pf" : s3270Command = numericKey ? "PF(" + aidKeyNumber + ")" : "Unknown";
						break;
			case "pa" : s3270Command = numericKey ? "PA(" + aidKeyNumber + ")" : "Unknown";
						break;
			case "clear" : s3270Command = "Clear()";
						break;
			case "erase" : s3270Command = "Erase()";
						break;
			case "attn" : s3270Command = "Attn()";
						break;
			case "reset" : s3270Command = "Reset()";
						break;
			case "enter" : s3270Command = "Enter()";
						break;
			case "sysreq" : s3270Command = "SysReq()";
						break;
			case "crsel" : s3270Command = "CursorSelect()";
						break;
			case "home" : s3270Command = "Home()";
						break;
			case "backtab" : s3270Command = "BackTab()";
						break;
			case "newline" : s3270Command = "Newline()";
						break;
			case "backspace" : s3270Command = "BackSpace()";
						break;
			case "tab" : s3270Command = "Tab()";
						break;
			case "left" : s3270Command = "Left()";
						break;
			case "up" : s3270Command = "Up()";
						break;
			case "right" : s3270Command = "Right()";
						break;
			case "down" : s3270Command = "Down()";
						break;
			case "delete" : s3270Command = "Delete()";
						break;
			case "deleteword" : s3270Command = "DeleteWord()";
						break;
			case "deletefield" : s3270Command = "DeleteField()";
						break;
			default: s3270Command = "Unknown";
						break;
			}
    	return s3270Command;
    }


	/**
	 * Escapes backslashes and double quotes so the text stays a single quoted String action argument.
	 */
	private static String escapeStringArgument(String text) {
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c == '\\') || (c == '"')) {
				escaped.append('\\');
			}
			escaped.append(c);
		}
		return escaped.toString();
	}


	/**
	 * Method to invoke the sends key strokes for a character string to the terminal.
	 * @param characters - The characters to type at the current cursor location
	 */
	public CommandResponse sendString(String characters) {
		// Declare variables
		CommandResponse response = null;
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Entering sendString - rceSessionGroupId is: " +  this.rceSessionGroupId);
		
		// Reset the session recycle flag
		this.cleanupNeeded = false;
		this.aidResponsePending = true;
		
		// Set the status vairables
		boolean internalError = false;
		String internalErrorMessage = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String connectionState = "";
		String keyboardState = "";
		boolean lockedKeyboard = false;
		List<String> normalResponse = null;
		String s3270Command = null;
		
		if ((this.processEnded == false) && (characters != null) && (characters.isEmpty() == false)) {
	    	// Set the response pending to TRUE
	        this.responsePending = true;
	        
	        try {
				if (this.cachedCommandResponseStatus != null) {
			        String emulatorMode = this.cachedCommandResponseStatus.getEmulatorMode();
		            boolean lineMode = (emulatorMode == "NVT_line_mode");  
		            boolean characterMode = (emulatorMode == "NVT_character_mode");  
			        if ((lineMode == true) || (characterMode == false)) {
				        this.activeSendKeyCommand = false;
			        }
				}
	            
	            // Type the character string at the current cursor location
	            s3270Command = "String(\"" + escapeStringArgument(characters) + "\")";
	            
	            // Let the string command be processed by invoking sendCommand with "waitForResponse = true"
	            S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 107);
	    	   	normalResponse = s3270CommandResponse.getNormalResponse();
	    	   	okReceived = s3270CommandResponse.isOkReceived();
	    	   	errorReceived = s3270CommandResponse.isErrorReceived();
	    	   	timeout = s3270CommandResponse.isTimeout();
	    	   	this.processEnded = s3270CommandResponse.isProcessEnded();
	        } catch (IOException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (InterruptedException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
				// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (ExecutionException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (TimeoutException e) {
	        	internalError = true;
			   	internalErrorMessage = e.getMessage();
	        	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			}
		}
		
		if ((internalError == false) && (s3270Command == null)) {
			s3270Command = "String()";
			internalErrorMessage = "processSendStringCommand - String() command not processed for: " + characters;
		}
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
		if ((normalResponse != null) && (normalResponse.isEmpty() == false)) {
			int oiaIndex = normalResponse.size() - 1;
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(normalResponse.get(oiaIndex));
			keyboardState = commandResponseStatus.getKeyboardState();
		}
        
		// Build the response object
		response = new CommandResponse(s3270Command, this.processEnded, okReceived, errorReceived, lockedKeyboard, internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);

		// Reset aidResponsePending flag
		this.aidResponsePending = false;
		
		// Return the send string data
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Leaving sendString. Done processing the request - rceSessionGroupId is: " +  this.rceSessionGroupId);
		return response;
	}


	public CommandResponse connectToHost(S3270SessionInfo s3270SessionInfo) {
		CommandResponse connectResponse = this.connectToHost(s3270SessionInfo, false);
		
		// Return the connect response
		return connectResponse;
	}



	/*
	 * Returns when: a) Error has occurred, b) After built-in connection to complete
	 */
	public CommandResponse connectToHost(S3270SessionInfo s3270SessionInfo, boolean enableTracing) {
		// Declare variables
		CommandResponse connectResponse = null;

		// Reset the session recycle flag
		this.cleanupNeeded = false;
		this.aidResponsePending = true;
		
		List<String> normalResponse = null;
		List<String> errorResponse = null;

		// Reset the session instance flags
		 boolean internalError = false;
		 String internalErrorMessage = null;
		 boolean okReceived = false;
		 boolean errorReceived = false;
		 boolean timeout = false;
		 String connectionState = "";
		 String keyboardState = "";
		 boolean lockedKeyboard = false;
        
		String s3270Command = null;

        // Reset the cached data
		this.cachedRawScreenBuffer = null;
		this.cachedRawCommandResponseStatusData = null;
		this.updatedScreenBufferCache = false;
		this.cachedScreenRows = null;
		this.cachedCommandResponseStatus =null;
		this.cachedFieldsMap = null;
		this.cachedFieldSegmentsMap = null;

		// Reset the cached result status
		 this.cachedOkReceived = false;
		 this.cachedErrorReceived = false;
		 this.cachedTimeout = false;
		
		// Reset the screen update flags
		 this.updatedScreen = false;
		 this.contentsMerged = false;
		 this.updatedScreenPickUpPending = false;
		 this.statusResponseAwaitingPickup = false;
		
		 this.updatedScreen = false;
		 this.contentsMerged = false;
		
		// Cancel a pending screen extraction
		if ((this.scheduledFutureExtraction != null) && (this.scheduledFutureExtraction.isDone() ==	false)) {
			this.scheduledFutureExtraction.cancel(true);
		}
		 this.scheduledFutureExtraction = null;
	     	        
		// Reset command status
	    this.resetCommandStatus();

		// Connect to a host using the provided host information
		boolean enableSecurity = false;
		if (s3270SessionInfo != null) {
			try {
				S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------Attempt to disconnect previous session - rceSessionGroupId is: " +  this.rceSessionGroupId);

	        	// Disconnect a previous session that is still active
	        	if ((this.client != null) && (this.client.isActive() == true)) {
	        		// Disconnect from the host
	        		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Previous session detected.  Disconnect and start a new process for it. - rceSessionGroupId is: " +  this.rceSessionGroupId);
	        		
					this.disconnectFromHost();
					this.endSession();
	        	}
	        	this.client = null;
        		this.processEnded = false;
        		errorReceived = false;
				S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------Done attempting to disconnect previous session - rceSessionGroupId is: " +  this.rceSessionGroupId);

     	    	// Prepare a new s3270 client
	        	this.prepareSession();

	        	// Build the connect string and start the session
	        	if (this.client != null) {
		        	String hostName = "";
		        	String luname = s3270SessionInfo.getLuname();
		        	String host = s3270SessionInfo.getHost();
		        	String port = s3270SessionInfo.getPort();
		        	boolean verifyCert = s3270SessionInfo.isVerifycert();
		    		
			    	// Allow login using an SSL connection
		        	enableSecurity = s3270SessionInfo.isEnableSecurity();
		    		StringBuffer hostNameBuffer = new StringBuffer("C:");
		    			if (enableSecurity == true) {
		    				hostNameBuffer.append("L:");
		    			}
		    			if ((enableSecurity == false) || (verifyCert == false)) {
			    			hostNameBuffer.append("Y:");
		    			}
	        			if (luname != null) {
		    				luname = luname.trim();
		    				if (luname.isEmpty() == false) {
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
		    				if (port.isEmpty() == false) {
				    			hostNameBuffer.append(":");
				    			hostNameBuffer.append(port);
		    				}
		    			}

	    			hostName = hostNameBuffer.toString();
		    		
			    	// Start the new process and pass in the option parms
	        		ArrayList<String> optionsParms = S3270ClientUtility.buildOptionParms(s3270SessionInfo, enableTracing);
					String response = this.client.startProcess(optionsParms);
			        	if (response != null) {
			        		List<String> errorMessageResponse = new ArrayList<String>();
			        		errorMessageResponse.add(response);
							S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "Error received from command response - rceSessionGroupId is: " +  this.rceSessionGroupId);
			
							// Display error message from failure
							S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, errorMessageResponse);
							errorReceived = true;
			        	}
			        
			    	// Set the session parms when the process started with no problems and the emulator client is up and running
				    if ((errorResponse == null) && (errorReceived == false) && (this.client.isActive() == true)) {
				        StringBuilder sessionParmsBuilder = new StringBuilder();
				        // Build the session parms
				        S3270ClientUtility.buildSessionParms(sessionParmsBuilder, s3270SessionInfo);
				        String sessionParms = sessionParmsBuilder.toString();
						S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "rceSessionGroupId is: " +  this.rceSessionGroupId + " ------ Seting session parms: " + "\n" + sessionParms);

						// Create the connection string using the set command
						s3270Command = "Set(" + sessionParms + ")";
				        
			        // Process the command through the s3270 executable instance
			        S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
			        normalResponse = s3270CommandResponse.getNormalResponse();
			        errorResponse = s3270CommandResponse.getErrorResponse();
		        	okReceived = s3270CommandResponse.isOkReceived();
		        	errorReceived = s3270CommandResponse.isErrorReceived();
		        	timeout = s3270CommandResponse.isTimeout();
		    		this.processEnded = s3270CommandResponse.isProcessEnded();

		    		// Capture the OK response flag
		    		this.cachedOkReceived = okReceived;
		    		this.cachedErrorReceived = errorReceived;
		    		this.cachedTimeout = timeout;
		    		
			        	// Process the result if there are no errors returned.
			        	if ((errorResponse == null) && (errorReceived == false)) {
							// Build the security parms if necessary
				        sessionParmsBuilder = new StringBuilder();
				        // Build the session parms that apply to security
				        S3270ClientUtility.buildSecurityParms(sessionParmsBuilder, s3270SessionInfo);
				        sessionParms = sessionParmsBuilder.toString();
				        
				        // Method specific to toggling security parms valid with s3270
				        this.setSecurityParms(s3270SessionInfo);
			        	}
				    }
				    
		        	// Connect when the session parms were set with no problems and the emulator client is up and running
		        	if ((errorResponse == null) && (errorReceived == false) && (this.client.isActive() == true)) {
						// Log the action of the connect session parms command
						S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------Connecting to host after session parms have been set - rceSessionGroupId is: " +  this.rceSessionGroupId);

						// Create the connection string using the connection command
						s3270Command = "Connect(" + hostName + ")";
				        
			        	// Process the command through the s3270 executable instance
				        S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 101);
				        normalResponse = s3270CommandResponse.getNormalResponse();
				        errorResponse = s3270CommandResponse.getErrorResponse();
			        	okReceived = s3270CommandResponse.isOkReceived();
			        	errorReceived = s3270CommandResponse.isErrorReceived();
			        	timeout = s3270CommandResponse.isTimeout();
			    		this.processEnded = s3270CommandResponse.isProcessEnded();
			        }	
			        
					if (this.client.isActive() == false) {
						this.processEnded = true;
					}
	        	} else {
	    			this.processEnded = true;
	        	}
        	
			} catch (IOException e) {
	       	internalError = true;
				internalErrorMessage = e.getMessage();
	       	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (InterruptedException e) {
	       	internalError = true;
				internalErrorMessage = e.getMessage();
	       	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (ExecutionException e) {
	       	internalError = true;
				internalErrorMessage = e.getMessage();
	       	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			} catch (TimeoutException e) {
	       	internalError = true;
				internalErrorMessage = e.getMessage();
	       	// Unexpected exception
				S3270ClientUtility.logException(this.logger, this.specialData, e);
			}
		}
			
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
		if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false) && (normalResponse != null) && (normalResponse.isEmpty() == false)) {
			int oiaIndex = normalResponse.size() - 1;
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(normalResponse.get(oiaIndex));
			keyboardState = commandResponseStatus.getKeyboardState();
		}
        
		// Build the response object
		connectResponse = new CommandResponse(s3270Command, this.processEnded, okReceived, errorReceived, lockedKeyboard, internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);
		
        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false) && (normalResponse != null) && (normalResponse.isEmpty() == false)) {
	        // Query for the connection state and security information
    		ConnectionInfo connectionStateQueryResponse = this.queryConnectionAndSecurityInfo();
    		connectResponse.setConnectionInfo(connectionStateQueryResponse);
        } else {
		    ArrayList<String> connectionStatusMessages = new ArrayList<String>();
		    if (normalResponse != null) {
				Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(normalResponse);
				if ((formattedResponse != null) && (formattedResponse.length > 0)) {
			            // Process the screen data and status line
                    String[] rows = (String[]) formattedResponse[0];
                    if (rows != null) {
                        // Parse each row within this screen.
                        for (int currentRowIndex = 0; currentRowIndex < rows.length; currentRowIndex++) {
                            // Retrieve the current row of the screen that is being processed.
                            String currentLine = rows[currentRowIndex];
                            if ((currentLine != null) && (currentLine.startsWith("data: ") == true)) {
                                currentLine = currentLine.substring(6);
                                if (internalErrorMessage == null) {
                                    internalErrorMessage = currentLine;
                                }
                                connectionStatusMessages.add(currentLine);
                            }
                        }
                    }
                } 
		    } 
			if (errorResponse != null) {
				Object[] formattedResponse = S3270ClientUtility.extractScreenAndStatusLine(errorResponse);
				if ((formattedResponse != null) && (formattedResponse.length > 0)) {
			            // Process the screen data and status line
                    String[] rows = (String[]) formattedResponse[0];
                    if (rows != null) {
                        // Parse each row within this screen.
                        for (int currentRowIndex = 0; currentRowIndex < rows.length; currentRowIndex++) {
                            // Retrieve the current row of the screen that is being processed.
                            String currentLine = rows[currentRowIndex];
                            if ((currentLine != null) && (currentLine.startsWith("data: ") == true)) {
                                currentLine = currentLine.substring(6);
                                if (internalErrorMessage == null) {
                                    internalErrorMessage = currentLine;
                                }
                                connectionStatusMessages.add(currentLine);
                            }
                        }
                    }
                } 
		    } 
    		ConnectionInfo connectionStateQueryResponse = this.queryConnectionAndSecurityInfo();
            connectionStateQueryResponse.setConnectionStatusMessages(connectionStatusMessages);
    		connectResponse.setConnectionInfo(connectionStateQueryResponse);
        }
		
		// Reset aidResponsePending flag
		this.aidResponsePending = false;
		
		// Return the connect response
		return connectResponse;
	}


	/*
	 * Disconnects from the host and ends the s3270 session
	 */
	public CommandResponse disconnectFromHost() {
		// Declare variables
		CommandResponse disconnectResponse = null;
		
		// Reset the session recycle flag
		this.cleanupNeeded = false;
		this.aidResponsePending = true;
		
		// Cancel a pending screen extraction
		if ((this.scheduledFutureExtraction != null) && (this.scheduledFutureExtraction.isDone() ==	false)) {
			this.scheduledFutureExtraction.cancel(true);
		}
		 this.scheduledFutureExtraction = null;
		
		// Set the flags and status vairables
		boolean internalError = false;
		String internalErrorMessage = null;
		List<String> normalResponse = null;
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		
		String s3270Command = "Disconnect()";
		errorReceived = false;

		boolean lockedKeyboard = false;
		String keyboardState = "";

		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ Attempting to disconnect ------ rceSessionGroupId is: " +  this.rceSessionGroupId);

		// Disconnect from the host using s3270
	    if ((this.client != null) && (this.client.isActive() == true)) {
			try {
				// Process the command through the s3270 executable instance
		        S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 112);
		        normalResponse = s3270CommandResponse.getNormalResponse();
		        okReceived = s3270CommandResponse.isOkReceived();
		        errorReceived = s3270CommandResponse.isErrorReceived();
			  	timeout = s3270CommandResponse.isTimeout();
				S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "------ End the session with the s3270 headless in an orderly manner. - rceSessionGroupId is: " +  this.rceSessionGroupId);

	        	// End the current process with the s3270 headless
	        	this.endSession();
		    } catch (IOException e) {
		       	internalError = true;
					internalErrorMessage = e.getMessage();
		       	// Unexpected exception
					S3270ClientUtility.logException(this.logger, this.specialData, e);
		    } catch (InterruptedException e) {
		       	internalError = true;
					internalErrorMessage = e.getMessage();
		       	// Unexpected exception
					S3270ClientUtility.logException(this.logger, this.specialData, e);
		    } catch (ExecutionException e) {
		       	internalError = true;
					internalErrorMessage = e.getMessage();
		       	// Unexpected exception
					S3270ClientUtility.logException(this.logger, this.specialData, e);
		    } catch (TimeoutException e) {
		       	internalError = true;
					internalErrorMessage = e.getMessage();
		       	// Unexpected exception
					S3270ClientUtility.logException(this.logger, this.specialData, e);
		    }
		    
		} else {
			this.processEnded = true;
		}
		    
		// Initialize the session cache result status
		this.cachedScreenRows = null;
		this.cachedFieldsMap = null;
		this.cachedFieldSegmentsMap = null;

		this.cachedRawScreenBuffer = null;
		this.cachedRawCommandResponseStatusData = null;
		this.updatedScreenBufferCache = false;
		this.cachedCommandResponseStatus = null;
		this.cachedOkReceived = false;
		this.cachedErrorReceived = false;
		this.cachedTimeout = false;
		this.updatedScreen = false;
		this.contentsMerged = false;
		this.updatedScreenPickUpPending = false;
		this.statusResponseAwaitingPickup = false;
		
		String connectionState = "";
		CommandResponseStatus commandResponseStatus = new CommandResponseStatus();
		if ((normalResponse != null) && (normalResponse.isEmpty() == false)) {
			int oiaIndex = normalResponse.size() - 1;
			commandResponseStatus = ScreenUtility.extractCommandResponseStatus(normalResponse.get(oiaIndex));
			keyboardState = commandResponseStatus.getKeyboardState();
		}
		
		disconnectResponse = new CommandResponse(s3270Command, this.processEnded, okReceived, errorReceived, lockedKeyboard, internalError, internalErrorMessage, connectionState, keyboardState, commandResponseStatus, timeout);
        ConnectionInfo connectionStateQueryResponse = this.queryConnectionAndSecurityInfo();
        disconnectResponse.setConnectionInfo(connectionStateQueryResponse);
        
		// Reset aidResponsePending flag
		this.aidResponsePending = false;
		
		return disconnectResponse;
	}


	/**
	 * Sends an s3270 command and waits for its response.
	 */
	protected S3270CommandResponse sendCommand(String s3270Command, int actionType) 
		throws IOException, InterruptedException, ExecutionException, TimeoutException {
    	return this.sendCommand(s3270Command, actionType, true);
	}
	
	/**
	 * Sends an s3270 command and, if requested, waits for its response.
	 */
	protected S3270CommandResponse sendCommand(String s3270Command, int actionType, boolean waitForResponse) 
		throws IOException, InterruptedException, ExecutionException, TimeoutException {
		return this.sendCommand(s3270Command, actionType, waitForResponse, s3270Command);
	}

	/**
	 * Sends an s3270 command and, if requested, waits for its response. The given logged command is
	 * written to the log in place of the actual command.
	 */
	private S3270CommandResponse sendCommand(String s3270Command, int actionType, boolean waitForResponse, String loggedCommand) 
		throws IOException, InterruptedException, ExecutionException, TimeoutException {
		S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, this.specialData, "rceSessionGroupId is: " +  this.rceSessionGroupId + " - Sending command: " + loggedCommand);

    	// Error message returned when the command could not be sent
    	String commandResponse = null;
        List<String> normalResponse = null;
	  	List<String> errorResponse = null;
	  	boolean okReceived = false;
	  	boolean errorReceived = false;
	  	boolean timeout = false;
		if ((this.client != null) && (this.client.isActive() == true)) {
			commandResponse = this.client.sendCommand(s3270Command);
		    // The command could not be sent, or no response is wanted
	    	if (((commandResponse != null) && (commandResponse.isEmpty() == false)) || (waitForResponse == false)) {
				if (commandResponse != null) {
	    			errorReceived = true;
					S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "rceSessionGroupId is: " +  this.rceSessionGroupId + " - Error received after sending command: " + loggedCommand + "\n " + "rceSessionGroupId is: " +  this.rceSessionGroupId + " - Error message is:: " + commandResponse);
	    		}
		    // Wait for the response this command triggered
	    	} else {
	    		ProcessResponse processResponse = this.client.getResponse();
		        normalResponse = processResponse.getNormalResponse();
		        errorResponse = processResponse.getErrorResponse();
	        	okReceived = processResponse.isOkReceived();
	        	errorReceived = processResponse.isErrorReceived();
	        	timeout = processResponse.isTimeout();

	        	// Look for an error message on failure
	        	if (errorReceived == true) {
	        		if (normalResponse != null) {
						S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "rceSessionGroupId is: " +  this.rceSessionGroupId + " - Error received after sending command: " + loggedCommand + "\n " + "rceSessionGroupId is: " +  this.rceSessionGroupId + " - normalResponse is:: " + normalResponse);
	        		}
	        		if (errorResponse != null) {
						S3270ClientUtility.logMessage(this.logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, this.specialData, "rceSessionGroupId is: " +  this.rceSessionGroupId + " - Error received after sending command: " + loggedCommand + "\n " + "rceSessionGroupId is: " +  this.rceSessionGroupId + " - errorResponse is:: " + errorResponse);
	        		}
	        	}
	        }
		// The terminal process no longer exists.
		} else {
			this.processEnded = true;
		}

	    // Cache the results from the s3270 command issued to the terminal emulator
        S3270CommandResponse s3270CommandResponse = new S3270CommandResponse(s3270Command, commandResponse, normalResponse, errorResponse, okReceived, errorReceived, this.processEnded, timeout);

        // Return the results of the sendCommand() method to the caller
        return s3270CommandResponse;
	}


	/**
	 * Set the s3270 security parms from the session information
	 * @throws TimeoutException 
	 * @throws ExecutionException 
	 * @throws InterruptedException 
	 * @throws IOException 
	 */
	protected void setSecurityParms(S3270SessionInfo s3270SessionInfo) throws IOException, InterruptedException, ExecutionException, TimeoutException {
		List<String> errorResponse = null;
		boolean errorReceived = false;
		
        // Check to see if security is enabled for this connection 
    	boolean enableSecurity = s3270SessionInfo.isEnableSecurity();
		if (enableSecurity == true) {
			String s3270Command;
			
			// Set up the security parms
        	boolean verifyCert = s3270SessionInfo.isVerifycert();
        	String acceptHostname = s3270SessionInfo.getAccepthostname();
        	String clientCert = s3270SessionInfo.getClientcert();
	    	String certFile = s3270SessionInfo.getCertfile();
        	String keyPasswd = s3270SessionInfo.getKeypasswd();
        	String certFileType = s3270SessionInfo.getCertfiletype();
        	String keyFile = s3270SessionInfo.getKeyfile();
        	String keyFileType = s3270SessionInfo.getKeyfiletype();
        	String caDir = s3270SessionInfo.getCadir();
        	String chainFile = s3270SessionInfo.getChainfile();
        	String caFile = s3270SessionInfo.getCafile();
    		String certContent =s3270SessionInfo.getCertContent();
        	String keyContent = s3270SessionInfo.getKeyContent();
        
	        if ((this.processEnded == false) && (verifyCert == true)) {
				// For Verify Host Certificate
				s3270Command = "Set(verifyHostCert=true)";
				S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
				errorResponse = s3270CommandResponse.getErrorResponse();
			    errorReceived = s3270CommandResponse.isErrorReceived();
				this.processEnded = s3270CommandResponse.isProcessEnded();

				if ((errorResponse == null) && (errorReceived == false)) {
					if (acceptHostname != null) {
				    	if (acceptHostname.isEmpty() == false) {
					        // For Accept Hostname
							s3270Command = "Set(acceptHostname=" + acceptHostname + ")";
							s3270CommandResponse = this.sendCommand(s3270Command, 100);
							errorResponse = s3270CommandResponse.getErrorResponse();
						    errorReceived = s3270CommandResponse.isErrorReceived();
							this.processEnded = s3270CommandResponse.isProcessEnded();
				    	}
					}
				}
	        }
	        
	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((clientCert != null) && (clientCert.isEmpty() == false)) {
					// For Provide Client Certificate
					s3270Command = "Set(clientCert=" + clientCert + ")";
			        S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
				    errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }
	        
	        /*
	        	Write the Base64 encoded certContent to a temporary file, which then replaces the certFile property.
	        */
	        if ((certContent != null) && (certContent.isEmpty() == false)) {
	    	    File certFileTemp = File.createTempFile("certFile", ".pem");
	    	    String certFilePath = certFileTemp.getAbsolutePath();
	    	    
	    	    byte[] decodedCertContent = Base64.getDecoder().decode(certContent); // Get array of decoded bytes
	    	    try (ByteArrayInputStream bis = new ByteArrayInputStream(decodedCertContent);
	    				  FileOutputStream fos = new FileOutputStream(new File(certFilePath))) {
	    				  bis.transferTo(fos);
	            } catch(IOException e){
	    				  certFileTemp.delete();
	    				  throw e;
	    			}
	    	    // Remove the temporary cert file when the JVM exits
	    	    certFile = certFilePath;
	    	    certFileTemp.deleteOnExit();
	        } 
	        
	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((certFile != null) && (certFile.isEmpty() == false)) {
					// For Client Certificate File
					s3270Command = "Set(certFile=" + certFile + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
					errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }
	        
	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((certFileType != null) && (certFileType.isEmpty() == false)) {
					// For Client Certificate File Type
					s3270Command = "Set(certFileType=" + certFileType + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
					errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }
	        

	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((caDir != null) && (caDir.isEmpty() == false)) {
					// For CA Certificates Directory
					s3270Command = "Set(caDir=" + caDir + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
					errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }

	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((chainFile != null) && (chainFile.isEmpty() == false)) {
					// For CA Certificate Chain File
					s3270Command = "Set(chainFile=" + chainFile + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
					errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }

	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) { 
	        	if ((caFile != null) && (caFile.isEmpty() == false)) {
					// For CA Certificate File
					s3270Command = "Set(caFile=" + caFile + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
					errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }

	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((keyPasswd != null) && (keyPasswd.isEmpty() == false)) {
					// For Client Certificate Passphrase, kept out of the log
					s3270Command = "Set(keyPasswd=" + keyPasswd + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100, true, "Set(keyPasswd=********)");
			        this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }
	        
	        // Write the Base64 encoded keyContent to a temporary file, which then replaces the keyFile property.
	        if ((keyContent != null) && (keyContent.isEmpty() == false)) {
	    	    File keyFileTemp = File.createTempFile("keyFile", ".pem");
	    	    // Restrict the key file to the owner
	    	    keyFileTemp.setReadable(false, false);
	    	    keyFileTemp.setReadable(true, true);
	    	    keyFileTemp.setWritable(false, false);
	    	    keyFileTemp.setWritable(true, true);
	    	    String keyFilePath = keyFileTemp.getAbsolutePath();
                
	    	    byte[] decodedKeyContent = Base64.getDecoder().decode(keyContent); // Get array of decoded bytes
	    	    try (ByteArrayInputStream bis = new ByteArrayInputStream(decodedKeyContent);
	    				  FileOutputStream fos = new FileOutputStream(new File(keyFilePath))) {
	    				  bis.transferTo(fos);
	            } catch(IOException e){
						keyFileTemp.delete();
						throw e;
	    			}
	    	    // Remove the temporary key file when the JVM exits
	    	    keyFile = keyFilePath;
	    	    keyFileTemp.deleteOnExit();
	        }
	        
	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((keyFile != null) && (keyFile.isEmpty() == false)) {
					// For Client Certificate Private Key File
					s3270Command = "Set(keyFile=" + keyFile + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
					errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }

	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	if ((keyFileType != null) && (keyFileType.isEmpty() == false)) {
					// For Client Certificate Private Key File Type
					s3270Command = "Set(keyFileType=" + keyFileType + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					errorResponse = s3270CommandResponse.getErrorResponse();
					errorReceived = s3270CommandResponse.isErrorReceived();
					this.processEnded = s3270CommandResponse.isProcessEnded();
				}
	        }

	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {
	        	
					final String username =  (System.getenv("username") != null) ? System.getenv("username") : System.getProperty("user.name");
	        	
					// Sets the user name from the environment
					s3270Command = "Set(user=" + username + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					this.processEnded = s3270CommandResponse.isProcessEnded();
				
	        }

	        if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false)) {

					String hostname =  System.getenv("hostname");
					if (hostname == null) {
						try {
							hostname = InetAddress.getLocalHost().getHostName();
						} catch (UnknownHostException e) {
							S3270ClientUtility.logException(this.logger, this.specialData, e);
						}
					}
	        	
					// Sets the device name from the environment host name
					if (hostname != null) {
					s3270Command = "Set(devName=" + hostname + ")";
					S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
					this.processEnded = s3270CommandResponse.isProcessEnded();
					}
				
	        }

		}
	}


	/**
	 * Set the s3270 tracing parms from the session information
	 */
	protected void setTracingParms(S3270SessionInfo s3270SessionInfo) throws IOException, InterruptedException, ExecutionException, TimeoutException {
		List<String> errorResponse = null;
		boolean errorReceived = false;
		boolean turnOnTracing = s3270SessionInfo.isTrace();
		if ((this.processEnded == false) && (turnOnTracing == true)) {
			String traceDir = s3270SessionInfo.getTracedir();
			String traceFile = s3270SessionInfo.getTracefile();
			String traceFileSize = s3270SessionInfo.getTracefilesize();
			String s3270Command = "Set(trace=true)";
			S3270CommandResponse s3270CommandResponse = this.sendCommand(s3270Command, 100);
			errorResponse = s3270CommandResponse.getErrorResponse();
			errorReceived = s3270CommandResponse.isErrorReceived();
			this.processEnded = s3270CommandResponse.isProcessEnded();
			if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false) && (traceDir != null) && (traceDir.isEmpty() == false)) {
				s3270Command = "Set(tracedir=" + traceDir + ")";
				s3270CommandResponse = this.sendCommand(s3270Command, 100);
				errorResponse = s3270CommandResponse.getErrorResponse();
				errorReceived = s3270CommandResponse.isErrorReceived();
				this.processEnded = s3270CommandResponse.isProcessEnded();
			}
			if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false) && (traceFile != null) && (traceFile.isEmpty() == false)) {
				s3270Command = "Set(traceFile=" + traceFile + ")";
				s3270CommandResponse = this.sendCommand(s3270Command, 100);
				errorResponse = s3270CommandResponse.getErrorResponse();
				errorReceived = s3270CommandResponse.isErrorReceived();
				this.processEnded = s3270CommandResponse.isProcessEnded();
			}
			if ((this.processEnded == false) && (errorResponse == null) && (errorReceived == false) && (traceFileSize != null) && (traceFileSize.isEmpty() == false)) {
				// The trace file size is given in kilobytes
				s3270Command = "Set(traceFileSize=" + traceFileSize + "K)";
				s3270CommandResponse = this.sendCommand(s3270Command, 100);
				errorResponse = s3270CommandResponse.getErrorResponse();
				errorReceived = s3270CommandResponse.isErrorReceived();
				this.processEnded = s3270CommandResponse.isProcessEnded();
			}
		}
	}


	public ITerminalActivityLogger getLogger() {
		return this.logger;
	}

	public void setLogger(ITerminalActivityLogger logger) {
		this.logger = logger;
	}



	public Object getSpecialData() {
		return this.specialData;
	}



	public void setSpecialData(Object specialData) {
		this.specialData = specialData;
	}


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



	public boolean isAidResponsePending() {
		return aidResponsePending;
	}



	public void setAidResponsePending(boolean aidResponsePending) {
		this.aidResponsePending = aidResponsePending;
	}

    
    public void lock() {
        this.writeLock.lock();
    }

    public void unlock() {
        this.writeLock.unlock();
    }


	/**
	 * Sample screen buffer used for testing.
	 * @return the rows of a formatted 3270 screen in ReadBuffer(unicode) form
	 */
	private String[] getTestScreen() {
		String[] testScreen = new String[] 
		{
				"data: SF(c0=e8,42=f6) 250c 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2510",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e0,42=f1) 0020 007a 002f 004f 0053 0020 0041 0070 0070 006c 0069 0063 0061 0074 0069 006f 006e 0020 004d 0065 006e 0075 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f7) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f7) 0031 0020 SF(c0=e8,42=f5,41=f2,45=ff) 0048 0045 004c 004c 004f 0000 0000 0000 0000 0000 0000 0000 SF(c0=e0,42=f4) 0053 0061 0079 0020 0068 0065 006c 006c 006f 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f7) 0032 0020 SF(c0=e8,42=f5) 0042 0059 0045 0000 0000 0000 0000 0000 0000 0000 0000 0000 SF(c0=e0,42=f4) 0053 0061 0079 0020 0047 006f 006f 0064 0062 0079 0065 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f7) 0031 0020 SF(c0=e8,42=f5) 002e 00a2 0070 ff65 ff7f 002e 0031 0000 0000 0000 0000 0000 SF(c0=e0,42=f4) 002e ff63 ff85 ff63 ff91 ff63 006f ff63 005b 002e 0020 0020 0020 SF(c0=e0,42=f4) 0031 0032 0033 0020 0020 0020 0020 SF(c0=e0,42=f4) 002e ff63 ff85 ff63 ff91 ff63 006f ff63 005b 002e 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f7) 0032 0020 SF(c0=e8,42=f5) 002e 00a2 0070 ff65 ff7f 002e 0000 0000 0000 0000 0000 0000 SF(c0=e0,42=f4) 002e ff63 ff83 ff63 005d ff63 0070 ff63 006b ff63 ff8c 002e 0020 SF(c0=e0,42=f4) 0031 0032 0033 0020 0020 0020 0020 SF(c0=e0,42=f4) 002e ff63 ff83 ff63 005d ff63 0070 ff63 006b ff63 ff8c 002e 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0055 0073 0065 0020 0050 0046 0037 002f 0050 0046 0038 0020 0074 006f 0020 0076 0069 0065 0077 0020 0061 0064 0064 0069 0074 0069 006f 006e 0061 006c 0020 0063 0068 006f 0069 0063 0065 0073 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e0,42=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f4) 004f 0070 0074 0069 006f 006e 0020 003d 003d 003d 003e SF(c0=c0,42=f5,41=f4) 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0046 0031 003d 0048 0065 006c 0070 0020 0020 0020 0020 0020 0020 0020 0020 0046 0032 003d 0053 0070 006c 0069 0074 0020 0020 0020 0020 0020 0020 0020 0046 0033 003d 0045 0078 0069 0074 0020 0020 0020 0020 0020 0020 0020 0020 0046 0037 003d 0042 0061 0063 006b 0077 0061 0072 0064 0020 0020 0020 0020 0046 0038 003d 0046 006f 0072 0077 0061 0072 0064 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2502 SF(c0=e0,42=f1) 0020 0046 0039 003d 0053 0077 0061 0070 0020 0020 0020 0020 0020 0020 0020 0046 0031 0032 003d 0043 0061 006e 0063 0065 006c 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 0020 SF(c0=e8,42=f6) 2502",
				"data: SF(c0=e8,42=f6) 2514 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2500 2518"
		};
		return testScreen;
	}
}
