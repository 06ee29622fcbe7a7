/*
 * Groups SessionLocationInfo entries into lists keyed by a session profile key; addSession merges
 * by session id, and the getters read the lists back.
 */
package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionsRepositoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	protected HashMap<String, ArrayList<SessionLocationInfo>> sessionsRepository;

	public SessionsRepositoryInfo() {
		sessionsRepository = new HashMap<String, ArrayList<SessionLocationInfo>>();
	}
		
	public SessionsRepositoryInfo(ArrayList<SessionLocationInfo> sessionsList, HashMap<String, ArrayList<SessionLocationInfo>> sessionsRepository) {
		this.sessionsRepository = sessionsRepository; 
	}
	
	/**
	 * Creates the list for a new key. If an entry with the same session id exists, only its
	 * contents location is copied over and the passed object is not stored.
	 */
	public void addSession(String sessionProfileKey, SessionLocationInfo sessionLocationInfo) {
		ArrayList<SessionLocationInfo> sessionsList = sessionsRepository.get(sessionProfileKey);
		
		if (sessionsList == null) {
			sessionsList = new ArrayList<SessionLocationInfo>();
			sessionsRepository.put(sessionProfileKey, sessionsList);
		}
		
		String sessionId = sessionLocationInfo.getSessionId();
		boolean sessionFound = false;
		// The loop does not stop at a match, so every entry with that id gets the new location.
		for (SessionLocationInfo currentSessionLocationInfo : sessionsList) {
			String currentSessionId = currentSessionLocationInfo.getSessionId();
			if (currentSessionId.equals(sessionId)) {
				// session already in list, just set the new location of the session contents info
				sessionFound = true;
				currentSessionLocationInfo.setSessionContentsLocation(sessionLocationInfo.getSessionContentsLocation());
			}
		}
		
		if (!sessionFound) {
			sessionsList.add(sessionLocationInfo);
		}
	}

	public ArrayList<SessionLocationInfo> getSessionsList(String sessionProfileKey) {
		// Returns the stored list itself, or null when the key has no entry.
		return sessionsRepository.get(sessionProfileKey);
	}

	public List<SessionLocationInfo> getAllSessionLocations() {
		// The order follows HashMap iteration over the keys, so it is not insertion order.
		List<SessionLocationInfo> sessions = new ArrayList<SessionLocationInfo>();
		sessionsRepository.forEach((key,sessionArray)->{
			sessions.addAll(sessionArray);
		});
		return sessions;
	}

	public void setSessionsList(String sessionProfileKey, ArrayList<SessionLocationInfo> sessionsList) {
		sessionsRepository.put(sessionProfileKey, sessionsList);
	}
}
