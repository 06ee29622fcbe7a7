package com.ibm.host.connect.s3270.wrapper.model;

/**
 * 
 * Indicates the possible values for the intensity attribute for a field.
 *
 */
public class IntensityAttribute {

	/**
	 * Field is normal and detectable by the light pen.
	 */
	public static final String normalLightPen = "normal light-pen";

	/**	  
	 * Field is normal and not detectable by the light pen.
	 */
	public static final String normalNotLightPen = "normal not-light-pen";

	/**	  
	 * Field is intensified and is detectable by the light pen.
	 */
	public static final String intensifiedLightPen= "intensified light-pen";

	/**	  
	 * Field is not displayed and is not detectable by the light pen.
	 */    
	public static final String nonDisplayNotLightPen = "non-display not-light-pen";
}
