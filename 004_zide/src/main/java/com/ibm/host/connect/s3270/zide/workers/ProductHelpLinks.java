/*
 * Holds one product's help-link settings: a feature id and a major version that identify the
 * product, plus four link strings for emulator, session-property, keyboard-remap and styling help.
 * Every field starts null, and the plain getters and setters store values without checks, so
 * callers must handle null for any field that was never set.
 */
package com.ibm.host.connect.s3270.zide.workers;

import java.io.Serializable;

/*
 * This is the help-link settings of a single product.
 */

public class ProductHelpLinks implements Serializable
{
    /**
     * This fixed serialization version must match between writer and reader, or Java serialization
     * rejects previously saved instances.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Nothing here stops two entries in one HelpLinks list from having the same feature id and
     * major version.
     */
    protected String productFeatureId = null;               // Product Feature Id.
    protected String productMajorVersion = null;            // Product Major Version.
    protected String mainEmulatorHelp = null;               // Main emulator help link.
    protected String sessionPropertiesHelp = null;          // Session properties help link.
    protected String keyboardRemapHelp = null;              // Keyboard remap help link.
    protected String sessionStylingsHelp = null;            // Session style help link.

	public String getProductFeatureId()
	{
        return this.productFeatureId;
    }
	
	public void setProductFeatureId(String productFeatureId)
	{
        this.productFeatureId = productFeatureId;
    }

	public String getProductMajorVersion()
	{
        return this.productMajorVersion;
    }
	
	public void setProductMajorVersion(String productMajorVersion)
	{
        this.productMajorVersion = productMajorVersion;
    }
	
	public String getMainEmulatorHelp()
	{
        return this.mainEmulatorHelp;
    }
	
	public void setMainEmulatorHelp(String mainEmulatorHelp)
	{
        this.mainEmulatorHelp = mainEmulatorHelp;
    }

    public String getSessionPropertiesHelp()
    {
        return this.sessionPropertiesHelp;
    }

    public void setSessionPropertiesHelp(String sessionPropertiesHelp)
    {
        this.sessionPropertiesHelp = sessionPropertiesHelp;
    }

    public String getKeyboardRemapHelp()
    {
        return this.keyboardRemapHelp;
    }

    public void setKeyboardRemapHelp(String keyboardRemapHelp)
    {
        this.keyboardRemapHelp = keyboardRemapHelp;
    }

    public String getSessionStylingsHelp()
    {
        return this.sessionStylingsHelp;
    }

    /**
     * Like the other setters, this stores the string as given, and null or empty values are kept
     * rather than replaced by a default.
     */
    public void setSessionStylingsHelp(String sessionStylingsHelp)
    {
        this.sessionStylingsHelp = sessionStylingsHelp;
    }
}
