package com.ibm.host.connect.s3270.jetty;

import java.io.File;
import java.util.Map;

/**
 * Interface containing attributes/metheds specific to the supported jetty server configurations
 * The actual implementations of this interface should live in projects/plugins specific to the environment.
 * 
 *
 */
public interface IServerConfig {
	/** Server Type values */
	public static final String EclipseJetty = "eclipse_jetty";
	public static final String VscodeTomcat = "vscode_tomcat";
	public static final String StandAloneJetty = "standalone_jetty";
	
	/**
	 * 
	 * @return Name of environment id
	 */
	public String environmentId();

	
	/**
	 * 
	 * @return Path where source resources are located on the server
	 */
	public String getRootResourcePath();
	
	/**
	 * Returns full path to location of s30270X program 
	 * @return
	 */
	public String getExectableLocation();
	
	/**
	 * Retrieves secure password store from the environments secure store.
	 * The key parameter does not need to be encpasulated by the handler, so for globally stored password, a simple constant
	 *   string can be provided. For a service like Vault, the key would be a compbination of the profile and password type.
	 *   
	 * @param profileId Id of profile
	 * @param key key for retriving password. 
	 * @return password
	 */
	public String getSecurePassword(String profileId, String key);
	
	/** 
	 * * Stores secure password to the environments secure store.
	 * The key parameter does not need to be encpasulated by the handler, so for globally stored password, a simple constant
	 *   string can be provided. For a service like Vault, the key would be a compbination of the profile and password type.
	 *   
	 * @param profileId profile id for key values
	 * @param key key for the secure password
	 * @param password 
	 */
	public void setSecurePassword(String profileId, String key, String password);
	
	/**
	 * Coordinate migration of older profiles to a new profile repository.
	 * 
	 * @param repositoryFile new profile repository file
	 */
	public void migrateProfileData(File repositoryFile);
	
	/**
	 * Open up new session with given profile id.
	 *  
	 * 
	 * @param profileId
	 */
	public void openNewSession(String profileId);
	
	/**
	 * opens web Url in preference app from some environments
	 * @param webUrl
	 */
	public void launchWebUrl(String webUrl);

	/**
	 * Callback when profile is to be deleted, in case server vars need to be cleaned up.
	 * @param profileId id of profile to delete.
	 */
	public void onDelete(String profileId);
	
	/**
	 * Obtain the Alias from JDK or third party JDK.
	 * 
	 * @param fileContent The Base64 representation of the certificate file's content.
	 * @param password The PKCS12 certificate file chain password.
	 * return  An alias for the certificate.
	 */
	public String getCertAlias(String fileContent, String password);
	
	/**
	 * return a custom profile handler. 
	 * 
	 * @return
	 */
	public IProfileHandler getProfileHandler();


	/**
	 * Gets whether or not to enabled cookie feature 
	 * @return
	 */
	public boolean enableCookieFeature();


	/**
	 * returns trace file setting for this environment.
	 * 
	 * @return
	 */
	public String getTraceFile(Map<String,String> queryParams);


	/**
	 * Allow environment customization of the s3270 command arguments.
	 * 
	 * @return
	 */
	public String[] updateS3270CommandArgs(String[] commandArgs);
	
	/**
	 * return Logger implementation.  This may be a trace logger, log file, or any other method of logging error and informational messages.
	 * 
	 * @return
	 */
	public ITerminalActivityLogger getLogger();
}
