/*
 * Stores the executable file location in one process-wide instance; callers fetch it via
 * getInstance, then read or replace the path.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import java.io.Serializable;

public class WrapperDataContainer implements Serializable {

    private static final long serialVersionUID = 1L;
	protected String executableFileLocation = null;

	// holder
    private static class WrapperDataContainerInstanceHolder {
        /**
         * The JVM initializes this holder once, on the first getInstance call, so creation is lazy
         * and needs no locking.
         */
        private static final WrapperDataContainer INSTANCE = new WrapperDataContainer();
    }
	
    private WrapperDataContainer() {
    }
	    
    // thread safe
    public static WrapperDataContainer getInstance() {
    	return WrapperDataContainerInstanceHolder.INSTANCE;
    }
    
	public String getExecutableFileLocation() {
	   	return this.executableFileLocation;
	}
	
	public void setExecutableFileLocation(String executableFileLocation) {
		this.executableFileLocation = executableFileLocation;
	}

}
