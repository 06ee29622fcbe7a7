package com.ibm.host.connect.s3270.jetty;

import java.util.List;

/**
 * Logging Interface for tracking terminal activity.
 * 
 * 
 *
 */
public interface ITerminalActivityLogger {
	
	public static int INFO = 0;
	public static int WARNING = 4;
	public static int ERROR = 8;
	public static int SEVERE = 16;
	
	public static int ACTIVITY = 1;
	public static int PERIODIC = 2;
	public static int BUFFER = 3;
	
	/**
	 * Log message to the environment
	 * only log types defined in constants specified with ACTIVITY..
	 * @param profile
	 * @param severity
	 * @param type
	 * @param message
	 */
	public void logMessage(int severity, int type, Object profile, String message);
	public void logMessage(int severity, int type, Object profile, List<String> messages);
	public void logException(Exception e, Object profile);
	

}
