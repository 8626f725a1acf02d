/* Stand-in for TNK's tag layout inside item and detail layouts: written to and read from a parcel. */
package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkLayout$TagLayout {
    public int background = 0;
    public int textColor = 0;

    public TnkLayout$TagLayout() {}

    public TnkLayout$TagLayout(Parcel in) {
        background = in.readInt();
        textColor = in.readInt();
    }

    public void writeTo(Parcel parcel) {
        parcel.writeInt(background);
        parcel.writeInt(textColor);
    }
}
