package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SessionProfile implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	protected String componentId;
	protected String modelName;
	protected String systemName;
	protected String sessionProfileId;
	protected S3270SessionInfo sessionInfo;
	protected KeyboardMapping keyboardMapping;
	protected ArrayList<SessionColors> sessionColors;
	protected HashMap<String, String> extendedColorMappings;
	protected SessionFonts sessionFonts;
	protected boolean autoConnect;
	protected boolean showCrosshair;
	protected boolean trace;
	
	/**
	 * Leaves every reference null and every flag false, so autoConnect is false here but true from
	 * the five-argument constructor; callers must fill fields through the setters.
	 */
	public SessionProfile() {
		
	}
	
	/**
	 * Starts from the defaults supplied by ClientWrapperUtility, so only identity and connection
	 * info come from the caller.
	 */
	public SessionProfile(String componentId, String modelName, String systemName, String sessionProfileId, S3270SessionInfo sessionInfo) {
		
		this.componentId = componentId;
		this.modelName = modelName;
		this.systemName = systemName;
		this.sessionProfileId = sessionProfileId;
		this.sessionInfo = sessionInfo;
		
		// create default keyboard mapping
		this.keyboardMapping = new KeyboardMapping();   
		
		// create default session colors
		this.sessionColors = ClientWrapperUtility.getDefaultColorOptions();
		
		// create default extended color mappings
		this.extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();

		// create default font options
		this.sessionFonts = ClientWrapperUtility.getDefaultFontOptions();

		// create default auto connect, show crosshair and trace
		this.autoConnect = true;
		this.showCrosshair = false;
		this.trace = false;
	}

	/**
	 * Stores every argument as given, without copying, so the list, map and mapping objects stay
	 * shared with the caller and later changes on either side are seen by both.
	 */
	public SessionProfile(String componentId, String modelName, String systemName, String sessionProfileId, S3270SessionInfo sessionInfo,
			KeyboardMapping keyboardMapping, ArrayList<SessionColors> sessionColors,
			HashMap<String, String> extendedColorMappings, SessionFonts sessionFonts, boolean autoConnect, boolean showCrosshair, boolean trace) {
		
		this.componentId = componentId;
		this.modelName = modelName;
		this.systemName = systemName;
		this.sessionProfileId = sessionProfileId;
		this.sessionInfo = sessionInfo;
		this.keyboardMapping = keyboardMapping;
		this.sessionColors = sessionColors;
		this.extendedColorMappings = extendedColorMappings;
		this.sessionFonts = sessionFonts;
		this.autoConnect = autoConnect;
		this.showCrosshair = showCrosshair;
		this.trace = trace;
		

	}

	/**
	 * @return the componentId
	 */
	public String getComponentId() {
		return componentId;
	}

	/**
	 * @param componentId the componentId to set
	 */
	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	/**
	 * @return the modelName
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @param modelName the modelName to set
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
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
	public void setSessionProfile(String sessionProfileId) {
		this.sessionProfileId = sessionProfileId;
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
	 * @return the keyboardMapping
	 */
	public KeyboardMapping getKeyboardMapping() {
		return keyboardMapping;
	}

	/**
	 * @param keyboardMapping the keyboardMapping to set
	 */
	public void setKeyboardMapping(KeyboardMapping keyboardMapping) {
		this.keyboardMapping = keyboardMapping;
	}

	/**
	 * @return the sessionColors
	 */
	public ArrayList<SessionColors> getSessionColors() {
		// Returns the live list, so edits by the caller change this profile directly.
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
		// Returns the live map, so edits by the caller change this profile directly.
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
}
