package com.ibm.host.connect.s3270.zide.editors20;

import com.ibm.etools.rdz.license.RDzLicenseRequest;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.jetty.ProfileManager;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorZIDEActivator;
import com.ibm.host.connect.s3270.zide.TerminalSessionZIDEUtil;
import com.ibm.host.connect.s3270.zide.model.S3270ExecutableLocationContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class is used to draw a editor containing a browser...
 */
public class RemoteConnectionEditor extends EditorPart implements HelpListener {

	private String s3270ExecutableLocation;
	private Browser browser;

	private String profileId;
	private String cloneProfileId;
	private String hostName;
	private String profileName;
	private String codePage;
	private boolean freshStart;
	private RemoteConnectionEmulatorEditorInput rceInput;

	/**
	 * Constructor
	 * @throws PartInitException 
	 */
	public RemoteConnectionEditor() throws PartInitException {
		// The license check runs in the constructor, so a failed check stops the editor from being
		// created. The status message of the CoreException is passed on.
		performLicenseCheck();
	}

	/**
	 * Perform a license check.
	 * @throws PartInitException
	 */
	private void performLicenseCheck() throws PartInitException {

		// Check RDz license for non-TPF products
		String productId = System.getProperty("eclipse.product");
		// An unset eclipse.product (null) also requires the license.
		if (! "com.ibm.tpf.toolkit.product".equals(productId))
		{
			try {
				RDzLicenseRequest.getRDzLicense(RemoteConnectionEmulatorZIDEActivator.getDefault(), "com.ibm.host.connect.s3270.feature", "1.0.0", false);
			} catch (CoreException e) {
				throw new PartInitException(e.getStatus().getMessage());
			}
		}
	}

	public boolean isDirty() {
		return false;
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
		
		// These are reset on every init. hostName stays null unless a new session is requested, so
		// openStartPage adds no hostname parameter otherwise.
		cloneProfileId = null;
		hostName = null;

		setSite(site);
		// The given input is set first and then replaced below by an input keyed by the profile ID
		// that the editor runs under.
		setInput(editorInput);
		
		ProfileManager profileManager = RCEJettyServer.getInstance().getServerController().getProfileManager();

		if (editorInput instanceof RemoteConnectionEmulatorEditorInput) {
			rceInput = (RemoteConnectionEmulatorEditorInput) editorInput;

			freshStart = rceInput.getFreshStart();
			// On a fresh start the input's name is the profile ID. A new profile is registered,
			// and codePage and the window name are set, only when the input carries no profile ID.
			if (freshStart)
			{
				// Profile ID
				profileId = rceInput.getName();
			
				// A profile ID is given when an existing session is brought up
				String existingProfileId = rceInput.getProfileId();
				if (existingProfileId == null)
				{
					// The host name and display of the new session request
					String hostName = rceInput.getHostName();
					String systemName = rceInput.getSystemName();
					String systemNameKey = rceInput.getUniqueHostId();

					codePage = rceInput.getDefaultCodepage();

					profileManager.addProfileId(hostName, systemName, profileId, systemNameKey);
					this.hostName = hostName;

					// Name of the UI window, based on systemName
					profileName = profileManager.getNewProfileNameFromSessions(systemName, "");
				}

				// Replace the input with one bound to the profile's file
				IFile currentIFile = TerminalSessionZIDEUtil.getEditor20IFile(profileId);
				// The replacement input carries the profile ID, so equals matches it against other
				// inputs for the same profile.
				rceInput = new RemoteConnectionEmulatorEditorInput(currentIFile, "", "", profileId, false, "", "");
				setInput(rceInput);
			}
			else
			{
				// Clone the existing profile into a new one
				profileId = rceInput.getName();

				// A null ID requests the file for a new profile. Its name becomes the clone's
				// profile ID.
				IFile currentIFile = TerminalSessionZIDEUtil.getEditor20IFile(null);
				UserSession session = profileManager.getSession(profileId);
				String originalSessionName = "Profile";
				// When no session is known for the profile, the clone's window name is based on
				// "Profile".
				if (session != null)
				{
					originalSessionName = session.getSessionProfileId();
				}
				cloneProfileId = currentIFile.getName();
				String systemNameKey = profileManager.getSystemNameKey(profileId);
				// The key has the form host#system, for example "myhost#SYS1" gives host "myhost"
				// and system "SYS1". Any other number of parts gives empty names.
				String[] systemNameParts = systemNameKey.split("#");
				String hostName = systemNameParts.length == 2 ? systemNameParts[0] : "";
				String systemName = systemNameParts.length == 2 ? systemNameParts[1] : "";
				// Name of the UI window, based on the original session name
				profileName = profileManager.getNewProfileNameFromSessions(originalSessionName, "-copy");
				
				profileManager.addProfileId(hostName, systemName, cloneProfileId, systemNameKey);
				
				// Copy the stored credentials to the clone where needed
				profileManager.clonePasswordIfNeeded(profileId, cloneProfileId);
				
				// The clone's input is keyed by cloneProfileId, so it does not equal the original
				// profile's input.
				rceInput = new RemoteConnectionEmulatorEditorInput(currentIFile, "", "", cloneProfileId, false, systemNameKey, "");
				setInput(rceInput);
			}
		} else {
			// Any other input must be a FileEditorInput, or the cast throws ClassCastException.
			// The file name is used as the profile ID.
			IFile ifile = ((FileEditorInput) editorInput).getFile();
			profileId = ifile.getName();
			rceInput = new RemoteConnectionEmulatorEditorInput(ifile, "", "", profileId, false, "", "");
			setInput(rceInput);
		}

		// Update top label
		if (profileName != null)
		{
			// profileName is set only for new and cloned profiles.
			setPartName(profileName);
		}
		else
		{
			// If no session is known, the part name is left unchanged.
			UserSession session = profileManager.getSession(profileId);
			if (session != null)
			{
				setPartName(session.getSessionProfileId());
			}
		}

		// Fetch the location of the s3270-headless executable.
		S3270ExecutableLocationContainer locationContainer = S3270ExecutableLocationContainer.getInstance();
		s3270ExecutableLocation = locationContainer.getS3270HeadlessExecutableLocation();

		// Set the s3270-headless location for the terminal sessions.
		TerminalSessionUtil.setS3270HeadlessExecutableLocation(s3270ExecutableLocation);
	}

	/**
	 * Save-As is not allowed
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Nothing to save
	 * 
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {}

	/**
	 * Nothing to save
	 * 
	 * @see org.eclipse.ui.part.EditorPart#doSaveAs()
	 */
	public void doSaveAs() {}

	/**
	 * Set up a composite, and then embed a browser within it...
	 * 
	 * @see org.eclipse.ui.part.EditorPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		setupTerminalUI(parent);
	}

	/**
	 * Set up the UI for the terminal.
	 * 
	 * @param parent
	 * @return new Composite
	 */
	@SuppressWarnings("deprecation")
	private Composite setupTerminalUI(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		boolean isWindows = ClientWrapperUtility.isWindows();
		// Use the Edge browser under windows
		int browserKind = SWT.NULL;
		if (isWindows)
		{
			browserKind = SWT.EDGE;
		}
		GridData browserGridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
		composite.setLayout(new GridLayout());
		browser = new Browser(composite, browserKind);
		browser.setLayoutData(browserGridData);
		browser.setJavascriptEnabled(true);
		browser.setFocus();
		composite.addHelpListener(this);

		// Load the start page from the server
		openStartPage();

		return composite;
	}

	@Override
	public void dispose() {
		super.dispose();
		if (browser != null)
		{
			browser.dispose();
		}
		// A cloned editor ends the clone's session and leaves the original profile's session
		// running.
		String sessionId = cloneProfileId != null ? cloneProfileId : profileId;
		if (sessionId != null) {
			RCEJettyServer.getInstance().getServerController().endProfileSession(sessionId);
		}
	}

	/**
	 * Load the start page of the terminal into the browser
	 */
	protected void openStartPage() {
		int jettyPort = RCEJettyServer.getInstance().getServerController().getJettyPort();
		boolean isMac = ClientWrapperUtility.isMac();
		boolean isWindows = ClientWrapperUtility.isWindows();

		// Optional timeout override from the environment
		String timeoutString = System.getenv("RCE_TIMEOUT");

		// Only load when a browser exists and the server port is known
		if (browser != null && jettyPort >= 0)
		{
			String startPage = "rceui/index.html?internal=true";
			// Specify the locale for the browser to use
			String language = Locale.getDefault().toString();
			// Locale.toString gives values such as "en_US".
			startPage += "&lang=" + language;

			// Flag windows or mac...
			if (isMac)
			{
				startPage += "&mac=true";
			} else if (isWindows)
			{
				startPage += "&win=true";
			}
			// Change timeout from default
			if (timeoutString != null && !timeoutString.equals(""))
			{
				// The environment value is appended as given.
				startPage += "&timeout=" + timeoutString;
			}
			if (profileId != null && !profileId.equals(""))
			{
				startPage += "&profileid=" + profileId;
			}
			if (cloneProfileId != null && !cloneProfileId.equals(""))
			{
				startPage += "&cloneprofileid=" + cloneProfileId;
			}
			if (hostName != null && !hostName.equals(""))
			{
				// Encode the host name so it is safe in the URL
				try {
					// UTF-8 is always supported, so the empty catch is never reached. Spaces
					// become "+", for example "my host" becomes "my+host". The field keeps the
					// encoded value.
					hostName = URLEncoder.encode(hostName, StandardCharsets.UTF_8.toString());
				} catch (UnsupportedEncodingException e) {}
				startPage += "&hostname=" + hostName;
			}
			if (profileName != null && !profileName.equals(""))
			{
				// Encode the profile name so it is safe in the URL
				try {
					// The encoded value replaces the field, just as for the host name.
					profileName = URLEncoder.encode(profileName, StandardCharsets.UTF_8.toString());
				} catch (UnsupportedEncodingException e) {}
				startPage += "&profilename=" + profileName;
			}

			if (codePage != null && !codePage.equals(""))
			{
				// Strip the IBM- and cp prefixes from the code page
				if (codePage.startsWith("IBM-"))
				{
					// The prefixes are stripped in this order: "IBM-037" becomes "037", "cp1047"
					// becomes "1047", and "IBM-cp500" becomes "500".
					codePage = codePage.substring(4);
				}
				if (codePage.startsWith("cp"))
				{
					codePage = codePage.substring(2);
				}
				startPage += "&codepage=" + codePage;
			}

			// Build the URL of the start page on the local server
			String terminalWebPage = "http://localhost:" + jettyPort + "/" + startPage;
			browser.addProgressListener(new ProgressListener() {
				
				public void changed(ProgressEvent event) {}
				
				// Set the focus to the browser to allow keystrokes to be routed to the product promptly...
				public void completed(ProgressEvent event) {
					// The listener removes itself after the first completed load, so later loads
					// do not move the focus.
					browser.removeProgressListener(this);
					browser.setFocus();
				}
			});

			// Remove help listeners from the browser.
			Listener[] helpListeners = browser.getListeners(SWT.Help);
			if (helpListeners != null)
			{
				for (int i=0; i < helpListeners.length; i++)
				{
					Listener l = helpListeners[i];
					browser.removeListener(SWT.Help, l);
				}
			}
			
			// Load up the web page for the terminal session
			browser.setUrl(terminalWebPage);
		}
	}

	@Override
	public void helpRequested(HelpEvent e) {
	}

	@Override
	public void setFocus() {
		browser.setFocus();
	}

	public String getProfileId() {
		return profileId;
	}

	public String getCloneProfileId()
	{
		return cloneProfileId;
	}
}
