/*
 * Hides where profile data lives: one repository document, per-profile documents keyed by id, and
 * named test pages, all passed as strings. loginId lets an implementation keep users apart.
 */
package com.ibm.host.connect.s3270.jetty;

/**
 * Interface to allow custom storage of profile data
 *
 */
public interface IProfileHandler {
	
	public boolean profilesRepositoryExists(String loginId);
	public void createProfilesRepository(String loginId);
	public String getProfilesRepositoryContent(String loginId);
	public void setProfilesRepositoryContent(String content, String loginId);
	public void setProfileContent(String profileId, String content, String loginId);
	public String getProfileContent(String profileId, String loginId);
	public void deleteProfile(String profileId, String loginId);
	
	public void writeTestPage(String testPageName, String testPageContent);
	public String readTestPage(String testPageName);

}
