package com.ibm.host.connect.s3270.wrapper.model;

/**
 * 
 * Indicates the possible values for the highlighting attribute for a field.
 *
 */
public class HighlightingAttribute {
	/**
	 * Default highlighting for the field.
	 */
	public static final String defaultHighlighting = "default-highlighting";

	/**
	 * Normal highlighting has been set for the field.
	 */
	public static final String normalHighlighting = "normal-highlighting";

	/**
	 * Blink highlighting has been set for the field.
	 */
	public static final String blink = "blink";

	/**
	 * Reverse highlighting has been set for the field.
	 */
	public static final String reverse = "reverse";

	/**
	 * Underscore highlighting has been set for the field.
	 */
	public static final String underscore = "underscore";

	/**
	 * Intensify highlighting has been set for the field.
	 */
	public static final String intensify = "intensify";
}
