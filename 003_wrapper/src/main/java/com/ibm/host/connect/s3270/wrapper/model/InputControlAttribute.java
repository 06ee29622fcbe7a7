package com.ibm.host.connect.s3270.wrapper.model;

/**
 * 
 * Indicates the possible values for the input control attribute for a field.
 *
 */
public class InputControlAttribute {
	/**	 
	 * Input is disabled
	 */
	public static final String inputControlDisabled = "disabled";

	/**	  
	 * Input is enabled
	 */
	public static final String inputControlEnabled = "enabled";
}
