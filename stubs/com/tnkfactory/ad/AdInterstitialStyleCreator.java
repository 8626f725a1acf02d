/* Stand-in for TNK's interstitial style parcel creator. */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds styles through their Parcel constructor.
 */
public class AdInterstitialStyleCreator implements Parcelable.Creator<TnkStyle$AdInterstitialStyle> {
    @Override
    public TnkStyle$AdInterstitialStyle createFromParcel(Parcel in) { return new TnkStyle$AdInterstitialStyle(in); }

    @Override
    public TnkStyle$AdInterstitialStyle[] newArray(int size) { return new TnkStyle$AdInterstitialStyle[size]; }
}
