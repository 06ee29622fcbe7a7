/*
 * Serializable holder for a list of model style entries; the list stays null until setStyles is
 * called, and it is stored as given rather than copied.
 */
package com.ibm.host.connect.s3270.zide.model;

import com.ibm.visualization.workers.ModelStyleInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelStylesContainer implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected ArrayList<ModelStyleInfo> styles;
	
	public ArrayList<ModelStyleInfo> getStyles() {
		return styles;
	}
	
	public void setStyles(ArrayList<ModelStyleInfo> modelStyleArrayList) {
		this.styles = modelStyleArrayList;
	}
}
