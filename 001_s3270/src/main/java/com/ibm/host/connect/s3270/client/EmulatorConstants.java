/*
 * Holds the fixed settings an emulator client starts from: default host, port, terminal model,
 * screen size and code page, plus the tables that map each code page's display name to its number.
 * CODEPAGE_NAMES and CODEPAGE_NUMBERS are parallel arrays read by the same index. The static
 * initializer joins them into codepageDescriptions and takes the default code page, model and
 * screen size from these tables. The non-final static fields set there and below are plain public
 * statics, so any code can read or reassign them.
 */
package com.ibm.host.connect.s3270.client;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * This class defines the emulator Constants to be used in the project
 * 
 */

public class EmulatorConstants implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The enhanced label is the plain label with a trailing E, so a prefix test on "3270" matches
     * both; comparisons must be exact.
     */
    public static final String TN3270 = "3270";
    public static final String TN3270_ENHANCED = "3270E";

    /**
     * Every initial value here is a String, including the port and the model number, so a caller
     * that needs an int port must parse it.
     */
    public static final String INITIAL_HOST_NAME     = "your.host.name.com";
    public static final String INITIAL_3270_PORT_VALUE     = "23";
    public static final String INITIAL_MODEL_NAME    = "3279";
    public static final String INITIAL_MODEL_NUMBER    = "2";
    public static final String INITIAL_CHARSET    = "037";
    /**
     * This index selects from both code page arrays: index 5 gives number "037" and name "United
     * States", which the static block turns into the default "037 United States". It must stay
     * within 0..59, or the static initializer throws and class initialization fails.
     */
    public static final int DEFAULT_CODE_PAGE_INDEX  = 5;

    public static final int MAX_USER_SESSIONS = 5196;

    /**
     * The static block fills this with MODEL_NAME_TEXTS[0], "3278", not with INITIAL_MODEL_NAME
     * "3279", so the two model defaults differ.
     */
    public static String defaultModelName;

    public static final String[] MODEL_NAME_TEXTS = { "3278", "3279" };
    
    /**
     * Both screen size arrays hold four entries in the same order; for example, index 0 is "2"
     * here and "24x80" in SCREEN_SIZE_TEXTS.
     */
    public static final String[] SCREEN_SIZE_CODES = { "2", "3", "4", "5" };

    /**
     * The static block sets this from SCREEN_SIZE_TEXTS[2], so it holds the text "43x80" rather
     * than a code; the code at that index is "4".
     */
    public static String defaultScreenSize;

    public static final String[] SCREEN_SIZE_TEXTS = { "24x80", "32x80", "43x80", "27x132" };

    /**
     * Sixty display names, each paired by position with the entry at the same index in
     * CODEPAGE_NUMBERS. Adding or removing a name without doing the same there shifts every later
     * pairing. If CODEPAGE_NUMBERS becomes shorter than this array, the static loop throws.
     */
    public static final String[] CODEPAGE_NAMES = { "Belgium",
                                                    "Brazil",
                                                    "Canada",
                                                    "Netherlands",
                                                    "Portugal",
                                                    "United States",
                                                    "Austria",
                                                    "Germany",
                                                    "Brazil (Old)",
                                                    "Denmark",
                                                    "Norway",
                                                    "Finland",
                                                    "Sweden",
                                                    "Italy",
                                                    "Spain",
                                                    "Latin America (Spanish)",
                                                    "United Kingdom",
                                                    "France",
                                                    "Hebrew (New Code)",
                                                    "Multilingual",
                                                    "Hebrew (Old Code)",
                                                    "Bosnia/Herzegovina",
                                                    "Croatia",
                                                    "Czech Republic",
                                                    "Hungary",
                                                    "Poland",
                                                    "Romania",
                                                    "Slovakia",
                                                    "Slovenia",
                                                    "Iceland",
                                                    "Greek",
                                                    "Russian",
                                                    "Japan (Katakana)",
                                                    "Japan (Katakana Extended)",
                                                    "Simplified Chinese",
                                                    "Taiwan (Traditional Chinese)",
                                                    "Japan (Latin Extended)",
                                                    "Turkey",
                                                    "Open Edition",
                                                    "Belgium Euro",
                                                    "Brazil Euro",
                                                    "Canada Euro",
                                                    "Netherlands Euro",
                                                    "Portugal Euro",
                                                    "United States Euro",
                                                    "Austria Euro",
                                                    "Germany Euro",
                                                    "Denmark Euro",
                                                    "Norway Euro",
                                                    "Finland Euro",
                                                    "Sweden Euro",
                                                    "Italy Euro",
                                                    "Latin America Euro (Spanish)",
                                                    "Spain Euro",
                                                    "United Kingdom Euro",
                                                    "France Euro",
                                                    "Multilingual Euro",
                                                    "Iceland Euro",
                                                    "Thai Euro",
                                                    "PRC (Simplified Chinese Extended; GB18030)"};

    /**
     * Numbers repeat across neighbouring names (indexes 0 to 5 are all "037"), so a number alone
     * does not pick out one entry; only the index does.
     */
    public static final String[] CODEPAGE_NUMBERS = { "037",
                                                      "037",
                                                      "037",
                                                      "037",
                                                      "037",
                                                      "037",
                                                      "273",
                                                      "273",
                                                      "275",
                                                      "277",
                                                      "277",
                                                      "278",
                                                      "278",
                                                      "280",
                                                      "284",
                                                      "284",
                                                      "285",
                                                      "297",
                                                      "424",
                                                      "500",
                                                      "803",
                                                      "870",
                                                      "870",
                                                      "870",
                                                      "870",
                                                      "870",
                                                      "870",
                                                      "870",
                                                      "870",
                                                      "871",
                                                      "875",
                                                      "880",
                                                      "930",
                                                      "930",
                                                      "935",
                                                      "937",
                                                      "939",
                                                      "1026",
                                                      "1047",
                                                      "1140",
                                                      "1140",
                                                      "1140",
                                                      "1140",
                                                      "1140",
                                                      "1140",
                                                      "1141",
                                                      "1141",
                                                      "1142",
                                                      "1142",
                                                      "1143",
                                                      "1143",
                                                      "1144",
                                                      "1145",
                                                      "1145",
                                                      "1146",
                                                      "1147",
                                                      "1148",
                                                      "1149",
                                                      "1160",
                                                      "1388"};

    /**
     * This has the same value as INITIAL_3270_PORT_VALUE, but the two are separate constants, so
     * changing one leaves the other as it is.
     */
    public static final String DEFAULT_PORT    = "23";

    /**
     * The list repeats the same two strings as PEM_FILE_EXTENSION and ASN1_FILE_EXTENSION instead
     * of referring to those constants.
     */
    public static final String[] OPEN_SSL_CERTIFICATE_FILE_TYPES = { "pem", "asn1" };
    
    public static final String PEM_FILE_EXTENSION = "pem";

    public static final String ASN1_FILE_EXTENSION = "asn1";

	/**
	 * Built once in the static block as "<number> <name>" for each index; index 5, for example,
	 * becomes "037 United States".
	 */
	public static String[] codepageDescriptions;
	
	public static String defaultCodePage;

	public static String defaultCodepageDescription;

	static {
		// Static initializers run in textual order, so this block must stay below the array
		// constants it reads; placed above them, those arrays would still be null here.
		codepageDescriptions = new String[CODEPAGE_NAMES.length];

		// The initialization block is used to initialize the static fields
		for (int i = 0; i < codepageDescriptions.length ; i++) {
			codepageDescriptions[i] = CODEPAGE_NUMBERS[i] + " " + CODEPAGE_NAMES[i];
		}

		// Both defaults are read with the same index, so the default number and the default
		// description always refer to the same entry.
		defaultCodePage  = CODEPAGE_NUMBERS[DEFAULT_CODE_PAGE_INDEX];
		defaultCodepageDescription  = codepageDescriptions[DEFAULT_CODE_PAGE_INDEX];
		defaultModelName = MODEL_NAME_TEXTS[0];
        defaultScreenSize = SCREEN_SIZE_TEXTS[2];
	}
    
    /**
     * Each key name has a matching default action string: left control goes with "reset" and right
     * control goes with "enter".
     */
    public static String leftControlKey = "Left+Control";
    
    public static String rightControlKey = "Right+Control";

    public static String defaultLeftControlKeyAssignment = "reset";
    
    public static String defaultRightControlKeyAssignment = "enter";
    
	/**
	 * In the pattern, HH gives a 24-hour clock and MM is the month while mm is minutes; every user
	 * of this constant shares this one instance.
	 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
