package com.ibm.host.connect.s3270.zide;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;

import java.io.Serializable;
import java.util.List;

/**
 * Singleton implementation to log activity between the terminal
 * and either the client emulator component or the s3270 server
 *
 */
public class TerminalActivityLogger implements ITerminalActivityLogger, Serializable {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * This nested class provides lazy initialization of the singleton terminal
     * activity logger
     */
    private static class TerminalActivityLoggerInstanceHolder {
        private static final TerminalActivityLogger INSTANCE = new TerminalActivityLogger();
    }

    /**
     * Must not be instantiated externally
     */
    private TerminalActivityLogger() {
        /*
         * This is intentionally blank
         */
    }

    /**
     * Provides access to the singleton terminal activity logger
     *
     * @return singleton instance of the terminal activity logger
     */
    public static TerminalActivityLogger getInstance() {
        return TerminalActivityLoggerInstanceHolder.INSTANCE;
    }

    /**
     * Logs the specified message with the specified severity and the specified
     * categorization type.
     *
     * @param severity the detected issue severity
     * @param traceType the categorization type
     * @param token hold the opaque token to identify which group of messages is
     *            written to the log
     * @param message the message to be logged
     */
    @Override
    public void logMessage(int severity, int traceType, Object token, String message) {
        if (message != null) {
            int traceLevel = getTraceLevel(severity, traceType);
            RemoteConnectionEmulatorTrace.trace(TerminalActivityLogger.class, traceLevel, message);
        }
    }

    /**
     * Logs list of messages with the specified severity and the specified
     * categorization type.
     *
     * @param severity the detected issue severity
     * @param traceType the categorization type
     * @param token hold the opaque token to identify which group of messages is
     *            written to the log
     * @param messages list of messages to be logged
     */
    public void logMessage(int severity, int traceType, Object token, List<String> messages) {
        if (messages != null) {
            int traceLevel = getTraceLevel(severity, traceType);
            for (String message : messages) {
                RemoteConnectionEmulatorTrace.trace(TerminalActivityLogger.class, traceLevel, message);
            }
        }
    }

    /**
     * Logs the specified exception
     *
     * @param exception the exception to be logged
     * @param token hold the opaque token to identify which group of messages is
     *            written to the log
     */
    public void logException(Exception exception, Object token) {
        if (exception != null) {
            int traceLevel = 3;
            String message = exception.getMessage();
            RemoteConnectionEmulatorTrace.trace(TerminalActivityLogger.class, traceLevel, message, exception);
        }
    }

    /**
     * Return the trace level that is used to write the message
     *
     * @param severity the detected issue severity
     * @param traceType the categorization type
     * @return the trace level that is used to write the message
     */
    protected int getTraceLevel(int severity, int traceType) {
        int traceLevel = 0; // It is a good idea to initialize this to a reasonable default
        switch (severity) {
            case 0:
                switch (traceType) {
                    case 2:
                        traceLevel = 2;
                        break;

                    case 3:
                        traceLevel = 3;
                        break;

                    default:
                        traceLevel = 1;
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
                }

                break;

            case 16:
                traceLevel = 3;
                break;

            default:
                traceLevel = 0;
                break;
        }
        return traceLevel;
    } //getTraceLevel
}
