/*
 * Opens the profile manager editor from a command. execute only delegates to the static
 * openProfileManager, which other code can also call directly, and always returns null. The editor
 * input is built from the workbench file for the fixed name ProfileManager, and the editor is
 * opened on the display thread.
 */
package com.ibm.host.connect.s3270.zide.actions;

import com.ibm.host.connect.s3270.zide.TerminalSessionZIDEUtil;
import com.ibm.host.connect.s3270.zide.editors20.ProfileManagerEditorInput;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ProfileManagerAction20 extends AbstractHandler {

	public ProfileManagerAction20(){
		super();
	}
	public Object execute(ExecutionEvent event) throws ExecutionException {

		openProfileManager();
		
		return null;
	}


    public static void openProfileManager() {

    	Display display = Display.getDefault();

		// syncExec runs the block on the UI thread, which the workbench page calls inside need,
		// and blocks the caller until it finishes.
		display.syncExec(new Runnable() {
	    	public void run(){

	    		IFile inputFile = TerminalSessionZIDEUtil.getEditor20IFile("ProfileManager");
	    		ProfileManagerEditorInput editorInput = new ProfileManagerEditorInput(inputFile);

	    		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	    		
	    		try {
	    			page.openEditor(editorInput, "com.ibm.host.connect.s3270.ProfileManagerEditor20", true);
				} 
	    		catch (PartInitException e) {
	    			e.printStackTrace();
	    		}
	    	}//run ends...
		});
	}
}
