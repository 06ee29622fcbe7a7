/*
 * Static helpers that turn an S3270SessionInfo into s3270 settings in three forms: comma-joined
 * key=value entries appended to a caller's StringBuilder, space-joined option strings, and a list
 * with one element per argument. Each builder adds an entry only when its value is non-null and
 * non-empty. Another helper splits raw s3270 output into screen rows and a status line. Three
 * logging wrappers drop messages when the logger is null. The only shared state is the static data
 * container, which supplies the executable location.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import com.ibm.host.connect.s3270.wrapper.model.S3270SessionInfo;

import java.util.ArrayList;
import java.util.List;

public class S3270ClientUtility 
{
	/**
	 * Both fields are set once at class load; dataContainer is taken from
	 * sharedWrapperWorkersUtility, so the declaration order matters.
	 */
	public static SharedWrapperWorkersUtility sharedWrapperWorkersUtility = new SharedWrapperWorkersUtility();
	public static WrapperDataContainer dataContainer = sharedWrapperWorkersUtility.getDataContainer();
	
	
	public static String getS3270HeadlessExecutableLocation()
	{
	    return dataContainer.getExecutableFileLocation();
	}
	


	/**
	 * Returns a two-element array with a String[] of rows at index 0 and the status line at index
	 * 1. When rawData is non-empty, its last element becomes the status line and the others become
	 * rows. Example: [data: A, U F U, ok] gives rows {data: A, null} and status ok. An empty list
	 * gives an empty array and an empty string. A one-element list gives an empty array and that
	 * element.
	 */
	public static Object[] extractScreenAndStatusLine(List<String> rawData){

		String[] rows = new String[0]; // empty indicates nothing in buffer.
		String statusLine = "";
		int responseSize = rawData.size();

		if(responseSize > 0)
		{
			if(responseSize > 1)
			{
				rows = new String[responseSize-1];
				// last line is the status line
				for(int i = 0; i < responseSize-1; i++)
				{
					// A line without data in it is not copied, so its slot stays null and rows
					// keeps the same indexes as rawData.
					if(rawData.get(i).contains("data"))  // keep only data lines
					{
						rows[i] = new String(rawData.get(i));
					}
				}
			}
			statusLine = rawData.get(responseSize-1);
		}

		return new Object[] {rows, statusLine};
	}
	

	/**
	 * Appends to whatever the builder already holds, adding a comma only when it is not empty.
	 * Example: an empty builder with model 3279, number 2 and codepage cp037 ends as
	 * model=3279-2,codepage=cp037.
	 */
	public static void buildSessionParms(StringBuilder sessionParmsBuilder, S3270SessionInfo sessionInfo)
	{
		String model = sessionInfo.getModel();
		String modelNumber = sessionInfo.getModelNumber();

		String codepage = sessionInfo.getCodepage();
		String connecttimeout = sessionInfo.getConnecttimeout();
		
        // Model number 6 writes no model entry here; buildOptionParms passes -oversize 160x62 for
        // that number instead. A model number given without a model is dropped.
        if(model != null && !model.isEmpty() && !"6".equals(modelNumber))  // model 6 (special case) is not specified here
        {
        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
        	sessionParmsBuilder.append("model=");
        	sessionParmsBuilder.append(model);
        	if(modelNumber != null && !modelNumber.isEmpty())
        	{
        		sessionParmsBuilder.append("-");
        		sessionParmsBuilder.append(modelNumber);
        	}
        }
        if(codepage != null && !codepage.isEmpty())
        {
        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
        	sessionParmsBuilder.append("codepage=");
        	sessionParmsBuilder.append(codepage);
        }
        if(connecttimeout != null && !connecttimeout.isEmpty())
        {
        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
        	sessionParmsBuilder.append("connecttimeout=");
        	sessionParmsBuilder.append(connecttimeout);
        }

	}
	
	/**
	 * Writes nothing unless security is enabled. The entries then follow a fixed order:
	 * verifyHostCert with acceptHostname, clientCert, certFile, certFileType, caDir, chainFile,
	 * caFile, keyFile, keyFileType, keyPasswd.
	 */
	public static void buildSecurityParms(StringBuilder sessionParmsBuilder, S3270SessionInfo sessionInfo)
	{
		boolean enableSecurity = sessionInfo.isEnableSecurity();
		
		if(enableSecurity)
		{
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
			
			if(verifyCert)
			{
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("verifyHostCert=true");
				if(acceptHostname != null && !acceptHostname.isEmpty())
		        {
		        	// The comma is written without a check because verifyHostCert=true was just
		        	// appended; acceptHostname only appears when verifyCert is set.
		        	sessionParmsBuilder.append(",");
		        	sessionParmsBuilder.append("acceptHostname=");
		        	sessionParmsBuilder.append(acceptHostname);
		        }
			}
			if(clientCert != null && !clientCert.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("clientCert=");
	        	sessionParmsBuilder.append(clientCert);
	        }
			if(certFile != null && !certFile.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("certFile=");
	        	sessionParmsBuilder.append(certFile);
	        }
			if(certFileType != null && !certFileType.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("certFileType=");
	        	sessionParmsBuilder.append(certFileType);
	        }
			if(caDir != null && !caDir.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("caDir=");
	        	sessionParmsBuilder.append(caDir);
	        }
			if(chainFile != null && !chainFile.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("chainFile=");
	        	sessionParmsBuilder.append(chainFile);
	        }
			if(caFile != null && !caFile.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("caFile=");
	        	sessionParmsBuilder.append(caFile);
	        }
			if(keyFile != null && !keyFile.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("keyFile=");
	        	sessionParmsBuilder.append(keyFile);
	        }
			if(keyFileType != null && !keyFileType.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("keyFileType=");
	        	sessionParmsBuilder.append(keyFileType);
	        }
			if(keyPasswd != null && !keyPasswd.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("keyPasswd=");
	        	sessionParmsBuilder.append(keyPasswd);
	        }
		}
		
	}
	
	
	/**
	 * When tracing is on, trace=true is always written, followed by optional traceDir, traceFile
	 * and traceFileSize. omitTraceFile suppresses only traceFile. The size gets a K suffix, so 512
	 * becomes traceFileSize=512K.
	 */
	public static void buildTracingParms(StringBuilder sessionParmsBuilder, S3270SessionInfo sessionInfo, boolean omitTraceFile)
	{
		boolean turnOnTracing = sessionInfo.isTrace();
		
		if(turnOnTracing)
		{
			String tracedir = sessionInfo.getTracedir();
			String tracefile = sessionInfo.getTracefile();
			String tracefilesize = sessionInfo.getTracefilesize();
			
	       	// trace=true gets a leading comma only when the caller's builder already holds
	       	// entries.
	       	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
        	sessionParmsBuilder.append("trace=true");
			if(tracedir != null && !tracedir.isEmpty())
			{
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
				sessionParmsBuilder.append("traceDir=");
	        	sessionParmsBuilder.append(tracedir);
			}
			if(!omitTraceFile && tracefile != null && !tracefile.isEmpty())
	        {
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
	        	sessionParmsBuilder.append("traceFile=");
	        	sessionParmsBuilder.append(tracefile);
	        }
			if(tracefilesize != null && !tracefilesize.isEmpty())
			{
	        	if(sessionParmsBuilder.length() > 0) sessionParmsBuilder.append(",");
				sessionParmsBuilder.append("traceFileSize=");
	        	sessionParmsBuilder.append(tracefilesize);
	        	sessionParmsBuilder.append("K");
			}

		}
		
	}
	
       
	/**
	 * Builds a space-separated option string; unlike buildSessionParms it keeps model 6. Example:
	 * model 3279, number 2, codepage cp037 and connecttimeout 30 give -model 3279-2 -codepage
	 * cp037 -connecttimeout 30. With no values it returns an empty string.
	 */
	public static String buildTerminalOptionParms(S3270SessionInfo sessionInfo)
	{
		StringBuilder optionParmsBuilder = new StringBuilder();
		String model = sessionInfo.getModel();
		String modelNumber = sessionInfo.getModelNumber();

		String codepage = sessionInfo.getCodepage();
		String connecttimeout = sessionInfo.getConnecttimeout();

        if(model != null && !model.isEmpty())
        {
        	optionParmsBuilder.append("-model ");
        	optionParmsBuilder.append(model);
        	if(modelNumber != null && !modelNumber.isEmpty())
        	{
        		optionParmsBuilder.append("-");
        		optionParmsBuilder.append(modelNumber);
        	}
        }
        if(codepage != null && !codepage.isEmpty())
        {
        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
        	optionParmsBuilder.append("-codepage ");
        	optionParmsBuilder.append(codepage);
        }
        if(connecttimeout != null && !connecttimeout.isEmpty())
        {
        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
        	optionParmsBuilder.append("-connecttimeout ");
        	optionParmsBuilder.append(connecttimeout);
        }

        return optionParmsBuilder.toString();
	}
	
	
	/**
	 * Each option here depends on verifycert alone, not on enableSecurity, and no
	 * client-certificate or cert-file options are produced. When verifycert is false the result is
	 * an empty string.
	 */
	public static String buildSecurityOptionParms(S3270SessionInfo sessionInfo)
	{
		StringBuilder optionParmsBuilder = new StringBuilder();
		boolean verifycert = sessionInfo.isVerifycert();

		String cadir = sessionInfo.getCadir();
		String chainfile = sessionInfo.getChainfile();
		String cafile = sessionInfo.getCafile();
		String keyfile = sessionInfo.getKeyfile();
		String keyfiletype = sessionInfo.getKeyfiletype();
		String keypasswd = sessionInfo.getKeypasswd();

		if(verifycert)
		{
	        if(cadir != null && !cadir.isEmpty())
	        {
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-cadir ");
	        	optionParmsBuilder.append(cadir);
	        }
	        if(chainfile != null && !chainfile.isEmpty())
	        {
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-chainfile ");
	        	optionParmsBuilder.append(chainfile);
	        }
	        if(cafile != null && !cafile.isEmpty())
	        {
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-cafile ");
	        	optionParmsBuilder.append(cafile);
	        }
	        if(keyfile != null && !keyfile.isEmpty())
	        {
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-keyfile ");
	        	optionParmsBuilder.append(keyfile);
	        }
	        if(keyfiletype != null && !keyfiletype.isEmpty())
	        {
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-keyfiletype ");
	        	optionParmsBuilder.append(keyfiletype);
	        }
	        if(keypasswd != null && !keypasswd.isEmpty())
	        {
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-keypasswd ");
	        	optionParmsBuilder.append(keypasswd);
	        }
		
		}
		
        return optionParmsBuilder.toString();
	}
	
	
	/**
	 * Returns each option and its value as separate list elements, in the order oversize, trace,
	 * connect timeout. Tracing follows the turnOnTracing argument rather than the session's trace
	 * flag, and -connecttimeout is always added.
	 */
	public static ArrayList<String> buildOptionParms(S3270SessionInfo sessionInfo, boolean turnOnTracing)
	{
		ArrayList<String> optionParmsBuilder = new ArrayList<String>();
		
		String modelNumber = sessionInfo.getModelNumber();
		if("6".equals(modelNumber))  // special case - API 6 (160x62)
        {
			optionParmsBuilder.add("-oversize");
			optionParmsBuilder.add("160x62");
        }

		
		
		if(turnOnTracing)
		{
			
			String tracefile = sessionInfo.getTracefile();
	
			// -trace is added even when no trace file is named; -tracefile and its path are two
			// separate elements.
			optionParmsBuilder.add("-trace");
			
			if(tracefile != null && !tracefile.isEmpty())
			{
				optionParmsBuilder.add("-tracefile");
				optionParmsBuilder.add(tracefile);
			}

		}
		
		// RCE_TIMEOUT is read in milliseconds; if it is unset, empty or not an int, 40000 stays in
		// effect.
		String timeoutStringInMilliSeconds = System.getenv("RCE_TIMEOUT");
		
		 //Set the default value here
	     int timeoutInMilliseconds=40000;
		
		try
		{
		if( timeoutStringInMilliSeconds!=null && !timeoutStringInMilliSeconds.equals(""))
		{
			timeoutInMilliseconds = Integer.parseInt(timeoutStringInMilliSeconds);
		}
		}
		catch(Exception exception)
		{
			// keep the default on a bad value
		}
		// timeoutInMilliseconds/1000 is int division, which truncates before Math.floor is
		// applied: 40000 gives 40, 65500 gives 65, and 999 gives 0 seconds.
		String connectTimeout  = (int)Math.floor(timeoutInMilliseconds/1000) + ""; 
   
         optionParmsBuilder.add("-connecttimeout");
         optionParmsBuilder.add(connectTimeout);

	    return optionParmsBuilder;
	}
	
	
	/**
	 * Returns a space-separated trace option string, or an empty string when tracing is off.
	 * Directory and file paths are wrapped in double quotes, so a shell-style parse keeps a path
	 * with spaces as one token. Example: trace on, directory /tmp/t and size 512 give -trace
	 * -tracedir "/tmp/t" -tracefilesize 512K.
	 */
	public static String buildTracingOptionParms(S3270SessionInfo sessionInfo, boolean omitTraceFile)
	{
		StringBuilder optionParmsBuilder = new StringBuilder();
		boolean turnOnTracing = sessionInfo.isTrace();
		
		String tracedir = sessionInfo.getTracedir();
		String tracefile = sessionInfo.getTracefile();
		String tracefilesize = sessionInfo.getTracefilesize();

		if(turnOnTracing)
		{
	   	    // The builder is still empty here, so -trace is always the first token.
	   	    if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
			optionParmsBuilder.append("-trace");
			
			if(tracedir != null && !tracedir.isEmpty())
			{
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-tracedir \"");
	        	optionParmsBuilder.append(tracedir);
				optionParmsBuilder.append("\"");
			}
			if(!omitTraceFile && tracefile != null && !tracefile.isEmpty())
			{
				if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-tracefile \"");
	        	optionParmsBuilder.append(tracefile);
				optionParmsBuilder.append("\"");
			}
			if(tracefilesize != null && !tracefilesize.isEmpty())
			{
	        	if(optionParmsBuilder.length() > 0) optionParmsBuilder.append(" ");
	        	optionParmsBuilder.append("-tracefilesize ");
	        	optionParmsBuilder.append(tracefilesize);
				optionParmsBuilder.append("K");
			}

		}
		
        String optionParms = optionParmsBuilder.toString();

	    return optionParms;
	}
	

	
	/**
	 * The three wrappers forward to the logger only when it is non-null, so a client built with a
	 * null logger runs without logging.
	 */
	public static void logMessage(ITerminalActivityLogger logger, int severity, int type, Object specialData, String messageData)
	{
		if(logger != null)
		{
			logger.logMessage(severity, type, specialData, messageData);
		}
	}
	
	public static void logMessage(ITerminalActivityLogger logger, int severity, int type, Object specialData, List<String> messageSets)
	{
		if(logger != null)
		{
			logger.logMessage(severity, type, specialData, messageSets);
		}
	}
	
	public static void logException(ITerminalActivityLogger logger, Object specialData, Exception e)
	{
		if(logger != null)
		{
			logger.logException(e, specialData);
		}
	}
	

}
