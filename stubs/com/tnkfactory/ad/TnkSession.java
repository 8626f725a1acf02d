/* Stand-in for TNK's ad session: no network; what it was told is kept in calls. */
package com.tnkfactory.ad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TnkSession {
    public static final List<String> calls = new ArrayList<>();

    public static void prepareInterstitialAd(Activity activity, String logicId) { calls.add("prepare " + logicId); }
    public static void showInterstitialAd(Activity activity) { calls.add("show"); }
    public static void setUserName(Activity activity, String name) { calls.add("user " + name); }
}
