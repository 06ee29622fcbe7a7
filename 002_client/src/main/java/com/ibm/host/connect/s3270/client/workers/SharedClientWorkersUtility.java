/*
 * Gives each instance the AvailableEmulatorSessionsController singleton, taken when the instance
 * is created, so that several classes reach the same available emulator sessions through one
 * getter.
 */
package com.ibm.host.connect.s3270.client.workers;

import java.io.Serializable;

/**
 *  Share workers (available sessions) among various classes
 * 
 */
public class SharedClientWorkersUtility implements Serializable {
	
	// ------------------------------------------------------------
	// Static Declarations 
	private static final long serialVersionUID = 1L;
	// ------------------------------------------------------------
	// Member declarations 
	protected AvailableEmulatorSessionsController sessionsController = AvailableEmulatorSessionsController.getInstance();
	// ------------------------------------------------------------
	// Method declarations

	public AvailableEmulatorSessionsController getSessionsController() {
		return sessionsController;
	}
}
