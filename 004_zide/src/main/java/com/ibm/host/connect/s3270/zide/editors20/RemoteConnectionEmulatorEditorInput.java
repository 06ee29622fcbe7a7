package com.ibm.host.connect.s3270.zide.editors20;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Maintains the filename for the input for the editor
 */
public class RemoteConnectionEmulatorEditorInput extends FileEditorInput {

	/**
	 * All fields are set only by the constructor, except freshStart, which setFreshStart can
	 * change.
	 */
	private String hostName = null;
	private String systemName = null;
	private String profileId = null;
	private String uniqueHostId = null;
	private boolean freshStart = false;
	private String defaultCodepage = null;

	/**
	 * Construct the input data for a terminal session.
	 * @param ifile
	 * @param hostName
	 * @param systemName
	 * @param profileId
	 * @param freshStart
	 * @param uniqueHostId
	 * @param defaultCodepage
	 */
	public RemoteConnectionEmulatorEditorInput(IFile ifile, String hostName,
											   String systemName,
											   String profileId,
											   boolean freshStart,
											   String uniqueHostId,
											   String defaultCodepage) {
		super(ifile);
		this.hostName = hostName;
		this.systemName = systemName;
		this.profileId = profileId;
		this.freshStart = freshStart;
		this.uniqueHostId = uniqueHostId;
		this.defaultCodepage = defaultCodepage;
	}

	/**
	 * Two inputs are equal when they have the same profile ID.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof RemoteConnectionEmulatorEditorInput) {
			RemoteConnectionEmulatorEditorInput theOtherInput = (RemoteConnectionEmulatorEditorInput) obj;
			String otherProfileId = theOtherInput.profileId;
			// Only the profile ID is compared, not the file. An input whose profile ID is null
			// equals no input.
			result = (otherProfileId != null && otherProfileId.equals(this.profileId));
		}
		return result;
	}

	/**
	 * Hash code consistent with equals: based on the profile ID.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return (profileId != null) ? profileId.hashCode() : super.hashCode();
	}

	/**
	 * Return the host name for this input
	 * @return String (host name)
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * Return the default codepage for this instance
	 * @return String (default codepage for this instance)
	 */
	public String getDefaultCodepage() {
		return defaultCodepage;
	}

	/**
	 * Return the system name for this input
	 * @return String (system name)
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * Return the profile id for this input
	 * @return String (profile id)
	 */
	public String getProfileId() {
		return profileId;
	}

	/**
	 * @return boolean (if this is the first time this input has been used)
	 */
	public boolean getFreshStart() {
		// RemoteConnectionEditor.init uses this flag to choose between starting a session (true)
		// and cloning the named profile (false).
		return freshStart;
	}

	public String getUniqueHostId()
	{
		// RemoteConnectionEditor passes this as the system name key when it registers a new
		// profile.
		return uniqueHostId;
	}

	/**
	 * @param flag  (if this is the first time this input has been used)
	 */
	public void setFreshStart(boolean flag) {
		freshStart = flag;
	}
}
