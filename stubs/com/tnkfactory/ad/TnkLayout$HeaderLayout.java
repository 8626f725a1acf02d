/* Stand-in for TNK's ad wall header layout. */
package com.tnkfactory.ad;

public class TnkLayout$HeaderLayout {
    public int layout, idText;
}
