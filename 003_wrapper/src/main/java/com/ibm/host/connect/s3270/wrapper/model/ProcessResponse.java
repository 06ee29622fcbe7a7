package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * The model for the response that comes from a process started by the wrapper.
 *
 */
public class ProcessResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The lines read before the ok or error marker. This may be null when nothing was read, so
	 * callers must null-check it.
	 */
	protected List<String> normalResponse;
	
	protected List<String> errorResponse;
	
	/**
	 * The no-arg constructor leaves all flags false and both lists null.
	 */
	protected boolean okReceived = false;
	
	protected boolean errorReceived = false;
	
	/**
	 * This has no setter, so only the full constructor can set it.
	 */
	protected boolean timeout = false;

	/**
	 * Instantiate a new ProcessResponse with no normal response and no error response.
	 */
	public ProcessResponse() {
		normalResponse = null;
		errorResponse = null;
	}

	/**
	 * Instantiate a new ProcessResponse with normal response, error response, ok received, error received, and timeout.
	 * 
	 * @param normalResponse
	 * @param errorResponse
	 * @param okReceived
	 * @param errorReceived
	 * @param timeout
	 */
	public ProcessResponse(List<String> normalResponse, List<String> errorResponse, boolean okReceived, boolean errorReceived,
			boolean timeout) {
		super();
		// The lists are stored by reference, so later changes by their creator show through here.
		this.normalResponse = normalResponse;
		this.errorResponse = errorResponse;
		this.okReceived = okReceived;
		this.errorReceived = errorReceived;
		this.timeout = timeout;
	}

	/**
	 * Gets the normal response.
	 * 
	 * @return the normal response
	 */
	public List<String> getNormalResponse() {
		return normalResponse;
	}

	/**
	 * Sets the normal response.
	 * 
	 * @param normalResponse the new normal response
	 */
	public void setNormalResponse(List<String> normalResponse) {
		this.normalResponse = normalResponse;
	}

	/**
	 * Gets the error response.
	 * 
	 * @return the error response
	 */
	public List<String> getErrorResponse() {
		return errorResponse;
	}

	/**
	 * Sets the error response.
	 * 
	 * @param errorResponse the new error response
	 */
	public void setErrorResponse(List<String> errorResponse) {
		this.errorResponse = errorResponse;
	}

	/**
	 * Checks if is the ok message has been received.
	 * 
	 * @return ok received
	 */
	public boolean isOkReceived() {
		return okReceived;
	}

	/**
	 * Checks if model request timed out.
	 * 
	 * @return timeout
	 */
	public boolean isTimeout() {
		return timeout;
	}

	/**
	 * Sets the ok message received.
	 * 
	 * @param okReceived the ok received to set
	 */
	public void setOkReceived(boolean okReceived) {
		this.okReceived = okReceived;
	}

	/**
	 * Checks if is the text error message has been received.
	 * 
	 * @return the error received
	 */
	public boolean isErrorReceived() {
		return errorReceived;
	}

	/**
	 * Sets the error message received.
	 * 
	 * @param errorReceived the error received to set
	 */
	public void setErrorReceived(boolean errorReceived) {
		this.errorReceived = errorReceived;
	}

}
