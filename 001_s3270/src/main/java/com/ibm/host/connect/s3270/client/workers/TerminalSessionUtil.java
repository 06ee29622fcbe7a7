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
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Various general utility methods that are used by the Shared worker class.
 *
 */
public class TerminalSessionUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	
	// Constants
	public static final String nonExistentSystemName = "Non--Existent--System--Name";
	public static final String sessionProfilePrefix = "Profile";
	public static final String sessionIdPrefix = "Session";
	/**
	 * Joins the parts of profile and session keys built by getSessionProfileKey and
	 * getUserSessionKey.
	 */
	public static final String subCategorySeparator = "____";
	
	
	// Shared Instances
	public static SharedWrapperWorkersUtility sharedWrapperWorkersUtility = new SharedWrapperWorkersUtility();
	
	/**
	 * Static fields initialize in textual order, so this line must stay below
	 * sharedWrapperWorkersUtility, and sessionsController below sharedClientWorkersUtility; moving
	 * either above its source makes class initialization fail on a null reference.
	 */
	public static WrapperDataContainer dataContainer = sharedWrapperWorkersUtility.getDataContainer();
	
	public static SharedClientWorkersUtility sharedClientWorkersUtility = new SharedClientWorkersUtility();
	
	public static AvailableEmulatorSessionsController sessionsController = sharedClientWorkersUtility.getSessionsController();
	
	
	/**
	 * Get the container locator for the node in HTML that is used to draw the session graphics into.
	 * @param sessionInternalKey A String instance that refers to the user session (system, profile, session)
	 * @return The container locator for the session, or null if none is available.
	 */
	public static Object getContainerLocator(String sessionInternalKey)
	{
		Object containerLocator = null;
									
		if (sessionInternalKey != null)
		{
			// Get the available sessions.
			AvailableEmulatorSessions availableSessions = sessionsController.getAvailableSessions();  
			
			// A null key or no available sessions yields null.
			if (availableSessions != null)
			{
				// Get the container locator for the assigned session. 
				containerLocator = availableSessions.getContainerLocator(sessionInternalKey);
			}						
		}				
		
		return containerLocator;
	}
	
	
	/**
	 * Set the container locator for the node in HTML that is used to draw the session graphics into.
	 * @param sessionInternalKey A String instance that refers to the user session (system, profile, session)
	 * @param containerLocator An Object instance identifying the container that is going to hold the emulator image in HTML.
	 */
	public static void setContainerLocator(String sessionInternalKey, Object containerLocator)
	{			
		if (sessionInternalKey != null)
		{
			// Get the available sessions.
			AvailableEmulatorSessions availableSessions = sessionsController.getAvailableSessions();  
			
			// With no available sessions the locator is dropped without notice.
			if (availableSessions != null)
			{
				// Set the container locator for the assigned session. 
				availableSessions.setContainerLocator(sessionInternalKey, containerLocator);
			}						
		}	
		
	}
	
	
	/**
	 * Get an instance of a SessionProfile class from the contents of a String instance.
	 *
	 * @param sessionContents A String instance that holds a JSON String.
	 * @return An instance of a SessionProfile class, or null if the contents are not valid JSON.
	 */
	public static SessionProfile getSessionProfileInstance(String sessionContents)
	{
		SessionProfile sessionProfile = null;
		
		// Anything isValidJson rejects, a top-level array included, yields null rather than an
		// exception.
		if ((sessionContents != null) && (TerminalSessionUtil.isValidJson(sessionContents)))
		{		
			Gson gsonObjectInstance = new Gson();
			
			sessionProfile = gsonObjectInstance.fromJson(sessionContents, SessionProfile.class);			
		}
		
		// Only the keyboard mapping and extended color mappings are defaulted here; colors and
		// fonts stay as parsed, and setSessionDefaults fills those.
		if (sessionProfile != null)
		{
			// Check the session profile to determine if the keyboard mappings and/or extended color mappings is missing.  If it is, set it
			// to it's default value.
			KeyboardMapping keyboardMapping = sessionProfile.getKeyboardMapping();
			
			if (keyboardMapping == null)
			{
				// Create an instance of the default keyboard mappings
				keyboardMapping = ClientWrapperUtility.getDefaultKeyboardMappings();			
				sessionProfile.setKeyboardMapping(keyboardMapping);
			}
			
			HashMap<String, String> extendedColorMappings = sessionProfile.getExtendedColorMappings();
			
			if (extendedColorMappings == null)
			{
				// Create an instance of the default extended color mappings
				extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();			
				sessionProfile.setExtendedColorMappings(extendedColorMappings);
			}
		}
				
		return sessionProfile;
	}
	
	
	/**
	 * Retrieve the session profile instance that was previously saved in cache.
	 * @param systemName A String instance which represents the user's HostExplorer system name.
	 * @param sessionProfileId String instance that represents the session profile id of the session profile being used.
	 * @return SessionProfile An instance of a SessionProfile class.
	 */
	public static SessionProfile getSessionProfile(String systemName, String sessionProfileId)
	{
		SessionProfile sessionProfile = null;
		
		// An empty profile id returns null without consulting the cache, while an empty system
		// name is still looked up.
		if ((systemName != null) && (sessionProfileId != null) && (!sessionProfileId.isEmpty()))
		{
			sessionProfile = sessionsController.getSessionProfile(systemName, sessionProfileId);
		}
		
		return sessionProfile;
	}
		
	
	/**
	 *  Cache the session profile instance.
	 * @param systemName A String instance which represents the user's HostExplorer system name.
	 * @param sessionProfileId String instance that represents the session profile id of the session profile being used.
	 * @param sessionProfile An instance of a SessionProfile object.
	 */
	public static void cacheSessionProfile(String systemName, String sessionProfileId, SessionProfile sessionProfile)
	{
		// Calls with a null system name or a null or empty profile id are ignored without notice.
		if ((systemName != null) && (sessionProfileId != null) && (!sessionProfileId.isEmpty()))
		{
			sessionsController.cacheSessionProfile(systemName, sessionProfileId, sessionProfile);
		}
	}

	
	/**
	 * Return a UserSession instance that holds the active user session cached on the client with it's current state.
	 * @param sessionInternalKey A String instance that refers to the user session (system, profile, session)
	 * @return Currently active user session cached on the client.
	 */
	public static UserSession getUserSession(String sessionInternalKey)
	{
		UserSession userSession = null;
	
		if (sessionInternalKey != null)
		{
			userSession = sessionsController.getUserSession(sessionInternalKey);
		}		
		
		return userSession;		
	}
	

	/**
	 * Create an instance of a UserSession class.
	 * @param systemName A String instance which represents the user's HostExplorer system name.
	 * @param sessionProfileId String instance that represents the session profile id of the session profile being used.
	 * @param sessionsRepositoryController An instance of the Sessions repository controller.
	 * @return An instance of a UserSession class.
	 */
	public static UserSession createUserSession(String systemName, String sessionProfileId, SessionsRepositoryController sessionsRepositoryController)
	{
		UserSession userSession = null;
		
		// Get an available session id.
		String sessionId = getAvailableSessionId(systemName, sessionProfileId, sessionIdPrefix, sessionsRepositoryController);		
		
		// If no free id was found, sessionId is null here and the overload repeats the search
		// before building the session.
		userSession = TerminalSessionUtil.createUserSession(systemName, sessionProfileId, sessionId, sessionsRepositoryController);
						
		return userSession;
	}
	
	
	/**
	 *  Remove a session instance that was previously saved in cache.
	 * @param sessionInternalKey A String instance that refers to the user session (system, profile, session)
	 */
	public static void removeUserSession(String sessionInternalKey)
	{
		if (sessionInternalKey != null)
		{
			sessionsController.removeUserSession(sessionInternalKey);
		}
	}
	
	
	/**
	 *  Remove a profile instance that was previously saved in cache.
	 * @param systemName  A String instance which represents the user's HostExplorer system name.
	 * @param sessionProfileId String instance that represents the session profile id of the session profile being used.
	 */
	public static void removeSessionProfile(String systemName, String sessionProfileId)
	{
		// Unlike getSessionProfile and cacheSessionProfile, an empty system name is rejected here
		// as well.
		if ((systemName != null) && (!systemName.isEmpty()) && (sessionProfileId != null) && (!sessionProfileId.isEmpty()))
		{
			sessionsController.removeSessionProfile(systemName, sessionProfileId);
		}
	}

	/**
	 * Find the next available session id in the list for the given Host Explorer system Name and profile id.  To do this,
	 * first build the ID's using the general pattern.  Then from that ID list, traverse that list until a session
	 * id is found that is not on the session list for this profile.
	 * @param systemName String instance that represents the Host Explorer system name.
	 * @param sessionProfileId String instance that represents the session profile id of the session profile being used.
	 * @param newSessionIdPrefix String instance that represents the prefix used to generate the list of session ID strings.
	 * @param sessionsRepositoryController An instance of the Sessions repository controller.
	 * @return An instance of an available session id.
	 */
	public static String getAvailableSessionId(String systemName, String sessionProfileId, String newSessionIdPrefix, SessionsRepositoryController sessionsRepositoryController)
	{
		String sessionId = null;
		String availableSessionId = null;
		String currentSessionId;		
		
		// Initialize control variable.
		boolean emptySessionIdSlotFound = false;
				
		// Set the number of available session id's to build for checking.
		int numberOfSessionIdsToBuild = EmulatorConstants.MAX_USER_SESSIONS;
		int sessionIndex;

		// Create a sorted TreeSet that will be used to contain session ids.
		TreeSet<String> existingSessionIdSet = new TreeSet<String> ();
		
		
		SessionsRepositoryInfo sessionRepositoryInfo = sessionsRepositoryController.getSessionsRepositoryInfo();
		
		if (sessionRepositoryInfo != null)
		{
			// First get the given profile key. This will be the key into the hash map used to search for the next available session id.
			String sessionProfileKey = getSessionProfileKey(systemName, sessionProfileId);
			
			ArrayList<SessionLocationInfo> sessionsList = sessionRepositoryInfo.getSessionsList(sessionProfileKey);
			
			// A null or empty list for this profile means no id is in use, so the first candidate
			// is returned without building any others.
			if ((sessionsList != null) && (!sessionsList.isEmpty()))
			{
				// Now put the session id's on the sorted TreeSet for fast lookup.
				for (SessionLocationInfo sessionLocationInfo : sessionsList)
				{
					currentSessionId= sessionLocationInfo.getSessionId();
					// Ids are matched exactly as strings, so an id differing in case or padding
					// does not occupy a slot.
					existingSessionIdSet.add(currentSessionId);
				}
				
				// Now loop through the session id's that are available and use each one to check against the required 
				// session id list to find on that is not yet used.
				for (sessionIndex = 1; ((sessionIndex < numberOfSessionIdsToBuild) && (emptySessionIdSlotFound == false)) ; sessionIndex++)
				{
					sessionId = newSessionIdPrefix+"-"+ sessionIndex;
					// The flag ends the loop after this pass, so sessionId keeps the free id even
					// though sessionIndex still advances once more. Candidates run from prefix-1
					// to prefix-5195; with "Session-1" and "Session-2" taken the search stops at
					// "Session-3".
					emptySessionIdSlotFound = !existingSessionIdSet.contains(sessionId);
				}						
				
			}					
			else
			{
				// There is no session profile list defined, so return the first session.
				sessionId = newSessionIdPrefix + "-1";
				emptySessionIdSlotFound = true;
			}
		}
		
		
		if (emptySessionIdSlotFound)
		{
			availableSessionId = sessionId;
		}
		
		// Null when the repository info is missing or every candidate up to prefix-5195 is taken,
		// so callers must expect no id.
		return availableSessionId;
	}
	
	
	/**
	 * Create an instance of a User Session class.
	 * @param systemName  String instance that represents the Host Explorer system name.
	 * @param sessionProfileId String instance that represents the session profile id of the session profile being used.
	 * @param sessionId Optional String instance that represents the session ID to use with this session.
	 * @param sessionsRepositoryController Object An instance of the Sessions controller.
	 * @return An instance of a User Session class.
	 */
	public static UserSession createUserSession(String systemName, String sessionProfileId, String sessionId, SessionsRepositoryController sessionsRepositoryController)
	{
		UserSession userSession = null;
		String newSessionId = sessionId;
		
		// Declare variables to contain the session profile.
		SessionProfile sessionProfile = null;
		S3270SessionInfo sessionInfo = null;
		KeyboardMapping keyMapping = null;
		ArrayList<SessionColors> sessionColors = null;
		
		HashMap<String, String> extendedColorMappings = null;
		
		SessionFonts sessionFonts = null;
		
		boolean autoConnect = true;
		boolean showCrosshair = false;
		boolean trace = false;
		// No path here changes this, so every session built by this method starts with
		// enableSecurity false.
		boolean enableSecurity = false;

		
		// Blank or whitespace-only names skip the profile lookup, so the session is built entirely
		// from defaults. When a profile is found its values are used as they are, null fields
		// included.
		if ((systemName != null) && (!systemName.trim().isEmpty()) && (sessionProfileId != null) && (!sessionProfileId.trim().isEmpty()))
		{			
			// Get the session profile corresponding to the system name and profile id that was passed.
			sessionProfile = getSessionProfile(systemName, sessionProfileId);
			
			if (sessionProfile != null)
			{
				// Get the various information contained in the session profile instance.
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
					
		// If no session profile was found, use the default values.
		if (sessionProfile == null)
		{
			// Declare variables to contain session information.
			String host = "";
			// The default host is empty, so a default session names no host until one is set.
			String port = "23";
			String model = "3279";
			String modelNumber = "2";
			String codepage = EmulatorConstants.defaultCodePage; 
			String codepageDescription = EmulatorConstants.defaultCodepageDescription;
			
			// Create an instance of the S3270 session info.
			sessionInfo = new S3270SessionInfo (host, port, model, modelNumber, codepage, codepageDescription);
			
			// Create an instance of the default keyboard mappings
			keyMapping = ClientWrapperUtility.getDefaultKeyboardMappings();
			
			// Create an instance of the default color options
			sessionColors = ClientWrapperUtility.getDefaultColorOptions();
			
			// Create an instance of the default extended color mappings
			extendedColorMappings = ClientWrapperUtility.getDefaultExtendedColorMappings();
			
			// Create an instance of the default font options.
			sessionFonts = ClientWrapperUtility.getDefaultFontOptions();
						
			autoConnect = true;
			showCrosshair = false;
			trace = false;			
		}

		// An id is searched for only when none was given. The search can still return null, and
		// the session is then built with a null id.
		if ((newSessionId == null) || (newSessionId.isEmpty()))
		{
			newSessionId = getAvailableSessionId(systemName, sessionProfileId, sessionIdPrefix, sessionsRepositoryController);
		}
		
		
		// Create an instance of the current user session.
		userSession = new UserSession(systemName, sessionProfileId, newSessionId, sessionInfo, keyMapping, sessionColors, extendedColorMappings, sessionFonts, autoConnect, showCrosshair, trace, enableSecurity);
		
		return userSession;
	}
	
	
	
	/**
	 * Get the  S3270 session info instance from the given Session Profile.
	 * @param userSession The Session instance.
	 * @return S3270SessionInfo An instance of a S3270 session information instance.
	 */
	public static S3270SessionInfo getS3270SessionInfo(UserSession userSession)
	{	
		// userSession and its session info must be non-null. The result is a new instance, so
		// setting fields on it does not change the session info held by userSession.
		S3270SessionInfo currentS3270Session = userSession.getSessionInfo();
		
		// First create an instance of a s3270SesssionInfo class that will be passed to the S3270 headless emulator.
		S3270SessionInfo sessionInfo = new S3270SessionInfo();
			
		// Host Name the Mainframe
		sessionInfo.setHost(currentS3270Session.getHost());
		
		// Port Number on the Mainframe
		sessionInfo.setPort(currentS3270Session.getPort());
		
		// LU name
		sessionInfo.setLuname(currentS3270Session.getLuname());
		
		// Set the terminal model
		sessionInfo.setModel(currentS3270Session.getModel());
		
		// Set the model number
		sessionInfo.setModelNumber(currentS3270Session.getModelNumber());
		
		// Set the codepage
		sessionInfo.setCodepage(currentS3270Session.getCodepage());
		
		// Set the code page description
		sessionInfo.setCodepageDescription(currentS3270Session.getCodepageDescription());
				
		//Setup for trace
		sessionInfo.setTrace(currentS3270Session.isTrace());
		sessionInfo.setTracedir(currentS3270Session.getTracedir());
		sessionInfo.setTracefile(currentS3270Session.getTracefile());
		sessionInfo.setTracefilesize(currentS3270Session.getTracefilesize());
		
		// Connection timeout.
		sessionInfo.setConnecttimeout(currentS3270Session.getConnecttimeout());
		
		// Set security-enabling options
		sessionInfo.setEnableSecurity(currentS3270Session.isEnableSecurity());
		
		// Set the verify cert option
		sessionInfo.setVerifycert(currentS3270Session.isVerifycert());
		
		// Accept Host Name Option 
		sessionInfo.setAccepthostname(currentS3270Session.getAccepthostname());
		
		// Set the client certificate option.
		if(ClientWrapperUtility.isWindows() || ClientWrapperUtility.isMac())
		{
			// The client certificate is passed on Windows and Mac only.
			sessionInfo.setClientcert(currentS3270Session.getClientcert());	
		}
		
		// Set the certfile, keypasswd and keyfile options
		if(!ClientWrapperUtility.isWindows())
		{
			// Certificate file, key file, key password and their contents are passed on every
			// platform except Windows, Mac included.
			sessionInfo.setCertfile(currentS3270Session.getCertfile());
			sessionInfo.setKeypasswd(currentS3270Session.getKeypasswd());
			sessionInfo.setKeyfile(currentS3270Session.getKeyfile());
			
			// Content of both certfile and keyfile
			sessionInfo.setCertContent(currentS3270Session.getCertContent());
			sessionInfo.setKeyContent(currentS3270Session.getKeyContent());
			
		}		
				
		// Set the type of certfile and keyfile.
		if (!(ClientWrapperUtility.isWindows() || ClientWrapperUtility.isMac()))
		{
			// File types and CA settings are passed only when the platform is neither Windows nor
			// Mac.
			sessionInfo.setCertfiletype(currentS3270Session.getCertfiletype());
		}
									
		if (!(ClientWrapperUtility.isWindows() || ClientWrapperUtility.isMac()))
		{
			// On these platforms keyfile was already copied above; this sets the same value again.
			sessionInfo.setKeyfile(currentS3270Session.getKeyfile());
			sessionInfo.setKeyfiletype(currentS3270Session.getKeyfiletype());
			sessionInfo.setCadir(currentS3270Session.getCadir());
			sessionInfo.setCafile(currentS3270Session.getCafile());
			sessionInfo.setChainfile(currentS3270Session.getChainfile());
		}			
				
		return sessionInfo;		
	}	
	
	
	/**
	 * Save an instance of the current session in the cache.  
	 * @param sessionInternalKey A String instance that refers to the user session (system, profile, session)
	 * @param userSession UserSession An instance of a UserSession instance that holds the active user session cached on the client with it's current state.
	 */
	public static void cacheUserSession(String sessionInternalKey, UserSession userSession)
	{
		if (sessionInternalKey != null)
		{
			sessionsController.cacheUserSession(sessionInternalKey, userSession);
		}
	}
	
	
	
    /**
     * Return an InputStream instance from the contents of a String instance.
     *
     * @param contents A String instance that holds some content for an object.
     * @return An instance of an InputStream class that represents the contents that are held in the String.
     */
    public static InputStream getInputStreamFromString(String contents)
    {
    	InputStream contentsStream = null;
    	
    	// Encodes with the platform default charset. convertInputStreamToString decodes with the
    	// same charset, while getStringFromInputStream assumes UTF-8.
    	if (contents != null)
    	{
    		// Convert the incoming string into a byte array.
    		byte byteArray[] = contents.getBytes();    		
    		
    		// Convert the byte array into an input stream.
    		contentsStream = new ByteArrayInputStream(byteArray);
    	}  

    	return contentsStream;   	
    }
    
    
    
    
	/**
	 * Get an Array of bytes from the contents of an input stream.
	 *
	 * @param inStream An InputStream object that holds some content.
	 * @return A byte array of the contents.
	 * @throws IOException
	 */
	public static byte[] getBytesFromInputStream(InputStream inStream) throws IOException
	{

		// Calculate the total size of the file
		int bytesleft = 0;
		// A null stream yields an empty array rather than an exception.
		if (inStream != null) {
			bytesleft = inStream.available();
		}
			
		int totalbytesread = 0;
		int bytesread = 0;
		byte b[];
		byte[] bytes = new byte[bytesleft];

		// Only as many bytes as available() reported at entry are read, which for a
		// ByteArrayInputStream is everything remaining. If the stream ends sooner the loop stops
		// and the rest of the array stays zero.
		while (bytesleft > 0) {
			b = new byte[bytesleft];
			bytesread = inStream.read(b);

			if (bytesread < 0) {
				break;
			}

			// Copy b into bytes and update totalbytesread
			for (int i = 0; i < bytesread; i++) {
				bytes[totalbytesread + i] = b[i];
			}
			totalbytesread += bytesread;
			bytesleft = bytesleft - bytesread;
		}

		return bytes;
	}
	

	/**
	 * Get a String instance from the contents of an Input Stream.
	 *
	 * @param inStream An InputStream object that holds some content.
	 * @return String formatted version of the contents of an input stream.
	 * @throws IOException
	 */
	public static String convertInputStreamToString(InputStream inStream) throws IOException
	{				
		byte[] bytes = TerminalSessionUtil.getBytesFromInputStream(inStream);
		// Platform default charset, matching getInputStreamFromString, so text round-trips through
		// these two.
		String resultStr = new String(bytes);    			
		
		return resultStr;
	}    
    
    
	/**
	 * Read a string of characters from an input stream.
	 * @param inStream An InputStream instance.
	 * @return A String of characters read from the input stream.
	 * @throws IOException
	 */
	public static String getStringFromInputStream(InputStream inStream) throws IOException
	{
		 BufferedInputStream bis = new BufferedInputStream(inStream);

		 // Create an ByteArrayOutputStream to get the result.
		 ByteArrayOutputStream buf = new ByteArrayOutputStream();
		 int offset = 0;
		 byte[] byteArray = new byte[4096];
	     
		 // Reads until end of stream in chunks of up to 4096 bytes; offset stays 0, so each chunk
		 // overwrites the start of the buffer. The given stream is wrapped but not closed, so the
		 // caller still owns it.
		 int result = bis.read(byteArray, offset, 4096);
	     while (result != -1) {
	         buf.write(byteArray, offset, result);
	         result = bis.read(byteArray, offset, 4096);
	     }
	     
	     // Decoding happens only after every byte is collected, so a multi-byte character split
	     // across two reads is still decoded whole.
	     return buf.toString(StandardCharsets.UTF_8.name());
	}
	
	
	/**
	 * Check a JSON String instance to determine if it is a valid JSON string.
	 * @param jsonString A String instance that holds a JSON formatted String.
	 * @return An indicator that indicates whether the given String is valid JSON or not.
	 */
	public static boolean isValidJson(String jsonString)
	{
		boolean validJson = false;
		
		try 
		{
		   JsonElement currentElement = JsonParser.parseString(jsonString);
		   
		   if (currentElement != null)
		   {
			   // getAsJsonObject throws for arrays, primitives and JSON null, and the catch turns
			   // that into false, so only a top-level JSON object counts as valid. Malformed text
			   // and a null argument also end in the catch.
			   JsonObject currentObject = currentElement.getAsJsonObject();
			   
			   if (currentObject != null)
			   {
				   validJson = true;
			   }
		   }
		} 
		catch (Throwable e) 
		{			
		}		
		
		return validJson;
	}
	
	
	/**
	 * Set the location of the S3270 executable.
	 * @param location String representation of the S3270 executable location.
	 */
	public static void setS3270HeadlessExecutableLocation(String location)
	{
		dataContainer.setExecutableFileLocation(location);
	}
	
	
	/**
	 * Get the location of the S3270 executable.
	 * @return String representation of the S3270 executable location.
	 */
	public static String getS3270HeadlessExecutableLocation()
	{
		String location= dataContainer.getExecutableFileLocation();
		
		return location;
	}
	
	
	/**
	 * Loop through the session and check for configuration that may be missing.  If it is, set if to a default value.  This is to
	 * ensure that the emulator has these configuration settings readily available when the session is used to create an instance of 
	 * the emulator.
	 * 
	 * @param session Object An Object instance of a session
	 */
	public static void setSessionDefaults(SessionProfile session)
	{
		// Declare variables used to extract session information from the model.
		ArrayList<SessionColors> defaultColorOptions = session.getSessionColors();
		SessionFonts defaultFontOptions = session.getSessionFonts();	
		KeyboardMapping defaultKeyboardMappings = session.getKeyboardMapping();
		
		// This check must run before the color and font defaults below are assigned, or it would
		// never see a null. When either was missing, autoConnect and showCrosshair are reset to
		// true and false. An empty but non-null color list does not trigger this reset, though it
		// is still replaced below.
		if ((defaultColorOptions == null) || (defaultFontOptions == null))
		{
			session.setAutoConnect(true);
			session.setShowCrosshair(false);
		}		
				
		if ((defaultColorOptions == null) || (defaultColorOptions.isEmpty()))
		{
			defaultColorOptions = ClientWrapperUtility.getDefaultColorOptions();
			session.setSessionColors(defaultColorOptions);			
		}	
		
		if (defaultFontOptions == null)
		{
			defaultFontOptions = ClientWrapperUtility.getDefaultFontOptions();
			session.setSessionFonts(defaultFontOptions);
		}
		
				
		if (defaultKeyboardMappings == null)
		{
			defaultKeyboardMappings = ClientWrapperUtility.getDefaultKeyboardMappings();
			session.setKeyboardMapping(defaultKeyboardMappings);
		}			
		else
		{
			// Check for the keyboard assignments
			TreeMap<String, String> keyAssignments = defaultKeyboardMappings.getKeyAssignments();
			
			// A mapping that exists but has no assignments keeps its other settings and only gains
			// the default assignment table.
			if (keyAssignments == null)
			{
				// Get the default keyboard mappings and insert the assignments into what came in (just in case anything came in)			
				KeyboardMapping tempKeyboardMappings =  ClientWrapperUtility.getDefaultKeyboardMappings();
				
				keyAssignments = tempKeyboardMappings.getKeyAssignments();
				
				defaultKeyboardMappings.setKeyAssignments(keyAssignments);			
			}
		}				
	}	
	
	
	/**
	 * Get the combination of the system name, session profile id, and session id.  This will be used as the key in the session repository (session pointers)
	 * and in the container location lookup table when creating the emulator instances using the session controller.
	 * @param systemName String representation of the system name
	 * @param sessionProfileId String representation of the profile id
	 * @param sessionId String representation of the session id
	 * @return An instance of the User Session Key.
	 */
	public static String getUserSessionKey(String systemName, String sessionProfileId, String sessionId)
	{
		// Example: system SYS, profile Profile-1 and session Session-2 give
		// "SYS____Profile-1____Session-2". Null parts become the text "null", and a name
		// containing the separator can produce the same key as a different combination.
		String sessionKey = systemName + subCategorySeparator + sessionProfileId + subCategorySeparator + sessionId;
		
		return sessionKey;
	}
	
	
	/**
	 * Get the combination of the system name and session profile id which is what acts as the session profile key.
	 * This will be used as the key in the session repository (for session profiles and profile list).
	 * @param systemName String representation of the system name
	 * @param sessionProfileId String representation of the profile id
	 * @return An instance of the Session Profile Key.
	 */
	public static String getSessionProfileKey(String systemName, String sessionProfileId)
	{
		// Same format as getUserSessionKey without the session part, e.g. "SYS____Profile-1";
		// getAvailableSessionId looks up the sessions list under this key.
		String sessionKey =  systemName + subCategorySeparator + sessionProfileId;
		
		return sessionKey;
	}		
}
