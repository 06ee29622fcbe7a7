/*
 * Static helpers that send emulator trace messages, with an optional throwable, to the shared
 * Trace facility under one fixed component identifier.
 */
package com.ibm.host.connect.s3270.zide;

import com.ibm.ftt.common.tracing.Trace;

import java.io.Serializable;

public class RemoteConnectionEmulatorTrace implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public static void trace(Object source, int level, String string) {
		// Delegates with a null throwable.
		trace(source, level, string, null);
	}
	
	public static void trace(Object source, int level, String string, Throwable t) {
		Trace.trace(source, "com.ibm.remote.connection.emulator", level, string, t);
	}
}
