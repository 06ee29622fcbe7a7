package com.ibm.host.connect.s3270.jetty;

/**
 * Primary controller of the RCE server for tracking active profiles, keeping track of these profiles.
 * 
 *
 */
public interface IServerController {
	
	public void start();
	public void stop();
	public int getJettyPort();
	public boolean isServerStarted();
	public void endProfileSession(String profileId);
	public ProfileManager getProfileManager();

}
