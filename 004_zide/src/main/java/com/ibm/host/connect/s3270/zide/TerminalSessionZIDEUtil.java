/*
 * Reads, writes and migrates terminal session data that is kept as JSON files in one workspace
 * project, on top of the key, cache and default helpers inherited from TerminalSessionUtil. A
 * session is found in one of two ways: by a key built from system, profile and session id, which
 * becomes a .rces3270 file name in the project, or through the index rcerepository.json, which
 * lists session ids and their real file locations under each profile key and is held in memory by
 * a SessionsRepositoryController. Saving writes the session JSON to its location, moves the
 * certificate key password into Eclipse secure storage behind a marker value, and then records the
 * location in the index. migrateProfileData turns every indexed session into a per-profile JSON
 * file and writes rcerepository20.json. The remaining helpers find open editors, match host names
 * against MVS subsystems, open a browser and open or rebuild emulator editors.
 */
package com.ibm.host.connect.s3270.zide;

import com.google.gson.Gson;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.host.connect.s3270.client.model.KeyboardMapping;
import com.ibm.host.connect.s3270.client.model.SessionColors;
import com.ibm.host.connect.s3270.client.model.SessionLocationInfo;
import com.ibm.host.connect.s3270.client.model.SessionProfile;
import com.ibm.host.connect.s3270.client.model.SessionsRepository20Info;
import com.ibm.host.connect.s3270.client.model.SessionsRepositoryInfo;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;
import com.ibm.host.connect.s3270.client.workers.SessionsRepositoryController;
import com.ibm.host.connect.s3270.client.workers.TerminalSessionUtil;
import com.ibm.host.connect.s3270.jetty.ProfileManager;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.zide.dialogs.SessionIdsSelectionDialog;
import com.ibm.host.connect.s3270.zide.editors.RemoteConnectionEmulatorEditorInput;
import com.ibm.host.connect.s3270.zide.model.SessionContentsWithReference;
import com.ibm.host.connect.s3270.zide.model.UserSessionWithReference;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Holds only static helpers and static data and adds no instance state of its own, so the
 * Serializable marker and serialVersionUID carry nothing beyond the inherited class.
 */
@SuppressWarnings("restriction")
public class TerminalSessionZIDEUtil extends TerminalSessionUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	// Mainframe session colors
	public static final String protected_field = "protected_field";
	/**
	 * These strings are the legacy color type names that adjustAttributes matches in its switch.
	 * Because they serve as case labels, they must stay compile-time constants, and renaming a
	 * value breaks the match against colors already saved in session JSON.
	 */
	public static final String numeric_field = "numeric_field";
	public static final String normal_field_not_light_pen = "normal_field_not_light_pen";
	public static final String normal_field_light_pen = "normal_field_light_pen";
	public static final String non_display_field_not_light_pen = "non_display_field_not_light_pen";
	public static final String intensified_field_light_pen = "intensified_field_light_pen";

	/**
	 * Gets a session from the inherited lookup by internal key first. Only on a miss does it read
	 * the .rces3270 file named by the system, profile and session key. In both cases it then gives
	 * the session a new trace file path and default extended colors. Unlike the four-argument
	 * getUserSession it does not call adjustAttributes, and it also returns the workspace file.
	 * That file stays null when the session came from the key lookup.
	 */
	public static UserSessionWithReference getUserSessionWithReference(String systemName, String sessionProfileId,
			String sessionId, String sessionInternalKey) {
		UserSession userSession = null;
		IFile sessionFile = null;
		// A non-null result here skips the file read entirely, but the trace path and color
		// defaults below are still applied to it.
		userSession = getUserSession(sessionInternalKey);
		if (userSession == null) {
			String sessionFileName = getUserSessionKey(systemName, sessionProfileId, sessionId);
			try {
				SessionContentsWithReference sessionContentsWithReference = getSessionContents(
						sessionFileName);
				String sessionContents = sessionContentsWithReference.getSessionContents();
				sessionFile = sessionContentsWithReference.getSessionFile();
				// A missing file gives null contents, and contents that are not valid JSON are
				// ignored. In either case the returned wrapper holds a null session rather than
				// throwing.
				if (sessionContents != null && isValidJson(sessionContents)) {
					Gson gson = new Gson();
					userSession = gson.fromJson(sessionContents, UserSession.class);
					S3270SessionInfo sessionInfo = userSession.getSessionInfo();
					// Only a session with security enabled has its key password restored. That
					// step replaces the marker stored in the file with the value from secure
					// storage, or with an empty string.
					if (userSession.isEnableSecurity() && sessionInfo != null) {
						restoreSecurePassword(sessionFileName, sessionInfo);
					}
				}
			} catch (CoreException coreException) {
				// Read failures are printed and swallowed, so the caller can only tell that
				// something went wrong from the null session in the wrapper.
				coreException.printStackTrace();
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}
		if (userSession != null) {
			S3270SessionInfo sessionInfo = userSession.getSessionInfo();
			if (sessionInfo != null) {
				// Each call makes a new trace name, so reopening a session never reuses an old
				// trace file. For example, session id "ses1" read at millisecond 5000 gives
				// "ses1-5000.txt" inside the project folder.
				String traceFileName = sessionId + "-" + System.currentTimeMillis() + ".txt";
				// createSessionFileContainer creates and opens the project when it is missing, so
				// a location is available even on first use.
				IContainer sessionFileContainer = createSessionFileContainer();
				IPath containerFullPath = sessionFileContainer.getLocation();
				IPath traceFilePath = containerFullPath.append(traceFileName);
				sessionInfo.setTracefile(traceFilePath.toString());
			}
			// Sessions saved without extended color mappings get the defaults here, so later code
			// can rely on a non-null map.
			HashMap<String, String> extendedColorMappings = userSession.getExtendedColorMappings();
			if (extendedColorMappings == null) {
				extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();
				userSession.setExtendedColorMappings(extendedColorMappings);
			}
		}
		// sessionFile is non-null only when the session was read from a file during this call.
		return new UserSessionWithReference(userSession, sessionFile);
	}

	/**
	 * Follows the same lookup-then-file path as getUserSessionWithReference. It returns only the
	 * session, and it additionally converts legacy field colors through adjustAttributes. It
	 * returns null when neither the lookup nor a valid JSON file gives a session.
	 */
	public static UserSession getUserSession(String systemName, String sessionProfileId, String sessionId, String sessionInternalKey) {
		UserSession userSession = null;
		userSession = getUserSession(sessionInternalKey);
		if (userSession == null) {
			String sessionFileName = getUserSessionKey(systemName, sessionProfileId, sessionId);
			try {
				SessionContentsWithReference sessionContentsWithReference = getSessionContents(
						sessionFileName);
				String sessionContents = sessionContentsWithReference.getSessionContents();
				if (sessionContents != null && isValidJson(sessionContents)) {
					Gson gson = new Gson();
					userSession = gson.fromJson(sessionContents, UserSession.class);
					S3270SessionInfo sessionInfo = userSession.getSessionInfo();

					// Retrieve passwords from secure storage
					if (userSession.isEnableSecurity() && sessionInfo != null) {
						restoreSecurePassword(sessionFileName, sessionInfo);
					}
				}
			} catch (CoreException coreException) {
				coreException.printStackTrace();
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}
		if (userSession != null) {
			S3270SessionInfo sessionInfo = userSession.getSessionInfo();
			if (sessionInfo != null) {
				String traceFileName = sessionId + "-" + System.currentTimeMillis() + ".txt";
				IContainer sessionFileContainer = createSessionFileContainer();
				IPath containerFullPath = sessionFileContainer.getLocation();
				IPath traceFilePath = containerFullPath.append(traceFileName);
				sessionInfo.setTracefile(traceFilePath.toString());
			}

			HashMap<String, String> extendedColorMappings = userSession.getExtendedColorMappings();
			if (extendedColorMappings == null) {
				extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();
				userSession.setExtendedColorMappings(extendedColorMappings);
			}

			// Running this on every call is harmless. Converted entries have types such as
			// "normal,protected", which match no case, so a list that was already converted is
			// left unchanged.
			adjustAttributes(userSession);
		}
		return userSession;
	}

	
	/**
	 * Maps legacy field color types onto four attribute colors. When at least one legacy type is
	 * present, the list is replaced by exactly four entries in a fixed order: normal protected,
	 * normal unprotected, intensified protected, intensified unprotected. Each entry is copied
	 * from the matching legacy entry or filled with a default on black. When no legacy type is
	 * present, the list is kept as is. The session's color list must not be null, because it is
	 * iterated directly.
	 */
	public static void adjustAttributes(UserSession userSession) {
		// Map the legacy field colors onto the normal/intensified, protected/unprotected
		// attribute colors, filling in defaults for any that are missing
		SessionColors normalProtectedColor = null;
		SessionColors normalUnprotectedColor = null;
		SessionColors intensifiedProtectedColor = null;
		SessionColors intensifiedUnprotectedColor = null;
		SessionColors hiddenFieldColor = null;
		ArrayList<SessionColors> sessionColors = userSession.getSessionColors();
		// Loop through the colors and create the new ones
		for (SessionColors currentColor : sessionColors) {
			String colorType = currentColor.getType();
			// A switch on a String throws if a color type is null. Unknown types fall through
			// without effect, and when a type occurs twice the later entry wins.
			switch (colorType) {
			case protected_field:
				normalProtectedColor = new SessionColors("normal,protected", currentColor.getForegroundLabel(),
						currentColor.getForeground(),currentColor.getBackgroundLabel(),currentColor.getBackground());
				break;
			case normal_field_not_light_pen:
				normalUnprotectedColor = new SessionColors("normal,unprotected", currentColor.getForegroundLabel(),
						currentColor.getForeground(), currentColor.getBackgroundLabel(),currentColor.getBackground());
				break;
			case intensified_field_light_pen:
				intensifiedProtectedColor = new SessionColors("intensified,protected", currentColor.getForegroundLabel(),
						currentColor.getForeground(), currentColor.getBackgroundLabel(),currentColor.getBackground());
				break;
			// Both numeric_field and normal_field_light_pen feed the intensified unprotected slot,
			// so if both are present the one that comes later in the list decides its colors.
			case numeric_field: // Drop through
			case normal_field_light_pen:
				intensifiedUnprotectedColor = new SessionColors("intensified,unprotected", currentColor.getForegroundLabel(),
						currentColor.getForeground(), currentColor.getBackgroundLabel(),currentColor.getBackground());
				break;
			// This value only takes part in the test below and is not added to the new list. A
			// list holding only this type is therefore still rewritten to the four defaults.
			case non_display_field_not_light_pen:
				hiddenFieldColor = new SessionColors();
				break;
			}
		}
		// Example: a list holding only protected_field as yellow on blue becomes normal,protected
		// yellow on blue, then the defaults normal,unprotected green, intensified,protected white
		// and intensified,unprotected red, each on black.
		if (normalProtectedColor != null 
				|| normalUnprotectedColor != null
				|| intensifiedProtectedColor != null
				|| intensifiedUnprotectedColor != null
				|| hiddenFieldColor != null) {
			// Create a new array of colors
			ArrayList<SessionColors> newSessionColors = new ArrayList<SessionColors>();
			if (normalProtectedColor != null) {
				newSessionColors.add(normalProtectedColor);
			} else {
				normalProtectedColor = new SessionColors("normal,protected", 
						"Turquoise",
						"turquoise",
						"Black",
						"black");
				newSessionColors.add(normalProtectedColor);
			}
			if (normalUnprotectedColor != null) {
				newSessionColors.add(normalUnprotectedColor);
			} else {
				normalUnprotectedColor = new SessionColors("normal,unprotected", 
						"Green",
						"green",
						"Black",
						"black");
				newSessionColors.add(normalUnprotectedColor);
			}
			if (intensifiedProtectedColor != null) {
				newSessionColors.add(intensifiedProtectedColor);
			} else {
				intensifiedProtectedColor = new SessionColors("intensified,protected", 
						"White",
						"white",
						"Black",
						"black");
				newSessionColors.add(intensifiedProtectedColor);
			}
			if (intensifiedUnprotectedColor != null) {
				newSessionColors.add(intensifiedUnprotectedColor);
			} else {
				intensifiedUnprotectedColor = new SessionColors("intensified,unprotected", 
						"Red",
						"red",
						"Black",
						"black");
				newSessionColors.add(intensifiedUnprotectedColor);
			}
			// Reset the list of adjusted attributes colors
			userSession.setSessionColors(newSessionColors);
		}
	}
	
	
	/**
	 * Finds a session's real file location through the index. The workspace file's parent folder
	 * name is used as the profile key and its own name as the session id. The first entry under
	 * that key whose id equals the name wins. The result is null when the key has no list or no id
	 * matches. getSessionRepositoryInfo never returns null, so the outer check always passes.
	 */
	public static String getSessionFileLocation(IFile sessionFile, SessionsRepositoryController sessionsRepositoryController) throws CoreException, IOException {
		String sessionFileLocation = null;
		SessionsRepositoryInfo sessionRepositoryInfo = getSessionRepositoryInfo(sessionsRepositoryController);
		if (sessionRepositoryInfo != null) {
			String sessionProfileKey = sessionFile.getParent().getName();
			String sessionId = sessionFile.getName();
			ArrayList<SessionLocationInfo> sessionsList = sessionRepositoryInfo.getSessionsList(sessionProfileKey);
			if (sessionsList != null && !sessionsList.isEmpty()) {
				for (SessionLocationInfo sessionLocationInfo : sessionsList) {
					String currentSessionId = sessionLocationInfo.getSessionId();
					if (currentSessionId != null && currentSessionId.equals(sessionId)) {
						sessionFileLocation = sessionLocationInfo.getSessionContentsLocation();
						break;
					}
				}
			}
		}
		return sessionFileLocation;
	}

	/**
	 * Loads a session through the index rather than by key. The location may lie outside the
	 * workspace, so it is read with java.io and a URL stream. It returns null when the session is
	 * not indexed or the file no longer exists. The secure storage key is rebuilt from the ids
	 * stored in the JSON, which must match the key saveUserSession used when it stored the
	 * password.
	 */
	public static UserSession getUserSession(IFile sessionFile, SessionsRepositoryController sessionsRepositoryController) throws CoreException, IOException {
		UserSession userSession = null;
		String sessionFileLocation = getSessionFileLocation(sessionFile, sessionsRepositoryController);
		if (sessionFileLocation != null) {
			File trueSessionFile = new File(sessionFileLocation);
			if (trueSessionFile.exists()) {
				URL sessionFileUrl = new File(sessionFileLocation).toURI().toURL();
				// The stream is closed by the try-with-resources on the reader that wraps it.
				InputStream inputStream = sessionFileUrl.openConnection().getInputStream();
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
					Gson gson = new Gson();
					userSession = gson.fromJson(bufferedReader, UserSession.class);
				}
				
				// Colors are converted before the extended color defaults are applied, matching
				// the order the key-based loaders use in effect, since the two steps touch
				// separate fields.
				adjustAttributes(userSession);
				
				HashMap<String, String> extendedColorMappings = userSession.getExtendedColorMappings();
				if (extendedColorMappings == null) {
					extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();
					userSession.setExtendedColorMappings(extendedColorMappings);
				}
				S3270SessionInfo sessionInfo = userSession.getSessionInfo();
				if (sessionInfo != null) {
					String systemName = userSession.getSystemName();
					String sessionProfileId = userSession.getSessionProfileId();
					String sessionId = userSession.getSessionId();
					String sessionFileName = getUserSessionKey(systemName, sessionProfileId, sessionId);

					// Retrieve passwords from secure storage
					if (userSession.isEnableSecurity()) {
						restoreSecurePassword(sessionFileName, sessionInfo);
					}

					// Gives the same kind of per-call trace name as the key-based loaders, using
					// the session id read from the file.
					String traceFileName = sessionId + "-" + System.currentTimeMillis() + ".txt";
					IContainer sessionFileContainer = createSessionFileContainer();
					IPath containerFullPath = sessionFileContainer.getLocation();
					IPath traceFilePath = containerFullPath.append(traceFileName);
					sessionInfo.setTracefile(traceFilePath.toString());
				}
			}
		}
		return userSession;
	}
	
	/**
	 * Returns null without any lookup when the system name is null or the profile id is null or
	 * empty. Otherwise it asks the inherited profile lookup first. A profile read from its file
	 * gets the inherited defaults, has autoConnect forced to true and is cached, so the next call
	 * is answered without reading the file. A profile returned by the first lookup is handed back
	 * without forcing autoConnect.
	 */
	public static SessionProfile getOrLoadSessionProfile(String systemName, String sessionProfileId) {
		SessionProfile sessionProfile = null;
		String sessionContents = null;
		if (systemName != null && sessionProfileId != null && !sessionProfileId.isEmpty()) {
			sessionProfile = getSessionProfile(systemName, sessionProfileId);
			if (sessionProfile == null) {
				try {
					String sessionFileName = getSessionProfileKey(systemName, sessionProfileId);
					SessionContentsWithReference sessionContentsWithReference = getSessionContents(sessionFileName);
					sessionContents = sessionContentsWithReference.getSessionContents();
					if (sessionContents != null && isValidJson(sessionContents)) {
						Gson gson = new Gson();
						sessionProfile = gson.fromJson(sessionContents, SessionProfile.class);
						setSessionDefaults(sessionProfile);
						sessionProfile.setAutoConnect(true);
						cacheSessionProfile(systemName, sessionProfileId, sessionProfile);						
					}
				} catch (CoreException coreException) {
					coreException.printStackTrace();
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
		}
		return sessionProfile;
	}
	
	/**
	 * Strips the name to word characters, maps it to a .rces3270 file in the project, and creates
	 * or overwrites that file. The returned handle is the file that was written.
	 */
	public static IFile saveSession(String sessionFileName, String sessionContents, IProgressMonitor monitor) throws CoreException, IOException {
		String sessionStorageName = getSessionStorageName(sessionFileName);
		IFile sessionFile = getSessionFile(sessionStorageName);
		saveContents(sessionFile, sessionContents, monitor);
		return sessionFile;
	}

	/**
	 * Overwrites an existing file or creates a new one, both with force set, so the workspace does
	 * not reject the write when it is out of sync with the disk. When no stream can be made from
	 * the string, nothing is written and no error is raised.
	 */
	public static void saveContents(IFile file, String contents, IProgressMonitor monitor) throws CoreException, IOException {
		InputStream stream = getInputStreamFromString(contents);
		if (stream != null) {
			if (file.exists()) {
				file.setContents(stream, true, true, monitor);
			} else {
				file.create(stream, true, monitor);
			}
			stream.close();
		}
	}

	/**
	 * Each storage key gets its own node below a fixed editor path, and the value is stored with
	 * encryption requested. A storage failure is printed, and the value is then simply not saved.
	 */
	public static void saveValueToSecureStorage(String storageKey, String key, String value) {
		try {
			ISecurePreferences root = SecurePreferencesFactory.getDefault();
			ISecurePreferences node = root.node("com.ibm.host.connect.s3270.zide.editors.RemoteConnectionEditor/" + storageKey);
			node.put(key, value, true);
		} catch (StorageException se) {
			se.printStackTrace();
		}
	}
	
	/**
	 * The session file stores the marker "personalCertPassword" in place of the real key password.
	 * This swaps the marker for the stored value. Any other content, including a real password or
	 * null, is cleared to "", so a password never survives into memory unless it came from secure
	 * storage.
	 */
	public static void restoreSecurePassword(String storageKey, S3270SessionInfo sessionInfo) {
		// Retrieve passwords from secure storage
		String keyPasswd = "";
		String passwordKey = sessionInfo.getKeypasswd();
		if (passwordKey != null && passwordKey.equals("personalCertPassword")) {
			keyPasswd = retrieveValueFromSecureStorage(storageKey, passwordKey);
		}
		sessionInfo.setKeypasswd(keyPasswd);
	}
	
	/**
	 * Returns "" both when the key is absent and when secure storage fails, so callers cannot tell
	 * the two cases apart.
	 */
	public static String retrieveValueFromSecureStorage(String storageKey, String key) {
		String value = "";
		try {
			ISecurePreferences root = SecurePreferencesFactory.getDefault();
			ISecurePreferences node = root.node("com.ibm.host.connect.s3270.zide.editors.RemoteConnectionEditor/" + storageKey);		
			value = node.get(key, "");
		} catch (StorageException se) {
			se.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Writes a copy of the session to the given path and returns that copy. The session id is
	 * taken from the file name: "/x/TSO.rces3270" gives "TSO", "a.b.c" gives "a.b", and a name
	 * without a dot is used whole. The caller's session also gets this id. When security is on and
	 * a key password is set, the password goes to secure storage under the key for that id, and
	 * the saved copy carries only the marker.
	 */
	public static UserSession saveUserSession(UserSession userSession, String sessionFileLocation) throws IOException {
		File trueSessionFile = new File(sessionFileLocation);
		String fileName = trueSessionFile.getName();
		int dotIndex = fileName.lastIndexOf('.');
		String sessionId;
		if (dotIndex >= 0) {
			sessionId = fileName.substring(0, dotIndex);
		} else {
			sessionId = fileName;
		}
		String sessionStorageKey = getUserSessionKey(userSession.getSystemName(), userSession.getSessionProfileId(), sessionId);
		S3270SessionInfo currentS3270Session = userSession.getSessionInfo();
		
		// Save passwords to secure storage
		String currentKeyPassword = "";
		// With security off, the copy gets an empty key password whatever the session held. With
		// security on and a null or empty password, that value is written as is and nothing goes
		// to secure storage.
		if (userSession.isEnableSecurity()) {
			currentKeyPassword = currentS3270Session.getKeypasswd();
			if (currentKeyPassword != null && !currentKeyPassword.isEmpty()) {
				saveValueToSecureStorage(sessionStorageKey, "personalCertPassword", currentKeyPassword);
				currentKeyPassword = "personalCertPassword";
			}
		}
		
		// Clone S3270 session information
		S3270SessionInfo clonedS3270Session = new S3270SessionInfo(
				currentS3270Session.getHost(),
				currentS3270Session.getPort(),
				currentS3270Session.getLuname(),
				currentS3270Session.getModel(),
				currentS3270Session.getModelNumber(),
				currentS3270Session.getCodepageDescription(),
				currentS3270Session.getCodepage(),
				currentS3270Session.isTrace(),
				"",
				"",
				"",
				currentS3270Session.getConnecttimeout(),
				currentS3270Session.isEnableSecurity(),
				currentS3270Session.isVerifycert(),
				currentS3270Session.getAccepthostname(),
				currentS3270Session.getClientcert(),
				currentS3270Session.getCertfile(),
				currentS3270Session.getCertfiletype(),
				currentS3270Session.getKeyfile(),
				currentKeyPassword,
				currentS3270Session.getKeyfiletype(),
				currentS3270Session.getCadir(),
				currentS3270Session.getCafile(),
				currentS3270Session.getChainfile()
			);

		userSession.setSessionId(sessionId);
		
		//Clone the userSession
		UserSession savedUserSession = new UserSession(userSession.getSystemName(), 
				userSession.getSessionProfileId(),
				sessionId,
				clonedS3270Session,
				userSession.getKeyMapping(),
				userSession.getSessionColors(),
				userSession.getExtendedColorMappings(),
				userSession.getSessionFonts(),
				userSession.isAutoConnect(),
				userSession.isShowCrosshair(),
				userSession.isTrace(),
				userSession.isEnableSecurity());
		
		// This flag is not a constructor argument, so without this line the saved file would lose
		// the override setting.
		savedUserSession.setOverrideDefaultWebSettings(userSession.isOverrideDefaultWebSettings());
		
		
		// FileWriter truncates any existing file at this path and writes with the platform default
		// charset.
		FileWriter fileWriter = new FileWriter(sessionFileLocation);
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
		
		Gson gson = new Gson();
		gson.toJson(savedUserSession, bufferedWriter);
		
		bufferedWriter.close();
		
		return savedUserSession;
	}
	
	/**
	 * Saves a session to a location chosen by the caller, for example from the file dialog, and
	 * records that location in the index under the key built from the saved ids. The returned
	 * handle names a file called folder/sessionId without an extension, where the folder is taken
	 * from the given file's parent. It returns null when the file, the session or the location is
	 * missing or empty, and in that case nothing is saved.
	 */
	public static IFile saveUserSession(
			UserSession userSession,
			IFile sessionFile,
			String sessionFileLocation,
			SessionsRepositoryController sessionsRepositoryController, 
			IProgressMonitor monitor) throws CoreException, IOException, StorageException {
		IFile savedSessionFile = null;
		
		if (sessionFile != null 
				&& userSession != null && sessionFileLocation != null && !sessionFileLocation.isEmpty()) {

			UserSession savedUserSession = saveUserSession(userSession, sessionFileLocation);
			String systemName = savedUserSession.getSystemName();
			String sessionProfileId = savedUserSession.getSessionProfileId();
			String sessionId = savedUserSession.getSessionId();

			updateSessionRepositoryInfo(systemName, sessionProfileId, sessionId, sessionFileLocation, sessionsRepositoryController);
			
			String sessionProfileKey = sessionFile.getParent().getName();
			String fileName = sessionProfileKey + "/" + sessionId;
			IContainer container = getSessionFileContainer();
			if (container != null) {
				savedSessionFile = container.getFile(new Path(fileName));
			}
		}
		
		return savedSessionFile; 
	}
	
	/**
	 * Saves a session back to the location the index already holds for this workspace file. When
	 * the file is not indexed, nothing is saved and no error is raised.
	 */
	public static void saveUserSession(
			UserSession userSession,
			IFile sessionFile,
			SessionsRepositoryController sessionsRepositoryController, 
			IProgressMonitor monitor) throws CoreException, IOException, StorageException {
		if (sessionFile != null 
				&& userSession != null) {
			String sessionFileLocation = getSessionFileLocation(sessionFile, sessionsRepositoryController);
			if (sessionFileLocation != null) {
				
				UserSession savedUserSession = saveUserSession(userSession, sessionFileLocation);
				String systemName = savedUserSession.getSystemName();
				String sessionProfileId = savedUserSession.getSessionProfileId();
				String sessionId = savedUserSession.getSessionId();
	
				updateSessionRepositoryInfo(systemName, sessionProfileId, sessionId, sessionFileLocation, sessionsRepositoryController);
			}
		}
	}
	
	
	/**
	 * Adds the location to the in-memory index held by the controller and then writes the whole
	 * index to rcerepository.json. The in-memory index is already changed before the file write,
	 * so it keeps the entry even if that write fails.
	 */
	public static void updateSessionRepositoryInfo(
			String systemName,
			String sessionProfileId,
			String sessionId, 
			String sessionFileLocation,
			SessionsRepositoryController sessionsRepositoryController) throws CoreException, IOException {
		
		String sessionProfileKey = getSessionProfileKey(systemName, sessionProfileId);
		SessionsRepositoryInfo sessionRepositoryInfo = getSessionRepositoryInfo(sessionsRepositoryController);
		SessionLocationInfo sessionLocationInfo = null;
		sessionLocationInfo = new SessionLocationInfo(sessionId, sessionFileLocation);
		sessionRepositoryInfo.addSession(sessionProfileKey, sessionLocationInfo);
		Gson gson = new Gson();
		String repositoryContents = gson.toJson(sessionRepositoryInfo);
		IFile sessionRepositoryFile = getSessionRepositoryFile();
		saveContents(sessionRepositoryFile, repositoryContents, new NullProgressMonitor());
	}
	

	/**
	 * Returns the index held by the controller. On first use it parses rcerepository.json, and it
	 * falls back to a new empty index when the file is missing or not valid JSON. Whatever it
	 * returns is also set on the controller, so later calls skip the file. It never returns null.
	 * An invalid file is replaced on disk by the next save.
	 */
	public static SessionsRepositoryInfo getSessionRepositoryInfo(SessionsRepositoryController sessionsRepositoryController) throws CoreException, IOException {
		SessionsRepositoryInfo sessionRepositoryInfo = sessionsRepositoryController.getSessionsRepositoryInfo();
		if (sessionRepositoryInfo == null) {
			IFile sessionRepositoryFile = getSessionRepositoryFile();
			if (sessionRepositoryFile != null && sessionRepositoryFile.exists()) {
				Gson gson = new Gson();
				String repositoryContents = getFileContents(sessionRepositoryFile);
				if (repositoryContents != null && isValidJson(repositoryContents)) {
					sessionRepositoryInfo = gson.fromJson(repositoryContents, SessionsRepositoryInfo.class);
				}
			}
			if (sessionRepositoryInfo != null) {
				sessionsRepositoryController.setSessionsRepositoryInfo(sessionRepositoryInfo);
			}
		}
		if (sessionRepositoryInfo == null) {
			sessionRepositoryInfo = new SessionsRepositoryInfo();
			sessionsRepositoryController.setSessionsRepositoryInfo(sessionRepositoryInfo);
		}
		return sessionRepositoryInfo;
	}

	/**
	 * Shows the selection dialog synchronously on the display thread and blocks until the user
	 * closes it. The anonymous Runnable cannot assign a local variable, so the choice comes back
	 * through the final list. It returns null for a null or empty list or when the user cancels.
	 * The temporary shell is disposed in a finally block even if the dialog throws.
	 */
	public static SessionLocationInfo selectUserSession(ArrayList<SessionLocationInfo> sessionsList) {
		SessionLocationInfo selectedSession = null;
		if (sessionsList != null && !sessionsList.isEmpty()) {
			final ArrayList<SessionLocationInfo> selectedSessions = new ArrayList<SessionLocationInfo>();

			Display display = Display.getDefault();
			display.syncExec(new Runnable() {
				@SuppressWarnings("synthetic-access")
				public void run() {
					Shell shell = new Shell();
					try {
						SessionIdsSelectionDialog dialog = new SessionIdsSelectionDialog(shell, Messages.sessionList, null,
								Messages.selectSession, MessageDialog.INFORMATION,
								new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0, sessionsList);
						int sessionDialogCommand = dialog.open();
						if (sessionDialogCommand == MessageDialog.OK) {
							selectedSessions.add(dialog.getSelectedSession());
						}
					} finally {
						shell.dispose();
					}
				}
			});

			if (!selectedSessions.isEmpty()) {
				selectedSession = selectedSessions.get(0);
			}
		}
		return selectedSession;
	}

	
	/**
	 * Saves the profile as JSON in the .rces3270 file named by its profile key. It returns null,
	 * writing nothing, when the profile, system name or profile id is null.
	 */
	public static IFile saveSessionProfile(SessionProfile sessionProfile, 
			String systemName, String sessionProfileId,
			IProgressMonitor monitor) throws CoreException, IOException {
		IFile sessionProfileFile = null;
		if (sessionProfile != null && systemName != null && sessionProfileId != null) {
			String sessionFileName = getSessionProfileKey(systemName, sessionProfileId);
			Gson gson = new Gson();
			String sessionContents = gson.toJson(sessionProfile);
			sessionProfileFile = saveSession(sessionFileName, sessionContents, monitor);
		}
		return sessionProfileFile;
	}
	
	
	/**
	 * Asks the user for a session file location, starting in the project folder with a .rces3270
	 * filter and the given id as the proposed name. The session id is the chosen file name without
	 * its last extension, and cancelling returns null. Unlike the list overload, it does not wrap
	 * itself in syncExec, so it must be called on the display thread, where the active workbench
	 * window exists.
	 */
	public static SessionLocationInfo selectUserSession(String defaultSessionId) {
		SessionLocationInfo sessionLocationInfo = null;
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		FileDialog dialog = new FileDialog(shell, 8203);
		dialog.setOverwrite(true);

		IContainer sessionFileContainer = getSessionFileContainer();
		IPath containerFullPath = sessionFileContainer.getLocation();
		String filterPath = containerFullPath.toString();
		
		// Create a filter for file extensions
		String sessionFileExtensionFilter = "*.rces3270";
		String[] filterNames = new String[] { Messages.sessionFile };
		String[] filterExtensions = new String[] { sessionFileExtensionFilter };

		dialog.setFilterPath(filterPath);
		dialog.setFileName(defaultSessionId); // Set the default file name
		dialog.setFilterExtensions(filterExtensions);
		dialog.setFilterNames(filterNames);

		String sessionFileLocation = dialog.open();
		if (sessionFileLocation != null) {
			IPath sessionFilePath = new Path(sessionFileLocation);
			String fileName = sessionFilePath.lastSegment();
			int dotIndex = fileName.lastIndexOf('.');
			String sessionId;
			if (dotIndex >= 0) {
				sessionId = fileName.substring(0, dotIndex);
			} else {
				sessionId = fileName;
			}
			sessionLocationInfo = new SessionLocationInfo(sessionId, sessionFileLocation);
		}
		return sessionLocationInfo;
	}
	
	
	/**
	 * Removes every character outside letters, digits and underscore, so "a.b-c d" becomes "abcd".
	 * Different keys can therefore map to the same storage name. A null name gives null.
	 */
	public static String getSessionStorageName(String systemName) {
		String sessionStorageName = null;
		if (systemName != null) {
			sessionStorageName = systemName.replaceAll("[\\W]", "");
		}
		return sessionStorageName;
	}
	
	public static SessionContentsWithReference getSessionContents(String systemName, String sessionProfileId) throws CoreException, IOException {
		String sessionFileName = getSessionProfileKey(systemName, sessionProfileId);
		return getSessionContents(sessionFileName);
	}

	/**
	 * The returned wrapper always carries the file handle, even when the file does not exist and
	 * the contents are null, so callers can create the file later.
	 */
	public static SessionContentsWithReference getSessionContents(String uniqueName) throws CoreException, IOException {
		String sessionContents = null;
		String sessionStorageName = getSessionStorageName(uniqueName);
		IFile sessionFile = getSessionFile(sessionStorageName);
		sessionContents = getFileContents(sessionFile);
		return new SessionContentsWithReference(sessionContents, sessionFile);
	}

	/**
	 * Maps a file system path to a workspace file handle. The result is null when the path lies
	 * outside every workspace project.
	 */
	public static IFile getFileInstance(String fileLocation) {
		IFile fileInstance = null;
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		fileInstance = root.getFileForLocation(new Path(fileLocation));
		return fileInstance;
	}
	
	/**
	 * Reads the whole file into a string. It returns null for a null or missing file.
	 */
	public static String getFileContents(IFile sessionFile) throws CoreException, IOException {
		String sessionContents = null;
		if (sessionFile != null && sessionFile.exists()) {
			InputStream stream = sessionFile.getContents();
			if (stream != null) {
				sessionContents = convertInputStreamToString(stream);
				stream.close();
			}
		}
		return sessionContents;
	}

	/**
	 * Creates and opens the project only when it does not exist yet; an existing project is
	 * returned as is, even if it is closed. Failures inside the operation are swallowed, so the
	 * returned handle may point to a project that still does not exist.
	 */
	public static IProject createProject(String projectName) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		final IProject project = root.getProject(projectName);
		if (!project.exists()) {
			WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
				protected void execute(IProgressMonitor monitor)
						throws CoreException {
					project.create(null);
					project.open(null);
				}
			};
			try {
				op.run(null);
			} catch (InvocationTargetException ex) { 
			} catch (InterruptedException ex) {
			}
		}
		return project;
	}

	/**
	 * The project name must match the one in getSessionFileContainer, because one method finds the
	 * project and the other creates it.
	 */
	public static IContainer createSessionFileContainer() {
		IContainer sessionFileContainer = null;
		String containerName = "RemoteConnectionEmulatorProjectFiles";
		sessionFileContainer = createProject(containerName);
		return sessionFileContainer;
	}
	

	/**
	 * Uses the project when it already exists and otherwise creates it. createProject always
	 * returns a handle, so the result is never null, and the null checks in the other helpers
	 * never take their else path.
	 */
	public static IContainer getSessionFileContainer() {
		IContainer sessionFileContainer = null;
		String containerName = "RemoteConnectionEmulatorProjectFiles";
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = root.findMember(new Path(containerName));
		if (resource != null && resource.exists() && resource instanceof IContainer) {
			sessionFileContainer = (IContainer) resource;
		} else {
			sessionFileContainer = createSessionFileContainer();
		}
		return sessionFileContainer;
	}
	
	/**
	 * The name is stripped again by getSessionStorageName, which changes nothing when it is
	 * already stripped. A null name yields the file "null.rces3270", because a null string
	 * concatenates as "null".
	 */
	public static IFile getSessionFile(String uniqueName) throws CoreException {
		IFile sessionFile = null;

		String sessionStorageName = getSessionStorageName(uniqueName);

		String fileName = sessionStorageName + ".rces3270";
		IContainer container = getSessionFileContainer();
		if (container != null) {
			sessionFile = container.getFile(new Path(fileName));
		}
		return sessionFile;
	}	

	/**
	 * Returns a handle to the index file at the project root; the file itself may not exist yet.
	 */
	public static IFile getSessionRepositoryFile() {
		IFile sessionRepositoryFile = null;
		IContainer sessionFileContainer = getSessionFileContainer();
		if (sessionFileContainer != null) {
			sessionRepositoryFile = sessionFileContainer.getFile(new Path("rcerepository.json"));
		}
		return sessionRepositoryFile;
	}
	
	/**
	 * Names a trace file by the current time down to the millisecond in the pattern
	 * yy_MM_dd_HH.mm.ss.SSS, so two calls within the same millisecond get the same path.
	 */
	public static String get3270TracefilePath() {
		String pathForS3270TraceFile = "";
		IContainer sessionFileContainer = getSessionFileContainer();
		
		if (sessionFileContainer != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yy_MM_dd_HH.mm.ss.SSS");
			String formattedDate = formatter.format(new Date());
			String tracefileName = "S3270Trace_" + formattedDate + ".txt";
			
			final File fullPath  = new File(sessionFileContainer.getLocation().toString(), tracefileName);
			pathForS3270TraceFile = fullPath.getAbsolutePath();
		}
		return pathForS3270TraceFile;
	}
	
	// Falls back to a timestamp-based profile name when no profile id is given
	public static IFile getEditor20IFile(String profileId) {
			// The name is used as given, with no extension added, and only a handle is made;
			// nothing is created on disk.
			IFile sessionRepositoryFile = null;
			IContainer sessionFileContainer = getSessionFileContainer();
			String pathName = (profileId == null) ? "Profile-" + new Date().getTime() : profileId;
			if (sessionFileContainer != null) {
				sessionRepositoryFile = sessionFileContainer.getFile(new Path(pathName));
			}
			return sessionRepositoryFile;
		}

	/**
	 * Handle to the profile index that migrateProfileData writes, at the project root.
	 */
	public static IFile getSessionRepository20IFile() {
		IFile sessionRepositoryFile = null;
		IContainer sessionFileContainer = getSessionFileContainer();
		if (sessionFileContainer != null) {
			sessionRepositoryFile = sessionFileContainer.getFile(new Path("rcerepository20.json"));
		}
		return sessionRepositoryFile;
	}

	
	/*
	 * Returns the 2.0 repository file, migrating the old profile data when it does not exist yet
	 */
	public static File getSessionRepository20File() {
		// Uses a plain java.io.File, so the existence check looks at the disk and not at the
		// workspace's view of it. The first call after the file is missing runs the migration,
		// which writes the file, so later calls skip it. If the migration cannot write the file,
		// it runs again on every call.
		File sessionRepositoryFile = null;
		IContainer sessionFileContainer = getSessionFileContainer();
		if (sessionFileContainer != null) { 
			sessionRepositoryFile = new File(sessionFileContainer.getLocation().toString(), "rcerepository20.json");
		}
		
		if(!sessionRepositoryFile.exists()) {
			migrateProfileData(sessionRepositoryFile);
		}
		return sessionRepositoryFile;
	}
	
	
	/**
	 * Reads the whole file as text in the default charset and parses it as a session. It returns
	 * null when the file cannot be read and also when it is empty, since Gson returns null for
	 * empty input. migrateProfileData skips sessions for which this returns null.
	 */
	public static UserSession getUserSessionFromFile(String filename) {
		UserSession result = null;
		
		Gson gson = new Gson();
		try (FileReader reader = new FileReader(new File(filename)) ) {
			try (StringWriter writer = new StringWriter()) {
				reader.transferTo(writer);
				result = gson.fromJson(writer.toString(), UserSession.class);
			}
		} catch (IOException exc) {
		}
		
		return result;
	}
	
	
	/**
	 * Creates or overwrites the file. Write errors are swallowed without any trace.
	 */
	public static void setFileContent(String filename, String content) {
		try (FileWriter writer = new FileWriter(filename) ) {
			writer.write(content);
		} catch (IOException exc) {
		}
	}
	
	/**
	 * Returns "" on any read error, so a missing file looks the same as an empty one.
	 */
	public static String getFileContent(String filename) {
		String result = "";
		
		try (FileReader reader = new FileReader(filename) ) {
			try (StringWriter writer = new StringWriter()) {
				reader.transferTo(writer);
				result = writer.toString();
			}
		} catch (IOException exc) {
		}
		return result;
	}

	

	/**
	 * Copies a certificate file into the given directory under a name prefixed by the profile id
	 * and points the session at the copy. For example, "/certs/me.pem" with profile "Profile-5_1"
	 * becomes "Profile-5_1_certfile_me.pem" in that directory.
	 */
	private static void migrateCertFile(String certFilePath, String profileId, String rootDirectory, UserSession userSession) {
		String certContent = getFileContent(certFilePath);
		String filenamePath = new File(certFilePath).getName();
		String certFileName = profileId + "_certfile_" + filenamePath;
		String newCertFilePath = new File(rootDirectory, certFileName).getAbsolutePath();
		setFileContent(newCertFilePath, certContent);
		userSession.getSessionInfo().setCertfile(newCertFilePath);
	}
	
	/**
	 * Moves the key password from the old session key to the new profile id. restoreSecurePassword
	 * must run first, because it swaps the marker for the real value that is then saved again
	 * under the new key, after which the marker is put back.
	 */
	private static void migratePassword(String oldPasswordKey, String profileId, UserSession userSession) {
		restoreSecurePassword(oldPasswordKey, userSession.getSessionInfo());
		String password = userSession.getSessionInfo().getKeypasswd();
		TerminalSessionZIDEUtil.saveValueToSecureStorage(profileId, "personalCertPassword", password);
		userSession.getSessionInfo().setKeypasswd("personalCertPassword");
	}
	
	/**
	 * Converts every session listed in the old index into a profile file named by a new id and
	 * builds the profile index. Each migrated profile gets the id "Profile-<millis>_<n>", a
	 * profile name not yet handed out in this run, an entry from id to file path, and a place in
	 * the id list of its host and system id. Its key mapping is translated, its key password moved
	 * and its key and certificate file fields cleared before it is written. The index, with a
	 * timestamp, is written after the loop.
	 */
	public static void migrateProfileData(File repository20file) {
		SessionsRepository20Info newRepository = new SessionsRepository20Info(); 
		Map<String, String> profileMap = newRepository.getProfileIdToFilenameMap();
		Map<String, List<String>> profileIdMap = newRepository.getSystemAndComponentToProfileIds();
		IContainer repositoryContainer =  TerminalSessionZIDEUtil.getSessionFileContainer();
		String containerPath = repositoryContainer.getLocation().toString();
		Set<String> profileNames = new HashSet<String>();
		Gson gson = new Gson();
		
		// A one-element array lets the lambda increment the counter. The counter keeps ids unique
		// when sessions are read within the same millisecond: two sessions at millisecond T get
		// "Profile-T_1" and "Profile-T_2".
		int[] count = { 1 };
		
		try {
			// Uses the shared controller, so the index already held in memory is reused. Only this
			// call can throw here, and when it does, no profile index file is written and the
			// migration runs again on the next call.
			SessionsRepositoryInfo profilesInfo = TerminalSessionZIDEUtil.getSessionRepositoryInfo(SessionsRepositoryController.getInstance());
			List<SessionLocationInfo> sessionLocations = profilesInfo.getAllSessionLocations();
			sessionLocations.forEach(location -> {
				String filename = location.getSessionContentsLocation();
				UserSession sessionInfo = TerminalSessionZIDEUtil.getUserSessionFromFile(filename);
				if (sessionInfo == null) {
					return;
				}
				long timestamp = new Date().getTime();
				String systemName = sessionInfo.getSystemName();
				// Replaces the stored host with a matching MVS subsystem host when one exists, so
				// profiles group under the host known to those subsystems.
				String hostName = TerminalSessionZIDEUtil.getRSEhostname(systemName, sessionInfo.getSessionInfo().getHost());
				String hostAndSystemId = ProfileManager.getSystemId(hostName, systemName);
				// profileNames gathers every name handed out in this run and is passed back on
				// each later call.
				String newProfileName = ProfileManager.getNewProfileName(profileNames, systemName, "");
				String newProfileId = "Profile-" + timestamp + "_" + count[0];
				String newProfileFilename = newProfileId + ".json";
				String fullPath = containerPath + File.separator + newProfileFilename;
				String certFile = sessionInfo.getSessionInfo().getCertfile();
				String password = sessionInfo.getSessionInfo().getKeypasswd();
				String sessionProfileId = sessionInfo.getSessionProfileId();
				String sessionId = sessionInfo.getSessionId();
				// The old key must be built before the ids are overwritten below, because it has
				// to match the key under which saveUserSession stored the password.
				String sessionFileName = TerminalSessionUtil.getUserSessionKey(systemName, sessionProfileId, sessionId);
				sessionInfo.setProfileId(newProfileId);
				sessionInfo.setSessionProfileId(newProfileName);
				
				//Register the new profile and group it under its host and system
				profileMap.put(newProfileId, fullPath);
				profileNames.add(newProfileName);
				// Ids are grouped by host and system id. The contains check keeps an id from being
				// listed twice.
				List<String> profileIds = profileIdMap.get(hostAndSystemId);
				if(profileIds == null) {
					profileIds = new ArrayList<String>();
					profileIdMap.put(hostAndSystemId, profileIds);
				}
				if(!profileIds.contains(newProfileId)) {
					profileIds.add(newProfileId);
					profileIdMap.put(hostAndSystemId, profileIds);
				}
				
				KeyboardMapping keyMapping = sessionInfo.getKeyMapping();
				KeyboardMapping migratedKeyMapping = migrateKeyboardMapping(keyMapping);
				sessionInfo.setKeyMapping(migratedKeyMapping);
				certFile.isEmpty();
				// Only a password holding the marker is moved; any other value is written into the
				// profile unchanged.
				if("personalCertPassword".equals(password)) {
					migratePassword(sessionFileName, newProfileId, sessionInfo);
				}
				
				//Save to file
				sessionInfo.getSessionInfo().setKeyfile("");
				sessionInfo.getSessionInfo().setCertfile("");
				count[0]++;
				String profileContent = gson.toJson(sessionInfo);
				TerminalSessionZIDEUtil.setFileContent(fullPath,  profileContent);
				
			});
			//Save the new repository
			newRepository.setTimestamp(new Date().getTime());
			String newRepositoryContent = gson.toJson(newRepository);
			TerminalSessionZIDEUtil.setFileContent(repository20file.getAbsolutePath(), newRepositoryContent);
			
		} catch (IOException exc) {
			exc.printStackTrace();
		} catch (CoreException exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Keeps only key bindings that differ from the defaults and whose action appears in the
	 * translation table, with each action renamed. Bindings using Control on a Mac or Meta
	 * elsewhere are dropped, except Left+Control and Right+Control, which are renamed. Example:
	 * "F13" bound to "pf_13", not a default, becomes "F13" to "PF13Action". On a Mac,
	 * "Left+Control" bound to "enter" becomes "Control+LeftControl" to "EnterAction". The key
	 * mapping and its assignments must not be null.
	 */
	private static KeyboardMapping migrateKeyboardMapping(KeyboardMapping keyMapping) {
		KeyboardMapping migratedKeyMap = new KeyboardMapping();
		TreeMap<String, String> keyAssignments = keyMapping.getKeyAssignments();
		TreeMap<String, String> migratedTreeMap = new TreeMap<String, String>();
		TreeMap<String, String> defaults = ClientWrapperUtility.getDefaultKeyboardMappings().getKeyAssignments();
		TreeMap<String, String> actionMap = getRCE20ActionMap();
		
		boolean isMac = ClientWrapperUtility.isMac();
		
		//loop through map and re-assign the key combination keys as needed
		//pairs: key combination, RCE 2.0 action
		for(Map.Entry<String, String> map : keyAssignments.entrySet()) {
			String actionText = map.getValue();
			String keyCombo = map.getKey();
			boolean skipMapping = (isMac && keyCombo.contains("Control")) || 
								 (!isMac && keyCombo.contains("Meta"));
			// A default key bound to a different action is not treated as a default and is
			// migrated.
			boolean isDefaultMapping = defaults.containsKey(keyCombo) && defaults.get(keyCombo).equals(actionText);
			boolean isLeftControl = keyCombo.equals("Left+Control");
			boolean isRightControl = keyCombo.equals("Right+Control");
			
			// Left+Control and Right+Control contain "Control", so on a Mac they would be skipped
			// without the two exceptions here. Elsewhere they never contain "Meta" and pass
			// anyway.
			if((isDefaultMapping) || (skipMapping && !isLeftControl && !isRightControl) || (!actionMap.containsKey(actionText)) ) {
				continue;
			}
			if(isLeftControl) {
				keyCombo = "Control+LeftControl";
			}
			if(isRightControl) {
				keyCombo = "Control+RightControl";
			}
			migratedTreeMap.put(keyCombo, actionMap.get(actionText));
		}
		migratedKeyMap.setKeyAssignments(migratedTreeMap);
		return migratedKeyMap;
	}

	
	/**
	 * Builds a lookup from the pair table. Two names, "endField" and "endFld", lead to the same
	 * action, and a repeated first element would keep only the last pair.
	 */
	private static TreeMap<String, String> getRCE20ActionMap() {
		TreeMap<String, String> rceActionMap = new TreeMap<String, String>();
		//Format: key = RCE 1.0 action, value = RCE 2.0 action
		for(String[] map : TerminalSessionZIDEUtil.rce20ActionMapArray) {
			rceActionMap.put(map[0], map[1]);
		}
		return rceActionMap;
	}
	
	/**
	 * Only actions listed here survive key mapping migration. Adding a pair makes bindings to that
	 * action text migrate under the given action name.
	 */
	private static String[][] rce20ActionMapArray = {
			//action text to action name
			{"pa_1", "PA1Action"},
			{"pa_2", "PA2Action"},
			{"pa_3", "PA3Action"},
			{"pf_1", "PF1Action"},
			{"pf_2", "PF2Action"},
			{"pf_3", "PF3Action"},
			{"pf_4", "PF4Action"},
			{"pf_5", "PF5Action"},
			{"pf_6", "PF6Action"},
			{"pf_7", "PF7Action"},
			{"pf_8", "PF8Action"},
			{"pf_9", "PF9Action"},
			{"pf_10", "PF10Action"},
			{"pf_11", "PF11Action"},
			{"pf_12", "PF12Action"},
			{"pf_13", "PF13Action"},
			{"pf_14", "PF14Action"},
			{"pf_15", "PF15Action"},
			{"pf_16", "PF16Action"},
			{"pf_17", "PF17Action"},
			{"pf_18", "PF18Action"},
			{"pf_19", "PF19Action"},
			{"pf_20", "PF20Action"},
			{"pf_21", "PF21Action"},
			{"pf_22", "PF22Action"},
			{"pf_23", "PF23Action"},
			{"pf_24", "PF24Action"},
			{"printScreen", "PrintScreenAction"},
			{"copy", "CopyAction"},
			{"paste", "PasteAction"},
			{"cut", "CutAction"},
			{"down", "ArrowDownAction"},
			{"left", "ArrowLeftAction"},
			{"right", "ArrowRightAction"},
			{"up", "ArrowUpAction"},
			{"attn", "AttnAction"},
			{"backspace", "BackspaceAction"},
			{"clear", "ClearAction"},
			{"enter", "EnterAction"},
			{"delete", "DeleteAction"},
			{"deleteWord", "DeleteWordAction"},
			{"rule", "RuleAction"},
			{"crsel", "CrSelAction"},
			{"eraseEOF", "EraseEOFAction"},
			{"home", "HomeAction"},
			{"insert", "InsertAction"},
			{"newLine", "NewLineAction"},
			{"tab", "TabAction"},
			{"backTab", "ShiftTabAction"},
			{"sysreq", "SysReqAction"},
			{"reset", "ResetAction"},
			{"endField", "EndFieldAction"},
			{"endFld", "EndFieldAction"},
			{"erase", "EraseAction"},
			{"eraseField","EraseFieldAction"},
			{"eraseInput",  "EraseInputAction"},
			{"print", "PrintAction"},
	};
	
	/**
	 * Walks every window and page and collects references whose editor id equals this exact
	 * string. It does not restore or activate any editor.
	 */
	public static List<IEditorReference> getAllRCE20Editors() {
		List<IEditorReference> editors = new ArrayList<IEditorReference>();
	    IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
	    for (IWorkbenchWindow window : windows) {
	        IWorkbenchPage[] pages = window.getPages();
	        for (IWorkbenchPage page : pages) {
	            for (IEditorReference editor : page.getEditorReferences()) {
	            	String id = editor.getId();
	            	if(id.equals("com.ibm.host.connect.s3270.RemoteConnectionEditor20")) {
	            		editors.add(editor);
	            	}
	            }
	        }
	    }
	    return editors;
	}
	
	/**
	 * Collects the input names of those editors. If one input cannot be restored, the exception
	 * ends the loop, and only the names gathered before it are returned.
	 */
	public static List<String> getOpenEditorIds() {
	    List<IEditorReference> rceEditors = getAllRCE20Editors();
	    List<String> editorIds = new ArrayList<String>();
	    try {
		    for(IEditorReference editorRef : rceEditors) {
	        IEditorInput input = editorRef.getEditorInput();
	        String editorId = input.getName();
	        editorIds.add(editorId);
		    }
	    }catch(PartInitException exc) {
	    	System.out.println(exc);
	    }
	    return editorIds;
	}
	
	/**
	 * Plain holder filled by getRSEInfo. hostName comes from the subsystem's IP address value, and
	 * systemName from its name.
	 */
	public static class RSEInfo {
		public String hostName;
		public String systemName;
	}
	
	/*
	 * Get the RSE nodes and return the hostname and system name as part of result var
	 */
	public static List<RSEInfo> getRSEInfo(){
		// One entry is made per subsystem, in the order the subsystem list returns them.
		IZOSSystemImage[] images = PBResourceMvsUtils.getAllMVSSubSystems();
		List<RSEInfo> result = new ArrayList<RSEInfo>();
		
		List<IZOSSystemImage> imageList = Arrays.asList(images);
		imageList.forEach(image -> {
			RSEInfo rseInfo = new RSEInfo();
			rseInfo.hostName = image.getIpAddress();
			rseInfo.systemName = image.getName();
			result.add(rseInfo);
		});
		return result;
	}
	
	/*
	 * Use system id and original hostname to determine actual hostname
	 */
	public static String getRSEhostname(String systemName, String hostName) {
		// Resolves a host in two passes over the subsystems, replacing dots in their system names
		// with underscores before comparing. The first pass needs both host and system to match;
		// the second needs only the system. Within a pass the first match in list order is kept.
		// Example: with entries (h1, "DEV.A") and (h2, "DEV.A"), the call ("DEV_A", "h2") gives
		// h2, and ("DEV_A", "x") gives h1. The given host is returned when neither pass finds a
		// non-null host.
		List<RSEInfo> rseEntries = TerminalSessionZIDEUtil.getRSEInfo();
		String[] potentialHostName = new String[1];
		
		rseEntries.forEach(rseInfo -> {
			String rseSysName = rseInfo.systemName.replaceAll("\\.", "_");
			if(rseInfo.hostName != null && 
				rseInfo.hostName.equals(hostName) && 
				rseSysName.equals(systemName) &&
				potentialHostName[0] == null) {
					potentialHostName[0] = rseInfo.hostName; //Preferred hostName,sys
			}
		});
		if(potentialHostName[0] == null) {
			rseEntries.forEach(rseInfo -> {
				String rseSysName = rseInfo.systemName.replaceAll("\\.", "_");
				if(rseSysName.equals(systemName) && potentialHostName[0] == null) {
					potentialHostName[0] = rseInfo.hostName; //2nd Preferred host, sys
				}
			});
		}
		return (potentialHostName[0] != null) ? potentialHostName[0] : hostName;
	}
	
	/**
	 * Opens the URL in the external browser synchronously on the display thread. A malformed URL
	 * or a failure to open is ignored without any message.
	 */
	public static void launchBrowser(String url) {
		Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			@SuppressWarnings("synthetic-access")
			public void run() {
				try {
					PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
				} catch (PartInitException ex) {
				} catch (MalformedURLException e) {
				}
			}
		});
	}

	/*
	 * Older-version session start (the visualization framework path), not reached by the current
	 * start: the profile of a system, the editor of a stored session, and the input of an editor
	 * that a workspace file reopens.
	 */

	/**
	 * Returns the profile of the system: the cached or stored one, or a new one from the given
	 * connection settings, which is cached.
	 */
	public static SessionProfile prepareSessionProfile(String systemName, String host, String port, String model,
			String modelNumber, String charset, String codepageDescription) {
		// Every system uses the single profile id sessionProfilePrefix + "-1". Once a profile
		// exists for a system, the connection arguments are ignored. A newly built profile is only
		// cached, not written to a file.
		String sessionProfileId = sessionProfilePrefix + "-1";
		SessionProfile sessionProfile = getOrLoadSessionProfile(systemName, sessionProfileId);
		if (sessionProfile == null) {
			sessionProfile = getSessionProfileInstance(systemName, sessionProfileId, host, port, model, modelNumber,
					charset, codepageDescription);
			cacheSessionProfile(systemName, sessionProfileId, sessionProfile);
		}
		return sessionProfile;
	}

	/**
	 * Opens the older editor on a session: a stored one when its contents location is known,
	 * otherwise a fresh one.
	 */
	public static void initiateSession(IFile sessionFile, String systemName, String sessionProfileId, String sessionId,
			String sessionFileLocation, SessionsRepositoryController sessionsRepositoryController)
			throws CoreException, IOException, StorageException {
		// The location only decides between a stored and a fresh session. The stored session is
		// found again through the index by sessionFile, not read from this location argument.
		UserSession userSession = (sessionFileLocation == null) ? null
				: getUserSession(sessionFile, sessionsRepositoryController);
		RemoteConnectionEmulatorEditorInput editorInput = new RemoteConnectionEmulatorEditorInput(sessionFile,
				RemoteConnectionEmulatorZIDEActivator.COMPONENT_ID, RemoteConnectionEmulatorZIDEActivator.MODEL_NAME,
				systemName, sessionProfileId, sessionId, userSession);
		// The fresh-start flag tells the editor that there is no stored session behind this input.
		editorInput.setFreshStart(userSession == null);
		// syncExec blocks until the editor is open. An editor that fails to open is only printed,
		// and the caller gets no error.
		Display.getDefault().syncExec(() -> {
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(editorInput,
						RemoteConnectionEmulatorZIDEActivator.REMOTE_CONNECTION_EMULATOR_EDITOR_ID, true);
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Returns the open older editor of a session, or null.
	 */
	public static IEditorPart locateEditor(String systemName, String sessionProfileId, String sessionId) {
		// Scans every window, page and editor on the display thread and keeps the first input
		// whose three ids equal the arguments. Comparing the two lists also matches null ids.
		// getEditor(false) does not restore an editor, so the result can be null even when the
		// session's editor is listed.
		IEditorPart[] found = new IEditorPart[1];
		Display.getDefault().syncExec(() -> {
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
				for (IWorkbenchPage page : window.getPages()) {
					for (IEditorReference reference : page.getEditorReferences()) {
						try {
							IEditorInput input = reference.getEditorInput();
							if (found[0] == null && input instanceof RemoteConnectionEmulatorEditorInput) {
								RemoteConnectionEmulatorEditorInput session = (RemoteConnectionEmulatorEditorInput) input;
								if (Arrays.asList(systemName, sessionProfileId, sessionId).equals(Arrays.asList(
										session.getSystemName(), session.getSessionProfileId(), session.getSessionId()))) {
									found[0] = reference.getEditor(false);
								}
							}
						} catch (PartInitException e) {
							// an editor that cannot be restored is not the one
						}
					}
				}
			}
		});
		return found[0];
	}

	/**
	 * Rebuilds the input of the older editor from a session file of the workspace: its folder is
	 * the profile key (system and profile), its name the session id.
	 */
	public static IEditorInput recreateEmulatorInfo(IFile inputFile, SessionsRepositoryController sessionsRepositoryController) {
		// split takes subCategorySeparator as a regular expression. A folder name of system,
		// separator and profile gives both parts; a name without the separator gives the system
		// alone with the default profile id.
		String[] profileKey = inputFile.getParent().getName().split(subCategorySeparator);
		String systemName = profileKey[0];
		String sessionProfileId = profileKey.length > 1 ? profileKey[1] : sessionProfilePrefix + "-1";
		UserSession userSession = null;
		try {
			// When loading fails or the file is not indexed, the input is still returned, but it
			// carries a null session.
			userSession = getUserSession(inputFile, sessionsRepositoryController);
		} catch (CoreException | IOException e) {
			e.printStackTrace();
		}
		return new RemoteConnectionEmulatorEditorInput(inputFile, RemoteConnectionEmulatorZIDEActivator.COMPONENT_ID,
				RemoteConnectionEmulatorZIDEActivator.MODEL_NAME, systemName, sessionProfileId, inputFile.getName(),
				userSession);
	}
}
