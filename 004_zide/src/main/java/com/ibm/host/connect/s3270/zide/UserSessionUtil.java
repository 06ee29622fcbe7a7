/*
 * Builds a fresh HashMap of display strings for the plugin. For every entry it reads one static
 * String field of Messages, passes it through getDecodedUTF16String inherited from
 * ClientWrapperUtility, and stores the result under a key spelled exactly like that field. The
 * class has no state of its own, so each call to getTranslationTexts repeats all the decoding and
 * returns a new map; nothing is cached between calls.
 */
package com.ibm.host.connect.s3270.zide;

import com.ibm.host.connect.s3270.client.workers.ClientWrapperUtility;

import java.util.HashMap;

/**
 * A model that holds static utility methods used in the iRCE ZIDE plugin.
 * 
 *
 */
public class UserSessionUtil extends ClientWrapperUtility {
    

  
    
    /**
     * A method that is used to get a map with all the
     * translation texts
     * @return a map with all the translation texts
     */
    public static HashMap<String, String> getTranslationTexts(){
        // create a hashmap with all the translation texts
        HashMap<String, String> translationTexts = null;
        // A new map per call means a caller that adds, removes or overwrites entries affects only
        // its own copy. HashMap does not keep insertion order, so iterating the result does not
        // follow the grouping below.
        translationTexts = new HashMap<String, String>();
        // The initial value is only a placeholder; every block below overwrites text before
        // storing it, so it never reaches the map.
        String text = "";
        
        // Each block keeps three steps in this order: read the field, decode it, then put it.
        // Putting before decoding would store the undecoded form. Reusing text across blocks works
        // only because every block reassigns it first.
        text = Messages.pluginName;            
        text = getDecodedUTF16String(text);
        // Keys are case-sensitive literals that callers must match exactly; renaming one here
        // without updating the lookups makes get return null for it.
        translationTexts.put("pluginName", text);
        
        text = Messages.providerName;            
        text = getDecodedUTF16String(text);
        translationTexts.put("providerName", text);

        // HashMap accepts null values, so if decoding ever returned null the key would still be
        // present: containsKey would be true while get returned null.
        text = Messages.error;            
        text = getDecodedUTF16String(text);
        translationTexts.put("error", text);

        
        text = Messages.creating;            
        text = getDecodedUTF16String(text);
        translationTexts.put("creating", text);
        
        text = Messages.containerNotExist;            
        text = getDecodedUTF16String(text);
        translationTexts.put("containerNotExist", text);
        
        text = Messages.openingFile;            
        text = getDecodedUTF16String(text);
        translationTexts.put("openingFile", text);
            
        text = Messages.invalidFileInput;            
        text = getDecodedUTF16String(text);
        translationTexts.put("invalidFileInput", text);
        
        // No key in this method is written twice, so no later put replaces an earlier entry. A new
        // block with an existing key would replace that value, and the later block would win.
        text = Messages.hostProperties;            
        text = getDecodedUTF16String(text);
        translationTexts.put("hostProperties", text);
            
        text = Messages.hostSession;            
        text = getDecodedUTF16String(text);
        translationTexts.put("hostSession", text);
            
        text = Messages.sessionStatusUpdates;            
        text = getDecodedUTF16String(text);
        translationTexts.put("sessionStatusUpdates", text);
            
        text = Messages.hostConnectionProperties;            
        text = getDecodedUTF16String(text);
        translationTexts.put("hostConnectionProperties", text);
            
        text = Messages.advancedConnectionProperties;            
        text = getDecodedUTF16String(text);
        translationTexts.put("advancedConnectionProperties", text);
            
        text = Messages.sessionType;            
        text = getDecodedUTF16String(text);
        translationTexts.put("sessionType", text);
            
        // hostName and hostNameIPAddress are separate keys filled from separate fields; a lookup
        // for one never falls back to the other.
        text = Messages.hostName;            
        text = getDecodedUTF16String(text);
        translationTexts.put("hostName", text);
            
        text = Messages.hostNameIPAddress;            
        text = getDecodedUTF16String(text);
        translationTexts.put("hostNameIPAddress", text);
                    
        // sessionLUName keeps LU in capitals inside the key, another place where a lookup must use
        // the exact spelling.
        text = Messages.sessionLUName;            
        text = getDecodedUTF16String(text);
        translationTexts.put("sessionLUName", text);

        text = Messages.connectionTimeout;            
        text = getDecodedUTF16String(text);
        translationTexts.put("connectionTimeout", text);
            
        // Three port keys exist independently: hostPort here, and portNumber and port further
        // down. Each is filled from its own Messages field, so they can hold different text.
        text = Messages.hostPort;            
        text = getDecodedUTF16String(text);
        translationTexts.put("hostPort", text);
            
        text = Messages.codePage;            
        text = getDecodedUTF16String(text);
        translationTexts.put("codePage", text);
        
        text = Messages.screenSize;            
        text = getDecodedUTF16String(text);
        translationTexts.put("screenSize", text);
            
        text = Messages.browse;            
        text = getDecodedUTF16String(text);
        translationTexts.put("browse", text);
            
        // Each block is independent of its neighbours, so a new entry can be added anywhere by
        // copying the three-step pattern. Its position changes only when its decoding runs, not
        // what the map contains.
        text = Messages.securitySettings;            
        text = getDecodedUTF16String(text);
        translationTexts.put("securitySettings", text);
            
        text = Messages.enableSecurity;            
        text = getDecodedUTF16String(text);
        translationTexts.put("enableSecurity", text);
                    
        text = Messages.acceptHostname;            
        text = getDecodedUTF16String(text);
        translationTexts.put("acceptHostname", text);

        text = Messages.autoConnect;            
        text = getDecodedUTF16String(text);
        translationTexts.put("autoConnect", text);
            
        text = Messages.verifyHostCert;            
        text = getDecodedUTF16String(text);
        translationTexts.put("verifyHostCert", text);

        text = Messages.clientCert;            
        text = getDecodedUTF16String(text);
        translationTexts.put("clientCert", text);
            
        text = Messages.caCertificateStore;            
        text = getDecodedUTF16String(text);
        translationTexts.put("caCertificateStore", text);
            
        text = Messages.caCertificateFile;            
        text = getDecodedUTF16String(text);
        translationTexts.put("caCertificateFile", text);
            
        text = Messages.clientCertFile;            
        text = getDecodedUTF16String(text);
        translationTexts.put("clientCertFile", text);
            
        text = Messages.clientCertPassword;            
        text = getDecodedUTF16String(text);
        translationTexts.put("clientCertPassword", text);
            
        // The casing here is irregular: the key is certfiletype, all lower case, while the one
        // below is keyFiletype with a capital F. A lookup of certFileType or keyfiletype returns
        // null.
        text = Messages.certfiletype;            
        text = getDecodedUTF16String(text);
        translationTexts.put("certfiletype", text);
            
        text = Messages.keyFile;            
        text = getDecodedUTF16String(text);
        translationTexts.put("keyFile", text);
            
        text = Messages.keyFiletype;            
        text = getDecodedUTF16String(text);
        translationTexts.put("keyFiletype", text);
            
        text = Messages.caDirectory;            
        text = getDecodedUTF16String(text);
        translationTexts.put("caDirectory", text);

        text = Messages.chainFile;            
        text = getDecodedUTF16String(text);
        translationTexts.put("chainFile", text);
            
        // fileBrowse is stored separately from browse above; the two are distinct keys even though
        // one name contains the other.
        text = Messages.fileBrowse;            
        text = getDecodedUTF16String(text);
        translationTexts.put("fileBrowse", text);
            
        // Trace keys mix casing as well: enableTracing and saveTrace are camel case, while
        // tracefile and tracefilesize are all lower case.
        text = Messages.tracing;            
        text = getDecodedUTF16String(text);
        translationTexts.put("tracing", text);
            
        text = Messages.enableTracing;            
        text = getDecodedUTF16String(text);
        translationTexts.put("enableTracing", text);
                    
        text = Messages.tracefile;            
        text = getDecodedUTF16String(text);
        translationTexts.put("tracefile", text);
            
        text = Messages.tracefilesize;            
        text = getDecodedUTF16String(text);
        translationTexts.put("tracefilesize", text);
            
        // There are no conditions anywhere in this method, so every call produces the same set of
        // keys. Only the values can differ, and only if the Messages fields or the decoding give
        // different results.
        text = Messages.connect;            
        text = getDecodedUTF16String(text);
        translationTexts.put("connect", text);
                    
        text = Messages.disconnect;            
        text = getDecodedUTF16String(text);
        translationTexts.put("disconnect", text);
            
        text = Messages.saveTrace;            
        text = getDecodedUTF16String(text);
        translationTexts.put("saveTrace", text);
            
        text = Messages.secondaryKeyboard;            
        text = getDecodedUTF16String(text);
        translationTexts.put("secondaryKeyboard", text);
            
        text = Messages.crosshairs;            
        text = getDecodedUTF16String(text);
        translationTexts.put("crosshairs", text);
            
        text = Messages.stylings;            
        text = getDecodedUTF16String(text);
        translationTexts.put("stylings", text);
                                
        text = Messages.close;            
        text = getDecodedUTF16String(text);
        translationTexts.put("close", text);
            
        text = Messages.colorLabel;            
        text = getDecodedUTF16String(text);
        translationTexts.put("colorLabel", text);
                    
        // Not every combination exists. nonDisplayFieldNotLightPen and intensifiedFieldLightPen
        // are stored, but nonDisplayFieldLightPen and intensifiedFieldNotLightPen are not, so
        // looking those up returns null.
        text = Messages.protectedField;            
        text = getDecodedUTF16String(text);
        translationTexts.put("protectedField", text);
                    
        text = Messages.numericField;            
        text = getDecodedUTF16String(text);
        translationTexts.put("numericField", text);
            
        text = Messages.normalFieldNotLightPen;            
        text = getDecodedUTF16String(text);
        translationTexts.put("normalFieldNotLightPen", text);
            
        text = Messages.normalFieldLightPen;            
        text = getDecodedUTF16String(text);
        translationTexts.put("normalFieldLightPen", text);
            
        text = Messages.nonDisplayFieldNotLightPen;            
        text = getDecodedUTF16String(text);
        translationTexts.put("nonDisplayFieldNotLightPen", text);
                    
        text = Messages.intensifiedFieldLightPen;            
        text = getDecodedUTF16String(text);
        translationTexts.put("intensifiedFieldLightPen", text);
            
        // The keys ending in Label (colorLabel, foregroundLabel, backgroundLabel, fontLabel) have
        // no bare forms, so looking up color, foreground, background or font returns null.
        text = Messages.foregroundLabel;            
        text = getDecodedUTF16String(text);
        translationTexts.put("foregroundLabel", text);
            
        text = Messages.backgroundLabel;            
        text = getDecodedUTF16String(text);
        translationTexts.put("backgroundLabel", text);
            
        text = Messages.acceptColor;            
        text = getDecodedUTF16String(text);
        translationTexts.put("acceptColor", text);
            
        text = Messages.fontLabel;            
        text = getDecodedUTF16String(text);
        translationTexts.put("fontLabel", text);
            
        text = Messages.acceptFont;            
        text = getDecodedUTF16String(text);
        translationTexts.put("acceptFont", text);
                    
        // keyboardRemap and acceptKeyboardRemap follow the same pattern as acceptColor and
        // acceptFont. The accept variant is its own entry read from its own field, not derived
        // from the base key.
        text = Messages.keyboardRemap;            
        text = getDecodedUTF16String(text);
        translationTexts.put("keyboardRemap", text);
                    
        text = Messages.acceptKeyboardRemap;            
        text = getDecodedUTF16String(text);
        translationTexts.put("acceptKeyboardRemap", text);
                                    
        text = Messages.sessionProperties;            
        text = getDecodedUTF16String(text);
        translationTexts.put("sessionProperties", text);
                                    
        text = Messages.acceptChanges;            
        text = getDecodedUTF16String(text);
        translationTexts.put("acceptChanges", text);
            
        text = Messages.revertToDefault;            
        text = getDecodedUTF16String(text);
        translationTexts.put("revertToDefault", text);
            
        text = Messages.portNumber;            
        text = getDecodedUTF16String(text);
        translationTexts.put("portNumber", text);
                    
        text = Messages.port;            
        text = getDecodedUTF16String(text);
        translationTexts.put("port", text);

        // The selection keys are singular (selectMainKey, selectCommand) while the list keys are
        // plural (mainKeys, commands). Each spelling maps to a different field, so singular and
        // plural are not interchangeable.
        text = Messages.selectModifierKeys;            
        text = getDecodedUTF16String(text);
        translationTexts.put("selectModifierKeys", text);
            
        text = Messages.selectMainKey;            
        text = getDecodedUTF16String(text);
        translationTexts.put("selectMainKey", text);
            
        text = Messages.selectCommand;            
        text = getDecodedUTF16String(text);
        translationTexts.put("selectCommand", text);
        
        text = Messages.mainKeys;            
        text = getDecodedUTF16String(text);
        translationTexts.put("mainKeys", text);
        
        text = Messages.commands;            
        text = getDecodedUTF16String(text);
        translationTexts.put("commands", text);
            
        // These four keys cover every pairing of normal or intensified with protected or
        // unprotected, unlike the partial LightPen set above.
        text = Messages.normalProtected;            
        text = getDecodedUTF16String(text);
        translationTexts.put("normalProtected", text);
            
        text = Messages.normalUnprotected;            
        text = getDecodedUTF16String(text);
        translationTexts.put("normalUnprotected", text);
                    
        text = Messages.intensifiedProtected;            
        text = getDecodedUTF16String(text);
        translationTexts.put("intensifiedProtected", text);
            
        text = Messages.intensifiedUnprotected;            
        text = getDecodedUTF16String(text);
        translationTexts.put("intensifiedUnprotected", text);

        text = Messages.screenColor;            
        text = getDecodedUTF16String(text);
        translationTexts.put("screenColor", text);
            
        text = Messages.dividerLine;            
        text = getDecodedUTF16String(text);
        translationTexts.put("dividerLine", text);
            
        text = Messages.ruleLine;            
        text = getDecodedUTF16String(text);
        translationTexts.put("ruleLine", text);
            
        // Color names are stored in lower case without separators, so darkblue, palegreen and
        // paleturquoise must be looked up in that form; darkBlue or dark_blue returns null.
        text = Messages.black;            
        text = getDecodedUTF16String(text);
        translationTexts.put("black", text);
            
        text = Messages.white;            
        text = getDecodedUTF16String(text);
        translationTexts.put("white", text);
                    
        text = Messages.blue;            
        text = getDecodedUTF16String(text);
        translationTexts.put("blue", text);
            
        text = Messages.green;            
        text = getDecodedUTF16String(text);
        translationTexts.put("green", text);
            
        text = Messages.turquoise;            
        text = getDecodedUTF16String(text);
        translationTexts.put("turquoise", text);
                    
        text = Messages.red;            
        text = getDecodedUTF16String(text);
        translationTexts.put("red", text);
            
        text = Messages.purple;            
        text = getDecodedUTF16String(text);
        translationTexts.put("purple", text);
            
        text = Messages.pink;            
        text = getDecodedUTF16String(text);
        translationTexts.put("pink", text);
                    
        text = Messages.yellow;            
        text = getDecodedUTF16String(text);
        translationTexts.put("yellow", text);
            
        text = Messages.orange;            
        text = getDecodedUTF16String(text);
        translationTexts.put("orange", text);
            
        // Here mustard, orange, brown and the other color names are only keys for decoded text;
        // this method attaches no color values to them.
        text = Messages.mustard;            
        text = getDecodedUTF16String(text);
        translationTexts.put("mustard", text);
                
        text = Messages.gray;            
        text = getDecodedUTF16String(text);
        translationTexts.put("gray", text);
            
        text = Messages.brown;            
        text = getDecodedUTF16String(text);
        translationTexts.put("brown", text);
            
        text = Messages.darkblue;            
        text = getDecodedUTF16String(text);
        translationTexts.put("darkblue", text);
                
        text = Messages.darkgreen;            
        text = getDecodedUTF16String(text);
        translationTexts.put("darkgreen", text);
            
        text = Messages.darkturquoise;            
        text = getDecodedUTF16String(text);
        translationTexts.put("darkturquoise", text);
            
        text = Messages.palegreen;            
        text = getDecodedUTF16String(text);
        translationTexts.put("palegreen", text);
                    
        text = Messages.paleturquoise;            
        text = getDecodedUTF16String(text);
        translationTexts.put("paleturquoise", text);
        
        // leftControl and rightControl sit under their own keys beside controlKeyMapping. None is
        // composed from another at lookup time, so each needs its own Messages field.
        text = Messages.controlKeyMapping;            
        text = getDecodedUTF16String(text);
        translationTexts.put("controlKeyMapping", text);
        
        text = Messages.leftControl;            
        text = getDecodedUTF16String(text);
        translationTexts.put("leftControl", text);
        
        text = Messages.rightControl;            
        text = getDecodedUTF16String(text);
        translationTexts.put("rightControl", text);
        
        text = Messages.unformattedModeNotSupported;            
        text = getDecodedUTF16String(text);
        translationTexts.put("unformattedModeNotSupported", text);
        
        // Returns the populated map directly. If any field read or decode threw, the exception
        // would leave this method and no partial map would reach the caller.
        return translationTexts;
    }
}
