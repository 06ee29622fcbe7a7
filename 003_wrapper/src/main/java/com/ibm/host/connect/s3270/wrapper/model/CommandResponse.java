/*
 * Carries the outcome of one command sent to the emulator: flags for completion, OK, error,
 * timeout, a locked keyboard and an internal failure, plus the parsed CommandResponseStatus and
 * optional session and connection details. Callers either fill it through the full constructor or
 * start from the empty one and use the setters.
 */
package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;

public class CommandResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String command;
	protected boolean processEnded;
	/**
	 * okReceived, errorReceived and timeout start false explicitly, and the other booleans start
	 * false as Java defaults. An empty response therefore reads as not ended, with no OK and no
	 * error.
	 */
	protected boolean okReceived = false;
	protected boolean errorReceived = false;
	/**
	 * timeout has no setter in this class. It is only assigned by the full constructor, or by
	 * subclass code, because the field is protected.
	 */
	protected boolean timeout = false;
	protected boolean lockedKeyboard;
	protected boolean internalError;
	protected String internalErrorMessage;
	protected String connectionState;
	protected String keyboardState;
	protected CommandResponseStatus responseStatus;
	/**
	 * sessionStatus and connectionInfo stay null until their setters are called, so readers must
	 * check for null before using them.
	 */
	protected SessionStatus sessionStatus = null;
	protected ConnectionInfo connectionInfo = null;
	/**
	 * rceSessionGroupId and connectionMode are only stored and returned here, and both start out
	 * null.
	 */
	protected String rceSessionGroupId;
	protected String connectionMode;
	protected boolean synchronizationNeeded;
	protected boolean processingIgnored = false;

	/**
	 * Empty constructor used when it will be set later
	 */
	public CommandResponse() {
		// Only connectionMode is assigned here, and every other field keeps its initializer or
		// Java default. For example, responseStatus stays null until setResponseStatus is called.
		connectionMode  = null;
	}
	
	
	public CommandResponse(String command, boolean processEnded, boolean okReceived, boolean errorReceived, boolean lockedKeyboard, boolean internalError,
			String internalErrorMessage, String connectionState, String keyboardState, CommandResponseStatus responseStatus, boolean timeout) {
		super();
		this.command = command;
		this.processEnded = processEnded;
		this.okReceived = okReceived;
		this.errorReceived = errorReceived;
		this.lockedKeyboard = lockedKeyboard;
		this.internalError = internalError;
		this.internalErrorMessage = internalErrorMessage;
		this.connectionState = connectionState;
		this.keyboardState = keyboardState;
		this.responseStatus = responseStatus;
		this.timeout = timeout;
		// A response built with this constructor does not ask for synchronization until
		// setSynchronizationNeeded(true) is called afterwards.
		this.synchronizationNeeded = false;
		connectionMode  = null;		
	}
	
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public boolean isOkReceived() {
		return okReceived;
	}
	public void setOkReceived(boolean okReceived) {
		this.okReceived = okReceived;
	}
	public boolean isErrorReceived() {
		return errorReceived;
	}
	public void setErrorReceived(boolean errorReceived) {
		this.errorReceived = errorReceived;
	}
	public boolean isTimeout() {
		return timeout;
	}
	public boolean isLockedKeyboard() {
		return lockedKeyboard;
	}
	public void setLockedKeyboard(boolean lockedKeyboard) {
		this.lockedKeyboard = lockedKeyboard;
	}
	public boolean isInternalError() {
		return internalError;
	}
	public void setInternalError(boolean internalError) {
		this.internalError = internalError;
	}
	public String getInternalErrorMessage() {
		return internalErrorMessage;
	}
	public void setInternalErrorMessage(String internalErrorMessage) {
		this.internalErrorMessage = internalErrorMessage;
	}
	public String getConnectionState() {
		return connectionState;
	}
	public void setConnectionState(String connectionState) {
		this.connectionState = connectionState;
	}
	public String getKeyboardState() {
		return keyboardState;
	}
	public void setKeyboardState(String keyboardState) {
		this.keyboardState = keyboardState;
	}
	public CommandResponseStatus getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(CommandResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public SessionStatus getSessionStatus() {
		return sessionStatus;
	}

	public void setSessionStatus(SessionStatus sessionStatus) {
		this.sessionStatus = sessionStatus;
	}


	/**
	 * The boolean flag tells if synchronization needed. Thus if the flag is true
	 * it means the client application needs to refresh its screen data
	 * and recreate its screen.
	 * @return true if synchronization is needed
	 */
	public boolean isSynchronizationNeeded() {
		return synchronizationNeeded;
	}

	public void setSynchronizationNeeded(boolean synchronizationNeeded) {
		this.synchronizationNeeded = synchronizationNeeded;
	}
	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public String getRceSessionGroupId() {
		return rceSessionGroupId;
	}

	public void setRceSessionGroupId(String rceSessionGroupId) {
		this.rceSessionGroupId = rceSessionGroupId;
	}

	public boolean isProcessingIgnored() {
		return processingIgnored;
	}

	public void setProcessingIgnored(boolean processingIgnored) {
		this.processingIgnored = processingIgnored;
	}

	public boolean isProcessEnded() {
		return processEnded;
	}

	public void setProcessEnded(boolean processEnded) {
		this.processEnded = processEnded;
	}


	public String getConnectionMode() {
		return connectionMode;
	}


	public void setConnectionMode(String connectionMode) {
		this.connectionMode = connectionMode;
	}

	
}
