/* Stand-in for TNK's ad wall footer layout. */
package com.tnkfactory.ad;

public class TnkLayout$FooterLayout {
    public int layout, idHelpdesk, idPrivacy;
}
