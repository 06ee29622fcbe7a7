/*
 * Holds one client submission: the raw request parameters, the names of the modified fields, the
 * pressed key and the cursor position, carried together as one serializable value.
 */
package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.Map;

/*
 * This class represents all the data from a client that gets posted
 */

public class ClientPostData implements Serializable {
	private static final long serialVersionUID = 1L;

	public Map<java.lang.String, java.lang.String[]> requestMap;
	public String[] modifiedFields;
	public String key;
	public int cursorColumn;
	public int cursorRow;
	
	/**
	 * The aid argument is stored in key, and the cursor column comes before the row in the
	 * parameter list, so swapping the two arguments silently transposes the cursor. The map and
	 * array are kept as given, not copied, so later changes made by the caller show through here.
	 */
	public ClientPostData (Map<java.lang.String, java.lang.String[]> requestMap, String[] modifiedFields, String aid,
			int cursorColumn, int cursorRow)
	{
		this.requestMap = requestMap;
		this.modifiedFields = modifiedFields;
		key = aid;
		this.cursorColumn = cursorColumn;
		this.cursorRow = cursorRow;
	}

	public Map<java.lang.String, java.lang.String[]> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(Map<java.lang.String, java.lang.String[]> requestMap) {
		this.requestMap = requestMap;
	}

	public String[] getModifiedFields() {
		return modifiedFields;
	}

	public void setModifiedFields(String[] modifiedFields) {
		this.modifiedFields = modifiedFields;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getCursorColumn() {
		return cursorColumn;
	}

	public void setCursorColumn(int cursorColumn) {
		this.cursorColumn = cursorColumn;
	}

	public int getCursorRow() {
		return cursorRow;
	}

	public void setCursorRow(int cursorRow) {
		this.cursorRow = cursorRow;
	}
	
}
