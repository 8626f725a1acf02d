/*
 * Stand-in for the GCM client's registrar: register makes a registration id for this device and
 * sender and hands it to the app as the REGISTRATION intent, which GCMBroadcastReceiver passes to
 * the app's GCMBaseIntentService; unregister does the same with "unregistered".
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import standin.Device;

public class GCMRegistrar {
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static String prefs(Context context, String key) {
        return context.getSharedPreferences("com.google.android.gcm", 0).getString(key, "");
    }

    /**
     * Never fails here; the GCM client throws when the device cannot run GCM.
     */
    public static void checkDevice(Context context) {}

    /** Fails when the manifest does not declare the app's C2D_MESSAGE permission, as GCM needs. */
    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    public static void register(Context context, String... senderIds) {
        String id = "gcm-" + Device.id(context) + "-" + String.join(",", senderIds);
        context.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", id).commit();
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra("registration_id", id));
    }

    public static void unregister(Context context) {
        String id = prefs(context, "regId");
        context.getSharedPreferences("com.google.android.gcm", 0).edit().remove("regId").commit();
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra("unregistered", id));
    }

    static void deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName()).addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static String getRegistrationId(Context context) { return prefs(context, "regId"); }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        context.getSharedPreferences("com.google.android.gcm", 0).edit().putBoolean("onServer", flag).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", 0).getBoolean("onServer", false);
    }

    public static void onDestroy(Context context) {}
}
