package com.ibm.host.connect.s3270.wrapper.model;

/**
 * 
 * Indicates the possible values for the numeric attribute for a field.
 *
 */
public class NumericAttribute {

	/**
	 * The field is numeric.
	 */
	public static final String numericField = "numeric";

	/**
	 * The field is alphanumeric.
	 */
	public static final String alphanumericField = "alphanumeric";
}
