package com.ibm.host.connect.s3270.client.workers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.host.connect.s3270.client.EmulatorConstants;
import com.ibm.host.connect.s3270.client.model.AvailableEmulatorSessions;
import com.ibm.host.connect.s3270.client.model.KeyboardMapping;
import com.ibm.host.connect.s3270.client.model.SessionColors;
import com.ibm.host.connect.s3270.client.model.SessionFonts;
import com.ibm.host.connect.s3270.client.model.SessionLocationInfo;
import com.ibm.host.connect.s3270.client.model.SessionProfile;
import com.ibm.host.connect.s3270.client.model.SessionsRepositoryInfo;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.wrapper.workers.SharedWrapperWorkersUtility;
import com.ibm.host.connect.s3270.wrapper.workers.WrapperDataContainer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Session utility methods.
 */
public class TerminalSessionUtil implements Serializable {

	/**
	 * UID for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Placeholder system name used when no system name is given.
	 */
	public static final String nonExistentSystemName = "Non--Existent--System--Name";

	/**
	 * Prefix used for session profile IDs.
	 */
	public static final String sessionProfilePrefix = "Profile";

	/**
	 * Prefix used for session IDs.
	 */
	public static final String sessionIdPrefix = "Session";

	/**
	 * Separator used to create unique identifiers for sessions; used to concatenate
	 * the system name, session profile ID and session ID.
	 */
	public static final String subCategorySeparator = "____";

	/**
	 * Wrapper utility object to call wrapper workers methods.
	 */
	public static SharedWrapperWorkersUtility sharedWrapperWorkersUtility = new SharedWrapperWorkersUtility();

	
	/**
	 * Wrapper data container object to access general data.
	 */
	public static WrapperDataContainer dataContainer = sharedWrapperWorkersUtility.getDataContainer();

	/**
	 * Client utility object to call client workers methods.
	 */
	public static SharedClientWorkersUtility sharedClientWorkersUtility = new SharedClientWorkersUtility();

	/**
	 * Session controller to get, set or remove session profiles as well as get,
	 * set and remove user sessions from cached memory.
	 */
	public static AvailableEmulatorSessionsController sessionsController = sharedClientWorkersUtility
			.getSessionsController();
	

	
	/**
	 * Returns the container locator object associated with the given session key, if any.
	 * 
	 * @param sessionInternalKey
	 * <br>String containing the user session key as returned from getUserSessionKey method.
	 * 
	 * @return
	 * <br>Object instance if a user session with the given session key exists in cached memory, 
	 * as well as a container locator object was previously set by the client program.  Null will be returned otherwise.
	 */
	public static Object getContainerLocator(String sessionInternalKey) {
		Object containerLocator = null;

		if (sessionInternalKey != null) {
			// Null is returned when the key is null or no sessions are tracked yet.
			AvailableEmulatorSessions availableSessions = sessionsController.getAvailableSessions();
			if (availableSessions != null) {
				containerLocator = availableSessions.getContainerLocator(sessionInternalKey);
			}
		}
		return containerLocator;
	}

	/**
	 * Sets the container locator object to be associated with the given session key.
	 * 
	 * @param sessionInternalKey
	 * <br>String containing the user session key as returned from getUserSessionKey method.
	 * 
	 * @param containerLocator
	 * <br>Object instance to be set for the given user session, if a user session with the given 
	 * session key exists in cached memory.
	 */
	public static void setContainerLocator(String sessionInternalKey, Object containerLocator) {

		if (sessionInternalKey != null) {
			// When the key is null or no sessions are tracked yet, the call does nothing.
			AvailableEmulatorSessions availableSessions = sessionsController.getAvailableSessions();
			if (availableSessions != null) {
				availableSessions.setContainerLocator(sessionInternalKey, containerLocator);
			}
		}
	}
	

	/**
	 * Returns a SessionProfile instance from a JSON string.
	 * 
	 * @param sessionContents
	 * <br>String containing the JSON string that defines a SessionProfile object.
	 * 
	 * @return
	 * <br>SessionProfile object instance; or null, if the string is not a valid JSON object.
	 */
	public static SessionProfile getSessionProfileInstance(String sessionContents) {
		SessionProfile sessionProfile = null;

		if (sessionContents != null && isValidJson(sessionContents)) {
			Gson gsonObjectInstance = new Gson();
			sessionProfile = gsonObjectInstance.fromJson(sessionContents, SessionProfile.class);
		}

		// A null string, or text that is not a JSON object, ends here with null.
		if (sessionProfile == null) {
			return null;
		}

		// Only the keyboard mapping and the extended color mappings are filled in when the JSON
		// lacks them. Colors and fonts stay as parsed; setSessionDefaults fills those.
		KeyboardMapping keyboardMapping = sessionProfile.getKeyboardMapping();
		if (keyboardMapping == null) {
			keyboardMapping = ClientWrapperUtility.getDefaultKeyboardMappings();
			sessionProfile.setKeyboardMapping(keyboardMapping);
		}

		HashMap<String, String> extendedColorMappings = sessionProfile.getExtendedColorMappings();
		if (extendedColorMappings == null) {
			extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();
			sessionProfile.setExtendedColorMappings(extendedColorMappings);
		}

		return sessionProfile;
	}

	/**
	 * Returns a SessionProfile instance based on the given input.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system.
	
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host system session profile.
	 * <br>Note: It must be uniquely assigned within the pool of profiles instantiated by the same client program.
	
	 * @param host
	 * <br>String containing either an IP hostname or address of the target host system, followed by an optional port number.
	 * 
	 * @param port
	 * <br>String containing the target host system port number, or port service name.
	 * 
	 * @param model 
	 * <br>String containing the terminal model name.
	 * 
	 * @param modelNumber
	 * <br>String containing the character screen size for the terminal model.
	 * 
	 * @param charset
	 * <br>String containing the code page identifying which host EBCDIC character set the session should use.
	 * 
	 * @param codepageDescription
	 * <br>String containing the target code page description. (Optional - may be null)
	 * 
	 * @return
	 * <br>SessionProfile object instance
	 */
	public static SessionProfile getSessionProfileInstance(String systemName, String sessionProfileId, String host,
			String port, String model, String modelNumber, String charset, String codepageDescription) {

		String componentId = "com.ibm.host.connect.s3270.client";
		String modelName = "s3270ClientIntermediary";

		S3270SessionInfo s3270Session = new S3270SessionInfo(host, port, model, modelNumber, charset,
				codepageDescription);

		KeyboardMapping keyboardMapping = ClientWrapperUtility.getDefaultKeyboardMappings();

		ArrayList<SessionColors> sessionColors = ClientWrapperUtility.getDefaultColorOptions();
		
		HashMap<String, String> extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();
		
		SessionFonts sessionFonts = ClientWrapperUtility.getDefaultFontOptions();

		boolean autoConnect = true;

		boolean showCrosshair = false;

		boolean trace = false;

		SessionProfile sessionProfile = new SessionProfile(componentId, modelName, systemName, sessionProfileId,
				s3270Session, keyboardMapping, sessionColors, extendedColorMappings, sessionFonts, autoConnect, showCrosshair, trace);

		return sessionProfile;
	}
	
	/**
	 * Returns an existing or new SessionProfile instance based on the given input.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system.
	
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host system session profile.
	 * <br>Note: It must be uniquely assigned within the pool of profiles instantiated by the same client program.
	
	 * @param host
	 * <br>String containing either an IP hostname or address of the target host system, followed by an optional port number.
	 * 
	 * @param port
	 * <br>String containing the target host system port number, or port service name.
	 * 
	 * @param model 
	 * <br>String containing the terminal model name.
	 * 
	 * @param modelNumber
	 * <br>String containing the character screen size for the terminal model.
	 * 
	 * @param charset
	 * <br>String containing the code page identifying which host EBCDIC character set the session should use.
	 * 
	 * @param codepageDescription
	 * <br>String containing the target code page description. (Optional - may be null)
	 * 
	 * @return
	 * <br>SessionProfile object instance
	 */
	public static SessionProfile getOrCreateSessionProfileInstance(String systemName, String sessionProfileId, String host,
			String port, String model, String modelNumber, String charset, String codepageDescription) {

		// An existing cached profile wins, and the connection arguments are then ignored. A newly
		// built profile is returned without being cached.
		SessionProfile sessionProfile = getSessionProfile(systemName, sessionProfileId);		
		
		if (sessionProfile == null) {
			sessionProfile = getSessionProfileInstance(systemName, sessionProfileId, host, port, model, modelNumber, charset, codepageDescription);
		}

		return sessionProfile;
	}	

	/**
	 * Retrieves a SessionProfile instance associated with the given target system name and the given session profile ID, creating it if needed.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host sessionProfile.
	 * 
	 * @param createNew
	 * <br>boolean value if true, create a new session profile for the target system and profile ID if it does not exist; otherwise, only return an existing session profile.
	 *
	 * @return
	 * <br>SessionProfile object instance.
	 */
	public static SessionProfile getSessionProfile(String systemName, String sessionProfileId, boolean createNew) {
		
		SessionProfile sessionProfile = getSessionProfile(systemName, sessionProfileId);

		// A profile built here is cached only when the system name is non-null and the profile ID
		// is non-empty. Otherwise it is still returned, but a later lookup will not find it.
		if (sessionProfile == null && createNew) {
			
			// These defaults match the ones in createDefaultUserSession and createUserSession.
			// Keep all three in step.
			String host = "";
			String port = "23";
			String model = "3279";
			String modelNumber = "2";
			String charset = EmulatorConstants.defaultCodePage;
			String codepageDescription = EmulatorConstants.defaultCodepageDescription;
			sessionProfile = getSessionProfileInstance(systemName, sessionProfileId, host, port, model, modelNumber, charset, codepageDescription);
			
			cacheSessionProfile(systemName, sessionProfileId, sessionProfile);
		}

		return sessionProfile;
	}	
	
	
	/**
	 * Returns a SessionProfile instance associated with the given target system name and the given session profile ID.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host sessionProfile.
	 * 
	 * @return
	 * <br>SessionProfile object instance.
	 */
	public static SessionProfile getSessionProfile(String systemName, String sessionProfileId) {
		SessionProfile sessionProfile = null;
		// An empty system name is allowed here, but an empty profile ID is not.
		if (systemName != null && sessionProfileId != null && (!sessionProfileId.isEmpty())) {
			sessionProfile = sessionsController.getSessionProfile(systemName, sessionProfileId);
		}
		
		return sessionProfile;
	}

	/**
	 * Caches the passed session profile for the specified target system name and the given session profile ID.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system for the given session profile.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host  session profile for the given session profile.
	 * 
	 * @param sessionProfile
	 * <br>SessionProfile object instance for the target system name and profile ID.
	 */
	public static void cacheSessionProfile(String systemName, String sessionProfileId, SessionProfile sessionProfile) {
		// When the names do not pass the check, nothing is cached and no error is reported.
		if (systemName != null && sessionProfileId != null && (!sessionProfileId.isEmpty())) {
			sessionsController.cacheSessionProfile(systemName, sessionProfileId, sessionProfile);
		}
		
		return;
	}

	/**
	 * Returns a UserSession instance associated with the given session key.
	 * 
	 * @param sessionInternalKey
	 * <br>String containing the user session key as returned from getUserSessionKey method.
	 * 
	 * @return
	 * <br>UserSession object instance; or null, if a session with the given session key and id does not exist.
	 */
	public static UserSession getUserSession(String sessionInternalKey) {
		UserSession userSession = null;

		// A null key returns null without consulting the controller.
		if (sessionInternalKey != null) {
			userSession = sessionsController.getUserSession(sessionInternalKey);
		}

		return userSession;
	}

	/**
	 * Create a UserSession object for the given target system name and session profile ID.
	 * The session ID is found by cycling through the session IDs for the given system name and profile ID until one not already in use is found.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system for the user session.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host system session profile for the user session.
	 * 
	 * @param sessionsRepositoryController
	 * <br> instance of the session repository controller used to read the existing session IDs.
	 * 
	 * @return
	 * <br> UserSession object instance, possibly newly created with an available Session ID.
	 */
	public static UserSession createUserSession(String systemName, String sessionProfileId, SessionsRepositoryController sessionsRepositoryController) {

		UserSession userSession = null;
		
		// The chosen ID may be null when no slot is free or the repository has no info.
		// createUserSession then tries once more to pick one.
		String sessionId = getAvailableSessionId(systemName, sessionProfileId, sessionIdPrefix, sessionsRepositoryController);
		userSession = createUserSession(systemName, sessionProfileId, sessionId, sessionsRepositoryController);
		return userSession;
	}

	/**
	 * Removes knowledge about the target user session from cached memory.
	 * 
	 * @param sessionInternalKey
	 * <br>String containing the user session key as returned from getUserSessionKey method.
	 */
	public static void removeUserSession(String sessionInternalKey) {

		// A null key is ignored.
		if (sessionInternalKey != null) {
			sessionsController.removeUserSession(sessionInternalKey);
		}
	}
	
	
	/**
	 * Removes knowledge about the target session profile from cached memory.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host sessionProfile.
	 */
	public static void removeSessionProfile(String systemName, String sessionProfileId) {

		// Unlike getSessionProfile and cacheSessionProfile, this also rejects an empty system
		// name.
		if (systemName != null && (!systemName.isEmpty()) && sessionProfileId != null && (!sessionProfileId.isEmpty()) ) {
			sessionsController.removeSessionProfile(systemName, sessionProfileId);
		}
	}	

	/**
	 * Returns an available session ID for the given value of systemName and sessionProfileId using the passed newSessionIdPrefix as a prefix.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host system session profile.
	 * 
	 * @param newSessionIdPrefix
	 * <br>String containing the candidate session ID prefix for the user session.
	 * 
	 * @param sessionsRepositoryController
	 * <br> instance of the session repository controller used to read the existing session IDs.
	 * 
 	 * @return
	 * <br>String containing the available session id; or null if an available session ID cannot be found
	 * 	 
	 */
	public static String getAvailableSessionId(String systemName, String sessionProfileId, String newSessionIdPrefix, SessionsRepositoryController sessionsRepositoryController) {
		String sessionId = null;
		String availableSessionId = null;
		
		int sessionIndex;
		boolean emptySessionIdSlotFound = false;
		TreeSet<String> existingSessionIdSet = new TreeSet<String>();
		
		String currentSessionId;
		SessionLocationInfo sessionLocationInfo;
		
		// When the repository reports no info at all, no ID is chosen and null is returned. An
		// empty sessions list instead yields "<prefix>-1".
		SessionsRepositoryInfo sessionRepositoryInfo = sessionsRepositoryController.getSessionsRepositoryInfo();
		if (sessionRepositoryInfo != null) {
			// Sessions in the repository are grouped by the profile key, so the lookup must use
			// getSessionProfileKey with the same names. Session IDs only need to be unique within
			// that group.
			String sessionProfileKey = getSessionProfileKey(systemName, sessionProfileId);
			ArrayList<SessionLocationInfo> sessionsList = sessionRepositoryInfo.getSessionsList(sessionProfileKey);
			if (sessionsList != null && (!sessionsList.isEmpty())) {
				
				/*
				 * Build the existing sessionId set that is in the passed repository for the current systemName and sessionProfileId.
				 */
				for (Iterator<SessionLocationInfo> iter = sessionsList.iterator(); iter.hasNext();) {
					sessionLocationInfo = iter.next();
					currentSessionId = sessionLocationInfo.getSessionId();
					// Only membership matters here, so duplicate IDs in the list collapse into one
					// entry.
					existingSessionIdSet.add(currentSessionId);
				}
				
				// Candidates are tried in order "Session-1", "Session-2" and so on (with the
				// default prefix), up to index 5195, so the lowest free number wins and gaps are
				// reused. With "Session-1" and "Session-3" taken, the result is "Session-2". The
				// loop increments the index before testing the flag, but sessionId still holds the
				// candidate that matched. If all 5195 are taken the flag stays false and null is
				// returned.
				for (sessionIndex=1; (sessionIndex < EmulatorConstants.MAX_USER_SESSIONS) && (!emptySessionIdSlotFound); sessionIndex++) {
					sessionId = newSessionIdPrefix + "-" + sessionIndex;
					
					/*
					 * Check that the candidate sessionId is not currently in use.
					 */
					emptySessionIdSlotFound = !existingSessionIdSet.contains(sessionId);
				}
			}
			else {
				
				/*
				 * For the case that we have no sessions in the repository..
				 */
				sessionId = newSessionIdPrefix + "-1";
				emptySessionIdSlotFound = true;
			}
		}

		if (emptySessionIdSlotFound) {
			availableSessionId = sessionId;
		}

		return availableSessionId;
	}

	/**
	 * Create a default UserSession object for the given target system name and session profile ID.
	 * A default system name or session profile ID is used if none is given; the session profile is
	 * created and cached if it does not exist, and an available session ID is assigned.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system for the default user session.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host system session profile for the default user session.
	 * 
	 * @param sessionsRepositoryController
	 * <br> instance of the session repository controller used to read the existing session IDs.
	 * 
	 * @return
	 * <br>UserSession object instance.
	 */
	public static UserSession createDefaultUserSession(String systemName, String sessionProfileId, SessionsRepositoryController sessionsRepositoryController) {
		// Blank names are replaced so that cache and repository keys have no empty part. With both
		// names blank, the profile key is "Non--Existent--System--Name____Profile-1".
		if (systemName == null || (systemName.trim().length() == 0)) {
			systemName = nonExistentSystemName;
		}

		if (sessionProfileId == null || (sessionProfileId.trim().length() == 0)) {
			sessionProfileId = "Profile-1";
		}
		
		// The profile must be cached before createUserSession runs, because that method reads its
		// settings from the cache.
		SessionProfile sessionProfile = getSessionProfile(systemName, sessionProfileId);
		
		if (sessionProfile == null) {
			String host = "";
			String port = "23";
			String model = "3279";
			String modelNumber = "2";
			String charset = EmulatorConstants.defaultCodePage;
			String codepageDescription = EmulatorConstants.defaultCodepageDescription;
			sessionProfile = getSessionProfileInstance(systemName, sessionProfileId, host, port, model, modelNumber, charset, codepageDescription);
			cacheSessionProfile(systemName, sessionProfileId, sessionProfile);
		}

		// A null session ID makes createUserSession choose the lowest free ID for this system and
		// profile.
		String sessionId = null;
				
		UserSession userSession = createUserSession(systemName, sessionProfileId, sessionId, sessionsRepositoryController);

		return userSession;
	}	
	
	/**
	 * Create a UserSession object for the given target system name, session profile ID and session ID.
	 * Default session settings are used if no cached session profile exists; an available session ID
	 * is assigned if the given session ID is null or empty.
	 * 
	 * @param systemName
	 * <br>String containing the unique name of the target system for the user session.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the unique ID of the target host system session profile for the user session.
	 * 
	 * @param sessionId
	 * <br>String containing the unique ID of the target host system session for the user session.
	 * 
	 * @param sessionsRepositoryController
	 * <br> instance of the session repository controller used to read the existing session IDs.
	 * 
	 * @return
	 * <br>UserSession object instance.
	 */
	public static UserSession createUserSession(String systemName, String sessionProfileId, String sessionId, SessionsRepositoryController sessionsRepositoryController) {
		UserSession userSession = null;
		
		String newSessionId = sessionId;
		
		SessionProfile sessionProfile = null;	

		S3270SessionInfo sessionInfo = null;
		
		KeyboardMapping keyMapping = null;
		
		ArrayList<SessionColors> sessionColors = null;	
		
		HashMap<String, String> extendedColorMappings = null;	
		
		SessionFonts sessionFonts = null;

		boolean autoConnect = true;

		boolean showCrosshair = false;
		
		boolean trace = false;
		
		boolean enableSecurity = false;

		// Blank or whitespace-only names skip the cache lookup, although getSessionProfile itself
		// only rejects a null system name or an empty profile ID. Such sessions always get the
		// defaults below.
		if (systemName != null && (!systemName.trim().isEmpty()) && sessionProfileId != null && (!sessionProfileId.trim().isEmpty())) {
			sessionProfile = getSessionProfile(systemName, sessionProfileId);
			if (sessionProfile != null) {
				sessionInfo = sessionProfile.getSessionInfo();
				
				keyMapping = sessionProfile.getKeyboardMapping();
				
				sessionColors = sessionProfile.getSessionColors();
				
				extendedColorMappings = sessionProfile.getExtendedColorMappings();
				
				sessionFonts = sessionProfile.getSessionFonts();
				
				autoConnect = sessionProfile.isAutoConnect();
				
				showCrosshair = sessionProfile.isShowCrosshair();
				
				trace = sessionProfile.isTrace();
			}
		}

		// This fallback is used when no profile is cached: empty host, port 23, model 3279 number
		// 2 and the default code page. Nothing is cached here, so a later call with the same names
		// builds these settings again.
		if (sessionProfile == null) {
			String host = "";
			String port = "23";
			String model = "3279";
			String modelNumber = "2";
			String charset = EmulatorConstants.defaultCodePage;
			String codepageDescription = EmulatorConstants.defaultCodepageDescription;
			sessionInfo = new S3270SessionInfo(host, port, model, modelNumber, charset,
					codepageDescription);
			
			keyMapping = ClientWrapperUtility.getDefaultKeyboardMappings();
			
			sessionColors = ClientWrapperUtility.getDefaultColorOptions();
			
			extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();
			
			sessionFonts = ClientWrapperUtility.getDefaultFontOptions();

			autoConnect = true;

			showCrosshair = false;
			
			trace = false;
		}
		
		// A null or empty session ID means one is picked from the repository. The picked ID can
		// itself be null when the repository has no info or every slot is taken, and the
		// UserSession is then built with that null ID.
		if (newSessionId == null || newSessionId.isEmpty()) {
			newSessionId = getAvailableSessionId(systemName, sessionProfileId, sessionIdPrefix, sessionsRepositoryController);
		}
		
		// enableSecurity is never taken from the profile and is always false at this point.
		userSession = new UserSession(systemName, sessionProfileId, newSessionId, sessionInfo, keyMapping,
				sessionColors, extendedColorMappings, sessionFonts, autoConnect, showCrosshair, trace, enableSecurity);
		return userSession;
	}
	
	
	/**
	 * Create a S3270SessionInfo object for the given user session. 
	 * Connection, trace and security options are copied from the session info of the user session;
	 * platform specific security options (clientcert, certfile, keypasswd, keyfile, certfiletype,
	 * keyfiletype, cadir, cafile and chainfile) are only copied where applicable.
	 * 
	 * @param userSession
	 * <br>UserSession object
	 * 
	 * @return
	 * <br>S3270SessionInfo object instance.
	 */
	public static S3270SessionInfo getS3270SessionInfo(UserSession userSession) {
		// userSession and its session info must be non-null. The result is a new object, so
		// setting fields on it leaves the user session's own info unchanged.
		S3270SessionInfo currentS3270Session = userSession.getSessionInfo();
		S3270SessionInfo sessionInfo = new S3270SessionInfo();
		sessionInfo.setHost(currentS3270Session.getHost());
		sessionInfo.setPort(currentS3270Session.getPort());
		sessionInfo.setLuname(currentS3270Session.getLuname());
		sessionInfo.setModel(currentS3270Session.getModel());
		sessionInfo.setModelNumber(currentS3270Session.getModelNumber());
		sessionInfo.setCodepage(currentS3270Session.getCodepage());
		sessionInfo.setCodepageDescription(currentS3270Session.getCodepageDescription());
		
		/*
		 * Trace options.
		 */
		sessionInfo.setTrace(currentS3270Session.isTrace());
		sessionInfo.setTracedir(currentS3270Session.getTracedir());
		sessionInfo.setTracefile(currentS3270Session.getTracefile());
		sessionInfo.setTracefilesize(currentS3270Session.getTracefilesize());

		sessionInfo.setConnecttimeout(currentS3270Session.getConnecttimeout());
		
		sessionInfo.setEnableSecurity(currentS3270Session.isEnableSecurity());
		
		sessionInfo.setVerifycert(currentS3270Session.isVerifycert());
		
		sessionInfo.setAccepthostname(currentS3270Session.getAccepthostname());
		
		/*
		 * Only update security options that are applicable on the current platform.
		 */
		if (ClientWrapperUtility.isWindows() || ClientWrapperUtility.isMac()) {
			sessionInfo.setClientcert(currentS3270Session.getClientcert());
		}
		
		if (!ClientWrapperUtility.isWindows()) {
			sessionInfo.setCertfile(currentS3270Session.getCertfile());
			sessionInfo.setKeypasswd(currentS3270Session.getKeypasswd());
			sessionInfo.setKeyfile(currentS3270Session.getKeyfile());
			sessionInfo.setCertContent(currentS3270Session.getCertContent());
			sessionInfo.setKeyContent(currentS3270Session.getKeyContent());
		}
		
		if (!ClientWrapperUtility.isWindows() && !ClientWrapperUtility.isMac()) {
			sessionInfo.setCertfiletype(currentS3270Session.getCertfiletype());
		}
		
		if (!ClientWrapperUtility.isWindows() && !ClientWrapperUtility.isMac()) {
			sessionInfo.setKeyfile(currentS3270Session.getKeyfile());
			sessionInfo.setKeyfiletype(currentS3270Session.getKeyfiletype());
			sessionInfo.setCadir(currentS3270Session.getCadir());
			sessionInfo.setCafile(currentS3270Session.getCafile());		
			sessionInfo.setChainfile(currentS3270Session.getChainfile());
		}
		
		return sessionInfo;
	}
	
	
	/**
	 * Caches the passed user session for the specified session key.
	 * 
	 * @param sessionInternalKey
	 * <br>String containing the user session key as returned from getUserSessionKey method.
	 * 
	 * @param userSession
	 * <br>UserSession object instance
	 */
	public static void cacheUserSession(String sessionInternalKey, UserSession userSession) {

		// A null key is ignored, so the session is not cached.
		if (sessionInternalKey != null) {
			sessionsController.cacheUserSession(sessionInternalKey, userSession);
		}
	}

	/**
	 * Returns an input stream from a string.
	 * 
	 * @param contents String that needs to be converted to an InputStream.
	 * 
	 * @return InputStream object constructed from input String object.
	 */
	public static InputStream getInputStreamFromString(String contents) {
		InputStream contentsStream = null;

		if (contents != null) {
			// This encodes with the platform default charset. Reading the result back with
			// getStringFromInputStream (UTF-8) preserves non-ASCII text only where that default is
			// UTF-8.
			byte[] contentsBytes = contents.getBytes();
			contentsStream = new ByteArrayInputStream(contentsBytes);
		}

		return contentsStream;
	}

	/**
	 * Reads an InputStream and returns a byte array.
	 * 
	 * @param inStream InputStream for which the content needs to be extracted.
	 * 
	 * @return byte array result containing the extracted content from the input InputSTream.
	 */
	public static byte[] getBytesFromInputStream(InputStream inStream) throws IOException {
		byte[] b;
		int bytesleft, totalbytesread, bytesread;
		int i;
		byte[] bs;

		bytesleft = 0;
		if (inStream != null) {
			// The result size is fixed by available() before the first read, so bytes that arrive
			// later are not read. If the stream ends early, the rest of the array stays zero. A
			// null stream gives an empty array.
			bytesleft = inStream.available();
		}
		totalbytesread = 0;
		bs = new byte[bytesleft];
		// Each read asks for at most the bytes still missing, so totalbytesread + bytesread never
		// exceeds the array length.
		while (bytesleft > 0) {
			b = new byte[bytesleft];
			bytesread = inStream.read(b);
			if (bytesread < 0)
				break;
			for (i = 0; i < bytesread; i++) {
				bs[totalbytesread + i] = b[i];
			}
			bytesleft -= bytesread;
			totalbytesread += bytesread;
		}
		return bs;
	}

	/**
	 * Reads an InputStream and creates a String object.
	 * 
	 * @param inStream InputStream for which the content needs to be converted to String.
	 * 
	 * @return String created object.
	 */
	public static String convertInputStreamToString(InputStream inStream) throws IOException {
		// This decodes with the platform default charset, unlike getStringFromInputStream, which
		// uses UTF-8. Non-ASCII text can come out differently from the two methods.
		return new String(getBytesFromInputStream(inStream));
	}

	/**
	 * Reads an InputStream and returns the string representation of its content.
	 * 
	 * @param inStream InputStream for which the content needs to be converted to String.
	 * 
	 * @return String object containing the input InputStream contents.
	 */
	public static String getStringFromInputStream(InputStream inStream) throws IOException {

		// The stream is read to its end in 4096-byte chunks and is not closed here; the caller
		// keeps ownership. All bytes are collected before decoding, so a multi-byte UTF-8
		// character split across two chunks still decodes correctly.
		BufferedInputStream bis = new BufferedInputStream(inStream);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int offset = 0;
		int result;
		byte[] byteArray = new byte[4096];

		result = bis.read(byteArray, offset, byteArray.length);
		while (result != -1) {
			buf.write(byteArray, offset, result);
			result = bis.read(byteArray, offset, byteArray.length);
		}
		return buf.toString(StandardCharsets.UTF_8.name());
	}

	/**
	 * Check that a string is a valid JSON object.
	 * 
	 * @param jsonString String to be checked
	 * 
	 * @return boolean value true if the passed string is a proper JSON object.
	 */
	public static boolean isValidJson(String jsonString) {
		boolean validJson = false;
		JsonElement currentElement;
		JsonObject currentObject;
		
		// Any failure is caught and reported as false. This covers a null string and a top-level
		// array, primitive or JSON null, for which getAsJsonObject throws. Catching Throwable
		// swallows errors as well as exceptions.
		try {
			currentElement = JsonParser.parseString(jsonString);
			if (currentElement != null) {
				currentObject = currentElement.getAsJsonObject();
				if (currentObject != null) {
					validJson = true;
				}
			}
		}
		catch (Throwable e1) {
		}

		return validJson;
	}
	
	/**
	 * Set the fully qualified path name of the s3270 headless executable file, if configured on the client side.
	 * 
	 * @param location
	 * <br>String containing the target location of the executable.
	 */
	public static void setS3270HeadlessExecutableLocation(String location) {
		dataContainer.setExecutableFileLocation(location);
	}
	
	/**
	 * Get the fully qualified path name of the s3270 headless executable file, if configured on the client side.
	 * 
	 * @return
	 * <br>String containing the target location of the executable.
	 */
	public static String getS3270HeadlessExecutableLocation() {
		return dataContainer.getExecutableFileLocation();
	}
	
	/**
	 * Sets the defaults values for the SessionProfile object.
	 * 
	 * @param session SessionProfile object into which default values are set. 
	 */
	public static void setSessionDefaults(SessionProfile session) {

		// session must be non-null.
		ArrayList<SessionColors> defaultColorOptions = session.getSessionColors();
		SessionFonts defaultFontOptions = session.getSessionFonts();
		KeyboardMapping defaultKeyboardMappings = session.getKeyboardMapping();
		
		// autoConnect and showCrosshair are reset only when colors or fonts are null. An empty
		// color list alone does not reset them.
		if (defaultColorOptions == null || defaultFontOptions == null) {
			session.setAutoConnect(true);
			session.setShowCrosshair(false);
		}
		
		// An empty color list is replaced as well as a null one.
		if (defaultColorOptions == null || defaultColorOptions.isEmpty()) {
			defaultColorOptions = ClientWrapperUtility.getDefaultColorOptions();
			session.setSessionColors(defaultColorOptions);
		}
		
		if (defaultFontOptions == null) {
			defaultFontOptions = ClientWrapperUtility.getDefaultFontOptions();
			session.setSessionFonts(defaultFontOptions);
		}
		
		if (defaultKeyboardMappings == null) {
			defaultKeyboardMappings = ClientWrapperUtility.getDefaultKeyboardMappings();
			session.setKeyboardMapping(defaultKeyboardMappings);
		}
		else {
			// An existing mapping object is kept, and only its missing key assignments are taken
			// from a fresh default mapping.
			TreeMap<String, String> keyAssignments = defaultKeyboardMappings.getKeyAssignments();
			if (keyAssignments == null) {
				KeyboardMapping tempKeyboardMappings = ClientWrapperUtility.getDefaultKeyboardMappings();
				keyAssignments = tempKeyboardMappings.getKeyAssignments();
				defaultKeyboardMappings.setKeyAssignments(keyAssignments);
			}
		}
	}

	/**
	 * Returns the user session key, a combination of the target system name, session profile ID and session ID of the user session.
	 * 
	 * @param systemName
	 * <br>String containing the target system name corresponding to the given profileId for the user session.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the target session profileId associated with the user session.
	 * 
	 * @param sessionId
	 * <br> String containing the user session session ID; unique to a session profile ID.
	 * 
	 * @return
	 * <br>String containing the system name, session profile ID and session ID joined by the sub category separator.
	 */
	public static String getUserSessionKey(String systemName, String sessionProfileId, String sessionId) {
		String sessionKey = null;
		// A null part becomes the text "null". For example, "SYS1", "Profile-1" and "Session-2"
		// give "SYS1____Profile-1____Session-2". Keys stay distinct only if no part contains
		// "____"; otherwise "a____b" with "c" and "a" with "b____c" give the same key.
		sessionKey = systemName + subCategorySeparator + sessionProfileId + subCategorySeparator + sessionId;
		return sessionKey;
	}

	/**
	 * Get an appropriate combination of the SessionProfile object that was used for a UserSession object.
	 * 
	 * @param systemName
	 * <br>String containing the target system name corresponding to the given profileId for the user session.
	 * 
	 * @param sessionProfileId
	 * <br>String containing the target session profileId associated with the user session.

	 * @return
	 * <br>String representation of an appropriate combination of the SessionProfile object that was used for a UserSession object.
	 */
	public static String getSessionProfileKey(String systemName, String sessionProfileId) {
		String sessionKey = null;
		// This is the leading part of the user session key for the same names, e.g.
		// "SYS1____Profile-1". The repository's sessions lists are looked up by it.
		sessionKey = systemName + subCategorySeparator + sessionProfileId;
		return sessionKey;
	}
}
