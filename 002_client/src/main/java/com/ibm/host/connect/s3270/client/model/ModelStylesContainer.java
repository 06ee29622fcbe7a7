/*
 * Serializable holder for a list of style info objects; the list starts null and is stored and
 * returned by reference, not copied.
 */
package com.ibm.host.connect.s3270.client.model;

import com.ibm.visualization.workers.ModelStyleInfo;

import java.io.Serializable;
import java.util.ArrayList;

// Container for list of available s3270 styles.
public class ModelStylesContainer implements Serializable {
	
	private static final long serialVersionUID = 1L;

	protected ArrayList<ModelStyleInfo> styles;

	public ArrayList<ModelStyleInfo> getStyles() {
		return styles;
	}

	public void setStyles(ArrayList<ModelStyleInfo> styles) {
		this.styles = styles;
	}
}
