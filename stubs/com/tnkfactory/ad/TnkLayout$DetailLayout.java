/* Stand-in for TNK's ad wall detail layout. */
package com.tnkfactory.ad;

public class TnkLayout$DetailLayout {
    public int layout, idIcon, idTitle, idSubtitle, idTag, idAction, idConfirm, idCancel, idAppDesc, idImage, imgType;
    public TnkLayout$TagLayout tag = new TnkLayout$TagLayout();
}
