/*
 * Holds the look of an interstitial ad: its button labels, close-button scale and placement,
 * window mode and logo flag, and carries it through a Parcel. The writer and the Parcel
 * constructor share one order: the three labels, the two scales, then the four flags packed into
 * one boolean array.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 전면 배너 스타일
 *
 */
public class TnkStyle$AdInterstitialStyle implements Parcelable {
	public String leftButtonLabel = null; 
	public String rightButtonLabel = null; 
	public float closeButtonWidthScale = 1f; 
	public float closeButtonHeightScale = 1f; 
	public boolean closeButtonAlignTop = true;
	public boolean closeButtonAlignRight = true;
	public boolean useWindowMode = false;
	public boolean showTnkLogo = true;
	public String closeTitleLabel = null;
	
	/**
	 * Sets the same defaults as the field initializers: no labels, scale 1, close button at the
	 * top right, no window mode, logo shown.
	 */
	public TnkStyle$AdInterstitialStyle() {
		this.leftButtonLabel = null; 
		this.rightButtonLabel = null; 
		this.closeButtonWidthScale = 1f; 
		this.closeButtonHeightScale = 1f; 
		this.closeButtonAlignTop = true;
		this.closeButtonAlignRight = true;
		this.useWindowMode = false;
		this.showTnkLogo = true;
		this.closeTitleLabel = null;
	}

	public TnkStyle$AdInterstitialStyle(Parcel in) {
		this.leftButtonLabel = in.readString();
		this.rightButtonLabel = in.readString();
		// closeTitleLabel is read third, not in declaration order, to mirror writeToParcel.
		this.closeTitleLabel = in.readString();
		this.closeButtonWidthScale = in.readFloat();
		this.closeButtonHeightScale = in.readFloat();
		
		// The array must have the written length of 4, and its index order matches the one set in
		// writeToParcel.
		boolean[] bools = new boolean[4];
		in.readBooleanArray(bools);
		this.closeButtonAlignTop = bools[0];
		this.closeButtonAlignRight = bools[1];
		this.useWindowMode = bools[2];
		this.showTnkLogo = bools[3];
	}
	
    public static final Parcelable.Creator CREATOR = new AdInterstitialStyleCreator();
    
	@Override
	public int describeContents() { 
		return 0; 
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.leftButtonLabel);
		parcel.writeString(this.rightButtonLabel);
		parcel.writeString(this.closeTitleLabel);
		parcel.writeFloat(this.closeButtonWidthScale);
		parcel.writeFloat(this.closeButtonHeightScale);
	
		boolean[] bools = new boolean[4];
		bools[0] = this.closeButtonAlignTop;
		bools[1] = this.closeButtonAlignRight;
		bools[2] = this.useWindowMode;
		bools[3] = this.showTnkLogo;
		parcel.writeBooleanArray(bools);
	}
	
}
