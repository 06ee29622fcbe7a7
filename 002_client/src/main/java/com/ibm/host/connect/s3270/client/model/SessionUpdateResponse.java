package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

/**
 * The answer to a session update: return code and reason code (0 when the update worked) and a
 * message that says what went wrong.
 */
public class SessionUpdateResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int returnCode;
	protected int reasonCode;
	protected String message;

	public SessionUpdateResponse(int returnCode, int reasonCode, String message) {
		this.returnCode = returnCode;
		this.reasonCode = reasonCode;
		this.message = message;
	}
}
