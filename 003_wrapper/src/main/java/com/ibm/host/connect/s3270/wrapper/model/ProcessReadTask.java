package com.ibm.host.connect.s3270.wrapper.model;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 
 * The read task model for the response that comes from a process started by the wrapper.
 *
 */
public class ProcessReadTask implements Callable<ProcessResponse> {

	protected Process             currentProcess;
	
	protected BufferedReader      normalResponseBufferedReader;
	
	protected BufferedReader      errorResponseBufferedReader;
	
	protected ITerminalActivityLogger logger;
	
	protected Object              specialData;
	
	/**
	 * Instantiate a new ProcessReadTask with
	 * 
	 * @param currentProcess
	 *            - the process where the data is from
	 * @param normalResponseBufferedReader
	 *            - the buffered reader for normal response data
	 * @param errorResponseBufferedReader
	 *            - the buffered reader for error response data
	 * @param logger
	 *            - the logger for the activities for the terminal in this wrapper
	 * @param specialData
	 *            - the special data to send to the activity logger so that the wrapper user can correlate the activities 
	 *              to a particular connection
	 */
	public ProcessReadTask(Process currentProcess, BufferedReader normalResponseBufferedReader, BufferedReader errorResponseBufferedReader,
			ITerminalActivityLogger logger, Object specialData) {
		super();
		this.currentProcess = currentProcess;
		this.normalResponseBufferedReader = normalResponseBufferedReader;
		this.errorResponseBufferedReader = errorResponseBufferedReader;
		this.logger = logger;
		this.specialData = specialData;
	}

	@Override
	public ProcessResponse call() throws Exception {
		// Busy-waits until either stream is ready or the process exits, and returns null if the
		// process is no longer alive. Stdout is read up to the first ok or error line, which is
		// not stored. Any ready stderr lines are then logged and collected.
		ProcessResponse response = null;
		List<String> normalResponseOutput = null;
		List<String> errorResponseOutput = null;
		String currentLine;
		boolean okReceived = false;
		boolean errorReceived = false;

		// Wait for either data or an error.
		while (currentProcess.isAlive() && (!normalResponseBufferedReader.ready() && !errorResponseBufferedReader.ready())) {
		}
		
		// If there is any data or an error, then read them.
		if (currentProcess.isAlive()) {
			// Read any data.
			if (normalResponseBufferedReader.ready()) {
				// Created only when stdout is ready. Otherwise the normal response stays null.
				normalResponseOutput = new ArrayList<>();
				currentLine = "";
				
				// Lines buffered after the ok or error marker stay unread in the reader for the
				// next read.
				while (normalResponseBufferedReader.ready() && (currentLine != null)) {
					currentLine = normalResponseBufferedReader.readLine();
					if (currentLine != null) {
						if (currentLine.equals("ok")) {
							okReceived = true;
							break;
						} else if (currentLine.startsWith("error")) {
							errorReceived = true;
							break;
						}
						normalResponseOutput.add(currentLine);
					}
				}
			}
			// Read any error.
			if (errorResponseBufferedReader.ready()) {
				// Stderr is read whether or not an error line was seen on stdout.
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "Error response has been detected");
				errorResponseOutput = new ArrayList<>();
				currentLine = "";
				
				while (errorResponseBufferedReader.ready() && (currentLine != null)) {
					currentLine = errorResponseBufferedReader.readLine();
					if (currentLine != null) {
						S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, currentLine);
						errorResponseOutput.add(currentLine);
					}
				}
				S3270ClientUtility.logMessage(logger, ITerminalActivityLogger.ERROR, ITerminalActivityLogger.ACTIVITY, specialData, "End error response");
			}
			// Timeout is always false. A null list means its stream had nothing ready.
			response = new ProcessResponse(normalResponseOutput, errorResponseOutput, okReceived, errorReceived, false);
		}
		return response;
	}
	
}
