package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Provides base model corresponding to a host-based input field associated with a host connection.
 *
 */
public class ScreenInputField implements Serializable {

	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * The list is null after the no-argument constructor. The argument constructor and the setter
     * store the caller's list without copying it.
     */
    protected ArrayList<UserInputField> fieldValueList;
	protected boolean modified;
	protected int rowIndex;
	protected int columnIndex;

	/**
	 * Default Constructor. Initializes object that represents screen input field.
	 */
	public ScreenInputField() {
		this.fieldValueList = null;
		// Defaults are not modified, at row 0 and column 0. Those are also valid-looking
		// coordinates, so 0,0 does not by itself mean the position was never set.
		this.modified = false;
        this.rowIndex = 0;
        this.columnIndex = 0;
	}

	/**
	 * Constructor. Initializes object that represents screen input field.
	 * 
	 * @param fieldValueList User value associated with the screen input field.
	 * @param modified Modified indicator.
	 * @param rowIndex Row position of the input field.
	 * @param columnIndex Column position of the input field.
	 */
	public ScreenInputField(ArrayList<UserInputField> fieldValueList, boolean modified, int rowIndex, int columnIndex) {
		// The list is kept by reference. Changes the caller makes afterwards affect this object.
		this.fieldValueList = fieldValueList;
		this.modified = modified;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	/**
	 * Returns a list of user values for multiple input fields on the screen.
	 * 
	 * @return List of user values for multiple input fields on the screen.
	 */
	public ArrayList<UserInputField> getFieldValueList() {
		return fieldValueList;
	}

	/**
	 * Sets the list of user values for multiple input fields on the screen.
	 * 
	 * @param fieldValueList List of user values for multiple input fields on the screen.
	 */
	public void setFieldValueList(ArrayList<UserInputField> fieldValueList) {
		// null is accepted and replaces any existing list.
		this.fieldValueList = fieldValueList;
	}

	/**
	 * Returns the modified indicator.
	 * 
	 * @return Modified indicator.
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Sets the modified indicator.
	 * 
	 * @param modified Modified indicator.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
	}
	
	/**
	 * Gets the row position of the input field.
	 * @return Row position of input field.
	 */
	public int getRowIndex() {
		return rowIndex;
	}
	
	/**
	 * Sets the row position of the input field.
	 * @param rowIndex Row position of input field.
	 */
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	/**
	 * Gets the column position of the input field.
	 * @return Column position of input field.
	 */
	public int getColumnIndex() {
		return columnIndex;
	}
	
	/**
	 * Sets the column position of the input field.
	 * @param columnIndex Column position of input field.
	 */
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
}
