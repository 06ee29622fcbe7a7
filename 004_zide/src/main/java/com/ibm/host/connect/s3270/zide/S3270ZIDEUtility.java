package com.ibm.host.connect.s3270.zide;

import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.osgi.framework.Bundle;

/**
 * S3270ZIDEUtility is a utility class that contains operations that are common
 * among the s3270 wrapper service classes
 */
public class S3270ZIDEUtility extends ClientWrapperUtility {

    /**
     * Current operating system determined at initialization
     */
    protected static String OS = (System.getProperty("os.name", "")).toLowerCase();

    /**
     * Bundle associated with this wrapper
     */
    protected static Bundle wrapperBundle = Platform.getBundle("com.ibm.host.connect.s3270.zide"); //$NON-NLS-1$

    /**
     * Remote connection emulator preference store
     */
    protected static IPreferenceStore remoteConnectionEmulatorPreferenceStore =
            RemoteConnectionEmulatorZIDEActivator.getDefault().getPreferenceStore();

    // The system property which specifies default Eclipse SWT Browser type
    public static final String DEFAULT_BROWSER_TYPE_PROPERTY = "org.eclipse.swt.browser.DefaultType"; //$NON-NLS-1$

    // The system property which specifies Microsoft Internet Explorer version to be used with the SWT Browser
    public static final String MICROSOFT_IE_VERSION_PROPERTY = "org.eclipse.swt.browser.IEVersion"; //$NON-NLS-1$

    // Microsoft Edge
    public static final String MICROSOFT_EDGE = "edge"; //$NON-NLS-1$

    // Microsoft Internet Explorer
    public static final String MICROSOFT_IE_VERSION_11 = "11000"; //$NON-NLS-1$

    // Terminal activity logger
    public static final ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();

    /**
     * Returns the location of the executable that connects to the
     * headless version of the s3270 emulator. The location consists of the
     * absolute path to the executable file.
     *
     * @return location of executable that connects to the headless version of
     *         the s3270 emulator
     * @throws IOException
     * @throws URISyntaxException
     */
    public static String getS3270HeadlessExecutableLocation() throws IOException, URISyntaxException {
        // The s3270HeadlessExecutableLocation variable is used to store the s3270 executable location on return
        String s3270HeadlessExecutableLocation = null;

        // The s3270ExecutableFile variable is used to determine the current location of the s3270 executable.
        // Once established, the absolute path to this executable file will be used to execute the file as an external process
        // from the Java runtime
        File s3270ExecutableFile = null;

        // The sandboxS3270ExecutableLocation variable represents a provided sandbox location for
        // the target s3270 executable
        String sandboxS3270ExecutableLocation = null;

        // Verify and possibly override the s3270 executable parent folder location
        String sandboxS3270ExecutableParentFolderLocation = remoteConnectionEmulatorPreferenceStore.getString(
                "pathPreference"); //$NON-NLS-1$
        if ((sandboxS3270ExecutableParentFolderLocation != null)) {
            sandboxS3270ExecutableParentFolderLocation = sandboxS3270ExecutableParentFolderLocation.trim();
            if (!sandboxS3270ExecutableParentFolderLocation.isEmpty()) {
                File sandboxFolder = new File(sandboxS3270ExecutableParentFolderLocation);
                if (sandboxFolder.exists()) { //sandbox directory location does exist
                    sandboxS3270ExecutableLocation = sandboxS3270ExecutableParentFolderLocation + File.separator + "s3270"; //$NON-NLS-1$
                    s3270ExecutableFile = new File(sandboxS3270ExecutableLocation);
                    logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The s3270 executable will be executed from the specified sandbox directory location: " + sandboxS3270ExecutableLocation);
                } else { //sandbox directory location does not exist
                    logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The sandbox location " + sandboxS3270ExecutableParentFolderLocation + " that is specified in the Preferences does not exist. Attempt to locate the s3270 executable from other locations");
                }
            } else { //sandboxS3270ExecutableParentFolderLocation.isEmpty()
                logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The sandbox location is not specified in the Preferences. Attempt to locate the s3270 executable from other locations");
            }
        } else { //sandboxS3270ExecutableParentFolderLocation == null
            logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The sandbox location is not specified in the Preferences. Attempt to locate the s3270 executable from other locations");
        }

        // Quick check to see if the s3270 executable was located in the provided sandbox location as previously evaluated
        if ((s3270ExecutableFile != null) && (s3270ExecutableFile.exists())) {
            logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The s3270 executable has successfully been located within the bundle at: " + sandboxS3270ExecutableLocation);
        } else { //the executable was not located in the provided sandbox location
            String relativeBaseLocation = null;

            // Establish the platform variant location of the s3270 executable
            if (isWindows()) {
                // Use Windows variant of the executable
                relativeBaseLocation = "windows"; //$NON-NLS-1$
            } else if (isMac()) {
                // Use OSX variant of the executable
                relativeBaseLocation = "mac"; //$NON-NLS-1$
            } else if (isLinux()) {
                // Use Linux variant of the executable
                relativeBaseLocation = "linux"; //$NON-NLS-1$
            }

            // Determine the location of the s3270 executable within either the installed product hierarchy or relative locations
            // within the bundle to obtain a URL for the executable
            if (relativeBaseLocation != null) {
                String relativeLocation = relativeBaseLocation + File.separator + "s3270"; //$NON-NLS-1$

                // File location within the product install directory hierarchy
                String productRelativeS3270ExecutableParentFolderLocation = "idz" //$NON-NLS-1$
                                                                                    + File.separator + "tn3270"; //$NON-NLS-1$

                String productRelativeS3270ExecutableLocation = productRelativeS3270ExecutableParentFolderLocation + File.separator + "s3270"; //$NON-NLS-1$

                // Determine the location of the s3270 executable within the installed product hierarchy
                URL productInstallLocationURL = Platform.getInstallLocation().getURL();
                URL productS3270ExecutableFileURL = new URL(productInstallLocationURL, productRelativeS3270ExecutableLocation);

                // Use the path component of the URL to establish a File reference to the executable
                String productS3270ExecutableFilePath = productS3270ExecutableFileURL.getPath();
                s3270ExecutableFile = new File(productS3270ExecutableFilePath);
                if (!s3270ExecutableFile.exists()) { // not found in the product install hierarchy
                    logger.logMessage(ITerminalActivityLogger.INFO,
                                      ITerminalActivityLogger.ACTIVITY,
                                      null,
                                      "The s3270 executable could not be located within the product install directory hierarchy at: "
                                               + productS3270ExecutableFilePath);

                    logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Attempt to locate the s3270 executable within the bundle");

                    // Determine the location of the executable within the bundle using the specified relative location values
                    URL bundleFileLocationUrl = FileLocator.find(wrapperBundle, new Path(relativeLocation), null);

                    // Verify that a bundle URL location of the executable was obtained
                    if (bundleFileLocationUrl != null) {
                        bundleFileLocationUrl = FileLocator.toFileURL(bundleFileLocationUrl);
                        String bundleFileLocationPath = bundleFileLocationUrl.getPath();
                        s3270ExecutableFile = new File(bundleFileLocationPath);
                        if (s3270ExecutableFile.exists()) {
                            logger.logMessage(ITerminalActivityLogger.INFO,
                                              ITerminalActivityLogger.ACTIVITY,
                                              null,
                                              "The s3270 executable has successfully been located within the bundle at: "
                                                       + bundleFileLocationPath);
                        } else {
                            logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The s3270 executable could not be located within the bundle at: " + bundleFileLocationPath);
                        }
                    } else {
                        logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The s3270 executable could not be located within the bundle using the relative base location: " + relativeLocation);
                    }
                } else { // product installation location exists
                    logger.logMessage(ITerminalActivityLogger.INFO,
                                      ITerminalActivityLogger.ACTIVITY,
                                      null,
                                      "The s3270 executable has successfully been located within the product install directory hierarchy at: "
                                               + productS3270ExecutableFilePath);
                }

                // Copy the executable to the target location and work with that file instead
                if (s3270ExecutableFile.exists()) {
                    // If sandbox location is provided, then set it as the target location
                    String executableFileLocation = sandboxS3270ExecutableLocation;
                    if (executableFileLocation == null) {
                        // The tempExecutableRootDirectory variable is used to store the location of the temporary directory
                        // in which we can create the s3270 executable file
                        String tempDirectoryProperty = "java.io.tmpdir"; //$NON-NLS-1$
                        String tempExecutableRootDirectory = System.getProperty(tempDirectoryProperty);

                        IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

                        // The workspace location is used to build a workspace specific subdirectory of the temporary directory
                        IPath workspaceLocationPath = workspaceRoot.getLocation();

                        IPath workspaceLocationUNCPath = workspaceLocationPath.makeUNC(true);

                        IPath workspaceLocationRelativePath = workspaceLocationUNCPath.makeRelative();
                        String tempExecutableFileDirectory = tempExecutableRootDirectory + File.separator
                                                                     + "tn3270" //$NON-NLS-1$
                                                                     + File.separator + workspaceLocationRelativePath;

                        Files.createDirectories(Paths.get(tempExecutableFileDirectory));

                        executableFileLocation = tempExecutableFileDirectory + File.separator + "s3270"; //$NON-NLS-1$
                    }

                    try {
                        // Both source and target should have the same name
                        File targetExecutableFile = new File(executableFileLocation);
                        Files.copy(s3270ExecutableFile.toPath(), targetExecutableFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

                        logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "The new location for the s3270 Executable is: " + executableFileLocation);
                        s3270ExecutableFile = new File(executableFileLocation);
                    } catch (Exception ex) {
                        String errorMsg = "Copy of the s3270 Executable is failed:\n" + ex;
                        logger.logMessage(ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, null, errorMsg);
                        System.err.println(errorMsg);
                    }
                } else { //Something bad happened if we get here
                    logger.logMessage(ITerminalActivityLogger.SEVERE, ITerminalActivityLogger.ACTIVITY, null, "No s3270 executable was located either within the bundle or the product installation hierarchy. Something is terribly wrong.");
                }
            } else {
                logger.logMessage(ITerminalActivityLogger.SEVERE,
                                  ITerminalActivityLogger.ACTIVITY,
                                  null,
                                  "Unable to locate the s3270 executable parent folder for the current installation platform");
            }
        }

        // Now that we have a reference to an executable file, set the exec permission to avoid a permission denied exception from the Java Runtime
        if ((s3270ExecutableFile != null) && s3270ExecutableFile.exists()) {
            boolean successful = s3270ExecutableFile.setExecutable(true);
            if (successful) {
                s3270HeadlessExecutableLocation = s3270ExecutableFile.getAbsolutePath();
                logger.logMessage(ITerminalActivityLogger.INFO,
                                  ITerminalActivityLogger.ACTIVITY,
                                  null,
                                  "Successfully set the permission for the s3270 executable that is located at: " + s3270HeadlessExecutableLocation);
            } else { // failed to set the exec permission on the s3270 executable
                logger.logMessage(ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, null, "Unable to successfully set the permission for the s3270 headless");
            }
        }

        // Return the s3270 headless executable location
        return s3270HeadlessExecutableLocation;
    } //getS3270HeadlessExecutableLocation

    /**
     * Set the default Eclipse SWT Browser type.
     */
    public static void setDefaultBrowser() {
        if (S3270ZIDEUtility.isWindows()) {
            String browserType = System.getProperty(DEFAULT_BROWSER_TYPE_PROPERTY);
            String ieVersion = System.getProperty(MICROSOFT_IE_VERSION_PROPERTY);
            if (((browserType == null) || browserType.trim().isEmpty()) && (((ieVersion == null) || ieVersion.trim().isEmpty()))) {
                System.setProperty(DEFAULT_BROWSER_TYPE_PROPERTY, MICROSOFT_EDGE);
                System.setProperty(MICROSOFT_IE_VERSION_PROPERTY, MICROSOFT_IE_VERSION_11);
            }
        } //isWindows()
    } //setDefaultBrowser
}
