/*
 * Pairs a UserSession object with the Eclipse workspace file it came from, so both can be passed
 * around as one Serializable value. Either field can be null and can be replaced on its own.
 */
package com.ibm.host.connect.s3270.zide.model;

import com.ibm.host.connect.s3270.client.model.UserSession;

import java.io.Serializable;

import org.eclipse.core.resources.IFile;

public class UserSessionWithReference implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected UserSession userSession;
    protected IFile sessionFile;

    /**
     * Both fields start as null; the two-argument constructor stores its arguments unchanged.
     */
    public UserSessionWithReference()
    {
    	userSession = null;
		sessionFile = null;
    }

    public UserSessionWithReference(UserSession session, IFile file)
    {
    	userSession = session;
    	sessionFile = file;
    }

    public UserSession getUserSession()
    {
		return userSession;
    }
    
    public void setUserSession(UserSession session )
    {
    	this.userSession = session;
    }

    public IFile getSessionFile()
    {
		return sessionFile;
    }
    
    public void setSessionFile(IFile file )
    {
    	this.sessionFile = file;
    }

}
