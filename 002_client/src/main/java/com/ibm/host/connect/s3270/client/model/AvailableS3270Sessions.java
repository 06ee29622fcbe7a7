/*
 * Keeps, for one system name, an ordered list of generated profile ids and a map from each id to
 * its session info. addS3270Session creates both collections on first use, derives a new id from
 * the current list size, appends that id and stores the info under it, so the list and the map
 * stay paired while only that method adds entries. getSessionInfo then looks the info up by the
 * returned id. The setters replace either collection on its own, and nothing re-pairs them
 * afterwards.
 */
package com.ibm.host.connect.s3270.client.model;

import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * An object to describe the list of sessions available (for a specific
 * systemName) for the user.
 */
public class AvailableS3270Sessions implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String systemName;
	protected ArrayList<String> sessionProfiles;
	protected HashMap<String, S3270SessionInfo> sessionsInfoMap;

	/**
	 * Static and not final, so one assignment changes the prefix of ids generated later by every
	 * instance.
	 */
	protected static String sessionProfilePrefix = "Profile-";

	public AvailableS3270Sessions() {
		this.systemName = null;
		this.sessionProfiles = null;
		this.sessionsInfoMap = null;
	}

	/**
	 * The collections are stored by reference, so later addS3270Session calls also change the
	 * caller's list and map.
	 */
	public AvailableS3270Sessions(String systemName,
			ArrayList<String> sessionProfiles,
			HashMap<String, S3270SessionInfo> sessionsInfoMap) {
		this.systemName = systemName;
		this.sessionProfiles = sessionProfiles;
		this.sessionsInfoMap = sessionsInfoMap;
	}

	/**
	 * The returned id is the only handle the caller gets for reading this info back with
	 * getSessionInfo.
	 */
	public String addS3270Session(S3270SessionInfo sessionInfo) {

		String sessionProfileId;

		if (this.sessionProfiles == null)
			this.sessionProfiles = new ArrayList<String>();

		if (this.sessionsInfoMap == null)
			this.sessionsInfoMap = new HashMap<String, S3270SessionInfo>();

		// Create session profileId
		int sessionNumber = this.sessionProfiles.size() + 1;
		// The number is the list size plus one, so an empty list yields "Profile-1" and a list
		// already holding two ids yields "Profile-3".
		sessionProfileId = sessionProfilePrefix + sessionNumber;

		// Add session profile
		this.sessionProfiles.add(sessionProfileId);

		// Add session info
		this.sessionsInfoMap.put(sessionProfileId, sessionInfo);

		return sessionProfileId;
	}

	public S3270SessionInfo getSessionInfo(String sessionProfileId) {
		S3270SessionInfo sessionInfo = null;

		// Returns null when the id is null, when nothing has been added yet, or when no info is
		// stored under that id.
		if (sessionProfileId != null && this.sessionsInfoMap != null) {
			sessionInfo = this.sessionsInfoMap.get(sessionProfileId);
		}
		return sessionInfo;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public ArrayList<String> getSessionProfiles() {
		return sessionProfiles;
	}

	public void setSessionProfiles(ArrayList<String> sessionProfiles) {
		this.sessionProfiles = sessionProfiles;
	}

	public HashMap<String, S3270SessionInfo> getSessionsInfoMap() {
		return sessionsInfoMap;
	}

	public void setSessionsInfoMap(
			HashMap<String, S3270SessionInfo> sessionsInfoMap) {
		this.sessionsInfoMap = sessionsInfoMap;
	}
}
