package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Provides base model corresponding to a host-based session status associated with a host connection.
 *
 */
public class SessionStatus implements Serializable {

    /**
     * Changing this value breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 1L;

	protected boolean processEnded;
	protected boolean updatedScreen;
	protected boolean contentsMerged;
	/**
	 * firstModifiedRow and firstModifiedColumn give the upper left corner of the modified area,
	 * which screenRows covers in row order. The first entry of screenRows corresponds to
	 * firstModifiedRow.
	 */
	protected int firstModifiedRow;
	protected int firstModifiedColumn;
	/**
	 * connectionMode is a free-form String. This class does not restrict it to any set of values.
	 */
	protected String connectionMode;
	protected ArrayList<ScreenRow> screenRows;

	/**
	 * Default Constructor. Initializes object that represents a host session status.
	 */
	public SessionStatus() {
	}

	/**
	 * Constructor. Initializes object that represents a host session status.
	 * 
	 * @param processEnded Process ended failure indicator, where returns true when active host connection is terminated.
	 * @param updatedScreen Update screen indicator, where processing of the command text may result in an implicit <emphasis>wait(3270,InputField)</emphasis> 
     *            or <emphasis>wait(3270)</emphasis> call being generated. If a screen update occurs after this call completes, a value of true is provided. Otherwise, false is returned.
	 * @param contentsMerged Merge field indicator, where returns true if a merge field was created and screen contents were merged with response from host.
	 * @param firstModifiedRow Row of the upper left corner of the modified screen area.
	 * @param firstModifiedColumn Column of the upper left corner of the modified screen area.
	 * @param screenRows List of screen row objects, ordered by row of the modified screen area.
	 * @param connectionMode Current connection mode.
	 */
    public SessionStatus(boolean processEnded, boolean updatedScreen, boolean contentsMerged, int firstModifiedRow, int firstModifiedColumn,
    		ArrayList<ScreenRow> screenRows, String connectionMode) {
        // The constructor takes screenRows before connectionMode, unlike the field declaration
        // order. The screenRows list is stored by reference without being copied.
        this.processEnded = processEnded;
        this.updatedScreen = updatedScreen;
        this.contentsMerged = contentsMerged;
        this.firstModifiedRow = firstModifiedRow;
        this.firstModifiedColumn = firstModifiedColumn;
        // The rows are shared with the caller. Changing the list elsewhere changes this status.
        this.screenRows = screenRows;
        this.connectionMode = connectionMode;
    }

    /**
     * Returns an indicator to determine if the process ended failure scenario was encountered. This failure occurs when
     * active host connection is terminated.
     * 
     * @return Process ended failure indicator.
     */
    public boolean isProcessEnded() {
        return processEnded;
    }

    /**
     * Sets an indicator to determine if the process ended failure scenario was encountered. This failure occurs when
     * active host connection is terminated.
     * 
     * @param processEnded Process ended failure indicator.
     */
    public void setProcessEnded(boolean processEnded) {
        this.processEnded = processEnded;
    }

    /**
     * Returns an indicator to determine if processing of the command results in an implicit <emphasis>wait(3270,InputField)</emphasis> or
     * <emphasis>wait(3270)</emphasis> call being generated. If a screen update occurs after this call completes, true is returned. Otherwise,
     * false is returned.
     * 
     * @return Update screen indicator.
     */
    public boolean isUpdatedScreen() {
        return updatedScreen;
    }

    /**
     * Sets an indicator to determine if processing of the command results in an implicit <emphasis>wait(3270,InputField)</emphasis> or
     * <emphasis>wait(3270)</emphasis> call being generated. If a screen update occurs after this call completes, true is returned. Otherwise,
     * false is returned.
     * 
     * @param updatedScreen Update screen indicator.
     */
    public void setUpdatedScreen(boolean updatedScreen) {
        this.updatedScreen = updatedScreen;
    }
    
    /**
     * Returns the merge field indicator, if a merge field was created and screen contents were merged with response from host.
     * 
     * @return Merge field indicator.
     */
    public boolean isContentsMerged() {
        return contentsMerged;
    }

    /**
     * Sets the merge field indicator, if a merge field was created and screen contents were merged with response from host.
     * 
     * @param contentsMerged Merge field indicator.
     */
    public void setContentsMerged(boolean contentsMerged) {
        this.contentsMerged = contentsMerged;
    }
    
    /**
     * Returns the row of the upper left corner of the modified screen area.
     * 
     * @return Row of the upper left corner of the modified screen area.
     */
    public int getFirstModifiedRow() {
        return firstModifiedRow;
    }

    /**
     * Sets the row of the upper left corner of the modified screen area.
     * 
     * @param firstModifiedRow Row of the upper left corner of the modified screen area.
     */
    public void setFirstModifiedRow(int firstModifiedRow) {
        this.firstModifiedRow = firstModifiedRow;
    }
    
    /**
     * Returns the column of the upper left corner of the modified screen area.
     * 
     * @return Column of the upper left corner of the modified screen area.
     */
    public int getFirstModifiedColumn() {
        return firstModifiedColumn;
    }

    /**
     * Sets the column of the upper left corner of the modified screen area.
     * 
     * @param firstModifiedColumn Column of the upper left corner of the modified screen area.
     */
    public void setFirstModifiedColumn(int firstModifiedColumn) {
        this.firstModifiedColumn = firstModifiedColumn;
    }

    /**
     * Returns the screen row(s), ordered by row of the modified screen area.
     * 
     * @return Screen row(s), ordered by row of the modified screen area.
     */
    public ArrayList<ScreenRow> getScreenRows() {
        return screenRows;
    }

    /**
     * Sets the screen row(s), ordered by row of the modified screen area.
     * 
     * @param screenRows Screen row(s), ordered by row of the modified screen area.
     */
    public void setScreenRows(ArrayList<ScreenRow> screenRows) {
        // The list reference is stored directly, and null is accepted.
        this.screenRows = screenRows;
    }
    
    /**
     * Returns the current connection mode.
     * 
     * @return Current connection mode.
     */
	public String getConnectionMode() {
		return connectionMode;
	}

	/**
	 * Sets the current connection mode.
	 * 
	 * @param connectionMode Current connection mode.
	 */
	public void setConnectionMode(String connectionMode) {
		this.connectionMode = connectionMode;
	}
}
