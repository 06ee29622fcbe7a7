/*
 * Checks the command texts that ClientWrapper and S3270ClientUtility build for s3270, with no
 * process started. Key names are matched regardless of case and become actions with their number
 * in parentheses. A name that is unknown, malformed or null gives Unknown. Both start options and
 * session settings depend on the model number: 6 gives -oversize 160x62 and leaves model out of
 * the settings, while 2 sets model as model-number-E.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.util.List;

import org.junit.jupiter.api.Test;

/** What the plug-in asks of s3270: key actions, start options and session settings. */
class S3270CommandsTest {

	@Test
	void keyNamesBecomeS3270Actions() {
		ClientWrapper wrapper = new ClientWrapper("keys");
		assertEquals("PF(12)", wrapper.getS3270Command("PF_12"));
		assertEquals("PA(2)", wrapper.getS3270Command("pa_2"));
		assertEquals("Unknown", wrapper.getS3270Command("pf_x"));
		assertEquals("BackTab()", wrapper.getS3270Command("backtab"));
		assertEquals("Unknown", wrapper.getS3270Command("nosuchkey"));
		assertEquals("Unknown", wrapper.getS3270Command(null));
	}

	@Test
	void startOptionsCarryOversizeAndTraceFile() {
		S3270SessionInfo info = new S3270SessionInfo();
		info.setModelNumber("6");
		info.setTracefile("/tmp/trace.txt");
		// true adds -trace with -tracefile and the path, and -connecttimeout 40 ends the list in
		// both cases.
		assertEquals(List.of("-oversize", "160x62", "-trace", "-tracefile", "/tmp/trace.txt", "-connecttimeout", "40"),
				S3270ClientUtility.buildOptionParms(info, true));
		info.setModelNumber("2");
		assertEquals(List.of("-connecttimeout", "40"), S3270ClientUtility.buildOptionParms(info, false));
	}

	@Test
	void sessionSettingsLeaveModelSixToTheOversizeOption() {
		S3270SessionInfo info = new S3270SessionInfo();
		info.setModel("3279");
		info.setModelNumber("2");
		info.setCodepage("037");
		StringBuilder settings = new StringBuilder();
		S3270ClientUtility.buildSessionParms(settings, info);
		assertEquals("model=3279-2-E,codepage=037", settings.toString());

		info.setModelNumber("6");
		settings = new StringBuilder();
		S3270ClientUtility.buildSessionParms(settings, info);
		assertEquals("codepage=037", settings.toString());
	}

	@Test
	void certificateOptionsNeedVerification() {
		S3270SessionInfo info = new S3270SessionInfo();
		info.setCafile("/ca.pem");
		info.setKeyfile("/key.pem");
		// Without verifycert the CA and key file options are left out entirely, so the result is
		// an empty string.
		assertEquals("", S3270ClientUtility.buildSecurityOptionParms(info));
		info.setVerifycert(true);
		assertEquals("-cafile /ca.pem -keyfile /key.pem", S3270ClientUtility.buildSecurityOptionParms(info));
	}
}
