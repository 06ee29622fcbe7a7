/*
 * Opens an emulator editor for the item a context menu was invoked on. execute reads the host
 * address, system name and unique id from the first selected element, normalizes the first two,
 * and picks the first profile that ProfileManager lists for them. It passes all of this to
 * openRemoteConnectionEmulator, which builds the editor input from the workbench file for the
 * profile id and opens the editor on the UI thread. That method can also be called directly with a
 * chosen profile and code page.
 */
package com.ibm.host.connect.s3270.zide.actions;

import com.ibm.host.connect.s3270.jetty.ProfileManager;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorUtil;
import com.ibm.host.connect.s3270.zide.TerminalSessionZIDEUtil;
import com.ibm.host.connect.s3270.zide.editors20.RemoteConnectionEmulatorEditorInput;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class RemoteConnectionEmulatorAction20 extends AbstractHandler {

	/**
	 * These fields keep the values from the latest execute call; openRemoteConnectionEmulator
	 * takes its own parameters and does not read them.
	 */
	protected ISelection selection;
	protected String host;
	protected String systemName;

	public RemoteConnectionEmulatorAction20() {
		super();
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ProfileManager pManager = RCEJettyServer.getInstance().getServerController().getProfileManager();
		Object source;
		Object item = null;
		// Only tree and structured selections are read, and only their first element. Any other
		// selection, or an empty one, leaves item null, so execute returns without opening
		// anything.
		selection = HandlerUtil.getActiveMenuSelection(event);
		if (selection instanceof TreeSelection) {
			source = ((TreeSelection) selection).getFirstElement();
			item = source;
		}
		else if (selection instanceof StructuredSelection) {
			source = ((StructuredSelection) selection).getFirstElement();
			item = source;
		}
		if(item != null) {
			host = RemoteConnectionEmulatorUtil.getHostIPAddress(item);
			systemName = RemoteConnectionEmulatorUtil.getSystemName(item);
			String uniqueHostId = RemoteConnectionEmulatorUtil.getHostUniqueId(item);
			if(host==null)
				host="";
			// A blank or missing system name gets a fixed placeholder, so the normalized name
			// below is never empty.
			if(systemName==null || systemName.trim().length()==0)
				systemName = "Non--Existent--System--Name";

			// Example: host "my host#1" becomes "my host_1" and then "myhost_1"; systemName "SYS-1
			// A" becomes "SYS_1_A" because every non-word character is replaced.
			host = host.replaceAll("#", "_");
			host = host.replaceAll(" ", "");

			systemName = systemName.replaceAll("[\\W]", "_");

			// The following code looks for the default profile and opens it.
			List<ProfileManager.ProfileEntry> profileIDArray = pManager.getProfileIdList(host, systemName, uniqueHostId);
			String lastUsedProfileId = null;
			// An empty list leaves the profile id null, and that null is passed on to
			// getEditor20IFile and the editor input.
			if(profileIDArray.size() > 0){
				lastUsedProfileId = profileIDArray.get(0).profileId;
			}
			RemoteConnectionEmulatorAction20.openRemoteConnectionEmulator(host, systemName, lastUsedProfileId, uniqueHostId, "");
		}
		
		return null;
	}

    public static void openRemoteConnectionEmulator(final String hostName, final String systemName, final String profileId, final String uniqueHostId, final String defaultCodepage) {

    	Display display = Display.getDefault();

		display.syncExec(new Runnable() {
	    	public void run(){

	    		IFile inputFile = TerminalSessionZIDEUtil.getEditor20IFile(profileId);
	    		RemoteConnectionEmulatorEditorInput editorInput = new RemoteConnectionEmulatorEditorInput(inputFile, hostName, systemName, profileId, true, uniqueHostId, defaultCodepage);
    			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	    		try {
	    			page.openEditor(editorInput, "com.ibm.host.connect.s3270.RemoteConnectionEditor20", true);
				}
				catch (PartInitException e) {
					e.printStackTrace();
				}
	    	}//run ends...
		});
	}
}
