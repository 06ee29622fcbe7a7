package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Provides base model corresponding to a host-based screen field associated with a host connection.
 *
 */
public class ScreenField implements Serializable {

	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null after the no-argument constructor, so callers must check before iterating.
	 */
	protected ArrayList<ScreenFieldSegment> fieldContent;

	/**
	 * Default Constructor. Initializes object that represents a screen field.
	 */
	public ScreenField() {
	}

	/**
	 * Constructor. Initializes object that represents a screen field.
	 * 
	 * @param fieldContent Screen field content corresponding to a row.
	 */
	public ScreenField(ArrayList<ScreenFieldSegment> fieldContent) {
		// The caller's list is stored as is, not copied. Later changes to that list show up in
		// this field.
		this.fieldContent = fieldContent;
	}

	/**
	 * Returns the list of field segments that represents the content of a host-based screen field associated with a host connection.
	 * 
	 * @return List of segments comprising the screen field row content.
	 */
	public ArrayList<ScreenFieldSegment> getFieldContent() {
		return fieldContent;
	}

	/**
	 * Sets the list of field segments that represents the content of a host-based screen field associated with a host connection.
	 * 
	 * @param fieldContent List of segments comprising the screen field row content.
	 */
	public void setFieldContent(ArrayList<ScreenFieldSegment> fieldContent) {
		// The list reference is stored directly, and null is accepted.
		this.fieldContent = fieldContent;
	}
}
