/*
 * Holds one colour setting as strings: a type, plus a foreground value and a background value,
 * each with its own label. No value is checked or parsed. The no-arg constructor leaves all five
 * fields null, and the full constructor stores them as given.
 */
package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

public class SessionColors implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String type;
	protected String foregroundLabel;
	protected String foreground;
	protected String backgroundLabel;
	protected String background;

	public SessionColors() {
		this.type = null;
		this.foregroundLabel = null;
		this.foreground = null;
		this.backgroundLabel = null;
		this.background = null;
	}

	/**
	 * The parameter order is type, foreground label, foreground, background label, background;
	 * because all five are strings, swapping a label with its value still compiles.
	 */
	public SessionColors(String type, String foregroundLabel,
			String foreground, String backgroundLabel, String background) {
		this.type = type;
		this.foregroundLabel = foregroundLabel;
		this.foreground = foreground;
		this.backgroundLabel = backgroundLabel;
		this.background = background;
	}

	/**
	 * The type is free text; nothing here restricts which values are allowed.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getForegroundLabel() {
		return foregroundLabel;
	}

	public void setForegroundLabel(String foregroundLabel) {
		this.foregroundLabel = foregroundLabel;
	}

	public String getForeground() {
		return foreground;
	}

	public void setForeground(String foreground) {
		this.foreground = foreground;
	}

	public String getBackgroundLabel() {
		return backgroundLabel;
	}

	public void setBackgroundLabel(String backgroundLabel) {
		this.backgroundLabel = backgroundLabel;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

}
