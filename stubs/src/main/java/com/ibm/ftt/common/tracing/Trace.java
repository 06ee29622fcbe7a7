/*
 * Stand-in for the host IDE's tracing service (not the maker's code): each trace line goes to
 * stderr with its component, level and source, followed by the stack trace of the throwable.
 */
package com.ibm.ftt.common.tracing;

public class Trace {

	public static void trace(Object source, String componentId, int level, String message, Throwable t) {
		String sourceName = source instanceof Class ? ((Class<?>) source).getName()
				: source == null ? "" : source.getClass().getName();
		System.err.println("[" + componentId + "][" + level + "] " + sourceName + ": " + message);
		if (t != null) {
			t.printStackTrace();
		}
	}
}
