/*
 * Holds a session id and the location of that session's contents, both as strings. The no-arg
 * constructor starts the id as an empty string but the location as null, so a fresh object needs
 * an emptiness check on the id and a null check on the location.
 */
package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

// Container for the id and contents location of an s3270 session.
public class SessionLocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String sessionId;
	protected String sessionContentsLocation;

	public SessionLocationInfo() {
		this.sessionId = "";
		this.sessionContentsLocation = null;
	}

	/**
	 * Stores both values exactly as given, so either one may be null.
	 */
	public SessionLocationInfo(String sessionId, String sessionContentsLocation) {
		this.sessionId = sessionId;
		this.sessionContentsLocation = sessionContentsLocation;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionContentsLocation() {
		return sessionContentsLocation;
	}

	public void setSessionContentsLocation(String sessionContentsLocation) {
		this.sessionContentsLocation = sessionContentsLocation;
	}
}
