package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * The model for the Connection state and statuses.
 *
 */
public class ConnectionInfo implements Serializable {
	private static final long  serialVersionUID    = 1L;

	protected String           connectionState;

	protected String           keyboardState;

	protected ArrayList<String> connectionStatusMessages;

	protected boolean          connected;

	protected boolean          telnet3270Mode;

	protected boolean          telnetNVTMode;

	protected boolean          unknownTelnetMode;

	/**
	 * Instantiate a new ConnectionInfo with no connection state, no keyboard state and no connection status messages.
	 */
	public ConnectionInfo() {
		// These flags are set directly rather than derived. Running setScreenFormatting on the
		// empty state would set unknownTelnetMode instead.
		connectionState = "";
		keyboardState = "";
		connectionStatusMessages = null;
		connected = false;
		telnet3270Mode = false;
		telnetNVTMode = false;
		unknownTelnetMode = false;
	}

	/**
	 * 
	 * Instantiate a new ConnectionInfo with initial connection state, keyboard state and connection status messages.
	 * 
	 * @param connectionState
	 *            the connection state
	 * @param keyboardState
	 *            the keyboard state
	 * @param connectionStatusMessages
	 *            the connection status messages
	 */
	public ConnectionInfo(String connectionState, String keyboardState, ArrayList<String> connectionStatusMessages) {
		super();
		this.connectionState = connectionState;
		this.keyboardState = keyboardState;
		this.connectionStatusMessages = connectionStatusMessages;
		setScreenFormatting();
	}

	/**
	 * Gets the connection state.
	 * 
	 * @return the connection state
	 */
	public String getConnectionState() {
		return connectionState;
	}

	/**
	 * Sets the connection state.
	 * 
	 * @param connectionState
	 *            the new connection state
	 */
	public void setConnectionState(String connectionState) {
		this.connectionState = connectionState;
		setScreenFormatting();
	}

	/**
	 * Gets the keyboard state.
	 * 
	 * @return the keyboard state
	 */
	public String getKeyboardState() {
		return keyboardState;
	}

	/**
	 * Sets the keyboard state.
	 * 
	 * @param keyboardState
	 *            the new keyboard state
	 */
	public void setKeyboardState(String keyboardState) {
		this.keyboardState = keyboardState;
	}

	/**
	 * Gets the connection status messages.
	 * 
	 * @return the connection status messages
	 */
	public ArrayList<String> getConnectionStatusMessages() {
		return connectionStatusMessages;
	}

	/**
	 * Sets the connection status messages.
	 * 
	 * @param connectionStatusMessages
	 *            the new connection status messages
	 */
	public void setConnectionStatusMessages(ArrayList<String> connectionStatusMessages) {
		this.connectionStatusMessages = connectionStatusMessages;
		// The flags are recomputed here although they depend only on connectionState.
		setScreenFormatting();
	}

	/**
	 * Derives the four mode flags from connectionState alone, so keyboard state and status
	 * messages never affect them. A pending state leaves every flag false. A connected state sets
	 * connected plus exactly one mode flag. Any other string sets only unknownTelnetMode.
	 */
	protected void setScreenFormatting() {
		String connectionState;

		connected = false;
		telnet3270Mode = false;
		telnetNVTMode = false;
		unknownTelnetMode = false;
		
		connectionState = this.connectionState;
		// connectionState must be non-null whenever this runs, because a switch on a null String
		// throws NullPointerException.
		switch (connectionState) {
			case "not-connected":
			case "resolving":
			case "tcp-pending":
			case "telnet-pending":
			case "reconnecting":
			case "tls-pending":
			case "tls-password-pending":
			case "proxy-pending":
				break;
				
			case "connected-3270":
			case "connected-tn3270e":
			case "connected-unbound":
				connected = true;
				telnet3270Mode = true;
				break;
				
			case "connected-nvt":
			case "connected-nvt-charmode":
			case "connected-e-nvt":
			case "connected-sscp":
				connected = true;
				telnetNVTMode = true;
				break;
				
			default:
				// Unrecognized connection state.
				unknownTelnetMode = true;
		}
	}
}
