package com.ibm.host.connect.s3270.wrapper.model;

/**
 * Indicates the possible values for the protected attribute for a field.
 *
 */
public class ProtectedAttribute {
	/**	  
	 * The user cannot modify this field.
	 */
	public static final String protectedField = "protected";
	
	/** 
	 * The field is not protected. 
	 */
	public static final String unprotectedField = "unprotected";
}
