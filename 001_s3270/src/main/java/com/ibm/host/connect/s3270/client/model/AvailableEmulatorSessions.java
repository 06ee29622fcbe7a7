package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The Class AvailableEmulatorSessions.
 * <p>
 * 
 * AvailableEmulatorSessions is a container for data pertaining to the
 *  sessions available to terminal clients.
 *  <p>
 *  This object holds the following data:
 *  <p>
 *  <table style="text-align: left; width: 100%;" border="1" cellpadding="2"
 *   cellspacing="2">
 *  <tbody>
 *      <tr>
 *        <th style="width: 120px; vertical-align: top;"><code><big>Attribute</big></code></th>
 *        <th style="vertical-align: top; width: 400px;"><code><big>Data</big></code>
 *        <th style="vertical-align: top;"><code><big>Key</big></code></th>
 *        <th style="vertical-align: top;"><code><big>Value</big></code></th>
 *      </tr>
 *      <tr>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">sessionProfiles</span></code></td>
 *        <td style="vertical-align: top;">This map contains the SessionProfiles.</td>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">session profile key (system name and profile id)</span></code></td>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">SessionProfile</span></code></td>
 *      </tr>
 *      <tr>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">userSessions</span></code></td>
 *        <td style="vertical-align: top;">This map contains the UserSessions.</td>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">sessionInternalKey</span></code></td>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">UserSession</span></code></td>
 *      </tr>
 *     <tr><td style="vertical-align: top;"><code><span style="font-weight: bold;">containerLocatorMap</span></code></td>
 *        <td style="vertical-align: top;">This map contains data objects that can be used to locate 
 *        data created by the session container.</td>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">sessionInternalKey</span></code></td>
 *        <td style="vertical-align: top;"><code><span style="font-weight: bold;">user defined</span></code></td>
 *      </tr>
 * 
 *  </tbody>
 *  </table>
 */
public class AvailableEmulatorSessions implements Serializable{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The container locator map. */
	protected HashMap<String, Object> containerLocatorMap;

	/** The session profiles map. */
	protected HashMap<String, SessionProfile> sessionProfiles;

	/** The user sessions. */
	protected HashMap<String, UserSession> userSessions;

	/**
	 * Instantiates a new available emulator sessions.
	 */
	public AvailableEmulatorSessions() {
		super();
		this.containerLocatorMap = null;
		this.sessionProfiles = null;
		this.userSessions = null;
	}
	
	/**
	 * Adds the session profile.
	 *
	 * @param systemName the system name
	 * @param sessionProfileId the session profile id
	 * @param sessionProfile the session profile
	 */
	public void addSessionProfile(String systemName, String sessionProfileId, SessionProfile sessionProfile) {

		if ((systemName != null) &&
			(sessionProfileId != null)&&
				!sessionProfileId.isEmpty()) {
			if (this.sessionProfiles == null) {
				this.sessionProfiles = new HashMap<String, SessionProfile>();
			}
			String sessionProfileKey = TerminalSessionUtil.getSessionProfileKey(systemName, sessionProfileId);
			this.sessionProfiles.put(sessionProfileKey, sessionProfile);
		}

	}

	/**
	 * Adds the user session.
	 *
	 * @param sessionInternalKey the session internal key
	 * @param userSession the user session
	 */
	public void addUserSession(String sessionInternalKey, UserSession userSession) {
		if (sessionInternalKey != null) {
			if (this.userSessions == null) {
				this.userSessions = new HashMap<String,UserSession>();
			}
			this.userSessions.put(sessionInternalKey, userSession);
		}
	}
	
	/**
	 * Gets the session profile.
	 *
	 * @param systemName the system name
	 * @param sessionProfileId the session profile id
	 * @return the session profile
	 */
	public SessionProfile getSessionProfile(String systemName, String sessionProfileId) {
		SessionProfile sessionProfile = null;

		if (systemName != null &&
		    sessionProfileId != null &&
		    !sessionProfileId.isEmpty() &&
		    this.sessionProfiles != null) {
			String sessionProfileKey = TerminalSessionUtil.getSessionProfileKey(systemName, sessionProfileId);
			sessionProfile = this.sessionProfiles.get(sessionProfileKey);
		}

		return sessionProfile;
	}

	/**
	 * Gets the user session.
	 *
	 * @param sessionInternalKey the session internal key
	 * @return the user session
	 */
	public UserSession getUserSession(String sessionInternalKey) {
		UserSession userSession = null;

		if (this.userSessions != null) {
			userSession = this.userSessions.get(sessionInternalKey);
		}

		return userSession;
	}
	
	

	/**
	 * Gets the session internal key.
	 *
	 * @param profileId the profile id
	 * @return the session internal key
	 */
	public String getSessionInternalKey(String profileId) {
		UserSession userSession;
		String sessionInternalKey = null;
		String internalKey = null;
		String internalKeys[] = null;
		int i;
		if (this.userSessions != null) {			
			// return a copy of the keys, which prevents iterating concurrently over the table
			internalKeys = this.userSessions.keySet().toArray(new String[0]);
			
			for (i = 0; i < internalKeys.length; i++) {
				internalKey = internalKeys[i];
				userSession = this.userSessions.get(internalKey);
				if (userSession.profileId.equals(profileId)) {
					sessionInternalKey = internalKey;
					break;
				}
			}
		}
		return sessionInternalKey;
	}

	/**
	 * Removes the session profile.
	 *
	 * @param systemName the system name
	 * @param sessionProfileId the session profile id
	 */
	public void removeSessionProfile(String systemName, String sessionProfileId) {

		if ((systemName != null) &&
			(sessionProfileId != null)&&
				!sessionProfileId.isEmpty() &&
				this.sessionProfiles != null) {

			String sessionProfileKey = TerminalSessionUtil.getSessionProfileKey(systemName, sessionProfileId);
			this.sessionProfiles.remove(sessionProfileKey);
		}
	}
	
	/**
	 * Removes the user session.
	 *
	 * @param sessionInternalKey the session internal key
	 */
	public void removeUserSession(String sessionInternalKey) {

		if (this.userSessions != null) {
			this.userSessions.remove(sessionInternalKey);
		}
	}

	/**
	 * Gets the container locator.
	 *
	 * @param sessionInternalKey the session internal key
	 * @return the container locator, or <code> null </code> if none is set
	 */
	public Object getContainerLocator(String sessionInternalKey) {
		Object containerLocator = null;

		if ((sessionInternalKey != null &&
			(this.containerLocatorMap!= null))) {
			containerLocator = this.containerLocatorMap.get(sessionInternalKey);
		}

		return containerLocator;
	}

	/**
	 * Sets the container locator.
	 *
	 * @param sessionInternalKey the session internal key
	 * @param containerLocator the container locator
	 */
	public void setContainerLocator(String sessionInternalKey, Object containerLocator) {
		if (sessionInternalKey != null) {
			if (this.containerLocatorMap == null) {
				this.containerLocatorMap = new HashMap<String, Object>();
			}
			this.containerLocatorMap.put(sessionInternalKey, containerLocator);
		}

	}
	
}
