/*
 * Pairs one session's client wrapper with its session info so that both can be stored under a
 * single key. The two fields are set separately and either may be null when read. In
 * S3270WrapperConnector the container is created empty and its wrapper is filled in at once, while
 * the session info is stored later through its own setter.
 */
package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;

import java.io.Serializable;

/*
 * Holds the client wrapper and session info of one session.
 */
public class S3270SessionContainer implements Serializable {
	
	private static final long serialVersionUID = 1L;

	protected ClientWrapper clientWrapper;
	protected S3270SessionInfo sessionInfo;

	public S3270SessionContainer() {
		this.clientWrapper = null;
		this.sessionInfo = null;
	}
	
	/**
	 * Takes the wrapper and the info as given, and accepts null for either one.
	 */
	public S3270SessionContainer(ClientWrapper clientWrapper,S3270SessionInfo sessionInfo) {
		this.clientWrapper = clientWrapper;
		this.sessionInfo = sessionInfo;
	}
	
	public ClientWrapper getClientWrapper() {
		return clientWrapper;
	}

	public void setClientWrapper(ClientWrapper clientWrapper) {
		this.clientWrapper = clientWrapper;
	}

	public S3270SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	public void setSessionInfo(S3270SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}
}
