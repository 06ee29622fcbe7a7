/*
 * Opens the terminal emulator for a host that is not tied to a remote system in the workbench, and
 * first makes sure a stored emulator profile for that host exists and is current. launch derives a
 * system name and lookup key from the profile name and host. It reuses the first profile id the
 * profile manager already has for them, or it registers a new id and fills the JSON template. For
 * an existing profile, it patches the stored JSON instead. The content is saved through the
 * profile manager, and then the emulator is opened with that profile id.
 */
package com.ibm.host.connect.s3270.zide.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ibm.host.connect.s3270.jetty.IProfileHandler;
import com.ibm.host.connect.s3270.jetty.ProfileManager;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.zide.actions.RemoteConnectionEmulatorAction20;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchRCE
{
  /**
   * JSON template for a new profile. Only the ${...} placeholders vary; every other setting is a
   * fixed default. ${ENABLESECURITY} sits outside quotes, so it must become a bare true or false
   * to keep the JSON valid.
   */
  private static final String NEW_PROFILE = "{\"profileId\":\"${PROFILEID}\",\"systemName\":\"SysName\",\"sessionProfileId\":\"${PROFILENAME}\",\"sessionId\":\"SessionId\",\"sessionInfo\":{\"host\":\"${HOSTNAME}\",\"port\":\"${PORT}\",\"luname\":\"${LUNAME}\",\"model\":\"3279\",\"modelNumber\":\"2\",\"codepageDescription\":\"id037-Uni\",\"codepage\":\"037\",\"trace\":false,\"tracedir\":\"\",\"tracefile\":\"\",\"tracefilesize\":\"\",\"connecttimeout\":\"\",\"verifycert\":false,\"accepthostname\":\"\",\"clientcert\":\"\",\"certfile\":\"\",\"certContent\":\"\",\"certfiletype\":\"\",\"keyContent\":\"\",\"keyfile\":\"\",\"keypasswd\":\"\",\"keyfiletype\":\"\",\"cadir\":\"\",\"cafile\":\"\",\"chainfile\":\"\"},\"keyMapping\":{\"keyAssignments\":{}},\"sessionColors\":[{\"type\":\"normal,protected\",\"foregroundLabel\":\"Turquoise\",\"foreground\":\"turquoise\",\"backgroundLabel\":\"Black\",\"background\":\"black\"},{\"type\":\"normal,unprotected\",\"foregroundLabel\":\"Green\",\"foreground\":\"green\",\"backgroundLabel\":\"Black\",\"background\":\"black\"},{\"type\":\"intensified,protected\",\"foregroundLabel\":\"White\",\"foreground\":\"white\",\"backgroundLabel\":\"Black\",\"background\":\"black\"},{\"type\":\"intensified,unprotected\",\"foregroundLabel\":\"Red\",\"foreground\":\"red\",\"backgroundLabel\":\"Black\",\"background\":\"black\"}],\"extendedColorMappings\":{\"pink\":\"pink\",\"green\":\"#6ff06f\",\"palegreen\":\"palegreen\",\"yellow\":\"yellow\",\"black\":\"black\",\"turquoise\":\"#00ffff\",\"neutralwhite\":\"#FCFAF6\",\"red\":\"red\",\"orange\":\"orange\",\"default\":\"green\",\"gray\":\"gray\",\"blue\":\"#8d8df4\",\"white\":\"white\",\"paleturquoise\":\"paleturquoise\",\"purple\":\"purple\",\"deepblue\":\"deepskyblue\",\"neutralblack\":\"#232222\"},\"sessionFonts\":{\"name\":\"courier\",\"label\":\"\\\"Courier+New\\\",+\\\"Courier\\\",+monospace\"},\"keyboardLocationId\":\"leftSide\",\"autoConnect\":true,\"showCrosshair\":false,\"trace\":true,\"enableSecurity\":${ENABLESECURITY},\"synchronizationNeeded\":false,\"markModifiedField\":false,\"modifiedFieldColor\":\"yellow\"}";
  
  public static void launch(String profileName, String hostname, String port, boolean security, String luname)
  {
    // Both come from the RCEJettyServer singleton. The manager maps host and system keys to
    // profile ids and saves profiles, and the handler reads back stored profile content.
    ProfileManager profileManager = RCEJettyServer.getInstance().getServerController().getProfileManager();
    IProfileHandler profileHandler = RCEJettyServer.getInstance().getServerConfig().getProfileHandler();

    // For example, profile name "Dev" on host "myhost" gives system name "##nonRSE_UI##Dev" and
    // key "myhost_##nonRSE_UI##Dev". The same inputs always find the same profile again.
    String systemName = "##nonRSE_UI##" + profileName;
    String uniqueId = (hostname + "_" + systemName);
    List<ProfileManager.ProfileEntry> profiles = profileManager.getProfileIdList(hostname, systemName, uniqueId) ;
    
    // Only the first matching entry is used; any further matches are ignored.
    String profileId = profiles.size() > 0 ? profiles.get(0).profileId : null;
    
    // Registering an id and saving content happen while holding the manager's monitor, so they are
    // serialized with other code that locks the same manager.
    synchronized(profileManager) 
    {
      try
      {
        String profileContent = "";

        if (profileId == null)
        {
          // Generate a unique profile id and save profile
          profileId = "Profile-" + new Date().getTime();
          profileManager.addProfileId(hostname, systemName, profileId, uniqueId);
          // The boolean is turned into the literal text true or false so that it drops straight
          // into the unquoted template slot.
          profileContent = getUpdatedProfile(NEW_PROFILE, profileId, profileName, hostname, port, security ? "true" : "false", luname);
        }
        else
        {
          // Existing profile: only the host, port, LU name and security flag are overwritten, and
          // all other stored settings are kept as they are.
          String oldProfileContent = profileHandler.getProfileContent(profileId, null);
          JsonObject profileJson = JsonParser.parseString(oldProfileContent).getAsJsonObject();
          JsonObject sessionInfoJson = profileJson.get("sessionInfo").getAsJsonObject();
          
          sessionInfoJson.addProperty("host", hostname);
          sessionInfoJson.addProperty("port", port);
          sessionInfoJson.addProperty("luname", luname == null ? "" : luname);
          profileJson.addProperty("enableSecurity", security);
          profileContent = profileJson.toString();
        }
        
        // createOrUpdateProfile receives the id under "profileId" and the full JSON text under
        // "profile".
        Map<String, String> profileParams = new HashMap<String, String>();
        profileParams.put("profileId", profileId);
        profileParams.put("profile",  profileContent);

        profileManager.createOrUpdateProfile(profileParams);
      }
      catch (Exception e)
      {
      }
    }

    // The emulator is opened with the reused or newly generated id, so the saved profile is the
    // one it loads.
    RemoteConnectionEmulatorAction20.openRemoteConnectionEmulator("", "", profileId, "", "");
  }
  
  /**
   * Null port, security and LU name fall back to "23", "false" and "". A null id, profile name or
   * host name makes this method throw NullPointerException.
   */
  private static String getUpdatedProfile(String profile, String profileId, String profileName, String hostName, String rcePort, String rceSecurity, String rceLuname)
  {
    // String.replace substitutes every occurrence. The id, port and security values go in
    // unescaped, while the name, host and LU name are JSON-escaped first.
    String result = profile;
    
    // apply defaults if needed.
    if (rcePort == null)
      rcePort = "23";

    if (rceSecurity == null)
      rceSecurity = "false";
    
    if (rceLuname == null)
      rceLuname = "";

    result = result.replace("${PROFILEID}", profileId);
    result = result.replace("${PROFILENAME}", escapeJson(profileName));
    result = result.replace("${HOSTNAME}", escapeJson(hostName));
    result = result.replace("${PORT}", rcePort);
    result = result.replace("${ENABLESECURITY}", rceSecurity);
    result = result.replace("${LUNAME}", escapeJson(rceLuname));
    
    return result;
  }

  /**
   * Gson serializes the value as a quoted JSON string, and the outer quotes are then cut off. For
   * example, a"b becomes "a\"b" and then a\"b, which is safe to put between the template's quotes.
   */
  private static String escapeJson(String value)
  {
    String quoted = new JsonPrimitive(value).toString();
    return quoted.substring(1, quoted.length() - 1);
  }
}
