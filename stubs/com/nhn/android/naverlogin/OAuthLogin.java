/*
 * Stand-in for the Naver login SDK: the login screen signs the one local account of this device in
 * at once, keeps its tokens in memory and calls the handler on the main thread.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthLoginState;

import standin.Device;

public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();
    private boolean initialised;
    private String accessToken;
    private String refreshToken;
    private int refreshes;

    public static OAuthLogin getInstance() { return instance; }

    public void init(Context context, String clientId, String clientSecret, String clientName) { initialised = true; }

    public OAuthLoginState getState(Context context) {
        if (!initialised) return OAuthLoginState.NEED_INIT;
        if (accessToken != null) return OAuthLoginState.OK;
        return refreshToken != null ? OAuthLoginState.NEED_REFRESH_TOKEN : OAuthLoginState.NEED_LOGIN;
    }

    public String getAccessToken(Context context) { return accessToken; }

    public String getRefreshToken(Context context) { return refreshToken; }

    /**
     * This answers at once, unlike the Naver SDK, which calls the network and blocks.
     */
    public String refreshAccessToken(Context context) {
        if (refreshToken == null) return null;
        accessToken = "naver-" + Device.id(context) + "-" + (++refreshes);
        return accessToken;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        refreshToken = "naver-refresh-" + Device.id(activity);
        refreshAccessToken(activity);
        Device.post(() -> handler.run(true));
    }

    public void logout(Context context) {
        accessToken = null;
        refreshToken = null;
    }
}
