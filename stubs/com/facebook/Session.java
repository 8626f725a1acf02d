/*
 * Stand-in for the Facebook SDK 3.x session: opening it signs the one local account of this
 * device in at once and tells the callback on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

import standin.Device;

public class Session {
    public interface StatusCallback {
        void call(Session session, Exception exception);
    }

    private static Session active;
    private final Context context;
    private String accessToken;

    private Session(Context context) { this.context = context.getApplicationContext(); }

    public static Session getActiveSession() { return active; }

    /**
     * allowLoginUI is ignored and the session always opens; the SDK can return null instead.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (active == null) active = new Session(activity);
        active.accessToken = "fb-" + Device.id(activity);
        Session session = active;
        Device.post(() -> callback.call(session, null));
        return session;
    }

    public boolean isOpened() { return accessToken != null; }

    public String getAccessToken() { return accessToken; }

    /** The signed-in account; only the stand-in's own Request reads it. */
    GraphUser user() { return new GraphUser("fb" + Device.id(context), Device.name(context)); }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { return false; }

    public void closeAndClearTokenInformation() { accessToken = null; }
}
