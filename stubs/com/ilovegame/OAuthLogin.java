/*
 * Stand-in for the SDK's own OAuth sign-in service: login signs the one local account of this
 * device in, keeps its token in the app's preferences and calls back on the main thread; localUser
 * answers the account as JSON (username, nickname, email).
 */
package com.ilovegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Device;

public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();
    private Context context;

    public static OAuthLogin getInstance() { return instance; }

    public void setActivity(Activity activity) { context = activity.getApplicationContext(); }

    public void setContext(Context context) { this.context = context.getApplicationContext(); }

    private SharedPreferences prefs() { return context.getSharedPreferences("com.ilovegame.oauth", 0); }

    public boolean hasToken() { return context != null && prefs().contains("token"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void login(Activity activity, RequestResultListener listener) {
        setActivity(activity);
        prefs().edit().putString("token", "oauth-" + Device.id(context)).commit();
        Device.post(() -> listener.onSuccess(0, "login"));
    }

    public void localUser(RequestResultListener listener) {
        if (!hasToken()) {
            Device.post(() -> listener.onError(-1, "not logged in"));
            return;
        }
        try {
            String id = Device.id(context);
            String json = new JSONObject().put("username", "oauth" + id).put("nickname", Device.name(context))
                .put("email", id + "@oauth.standin").toString();
            Device.post(() -> listener.onSuccess(0, json));
        } catch (JSONException e) {
            Device.post(() -> listener.onError(-1, e.getMessage()));
        }
    }

    public void logout(RequestResultListener listener) {
        boolean had = hasToken();
        if (had) prefs().edit().remove("token").commit();
        Device.post(() -> {
            if (had) listener.onSuccess(0, "logout");
            else listener.onError(-1, "not logged in");
        });
    }

    public void unregister(RequestResultListener listener) {
        logout(listener);
    }
}
