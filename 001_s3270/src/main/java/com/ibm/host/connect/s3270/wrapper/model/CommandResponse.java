package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;

/**
 * <p>This object contains the response to the s3270 command sent to the host</p>
 */
public class CommandResponse implements Serializable
{
    /**
     * Every non-transient field must itself be serializable, including SessionStatus,
     * ConnectionInfo and CommandResponseStatus, or serializing a response fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Command sent to the host
     */
    protected String command;

    /**
     * An 'ok' status was received
     */
    protected boolean okReceived = false;

    /**
     * An 'error' status was received
     */
    protected boolean errorReceived = false;

    /**
     * The command timed out
     */
    protected boolean timeout = false;

    /**
     * Keyboard is locked
     */
    protected boolean lockedKeyboard;

    /**
     * Internal error occured rather than a s3270 error
     */
    protected boolean internalError;


    /**
     * Internal error message text
     */
    protected String internalErrorMessage;

    /**
     * State of the connection
     */
    protected String connectionState;

    /**
     * Current keyboard state
     */
    protected String keyboardState;

    /**
     * Status of the current command
     */
    protected CommandResponseStatus responseStatus;

    /**
     * Current s3270 instance status
     */
    protected SessionStatus sessionStatus = null;

    /**
     * Information about the connection to the host.
     */
    protected ConnectionInfo connectionInfo = null;

    /**
     * Identifier for this s3270 session
     */
    protected String rceSessionGroupId;

    /**
     * If 'true', the command wasn't actually sent to the host and was ignored
     */
    protected boolean processingIgnored = false;

    /**
     * The process ended while the command was being processed
     */
    protected boolean processEnded;

    /**
     * Current connection mode
     */
    protected String connectionMode = null;

    /**
     * Last screen content
     */
    public String lastScreen;

    /**
     * @param command Command
     * @param processEnded Was process ended
     * @param okReceived Was ok received
     * @param errorReceived Was error received
     * @param lockedKeyboard Was keyboard locked
     * @param internalError Was there an internal error
     * @param internalErrorMessage The internal error message
     * @param connectionState Connection state
     * @param keyboardState Keyboard state
     * @param responseStatus Response status
     * @param timeout Was there a timeout
     */
    public CommandResponse(String command, boolean processEnded, boolean okReceived, boolean errorReceived, boolean lockedKeyboard, boolean internalError,
        String internalErrorMessage, String connectionState, String keyboardState,
        CommandResponseStatus responseStatus, boolean timeout)
    {
        
        // The session status, connection info, session group id and last screen are not
        // constructor parameters; they stay null until set through their setters or, for
        // lastScreen, directly.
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
        // This flag has no constructor parameter, so a response built here always starts with
        // synchronization not needed.
        this.synchronizationNeeded = false;
        // These four assignments repeat the field initializers; keep both in step if a default
        // ever changes.
        sessionStatus = null;
        connectionInfo = null;
        processingIgnored = false;
        connectionMode = null;
    }

    /**
     * After this constructor every boolean is false and every reference is null, including command
     * and responseStatus, so callers must handle nulls from the getters.
     */
    public CommandResponse()
    {
        sessionStatus = null;
        connectionInfo = null;
        processingIgnored = false;
        connectionMode = null;
    }

    /**
     * @return the command
     */
    public String getCommand()
    {
        return command;
    }

    /**
     * @param command the command to set
     */
    public void setCommand(String command)
    {
        this.command = command;
    }

    /**
     * @return True if positive status was returned
     */
    public boolean isOkReceived()
    {
        // The ok and error flags are independent; nothing here stops both being false, as after a
        // timeout, or both being true.
        return okReceived;
    }

    /**
     * @param okReceived the okReceived to set
     */
    public void setOkReceived(boolean okReceived)
    {
        this.okReceived = okReceived;
    }

    /**
     * @return True if error was returned
     */
    public boolean isErrorReceived()
    {
        return errorReceived;
    }

    /**
     * @param errorReceived the errorReceived to set
     */
    public void setErrorReceived(boolean errorReceived)
    {
        this.errorReceived = errorReceived;
    }

    /**
     * @return True when timeout occurs
     */
    public boolean isTimeout()
    {
        // There is no setter for timeout, so only the full constructor can make it true.
        return timeout;
    }

    /**
     * @return the lockedKeyboard
     */
    public boolean isLockedKeyboard()
    {
        return lockedKeyboard;
    }

    /**
     * @param lockedKeyboard the lockedKeyboard to set
     */
    public void setLockedKeyboard(boolean lockedKeyboard)
    {
        this.lockedKeyboard = lockedKeyboard;
    }

    /**
     * @return the internalError
     */
    public boolean isInternalError()
    {
        return internalError;
    }

    /**
     * @param internalError the internalError to set
     */
    public void setInternalError(boolean internalError)
    {
        this.internalError = internalError;
    }

    /**
     * @return the internalErrorMessage
     */
    public String getInternalErrorMessage()
    {
        return internalErrorMessage;
    }

    /**
     * @param internalErrorMessage the internalErrorMessage to set
     */
    public void setInternalErrorMessage(String internalErrorMessage)
    {
        this.internalErrorMessage = internalErrorMessage;
    }

    /**
     * @return the connectionState
     */
    public String getConnectionState()
    {
        return connectionState;
    }

    /**
     * @param connectionState the connectionState to set
     */
    public void setConnectionState(String connectionState)
    {
        this.connectionState = connectionState;
    }

    /**
     * @return the keyboardState
     */
    public String getKeyboardState()
    {
        return keyboardState;
    }

    /**
     * @param keyboardState the keyboardState to set
     */
    public void setKeyboardState(String keyboardState)
    {
        this.keyboardState = keyboardState;
    }

    /**
     * @return the responseStatus
     */
    public CommandResponseStatus getResponseStatus()
    {
        return responseStatus;
    }

    /**
     * @param responseStatus the responseStatus to set
     */
    public void setResponseStatus(CommandResponseStatus responseStatus)
    {
        this.responseStatus = responseStatus;
    }

    /**
     * @return the sessionStatus
     */
    public SessionStatus getSessionStatus()
    {
        return sessionStatus;
    }

    /**
     * @param sessionStatus the sessionStatus to set
     */
    public void setSessionStatus(SessionStatus sessionStatus)
    {
        this.sessionStatus = sessionStatus;
    }

    /**
     * No initializer, so this is false unless a setter or the full constructor sets it.
     */
    protected boolean synchronizationNeeded;

    /**
     * @return the synchronizationNeeded
     */
    public boolean isSynchronizationNeeded()
    {
        return synchronizationNeeded;
    }

    /**
     * @param synchronizationNeeded the synchronizationNeeded to set
     */
    public void setSynchronizationNeeded(boolean synchronizationNeeded)
    {
        this.synchronizationNeeded = synchronizationNeeded;
    }

    /**
     * Null unless a caller sets it; neither constructor fills it.
     */
    public ConnectionInfo getConnectionInfo()
    {
        return connectionInfo;
    }

    public void setConnectionInfo(ConnectionInfo connectionInfo)
    {
        this.connectionInfo = connectionInfo;
    }

    /**
     * @return the rceSessionGroupId
     */
    public String getRceSessionGroupId()
    {
        return rceSessionGroupId;
    }

    /**
     * @param rceSessionGroupId the rceSessionGroupId to set
     */
    public void setRceSessionGroupId(String rceSessionGroupId)
    {
        this.rceSessionGroupId = rceSessionGroupId;
    }

    /**
     * @return the processingIgnored
     */
    public boolean isProcessingIgnored()
    {
        return processingIgnored;
    }

    /**
     * @param processingIgnored the processingIgnored to set
     */
    public void setProcessingIgnored(boolean processingIgnored)
    {
        this.processingIgnored = processingIgnored;
    }

    /**
     * @return the processEnded
     */
    public boolean isProcessEnded()
    {
        return processEnded;
    }

    /**
     * @param processEnded the processEnded to set
     */
    public void setProcessEnded(boolean processEnded)
    {
        this.processEnded = processEnded;
    }

    /**
     * @return the connectionMode
     */
    public String getConnectionMode()
    {
        return connectionMode;
    }

    /**
     * @param connectionMode the connectionMode to set
     */
    public void setConnectionMode(String connectionMode)
    {
        this.connectionMode = connectionMode;
    }

}
