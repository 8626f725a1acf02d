/*
 * Stand-in for the Kakao SDK v2 session: open() signs the one local account of this device in at
 * once (no KakaoTalk here) and tells the callbacks on the main thread.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

public class Session {
    private static final Session current = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private String accessToken;

    public static Session getCurrentSession() { return current; }

    public void addCallback(ISessionCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void open(AuthType authType, Activity activity) {
        accessToken = "kakao-" + Device.id(activity);
        Device.post(() -> {
            for (ISessionCallback c : new ArrayList<>(callbacks)) c.onSessionOpened();
        });
    }

    /**
     * Always false here; the Kakao SDK answers true when the result belongs to its own login.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public boolean checkAndImplicitOpen() { return accessToken != null; }

    public String getAccessToken() { return accessToken; }

    public void close() { accessToken = null; }

    /** The account id of the open session; only the stand-in's own types read it. */
    public long userId() { return Math.abs((long) accessToken.hashCode()); }
}
