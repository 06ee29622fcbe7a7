package com.ibm.host.connect.s3270.wrapper.model;

/**
 * 
 * Indicates the possible values for the modified attribute for a field.
 *
 */
public class ModifiedAttribute {
	/**
	 * The field has been modified.
	 */
	public static final String modifiedField = "modified";

	/**
	 * The field has not been modified.
	 */
	public static final String unmodifiedField = "unmodified";
}
