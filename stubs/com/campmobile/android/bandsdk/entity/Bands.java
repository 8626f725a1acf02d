/* Stand-in for the Band SDK's band list. */
package com.campmobile.android.bandsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Bands {
    private final List<Band> bands;

    public Bands(List<Band> bands) { this.bands = new ArrayList<>(bands); }

    public List<Band> getBandList() { return bands; }
}
