/*
 * Root style of the ad wall, holding child styles for the header, footer, section, item, detail
 * and close button, plus divider and visibility settings. Each child's parent is set to this
 * object, so TnkStyle.applyTextStyle falls back to this style's text color and size when a child
 * leaves them at 0. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them: base fields, the six children, divider height and color, then two flags as ints.
 */
package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class TnkStyle$AdWallStyle extends TnkStyle implements Parcelable {

    public TnkStyle Header = null;
    public TnkStyle Footer = null;
    public TnkStyle Section = null;
    public TnkStyle$ItemStyle Item = null;
    public TnkStyle$DetailStyle Detail = null;
    public TnkStyle CloseButton = null;
    public int dividerHeight;
    public int dividerColor;
    public boolean showFooter = true;
    public boolean showProgress = true;
    
    public TnkStyle$AdWallStyle() {
    	super();

    	// Black here is the fallback text color for children with textColor 0. For example, if
    	// Item's color is 0, it walks to this parent and gets Color.BLACK.
    	this.textColor = Color.BLACK;
        Header = new TnkStyle();
        Header.parent = this;
        Header.textSize = 16;
        Header.textColor = 0xFF010101;
        Header.height = 40;
        
        Footer = new TnkStyle();
        Footer.parent = this;
        Footer.textSize = 12;
        Footer.textColor = 0xFF868686;
        Footer.height = 34;
        
        Section = new TnkStyle();
        Section.parent = this;
        Section.textSize = 12;
        Section.textColor = 0xFF010101;
        
        Item = new TnkStyle$ItemStyle();
        Item.parent = this;
        
        Detail = new TnkStyle$DetailStyle();
        Detail.parent = this;
        
        CloseButton = new TnkStyle();
        CloseButton.parent = this;
        
        this.dividerHeight = 1;
        this.dividerColor = 0xFFD0D0D0;
        this.showFooter = true;
        this.showProgress = true;
    }

    public TnkStyle$AdWallStyle(Parcel in) {
        super(in);

        // parent is not parceled, so each child is linked back to this object after being read.
        Header = new TnkStyle(in);
        Header.parent = this;

        Footer = new TnkStyle(in);
        Footer.parent = this;
        
        Section = new TnkStyle(in);
        Section.parent = this;
        
        Item = new TnkStyle$ItemStyle(in);
        Item.parent = this;
        
        Detail = new TnkStyle$DetailStyle(in);
        Detail.parent = this;
        
        CloseButton = new TnkStyle(in);
        CloseButton.parent = this;
        
        this.dividerHeight = in.readInt();
        this.dividerColor = in.readInt();
        // Any int other than 1 reads as false.
        this.showFooter = (in.readInt() == 1);
        this.showProgress = (in.readInt() == 1);
    }
    
    public static final Parcelable.Creator CREATOR = new AdWallStyleCreator();

	@Override
	public int describeContents() { 
		return 0; 
	}

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    	// Base fields go first, matching super(in) in the Parcel constructor.
    	super.writeToParcel(parcel, 0);
    	Header.writeToParcel(parcel, 0);
    	Footer.writeToParcel(parcel, 0);
    	Section.writeToParcel(parcel, 0);
    	Item.writeToParcel(parcel, 0);
    	Detail.writeToParcel(parcel, 0);
    	CloseButton.writeToParcel(parcel, 0);
    	parcel.writeInt(this.dividerHeight);
    	parcel.writeInt(this.dividerColor);
    	parcel.writeInt((this.showFooter ? 1 : 0));
    	parcel.writeInt((this.showProgress ? 1 : 0));
   	}

}
