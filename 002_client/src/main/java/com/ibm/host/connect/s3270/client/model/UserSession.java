package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Carries the same settings as SessionProfile, plus per-session flags. The keyboard mapping is
 * exposed as getKeyMapping, not getKeyboardMapping.
 */
public class UserSession implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String profileId;
	protected String systemName;	
	protected String sessionProfileId;
	protected String sessionId;
	protected S3270SessionInfo sessionInfo;
	protected KeyboardMapping keyMapping;
	protected ArrayList<SessionColors> sessionColors;
	protected HashMap<String, String> extendedColorMappings;
	protected SessionFonts sessionFonts;
	protected boolean autoConnect;
	protected boolean showCrosshair;
	protected boolean trace;
	protected boolean enableSecurity;
	protected boolean synchronizationNeeded;
	protected boolean overrideDefaultWebSettings;
	
	/**
	 * Leaves every reference null and every flag false; callers must fill fields through the
	 * setters.
	 */
	public UserSession() {
		
	}
	
	/**
	 * The profileId is not taken here and stays null until setProfileId. The list, map and mapping
	 * arguments are kept as given, so they stay shared with the caller.
	 */
	public UserSession(String systemName, String sessionProfileId, String sessionId, S3270SessionInfo sessionInfo, 
			KeyboardMapping keyMapping, ArrayList<SessionColors> sessionColors, HashMap<String, String> extendedColorMappings,
			SessionFonts sessionFonts, boolean autoConnect, boolean showCrosshair, boolean trace, boolean enableSecurity) {
		
		this.systemName = systemName;
		this.sessionProfileId = sessionProfileId;
		this.sessionId = sessionId;
		this.sessionInfo = sessionInfo;
		this.keyMapping = keyMapping;
		this.sessionColors = sessionColors;
		this.extendedColorMappings = extendedColorMappings;
		this.sessionFonts = sessionFonts;
		this.autoConnect = autoConnect;
		this.showCrosshair = showCrosshair;
		this.trace = trace;
		this.enableSecurity = enableSecurity;
		// Both flags always start false for a newly built session, whatever the other arguments
		// say.
		this.synchronizationNeeded = false;
		this.overrideDefaultWebSettings = false;
	}
	
	/**
	 * @return the systemName
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * @param systemName the systemName to set
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * @return the sessionProfileId
	 */
	public String getSessionProfileId() {
		return sessionProfileId;
	}

	/**
	 * @param sessionProfileId the sessionProfileId to set
	 */
	public void setSessionProfileId(String sessionProfileId) {
		this.sessionProfileId = sessionProfileId;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * @return the sessionInfo
	 */
	public S3270SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	/**
	 * @param sessionInfo the sessionInfo to set
	 */
	public void setSessionInfo(S3270SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}
	
	/**
	 * @return the sessionColors
	 */
	public ArrayList<SessionColors> getSessionColors() {
		// Returns the live list, so edits by the caller change this session directly.
		return sessionColors;
	}

	/**
	 * @param sessionColors the sessionColors to set
	 */
	public void setSessionColors(ArrayList<SessionColors> sessionColors) {
		this.sessionColors = sessionColors;
	}

	/**
	 * @return the extendedColorMappings
	 */
	public HashMap<String, String> getExtendedColorMappings() {
		// Returns the live map, so edits by the caller change this session directly.
		return extendedColorMappings;
	}

	/**
	 * @param extendedColorMappings the extendedColorMappings to set
	 */
	public void setExtendedColorMappings(HashMap<String, String> extendedColorMappings) {
		this.extendedColorMappings = extendedColorMappings;
	}

	/**
	 * @return the sessionFonts
	 */
	public SessionFonts getSessionFonts() {
		return sessionFonts;
	}

	/**
	 * @param sessionFonts the sessionFonts to set
	 */
	public void setSessionFonts(SessionFonts sessionFonts) {
		this.sessionFonts = sessionFonts;
	}

	/**
	 * @return the keyMapping
	 */
	public KeyboardMapping getKeyMapping() {
		return keyMapping;
	}

	/**
	 * @param keyMapping the keyMapping to set
	 */
	public void setKeyMapping(KeyboardMapping keyMapping) {
		this.keyMapping = keyMapping;
	}
	
	/**
	 * @return the autoConnect
	 */
	public boolean isAutoConnect() {
		return autoConnect;
	}

	/**
	 * @param autoConnect the autoConnect to set
	 */
	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	/**
	 * @return the showCrosshair
	 */
	public boolean isShowCrosshair() {
		return showCrosshair;
	}

	/**
	 * @param showCrosshair the showCrosshair to set
	 */
	public void setShowCrosshair(boolean showCrosshair) {
		this.showCrosshair = showCrosshair;
	}

	/**
	 * @return the trace
	 */
	public boolean isTrace() {
		return trace;
	}

	/**
	 * @param trace the trace to set
	 */
	public void setTrace(boolean trace) {
		this.trace = trace;
	}

	/**
	 * @return the enableSecurity
	 */
	public boolean isEnableSecurity() {
		return enableSecurity;
	}

	/**
	 * @param enableSecurity the enableSecurity to set
	 */
	public void setEnableSecurity(boolean enableSecurity) {
		this.enableSecurity = enableSecurity;
	}

	/**
	 * @return the synchronizationNeeded
	 */
	public boolean isSynchronizationNeeded() {
		return synchronizationNeeded;
	}

	/**
	 * @param synchronizationNeeded the synchronizationNeeded to set
	 */
	public void setSynchronizationNeeded(boolean synchronizationNeeded) {
		this.synchronizationNeeded = synchronizationNeeded;
	}

	/**
	 * @return the overrideDefaultWebSettings
	 */
	public boolean isOverrideDefaultWebSettings() {
		return overrideDefaultWebSettings;
	}

	/**
	 * @param overrideDefaultWebSettings the overrideDefaultWebSettings to set
	 */
	public void setOverrideDefaultWebSettings(boolean overrideDefaultWebSettings) {
		this.overrideDefaultWebSettings = overrideDefaultWebSettings;
	}

	/**
	 * @return the profileId
	 */
	public String getProfileId() {
		// Set only through setProfileId; null if only a constructor has run.
		return profileId;
	}

	/**
	 * @param profileId the profileId to set
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

}
