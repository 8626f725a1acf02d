/* Stand-in for TNK's ad wall item style: a style read from and written to a parcel like its base. */
package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkStyle$ItemStyle extends TnkStyle {
    public TnkStyle$ItemStyle() {}

    public TnkStyle$ItemStyle(Parcel in) { super(in); }
}
