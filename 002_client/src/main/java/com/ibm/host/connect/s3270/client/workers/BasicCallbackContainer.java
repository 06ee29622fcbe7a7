package com.ibm.host.connect.s3270.client.workers;

import java.io.Serializable;

/**
 * This is a simple class to temporally store a callback instance.
 * This class also implements the <code>ICallbackContainer</code> interface.
 */
public class BasicCallbackContainer implements Serializable, ICallbackContainer {

//this is to avoid warning
	private static final long serialVersionUID = 1L;

	//the callback instance to store
	protected Object callback = null;
	
	/**
	 * Stores a callback instance. 
	 * 
	 * @param callback the callback to store
	 */
	@Override
	public void storeCallback(Object callback) {
		// Holds one callback only; storing again replaces the previous one.
		this.callback = callback;
	}

	/**
	 * Accesses the stored callback instance.
	 * 
	 * @return the callback instance to return
	 */
	@Override
	public Object retrieveCallback() {
		// Null until storeCallback is called; the caller must cast to the expected type.
		return callback;
	}

}
