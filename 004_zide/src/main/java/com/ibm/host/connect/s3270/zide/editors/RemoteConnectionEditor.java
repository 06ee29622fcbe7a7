/*
 * A multi-page Eclipse editor for a host terminal session, with an SWT properties page and a
 * terminal page hosted in a browser. The constructor runs a license check. init gives the editor a
 * unique internal key and turns the editor input into an emulator input. It then loads or creates
 * a UserSession, and initializeProperties copies that session's values into editor fields.
 * createPages builds both pages from those fields; after that, each widget listener writes a
 * field, and updateProperties copies every field into the shared UserSession and its session info,
 * caching them under the key. Closing the part or shutting down the workbench ends the host
 * session once through cleanupSession, and saving writes the session back to its file.
 */
package com.ibm.host.connect.s3270.zide.editors;

import com.ibm.etools.rdz.license.RDzLicenseRequest;
import com.ibm.host.connect.s3270.client.EmulatorConstants;
import com.ibm.host.connect.s3270.client.model.SessionLocationInfo;
import com.ibm.host.connect.s3270.client.model.SessionProfile;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.ICallbackContainer;
import com.ibm.host.connect.s3270.client.workers.IS3270WrapperConnector;
import com.ibm.host.connect.s3270.client.workers.SessionsRepositoryController;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.ConnectionInfo;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.ClientWrapper;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.Messages;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorConstants;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorZIDEActivator;
import com.ibm.host.connect.s3270.zide.S3270ZIDEUtility;
import com.ibm.host.connect.s3270.zide.TerminalSessionZIDEUtil;
import com.ibm.host.connect.s3270.zide.model.S3270ExecutableLocationContainer;
import com.ibm.host.connect.s3270.zide.security.SecurityProvider;
import com.ibm.host.connect.s3270.zide.web.WebUIPreparer;
import com.ibm.host.connect.s3270.zide.workers.TerminalActivityLogger;
import com.ibm.visualization.api.VisualizationRegistrar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * Registers itself as the help listener of the terminal page control, and session state is keyed
 * by sessionInternalKey so that listeners shared across the workbench page can tell this editor's
 * events from another editor's.
 */
public class  RemoteConnectionEditor extends MultiPageEditorPart implements HelpListener {
	protected String systemName = null;
	protected String sessionProfileId = null;
	protected String sessionId = null;
	protected String componentId;
	protected String modelName;
	protected IFile inputFile = null;
	protected IEditorInput emulatorEditorInput = null;
	/**
	 * Set in init when a plain file input was converted into an emulator input;
	 * initializeProperties then skips the forking step, because the input was just rebuilt from
	 * the file.
	 */
	protected boolean rebuiltEditorInput = false;
	/**
	 * One-shot guard: cleanupSession can be reached from both partClosed and the workbench
	 * preShutdown hook, and this flag makes the second call a no-op. init and createPages reset it
	 * to false.
	 */
	protected boolean sessionCleanup;
	/**
	 * Page indexes returned by addPage. The constructor seeds them with distinct negative
	 * placeholders so that no index comparison matches before the pages exist.
	 */
	protected int sessionPropertiesIndex;
	protected int sessionTerminalIndex;
	/**
	 * Updated by pageChange; the part listener and pageChange only give focus to the browser while
	 * this equals sessionTerminalIndex.
	 */
	protected int currentTerminalPageIndex = -1;
	protected ScrolledComposite propertiesScrollComposite;
	protected Composite terminalComposite;
	protected Browser terminalWebBrowser = null;
	protected String hostName, hostPort, screenSize;
	protected String codepage;
	protected String codepageDescription;
	/**
	 * Position selected in codepageCombo, resolved in buildHostConnectionComposite from the
	 * parallel codepage arrays.
	 */
	protected int codepageIndex = 0;
	protected String sessionType, modelNumber;
	protected Text hostNameText;
	protected Text hostPortText;	
	protected Combo screenSizeCombo;
	protected Combo codepageCombo;
	protected Combo sessionTypeCombo;
	protected boolean enableSecurity;
	protected Button enableSecurityButton;
	protected boolean verifyHostCert;
	protected String acceptHostname;
	protected String clientCert;
	protected String certFile;
	protected String keyPasswd;
	protected String certFileType;
	protected String keyFile;
	protected String keyFileType;
	protected String caDir;
	protected String chainFile;
	protected Button verifyHostCertButton;
	protected Label acceptHostnameLabel;
	protected Text acceptHostnameText;
	protected Label clientCertLabel;
	protected Text clientCertText;
	protected Button clientCertBrowse;
	protected Label certFileLabel;
	protected Text certFileText;
	protected Button certFileBrowse;
	protected Label keyPasswdLabel;
	protected Text keyPasswdText;
	protected Label certFileTypeLabel;
	protected Combo certFileTypeCombo;
	protected Label keyFileLabel;
	protected Text keyFileText;
	protected Button keyFileBrowse;
	protected Label keyFileTypeLabel;
	protected Combo keyFileTypeCombo;
	protected Label caDirLabel;
	protected Text caDirText;
	protected Button caDirBrowse;
	protected Label chainFileLabel;
	protected Text chainFileText;
	protected Button chainFileBrowse;
	protected Text caCertificateFileText;
	protected String caCertificateFile;
	protected String sessionName;
	protected boolean autoconnect;
	protected Button autoconnectButton;
	protected boolean trace;
	protected Button enableTracingButton;
	protected Text traceFileText; 
	protected Text traceFileSizeText;
	protected Text sessionNameText;
	protected String connectionTimeout;
	protected Text connectionTimeoutText;
	protected String tracedir, tracefile, tracefilesize;
	/**
	 * Full trace path, joined from tracedir and tracefile in initializeProperties and split back
	 * into them in updateProperties.
	 */
	protected String traceFileLocation;
	/**
	 * While true, updateProperties only refreshes widget enablement and writes nothing into the
	 * session. The massUpdate methods set it so that the ModifyListeners fired by their
	 * programmatic setText calls do not copy half-updated fields into the session.
	 */
	protected boolean massUpdates;
	/**
	 * Backs isDirty; setEditorAsDirty only fires PROP_DIRTY when this goes from false to true.
	 */
	protected boolean dirtyFlag;
	protected SessionProfile sessionProfile;
	protected UserSession userSession;
	protected S3270SessionInfo sessionInfo;
	protected WebUIPreparer terminalPreparer;
	protected SecurityProvider securityProvider;
	protected String s3270ExecutableLocation;
	protected SessionsRepositoryController sessionsRepositoryController;
	/**
	 * Unique per editor instance (see nextSessionInternalKey). It keys the cached UserSession, the
	 * client wrapper, and the matching done in the part listener.
	 */
	protected String sessionInternalKey;
	protected Button testConnectionButton; 
	protected Text statusMessageText;
	/**
	 * Read from the UserSession. When true, createSessionTerminalPage sets the default browser
	 * before the terminal browser is created; the checkbox for it exists only on Windows.
	 */
	protected boolean overrideDefaultWebSettings;
	protected Button overrideDefaultWebSettingsButton;

	public RemoteConnectionEditor() throws PartInitException {
		super();
		currentTerminalPageIndex = -1;
		// Distinct negative placeholders keep sessionTerminalIndex, sessionPropertiesIndex and
		// currentTerminalPageIndex from equalling one another before addPage assigns real
		// non-negative indexes; e.g. pageChange(0) cannot match -2 by accident.
		sessionTerminalIndex = -2;
		sessionPropertiesIndex = -3;
		terminalWebBrowser = null;
		systemName = null;
		sessionProfileId = null;
		sessionId = null;
		inputFile = null;
		emulatorEditorInput = null;
		rebuiltEditorInput = false;
		sessionCleanup = false;
		dirtyFlag = false;
		sessionInfo = null;
		sessionProfile = null;
		userSession = null;
		massUpdates = false;
		// Both singletons are fetched once per editor and reused by the browse buttons and by
		// every load and save call.
		securityProvider = SecurityProvider.getInstance();
		s3270ExecutableLocation = null;
		terminalPreparer = null;
		sessionsRepositoryController = SessionsRepositoryController.getInstance();
		
		//Perform license check.
		performLicenseCheck();
	}
	
	//Perform license check.
	private void performLicenseCheck() throws PartInitException {
		// The eclipse.product system property holds the running product id; when it is unset the
		// value is null, the equals test below is false, and the license is requested.
		String productId = System.getProperty("eclipse.product");  //$NON-NLS-1$    

		//The TPF toolkit product needs no license request.
		if (!"com.ibm.tpf.toolkit.product".equals(productId)) { //$NON-NLS-1$
			try {
				// Requests the license for the emulator feature under this plug-in's activator; a
				// failed request is reported as a CoreException.
				RDzLicenseRequest.getRDzLicense(RemoteConnectionEmulatorZIDEActivator.getDefault(), "com.ibm.host.connect.s3270.feature", "1.0.0", false); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (CoreException e) {
				// Rethrowing as PartInitException makes the constructor fail, so the workbench
				// does not create the editor part; the status message carries the reason to the
				// user.
				throw new PartInitException(e.getStatus().getMessage());  //interrupt the class initialization in case of validation error				
			}			
		}	
	}	
	
	
	/**
	 * Builds pages only when init found an executable location and an emulator input; otherwise
	 * the editor opens with no pages and no listeners. The properties page is added before the
	 * terminal page, so the terminal page gets the higher index. The terminal page is then made
	 * active, and setupListeners must come after page creation because it reads the terminal
	 * page's control.
	 */
	protected void createPages() {
		sessionCleanup = false;
		currentTerminalPageIndex = -1;
		if (s3270ExecutableLocation != null) {
			if (emulatorEditorInput != null) {
				if (emulatorEditorInput instanceof RemoteConnectionEmulatorEditorInput) {
					createSessionPropertiesPage();
					createSessionTerminalPage();
					// The tab title is the session id chosen in init, which initializeProperties
					// may already have replaced with a forked session's id.
					setPartName(sessionId);
					
					IWorkbenchHelpSystem workbenchHelpSystem = PlatformUI.getWorkbench().getHelpSystem();
					workbenchHelpSystem.setHelp(propertiesScrollComposite, RemoteConnectionEmulatorConstants.hostPropertiesTabHelp);				
					
					// Binds the terminal composite to its page index again before that page is
					// activated.
					setControl(sessionTerminalIndex, terminalComposite);
					setActivePage(sessionTerminalIndex);
					// Kept in step here so that the part listener's focus check treats the
					// terminal page as current from the start.
					currentTerminalPageIndex = sessionTerminalIndex;
					setupListeners();
					setFocus();
				}
			}					
		}			
	}
	
	/**
	 * Registered on the terminal page control in setupListeners; help requests there are handled
	 * with no action.
	 */
	public void helpRequested(HelpEvent arg0) {
	}
	
	/**
	 * Registers three listeners: this editor as help listener on the terminal control, a workbench
	 * listener for shutdown, and a part listener on the active page. Both anonymous listeners
	 * capture the workbench and the active page so that partClosed can later unregister itself and
	 * the shutdown listener.
	 */
	protected void setupListeners() {
		Control emulatorScreenControl = getControl(sessionTerminalIndex);
		HelpListener helpListener = this;
		emulatorScreenControl.addHelpListener(helpListener);
		
		// Setup shutdown listener for handling when the application is shutting down.
		IWorkbench workbench = PlatformUI.getWorkbench(); 
		// Returning true from preShutdown lets shutdown go ahead once the host session has been
		// ended.
		IWorkbenchListener workbenchListener = new IWorkbenchListener() {

			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				cleanupSession();
				return true;
			}

			public void postShutdown(IWorkbench workbench) {
			}			
		};
		workbench.addWorkbenchListener(workbenchListener);
		
		// Captured once; the part listener is added to and later removed from this same page.
		IWorkbenchPage activePage = workbench.getActiveWorkbenchWindow().getActivePage();
		
		// A page-level part listener gets events for every part on the page, so each handler
		// filters first by editor id and then by internal key.
		IPartListener2 partListener = new IPartListener2() {

			public void partActivated(IWorkbenchPartReference partReference) {
				String partId = partReference.getId();
				if (partId.equals("com.ibm.host.connect.s3270.RemoteConnectionEditor")) { //$NON-NLS-1$
					if (partReference instanceof IEditorReference) {
						IEditorPart editorBeingActivated = ((IEditorReference) partReference).getEditor(false);
						if (editorBeingActivated instanceof RemoteConnectionEditor) {
							String editorSessionInternalKey = ((RemoteConnectionEditor) editorBeingActivated).getSessionInternalKey();
							// Keys are unique per editor, so only the listener belonging to the
							// editor being activated finds an equal key and acts.
							if (sessionInternalKey != null) {
								if (sessionInternalKey.equals(editorSessionInternalKey)) {
									// The IEditorPart we have matches the session key being activated.  Need to set focus.
									// Write messages to the TerminalActivityLogging task.	
									ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
									logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY,  null, "Inside RemoteConnectionEditor - partActivated - Make sure to set focus, as needed - sessionInternalKey is: " + sessionInternalKey); //$NON-NLS-1$
									
									// Focus goes to the browser only while the terminal tab is the
									// current page; on the properties tab focus is left where SWT
									// put it.
									if ((activePage != null) && (currentTerminalPageIndex == sessionTerminalIndex) && (terminalWebBrowser != null)) {
										terminalWebBrowser.setFocus();
									}
								}
							}
						}
					}
				}
			}

			public void partBroughtToTop(IWorkbenchPartReference partReference) {
			}

			// Runs for every part closed on the page; only the listener whose key matches the
			// closing editor tears down its session.
			public void partClosed(IWorkbenchPartReference partReference) {
				String partId = partReference.getId();
				if (partId.equals("com.ibm.host.connect.s3270.RemoteConnectionEditor")) { //$NON-NLS-1$
					if (partReference instanceof IEditorReference) {
						IEditorPart editorBeingClosed = ((IEditorReference) partReference).getEditor(false);
						if (editorBeingClosed instanceof RemoteConnectionEditor) {
							String editorSessionInternalKey = ((RemoteConnectionEditor) editorBeingClosed).getSessionInternalKey();
							if (sessionInternalKey != null) {
								if (sessionInternalKey.equals(editorSessionInternalKey)) {
									// The IEditorPart we have matches the session key being closed.  Need to clean up and remove the session.
									// Write messages to the TerminalActivityLogging task.	
									ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
									logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY,  null, "Inside RemoteConnectionEditor - partClosed - Ending the session - sessionInternalKey is: " + sessionInternalKey); //$NON-NLS-1$
									// Both listeners are removed before cleanup so that a closed
									// editor no longer reacts to later part events or to workbench
									// shutdown.
									if (activePage != null) {
										activePage.removePartListener(this);
									}
									workbench.removeWorkbenchListener(workbenchListener);
									cleanupSession();
								}
							}
						}
					}
				}					
			}

			public void partDeactivated(IWorkbenchPartReference partReference) {
			}

			public void partHidden(IWorkbenchPartReference partReference) {
			}

			public void partInputChanged(IWorkbenchPartReference partReference) {
			}

			public void partOpened(IWorkbenchPartReference partReference) {
			}

			public void partVisible(IWorkbenchPartReference partReference) {
			}				
		};		
		activePage.addPartListener(partListener);
	}
	
	/**
	 * The flag is set before any work, so a second call (close followed by shutdown, for example)
	 * returns at once. With a key, the wrapper registered under it is disconnected from the host
	 * and its session is ended, its session info is dropped, and the cached UserSession is then
	 * removed whether or not a wrapper was found.
	 */
	protected void cleanupSession() {
		if (!sessionCleanup) {
			sessionCleanup = true;
			if (sessionInternalKey != null) {
				IS3270WrapperConnector wrapperConnector = getClientWrapperConnector();
				ClientWrapper screenWrapper = wrapperConnector.getClientWrapper(sessionInternalKey);
				if (screenWrapper != null) {
					// Disconnect comes before endSession, so the host connection is closed first
					// and the emulator session is ended after it.
					screenWrapper.disconnectFromHost();
					screenWrapper.endSession();
					wrapperConnector.removeS3270SessionInfo(sessionInternalKey);
				}	
				TerminalSessionUtil.removeUserSession(sessionInternalKey);
			}	
		}
	}
	
	/**
	 * Asks the visualization registrar for the worker registered for action "getCallback" under
	 * this plug-in id, in single-instance mode, and unwraps its callback. Returns null when there
	 * is no worker, the worker or callback has an unexpected type, or the reflective lookup
	 * throws; those exceptions are swallowed.
	 */
	protected IS3270WrapperConnector getClientWrapperConnector() {
		// Retrieve the S3270WrapperConnector callback object from the visualization registry.
		IS3270WrapperConnector wrapperConnector = null;
		VisualizationRegistrar registrar = VisualizationRegistrar.getInstance();
		boolean singleInstance = true;
		try {
			Object worker = registrar.locateWorkerForAction("com.ibm.host.connect.s3270.zide", "getCallback", singleInstance); //$NON-NLS-1$ //$NON-NLS-2$
			
			// The instanceof tests also reject null, so the explicit null checks add nothing to
			// the outcome.
			if ((worker != null) && (worker instanceof ICallbackContainer)) {
				ICallbackContainer callbackContainer = (ICallbackContainer)worker;
				Object callbackDriver = callbackContainer.retrieveCallback();
				if ((callbackDriver != null) && (callbackDriver instanceof IS3270WrapperConnector)) {
					wrapperConnector = (IS3270WrapperConnector)callbackDriver;
				}
			}
		} catch (IllegalAccessException | InstantiationException e) {
		}	
		return wrapperConnector;
	}	

	/**
	 * Builds the scrolled properties page in the order host connection, advanced, security.
	 * initializeSecurityWidgets must run first: buildSecurityComposite creates only the security
	 * widgets suited to the platform, and the later null checks rely on the others staying null.
	 */
	protected void createSessionPropertiesPage() {
		Composite parentContainer = getContainer();
		propertiesScrollComposite = new ScrolledComposite(parentContainer, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		Composite propertiesComposite = new Composite(propertiesScrollComposite, SWT.NONE);
		GridLayout propertiesCompositeLayout = new GridLayout();
		propertiesCompositeLayout.makeColumnsEqualWidth = false;
		propertiesComposite.setLayout(propertiesCompositeLayout);
		GridData propertiesCompositeGridData = new GridData(GridData.FILL_HORIZONTAL);
		propertiesComposite.setLayoutData(propertiesCompositeGridData);		

		initializeSecurityWidgets();
		buildHostConnectionComposite(propertiesComposite);
		advancedPropertiesComposite(propertiesComposite);
		buildSecurityComposite(propertiesComposite);
		
		// Packing before setContent gives the scrolled composite the content's natural size, which
		// determines when the scrollbars appear.
		propertiesComposite.pack();
		propertiesScrollComposite.setContent(propertiesComposite);
		propertiesScrollComposite.setShowFocusedControl(true);
	
		// addPage returns the index of the new page; as the first page added here, it precedes the
		// terminal page.
		sessionPropertiesIndex = addPage(propertiesScrollComposite);
		String editorTabName = sessionId;
		String propertiesPageText = NLS.bind(Messages.hostProperties, editorTabName);
		setPageText(sessionPropertiesIndex, propertiesPageText);
	}	

	/**
	 * Nulls every platform-dependent security widget so that buildSecurityComposite starts from a
	 * known state. After it runs, a non-null field means the widget exists on this platform, which
	 * updateSecurityWidgetsActiveState and massUpdateSecuritySettings test.
	 */
	protected void initializeSecurityWidgets() {
		verifyHostCertButton = null;
		acceptHostnameLabel = null;
		acceptHostnameText = null;
		clientCertLabel = null;
		clientCertText = null;
		clientCertBrowse = null;
		certFileLabel = null;
		certFileText = null;
		certFileBrowse = null;
		keyPasswdLabel = null;
		keyPasswdText = null;
		certFileTypeLabel = null;
		certFileTypeCombo = null;
		keyFileLabel = null;
		keyFileText = null;
		keyFileBrowse = null;
		keyFileTypeLabel = null;
		keyFileTypeCombo = null;
		caDirLabel = null;
		caDirText = null;
		caDirBrowse = null;
		chainFileLabel = null;
		chainFileText = null;
		chainFileBrowse = null;		
	}
	
	/**
	 * Four-column grid filled in label and field pairs: session type with host name, port with
	 * codepage, then screen size padded by two empty labels. setText on Text and Combo rejects
	 * null, so sessionType, hostName, hostPort and screenSize must already be non-null;
	 * initializeProperties guarantees that with empty strings and defaults.
	 */
	protected void buildHostConnectionComposite(Composite propertiesComposite) {
		Group hostConnectionGroup = new Group(propertiesComposite, SWT.NONE);
		GridLayout hostConnectionLayout = new GridLayout();
		hostConnectionLayout.makeColumnsEqualWidth = false;
		hostConnectionLayout.numColumns = 4;
		hostConnectionGroup.setText(Messages.hostConnectionProperties);
		hostConnectionGroup.setLayout(hostConnectionLayout);
		GridData hostGd = new GridData(GridData.BEGINNING);
		hostGd.widthHint = 800;
		hostGd.heightHint = 100;
		hostConnectionGroup.setLayoutData(hostGd);
		
		hostConnectionGroup.pack();		

        Label sessionTypeLabel = new Label(hostConnectionGroup, SWT.NONE);
        sessionTypeLabel.setText(Messages.sessionType);
        
        GridData sessionTypeGd = new GridData(GridData.FILL_HORIZONTAL);
        sessionTypeGd.grabExcessHorizontalSpace = true;
        
        sessionTypeCombo = new Combo(hostConnectionGroup, SWT.DROP_DOWN | SWT.BORDER);
        sessionTypeCombo.setLayoutData(sessionTypeGd);
        for (int i = 0; i < EmulatorConstants.MODEL_NAME_TEXTS.length; i++) {
        	sessionTypeCombo.add(EmulatorConstants.MODEL_NAME_TEXTS[i]);
        }        
        sessionTypeCombo.setText(sessionType);
        sessionTypeGd.minimumWidth = sessionTypeCombo.getSize().x;
        sessionTypeGd.minimumHeight = sessionTypeCombo.getSize().y;
        sessionTypeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Compared case-insensitively with the stored value, so re-picking the current
				// entry neither writes the session nor marks the editor dirty.
				if (!sessionType.equalsIgnoreCase(sessionTypeCombo.getText())) {
					sessionType = sessionTypeCombo.getText();
					updateProperties();
					setEditorAsDirty();
				}
			}        	
        });
        

        GridData hostNameGd = new GridData(GridData.FILL_HORIZONTAL);
        hostNameGd.grabExcessHorizontalSpace = true;
        
        Label hostNameLabel = new Label(hostConnectionGroup, SWT.NONE);
        hostNameLabel.setText(Messages.hostNameIPAddress);
        hostNameText = new Text(hostConnectionGroup, SWT.SINGLE | SWT.BORDER);
        hostNameText.setLayoutData(hostNameGd);
        hostNameText.setText(hostName);
        hostNameGd.minimumWidth = hostNameText.getSize().x;
        hostNameGd.minimumHeight = hostNameText.getSize().y;
        // A ModifyListener fires on every change, including programmatic setText calls from
        // massUpdateConnectionProperties, so each edit immediately pushes all fields into the
        // session.
        hostNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				hostName = hostNameText.getText();
				updateProperties();
				setEditorAsDirty();
			}        	
        });
        
        
        GridData hostPortGd = new GridData(GridData.FILL_HORIZONTAL);
        hostPortGd.grabExcessHorizontalSpace = true;
        
        Label hostPortLabel = new Label(hostConnectionGroup, SWT.NONE);
        hostPortLabel.setText(Messages.hostPort);
        hostPortText = new Text(hostConnectionGroup, SWT.SINGLE | SWT.BORDER);
        hostPortText.setLayoutData(hostPortGd);
        hostPortText.setText(hostPort);
        hostPortGd.minimumWidth = hostPortText.getSize().x;
        hostPortGd.minimumHeight = hostPortText.getSize().y;
        // Rebuilds the text the field would hold after the edit and vetoes it unless it parses as
        // a port. Example: the field holds "6553" and "7" is typed at start=end=4, so newText is
        // "6553"+"7"="65537", which is above 65535 and rejected. Deletions have empty event text
        // and skip the check, so the field can be cleared.
        hostPortText.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				String text = event.text;
				event.doit = true;
				if (text.length() > 0) {
					int start = event.start;
					int end = event.end;
					String previousText = hostPortText.getText();
					String newText = ""; //$NON-NLS-1$
					// Insertion at the very front of non-empty text. Example: "3" typed before
					// "23" gives "323".
					if ((start == 0) && (end == 0) && (previousText.length() > 0)) {
						newText = text + previousText;
					} else {
						// Otherwise: prefix up to start, then the inserted text, then the suffix
						// after end when end falls inside the old text. Example: "2380" with "9"
						// replacing the range 1..3 gives "2"+"9"+"0"="290".
						if (start > 0) {
							newText = previousText.substring(0, start);
						}
						newText += text;
						if ((end > 0) && (end < previousText.length())) {
							newText += previousText.substring(end, previousText.length());
						}
					}
					// A lone minus sign becomes "-1", which parses and then fails the range check.
					if (newText.equals("-")) { //$NON-NLS-1$
						newText = "-1"; //$NON-NLS-1$
					}
					try {
						int numField = Integer.parseInt(newText);
						// 0..65535 is the TCP port range; out-of-range values are turned into the
						// same rejection path as unparsable text.
						if ((numField < 0) || (numField > 65535)) {
							throw new NumberFormatException();
						}
				    } catch (NumberFormatException e) {
				    	event.doit = false;
				    }
				}				
			}        	
        });
        // Runs only for edits the VerifyListener let through, so hostPort holds digits or is
        // empty.
        hostPortText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				hostPort = hostPortText.getText();
				updateProperties();
				setEditorAsDirty();
			}        	
        });
        
        Label codepageLabel = new Label(hostConnectionGroup, SWT.NONE);
        codepageLabel.setText(Messages.codePage);
        
        codepageCombo = new Combo(hostConnectionGroup, SWT.DROP_DOWN | SWT.BORDER);
        codepageCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The selection index addresses the parallel arrays CODEPAGE_NUMBERS and
        // codepageDescriptions, which line up with the combo items set below. Change is detected
        // by description, ignoring case.
        codepageCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = codepageCombo.getSelectionIndex();
				String selectedCodepage = EmulatorConstants.CODEPAGE_NUMBERS[index];
				String selectedCodepageDescription = EmulatorConstants.codepageDescriptions[index];
				
				if (!selectedCodepageDescription.equalsIgnoreCase(codepageDescription)) {
					// The new selection is not the same as the previous selection.   
					codepage = selectedCodepage;
					codepageDescription = selectedCodepageDescription;
					updateProperties();
					setEditorAsDirty();
				}
			}        			
        });
		// Picks the starting combo index. With no codepage, the defaults and the fixed index 5 are
		// used. Otherwise the description is matched when known, or else the codepage number, and
		// the guard keeps the first match. A value that matches nothing falls back to the same
		// defaults and index 5.
		if (codepage == null) {
			codepage = EmulatorConstants.defaultCodePage;
			codepageDescription = EmulatorConstants.defaultCodepageDescription;
			codepageIndex = 5;
		} else {
			codepageIndex = -1;
			for (int i = 0; i< EmulatorConstants.CODEPAGE_NUMBERS.length; i++) {
				if (codepageIndex < 0) {
					if (codepageDescription != null) {
						String currentCodepageDescription = EmulatorConstants.codepageDescriptions[i];
						if (currentCodepageDescription.equals(codepageDescription)) {
							codepageIndex = i;
							codepage = EmulatorConstants.CODEPAGE_NUMBERS[i];
						}
					} else {
						String currentCodepage = EmulatorConstants.CODEPAGE_NUMBERS[i];
						if (currentCodepage.equals(codepage)) {
							codepageIndex = i;
							codepageDescription = EmulatorConstants.codepageDescriptions[i];
						}					
					}
				}
			}		
			
			if (codepageIndex == -1) {
				codepageIndex = 5;
				codepage = EmulatorConstants.defaultCodePage;
				codepageDescription = EmulatorConstants.defaultCodepageDescription;
			}
		}		
		// Items are the description array itself, so combo positions equal array indexes; select
		// must follow setItems because it needs the items to exist.
		codepageCombo.setItems(EmulatorConstants.codepageDescriptions);
		codepageCombo.select(codepageIndex);
        
        Label screenSizeLabel = new Label(hostConnectionGroup, SWT.NONE);
        screenSizeLabel.setText(Messages.screenSize);
        
        GridData screenSizeGd = new GridData(GridData.FILL_HORIZONTAL);
        screenSizeGd.grabExcessHorizontalSpace = true;
        
        screenSizeCombo = new Combo(hostConnectionGroup, SWT.DROP_DOWN | SWT.BORDER);
        screenSizeCombo.setLayoutData(screenSizeGd);
        for (int i = 0; i < EmulatorConstants.SCREEN_SIZE_TEXTS.length; i++) {
        	screenSizeCombo.add(EmulatorConstants.SCREEN_SIZE_TEXTS[i]);
        }
        screenSizeCombo.setText(screenSize);
        screenSizeGd.minimumWidth = screenSizeCombo.getSize().x;
        screenSizeGd.minimumHeight = screenSizeCombo.getSize().y;
        // Same change-only rule as the session type combo; updateProperties maps the chosen text
        // back to a model number code.
        screenSizeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!screenSize.equalsIgnoreCase(screenSizeCombo.getText())) {
					screenSize = screenSizeCombo.getText();
					updateProperties();
					setEditorAsDirty();
				}
			}        	
        });
        
        // vacant label
        new Label(hostConnectionGroup, SWT.NONE);
        new Label(hostConnectionGroup, SWT.NONE);

        hostConnectionGroup.pack();			
	}

	/**
	 * Lays out one four-cell row: autoconnect, tracing, the web-settings override (Windows only,
	 * otherwise an empty label holds its cell), and a final empty label. Each checkbox writes its
	 * field, pushes all fields to the session and marks the editor dirty.
	 */
	protected void advancedPropertiesComposite(Composite propertiesComposite) {
		Group advancedPropertiesGroup = new Group(propertiesComposite, SWT.NONE);
		GridLayout hostConnectionLayout = new GridLayout();
		hostConnectionLayout.makeColumnsEqualWidth = false;
		hostConnectionLayout.numColumns = 4;
		advancedPropertiesGroup.setText(Messages.advancedConnectionProperties);
		advancedPropertiesGroup.setLayout(hostConnectionLayout);
		GridData hostGd = new GridData(GridData.BEGINNING);
		hostGd.widthHint = 800;
		hostGd.heightHint = 50;
		advancedPropertiesGroup.setLayoutData(hostGd);

        GridData autoconnectButtonGridData = new GridData();
        autoconnectButton = new Button(advancedPropertiesGroup, SWT.CHECK);
        autoconnectButton.setText(Messages.autoConnect);
        autoconnectButton.setLayoutData(autoconnectButtonGridData); 
        autoconnectButton.setSelection(autoconnect);
        autoconnectButton.addSelectionListener(new SelectionAdapter(){
  			public void widgetSelected(SelectionEvent e){
  				autoconnect = autoconnectButton.getSelection();
  				updateProperties();
  				setEditorAsDirty();
  			}
  		});
        
        GridData tracingEnabledButtonGridData = new GridData();
        enableTracingButton = new Button(advancedPropertiesGroup, SWT.CHECK);
        enableTracingButton.setText(Messages.enableTracing);
        enableTracingButton.setLayoutData(tracingEnabledButtonGridData); 
        enableTracingButton.setSelection(trace);
        enableTracingButton.addSelectionListener(new SelectionAdapter(){
  			public void widgetSelected(SelectionEvent e){
  				trace = enableTracingButton.getSelection();
  				updateProperties();
  				setEditorAsDirty();
  			}
  		});        
               

        if (ClientWrapperUtility.isWindows()) {
        	GridData overrideDefaultWebSettingsButtonGridData = new GridData();
            overrideDefaultWebSettingsButton = new Button(advancedPropertiesGroup, SWT.CHECK);
            overrideDefaultWebSettingsButton.setText(Messages.overrideDefaultWebSettings);
            overrideDefaultWebSettingsButton.setLayoutData(overrideDefaultWebSettingsButtonGridData); 
            overrideDefaultWebSettingsButton.setSelection(overrideDefaultWebSettings);
            overrideDefaultWebSettingsButton.addSelectionListener(new SelectionAdapter(){
      			public void widgetSelected(SelectionEvent e){
      				overrideDefaultWebSettings = overrideDefaultWebSettingsButton.getSelection();
      				updateProperties();
      				setEditorAsDirty();
      			}
      		});             
        } else {
            // vacant label
            new Label(advancedPropertiesGroup, SWT.NONE);

        }

        
        // vacant label
        new Label(advancedPropertiesGroup, SWT.NONE);

		
        advancedPropertiesGroup.pack();			
	}	

	/**
	 * The security group differs by platform. Windows gets enable, verify, accept-hostname and a
	 * client certificate alias; Mac adds a certificate file and password; other systems get the
	 * file and password plus certificate type, key file, key type, CA directory and chain file.
	 * The height hints 120, 240 and 480 grow with those row counts. Every row is padded to four
	 * cells with empty labels or a two-column span.
	 */
	protected void buildSecurityComposite(Composite propertiesComposite) {		
        Group securitySettingsGroup = new Group(propertiesComposite, SWT.NONE);
        GridLayout securitySettingsLayout = new GridLayout();
        securitySettingsLayout.makeColumnsEqualWidth = false;
        securitySettingsLayout.numColumns = 4;
        GridData securitySettingsGd = new GridData(GridData.BEGINNING);
        securitySettingsGd.widthHint = 800;

        if (ClientWrapperUtility.isWindows()) {
        	securitySettingsGd.heightHint = 120;
        } else if (ClientWrapperUtility.isMac()) {
        	securitySettingsGd.heightHint = 240;
        } else {
        	securitySettingsGd.heightHint = 480;
        }
        securitySettingsGroup.setText(Messages.securitySettings);
        securitySettingsGroup.setLayout(securitySettingsLayout);
        securitySettingsGroup.setLayoutData(securitySettingsGd);
        
        GridData enableSecurityGridData = new GridData();
        enableSecurityButton = new Button(securitySettingsGroup, SWT.CHECK);
        enableSecurityButton.setText(Messages.enableSecurity);
        enableSecurityButton.setLayoutData(enableSecurityGridData); 
        enableSecurityButton.setSelection(enableSecurity);
        enableSecurityButton.addSelectionListener(new SelectionAdapter(){
  			public void widgetSelected(SelectionEvent e){
  				enableSecurity = enableSecurityButton.getSelection();
  				updateProperties();
  				setEditorAsDirty();
  			}
  		});
        
        GridData verifyHostCertGridData = new GridData();
        verifyHostCertButton = new Button(securitySettingsGroup, SWT.CHECK);
        verifyHostCertButton.setText(Messages.verifyHostCert);
        verifyHostCertButton.setLayoutData(verifyHostCertGridData); 
        verifyHostCertButton.setSelection(verifyHostCert);
        verifyHostCertButton.addSelectionListener(new SelectionAdapter(){
  			public void widgetSelected(SelectionEvent e){
  				verifyHostCert = verifyHostCertButton.getSelection();
  				updateProperties();
  				setEditorAsDirty();
  			}
  		});
        
        // vacant labels
        new Label(securitySettingsGroup, SWT.NONE);
        new Label(securitySettingsGroup, SWT.NONE);

        GridData acceptHostnameGd = new GridData(GridData.FILL_HORIZONTAL);
        acceptHostnameGd.grabExcessHorizontalSpace = true;
        
        acceptHostnameLabel = new Label(securitySettingsGroup, SWT.NONE);
        acceptHostnameLabel.setText(Messages.acceptHostname);
        acceptHostnameText = new Text(securitySettingsGroup, SWT.SINGLE | SWT.BORDER);
        acceptHostnameText.setLayoutData(acceptHostnameGd);
        acceptHostnameText.setText(acceptHostname);
        acceptHostnameGd.minimumWidth = acceptHostnameText.getSize().x;
        acceptHostnameGd.minimumHeight = acceptHostnameText.getSize().y;
        acceptHostnameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				acceptHostname = acceptHostnameText.getText();
				updateProperties();
				setEditorAsDirty();
			}        	
        });
        
        // vacant labels
        new Label(securitySettingsGroup, SWT.NONE);
        new Label(securitySettingsGroup, SWT.NONE);
        
        
        // Only on Windows and Mac; elsewhere clientCertText stays null, and
        // getPersonalCertificateAlias uses certFileText being null to pick its lookup path.
        if (ClientWrapperUtility.isWindows() || ClientWrapperUtility.isMac()) {
            GridData clientCertGd = new GridData(GridData.FILL_HORIZONTAL);
            clientCertGd.grabExcessHorizontalSpace = true;
            
            clientCertLabel = new Label(securitySettingsGroup, SWT.NONE);
            clientCertLabel.setText(Messages.clientCert);
            clientCertText = new Text(securitySettingsGroup, SWT.SINGLE | SWT.BORDER);
            clientCertText.setLayoutData(clientCertGd);
            clientCertText.setText(clientCert);
            clientCertGd.minimumWidth = clientCertText.getSize().x;
            clientCertGd.minimumHeight = clientCertText.getSize().y;
            clientCertText.addModifyListener(new ModifyListener() {
    			public void modifyText(ModifyEvent e) {
    				clientCert = clientCertText.getText();
    				updateProperties();
    				setEditorAsDirty();
    			}        	
            });
            
            clientCertBrowse = new Button(securitySettingsGroup, SWT.PUSH);
            clientCertBrowse.setText(Messages.fileBrowse);
            clientCertBrowse.setLayoutData(new GridData());
            // Setting the text fires the ModifyListener above, which stores clientCert and marks
            // the editor dirty; a null alias leaves the field unchanged.
            clientCertBrowse.addSelectionListener(new SelectionAdapter() {
    			public void widgetSelected(SelectionEvent e) {
    				String certificateAlias = getPersonalCertificateAlias();
    				if (certificateAlias != null) {
    					clientCertText.setText(certificateAlias);
    				}
    			}        	
            });      
            
            // vacant label
            new Label(securitySettingsGroup, SWT.NONE);

        }
        
        // Not on Windows; the text spans two columns so that label, text and browse button fill
        // the four-column row.
        if (!ClientWrapperUtility.isWindows()) {
        	certFileLabel = new Label(securitySettingsGroup, SWT.HORIZONTAL);
        	certFileLabel.setText(Messages.clientCertFile);
        	GridData certFileGd = new GridData(GridData.FILL_HORIZONTAL);
        	certFileGd.grabExcessHorizontalSpace = true;
        	certFileGd.horizontalSpan = 2;
        	certFileText = new Text(securitySettingsGroup, SWT.SINGLE | SWT.BORDER);
        	certFileText.setLayoutData(certFileGd);
        	certFileText.setText(certFile);
        	certFileText.addModifyListener(new ModifyListener() {
        		public void modifyText(ModifyEvent e) {
        			certFile = certFileText.getText();
        			updateProperties();
        			setEditorAsDirty();
        		}        	
        	});

        	certFileBrowse = new Button(securitySettingsGroup, SWT.PUSH);
        	certFileBrowse.setText(Messages.fileBrowse);
        	certFileBrowse.setLayoutData(new GridData());
        	certFileBrowse.addSelectionListener(new SelectionAdapter() {
        		// An empty directory and an empty filter array make getFileLocation open the
        		// dialog with no start folder and no extension filter.
        		final String dirName = ""; //$NON-NLS-1$
        		final String[] extFilter = new String[0];
        		public void widgetSelected(SelectionEvent e) {
        			String fileLocation = getFileLocation(dirName, extFilter, certFileText.getShell());
        			if (fileLocation != null) {
        				certFileText.setText(fileLocation);
        			} 
        		}        	
        	}); 

        	keyPasswdLabel = new Label(securitySettingsGroup, SWT.HORIZONTAL);
        	keyPasswdLabel.setText(Messages.clientCertPassword);
        	// SWT.PASSWORD masks the typed characters; the value is still kept in keyPasswd and
        	// copied into the session info by updateProperties.
        	keyPasswdText = new Text(securitySettingsGroup, SWT.SINGLE | SWT.PASSWORD | SWT.BORDER);
        	keyPasswdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        	keyPasswdText.setText(keyPasswd);
        	keyPasswdText.addModifyListener(new ModifyListener() {
        		public void modifyText(ModifyEvent e) {
        			keyPasswd = keyPasswdText.getText();
        			updateProperties();
        			setEditorAsDirty();
        		}        	
        	});   
        	
        	// vacant labels
            new Label(securitySettingsGroup, SWT.NONE);
            new Label(securitySettingsGroup, SWT.NONE);

        }
        
        // Only outside Windows and Mac: the certificate type, key file, key type, CA directory and
        // chain file rows.
        if (!ClientWrapperUtility.isWindows() && !ClientWrapperUtility.isMac()) {
            certFileTypeLabel = new Label(securitySettingsGroup, SWT.HORIZONTAL);
            certFileTypeLabel.setText(Messages.keyFiletype);
            
        	GridData certFileTypeGridData = new GridData(GridData.FILL_HORIZONTAL);
        	certFileTypeGridData.grabExcessHorizontalSpace = false;
        	certFileTypeCombo = new Combo(securitySettingsGroup, SWT.DROP_DOWN | SWT.BORDER);
        	certFileTypeCombo.setLayoutData(certFileTypeGridData);
        	
            for (int i = 0; i < EmulatorConstants.OPEN_SSL_CERTIFICATE_FILE_TYPES.length; i++) {
            	certFileTypeCombo.add(EmulatorConstants.OPEN_SSL_CERTIFICATE_FILE_TYPES[i]);
            }
            
        	certFileTypeCombo.setText(certFileType);
            certFileTypeGridData.minimumWidth = certFileTypeCombo.getSize().x;
            certFileTypeGridData.minimumHeight = certFileTypeCombo.getSize().y;
            certFileTypeCombo.addSelectionListener(new SelectionAdapter() {
    			public void widgetSelected(SelectionEvent e) {
    				if (!certFileType.equalsIgnoreCase(certFileTypeCombo.getText())) {
    					certFileType = certFileTypeCombo.getText();
    					updateProperties();
    					setEditorAsDirty();
    				}
    			}        	
            });
            
            // vacant labels
            new Label(securitySettingsGroup, SWT.NONE);
            new Label(securitySettingsGroup, SWT.NONE);
    		
        	keyFileLabel = new Label(securitySettingsGroup, SWT.HORIZONTAL);
        	keyFileLabel.setText(Messages.keyFile);
        	GridData keyFileGd = new GridData(GridData.FILL_HORIZONTAL);
        	keyFileGd.grabExcessHorizontalSpace = true;
        	keyFileGd.horizontalSpan = 2;
        	keyFileText = new Text(securitySettingsGroup, SWT.SINGLE | SWT.BORDER);
        	keyFileText.setLayoutData(keyFileGd);
        	keyFileText.setText(keyFile);
        	keyFileText.addModifyListener(new ModifyListener() {
        		public void modifyText(ModifyEvent e) {
        			keyFile = keyFileText.getText();
        			updateProperties();
        			setEditorAsDirty();
        		}        	
        	});

        	keyFileBrowse = new Button(securitySettingsGroup, SWT.PUSH);
        	keyFileBrowse.setText(Messages.fileBrowse);
        	keyFileBrowse.setLayoutData(new GridData());
        	keyFileBrowse.addSelectionListener(new SelectionAdapter() {
        		final String dirName = ""; //$NON-NLS-1$
        		final String[] extFilter = new String[0];
        		public void widgetSelected(SelectionEvent e) {
        			String fileLocation = getFileLocation(dirName, extFilter, keyFileText.getShell());
        			if (fileLocation != null) {
        				keyFileText.setText(fileLocation);
        			} 
        		}        	
        	}); 
        	
            keyFileTypeLabel = new Label(securitySettingsGroup, SWT.HORIZONTAL);
            keyFileTypeLabel.setText(Messages.keyFiletype);
            
        	GridData keyFileTypeGridData = new GridData(GridData.FILL_HORIZONTAL);
        	keyFileTypeGridData.grabExcessHorizontalSpace = false;
        	keyFileTypeCombo = new Combo(securitySettingsGroup, SWT.DROP_DOWN | SWT.BORDER);
        	keyFileTypeCombo.setLayoutData(keyFileTypeGridData);
        	
            for (int i = 0; i < EmulatorConstants.OPEN_SSL_CERTIFICATE_FILE_TYPES.length; i++) {
            	keyFileTypeCombo.add(EmulatorConstants.OPEN_SSL_CERTIFICATE_FILE_TYPES[i]);
            }
            
            keyFileTypeCombo.setText(keyFileType);
            keyFileTypeGridData.minimumWidth = keyFileTypeCombo.getSize().x;
            keyFileTypeGridData.minimumHeight = keyFileTypeCombo.getSize().y;
            keyFileTypeCombo.addSelectionListener(new SelectionAdapter() {
    			public void widgetSelected(SelectionEvent e) {
    				if (!keyFileType.equalsIgnoreCase(keyFileTypeCombo.getText())) {
    					keyFileType = keyFileTypeCombo.getText();
    					updateProperties();
    					setEditorAsDirty();
    				}
    			}        	
            });

            // vacant labels
            new Label(securitySettingsGroup, SWT.NONE);
            new Label(securitySettingsGroup, SWT.NONE);
            
        	caDirLabel = new Label(securitySettingsGroup, SWT.HORIZONTAL);
        	caDirLabel.setText(Messages.caDirectory);
        	GridData caDirGd = new GridData(GridData.FILL_HORIZONTAL);
        	caDirGd.grabExcessHorizontalSpace = true;
        	caDirGd.horizontalSpan = 2;
        	caDirText = new Text(securitySettingsGroup, SWT.SINGLE | SWT.BORDER);
        	caDirText.setLayoutData(caDirGd);
        	caDirText.setText(caDir);
        	caDirText.addModifyListener(new ModifyListener() {
        		public void modifyText(ModifyEvent e) {
        			caDir = caDirText.getText();
        			updateProperties();
        			setEditorAsDirty();
        		}        	
        	});

        	caDirBrowse = new Button(securitySettingsGroup, SWT.PUSH);
        	caDirBrowse.setText(Messages.fileBrowse);
        	caDirBrowse.setLayoutData(new GridData());
        	caDirBrowse.addSelectionListener(new SelectionAdapter() {
        		final String dirName = ""; //$NON-NLS-1$
        		public void widgetSelected(SelectionEvent e) {
        			String directoryLocation = getDirectoryLocation(dirName, caDirText.getShell());
        			if (directoryLocation != null) {
        				caDirText.setText(directoryLocation);
        			} 
        		}        	
        	}); 
        	
        	chainFileLabel = new Label(securitySettingsGroup, SWT.HORIZONTAL);
        	chainFileLabel.setText(Messages.chainFile);
        	GridData chainFileGd = new GridData(GridData.FILL_HORIZONTAL);
        	chainFileGd.grabExcessHorizontalSpace = true;
        	chainFileGd.horizontalSpan = 2;
        	chainFileText = new Text(securitySettingsGroup, SWT.SINGLE | SWT.BORDER);
        	chainFileText.setLayoutData(chainFileGd);
        	chainFileText.setText(chainFile);
        	chainFileText.addModifyListener(new ModifyListener() {
        		public void modifyText(ModifyEvent e) {
        			chainFile = chainFileText.getText();
        			updateProperties();
        			setEditorAsDirty();
        		}        	
        	});

        	chainFileBrowse = new Button(securitySettingsGroup, SWT.PUSH);
        	chainFileBrowse.setText(Messages.fileBrowse);
        	chainFileBrowse.setLayoutData(new GridData());
        	chainFileBrowse.addSelectionListener(new SelectionAdapter() {
        		final String dirName = ""; //$NON-NLS-1$
        		final String[] extFilter = new String[0];
        		public void widgetSelected(SelectionEvent e) {
        			String fileLocation = getFileLocation(dirName, extFilter, chainFileText.getShell());
        			if (fileLocation != null) {
        				chainFileText.setText(fileLocation);
        			} 
        		}        	
        	}); 

        }
                
        // Applies the enabled state at once, so with security off the dependent widgets start
        // disabled.
        updateSecurityWidgetsActiveState();
        securitySettingsGroup.pack();		
	}
	
	/**
	 * The button disables itself, writes a waiting message and runs the test on a background
	 * thread, and only when the editor has an internal key. This composite also creates
	 * statusMessageText, which updateStatus writes to.
	 */
	protected void buildTestConnectionComposite(Composite propertiesComposite) {
		Composite buttonComposite = new Composite(propertiesComposite, SWT.NONE);
		GridLayout buttonLayout = new GridLayout();
	    buttonLayout.numColumns = 2;
	    buttonComposite.setLayout(buttonLayout);
		GridData connectGd = new GridData(GridData.BEGINNING);
		connectGd.horizontalSpan = 1;
		
	    testConnectionButton = new Button(buttonComposite, SWT.NONE);
	    testConnectionButton.setLayoutData(connectGd);
	    testConnectionButton.setText(Messages.testConnection);
	    testConnectionButton.addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent event) {
	        	if (sessionInternalKey != null) {
	        		testConnectionButton.setEnabled(false);
	        		updateStatus(Messages.waitingForResponse);
	        		new ConnectToHostThread(testConnectionButton.getDisplay()).start();
	        	}
	        }
	    });
	    
	    // vacant label
	    new Label(buttonComposite, SWT.NONE);
	    
	    buildStatusMessageComposite(propertiesComposite);
	}
	
	/**
	 * Runs the connection test off the UI thread, so the blocking connect does not freeze the
	 * editor. Messages are collected in a local list and handed back through display.asyncExec,
	 * because SWT widgets may only be touched on the UI thread.
	 */
	class ConnectToHostThread extends Thread {
		Display display = null;
		
		public ConnectToHostThread(Display display) {
			this.display = display;
		}
		
		public void run() {
			IS3270WrapperConnector wrapperConnector = getClientWrapperConnector();
			ClientWrapper clientWrapper = wrapperConnector.getClientWrapper(sessionInternalKey);
			ArrayList<String> status = new ArrayList<String>();
			if (clientWrapper != null) {
				// The wrapper lock is held for the whole test so that no other user of the same
				// wrapper interleaves with it; finally releases it even if the connect throws.
				clientWrapper.lock();
				try {
				
				String currentDateAndTime = getCurrentDateAndTime(EmulatorConstants.DEFAULT_DATE_FORMAT);
				String connectionResponseTitle = Messages.bind(Messages.connectionResponseAtTime, currentDateAndTime);
				status.add(connectionResponseTitle);
				
				// End any existing session since we are in a test mode. 
				clientWrapper.endSession();
							
		        // Always trace, default directory and file.
				sessionInfo.setTracefile(TerminalSessionZIDEUtil.get3270TracefilePath());

                // Connect and get status
				CommandResponse response = clientWrapper.connectToHost(sessionInfo, true);

				if (response != null) {
					// A timeout adds its message, but the connection info is still read, so
					// partial status lines are shown too.
					boolean timeout = response.isTimeout();
					if (timeout) {
						status.add(Messages.timeoutError);								
					}

					ConnectionInfo connectionInfo = response.getConnectionInfo();
					if (connectionInfo != null) {
						ArrayList<String> connectionStatusMessages = connectionInfo.getConnectionStatusMessages();
						ArrayList<String> inputMessages = getInputMessages(sessionInfo);
						
						if (connectionStatusMessages != null) {
							// Example: messages ["A", "B", ""] lose the empty last entry, gain the
							// parameter lines, then one "" is added, so the block ends with
							// exactly one blank line.
							String lastMessage = ""; //$NON-NLS-1$
							int messageSize = connectionStatusMessages.size();
							if (messageSize > 0) {
								lastMessage = connectionStatusMessages.get(messageSize - 1);
							}
							
							if ((messageSize > 0) && (lastMessage.length() == 0)) {
								// Could have been delimiter, need to remove.
								connectionStatusMessages.remove(connectionStatusMessages.size() - 1);
							}
							
							for (String message : inputMessages) {
								connectionStatusMessages.add(message);								
							}
							
							connectionStatusMessages.add(""); //$NON-NLS-1$

							for (String statusMessage : connectionStatusMessages) {
								status.add(statusMessage);
							}
						} else {
		                    status.add(Messages.emptyStatusResponse);
						}
					} else {
	                    status.add(Messages.errorGettingConnectionResponse);
					}
				} else {
                    status.add(Messages.unspecifiedConnectionError);
				}
				
				// The test connection is closed in every response case, including a null response.
				clientWrapper.disconnectFromHost();
				} finally {
					clientWrapper.unlock();
				}
			}

			// Runs even when no wrapper was found; then the list is empty and only the button is
			// re-enabled.
			display.asyncExec(new Runnable() {
				public void run() {
					// The editor may have been closed while the test ran, so disposed widgets are
					// skipped.
					if (!testConnectionButton.isDisposed()) {
						testConnectionButton.setEnabled(true);
					}
					
					if (!statusMessageText.isDisposed()) {
						status.forEach((String message) -> updateStatus(message));
					}
				}
			});
		}					
	}
	
	/**
	 * Finds the model number in SCREEN_SIZE_CODES and reads the screen-size text at the same index
	 * in SCREEN_SIZE_TEXTS; an unknown code uses index 0. The text is split on "x", so a text like
	 * "24x80" yields {"24", "80"}, used as rows and columns.
	 */
	private static String[] getRowsAndCols(String modelNumber) {
		// Based on the model number, determine rows and columns and return as a string array.
		
		// First, get the screen size text corresponding to the model.
		int index = Arrays.asList(EmulatorConstants.SCREEN_SIZE_CODES).indexOf(modelNumber);
		if (index == -1) {
			// In the case where the model number cannot be found, we use the default.
			index = 0;
		}
		
		String screenSize = EmulatorConstants.SCREEN_SIZE_TEXTS[index];
		return screenSize.split("x"); //$NON-NLS-1$
	}			
	
	/**
	 * Builds the parameter echo for the test output: a header line, then five lines indented by
	 * two spaces for session type, host and port, codepage, screen size and the security flag.
	 */
	private ArrayList<String> getInputMessages(S3270SessionInfo sessionInfo) {
		ArrayList<String> inputMessages = new ArrayList<String>();
		String messageIndent = "  "; //$NON-NLS-1$
		
		String sessionType = Messages.bind(Messages.messageSessionType, sessionInfo.getModel());
		String hostWithPort = Messages.bind(Messages.messageHostWithPort, sessionInfo.getHost(), sessionInfo.getPort());
		String codePage = Messages.bind(Messages.messageCodePage, sessionInfo.getCodepageDescription());
		String[] parsedScreenSize = getRowsAndCols(sessionInfo.getModelNumber()); 
		String screenSize = Messages.bind(Messages.messageScreenSize, parsedScreenSize[0], parsedScreenSize[1]);
		String enableSecurity = Messages.bind(Messages.messageEnableSecurity, sessionInfo.isEnableSecurity());
		
		// Add the parameters header
		inputMessages.add(Messages.messageParameters);

		inputMessages.add(messageIndent + sessionType);
		inputMessages.add(messageIndent + hostWithPort);
		inputMessages.add(messageIndent + codePage);
		inputMessages.add(messageIndent + screenSize);
		inputMessages.add(messageIndent + enableSecurity);

		return inputMessages;
	}
	
	protected void buildStatusMessageComposite(Composite propertiesComposite) {
        Group statusMessageGroup = new Group(propertiesComposite, SWT.NONE);
        GridLayout statusMessageLayout = new GridLayout();
        statusMessageLayout.makeColumnsEqualWidth = true;
        statusMessageLayout.numColumns = 1;
        statusMessageGroup.setText(Messages.statusMessage);
        statusMessageGroup.setLayout(statusMessageLayout);
        GridData statusMessageGd = new GridData(GridData.BEGINNING);
        statusMessageGd.widthHint = 900;
        statusMessageGd.heightHint = 200;
        statusMessageGroup.setLayoutData(statusMessageGd);
        
        // Read-only multi-line area; text reaches it only through updateStatus.
        statusMessageText = new Text(statusMessageGroup, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        GridData statusMessageTextGd = new GridData(GridData.FILL_HORIZONTAL);
        statusMessageTextGd.heightHint = 190;
        statusMessageText.setLayoutData(statusMessageTextGd);
        statusMessageText.setEditable(false);

        statusMessageGroup.pack();			
	}
	
	/**
	 * Timestamp extends java.util.Date, so the given SimpleDateFormat can format it directly.
	 */
	protected String getCurrentDateAndTime(SimpleDateFormat dateAndTimeFormat) {
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		return dateAndTimeFormat.format(timestamp);
	}	
	
	
	/**
	 * Appends one message plus a newline; it must be called on the UI thread, which the test
	 * thread ensures through asyncExec.
	 */
	protected void updateStatus(String text) {
		statusMessageText.append(text);
		statusMessageText.append("\n"); //$NON-NLS-1$
	}
	
	/**
	 * The verify checkbox and the accept-hostname label and text are built on every platform and
	 * are set directly. Every other group is touched only when its widget was built on this
	 * platform. It runs on each updateProperties call, so toggling security enables or disables
	 * the group at once.
	 */
	protected void updateSecurityWidgetsActiveState() {
		verifyHostCertButton.setEnabled(enableSecurity);
		acceptHostnameLabel.setEnabled(enableSecurity);
		acceptHostnameText.setEnabled(enableSecurity);
		if (clientCertText != null) {
			clientCertLabel.setEnabled(enableSecurity);
			clientCertText.setEnabled(enableSecurity);
			clientCertBrowse.setEnabled(enableSecurity);
		}
		if (certFileText != null) {
			certFileLabel.setEnabled(enableSecurity);
			certFileText.setEnabled(enableSecurity);
			certFileBrowse.setEnabled(enableSecurity);
		}
		if (keyPasswdText != null) {
			keyPasswdLabel.setEnabled(enableSecurity);
			keyPasswdText.setEnabled(enableSecurity);			
		}
		if (certFileTypeCombo != null) {
			certFileTypeLabel.setEnabled(enableSecurity);
			certFileTypeCombo.setEnabled(enableSecurity);			
		}
		if (keyFileText != null) {
			keyFileLabel.setEnabled(enableSecurity);
			keyFileText.setEnabled(enableSecurity);
			keyFileBrowse.setEnabled(enableSecurity);
		}
		if (keyFileTypeCombo != null) {
			keyFileTypeLabel.setEnabled(enableSecurity);
			keyFileTypeCombo.setEnabled(enableSecurity);			
		}
		if (caDirText != null) {
			caDirLabel.setEnabled(enableSecurity);
			caDirText.setEnabled(enableSecurity);
			caDirBrowse.setEnabled(enableSecurity);
		}
		if (chainFileText != null) {
			chainFileLabel.setEnabled(enableSecurity);
			chainFileText.setEnabled(enableSecurity);
			chainFileBrowse.setEnabled(enableSecurity);
		}
	}

	/**
	 * Without a certificate file field (Windows), the provider's own default store is queried.
	 * Otherwise the file in certFile is opened as a PKCS12 store with keyPasswd; an empty password
	 * returns null at once without opening it. Any exception is printed and null is returned,
	 * leaving the caller's field unchanged.
	 */
	protected String getPersonalCertificateAlias() {
		String certificateAlias = null;
		try {
			if (certFileText == null) {
				certificateAlias = securityProvider.getPersonalCertificateAlias();
			} else {				
				if ((keyPasswd != null) && (!keyPasswd.isEmpty())) {
					String trustStoreLocation = certFile;
					String trustStoreType = SecurityProvider.PKCS12;
					char[] storePassword = null;
					if (keyPasswd != null) {
						storePassword = keyPasswd.toCharArray();
					}
					certificateAlias = securityProvider.getPersonalCertificateAlias(trustStoreLocation, trustStoreType, storePassword);					
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return certificateAlias;
	}
	
	/**
	 * Returns the chosen path, or null when the dialog is cancelled; the initial empty string is
	 * always overwritten by dialog.open. A start folder is set only when dirName names an existing
	 * directory.
	 */
	protected String getFileLocation(String dirName, String[] extFilter, Shell dialogShell) {
		String fileLocation = ""; //$NON-NLS-1$
		FileDialog dialog = new FileDialog(dialogShell, SWT.SINGLE);
		if (extFilter != null) {
			if (extFilter.length > 0) {
				dialog.setFilterExtensions(extFilter);
			}
		}
		if (dirName != null) {
			if (!dirName.equals("")) { //$NON-NLS-1$
		  		File path = new File(dirName);
		  		if ((path.exists()) && (path.isDirectory())) {
		  			dialog.setFilterPath(dirName);
		  		}
			}
  		}	  			
		fileLocation = dialog.open();
		return fileLocation;
	}
	
	/**
	 * Same rules as getFileLocation for a directory: null on cancel, and a start folder only for
	 * an existing directory.
	 */
	protected String getDirectoryLocation(String dirName, Shell dialogShell) {
		String directoryLocation = ""; //$NON-NLS-1$
		DirectoryDialog dialog = new DirectoryDialog(dialogShell, SWT.SINGLE);
		if (dirName != null) {
			if (!dirName.equals("")) { //$NON-NLS-1$
		  		File path = new File(dirName);
		  		if ((path.exists()) && (path.isDirectory())) {
		  			dialog.setFilterPath(dirName);
		  		}
			}
  		}	  			
  		directoryLocation = dialog.open();
		return directoryLocation;
	}	
	
	/**
	 * Uses the current text as the start folder only when it names an existing directory; a
	 * cancelled dialog leaves the text as it was. Requires caCertificateFileText to have been
	 * created.
	 */
	protected void handleCAFileBrowse() {
		FileDialog dialog = new FileDialog(caCertificateFileText.getShell(), SWT.SINGLE);
  		String[] extFilter = {"*"}; //$NON-NLS-1$
  		dialog.setFilterExtensions(extFilter);
  		String dirName = caCertificateFileText.getText();
  		if (!dirName.equals("")) { //$NON-NLS-1$
	  		File path = new File(dirName);
	  		if ((path.exists()) && (path.isDirectory())) {
	  			dialog.setFilterPath(dirName);
	  		}
  		}
  		String selectedFile = dialog.open();
  		if (selectedFile != null) {
  			caCertificateFileText.setText(selectedFile);
  		}
	}
	
	/**
	 * Same pattern for the trace file field, without an extension filter; a cancelled dialog
	 * leaves the text unchanged.
	 */
	protected void handleTraceFileBrowse() {
		FileDialog dialog = new FileDialog(traceFileText.getShell(), SWT.SINGLE);
  		String dirName = traceFileText.getText();
  		if (!dirName.equals("")) { //$NON-NLS-1$
	  		File path = new File(dirName);
	  		if ((path.exists()) && (path.isDirectory())) {
	  			dialog.setFilterPath(dirName);
	  		}
  		}
  		String selectedFile = dialog.open();
  		if (selectedFile != null) {
  			traceFileText.setText(selectedFile);
  		}	
	}

	/**
	 * Fires PROP_DIRTY only on the change from clean to dirty, so a stream of keystrokes sends one
	 * event; doSave and doSaveAs clear the flag and fire again.
	 */
	public void setEditorAsDirty() {
		if (!dirtyFlag) {
			dirtyFlag = true;
			firePropertyChange(PROP_DIRTY);
		}
		
	}
	
	public boolean isDirty() {
		return dirtyFlag;
	}
	
	/**
	 * The default browser must be set before WebUIPreparer creates the browser, or the override
	 * would not apply to it. The preparer gets the internal key, so the terminal UI works on the
	 * same cached session that the properties page edits.
	 */
	protected void createSessionTerminalPage() {
		// If the user has chosen to override the global default web settings, set the default browser.
		if (overrideDefaultWebSettings) {
			S3270ZIDEUtility.setDefaultBrowser();
		}

		terminalPreparer = new WebUIPreparer(componentId, modelName, systemName, sessionProfileId, sessionId, sessionInternalKey);
		Composite parentContainer = getContainer();
		terminalComposite = terminalPreparer.setupTerminalUI(parentContainer);		
	
		sessionTerminalIndex = addPage(terminalComposite);
		// Kept for the focus calls in pageChange and the part listener, which both test it for
		// null.
		terminalWebBrowser = terminalPreparer.getBrowser();		
		String editorTabName = sessionId;
		String terminalPageText = NLS.bind(Messages.hostSession, editorTabName);
		setPageText(sessionTerminalIndex, terminalPageText);		
	}		
	
	/**
	 * Called before createPages. If no headless s3270 executable is found, or the input is not a
	 * file input, the input fields are cleared and createPages then builds no pages. The internal
	 * key comes from the opening time in milliseconds, raised past the last key issued when
	 * needed so each editor's key is unique; it is the key for this editor's cached
	 * session, its wrapper and its part-listener matching.
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
		// super.init records the site and input; the steps below may replace the input through
		// setInput.
		super.init(site, editorInput);
		sessionCleanup = false;
		// The key is allocated before any cache lookup or caching, since every session cache entry
		// below is stored under it.
		sessionInternalKey = nextSessionInternalKey();
		S3270ExecutableLocationContainer locationContainer = S3270ExecutableLocationContainer.getInstance();
		s3270ExecutableLocation = locationContainer.getS3270HeadlessExecutableLocation();
		// Passed to the shared utility so that other session code can find the same executable
		// location.
		TerminalSessionUtil.setS3270HeadlessExecutableLocation(s3270ExecutableLocation);
		// instanceof also rejects null, so only file-backed inputs take this path.
		if ((s3270ExecutableLocation != null) && (editorInput != null) && (editorInput instanceof IFileEditorInput)) {
			inputFile = ((IFileEditorInput)editorInput).getFile();
			if (editorInput instanceof RemoteConnectionEmulatorEditorInput) {
				emulatorEditorInput = editorInput;
			} else if (inputFile != null) {					
				rebuiltEditorInput = true;
				emulatorEditorInput = TerminalSessionZIDEUtil.recreateEmulatorInfo(inputFile, sessionsRepositoryController);
				super.setInput(emulatorEditorInput);			
			}				
			RemoteConnectionEmulatorEditorInput currentEmulatorEditorInput = (RemoteConnectionEmulatorEditorInput) emulatorEditorInput;
			systemName = currentEmulatorEditorInput.getSystemName();
			componentId = currentEmulatorEditorInput.getComponentId();
			modelName = currentEmulatorEditorInput.getModelName();
			sessionProfileId = currentEmulatorEditorInput.getSessionProfileId();
			userSession = currentEmulatorEditorInput.getUserSession();
			if (userSession == null) {
				// Since user session was null we know we have a new session in this scenario.
				// Check the cache for the session info key first.
				// If it isn't cached, read the session file, then fall back to the defaults.
				userSession = TerminalSessionUtil.getUserSession(sessionInternalKey);
				if (userSession == null) {
					IFile sessionFile = currentEmulatorEditorInput.getFile();
					if (sessionFile != null) {
						try {
							userSession = TerminalSessionZIDEUtil.getUserSession(sessionFile, sessionsRepositoryController);
						} catch (CoreException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// If we still didn't manage to get a user session, just create one from our default parameters.
					if (userSession == null) {
						userSession = TerminalSessionUtil.createDefaultUserSession(systemName, sessionProfileId, sessionsRepositoryController);
						// Only a default-built session is cached here; a session read from the
						// file is cached later by initializeProperties.
						TerminalSessionUtil.cacheUserSession(sessionInternalKey, userSession);
					}															
				}
				// Stored back on the input so that later readers of this input get the same
				// session object.
				currentEmulatorEditorInput.setUserSession(userSession);
			} 
			// May be replaced by initializeProperties when it forks the session into a new id.
			sessionId = userSession.getSessionId();					
		} else {
			// Clearing these makes createPages build nothing and skips initializeProperties below.
			emulatorEditorInput = null;
			inputFile = null;
			userSession = null;
		}
		if ((s3270ExecutableLocation != null) && (emulatorEditorInput != null)) {
			initializeProperties();		
		}
	}
	
	public boolean isSaveAsAllowed() {
		return true;
	}
	
	/**
	 * Static, so one counter serves every editor instance in the JVM.
	 */
	private static final AtomicLong lastSessionInternalKey = new AtomicLong();
	
	private static String nextSessionInternalKey() {
		// Takes the larger of the current time in milliseconds and last+1, atomically. Example:
		// two editors opened at millisecond 1000 get 1000 then max(1000, 1001) = 1001; if the
		// clock goes back, keys still rise by one.
		return Long.toString(lastSessionInternalKey.updateAndGet(last -> Math.max(System.currentTimeMillis(), last + 1)));
	}
	
	/**
	 * super runs first so the page is switched before the new index is recorded and the browser
	 * focused.
	 */
	protected void pageChange(int newPageIndex)	{
		super.pageChange(newPageIndex);
		currentTerminalPageIndex = newPageIndex;
		if (currentTerminalPageIndex == sessionTerminalIndex) {
			if (terminalWebBrowser != null) {
				terminalWebBrowser.setFocus();
			}
		}
	}
	
	/**
	 * Resets every field to empty or false, then, with an emulator input, loads the session's
	 * values into the fields. An input that is neither freshly started nor just rebuilt is first
	 * forked into a new session with its own id, so that two editors never commit the same
	 * session. Defaults are applied last, even without an input.
	 */
	protected void initializeProperties() {
		hostName = ""; //$NON-NLS-1$
		hostPort = ""; //$NON-NLS-1$
		sessionName = ""; //$NON-NLS-1$
		sessionType = ""; //$NON-NLS-1$
		modelNumber = ""; //$NON-NLS-1$
		screenSize = ""; //$NON-NLS-1$
		codepage = null;
		codepageDescription = null;
		connectionTimeout = ""; //$NON-NLS-1$
		autoconnect = false;
		trace = false; 

		enableSecurity = false;
		verifyHostCert = false;
		acceptHostname = ""; //$NON-NLS-1$
		clientCert = "";		 //$NON-NLS-1$
		certFile = "";	 //$NON-NLS-1$
		keyPasswd = "";	 //$NON-NLS-1$
		certFileType = ""; //$NON-NLS-1$	
		keyFile = "";	 //$NON-NLS-1$
		keyFileType = ""; //$NON-NLS-1$
		caDir = ""; //$NON-NLS-1$
		chainFile = ""; //$NON-NLS-1$	
		
		tracedir = ""; //$NON-NLS-1$
		tracefile = ""; //$NON-NLS-1$
		tracefilesize = ""; //$NON-NLS-1$
		caCertificateFile = ""; //$NON-NLS-1$
		if (emulatorEditorInput != null) {
			RemoteConnectionEmulatorEditorInput currentEmulatorEditorInput = (RemoteConnectionEmulatorEditorInput) emulatorEditorInput;
			boolean freshStart = currentEmulatorEditorInput.isFreshStart();
			// Forks only when the input was not rebuilt in init and is not a fresh start, i.e.
			// when the editor reopens an existing session.
			if ((!rebuiltEditorInput) && (freshStart != true)) {
				emulatorEditorInput = TerminalSessionZIDEUtil.recreateEmulatorInfo(inputFile, sessionsRepositoryController);
				currentEmulatorEditorInput = (RemoteConnectionEmulatorEditorInput) emulatorEditorInput;
				userSession = currentEmulatorEditorInput.getUserSession();
				// The user is opening the editor on a session.  We need to fork to create a new session and then set the editor to point to the new session contents.
				// We do not want two open editors to always commit the same session contents or they can collide.
				UserSession activeEditorSession = userSession;
				// Get the session profile key.
				String sessionProfileKey = TerminalSessionZIDEUtil.getSessionProfileKey(systemName, sessionProfileId);
				// Get the next available session id.
				String newSessionId = TerminalSessionZIDEUtil.getAvailableSessionId(systemName, sessionProfileId, sessionProfileKey, sessionsRepositoryController);
				// The new id replaces the editor's session id; the forked UserSession copies
				// settings, key mapping, colors, fonts and flags from the loaded one.
				sessionId = newSessionId;
				userSession = new UserSession(systemName, sessionProfileId, sessionId, activeEditorSession.getSessionInfo(), activeEditorSession.getKeyMapping(), 
						activeEditorSession.getSessionColors(), activeEditorSession.getExtendedColorMappings(), activeEditorSession.getSessionFonts(), activeEditorSession.isAutoConnect(), activeEditorSession.isShowCrosshair(), activeEditorSession.isTrace(),
						activeEditorSession.isEnableSecurity());
				userSession.setOverrideDefaultWebSettings(activeEditorSession.isOverrideDefaultWebSettings());

				// When a location is found, its session id is used and the forked session is saved
				// there, giving a new input file; with null, the fork keeps the available id and
				// is not saved here.
				SessionLocationInfo sessionLocationInfo = TerminalSessionZIDEUtil.selectUserSession(newSessionId);
				if (sessionLocationInfo != null) {
					String sessionFileLocation = sessionLocationInfo.getSessionContentsLocation();
					sessionId = sessionLocationInfo.getSessionId();
					userSession.setSessionId(sessionId);
					try {
						inputFile = TerminalSessionZIDEUtil.saveUserSession(userSession, inputFile, sessionFileLocation, sessionsRepositoryController, new NullProgressMonitor());
					} catch (CoreException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (StorageException e) {
						e.printStackTrace();
					}
				}				
				// A new emulator input built from the possibly updated file and id replaces the
				// part's input.
				emulatorEditorInput =  new RemoteConnectionEmulatorEditorInput(inputFile, componentId, modelName, systemName, sessionProfileId, sessionId, userSession);
				setInput(emulatorEditorInput);
			}
			// Cleared so that a later initializeProperties on this input object treats it as a
			// reopened session.
			currentEmulatorEditorInput.setFreshStart(false);
			autoconnect = userSession.isAutoConnect();
			enableSecurity = userSession.isEnableSecurity();
			overrideDefaultWebSettings = userSession.isOverrideDefaultWebSettings();

			sessionInfo = userSession.getSessionInfo();			
			if (sessionInfo != null) {
				// The UserSession flag is copied into the session info so the two agree.
				sessionInfo.setEnableSecurity(enableSecurity);				
				hostName = sessionInfo.getHost();
				hostPort = sessionInfo.getPort();
				sessionName = sessionInfo.getLuname();
				sessionType = sessionInfo.getModel();
				modelNumber = sessionInfo.getModelNumber();
				// Maps the model number to its screen-size text through the parallel arrays; with
				// no match screenSize stays empty and the default is applied at the end.
				for (int i = 0; i < EmulatorConstants.SCREEN_SIZE_CODES.length; i++) {
					if (EmulatorConstants.SCREEN_SIZE_CODES[i].equals(modelNumber)) {
						screenSize = EmulatorConstants.SCREEN_SIZE_TEXTS[i];
						break;
					}
				}
				
				caCertificateFile = sessionInfo.getCafile();
				codepage = sessionInfo.getCodepage();
				codepageDescription = sessionInfo.getCodepageDescription();
				
				trace = sessionInfo.isTrace();
				verifyHostCert = sessionInfo.isVerifycert();
				acceptHostname = sessionInfo.getAccepthostname();
				clientCert = sessionInfo.getClientcert();
				certFile = sessionInfo.getCertfile();
				keyPasswd = sessionInfo.getKeypasswd();
				certFileType = sessionInfo.getCertfiletype();	
				keyFile = sessionInfo.getKeyfile();
				keyFileType = sessionInfo.getKeyfiletype();
				caDir = sessionInfo.getCadir();
				chainFile = sessionInfo.getChainfile();				

				// SWT Text.setText and Combo.setText reject null, so the host name and every string
				// later shown in a security text field or combo is turned into an empty string here.
				if (hostName == null) hostName = ""; //$NON-NLS-1$
				if (acceptHostname == null) acceptHostname = ""; //$NON-NLS-1$
				if (certFileType == null) certFileType = ""; //$NON-NLS-1$
				if (clientCert == null) clientCert = "";				 //$NON-NLS-1$
				if (certFile == null) certFile = "";			 //$NON-NLS-1$
				if (keyPasswd == null) keyPasswd = "";			 //$NON-NLS-1$
				if (keyFile == null) keyFile = "";			 //$NON-NLS-1$
				if (keyFileType == null) keyFileType = "";			 //$NON-NLS-1$
				if (acceptHostname == null) acceptHostname = "";			 //$NON-NLS-1$
				if (caDir == null) caDir = "";			 //$NON-NLS-1$
				if (chainFile == null) chainFile = "";			 //$NON-NLS-1$				
		
				connectionTimeout = sessionInfo.getConnecttimeout();
		
				tracedir = sessionInfo.getTracedir();
				tracefile = sessionInfo.getTracefile();
				tracefilesize = sessionInfo.getTracefilesize();
				
				// The full trace path is built only when both parts are non-empty. Example:
				// directory "/tmp/tr" and file "s.trc" give "/tmp/tr/s.trc" on Unix.
				if ((tracedir != null) && (!tracedir.isEmpty())) {
					if ((tracefile != null) && (!tracefile.isEmpty())) {
						Path directoryPath = Paths.get(tracedir);
						Path fullFilePath = directoryPath.resolve(tracefile);
						traceFileLocation = fullFilePath.toString();
					}
				}
			}
			// Cached after any forking, so the key points at the session this editor actually
			// edits; the container locator ties the key to the current input.
			if (sessionInternalKey != null) {
				TerminalSessionZIDEUtil.cacheUserSession(sessionInternalKey, userSession);	
				TerminalSessionZIDEUtil.setContainerLocator(sessionInternalKey, emulatorEditorInput);
			}
		}
		
		// Port 23 is the standard Telnet port; the other defaults come from EmulatorConstants, and
		// codepage and description are reset together.
		if ((hostPort == null) || (hostPort.trim().isEmpty())) {
			hostPort = "23"; //$NON-NLS-1$
		}
		if ((sessionType == null) || (sessionType.trim().isEmpty())) {
			sessionType = EmulatorConstants.defaultModelName;
		}
		if ((codepage == null) || (codepage.trim().isEmpty())) {
			codepage = EmulatorConstants.defaultCodePage;
			codepageDescription = EmulatorConstants.defaultCodepageDescription;
		}
		if ((screenSize == null) || (screenSize.trim().isEmpty())) {
			screenSize = EmulatorConstants.defaultScreenSize;
		}
	}
	
	/**
	 * Enablement is always refreshed. Unless massUpdates is set, every editor field is copied into
	 * the UserSession and its session info, the session is flagged for synchronization and cached
	 * under the key. userSession must be non-null, which holds once init has run with an input.
	 */
	protected void updateProperties() {
		updateSecurityWidgetsActiveState();
		if (!massUpdates) {
			userSession.setSynchronizationNeeded(true);
			userSession.setAutoConnect(autoconnect);
			userSession.setEnableSecurity(enableSecurity);
			userSession.setTrace(trace);
			userSession.setOverrideDefaultWebSettings(overrideDefaultWebSettings);
			
			sessionInfo = userSession.getSessionInfo();			
			if (sessionInfo != null) {
				sessionInfo.setHost(hostName);
				sessionInfo.setPort(hostPort);
				sessionInfo.setLuname(sessionName);
				sessionInfo.setConnecttimeout(connectionTimeout);		
				sessionInfo.setModel(sessionType);
				sessionInfo.setCodepage(codepage);
				sessionInfo.setCodepageDescription(codepageDescription);
				sessionInfo.setEnableSecurity(enableSecurity);
				// Reverse lookup from screen-size text to model code; with no matching text the
				// model number is left as it was.
				for (int i = 0; i < EmulatorConstants.SCREEN_SIZE_TEXTS.length; i++) {
					if (EmulatorConstants.SCREEN_SIZE_TEXTS[i].equals(screenSize)) {
						sessionInfo.setModelNumber(EmulatorConstants.SCREEN_SIZE_CODES[i]);
					}
				}
				
				// Splits the stored path back into directory and name. Example: "/tmp/tr/s.trc"
				// gives tracedir "/tmp/tr" and tracefile "s.trc"; a null or empty path clears
				// both.
				if ((traceFileLocation != null) && (!traceFileLocation.isEmpty())) {
					File traceFileHandle = new File(traceFileLocation);
					tracefile = traceFileHandle.getName();
					tracedir = traceFileHandle.getParent();	
				} else {
					tracefile = ""; //$NON-NLS-1$
					tracedir = ""; //$NON-NLS-1$
				}
				sessionInfo.setTrace(trace);
				sessionInfo.setTracedir(tracedir);
				sessionInfo.setTracefile(tracefile);
				sessionInfo.setTracefilesize(tracefilesize);
				sessionInfo.setVerifycert(verifyHostCert);
				sessionInfo.setAccepthostname(acceptHostname);
				sessionInfo.setClientcert(clientCert);
				sessionInfo.setCertfile(certFile);
				sessionInfo.setKeypasswd(keyPasswd);
				sessionInfo.setCertfiletype(certFileType);
				sessionInfo.setKeyfile(keyFile);
				sessionInfo.setKeyfiletype(keyFileType);
				sessionInfo.setCadir(caDir);
				sessionInfo.setChainfile(chainFile);
				sessionInfo.setCafile(caCertificateFile);
				if (sessionInternalKey != null) {
					TerminalSessionUtil.cacheUserSession(sessionInternalKey, userSession);
				}								
			}
		}
	}
	
	/**
	 * Writes the current session to inputFile; with no session nothing is written and no error is
	 * raised.
	 */
	protected void saveProperties() throws CoreException, IOException, StorageException {
		if (userSession != null) {
			TerminalSessionZIDEUtil.saveUserSession(userSession, inputFile, sessionsRepositoryController, new NullProgressMonitor());
		}
	}

	/**
	 * Acts only on PRE_CLOSE events. When the closing resource is this input's project, it closes
	 * this editor on each page of the window. The close is posted with asyncExec so that it runs
	 * later on the UI thread; passing true to closeEditor lets the workbench offer to save a dirty
	 * editor.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		// Close the editor when its project is being closed.
		if (inputFile != null) {
			final IProject parentProject = inputFile.getProject();
			final IEditorInput editorInput = getEditorInput();
			final IResource eventResource = event.getResource();
			
			if(event.getType() == IResourceChangeEvent.PRE_CLOSE){
		        Display.getDefault().asyncExec(new Runnable(){
					public void run(){
		                IWorkbenchPage[] pages = getSite().getWorkbenchWindow().getPages();
		                for (int i = 0; i < pages.length; i++){
		                    if(parentProject.equals(eventResource)){
		                        IEditorPart editorPart = pages[i].findEditor(editorInput);
		                        if (editorPart != null) {
		                        	pages[i].closeEditor(editorPart, true);
		                        }
		                    }
		                }                    
					}
		        });				
			}
		}
	}

	/**
	 * The dirty flag is cleared only when saving succeeds; on an exception it stays set, the
	 * trace is printed and the monitor is cancelled.
	 */
	public void doSave(IProgressMonitor arg0) {
		try {
			saveProperties();
			dirtyFlag = false;
			// The property event lets the workbench drop the dirty marker from the editor tab.
			firePropertyChange(PROP_DIRTY);
		} catch (CoreException e) {
			e.printStackTrace();
			if (arg0 != null) arg0.setCanceled(true);
		} catch (IOException e) {
			e.printStackTrace();
			if (arg0 != null) arg0.setCanceled(true);
		} catch (StorageException e) {
			e.printStackTrace();
			if (arg0 != null) arg0.setCanceled(true);
		}
	}

	/**
	 * Cancel or a null result returns with nothing changed. On success inputFile becomes the
	 * returned file, so a later doSave writes to the new location. A failed save prints the trace
	 * and leaves the dirty flag set.
	 */
	public void doSaveAs() {
		Shell shell = getSite().getShell();
		SaveAsDialog dialog = new SaveAsDialog(shell);
		dialog.setOriginalFile(inputFile);
		dialog.create();

		if (dialog.open() == Window.CANCEL) {
			return;
		}

		IPath filePath = dialog.getResult();
		if (filePath == null) {
			return;
		}
		try {
			// SaveAsDialog returns a workspace-relative path, passed here as its string form.
			inputFile = TerminalSessionZIDEUtil.saveUserSession(userSession, inputFile, filePath.toString(), sessionsRepositoryController, new NullProgressMonitor());
			dirtyFlag = false;
			firePropertyChange(PROP_DIRTY);
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (StorageException e) {
			e.printStackTrace();
		}		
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
	
	/**
	 * Replaces the session and pushes its values into the existing widgets, so the pages must
	 * already be built and the argument must be non-null.
	 */
	public void setUserSession(UserSession userSession) {
		this.userSession = userSession;
		sessionInfo = userSession.getSessionInfo();
		massUpdateConnectionProperties();
		massUpdateSecuritySettings();
	}
	
	/**
	 * Reloads connection fields from sessionInfo and sets the widgets to match, with massUpdates
	 * set so the ModifyListeners fired by setText write nothing into the session. The override
	 * checkbox is handled only on Windows, the one platform where advancedPropertiesComposite
	 * creates it.
	 */
	protected void massUpdateConnectionProperties() {
		if (ClientWrapperUtility.isWindows()) {
			overrideDefaultWebSettings = userSession.isOverrideDefaultWebSettings();
			overrideDefaultWebSettingsButton.setSelection(overrideDefaultWebSettings);
		}
		
		massUpdates = true;		
		if (sessionInfo != null) {
			sessionName = sessionInfo.getLuname();
			connectionTimeout = sessionInfo.getConnecttimeout();
			autoconnect = userSession.isAutoConnect();
			hostName = sessionInfo.getHost();
			hostPort = sessionInfo.getPort();
			sessionType = sessionInfo.getModel();
			codepage = sessionInfo.getCodepage();
			codepageDescription = sessionInfo.getCodepageDescription();
			trace = sessionInfo.isTrace();
			
			if (hostName == null) {
				hostName = ""; //$NON-NLS-1$
			}
			if ((hostPort == null) || (hostPort.trim().isEmpty())) {
				hostPort = "23";			 //$NON-NLS-1$
			}
			if ((sessionType == null) || (sessionType.trim().isEmpty())) {
				sessionType = EmulatorConstants.defaultModelName;
			}
			if ((codepage == null) || (codepage.trim().isEmpty())) {
				codepage = EmulatorConstants.defaultCodePage;
				codepageDescription = EmulatorConstants.defaultCodepageDescription;
			}

			// The code search has no break, so the last match wins; with no match screenSize takes
			// the default and the combo selects index 0.
			int screenSizeIndex  = 0;
			String newScreenSize = null;
			String modelNumber = sessionInfo.getModelNumber();
			for (int i = 0; i < EmulatorConstants.SCREEN_SIZE_CODES.length; i++) {
				if (EmulatorConstants.SCREEN_SIZE_CODES[i].equals(modelNumber)) {
					newScreenSize = EmulatorConstants.SCREEN_SIZE_TEXTS[i];
					screenSizeIndex = i;
				} 
			}
			if (newScreenSize != null) {
				screenSize = newScreenSize;
			} else {
				screenSize = EmulatorConstants.defaultScreenSize;
			}					
			
			// We need the codepage index in order to choose the correct codepage for the combo based on description.
			int codePageIndex = 0;
			for (int i = 0; i< EmulatorConstants.codepageDescriptions.length; i++) {
				String currentCodepageDescription = EmulatorConstants.codepageDescriptions[i];
				if (currentCodepageDescription.equals(codepageDescription)) {
					codePageIndex = i;
				}
			}
	
			// We need the session type index to choose the right session type	
			int sessionTypeIndex  = 0;
			for (int i = 0; i< EmulatorConstants.MODEL_NAME_TEXTS.length; i++) {
				String currentSessionType = EmulatorConstants.MODEL_NAME_TEXTS[i];
				if (currentSessionType.equals(sessionType)) {
					sessionTypeIndex = i;
				}
			}
	
			// setText fires the ModifyListener, so it is called only when the text really differs.
			if (!hostPort.equals(hostPortText.getText())) {
				hostPortText.setText(hostPort);
			}
			if (!hostName.equals(hostNameText.getText())) {
				hostNameText.setText(hostName);
			}
	
			// Combo.select does not send selection events, so the combo listeners do not run for
			// these calls.
			sessionTypeCombo.select(sessionTypeIndex);
	
			screenSizeCombo.select(screenSizeIndex);
			
			codepageCombo.select(codePageIndex);						
	
			enableTracingButton.setSelection(trace);			
			autoconnectButton.setSelection(autoconnect);

		}
		// Cleared on every path, including a null sessionInfo, so later user edits update the
		// session again.
		massUpdates = false;
	}
	
	/**
	 * Reloads the security fields and turns null into empty so the equals tests and setText calls
	 * below cannot fail. Text widgets not built on this platform are skipped by their null tests;
	 * the enable and verify checkboxes exist on every platform and are set directly.
	 */
	protected void massUpdateSecuritySettings() {
		massUpdates = true;		
		if (sessionInfo != null) {
			enableSecurity = userSession.isEnableSecurity();
			// Keeps the session info flag in step with the UserSession value that the checkbox
			// shows.
			sessionInfo.setEnableSecurity(enableSecurity);
			verifyHostCert = sessionInfo.isVerifycert();
			acceptHostname = sessionInfo.getAccepthostname();
			clientCert = sessionInfo.getClientcert();
			certFile = sessionInfo.getCertfile();
			keyPasswd = sessionInfo.getKeypasswd();
			certFileType = sessionInfo.getCertfiletype();
			keyFile = sessionInfo.getKeyfile();
			keyFileType = sessionInfo.getKeyfiletype();
			caDir = sessionInfo.getCadir();
			chainFile = sessionInfo.getChainfile();

			if (acceptHostname == null) acceptHostname = ""; //$NON-NLS-1$
			if (clientCert == null) clientCert = "";				 //$NON-NLS-1$
			if (certFile == null) certFile = "";			 //$NON-NLS-1$
			if (keyPasswd == null) keyPasswd = "";			 //$NON-NLS-1$
			if (keyFile == null) keyFile = "";			 //$NON-NLS-1$
			if (keyFileType == null) keyFileType = "";			 //$NON-NLS-1$
			if (acceptHostname == null) acceptHostname = "";			 //$NON-NLS-1$
			if (caDir == null) caDir = "";			 //$NON-NLS-1$
			if (chainFile == null) chainFile = "";			 //$NON-NLS-1$				

			caCertificateFile = sessionInfo.getCafile();
					
			if (certFileType == null) certFileType = ""; //$NON-NLS-1$
			enableSecurityButton.setSelection(enableSecurity);
			verifyHostCertButton.setSelection(verifyHostCert);
	
			if ((acceptHostnameText != null) && (!acceptHostname.equals(acceptHostnameText.getText()))) {
				acceptHostnameText.setText(acceptHostname);
			}
			if ((clientCertText != null) && (!clientCert.equals(clientCertText.getText()))) {
				clientCertText.setText(clientCert);
			}
			if ((certFileText != null) && ((!certFile.equals(certFileText.getText())))) {
				certFileText.setText(certFile);
			}
			if ((keyPasswdText != null) && ((!keyPasswd.equals(keyPasswdText.getText())))) {
				keyPasswdText.setText(keyPasswd);
			}
			// Combos are set without comparing first; their listeners react to selection, not to
			// text changes.
			if (certFileTypeCombo != null) {
				certFileTypeCombo.setText(certFileType);
			}
			if ((keyFileText != null) && ((!keyFile.equals(keyFileText.getText())))) {
				keyFileText.setText(keyFile);
			}
			if (keyFileTypeCombo != null) {
				keyFileTypeCombo.setText(keyFileType);
			}
			if ((caDirText != null) && ((!caDir.equals(caDirText.getText())))) {
				caDirText.setText(caDir);
			}
			if ((chainFileText != null) && ((!chainFile.equals(chainFileText.getText())))) {
				chainFileText.setText(chainFile);
			}
		}
		
		massUpdates = false;
	}	
	
	/**
	 * Read by other editors' part listeners to decide whether an activate or close event is
	 * theirs.
	 */
	public String getSessionInternalKey() {
		return sessionInternalKey;
	}

	/**
	 * Entries cached under the old key are not moved; later lookups by this editor use the new
	 * key.
	 */
	public void setSessionInternalKey(String sessionInternalKey) {
		this.sessionInternalKey = sessionInternalKey;
	}
}
