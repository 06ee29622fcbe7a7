package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class AvailableS3270Sessions.
 * 
 * This class holds the information about available s3270 sessions of a
 * system, keyed by session profile id.
 */
public class AvailableS3270Sessions implements Serializable{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The session profile prefix. */
	protected static String sessionProfilePrefix = "Profile-";
	
	/** The system name. */
	protected String systemName;
	
	/** The session profiles. */
	protected ArrayList<String> sessionProfiles;
	
	/** The sessions info map. */
	protected HashMap<String,S3270SessionInfo> sessionsInfoMap;
	
	/**
	 * Instantiates a new available s 3270 sessions.
	 */
	public AvailableS3270Sessions() {
		this.systemName = null;
		this.sessionProfiles = null;
		this.sessionsInfoMap = null;
	}
	
	/**
	 * Instantiates a new available s 3270 sessions.
	 *
	 * @param systemName the system name
	 * @param sessionProfiles the session profiles
	 * @param sessionsInfoMap the sessions info map
	 */
	public AvailableS3270Sessions(String systemName, ArrayList<String> sessionProfiles, HashMap<String,S3270SessionInfo> sessionsInfoMap) {
		this.systemName = systemName;
		this.sessionProfiles = sessionProfiles;
		this.sessionsInfoMap = sessionsInfoMap;
	}
	
	/**
	 * Adds a new s3270 session.
	 *
	 * @param sessionInfo the s3270 session parameters
	 * @return the name of the new profile
	 */
	public String addS3270Session(S3270SessionInfo sessionInfo) {

			if (this.sessionProfiles == null) {
				this.sessionProfiles = new ArrayList<String>();
			}
			
			if (this.sessionsInfoMap == null) {
				this.sessionsInfoMap = new HashMap<String,S3270SessionInfo>();
			}

			int sessionNumber = this.sessionProfiles.size() + 1;
			String sessionProfileId = sessionProfilePrefix + sessionNumber;
			this.sessionProfiles.add(sessionProfileId);
			this.sessionsInfoMap.put(sessionProfileId, sessionInfo);

			return sessionProfileId;
	}


	/**
	 * Gets the session info for this profile id.
	 *
	 * @param sessionProfileId the session profile id
	 * @return the session info
	 */
	public S3270SessionInfo getSessionInfo(String sessionProfileId) {
		S3270SessionInfo sessionInfo = null;

		if ( (sessionProfileId != null) &&
		     (this.sessionsInfoMap != null) ) {
			sessionInfo = this.sessionsInfoMap.get(sessionProfileId);
		}

		return sessionInfo;
	}

	/**
	 * Gets the system name.
	 *
	 * @return the system name
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * Sets the system name.
	 *
	 * @param systemName the new system name
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * Gets the session profiles.
	 *
	 * @return the session profiles
	 */
	public ArrayList<String> getSessionProfiles() {
		return sessionProfiles;
	}

	/**
	 * Sets the session profiles.
	 *
	 * @param sessionProfiles the new session profiles
	 */
	public void setSessionProfiles(ArrayList<String> sessionProfiles) {
		this.sessionProfiles = sessionProfiles;
	}

	/**
	 * Gets the sessions info map.
	 *
	 * @return the sessions info map
	 */
	public HashMap<String, S3270SessionInfo> getSessionsInfoMap() {
		return sessionsInfoMap;
	}

	/**
	 * Sets the sessions info map.
	 *
	 * @param sessionsInfoMap the sessions info map
	 */
	public void setSessionsInfoMap(
			HashMap<String, S3270SessionInfo> sessionsInfoMap) {
		this.sessionsInfoMap = sessionsInfoMap;
	}	
}
