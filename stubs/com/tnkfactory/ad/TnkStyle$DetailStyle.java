/* Stand-in for TNK's ad wall detail style: a style read from and written to a parcel like its base. */
package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkStyle$DetailStyle extends TnkStyle {
    public TnkStyle$DetailStyle() {}

    public TnkStyle$DetailStyle(Parcel in) { super(in); }
}
