/*
 * File helpers for the server: a timestamped trace file path under the root resource directory,
 * plus whole-file read and overwrite.
 */
package com.ibm.host.connect.s3270.jetty;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionUtils {

	/**
	 * Read once at class initialization, so the first use of this class can wait for the config to
	 * be published.
	 */
	private static final IServerConfig config = RCEJettyServer.getInstance().getServerConfig();

	public static final String PERSONAL_CERT_PASSWORD = "personalCertPassword";
	
	public static String get3270TracefilePath() {
		String rootResourcePath = config.getRootResourcePath();
		SimpleDateFormat formatter = new SimpleDateFormat("yy_MM_dd_HH.mm.ss.SSS");
		String formattedDate = formatter.format(new Date());
		// Two calls in the same millisecond return the same path.
		String tracefileName = "S3270Trace_" + formattedDate + ".txt";
		File fullPath = new File(rootResourcePath, tracefileName);
		return fullPath.getAbsolutePath();
	}

	/**
	 * Any IOException, such as a missing file, returns the empty string, so a failed read looks
	 * like an empty file.
	 */
	public static String getFileContent(String filename) {
		String result = "";
		try (FileReader reader = new FileReader(filename)) {
			try (StringWriter writer = new StringWriter()) {
				reader.transferTo(writer);
				result = writer.toString();
			}
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * Replaces existing content; errors are printed, not thrown.
	 */
	public static void setFileContent(String filename, String content) {
		try (FileWriter writer = new FileWriter(filename)) {
			writer.write(content);
		} catch (IOException ioe) {
			System.out.println(ioe);
		}
	}

	
}
