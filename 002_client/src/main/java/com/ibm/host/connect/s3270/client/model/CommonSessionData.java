/*
 * Holds the settings shared by every session type: translation texts, the colour, font, code page,
 * screen size and model name lists, keyboard and control-key mappings, operating system flags,
 * help texts and a browser choice. The class has no logic beyond its accessors, and each getter
 * returns the same reference that was set, without copying it. Unlike the other model classes
 * shown, it does not implement Serializable. The two constructors leave useDefaultBrowser with
 * different values, so which constructor builds the object decides that default.
 */
package com.ibm.host.connect.s3270.client.model;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * This class contains common static session data required for *all* session types.
 */
public class CommonSessionData {

	protected HashMap<String, String> translationTexts;
	protected ArrayList<ColorProperty> availableColors;
	protected ArrayList<SessionFonts> availableFonts;
	protected KeyboardMapping keyboardMapping;
	protected ArrayList<CodePageProperty> availableCodePages;
	protected ArrayList<ScreenSizeProperty> availableScreenSizes;
	protected ArrayList<String> availableModelNames;
	/**
	 * Kept apart from controlKeyMappingsSelection; neither constructor sets either of these
	 * mappings, so both stay null until their setters are called.
	 */
	protected KeyboardMapping defaultControlKeyMappings;
	protected KeyboardMapping controlKeyMappingsSelection;
	/**
	 * Plain strings with no format check; neither constructor sets them.
	 */
	protected String leftControlKey;
	protected String rightControlKey;

	/**
	 * Each flag is set on its own and nothing keeps them mutually exclusive, so more than one, or
	 * none, can be true at a time.
	 */
	protected boolean isWindows, isMac, isUnix, isLinux, isAix, isZos;

	/**
	 * These help texts stay null until set, whichever constructor is used.
	 */
	protected String sessionPropertiesHelp, keyboardRemapHelp, sessionStylingsHelp, mainEmulatorHelp;

	/**
	 * True after the full constructor but false after the no-arg one, which leaves the Java
	 * default.
	 */
	protected boolean useDefaultBrowser;

	/**
	 * Leaves every field at its Java default: all references null and all flags false, including
	 * useDefaultBrowser.
	 */
	public CommonSessionData() {
	}

	/**
	 * Stores the given collections and mapping by reference, so later changes the caller makes to
	 * them show up here; the control-key fields and the left and right key names are not set.
	 */
	public CommonSessionData(HashMap<String, String> translationTexts,
			ArrayList<ColorProperty> availableColors,
			ArrayList<SessionFonts> availableFonts,
			KeyboardMapping keyboardMapping,
			ArrayList<CodePageProperty> availableCodePages,
			ArrayList<ScreenSizeProperty> availableScreenSizes,
			ArrayList<String> availableModelNames) {

		this.translationTexts = translationTexts;
		this.availableColors = availableColors;
		this.availableFonts = availableFonts;
		this.keyboardMapping = keyboardMapping;
		this.availableCodePages = availableCodePages;
		this.availableScreenSizes = availableScreenSizes;
		this.availableModelNames = availableModelNames;

		// These assignments match the Java defaults; they make the starting state explicit next to
		// the browser default below.
		this.isWindows = false;
		this.isMac = false;
		this.isUnix = false;
		this.isLinux = false;
		this.isAix = false;
		this.isZos = false;

		this.sessionPropertiesHelp = null;
		this.keyboardRemapHelp = null;
		this.sessionStylingsHelp = null;
		this.mainEmulatorHelp = null;
		
		// By default, use default browser
		this.useDefaultBrowser = true;
	}

	/**
	 * Returns the live map, so edits a caller makes through it change the shared texts for every
	 * user of this object.
	 */
	public HashMap<String, String> getTranslationTexts() {
		return translationTexts;
	}

	public void setTranslationTexts(HashMap<String, String> translationTexts) {
		this.translationTexts = translationTexts;
	}

	public ArrayList<ColorProperty> getAvailableColors() {
		return availableColors;
	}

	public void setAvailableColors(ArrayList<ColorProperty> availableColors) {
		this.availableColors = availableColors;
	}

	public ArrayList<SessionFonts> getAvailableFonts() {
		return availableFonts;
	}

	public void setAvailableFonts(ArrayList<SessionFonts> availableFonts) {
		this.availableFonts = availableFonts;
	}

	public KeyboardMapping getKeyboardMapping() {
		return keyboardMapping;
	}

	public void setKeyboardMapping(KeyboardMapping keyboardMapping) {
		this.keyboardMapping = keyboardMapping;
	}

	public ArrayList<CodePageProperty> getAvailableCodePages() {
		return availableCodePages;
	}

	public void setAvailableCodePages(
			ArrayList<CodePageProperty> availableCodePages) {
		this.availableCodePages = availableCodePages;
	}

	public ArrayList<ScreenSizeProperty> getAvailableScreenSizes() {
		return availableScreenSizes;
	}

	public void setAvailableScreenSizes(
			ArrayList<ScreenSizeProperty> availableScreenSizes) {
		this.availableScreenSizes = availableScreenSizes;
	}

	public ArrayList<String> getAvailableModelNames() {
		return availableModelNames;
	}

	public void setAvailableModelNames(ArrayList<String> availableModelNames) {
		this.availableModelNames = availableModelNames;
	}

	public boolean isWindows() {
		return isWindows;
	}

	public void setWindows(boolean isWindows) {
		this.isWindows = isWindows;
	}

	public boolean isMac() {
		return isMac;
	}

	public void setMac(boolean isMac) {
		this.isMac = isMac;
	}

	public boolean isUnix() {
		return isUnix;
	}

	public void setUnix(boolean isUnix) {
		this.isUnix = isUnix;
	}

	public boolean isLinux() {
		return isLinux;
	}

	public void setLinux(boolean isLinux) {
		this.isLinux = isLinux;
	}

	public boolean isAix() {
		return isAix;
	}

	public void setAix(boolean isAix) {
		this.isAix = isAix;
	}

	public boolean isZos() {
		return isZos;
	}

	public void setZos(boolean isZos) {
		this.isZos = isZos;
	}

	public KeyboardMapping getDefaultControlKeyMappings() {
		return defaultControlKeyMappings;
	}

	public void setDefaultControlKeyMappings(
			KeyboardMapping defaultControlKeyMappings) {
		this.defaultControlKeyMappings = defaultControlKeyMappings;
	}

	public KeyboardMapping getControlKeyMappingsSelection() {
		return controlKeyMappingsSelection;
	}

	public void setControlKeyMappingsSelection(
			KeyboardMapping controlKeyMappingsSelection) {
		this.controlKeyMappingsSelection = controlKeyMappingsSelection;
	}
    
    public String getLeftControlKey() {
        return leftControlKey;
    }

    public void setLeftControlKey(String leftControlKey) {
        this.leftControlKey = leftControlKey;
    }

    public String getRightControlKey() {
        return rightControlKey;
    }

    public void setRightControlKey(String rightControlKey) {
        this.rightControlKey = rightControlKey;
    }

	public String getSessionPropertiesHelp() {
		return sessionPropertiesHelp;
	}

	public void setSessionPropertiesHelp(String sessionPropertiesHelp) {
		this.sessionPropertiesHelp = sessionPropertiesHelp;
	}

	public String getKeyboardRemapHelp() {
		return keyboardRemapHelp;
	}

	public void setKeyboardRemapHelp(String keyboardRemapHelp) {
		this.keyboardRemapHelp = keyboardRemapHelp;
	}

	public String getSessionStylingsHelp() {
		return sessionStylingsHelp;
	}

	public void setSessionStylingsHelp(String sessionStylingsHelp) {
		this.sessionStylingsHelp = sessionStylingsHelp;
	}

	public boolean isUseDefaultBrowser() {
		return useDefaultBrowser;
	}

	public void setUseDefaultBrowser(boolean useDefaultBrowser) {
		this.useDefaultBrowser = useDefaultBrowser;
	}

	public String getMainEmulatorHelp() {
		return mainEmulatorHelp;
	}

	public void setMainEmulatorHelp(String mainEmulatorHelp) {
		this.mainEmulatorHelp = mainEmulatorHelp;
	}

}
