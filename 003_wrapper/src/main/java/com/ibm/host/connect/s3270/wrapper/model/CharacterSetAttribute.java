package com.ibm.host.connect.s3270.wrapper.model;

/**
 * Held in one byte representing the character sets (as defined in the 3270 data
 * stream) 00 default host code page 04 APL code page 06 xterm code page
 * 48 DBCS code page
 */
public class CharacterSetAttribute {
	/**
	 * Display names only; no table here maps the byte values in the class comment to them.
	 */
	public static final String defaultHostCodePage = "default";
	public static final String aplCodePage = "APL";
	public static final String xtermCodePage = "xterm";
	public static final String dbcsCodePage = "DBCS";
}
