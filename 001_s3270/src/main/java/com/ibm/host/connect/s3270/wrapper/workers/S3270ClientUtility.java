/*
 * Static helpers that turn an S3270SessionInfo into option strings, and split raw output lines
 * into screen rows and a status line. The build*Parms methods append comma-separated key=value
 * pairs to a builder the caller supplies. They add a comma only when that builder already holds
 * text, so several can be chained on one builder in any order. The build*OptionParms methods
 * return dash-prefixed, space-separated flags, and buildOptionParms returns its flags as separate
 * list elements. The log helpers forward to a logger that may be null.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.util.ArrayList;
import java.util.List;

public class S3270ClientUtility {
	
	/**
	 * Looks the path up through the RCEJettyServer singleton's server config on every call;
	 * nothing is cached here.
	 */
	public static String getS3270HeadlessExecutableLocation() {
		
		return RCEJettyServer.getInstance().getServerConfig().getExectableLocation();
	}
	
	/**
	 * Returns a two-element array: index 0 is a String[] of rows and index 1 is the status line
	 * String. For lines [r0, r1, s], rows has length 2 and the status line is s. An empty list
	 * gives an empty array and "". A single line becomes the status line with no rows.
	 */
	public static Object[] extractScreenAndStatusLine(List<String> rawData) {
		
		String[] rows = new String[0];
		String statusLine = "";
		
		int responseSize = rawData.size();
		
		if(responseSize > 0) {			
			//The status line is always the last line of the response		
			
			if(responseSize > 1) {
				rows = new String[responseSize-1];
				
				for(int i = 0; i < responseSize - 1; i++) {
					// Only lines containing "data" are copied. Any other line leaves its slot
					// null, so rows keeps rawData's indexes but callers must allow null entries.
					if(rawData.get(i).contains("data")) {
						
						rows[i] = new String(rawData.get(i));
					}
				}
				
			}
			
			
			statusLine = rawData.get(responseSize-1);
		}
		
		return new Object[] {rows, statusLine};
		
	}
	

	
	/**
	 * Appends model, codepage and connecttimeout, each only when its value is non-null and
	 * non-empty. The comma check lets this follow other build*Parms calls on the same builder.
	 */
	public static void buildSessionParms(StringBuilder sessionParmsBuilder, S3270SessionInfo sessionInfo) {
		String model = sessionInfo.getModel();
		String modelNumber = sessionInfo.getModelNumber();
		String codepage = sessionInfo.getCodepage();
		
		String connecttimeout = sessionInfo.getConnecttimeout();
		
		// Model number "6" drops the model entry entirely; buildOptionParms adds -oversize for
		// that number instead. Model 3279 with number 2 yields model=3279-2-E, and with no number
		// just model=3279.
		if(model != null && (!model.isEmpty()) && (!"6".equals(modelNumber))) {
			if(sessionParmsBuilder.length() > 0) {
				sessionParmsBuilder.append(",");
			}
			sessionParmsBuilder.append("model=");
			sessionParmsBuilder.append(model);
			if(modelNumber != null && (!modelNumber.isEmpty())) {
				sessionParmsBuilder.append("-");
				sessionParmsBuilder.append(modelNumber);
				sessionParmsBuilder.append("-E");
			}
			
			
		}
		
		if(codepage != null && (!codepage.isEmpty()) ) {
			if(sessionParmsBuilder.length() > 0) {
				sessionParmsBuilder.append(",");
			}
			sessionParmsBuilder.append("codepage=");
			sessionParmsBuilder.append(codepage);
		}
		
		if(connecttimeout != null && (!connecttimeout.isEmpty()) ) {
			if(sessionParmsBuilder.length() > 0) {
				sessionParmsBuilder.append(",");
			}
			sessionParmsBuilder.append("connecttimeout=");
			sessionParmsBuilder.append(connecttimeout);
		}
		
	}
	
	/**
	 * Writes nothing unless security is enabled. Each non-empty certificate, CA and key setting is
	 * appended in the fixed order below, and that order is the order in the output string.
	 */
	public static void buildSecurityParms(StringBuilder sessionParmsBuilder, S3270SessionInfo sessionInfo) {
		boolean enableSecurity = sessionInfo.isEnableSecurity();
		if(enableSecurity) {
			boolean verifyCert = sessionInfo.isVerifycert();
			String acceptHostname = sessionInfo.getAccepthostname();
			String clientCert = sessionInfo.getClientcert();
			String certFile = sessionInfo.getCertfile();
			String keyPasswd = sessionInfo.getKeypasswd();
			String certFileType = sessionInfo.getCertfiletype();
			
			String keyFile = sessionInfo.getKeyfile();
			
			String keyFileType = sessionInfo.getKeyfiletype();
			
			String caDir = sessionInfo.getCadir();
			
			String chainFile = sessionInfo.getChainfile();
			String caFile = sessionInfo.getCafile();
			
			
			// verifyHostCert=true is written only when verifyCert is set, and acceptHostname only
			// together with it. Its comma needs no length check because the builder cannot be
			// empty right after verifyHostCert.
			if(verifyCert) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("verifyHostCert=true");				
				
				if(acceptHostname != null && (!acceptHostname.isEmpty())) {
					sessionParmsBuilder.append(",");
					sessionParmsBuilder.append("acceptHostname=");
					sessionParmsBuilder.append(acceptHostname);
				}					

			}

			if(clientCert != null && (!clientCert.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("clientCert=");
				sessionParmsBuilder.append(clientCert);
			}	
			
			if(certFile != null && (!certFile.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("certFile=");
				sessionParmsBuilder.append(certFile);
			}
			
			if(certFileType != null && (!certFileType.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("certFileType=");
				sessionParmsBuilder.append(certFileType);
			}
			
			if(caDir != null && (!caDir.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("caDir=");
				sessionParmsBuilder.append(caDir);
			}
			
			
			if(chainFile != null && (!chainFile.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("chainFile=");
				sessionParmsBuilder.append(chainFile);
			}
			
			if(caFile != null && (!caFile.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("caFile=");
				sessionParmsBuilder.append(caFile);
			}
			
			if(keyFile != null && (!keyFile.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("keyFile=");
				sessionParmsBuilder.append(keyFile);
			}
			
			if(keyFileType != null && (!keyFileType.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("keyFileType=");
				sessionParmsBuilder.append(keyFileType);
			}
			
			
			if(keyPasswd != null && (!keyPasswd.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("keyPasswd=");
				sessionParmsBuilder.append(keyPasswd);
			}			
		}
	}
	
/**
 * Writes trace settings only when the session's trace flag is on, with trace=true first among
 * them. omitTraceFile drops traceFile but keeps traceDir and traceFileSize.
 */
public static void buildTracingParms(StringBuilder sessionParmsBuilder, S3270SessionInfo sessionInfo, boolean omitTraceFile) {
		boolean turnOnTracing = sessionInfo.isTrace();
		
		if(turnOnTracing) {

			String tracedir = sessionInfo.getTracedir();
			String tracefile = sessionInfo.getTracefile();
			String tracefilesize = sessionInfo.getTracefilesize();
			
			if(sessionParmsBuilder.length() > 0) {
				sessionParmsBuilder.append(",");
			}
			sessionParmsBuilder.append("trace=true");

			
			if(tracedir != null && (!tracedir.isEmpty())) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("traceDir=");
				sessionParmsBuilder.append(tracedir);
			}		
			
			if(!omitTraceFile && tracefile != null && (!tracefile.isEmpty())) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				sessionParmsBuilder.append("traceFile=");
				sessionParmsBuilder.append(tracefile);
			}		
			
			if( tracefilesize != null && (!tracefilesize.isEmpty()) ) {
				if(sessionParmsBuilder.length() > 0) {
					sessionParmsBuilder.append(",");
				}
				
                // The value gets a K suffix, so a tracefilesize of "512" becomes
                // traceFileSize=512K. The value is not checked for being numeric.
                sessionParmsBuilder.append("traceFileSize=");
                sessionParmsBuilder.append(tracefilesize);
				sessionParmsBuilder.append("K");  
			}
			
		}
		
	}

	
	/**
	 * Builds the same three settings as buildSessionParms, but as space-separated flags in a new
	 * string, e.g. -model 3279-2 -codepage cp037. Unlike buildSessionParms it adds no -E suffix
	 * and does not skip model number 6.
	 */
	public static String buildTerminalOptionParms(S3270SessionInfo sessionInfo) {
		StringBuilder optionParmsBuilder = new StringBuilder();
		String model = sessionInfo.getModel();
		String modelNumber = sessionInfo.getModelNumber();
		String codepage = sessionInfo.getCodepage();
		String connecttimeout = sessionInfo.getConnecttimeout();
		
		// Model is written first, so it needs no leading space; the later flags add one only when
		// something precedes them.
		if(model != null && (!model.isEmpty())) {
			optionParmsBuilder.append("-model ");
			optionParmsBuilder.append(model);			
			if(modelNumber != null && (!modelNumber.isEmpty())) {
				optionParmsBuilder.append("-");
				optionParmsBuilder.append(modelNumber);
			}
		}
		
		if(codepage != null && (!codepage.isEmpty()) ) {
			if(optionParmsBuilder.length() > 0) {
				optionParmsBuilder.append(" ");
			}
			optionParmsBuilder.append("-codepage ");
			optionParmsBuilder.append(codepage);
		}
		
		if(connecttimeout != null && (!connecttimeout.isEmpty()) ) {
			if(optionParmsBuilder.length() > 0) {
				optionParmsBuilder.append(" ");
			}
			optionParmsBuilder.append("-connecttimeout ");
			optionParmsBuilder.append(connecttimeout);
		}
		
		String optionParms = optionParmsBuilder.toString();		
		
		return optionParms;
		
	}
	
	/**
	 * Unlike buildSecurityParms, this checks verifycert rather than enableSecurity. It emits only
	 * the CA directory, chain file, CA file, key file, key file type and key password flags, and
	 * returns "" when verifycert is off.
	 */
	public static String buildSecurityOptionParms(S3270SessionInfo sessionInfo) {
		StringBuilder optionParmsBuilder = new StringBuilder();
		
		boolean verifycert = sessionInfo.isVerifycert();
		String cadir = sessionInfo.getCadir();
		String chainfile = sessionInfo.getChainfile();
		String cafile = sessionInfo.getCafile();
		String keyfile = sessionInfo.getKeyfile();
		String keyfiletype = sessionInfo.getKeyfiletype();
		String keypasswd = sessionInfo.getKeypasswd();
		
		if(verifycert) {
			

			
			if(cadir != null && (!cadir.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				
				optionParmsBuilder.append("-cadir ");
				optionParmsBuilder.append(cadir);
			}		
			
			if(chainfile != null && (!chainfile.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				
				optionParmsBuilder.append("-chainfile ");
				optionParmsBuilder.append(chainfile);
			}		
			
			if(cafile != null && (!cafile.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				
				optionParmsBuilder.append("-cafile ");
				optionParmsBuilder.append(cafile);
			}	
			
			if(keyfile != null && (!keyfile.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				
				optionParmsBuilder.append("-keyfile ");
				optionParmsBuilder.append(keyfile);
			}	
			
			if(keyfiletype != null && (!keyfiletype.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				
				optionParmsBuilder.append("-keyfiletype ");
				optionParmsBuilder.append(keyfiletype);
			}	
			
			if(keypasswd != null && (!keypasswd.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				
				optionParmsBuilder.append("-keypasswd ");
				optionParmsBuilder.append(keypasswd);
			}	
		
		}
		
		String optionParms = optionParmsBuilder.toString();		
		
		return optionParms;

		
	}
	
	
	/**
	 * Returns each flag and its value as consecutive list elements, e.g. [-oversize, 160x62,
	 * -trace, -tracefile, t.log, -connecttimeout, 40]. Tracing here follows the turnOnTracing
	 * argument, not the session's own trace flag. -connecttimeout is always added.
	 */
	public static ArrayList<String> buildOptionParms(S3270SessionInfo sessionInfo, boolean turnOnTracing) {
		
		ArrayList<String> optionParmsBuilder = new ArrayList<String>();
		
		
		// Model 6 uses an oversize 160x62 screen
		String modelNumber = sessionInfo.getModelNumber();
		if("6".equals(modelNumber))
		{
			optionParmsBuilder.add("-oversize");
			optionParmsBuilder.add("160x62");
		}
		
		if(turnOnTracing) {

			String tracefile = sessionInfo.getTracefile();
			
			optionParmsBuilder.add("-trace");


			// Without a non-empty trace file name, only -trace is added.
			if( tracefile != null && (!tracefile.isEmpty())) {
				
				optionParmsBuilder.add("-tracefile");
	            optionParmsBuilder.add(tracefile);
			}
			
		}
		
		
		// The s3270 connect timeout in seconds is taken from the RCE timeout given in milliseconds
		String timeoutStringInMilliSeconds = System.getenv("RCE_TIMEOUT");
		// The 40000 ms default stays when RCE_TIMEOUT is unset, empty or not a valid int, because
		// the parse failure is swallowed below.
		int timeoutInMilliseconds = 40000;
		
		try {
		    if (timeoutStringInMilliSeconds != null && !timeoutStringInMilliSeconds.equals("")) {
		        timeoutInMilliseconds = Integer.parseInt(timeoutStringInMilliSeconds);
		    }
		} catch(Exception ignore) {}
		
		// The division is integer division, so the fraction is dropped: 40000 gives "40", 1999
		// gives "1", and anything under 1000 gives "0".
		String connectTimeout = "" + ((int) Math.floor(timeoutInMilliseconds / 1000));
		
		optionParmsBuilder.add("-connecttimeout");
        optionParmsBuilder.add(connectTimeout);
		
		return optionParmsBuilder;
		
	}
	
	
	/**
	 * Space-separated form of buildTracingParms: -trace, then -tracedir and -tracefile with their
	 * values in double quotes, then -tracefilesize with a K suffix. A trace dir of /tmp/t gives
	 * -trace -tracedir "/tmp/t". Returns "" when the session's trace flag is off.
	 */
	public static String buildTracingOptionParms(S3270SessionInfo sessionInfo, boolean omitTraceFile) {
		StringBuilder optionParmsBuilder = new StringBuilder();
		
		boolean turnOnTracing = sessionInfo.isTrace();
		String tracedir = sessionInfo.getTracedir();
		String tracefile = sessionInfo.getTracefile();
		String tracefilesize = sessionInfo.getTracefilesize();

		if(turnOnTracing) {
			
			// The builder is new here, so this check never adds a space and -trace always opens
			// the string.
			if(optionParmsBuilder.length() > 0) {
				optionParmsBuilder.append(" ");
			}
			optionParmsBuilder.append("-trace");

			
			if(tracedir != null && (!tracedir.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				optionParmsBuilder.append("-tracedir \"");
				optionParmsBuilder.append(tracedir);
				optionParmsBuilder.append("\"");
			}		
			
			if(!omitTraceFile && tracefile != null && (!tracefile.isEmpty())) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				optionParmsBuilder.append("-tracefile \"");
				optionParmsBuilder.append(tracefile);
				optionParmsBuilder.append("\"");
				
				
			}		
			
			if( tracefilesize != null && (!tracefilesize.isEmpty()) ) {
				if(optionParmsBuilder.length() > 0) {
					optionParmsBuilder.append(" ");
				}
				
				optionParmsBuilder.append("-tracefilesize ");
				optionParmsBuilder.append(tracefilesize);
				optionParmsBuilder.append("K");   
				
				// The size is given in kilobytes
			}

			
		}
		
		String optionParms = optionParmsBuilder.toString();		
		
		return optionParms;
		
	}

		
	/**
	 * Each log helper does nothing when logger is null, so passing null turns logging off.
	 */
	public static void logMessage(ITerminalActivityLogger logger, int severity, int traceType, Object token, String message) {
		if (logger != null) {
			logger.logMessage(severity, traceType, token, message);
		}
    }	
	
	public static void logMessage(ITerminalActivityLogger logger, int severity, int traceType, Object token, List<String> messages) {
        if (logger != null) {
            logger.logMessage(severity, traceType, token, messages);
        }
    }
	
	/**
	 * The logger receives the exception first and the token second, the reverse of this method's
	 * parameter order.
	 */
	public static void logException(ITerminalActivityLogger logger, Object token, Exception exception) {
		if (logger != null) {
			logger.logException(exception, token);
		}
    }
}
