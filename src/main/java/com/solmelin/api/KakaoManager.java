/*
 * Wraps the Kakao Android SDK for a game: the constructor initialises the SDK with an adapter that
 * supplies session and application settings, and registers a session callback. Login opens the
 * session, and the result comes back later through that callback to the listener that login
 * stored. The other instance methods each send one GameAPI request and relay every SDK callback to
 * a matching nested listener interface, skipping the relay when the listener is null. The
 * mActivity field is shared between these methods and the adapter, which hands it to the SDK as
 * both top activity and context. The static getKakao builds a cached client whose tokens are
 * persisted in SharedPreferences.
 */
package com.solmelin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.kakao.api.Kakao;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.kakao.game.InvitableFriendContext;
import com.kakao.game.RegisteredFriendContext;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;

import java.util.Map;

public class KakaoManager {
    private static final String TAG = "KakaoManager";

    /**
     * The activity the SDK adapter returns as both top activity and application context; many
     * public methods overwrite it with their activity argument, so it follows the most recent such
     * call.
     */
    private Activity mActivity = null;
    /**
     * Pending login listener, set by login and cleared by SessionCallBack after it reports one
     * outcome, so a later session event doesn't report to a finished login.
     */
    private KakaoLoginListener mLoginListener = null;

    public KakaoManager(Activity _activity) {
        Ilovegame.logDebug(TAG,"Kakao Manager Initialize!");

        mActivity = _activity;

        // The SDK must be initialised before Session.getCurrentSession is used; the adapter reads
        // mActivity lazily, so it is assigned first.
        KakaoSDK.init(new KakaoSDKAdapter());
        // The callback is attached only here, so login results reach mLoginListener only if a
        // current session existed when this manager was built.
        if (Session.getCurrentSession() != null) {
            Session.getCurrentSession().addCallback(new SessionCallBack());
        }
    }

    public void login(Activity _activity, KakaoLoginListener _listener) {
        mActivity = _activity;
        // The listener is stored before open is called, because open completes asynchronously and
        // SessionCallBack reads mLoginListener when the session opens or fails.
        mLoginListener = _listener;

        // Opens with KAKAO_TALK auth, the same single type the adapter's session config
        // advertises.
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, _activity);
    }

    public void logout(Activity _activity, final KakaoLogoutListener _listener) {
        mActivity = _activity;
        // The listener receives only the completion event; a null listener makes this a logout
        // with no notification.
        GameAPI.requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
                if (_listener != null) {
                    _listener.onCompleteLogout();
                }
            }
        });
    }

    public void unRegister(Activity _activity, final KakakoUnRegisterListener _listener) {
        mActivity = _activity;
        GameAPI.requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onSessionClosed(errorResult);
                }
            }

            @Override
            public void onNotSignedUp() {
                if (_listener != null) {
                    _listener.onNotSignedUp();
                }
            }

            @Override
            public void onSuccess(Long result) {
                if (_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
        }
    }

    /**
     * Returns what checkAndImplicitOpen reports for the current session; it needs the SDK
     * initialised by the constructor, since it calls Session.getCurrentSession directly.
     */
    public boolean isVaildLogin() {
        return Session.getCurrentSession().checkAndImplicitOpen();
    }

    /**
     * Fetches the signed-in user's profile; unlike most methods here it does not touch mActivity,
     * so the adapter keeps whatever activity an earlier call set.
     */
    public void localUser(final KakaoLacalUserListener _listener) {
        GameAPI.requestMe(new MeResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onSessionClosed(errorResult);
                }
            }

            @Override
            public void onNotSignedUp() {
                if (_listener != null) {
                    _listener.onNotSignedUp();
                }
            }

            @Override
            public void onSuccess(UserProfile result) {
                if (_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Fetches the KakaoTalk profile; onNotKakaoTalkUser is forwarded separately from onNotSignedUp
     * so the caller can tell an account without KakaoTalk from one not linked to the app.
     */
    public void requestProfile(final KakaoRequestProfileListener _listener) {
        GameAPI.requestTalkProfile(new TalkResponseCallback<KakaoTalkProfile>() {

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onSessionClosed(errorResult);
                }
            }

            @Override
            public void onNotSignedUp() {
                if (_listener != null) {
                    _listener.onNotSignedUp();
                }
            }

            @Override
            public void onNotKakaoTalkUser() {
                if (_listener != null) {
                    _listener.onNotKakaoTalkUser();
                }
            }

            @Override
            public void onSuccess(KakaoTalkProfile result) {
                if (_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Requests sign-up and hands the resulting Long to the listener; the second argument to
     * requestSignUp is passed as null.
     */
    public void singedUp(final KakaoSignedUpListener _listener) {
        GameAPI.requestSignUp(new ApiResponseCallback<Long>() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onSessionClosed(errorResult);
                }
            }

            @Override
            public void onNotSignedUp() {
                if (_listener != null) {
                    _listener.onNotSignedUp();
                }
            }

            @Override
            public void onSuccess(Long result) {
                if (_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        }, null);
    }

    public void inviteFriendList(Activity _activity, final KakaoFriendListListener _listener) {

        mActivity = _activity;

        // Builds the query context passed with the invitable-friends request; a fresh context is
        // created on each call.
        InvitableFriendContext invitableFriendContext = InvitableFriendContext.createContext(0,2000);

        GameAPI.requestInvitableFriends(new ResponseCallback<FriendsResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onFailure(errorResult);
                }
            }

            @Override
            public void onSuccess(FriendsResponse result) {
                if (_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        }, invitableFriendContext);
    }

    /**
     * Sends a game message to one friend with a template and its arguments; failures from the SDK
     * are flattened to an error code and message.
     */
    public void sendGameMessage(final KakaoSendMessageListener _listener, Activity _activity, FriendInfo friendInfo, String templateId, Map<String, String> args) {
        mActivity = _activity;

        // With a null friend or an empty or null template, the method returns without sending and
        // without calling any listener method.
        if(friendInfo == null || TextUtils.isEmpty(templateId)) {
            return;
        }

        GameAPI.requestSendGameMessage(new TalkResponseCallback<Boolean>() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onSessionClosed(errorResult);
                }
            }

            @Override
            public void onNotSignedUp() {
                if (_listener != null) {
                    _listener.onNotSignedUp();
                }
            }

            @Override
            public void onNotKakaoTalkUser() {
                if (_listener != null) {
                    _listener.onNotKakaoTalkUser();
                }
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                if (_listener != null) {
                    // Flattens ErrorResult into code and message, matching the (int, String) shape
                    // that sendInviteMessage also uses for its own failures.
                    _listener.onFailure(errorResult.getErrorCode(), errorResult.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if (_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        }, friendInfo, templateId, args);
    }

    /**
     * Same flow as sendGameMessage, but invalid input is reported to the listener and some server
     * error codes are given fixed messages.
     */
    public void sendInviteMessage(final KakaoSendMessageListener _listener,Activity _activity, FriendInfo friendInfo, String templateId, Map<String, String> args) {
        mActivity = _activity;

        if(friendInfo == null) {
            if (_listener != null) {
                // Local validation reports code -1 through the same onFailure as server errors, so
                // the caller handles both paths with one method.
                _listener.onFailure(-1, "정상적인 FriendInfo가 아닙니다.");
            }
            return;
        }

        if(TextUtils.isEmpty(templateId)) {
            if (_listener != null) {
                _listener.onFailure(-1, "정상적인 templeteID가 아닙니다.");
            }
            return;
        }

        GameAPI.requestSendInviteMessage(new TalkResponseCallback<Boolean>() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onSessionClosed(errorResult);
                }
            }

            @Override
            public void onNotSignedUp() {
                if (_listener != null) {
                    _listener.onNotSignedUp();
                }
            }

            @Override
            public void onNotKakaoTalkUser() {
                if (_listener != null) {
                    _listener.onNotKakaoTalkUser();
                }
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // The four listed codes replace the server text with a fixed Korean message; for
                // example -532 reports that the daily limit of 30 invites has been exceeded, while
                // any other code passes the server's own message through.
                switch(errorResult.getErrorCode()) {
                    case -531:
                        if(_listener != null) {
                            _listener.onFailure(errorResult.getErrorCode(), "이미 초대한 사용자 입니다.");
                        }
                        break;

                    case -532:
                        if(_listener != null) {
                            _listener.onFailure(errorResult.getErrorCode(), "1일 초대 횟수 30회를 초과 하였습니다.");
                        }
                        break;

                    case -511:
                        if(_listener != null) {
                            _listener.onFailure(errorResult.getErrorCode(), "탈퇴한 사용자 입니다.");
                        }
                        break;
                    case -504:
                        if(_listener != null) {
                            _listener.onFailure(errorResult.getErrorCode(), "지원하지 않는 기기를 사용 중 입니다.");
                        }
                        break;
                    // Unlisted codes, including ones the server may add, keep the server's error
                    // message.
                    default:
                        if(_listener != null) {
                            _listener.onFailure(errorResult.getErrorCode(), errorResult.getErrorMessage());
                        }
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if(_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        }, friendInfo, templateId, args);

    }

    public void friendList(Activity _activity, final KakaoFriendListListener _listener) {

        mActivity = _activity;
        // Same context values as inviteFriendList, but for friends who are already registered; the
        // result reuses KakaoFriendListListener.
        RegisteredFriendContext registeredFriendContext = RegisteredFriendContext.createContext(0,2000);
        GameAPI.requestRegisteredFriends(new ResponseCallback<FriendsResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onFailure(errorResult);
                }
            }

            @Override
            public void onSuccess(FriendsResponse result) {
                if(_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        }, registeredFriendContext);

    }

    public void showMessageBlockDialog(Activity _activity, final KakaoMessageBlockListener _listener) {
        mActivity = _activity;

        // The dialog is shown on the activity passed in; its Boolean result is relayed unchanged.
        GameAPI.showMessageBlockDialog(_activity, new ResponseCallback<Boolean>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                if (_listener != null) {
                    _listener.onFailure(errorResult);
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if (_listener != null) {
                    _listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Session events drive the login result; this is the only place mLoginListener is consumed.
     */
    private class SessionCallBack implements ISessionCallback {
        @Override
        public void onSessionOpened() {
            if (mLoginListener != null) {
                // The listener is called before it is cleared, so if onSuccess starts another
                // login, that login's new listener is then cleared and will not receive its own
                // result.
                mLoginListener.onSuccess();
                mLoginListener = null;
            }
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            if (mLoginListener != null) {
                mLoginListener.onError(exception);
                mLoginListener = null;
            }
        }
    }

    /**
     * Supplies the SDK with its configuration; the SDK calls these getters after KakaoSDK.init, so
     * they read mActivity at call time, not at construction.
     */
    private class KakaoSDKAdapter extends KakaoAdapter {
        @Override
        public ISessionConfig getSessionConfig() {
            return new ISessionConfig() {
                @Override
                public AuthType[] getAuthTypes() {
                    // Only KAKAO_TALK is allowed, matching the auth type that login passes to
                    // open.
                    return new AuthType[] {AuthType.KAKAO_TALK};
                }

                @Override
                public boolean isUsingWebviewTimer() {
                    return false;
                }

                @Override
                public ApprovalType getApprovalType() {
                    return ApprovalType.INDIVIDUAL;
                }

                @Override
                public boolean isSaveFormData() {
                    return true;
                }
            };
        }

        @Override
        public IApplicationConfig getApplicationConfig() {
            return new IApplicationConfig() {
                @Override
                public Activity getTopActivity() {
                    return mActivity;
                }

                @Override
                public Context getApplicationContext() {
                    // The activity itself serves as the context, so the context handed to the SDK
                    // changes whenever mActivity is reassigned.
                    return mActivity;
                }
            };
        }
    }

    /**
     * Receives exactly one of onSuccess or onError per login, since the callback clears the
     * listener after either.
     */
    public interface KakaoLoginListener {
        public void onSuccess();
        public void onError(KakaoException exception);
    }

    public interface KakaoLogoutListener {
        public void onCompleteLogout();
    }

    public interface KakakoUnRegisterListener {
        public void onSuccess(Long result);
        public void onNotSignedUp();
        public void onSessionClosed(ErrorResult errorResult);
    }

    public interface KakaoRequestProfileListener {
        public void onSuccess(KakaoTalkProfile result); //유저의 정보를 불러오는데 성공
        public void onNotKakaoTalkUser(); //카카오톡 회원이 아닐시
        public void onNotSignedUp(); // 가입되지 않은 앱
        public void onSessionClosed(ErrorResult errorResult);//세션이 닫혀 있을시
    }

    public interface KakaoLacalUserListener {
        public void onSuccess(UserProfile result);
        public void onNotSignedUp(); //가입되지 않은 앱
        public void onSessionClosed(ErrorResult errorResult); // 세션이 닫혀 있을 시
    }

    public interface KakaoSignedUpListener {
        public void onSuccess(Long result); //가입 성공시
        public void onNotSignedUp(); //가입되지 않은 앱
        public void onSessionClosed(ErrorResult errorResult); //세션이 닫혀 있으면
    }

    public interface KakaoFriendListListener {
        public void onSuccess(FriendsResponse result);
        public void onFailure(ErrorResult errorResult);
    }

    /**
     * onFailure carries a plain code and message so local checks (code -1) and server errors share
     * one signature.
     */
    public interface KakaoSendMessageListener {
        public void onSuccess(Boolean _success);
        public void onSessionClosed(ErrorResult errorResult);
        public void onFailure(int _errorcode, String _msg);
        public void onNotKakaoTalkUser();
        public void onNotSignedUp();
    }

    public interface KakaoMessageBlockListener {
        public void onSuccess(Boolean _success);
        public void onFailure(ErrorResult result);
    }

    /**
     * Process-wide client shared by all callers of getKakao, independent of any KakaoManager
     * instance.
     */
    private static Kakao kakao;
    public static Kakao getKakao(final Context context) {
        // Once created, the cached client is returned as is, so tokens are loaded from preferences
        // only on the first call.
        if (kakao != null) {
            return kakao;
        }

        try{
            Log.e(TAG, "kakaoid:" + Settings.get_kakao_id());
            // The client is built from the app id, secret and redirect held in Settings; an
            // exception here is only printed.
            kakao = new Kakao(context, Settings.get_kakao_id(), Settings.get_kakao_secret(), Settings.get_kakao_redirect());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Token storage lives in a private preferences file named by Settings.get_kakao_prevkey,
        // the same file getAccessToken reads.
        final SharedPreferences pref = context.getSharedPreferences(Settings.get_kakao_prevkey(), Context.MODE_PRIVATE);
        Kakao.KakaoTokenListener listener = new Kakao.KakaoTokenListener() {
            @Override
            public void onSetTokens(String accessToken, String refreshToken) {
                // Both tokens must be non-empty to be saved; if either is empty, both keys are
                // removed, so the file never holds half a token pair.
                if (TextUtils.isEmpty(accessToken) == false
                        && TextUtils.isEmpty(refreshToken) == false) {
                    // commit writes synchronously, so the tokens are on disk before onSetTokens
                    // returns.
                    pref.edit().putString("access_token", accessToken)
                            .putString("refresh_token", refreshToken).commit();
                } else {
                    pref.edit().remove("access_token").remove("refresh_token").commit();
                }
            }
        };

        kakao.setTokenListener(listener);

        // Defaults to null when nothing is stored, so on first run the client receives a null
        // token pair.
        String accessToken = pref.getString("access_token", null);
        String refreshToken = pref.getString("refresh_token", null);
        kakao.setTokens(accessToken, refreshToken);

        return kakao;
    }

    /**
     * Reads the saved access token directly from preferences without creating the client; returns
     * an empty string, not null, when none is stored.
     */
    public static String getAccessToken(final Context context) {
        String accessToken = null;
        final SharedPreferences pref = context.getSharedPreferences(Settings.get_kakao_prevkey(), Context.MODE_PRIVATE);
        accessToken = pref.getString("access_token", "");
        return accessToken;
    }
}
