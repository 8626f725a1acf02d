/* Stand-in for the Band SDK's factory. */
package com.campmobile.android.bandsdk;

public class BandManagerFactory {
    private static final BandManager singleton = new BandManager();

    public static BandManager getSingleton() { return singleton; }
}
