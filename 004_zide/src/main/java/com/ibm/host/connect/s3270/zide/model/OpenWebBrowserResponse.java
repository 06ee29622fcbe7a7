package com.ibm.host.connect.s3270.zide.model;

import com.ibm.host.connect.s3270.client.model.SessionUpdateResponse;

/**
 * The answer to a request to open a URL in the external browser: return code, reason code and
 * what happened, in the same form as a session update's answer.
 */
public class OpenWebBrowserResponse extends SessionUpdateResponse {

	private static final long serialVersionUID = 1L;

	public OpenWebBrowserResponse(int returnCode, int reasonCode, String message) {
		super(returnCode, reasonCode, message);
	}
}
