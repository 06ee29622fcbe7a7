package com.ibm.host.connect.s3270.wrapper.model;

import java.util.HashMap;

/**
 * Attribute Types for Color and their values are defined as follows:
 *    Type 42 = Foreground color
 *    Values for the foreground field: 
 * 	  f0 = Neutral (black)
 * 	  f1 = Blue
 * 	  f2 = Red
 * 	  f3 = Pink
 * 	  f4 = Green
 * 	  f5 = Turquoise
 * 	  f6 = Yellow
 * 	  f7 = Neutral (white)
 * 	  f8 = Black
 *	  f9 = Deep blue
 *	  fa = Orange
 *	  fb = Purple
 *	  fc = Pale green
 *	  fd = Pale turquoise
 *	  fe = Gray
 *	  ff = White
 *
 */


public class ColorAttribute {
	public static final String defaultColor = "default";
	public static final String neutralBlack = "neutralblack";
	public static final String blue = "blue";
	public static final String red = "red";
	public static final String pink = "pink";
	public static final String green = "green";
	public static final String turquoise = "turquoise";
	public static final String yellow = "yellow";
	public static final String neutralwhite = "neutralwhite";
	public static final String black = "black";
	public static final String deepBlue = "deepblue";
	public static final String orange = "orange";
	public static final String purple = "purple";
	public static final String paleGreen = "palegreen";
	public static final String paleTurquoise = "paleturquoise";
	public static final String gray = "gray";
	public static final String white = "white ";
	
	/**
	 * Keys are lowercase two-digit hex strings, so a lookup with "F1" returns null where "f1"
	 * finds blue. Filled once when the class loads.
	 */
	public static HashMap<String,String> colors = new HashMap<String,String>();
	static {
		// "00" maps to the default color. It is not among the foreground values listed above.
		colors.put("00", defaultColor);
		colors.put("f0", neutralBlack);
		colors.put("f1", blue);
		colors.put("f2", red);
		colors.put("f3", pink);
		colors.put("f4", green);
		colors.put("f5", turquoise);
		colors.put("f6", yellow );
		colors.put("f7", neutralwhite);
		colors.put("f8", black);
		colors.put("f9", deepBlue);
		colors.put("fa", orange);
		colors.put("fb", purple);
		colors.put("fc", paleGreen);
		colors.put("fd", paleTurquoise);
		colors.put("fe", gray);
		colors.put("ff", white);
	}
}
