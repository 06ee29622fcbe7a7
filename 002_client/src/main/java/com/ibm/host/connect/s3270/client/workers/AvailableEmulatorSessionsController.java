package com.ibm.host.connect.s3270.client.workers;

import com.ibm.host.connect.s3270.client.model.AvailableEmulatorSessions;
import com.ibm.host.connect.s3270.client.model.CodePageProperty;
import com.ibm.host.connect.s3270.client.model.ColorProperty;
import com.ibm.host.connect.s3270.client.model.KeyboardMapping;
import com.ibm.host.connect.s3270.client.model.ScreenSizeProperty;
import com.ibm.host.connect.s3270.client.model.SessionFonts;
import com.ibm.host.connect.s3270.client.model.SessionProfile;
import com.ibm.host.connect.s3270.client.model.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Controller class for info about available sessions from the client perspective.</p>
 * <p>It deals with saving and retrieving of cached session profiles and user sessions</p>
 * <ul>
 * <li>Includes the text mappings to display on the GUI</li>
 * <li>Included the list of available colors as well as extended color mappings</li>
 * <li>Includes the list of available fonts</li>
 * </ul>
 * <p>This class works in a singleton fashion.</p>
 * <p>The real instance is kept in a helper inner class</p>
 */
public class AvailableEmulatorSessionsController implements Serializable {
	
	//this is to avoid warning
	private static final long serialVersionUID = 1L;
	
	/**
	 * Internal instance holder to implement the singleton pattern
	 */
	private static class AvailableEmulatorSessionsControllerInstanceHolder {
		/**
		 * The holder class is only initialized on the first call to getInstance, so the instance
		 * is created lazily. The JVM's class-initialization rules make that creation happen
		 * exactly once, even with concurrent callers.
		 */
		private static final AvailableEmulatorSessionsController INSTANCE = new AvailableEmulatorSessionsController();
	}

	//We use the combination of a system name and session profile id as index to store and retrieve session profile templates
	protected AvailableEmulatorSessions availableSessions = null;
	//The texts to display on the GUI
	protected HashMap<String,String>translationTexts = null;
	//This will include the list of available colors
	protected ArrayList<ColorProperty> availableColors = null;
	//The map of extended color mappings
	protected HashMap<String,String> extendedColorMappings = null;
	//The list of available fonts
	protected ArrayList<SessionFonts> availableFonts = null;
	//This record the keyboard mapping at a given point
	protected KeyboardMapping keyboardMapping = null;
	//This record the collection of available code page properties
	protected ArrayList<CodePageProperty> availableCodePages = null;
	//This record the collection of available screen size information
	protected ArrayList<ScreenSizeProperty> availableScreenSizes = null;
	//This simple record the model names list
	protected ArrayList<String> availableModelNames = null;
	//This record the default mapping of the control modifiers keys for this emulator
	protected KeyboardMapping defaultControlKeyMappings = null;
	//This record the mapping of the currently selected control modifiers keys for this emulator
	protected KeyboardMapping controlKeyMappingsSelection = null;
	//This name of the selected left control modifier key
	protected String leftControlKey;
	//This name of the selected right control modifier key
	protected String rightControlKey;
	//This string contains the content of the update session properties help
	protected String sessionPropertiesHelp = null;
	//This string contains the content of the keyboard remapping help
	protected String keyboardRemapHelp = null;
	//This string contains the content of the session stylings help
	protected String sessionStylingsHelp = null;
	//This string contains the content of the in-session emulator help
	protected String mainEmulatorHelp = null;
	//This specifies whether the help should be displayed by the default system browser.
	protected boolean useDefaultBrowser = true;
	
	/**
	 * Private constructor to satisfy the singleton pattern
	 */
	private AvailableEmulatorSessionsController() { }
	
	/**
	 * Single access point for the controller instance.
	 * 
	 * @return the singleton controller instance
	 */
	public static AvailableEmulatorSessionsController getInstance() {
		// Every call returns the same object, so all state set here is shared by every caller.
		return AvailableEmulatorSessionsControllerInstanceHolder.INSTANCE;
	}
	
	/**
	 * Access to property map as access points to texts
	 * @return a map with the properties to get human readable texts
	 */
	public HashMap<String, String> getTranslationTexts() {
		// Null until setTranslationTexts is called, so callers need to handle that case.
		return translationTexts;
	}

	/**
	 * Setter for property map as access points to texts
	 * @param translationTexts the properties map to set
	 */
	public void setTranslationTexts(HashMap<String, String> translationTexts) {
		// The map reference is stored as given, not copied, so later changes made through the
		// caller's map show up here. Changes made through the getter's result show up for the
		// caller too.
		this.translationTexts = translationTexts;
	}

	/**
	 * Gets the list of available colors
	 * 
	 * @return the list of available colors to return
	 */
	public ArrayList<ColorProperty> getAvailableColors() {
		// Returns the stored list itself, not a copy, so changes made by the caller affect every
		// other user of the singleton.
		return availableColors;
	}
	
	/**
	 * Specifies the list of available colors
	 * 
	 * @param availableColors the list of available colors to set
	 */
	public void setAvailableColors(ArrayList<ColorProperty> availableColors) {
		this.availableColors = availableColors;
	}

	/**
	 * Gets the map of extended colors
	 * 
	 * @return the map of extended colors to return
	 */
	public HashMap<String, String> getExtendedColorMappings() {
		return extendedColorMappings;
	}

	/**
	 * Specifies the map of extended colors
	 * 
	 * @param extendedColorMappings the map of extended colors to set
	 */
	public void setExtendedColorMappings(HashMap<String, String> extendedColorMappings) {
		this.extendedColorMappings = extendedColorMappings;
	}

	/**
	 * Gets the list of available fonts on the emulator window.
	 * 
	 * @return the list of fonts to return
	 */
	public ArrayList<SessionFonts> getAvailableFonts() {
		return availableFonts;
	}

	/**
	 * Specifies the list of available fonts
	 * 
	 * @param availableFonts the list of available fonts to set
	 */
	public void setAvailableFonts(ArrayList<SessionFonts> availableFonts) {
		this.availableFonts = availableFonts;
	}

	/**
	 * Gets the entire list of extensible session objects including the available session profiles by system name and the user sessions by key.
	 * Creates an empty one if none is available yet.
	 * 
	 * @return the available sessions to return
	 */
	public AvailableEmulatorSessions getAvailableSessions() {
		// Never returns null. If nothing was cached, or setAvailableSessions(null) was called, a
		// fresh empty store is created and kept.
		if(availableSessions == null) {
			//no sessions available yet
			availableSessions = new AvailableEmulatorSessions();
		}
		return availableSessions;
	}

	/**
	 * Specifies the available sessions
	 * 
	 * @param availableSessions the available sessions to set
	 */
	public void setAvailableSessions(AvailableEmulatorSessions availableSessions) {
		// Passing null here drops every cached profile and user session. Lookups then return null
		// until something is cached again or getAvailableSessions recreates the store.
		this.availableSessions = availableSessions;
	}

	/**
	 * Gets the keyboard mapping record in place
	 * 
	 * @return the keyboard mapping to return
	 */
	public KeyboardMapping getKeyboardMapping() {
		return keyboardMapping;
	}

	/**
	 * Sets the keyboard mapping for the keyboard mapping record field
	 * 
	 * @param keyboardMapping the keyboardMapping to set
	 */
	public void setKeyboardMapping(KeyboardMapping keyboardMapping) {
		this.keyboardMapping = keyboardMapping;
	}

	/**
	 * Gets the collection of available code page properties
	 * 
	 * @return the availableCodePages
	 */
	public ArrayList<CodePageProperty> getAvailableCodePages() {
		return availableCodePages;
	}

	/**
	 * Sets the collection of available code page properties
	 * 
	 * @param availableCodePages the availableCodePages to set
	 */
	public void setAvailableCodePages(ArrayList<CodePageProperty> availableCodePages) {
		this.availableCodePages = availableCodePages;
	}

	/**
	 * Gets the collection of available screen size information properties
	 * 
	 * @return the availableScreenSizes
	 */
	public ArrayList<ScreenSizeProperty> getAvailableScreenSizes() {
		return availableScreenSizes;
	}

	/**
	 * Sets the collection of available screen size information properties
	 * 
	 * @param availableScreenSizes the availableScreenSizes to set
	 */
	public void setAvailableScreenSizes(ArrayList<ScreenSizeProperty> availableScreenSizes) {
		this.availableScreenSizes = availableScreenSizes;
	}

	/**
	 * Gets the collection of available target model names
	 * 
	 * @return the availableModelNames
	 */
	public ArrayList<String> getAvailableModelNames() {
		return availableModelNames;
	}

	/**
	 * Sets the collection of available target model names
	 * 
	 * @param availableModelNames the availableModelNames to set
	 */
	public void setAvailableModelNames(ArrayList<String> availableModelNames) {
		this.availableModelNames = availableModelNames;
	}

	/**
	 * Helper method to find a cached profile template. 
	 * 
	 * @param systemName the required target system name
	 * @param sessionProfileId the required session profile id
	 * @return the required available session profile template, or null if not found
	 */
	public SessionProfile getSessionProfile(String systemName, String sessionProfileId) {
		SessionProfile sessionProfile = null;
		// An empty system name is accepted, but a null or empty profile id is not. Unlike
		// getAvailableSessions, this never creates the store: with nothing cached yet it simply
		// returns null.
		if(systemName != null && sessionProfileId != null && !sessionProfileId.isEmpty() && availableSessions != null) {
			//retrieve a session profile template
			sessionProfile = availableSessions.getSessionProfile(systemName, sessionProfileId);
		}
		return sessionProfile;
	}
	
	/**
	 * Helper method to find a cached user session. 
	 * @param sessionInternalKey the key of the user session
	 * 
	 * @return the required user session, or null if no sessions are available
	 */
	public UserSession getUserSession(String sessionInternalKey) {
		UserSession userSession = null;
		// Only the store is checked here, so a null key is passed through to the lookup, whereas
		// removeUserSession skips it.
		if(availableSessions != null) {
			//retrieve a user session
			userSession = availableSessions.getUserSession(sessionInternalKey);
		}
		return userSession;
	}
	
	/**
	 * Helper method to remove a cached session profile template.
	 * 
	 * @param systemName the required target system name
	 * @param sessionProfileId the required session profile id
	 */
	public void removeSessionProfile(String systemName, String sessionProfileId) {
		// Uses the same guard as getSessionProfile. Removal does nothing for a null or empty id,
		// or when nothing has been cached yet.
		if(systemName != null && sessionProfileId != null && !sessionProfileId.isEmpty() 
				&& availableSessions != null) {
			//remove a session profile template
			availableSessions.removeSessionProfile(systemName, sessionProfileId);
		}
	}
	
	/**
	 * Helper method to remove a cached user session. 
	 * 
	 * @param sessionInternalKey the key of the user session to remove
	 */
	public void removeUserSession(String sessionInternalKey) {
		// A null key or a missing store makes this do nothing.
		if(sessionInternalKey != null && availableSessions != null) {
			//remove a user session
			availableSessions.removeUserSession(sessionInternalKey);
		}
	}
	
	/**
	 * Helper method to cache a selected session profile template 
	 * 
	 * @param systemName the target system name
	 * @param sessionProfileId the session profile id
	 * @param sessionProfile specifies the session profile template to be cached 
	 */
	public void cacheSessionProfile(String systemName, String sessionProfileId, SessionProfile sessionProfile) {
		// Creates the store on demand so caching works before setAvailableSessions was ever
		// called. The arguments are not checked here, unlike in the lookup and removal helpers. A
		// profile cached under a null system name or an empty id can therefore never be found or
		// removed through getSessionProfile or removeSessionProfile.
		if(availableSessions == null) {
			availableSessions = new AvailableEmulatorSessions();
		} 
		//add the session profile entry
		availableSessions.addSessionProfile(systemName, sessionProfileId, sessionProfile);
	}
	
	/**
	 * Helper method to cache a user session 
	 * 
	 * @param sessionInternalKey specifies the session key to be cached
	 * @param userSession specifies the user session to be cached
	 */
	public void cacheUserSession(String sessionInternalKey, UserSession userSession) {
		// Creates the store on demand, as for profiles. The key is passed through unchecked, while
		// removeUserSession ignores a null key.
		if(availableSessions == null) {
			availableSessions = new AvailableEmulatorSessions();
		} 
		//add this user session entry
		availableSessions.addUserSession(sessionInternalKey, userSession);
	}

	/**
	 * @return the defaultControlKeyMappings
	 */
	public KeyboardMapping getDefaultControlKeyMappings() {
		return defaultControlKeyMappings;
	}

	/**
	 * @param defaultControlKeyMappings the defaultControlKeyMappings to set
	 */
	public void setDefaultControlKeyMappings(KeyboardMapping defaultControlKeyMappings) {
		this.defaultControlKeyMappings = defaultControlKeyMappings;
	}

	/**
	 * @return the controlKeyMappingsSelection
	 */
	public KeyboardMapping getControlKeyMappingsSelection() {
		return controlKeyMappingsSelection;
	}

	/**
	 * @param controlKeyMappingsSelection the controlKeyMappingsSelection to set
	 */
	public void setControlKeyMappingsSelection(KeyboardMapping controlKeyMappingsSelection) {
		this.controlKeyMappingsSelection = controlKeyMappingsSelection;
	}

	/**
	 * @return the leftControlKey
	 */
	public String getLeftControlKey() {
		return leftControlKey;
	}

	/**
	 * @param leftControlKey the leftControlKey to set
	 */
	public void setLeftControlKey(String leftControlKey) {
		this.leftControlKey = leftControlKey;
	}

	/**
	 * @return the rightControlKey
	 */
	public String getRightControlKey() {
		return rightControlKey;
	}

	/**
	 * @param rightControlKey the rightControlKey to set
	 */
	public void setRightControlKey(String rightControlKey) {
		this.rightControlKey = rightControlKey;
	}

	/**
	 * @return the sessionPropertiesHelp
	 */
	public String getSessionPropertiesHelp() {
		return sessionPropertiesHelp;
	}

	/**
	 * @param sessionPropertiesHelp the sessionPropertiesHelp to set
	 */
	public void setSessionPropertiesHelp(String sessionPropertiesHelp) {
		this.sessionPropertiesHelp = sessionPropertiesHelp;
	}

	/**
	 * @return the keyboardRemapHelp
	 */
	public String getKeyboardRemapHelp() {
		return keyboardRemapHelp;
	}

	/**
	 * @param keyboardRemapHelp the keyboardRemapHelp to set
	 */
	public void setKeyboardRemapHelp(String keyboardRemapHelp) {
		this.keyboardRemapHelp = keyboardRemapHelp;
	}

	/**
	 * @return the sessionStylingsHelp
	 */
	public String getSessionStylingsHelp() {
		return sessionStylingsHelp;
	}

	/**
	 * @param sessionStylingsHelp the sessionStylingsHelp to set
	 */
	public void setSessionStylingsHelp(String sessionStylingsHelp) {
		this.sessionStylingsHelp = sessionStylingsHelp;
	}

	/**
	 * Checks if the help should be displayed by the default system browser.
	 * 
	 * @return whether to use the default system browser to display help
	 */
	public boolean isUseDefaultBrowser() {
		// Defaults to true until set otherwise.
		return useDefaultBrowser;
	}

	/**
	 * Configures whether the help should be displayed by the default system browser.
	 * 
	 * @param useDefaultBrowser whether to use the default system browser to display help
	 */
	public void setUseDefaultBrowser(boolean useDefaultBrowser) {
		this.useDefaultBrowser = useDefaultBrowser;
	}

	/**
	 * @return the mainEmulatorHelp
	 */
	public String getMainEmulatorHelp() {
		return mainEmulatorHelp;
	}

	/**
	 * @param mainEmulatorHelp the mainEmulatorHelp to set
	 */
	public void setMainEmulatorHelp(String mainEmulatorHelp) {
		this.mainEmulatorHelp = mainEmulatorHelp;
	}

	
}
