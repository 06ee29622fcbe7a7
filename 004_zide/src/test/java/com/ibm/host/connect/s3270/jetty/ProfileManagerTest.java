/*
 * Drives the profile jobs through Rce.call and checks each result two ways: in the JSON an action
 * returns, and directly in the ProfileManager singleton, the files under config.root and the lists
 * TestServerConfig records. TestServerConfig.install gives every test class the same instance, so
 * all profiles land in one temporary folder. Every test that creates a profile therefore deletes
 * it before it ends. Profiles are written as JSON text by profile, which splices extra sessionInfo
 * members after the empty keypasswd.
 */
package com.ibm.host.connect.s3270.jetty;

import static com.ibm.host.connect.s3270.jetty.Rce.call;
import static com.ibm.host.connect.s3270.jetty.Rce.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The profile jobs of /rceapi and the rules of ProfileManager and FileProfileHandlerImpl. */
class ProfileManagerTest {

	/**
	 * The same object that the other test classes get, because install returns one instance on
	 * every call after the first.
	 */
	static TestServerConfig config;

	@BeforeAll
	static void install() {
		config = TestServerConfig.install();
	}

	/**
	 * sessionInfoExtra goes in just before the closing braces of sessionInfo, so it must start
	 * with a comma. For example, profile("g1", "One", "") gives a sessionInfo of
	 * {"host":"h","keypasswd":""}.
	 */
	static String profile(String id, String name, String sessionInfoExtra) {
		return "{\"profileId\":\"" + id + "\",\"sessionProfileId\":\"" + name + "\",\"sessionInfo\":{\"host\":\"h\","
				+ "\"keypasswd\":\"\"" + sessionInfoExtra + "}}";
	}

	/**
	 * Sorted so that the assertions do not depend on the order in which ProfileManager returns its
	 * entries.
	 */
	static List<String> names(List<ProfileManager.ProfileEntry> entries) {
		return entries.stream().map(entry -> entry.profileName).sorted().collect(Collectors.toList());
	}

	@Test
	void profilesAreCreatedGroupedByHostAndSystemUpdatedAndDeleted() {
		ProfileManager manager = ProfileManager.getInstance();
		assertTrue(json(call("createOrUpdateProfile", "profileId", "g1", "profile", profile("g1", "One", ""))).get("ok").getAsBoolean());
		assertNotNull(config.migrated, "a new repository lets the environment migrate older profiles");
		// g1 is bound to a host and system by hand. g2 is created with parentProfileId g1 and
		// takes the same host.example#SYS1 key, so both names list under that system. The third
		// argument of getProfileIdList gives the same list whether it is "ignored" or null.
		manager.addProfileId("host.example", "SYS1", "g1", null);
		call("createOrUpdateProfile", "profileId", "g2", "parentProfileId", "g1", "profile", profile("g2", "Two", ""));
		assertEquals("host.example#SYS1", manager.getSystemNameKey("g2"));
		assertEquals(List.of("One", "Two"), names(manager.getProfileIdList("host.example", "SYS1", "ignored")));

		// Saving g2 again without parentProfileId keeps its grouping and changes only the name
		// that is shown.
		call("createOrUpdateProfile", "profileId", "g2", "profile", profile("g2", "Two renamed", ""));
		assertEquals(List.of("One", "Two renamed"), names(manager.getProfileIdList("host.example", "SYS1", null)));

		// Deleting g1 reaches the config through onDelete and removes g1.json from the root, while
		// g2 stays listed.
		assertTrue(json(call("deleteProfile", "profileId", "g1")).get("ok").getAsBoolean());
		assertTrue(config.deleted.contains("g1"));
		assertFalse(new File(config.root, "g1.json").exists());
		assertEquals(List.of("Two renamed"), names(manager.getProfileIdList("host.example", "SYS1", null)));
		// Once the last profile of a system is deleted, getSystemNameKey gives an empty string and
		// getProfiles no longer contains the name.
		call("deleteProfile", "profileId", "g2");
		assertEquals("", manager.getSystemNameKey("g2"), "a system left without profiles is dropped");
		assertFalse(call("getProfiles").contains("Two renamed"));
	}

	@Test
	void certificateKeyAndPasswordLeaveTheProfile() throws Exception {
		// b64 is just the text ":", so that certContent and keyContent run straight into their
		// Base64 values.
		String b64 = "\":\"";
		String extra = ",\"certfile\":\"/home/u/client.pem\",\"certContent" + b64 + enc("CERT") + "\",\"keyfile\":\"k.key\","
				+ "\"keyContent" + b64 + enc("KEY") + "\",\"keypasswd\":\"" + enc("s3cret") + "\"";
		// The empty keypasswd of the base profile is replaced by extra, which carries the
		// certificate and key file names, their Base64 contents and a Base64 password.
		JsonObject created = json(call("createOrUpdateProfile", "profileId", "sec", "profile",
				profile("sec", "Secure", "").replace(",\"keypasswd\":\"\"", extra)));
		// The answer holds each saved profile as a JSON string in its profiles array, and the test
		// reads the first entry.
		JsonObject info = json(created.getAsJsonArray("profiles").get(0).getAsString()).getAsJsonObject("sessionInfo");

		// After saving, keypasswd holds only the key name personalCertPassword, and the decoded
		// password is stored through setSecurePassword under sec/personalCertPassword. The
		// certificate is written to sec_certfile_client.pem in the root, certfile becomes that
		// absolute path and certContent is emptied. The key is written the same way.
		assertEquals("personalCertPassword", info.get("keypasswd").getAsString());
		assertEquals("s3cret", config.getSecurePassword("sec", "personalCertPassword"));
		File certFile = new File(config.root, "sec_certfile_client.pem");
		assertEquals(certFile.getAbsolutePath(), info.get("certfile").getAsString());
		assertEquals("CERT", Files.readString(certFile.toPath()));
		assertEquals("", info.get("certContent").getAsString());
		assertEquals("KEY", Files.readString(new File(config.root, "sec_keyfile_k.key").toPath()));
		call("deleteProfile", "profileId", "sec");
	}

	private static String enc(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void profileIdsAndFileNamesStayInsideTheProfileFolder() {
		// An id containing ../ is answered with ok false, and no outside.json appears in the
		// parent of the root.
		JsonObject escaped = json(call("createOrUpdateProfile", "profileId", "../outside", "profile", profile("x", "X", "")));
		assertFalse(escaped.get("ok").getAsBoolean());
		assertFalse(new File(config.root.getParentFile(), "outside.json").exists());

		// The handler itself throws IllegalArgumentException for ../ names, both for profile
		// content and for test pages. Reading a test page that does not exist gives an empty
		// string rather than an error.
		FileProfileHandlerImpl handler = new FileProfileHandlerImpl(config.root);
		assertThrows(IllegalArgumentException.class, () -> handler.setProfileContent("../x", "{}", ""));
		assertThrows(IllegalArgumentException.class, () -> handler.writeTestPage("../page.txt", "x"));
		assertEquals("", handler.readTestPage("missing.txt"));
	}

	@Test
	void newProfileNameIsCutToFortyAndNumberedPastTaken() {
		// A 45-character base is cut to 40 before the suffix is added. When TSO_copy and
		// TSO_copy-1 are both taken, numbering goes on to -2.
		assertEquals("A".repeat(40) + "_copy", ProfileManager.getNewProfileName(Set.of(), "A".repeat(45), "_copy"));
		assertEquals("TSO_copy-2", ProfileManager.getNewProfileName(Set.of("TSO_copy", "TSO_copy-1"), "TSO", "_copy"));
	}

	@Test
	void environmentActionsAndUnknownIds() {
		// Both launch actions pass their argument to the config, which records it in opened. An
		// unknown action id gets an error JSON instead of an exception.
		assertTrue(json(call("launchFromWeb", "profileId", "p9")).get("ok").getAsBoolean());
		assertTrue(json(call("launchURL", "url", "https://help.example/")).get("ok").getAsBoolean());
		assertTrue(config.opened.containsAll(List.of("p9", "https://help.example/")));
		assertEquals("{\"error\": \"Unknown action\"}", call("noSuchAction"));
	}
}
