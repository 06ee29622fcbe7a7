package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Provides base model corresponding to a host-based screen row associated with a host connection.
 *
 */
public class ScreenRow implements Serializable {

	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	protected ArrayList<ScreenFieldSegment> fieldSegments;

	/**
	 * Default Constructor. Initializes object that represents a screen row.
	 */
	public ScreenRow() {
		// null here means no segment list has been assigned, which is different from an empty row.
		this.fieldSegments = null;
	}

	/**
	 * Constructor. Initializes object that represents a screen row.
	 * 
	 * @param fieldSegments List of fields associated with the row.
	 */
	public ScreenRow(ArrayList<ScreenFieldSegment> fieldSegments) {
		// The caller's list is stored by reference, not copied.
		this.fieldSegments = fieldSegments;
	}
	
	/**
	 * Constructor. Initializes object that represents a screen row.
	 * 
	 * @param screenRow Screen row from which to obtain information.
	 */
	public ScreenRow(ScreenRow screenRow) {
		// The source row must not be null. Its getter is called without a check.
		ArrayList<ScreenFieldSegment> screenRowFieldSegments = screenRow.getFieldSegments();
		if (screenRowFieldSegments != null) {
			// The copy gets its own list of new segments, each built with the segment copy
			// constructor. Edits to the copied row or its segments do not reach the source. A null
			// element in the source list makes that copy constructor throw NullPointerException.
			this.fieldSegments = new ArrayList<ScreenFieldSegment>(screenRowFieldSegments.size());
			for (ScreenFieldSegment screenFieldSegment : screenRowFieldSegments) {
				this.fieldSegments.add(new ScreenFieldSegment(screenFieldSegment));
			}
		} else {
			// A null segment list in the source stays null in the copy.
			this.fieldSegments = null;
		}
	}
	
	/**
	 * Returns the list of field segments associated with the row.
	 * 
	 * @return List of field segments associated with the row.
	 */
	public ArrayList<ScreenFieldSegment> getFieldSegments() {
		return fieldSegments;
	}

	/**
	 * Sets the list of field segments associated with the row.
	 * 
	 * @param fieldSegments List of field segments associated with the row.
	 */
	public void setFieldSegments(ArrayList<ScreenFieldSegment> fieldSegments) {
		// The list reference is stored directly, and null is accepted.
		this.fieldSegments = fieldSegments;
	}
}
