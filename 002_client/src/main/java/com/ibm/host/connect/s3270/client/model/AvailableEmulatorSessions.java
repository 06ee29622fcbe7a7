package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;

import java.io.Serializable;
import java.util.HashMap;

/*
 * An object to describe the list of sessions available (for a specific session type) for a user.
 */
public class AvailableEmulatorSessions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each map is created on its first put and may still be null, which is why every lookup and
	 * remove checks for it.
	 */
	protected HashMap<String, Object> containerLocatorMap = null;
	protected HashMap<String, SessionProfile> sessionProfiles = null;
	protected HashMap<String, UserSession> userSessions = null;

	public AvailableEmulatorSessions() {
	}

	// Add a session profile to the list overall profiles for this session type.
	public void addSessionProfile(String systemName, String sessionProfileId,
			SessionProfile sessionProfile) {
		// An empty profile id is ignored but an empty system name is accepted. Adds, gets and
		// removes must pass the same pair so they build the same key.
		if (systemName != null && sessionProfileId != null
				&& !sessionProfileId.isEmpty()) {
			if (this.sessionProfiles == null) {
				this.sessionProfiles = new HashMap<String, SessionProfile>();
			}

			String sessionProfileKey = TerminalSessionUtil.getSessionProfileKey(systemName, sessionProfileId);
			// A profile with the same key replaces the earlier one.
			this.sessionProfiles.put(sessionProfileKey, sessionProfile);
		}
	}

	// Add a user session under its internal key.
	public void addUserSession(String sessionInternalKey, UserSession userSession) {
		if (sessionInternalKey != null) {
			if (this.userSessions == null) {
				this.userSessions = new HashMap<String, UserSession>();
			}

			// A null userSession is stored, and reads back as null just like an unknown key.
			this.userSessions.put(sessionInternalKey, userSession);
		}
	}

	// Return an object representing an individual session profile.
	public SessionProfile getSessionProfile(String systemName,
			String sessionProfileId) {
		SessionProfile sessionProfile = null;

		if (systemName != null && sessionProfileId != null
				&& !sessionProfileId.isEmpty() && this.sessionProfiles != null) {
			String sessionProfileKey = TerminalSessionUtil.getSessionProfileKey(systemName, sessionProfileId);
			sessionProfile = this.sessionProfiles.get(sessionProfileKey);
		}

		return sessionProfile;
	}

	// Return an object representing an individual user session.
	public UserSession getUserSession(String sessionInternalKey) {
		UserSession userSession = null;

		if (this.userSessions != null) {
			// A null key finds nothing, because addUserSession never stores one.
			userSession = this.userSessions.get(sessionInternalKey);
		}

		return userSession;
	}

	// Remove a session profile from the list overall profiles for this session
	// type.
	public void removeSessionProfile(String systemName, String sessionProfileId) {
		if (systemName != null && sessionProfileId != null
				&& !sessionProfileId.isEmpty() && this.sessionProfiles != null) {
			String sessionProfileKey = TerminalSessionUtil.getSessionProfileKey(systemName, sessionProfileId);
			this.sessionProfiles.remove(sessionProfileKey);
		}
	}

	// Remove an individual user session.
	public void removeUserSession(String sessionInternalKey) {
		if (this.userSessions != null) {
			this.userSessions.remove(sessionInternalKey);
		}
	}

	/*
	 * Return Object representing container class: We make this generic,
	 * depending on what the current container class is.
	 */
	public Object getContainerLocator(String sessionInternalKey) {
		Object containerLocator = null;

		if (sessionInternalKey != null && this.containerLocatorMap != null) {
			containerLocator = this.containerLocatorMap.get(sessionInternalKey);
		}

		return containerLocator;
	}

	/*
	 * SessionContainer class: We make this generic, depending on what the
	 * current container class is.
	 */
	public void setContainerLocator(String sessionInternalKey, Object containerLocator) {
		if (sessionInternalKey != null) {
			if (this.containerLocatorMap == null) {
				this.containerLocatorMap = new HashMap<String, Object>();
			}
			// The locator is kept as Object; callers must cast it back to the type they stored.
			this.containerLocatorMap.put(sessionInternalKey, containerLocator);

		}
	}
}
