package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;

/**
 * 
 * The model for receiving the response that comes from a Thread sending a ProcessDataRequester.
 *
 */
public class ProcessResponseReceiver implements Serializable {
	private static final long    serialVersionUID = 1L;

	protected ProcessDataRequester requester;

	/**
	 * Instantiate a new ProcessResponseReceiver.
	 */
	public ProcessResponseReceiver() {
		// The requester stays null, so receiveProcessResponse throws NullPointerException until
		// one is supplied.
		super();
	}

	/**
	 * Instantiate a new ProcessResponseReceiver with a ProcessDataRequester.
	 * 
	 * @param requester
	 *            to read its ProcessResponse
	 */
	public ProcessResponseReceiver(ProcessDataRequester requester) {
		super();
		this.requester = requester;
	}

	/**
	 * Read the ProcessResponse from the ProcessDataRequester.
	 * 
	 * @return the ProcessResponse
	 */
	public ProcessResponse receiveProcessResponse() {
		ProcessResponse response;
		
		// Blocks until the requester publishes a response. Each response is returned only once.
		response = requester.receiveProcessData();
		return response;
	}

}
