/*
 * Holds a timestamp and two lookup tables: profile id to file name, and a string key to a list of
 * profile ids. Both map accessors turn a missing map into an empty HashMap, so callers can add
 * entries without null checks.
 */
package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionsRepository20Info implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long timestamp;
	protected Map<String, String> profileIdToFilenameMap = new HashMap<String,String>();
	protected Map<String, List<String>> systemAndComponentToProfileIds;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Map<String, String> getProfileIdToFilenameMap() {
		return profileIdToFilenameMap;
	}

	public void setProfileIdToFilenameMap(Map<String, String> profileIdToFilenameMap) {
		if (profileIdToFilenameMap == null) {
			profileIdToFilenameMap = new HashMap<String,String>();
		}
		
		this.profileIdToFilenameMap = profileIdToFilenameMap;
	}

	public Map<String, List<String>> getSystemAndComponentToProfileIds() {
		// Created on first read, so a null passed to the setter becomes a fresh empty map on the
		// next get.
		if (systemAndComponentToProfileIds == null) {
			systemAndComponentToProfileIds = new HashMap<String,List<String>>();
		}
		
		return systemAndComponentToProfileIds;
	}

	public void setSystemAndComponentToProfileIds(Map<String, List<String>> systemAndComponentToProfileIds) {
		this.systemAndComponentToProfileIds = systemAndComponentToProfileIds;
	}

}
