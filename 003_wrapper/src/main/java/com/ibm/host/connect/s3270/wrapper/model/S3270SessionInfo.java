package com.ibm.host.connect.s3270.wrapper.model;

import java.io.Serializable;

/**
 * Provides base model for host-based session related information associated with a host connection.
 *
 */
public class S3270SessionInfo implements Serializable {

	/**
	 * Changing this value makes objects serialized under the old value fail to deserialize, so
	 * leave it unless the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every setting is held as a String, including port, trace file size and connect timeout, and
	 * no value is parsed or range-checked in this class. A malformed number is accepted here
	 * unchanged.
	 */
	protected String host;
	protected String port;
	protected String luname;
	protected String model;
	protected String modelNumber;
	protected String codepageDescription;
	protected String codepage;
	protected boolean trace;
	protected String tracedir;
	protected String tracefile;
	protected String tracefilesize;
	protected String connecttimeout;
	protected boolean enableSecurity;
	protected boolean verifycert;
	protected String accepthostname;
	protected String clientcert;
	protected String certfile;
	protected String certfiletype;
	/**
	 * certContent and keyContent are not parameters of either argument constructor. Only the
	 * no-argument constructor or the setters give them a value.
	 */
	protected String certContent;
	protected String keyContent;
	protected String keyfile;
	/**
	 * keypasswd is an ordinary serializable field, so it is written out along with the rest of the
	 * object.
	 */
	protected String keypasswd;
	protected String keyfiletype;
	protected String cadir;
	protected String cafile;
	protected String chainfile;

	/**
	 * Default Constructor. Initializes session information associated with
	 * connecting to a s3270 host process.
	 */
	public S3270SessionInfo() {
		// The no-argument constructor sets every String to an empty string rather than null. Code
		// that reads a default-built object can therefore call String methods without a null
		// check.
		this.host = "";
		// 23 is the standard Telnet port. It is the only non-empty default.
		this.port = "23";
		this.luname = "";
		this.model = "";
		this.modelNumber = "";
		this.codepageDescription = "";
		this.codepage = "";
		// Trace, security and certificate verification all start disabled.
		this.trace = false;
		this.tracedir = "";
		this.tracefile = "";
		this.tracefilesize = "";
		// An empty timeout is documented to mean the TCP system default wait is used.
		this.connecttimeout = "";
		this.enableSecurity = false;
		this.verifycert = false;
		this.accepthostname = "";
		this.clientcert = "";
        this.certfile = "";
		this.certfiletype = "";
		this.keyfile = "";
		this.keyfiletype = "";
		this.keypasswd = "";
		this.cadir = "";
		this.cafile = "";
		this.chainfile = "";
		// These two are set last but only here. The full constructor does not call this(), so it
		// leaves both null.
		this.certContent = "";
		this.keyContent = "";
	}

	/**
	 * Constructor. Initializes session information associated with
	 * connecting to a s3270 host process.
	 * 
	 * @param host Host name or IP address.
	 * @param port Port number for the host.
	 * @param luname Logical unit name.
	 * @param model Terminal model.
	 * @param modelNumber Terminal model number.
	 * @param codepageDescription Host-specific code page description.
	 * @param codepage Host-specific code page.
	 * @param trace Property flag to trace data streams.
	 * @param tracedir The local directory to store the data stream trace file.
	 * @param tracefile The name of the data stream trace file.
	 * @param tracefilesize The maximum size, in bytes, of all the data stream trace files.
	 * @param connecttimeout Time to wait for the TCP connection to complete. Uses the TCP system default value if blank. 
	 * @param enableSecurity Enable SSL/TLS security.
	 * @param verifycert Verify the host certificate.
	 * @param accepthostname The host name when verifying the certificate.
	 * @param certfile The client certificate file in a certificate bundle.
	 * @param certfiletype The client certificate file type associated with the certfile.
	 * @param keyfile The client PKCS#8 key file name or PKCS#11 specifier.
	 * @param keypasswd Client key password, if needed to access the key file.
	 * @param keyfiletype The client key file type.
	 * @param cadir The CA public certificate database directory.
	 * @param cafile A single file of CA public certificates.
	 * @param chainfile A list of digital certificates that should be sent to the host.
	 */
	public S3270SessionInfo(String host, String port, String luname, String model, String modelNumber,
	                        String codepageDescription, String codepage, 
	                        boolean trace, String tracedir, String tracefile, String tracefilesize,
	                        String connecttimeout,
	                        boolean enableSecurity, boolean verifycert, String accepthostname,
	                        String clientcert, String certfile,	String certfiletype,
	                        String keyfile, String keypasswd, String keyfiletype, 
	                        String cadir, String cafile, String chainfile) {
		// This constructor does not chain to this(). Any argument passed as null stays null, and
		// certContent and keyContent are left null too.
		this.host = host;
		this.port = port;
		this.luname = luname;
		this.model = model;
		this.modelNumber = modelNumber;
		this.codepageDescription = codepageDescription;
		this.codepage = codepage;

		this.trace = trace;
		this.tracedir = tracedir;
		this.tracefile = tracefile;
		this.tracefilesize = tracefilesize;
		this.connecttimeout = connecttimeout;
		this.enableSecurity = enableSecurity;
        this.verifycert = verifycert;
        this.accepthostname = accepthostname;
        // clientcert is taken between accepthostname and certfile. All of these are Strings, so
        // arguments passed in the wrong order still compile.
        this.clientcert = clientcert;
        this.certfile = certfile;
		this.certfiletype = certfiletype;
		this.keyfile = keyfile;
		this.keypasswd = keypasswd;
		this.keyfiletype = keyfiletype;
	    this.cadir = cadir;
		this.cafile = cafile;
		this.chainfile = chainfile;
	}
	
	/**
	 * Constructor. Initializes session information associated with
	 * connecting to a s3270 host process.
	 * 
	 * @param host Host name or IP address.
	 * @param port Port number for the host.
	 * @param model Terminal model.
	 * @param modelNumber Terminal model number.
	 * @param codepageDescription Host-specific code page description.
	 * @param codepage Host-specific code page.
	 */
	public S3270SessionInfo(String host, String port, String model, String modelNumber, 
			String codepage, String codepageDescription) {
		// this() runs first so that fields not set below, such as luname, the trace settings and
		// the security settings, keep their empty or false defaults instead of null.
		this();
		// The arguments replace the defaults as given. Passing null for port, for example, stores
		// null rather than the default 23.
		this.host = host;
		this.port = port;
		this.model = model;
		this.modelNumber = modelNumber;
		// This constructor takes codepage before codepageDescription, the reverse of the full
		// constructor's order. Both are Strings, so swapping them compiles without error.
		this.codepage = codepage;
		this.codepageDescription = codepageDescription;
	}

	/**
	 * Returns the host name or IP address of the host system to connect to.
	 * 
	 * @return Host name or IP address.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Sets the host name or IP address of the host system to connect to.
	 * 
	 * @param host Host name or IP address.
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Returns the port number used to access the host system.
	 * 
	 * @return Port number on the host for TN3270/TN3270E connectivity.
	 */
	public String getPort() {
		// The port is returned as the String that was stored. It may be empty, non-numeric or
		// null, depending on how the object was built.
		return port;
	}

	/**
	 * Sets the port number used to access the host system.
	 * 
	 * @param port Port number on the host for TN3270/TN3270E connectivity.
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * Returns the logical unit name of the session.
	 * 
	 * @return Logical unit name.
	 */
	public String getLuname() {
		return luname;
	}

	/**
	 * Sets the logical unit name of the session.
	 * 
	 * @param luname Logical unit name.
	 */
	public void setLuname(String luname) {
		this.luname = luname;
	}

	/**
	 * Returns the host terminal model. For example: IBM-DYNAMIC.
	 * 
	 * @return Host terminal model.
	 */
	public String getModel() {
		return model;
	}

	/**
	 * Sets the host terminal model.
	 * 
	 * @param model Host terminal model.
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Returns the model numeric number. For example 2.
	 * 
	 * @return Host terminal model number.
	 */
	public String getModelNumber() {
		return modelNumber;
	}

	/**
	 * Sets the model numeric number.
	 * 
	 * @param modelNumber Host terminal model number.
	 */
	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	/**
	 * Returns the code page description. For example: C0697 - US.
	 * 
	 * @return Host-specific code page description.
	 */
	public String getCodepageDescription() {
		return codepageDescription;
	}

	/**
	 * Sets the code page description.
	 * 
	 * @param codepageDescription Host-specific code page description.
	 */
	public void setCodepageDescription(String codepageDescription) {
		this.codepageDescription = codepageDescription;
	}

	/**
	 * Returns the host specific code page. For example: cp037.
	 * 
	 * @return Host-specific code page.
	 */
	public String getCodepage() {
		return codepage;
	}

	/**
	 * Sets the host specific code page.
	 * 
	 * @param codepage Host-specific code page.
	 */
	public void setCodepage(String codepage) {
		this.codepage = codepage;
	}

	/**
	 * Evaluates if data stream tracing is enabled.
	 * 
	 * @return <mark>True</mark> if data stream tracing is enabled. 
	 * Otherwise, <mark>False</mark> is returned.
	 */
	public boolean isTrace() {
		return trace;
	}

	/**
	 * Enables or disables data stream tracing.
	 * 
	 * @param trace <mark>True</mark> if data stream tracing is enabled. 
	 * Otherwise, <mark>False</mark> if disabled.
	 */
	public void setTrace(boolean trace) {
		this.trace = trace;
	}

	/**
	 * Returns the local directory to store the data stream trace file.
	 * 
	 * @return Local directory to store the data stream trace file.
	 */
	public String getTracedir() {
		return tracedir;
	}

	/**
	 * Sets the local directory to store the data stream trace file.
	 * 
	 * @param tracedir Local directory to store the data stream trace file.
	 */
	public void setTracedir(String tracedir) {
		this.tracedir = tracedir;
	}

	/**
	 * Returns the name of the file to store the data stream trace content.
	 * 
	 * @return Name of the data stream trace file.
	 */
	public String getTracefile() {
		return tracefile;
	}

	/**
	 * Sets the name of the file to store the data stream trace content.
	 * 
	 * @param tracefile Name of the data stream trace file.
	 */
	public void setTracefile(String tracefile) {
		this.tracefile = tracefile;
	}

	/**
	 * Returns the maximum size of all the data stream trace files.
	 * 
	 * @return Maximum size, in bytes, of all the data stream trace files.
	 */
	public String getTracefilesize() {
		return tracefilesize;
	}

	/**
	 * Sets the maximum size of all the data stream trace files.
	 * 
	 * @param tracefilesize Maximum size, in bytes, of all the data stream trace files.
	 */
	public void setTracefilesize(String tracefilesize) {
		this.tracefilesize = tracefilesize;
	}

	/**
	 * Returns the time to wait for the TCP connection to complete.
	 * 
	 * @return The length of time in seconds to wait for the TCP connection to complete. 
	 *         If this is not specified or is a blank string, the TCP system default value is used.
	 */
	public String getConnecttimeout() {
		// An empty string here stands for "use the TCP system default", not a zero timeout.
		return connecttimeout;
	}

	/**
	 * Sets the time to wait for the TCP connection to complete.
	 * 
	 * @param connecttimeout The length of time in seconds to wait for the TCP connection to complete. 
	 *         If this is not specified or is a blank string, the TCP system default value is used.
	 */
	public void setConnecttimeout(String connecttimeout) {
		this.connecttimeout = connecttimeout;
	}

	/**
	 * Retrieves an indicator if SSL/TLS security protocol is enabled.
	 * 
	 * @return <mark>True</mark> if SSL/TLS is enabled.
	 */
	public boolean isEnableSecurity() {
		return enableSecurity;
	}

	/**
	 * Sets the indicator to enables or disable the SSL/TLS security protocol.
	 * 
	 * @param enableSecurity <mark>True</mark> if SSL/TLS is enabled.
	 */
	public void setEnableSecurity(boolean enableSecurity) {
		this.enableSecurity = enableSecurity;
	}

	/**
	 * Indicates if host certificate verification is enabled.
	 * 
	 * @return <mark>True</mark> if host certificate verification is enabled.
	 */
	public boolean isVerifycert() {
		return verifycert;
	}

	/**
	 * Enables or disable host certificate verification.
	 * 
	 * @param verifycert <mark>True</mark> if host certificate verification is enabled.
	 */
	public void setVerifycert(boolean verifycert) {
		this.verifycert = verifycert;
	}

	/**
	 * Returns the host name to be used for checking against the host certificate CN field.
	 * 
	 * @return The host name used to verify the certificate.
	 */
	public String getAccepthostname() {
		// An empty string is the no-argument constructor's value, which the setter's description
		// treats as omitted, so host name checking is suppressed.
		return accepthostname;
	}

	/**
	 * Sets the host name to use when verifying the certificate CN field.
	 * 	 
	 * @param accepthostname The host name used to verify the certificate.  
	 *        If host name checking is suppressed, or host name checking is requested,
	 *        but verification of the certificate is not requested,
	 *        Host Access Client Packages performs no checking.
	 *        If host name checking is requested, and verification of the certificate
	 *        is requested, this parameter presents a host name to check
	 *        against the certificate.
	 *        The special string '*SAME' can be used to indicate that
	 *        Host Access Client Packages use the same host name as that specified
	 *        on the 'host' parameter. If this parameter is omitted, then host
	 *        name checking is suppressed.
	 */
	public void setAccepthostname(String accepthostname) {
		this.accepthostname = accepthostname;
	}

	/**
	 * Returns the type of certificates that should be sent to the host in response to
	 * a host request.
	 * 
	 * @return TYPE                  CERTFILE
	 *   P12                    Not allowed
	 *   PKCS12                 Not allowed
	 *   P1 2 or PKCSI 2        CERTFILE contains both the certificate
	 *                                    and private key.
	 *   PEM or ASN1, DER, CDER OR PUBRING CERTFILE contains the certificate
	 *                                    or chain of certificate
	 */
	public String getClientcert() {
		return clientcert;
	}

	/**
	 * Sets the type of certificates that should be sent to the host in response to
	 * a host request.
	 * 
	 * @param clientcert The type of certificate, which is X.509 type.  
	 *        The value can be
	 *        one of P12, PKCS12, P 12 or PKCSI2.
	 *        In addition, PEM, ASN I, DER, CDER and PUBRING are supported for GSK compatibility,
	 *        but only a single client certificate is supported with this option.
	 *        If this parameter is omitted, the default is P 12 or PKCS I2.
	 */
	public void setClientcert(String clientcert) {
		this.clientcert = clientcert;
	}

	/**
	 * Returns name of the client public certificate file to use
	 * for client certificate authentication.
	 * 
	 * @return Name of the client public certificate file to use. This parameter 
	 *         must be in X.509 certificate chain PEM format.
	 */
	public String getCertfile() {
		return certfile;
	}

	/**
	 * Sets name of the client public certificate file to use
	 * for client certificate authentication.
	 * 
	 * @param certfile Name of the client public certificate file to use.
           This parameter must be in X.509 certificate 
	 *         chain PEM format. Alternatively, if SSL/TLS is in use, this parameter
	 *         can be in PKCS#12 format, if the 'certfiletype' parameter is also
	 *         set. If 'certfile' references a PKCS#11 token, this parameter must
	 *         begin with the characters 'pkcs1l :'.
	 */
	public void setCertfile(String certfile) {
		this.certfile = certfile;
	}

	/**
	 * Returns the type of client certificate file.
	 * 
	 * @return Type of certificate file designated under the parameter certfile.
	 *         Valid file types are KDB, P12, PKCS 11, and PKCSI 2.
	 */
	public String getCertfiletype() {
		return certfiletype;
	}

	/**
	 * Sets the type of client certificate file.
	 * 
	 * @param certfiletype Type of certificate file designated under the parameter certfile.
	 *         Valid file types are KDB, P 12, PKCS 11, and PKCSI 2.
	 */
	public void setCertfiletype(String certfiletype) {
		this.certfiletype = certfiletype;
	}

	/**
	 * Retrieves the client PKCS#8 key file name or file reference corresponding  to the client certificate
	 * that was configured for access.
	 * 
	 * If this parameter is specified, then client certificate 
	 * authentication is enabled, and the 'certfile' parameter must also
	 * be specified. If the private key is in PKCS #8 format, then this
	 * parameter is the name of the PKCS#8 keyfile, and the
	 * 'keyfiletype' parameter must specify PEM.
	 * If the key is referenced via a PKCS#11 token, then this parameter must
	 * specify the key label of the private key on the PKCS #11 token,
	 * and the 'certfile' parameter can be in PEM or PKCS#11 token
	 * format.
	 * If the key is  in a KDB or P 12 file, then 'keyfile'
	 * must contain the startoff set to the private key in the KDB or P 12 file,
	 * and 'certfile' and 'keyfile' must be the
	 * same file.
	 * If specified, 'keyfile' must also have a certificate file specified using the
	 * 'certfile' parameter.
	 * 
	 *
	 * @return If this parameter is specified, then client certificate 
	 *         authentication is enabled, and the 'certfile' parameter must also
	 *         be specified. If the private key is in PKCS #8 format, then this
	 *         parameter is the name of the PKCS#8 keyfile, and the
	 *         'keyfiletype' parameter must specify PEM.
	 *         If the key is referenced via a PKCS#11 token, then this parameter must
	 *         specify the key label of the private key on the PKCS #11 token,
	 *         and the 'certfile' parameter can be in PEM or PKCS#11 token
	 *         format.
	 *         If the key is  in a KDB or P 12 file, then 'keyfile'
	 *         must contain the startoff set to the private key in the KDB or P 12 file,
	 *         and 'certfile' and 'keyfile' must be the
	 *         same file.
	 *         If specified, 'keyfile' must also have a certificate file specified using the
	 *         'certfile' parameter.
	 */
	public String getKeyfile() {
		return keyfile;
	}

	/**
	 * Sets the client PKCS#8 key file name or file reference corresponding  to the client certificate
	 * that was configured for access.
	 * 
	 * @param keyfile If this parameter is specified, then client certificate 
	 *         authentication is enabled, and the 'certfile' parameter must also
	 *         be specified. If the private key is in PKCS #8 format, then this
	 *         parameter is the name of the PKCS#8 keyfile, and the
	 *         'keyfiletype' parameter must specify PEM.
	 *         If the key is referenced via a PKCS#11 token, then this parameter must
	 *         specify the key label of the private key on the PKCS #11 token,
	 *         and the 'certfile' parameter can be in PEM or PKCS#11 token
	 *         format.
	 *         If the key is  in a KDB or P 12 file, then 'keyfile'
	 *         must contain the startoff set to the private key in the KDB or P 12 file,
	 *         and 'certfile' and 'keyfile' must be the
	 *         same file.
	 *         If specified, 'keyfile' must also have a certificate file specified using the
	 *         'certfile' parameter.
	 */
	public void setKeyfile(String keyfile) {
		this.keyfile = keyfile;
	}

	/**
	 * Returns the client private key password to use when opening the key file (PKCS#8) or client certificate file (P 12
	 * or KDB). This parameter must be specified if the corresponding 'keyflle'
	 * or 'certfile' parameter is an encrypted PKCS 12 or KDB
	 * certificate database.
	 * If the resource is a PKCS#11 token, or an unencrypted KDB or P 12 file,
	 * this parameter must not be specified.
	 * 
	 * @return Client private key password to use to open a key or certificate file.
	 * For a client certificate file, this parameter must be specified if the file is an
	 * encrypted PKCS 12 or KDB certificate file.
	 */
	public String getKeypasswd() {
		// This returns the stored password String itself, and any caller can read it.
		return keypasswd;
	}
	
	/**
	 * Sets the client private key password to use when opening the key file (PKCS#8) or client certificate file (P 12
	 * or KDB). This parameter must be specified if the corresponding 'keyflle'
	 * or 'certfile' parameter is an encrypted PKCS 12 or KDB
	 * certificate database.
	 * If the resource is a PKCS#11 token, or an unencrypted KDB or P 12 file,
	 * this parameter must not be specified.
	 * 
	 * @param keypasswd Client private key password to use to open a key or certificate file.
	 * For a client certificate file, this parameter must be specified if the file is an
	 * encrypted PKCS 12 or KDB certificate file.
	 */
	public void setKeypasswd(String keypasswd) {
		this.keypasswd = keypasswd;
	}

	/**
	 * Returns the client key file type, if the file is a certificate database file (KDB or P 12 ).
	 * The client key file type must be specified if the client key is loaded
	 * from a PKCS#8 key file.
	 * 
	 * @return Client key file type. Valid file types are KDB, P 12 , PKCS 11, PKCSI 2, and PEM.
	 */
	public String getKeyfiletype() {
		return keyfiletype;
	}

	/**
	 * Sets the client key file type, if the file is a certificate database file (KDB or P 12 ).
	 * The client key file type must be specified if the client key is loaded
	 * from a PKCS#8 key file.
	 * 
	 * @param keyfiletype Client key file type. Valid file types are KDB, P 12 , PKCS 11, PKCSI 2, and PEM.
	 */
	public void setKeyfiletype(String keyfiletype) {
		this.keyfiletype = keyfiletype;
	}

	/**
	 * Returns the name of the directory that the 'cafile' is located
	 * in. If 'cadir' is specified, then Host Access Client Packages sets this directory as the location for the CA public certificate
	 * database.
	 * 
	 * @return Directory to use for the CA public certificate database.
	 */
	public String getCadir() {
		return cadir;
	}

	/**
	 * Sets the name of the directory that the 'cafile' is located
	 * in. If 'cadir' is specified, then Host Access Client Packages sets this directory as the location for the CA public certificate
	 * database.
	 * 
	 * @param cadir Directory to use for the CA public certificate database.
	 */
	public void setCadir(String cadir) {
		this.cadir = cadir;
	}

	/**
	 * Specifies the name of the CA public certificate file that
	 * ships with Host Access Client Packages. The contents of this name are used for
	 * SSLT/TLS authentication.
	 * 
	 * @return The name of the CA public certificate file.
	 */
	public String getCafile() {
		return cafile;
	}

	/**
	 * Sets the name of the CA public certificate file that
	 * ships with Host Access Client Packages. The contents of this name are used for
	 * SSLT/TLS authentication.
	 * 
	 * @param cafile The name of the CA public certificate file.
	 */
	public void setCafile(String cafile) {
		this.cafile = cafile;
	}

	/**
	 * Returns the name of the digital certificate files that Host Access Client Packages
	 * should send to the host in response to a 
	 * host request. The files should be in PEM format. If this property is not
	 * specified, Host Access Client Packages sends the client certificate that is defined by
	 * the CERTFILE parameter.
	 * 
	 * @return The digital certificate files that Host Access Client Packages
	 *   should send to the host in response to a host request.
	 *   The files should be in PEM format. If this property
	 *   is not specified, Host Access Client Packages sends the client
	 *   certificate that is defined by the CERTFILE
	 *   parameter.
	 */
	public String getChainfile() {
		return chainfile;
	}

	/**
	 * Sets the name of the digital certificate files that Host Access Client Packages
	 * should send to the host in response to a 
	 * host request. The files should be in PEM format. If this property is not
	 * specified, Host Access Client Packages sends the client certificate that is defined by
	 * the CERTFILE parameter.
	 * 
	 * @param chainfile The digital certificate files that Host Access Client Packages
	 *   should send to the host in response to a host request.
	 *   The files should be in PEM format. If this property
	 *   is not specified, Host Access Client Packages sends the client
	 *   certificate that is defined by the CERTFILE
	 *   parameter.
	 */
	public void setChainfile(String chainfile) {
		this.chainfile = chainfile;
	}
	
	/**
	 * Returns the string that is to be  used if client wants to get the content of user certificate. The content is base64  encoded.
	 * 
	 * @return the client certificate content which is encoded in using Base64.
	 */
	public String getCertContent() {
		// Null if the object was built with the full constructor and never set. Empty if it was
		// built with the no-argument constructor.
		return certContent;
	}

	/**
	 * Sets the client certificate content which is encoded in using Base64. If certContent is specified, then client  certificate  authentication is  enabled  and  'keyContent'  must also be   specified.  This client certificate can be  used  for  client certificate authentication.
	 *		    If the client certificate type parameter is P 12 or PKCS 12, its content gotten from certfile parameter should be base64 encoded via this  function and  set  this  function.  Its  Private  key  can  be  gotten  from  'keyfile' parameter's keyfiletype and  keypasswd parameter. If the client certificate type is pem, der or pubrings, the certificate chain gotten from certfile parameter with support PEM, ASNl,
	 *		    DER,  CDER  or PUBRING formats should be base64 encoded  via this function and set this function.
	 *		    If no certFile and keyfile parameters are specified and verifyCert parameter is set, the predefined default certificate will be used if the client certificate type   is   P 12   or   PKCS 12   and   its   format is PKCS 12.This client certificate is issued by CA and can be used for password-free connection to a server that verifies certificates issued by the same CA.
	 *
	 * @param content the client certificate content which is encoded in using Base64.
	 */
	public void setCertContent(String content) {
		this.certContent = content;
	}

	/**
	 * Returns the keyContent, the base64 encoding of the client private key, which 
	 * is referenced by certContent or certfile parameter.
	 * 
	 * @return client key content to use when opening the key file (PKCS#8).
	 */
	public String getKeyContent() {
		// Null if the object was built with the full constructor and never set. Empty if it was
		// built with the no-argument constructor.
		return keyContent;
	}

	/**
	 * Sets the keyContent, the base64 encoding of the client private key, which 
	 * is referenced by certContent or certfile parameter.
	 * 
	 * @param content client key content to use when opening the key file (PKCS#8).
	 */
	public void setKeyContent(String content) {
		this.keyContent = content;
	}
}
