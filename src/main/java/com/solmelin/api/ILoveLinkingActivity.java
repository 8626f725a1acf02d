/*
 * Shows a screen of social-account buttons and links the chosen Facebook or Google account to the
 * game account through iloveapi.linkingProc, then hands a result code back through finishWithData.
 * The intent's "scheme" extra sets the mode. With "google", no buttons are shown and the signed-in
 * Google user is linked automatically once the GoogleManager connects. With "guest", a guest
 * button is added and closing is blocked; any other value shows the plain picker. The provider
 * managers are static, so they outlive this activity, and the "1"/"0" flags stored under
 * "ilovelinking" record which provider is linked, so a tap on a provider that is open and flagged
 * logs it out. Server replies flow from doLinking into finishWithPopup or showConfirmPopup, and
 * the dialogs those show decide whether the activity finishes.
 */
package com.solmelin.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.social.SocialFactory;
import com.facebook.model.GraphUser;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

import org.json.JSONObject;

public class ILoveLinkingActivity extends ILoveBaseActivity implements View.OnClickListener {
	/**
	 * Result codes passed to finishWithData and finishWithPopup; the *WITHFINISH codes and MOVE
	 * close the activity after the dialog, while SUCCESS and FAIL leave the picker open.
	 */
	static final public int ILOVELINKING_SUCCESSWITHFINISH	= 1;
	static final public int ILOVELINKING_SUCCESS			= 2;
	static final public int ILOVELINKING_MOVE				= 3;
	static final public int ILOVELINKING_FAIL				= -1;
	static final public int ILOVELINKING_FAILWITHFINISH		= -2;
	
	/**
	 * Preference store name; KEY_FB and KEY_GP inside it hold "1" once that provider has been
	 * linked and "0" after a logout.
	 */
	static final String ILOVELINKING = "ilovelinking";
	static final String KEY_FB = "ilovelinkingfb";
	static final String KEY_GP = "ilovelinkinggp";
	
    enum LINKINGTYPE {
        FACEBOOK,
        GOOGLEPLUS,
        GUEST
    }
    
	
	private final String MESSAGE_KEY_NOT_LINK = "linking_message_not_link";
	private final String MESSAGE_KEY_GUIDE_LINK = "linking_message_guide_link";
	private final String MESSAGE_KEY_ACCOUNT_CANCEL = "linking_message_account_cancel";
	private final String MESSAGE_KEY_OPEN = "linking_message_open";
	private final String MESSAGE_KEY_OVERWRITE = "linking_message_overwrite";
	private final String MESSAGE_KEY_OK = "linking_message_ok";
	private final String MESSAGE_KEY_OPEN_ACCOUNT = "linking_message_open_account";
	private final String MESSAGE_KEY_OVERWRITE_ACCOUNT = "linking_message_overwrite_account";
	private final String MESSAGE_KEY_CONNECTED = "linking_message_connected";
	private final String MESSAGE_KEY_CANCEL = "linking_message_cancel";
	
	/**
	 * View tags of the buttons; updateButtons also looks up a TextView tagged one higher (101,
	 * 201) and casts it, so the container must hold such a label for each provider button shown.
	 */
	private final int TAG_FB = 100;
	private final int TAG_GP = 200;
	private final int TAG_GU = 300;
	
	/**
	 * Static so the same sessions are shared with later instances and with the static doLogout.
	 */
	private static FacebookManager 	mFacebookManager;
	private static GoogleManager 	mGoogleManager;
	
	/**
	 * Kept so dialogDismiss can close whichever popup is open before the next one appears.
	 */
	private AlertDialog confirmDialog;
	private AlertDialog dialog;
	
	/**
	 * Mode from the launching intent; finishWithPopup resets it to "", after which the close and
	 * back handlers no longer treat the screen as guest or google.
	 */
	private String scheme;
	/**
	 * Cached by doLinking so a confirm-popup retry can resend the same account without asking the
	 * provider again.
	 */
	private String mUserid;
	private String mAccesstoken;
	private String mEmail;
	private String mCharName;
	private String mCharLevel;
	
	SocialFactory container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Ilovegame.logDebug("onCreate");
		
		// An extra that is missing or empty leaves scheme null, which every later check treats
		// like the plain picker mode.
		if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("scheme")))	{
			scheme = getIntent().getStringExtra("scheme");
		}
		
		//현재 사용하고 있는 사용자가 구글사용자라면
		if( !TextUtils.isEmpty(scheme) && scheme.equals("google") ) {
			// In google mode no buttons are built and container stays null, so updateButtons does
			// nothing here; the cover stays up while the automatic linking runs.
			super.onCreate(true, true, savedInstanceState);
			// Clearing the static manager makes initManager build a fresh GoogleManager bound to
			// this activity, since it only constructs one when the field is null.
			mGoogleManager = null;
			//커버배경을 보여준다
			iloveapi.getCoverView().show();
		} else {
			super.onCreate(true, false, savedInstanceState);
			
			container = new SocialFactory(getApplicationContext());
			
			//facebook class 가 존재하는지 확인 후 추가
			try {
				// The Facebook button is added only when the Facebook SDK class can be loaded; any
				// exception simply leaves the button out.
				Class.forName("com.facebook.Settings");
				addButton(container, "Solmelin/btn_facebook.png", TAG_FB);
			} catch (Exception e) {
				Ilovegame.logDebug("not found facebook sdk");
			}
			
			///구글 버튼
			addButton(container, "Solmelin/btn_googleplus.png", TAG_GP);
			
			///게스트버튼 링킹 안하고 넘어가기기능
			if(!TextUtils.isEmpty(scheme) && scheme.equals("guest")) {
				addButton(container, "Solmelin/btn_guest.png", TAG_GU);
				
				//현재 래거시 유저인경우...	링킹창에서 close할수 없도록 한다.
				setVisibleClose(false);
			}
			
			container.setDescription(Settings.getLinkingMessage(MESSAGE_KEY_NOT_LINK));
		
			RelativeLayout.LayoutParams baselp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT
			);
			baselp.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			contentLayout.addView(container.show(), baselp);
		}

		// Must be set before initManager, because the managers and listeners created there receive
		// activity.
		activity = this;
		initManager();
	}

	/**
	 * Builds a clickable image button routed to onClick; if loading the image throws IOException,
	 * the button is never added to the container.
	 */
	private void addButton(SocialFactory container, String path, int tag ) {
		ImageView socialbtn = new ImageView(getApplicationContext());
		
		try {
			socialbtn.setTag(tag);
			socialbtn.setClickable(true);
			socialbtn.setOnClickListener(this);
			
			setCustomBackground(socialbtn, getDrawableByPath(path));
			container.addSocialButton(socialbtn);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		Ilovegame.logDebug("onResume");
		super.onResume();
		
		// Refreshes the linked state on each resume, since a login or logout may have finished
		// while the activity was in the background.
		updateButtons();
	}

	@Override
	protected void onStart() {
		Ilovegame.logDebug("onStart");
		super.onStart();
		Ilovegame.setHideyBar(this);
		// Null checks matter: mFacebookManager is null when the SDK is absent, and mGoogleManager
		// is null in google mode until initManager runs.
		if(mFacebookManager != null) 	mFacebookManager.onStart();
		
		if(mGoogleManager != null) 		mGoogleManager.onStart();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
	    if(hasFocus){
	    	Ilovegame.onWindowFocusChanged(this);
	    }
	}
	
	@Override
	protected void onStop() {
		Ilovegame.logDebug("onStop");
		super.onStop();
		if(mFacebookManager != null) mFacebookManager.onStop();
		if(mGoogleManager != null) mGoogleManager.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to both managers, each of which decides whether the request code
		// belongs to it.
		Ilovegame.logDebug("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
		if(mFacebookManager != null) mFacebookManager.onActivityResult(activity, requestCode, resultCode, data);
		if(mGoogleManager != null) mGoogleManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void doClose() {
		Ilovegame.logDebug("doClose");
		// Finishes with SUCCESSWITHFINISH unless in guest mode, where closing does nothing.
		if(TextUtils.isEmpty(scheme) || !scheme.equals("guest"))
			finishWithData(activity,ILOVELINKING_SUCCESSWITHFINISH,null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// The tag set in addButton picks the action, and the work is posted to the UI thread.
		final int tag = (Integer)v.getTag();
		
		this.runOnUiThread(new Runnable() {
			public void run() {
				//오프라인인 경우 링킹 못하게 막음
				if(!Ilovegame.IsConnect()){
					Toast.makeText(activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), Toast.LENGTH_LONG).show();
				}else{
					switch(tag) {
						//페이스북 클릭시
						case TAG_FB :
							doFBLogin();
							break;
						
						//구글 클릭시
						case TAG_GP :
							doGPLogin();
							break;
						
						//guest 클릭시 팝업을 한번 더 띄운다.
						case TAG_GU :
							// Guest does not link anything; finishWithPopup stores no flag for
							// GUEST and closes the activity once its dialog is confirmed.
							finishWithPopup(ILOVELINKING_SUCCESSWITHFINISH,LINKINGTYPE.GUEST,Settings.getLinkingMessage(MESSAGE_KEY_ACCOUNT_CANCEL));
							break;
							
						default : 
							break;
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		Ilovegame.logDebug("onBackPressed");
		
        // Back is handled only when no cover is showing and iloveapi did not consume it; outside
        // guest mode it then finishes with SUCCESSWITHFINISH.
        if (!iloveapi.getCoverView().isShow() && !iloveapi.onBackPressed(this, false)) {
        	if(TextUtils.isEmpty(scheme) || !scheme.equals("guest")){
				finishWithData(activity,ILOVELINKING_SUCCESSWITHFINISH,null);
        	}
        }
	}
	
	/**
	 * Creates or reuses the static managers and hooks the Google connect callbacks that drive
	 * google mode.
	 */
	private void initManager()
	{
		Ilovegame.logDebug("initManager");
		 
		//facebook class 가 존재하는지 확인 후 추가
		try {
			Class.forName("com.facebook.Settings");
			// Built once per process with the current language code, but initSession is called
			// again for each new activity.
			if(mFacebookManager == null) 	mFacebookManager = new FacebookManager(languageManager.getCurrentLanguageCode());
			
			mFacebookManager.initSession(activity);
		} catch (Exception e) {
			Ilovegame.logDebug("not found facebook sdk");
			// Nulling the manager makes every later Facebook path skip its work.
			mFacebookManager = null;
		}
		
		if(mGoogleManager == null)		mGoogleManager = new GoogleManager(activity, languageManager.getCurrentLanguageCode(), Settings.get_isUseGooglePlayService());
		
		// This listener is replaced by doGPLogout, so the google-mode branches below only run
		// until a Google logout is started.
		mGoogleManager.setInitializeListener(new GoogleManager.GoogleInitializeListener() {
			@Override
			public void onConnected() {
				updateButtons();
				
				if(!TextUtils.isEmpty(scheme) && scheme.equals("google") ) {
					//링킹키가 존재하는지 확인한다.
					String linkKey = ILoveCommonUtil.getString(activity, "ilovesimplelogin", "ilovelinkingkey");
					//존재하면 성공처리함.
					if( !TextUtils.isEmpty(linkKey) ) {
						iloveapi.getCoverView().remove();
						finishWithData(activity,ILOVELINKING_SUCCESSWITHFINISH, null);
					} else {
						//존재하지 않으면 현재 구글 사용자로 링킹을 시도한다.
						doGPLocaluser();
					}
				}
			}
			
			@Override
			public void onConnectionFailed() {
				updateButtons();
				
				// On a failed connection, an existing link key ends the activity with
				// FAILWITHFINISH, while a missing one falls back to an interactive Google login.
				if(!TextUtils.isEmpty(scheme) && scheme.equals("google") ) {
					//링킹키가 존재하는지 확인한다.
					String linkKey = ILoveCommonUtil.getString(activity, "ilovesimplelogin", "ilovelinkingkey");
					//존재하면 실패 후 종료 처리함.
					if( !TextUtils.isEmpty(linkKey) ) {
						iloveapi.getCoverView().remove();
						finishWithData(activity,ILOVELINKING_FAILWITHFINISH, null);
					} else {
						//존재하지 않으면 로그인을 시도한다.
						doGPLogin();
					}
				}
			}
		});
	}
	
	/**
	 * Toggles Facebook: when the session is open and flagged as linked it logs out, otherwise it
	 * logs in, reads the user and sends id, email and access token to doLinking.
	 */
	private void doFBLogin()
	{
		Ilovegame.logDebug("doFBLogin");
		
		//커버배경을 보여준다
		iloveapi.getCoverView().show();
		
		if(mFacebookManager != null)
		{
			if(mFacebookManager.isOpened() && ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_FB).equals("1"))
				doFBLogout();
			else {
				mFacebookManager.login(activity, new FacebookManager.FacebookResultListener() 
				{
					@Override
					public void onError(FacebookResultMessage _message)
					{
						//커버배경을 제거한다.
						iloveapi.getCoverView().remove();
						// A login error only removes the cover and toasts, leaving the flag
						// untouched and the picker open.
						Toast.makeText(activity, _message.getMessage(), Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(FacebookResultMessage _message)
					{
						Ilovegame.logDebug("login success");
						
						mFacebookManager.localUser(new FacebookManager.FacebookLocalUserListener()
						{
							@Override
							public void onError(FacebookResultMessage _message) 
							{
								//커버배경을 제거한다.
								iloveapi.getCoverView().remove();
								// Failing to read the user after login goes through
								// finishWithPopup with FAIL, which flags and then logs out
								// Facebook.
								finishWithPopup(ILOVELINKING_FAIL, LINKINGTYPE.FACEBOOK, _message.getMessage());
							}

							@Override
							public void onSuccess(int _code, GraphUser me) {
								doLinking(LINKINGTYPE.FACEBOOK, "", me.getId(), (String) me.getProperty("email"), mFacebookManager.getAccessToken());
							}
						});
					}
				});
			}
		} else Ilovegame.logDebug("mFacebookManager is null");
	}
	
	/**
	 * Runs only while the session is open and the flag is "1"; finishWithPopup sets the flag to
	 * "1" before calling this so that a failed link still logs out.
	 */
	private void doFBLogout() 
	{
		Ilovegame.logDebug("mFacebookManager is opened");
		if(mFacebookManager != null && mFacebookManager.isOpened() && ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_FB).equals("1"))
		{
			mFacebookManager.logout(activity, new FacebookManager.FacebookResultListener() {
				@Override
				public void onError(FacebookResultMessage _message) {
					//커버배경을 제거한다.
					iloveapi.getCoverView().remove();
					Toast.makeText(activity, _message.getMessage(), Toast.LENGTH_SHORT).show();
				}
	
				@Override
				public void onSuccess(FacebookResultMessage _message) {
					//커버배경을 제거한다.
					iloveapi.getCoverView().remove();
					Ilovegame.logDebug("logout success");
					// Setting the flag to "0" before updateButtons makes the button show as
					// unlinked again.
					ILoveCommonUtil.putObject(activity, ILOVELINKING, KEY_FB, "0");
					updateButtons();
				}
			});
		}
	}
	
	/**
	 * Same toggle as doFBLogin, but mGoogleManager is used without a null check, so initManager
	 * must have run first.
	 */
	private void doGPLogin() {
		Ilovegame.logDebug("doGPLogin");
		Ilovegame.logDebug("mGoogleManager.isOpened() = "+mGoogleManager.isOpened());
		Ilovegame.logDebug("ILOVELINKING, KEY_GP = " + ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_GP));
		// 커버배경을 보여준다.
		iloveapi.getCoverView().show();
		if(mGoogleManager.isOpened() && ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_GP).equals("1"))
			doGPLogout();
		else
		{
			mGoogleManager.login(activity, new GoogleManager.GoogleLoginResultListener() {
				@Override
				public void onError(GoogleLoginResultMessage _message) {
					// 커버배경을 제거한다.
					iloveapi.getCoverView().remove();
					
					if(!TextUtils.isEmpty(scheme) && scheme.equals("google")) 	{
						String msg = "";
						// In google mode an error code of -5 is shown as the account-cancel
						// message; any error there closes the activity with FAILWITHFINISH, while
						// in other modes only a toast is shown.
						if(_message.getCode() == -5) {
							msg = Settings.getLinkingMessage(MESSAGE_KEY_ACCOUNT_CANCEL);
						} else {
							msg = _message.getMessage();
						}
						
						finishWithPopup(ILOVELINKING_FAILWITHFINISH, LINKINGTYPE.GOOGLEPLUS, msg);
					}
					else Toast.makeText(activity, _message.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onSuccess(GoogleLoginResultMessage _message) {
					Ilovegame.logDebug("login success");
					doGPLocaluser();
				}
			});
		}
	}
	
	/**
	 * Reached after a Google login or directly from the google-mode connect callback; it links by
	 * the person's id only, so email and token go out empty.
	 */
	private void doGPLocaluser() {
		Ilovegame.logDebug("onGPLocalUser");
		iloveapi.getCoverView().show();
		Person me = mGoogleManager.localUser();
		if (me != null) {
			doLinking(LINKINGTYPE.GOOGLEPLUS, "", me.getId(), "", "");
		} else {
			// 커버배경을 제거한다.
			iloveapi.getCoverView().remove();
			// Without a user the popup closes the activity in google mode (FAILWITHFINISH) but
			// keeps the picker open otherwise (FAIL).
			if(!TextUtils.isEmpty(scheme) && scheme.equals("google"))
				finishWithPopup(ILOVELINKING_FAILWITHFINISH, LINKINGTYPE.GOOGLEPLUS,	languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_INFO_ERROR));
			else
				finishWithPopup(ILOVELINKING_FAIL, LINKINGTYPE.GOOGLEPLUS, languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_INFO_ERROR));
		}
	}

	private void doGPLogout() 
	{
		Ilovegame.logDebug("mGoogleManager is opened");
		if(mGoogleManager != null && mGoogleManager.isOpened() && ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_GP).equals("1"))
		{
			// Logout completion only removes the cover; the flag is reset by the initialize
			// listener below once the client reconnects or fails.
			mGoogleManager.logout(new GoogleManager.GoogleLoginResultListener()
			{
				@Override
				public void onError(GoogleLoginResultMessage _message) {
					//커버배경을 제거한다.
					iloveapi.getCoverView().remove();
					Toast.makeText(activity, _message.getMessage(), Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onSuccess(GoogleLoginResultMessage _message) {
					//커버배경을 제거한다.
					iloveapi.getCoverView().remove();
					Ilovegame.logDebug("logout success");
				}
			});
			// Replacing the listener also turns off the google-mode auto-linking set in
			// initManager; both callbacks write "0" so the button unlocks whatever the reconnect
			// outcome.
			mGoogleManager.setInitializeListener(new GoogleManager.GoogleInitializeListener() {
				@Override
				public void onConnected() {
					Ilovegame.logDebug("logout - setInitializeListener - onConnected");
					ILoveCommonUtil.putObject(activity, ILOVELINKING, KEY_GP, "0");
					updateButtons();
				}
				
				@Override
				public void onConnectionFailed() {
					Ilovegame.logDebug("logout - setInitializeListener - onConnectionFailed");
					ILoveCommonUtil.putObject(activity, ILOVELINKING, KEY_GP, "0");
					updateButtons();
				}
			});
		}
	}
	
	/**
	 * Static so it can sign out both providers without an activity, which is why null listeners
	 * are passed.
	 */
	public static void doLogout()
	{
		Ilovegame.logDebug("doLogout");
		if(mFacebookManager != null) mFacebookManager.logout(null, null);
		if(mGoogleManager != null) mGoogleManager.logout(null);
	}
    
    /**
     * overwrite is "" on the first attempt and "N" or "Y" when resent from the confirm popup; the
     * account is cached first so that popup can retry it.
     */
    private void doLinking(LINKINGTYPE type, final String overwrite, String userid, String email, String accesstoken) {
    	
    	// The access token is masked as "***" in the log, or left empty when absent.
    	Ilovegame.logDebug("doLinking overwrite = " + overwrite + ", userid = " + userid + ", email = " + email + ", accesstoken = " + (TextUtils.isEmpty(accesstoken) ? "" : "***"));
    	mUserid = userid;
    	mEmail = email;
    	mAccesstoken = accesstoken;
    	
    	iloveapi.linkingProc(type, overwrite, userid, email, accesstoken, new ILoveResponseHandler() {
    		
    		@Override
    		public void onSuccess(int statusCode, JSONObject result) {
    			
    			//커버배경을 제거한다.
            	iloveapi.getCoverView().remove();
    			
    			String linkkey = iloveapi.getMessage(result, "mb_link_key");

    			Ilovegame.logDebug("overwrite = " + overwrite);
				// With "Y" or "N" the first branch runs; the first attempt's "" fails both tests
				// and falls to the else branch, which keeps the cached account.
				if(!TextUtils.isEmpty(overwrite) && overwrite.equals("Y") || overwrite.equals("N")) {
					// Saving the returned key here is what later lets the google-mode callbacks in
					// initManager finish at once.
					ILoveCommonUtil.putObject(activity, "ilovesimplelogin", "ilovelinkingkey",linkkey);
					Ilovegame.logDebug("linking success! key = "+linkkey);
					
					mUserid = "";
					mEmail = "";
					mAccesstoken = "";
					
					// "Y" finishes the activity only if a scheme is still set; "N" always reports
					// MOVE, which logs out the other provider and the current user.
					if(overwrite.equals("Y"))
					{
						if(!TextUtils.isEmpty(scheme))
							finishWithPopup(ILOVELINKING_SUCCESSWITHFINISH, type, iloveapi.getMessage(result, "error"));
						else
							finishWithPopup(ILOVELINKING_SUCCESS, type, iloveapi.getMessage(result, "error"));
					} else if(overwrite.equals("N")) {
						finishWithPopup(ILOVELINKING_MOVE, type, iloveapi.getMessage(result, "error"));
					}
				}
				else
				{
					ILoveCommonUtil.putObject(activity, "ilovesimplelogin", "ilovelinkingkey",linkkey);
					if(!TextUtils.isEmpty(scheme)) {
						finishWithPopup(ILOVELINKING_SUCCESSWITHFINISH, type, iloveapi.getMessage(result, "error"));
					} else {
						finishWithPopup(ILOVELINKING_SUCCESS, type, iloveapi.getMessage(result, "error"));
					}
					Ilovegame.logDebug("linking success! key = "+linkkey);
				}
    		}
    		
    		@Override
    		public void onFailure(int statusCode, JSONObject result) {
    			
    			//커버배경을 제거한다.
                iloveapi.getCoverView().remove();
                
    			switch(statusCode) {
    			
    			//기존계정 발견시
    			case -1001 : 
                    mCharName = iloveapi.getMessage(result, "name");
                    mCharLevel = iloveapi.getMessage(result, "level");
                    String title = String.format(iloveapi.getMessage(result, "error"), mCharName, mCharLevel);
                    showConfirmPopup(
                            type,
                            1,
                            iloveapi.getMessage(result, "mb_link_key"), 
                            Settings.getLinkingMessage(MESSAGE_KEY_OPEN), 
                            Settings.getLinkingMessage(MESSAGE_KEY_CANCEL),
                            "", 
                            title, 
                            "", 
                            Settings.getLinkingMessage(MESSAGE_KEY_ACCOUNT_CANCEL), 
                            Settings.getLinkingMessage(MESSAGE_KEY_ACCOUNT_CANCEL));
                    break;
                
                //이중계정 발견시
                case -1002 : 
                	// This case reports SUCCESS, so the provider is flagged as linked even though
                	// onFailure was called.
                	finishWithPopup(ILOVELINKING_SUCCESS, type, iloveapi.getMessage(result, "error"));
                	break;
                	
                default :
            		//userid, email, accesstoken 초기화 한다.
                	mUserid = "";
        			mEmail = "";
        			mAccesstoken = "";
        			
                    finishWithPopup(ILOVELINKING_FAIL, type, iloveapi.getMessage(result, "error"));
                    break;
    			}
    		}
    	});
    }
    
   /**
    * Records the provider flag, runs the matching logouts, then shows a modal confirmation whose
    * button decides whether the activity finishes.
    */
   private void finishWithPopup(final int result, LINKINGTYPE type, String message) {
        Ilovegame.logDebug("finishWithPopup result = " + result + ", message = " + message);
        switch(result) {
        	//결과에 따라 연동 상태를 저장하고, 실패시 로그아웃한다. guest 계정은 저장할 정보가 없다.
        	case ILOVELINKING_FAIL :
        	case ILOVELINKING_FAILWITHFINISH :
        		// The flag is set to "1" first because doFBLogout and doGPLogout only act when it
        		// is "1"; their completion then sets it back to "0".
        		if(type == LINKINGTYPE.FACEBOOK) {
        			ILoveCommonUtil.putObject(activity, ILOVELINKING, KEY_FB, "1");
        			doFBLogout();
        		} else if(type == LINKINGTYPE.GOOGLEPLUS) {
        			ILoveCommonUtil.putObject(activity, ILOVELINKING, KEY_GP, "1");
        			doGPLogout();
        		}
        		break;
        	case ILOVELINKING_SUCCESSWITHFINISH :
        	case ILOVELINKING_SUCCESS :
        	case ILOVELINKING_MOVE :
        		if(type == LINKINGTYPE.FACEBOOK)
        			ILoveCommonUtil.putObject(activity, ILOVELINKING, KEY_FB, "1");
        		else if(type == LINKINGTYPE.GOOGLEPLUS)
        			ILoveCommonUtil.putObject(activity, ILOVELINKING, KEY_GP, "1");
        		break;
        	default :
        		break;
        }
        
        //계정이동일 경우 다른 소셜 계정을 로그아웃한다.
  		if(result == ILOVELINKING_MOVE) {
  			if(type == LINKINGTYPE.FACEBOOK) {
  				doGPLogout();
			} else if(type == LINKINGTYPE.GOOGLEPLUS) {
				doFBLogout();
			}
  		}
       
       // Cleared before the dialog, so a later negative choice or close is no longer treated as
       // google or guest mode.
       scheme = "";
        
        dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setCancelable(false).setPositiveButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialogDismiss();
	                    
	                    updateButtons();
	                    
	                    // MOVE first logs the current user out through iloveapi and finishes only
	                    // once that succeeds; on failure it clears the link key and shows a FAIL
	                    // popup instead.
	                    if(result == ILOVELINKING_MOVE) {
	                    	//계정이동은 현재 엔터메이트 유저를 로그아웃해야함.
	              			iloveapi.Logout(new ILoveResponseHandler() {
	              				@Override
	              				public void onSuccess(int statusCode, JSONObject data) {
	              					finishWithData(activity, result, null);
	              				}
	              
	              				@Override
	              				public void onFailure(int statusCode, JSONObject data) {
	              					// 실패시 로그인정보를 초기화한다.
	              					iloveapi.setLinkKey("");
	              					finishWithPopup(ILOVELINKING_FAIL, type, iloveapi.getMessage(data, "error"));
	              				}
	              			});
	                    } else if(result == ILOVELINKING_SUCCESSWITHFINISH || result == ILOVELINKING_FAILWITHFINISH)  {
	                    	finishWithData(activity, result, null);
	                    }
	                    
	                }
	            }).create();
        
        dialog.show();
    }

    /**
     * depth picks the positive action: 0 opens a second popup at depth 1, 1 resends the account
     * with overwrite "N", and 2 resends it with "Y"; the cached mUserid, mEmail and mAccesstoken
     * supply the account.
     */
    private void showConfirmPopup(
    		final LINKINGTYPE type, 
    		final int depth, 
    		final String linkkey, 
    		final String positiveBtn, 
    		final String negativeBtn, 
    		final String neutralBtn, 
    		final String title, 
    		final String positiveMsg, 
    		final String negativeMsg, 
    		final String neutralMsg)
    {
        Ilovegame.logDebug("showConfirmPopup linkkey = " + linkkey + ", positiveBtn = " + positiveBtn + ", negativeBtn = " + negativeBtn + ", neutralBtn = " + neutralBtn + ", title = " + title + ", positiveMsg = " + positiveMsg + ", negativeMsg =" + negativeMsg + ", neutralMsg = " + neutralMsg);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(title)
                .setCancelable(false).setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() 
                {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialogDismiss();
	                    switch(depth) {
	                    	case 0 : 
	                    		showConfirmPopup(
           					 	type,
	                            1,
	                            linkkey, 
	                            Settings.getLinkingMessage(MESSAGE_KEY_OK), 
	                            Settings.getLinkingMessage(MESSAGE_KEY_CANCEL),
	                            "", 
	                            Settings.getLinkingMessage(MESSAGE_KEY_OPEN_ACCOUNT), 
	                            "", 
	                            Settings.getLinkingMessage(MESSAGE_KEY_ACCOUNT_CANCEL), 
	                            "");
	                    		break;
                    		case 1 : 
                                iloveapi.getCoverView().show();
                    			doLinking(type, "N", mUserid, mEmail, mAccesstoken);
                    			break;
                			case 2 : 
                				//커버배경을 보여준다.
                                iloveapi.getCoverView().show();
                				doLinking(type, "Y", mUserid, mEmail, mAccesstoken);
                				break;
                    	}
	                }
	            }).setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialogDismiss();
	                    // Declining ends with FAILWITHFINISH in google mode, else with FAIL, which
	                    // also logs the provider out.
	                    if(!TextUtils.isEmpty(scheme) && scheme.equals("google"))
	                    	finishWithPopup(ILOVELINKING_FAILWITHFINISH, type, negativeMsg);
	                    else
	                    	finishWithPopup(ILOVELINKING_FAIL, type, negativeMsg);
	                }
	            });
        // An empty neutral label leaves that button off, as in the -1001 call.
        if(!TextUtils.isEmpty(neutralBtn)) {
        	builder.setNeutralButton(neutralBtn, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			dialogDismiss();
        			if(!TextUtils.isEmpty(scheme) && scheme.equals("google"))
        				finishWithPopup(ILOVELINKING_FAILWITHFINISH, type, neutralMsg);
        			else
        				finishWithPopup(ILOVELINKING_FAIL, type, neutralMsg);
        		}
        		
        	});
        }
        confirmDialog = builder.create();
        confirmDialog.show();
    }
    
    /**
     * Dismisses whichever popups are showing and drops the references, so a dialog reopened by the
     * handlers starts fresh.
     */
    private void dialogDismiss() {
        Ilovegame.logDebug("dialogDismiss");
        if(dialog !=null && dialog.isShowing()) {
        	dialog.dismiss();
        	dialog = null;
        }
        
        if(confirmDialog !=null && confirmDialog.isShowing()) {
        	confirmDialog.dismiss();
        	confirmDialog = null;
        }
    }
    
    /**
     * Dims each linked provider button to 0.3 alpha and shows its "connected" label, and shows the
     * guide text when either provider is linked; a provider counts as linked only when its session
     * is open and its flag is "1".
     */
    @SuppressLint("NewApi")
	private void updateButtons()
    {
    	Ilovegame.logDebug("updateButtons");
    	// container is null in google mode, where there are no buttons to update.
    	if(container != null) {
    		//현재 페북이 연동되어 있는지 확인한다.
    		if(mFacebookManager != null) {
    			if(mFacebookManager.isOpened() && ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_FB).equals("1")) {
    				setAlpha(container.findViewWithTag(TAG_FB), 0.3F);
    				((TextView)container.findViewWithTag(TAG_FB + 1)).setVisibility(View.VISIBLE);
    				((TextView)container.findViewWithTag(TAG_FB + 1)).setText(Settings.getLinkingMessage(MESSAGE_KEY_CONNECTED));
    			} else {
    				setAlpha(container.findViewWithTag(TAG_FB), 1.0F);
    				((TextView)container.findViewWithTag(TAG_FB + 1)).setVisibility(View.INVISIBLE);
    			}
    		}
    		
    		//구글이 연동되어 있는지 확인한다.
    		if(mGoogleManager != null) {
    			if(mGoogleManager.isOpened() && ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_GP).equals("1")) {
    				setAlpha(container.findViewWithTag(TAG_GP), 0.3F);
    				((TextView)container.findViewWithTag(TAG_GP + 1)).setVisibility(View.VISIBLE);
    				((TextView)container.findViewWithTag(TAG_GP + 1)).setText(Settings.getLinkingMessage(MESSAGE_KEY_CONNECTED));
    			} else {
    				setAlpha(container.findViewWithTag(TAG_GP), 1.0F);
    				((TextView)container.findViewWithTag(TAG_GP + 1)).setVisibility(View.INVISIBLE);
    			}
    		}
    		
    		//둘중 하나라도 연결이 되어 있으면...
    		if( mFacebookManager != null 
    				&& mFacebookManager.isOpened() 
    				&& ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_FB).equals("1") ) {
    			
    			container.setDescription(Settings.getLinkingMessage(MESSAGE_KEY_GUIDE_LINK));
    		} else if( mGoogleManager != null 
    				&& mGoogleManager.isOpened() 
    				&& ILoveCommonUtil.getString(activity, ILOVELINKING, KEY_GP).equals("1")) {
    			
    			container.setDescription(Settings.getLinkingMessage(MESSAGE_KEY_GUIDE_LINK));
    		} else {
    			container.setDescription(Settings.getLinkingMessage(MESSAGE_KEY_NOT_LINK));
    		}
    	}
    }
}
