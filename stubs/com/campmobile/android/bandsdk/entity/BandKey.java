/* Stand-in for the Band SDK's band key. */
package com.campmobile.android.bandsdk.entity;

public class BandKey {
    private final String key;

    public BandKey(String key) { this.key = key; }

    public String getBandKey() { return key; }
}
