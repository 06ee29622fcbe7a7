package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

/**
 * A font choice of a session: its short name and the CSS font family that draws it.
 */
public class SessionFonts implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String fontName;
	protected String fontFamily;

	public SessionFonts(String fontName, String fontFamily) {
		this.fontName = fontName;
		this.fontFamily = fontFamily;
	}
}
