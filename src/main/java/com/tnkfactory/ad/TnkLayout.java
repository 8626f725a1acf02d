/*
 * Makes an ad wall layout description Parcelable. writeToParcel flattens the adwall object and its
 * item, detail, header and footer parts into a fixed sequence of ints, and the item and detail
 * tags write themselves. The Parcel constructor passes all reading to
 * TnkLayout$AdWallLayout(Parcel), so that reader must take fields in exactly this order.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class TnkLayout implements Parcelable {
	
	public static int IMAGE_NONE = 0;
	public static int IMAGE_PORTRAIT = 1;
	public static int IMAGE_LANDSCAPE = 2;
	public static int IMAGE_SCREENSHOT = 9;
	
	public TnkLayout$AdWallLayout adwall = null;

	public TnkLayout() {
		this.adwall = new TnkLayout$AdWallLayout();
	}
	
	public TnkLayout(Parcel in) {
		this.adwall = new TnkLayout$AdWallLayout(in);
	}
	
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new TnkLayoutCreator();
	
	@Override
	public int describeContents() { 
		return 0; 
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// adwall and its item, detail, header and footer must all be non-null here, or writing
		// throws a NullPointerException.
		TnkLayout$AdWallLayout adwall = this.adwall;
		parcel.writeInt(adwall.numColumnsPortrait);
		parcel.writeInt(adwall.numColumnsLandscape);
		parcel.writeInt(adwall.layout);
		parcel.writeInt(adwall.idTitle);
		parcel.writeInt(adwall.idList);
		parcel.writeInt(adwall.idClose);
		parcel.writeInt(adwall.idHelpdesk);
		parcel.writeInt(adwall.idPrivacy);
		
		TnkLayout$ItemLayout item = adwall.item;
		parcel.writeInt(item.layout);
		parcel.writeInt(item.height);
		parcel.writeInt(item.idIcon);
		parcel.writeInt(item.idTitle);
		parcel.writeInt(item.idSubtitle);
		parcel.writeInt(item.idTag);
		parcel.writeInt(item.idTagPoint);
		parcel.writeInt(item.idTagLabel);
		parcel.writeInt(item.bgItemEven);
		parcel.writeInt(item.bgItemOdd);
		parcel.writeInt(item.colorBg);
		item.tag.writeTo(parcel);
		
		TnkLayout$DetailLayout detail = adwall.detail;
		parcel.writeInt(detail.layout);
		parcel.writeInt(detail.idIcon);
		parcel.writeInt(detail.idTitle);
		parcel.writeInt(detail.idSubtitle);
		parcel.writeInt(detail.idTag);
		parcel.writeInt(detail.idAction);
		parcel.writeInt(detail.idConfirm);
		parcel.writeInt(detail.idCancel);
		parcel.writeInt(detail.idAppDesc);
		parcel.writeInt(detail.idImage);
		parcel.writeInt(detail.imgType);
		detail.tag.writeTo(parcel);
		
		TnkLayout$HeaderLayout header = adwall.header;
		parcel.writeInt(header.layout);
		parcel.writeInt(header.idText);
		
		TnkLayout$FooterLayout footer = adwall.footer;
		parcel.writeInt(footer.layout);
		parcel.writeInt(footer.idHelpdesk);
		parcel.writeInt(footer.idPrivacy);
		
		// The flag is written as an int, 1 for true and 0 for false.
		parcel.writeInt(adwall.showFooter ? 1 : 0);
	}

}
