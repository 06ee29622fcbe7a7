package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;

/**
 * A colour choice: the colour value and its display label.
 */
public class ColorProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String color;
	protected String colorLabel;

	public ColorProperty(String color, String colorLabel) {
		this.color = color;
		this.colorLabel = colorLabel;
	}
}
