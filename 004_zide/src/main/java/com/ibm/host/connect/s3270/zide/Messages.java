/*
 * Holds the plug-in's localized UI text as public static String fields that Eclipse NLS fills in
 * when the class initializes. The static block calls NLS.initializeMessages with the bundle base
 * name. It reads the matching properties file for the current locale and assigns each value to the
 * field whose name equals the key. Callers read fields such as Messages.hostName directly, and the
 * first access to the class triggers the loading. A field with no key in the properties file gets
 * an NLS "missing message" text instead of null.
 */
package com.ibm.host.connect.s3270.zide;

import org.eclipse.osgi.util.NLS;

/**
 * Message retrieval class for this plugin
 */
public class Messages extends NLS {
	
	/**
	 * Base name resolved through the class loader: "messages" maps to messages.properties, plus
	 * locale variants such as messages_fr.properties.
	 */
	private static final String BUNDLE_NAME = "com.ibm.host.connect.s3270.zide.messages"; //$NON-NLS-1$

	/**
	 * Each field name is a properties key. The fields must stay static and non-final so NLS can
	 * assign them, and renaming a field requires renaming its key.
	 */
	public static String pluginName;
	public static String providerName;
	public static String error;
	public static String creating;
	public static String containerNotExist;
	public static String openingFile;
	public static String invalidFileInput;

	/**
	 * Labels for the host connection properties page: host, port, LU name, timeout, code page and
	 * screen size.
	 */
	public static String hostProperties;
	public static String hostSession;
	public static String sessionStatusUpdates;
	public static String hostConnectionProperties;
	public static String advancedConnectionProperties;
	public static String sessionType;
	public static String hostName;
	public static String hostNameIPAddress;
	public static String sessionLUName;
	public static String connectionTimeout;
	public static String hostPort;
	public static String codePage;
	public static String screenSize;
	public static String browse;
	
	/**
	 * Labels for the TLS settings: host certificate verification, client certificate, CA store and
	 * key files.
	 */
	public static String securitySettings;
	public static String enableSecurity;
	public static String acceptHostname;
	public static String autoConnect;
	public static String verifyHostCert;
	public static String clientCert;
	public static String caCertificateStore;
	public static String caCertificateFile;
	public static String clientCertFile;
	public static String clientCertPassword;
	public static String certfiletype;
	public static String keyFile;
	public static String keyFiletype;
	public static String caDirectory;
	public static String chainFile;
	public static String fileBrowse;
	
	public static String tracing;
	public static String enableTracing;
	public static String tracefile;
	public static String tracefilesize;
	
	public static String connect;
	public static String disconnect;
	public static String saveTrace;
	
	public static String secondaryKeyboard;
	public static String crosshairs;
	public static String stylings;
	public static String close;
	
	/**
	 * Labels for the field-type color choices and the color, font and keyboard remapping dialogs.
	 */
	public static String colorLabel;
	public static String protectedField;
	public static String numericField;
	public static String normalFieldNotLightPen;
	public static String normalFieldLightPen;
	public static String nonDisplayFieldNotLightPen;
	public static String intensifiedFieldLightPen;
	
	public static String foregroundLabel;
	public static String backgroundLabel;
	public static String acceptColor;
	
	public static String fontLabel;
	public static String acceptFont;
	
	public static String keyboardRemap;
	public static String acceptKeyboardRemap;
	
	public static String sessionProperties;
	public static String acceptChanges;
	public static String revertToDefault;
	
	public static String portNumber;
	public static String port;
	
	/**
	 * Text for the personal certificate selection list, including columns for alias, issuer and
	 * key usage.
	 */
	public static String privateKeyNotFound;
	public static String alias;
	public static String issuedTo;
	public static String issuedBy;
	public static String certificateList;
	public static String selectCertificate;
	public static String oidValue;
	public static String uniqueAliasesValue;
	public static String keyusageValue;
	public static String keyUsage_label;
	
	public static String sessionFile;
	public static String sessionList;
	
	public static String selectSession;
	public static String selectModifierKeys;
	public static String selectMainKey;
	public static String selectCommand;
	public static String mainKeys;
	public static String commands;
	
	public static String normalProtected;
	public static String normalUnprotected;
	public static String intensifiedProtected;
	public static String intensifiedUnprotected;
	public static String screenColor;
	
	public static String dividerLine;
	public static String ruleLine;
	
	/**
	 * Display names for the selectable colors; only the visible text is localized.
	 */
	public static String black;
	public static String white;
	public static String blue;
	public static String green;
	public static String turquoise;
	public static String red;
	public static String purple;
	public static String pink;
	public static String yellow;
	public static String orange;
	public static String mustard;
	public static String gray;
	public static String brown;
	public static String darkblue;
	public static String darkgreen;
	public static String darkturquoise;
	public static String palegreen;
	public static String paleturquoise;
	public static String defaultcolor;
	public static String neutralblack;
	public static String neutralwhite;
	public static String deepblue;
	
	/**
	 * Status text for the connection test, including the empty-response, error and timeout
	 * messages.
	 */
	public static String statusMessage;
	public static String testConnection;
	public static String emptyStatusResponse;
	public static String errorGettingConnectionResponse;
	public static String unspecifiedConnectionError;
	public static String timeoutError;
	public static String connectionResponseAtTime;
	public static String waitingForResponse;
	
	public static String overrideDefaultWebSettings;
	
	/**
	 * Display names for the key-usage flags of a certificate.
	 */
	public static String digitalSignature;
	public static String nonRepudiation;
	public static String keyEncipherment;
	public static String dataEncipherment;
	public static String keyAgreement;
	public static String keyCertSign;
	public static String cRLSign;
	public static String encipherOnly;
	public static String decipherOnly;
	
	/**
	 * Default location for 'Plugin Preferences'
	 */
	public static String executableRootDirectory;
	/**
	 * Text for the plug-in preference page and its two validation errors for the executable
	 * directory and file.
	 */
	public static String preferencesPageDescription;
	public static String executableRootDirectoryError;
	public static String executableFileLocationError;
	
	public static String unformattedModeNotSupported;
	
	public static String controlKeyMapping;
	public static String leftControl;
	public static String rightControl;
	
	/**
	 * Field labels used when summarizing a session's parameters in messages.
	 */
	public static String messageSessionType;
	public static String messageHostWithPort;
	public static String messageCodePage;
	public static String messageScreenSize;
	public static String messageEnableSecurity;
	public static String messageParameters;
	
	public static String profileManager;
	public static String createProfile;
	
	static {
		// load message values from bundle file
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	};
	
	/**
	 * Private so the class is never instantiated; all access is through the static fields.
	 */
	private Messages() {
	}
	
}
