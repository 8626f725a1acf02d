/* Stand-in for AppsFlyer's tracker: no network; what it was told is kept in events. */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<String> events = new ArrayList<>();
    public static String key, customerUserId;

    public static void setAppsFlyerKey(String appsFlyerKey) { key = appsFlyerKey; }
    public static void setCustomerUserId(String id) { customerUserId = id; }
    public static void sendTracking(Context context) { events.add("launch"); }
    public static void sendTrackingWithEvent(Context context, String name, String value) { events.add(name + "=" + value); }
    public static void trackEvent(Context context, String name, Map<String, Object> values) { events.add(name + values); }
    public static void onActivityResume(Activity activity) { events.add("resume"); }
    public static void onActivityPause(Activity activity) { events.add("pause"); }
}
