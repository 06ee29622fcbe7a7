/*
 * Describes an emulator editor's input: a workspace file plus connection identifiers (system name,
 * session profile id, session id), a component id, a model name, an optional user session and a
 * fresh-start flag. Identity rests only on the system name, session profile id and session id,
 * which equals and hashCode both use. Two inputs for the same session therefore compare equal even
 * when their files differ.
 */
package com.ibm.host.connect.s3270.zide.editors;

import com.ibm.host.connect.s3270.client.model.UserSession;

import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.part.FileEditorInput;

public class RemoteConnectionEmulatorEditorInput extends FileEditorInput {
	
	protected String modelName;
	protected String systemName;
	protected String sessionProfileId;
	protected String sessionId;
	protected String componentId;
	protected UserSession userSession;
	/**
	 * Starts false and changes only through setFreshStart.
	 */
	protected boolean freshStart;
	
	/**
	 * Constructor for RemoteConnectionEmulatorEditorInput
	 */
	public RemoteConnectionEmulatorEditorInput(IFile file, String componentId, String modelName, String systemName, String sessionProfileId,
			String sessionId, UserSession userSession) {
		// The file goes to FileEditorInput, which supplies the rest of the editor-input behaviour.
		super(file);
		
		this.componentId = componentId;
		this.modelName = modelName;
		this.systemName = systemName;
		this.sessionProfileId = sessionProfileId;
		this.sessionId = sessionId;
		this.userSession = userSession;
		this.freshStart = false;
	}
	
	/**
	 * Constructor for RemoteConnectionEmulatorEditorInput
	 */
	public RemoteConnectionEmulatorEditorInput(IFile file, String componentId, String modelName, String systemName, String sessionProfileId,
			String sessionId) {
		// This form leaves userSession null and freshStart false, their field defaults.
		super(file);
		
		this.componentId = componentId;
		this.modelName = modelName;
		this.systemName = systemName;
		this.sessionProfileId = sessionProfileId;
		this.sessionId = sessionId;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Stays false when this input's sessionId is null or empty, so such an input is not equal
		// even to itself. Otherwise system name, profile id and session id must all match exactly,
		// with case counting.
		boolean isEqual = false;
		
		//the editor input is only equal to another one when it has a sessionId defined
		if ((sessionId != null) && (!sessionId.isEmpty())) {
			
			if (obj instanceof RemoteConnectionEmulatorEditorInput) {
				RemoteConnectionEmulatorEditorInput editorInput = (RemoteConnectionEmulatorEditorInput)obj;
				
				String editorInputSystemName = editorInput.getSystemName();
				String editorInputSessionProfileId = editorInput.getSessionProfileId();
				String editorInputSessionId = editorInput.getSessionId();
				
				if ((systemName != null) && (systemName.equals(editorInputSystemName))) {
					if ((sessionProfileId != null) && (sessionProfileId.equals(editorInputSessionProfileId))) {
						if ((sessionId != null) && (sessionId.equals(editorInputSessionId))) {
							isEqual = true;
						}
					}
				}
			}
		}
		
		return isEqual;
	}
	
	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal inputs share a hash. The
		// setters for these fields change both results, so call them only while the input is not a
		// key in a hashed collection.
		return Objects.hash(systemName, sessionProfileId, sessionId);
	}
	
	public String getComponentId() {
		return componentId;
	}
	
	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}
	
	public String getModelName() {
		return modelName;
	}
	
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	
	public String getSystemName() {
		return systemName;
	}
	
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public String getSessionProfileId() {
		return sessionProfileId;
	}
	
	public void setSessionProfileId(String sessionProfileId) {
		this.sessionProfileId = sessionProfileId;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public UserSession getUserSession() {
		return userSession;
	}
	
	public void setUserSession(UserSession userSession) {
		this.userSession = userSession;
	}
	
	public boolean isFreshStart() {
		return freshStart;
	}
	
	public void setFreshStart(boolean freshStart) {
		this.freshStart = freshStart;
	}
}
