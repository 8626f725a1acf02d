package com.solmelin.api;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;
import com.solmelin.layout.ExitDialogV2;
import com.solmelin.layout.ILoveGameKeyboard;
import com.solmelin.layout.ILoveGameWebView;
import com.solmelin.layout.Ticker;
import com.solmelin.listener.LoginResponseListener;
import com.naver.glink.android.sdk.Glink;
import com.sendbird.android.SendBird;
import java.security.MessageDigest;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application
{
    private static Activity mainActivity = null;
    private int mActivityState;
    private GoogleManager mGoogleManager;
    private Ticker mTicker;
    private ArrayList<Ticker.Builder> m_TickerPending;
    private MultiLanguageManager languageManager;
    ExitDialogV2 m_ExitDialog;

    public interface onExitListener
    {
        void onDismiss();
        void onExit();
    }

    public interface onUnregisteredListener
    {
        void onUnregisteredCancel(int nStatusCode, JSONObject result);
        void onUnregisteredNewUser(int nStatusCode, JSONObject result);
        void onUnregisteredPopupClose();
    }

    private onExitListener exitListener;
    private onWebViewExitListener webviewExitListener;

    private void showCustomWebView(final Activity _activity, final int nType, final int nCustomType)
    {
        logDebug("ILoveGameSDK_Debug", "showCustomWebView - nType : " + nType + ", nCustomType : " + nCustomType);

        iloveWeb = new ILoveGameWebView(_activity, nType, languageManager.getCurrentLanguageCode(), nCustomType);

        iloveWeb.setWebViewExitHandler(webviewExitListener);
        iloveWeb.setApi(this);
        iloveWeb.show();
    }

    private void showCustomUrlWebView(Activity _activity, int nType, String strUrl)
    {
        logDebug("ILoveGameSDK_Debug", "showCustomUrlWebView - nType : " + nType + ", strUrl : " + strUrl);

        iloveWeb = new ILoveGameWebView(_activity, nType, languageManager.getCurrentLanguageCode(), strUrl);

        iloveWeb.setWebViewExitHandler(webviewExitListener);
        iloveWeb.setApi(this);
        iloveWeb.show();
    }

    /**
     * 리더보드 화면을 띄운다. 로그인되어 있지 않으면 로그인 후 띄운다.
     */
    public void showLeaderboard(final Activity _activity) {
        // Google Play leaderboards apply only when login type 11 is active and Play services are
        // enabled; otherwise the call does nothing. If not logged in, the player logs in first and
        // the board opens on success.
        if(Settings.get_logintype() == 11 && Settings.get_isUseGooglePlayService()){
            if(IsValidLogin())
                mGoogleManager.showLeaderBoard(_activity);
            else{
                Login(new LoginResponseListener() {
                    @Override
                    public void onUnregistered(JSONObject jsonData) {
                    }

                    @Override
                    public void onSuccess() {
                        mGoogleManager.showLeaderBoard(_activity);
                    }

                    @Override
                    public void onFail(int nResultCode, JSONObject responseData) {
                        // 로그인 이쪽에서 retry 처리하지 않음.
                        Toast.makeText(_activity, "Login Canceled.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRetry() {
                        // 로그인 이쪽에서 retry 처리하지 않음.
                    }
                });
            }
        }
    }

    /**
     * 업적 화면을 띄운다. 로그인되어 있지 않으면 로그인 후 띄운다.
     */
    public void showAchievement(final Activity _activity) {
        // This uses the same login type 11 and Play services gate as the leaderboard; if not
        // logged in, the achievements screen opens only after a successful login.
        if(Settings.get_logintype() == 11 && Settings.get_isUseGooglePlayService()){
            if (IsValidLogin())
                mGoogleManager.showAchievement(_activity);
            else{
                Login(new LoginResponseListener() {
                    @Override
                    public void onUnregistered(JSONObject jsonData) {
                    }

                    @Override
                    public void onSuccess() {
                        mGoogleManager.showAchievement(_activity);
                    }

                    @Override
                    public void onFail(int nResultCode, JSONObject responseData) {
                        Toast.makeText(_activity, "Login Canceled.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRetry() {
                        // 로그인 이쪽에서 retry 처리하지 않음.
                    }
                });
            }
        }
    }

    /**
     * @param strAchievementID 업적아이디.
     * @param nIncrement 증가시키고자하는 값.
     */
    public void achievementIncrement(String strAchievementID, int nIncrement)
    {
        // This is a silent no-op unless Google Play game services are in use under login type 11.
        if(Settings.get_logintype() == 11 && Settings.get_isUseGooglePlayService())
            mGoogleManager.achievementIncrement(strAchievementID, nIncrement);
    }

    /**
     * @param strLeaderboardID 리더보드아이디.
     * @param nScore 점수값.
     */
    public void leaderBoardSubmitScore(String strLeaderboardID, int nScore)
    {
        if(Settings.get_logintype() == 11 && Settings.get_isUseGooglePlayService())
            mGoogleManager.leaderboardSubmitScore(strLeaderboardID, nScore);
    }

    /**
     * @param strAchievementID 업적아이디.
     */
    public void achievementUnlock(String strAchievementID)
    {
        if(Settings.get_logintype() == 11 && Settings.get_isUseGooglePlayService())
            mGoogleManager.achievementUnlock(strAchievementID);
    }

    public void setGooglePlayGameLogoutListener(GoogleManager.GoogleLoginResultListener _listener)
    {
        if(Settings.get_logintype() == 11 && Settings.get_isUseGooglePlayService())
            mGoogleManager.setLogoutListener(_listener);
    }

    /**
     * Internal use only
     */
    private ILoveGameWebView iloveWeb;

    private boolean isVisibleWebView() {
        logDebug("ILoveGameSDK_Debug", "isVisibleWebView");

        // A web view that was never created counts as not visible.
        return iloveWeb == null ? false : iloveWeb.isVisible();
    }

    /**
     * SDK가 제공하는 팝업창을 닫을 때 호출해야 하고, 처리 결과를 반환한다.
     *
     * @param _activity: Activity를 넘겨준다.
     * @return 처리되었는지. 만약 팝업창이 없거나, 닫을 수 없다면 false을 반환한다.
     */
    public boolean onBackPressed(Activity _activity)
    {
        return onBackPressed(_activity, true);
    }

    /**
     * SDK가 제공하는 팝업창을 닫을 때 호출해야 하고, 처리 결과를 반환한다.
     *
     * @param _activity:      Activity를 넘겨준다.
     * @param _bUsePopup      백버튼 리스너에 대한 팝업 사용 즉, 팝업을 띄워주겠다. true 일경우 사용
     * @return 처리되었는지.  만약 팝업창이 없거나, 닫을 수 없다면 false을 반환한다.
     */

    public boolean onBackPressed(Activity _activity, boolean _bUsePopup)
    {
        logDebug("ILoveGameSDK_Debug", "onBackPressed");
        // Visibility is read once up front, so the branches below act on the state at entry even
        // if the web view changes while the popup is being built.
        boolean isNowVisbleWebView = isVisibleWebView();
        boolean bApiUsing = false;
        Boolean  isVisibleGameMore = false;

        // Without the popup option, back only closes an open SDK web view or Naver cafe screen; it
        // returns false when neither is open, so the caller handles back itself.
        if(!_bUsePopup)
        {
            if (isNowVisbleWebView)
            {
                if (iloveWeb != null)
                {
                    bApiUsing = true;
                    iloveWeb.Close();
                }
            }
            else
            {
                if(closeNaverCafe(_activity))
                    bApiUsing = true;
            }
        }
        else
        {
            // With the popup option, back closes the web view if one is visible, otherwise the
            // cafe screen, and only when neither was open does it show an exit popup. In this
            // branch the result is true whenever that popup path is taken.
            if (!isNowVisbleWebView)
            {
                if( closeNaverCafe(_activity) == false)
                {
                    bApiUsing = true;
                    isVisibleGameMore = Settings.get_isVisibleGameMore();
                    if(!isVisibleGameMore)
                        showDefaultBackPopup(_activity);
                    else
                    {
                        // gamemore
                        if(!TextUtils.isEmpty( Settings.get_recommandGameList()))
                            _activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    showSolmelinBackPopup(_activity);
                                }
                            });
                        else
                            showDefaultBackPopup(_activity);
                    }
                }
                else
                    bApiUsing = true;
            }
            else
            {
                if (iloveWeb != null)
                {
                    bApiUsing = true;
                    iloveWeb.Close();
                }
            }
        }
        return bApiUsing;
    }

    public void setExitHandler(onExitListener listener)
    {
        exitListener = listener;
    }

    private void showSolmelinBackPopup(final Activity _activity)
    {
        /*
        BackGround Image를 가져왔는지 검증
         */
        if(ExitDialogV2.backgroundImage != null)
        {
            /*
            엑티비티가 변경될 경우 변경된 엑티비티를 사용하여 팝업 다시 생성
             */
            if(m_ExitDialog==null)
                m_ExitDialog = new ExitDialogV2(this, _activity, languageManager.getCurrentLanguageCode());
            else if(m_ExitDialog.getActivity() != _activity)
                m_ExitDialog = new ExitDialogV2(this, _activity, languageManager.getCurrentLanguageCode());

            // Tracking is paused and the chat connection dropped before the dialog opens. Every
            // path that leaves the dialog without exiting (dismiss or cancel) must resume tracking
            // and reconnect, or the session stays paused.
            trackingOnPause(_activity);
            // Chat is touched only when both the app ID and the channel are set; the same check
            // guards the reconnect so connect and disconnect stay paired.
            if(!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel()))
                SendBird.disconnect();

            m_ExitDialog.setOnExitListner(new ExitDialogV2.ExitClickListener()
            {
                @Override
                public void onExit()
                {
                    // Without a registered exit listener, the SDK finishes the parent activity and
                    // ends the process itself.
                    if(exitListener != null)
                    {
                        logDebug("ILoveGameSDK_Debug", "Send Exit");
                        exitListener.onExit();
                    }
                    else
                    {
                        logDebug("ILoveGameSDK_Debug", "Force Exit");
                        Ilovegame.getParent().finish();
                        System.exit(0);
                    }
                }

                @Override
                public void onDismiss()
                {
                    trackingOnResume(_activity);

                    if (!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel()))
                    {
                        SendBird.join(Settings.getJiverChannel());
                        SendBird.connect();
                    }

                    if (exitListener != null)
                    {
                        logDebug("ILoveGameSDK_Debug", "Send dismiss");
                        exitListener.onDismiss();
                    }

                }
            });

            m_ExitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    trackingOnResume(_activity);

                    if (!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel()))
                    {
                        SendBird.join(Settings.getJiverChannel());
                        SendBird.connect();
                    }

                    if (exitListener != null)
                    {
                        logDebug("ILoveGameSDK_Debug", "Send dismiss");
                        exitListener.onDismiss();
                    }
                }
            });

            // Dialog setup may run off the UI thread, but showing the dialog is posted to the UI
            // thread.
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_ExitDialog.show();
                }
            });
        }
        else
        {
            showDefaultBackPopup(_activity);
        }
    }

    /**
     * This is the text-only exit confirmation. It shares the pause/resume and chat
     * disconnect/reconnect pairing of the image dialog, and message IDs 21 to 24 are its title,
     * body and button labels.
     */
    private void showDefaultBackPopup(final Activity _activity)
    {
        logDebug("ILoveGameSDK_Debug", "showDefaultBackPopup");

        trackingOnPause(_activity);
        if(!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel()))
            SendBird.disconnect();

        final AlertDialog.Builder ad = new AlertDialog.Builder(_activity);
        ad.setTitle( languageManager.getMessage(21) );

        // Cancelling (back key or touch outside) is treated like the negative button: resume
        // tracking, rejoin chat and report a dismiss.
        ad.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog) {
                trackingOnResume(_activity);
                if(!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel()))
                {
                    SendBird.join(Settings.getJiverChannel());
                    SendBird.connect();
                }
                if(exitListener != null)
                    exitListener.onDismiss();
            }
        });
        ad.setMessage(languageManager.getMessage(22));

        ad.setPositiveButton(languageManager.getMessage(23), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitListener != null) {
                    exitListener.onExit();
                } else {
                    Ilovegame.getParent().finish();
                    System.exit(0);
                }
            }
        });
        ad.setNegativeButton(languageManager.getMessage(24), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trackingOnResume(_activity);

                if (!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel()))
                {
                    SendBird.join(Settings.getJiverChannel());
                    SendBird.connect();
                }
                if (exitListener != null)
                    exitListener.onDismiss();
            }
        });
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.show();
            }
        });
    }

    /**
     * 어플리케이션을 완전히 종료시킬 때 사용한다.
     */
    @Deprecated
    public void kill()
    {
        logDebug("ILoveGameSDK_Debug", "kill");

        System.exit(0);
    }

    /**
     * Async method.
     * @param _strMessage: Ticker에 표시될 메시지.
     */
    public void addTickerMessage(String _strMessage)
    {
        logDebug("ILoveGameSDK_Debug", "addTickerMessage - _strMessage : " + _strMessage);

        // Messages are dropped unless a ticker exists and the activity state is -1. When the
        // ticker view is not ready yet, they are queued in the pending list instead of being lost.
        if(mTicker == null || mActivityState != -1)
            return;

        Ticker.Builder messageBuilder = new Ticker.Builder()
                .setMessage(_strMessage)
                .build();

        if(getTickerView() != null)
            getTickerView().enqueue(messageBuilder);
        else
            m_TickerPending.add(messageBuilder);
    }

    public interface onKeyboardListener
    {
        /**
         * ILGKeyboard 팝업 입력 결과 반환 리스너.<br>
         *
         * @param strText : 입력된 문자열.
         */
        void onResult(String strText);
    }

    /**
     * 특수문자 입력 처리를 위한 팝업키보드를 띄워준다.
     * @param _strInitString: 팝업에 보여줄 초기 문자열.
     * @param listener:       입력 결과 리스너.
     *
     */
    public void showKeyboard(String _strInitString, onKeyboardListener listener)
    {
        logDebug("ILoveGameSDK_Debug", "showKeyboard - _strInitString : " + _strInitString);

        // The keyboard always attaches to the static main activity, not the caller's activity.
        ILoveGameKeyboard iLoveGameKeyboard;
        // A null or empty initial string opens the keyboard with no preset text.
        if (_strInitString != null && _strInitString.length() > 0)
            iLoveGameKeyboard = new ILoveGameKeyboard(mainActivity, languageManager.getCurrentLanguageCode(), _strInitString, listener);
        else
            iLoveGameKeyboard = new ILoveGameKeyboard(mainActivity, languageManager.getCurrentLanguageCode(), listener);
        iLoveGameKeyboard.show();
    }

    /**
     * 앱 서명의 키 해시를 로그로 출력한다.
     */
    private void getAppKeyHash() {
        logDebug("ILoveGameSDK_Debug", "getAppKeyHash");

        try {
            // Only for logging. The SHA digest of each signing certificate is Base64-encoded and
            // printed; any failure is logged and swallowed.
            PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String something = new String(Base64.encode(md.digest(), 0));
                Log.d("Hash key", something);
            }
        } catch (Exception e) {
            Log.e("name not found", e.toString());
        }
    }

    public void showErrorPopup(final Activity activity, int nStatusCode, String msg)
    {
        // The message is wrapped under the "error" key so the JSON overload can read it back the
        // same way it reads server responses.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("error", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showErrorPopup(activity, nStatusCode, json);
    }

    public void showUnregisteredPopup(Activity activity, JSONObject jsonResult, final onUnregisteredListener listener)
    {
        String strMessage = getMessage(jsonResult, "error");

        try
        {
            // The dialog is not cancelable, so the player must choose withdraw-cancel, start new,
            // or close. Each choice reports back through the listener, and success and failure go
            // to the same callback with their status code.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(strMessage)
                    .setPositiveButton("탈퇴철회", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logDebug("탈퇴 철회 시도");
                            UnregisterCancel(new ILoveResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, JSONObject result) {
                                    if(listener != null) {
                                        logDebug("탈퇴 철회 성공!!");
                                        listener.onUnregisteredCancel(statusCode, result);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, JSONObject result) {
                                    if(listener != null) {
                                        logDebug("탈퇴 철회 실패!!");
                                        listener.onUnregisteredCancel(statusCode, result);
                                    }
                                }
                            });
                        }
                    })
                    .setNeutralButton("신규로 시작", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnregisterCancelWithNewUser(new ILoveResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, JSONObject result) {
                                    if(listener != null) {
                                        logDebug("신규 계정 성공!!");
                                        listener.onUnregisteredNewUser(statusCode, result);
                                    }
                                }
                                @Override
                                public void onFailure(int statusCode, JSONObject result) {
                                    if(listener != null) {
                                        logDebug("신규 계정 실패!!");
                                        listener.onUnregisteredNewUser(statusCode, result);
                                    }
                                }
                            });
                        }
                    }).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(listener != null) {
                                logDebug("탈퇴 팝업 닫기");
                                listener.onUnregisteredPopupClose();
                            }
                        }
                    })
                    .create()
                    .show();


        }catch(Exception e2)
        {
            Toast.makeText(activity, strMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 서버에서 발생하는 기본적인 에러타입 처리 함수.<br>
     * 공통으로 처리하는 에러코드 관련 처리를 정의한다.
     * @param activity     : 현재 액티비티
     * @param nStatusCode  : 서버 에러코드
     * @param jsonResult   : 서버 에러데이타
     *
     */
    public void showErrorPopup(final Activity activity, int nStatusCode, final JSONObject jsonResult)
    {
        logDebug("ILoveGameSDK_Debug", "showErrorPopup - nStatusCode : " + nStatusCode);

        // 3000 leads to the update flow and 4000 to the tampered-app handling. 94959 shows a
        // blocking popup that ends the process whether or not the homepage is opened. 1001 is
        // ignored on purpose. Any other code toasts the server's "error" text.
        switch (nStatusCode) {
            case 3000:
                Update(activity);
                break;
            case 4000:
                hackApp(activity);
                break;
            case 94959:
                final String strMessage = getMessage(jsonResult, "error");
                try
                {
                    new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessage(strMessage)
                            .setPositiveButton(languageManager.getMessage(36), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The homepage is launched before the activity finishes and
                                    // the process exits, so the browser intent is issued while the
                                    // app is still alive.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.get_homepagesite()));
                                    activity.startActivity(intent);

                                    if (null != activity)
                                    {
                                        activity.finish();
                                    }

                                    System.exit(0);
                                }
                            }).setNegativeButton(languageManager.getMessage(21), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (null != activity)
                                    {
                                        activity.finish();
                                    }

                                    System.exit(0);
                                }
                            })
                            .create()
                            .show();
                }
                catch(Exception e2)
                {
                    Toast.makeText(activity, strMessage, Toast.LENGTH_LONG).show();
                }
                break;
            case 1001:
                break;
            default:
                String strMessage2 = getMessage(jsonResult, "error");
                Toast.makeText(activity, strMessage2, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * PlayStore의 Solmelin 퍼블리셔 검색 화면으로 이동한다.
     */
    public void moreGame(Activity _activity) {
        // FLAG_ACTIVITY_NEW_TASK opens the store in its own task, separate from the game's back
        // stack.
        Uri uri = Uri.parse("market://search?q=pub:Solmelin");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _activity.startActivity(intent);
    }

    /**
     * 네이버 카페 관련 기능이 있는지 여부를 반환한다.
     *
     * <br/>key가 없거나, API 17 미만이면 지원하지 않는다.
     *
     * @return 지원여부.
     */
    public boolean isNaverCafeAvailable() {
        // Cafe features need API 17 or later, a non-empty cafe key, and the Glink class on the
        // classpath. If any of these is missing, the result is false rather than a crash when the
        // class is absent.
        if(Build.VERSION.SDK_INT < 17)
            return false;

        if(Settings.get_naver_cafe_key().length() <= 0)
            return false;

        try {
            Class.forName("com.naver.glink.android.sdk.Glink");
            return true;
        }
        catch(Exception e) {
        }

        return false;
    }

    private AppSchemeListener mAppSchemeListener;

    public interface AppSchemeListener
    {
        void onReceive(String data);
    }

    public void setAppSchemeListener(AppSchemeListener _listener)
    {
        mAppSchemeListener = _listener;
    }

    /**
     * NaverCafe 홈을 띄운다.
     *
     * @param useFallback : NaverCafe 기능을 사용할 수 없는 경우에 default로 지정된 해당 사이트를 띄워준다.
     * @return Glink 띄우기. 사용할 수 없는 경우는 실패
     */
    public boolean showNaverCafeHome(boolean useFallback)
    {
        logDebug("showNaverCafeHome - useFallback : " + useFallback);

        // The result is true when either the cafe or the fallback homepage was opened; it is false
        // only when the cafe is unavailable and no fallback was requested.
        boolean isEnable = true;
        if(isNaverCafeAvailable())
            Glink.startHome(getParent());
        else
        {
            if(useFallback)
                openHomePage();
            else
                isEnable = false;
        }
        return isEnable;
    }

    /**
     * Naver cafe의 공지사항 글 목록을 보여준다.
     *
     * @param useFallback : NaverCafe 기능을 사용할 수 없는 경우에 default로 지정된 해당 사이트를 띄워준다.
     * @return Glink 띄우기. 사용할 수 없는 경우는 실패
     */
    public boolean showNaverCafeNotice(boolean useFallback)
    {
        logDebug("showNaverCafeNotice - useFallback : " + useFallback);

        boolean isEnable = true;
        if(isNaverCafeAvailable())
        {
            Glink.startNotice(getParent());
        }
        else
        {
            if(useFallback)
                openHomePage();
            else
                isEnable = false;
        }
        return isEnable;
    }

    public  boolean showNaverCafeEvent(boolean useFallback)
    {
        logDebug("showNaverCafeEvent - useFallback : " + useFallback);

        boolean isEnable = true;
        if(isNaverCafeAvailable())
        {
            Glink.startEvent(getParent());
        }
        else
        {
            if(useFallback)
                openHomePage();
            else
                isEnable = false;
        }
        return isEnable;
    }

    public  boolean showNaverCafeMenu(boolean useFallback)
    {
        logDebug("showNaverCafeMenu - useFallback : " + useFallback);

        boolean isEnable = true;
        if(isNaverCafeAvailable())
        {
            Glink.startMenu(getParent());
        }
        else
        {
            if(useFallback)
                openHomePage();
            else
                isEnable = false;
        }
        return isEnable;
    }

    private boolean closeNaverCafe(Activity _activity)
    {
        boolean isEnable = false;

        // The availability check comes first, so Glink is never called when the library is absent.
        if(isNaverCafeAvailable() && Glink.isShowGlink(_activity))
        {
            Glink.stop(_activity);
            isEnable = true;
        }

        return isEnable;
    }

    /**
     * The presence of the older Kakao API class means version 2 is not in use; when that class
     * cannot be loaded, version 2 is assumed.
     */
    private boolean isUseKakaoVer2()
    {
        boolean isUseVer2 = true;

        try
        {
            Class.forName("com.kakao.api.Kakao");
            isUseVer2 = false;
        }
        catch(Exception e) {}

        return isUseVer2;
    }

    /**
     * 계정 연동 팝업창을 통하여 자신의 계정을 이동시킬수 있는 화면을 호출한다.
     *
     * @param _activity : 부모액티비티.
     * @param nRequestCode : onActivityResult 처리용.
     */
    public void showLinking(Activity _activity, int nRequestCode)
    {
        logDebug("ILoveGameSDK_Debug", "showLinking");

        // The linking activity reads this instance through a static setter, so the setter must run
        // before the activity starts.
        ILoveLinkingActivity.setIloveAPI(this);

        Intent intent = new Intent(_activity, ILoveLinkingActivity.class);
        _activity.startActivityForResult(intent, nRequestCode);
    }

    void showLinkingEx(Activity _activity, int nRequestCode)
    {
        logDebug("ILoveGameSDK_Debug", "showLinkingEx");

        ILoveLinkingActivity.setIloveAPI(this);

        Intent intent = new Intent(_activity, ILoveLinkingActivity.class);

        // For language "tw" the linking screen opens with the guest scheme; every other language
        // uses google.
        if (Settings.get_language().equals("tw"))
        {
            intent.putExtra("scheme", "guest");
        }
        else
        {
            intent.putExtra("scheme", "google");
        }


        _activity.startActivityForResult(intent, nRequestCode);
    }

}
