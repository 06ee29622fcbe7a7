package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

/**
 * A screen size choice: its display text and its model code.
 */
public class ScreenSizeProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String screenSizeText;
	protected String screenSizeCode;

	public ScreenSizeProperty(String screenSizeText, String screenSizeCode) {
		this.screenSizeText = screenSizeText;
		this.screenSizeCode = screenSizeCode;
	}
}
