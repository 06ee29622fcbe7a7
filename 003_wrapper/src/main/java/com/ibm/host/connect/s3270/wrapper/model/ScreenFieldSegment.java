package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Provides base model corresponding to a segment of a screen field associated with a host connection. A screen field can be segmented on a host-based screen in the ordinal indexes for the color display
 * object in the control unit. To determine the segmentation of a field or all of the segments for a field, use the fieldnumber and segmentnumber returned segments in the content array.
 *
 */
public class ScreenFieldSegment implements Serializable {

	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	protected String parentFieldId;
	/**
	 * These fields are stored by reference through the setters and the full constructor. Only the
	 * copy constructor builds its own list.
	 */
	protected ArrayList<String> fieldSegmentContent;
	protected FieldAttribute fieldAttribute;
	protected int rowIndex;
	protected int columnIndex;
	protected boolean fieldMarker;
	protected boolean firstSegment;
	protected int fieldNumber;
	protected int segmentNumber;
	protected String segmentId;

	/**
	 * Default Constructor. Initializes object that represents a segment within a screen field.
	 */
	public ScreenFieldSegment() {
		this.parentFieldId = null;
		this.fieldSegmentContent = null;
		this.fieldAttribute = null;
		this.rowIndex = 0;
		this.columnIndex = 0;
		// fieldMarker is the one flag that defaults to true. A segment built this way counts as a
		// field marker until it is set otherwise.
		this.fieldMarker = true;
		this.firstSegment = false;
		this.fieldNumber = 0;
		this.segmentNumber = 0;
	    // segmentId stays null until it is set, so code that looks segments up by ID must handle
	    // null.
	    this.segmentId = null;
	}

	/**
	 * Constructor. Initializes object that represents a segment within a screen field.
	 * 
	 * @param parentFieldId ID of the parent screen field.
	 * @param fieldSegmentContent Content of the screen field segment.
	 * @param fieldAttribute Screen field attribute corresponding this screen field segment.
	 * @param rowIndex Row position of the field segment associated with its parent screen field.
	 * @param columnIndex Column position of the field segment associated with its parent screen field.
	 * @param fieldMarker Field marker indicator for the field segment associated with its parent screen field.
	 * @param firstSegment Indicator if this is the first segment of the screen field.
	 * @param fieldNumber Field number associated with the screen based on row layout of screen buffer.
	 * @param segmentNumber Number of segments associated with this screen field segment.
	 * @param segmentId ID of this unique screen field segment as defined by its row and column position from the screen row it originates from.
	 */
	public ScreenFieldSegment(String parentFieldId, ArrayList<String> fieldSegmentContent, FieldAttribute fieldAttribute, int rowIndex, int columnIndex, 
		    boolean fieldMarker, boolean firstSegment, int fieldNumber, int segmentNumber, String segmentId) {
		// The full constructor stores the content list and the attribute by reference, so this
		// segment shares them with the caller.
		this.parentFieldId = parentFieldId;
		this.fieldSegmentContent = fieldSegmentContent;
		this.fieldAttribute = fieldAttribute;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.fieldMarker = fieldMarker;
		this.firstSegment = firstSegment;
		this.fieldNumber = fieldNumber;
		this.segmentNumber = segmentNumber;
		this.segmentId = segmentId;
	}
	
	/**
	 * Constructor. Initializes object that represents a segment within a screen field, copied from another segment.
	 * 
	 * @param screenFieldSegment Screen field segment from which to obtain information.
	 */
	public ScreenFieldSegment(ScreenFieldSegment screenFieldSegment) {
		// The source must not be null; calling its getter throws NullPointerException on the first
		// line.
		this.parentFieldId = screenFieldSegment.getParentFieldId();
		ArrayList<String> screenFieldSegmentContent = screenFieldSegment.getFieldSegmentContent();
		// A null content list is carried over as null, not turned into an empty list.
		if (screenFieldSegmentContent != null) {
			// The new list is sized to the source so the copy loop does not trigger a resize.
			// Adding or removing entries in the copy leaves the source list unchanged.
			this.fieldSegmentContent = new ArrayList<String>(screenFieldSegmentContent.size());
			for (String segmentContent : screenFieldSegmentContent) {
				// The String elements are shared, which is enough because Strings are immutable.
				this.fieldSegmentContent.add(segmentContent);
			}
		} else {
			this.fieldSegmentContent = null;
		}

		// A new FieldAttribute is constructed from the source's attribute rather than sharing the
		// reference. What happens when the source attribute is null depends on that constructor.
		this.fieldAttribute = new FieldAttribute(screenFieldSegment.getFieldAttribute());
		// The remaining fields are primitives or immutable Strings, so assigning them directly is
		// an independent copy.
		this.rowIndex = screenFieldSegment.getRowIndex();
		this.columnIndex = screenFieldSegment.getColumnIndex();
		this.fieldMarker = screenFieldSegment.isFieldMarker();
		this.firstSegment = screenFieldSegment.isFirstSegment();
		this.fieldNumber = screenFieldSegment.getFieldNumber();
		this.segmentNumber = screenFieldSegment.getSegmentNumber();
		this.segmentId = screenFieldSegment.getSegmentId();
	}

	/**
	 * Returns ID of the parent screen field.
	 * 
	 * @return ID of the parent screen field. 
	 */
	public String getParentFieldId() {
		return parentFieldId;
	}

	/**
	 * Sets the ID of the parent screen field.
	 * 
	 * @param parentFieldId ID of the parent screen field. 
	 */
	public void setParentFieldId(String parentFieldId) {
		this.parentFieldId = parentFieldId;
	}

	/**
	 * Returns the content of the screen field segment.
	 * 
	 * @return Content of the screen field segment.
	 */
	public ArrayList<String> getFieldSegmentContent() {
		return fieldSegmentContent;
	}

	/**
	 * Sets the content of the screen field segment.
	 * 
	 * @param fieldSegmentContent Content of the screen field segment.
	 */
	public void setFieldSegmentContent(ArrayList<String> fieldSegmentContent) {
		this.fieldSegmentContent = fieldSegmentContent;
	}

	/**
	 * Returns the screen field attribute corresponding this screen field segment.
	 * 
	 * @return Screen field attribute corresponding this screen field segment.
	 */
	public FieldAttribute getFieldAttribute() {
		return fieldAttribute;
	}

	/**
	 * Sets the screen field attribute corresponding this screen field segment.
	 * 
	 * @param fieldAttribute Screen field attribute corresponding this screen field segment.
	 */
	public void setFieldAttribute(FieldAttribute fieldAttribute) {
		this.fieldAttribute = fieldAttribute;
	}

	/**
	 * Returns the row position of the field segment associated with its parent screen field.
	 * 
	 * @return Row position of the field segment associated with its parent screen field.
	 */
	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * Sets the row position of the field segment associated with its parent screen field.
	 * 
	 * @param rowIndex Row position of the field segment associated with its parent screen field.
	 */
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/**
	 * Returns the column position of the field segment associated with its parent screen field.
	 * 
	 * @return Column position of the field segment associated with its parent screen field.
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * Sets the column position of the field segment associated with its parent screen field.
	 * 
	 * @param columnIndex Column position of the field segment associated with its parent screen field.
	 */
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/**
	 * Returns the field marker indicator for the field segment associated with its parent screen field.
	 * 
	 * @return Field marker indicator for the field segment associated with its parent screen field.
	 */
	public boolean isFieldMarker() {
		return fieldMarker;
	}

	/**
	 * Sets the field marker indicator for the field segment associated with its parent screen field.
	 * 
	 * @param fieldMarker Field marker indicator for the field segment associated with its parent screen field.
	 */
	public void setFieldMarker(boolean fieldMarker) {
		this.fieldMarker = fieldMarker;
	}

	/**
	 * Returns an indicator if this is the first segment of the screen field.
	 * 
	 * @return Indicator if this is the first segment of the screen field.
	 */
	public boolean isFirstSegment() {
		return firstSegment;
	}

	/**
	 * Sets an indicator if this is the first segment of the screen field.
	 * 
	 * @param firstSegment Indicator if this is the first segment of the screen field.
	 */
	public void setFirstSegment(boolean firstSegment) {
		this.firstSegment = firstSegment;
	}

	/**
	 * Returns the field number associated with the screen based on row layout of screen buffer.
	 * 
	 * @return Field number associated with the screen based on row layout of screen buffer.
	 */
	public int getFieldNumber() {
		return fieldNumber;
	}

	/**
	 * Sets the field number associated with the screen based on row layout of screen buffer.
	 * 
	 * @param fieldNumber Field number associated with the screen based on row layout of screen buffer.
	 */
	public void setFieldNumber(int fieldNumber) {
		this.fieldNumber = fieldNumber;
	}

	/**
	 * Returns the number of segments associated with this screen field segment.
	 * 
	 * @return Number of segments associated with this screen field segment.
	 */
	public int getSegmentNumber() {
		return segmentNumber;
	}

	/**
	 * Sets the number of segments associated with this screen field segment.
	 * 
	 * @param segmentNumber Number of segments associated with this screen field segment.
	 */
	public void setSegmentNumber(int segmentNumber) {
		this.segmentNumber = segmentNumber;
	}

	/**
	 * Returns the ID of this unique screen field segment as defined by its row and column position from the screen row it originates from.
	 * 
	 * @return ID of this unique screen field segment as defined by its row and column position from the screen row it originates from.
	 */
	public String getSegmentId() {
		return segmentId;
	}

	/**
	 * Sets the ID of this unique screen field segment as defined by its row and column position from the screen row it originates from.
	 * 
	 * @param segmentId ID of this unique screen field segment as defined by its row and column position from the screen row it originates from.
	 */
	public void setSegmentId(String segmentId) {
		this.segmentId = segmentId;
	}
}
