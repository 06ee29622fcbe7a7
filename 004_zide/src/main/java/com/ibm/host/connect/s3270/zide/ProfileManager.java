package com.ibm.host.connect.s3270.zide;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.SessionsRepository20Info;
import com.ibm.host.connect.s3270.client.model.UserSession;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;
import com.ibm.host.connect.s3270.zide.actions.RemoteConnectionEmulatorAction20;
import com.ibm.host.connect.s3270.zide.editors20.RemoteConnectionEditor;
import com.ibm.host.connect.s3270.zide.security.SecurityProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class ProfileManager {

	/*
	 * The ProfileManager is supposed to be a singleton object.
	 */
	private static ProfileManager instance;

	public static ProfileManager getInstance() {
		if (instance == null) {
			instance = new ProfileManager();
		}
		return instance;
	}
	
	private static int MAX_PROFILE_NAME = 40;
	
	/*
	 * Singleton - constructor is not supposed to be accessible
	 */
	private ProfileManager() {
	}
	
	
	
	/*
	 * Implementation of the JAVA end of the data flows between the web pages
	 * and ZIDE.
	 */
	
	// Standard Response Field
	private class Response {
		public boolean ok = false;
	}
	
	// Delivers a list of profile JSon records.
	private class ProfileResponse extends Response {
		public List<String> profiles;	
	}

	// Delivers the alias of a personal certificate.
	private class CertAliasResponse extends Response {
		public String certAlias;
	}
	
	// Standard Action Input Field
	private class JsonAction {
		public long timestamp;
		public String action;
		public String profileId;
		public String parentProfileId;
		public String data;
		public String data2;
	}
	
	/*
	 * Return the Session Repository 2.0 object from the file system.
	 */		

	private SessionsRepository20Info getRepository() {
		File repository20file = TerminalSessionZIDEUtil.getSessionRepository20File();
		String filename = repository20file.getAbsolutePath();
		String fileContent = TerminalSessionZIDEUtil.getFileContent(filename);
		Gson gson = new Gson();
		return gson.fromJson(fileContent, SessionsRepository20Info.class);
	}
	
	/*
	 * Returns a list of profiles from the repository.
	 * The timestamp, editorId and timestampOfSync parameters are not used;
	 * the contents of all non-empty profile files are returned.
	 * The object returned is sent back to the browser.
	 * 
	 * We first extract the repository from the file system and walk through the
	 * profile map.
	 * 
	 * We use lambda code to facilitate the access to the list of profiles.
	 * 
	 */
	
	public String getProfiles(long timestamp, String editorId, boolean timestampOfSync) {
		Gson gson = new Gson();
		ProfileResponse response = new ProfileResponse();
		synchronized (instance) {
			try {
				SessionsRepository20Info repository = getRepository();
				Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
				response.profiles = null;
				response.profiles = new ArrayList<>(); // send back the current profiles
				// Use lambda to facilitate traversal of the Hashmap
				profileMap.forEach((profileId, filename) -> {
					String fileContents = TerminalSessionZIDEUtil.getFileContent(filename);
					if (!"".equals(fileContents)) {
						response.profiles.add(fileContents);
					}
				});
				response.ok = true;
			} catch (Exception e) {
			}
		}
		return gson.toJson(response);
	}
	
	/*
	 * The updateRepository method writes a new repository, built from the given
	 * profile map and system map with a fresh timestamp, to the file system.
	 * Returns the new timestamp.
	 */
	
	private long updateRepository(Map<String,String> profiles,
			Map<String,List<String>> profileIdMap) {
		SessionsRepository20Info repository = new SessionsRepository20Info();
		Gson gson = new Gson();
		long newTimestamp = (new Date()).getTime();
		repository.setTimestamp(newTimestamp);
		repository.setProfileIdToFilenameMap(profiles);
		repository.setSystemAndComponentToProfileIds(profileIdMap);
		String repositoryContent = gson.toJson(repository);
		File repositoryFile = TerminalSessionZIDEUtil.getSessionRepository20File();
		String repositoryFilename = repositoryFile.getAbsolutePath();
		TerminalSessionZIDEUtil.setFileContent(repositoryFilename, repositoryContent);
		return newTimestamp;
	}
	
	/*
	 * Writes the given content to the given file path
	 */
	
	private void writeCertContent(String certFilePath, byte[] decodedContent) {
		try (ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decodedContent)) {
			try (FileOutputStream fileOutputStream = new FileOutputStream(new File(certFilePath))) {
				byteInputStream.transferTo(fileOutputStream);
			}
		}
		catch (IOException e) {
			// if anything fails, report it to the caller instead of crashing ZIDE.
			throw new UncheckedIOException(e);
		}
	}
	
	/*
	 * Modifies the content of the certfile and keyfile fields.
	 * The certcontent and keycontent fields contain the content of these respective
	 * files - instead of the filenames.  This code takes the content and stores it
	 * as a file and then replaces the content with the filename.
	 */
	
	private String getSecuritySessionDataUpdates(String sessionData, String profileId, String sessionfileName) {
		Gson gson = new Gson();
		UserSession userSession = gson.fromJson(sessionData, UserSession.class);
		S3270SessionInfo sessionInfo = userSession.getSessionInfo();
		String certContent = sessionInfo.getCertContent();
		String certFile = sessionInfo.getCertfile();		
		String keyContent = sessionInfo.getKeyContent();
		String keyFile = sessionInfo.getKeyfile();		
		String keyPassword = sessionInfo.getKeypasswd();
		File rootDirectory;
		rootDirectory = TerminalSessionZIDEUtil.getSessionFileContainer().getLocation().toFile();
		boolean sessionUpdated = false;
		File oldSessionFile = new File(sessionfileName);
		String oldSessionData = null;
		UserSession oldUserSession = null;
		S3270SessionInfo oldSessionInfo = null;
		if (oldSessionFile.exists()) {
			oldSessionData = TerminalSessionZIDEUtil.getFileContent(sessionfileName);
			oldUserSession = gson.fromJson(oldSessionData, UserSession.class);
			oldSessionInfo = oldUserSession.getSessionInfo();
		}
		if ((certContent != null) && (!"".equals(certContent))) {
			String filenamePath = new File(certFile).getName();
			String certFileName = profileId + "_certfile_" + filenamePath;
			String certFilePath = new File(rootDirectory,certFileName).getAbsolutePath();
			byte[] decodedContent = Base64.getDecoder().decode(certContent);
			// Delete the original file
			if (oldSessionInfo != null && oldSessionInfo.getCertfile() != null) {
				String oldCertFilename = oldSessionInfo.getCertfile();
				File oldCertFile = new File(oldCertFilename);
				if (oldCertFile.exists()) {
					oldCertFile.delete();
				}
			}
			writeCertContent(certFilePath,decodedContent);
			sessionUpdated = true;
			sessionInfo.setCertfile(certFilePath);
			sessionInfo.setCertContent("");
		}
		if ((keyContent != null) && (!"".equals(keyContent))) {
			String filenamePath = new File(keyFile).getName();
			String keyFileName = profileId + "_keyfile_" + filenamePath;
			String keyFilePath = new File(rootDirectory,keyFileName).getAbsolutePath();
			byte[] decodedContent = Base64.getDecoder().decode(keyContent);
			// Delete the original file
			if (oldSessionInfo != null && oldSessionInfo.getKeyfile() != null) {
				String oldKeyFilename = oldSessionInfo.getKeyfile();
				File oldKeyFile = new File(oldKeyFilename);
				if (oldKeyFile.exists()) {
					oldKeyFile.delete();
				}
			}
			writeCertContent(keyFilePath,decodedContent);
			sessionUpdated = true;
			sessionInfo.setKeyfile(keyFilePath);
			sessionInfo.setKeyContent("");
		}
		if (keyPassword != null) {
			if ((!"".equals(keyPassword)) && (!"personalCertPassword".equals(keyPassword))) {
				byte[] passwordBytes = Base64.getDecoder().decode(keyPassword);
				TerminalSessionZIDEUtil.saveValueToSecureStorage(profileId,
						"personalCertPassword", new String(passwordBytes));
				sessionUpdated = true;
				sessionInfo.setKeypasswd("personalCertPassword");
			}
		}
		if (sessionUpdated) {
			return  gson.toJson(userSession);
		} else {
			return sessionData;
		}
	}
	
	
	/* 
	 * The createOrUpdateProfile stores a profile in the repository.
	 * @param JSonAction
	 * @return Response as JSon object.
	 * 
	 * We get the old data, modify it and then store it and the profile itself.
	 * The concurrency is ensured by using synchronize on the instance object.
	 * 
	 * The return value is sent back to the browser.
	 */
	
	public String createOrUpdateProfile(JsonAction action) {
		Gson gson = new Gson();
		ProfileResponse response = new ProfileResponse();
		synchronized (instance) {
			SessionsRepository20Info repository = getRepository();
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Map<String,List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
			String profileId = action.profileId;
			IContainer repositoryContainer = TerminalSessionZIDEUtil.getSessionFileContainer();
			String newProfileFilename = repositoryContainer.getLocation()+File.separator+profileId+".json";
			if (!isInsideDirectory(repositoryContainer.getLocation().toFile(), new File(newProfileFilename))) {
				return gson.toJson(response);
			}
			profileMap.put(profileId, newProfileFilename);
			if (action.parentProfileId != null) {
				String systemKey = getSystemNameKey(action.parentProfileId);
				List<String> profileIds = profileIdMap.get(systemKey);
				if (profileIds != null) {
					if (!profileIds.contains(action.profileId)) {
						// add the new profile to the list
						profileIds.add(action.profileId);
						profileIdMap.put(systemKey,profileIds);
					}
				}
			}
			String updatedSessionData;
			try {
				updatedSessionData = getSecuritySessionDataUpdates(action.data,profileId,newProfileFilename);
			} catch (UncheckedIOException e) {
				return gson.toJson(response);
			}
			TerminalSessionZIDEUtil.setFileContent(newProfileFilename, updatedSessionData);
			updateRepository(profileMap,profileIdMap);
			List<String> profiles = new ArrayList<String>(1);
			profiles.add(updatedSessionData);
			response.profiles = profiles;
			response.ok = true;
		}
		return gson.toJson(response);
	}
	
	/*
	 * Checks that the given file lies within the given directory.
	 */

	private boolean isInsideDirectory(File directory, File file) {
		try {
			String directoryPath = directory.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

  /*
   * Clones a password if a profile user is cloned.
   * Reroutes to secure storage.
   */

	public void clonePasswordIfNeeded(String profileId, String cloneProfileId) {
		UserSession session = getSession(profileId);
		String storageKey = session.getSessionInfo().getKeypasswd();
		if (storageKey != null) {
			if (!storageKey.isEmpty()) {
				String originalPassword = TerminalSessionZIDEUtil.retrieveValueFromSecureStorage(profileId,storageKey);
				TerminalSessionZIDEUtil.saveValueToSecureStorage(cloneProfileId,storageKey, originalPassword);
			}
		}
	}

	/*
	 * If a user deletes a profile, and an editor is open for this profile,
	 * then the content gets corrupted / and gets a healthcheck that delves into
	 * empty objects.
	 * So, we close it!
	 */
	
	private void closeEditorForProfile(String profileId) {
		Display display = Display.getDefault();
		display.syncExec(new Runnable() {

			@Override
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IEditorReference[] editors = page.getEditorReferences();
				if (editors != null) {
					for (IEditorReference editor : editors) {
						IEditorPart editorPart = editor.getEditor(false);
						if (editorPart instanceof RemoteConnectionEditor) {
							RemoteConnectionEditor rceEditor = (RemoteConnectionEditor) editorPart;
							String editorProfileId = rceEditor.getProfileId();
							if (editorProfileId != null) {
								String cloneProfileId = rceEditor.getCloneProfileId();
								if (editorProfileId.equals(profileId) && (cloneProfileId==null)) {
									page.closeEditor(rceEditor, false);
								} else {
									if ((cloneProfileId != null) && (cloneProfileId.equals(profileId))){
										page.closeEditor(rceEditor, false);										
									}
								}
							}
						}
					}
				}
			}
			 
		});
	}
	
	/* 
	 * deleteProfile removes a profile from the repository.
	 * @param JSonAction
	 * @return Response as JSon object.
	 * 
	 * We get the old data, modify it and then remove it and the old profile from 
	 * the file system.  (If the deletion fails, then this is to be ignored).
	 * The concurrency is ensured by using synchronize on the instance object.
	 */
	
	public String deleteProfile(JsonAction action) {
		Gson gson = new Gson();
		ProfileResponse response = new ProfileResponse();
		synchronized (instance) {
			SessionsRepository20Info repository = getRepository();
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Map<String,List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
			String profileId = action.profileId;
			String profileFilename = profileMap.get(profileId);
			// Delete the profile file
			File profileFile = new File(profileFilename);
			profileMap.remove(profileId);
			profileFile.delete();
			String systemKey = getSystemNameKey(profileId);
			List<String> profileIds = profileIdMap.get(systemKey);
			if (profileIds != null) profileIds.remove(profileId);
			if (profileIds != null && profileIds.size()==0) {
				// This was the last profile Id
				profileIdMap.remove(systemKey);
			}
			updateRepository(profileMap,profileIdMap);
			closeEditorForProfile(profileId);
			response.ok = true;
		}
		return gson.toJson(response);
	}

	private String getCertAlias(final String certFileContent, final String password) {
		Gson gson = new Gson();
		CertAliasResponse response = new CertAliasResponse();
		SecurityProvider provider = SecurityProvider.getInstance();
		response.certAlias = "";
		Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			public void run() {
				try {
					if ((certFileContent != null) && (!"".equals(certFileContent))) {
						char[] decodedPassword = null;
						File tempFile = File.createTempFile("certFile",".p12");
						try {
						String tempFilePath = tempFile.getAbsolutePath();
						byte[] decodedContent = Base64.getDecoder().decode(certFileContent);
							writeCertContent(tempFilePath,decodedContent);
						if (password != null) {
							if (!"".equals(password)) {
								byte[] byteArray = Base64.getDecoder().decode(password);
								String passwordString = new String(byteArray, StandardCharsets.UTF_8);
							    decodedPassword = passwordString.toCharArray();
							}
						}
						String trustStoreType = SecurityProvider.PKCS12;
						response.certAlias = provider.getPersonalCertificateAlias(tempFilePath, trustStoreType, decodedPassword);
						} finally {
							tempFile.delete();
						}
					} else {
						response.certAlias = provider.getPersonalCertificateAlias();
					}
				} catch (Exception exc) {
					System.out.println(exc);
				}
			}
		});
		return gson.toJson(response);
	}
	
		
	public String handleProfileAction(String action) {
		
		// Processes the actions that are coming from the HTML pages.
		
		Gson gson = new Gson();
		Response errorResponse = new Response();
		String result = gson.toJson(errorResponse);
		JsonAction jsonAction = gson.fromJson(action,JsonAction.class);
		switch (jsonAction.action) {
		case "getProfiles": {
			result = getProfiles(jsonAction.timestamp,jsonAction.data,false);
			break;
		}
		case "createOrUpdateProfile": {
			result = createOrUpdateProfile(jsonAction);
			break;
		}
		case "deleteProfile": {
			result = deleteProfile(jsonAction);
			break;
		}
		case "launchFromWeb": {
			RemoteConnectionEmulatorAction20.openRemoteConnectionEmulator("", "", jsonAction.profileId, "", "");
			errorResponse.ok = true;
			result = gson.toJson(errorResponse);
			break;
		}
		case "launchURL": {
			TerminalSessionZIDEUtil.launchBrowser(jsonAction.data);
			errorResponse.ok = true;
			result = gson.toJson(errorResponse);
			break;
		}
		case "getCertAlias": {
			result = getCertAlias(jsonAction.data,jsonAction.data2);
			break;
		}
		}
		return result;
	}
	
	/*
	 * ****************************************************************************************************
	 * Implementation of the Profile Id - System object map.
	 * 
	 * We want to know which profiles are using a specific system.
	 * The Profile object is associated with a system - and unlike other IDE Systems, this Profile object
	 * is used to define the connection.  
	 * 
	 * For any given system, the IDE should be able to find the associated Profile Objects.
	 * We create this relationship using a simple map system.   The map is a flat hashmap.
	 * The systemId is the key and the associated value is a List of profileIds.
	 * 
	 */
	
	public static String getSystemId(String hostName,String systemName) {
		return hostName + "#" + systemName;
	}
	
	public void addProfileId(String hostName, String systemName, String profileId) {
		synchronized (instance) {
			String hostAndSystemId = getSystemId(hostName,systemName);
			SessionsRepository20Info repository = getRepository();
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Map<String,List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
			List<String> profileIds = profileIdMap.get(hostAndSystemId);
			if (profileIds == null) {
				// we need to create a new list and write it to the map
				profileIds = new ArrayList<String>();
				profileIdMap.put(hostAndSystemId, profileIds);
			}
			int profileIndex = profileIds.indexOf(profileId);
			if (profileIndex == -1) {
				profileIds.add(profileId);
				profileIdMap.put(hostAndSystemId, profileIds);
				updateRepository(profileMap,profileIdMap);
			}
		}
	}
	
	// A ProfileEntry object gives a list of profile IDs and names
	
	public static class ProfileEntry {
		public String profileId;
		public String profileName;
	}
	/*
	 * getProfileIdList returns a List of profileIds that are associated with a SystemId.
	 * We iterate through the list and compile a new list.
	 */
	
	public List<ProfileEntry> getProfileIdList(String hostName, String systemName) {
		List<ProfileEntry> result = new ArrayList<ProfileEntry>();
		synchronized (instance) {
			String hostAndSystemId = getSystemId(hostName,systemName);
			SessionsRepository20Info repository = getRepository();
			Map<String,List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			List<String> profileIds = profileIdMap.get(hostAndSystemId);
			if (profileIds != null) {
				profileIds.forEach(profileId -> {
					String fileName = profileMap.get(profileId);
					if (fileName != null) {
						Gson gson = new Gson();
						String fileContents = TerminalSessionZIDEUtil.getFileContent(fileName);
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
		synchronized (instance) {
			SessionsRepository20Info repository = getRepository();
			Map<String,List<String>> profileIdMap = repository.getSystemAndComponentToProfileIds();
			Set<String> keys = profileIdMap.keySet();
			Iterator<String> iterator = keys.iterator();
			// Loop through the list
			while (iterator.hasNext()) {
				String key = iterator.next();
				List<String> profileIds = profileIdMap.get(key);
				int profileIndex = profileIds.indexOf(profileId);
				if (profileIndex != -1) {
					result = key;
					break;
				}
			}
			return result;
		}
	}
	
	public UserSession getSession(String profileId) {
		UserSession session = null;
		synchronized (instance) {
			SessionsRepository20Info repository = getRepository();
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			String fileName = profileMap.get(profileId);
			if (fileName != null) {
				Gson gson = new Gson();
				String fileContents = TerminalSessionZIDEUtil.getFileContent(fileName);
				session = gson.fromJson(fileContents, UserSession.class);
			}
		}
		return session;
	}	
	
	private List<UserSession> getAllUserSessions() {
		List<UserSession> sessions = new ArrayList<>();
		synchronized (instance) {
			SessionsRepository20Info repository = getRepository();
			Map<String,String> profileMap = repository.getProfileIdToFilenameMap();
			Collection<String> fileNames = profileMap.values();
			for (String fileName : fileNames) {
				if (fileName != null) {
					Gson gson = new Gson();
					String fileContents = TerminalSessionZIDEUtil.getFileContent(fileName);
					UserSession userSession = gson.fromJson(fileContents, UserSession.class);
					if (userSession != null) {
						sessions.add(userSession);
					}
				}
			}
		}
		return sessions;
	}
	
	/*
	 * Get a userSession list and get the relevant profile names from the entries.
	 */
	public String getNewProfileNameFromSessions(String baseProfileName, String suffix) {
		List<UserSession> sessions = getAllUserSessions();
		Set<String> existingProfileNames = new HashSet<>();
		sessions.forEach(session -> existingProfileNames.add(session.getSessionProfileId()));
		return getNewProfileName(existingProfileNames, baseProfileName, suffix);
	}
	
	
	public static String getNewProfileName(Set<String> profileNames, String baseProfileName, String suffix) {
		String truncatedName = baseProfileName.length() > MAX_PROFILE_NAME ? baseProfileName.substring(0, MAX_PROFILE_NAME)
																    		: baseProfileName;
		String newProfileName = truncatedName + suffix;
		int index = 1;
		while (profileNames.contains(newProfileName)) {
			newProfileName = truncatedName + suffix + "-" + index;
			index++;
		}
		return newProfileName;
	}
	
}
