package com.ibm.host.connect.s3270.jetty;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.SessionsRepository20Info;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central controller for managing all rce session profiles within the server.
 * ProfileManager utilizes a profile handle that stores profile information, which is parsed to create profile strings.
 * 
 *
 */
public class ProfileManager {
	
	private static ProfileManager instance;
	private IProfileHandler profileHandler;
	private static int MAX_PROFILE_NAME = 40;
	
	private boolean usingFileHandler = false;
	private IServerConfig config;

	public static ProfileManager getInstance() {
		if (instance == null) {
			instance = new ProfileManager();
		} 
		return instance;
	}
	
	private ProfileManager() {
		config = RCEJettyServer.getInstance().getServerConfig();
		profileHandler = config.getProfileHandler();
		if (profileHandler == null) {
			// Default profile handler only works with with file IO
			File rootDirectory = new File(config.getRootResourcePath());
			profileHandler = new FileProfileHandlerImpl(rootDirectory);
			usingFileHandler = true;
		}
	}
	
	private class Response {
		public boolean ok = false;
	}
	
	private class ProfileResponse extends Response {
		public List<String> profiles;
	}
	
	private class CertAliasResponse extends Response {
		public String certAlias;
		
	}

	

	
	
	/**
	 * Get Repository parameters.  Will create a new repository if one does not already exists.
	 * @param loginId
	 * @return
	 */
	private SessionsRepository20Info getRepository(String loginId) {
		// Check if the profile repository exists:
		if (!profileHandler.profilesRepositoryExists(loginId)) {
			profileHandler.createProfilesRepository(loginId);
			if (profileHandler instanceof FileProfileHandlerImpl) {
				File repositoryFile = ((FileProfileHandlerImpl)profileHandler).getRepositoryFile();
				config.migrateProfileData(repositoryFile);
			}
		}

		String fileContent = profileHandler.getProfilesRepositoryContent(loginId);
		Gson gson = new Gson();
		return(gson.fromJson(fileContent, SessionsRepository20Info.class));
				
	}
	
	
	/* 
	 * Get Profiles call returns a list of profiles based on the repository
	 */
	public String getProfiles(Map<String,String>parameters) {
		Gson gson = new Gson();
		ProfileResponse response = new ProfileResponse();
		
		String loginId = parameters.get("loginid");
		
		synchronized(instance) {
			try {
				// Check if the profile repository exists:
				SessionsRepository20Info repository = getRepository(loginId);
			
				// Get the list of current profiles:
				Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
				
				response.profiles = null;
				response.profiles = new ArrayList<>();
				profileMap.forEach((profileId, filename) -> {
					String fileContents = profileHandler.getProfileContent(profileId, loginId);
					if (!"".equals(fileContents)) {
						response.profiles.add(fileContents);
					}
				});

				response.ok = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gson.toJson(response);
	}
	
	
	/**
	 * Update row entry for rce profile repository. A new timestamp is written
	 *  to the repository each time.
	 * @param profiles Profiles entry
	 * @param profileIdsMap
	 * @return
	 */
	private long updateRepository(Map<String, String> profiles, Map<String, List<String>> profileIdsMap, String loginId) {
		SessionsRepository20Info repository = new SessionsRepository20Info();
		Gson gson = new Gson();
		long newTimestamp = new Date().getTime();// New timestamp indicates profiles have been updated.
		repository.setTimestamp(newTimestamp);
		repository.setProfileIdToFilenameMap(profiles);
		repository.setSystemAndComponentToProfileIds(profileIdsMap);
		String repositoryContent = gson.toJson(repository);
		profileHandler.setProfilesRepositoryContent(repositoryContent, loginId);
		return newTimestamp;
	}
	
	
	/**
	 * Used to write out the cert/key file from the web ui.
	 * @param certFilePath
	 * @param decodedContent
	 */
	private static boolean isInsideDirectory(String rootPath, File file) {
		try {
			String base = new File(rootPath, ".").getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void writeCertContent(String certFilePath, byte[] decodedContent) {
		try (ByteArrayInputStream in = new ByteArrayInputStream(decodedContent)) {
		    try (FileOutputStream fos = new FileOutputStream(new File(certFilePath))) {
		        in.transferTo(fos);
		    }
		} catch (IOException i) {
			throw new UncheckedIOException(i);
		}
	}
	
	
	/**
	 * Looks at the security parameters in the UserSession, and if content is present, this content
	 *   will be written out to a location on the server, the content the serialized, the content removed
	 *   from UserSession and the reference updated.
	 *   
	 *   For example, cert/key file content will be stored, password set to environment store with the 
	 *     reference and updated.
	 * @param sessionData
	 * @param profileId
	 * @param loginId
	 * @return
	 */
	private String getSecuritySessionDataUpdates(String sessionData, String profileId, String sessionfileName, String loginId) {
		Gson gson = new Gson();
		UserSession userSession = gson.fromJson(sessionData, UserSession.class);
		S3270SessionInfo sessionInfo = userSession.getSessionInfo();
		String certContent = sessionInfo.getCertContent();
		String certFile = sessionInfo.getCertfile();
		String keyContent = sessionInfo.getKeyContent();
		String keyFile = sessionInfo.getKeyfile();
		String keyPassword = sessionInfo.getKeypasswd();
		boolean sessionUpdated = false;
		File rootDirectory = new File(config.getRootResourcePath());
		
		// Check if this profile is being updated, in which case we will obtain the name files to ensure
		// rename the cert file to be written out.
		File oldSessionFile = new File(sessionfileName);
		String oldSessionData = null;
		UserSession oldUserSession = null;
		S3270SessionInfo oldSessionInfo = null;
		if (oldSessionFile.exists()) {
			oldSessionData = profileHandler.getProfileContent(profileId, loginId);
			oldUserSession = gson.fromJson(oldSessionData, UserSession.class);
			oldSessionInfo = oldUserSession.getSessionInfo();
		}
		
		if (certContent != null && !"".equals(certContent)) {
			// The content needs to be written out to a different location:
			String filenamePath = new File(certFile).getName(); 
			String certFileName = profileId + "_certfile_" + filenamePath;
			String certFilePath = new File( rootDirectory, certFileName).getAbsolutePath();
			// First Base 64 decode
			byte[] decodedContent = Base64.getDecoder().decode(certContent);
			
			// Remove the old certFile if one exists:
			if (oldSessionInfo != null) {
				String oldCertFilename = oldSessionInfo.getCertfile();
				File oldCertFile = new File(oldCertFilename);
				if (oldCertFile.exists() && isInsideDirectory(rootDirectory.getPath(), oldCertFile)) {
					oldCertFile.delete();
				}
			}
			writeCertContent(certFilePath, decodedContent);
			sessionUpdated = true;
			sessionInfo.setCertfile(certFilePath);
			sessionInfo.setCertContent("");
		}
		if (keyContent != null && !"".equals(keyContent)) {
			String filenamePath = new File(keyFile).getName(); 
			String keyFileName = profileId + "_keyfile_" + filenamePath;
			String keyFilePath = new File( rootDirectory, keyFileName).getAbsolutePath();
			// First Base 64 decode
			byte[] decodedContent = Base64.getDecoder().decode(keyContent);
			// Remove the old certFile if one exists:
			if (oldSessionInfo != null) {
				String oldKeyFilename = oldSessionInfo.getKeyfile();
				File oldKeyFile = new File(oldKeyFilename);
				if (oldKeyFile.exists() && isInsideDirectory(rootDirectory.getPath(), oldKeyFile)) {
					oldKeyFile.delete();
				}
			}

			writeCertContent(keyFilePath, decodedContent);
			sessionUpdated = true;
			sessionInfo.setKeyfile(keyFilePath);;
			sessionInfo.setKeyContent("");
		}
		// Move the key password to the secure store and keep only its storage key in the session
		if (keyPassword != null && !"".equals(keyPassword) && !"personalCertPassword".equals(keyPassword)) {
			
			byte[] passwordBytes = Base64.getDecoder().decode(keyPassword);
			config.setSecurePassword(profileId, "personalCertPassword", new String(passwordBytes));
			sessionUpdated = true;
			sessionInfo.setKeypasswd("personalCertPassword");
		}

		return sessionUpdated ? gson.toJson(userSession) : sessionData; 
		
	}
	
	/**
	 * Create or update proifle based on existing parameters.
	 * @param parameters
	 * @return
	 */
	public String createOrUpdateProfile(Map<String, String> parameters) {
		Gson gson = new Gson();
		ProfileResponse response = new ProfileResponse();
		
		String loginId = parameters.get("loginid");
		synchronized(instance) {
			// Check if the profile repository exists:
			SessionsRepository20Info repository = getRepository(loginId);
			
			// Get the list of current profiles:
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Map<String, List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();

			// Extract parameters for the profile:
			String profileId = parameters.get("profileId");
			String parentProfileId = parameters.get("parentProfileId");
			String profileString = parameters.get("profile");
			
			// The profileId will be the filename to store the profile within the directory.  Lets store all
			// profiles in the resources directory:
			String rootPath = config.getRootResourcePath();
			File profileFile = new File(rootPath, profileId + ".json");
			if (profileId == null || !isInsideDirectory(rootPath, profileFile)) {
				return gson.toJson(response);
			}
			String newProfileFilename = profileFile.getAbsolutePath();
			
			profileMap.put(profileId, newProfileFilename);

			if (parentProfileId != null) {
			    String systemKey = getSystemNameKey(parentProfileId);
			    List<String> profileIds = profileIdMap.get(systemKey);
			    if (profileIds != null && !profileIds.contains(profileId)) {
			        profileIds.add(profileId);
			            profileIdMap.put(systemKey, profileIds);
			    }
			}
			
			// Look at sessionData before uploading, step is needed to extract 
			// encoded cert/key files, password values.
			String updatedSessionData;
			try {
				updatedSessionData = getSecuritySessionDataUpdates(profileString, profileId, newProfileFilename, loginId);
			} catch (UncheckedIOException e) {
				return gson.toJson(response);
			}
			
			profileHandler.setProfileContent(profileId, updatedSessionData, loginId);
			updateRepository(profileMap, profileIdMap, loginId);
			List<String> profiles = new ArrayList<>(1);
			profiles.add(updatedSessionData);
			response.profiles = profiles;
			response.ok = true;
			
		}
		return gson.toJson(response);
	}
	
	public void clonePasswordIfNeeded(String profileId, String cloneProfileId) {
		UserSession session = getSession(profileId);
		String storageKey = session.getSessionInfo().getKeypasswd();
		if (storageKey != null && !storageKey.isEmpty()) {
			String originalPassword = config.getSecurePassword(profileId, storageKey); 
			config.setSecurePassword(cloneProfileId, storageKey, originalPassword);
		}
	}
	
	/**
	 * Delete active profile with the given profileId
	 * @param parameters
	 * @return JSON response with 'ok' set once the profile was removed.
	 */
	
	public String deleteProfile(Map<String, String> parameters) {
		Gson gson = new Gson();
		ProfileResponse response = new ProfileResponse();
		
		String loginId = parameters.get("loginid");
		
		synchronized(instance) {
			// Check if the profile repository exists:
			SessionsRepository20Info repository = getRepository(loginId);
			
			// Get the list of current profiles:
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Map<String, List<String>> systemKeyMap = repository.getSystemAndComponentToProfileIds();
			
			// Extract parameters for the profile:
			String profileId = parameters.get("profileId");
			String profileFilename = profileMap.get(profileId);
			File profileFile = new File(profileFilename);
			profileMap.remove(profileId);
			
			//Remove the session data from the relevant file
			profileHandler.deleteProfile(profileId, loginId);
			
			// Now remove the profileId from the sytemKeyMap
			Set<String> profileIds = profileMap.keySet();
			Set<String> systemKeyIds = systemKeyMap.keySet();
			List<String> systemIdsToRemove = new ArrayList<>();
			
			systemKeyIds.forEach(systemKeyId -> {
				List<String> systemProfileIds = systemKeyMap.get(systemKeyId);
				List<String> updatedSystemProfileIds = new ArrayList<>(systemProfileIds);
				systemProfileIds.forEach(systemProfileId -> {
					if (!profileIds.contains(systemProfileId)) {
						updatedSystemProfileIds.remove(systemProfileId);
					}
				});
				if (updatedSystemProfileIds.size() == 0) {
					systemIdsToRemove.add(systemKeyId);
				} else {
					systemKeyMap.put(systemKeyId, updatedSystemProfileIds);
				}
			});
			
			// Remove any systemKeyId with no profileIds
			systemIdsToRemove.forEach(systemKeyId -> systemKeyMap.remove(systemKeyId));
			
			updateRepository(profileMap, systemKeyMap, loginId);
			
			// Let the environment clean up data for the deleted profile
			config.onDelete(profileId);
			
			response.ok = true;
		}
		return gson.toJson(response);
	}
	
	
	private String getCertAlias(Map<String, String> parameters) {
		Gson gson = new Gson();
		CertAliasResponse response = new CertAliasResponse();
		String certFileContent = parameters.get("certContent");
		String password = parameters.get("password");
		
		response.certAlias = config.getCertAlias(certFileContent, password);
		
		return gson.toJson(response);
	}
	
	public String handleProfileAction(String actionId, Map<String, String> parameters) {
		
		Gson gson = new Gson();
		Response errorResponse = new Response();
		String result = gson.toJson(errorResponse);
		
		switch(actionId) {
			case "getProfiles":
				result = getProfiles(parameters);
				break;
			case "getCertAlias":
				result = getCertAlias(parameters);
				break;
			case "createOrUpdateProfile":
				result = createOrUpdateProfile(parameters);
				break;
			case "deleteProfile":
				result = deleteProfile(parameters);
				break;
			case "launchFromWeb":
				String profileId = parameters.get("profileId");
				config.openNewSession(profileId);
				errorResponse.ok = true;
				result = gson.toJson(errorResponse);
				break;
			case "launchURL":
				String url = parameters.get("url");
				config.launchWebUrl(url);
				errorResponse.ok = true;
				result = gson.toJson(errorResponse);
				break;
		}
		return result;
	}
	
	public static String getSystemId(String hostName, String systemName) {
		return hostName + "#" + systemName;
	}
	
	/**
	 * Add profileId to a given system key entry of a repository entry.   If repository entry does not exisit it will be added.
	 *    If system key exists, the profileId will be appended if it does not already exist.
	 *    Once repository is updated, the updated repository will be written out to the platform
	 * @param hostName
	 * @param systemName
	 * @param profileId
	 * @param uniqueHostId ignored; the system id is always built from host and system name
	 */
	public void addProfileId(String hostName, String systemName, String profileId, String uniqueHostId) {
		uniqueHostId = null;
		synchronized(instance) {
		    String oldSystemId = getSystemId(hostName, systemName);
		    String hostAndSystemId = uniqueHostId == null ? oldSystemId : uniqueHostId; 
			// Check if the profile repository exists:
			SessionsRepository20Info repository = getRepository("");
			
			// Get the list of current profiles:
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Map<String, List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
			List<String> profileIds = profileIdMap.get(hostAndSystemId);
			if (profileIds == null) {
				profileIds = new ArrayList<String>();
				profileIdMap.put(hostAndSystemId, profileIds);
			}
			
			int profileIndex = profileIds.indexOf(profileId);
			// If profileIndex == -1, then there is a new profileId;
			if (profileIndex == -1) {
				// An empty profileId only registers the system key
				if (!"".equals(profileId)) {
					profileIds.add(profileId);
				}
				profileIdMap.put(hostAndSystemId, profileIds);
				updateRepository(profileMap, profileIdMap, "");
			}

			
		}
	}
	
	public static class ProfileEntry{
		public String profileId;
		public String profileName;
	}
	
	public List<ProfileEntry> getProfileIdList(String hostName, String systemName, String uniqueHostId) {
		List<ProfileEntry> result = new ArrayList<>();
		uniqueHostId = null;
		synchronized(instance) {
			String oldSystemId = getSystemId(hostName, systemName);
            String hostAndSystemId = uniqueHostId == null ? oldSystemId : uniqueHostId; 
			SessionsRepository20Info repository = getRepository("");
			Set<String> allProfileIds = repository.getProfileIdToFilenameMap().keySet();
			Map<String, List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
			Map<String, String> profileNameMap = repository.getProfileIdToFilenameMap();
			List<String> profileIds = profileIdMap.get(hostAndSystemId);
			if (profileIds != null) {
				profileIds.forEach(profileId -> {
					if (profileId != null && allProfileIds.contains(profileId)) {
						Gson gson = new Gson();
						String fileContents = profileHandler.getProfileContent(profileId, "");
						UserSession userSession = gson.fromJson(fileContents, UserSession.class);
						String profileName = userSession.getSessionProfileId();
						ProfileEntry profileEntry = new ProfileEntry();
						profileEntry.profileId = profileId;
						profileEntry.profileName = profileName;
						result.add(profileEntry);
					}
				});
			}
		}
		return result;
	}
	
	public String getSystemNameKey(String profileId) {
		String result = "";
		synchronized(instance) {
	        SessionsRepository20Info repository = getRepository("");
	        Map<String, List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
	        Set<String> keyIds = profileIdMap.keySet();
	        Iterator<String> keyIt = keyIds.iterator();
	        while (keyIt.hasNext()) {
	            String keyId = keyIt.next();
	            List<String> profileIds = profileIdMap.get(keyId);
	            int profileIndex = profileIds.indexOf(profileId);
	            // If profileIndex != -1, then there is a match of the profile
	            if (profileIndex != -1) {
	                result = keyId;
	                break;
	            }
	        }
	        return result;
		}
	}
	
	public UserSession getSession(String profileId) {
		UserSession session = null;
		synchronized(instance) {
			if (profileId != null) {
		        Gson gson = new Gson();
		    	String fileContents = profileHandler.getProfileContent(profileId, "");
		        session = gson.fromJson(fileContents, UserSession.class);
			}
		}
		return session;
	}
	
	private List<UserSession> getAllUserSessions() {
		List<UserSession> sessions = new ArrayList<>();
		synchronized(instance) {
	        SessionsRepository20Info repository = getRepository("");
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Set<String> keyIds = profileMap.keySet();
	        Iterator<String> keyIt = keyIds.iterator();
	        while (keyIt.hasNext()) {
	            String keyId = keyIt.next();
	            if (keyId != null) {
	                Gson gson = new Gson();
	                String fileContents = profileHandler.getProfileContent(keyId, "");
	                UserSession userSession = gson.fromJson(fileContents, UserSession.class);
	                if (userSession != null) {
	                	sessions.add(userSession);
	                }
	            }
	        }
	        
	        return sessions;
		}
	}
	
	/**
	 * Generate a new profile name given the set of user sessions defined in RCE.  The base name will be adjusted to be
	 *   far long as the MAX_PROFILE_NAME constant.
	 * @param baseProfileName base profile name to use.  If already truncated, a suffix will be added
	 * @param suffix test to add to the name
	 * @return
	 */
	public String getNewProfileNameFromSessions(String baseProfileName, String suffix) {
		List<UserSession> sessions = getAllUserSessions();
		Set<String> existingProfileNames = new HashSet<>();
		sessions.forEach(session -> {
			existingProfileNames.add(session.getSessionProfileId());
		});
		return getNewProfileName(existingProfileNames, baseProfileName, suffix);
	}
	
	public static String getNewProfileName(Set<String> profileNames, String baseProfileName, String suffix) {
		baseProfileName = baseProfileName.length() > MAX_PROFILE_NAME ? baseProfileName.substring(0, MAX_PROFILE_NAME) : baseProfileName; 
		String newProfileName = baseProfileName + suffix;
		int index = 1;
		while(profileNames.contains(newProfileName)) {
			newProfileName = baseProfileName + suffix + "-" + index;
			index++;
		}
		return newProfileName;
	}
}
