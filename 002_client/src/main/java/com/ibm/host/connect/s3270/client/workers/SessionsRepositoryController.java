/*
 * Keeps one process-wide SessionsRepositoryInfo that visualizations share through getInstance. The
 * instance is created lazily, and the info is null until setSessionsRepositoryInfo stores a value.
 */
package com.ibm.host.connect.s3270.client.workers;

import com.ibm.host.connect.s3270.client.model.SessionsRepositoryInfo;

import java.io.Serializable;

/**
 *  A singleton to maintain the sessions/categories used by visualizations
 * 
 */ 

public class SessionsRepositoryController implements Serializable{

	// ------------------------------------------------------------
	// Static Declarations 
	private static final long serialVersionUID = 1L;
    /**
     * The holder class is initialized on the first call to getInstance, and the JVM runs that
     * initialization once, so every caller gets the same instance.
     */
    private static class SessionsRepositoryControllerInstanceHolder {
        private static final SessionsRepositoryController INSTANCE = new SessionsRepositoryController();
    }
	// ------------------------------------------------------------
	// Member declarations 
	protected SessionsRepositoryInfo sessionsRepositoryInfo = null;
	// ------------------------------------------------------------
	// Method declarations
    private SessionsRepositoryController()
    {}
    public static SessionsRepositoryController getInstance() {
        return SessionsRepositoryControllerInstanceHolder.INSTANCE;
    }
	public SessionsRepositoryInfo getSessionsRepositoryInfo() {
		return sessionsRepositoryInfo;
	}
	/**
	 * Replaces the shared info for every holder of the singleton, and null is accepted.
	 */
	public void setSessionsRepositoryInfo(SessionsRepositoryInfo sessionsRepositoryInfo) {
		this.sessionsRepositoryInfo = sessionsRepositoryInfo;
	}
}
