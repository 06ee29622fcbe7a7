/*
 * Keeps a JSON profile repository and one JSON file per profile in a single root directory,
 * reading and writing text through SessionUtils. The repository file's path is fixed at
 * construction. Profile ids and test-page names are resolved against the root and rejected if they
 * would leave it. Every loginId argument is ignored, so all logins share one directory.
 */
package com.ibm.host.connect.s3270.jetty;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.client.model.SessionsRepository20Info;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class FileProfileHandlerImpl implements IProfileHandler {
	private File rootFileDirectory;  // Root director to write profiles
	private File rootFile;           // Root file for the profile repository
	private static final String SESSION_REPOSITORY20_FILENAME = "rcerepository20.json"; // The file name used in the profiles root directory


	public FileProfileHandlerImpl(File rootDirectory) {
		rootFileDirectory = rootDirectory;
		rootFile = new File(rootDirectory, SESSION_REPOSITORY20_FILENAME);
	}
	
	public File getRepositoryFile() {
		return rootFile;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. For example, with
	 * root /data, the name "../x.json" becomes /x.json and fails the "/data/" prefix. An
	 * IOException is also reported as IllegalArgumentException.
	 */
	private File resolveInRoot(String name) {
		File file = new File(rootFileDirectory, name);
		try {
			String base = new File(rootFileDirectory, ".").getCanonicalPath();
			// The trailing separator stops a sibling such as /data2 from matching /data. A base
			// that already ends in a separator, such as the filesystem root, is not given a second
			// one.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			if (!file.getCanonicalPath().startsWith(prefix)) {
				throw new IllegalArgumentException("Invalid file name: " + name);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: " + name, e);
		}
		return file;
	}

	@Override
	public boolean profilesRepositoryExists(String loginId) {
		return rootFile.exists();
	}


	@Override
	public void createProfilesRepository(String loginId) {
		SessionsRepository20Info newRepository = new SessionsRepository20Info();
		Gson gson = new Gson();
		// The timestamp is milliseconds since the epoch.
		newRepository.setTimestamp(new Date().getTime());
		String newRepositoryContent = gson.toJson(newRepository);
		// mkdir makes only the last directory level and does nothing if it already exists. It runs
		// before the write so the file has a parent.
		rootFileDirectory.mkdir();
		
		SessionUtils.setFileContent(rootFile.getAbsolutePath(), newRepositoryContent);
	}


	@Override
	public String getProfilesRepositoryContent(String loginId) {
		return SessionUtils.getFileContent(rootFile.getAbsolutePath());
	}


	@Override
	public void setProfilesRepositoryContent(String content, String loginId) {
		// Write the content to the rootfile
		SessionUtils.setFileContent(rootFile.getAbsolutePath(), content);
	}


	@Override
	public void setProfileContent(String profileId, String content, String loginId) {
		// The ".json" suffix is added before the root check. An id that escapes the root throws
		// IllegalArgumentException.
		File profileFile = resolveInRoot(profileId + ".json");
		SessionUtils.setFileContent(profileFile.getAbsolutePath(), content);
	}


	@Override
	public String getProfileContent(String profileId, String loginId) {
		File profileFile = resolveInRoot(profileId + ".json");
		return SessionUtils.getFileContent(profileFile.getAbsolutePath());
	}


	@Override
	public void deleteProfile(String profileId, String loginId) {
		File profileFile = resolveInRoot(profileId + ".json");
		// File.delete returns false for a missing file, and that result is not checked.
		profileFile.delete();
	}


	@Override
	public void writeTestPage(String testPageName, String testPageContent) {
		File testPageFile = resolveInRoot(testPageName);
		SessionUtils.setFileContent(testPageFile.getAbsolutePath(), testPageContent);
	}


	@Override
	public String readTestPage(String testPageName) {
		File testPageFile = resolveInRoot(testPageName);
		// A missing test page reads as an empty string without calling SessionUtils.
		return testPageFile.exists() ? SessionUtils.getFileContent(testPageFile.getAbsolutePath()) : "";
	}
	

}
