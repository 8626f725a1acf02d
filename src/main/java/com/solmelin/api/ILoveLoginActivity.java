/*
 * Runs the account login flow: onCreate checks preconditions, then either logs in directly when
 * iloveapi already reports a valid login or shows a consent screen for terms, privacy and optional
 * notifications. Accepting consent either reuses a stored id and password or registers a freshly
 * generated pair, which is stored only after the server answers with code 1000. finalLogin then
 * calls iloveapi.Login, allowing one retry, and on success may open the linking screen with
 * request code 34633, whose result decides whether the activity finishes with ILOVELOGIN_SUCCESS.
 * Errors finish with ILOVELOGIN_ERROR and an Intent carrying "message" and "code". The shared
 * cover view is shown while Register and Login run.
 */
package com.solmelin.api;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.listener.LoginResponseListener;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener, but its onClick is empty; each view built here gets its own
 * anonymous listener instead.
 */
public class ILoveLoginActivity extends ILoveBaseActivity implements View.OnClickListener
{
    /**
     * Group name passed with each KEY_ constant to ILoveCommonUtil.getString and putObject, so the
     * stored id, password and phone value all live under it.
     */
    static final String ILOVELOGIN = "ilovesimplelogin";
    /**
     * KEY_ID and KEY_PW hold the generated credentials; resgisterWithLogin treats the user as
     * registered only when both are non-empty.
     */
    static final String KEY_ID = "ilovesimpleid";
    static final String KEY_LINK = "ilovelinkingkey";
    /**
     * Holds iloveapi.getLineNumber(), stored only after the phone-state permission is granted.
     */
    static final String KEY_PHONE = "ilovephone";
    static final String KEY_PW = "ilovesimplepw";
    /**
     * Request code for the READ_PHONE_STATE check started by the agree button;
     * onRequestPermissionsResult forwards only results with this code.
     */
    static final int REQUESTCODE_PERMISSION = 34034;

    // CheckBox 알람여부 체크시 READ_PHONE_STATE 퍼미션 필요 
    private CheckBox ckalarm = null;
    /**
     * These boxes are created in makeAgreeView and stay null until the consent screen is built, so
     * only that screen's listeners may touch them.
     */
    private CheckBox ckPrivacy = null;
    private CheckBox ckRule = null;
    private CheckBox ckall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Records whether this launch started without a valid stored login; showLinking reads it
        // for the "tw" language. The field's initializer runs at construction, before onCreate, so
        // this assignment is the value that counts.
        isFirst = !iloveapi.IsValidLogin();

        super.onCreate(false, iloveapi.IsValidLogin(), savedInstanceState);

        Ilovegame.logDebug("onCreate");

        iloveapi.setActivity(this);

        // Login starts only after checkPrecondition reports success; both failure paths finish the
        // activity at once with code -999 and a localized message, without showing any screen.
        checkPrecondition(new InitCheckListener() {
            @Override
            public void onSuccess() {
                doLogin();
            }

            @Override
            public void onNetworkFail() {
                Intent data = new Intent();
                data.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS));
                data.putExtra("code", -999);
                finishWithData(activity, ILOVELOGIN_ERROR, data);
            }

            @Override
            public void onInitFail() {
                /* 실패시 에러 리턴 후 종료 */
                Intent data = new Intent();
                data.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_INIT_FAILED_SDK));
                data.putExtra("code", -999);
                finishWithData(activity, ILOVELOGIN_ERROR, data);
            }
        });
    }

    /**
     * The consent view is appended to contentLayout only when no valid login exists; otherwise
     * login runs with no screen shown.
     */
    private void doLogin(){
        // 로그인 백업 정보 없는 경우 Agreement 화면을 표시
        if (!iloveapi.IsValidLogin()) {
            contentLayout.addView(makeAgreeView());
        }else{
            // 유효한 로그인의 경우 로그인을 수행
            finalLogin();
        }
    }

    // 이용약관,개인정보 처리방침,푸시알람 동의 화면
    private View makeAgreeView() {
        // Builds the consent screen in code: a message, an "accept all" row, three rows of
        // checkbox plus a tappable label, a divider and the deny/agree buttons, all in a
        // ScrollView centred in a fixed-width RelativeLayout.
        Ilovegame.logDebug("makeAgreeView");

        int width = 0;
        int agreebuttonwidth = 0;
        int opposebuttonwidth = 0;

        // Sizes are dp converted to pixels, and the two buttons plus the 10 dp spacer fit the
        // panel: landscape 145 + 10 + 185 = 340 of 350, portrait 120 + 10 + 160 = 290 of 300. Any
        // orientation other than landscape takes the portrait sizes.
        switch (ILoveCommonUtil.getScreenOrientation(activity)) {
            case Configuration.ORIENTATION_LANDSCAPE:
                width = getConvertDensity(350);
                agreebuttonwidth = getConvertDensity(185);
                opposebuttonwidth = getConvertDensity(145);
                break;
            default:    // ORIENTATION_PORTRAIT
                width = getConvertDensity(300);
                agreebuttonwidth = getConvertDensity(160);
                opposebuttonwidth = getConvertDensity(120);
                break;
        }
        RelativeLayout.LayoutParams mainlp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout mainlayout = new RelativeLayout(getApplicationContext());
        mainlayout.setLayoutParams(mainlp);

        LinearLayout innerlayout = new LinearLayout(getApplicationContext());
        innerlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams innerlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        innerlayout.setLayoutParams(innerlp);

        TextView tvHelloLogin = new TextView(this);
        tvHelloLogin.setText(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_NEED_AGREE));
        tvHelloLogin.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tvHelloLogin.setTextSize(16);
        tvHelloLogin.setGravity(Gravity.CENTER);
        tvHelloLogin.setPadding(0, getConvertDensity(10), 0, getConvertDensity(10));
        tvHelloLogin.setTextColor(Color.WHITE);
        innerlayout.addView(tvHelloLogin);

        LinearLayout allLayout = new LinearLayout(this);
        LinearLayout.LayoutParams allLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 60 dp right margin shifts the centred "accept all" row left of the panel's centre.
        allLp.setMargins(0,0,getConvertDensity(60),0);
        allLayout.setLayoutParams(allLp);
        allLayout.setGravity(Gravity.CENTER);

        ckall = new CheckBox(this);
        allLayout.addView(ckall);
        // The sync runs one way: ckall sets or clears all three boxes, but changing a single box
        // never updates ckall. The listener reads ckRule, ckPrivacy and ckalarm, created further
        // down this method; that works because it fires only on a tap after the view is built.
        ckall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    ckRule.setChecked(true);
                    ckPrivacy.setChecked(true);
                    ckalarm.setChecked(true);
                }
                else
                {
                    ckRule.setChecked(false);
                    ckPrivacy.setChecked(false);
                    ckalarm.setChecked(false);
                }
            }
        });


        TextView tvall = new TextView(this);
        LinearLayout.LayoutParams alllp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        alllp.setMargins(getConvertDensity(5),0,0,0);
        tvall.setText(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_ALL_ACCEPT));
        tvall.setTextColor(Color.WHITE);
        tvall.setLayoutParams(alllp);
        allLayout.addView(tvall);
        innerlayout.addView(allLayout);

        LinearLayout ruleLayout = new LinearLayout(this);
        LinearLayout.LayoutParams ruleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // For language "tw" each of the three item rows gets a 50 dp left inset; other languages
        // leave them flush left.
        if(Settings.get_language().equals("tw")) ruleLayout.setPadding(getConvertDensity(50),0,0,0);
        ruleLayout.setLayoutParams(ruleLp);

        ckRule = new CheckBox(this);
        ruleLayout.addView(ckRule);

        TextView tvRule = new TextView(this);
        LinearLayout.LayoutParams rulelp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rulelp.setMargins(getConvertDensity(5),0,0,0);
        tvRule.setText(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_AGREEMENT));
        tvRule.setLayoutParams(rulelp);
        // Tapping the label only opens the document; consent is recorded solely by the checkbox.
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iloveapi.openRule();
            }
        });
        ruleLayout.addView(tvRule);
        innerlayout.addView(ruleLayout);

        LinearLayout privacyLayout = new LinearLayout(this);
        LinearLayout.LayoutParams privacyLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if(Settings.get_language().equals("tw")) privacyLayout.setPadding(getConvertDensity(50),0,0,0);
        privacyLayout.setLayoutParams(privacyLp);

        ckPrivacy = new CheckBox(this);
        privacyLayout.addView(ckPrivacy);

        TextView tvPrivacy = new TextView(this);
        LinearLayout.LayoutParams privacylp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        privacylp.setMargins(getConvertDensity(5),0,0,0);
        tvPrivacy.setText(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_PRIVACY));
        tvPrivacy.setLayoutParams(privacylp);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iloveapi.openPrivacy();
            }
        });
        privacyLayout.addView(tvPrivacy);
        innerlayout.addView(privacyLayout);

        LinearLayout alarmLayout = new LinearLayout(this);
        LinearLayout.LayoutParams alarmLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if(Settings.get_language().equals("tw")) alarmLayout.setPadding(getConvertDensity(50),0,0,0);
        alarmLayout.setLayoutParams(alarmLp);

        ckalarm = new CheckBox(this);
        alarmLayout.addView(ckalarm);

        TextView tvalarm = new TextView(this);
        LinearLayout.LayoutParams alarmlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        alarmlp.setMargins(getConvertDensity(5),0,0,0);
        tvalarm.setText(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_NOTI));
        tvalarm.setLayoutParams(alarmlp);
        tvalarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iloveapi.openPush();
            }
        });
        alarmLayout.addView(tvalarm);
        innerlayout.addView(alarmLayout);

        // A 1 dp white divider with 15 dp above and below separates the checkboxes from the
        // buttons.
        View line = new View(getApplicationContext());
        LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , getConvertDensity(1));

        linelp.setMargins(0, getConvertDensity(15), 0, getConvertDensity(15));

        line.setLayoutParams(linelp);
        line.setBackgroundColor(Color.WHITE);

        innerlayout.addView(line);
        //agree button Layout
        LinearLayout buttonLayout = new LinearLayout(this);
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLp.setMargins(getConvertDensity(0),getConvertDensity(0),getConvertDensity(0),getConvertDensity(0));
        buttonLayout.setLayoutParams(buttonLp);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);


        // agreebutton
        Button agreeBtn = new Button(this);
        agreeBtn.setText(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_BTN_AGREE));
        agreeBtn.setLayoutParams(new LinearLayout.LayoutParams(agreebuttonwidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 이용약관, 개인정보 동의 필수
                if (ckPrivacy.isChecked() && ckRule.isChecked())
                {
                    // Terms and privacy are mandatory; the notification box is optional, but when
                    // it is checked, registration waits for READ_PHONE_STATE.
                    if(ckalarm.isChecked()) {
                        Ilovegame.runtimeCheckPermission(activity, Manifest.permission.READ_PHONE_STATE, REQUESTCODE_PERMISSION, new Ilovegame.onRuntimePermissionCheckListener() {
                            @Override
                            public void refusePermission() {
                                // On refusal the notification box is cleared and nothing is
                                // registered; pressing agree again then registers without the
                                // permission.
                                ckalarm.setChecked(false);
                            }

                            @Override
                            public void hasPermission() {
                                // The phone value is saved before registering, so it is already
                                // stored when Register runs.
                                ILoveCommonUtil.putObject(activity, ILOVELOGIN, KEY_PHONE, iloveapi.getLineNumber());
                                resgisterWithLogin();
                            }
                        });
                    }else{
                        resgisterWithLogin();
                    }
                }
                else
                {
                    // Shown when terms or privacy is unchecked; the dialog only closes, leaving
                    // the screen as it was.
                    AlertDialog.Builder alert = new AlertDialog.Builder(ILoveLoginActivity.this);
                    alert.setPositiveButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM),new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.setMessage(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_NEED_ALL_ACCEPT));
                    alert.show();

                }
            }
        });
        // The filled orange rounded background marks agree as the primary action; deny below gets
        // a transparent fill with a 2 px white outline.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xFFF76215); // 색상코드값 //그래디언트 색상도 가능하지만 여기서는 하나의색만
        gd.setCornerRadius(10); // 모서리를 둥굴게 radius는 둥굴게 정도입니다.

        setCustomBackground(agreeBtn, gd);
        agreeBtn.setTextColor(Color.WHITE);

        Button opposeBtn = new Button(this);
        opposeBtn.setText(languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_BTN_DENY));
        opposeBtn.setLayoutParams(new LinearLayout.LayoutParams(opposebuttonwidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        opposeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deny ends the activity with plain finish(), setting no result code or data.
                finish();
            }
        });
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(Color.TRANSPARENT); // 색상코드값 //그래디언트 색상도 가능하지만 여기서는 하나의색만
        gd2.setCornerRadius(10); // 모서리를 둥굴게 radius는 둥굴게 정도입니다.
        gd2.setStroke(2, Color.WHITE);
        setCustomBackground(opposeBtn, gd2);
        opposeBtn.setTextColor(Color.WHITE);
        // Deny is added first, then a 10 dp spacer, then agree, so agree sits on the right.
        buttonLayout.addView(opposeBtn);

        View view = new View(getApplicationContext());
        buttonLayout.addView(view, getConvertDensity(10), LinearLayout.LayoutParams.MATCH_PARENT);

        buttonLayout.addView(agreeBtn);


        innerlayout.addView(buttonLayout);

        // The ScrollView lets the panel scroll when its content is taller than the screen.
        ScrollView sv = new ScrollView(getApplicationContext());
        sv.addView(innerlayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mainlayout.addView(sv);

        return mainlayout;
    }
 

    /* View.OnClickListener 구현 */
    @Override
    public void onClick(View view) {
    }

    private void resgisterWithLogin() {
        Ilovegame.logDebug("registerWithLogin");

        // Without a connection only a toast is shown; the consent screen stays so the user can
        // press agree again.
        if (!Ilovegame.IsConnect()) {	// 네트워크 체크
            Toast.makeText(activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), Toast.LENGTH_LONG).show();
            return;
        }

        // Credentials count as stored only when both id and password are non-empty; this check
        // also decides the repeat call from registerlistener.
        boolean isRegistered = !TextUtils.isEmpty(ILoveCommonUtil.getString(activity, ILOVELOGIN, KEY_ID)) &&
                               !TextUtils.isEmpty(ILoveCommonUtil.getString(activity, ILOVELOGIN, KEY_PW));

        if(isRegistered) {
            // 등록된 경우는 자동 로그인
            iloveapi.IsValidLogin();
            finalLogin();
        }
        else
        {
            // A new account gets a 14-character id and an 8-character password from
            // Base62.generate; they stay only on iloveapi until the server confirms with code
            // 1000.
            iloveapi.set_simpleId(Base62.generate(14));
            iloveapi.set_simplePassword(Base62.generate(8));
            // The cover view stays up until registerlistener removes it in either callback.
            iloveapi.getCoverView().show();
            iloveapi.Register(registerlistener);                      /*REGISTER*/

        }
    }

    // 회원 등록 리스너
    private ILoveResponseHandler registerlistener = new ILoveResponseHandler() {

        @Override
        public void onSuccess(int code, JSONObject response) {
            iloveapi.getCoverView().remove();

            // On code 1000 the credentials are persisted before logging in, so resgisterWithLogin
            // finds them next time. Any other success code re-enters resgisterWithLogin; as
            // nothing was stored, it generates a fresh pair and calls Register again.
            if (code == 1000) {    // 회원신규등록
                ILoveCommonUtil.putObject(activity, ILOVELOGIN, KEY_ID,iloveapi.get_simpleId());
                ILoveCommonUtil.putObject(activity, ILOVELOGIN, KEY_PW,iloveapi.get_simplePassword());
                finalLogin();
            } else {
                resgisterWithLogin();
            }
        }

        @Override
        public void onFailure(int code, JSONObject response) {
            // On failure the consent screen stays for another attempt; the toast text comes from
            // the response's "error" field via iloveapi.getMessage.
            iloveapi.getCoverView().remove();
            Toast.makeText(activity, iloveapi.getMessage(response, "error"), Toast.LENGTH_LONG).show();
        }

    };

    // 최종 로그인 처리
    private void finalLogin(){
        // Login allows one retry: the first onRetry issues a second Login, and a second onRetry
        // gives up with MESSAGE_TRY_AGAIN and code -999. The cover view shown here is removed by
        // showLinking on success or by each failure branch.
        Ilovegame.logDebug("finalLogin");
        iloveapi.getCoverView().show();

        iloveapi.Login(new LoginResponseListener() {

            @Override
            public void onSuccess() {
                // 로그인 성공
                showLinking();

            }

            @Override
            public void onFail(int resultCode, JSONObject errorData ) {
                // 로그인 실패
                iloveapi.getCoverView().remove();

                Intent data = new Intent();
                // The text comes from the error data's "error" field, and the server's resultCode
                // is passed through unchanged.
                data.putExtra("message", getMessage(errorData, "error"));
                data.putExtra("code", resultCode);
                finishWithData(activity, ILOVELOGIN_ERROR, data);
                return;
            }

            @Override
            public void onRetry() {
                // 재시도 요구 시 한 번 더 로그인

                iloveapi.Login(new LoginResponseListener() {

                    @Override
                    public void onSuccess() {
                        showLinking();
                    }

                    @Override
                    public void onFail(final int resultCode, final JSONObject errorData) {
                        iloveapi.getCoverView().remove();

                        Intent data = new Intent();
                        data.putExtra("message", getMessage(errorData, "error"));
                        data.putExtra("code", resultCode);
                        finishWithData(activity, ILOVELOGIN_ERROR, data);
                        return;
                    }

                    @Override
                    public void onRetry() {
                        iloveapi.getCoverView().remove();

                        Intent data = new Intent();
                        data.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN));
                        data.putExtra("code", -999);
                        finishWithData(activity, ILOVELOGIN_ERROR, data);
                        return;
                    }

                    @Override
                    public void onUnregistered(final JSONObject jsonData) {
                     }

                });

            }

            @Override
            public void onUnregistered(final JSONObject jsonData) {
            }
        });
    }

    // Linking 화면 호출(대만은 처음 실행시에만 호출)
    private void showLinking() {
        // Removes the cover view left by finalLogin before choosing the next step.
        iloveapi.getCoverView().remove();

        // For "tw" the linking screen opens only when this launch began without a valid login; a
        // returning user finishes with success at once. Every other language always opens it, and
        // onActivityResult matches its request code 34633.
        if(Settings.get_language().equals("tw")) {
            if(isFirst == true) {
                iloveapi.showLinkingEx(activity, 34633);
            }else {
                finishWithData(activity, ILOVELOGIN_SUCCESS, null);
            }
        }else{
            iloveapi.showLinkingEx(activity, 34633);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        Ilovegame.logDebug("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Handles the linking screen's result; iloveapi is pointed back at this activity before
        // the result is used.
        if(requestCode == 34633)
        {
            /* 연동 화면 결과 처리 */
            iloveapi.setActivity(this);

            switch(resultCode)
            {
                // Result codes -2 and 1 finish with success, 3 finishes without result data, and
                // any other code leaves the activity open.
                case -2:
                case 1:
                    finishWithData(activity, ILOVELOGIN_SUCCESS, null);
                    return;
                case 3:
                    finish();
                    return;
                default:
                    break;
            }
        }
        else if(!iloveapi.onActivityResult(requestCode, resultCode, data))
        {
            // Other request codes go to iloveapi first; the base class sees them only when
            // iloveapi reports it did not handle them.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public void onBackPressed()
    {
        Ilovegame.logDebug("onBackPressed");

        // Back is ignored while the cover view shows, so a running Register or Login cannot be
        // left; after that iloveapi may consume it before the default handling.
        if (iloveapi.getCoverView().isShow())
        {
            return;
        }

        if(iloveapi.onBackPressed(this, false))
        {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        Ilovegame.logDebug("onStart");
        super.onStart();
        // Runs after super.onStart each time the activity becomes visible; onWindowFocusChanged
        // repeats window setup when focus returns.
        Ilovegame.setHideyBar(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only gaining focus triggers the update; losing focus does nothing.
        if (hasFocus) {
            Ilovegame.onWindowFocusChanged(this);
        }
    }

    /**
     * True when onCreate found no valid login; read only by showLinking.
     */
    private boolean isFirst = false;

    @Override
    protected void doClose() {
        // Closes with plain finish(), so no result code or data is set here.
        Ilovegame.logDebug("doClose");
        finish();
    }


    /**
     * Results for any other request code are dropped, and super is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 퍼미션 동의 처리
        if(requestCode == REQUESTCODE_PERMISSION) Ilovegame.runtimeRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
