package com.ibm.host.connect.s3270.wrapper.model;

/**
 * 
 * The callback interface for reading data from a process.
 *
 */
public interface IProcessCallBack {
	/**
	 * Provides to the caller the response from the completed read request.
	 * 
	 * @param response
	 *            the response of the completed read request
	 */
	void readCompleted(ProcessResponse response);
}
