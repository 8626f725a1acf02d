/*
 * Stand-in for the legacy Kakao SDK client (com.kakao.api.Kakao): signs the one local account of
 * this device in, keeps its tokens through the token listener, and calls back on the main thread.
 * There are no friends, who play or not, unless a test adds them to appFriends or
 * invitableFriends; link messages go to those who allow them and are kept in sentMessages. Payment
 * answers unpaid: its activity comes back cancelled.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Device;

public class Kakao {
    public interface KakaoTokenListener {
        void onSetTokens(String accessToken, String refreshToken);
    }

    public static final int PAYMENT_REQUEST_CODE = 2001;
    /** Friends who play the game: user_id, nickname, message_blocked. */
    public static final List<JSONObject> appFriends = new ArrayList<>();
    /** Friends who don't play, whom the game may invite: user_id, nickname, supported_device. */
    public static final List<JSONObject> invitableFriends = new ArrayList<>();
    public static final List<String> sentMessages = new ArrayList<>();

    private final Context context;
    private final String clientId;
    private KakaoTokenListener tokenListener;
    private String accessToken;
    private String refreshToken;

    public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
        this.context = context;
        this.clientId = clientId;
    }

    public void setTokenListener(KakaoTokenListener listener) { tokenListener = listener; }

    public void setTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        if (tokenListener != null) tokenListener.onSetTokens(accessToken, refreshToken);
    }

    public boolean hasTokens() { return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken); }

    public void login(Activity activity, KakaoResponseHandler handler) {
        setTokens("access-" + Device.id(context), "refresh-" + Device.id(context));
        complete(handler, new JSONObject());
    }

    public void logout(KakaoResponseHandler handler) {
        setTokens(null, null);
        complete(handler, new JSONObject());
    }

    public void unregister(KakaoResponseHandler handler) {
        if (!hasTokens()) {
            error(handler, "not logged in");
            return;
        }
        setTokens(null, null);
        complete(handler, new JSONObject());
    }

    public void localUser(KakaoResponseHandler handler) {
        if (!hasTokens()) {
            error(handler, "not logged in");
            return;
        }
        try {
            String id = "k" + Device.id(context);
            complete(handler, new JSONObject().put("user_id", id).put("nickname", Device.name(context))
                .put("profile_image_url", "").put("hashed_talk_user_id", "talk-" + id).put("message_blocked", false));
        } catch (JSONException e) {
            error(handler, e.getMessage());
        }
    }

    public void friends(KakaoResponseHandler handler) {
        if (!hasTokens()) {
            error(handler, "not logged in");
            return;
        }
        try {
            complete(handler, new JSONObject().put("app_friends_info", new JSONArray(appFriends)).put("friends_info", new JSONArray(invitableFriends)));
        } catch (JSONException e) {
            error(handler, e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, KakaoResponseHandler handler) {
    }

    public void sendLinkMessage(Context context, KakaoResponseHandler handler, String receiverId, String templateId, Map<String, Object> metaInfo) {
        if (!hasTokens()) {
            error(handler, "not logged in");
            return;
        }
        List<JSONObject> all = new ArrayList<>(appFriends);
        all.addAll(invitableFriends);
        for (JSONObject friend : all) {
            if (friend.optString("user_id").equals(receiverId)) {
                if (friend.optBoolean("message_blocked")) {
                    error(handler, "messages are blocked");
                } else {
                    sentMessages.add(receiverId + ":" + templateId);
                    complete(handler, new JSONObject());
                }
                return;
            }
        }
        error(handler, "no such friend: " + receiverId);
    }

    /** Opens the payment page, which comes back cancelled (result 87): nothing can be paid here. */
    public void startPaymentActivity(Activity activity, String clientId, String clientSecret, String accessToken,
                                     String productId, String payload, String userId, String mode) {
        activity.startActivityForResult(new Intent(activity, KakaoPaymentStandInActivity.class), PAYMENT_REQUEST_CODE);
    }

    private void complete(KakaoResponseHandler handler, JSONObject result) {
        Device.post(() -> handler.onComplete(200, 0, result));
    }

    private void error(KakaoResponseHandler handler, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("message", message);
        } catch (JSONException ignored) {
        }
        Device.post(() -> handler.onError(401, -500, result));
    }
}
