/*
 * Implements IServerConfig over a temporary folder and in-memory records, so that tests can check
 * what the server asks of its environment. The first call to install creates the instance and
 * hands it to RCEJettyServer, and later calls return the same instance, so all test classes share
 * one root folder. Secure passwords, deleted ids, opened profiles and URLs, and the migrated
 * repository file are kept in fields that the tests read directly.
 */
package com.ibm.host.connect.s3270.jetty;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server configuration of the tests: files in a temporary folder, the s3270 stand-in of
 * stubs/s3270, secure passwords in memory. Set once into RCEJettyServer, as the activator does.
 */
public class TestServerConfig implements IServerConfig {

	private static TestServerConfig instance;

	final File root;
	final Map<String, String> securePasswords = new HashMap<>();
	final List<String> deleted = new ArrayList<>();
	final List<String> opened = new ArrayList<>();
	File migrated;

	private TestServerConfig(File root) {
		this.root = root;
	}

	/**
	 * synchronized, so that calls racing on the first install still create one folder and set the
	 * server config once. A failing createTempDirectory becomes an IllegalStateException.
	 */
	public static synchronized TestServerConfig install() {
		if (instance == null) {
			try {
				instance = new TestServerConfig(Files.createTempDirectory("rce-test").toFile());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			RCEJettyServer.getInstance().setServerConfig(instance);
		}
		return instance;
	}

	@Override
	public String environmentId() {
		return "test";
	}

	@Override
	public String getRootResourcePath() {
		return root.getAbsolutePath();
	}

	@Override
	public String getExectableLocation() {
		// Resolved against the working directory, so the tests must run from a folder whose parent
		// holds stubs/s3270.
		return new File("../stubs/s3270/s3270").getAbsolutePath();
	}

	@Override
	public String getSecurePassword(String profileId, String key) {
		// Entries are keyed as profileId/key, and a missing entry gives an empty string rather
		// than null.
		return securePasswords.getOrDefault(profileId + "/" + key, "");
	}

	@Override
	public void setSecurePassword(String profileId, String key, String password) {
		securePasswords.put(profileId + "/" + key, password);
	}

	@Override
	public void migrateProfileData(File repositoryFile) {
		migrated = repositoryFile;
	}

	@Override
	public void openNewSession(String profileId) {
		opened.add(profileId);
	}

	@Override
	public void launchWebUrl(String webUrl) {
		opened.add(webUrl);
	}

	@Override
	public void onDelete(String profileId) {
		deleted.add(profileId);
	}

	@Override
	public String getCertAlias(String fileContent, String password) {
		return "";
	}

	@Override
	public IProfileHandler getProfileHandler() {
		// Returns a new handler over the same root on each call, so the files on disk are the only
		// state the handlers share.
		return new FileProfileHandlerImpl(root);
	}

	@Override
	public boolean enableCookieFeature() {
		return true;
	}

	@Override
	public String getTraceFile(Map<String, String> queryParams) {
		return SessionUtils.get3270TracefilePath();
	}

	@Override
	public String[] updateS3270CommandArgs(String[] commandArgs) {
		return commandArgs;
	}

	@Override
	public ITerminalActivityLogger getLogger() {
		return null;
	}
}
