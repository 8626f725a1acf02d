/*
 * Stand-in for the Kakao SDK v2 game API: answers for the one local account of the open session,
 * on the main thread. There are no friends unless a test adds them to the two lists; messages go
 * to friends who allow them and are kept in sentMessages.
 */
package com.kakao.game;

import android.app.Activity;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Device;

public class GameAPI {
    public static final List<FriendInfo> registeredFriends = new ArrayList<>();
    public static final List<FriendInfo> invitableFriends = new ArrayList<>();
    public static final List<String> sentMessages = new ArrayList<>();
    public static boolean messageBlocked;

    private static boolean open(ApiResponseCallback<?> callback) {
        if (Session.getCurrentSession().checkAndImplicitOpen()) return true;
        Device.post(() -> callback.onSessionClosed(new ErrorResult(-401, "session is closed")));
        return false;
    }

    private static String nickname() {
        return "kakao" + Session.getCurrentSession().userId() % 10000;
    }

    public static void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        Device.post(callback::onCompleteLogout);
    }

    public static void requestUnlink(UnLinkResponseCallback callback) {
        if (!open(callback)) return;
        long id = Session.getCurrentSession().userId();
        Session.getCurrentSession().close();
        Device.post(() -> callback.onSuccess(id));
    }

    public static void requestMe(MeResponseCallback callback) {
        if (!open(callback)) return;
        UserProfile me = new UserProfile(Session.getCurrentSession().userId(), nickname());
        Device.post(() -> callback.onSuccess(me));
    }

    public static void requestTalkProfile(TalkResponseCallback<KakaoTalkProfile> callback) {
        if (!open(callback)) return;
        KakaoTalkProfile profile = new KakaoTalkProfile(nickname());
        Device.post(() -> callback.onSuccess(profile));
    }

    public static void requestSignUp(ApiResponseCallback<Long> callback, Map<String, String> properties) {
        if (!open(callback)) return;
        long id = Session.getCurrentSession().userId();
        Device.post(() -> callback.onSuccess(id));
    }

    public static void requestInvitableFriends(ResponseCallback<FriendsResponse> callback, InvitableFriendContext context) {
        page(callback, invitableFriends, context.offset, context.limit);
    }

    public static void requestRegisteredFriends(ResponseCallback<FriendsResponse> callback, RegisteredFriendContext context) {
        page(callback, registeredFriends, context.offset, context.limit);
    }

    private static void page(ResponseCallback<FriendsResponse> callback, List<FriendInfo> all, int offset, int limit) {
        if (!Session.getCurrentSession().checkAndImplicitOpen()) {
            Device.post(() -> callback.onFailure(new ErrorResult(-401, "session is closed")));
            return;
        }
        List<FriendInfo> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        FriendsResponse response = new FriendsResponse(page);
        Device.post(() -> callback.onSuccess(response));
    }

    public static void requestSendGameMessage(TalkResponseCallback<Boolean> callback, FriendInfo friend, String templateId, Map<String, String> args) {
        send(callback, friend, templateId);
    }

    public static void requestSendInviteMessage(TalkResponseCallback<Boolean> callback, FriendInfo friend, String templateId, Map<String, String> args) {
        send(callback, friend, templateId);
    }

    /**
     * The args map is ignored and nothing reaches KakaoTalk: a permitted message is only recorded
     * as friend id and template id in sentMessages.
     */
    private static void send(TalkResponseCallback<Boolean> callback, FriendInfo friend, String templateId) {
        if (!open(callback)) return;
        if (!friend.isAllowedMsg()) {
            Device.post(() -> callback.onFailure(new ErrorResult(ErrorCode.MSG_DISABLED.getErrorCode(), "message is blocked")));
            return;
        }
        sentMessages.add(friend.getId() + ":" + templateId);
        Device.post(() -> callback.onSuccess(true));
    }

    /**
     * Shows no dialog: each call just flips messageBlocked and reports the new value, where the
     * Kakao game SDK lets the user choose in a dialog.
     */
    public static void showMessageBlockDialog(Activity activity, ResponseCallback<Boolean> callback) {
        messageBlocked = !messageBlocked;
        Device.post(() -> callback.onSuccess(messageBlocked));
    }
}
