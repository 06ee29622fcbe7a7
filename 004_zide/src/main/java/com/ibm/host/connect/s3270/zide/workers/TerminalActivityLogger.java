package com.ibm.host.connect.s3270.zide.workers;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.RemoteConnectionEmulatorTrace;

import java.io.Serializable;
import java.util.List;

/**
 * Eclipse translation of the NUMMEL terminal loggger.
 * <br>
 * This class deviates from the terminal logger worker in that it is instantiated as a
 * singleton.
 */
public class TerminalActivityLogger implements ITerminalActivityLogger, Serializable {

	private static final long serialVersionUID = 1L;
	

		
	// singleton class with lazy instantiation
	private static class TerminalActivityLoggerInstanceHolder {
		/**
		 * Created on the first getInstance call, lazily and thread-safely through class
		 * initialization.
		 */
		private static final TerminalActivityLogger INSTANCE = new TerminalActivityLogger();
	}


	/**
	 * Default constructor
	 */
	private TerminalActivityLogger() {
		
	}
	

	/**
	 * Returns the singleton instance of the terminal activity logger.
	 * The instance will be instantiated lazily if needed.
	 */
	public static TerminalActivityLogger getInstance()  {
		return TerminalActivityLoggerInstanceHolder.INSTANCE;
	}


	
	/**
	 * The following paramaters are used by this utility:
	 * <ul>
	 * <li> Severity levels are the following: 0=Info, 4=Informational, 8=Warning, 16=Error
	 * <li> traceType levels are the following: 1=Regular Trace, 2=Microtrace, 3=Exception Trace
	 */
	@Override
	public void logMessage(int severity, int traceType, Object token, String message) {
		// A null message is ignored rather than traced.
		if (message != null) {
			// sort out trace type that will be used based on mapping of severity and trace type 
			int traceLevel = getTraceLevel(severity, traceType);
			RemoteConnectionEmulatorTrace.trace(TerminalActivityLogger.class, traceLevel, message);
		}
		
	}



	/**
	 * The following paramaters are used by this utility:
	 * <ul>
	 * <li> Severity levels are the following: 0=Info, 4=Informational, 8=Warning, 16=Error
	 * <li> traceType levels are the following: 1=Regular Trace, 2=Microtrace, 3=Exception Trace
	 */
	public void logMessage(int severity, int traceType, Object token, List<String> messages) {
		if (messages != null) {
			// sort out trace type that will be used based on mapping of severity and trace type 
			int traceLevel = getTraceLevel(severity, traceType);
			
			// All messages in the list share one trace level, computed once.
			for (String message : messages) {
				RemoteConnectionEmulatorTrace.trace(TerminalActivityLogger.class, traceLevel, message);
			}

		}
		
	}



	/**
	 * The following parameters are used by this utility:
	 * <ul>
	 * <li> Exception exception
	 * <li> Object token
	 */
	public void logException(Exception exception, Object token) {
		if (exception != null) {
			// exceptions are always traced at the exception trace level
			int traceLevel = 3;

			String message = exception.getMessage();
			RemoteConnectionEmulatorTrace.trace(TerminalActivityLogger.class, traceLevel, message, exception);
		}
	}	


	
	/**
	 * The following paramaters are used by this utility:
	 * <ul>
	 * <li> Severity levels are the following: 0=Info, 4=Informational, 8=Warning, 16=Error
	 * <li> traceType levels are the following: 1=Regular Trace, 2=Microtrace, 3=Exception Trace
	 */
	protected int getTraceLevel(int severity, int traceType) {
		// Example: severity 0 gives level 1 for traceType 1, 2 for traceType 2 and 3 for traceType
		// 3. Severity 4 or 8 gives 3 for traceType 2 or 3, otherwise 2. Severity 16 always gives
		// 3.
		int traceLevel = 0;
		
		// sorting by severity
		switch (severity) {
			case 0:
				// Unknown trace types fall to level 1. The registrar's entry and exit messages use
				// severity 0 and traceType 1, so they trace at level 1.
				switch (traceType) {
					case 2:
						traceLevel = 2;
						break;
					case 3:
						traceLevel = 3;
						break;
					default:
						traceLevel = 1;
						break;
				}

				break;
				

			case 4:
			case 8:
				switch (traceType) {
					case 2:
					case 3:
						traceLevel = 3;
						break;
					default:
						traceLevel = 2;
						break;
				}

				break;
				
			case 16:
				traceLevel = 3;
				break;

			// Any other severity, such as 12, gives level 0 whatever the trace type.
			default:
				traceLevel = 0;
				break;
		}

		return traceLevel;
	}
	


}
