/*
 * Pairs a session's contents, as text, with the Eclipse workspace file it belongs to, so both
 * travel together as one Serializable value. Each field can be null and is set on its own.
 */
package com.ibm.host.connect.s3270.zide.model;

import java.io.Serializable;

import org.eclipse.core.resources.IFile;

public class SessionContentsWithReference implements Serializable
{

	private static final long serialVersionUID = 1L;

	protected String sessionContents;
    protected IFile sessionFile;

    /**
     * Both fields start as null until the setters fill them.
     */
    public SessionContentsWithReference()
    {
		sessionContents = null;
		sessionFile = null;
    }

    public SessionContentsWithReference(String contents, IFile file)
    {
    	sessionContents = contents;
    	sessionFile = file;
    }

    public String getSessionContents()
    {
		return sessionContents;
    }
    
    public void setSessionContents(String contents )
    {
    	this.sessionContents = contents;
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
