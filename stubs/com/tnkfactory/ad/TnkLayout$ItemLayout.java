/* Stand-in for TNK's ad wall item layout. */
package com.tnkfactory.ad;

public class TnkLayout$ItemLayout {
    public int layout, height, idIcon, idTitle, idSubtitle, idTag, idTagPoint, idTagLabel, bgItemEven, bgItemOdd, colorBg;
    public TnkLayout$TagLayout tag = new TnkLayout$TagLayout();
}
