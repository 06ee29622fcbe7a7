package com.ibm.host.connect.s3270.zide.actions;

import com.ibm.host.connect.s3270.client.EmulatorConstants;
import com.ibm.host.connect.s3270.client.model.SessionLocationInfo;
import com.ibm.host.connect.s3270.client.model.SessionProfile;
import com.ibm.host.connect.s3270.client.model.SessionsRepositoryInfo;
import com.ibm.host.connect.s3270.client.workers.SessionsRepositoryController;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorUtil;
import com.ibm.host.connect.s3270.zide.TerminalSessionZIDEUtil;
import com.ibm.host.connect.s3270.zide.model.S3270ExecutableLocationContainer;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Determine the IP address of the LPAR to be used for connection and call on the Remote Connection
 * Emulator API to initiate a terminal session within an Editor in the Eclipse environment.
 * 
 */
public class RemoteConnectionEmulatorAction extends AbstractHandler {

    /**
     * Explorer view selection of a system
     */
    protected ISelection selection;

    /**
     * Host system name
     */
    protected String systemName;

    /**
     * IP address of the host system
     */
    protected String host;

    /**
     * Host TCP/IP port
     */
    protected String port;

    /**
     * Base terminal model number
     */
    protected String model;

    /**
     * Base model suffix number
     */
    protected String modelNumber;

    /**
     * Hex codepage
     */
    protected String charset;

    /**
     * Host codepage description
     */
    protected String codepageDescription;

    /**
     * Manager to handle operations regarding Persistent Sessions
     */
    protected SessionsRepositoryController sessionsRepositoryController;

    /**
     * The action is simply instantiated, then executed.
     */
    public RemoteConnectionEmulatorAction() {
        sessionsRepositoryController = SessionsRepositoryController.getInstance();
    }

    /**
     * This is the only method that is required to be constructed for this action to work. The
     * <code>execute</code> method will be called when the action is requested in the workbench
     * view.
     * 
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        /*
         * Get the current selected view row, in this case it's the System to access Resolve the
         * model object that must be retrieved.
         */
        Object selectedObject = null;
        selection = HandlerUtil.getActiveMenuSelection(event);
        if (selection instanceof TreeSelection) {

            TreeSelection treeSelection = (TreeSelection) selection;
            Object object = treeSelection.getFirstElement();
            selectedObject = object;

        } else if (selection instanceof StructuredSelection) {
            StructuredSelection structuredSelection = (StructuredSelection) selection;
            Object object = structuredSelection.getFirstElement();
            selectedObject = object;
        }

        // if we have a selection, continue
        if (selectedObject != null) {

            // query system name and IP Address
            systemName = RemoteConnectionEmulatorUtil.getSystemName(selectedObject);

            // Query the host IP address
            host = RemoteConnectionEmulatorUtil.getHostIPAddress(selectedObject);

            // use the well known 23 TCP/IP port
            port = "23";

            // constant for terminal model we support with this sample
            // client application
            model = "3279";

            // constant number for the model we support with this sample
            // client
            modelNumber = "2";

            // Query for the hex codepage that will be used to communicate
            // with host
            charset = RemoteConnectionEmulatorUtil.getSystemCodePage(selectedObject);

            // make sure none of the values are null
            if (host == null) {
                host = "";
            }

            if (charset == null) {
                charset = EmulatorConstants.defaultCodePage;
                codepageDescription = EmulatorConstants.defaultCodepageDescription;
            } else {
                codepageDescription = null;

                if (charset != EmulatorConstants.defaultCodePage) {

                    for (int i = 0; i < EmulatorConstants.CODEPAGE_NUMBERS.length; i++) {
                        if (codepageDescription == null && charset.equalsIgnoreCase(
                                EmulatorConstants.CODEPAGE_NUMBERS[i])) {
                            codepageDescription = EmulatorConstants.codepageDescriptions[i];
                        }
                    }
                } else {
                    codepageDescription = EmulatorConstants.defaultCodepageDescription;
                }

                if (codepageDescription == null) {
                    // bad code page, revert to default
                    charset = EmulatorConstants.defaultCodePage;
                    codepageDescription = EmulatorConstants.defaultCodepageDescription;
                }

            }

            /*
             * These are used by the persistent session store
             */
            if ((systemName == null) || (systemName.trim().length() == 0)) {
                systemName = "Non--Existent--System--Name";
            }

            systemName = systemName.replaceAll("[\\W]", "_"); //$NON-NLS-2$

            if (charset.length() > 4) {
                String prefix = charset.substring(0, 4);

                if (prefix.equalsIgnoreCase("IBM-")) {
                    charset = charset.substring(4);
                }
            }

            // Prepare the new instance
            try {

                String sessionId = null;
                IFile sessionFile = null;
                SessionsRepositoryInfo sessionRepositoryInfo = null;
                ArrayList<SessionLocationInfo> sessionsList = null;
                SessionLocationInfo sessionLocationInfo = null;
                S3270ExecutableLocationContainer locationContainer = S3270ExecutableLocationContainer.getInstance();
                String executableLocation = locationContainer.getS3270HeadlessExecutableLocation();
                TerminalSessionUtil.setS3270HeadlessExecutableLocation(executableLocation);

                SessionProfile sessionProfile = TerminalSessionZIDEUtil.prepareSessionProfile(systemName, host, port,
                        model, modelNumber, charset, codepageDescription);

                // get the session profileId and the session Key to get location info
                String sessionProfileId = sessionProfile.getSessionProfileId();
                String sessionProfileKey = TerminalSessionZIDEUtil.getSessionProfileKey(systemName, sessionProfileId);

                // retrieve the global session repository info
                sessionRepositoryInfo = TerminalSessionZIDEUtil.getSessionRepositoryInfo(sessionsRepositoryController);

                if (sessionRepositoryInfo != null) {
                    // fetch the session locations stored in the repository
                    sessionsList = sessionRepositoryInfo.getSessionsList(sessionProfileKey);

                    if ((sessionsList != null) && (!sessionsList.isEmpty())) {
                        // if there are more than one session, then prompt user to choose the session
                        if (sessionsList.size() > 1) {
                            sessionLocationInfo = TerminalSessionZIDEUtil.selectUserSession(sessionsList);
                        } else {
                            sessionLocationInfo = sessionsList.get(0);
                        }
                    }
                }

                if ((sessionsList == null) || (sessionsList.isEmpty())) {
                    // there are no sessions previously stored for this profile. Create a new session
                    // using an available sessionId
                    String delimitedBaseSessionId = TerminalSessionZIDEUtil.getAvailableSessionId(systemName,
                            sessionProfileId, systemName, sessionsRepositoryController);
                    sessionLocationInfo = TerminalSessionZIDEUtil.selectUserSession(delimitedBaseSessionId);
                }

                if (sessionLocationInfo != null) {
                    sessionId = sessionLocationInfo.getSessionId();
                    String sessionFileLocation = sessionLocationInfo.getSessionContentsLocation();

                    /*
                     * Prepare the unique identifier for the persistent session - fetch the file
                     * from the workspace
                     */
                    String fileName = sessionProfileKey + "/" + sessionId; //$NON-NLS-1$

                    IContainer container = TerminalSessionZIDEUtil.getSessionFileContainer();

                    if (container != null) {
                        sessionFile = container.getFile(new Path(fileName));
                    }

                    if (sessionFile != null) {
                        TerminalSessionZIDEUtil.initiateSession(sessionFile, systemName, sessionProfileId, sessionId,
                                sessionFileLocation, sessionsRepositoryController);
                    }
                }

            } catch (CoreException e) {
                e.printStackTrace();
                showSessionError(event, e);
            } catch (IOException e) {
                e.printStackTrace();
                showSessionError(event, e);
            } catch (StorageException e) {
                e.printStackTrace();
                showSessionError(event, e);
            }

        }

        return null;
    }

    private void showSessionError(ExecutionEvent event, Exception e) {
        MessageDialog.openError(HandlerUtil.getActiveShell(event), "Remote Connection Emulator",
                "Unable to open the terminal session: " + e.getMessage());
    }

}
