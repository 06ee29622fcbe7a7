package com.ibm.host.connect.s3270.zide;

import com.ibm.host.connect.s3270.client.EmulatorConstants;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized forms readable across builds, as long as the field
 * layout does not change.
 */
public class RemoteConnectionEmulatorConstants extends EmulatorConstants implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * platform:/plugin/ URLs resolve inside the named installed plug-in. The trailing slash lets a
	 * descriptor name such as workersDescriptor be appended directly.
	 */
	public static final String workersBaseLocation = "platform:/plugin/com.ibm.host.connect.s3270.zide/workers/"; //$NON-NLS-1$
	public static final String stylesBaseLocation = "platform:/plugin/com.ibm.host.connect.s3270.zide/styles/"; //$NON-NLS-1$
	
	public static final String workersDescriptor = "workers.json";  //$NON-NLS-1$
	public static final String workersActionsDescriptor = "workersActions.json"; //$NON-NLS-1$
	/**
	 * These names must match the bundled file names character for character, because they are
	 * joined to the base locations above.
	 */
	public static final String stylesDescriptor = "s3270ClienStyles.json"; //$NON-NLS-1$
	public static final String actionsGroupFileName = "s3270ClientActionsGroup.json"; //$NON-NLS-1$
	
	/*
	 * RSE constants
	 */
	public static final String systemtypePOWER_LINUX = "org.eclipse.rse.systemtype.powerlinux";
	public static final String systemtypeX86_LINUX = "org.eclipse.rse.systemtype.x86linux";
	
	/**
	 * Preference store secure storage location
	 */
	public static final String SECURE_STORAGE_LOCATION =  "com.ibm.host.connect.s3270.zide.editors.RemoteConnectionEditor"; //$NON-NLS-1$
	
	/**
	 * ID to retrieve user's personal certificate password from secure storage (preference store).
	 */
	public static final String PERSONAL_CERT_PASSWORD =  "personalCertPassword"; //$NON-NLS-1$
	
	/**
	 * This file extension is used by Remote Connection Emulator to identify the session file.
	 */
	public static final String SESSION_FILE_EXTENSION = "rces3270";
	
	/**
	 * JSON representation of the current session files available for migration.
	 */
	public static final String SESSION_REPOSITORY_FILENAME = "rcerepository.json"; 
	
	/**
	 * JSON representation of the current session files available for migration from Remote Connection Emulator 20.x.
	 */
	public static final String SESSION_REPOSITORY20_FILENAME = "rcerepository20.json";
	
	/**
	 * JSON representation of the help links for various terminal windows.
	 */
	public static final String HELP_LINKS_FILENAME = "helpLinks.json";

	/**
	 * The s3270 file path for the IDz sandbox in a Windows operating environment.
	 */
	public static final String WINDOWS_PATH = "windows"; //$NON-NLS-1$
	
	/**
	 * The s3270 file path for the IDz sandbox in a Linux operating environment.
	 */
	public static final String LINUX_PATH = "linux"; //$NON-NLS-1$
	
	/**
	 * The s3270 file path for the IDz sandbox in a Mac operating environment.
	 */
	public static final String MAC_PATH = "mac"; //$NON-NLS-1$
	
	/**
	 * The s3270 executable file name.
	 */
	public static final String S3270_EXECUTABLE = "s3270"; //$NON-NLS-1$
	
	/**
	 * The s3270 executable directory name relative to the root Products directory.
	 */
	public static final String S3270_EXECUTABLE_DIRECTORY = "tn3270"; //$NON-NLS-1$
	
	/**
	 * The s3270 file path relative to the IDz product sandbox location.
	 */
	public static final String PRODUCT_PARENT_SANDBOX_FOLDER = "idz"; //$NON-NLS-1$
	
	/**
	 * These session defaults are public and not final, so any code can replace them at run time.
	 * Every one of them starts as "3270".
	 */
	public static String initialSessionTypeDefault = "3270";
    
    /**
     * Default session type for the various supported system types
     */
	public static String systemtypeAIX_SessionDefault =  "3270"; 
	public static String systemtypeISERIES_SessionDefault =  "3270"; 
	public static String systemtypeLINUX_SessionDefault =  "3270"; 
	public static String systemtypeZSERIES_SessionDefault =  "3270"; 
	public static String systemtypeZSERIES_LINUX_SessionDefault =  "3270"; 
	public static String systemtypePOWER_LINUX_SessionDefault =  "3270"; 
	public static String systemtypeZOS_SYSTEM_TYPE_SessionDefault =  "3270"; 
	public static String systemtypeZLINUX_SYSTEM_TYPE_SessionDefault =  "3270"; 
	public static String systemtypeX86_LINUX_SessionDefault =  "3270"; 
	
	/* 
	 * Help context ids
	 */
	public static String hostPropertiesTabHelp = "com.ibm.host.connect.s3270.cshelp.HostProperties";//$NON-NLS-1$
	/**
	 * The first two entries are context help ids for the Eclipse help system. The entries that
	 * follow are web addresses opened in a browser.
	 */
	public static String terminalWindowHelp = "com.ibm.host.connect.s3270.cshelp.RemoteConnectionEditor";//$NON-NLS-1$
	public static String mainEmulatorHelp = "https://www.ibm.com/docs/en/developer-for-zos/16.0?topic=eclipse-connecting-zos-by-using-remote-connection-emulator";
	public static String sessionPropertiesHelp = "https://www.ibm.com/docs/SSQ2R2_16.0.0/com.ibm.host.connect.s3270.doc/topics/properties.html";
	public static String keyboardRemapHelp = "https://www.ibm.com/docs/SSQ2R2_16.0.0/com.ibm.host.connect.s3270.doc/topics/keyboard.html";
	public static String sessionStylingsHelp = "https://www.ibm.com/docs/SSQ2R2_16.0.0/com.ibm.host.connect.s3270.doc/topics/colors.html";
	
	/**
	 * Flag to indicate if the system default browser needs to be launched, or the embedded one.
	 */
	public static boolean useDefaultBrowser = false;
	
}
