/*
 * Runs sessions through the /rceapi session actions against a Tn3270HostStandIn listening on a
 * local port, and checks the screens by polling GetStatus and reading them with Rce.rows. connect
 * gives each test a random UUID as its rceSessionGroupId, so the tests can share the one host
 * socket opened before all of them. UpdateUserSession has to come first, because ConnectToHost
 * uses the profile stored under the group; aHostThatRefusesTheConnectionIsReported calls
 * ConnectToHost with only the group id. The host's answer may not show yet right after a call, so
 * every check after a send waits through screen for text it expects.
 */
package com.ibm.host.connect.s3270.jetty;

import static com.ibm.host.connect.s3270.jetty.Rce.call;
import static com.ibm.host.connect.s3270.jetty.Rce.json;
import static com.ibm.host.connect.s3270.jetty.Rce.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.tn3270.Tn3270HostStandIn;

/**
 * The session jobs of /rceapi through RCEActionFactory, driving the s3270 stand-in (Debian's
 * s3270 underneath) against the TN3270 host stand-in on 127.0.0.1.
 */
class SessionJobsTest {

	/**
	 * Supplies the s3270 executable path and the root folder where the trace and test page files
	 * appear.
	 */
	static TestServerConfig config;
	static ServerSocket host;

	@BeforeAll
	static void startHost() throws Exception {
		config = TestServerConfig.install();
		// The socket is opened with no key store, unlike the TLS test's socket, and port 0 lets
		// the system pick a free port that the tests read with getLocalPort. The host runs on its
		// own thread so that the test thread can make calls.
		host = Tn3270HostStandIn.open(0, null, null);
		new Thread(new Tn3270HostStandIn(host)).start();
	}

	@AfterAll
	static void stopHost() throws Exception {
		host.close();
	}

	static String profile(int port, boolean tls) {
		return "{\"profileId\":\"p-" + port + "\",\"sessionProfileId\":\"TEST\",\"enableSecurity\":" + tls
				+ ",\"sessionInfo\":{\"host\":\"127.0.0.1\",\"port\":\"" + port + "\",\"luname\":\"\","
				+ "\"model\":\"3279\",\"modelNumber\":\"2\",\"codepage\":\"037\",\"keypasswd\":\"\"}}";
	}

	/** UpdateUserSession and ConnectToHost, both with the extra parameters, for a new session group. */
	static String connect(int port, boolean tls, String... extra) {
		// A new group for each call keeps the sessions of different tests apart. params holds the
		// two fixed pairs first and then the extra ones, so an extra of enableS3270Trace, true
		// gives 6 entries. Rce.call reads params as key/value pairs, so extra must have an even
		// length. The same array goes to both calls.
		String group = UUID.randomUUID().toString();
		String[] params = new String[4 + extra.length];
		params[0] = "rceSessionGroupId";
		params[1] = group;
		params[2] = "sessionParms";
		params[3] = profile(port, tls);
		System.arraycopy(extra, 0, params, 4, extra.length);
		JsonObject update = json(call("UpdateUserSession", params));
		// returnCode 0 means the profile was stored. A failed connect puts the whole answer in the
		// assertion message.
		assertEquals(0, update.get("returnCode").getAsInt());
		JsonObject connected = json(call("ConnectToHost", params));
		assertTrue(connected.get("okReceived").getAsBoolean(), connected.toString());
		return group;
	}

	/** Polls GetStatus until the screen shows what the test waits for. */
	static JsonObject screen(String group, Predicate<List<String>> until) throws InterruptedException {
		// Tries up to 100 times, 100 ms apart, which is about 10 seconds, before failing. An
		// answer counts only once it has sessionStatus.screenRows. genTestPage false keeps the
		// polling from writing test pages.
		for (int i = 0; i < 100; i++) {
			JsonObject status = json(call("GetStatus", "rceSessionGroupId", group, "screenBufferMode", "ready", "genTestPage", "false"));
			if (status.has("sessionStatus") && status.getAsJsonObject("sessionStatus").has("screenRows")
					&& until.test(rows(status))) {
				return status;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the screen never showed what was expected");
	}

	/**
	 * Rows are joined with newlines, so a text that runs across the end of a row does not match.
	 */
	static Predicate<List<String>> shows(String text) {
		return rows -> String.join("\n", rows).contains(text);
	}

	@Test
	void connectShowsTheHostScreenAndScreenBufferReachesTheHostAsTyped() throws Exception {
		String group = connect(host.getLocalPort(), false);
		JsonObject first = screen(group, shows("TN3270 HOST STAND-IN"));
		// Index 2 is the third row. inputSegment takes 1-based rows, so 3 is that USERID row and 4
		// is the row after it.
		assertTrue(rows(first).get(2).contains("USERID   ===>"));

		String userId = Rce.inputSegment(first, 3);
		String amount = Rce.inputSegment(first, 4);
		JsonObject sent = json(call("SendScreenBuffer", "rceSessionGroupId", group, "key", "enter", "cursorRow", "4",
				"cursorColumn", "18", "modifiedFields", userId + "," + amount,
				userId, Rce.escaped("Ab\"1"), amount, Rce.escaped("42")));
		assertTrue(sent.get("okReceived").getAsBoolean(), sent.toString());

		String answer = String.join("\n", rows(screen(group, shows("RECEIVED AID ENTER"))));
		assertTrue(answer.contains("FIELD 3,16: Ab\"1"), answer);
		assertTrue(answer.contains("FIELD 4,16: 42"), answer);
		assertTrue(answer.contains("CURSOR 4,18"), answer);

		call("DisconnectFromHost", "rceSessionGroupId", group);
	}

	@Test
	void keysAndStringsAreTypedAtTheCursor() throws Exception {
		String group = connect(host.getLocalPort(), false);
		screen(group, shows("TN3270 HOST STAND-IN"));
		// Z is typed after a left move and the field then reads XZ, so Z replaced Y. tab moves to
		// the next input field, where 7 goes, and PF5 sends the screen, which the host echoes.
		call("SendString", "rceSessionGroupId", group, "userData", "XY");
		call("SendKey", "rceSessionGroupId", group, "key", "left");
		call("SendString", "rceSessionGroupId", group, "userData", "Z");
		call("SendKey", "rceSessionGroupId", group, "key", "tab");
		call("SendString", "rceSessionGroupId", group, "userData", "7");
		JsonObject pf = json(call("SendKey", "rceSessionGroupId", group, "key", "pf_5"));
		assertTrue(pf.get("okReceived").getAsBoolean(), pf.toString());

		String answer = String.join("\n", rows(screen(group, shows("RECEIVED AID PF5"))));
		assertTrue(answer.contains("FIELD 3,16: XZ"), answer);
		assertTrue(answer.contains("FIELD 4,16: 7"), answer);

		// After PF3 the host shows GOODBYE. EndProfileSession ends the session by profileId
		// instead of by group.
		call("SendKey", "rceSessionGroupId", group, "key", "pf_3");
		screen(group, shows("GOODBYE"));
		call("EndProfileSession", "profileId", "p-" + host.getLocalPort());
	}

	@Test
	void traceAndTestPageAreWrittenAndTheTestPageLoadsBack() throws Exception {
		// The trace flag goes to both calls, and an S3270Trace_ file then appears in the root.
		// GetStatus with genTestPage true writes a Testpage_ file, and a later GetStatus without
		// genTestPage still answers ok.
		String group = connect(host.getLocalPort(), false, "enableS3270Trace", "true");
		screen(group, shows("TN3270 HOST STAND-IN"));
		call("GetStatus", "rceSessionGroupId", group, "screenBufferMode", "ready", "genTestPage", "true");
		assertTrue(json(call("GetStatus", "rceSessionGroupId", group, "screenBufferMode", "ready")).get("okReceived").getAsBoolean());
		call("DisconnectFromHost", "rceSessionGroupId", group);

		File[] traces = config.root.listFiles((dir, name) -> name.startsWith("S3270Trace_"));
		assertTrue(traces.length > 0 && traces[0].length() > 0);
		File[] pages = config.root.listFiles((dir, name) -> name.startsWith("Testpage_"));
		assertTrue(pages.length > 0);

		// loadTestPage returns the saved screen itself, with 24 rows for this model 2 profile.
		// wrap puts it under sessionStatus so that Rce.rows can read it. A name starting with ../
		// is refused with an Invalid test page message.
		JsonObject page = json(call("loadTestPage", "testPage", pages[0].getName()));
		assertEquals(24, page.get("rows").getAsInt());
		assertTrue(String.join("\n", rows(wrap(page))).contains("USERID   ===>"));
		assertTrue(call("loadTestPage", "testPage", "../" + pages[0].getName()).contains("Invalid test page"));
	}

	private static JsonObject wrap(JsonObject page) {
		JsonObject status = new JsonObject();
		status.add("sessionStatus", page);
		return status;
	}

	@Test
	void aSecuredProfileConnectsOverTls() throws Exception {
		File keyStore = new File(config.root, "host.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "host", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "secret123")
				.inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// try-with-resources closes this TLS socket when the test ends, apart from the shared
		// plain host.
		try (ServerSocket tlsHost = Tn3270HostStandIn.open(0, keyStore.getPath(), "secret123")) {
			new Thread(new Tn3270HostStandIn(tlsHost)).start();
			String group = connect(tlsHost.getLocalPort(), true);
			screen(group, shows("TN3270 HOST STAND-IN"));
			call("DisconnectFromHost", "rceSessionGroupId", group);
		}
	}

	@Test
	void aHostThatRefusesTheConnectionIsReported() throws Exception {
		// Binding port 0 and closing the socket at once gives a port that most likely has no
		// listener, so a connect there is refused.
		int closedPort;
		try (ServerSocket probe = new ServerSocket(0)) {
			closedPort = probe.getLocalPort();
		}
		String group = UUID.randomUUID().toString();
		// The order of the pairs does not matter, because Rce.call puts them in a map.
		// ConnectToHost then gets only the group, and it reports okReceived false with
		// errorReceived true.
		call("UpdateUserSession", "sessionParms", profile(closedPort, false), "rceSessionGroupId", group);
		JsonObject connected = json(call("ConnectToHost", "rceSessionGroupId", group));
		assertFalse(connected.get("okReceived").getAsBoolean(), connected.toString());
		assertTrue(connected.get("errorReceived").getAsBoolean());
	}
}
