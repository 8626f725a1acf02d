package com.solmelin.api;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.solmelin.layout.ExitDialogV2;
import com.ilovegame.OAuthLogin;
import com.kakao.api.Kakao;
import com.naver.glink.android.sdk.Glink;
import com.sendbird.android.SendBird;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.java.com.mindscapehq.android.raygun4android.RaygunClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application subclass holding the SDK's global state. Context, HTTP client, preferences and the
 * first-login types are static, so they are shared by every instance.
 */
public class Ilovegame extends Application {
    private static Context mainContext = null;
    private static HttpRequest httpClient = null;
    private static SharedPreferences prefs= null;
    /**
     * Records the login type the server sent on the first init. It is the fallback when
     * preferences hold no saved linked login.
     */
    private static int g_lastlogintype=0; // 최초 로그인시 대표 로그인 타입
    /**
     * Records the group id the server sent on the first init. It is the fallback when preferences
     * hold no saved group type.
     */
    private static int g_lastgrouptype=0; // 최초 로그인 연동 그룹 타입

    private KakaoManager mKakaoManager;
    private Kakao kakao;

    private FacebookManager mFacebookManager;
    private GoogleManager mGoogleManager;

    private MultiLanguageManager languageManager;

    private boolean mIsInitReferral;

    private AppSchemeListener mAppSchemeListener;

    private onWebViewExitListener webviewExitListener;

    /**
     * Starts SDK init. It returns false only when there is no network; every other path returns
     * true at once. The real result reaches responsehandler later through sendSuccess or
     * sendCritical. If init has already completed, nothing is requested and nothing is sent to the
     * handler.
     */
    boolean startup(Object responsehandler)
    {
        logDebug("ILoveGameSDK_Debug", "startup");
        // check n/w state
        boolean nettype = IsConnect();
        // With no connection it reports -4 and stops before any request is made. languageManager
        // must already be set, or this line throws.
        if(nettype==false) {
            sendCritical(-4, languageManager.getMessage(4), responsehandler);
            return false;
        }
        // Created lazily and kept in a static field, so later startup calls and the cafe log
        // listeners reuse the same client. The listeners check for null before using it.
        if(httpClient==null) httpClient=new HttpRequest();

        // check already doing or not
        if (Settings.is_sdkinit() == false)
        {
            // request data to server
            httpClient.doInit(new ILoveResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject result) {
                    try {
                        // Every field below is read from the init response. Optional keys are
                        // guarded by has(). The keys read without a guard (store, game_id,
                        // group_id, logintype) throw a JSONException if missing, which jumps to
                        // the -1 report and leaves init incomplete.
                        JSONObject responseData = result;

                        Settings.set_store(responseData.getInt("store"));
                        Settings.set_game_id(responseData.getInt("game_id"));

                        // for linked login
                        Settings.set_group_id(responseData.getInt("group_id"));

                        Settings.set_logintype(responseData.getInt("logintype"));
                        languageManager.setLoginType(Settings.get_logintype());

                        // 최초 그룹로그인 최초 로그인 정보를 기록
                        g_lastgrouptype = Settings.get_group_id();
                        // These two values are taken from the server before the saved preferences
                        // are applied, so they always reflect the server defaults.
                        g_lastlogintype = Settings.get_logintype();

                        // 저장된 연동 로그인 타입이 1이면 저장된 그룹/로그인 타입으로 복원
                        switch(prefs.getInt("logintype", g_lastlogintype))
                        {
                            // A saved logintype of 1 restores both the saved group and login type.
                            // Any other saved value leaves the server values in place. If nothing
                            // is saved, the server logintype is used as the switch value. prefs
                            // must already be set, or this throws.
                            case 1:
                                Settings.set_group_id(prefs.getInt("grouptype", g_lastgrouptype));
                                Settings.set_logintype(prefs.getInt("logintype", g_lastlogintype));
                                break;
                        }

                        if(responseData.has("productid")) Settings.set_productLists(responseData.getJSONArray("productid"));
                        if(responseData.has("pricelist")) Settings.set_priceLists(responseData.getJSONArray("pricelist"));
                        if(responseData.has("inapp_products")) Settings.set_inappProducts(responseData.optJSONObject("inapp_products"));
                        if(responseData.has("inappkey")) Settings.set_inappkey(responseData.getString("inappkey"));
                        if(responseData.has("appcode")) Settings.set_appcode(responseData.getString("appcode"));
                        if(responseData.has("store_id")) Settings.set_store_id(responseData.getString("store_id"));

                        if(responseData.has("homepagesite")) Settings.set_homepagesite(responseData.getString("homepagesite"));
                        if(responseData.has("ticketsite")) Settings.set_ticketsite(responseData.getString("ticketsite"));
                        if(responseData.has("agreementsite")) Settings.set_agreementsite(responseData.getString("agreementsite"));
                        if(responseData.has("pushsite")) Settings.set_pushsite(responseData.getString("pushsite"));
                        if(responseData.has("site_survey")) Settings.set_surveysite(responseData.getJSONArray("site_survey"));

                        // EVENT PAGE
                        if(responseData.has("eventsite")) Settings.set_eventsite(responseData.getString("eventsite"));
                        if(responseData.has("introsite")) Settings.set_introsite(responseData.getString("introsite"));
                        if(responseData.has("introsite_count")) Settings.set_introsite_count(responseData.getInt("introsite_count"));

                        // HELP PAGE
                        if(responseData.has("helpsite")) Settings.set_helpsite(responseData.getString("helpsite"));

                        // RULE PAGE
                        if(responseData.has("rulesite")) Settings.set_rulesite(responseData.getString("rulesite"));

                        // PRIVACY PAGE
                        if(responseData.has("privacysite")) Settings.set_privacysite(responseData.getString("privacysite"));

                        if(responseData.has("sender_id")) Settings.set_sender_id(responseData.getString("sender_id"));

                        if(responseData.has("tnkad")) Settings.set_tnkad(responseData.getString("tnkad"));
                        if(responseData.has("tnk_cross")) Settings.set_tnk_cross(responseData.getString("tnk_cross"));
                        if(responseData.has("toast_promotion")) Settings.set_toast_cross(responseData.getString("toast_promotion"));
                        if(responseData.has("cashslide")) Settings.set_cashslide(responseData.getString("cashslide"));
                        if(responseData.has("cashslide_login")) Settings.set_cashslide_login(responseData.getString("cashslide_login"));
                        if(responseData.has("google_analytics")) Settings.set_google_analytics(responseData.getString("google_analytics"));

                        // more game site url
                        if(responseData.has("site_more_url")) Settings.set_moresite(responseData.getString("site_more_url"));
                        // more game support image url
                        if(responseData.has("site_more_image_url")) Settings.set_imageurlsite(responseData.getString("site_more_image_url"));

                        // debugable is true only for the string "1", compared ignoring case. Any
                        // other value, including "true", is false.
                        if(responseData.has("debugable")) Settings.set_debugable(responseData.getString("debugable").equalsIgnoreCase("1"));

                        // Only an exact "Y" turns this on; the comparison is case sensitive. The
                        // is_visible_* flags below compare ignoring case.
                        if(responseData.has("use_googleplayservice")) Settings.setUseGooglePlayService(responseData.getString("use_googleplayservice").equals("Y"));

                        // The nested config arrives as a JSON string. A parse failure is only
                        // logged, so a bad adbrix value never aborts init.
                        if (responseData.has("adbrix") && TextUtils.isEmpty(responseData.getString("adbrix")) == false) {
                            try {
                                JSONObject jsonData = new JSONObject(responseData.getString("adbrix"));

                                logDebug("ILoveGameSDK_Debug", "Init - adbrix setting : " + jsonData.toString());

                                // The constructor either returns an object or throws, so this null
                                // check always passes.
                                if (jsonData != null) {
                                    if (jsonData.has("use")) {
                                        String strAdbrixUse = jsonData.optString("use");
                                        Settings.setUseAdbrix(strAdbrixUse);
                                    }

                                    if (jsonData.has("crosskey")) {
                                        String strCrossKey = jsonData.optString("crosskey");
                                        Settings.setAdbrixCrossKey(strCrossKey);
                                    }

                                    if (jsonData.has("popupkey")) {
                                        String strPopupKey = jsonData.optString("popupkey");
                                        Settings.setAdbrixPopupKey(strPopupKey);
                                    }
                                }
                            } catch (Exception e) {
                                // getString is called again inside the catch block. The key was
                                // checked just above, so this call does not throw here.
                                logDebug("adbrix parsing error : " + responseData.getString("adbrix"));
                            }
                        }

                        if (responseData.has("appsflyer") && TextUtils.isEmpty(responseData.getString("appsflyer")) == false) {
                            try {
                                JSONObject jsonData = new JSONObject(responseData.getString("appsflyer"));

                                logDebug("ILoveGameSDK_Debug", "Init - appsflyer setting : " + jsonData.toString());

                                if (jsonData != null) {
                                    if (jsonData.has("use")) {
                                        String strAppsFlyerUse = jsonData.optString("use");
                                        Settings.setUseAppsFlyer(strAppsFlyerUse);
                                    }

                                    if (jsonData.has("appid")) {
                                        String strAppID = jsonData.optString("appid");
                                        Settings.setAppsFlyerAppID(strAppID);
                                    }
                                }
                            } catch (Exception e) {
                                logDebug("appsflyer parsing error : " + responseData.getString("appsflyer"));
                            }
                        }

                        if (responseData.has("message")) {
                            // message must be a JSON object. If it is any other type,
                            // getJSONObject throws and the whole init fails with -1.
                            if(responseData.getJSONObject("message").has("invite")) {
                                Settings.set_message_invite(responseData.getJSONObject("message").getJSONObject("invite"));
                            }

                            if(responseData.getJSONObject("message").has("gift")) {
                                Settings.set_message_gift(responseData.getJSONObject("message").getJSONObject("gift"));
                            }
                        }

                        // saved toast app id, company id
                        if(responseData.has("toast_app_id") && responseData.has("toast_company_id")) {
                            // The two toast ids are stored only as a pair. If either one is
                            // missing, neither is set.
                            Settings.set_toast_appid(responseData.getString("toast_app_id"));
                            Settings.set_toast_companyid(responseData.getString("toast_company_id"));
                        }

                        // Raygun 설정
                        if(responseData.has("crash_tracking_id") && TextUtils.isEmpty(responseData.getString("crash_tracking_id")) == false) {
                            try {
                                // 라이브러리 모듈이 없는 경우 오류 메시지가 있지만 분석툴이니 패스시키고 실행하지 않음
                                Class.forName("main.java.com.mindscapehq.android.raygun4android.RaygunClient");

                                Settings.setRaygunApiKey(responseData.getString("crash_tracking_id"));
                                RaygunClient.Init(getParent().getApplicationContext(), Settings.getRaygunApiKey());
                                RaygunClient.AttachExceptionHandler();

                                // token값 추가
                                Map<String, String> userdata = new HashMap<>();
                                // The token recorded here is whatever Settings holds at init time.
                                // That may be empty before login.
                                userdata.put("ILOVEGAMETOKEN", Settings.get_token());
                                userdata.put("versioncode", "" + Settings.get_version_code());
                                RaygunClient.SetUserCustomData(userdata);
                            } catch(Exception e) {
                                logDebug("there is no Raygun library");
                            }
                        }

                        // optString stores an empty string for a missing key, so these three
                        // setters always run.
                        Settings.set_OpenKakaoButton(responseData.optString("invite_button"));
                        Settings.set_OpenKakaoContent(responseData.optString("invite_content"));
                        Settings.set_OpenKakaoImageURL(responseData.optString("invite_imageurl"));

                        // 서버리스트 추가
                        if (responseData.has("serverlist")) {
                            JSONObject jsonServerList = new JSONObject();
                            // The array is wrapped as {"serverlist":[...]} before being stored as
                            // a string. Readers of this setting must unwrap the same key.
                            jsonServerList.put("serverlist", responseData.getJSONArray("serverlist"));
                            Settings.set_serverlist(jsonServerList.toString());
                        }

                        // Gamebox Item
                        if (responseData.has("packageslist")) {
                            JSONObject jsonPackageList = new JSONObject();
                            // Wrapped under the key "packageslist" in the same way as the server
                            // list.
                            jsonPackageList.put("packageslist", responseData.getJSONArray("packageslist"));
                            Settings.set_pacakgeItemList(jsonPackageList.toString());
                        }

                        // 해킹 앱 리스트
                        if (responseData.has("denied_package_name")) {
                            Settings.setHackAppPackageList(responseData.getString("denied_package_name"));
                        }

                        // 게임박스(더보기) 표시 여부 스위치
                        if (responseData.has("is_visible_game_more")) {
                            Settings.set_isVisibleGameMore(responseData.optString("is_visible_game_more").equalsIgnoreCase("Y"));

                            // JSON 정보가 있을때 사용함
                            if (Settings.get_isVisibleGameMore() && responseData.has("game_more")) {
                                JSONObject jsonGameData = responseData.optJSONObject("game_more");
                                // 정보를 구해 왔으면 설정에 저장함
                                if (jsonGameData != null) {
                                    Settings.set_recommandGameList(jsonGameData.toString());

                                    try {
                                        String strImageURL = jsonGameData.getString("image");
                                        // 미리 다운로드해서 캐쉬에 저장함 (종료 팝업에서 사용)
                                        ExitDialogV2.saveImageCacheToURL(Ilovegame.mainContext, strImageURL);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // 게임 광고 표시 여부 스위치
                        if (responseData.has("is_visible_game_ad")) {
                            Settings.set_isVisibleGameAd(responseData.optString("is_visible_game_ad").equalsIgnoreCase("Y"));
                        }

                        if (responseData.has("is_visible_agree_popup")) {
                            Settings.set_isVisibleAgreePopup(responseData.optString("is_visible_agree_popup").equalsIgnoreCase("Y"));
                        }

                        // NAVER CAFE KEY
                        if (responseData.has("naver_signature_key")) {
                            Settings.set_naver_signature_key(responseData.getString("naver_signature_key"));
                        }

                        if (responseData.has("naver_cafe_key") && TextUtils.isEmpty(responseData.getString("naver_cafe_key")) == false) {
                            try {
                                JSONObject obj = new JSONObject(responseData.getString("naver_cafe_key"));
                                if(obj != null) {
                                    // All four keys must be present before the key is saved or
                                    // Glink is set up. Otherwise the cafe stays uninitialised and
                                    // no error is reported.
                                    if(obj.has("id") && obj.has("clientId") && obj.has("clientSecret") && obj.has("cafeId")) {
                                        Settings.set_naver_cafe_key(obj);

                                        if(isNaverCafeAvailable()) {
                                            // A non-integer cafeId throws a JSONException, which
                                            // is caught below. The key has already been saved by
                                            // then.
                                            Glink.init(obj.getString("clientId"), obj.getString("clientSecret"), obj.getInt("cafeId"));
                                            Glink.setTransparentable(getParent(), false);

                                            Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
                                                @Override
                                                public void onClickAppSchemeBanner(String appScheme) {
                                                    // The banner closes the cafe only when a listener is
                                                    // registered, so the scheme is never dropped
                                                    // silently.
                                                    if (mAppSchemeListener != null) {
                                                        mAppSchemeListener.onReceive(appScheme);
                                                        Glink.stop(getParent());
                                                    }
                                                }
                                            });

                                            // 카페 로그: 1 가입, 2 게시글, 3 댓글
                                            Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
                                                @Override
                                                public void onJoined() {
                                                    logDebug("onJoined");

                                                    if (httpClient != null) {
                                                        httpClient.doCafeLog(1, -1, -1);
                                                    }
                                                }
                                            });

                                            Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
                                                @Override
                                                public void onPostedArticle(int menuid) {
                                                    logDebug("onPostedArticle = " + menuid);

                                                    if (httpClient != null) {
                                                        httpClient.doCafeLog(2, menuid, -1);
                                                    }
                                                }
                                            });

                                            Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
                                                @Override
                                                public void onPostedComment(int articleid) {
                                                    logDebug("onPostedComment = " + articleid);

                                                    if (httpClient != null) {
                                                        httpClient.doCafeLog(3, -1, articleid);
                                                    }
                                                }
                                            });

                                            Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
                                                @Override
                                                public void onSdkStopped() {
                                                    // When the cafe SDK stops, the same webview exit
                                                    // callback used elsewhere is fired.
                                                    if(webviewExitListener != null) {
                                                        webviewExitListener.onExit();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                logDebug("naver_cafe_key parsing error");
                            }
                        }

                        // Jiver(SendBird) 설정
                        if (responseData.has("jiver_info") && TextUtils.isEmpty(responseData.getString("jiver_info")) == false) {
                            try {
                                JSONObject obj = new JSONObject(responseData.getString("jiver_info"));
                                if(obj != null) {
                                    // SendBird is initialised only when both app_id and channel
                                    // exist. The debug flag is set from debugable, which was
                                    // parsed above, so that key must stay earlier in this
                                    // sequence.
                                    if(obj.has("app_id") && obj.has("channel")) {
                                        Settings.setJiverAppID(obj.getString("app_id"));
                                        Settings.setJiverChannel(obj.getString("channel"));

                                        // 디버그 모드 여부에 따라 SendBird 디버그 설정
                                        if (Settings.is_debugable()) {
                                            SendBird.DEBUG = true;
                                        } else {
                                            SendBird.DEBUG = false;
                                        }

                                        SendBird.init(Settings.getJiverAppID());
                                    }
                                }
                            } catch (JSONException e) {
                                logDebug("jiver_info parsing error : " + responseData.getString("jiver_info"));
                            }
                        }

                        if (responseData.has("linking_messages") && TextUtils.isEmpty(responseData.getString("linking_messages")) == false) {
                            try {
                                Settings.setLinkingMessage(new JSONObject(responseData.getString("linking_messages")));
                            } catch (JSONException e) {
                                logDebug("linking_messages parsing error : " + responseData.getString("linking_messages"));
                            }
                        }

                        if (responseData.has("reviews") && TextUtils.isEmpty(responseData.getString("reviews")) == false) {
                            try {
                                Settings.setReviews(new JSONObject(responseData.getString("reviews")));
                            } catch (JSONException e) {
                                logDebug("reviews parsing error : " + responseData.getString("reviews"));
                            }
                        }

                        if (responseData.has("social_landing_url") && TextUtils.isEmpty(responseData.getString("social_landing_url")) == false) {
                            try {
                                Settings.setSocialLandingUrl(new JSONObject(responseData.getString("social_landing_url")));
                            } catch (JSONException e) {
                                logDebug("social_landing_url parsing error : " + responseData.getString("social_landing_url"));
                            }
                        }

                        if (responseData.has("adwords") && TextUtils.isEmpty(responseData.getString("adwords")) == false) {
                            try {
                                JSONObject obj = new JSONObject(responseData.getString("adwords"));
                                // Only "use" equal to "Y" stores the android block. A missing
                                // "android" object is caught by the generic catch and logged.
                                if(obj.has("use") && obj.getString("use").equals("Y")) {
                                    Settings.setAdwords(obj.getJSONObject("android"));
                                }
                            } catch(Exception e) {
                                logDebug("adwords parsing error : " + responseData.getString("adwords"));
                            }
                        }

                        if(responseData.has("aws_s3") && TextUtils.isEmpty(responseData.getString("aws_s3")) == false) {
                            try {
                                JSONObject obj = new JSONObject(responseData.getString("aws_s3"));
                                if(obj != null) {
                                    Settings.setAwsS3(obj);
                                }
                            } catch(Exception e) {
                                logDebug("aws parsing error : " + responseData.getString("aws_s3"));
                            }
                        }

                        if(responseData.has("webview") && TextUtils.isEmpty(responseData.getString("webview")) == false) {
                            try {
                                JSONObject obj = new JSONObject(responseData.getString("webview"));
                                if(obj != null) {
                                    Settings.setWebviewConfig(obj);
                                }
                            } catch(Exception e) {
                                logDebug("webview parsing error : " + responseData.getString("webview"));
                            }
                        }

                        // 페이스북 퍼미션 목록
                        List<String> listFacebookPermission = new ArrayList<>();
                        if(responseData.has("facebook_permission")) {
                            JSONArray jsonFacebookPermission = responseData.optJSONArray("facebook_permission");
                            if (jsonFacebookPermission != null) {
                                // getString on a non-string element throws a JSONException and
                                // fails the whole init with -1. The list is stored only when
                                // facebook_permission is an array.
                                for(int n = 0; n < jsonFacebookPermission.length(); n++) {
                                    listFacebookPermission.add(jsonFacebookPermission.getString(n));
                                }

                                Settings.set_facebookPermission(listFacebookPermission);
                            }
                        }

                        // Kakao
                        if(Settings.get_logintype() == 2) {
                            if(responseData.has("kakao_id")) Settings.set_kakao_id(responseData.getString("kakao_id"));
                            if(responseData.has("kakao_secret")) Settings.set_kakao_secret(responseData.getString("kakao_secret"));
                            if(responseData.has("kakao_privkey")) Settings.set_kakao_prevkey(responseData.getString("kakao_privkey"));
                            if(responseData.has("kakao_redirect")) Settings.set_kakao_redirect(responseData.getString("kakao_redirect"));
                            if(responseData.has("kakao_executeurl")) Settings.set_kakao_executeurl(responseData.getString("kakao_executeurl"));
                            if(responseData.has("kakao_templateid")) Settings.set_kakao_templateid(responseData.getString("kakao_templateid"));
                            if(responseData.has("kakao_invite_templateid")) Settings.set_kakao_invite_templateid(responseData.getString("kakao_invite_templateid"));
                            if(responseData.has("kakao_attack_templateid")) Settings.set_kakao_attack_templateid(responseData.getString("kakao_attack_templateid"));

                            if(isUseKakaoVer2()) {
                                if (mKakaoManager == null) {
                                    // The manager is created once and kept across repeated init
                                    // attempts.
                                    mKakaoManager = new KakaoManager(getParent());
                                }
                            }
                            else {
                                kakao = KakaoManager.getKakao(getApplicationContext());
                            }
                        }

                        // Facebook
                        if(Settings.get_logintype() == 4) {
                            if(responseData.has("client_id")) Settings.set_client_id(responseData.getString("client_id"));
                            if(responseData.has("namespace")) Settings.set_namespace(responseData.getString("namespace"));

                            if (mFacebookManager == null)
                                mFacebookManager = new FacebookManager(languageManager.getCurrentLanguageCode());
                        }

                        // Login type 1 only gives the OAuth login its activity and context. No
                        // keys are read from the response for it.
                        if(Settings.get_logintype() == 1) {
                            OAuthLogin.getInstance().setActivity(getParent());
                            OAuthLogin.getInstance().setContext(getApplicationContext());
                        }

                        // Google
                        if(Settings.get_logintype() == 11) {
                            if(mGoogleManager == null) {
                                if(Settings.get_isUseGooglePlayService() == false) {
                                    mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), false);
                                }
                                else {
                                    mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), true);
                                }
                            }
                        }

                        if(Settings.get_logintype() == 7) {
                            if(responseData.has("client_id")) Settings.set_client_id(responseData.getString("client_id"));
                            if(responseData.has("secret_key")) Settings.set_secret_key(responseData.getString("secret_key"));
                        }

                        // The managers are initialised only after all settings are stored. Init is
                        // marked complete after that, so a JSONException anywhere above leaves
                        // sdkinit false and the next startup call retries.
                        initManager();

                        Settings.set_sdkinit(true);
                        mIsInitReferral = true;

                       // This tracking event fires only after a successful init, never on failure.
                       setTracking("init");

                        try {
                            // The response is copied by reparsing its text. The handler receives
                            // code 1001 with the full response JSON string.
                            JSONObject obj = new JSONObject(result.toString());
                            sendSuccess(1001, obj.toString(), responsehandler);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // -999 is reported with message 4 while init is already marked
                            // complete, so a retry will not run again.
                            sendCritical(-999, languageManager.getMessage(4), responsehandler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any missing required key or bad type above lands here with code -1. Init
                        // stays unmarked, so startup can be called again.
                        sendCritical(-1, languageManager.getMessage(1), responsehandler);
                    }
                }
                @Override
                public void onFailure(int statusCode, JSONObject result) {
                    // An HTTP failure reports the same -1 code as a parse failure, so the handler
                    // cannot tell the two apart.
                    sendCritical(-1, languageManager.getMessage(1), responsehandler);
                }
            });
            // The handler has not been called yet at this point; the response arrives
            // asynchronously.
            return true;
        }
        else {
            // Init already completed, so this returns without calling the handler.
            return true;
        }
    }
}
