package com.ibm.host.connect.s3270.wrapper.model;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.wrapper.workers.S3270ClientUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The model for requesting the response that comes from a process started by the wrapper.
 *
 */
public class ProcessDataRequester implements Serializable {
	private static final long     serialVersionUID = 1L;

	protected Process             currentProcess;

	protected BufferedReader      normalResponseBufferedReader;

	protected BufferedReader      errorResponseBufferedReader;

	protected ProcessResponse     response;

	protected boolean             responseReady;

	protected ITerminalActivityLogger logger;

	protected Object              specialData;

	/**
	 * Instantiate a new ProcessDataRequester with
	 * 
	 * @param currentProcess
	 *            - the process where the data is from
	 * @param normalResponseBufferedReader
	 *            - the buffered reader for normal response data
	 * @param errorResponseBufferedReader
	 *            - the buffered reader for error response data
	 * @param logger
	 *            - the logger for displaying messages about the wrapper activity
	 * @param specialData
	 *            - the special data to send to the activity listener so that the wrapper user can correlate the activities
	 *            to a particular connection
	 */
	public ProcessDataRequester(Process currentProcess, BufferedReader normalResponseBufferedReader, BufferedReader errorResponseBufferedReader,
			ITerminalActivityLogger logger, Object specialData) {
		super();
		this.currentProcess = currentProcess;
		this.normalResponseBufferedReader = normalResponseBufferedReader;
		this.errorResponseBufferedReader = errorResponseBufferedReader;
		this.logger = logger;
		this.specialData = specialData;
		response = null;
		responseReady = false;
	}

	/**
	 * Request the process data from the process.
	 */
	public synchronized void requestProcessData() {
		// Polls stdout until a line equal to "ok" appears, a line starting with "error" appears,
		// or the process exits. The loop spins on ready() without sleeping. The marker lines are
		// not stored, and timeout is never set here.
		boolean okReceived = false;
		boolean errorReceived = false;
		boolean timeout = false;
		String currentLine;
		List<String> normalResponseOutput = null;
		List<String> errorResponseOutput = null;

		// Cleared first so a waiting receiver cannot pick up the previous request's response.
		response = null;
		responseReady = false;
		try {
			normalResponseOutput = new ArrayList<>();
			while (!okReceived && !errorReceived && currentProcess.isAlive()) {

				// Read any data when it is ready.
				if (normalResponseBufferedReader.ready()) {
					currentLine = "";
					
					// Stops on "ok" but not on an error line. Lines already buffered after an
					// error line still go into the normal output.
					while (normalResponseBufferedReader.ready() && (currentLine != null) && !okReceived) {
						currentLine = normalResponseBufferedReader.readLine();
						if (currentLine != null) {
							if (currentLine.equals("ok")) {
								okReceived = true;
							} else if (currentLine.startsWith("error")) {
								errorReceived = true;
							} else {
								normalResponseOutput.add(currentLine);
							}
						}
					}
				}
				// Stderr is read only in the same pass that saw the error line. If stderr has
				// nothing ready at that moment, the error output stays null.
				if (errorReceived && errorResponseBufferedReader.ready()) {
					errorResponseOutput = new ArrayList<>();
					currentLine = "";
					
					while (errorResponseBufferedReader.ready() && (currentLine != null)) {
						currentLine = errorResponseBufferedReader.readLine();
						if (currentLine != null) {
							errorResponseOutput.add(currentLine);
						}
					}
				}
			}
		} catch (IOException exception) {
			S3270ClientUtility.logException(logger, specialData, exception);
		} finally {
			// Runs even after an IOException, so a receiver is always released, possibly holding
			// partial output.
			response = new ProcessResponse(normalResponseOutput, errorResponseOutput, okReceived, errorReceived, timeout);
			responseReady = true;
			// Wakes a single waiter, so one receiver per request is assumed.
			notify();
		}
	}
	
	/**
	 * Blocks until a response is published. The ready flag is then cleared, so each response is
	 * returned once and the next call waits for the next request. On interruption, the interrupt
	 * status is restored, the exception is logged and waiting continues.
	 */
	public synchronized ProcessResponse receiveProcessData() {
		// Wait until notified that the action has been completed.
		boolean interrupted = false;
		while (!responseReady) {
			try {
				wait();
			} catch (InterruptedException exception) {
				interrupted = true;
				S3270ClientUtility.logException(logger, specialData, exception);
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		responseReady = false;
		
		return response;
	}
}
