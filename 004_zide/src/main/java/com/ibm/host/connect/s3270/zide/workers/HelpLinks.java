/*
 * Holds the help-link settings as a serializable list with one entry per product. The list starts
 * null until it is set, and the getter returns the same list the setter stored, so changes to it
 * are shared.
 */
package com.ibm.host.connect.s3270.zide.workers;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * This is the help-links settings, one entry per product.
 */

public class HelpLinks implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected ArrayList<ProductHelpLinks> productHelpLinks = null;

    public ArrayList<ProductHelpLinks> getProductHelpLinks()
    {
        return this.productHelpLinks;
    }

    public void setProductHelpLinks(ArrayList<ProductHelpLinks> productHelpLinks)
    {
        this.productHelpLinks = productHelpLinks;
    }
}
