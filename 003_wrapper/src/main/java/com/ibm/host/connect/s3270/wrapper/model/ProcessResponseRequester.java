package com.ibm.host.connect.s3270.wrapper.model;

/**
 * 
 * The model for a Thread sending requests to a ProcessDataRequester.
 *
 */
public class ProcessResponseRequester extends Thread {

	protected ProcessDataRequester requester;

	/**
	 * Instantiate a new Thread for reading the process response.
	 * 
	 * @param requester
	 *            the process where the data is from
	 */
	public ProcessResponseRequester(ProcessDataRequester requester) {
		super();
		// run performs the whole read on this thread while holding the requester's monitor. A
		// receiver therefore stays blocked until ok, error or process exit.
		this.requester = requester;
	}

	/**
	 * Request for data from the process data requester.
	 */
	@Override
	public void run() {
		// Send a request to the requester to read the response
		requester.requestProcessData();
	}

}
