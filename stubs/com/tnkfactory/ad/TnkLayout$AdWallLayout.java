/* Stand-in for TNK's ad wall layout: reads from a parcel exactly what TnkLayout.writeToParcel writes. */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * Fields are read as one fixed sequence of ints, with the item and detail tag layouts mid-stream,
 * so moving any read shifts every later field.
 */
public class TnkLayout$AdWallLayout {
    public int numColumnsPortrait = 1, numColumnsLandscape = 1, layout, idTitle, idList, idClose, idHelpdesk, idPrivacy;
    public TnkLayout$ItemLayout item = new TnkLayout$ItemLayout();
    public TnkLayout$DetailLayout detail = new TnkLayout$DetailLayout();
    public TnkLayout$HeaderLayout header = new TnkLayout$HeaderLayout();
    public TnkLayout$FooterLayout footer = new TnkLayout$FooterLayout();
    public boolean showFooter = true;

    public TnkLayout$AdWallLayout() {}

    public TnkLayout$AdWallLayout(Parcel in) {
        numColumnsPortrait = in.readInt();
        numColumnsLandscape = in.readInt();
        layout = in.readInt();
        idTitle = in.readInt();
        idList = in.readInt();
        idClose = in.readInt();
        idHelpdesk = in.readInt();
        idPrivacy = in.readInt();
        item.layout = in.readInt();
        item.height = in.readInt();
        item.idIcon = in.readInt();
        item.idTitle = in.readInt();
        item.idSubtitle = in.readInt();
        item.idTag = in.readInt();
        item.idTagPoint = in.readInt();
        item.idTagLabel = in.readInt();
        item.bgItemEven = in.readInt();
        item.bgItemOdd = in.readInt();
        item.colorBg = in.readInt();
        item.tag = new TnkLayout$TagLayout(in);
        detail.layout = in.readInt();
        detail.idIcon = in.readInt();
        detail.idTitle = in.readInt();
        detail.idSubtitle = in.readInt();
        detail.idTag = in.readInt();
        detail.idAction = in.readInt();
        detail.idConfirm = in.readInt();
        detail.idCancel = in.readInt();
        detail.idAppDesc = in.readInt();
        detail.idImage = in.readInt();
        detail.imgType = in.readInt();
        detail.tag = new TnkLayout$TagLayout(in);
        header.layout = in.readInt();
        header.idText = in.readInt();
        footer.layout = in.readInt();
        footer.idHelpdesk = in.readInt();
        footer.idPrivacy = in.readInt();
        // Any value other than 1, including 0, hides the footer.
        showFooter = in.readInt() == 1;
    }
}
