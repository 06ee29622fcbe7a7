/*
 * Holds fixed defaults and choice lists for setting up a 3270 emulator session: protocol tags,
 * initial host, port, model and charset values, screen-size codes with their texts, and two
 * parallel code page arrays. A static initializer joins the two code page arrays into display
 * descriptions and picks the default code page by index. Those derived fields are therefore ready
 * as soon as the class is loaded. Several default fields are non-final statics, so other code can
 * reassign them.
 */
package com.ibm.host.connect.s3270.client;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class EmulatorConstants implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TN3270 = "3270";
	
	public static final String TN3270_ENHANCED = "3270E";
	
	public static final String INITIAL_HOST_NAME = "your.host.name.com";

	public static final String INITIAL_3270_PORT_VALUE = "23";

	public static final String INITIAL_MODEL_NAME = "3279";

	public static final String INITIAL_MODEL_NUMBER = "2";
	
	public static final String INITIAL_CHARSET = "037";
	
	/**
	 * Index into CODEPAGE_NUMBERS and codepageDescriptions, used by the static initializer; 5
	 * selects "037" and the description "037 United States".
	 */
	public static final int DEFAULT_CODE_PAGE_INDEX = 5;
	
	public static final int MAX_USER_SESSIONS = 5196;

	public static final String MODEL_NAME_TEXTS[] = { "3278", "3279" };

	/**
	 * Pairs with SCREEN_SIZE_TEXTS by index, so code "2" goes with "24x80" and code "5" goes with
	 * "27x132".
	 */
	public static final String SCREEN_SIZE_CODES[] = { "2", "3", "4", "5" };

	public static final String SCREEN_SIZE_TEXTS[] = { "24x80", "32x80", "43x80", "27x132" };

	public static final String CODEPAGE_NAMES[] = { "Belgium", "Brazil", "Canada", "Netherlands", "Portugal", "United States", "Austria", "Germany", "Brazil (Old)", "Denmark", "Norway", "Finland", "Sweden", "Italy", "Spain", "Latin America (Spanish)", "United Kingdom", "France", "Hebrew (New Code)", "Multilingual", "Hebrew (Old Code)", "Bosnia/Herzegovina", "Croatia", 
		"Czech Republic", "Hungary", "Poland", "Romania", "Slovakia", "Slovenia", "Iceland", "Greek", 
		"Russian", "Japan (Katakana)", "Japan (Katakana Extended)", "Simplified Chinese", "Taiwan (Traditional Chinese)", "Japan (Latin Extended)", "Turkey", "Open Edition", 
		"Belgium Euro", "Brazil Euro", "Canada Euro", "Netherlands Euro", "Portugal Euro", "United States Euro", 
		"Austria Euro", "Germany Euro", "Denmark Euro", "Norway Euro", "Finland Euro", "Sweden Euro", "Italy Euro", 
		"Latin America Euro (Spanish)", "Spain Euro", "United Kingdom Euro", "France Euro", "Multilingual Euro", 
		"Iceland Euro", "Thai Euro", "PRC (Simplified Chinese Extended; GB18030)" };

	/**
	 * Parallel to CODEPAGE_NAMES: entry i of each array describes the same code page, and both
	 * arrays hold 60 entries. Several names share one number, so the number alone does not
	 * identify an entry.
	 */
	public static final String CODEPAGE_NUMBERS[] = { "037", "037", "037", "037", "037", "037", "273", "273", "275", "277", "277", "278", "278", "280", "284", "284",
		"285", "297", "424", "500", "803", "870",  "870", "870", 
		"870", "870", "870", "870", "870", "871", 
		"875", "880", "930", "930", "935", "937", "939", "1026", 
		"1047", "1140", "1140", "1140", "1140", "1140", "1140", "1141", 
		"1141", "1142", "1142", "1143", "1143", "1144", "1145", "1145", 
		"1146", "1147", "1148", "1149", "1160", "1388" };
	
	/**
	 * Filled by the static initializer with one "number name" string per CODEPAGE_NAMES entry,
	 * e.g. "037 Belgium" at index 0.
	 */
	public static String[] codepageDescriptions;

	public static final String DEFAULT_PORT = "23";
	
	public static final String[] OPEN_SSL_CERTIFICATE_FILE_TYPES = { "pem", "asn1" };

	public static final String PEM_FILE_EXTENSION = "pem";
	public static final String ASN1_FILE_EXTENSION = "asn1";
	
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// Names of the control keys
	public static String leftControlKey = "Left+Control";
	public static String rightControlKey = "Right+Control";
	
	// Default assignments for the control keys
	public static String defaultLeftControlKeyAssignment = "reset";
	public static String defaultRightControlKeyAssignment = "enter";

	public static String defaultModelName = EmulatorConstants.MODEL_NAME_TEXTS[0];
	/**
	 * Index 2 of SCREEN_SIZE_TEXTS, i.e. "43x80"; defaultModelName on the line above resolves to
	 * "3278".
	 */
	public static String defaultScreenSize = EmulatorConstants.SCREEN_SIZE_TEXTS[2];
	
	public static String defaultCodePage;
	
	public static String defaultCodepageDescription;

	
	static {
		
		// The length follows CODEPAGE_NAMES, so CODEPAGE_NUMBERS must be at least as long or the
		// loop throws ArrayIndexOutOfBoundsException when the class loads.
		codepageDescriptions = new String[CODEPAGE_NAMES.length];

		for (int i=0; i < codepageDescriptions.length; i++) {
			codepageDescriptions[i] = CODEPAGE_NUMBERS[i] + " " + CODEPAGE_NAMES[i];
		}

		// Both defaults come from the same index, so the number and its description always refer
		// to the same code page.
		defaultCodePage = CODEPAGE_NUMBERS[DEFAULT_CODE_PAGE_INDEX];
		defaultCodepageDescription = codepageDescriptions[DEFAULT_CODE_PAGE_INDEX];	
		
	}
	
}
