package com.solmelin.api;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kakao.auth.ErrorCode;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.network.ErrorResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application {
    static private HttpRequest httpClient = null;
    private String isVisible;
    private Kakao kakao;
    // [KAKAO 2.0] 카카오톡 친구 리스트를 가지고 있기 위함
    private List<FriendInfo> mKakaoFriendList;
    private KakaoManager mKakaoManager;
    private MultiLanguageManager languageManager;
    private FacebookManager mFacebookManager;
    private GoogleManager mGoogleManager;

    /**
     * Recommendation channels accepted by sendRecommand.
     */
    public enum RECOMMAND {
        GOOGLEPLUS,
        FACEBOOK,
        KAKAOLINK,
    }

    private void requestHeartProc(final String username, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK", "username = " + username);
        httpClient.doRequestHeart(username, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {
                // 1000 is the only status treated as success. Any other status reaches the caller
                // through onFailure, even though the HTTP call completed.
                if (statusCode == 1000) {
                    // 대상자의 하트 값만 초기화
                    JSONArray json = Settings.get_global_friendlists();
                    if (json != null && json.length() > 0) {
                        // The cached friend list is rebuilt rather than edited in place. Only the
                        // target's heart is reset to "0", and every other entry is copied
                        // unchanged.
                        JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
                        try {
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject obj = (JSONObject) json
                                        .getJSONObject(i);
                                if (username.equals(obj.get("username"))) {
                                    obj.put("heart", "0");
                                }
                                newlist.put(obj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Settings.set_global_friendlists(newlist);
                    }
                    if (responsehandler != null)
                        responsehandler.onSuccess(statusCode, result);
                } else {
                    if (responsehandler != null)
                        responsehandler.onFailure(statusCode, result);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.onFailure(statusCode, result);
            }
        });
    }

    /**
     * 사용자 아이디로 하트를 보냅니다.
     *
     * @param username sendHeart의 대상자입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     */

    public void sendHeart(final String username, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendHeart - username : " + username + ", serverid : " + Settings.get_serverid());
        if (!startup(responsehandler))
            return;

        if (!Islogin(responsehandler))
            return;

        if (TextUtils.isEmpty(username)) {
            sendCritical(-1, "username is empty", responsehandler);
            return;
        }

        if (TextUtils.isEmpty(Settings.get_serverid())) {
            sendCritical(-1, "serverid is empty", responsehandler);
            return;
        }

        // The friend list lookup matches on username and takes the first hit. A JSONException ends
        // the search, leaving whatever was found so far.
        String userid = "";
        isVisible = "";
        try {
            for (int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = Settings.get_global_friendlists().getJSONObject(i);
                if (username.equals(obj.getString("username"))) {
                    userid = obj.getString("id");
                    isVisible = obj.getString("is_visible");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(userid)) {
            sendCritical(-1, "username something wrong. " + username, responsehandler);
            return;
        }
        if (TextUtils.isEmpty(isVisible)) {
            sendCritical(-1, "isVisible something wrong. " + isVisible, responsehandler);
            return;
        }

        // Empty userid or empty is_visible is rejected before any network call, so a heart is only
        // sent to someone in the cached friend list.
        sendHeartProc(username, new ILoveResponseHandler() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.onFailure(statusCode, result);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                // Only when not in debug mode and the friend's is_visible is not "0" does a heart
                // also trigger a Kakao message. isVisible is read from the field when this
                // callback runs.
                if (!Settings.is_debugable() && !isVisible.equals("0")) {
                    sendKakaoMessage(username, Settings.get_kakao_templateid(),
                            new ILoveResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode2, JSONObject result2) {
                                    // 하트 전송 결과를 전달
                                    if (responsehandler != null)
                                        responsehandler.onSuccess(statusCode, result);
                                }

                                @Override
                                public void onFailure(int statusCode2, JSONObject result2) {
                                    if (responsehandler != null)
                                        responsehandler.onFailure(statusCode2, result2);
                                }
                            }
                    );
                } else if (responsehandler != null) {
                    responsehandler.onSuccess(statusCode, result);
                }
            }
        });
    }

    private void sendHeartProc(final String username, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "username : " + username);
        // The current server id is read at call time, so it must be set before sending. sendHeart
        // checks this beforehand.
        httpClient.doSendHeart(username, Settings.get_serverid(), new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {
                if (statusCode == 1000) {
                    if (responsehandler != null)
                        responsehandler.onSuccess(statusCode, result);
                } else {
                    if (responsehandler != null)
                        responsehandler.onFailure(statusCode, result);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.onFailure(statusCode, result);
            }
        });
    }

    /**
     * Kakao messages for hearts go through the same path as sendMessage, including its startup and
     * login checks.
     */
    private void sendKakaoMessage(String username, String templateId, ILoveResponseHandler responsehandler) {
        sendMessage(username, templateId, responsehandler);
    }

    public void sendAppsFlyerReferral(int nConversionType, String conversion, int nType, final ILoveResponseHandler responseHandler) {

        logDebug("ILoveGameSDK_Debug", "ConversionType : " + nConversionType
                + ", conversion : " + conversion + ", type : " + nType);

        // startup gets no handler here, so a startup failure ends the call silently and
        // responseHandler is never invoked.
        if (!startup(null))
            return;

        httpClient.doAppsFlyerReferral(nConversionType, conversion, nType, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                // The base handler is called first so its own handling runs before the status is
                // checked.
                super.onSuccess(statusCode, result);

                // As elsewhere, only 1000 counts as success.
                if (statusCode == 1000) {
                    if (responseHandler != null)
                        responseHandler.onSuccess(statusCode, result);
                } else {
                    if (responseHandler != null)
                        responseHandler.onFailure(statusCode, result);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                super.onFailure(statusCode, result);
                if (responseHandler != null)
                    responseHandler.onFailure(statusCode, result);
            }
        });
    }

    /**
     * 메시지를 보냅니다.
     *
     * @param username 메시지 받을 username입니다.
     * @param templateID 친구들 목록에 보내기를 통해 제공하는 메시지 템플릿 ID입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     * @return 메시지 전송 가능 여부를 반환합니다.
     */
    public boolean sendMessage(String username, String templateID, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendMessage - username : " + username
                + ", templateId : " + templateID);
        if (!startup(responsehandler))
            return false;

        if (!Islogin(responsehandler))
            return false;

        String userid = "";
        try {
            for (int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = Settings.get_global_friendlists().getJSONObject(i);
                // Throws NullPointerException for a null username, since equals is called on it.
                if (username.equals(obj.getString("username"))) {
                    userid = obj.getString("id");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (userid.length() <= 0) {
            sendCritical(-1, "이용자를 찾을 수 없습니다.", responsehandler);
            return false;
        }

        String nickname = Settings.get_nickname();
        String excuteurl = Settings.get_kakao_executeurl();

        // The server id from the friend list is matched against the Kakao friend id as a string. A
        // friend missing from mKakaoFriendList fails here even when the server knows them.
        if (isUseKakaoVer2()) {
            // Kakao2에서는 executeurl을 고정체로 처리하기 때문에
            // 파라미터로 넘어온 excuteurl는 사용하지 않고, 닉네임 정보만을 메타정보로 활용
            Map<String, String> linkMessageMetaInfo = new HashMap<>();
            linkMessageMetaInfo.put("${sender_nick}", nickname);

            FriendInfo sendFriend = null;
            for (FriendInfo friendInfo : mKakaoFriendList) {
                if (String.valueOf(friendInfo.getId()).equals(userid)) {
                    sendFriend = friendInfo;
                    break;
                }
            }

            if (sendFriend == null) {
                sendCritical(-1, "친구를 찾을 수 없습니다.", responsehandler);
                return false;
            }

            mKakaoManager.sendGameMessage(new KakaoManager.KakaoSendMessageListener() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        sendSuccess(1, "카카오메시지가 정상적으로 발송 되었습니다.", responsehandler);
                    } else {
                        sendCritical(-1, "카카오메시지 발송 실패하였습니다.", responsehandler);
                    }
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    sendCritical(-1, errorResult.getErrorMessage(), responsehandler);
                }

                @Override
                public void onNotSignedUp() {
                    sendCritical(-1, "로그인 되지 않았습니다.", responsehandler);
                }

                @Override
                public void onNotKakaoTalkUser() {
                    sendCritical(-1, "카카오톡 유저가 아닙니다.", responsehandler);
                }

                @Override
                public void onFailure(int nErrorCode, String errorMessage) {
                    // Three known Kakao error codes are mapped to fixed messages with code -1. Any
                    // other code is passed through with Kakao's own code and message.
                    if (nErrorCode == ErrorCode.NOT_SUPPORTED_OS.getErrorCode()) {
                        sendCritical(-1, "지원하지 않는 OS를 사용하는 유저입니다.", responsehandler);
                    } else if (nErrorCode == ErrorCode.MSG_DISABLED.getErrorCode()) {
                        sendCritical(-1, "카카오메시지 수신을 거부한 사용자입니다.", responsehandler);
                    } else if (nErrorCode == ErrorCode.NOT_EXIST_KAKAOTALK_USER_CODE.getErrorCode()) {
                        sendCritical(-1, "카카오톡에 가입되지 않아 메시지 전달이 불가능 합니다.", responsehandler);
                    } else {
                        sendCritical(nErrorCode, errorMessage, responsehandler);
                    }
                }
            }, Ilovegame.getParent(), sendFriend, templateID, linkMessageMetaInfo);
        } else {
            // Kakao API 1
            Map<String, Object> linkMessageMetaInfo = new HashMap<>();
            linkMessageMetaInfo.put("message", "");
            linkMessageMetaInfo.put("sender_nick", nickname);
            linkMessageMetaInfo.put("executeurl", excuteurl);

            kakao.sendLinkMessage(getParent(), new KakaoResponseHandler(getApplicationContext()) {
                @Override
                public void onComplete(int httpStatus, int kakaoStatus,
                                       JSONObject result) {
                    if (responsehandler != null)
                        responsehandler.sendSuccessMessage(1, result);
                }

                @Override
                public void onError(int httpStatus, int kakaoStatus,
                                    JSONObject result) {
                    Log.d("ILoveGameSDK", "httpStatus=" + httpStatus
                            + " kakaoStatus=" + kakaoStatus + " result="
                            + result.toString());
                    String sErrorMessage = "";
                    // Negative kakaoStatus values get fixed Korean messages. Unknown ones fall
                    // back to the server's "message" field, or an empty string if it is absent.
                    switch (kakaoStatus) {
                        case -10:
                            sErrorMessage = "해당 사용자의 카카오 계정 정보를 찾을 수 없습니다.";
                            break;
                        case -11:
                            sErrorMessage = "탈퇴한 사용자 입니다.";
                            break;
                        case -13:
                            sErrorMessage = "등록되지 않은 사용자 입니다.";
                            break;
                        case -14:
                        case -16:
                        case -17:
                            sErrorMessage = "메시지 수신을 차단한 사용자 입니다.";
                            break;
                        case -31:
                            sErrorMessage = "이미 초대한 사용자 입니다.";
                            break;
                        case -32:
                            sErrorMessage = "1일\u00a0초대\u00a0횟수\u00a030회를\u00a0초과하였습니다.";
                            break;
                        default:
                            sErrorMessage = result.optString("message");
                            break;
                    }
                    JSONObject responseData = new JSONObject();
                    try {
                        responseData.put("error", sErrorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (responsehandler != null)
                        responsehandler.SendErrorMessage(-1, responseData);
                }
            }, userid, templateID, linkMessageMetaInfo);
        }
        return true;
    }

    /**
     * 공격전 데이터를 서버로 전송합니다.
     *
     * @param username 공격 대상자 입니다.
     * @param isWin 공격 결과입니다. true 이기면, false 지면.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     */
    public void attack(String username, boolean isWin, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "attack - username : " + username + ", isWin : " + isWin);
        String userid = "";
        try {
            for (int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = Settings.get_global_friendlists().getJSONObject(i);
                if (username.equals(obj.getString("username"))) {
                    userid = obj.getString("id");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userid.length() <= 0) {
            sendCritical(-1, "ID not found", responsehandler);
            return;
        }
        // Login type 2 and every other type currently take the same path.
        switch (Settings.get_logintype()) {
            case 2:
                attackSuccess(username, isWin, responsehandler);
                break;
            default:
                attackSuccess(username, isWin, responsehandler);
                break;
        }
    }

    private void attackSuccess(String username, boolean isWin, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "attackSuccess - username : " + username + ", isWin : " + isWin);
        httpClient.doAttack(username, isWin ? 1 : 0, new ILoveResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                // The status passed on is the body's "result" field, not the transport status. If
                // the body can't be parsed, responseData stays null and the original statusCode is
                // kept.
                JSONObject responseData = null;
                try {
                    responseData = new JSONObject(result.toString());
                    statusCode = responseData.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The attack value of the matching friend is reset to "0" in the cached list. This
                // is done on every onSuccess, whatever the parsed result is.
                JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
                JSONArray json = Settings.get_global_friendlists();
                // Unlike requestHeartProc, there is no null check here, so the cached list must
                // exist when this runs.
                if (json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject obj = json.getJSONObject(i);
                            if (username.equals(obj.get("username")))
                                obj.put("attack", "0");
                            newlist.put(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Settings.set_global_friendlists(newlist);
                }
                if (responsehandler != null)
                    responsehandler.sendSuccessMessage(statusCode, responseData);

            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.SendErrorMessage(statusCode, result);
            }

        });
    }

    /**
     * 인게임 푸시
     *
     * @param username 푸시 받을 username입니다.
     * @param message 푸시 메시지입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     * @return 메시지 전송 가능 여부를 반환합니다.
     */
    @Deprecated
    public boolean sendPush(String username, String message, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendPush - username : " + username + ", message : " + message);

        if (!startup(responsehandler))
            return false;

        if (!Islogin(responsehandler))
            return false;


        if (username.length() <= 0) {
            sendCritical(-1, "username is empty.", responsehandler);
            return false;
        }
        if (message.length() <= 0) {
            sendCritical(-1, "message is empty.", responsehandler);
            return false;
        }

        return true;
    }


    /**
     * 페이스북 포스트
     *
     * @param name,caption,description,link,picture,post_type
     */

    public void sendFacebookPost(String name, String caption, String description, String link, String picture, String post_type, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendFacebookPost" +
                " - name : " + name +
                ", caption : " + caption +
                ", description : " + description +
                ", link : " + link +
                ", picture : " + picture +
                ", post_type : " + post_type);
        // Only login type 4 may post. The checks run in order: login type, connectivity, SDK init,
        // then login.
        if (Settings.get_logintype() != 4) {
            sendCritical(-1, "Not support the facebook.", responsehandler);
            return;
        }

        // case : 인터넷 연결 검사
        if (!IsConnect()) {
            sendCritical(-4, languageManager.getMessage(4), responsehandler);
            return;
        }

        // When the SDK is not initialised, startup is kicked off and the post is dropped, so the
        // caller has to call again after init.
        if (!Settings.is_sdkinit()) {
            startup(responsehandler);
            return;
        }

        if (!Islogin(responsehandler))
            return;

        mFacebookManager.post(getParent(), name, "", caption, description, link, picture, new FacebookManager.FacebookResultListener() {
            @Override
            public void onSuccess(FacebookResultMessage _message) {
                JSONObject responseData = new JSONObject();
                try {
                    responseData.put("message", _message.getMessage());

                    // The posting record is sent to the server only for a non-empty post_type, and
                    // no handler is attached. The caller is told 1000 without waiting for that
                    // call.
                    if (post_type != null && !TextUtils.isEmpty(post_type)) {
                        httpClient.doSendPosting(Settings.get_serverid(), post_type, null);
                    }
                    if (responsehandler != null)
                        responsehandler.onSuccess(1000, responseData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(FacebookResultMessage _message) {
                // Errors are forwarded only when a handler exists, using Facebook's own code and
                // message.
                if (responsehandler != null)
                    sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
            }
        });
    }


    /**
     * Only GOOGLEPLUS does anything; FACEBOOK and KAKAOLINK fall through with no action.
     */
    void sendRecommand(final Activity activity, RECOMMAND type) {


        switch (type) {
            case FACEBOOK:
            case KAKAOLINK:
                break;
            case GOOGLEPLUS: {
                // bind 되어 있지 않을 때만 진입하게
                if (mGoogleManager == null) {
                    if (!Settings.get_isUseGooglePlayService()) {
                        mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), false);
                    } else {
                        mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), true);
                    }

                    mGoogleManager.login(activity, new GoogleManager.GoogleLoginResultListener() {
                        @Override
                        public void onError(GoogleLoginResultMessage _message) {
                            // 인증 실패시 인증 실패 메시지
                            Toast.makeText(activity, languageManager.getMessage(9), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(GoogleLoginResultMessage _message) {
                            // 인증 성공시 포스트 전송
                            mGoogleManager.sendPost(activity);
                        }
                    });
                } else if (mGoogleManager.isOpened()) {

                    mGoogleManager.sendPost(activity);
                } else {
                    mGoogleManager.login(activity, new GoogleManager.GoogleLoginResultListener() {
                        @Override
                        public void onError(GoogleLoginResultMessage _message) {
                            // 인증 실패시 인증 실패 메시지
                            Toast.makeText(activity, languageManager.getMessage(9), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(GoogleLoginResultMessage _message) {
                            // 인증 성공시 포스트 전송
                            mGoogleManager.sendPost(activity);
                        }
                    });
                }
            }
            break;
        }

    }

    /**
     * 선물 보내기
     *
     * @param username 선물 받을 username입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     */
    public boolean sendGift(String username, final ILoveResponseHandler responsehandler) {

        logDebug("ILoveGameSDK_Debug", "sendGift - username : " + username);
        // The two-argument form always targets the currently configured server id.
        return this.sendGift(username, Settings.get_serverid(), responsehandler);
    }
}
