/*
 * Wraps a map from key to assigned value, both strings, and exposes it by reference. A TreeMap
 * iterates its keys in natural string order. The no-arg constructor leaves the map null, so
 * callers must check for null before reading it.
 */
package com.ibm.host.connect.s3270.client.model;

import java.io.Serializable;
import java.util.TreeMap;

public class KeyboardMapping implements Serializable {
	private static final long serialVersionUID = 1L;

	protected TreeMap<String, String> keyAssignments;

	public KeyboardMapping() {
		this.keyAssignments = null;
	}

	public KeyboardMapping(TreeMap<String, String> keyAssignments) {
		this.keyAssignments = keyAssignments;
	}

	public TreeMap<String, String> getKeyAssignments() {
		return keyAssignments;
	}

	public void setKeyAssignments(TreeMap<String, String> keyAssignments) {
		this.keyAssignments = keyAssignments;
	}

}
