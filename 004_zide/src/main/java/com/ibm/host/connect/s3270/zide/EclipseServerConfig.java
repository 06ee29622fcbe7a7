/*
 * Connects the terminal server's configuration interface to the Eclipse workbench, handing it the
 * s3270 executable path, the session-file root, secure storage, the trace file path and browser
 * launching. Most methods delegate straight to TerminalSessionZIDEUtil, TerminalSessionUtil or the
 * emulator action. Work that touches the UI runs through Display.syncExec, so it executes on the
 * SWT thread while the calling server thread waits: closing editors when a profile is deleted, and
 * reading certificate aliases. The alias lookup writes the Base64 certificate to a temporary
 * PKCS12 file, asks SecurityProvider for the alias, then deletes the file.
 */
package com.ibm.host.connect.s3270.zide;

import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.jetty.FileProfileHandlerImpl;
import com.ibm.host.connect.s3270.jetty.IProfileHandler;
import com.ibm.host.connect.s3270.jetty.IServerConfig;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.actions.RemoteConnectionEmulatorAction20;
import com.ibm.host.connect.s3270.zide.editors20.RemoteConnectionEditor;
import com.ibm.host.connect.s3270.zide.security.SecurityProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class EclipseServerConfig implements IServerConfig {

	/**
	 * Taken once per instance from the singleton; getLogger hands back this same object each time.
	 */
	private ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
	
	@Override
	public String getExectableLocation() {
		return TerminalSessionUtil.getS3270HeadlessExecutableLocation();
	}

	@Override
	public ITerminalActivityLogger getLogger() {
		return logger;
	}

	@Override
	public String getRootResourcePath() {
		IContainer sessionFileContainer = TerminalSessionZIDEUtil.getSessionFileContainer();
		// Turns the workspace container of the session files into an OS path string;
		// getProfileHandler uses it as its root directory.
		return sessionFileContainer.getLocation().toString();
	}

	@Override
	public String getSecurePassword(String mainKey, String subKey) {
		return TerminalSessionZIDEUtil.retrieveValueFromSecureStorage(mainKey, subKey);
	}

	@Override
	public void setSecurePassword(String mainKey, String subKey, String password) {
		TerminalSessionZIDEUtil.saveValueToSecureStorage(mainKey, subKey, password);
	}

	@Override
	public void migrateProfileData(File rce20Repository) {
		TerminalSessionZIDEUtil.migrateProfileData(rce20Repository);
	}
	
	@Override
	public void openNewSession(String profileId) {
		// Opens the emulator from the profile id alone; the other four arguments are empty
		// strings.
		RemoteConnectionEmulatorAction20.openRemoteConnectionEmulator("", "", profileId, "", "");
	}
	
	@Override
	public void launchWebUrl(String url) {
		TerminalSessionZIDEUtil.launchBrowser(url);
	}
	
	@Override
	public void onDelete(String profileId) {
		Display display = Display.getDefault();
		// syncExec blocks until the runnable finishes on the UI thread, so matching editors are
		// already closed when onDelete returns.
		display.syncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                IEditorReference[] editors =  page.getEditorReferences();
                if ( editors != null ) {
	                for (IEditorReference editor : editors) {
	                    // With false, editors that were never restored are not instantiated and
	                    // give null; that fails the instanceof test, so they are left open.
	                    IEditorPart editorPart = editor.getEditor(false);
	                    if (editorPart instanceof RemoteConnectionEditor) {
	                    	RemoteConnectionEditor rceEditor = (RemoteConnectionEditor) editorPart;
	                    	String editorProfileId = rceEditor.getProfileId();
	                    	if ( editorProfileId != null ) {
		                    	String cloneProfileId = rceEditor.getCloneProfileId();
	                    		// A non-clone editor closes when its own profile id matches; a
	                    		// clone editor closes only when its clone id matches. Deleting
	                    		// "A": editor (A, null) closes, (A, B) stays, (X, A) closes. An
	                    		// editor whose profile id is null is skipped even if its clone id
	                    		// matches.
	                    		if ( editorProfileId.equals(profileId) && cloneProfileId == null ) {
		                    		// false closes without a save prompt, discarding unsaved
		                    		// changes.
		                    		page.closeEditor(rceEditor, false);
		                    	} else if ( cloneProfileId != null && cloneProfileId.equals(profileId)){
		                    		page.closeEditor(rceEditor, false);
		                    	}
	                    	}
	                    }
	                }
                }
			}
		});
	}
	
	/**
	 * Creates or overwrites the file at certFilePath with the bytes. IOException is ignored, so
	 * the caller continues to the alias lookup either way.
	 */
	private void writeCertContent(String certFilePath, byte[] decodedContent) {

		try (ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decodedContent);
				FileOutputStream output = new FileOutputStream(new File(certFilePath));) {
			
			byteInputStream.transferTo(output);
		} catch (IOException e) {
			// do nothing
		}
	}

	@SuppressWarnings("restriction")
	@Override
	public String getCertAlias(String certFileContent, String password) {
		
		final SecurityProvider provider = SecurityProvider.getInstance();
		// A one-element array lets the anonymous Runnable pass its result out. It starts as "",
		// which is what is returned when an exception occurs before assignment.
		final String[] response = new String[1];
		response[0]="";
		Display display = Display.getDefault();

		display.syncExec (new Runnable () {
				public void run () {

					try {
						// Non-empty content selects the file-based lookup; null or "" uses the
						// provider's no-argument alias lookup.
						if ( certFileContent != null && !"".equals(certFileContent)) {
							
							char[] decodedPassword = null;
							// The file is created now in the default temp directory. The finally
							// block deletes it after the lookup, including when decoding throws.
							File tempFile = File.createTempFile("certFile", ".p12");
							try {
							String tempFilePath = tempFile.getAbsolutePath();
							// Content arrives Base64 encoded. Malformed input throws
							// IllegalArgumentException, which is caught below, and the method
							// returns "".
							byte[] decodedContent = Base64.getDecoder().decode(certFileContent);
							writeCertContent(tempFilePath,decodedContent);
							// The password is Base64 of UTF-8 text. When it is null or empty,
							// decodedPassword stays null and is passed as null.
							if ( password != null && !"".equals(password)) {
								byte[] byteArray = Base64.getDecoder().decode(password);
								String passwordString = new String(byteArray, StandardCharsets.UTF_8);
								decodedPassword = passwordString.toCharArray();
							}
							String trustStoreType = SecurityProvider.PKCS12;
							response[0] = provider.getPersonalCertificateAlias(tempFilePath, trustStoreType, decodedPassword);
							} finally {
								tempFile.delete();
							}
						} else {
							response[0] = provider.getPersonalCertificateAlias();
						}
					} catch (Exception exc) {
						// Failures go to standard output, not to the activity logger.
						System.out.println(exc);
					}
				}
		});
		
		return response[0];
	}

	@Override
	public String getTraceFile(Map<String, String> params) {
		// params is ignored; every call returns the same configured trace path.
		return TerminalSessionZIDEUtil.get3270TracefilePath();
	}
	
	@Override
	public IProfileHandler getProfileHandler() {
		// Builds a new file-based handler on every call, rooted at the session file container's
		// location.
		File rootDirectory = new File( getRootResourcePath() );
		return new FileProfileHandlerImpl(rootDirectory);
	}
	
	@Override
	public boolean enableCookieFeature() {
		return true;
	}

	@Override
	public String[] updateS3270CommandArgs(String[] args) {
		// Returns the same array unchanged; no extra s3270 arguments are added in this
		// environment.
		return args;
	}
	
	@Override
	public String environmentId() {
		return "eclipse_jetty";
	}

}
