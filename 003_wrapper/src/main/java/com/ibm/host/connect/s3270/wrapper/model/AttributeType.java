package com.ibm.host.connect.s3270.wrapper.model;

/**
 * This class is used to define attributes for a screen. These are the attributes used in a 3270 screens. These same attributes are used to develop an HTML
 * version of the screen. 
 */
public class AttributeType {

	// these are the base attributes used when we have data.
	public static final String basic = "c0";
	/**
	 * These codes pair with the tables in the attribute classes; type 42 matches the foreground
	 * codes listed in ColorAttribute.
	 */
	public static final String highlighting = "41";
	public static final String foreground_color = "42";
	public static final String character_set = "43";
	public static final String background_color = "45";
	
	// used to represent attribute information for the cursor
	public static final String input_control = "fe";

}
