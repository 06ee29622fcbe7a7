/*
 * Defines the sink for the wrapper's log output. Each message carries a severity code (INFO to
 * SEVERE), a type code (ACTIVITY, PERIODIC or BUFFER), opaque caller data, and one message or a
 * list.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import java.util.List;

public interface ITerminalActivityLogger {
	
	final static int INFO = 0;
	final static int WARNING = 4;
	final static int ERROR = 8;
	final static int SEVERE = 16;
	
    final static int ACTIVITY = 1;
    final static int PERIODIC = 2;
    final static int BUFFER = 3;
    
    void logMessage(int severity, int type, Object specialData, String messageData);

    void logMessage(int severity, int type, Object specialData, List<String> messageSets);

    void logException(Exception e, Object specialData);

}
