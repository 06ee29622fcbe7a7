package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * The s3270 commands and responses interactions model.
 *
 */
public class S3270CommandResponse implements Serializable {
	/**
	 * Kept at 1 so serialized instances stay readable. Change it only when the serialized form
	 * changes incompatibly.
	 */
	private static final long     serialVersionUID  = 1L;

	/**
	 * Null until set. The no-arg constructor leaves every field at its default.
	 */
	protected String              s3270Command;

	/**
	 * This is held separately from the normal response lines, and nothing here keeps the two in
	 * agreement.
	 */
	protected String              commandResponse   = null;

	/**
	 * Null means no lines were read. An empty list means the stream was read but gave no lines
	 * before the marker.
	 */
	protected List<String>        normalResponse    = null;

	protected List<String>        errorResponse     = null;

	protected boolean             okReceived;

	protected boolean             errorReceived;
	
	/**
	 * Defaults to false. It is set only by the full constructor or its setter.
	 */
	protected boolean             processEnded;
	
	/**
	 * This has no setter, so only the full constructor can set it.
	 */
	protected boolean             timeout;

	/**
	 * Instantiate a new S3270CommandResponse.
	 */
	public S3270CommandResponse() {

	}

	/**
	 * Instantiate a new S3270CommandResponse with the values for the interactions between the s3270 command and the data from the response.
	 * 
	 * @param s3270Command
	 * @param commandResponse
	 * @param normalResponse
	 * @param errorResponse
	 * @param okReceived
	 * @param errorReceived
	 * @param processEnded
	 * @param timeout
	 */
	public S3270CommandResponse(String s3270Command, String commandResponse, List<String> normalResponse, List<String> errorResponse,
			boolean okReceived, boolean errorReceived, boolean processEnded, boolean timeout) {
		// No consistency check is made between the flags. For example, okReceived and
		// errorReceived may both be true. The lists are stored by reference, not copied.
		super();
		this.s3270Command = s3270Command;
		this.commandResponse = commandResponse;
		this.normalResponse = normalResponse;
		this.errorResponse = errorResponse;
		this.okReceived = okReceived;
		this.errorReceived = errorReceived;
		this.processEnded = processEnded;
		this.timeout = timeout;
	}

	/**
	 * Gets the s3270 command.
	 * 
	 * @return the s3270 command
	 */
	public String getS3270Command() {
		return s3270Command;
	}

	/**
	 * Sets the s3270 command.
	 * 
	 * @param s3270Command
	 *            the new s3270 command
	 */
	public void setS3270Command(String s3270Command) {
		this.s3270Command = s3270Command;
	}

	/**
	 * Gets the command response.
	 * 
	 * @return the command response
	 */
	public String getCommandResponse() {
		return commandResponse;
	}

	/**
	 * Sets the command response.
	 * 
	 * @param commandResponse
	 *            the new command response
	 */
	public void setCommandResponse(String commandResponse) {
		this.commandResponse = commandResponse;
	}

	/**
	 * Gets the normal response as a list of lines.
	 * 
	 * @return the normal response
	 */
	public List<String> getNormalResponse() {
		return normalResponse;
	}

	/**
	 * Sets the normal response.
	 * 
	 * @param normalResponse
	 *            the new normal response
	 */
	public void setNormalResponse(List<String> normalResponse) {
		this.normalResponse = normalResponse;
	}

	/**
	 * Gets the error response as a list of lines.
	 * 
	 * @return the error response
	 */
	public List<String> getErrorResponse() {
		return errorResponse;
	}

	/**
	 * Sets the error response.
	 * 
	 * @param errorResponse
	 *            the new error response
	 */
	public void setErrorResponse(List<String> errorResponse) {
		this.errorResponse = errorResponse;
	}

	/**
	 * Checks if this is the Ok response.
	 * 
	 * @return true, if Ok response has been received
	 */
	public boolean isOkReceived() {
		return okReceived;
	}

	/**
	 * Checks if response timed out.
	 * 
	 * @return timeout
	 */
	public boolean isTimeout() {
		return timeout;
	}
	
	/**
	 * Sets Ok response received.
	 * 
	 * @param okReceived
	 *            the Ok response received to set
	 */
	public void setOkReceived(boolean okReceived) {
		this.okReceived = okReceived;
	}

	/**
	 * Checks if this is the error response.
	 * 
	 * @return true, if error response has been received
	 */
	public boolean isErrorReceived() {
		return errorReceived;
	}

	/**
	 * Sets the error response received.
	 * 
	 * @param errorReceived
	 *            the error response received to set
	 */
	public void setErrorReceived(boolean errorReceived) {
		this.errorReceived = errorReceived;
	}

	/**
	 * Checks if process ended.
	 * 
	 * @return processEnded
	 */
	public boolean isProcessEnded() {
		return processEnded;
	}

	/**
	 * Sets the process ended status.
	 * 
	 * @param processEnded the process ended to set
	 */
	public void setProcessEnded(boolean processEnded) {
		this.processEnded = processEnded;
	}
}
