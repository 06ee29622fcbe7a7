package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.jetty.IServerConfig;
import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.jetty.SessionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client interface to a running s3270 instance.
 */
public class S3270Client {
	/**
	 * process builder used to instantiate the external process
	 */
	protected ProcessBuilder processBuilder;

	/**
	 * process object
	 */
	protected Process s3270Process;

	/**
	 * full path to the s3270 executable
	 */
	protected String executable;

	/**
	 * open socket to s3270
	 */
	private SocketStreamFactory socketStreamFactory;

	/**
	 * port on which the s3270 process should be listening on
	 */
	private int socketPort;

	/**
	 * whether to enable cookie feature
	 */
	private boolean cookieEnabled;

	/**
	 * logger in use for this instance of the server
	 */
	protected ITerminalActivityLogger logger;

	/**
	 * reference to an object which may contain product specific logging
	 * information
	 */
	protected Object specialData;

	/**
	 * Identifier for this s3270 session
	 */
	protected String rceSessionGroupId;

	/**
	 * @param s3270Executable
	 *            S3270 Executable
	 * @param logger
	 *            Logger to use. May be null.
	 * @param specialData
	 *            Application specific data. May be null
	 * @param sessionInternalKey
	 *            Internal identifier for the terminal emulator session.
	 */

	public S3270Client(String s3270Executable, ITerminalActivityLogger logger, Object specialData,
			String sessionInternalKey) {
		this.executable = s3270Executable;
		this.logger = logger;
		this.specialData = specialData;
		this.rceSessionGroupId = sessionInternalKey;
		// The cookie setting is read once here, so a later configuration change does not affect an
		// existing client, and the server instance must already be configured.
		this.cookieEnabled = RCEJettyServer.getInstance().getServerConfig().enableCookieFeature();
	}

	/***********************************************************************************************
	 * Gets an available socket port and stores the value.
	 *
	 * Defaults to port 8000 if an exception occurs while getting available port.
	 ***********************************************************************************************/
	private void getAvailableSocketPort() {
		try {
			// Port 0 lets the operating system pick a free port; the socket is closed so s3270 can
			// listen on that port.
			ServerSocket socket = new ServerSocket(0);
			socketPort = socket.getLocalPort();
			socket.close();
		} catch (IOException e) {
			socketPort = 8000;
		}
	}

	/***********************************************************************************************
	 * Gets cookie file name and path under the server's root resource path.
	 *
	 * @return cookie file
	 ***********************************************************************************************/
	private String getCookieFile() {
		RCEJettyServer rceServer = RCEJettyServer.getInstance();
		String rootResourcePath = rceServer.getServerConfig().getRootResourcePath();
		// Every client resolves the same cookie.txt path under the root resource path.
		File cookieFile = new File(rootResourcePath, "cookie.txt");

		return cookieFile.getAbsolutePath();
	}

	/**
	 * Creates the s3270 process and makes the connection to the host.
	 *
	 * @param parms
	 *            Parameters to pass to s3270
	 * @return null
	 * @throws IOException
	 *             On IO Error
	 */
	public String startProcess(ArrayList<String> parms) throws IOException {
		// If the process is already active and we need to start it again, kill
		// it first.

		if (s3270Process != null)
			endProcess(); // should have been stopped by caller

		// Nothing assigns this, so the method always returns null.
		String response = null;

		// Create the process parameters to start background s3270 instance and
		// connect to the host.

		S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, specialData,
				"---------   Beginning of startProcess ---------- rceSessionGroupId is: " + rceSessionGroupId);

		ArrayList<String> fullCommand = new ArrayList<String>();

		// Get the cookie file path if cookie feature is enabled
		String cookieFileName = null;

		if (cookieEnabled) {
			cookieFileName = getCookieFile();
		}

		// Get an available port
		getAvailableSocketPort();

		fullCommand.add(executable);
		fullCommand.add("-scriptport");
		fullCommand.add("" + socketPort);

		// Argument order is executable, -scriptport, optional -cookiefile, then caller parameters,
		// and the server configuration may still rewrite the whole array.
		if (cookieEnabled) {
			fullCommand.add("-cookiefile");
			fullCommand.add(cookieFileName);
		}

		if (parms != null && !parms.isEmpty())
			fullCommand.addAll(parms);

		IServerConfig config = RCEJettyServer.getInstance().getServerConfig();
		String[] fullCommandArray = config.updateS3270CommandArgs(fullCommand.toArray(new String[] {}));

		// Start the s3270 process in the background.
		processBuilder = new ProcessBuilder(fullCommandArray);

		// Blank out the user environment variables for the process.
		Map<String, String> env = processBuilder.environment();
		// The variables are set to empty strings rather than removed, so s3270 still sees them
		// defined.
		env.put("USER", "");
		env.put("USERNAME", "");

		s3270Process = processBuilder.start();

		// If cookie feature is enabled, need to retrieve the cookie string
		String cookieString = null;

		if (cookieEnabled) {
			// This must run after start because it waits for s3270 to write the cookie file.
			cookieString = getCookie(cookieFileName);
		}

		// Create the socket, passing in the cookie string if one exists
		socketStreamFactory = new SocketStreamFactory(socketPort, cookieString);

		return response;
	}

	/***********************************************************************************************
	 * Retrieves cookie from cookie file after s3270 has been started, waiting
	 * for the file to appear.
	 *
	 * @param cookieFile
	 *            name of cookie file
	 * @return value of cookie.txt file
	 ***********************************************************************************************/
	private String getCookie(String cookieFile) {
		File file = new File(cookieFile);
		boolean foundCookieFile = false;
		String cookieString = "";
		int count = 0;

		// At most 100 checks 50 ms apart, so about 5 seconds before giving up.
		while (count < 100) {
			if (file.exists()) {
				cookieString = SessionUtils.getFileContent(cookieFile);
				foundCookieFile = true;
				break;
			} else {
				try {
					// An interrupted sleep is ignored and polling continues.
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}

			count++;
		}

		if (!foundCookieFile) {
			S3270ClientUtility.logMessage(logger, 16, 8, specialData, "Could not find cookie file");
		}

		// Returns an empty string, not null, when the file never appeared, and the socket factory
		// receives that value.
		return cookieString;
	}

	/**
	 * Shutdown the s3270 session.
	 *
	 * @return Error message or blank on success
	 */
	public String endProcess() {
		String response = "";

		// The socket is closed before the process is killed, and even when the process has already
		// ended.
		socketStreamFactory.close();

		if (s3270Process != null && s3270Process.isAlive()) {
			// If process is still running end it from another thread
			Thread disconnectThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (s3270Process != null) {
							// Killing runs on a separate thread while the calling thread blocks in
							// waitFor below.
							s3270Process.destroyForcibly();
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			});

			disconnectThread.start();

			// Wait for process to end - don't return until it does

			boolean waited = false;
			try {
				// Blocks until the process exits; an interruption skips the log here and falls
				// through.
				int exitValue = s3270Process.waitFor();
				waited = true;

				if (exitValue != 0) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.SEVERE, ITerminalActivityLogger.ACTIVITY, specialData,
							"- rceSessionGroupId is: " + rceSessionGroupId
									+ " - Abnormal process termination - exit code: " + exitValue);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

			// Check the final exit value of the process.
			if (s3270Process != null && !waited && !s3270Process.isAlive()) {
				// Only after an interrupted wait. exitValue throws IllegalThreadStateException if
				// the process has not ended, so it is read only once the process has ended.
				int exitValue = s3270Process.exitValue();

				if (exitValue != 0) {
					S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.SEVERE, ITerminalActivityLogger.ACTIVITY, specialData,
							"- rceSessionGroupId is: " + rceSessionGroupId
									+ " - Abnormal process termination - exit code: " + exitValue);
				}
			}
		}

		// Always blank; failures are only logged.
		return response;
	}

	/**
	 * Send a list of commands to the s3270 process and return the results in
	 * the responses parameter. Sending stops at the first stream failure.
	 *
	 * @param commands
	 *            Commands to send to s3270
	 * @param responsesList
	 *            The command responses for each input command
	 * @return True if the last command of a complete run received an ok status
	 */
	public boolean sendAndWait(List<String> commands, List<List<String>> responsesList) {
		// One stream serves the whole batch and is released in the finally block even if an
		// exception escapes.
		SocketStream stream = socketStreamFactory.getStream();
		int i;
		boolean okReceived = false;

		try {
			for (i = 0; i < commands.size(); i++) {
				String command = commands.get(i);
				List<String> responses = new ArrayList<String>();

				// The entry is added before writing, so a failed command still has a response
				// list; the caller must pass an empty list, because the final size check compares
				// it with commands.
				responsesList.add(responses);
				boolean endCommand;
				boolean streamFailed = false;

				try {
					stream.write(command);
					endCommand = false;
				} catch (IOException exc) {
					// The exception message may be null; "error" is appended last so the batch
					// result reads as failed.
					responses.add(exc.getLocalizedMessage());
					responses.add("error");
					break;
				}

				while (!endCommand) {
					String responseLine;

					try {
						responseLine = stream.read();

						// A null line means the stream ended, and the batch stops after this
						// command.
						if (responseLine == null) {
							responses.add("error");
							endCommand = true;
							streamFailed = true;
						} else {
							responses.add(responseLine);

							// If this is a status line, we will break out
							// of the loop after adding it to the list.

							endCommand = responseLine.startsWith("ok") || responseLine.startsWith("error");
						}
					} catch (IOException exc) {
						endCommand = true;
						streamFailed = true;
						responses.add("error");
					}

				}

				// Stop sending commands once the stream has failed
				if (streamFailed) {
					break;
				}
			}

			// If all the commands were sent and all responses received
			// determine if the last complete command received the ok response.

			if (commands.size() == responsesList.size() && !responsesList.isEmpty()) {
				// Example: with three commands and a failure on the second, only two lists exist,
				// so the result is false; a failure on the third leaves "error" as the last line,
				// also false.
				List<String> lastResponses = responsesList.get(responsesList.size() - 1);

				if (!lastResponses.isEmpty()) {
					String lastLine = lastResponses.get(lastResponses.size() - 1);

					okReceived = lastLine.startsWith("ok");
				}
			}
		} finally {
			stream.done();
		}

		return okReceived;
	}

	/**
	 * @return True if the s3270 process is still running
	 */
	public boolean isActive() {
		boolean isActive = s3270Process != null && s3270Process.isAlive();

		if (s3270Process == null) {
			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "In isActive, s3270 process is null.");
		} else if (!s3270Process.isAlive()) {
			int exitCode = s3270Process.exitValue();

			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData,
					"In isActive, s3270 is not alive.  Exit code=" + exitCode);

			// Log the output the process left behind
			InputStream inputStream = s3270Process.getInputStream();
			InputStream errorStream = s3270Process.getErrorStream();

			// Output is read only after the process has exited, so these reads do not wait on a
			// running process.
			String inputString = ScreenUtility.getStreamData(inputStream);
			String errorString = ScreenUtility.getStreamData(errorStream);

			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData,
					"In isActive, s3270 is not alive.  Std output=" + inputString);

			S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData,
					"In isActive, s3270 is not alive.  Error output=" + errorString);
		}

		return isActive;
	}
}
