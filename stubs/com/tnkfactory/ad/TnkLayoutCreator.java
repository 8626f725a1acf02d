/* Stand-in for TNK's layout parcel creator. */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unparcels through TnkLayout's Parcel constructor.
 */
public class TnkLayoutCreator implements Parcelable.Creator<TnkLayout> {
    @Override
    public TnkLayout createFromParcel(Parcel in) { return new TnkLayout(in); }

    @Override
    public TnkLayout[] newArray(int size) { return new TnkLayout[size]; }
}
