/*
 * Hands out the single shared WrapperDataContainer; each instance fetches it once at construction
 * and returns it from getDataContainer.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import java.io.Serializable;

/**
 * Gives access to the shared WrapperDataContainer instance.
 */
public class SharedWrapperWorkersUtility implements Serializable {
	

	private static final long serialVersionUID = 1L;

	protected WrapperDataContainer dataContainer;
	
	public SharedWrapperWorkersUtility() {	
		super();
		// Every instance ends up holding the same singleton object.
		this.dataContainer = WrapperDataContainer.getInstance();
	}
	
	public WrapperDataContainer getDataContainer() {
		return this.dataContainer;
	}
		
}
