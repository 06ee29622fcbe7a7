/*
 * An action whose execute call returns its result as a string.
 */
package com.ibm.host.connect.s3270.jetty;

public interface IRCEAction {
	public String execute();
}
