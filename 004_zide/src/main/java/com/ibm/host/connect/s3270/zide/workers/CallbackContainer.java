package com.ibm.host.connect.s3270.zide.workers;

import com.ibm.host.connect.s3270.client.workers.ICallbackContainer;

import java.io.Serializable;

/**
 * Callback container worker
 * <br>
 * This worker extends the callback container worker provided by the NUMMEL service
 * to include as a callback the client wrapper connector. This callback will be
 * used by the model client action workers (e.g. activate action) in order to access
 * the client wrapper. 
 * 
 */
public class CallbackContainer implements Serializable, ICallbackContainer {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds a single callback per instance. Each storeCallback replaces the previous one, and a
	 * reader sees it only if it locates this same instance.
	 */
	protected Object callback = null;

	
	/**
     * Default constructor
     */
	public CallbackContainer(){
	}

	
	/**
	 * methode used to store the callback that will allow access
	 * to the client wrapper from the model client action workers.
	 * @param callback
	 */
	@Override
	public void storeCallback(Object callback) {
		this.callback = callback;
	}


	/**
	 * methode used to retrieve the callback that will allow access
	 * to the client wrapper from the model client action workers.
	 */
	@Override
	public Object retrieveCallback() {
		// Null until storeCallback has run on this instance. ModelActionProcessor treats null as
		// no driver and returns null.
		return callback;
	}



}
