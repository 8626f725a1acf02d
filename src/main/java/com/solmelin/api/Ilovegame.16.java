package com.solmelin.api;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import com.campmobile.android.bandsdk.entity.Band;
import com.campmobile.android.bandsdk.entity.BandKey;
import com.campmobile.android.bandsdk.entity.Bands;
import com.campmobile.android.bandsdk.entity.Member;
import com.campmobile.android.bandsdk.entity.Members;
import com.campmobile.android.bandsdk.entity.QuotaType;
import com.campmobile.android.bandsdk.entity.Quotas;
import com.solmelin.social.builder.ShareBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application
{

    private static HttpRequest httpClient = null;

    public static Boolean is_pushStartup = false;

    private BandSDKManager mBandManager;

    private boolean m_bPushstate;

    private JSONArray jArrIgnoreinvitelists;

    /**
     * Only the FACEBOOK and GOOGLE link types map to a provider name. Any other type fails at once
     * with code -1 and no request is made.
     */
    void linkingProc(ILoveLinkingActivity.LINKINGTYPE _type, final String _loginOverwrite, String _providerId, String _ProviderEmail, String _accessToken, final ILoveResponseHandler handler)
    {
        // 액세스 토큰은 로그에 남기지 않는다.
        logDebug("ILoveGameSDK_Debug", "linkingProc - type : " + _type + ", overwrite : " + _loginOverwrite + ", user_id : " + _providerId + ", email : " + _ProviderEmail);

        String provider = "";
        switch(_type)
        {
            case FACEBOOK: { provider = "facebook"; break; }
            case GOOGLE: { provider = "google"; break; }
        }

        if( TextUtils.isEmpty(provider) == true) {
            sendCritical(-1, "type is wrong.", handler);
        } else {
            // httpClient is static and is not null-checked here, unlike rewardPosting and
            // validateS3Url, so this call needs the client to be set up already.
            httpClient.doLinking(provider, _loginOverwrite, Settings.get_username(), _providerId, _ProviderEmail, _accessToken, new ILoveResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, JSONObject result)
                {
                    // Only status 1000 counts as success. Any other code the server returns
                    // through onSuccess is passed to the caller's onFailure.
                    if(statusCode == 1000) {
                        // A successful link clears the static push-startup flag.
                        is_pushStartup = false;
                        if (handler != null) {
                            handler.onSuccess(statusCode, result);
                        }
                    } else if (handler != null) {
                        handler.onFailure(statusCode, result);
                    }
                }

                @Override
                public void onFailure(int statusCode, JSONObject result)
                {
                    if(handler != null)
                        handler.onFailure(statusCode, result);
                }
            });
        }

    }

    void setLinkKey(String linkKey)
    {
        httpClient.setLinkKey(linkKey);
    }

    // 공유하기
    public void showShare(Activity activity, ShareBuilder shareInfo) {

        logDebug("ILoveGameSDK_Debug", "showShare");
        // The share activity picks up this instance and the result listener through static
        // setters, so they must be set before the activity starts.
        ILoveShareActivity.setIloveAPI(this);
        ILoveShareActivity.setExternalResultListener(shareInfo.getExternalShareResultListener());

        Intent intent = new Intent( activity, ILoveShareActivity.class );
        intent.putExtra("enablefb", shareInfo.isEnableFb());
        intent.putExtra("enablekakao", shareInfo.isEnableKakao());
        // The Naver share option is forced off whenever Naver Cafe is unavailable, whatever the
        // builder asks for.
        if (isNaverCafeAvailable()) {
            intent.putExtra("enablenaver", shareInfo.isEnableNaver());
        } else {
            intent.putExtra("enablenaver", false);
        }

        intent.putExtra("title", shareInfo.getTitle());
        intent.putExtra("message", shareInfo.getMessage());
        intent.putExtra("description", shareInfo.getDescription());

        intent.putExtra("imagepath", shareInfo.getImagePath());
        intent.putExtra("imageurl", shareInfo.getImageUrl());
        intent.putExtra("url", shareInfo.getUrl());

        activity.startActivity(intent);

    }

    // 포스팅 보상
    public void rewardPosting(String _szRewardType)
    {
        logDebug("ILoveGameSDK_Debug", "rewardPosting - type = " + _szRewardType);
        // Without an initialized client the posting reward is dropped silently and no handler is
        // told.
        if (httpClient != null) {
            httpClient.doSendPosting(Settings.get_serverid(), _szRewardType, null);
        }
    }

    /**
     * 푸시 상태값 얻기
     */
    public boolean getPushStatus()
    {
        logDebug("ILoveGameSDK_Debug", "getPushStatus = " + m_bPushstate);
        return m_bPushstate;
    }

    /**
     * 푸시 상태 토글 셋팅.
     * 상태값을 보내주고 성공에 따라 상태값 변경.
     */
    public void togglePushStatus(final ILoveResponseHandler handler)
    {
        // The value logged and sent is the new state requested, not the current one.
        logDebug("ILoveGameSDK_Debug", "togglePushStatus = " + !m_bPushstate);

        // The cover view is shown before the request and removed on both success and failure, so
        // every path out of the request has to remove it.
        getCoverView().show();
        httpClient.doPushState(!m_bPushstate, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                getCoverView().remove();
                if (statusCode == 1000) {
                    // The local push state flips only after the server confirms with 1000, so a
                    // failed request leaves it unchanged.
                    m_bPushstate = !m_bPushstate;
                    if (handler != null) {
                        handler.onSuccess(statusCode, result);
                    }
                } else if (handler != null) {
                    handler.onFailure(statusCode, result);
                }

            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                getCoverView().remove();
                if (handler != null) {
                    handler.onFailure(statusCode, result);
                }
            }
        });

    }

    // 해당 URL 이 S3 URL 인지 체크
    public void validateS3Url(String type, String urlPath, final ILoveResponseHandler responseHandler)
    {
        logDebug("ILoveGameSDK_Debug", "validateS3Url");
        // When the client is missing, responseHandler is never called at all.
        if (httpClient != null) {
            httpClient.doValidateS3Url(type, urlPath, responseHandler);
        }
    }


    //밴드 기능을 구현을 위한 메소드 선언부 시작
    // 가입된 밴드 리스트 요청
    public void getBandList(final ILoveResponseHandler handler)
    {
        mBandManager.getBand(new BandSDKManager.BandListListener() {
            @Override
            public void onError(BandResultMessage message) {
                sendCritical( message.getCode(), message.getMessage(), handler );
            }

            @Override
            public void onSuccess(Bands _bandList) {
                //JSONObject 데이터만들기
                List<Band> bandlist = _bandList.getBandList();
                JSONArray jsonBandListData = new JSONArray();

                // A JSONException while filling one band still adds that partial object, so the
                // list length always equals the number of bands.
                for(int n = 0; n < bandlist.size(); n++)
                {
                    Band bandData = bandlist.get(n);
                    JSONObject jsonBandData = new JSONObject();

                    try
                    {
                        jsonBandData.put("name", bandData.getName());
                        jsonBandData.put("key", bandData.getBandKey());
                        jsonBandData.put("imageurl", bandData.getCoverImageUrl());
                        jsonBandData.put("membercount", bandData.getMemberCount());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    jsonBandListData.put(jsonBandData);
                }

                JSONObject jsonBandList = new JSONObject();
                try {
                    jsonBandList.put("bandlist", jsonBandListData);
                    // count is the size of the full band list, not the number of entries in
                    // bandlist.
                    jsonBandList.put("count", bandlist.size());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                if(handler != null) {
                    handler.onSuccess(1000, jsonBandList);
                }
            }
        });
    }

    //BANDLIST TYPE ENUM
    public enum BANDLISTTYPE
    {
        BAND_ALL,                          //가입된 밴드리스트 모두 가져오기
        WITHOUT_GUILD_BAND,                //일반 밴드만 가져오기
        ONLY_GUILD_BAND                    //길드 밴드만 가져오기
    }

    //밴드 리스트를 TYPE에 따라 가져오기
    public void getBandListWithType(final BANDLISTTYPE type, final ILoveResponseHandler handler)
    {
        mBandManager.getBand(new BandSDKManager.BandListListener() {
            @Override
            public void onError(BandResultMessage message) {
                sendCritical( message.getCode(), message.getMessage(), handler );
            }

            @Override
            public void onSuccess(Bands _bandList) {
                //JSONObject 데이터만들기
                List<Band> bandlist = _bandList.getBandList();
                JSONArray jsonBandListData = new JSONArray();

                for(int n = 0; n < bandlist.size(); n++)
                {
                    Band bandData = bandlist.get(n);
                    // A type outside the three listed values adds nothing, so the result has an
                    // empty list but the full count.
                    if(type == BANDLISTTYPE.BAND_ALL)
                    {
                        JSONObject jsonBandData = new JSONObject();

                        try
                        {
                            jsonBandData.put("name", bandData.getName());
                            jsonBandData.put("key", bandData.getBandKey());
                            jsonBandData.put("imageurl", bandData.getCoverImageUrl());
                            jsonBandData.put("membercount", bandData.getMemberCount());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        jsonBandListData.put(jsonBandData);
                    }
                    else if(type == BANDLISTTYPE.ONLY_GUILD_BAND)
                    {
                        if(bandData.isGuildBand())
                        {
                            JSONObject jsonBandData = new JSONObject();

                            try
                            {
                                jsonBandData.put("name", bandData.getName());
                                jsonBandData.put("key", bandData.getBandKey());
                                jsonBandData.put("imageurl", bandData.getCoverImageUrl());
                                jsonBandData.put("membercount", bandData.getMemberCount());
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                            jsonBandListData.put(jsonBandData);
                        }
                    }
                    else if(type == BANDLISTTYPE.WITHOUT_GUILD_BAND)
                    {
                        if(!bandData.isGuildBand())
                        {
                            JSONObject jsonBandData = new JSONObject();

                            try
                            {
                                jsonBandData.put("name", bandData.getName());
                                jsonBandData.put("key", bandData.getBandKey());
                                jsonBandData.put("imageurl", bandData.getCoverImageUrl());
                                jsonBandData.put("membercount", bandData.getMemberCount());
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                            jsonBandListData.put(jsonBandData);
                        }
                    }
                }

                JSONObject jsonBandList = new JSONObject();
                try {
                    jsonBandList.put("bandlist", jsonBandListData);
                    // count is always the size of the unfiltered band list, so with a guild filter
                    // it can be larger than the number of entries in bandlist.
                    jsonBandList.put("count", bandlist.size());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                if(handler != null) {
                    handler.onSuccess(1000, jsonBandList);
                }
            }
        });
    }

    /**
     * 밴드 가입 기능
     * @param _strBandKey - 가입할 밴드 KEY
     * @param _strUserNickName - 가입할 때 사용할 UserNickName
     * @param _profileFile - 가입할 때 사용할 프로필 파일
     * @param listener - 완료했을 경우의 매소드를 받기 위한 listener
     */
    public void joinBand(String _strBandKey, String _strUserNickName, File _profileFile, final ILoveResponseHandler listener)
    {
        mBandManager.joinBand(_strBandKey, _strUserNickName, _profileFile, new BandSDKManager.BandCommonListener() {
            @Override
            public void onError(BandResultMessage message) {
                sendCritical(message.getCode(), message.getMessage(), listener);
            }

            @Override
            public void onSuccess() {
                sendSuccess(1000, "길드 밴드 가입 성공", listener);
            }
        });
    }

    /**
     * 밴드 탈퇴 기능
     * @param _strBandKey - 탈퇴할 밴드 Key값
     * @param listener - 완료시 매소드를 받기 위한 listener
     */
    public void leaveBand(String _strBandKey, final ILoveResponseHandler listener)
    {
        mBandManager.leaveBand(_strBandKey, new BandSDKManager.BandCommonListener() {
            @Override
            public void onError(BandResultMessage message) {
                sendCritical( message.getCode(), message.getMessage(),listener );
            }

            @Override
            public void onSuccess() {
                sendSuccess(1000, "길드 밴드 탈퇴 하였습니다.", listener);
            }
        });
    }

    /**
     * 밴드 생성
     * @param _strBandName - 생성할 밴드의 이름
     * @param listener - 성공시 생성된 밴드 KEY를 받는 listener
     */
    public void createBand(String _strBandName, final ILoveResponseHandler listener)
    {
        mBandManager.createBand(_strBandName, new BandSDKManager.BandCreateListener() {
            @Override
            public void onError(BandResultMessage message) {
                sendCritical( message.getCode(), message.getMessage(), listener );
            }

            @Override
            public void onSuccess(BandKey _bandKey) {
                // On success the new band's key is passed to the listener in the message slot of
                // sendSuccess.
                sendSuccess(1000, _bandKey.getBandKey(), listener);
            }
        });
    }

    /**
     * 인자로 받는 BandKey값을 밴드 상세 페이지로 열 수 있다.
     * @param _activity - activity를 받아서 밴드에 참조시키기 위해 필요하다.
     * @param _strBandKey - 밴드 KEY
     */
    public void openBand(Activity _activity, String _strBandKey)
    {
        mBandManager.openBandApp(_activity, _strBandKey);
    }

    /**
     * 밴드 앱 설치 화면 열기
     * @param _activity
     */
    public void installBandApp(Activity _activity)
    {
        mBandManager.installBandApp(_activity);
    }

    /**
     * 초대 가능한 멤버들 얻기
     * @param _strBandKey
     */
    public void getBandInviteList(String _strBandKey, final ILoveResponseHandler _listener)
    {
        mBandManager.inviteFriendList(_strBandKey, new BandSDKManager.BandInviteListListener() {
            @Override
            public void onError(BandResultMessage message)
            {
                sendCritical( message.getCode(), message.getMessage(), _listener );
            }

            @Override
            public void onSuccess(Members _bandMembers)
            {
                //JSONObject 데이터만들기
                JSONArray jArrInviteFriendList = new JSONArray();

                // Rebuilt on every successful fetch, so it only ever holds the ignore entries from
                // the most recent band's member list, while the global ignore list keeps growing
                // across calls.
                jArrIgnoreinvitelists = new JSONArray();
                for (Member member : _bandMembers.getMemberList())
                {
                    final String userId = member.getUserKey();
                    final String userNickName = member.getName();
                    final String userImgURL = member.getProfileImageUrl();
                    final Boolean isAllowMsg = member.isMessageAllowed();
                    final Boolean isAppMember = member.isAppMember();
                    logDebug("temp", "userId = " + userId + "\nuserNickName = " + userNickName + "\nuserImgURL = " + userImgURL + "\nisAllowMsg = " + isAllowMsg.toString() + "\nisAppMember = " + isAppMember.toString());
                    JSONObject jsonInviteMemeberInfo = new JSONObject();
                    try
                    {
                        jsonInviteMemeberInfo.put("user_id_string",userId);                           //user_id_string
                        jsonInviteMemeberInfo.put("user_id", userId);                                   //user_id
                        jsonInviteMemeberInfo.put("supported_device", isAllowMsg ? "Y" : "N");     //supported_device
                        jsonInviteMemeberInfo.put("nickname", userNickName);                            //nickname
                        jsonInviteMemeberInfo.put("profile_image_url", userImgURL);                     //profile_image_url
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A member is excluded from invitation when messages to them are not allowed
                    // or when they already use the app. Such members still go into the returned
                    // list; exclusion is expressed only through is_visible below.
                    if(!isAllowMsg || isAppMember)
                    {
                        //초대 대상에서 제외할 멤버를 위한 jsonarray
                        JSONObject ignoreObj = new JSONObject();
                        try {
                            ignoreObj.put("iv_username", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jArrIgnoreinvitelists.put(ignoreObj);
                        // Appended to the shared global ignore list without any duplicate check,
                        // so fetching the same band twice adds the same user id again. The
                        // visibility loop below stops at the first match, so duplicates do not
                        // change the result.
                        Settings.get_global_ignoreinvitelists().put(ignoreObj);
                    }
                    jArrInviteFriendList.put(jsonInviteMemeberInfo);
                }

                //초대 가능한 멤버들을 저장해 둔다.
                Settings.set_global_invitelists(jArrInviteFriendList);
                JSONArray newlist = new JSONArray(new ArrayList());
                try
                {
                    JSONArray list = Settings.get_global_invitelists();
                    for (int i = 0; i < list.length(); i++)
                    {
                        JSONObject obj = list.optJSONObject(i);
                        // Every entry starts visible and is hidden only when its user_id matches
                        // an iv_username in the global ignore list. That list also holds users
                        // invited earlier through sendBandInvite, so they come back hidden on
                        // later fetches.
                        obj.put("is_visible", "1");

                        for(int j = 0; j < Settings.get_global_ignoreinvitelists().length(); j++)
                        {
                            JSONObject objDest = Settings.get_global_ignoreinvitelists().optJSONObject(j);
                            // Matching is by exact string equality of user id. An ignore entry
                            // without iv_username, or a list entry without user_id, makes
                            // getString throw, which ends the whole pass and leaves newlist
                            // holding only the entries built so far.
                            if (objDest.getString("iv_username").equals(obj.getString("user_id")))
                            {
                                obj.put("is_visible", "0");
                                break;
                            }
                        }
                        newlist.put(obj);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                JSONObject jsonNewList = new JSONObject();
                try {
                    jsonNewList.put("lists", newlist);
                    // count is the number of entries returned, visible or not, not the number of
                    // members who can still be invited.
                    jsonNewList.put("count", newlist.length());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                if(_listener != null) {
                    _listener.onSuccess(1000, jsonNewList);
                }
            }
        });
    }

    /**
     * 초대하기 요청 보내기
     * @param _strUesrId - 초대받을 USERID
     * @param _strBandKey - 초대받을 밴드 KEY
     */
    public void sendBandInvite(final String _strUesrId, final String _strBandKey,final ILoveResponseHandler responsehandler)
    {
        final String userId = _strUesrId;
        final String strBandKey = _strBandKey;

        //현재 밴드 GetQuota
        mBandManager.getQuota(new BandSDKManager.BandQuotaListener() {
            @Override
            public void onError(BandResultMessage message) {
                sendCritical( message.getCode(), message.getMessage(), responsehandler );
            }

            @Override
            public void onSuccess(Quotas _quotas) {
                int nRemaining = _quotas.getQuota(QuotaType.INVITE).getRemaining();

                logDebug("remain = " + nRemaining);
                // The remaining daily invite quota is checked before sending, so a zero or
                // negative count fails locally with code -1 and no invite request is made.
                if(nRemaining <= 0)
                {
                    sendCritical(-1, "일별 초대횟수를 초과했습니다.", responsehandler);
                }
                else
                {
                    String strInviteTitle = "";
                    String strInviteMessage = "";
                    String strImageURL = "";
                    String strLinkBtnText = "";
                    String strAOSCustomURL = "";
                    String strIOSCustomURL = "";

                    JSONObject jsonInvite = Settings.get_message_invite();
                    logDebug("Invite Message = " + jsonInvite);

                    if( jsonInvite != null) {
                        if( !TextUtils.isEmpty( jsonInvite.optString("title") ) ) {
                            strInviteTitle = jsonInvite.optString("title");
                        }
                        if( !TextUtils.isEmpty( jsonInvite.optString("content") ) ) {
                            strInviteMessage = jsonInvite.optString("content");
                        }
                        if( !TextUtils.isEmpty( jsonInvite.optString("imageurl") ) ){
                            strImageURL = jsonInvite.optString("imageurl");
                        }
                        if( !TextUtils.isEmpty( jsonInvite.optString("button") ) ) {
                            strLinkBtnText = jsonInvite.optString("button");
                        }

                        // The Android custom URL is set only when an invite message configuration
                        // exists. Otherwise it stays empty and the invite is sent with empty
                        // title, text, image and button too. The iOS URL is never filled in here.
                        strAOSCustomURL = "bandsdk" + Settings.get_client_id() + "://";
                    }

                    //초대 보내기
                    mBandManager.sendInviteMessage(userId, strBandKey, strInviteTitle, strInviteMessage, strImageURL, strLinkBtnText, strAOSCustomURL, strIOSCustomURL, new BandSDKManager.BandCommonListener() {
                        @Override
                        public void onError(BandResultMessage message) {
                            // Unlike the other error paths, this one reports -1 instead of the
                            // Band SDK's own error code.
                            sendCritical( -1, message.getMessage(), responsehandler );
                        }

                        @Override
                        public void onSuccess() {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("iv_username", userId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Recording the invited user in the global ignore list is what hides
                            // them as not visible the next time getBandInviteList runs.
                            Settings.get_global_ignoreinvitelists().put(obj);
                            // Reporting to the handler goes through sendInviteSuccess, not
                            // sendSuccess, so the server id is passed along with the invited user
                            // id.
                            sendInviteSuccess(userId, Settings.get_serverid(), responsehandler);
                        }
                    });
                }
            }
        });
    }

    /**
     * @param _strBandKey - 포스팅할 밴드 KEY
     * @param _strMsg - 포스팅할 메시지
     * @param _strSubTitle - SubTitle이 있을 경우 사용
     * @param _strSubMsg - SubMsg가 필요할 경우 사용
     * @param _strBtnText - PostingButton에 Text값이 필요할 경우 사용
     * @param _strImgURL - 사진을 포스팅에 추가할 경우 이미지 URL
     * @param _listener - callback
     */
    public void sendBandPosting(final String _strBandKey, final String _strMsg, final String _strSubTitle, final String _strSubMsg, final String _strBtnText, final String _strImgURL, final ILoveResponseHandler _listener)
    {
        final String strPostBodyMessage = _strMsg;
        final String strPostSubTitle = _strSubTitle;
        final String strPostSubString = _strSubMsg;
        final String strPostButtonText = _strBtnText;
        final String strPostImageURL = _strImgURL;
        final String strPostAOSCustomURL = "bandsdk" + Settings.get_client_id() + "://";

        //현재 밴드 GetQuota
        mBandManager.getQuota(new BandSDKManager.BandQuotaListener() {
            @Override
            public void onError(BandResultMessage message) {
                sendCritical( message.getCode(), message.getMessage(), _listener );
            }

            @Override
            public void onSuccess(Quotas _quotas) {
                int nRemaining = _quotas.getQuota(QuotaType.POST).getRemaining();
                long expiredIn = _quotas.getQuota(QuotaType.POST).getExpiredIn();

                logDebug("remain = " + nRemaining + " Expired = " + expiredIn);
                // Posting is refused locally once the daily post quota is used up. expiredIn is
                // only logged, never used to delay or retry.
                if(nRemaining <= 0)
                {
                    sendCritical(-1, "일별 게시횟수를 초과했습니다.", _listener);
                }
                else
                {
                    // The argument order here (image URL before subtitle) differs from this
                    // method's own parameter order, so changing either signature needs care. The
                    // last argument is an empty iOS custom URL.
                    mBandManager.postingBand(_strBandKey, strPostBodyMessage, strPostImageURL, strPostSubTitle, strPostSubString, strPostButtonText, strPostAOSCustomURL, "", new BandSDKManager.BandCommonListener() {
                        @Override
                        public void onError(BandResultMessage message) {
                            sendCritical( message.getCode(), message.getMessage(), _listener );
                        }

                        @Override
                        public void onSuccess() {
                            sendSuccess(1000, "포스팅에 성공하였습니다.", _listener);
                        }
                    });
                }
            }
        });
    }

    //밴드 기능을 구현을 위한 메소드 선언부 끝


    public enum RECOMMAND {
        GOOGLEPLUS, FACEBOOK, KAKAOLINK
    }

    public enum CHANNELTYPE {
        NONE, KAKAO, GOOGLE
    }

    public interface onExitListener {
        public void onExit();
        public void onDismiss();
    }

    public interface onWebViewExitListener {
        public void onExit();
    }

    public interface onKeyboardListener {
        public void onResult(String keyValue);
    }

    public interface onPermissionCheckListener {
        public void onResult();
    }

    public interface onSplashListener {
        public void onEnd();
    }

    public interface onUnregisteredListener {
        public void onUnregisteredCancel(int statusCode, JSONObject result);
        public void onUnregisteredNewUser(int statusCode, JSONObject result);
        public void onUnregisteredPopupClose();
    }

    public interface AppSchemeListener {
        public void onReceive(String uri);
    }

    public enum COMPANY_SPLASH_THEME {
        WHITE, BLACK
    }

    public class LOGINTYPE {
        public static final int ILOVE 		= 1;
        public static final int KAKAO 		= 2;
        public static final int NAVERAPP 	= 3;
        public static final int FACEBOOK 	= 4;
        public static final int TWITTER 	= 5;
        public static final int SKYTOUCH 	= 6;
        public static final int BAND 		= 7;
        public static final int GUEST 		= 9;
        public static final int SIMPLE 		= 10;
        public static final int GOOGLE 		= 11;
    }


    public class STORE {
        public static final int GOOGLE 		= 1;
        public static final int NAVERAPP 	= 2;
        public static final int TSTORE 		= 3;
        public static final int OLLEHSTORE 	= 4;
        public static final int UPLUSSTORE 	= 5;
        public static final int UPLUSSTOREBOX = 6;
        public static final int MYCARD 		= 11;
        public static final int KAKAO 		= 12;
    }

    public interface InventoryCheckListener {
        public void onResult(int statusCode, String strMessage);
    }

    public interface ConsumeCheckListener {
        public void onFailure(int statusCode, String statusMsg);
        public void onSuccess(int statusCode, String statusMsg);
    }

    public interface onRuntimePermissionCheckListener {
        public void hasPermission();
        public void refusePermission();
    }

}
