package com.ibm.host.connect.s3270.client.workers;

import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;

/**
 * Hands the client actions the s3270 client wrapper of a session, and keeps the s3270 session
 * information of each session, both by the session's internal key.
 */
public interface IS3270WrapperConnector {

	/**
	 * Returns the session's wrapper, creating it on first use; null for a null key.
	 */
	public ClientWrapper getClientWrapper(String sessionInternalKey);

	/**
	 * Returns the stored session information, or null when there is none.
	 */
	public S3270SessionInfo getS3270SessionInfo(String sessionInternalKey);

	public void storeS3270SessionInfo(String sessionInternalKey, S3270SessionInfo sessionInfo);

	public void removeS3270SessionInfo(String sessionInternalKey);
}
