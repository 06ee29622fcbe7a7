package com.ibm.host.connect.s3270.zide.editors20;

import com.ibm.etools.rdz.license.RDzLicenseRequest;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.zide.Messages;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorZIDEActivator;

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

/**
 * This class is used to draw a editor containing a browser...
 */
public class ProfileManagerEditor extends EditorPart implements HelpListener {

	private Browser browser;

	/**
	 * Constructor
	 * @throws PartInitException 
	 */
	public ProfileManagerEditor() throws PartInitException {
		// The license check runs in the constructor, so a failed check stops the editor from being
		// created at all. The CoreException's status message becomes the PartInitException
		// message.
		performLicenseCheck();
	}

	/**
	 * Perform a license check.
	 * @throws PartInitException
	 */
	private void performLicenseCheck() throws PartInitException {

		// Check RDz license for non-TPF products
		String productId = System.getProperty("eclipse.product");
		// The constant is on the left, so an unset eclipse.product (null) also counts as non-TPF
		// and requires the license.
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
		// This is always false, so the workbench never prompts to save this editor.
		return false;
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
		setSite(site);
		setInput(editorInput);

		// Update top label
		setPartName(Messages.profileManager);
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
			// On other platforms SWT.NULL (0) is passed, which leaves the choice of browser to
			// SWT's default.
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
		// browser stays null when createPartControl never ran, so disposing without a control is
		// allowed.
		super.dispose();
		if (browser != null)
		{
			browser.dispose();
		}
	}

	/**
	 * Load the start page of the terminal into the browser
	 */
	protected void openStartPage() {
		// A negative port means the server port is not known. No page is loaded then, and the
		// browser stays blank.
		int jettyPort = RCEJettyServer.getInstance().getServerController().getJettyPort();

		// Only load when a browser exists and the server port is known
		if (browser != null && jettyPort >= 0)
		{
			String startPage = "rceui/index.html?internal=true&isprofilemanager=true";
			// Build the URL of the start page on the local server
			String terminalWebPage = "http://localhost:" + jettyPort + "/" + startPage;
			browser.addProgressListener(new ProgressListener() {
				
				public void changed(ProgressEvent event) {}
				
				// Set the focus to the browser to allow keystrokes to be routed to the product promptly...
				public void completed(ProgressEvent event) {
					// The listener removes itself after the first completed load, so later loads
					// inside the page do not move the focus again.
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

}
