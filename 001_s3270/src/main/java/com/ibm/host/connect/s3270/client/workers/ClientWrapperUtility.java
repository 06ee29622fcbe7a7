package com.ibm.host.connect.s3270.client.workers;

import com.ibm.host.connect.s3270.client.EmulatorConstants;
import com.ibm.host.connect.s3270.client.model.CodePageProperty;
import com.ibm.host.connect.s3270.client.model.ColorProperty;
import com.ibm.host.connect.s3270.client.model.KeyboardMapping;
import com.ibm.host.connect.s3270.client.model.ModelActionParms;
import com.ibm.host.connect.s3270.client.model.ScreenSizeProperty;
import com.ibm.host.connect.s3270.client.model.SessionColors;
import com.ibm.host.connect.s3270.client.model.SessionFonts;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

//
// This is a wrapper utility class that provides methods to support the web emulator APIs
// to get a s3270 session associated with a session group id as well as supporting processes
// to get availability information and preference set up for the web emulator.
//
public class ClientWrapperUtility {
	/**
	 * Key of the JVM system property holding the operating system name, read once into OS below.
	 */
	public final static String OS_NAME = "os.name";
	public final static String NO_NAME = "";
	/**
	 * Lowercase fragments searched for inside OS by the is… methods; a match anywhere in the name
	 * counts. For example "windows 10" contains "win" and "linux" contains "nux", but "linux" does
	 * not contain "nix", so isUnix is false there.
	 */
	public final static String WINDOWS = "win";
	public final static String LINUX = "nux";
	public final static String ZOS = "z/os";
	public final static String UNIX = "nix";
	public final static String AIX = "aix";
	public final static String MAC = "mac";
	/**
	 * Same name and CSS font-family list as getDefaultFontOptions and the courier entry of
	 * getAvailableFonts, which repeat these literals rather than use the constants.
	 */
	public final static String DEFAULT_FONT_NAME = "courier";
	public final static String DEFAULT_FONT_LABEL = "\"Courier New\", \"Courier\", monospace";

	/**
	 * Evaluated once at class initialization and lowercased, so the substring tests match whatever
	 * case the JVM reports.
	 */
	protected static String OS = System.getProperty(OS_NAME, NO_NAME).toLowerCase();
	

 /**
  * Get a ClientWrapper for the session group id in the specified modelActionParms from the callbackDriver
  */
	public static ClientWrapper getClientWrapper(ModelActionParms modelActionParms, Object callbackDriver) {
	    // Stays null when the driver cannot supply wrappers, so callers must handle a null result.
	    ClientWrapper clientWrapper = null;

        // A null callbackDriver also fails instanceof, so the result is null and modelActionParms
        // is never read.
        if (callbackDriver instanceof IS3270WrapperConnector) {
            IS3270WrapperConnector wrapperConnector = (IS3270WrapperConnector) callbackDriver;
            // The session group id travels as the request parameter "rceSessionGroupId"; the
            // connector keys its wrappers by that value.
            String rceSessionGroupId = modelActionParms.getParameterValue("rceSessionGroupId");

            clientWrapper = wrapperConnector.getClientWrapper(rceSessionGroupId);
        }
        
        return clientWrapper;
	}

	/**
	 * Remove the s3270 session info for the session group id in the specified modelActionParms
	 */
    public static void removeS3270SessionInfo(ModelActionParms modelActionParms, Object callbackDriver) {

        // Same guard as getClientWrapper: if the driver is not a connector the call does nothing
        // and reports nothing.
        if (callbackDriver instanceof IS3270WrapperConnector) {
            IS3270WrapperConnector wrapperConnector = (IS3270WrapperConnector) callbackDriver;
            String rceSessionGroupId = modelActionParms.getParameterValue("rceSessionGroupId");

            // Asks the connector to drop its stored session info for this group id.
            wrapperConnector.removeS3270SessionInfo(rceSessionGroupId);
        }
    }

   /**
    * Setup a list of available default SessionColors 
    */
	public static ArrayList<SessionColors> getDefaultColorOptions() {
		// One entry for each combination of field intensity and protection. The key is the first
		// constructor argument, such as "normal,protected"; every entry passes "Black"/"black" as
		// its last two arguments.
		ArrayList<SessionColors> defaultColorOptions = new ArrayList<SessionColors>();
		SessionColors colorOptions = new SessionColors("normal,protected", "Turquoise", "turquoise", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("normal,unprotected", "Green", "green", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("intensified,protected", "White", "white", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("intensified,unprotected", "Red", "red", "Black", "black");
		defaultColorOptions.add(colorOptions);

		return defaultColorOptions;
	}

   /**
    * Setup a list of available default extended SessionColors 
    */
	public static ArrayList<SessionColors> getDefaultExtendedColorOptions() {
		// Keys follow the keys of getDefaultExtendedColorMappings, which supplies a CSS color for
		// each one. A new list is built on every call, so callers may change it freely.
		ArrayList<SessionColors> defaultColorOptions = new ArrayList<SessionColors>();
		SessionColors colorOptions = new SessionColors("default", "Green", "green", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("neutralblack", "Neutral Black", "neutralblack", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("blue", "Blue", "blue", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("red", "Red", "red", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("pink", "Pink", "pink", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("green", "Green", "green", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("turquoise", "Turquoise", "turquoise", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("yellow", "Yellow", "yellow", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("neutralwhite", "Neutral White", "neutralwhite", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("black", "Black", "black", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("deepblue", "Deep Blue", "deepblue", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("orange", "Orange", "orange", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("purple", "Purple", "purple", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("palegreen", "Pale Green", "palegreen", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("paleturquoise", "Pale Turquoise", "paleturquoise", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("gray", "Gray", "gray", "Black", "black");
		defaultColorOptions.add(colorOptions);
		colorOptions = new SessionColors("white ", "White", "white", "Black", "black");
		defaultColorOptions.add(colorOptions);

		return defaultColorOptions;
	}

    /**
     * Setup a list of available default CodePageProperty 
     */
	public static ArrayList<CodePageProperty> getAvailableCodePages() {
		// The descriptions array and the numbers array are paired by index: entry i joins name i
		// with number i.
		ArrayList<CodePageProperty> availableCodePages = new ArrayList<CodePageProperty>();

		String[] codePageNames = EmulatorConstants.codepageDescriptions;
		String[] codePageNumbers = EmulatorConstants.CODEPAGE_NUMBERS;

		// If the two arrays differ in length, nothing is paired and an empty list is returned
		// rather than a misaligned one.
		if (codePageNames.length == codePageNumbers.length) {
			for (int index = 0; index < codePageNumbers.length; index++) {
				CodePageProperty codePageProperty = new CodePageProperty(codePageNames[index], codePageNumbers[index]);
				availableCodePages.add(codePageProperty);
			}
		}

		return availableCodePages;
	}

   /**
    * Setup a list of available default ScreenSizeProperty 
    */
	public static ArrayList<ScreenSizeProperty> getAvailableScreenSizes() {
		ArrayList<ScreenSizeProperty> availableScreenSizes = new ArrayList<ScreenSizeProperty>();

		String[] screenSizeCodes = EmulatorConstants.SCREEN_SIZE_CODES;
		String[] screenSizeTexts = EmulatorConstants.SCREEN_SIZE_TEXTS;

		// Same index pairing as the code pages. Note the argument order: the text comes before the
		// code, the reverse of how the arrays are read. A length mismatch gives an empty list.
		if (screenSizeCodes.length == screenSizeTexts.length) {
			for (int index = 0; index < screenSizeTexts.length; index++) {
				ScreenSizeProperty screenSizeProperty = new ScreenSizeProperty(screenSizeTexts[index], screenSizeCodes[index]);
				availableScreenSizes.add(screenSizeProperty);
			}
		}

		return availableScreenSizes;
	}

    /**
     * Get available Model Names
     */
	public static ArrayList<String> getAvailableModelNames() {
		ArrayList<String> availableModelNames = new ArrayList<String>();
		
		// Copies every model name in array order into a new list, so the shared constant array is
		// never handed out.
		for (int index = 0; index < EmulatorConstants.MODEL_NAME_TEXTS.length; index++) {
			availableModelNames.add(EmulatorConstants.MODEL_NAME_TEXTS[index]);
		}

		return availableModelNames;
	}


	 /**
	  * Setup a HashMap of default Extended Color Mappings
	  */
	public static HashMap<String,String> getDefaultExtendedColorMappings() {
		// Maps each extended color key to a value usable as a CSS color: either a named color such
		// as "orange" or a hex code such as "#8d8df4". Some keys get a value different from their
		// own name; for example "deepblue" becomes "deepskyblue" and "green" becomes "#6ff06f".
		HashMap<String,String> extendedColorMappings = new HashMap<String,String>();

		extendedColorMappings.put("default",       "green");          
		extendedColorMappings.put("neutralblack",  "#232222");
		extendedColorMappings.put("blue",          "#8d8df4");
		extendedColorMappings.put("red",           "red");
		extendedColorMappings.put("pink",          "pink");
		extendedColorMappings.put("green",         "#6ff06f");
		extendedColorMappings.put("turquoise",     "#00ffff");
		extendedColorMappings.put("yellow",        "yellow");
		extendedColorMappings.put("neutralwhite",  "#FCFAF6");
		extendedColorMappings.put("black",         "black");
		extendedColorMappings.put("deepblue",      "deepskyblue");
		extendedColorMappings.put("orange",        "orange");
		extendedColorMappings.put("purple",        "purple");
		extendedColorMappings.put("palegreen",     "palegreen");
		extendedColorMappings.put("paleturquoise", "paleturquoise");
		extendedColorMappings.put("gray",          "gray");
		extendedColorMappings.put("white",         "white");

		return extendedColorMappings;
	}

    /**
     * Setup a list of available ColorProperty 
     */
	public static ArrayList<ColorProperty> getAvailableColors() {
		// Each ColorProperty takes a lowercase value first and a display label second, e.g.
		// ("palegreen", "Pale Green"). A new list is built on every call.
		ArrayList<ColorProperty> availableColors = new ArrayList<ColorProperty>();

		ColorProperty colorProperty = new ColorProperty("blue", "Blue");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("red", "Red");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("pink", "Pink");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("green", "Green");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("turquoise", "Turquoise");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("yellow", "Yellow");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("black", "Black");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("orange", "Orange");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("purple", "Purple");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("palegreen", "Pale Green");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("paleturquoise", "Pale Turquoise");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("gray", "Gray");
		availableColors.add(colorProperty);
		colorProperty = new ColorProperty("white", "White");
		availableColors.add(colorProperty);
		
		return availableColors;
	}

	/**
	  * Setup a SessionFonts representing the default font name 
	  */
	 public static SessionFonts getDefaultFontOptions() {
			// The second argument is a CSS font-family list tried left to right, ending in the
			// generic monospace family.
			SessionFonts defaultFontOptions = new SessionFonts("courier", "\"Courier New\", \"Courier\", monospace");
		
			return defaultFontOptions;
	 }

	  /**
	  * Setup a list of available default fonts 
	  */
	public static ArrayList<SessionFonts> getAvailableFonts() {
		// Pairs a short font key with a CSS font-family string. Most strings end in "monospace" so
		// the browser can fall back to a generic fixed-width face.
		ArrayList<SessionFonts> fontOptions = new ArrayList<SessionFonts>();
		SessionFonts font = new SessionFonts("ibm3270", "\"IBM3270\",  monospace");
		fontOptions.add(font);
		font = new SessionFonts("ibm3270_scaled", "\"IBM3270 (scaled)\"");
		fontOptions.add(font);
		font = new SessionFonts("courier", "\"Courier New\", \"Courier\", monospace");
		fontOptions.add(font);
		font = new SessionFonts("monaco", "\"Lucida Console\", \"Monaco\", monospace");
		fontOptions.add(font);
		font = new SessionFonts("menlo", "\"Menlo\", monospace");
		fontOptions.add(font);
		font = new SessionFonts("ibmPlex", "\"IBM Plex Mono\", monospace");
		fontOptions.add(font);
		font = new SessionFonts("ibmPlexMonoRegular", "\"IBM Plex Mono Regular\", monospace");
		fontOptions.add(font);
		font = new SessionFonts("ibmPlexMonoText", "\"IBM Plex Mono Text\", monospace");
		fontOptions.add(font);
		font = new SessionFonts("ibmPlexMonoMedium", "\"IBM Plex Mono Medium\", monospace");
		fontOptions.add(font);
		font = new SessionFonts("pragmata", "\"PragmataPro\", monospace");
		fontOptions.add(font);
				
		return fontOptions;
	}

	 /**
	  * Setup the keyboard mappings
	  */
	public static KeyboardMapping getDefaultKeyboardMappings() {
		KeyboardMapping defaultKeyboardMappingOptions = new KeyboardMapping();
		// Keys are browser key names, or "Modifier+Key" combinations. Values are emulator action
		// names. Because this is a TreeMap, the assignments iterate in case-sensitive string
		// order.
		TreeMap<String, String> keyAssignments = new TreeMap<String, String>();
		keyAssignments.put(              "ArrowDown"   , "down");
		keyAssignments.put(              "ArrowLeft"   , "left");
		keyAssignments.put(              "ArrowRight"  , "right");
		keyAssignments.put(              "ArrowUp"     , "up");
		// Older key spellings ("Down", "Spacebar", "Esc", "Del", "Crsel") map to the same actions
		// as the current ones, so both forms are recognized.
		keyAssignments.put(              "Down"        , "down");
		keyAssignments.put(              "Left"        , "left");
		keyAssignments.put(              "Right"       , "right");
		keyAssignments.put(              "Up"          , "up");
		keyAssignments.put(              "Spacebar"    , " ");
		keyAssignments.put(              "Space"       , " ");
		keyAssignments.put(              "Backspace"   , "backspace");
		keyAssignments.put(              "Copy"        , "copy");
		keyAssignments.put(              "CrSel"       , "crsel");
		keyAssignments.put(              "Crsel"       , "crsel");
		keyAssignments.put(              "Cut"         , "cut");
		keyAssignments.put(              "Delete"      , "delete");
		keyAssignments.put(              "Del"         , "delete");
		keyAssignments.put(              "EraseEOF"    , "eraseEOF");
		keyAssignments.put(              "Insert"      , "insert");
		keyAssignments.put(              "Paste"       , "paste");
		keyAssignments.put(              "Attn"        , "attn");
		keyAssignments.put(              "Escape"      , "clear");
		keyAssignments.put(              "Esc"         , "clear");
		keyAssignments.put(              "Clear"       , "clear");
		keyAssignments.put(              "Enter"       , "enter");
		// Single keys can carry 3270 functions here: End erases to end of field, Escape clears the
		// screen, and Control and Meta alone act as Enter.
		keyAssignments.put(              "End"         , "eraseEOF");
		keyAssignments.put(              "Control"     , "enter");
		keyAssignments.put(              "Meta"        , "enter");
		keyAssignments.put(              "Home"        , "home");
		keyAssignments.put(              "Insert"      , "insert");
		keyAssignments.put(              "Tab"         , "tab");
		keyAssignments.put(      "Shift+Tab"           , "backTab");
		keyAssignments.put(     "Shift+Enter"          , "newLine");
		keyAssignments.put(   "Control+Home"           , "rule");
		keyAssignments.put(      "Meta+Home"           , "rule");
		keyAssignments.put(   "PrintScreen"            , "printScreen");
		// Letter combinations are listed in both upper and lower case because the map is case
		// sensitive; "Control+G" and "Control+g" are separate keys.
		keyAssignments.put(      "Alt+G"               , "printScreen");
		keyAssignments.put(      "Alt+g"               , "printScreen");
		keyAssignments.put( "Control+G"                , "printScreen");
		keyAssignments.put( "Control+g"                , "printScreen");
		// Each Control shortcut has a matching Meta shortcut, so copy, cut, paste and print work
		// with either modifier.
		keyAssignments.put( "Control+Insert"           , "copy");
		keyAssignments.put( "Control+C"                , "copy");
		keyAssignments.put( "Control+c"                , "copy");
		keyAssignments.put( "Meta+G"                   , "printScreen");
		keyAssignments.put( "Meta+g"                   , "printScreen");
		keyAssignments.put( "Meta+Insert"              , "copy");
		keyAssignments.put( "Meta+C"                   , "copy");
		keyAssignments.put( "Meta+c"                   , "copy");
		keyAssignments.put( "Shift+Delete"             , "cut");
		keyAssignments.put( "Shift+Del"              , "cut");
		keyAssignments.put( "Control+Delete"         , "deleteWord");
		keyAssignments.put( "Control+Del"          , "deleteWord");
		keyAssignments.put( "Control+X"                , "cut");
		keyAssignments.put( "Control+x"                , "cut");
		keyAssignments.put( "Meta+X"                   , "cut");
		keyAssignments.put( "Meta+x"                   , "cut");
		keyAssignments.put( "Shift+Insert"             , "paste");
		keyAssignments.put( "Control+V"                , "paste");
		keyAssignments.put( "Control+v"                , "paste");
		keyAssignments.put( "Meta+V"                   , "paste");
		keyAssignments.put( "Meta+v"                   , "paste");
		// F1 through F24 map directly to PF keys 1 through 24.
		keyAssignments.put(               "F1"         , "pf_1");
		keyAssignments.put(               "F2"         , "pf_2");
		keyAssignments.put(               "F3"         , "pf_3");
		keyAssignments.put(               "F4"         , "pf_4");
		keyAssignments.put(               "F5"         , "pf_5");
		keyAssignments.put(               "F6"         , "pf_6");
		keyAssignments.put(               "F7"         , "pf_7");
		keyAssignments.put(               "F8"         , "pf_8");
		keyAssignments.put(               "F9"         , "pf_9");
		keyAssignments.put(               "F10"        , "pf_10");
		keyAssignments.put(               "F11"        , "pf_11");
		keyAssignments.put(               "F12"        , "pf_12");
		keyAssignments.put(               "F13"        , "pf_13");
		keyAssignments.put(               "F14"        , "pf_14");
		keyAssignments.put(               "F15"        , "pf_15");
		keyAssignments.put(               "F16"        , "pf_16");
		keyAssignments.put(               "F17"        , "pf_17");
		keyAssignments.put(               "F18"        , "pf_18");
		keyAssignments.put(               "F19"        , "pf_19");
		keyAssignments.put(               "F20"        , "pf_20");
		keyAssignments.put(               "F21"        , "pf_21");
		keyAssignments.put(               "F22"        , "pf_22");
		keyAssignments.put(               "F23"        , "pf_23");
		keyAssignments.put(               "F24"        , "pf_24");
		keyAssignments.put(               "PA1"        , "pa_1");
		keyAssignments.put(               "PA2"        , "pa_2");
		keyAssignments.put(               "PA3"        , "pa_3");
		// Shifted function keys reach the upper PF range at n+12; for example Shift+F3 gives
		// pf_15, the same action as plain F15.
		keyAssignments.put(        "Shift+F1"          , "pf_13");
		keyAssignments.put(        "Shift+F2"          , "pf_14");
		keyAssignments.put(        "Shift+F3"          , "pf_15");
		keyAssignments.put(        "Shift+F4"          , "pf_16");
		keyAssignments.put(        "Shift+F5"          , "pf_17");
		keyAssignments.put(        "Shift+F6"          , "pf_18");
		keyAssignments.put(        "Shift+F7"          , "pf_19");
		keyAssignments.put(        "Shift+F8"          , "pf_20");
		keyAssignments.put(        "Shift+F9"          , "pf_21");
		keyAssignments.put(        "Shift+F10"         , "pf_22");
		keyAssignments.put(        "Shift+F11"         , "pf_23");
		keyAssignments.put(        "Shift+F12"         , "pf_24");
		// Paging keys map to PF keys: PageDown to pf_8 and PageUp to pf_7.
		keyAssignments.put(              "PageDown"             , "pf_8");
		keyAssignments.put(              "PageUp"               , "pf_7");

		// The filled map is handed to the new KeyboardMapping only after all entries are added.
		defaultKeyboardMappingOptions.setKeyAssignments(keyAssignments);
		
		return defaultKeyboardMappingOptions;
	}

	 /**
    * Setup the default control key mappings
    */
	public static KeyboardMapping getDefaultControlKeyMappings () {
		// Assigns defaults to the left and right control keys, whose key strings come from
		// EmulatorConstants: the left key resets and the right key sends enter.
		KeyboardMapping defaultControlKeyMappings = new KeyboardMapping();
		TreeMap<String, String> keyAssignments = new TreeMap<String, String>();

		keyAssignments.put(EmulatorConstants.leftControlKey, "reset");
		keyAssignments.put(EmulatorConstants.rightControlKey, "enter");

		defaultControlKeyMappings.setKeyAssignments(keyAssignments);
		
		return defaultControlKeyMappings;
	}

        /**
         * Setup the selection of functions that can be assigned to control keys
         */
	public static KeyboardMapping getControlKeyMappingsSelection () {
		KeyboardMapping controlKeyMappingsSelection = new KeyboardMapping();
		// Maps display labels to action names; these are the functions a user may choose for a
		// control key. In TreeMap order "F10" sorts before "F2", so a list built from this map is
		// alphabetical, not numeric.
		TreeMap<String, String> keyAssignments = new TreeMap<String, String>();

		keyAssignments.put(           "Enter", "enter");
		keyAssignments.put( "NewLine", "newLine");
		keyAssignments.put(         "Home","home");
		keyAssignments.put(         "Insert", "insert");
		keyAssignments.put(           "Attn", "attn");
		keyAssignments.put(          "Clear","clear");
		keyAssignments.put(    "EraseInput", "eraseInput");
		keyAssignments.put(     "EndField", "endField");
		keyAssignments.put(     "EraseField", "eraseField");
		keyAssignments.put(     "EraseEOF", "eraseEOF");
		keyAssignments.put(           "Tab", "tab");
		keyAssignments.put(       "BackTab", "backTab");
		keyAssignments.put(          "Rule", "rule");
		keyAssignments.put(         "Reset", "reset");
		keyAssignments.put(            "F1", "pf_1");
		keyAssignments.put(            "F2", "pf_2");
		keyAssignments.put(            "F3", "pf_3");
		keyAssignments.put(            "F4", "pf_4");
		keyAssignments.put(            "F5", "pf_5");
		keyAssignments.put(            "F6", "pf_6");
		keyAssignments.put(            "F7", "pf_7");
		keyAssignments.put(            "F8", "pf_8");
		keyAssignments.put(            "F9", "pf_9");
		keyAssignments.put(          "F10", "pf_10");
		keyAssignments.put(          "F11", "pf_11");
		keyAssignments.put(          "F12", "pf_12");
		keyAssignments.put(          "F13", "pf_13");
		keyAssignments.put(          "F14", "pf_14");
		keyAssignments.put(          "F15", "pf_15");
		keyAssignments.put(          "F16", "pf_16");
		keyAssignments.put(          "F17", "pf_17");
		keyAssignments.put(          "F18", "pf_18");
		keyAssignments.put(          "F19", "pf_19");
		keyAssignments.put(          "F20", "pf_20");
		keyAssignments.put(          "F21", "pf_21");
		keyAssignments.put(          "F22", "pf_22");
		keyAssignments.put(          "F23", "pf_23");
		keyAssignments.put(          "F24", "pf_24");
		keyAssignments.put(            "PA1", "pa_1");
		keyAssignments.put(            "PA2", "pa_2");
		keyAssignments.put(            "PA3", "pa_3");

		controlKeyMappingsSelection.setKeyAssignments(keyAssignments);
		
		return controlKeyMappingsSelection;
	}

	/**
	 * Returns a KeyboardMapping straight from its constructor, with no assignments set by this
	 * class.
	 */
	public static KeyboardMapping getOriginalKeyboardMappings() {
		return new KeyboardMapping();
	}

	public static String getDecodedUTF16String(String utf16EncodedString) {
		String decodedString = utf16EncodedString;

		try {
			byte[] utf16EncodedBytes = utf16EncodedString.getBytes("UTF-16");
			decodedString = getUTF16PrintableString(utf16EncodedBytes);		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return decodedString;
	}

	public static String byteToHex(byte b) {
		char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		// Masking after the shift removes sign extension from negative bytes. For example
		// (byte)0xA5 is -91: shifting gives 0xFFFFFFFA, masking leaves 0xA, so the result is "a5".
		char[] array = {hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f]};
		return new String(array);
	}

	public static String charToHex(char c) {
		// The unsigned shift takes the high eight bits of the 16-bit char. For example 'é'
		// (0x00E9) yields hi 0x00 and lo 0xE9, giving "00e9".
		byte hi = (byte) (c >>> 8);
		byte lo = (byte) (c & 0xff);
		return byteToHex(hi) + byteToHex(lo);
	}

	public static String getUTF8PrintableString(byte[] utf8bytes) {
		StringBuffer utf8StringBuffer = new StringBuffer();

		for (int byteIndex = 0; byteIndex < utf8bytes.length; byteIndex++) {
			utf8StringBuffer .append("\\u00" + ClientWrapperUtility.byteToHex(utf8bytes[byteIndex]));
		}

		return utf8StringBuffer.toString();
	}

	public static String getUTF16PrintableString(byte[] utf16bytes) {
		StringBuffer utf16StringBuffer = new StringBuffer();

		// Returns an empty string for null input, input shorter than two bytes, or an odd byte
		// count, because bytes are consumed in pairs and a lone trailing byte cannot form a unit.
		if (utf16bytes != null && utf16bytes.length > 1) {
			if ((utf16bytes.length % 2) == 0) {
				for (int byteIndex = 0; byteIndex < utf16bytes.length; byteIndex += 2) {
					utf16StringBuffer.append("\\u");
					// The first byte of each pair is the high byte, which matches big-endian input
					// such as the output of getBytes("UTF-16").
					utf16StringBuffer.append(ClientWrapperUtility.byteToHex(utf16bytes[byteIndex]));
					utf16StringBuffer.append(ClientWrapperUtility.byteToHex(utf16bytes[byteIndex + 1]));
				}
			}
		}

		return utf16StringBuffer.toString();
	}

	public static boolean isWindows() {

		// True when "win" appears anywhere in the lowercased os.name.
		if ((OS.indexOf(WINDOWS)) >= 0) {
		        return true;
		} else {
			return false;
		}

	}

	public static boolean isMac() {

		// True when "mac" appears anywhere in the lowercased os.name.
		if ((OS.indexOf(MAC)) >= 0) {
		    return true;
		} else {
		    return false;
		}

	}

	public static boolean isUnix() {

		// Matches "nix" as a substring, so a name such as "linux" does not match; use isLinux for
		// that.
		if ((OS.indexOf(UNIX)) >= 0) {
		    return true;
		} else {					
		    return false;
		}

	}

	public static boolean isLinux() {
		// True when "nux" appears in the lowercased os.name, as in "linux".
		if ((OS.indexOf(LINUX)) >= 0) {
		    return true;
		} else {					
		    return false;
		}

	}
	public static boolean isAix() {

		// True when "aix" appears anywhere in the lowercased os.name.
		if ((OS.indexOf(AIX)) >= 0) {
		    return true;
		} else {
		    return false;
		}

	}

	public static boolean isZos() {
		// Matches the literal "z/os"; OS is already lowercased, so a reported "z/OS" matches.
		if ((OS.indexOf(ZOS)) >= 0) {
		    return true;
		} else {
		    return false;
		}

	}

}
