/* Stand-in for TNK's ad wall style parcel creator. */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unparcels through TnkStyle$AdWallStyle's Parcel constructor.
 */
public class AdWallStyleCreator implements Parcelable.Creator<TnkStyle$AdWallStyle> {
    @Override
    public TnkStyle$AdWallStyle createFromParcel(Parcel in) { return new TnkStyle$AdWallStyle(in); }

    @Override
    public TnkStyle$AdWallStyle[] newArray(int size) { return new TnkStyle$AdWallStyle[size]; }
}
