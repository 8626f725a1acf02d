/*
 * Runs a login flow with no screen of its own. onCreate registers this activity with the inherited
 * api, checks preconditions and then calls Login. The login outcomes end the activity through
 * finishWithData with ILOVELOGIN_SUCCESS or ILOVELOGIN_ERROR, and error intents carry "message"
 * and "code" extras. Unregistered accounts get a popup whose callbacks end the activity in the
 * same way, except that code 1000 calls finish with no result.
 */
package com.solmelin.api;

import android.content.Intent;
import android.os.Bundle;

import com.solmelin.listener.LoginResponseListener;

import org.json.JSONObject;

public class KakaoLoginActivity extends ILoveBaseActivity {
	/******************************************************************************************
	 * 
	 * @brief 기본 함수.
	 * 
	 ******************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(false, true, savedInstanceState);
		Ilovegame.logDebug("onCreate");
		
		// Registered before the precondition check and Login, so that api callbacks and results
		// target this activity.
		iloveapi.setActivity(this);
		checkPrecondition(new InitCheckListener() {
			
			@Override
			public void onSuccess() {
				doLogin();
			}
			
			@Override
			public void onNetworkFail() {
				// A network failure reports code -999 with a localized message and, unlike
				// onInitFail, does not remove the cover view.
				Intent intent = new Intent();
				intent.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS));
				intent.putExtra("code", -999);
				finishWithData(activity, ILOVELOGIN_ERROR, intent);
			}
			
			@Override
			public void onInitFail() {
				iloveapi.getCoverView().remove();
				
				Intent intent = new Intent();
				intent.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_INIT_FAILED_SDK));
				intent.putExtra("code", -999);
				finishWithData(activity, ILOVELOGIN_ERROR, intent);
			}
		});
	}

	private void doLogin() {
		// The cover view is shown only when a valid login already exists; the other paths start
		// without it.
		if(iloveapi.IsValidLogin()) {
			iloveapi.getCoverView().show();
		}
		
		iloveapi.Login(new LoginResponseListener() {

			@Override
			public void onSuccess() {
				iloveapi.getCoverView().remove();
				finishWithData(activity, ILOVELOGIN_SUCCESS, null);
			}

			@Override
			public void onRetry() {
				iloveapi.getCoverView().remove();
				
				Intent intent = new Intent();
				intent.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN));
				intent.putExtra("code", -999);
				finishWithData(activity, ILOVELOGIN_ERROR, intent);
			}

			@Override
			public void onFail(int code, JSONObject result) {
				iloveapi.getCoverView().remove();
				
				Intent intent = new Intent();
				// The message comes from the result's "error" field, and the server code is passed
				// through instead of -999.
				intent.putExtra("message", iloveapi.getMessage(result, "error"));
				intent.putExtra("code", code);
				
				finishWithData(activity, ILOVELOGIN_ERROR, intent);
			}

			@Override
			public void onUnregistered(JSONObject result) {
				Ilovegame.onUnregisteredListener listener = new Ilovegame.onUnregisteredListener() {
					
					@Override
					public void onUnregisteredPopupClose() {
						iloveapi.getCoverView().remove();
						finishWithData(activity, ILOVELOGIN_ERROR, null);
					}
					
					@Override
					public void onUnregisteredNewUser(int code, JSONObject result) {
						// Code 1000 calls finish without finishWithData, so no error result is
						// set; any other code reports an error with -999.
						if(code == 1000) {	
							iloveapi.getCoverView().remove();	
							finish();
						}
						else {
							iloveapi.getCoverView().remove();
							
							Intent intent = new Intent();
							intent.putExtra("message", iloveapi.getMessage(result, "error"));
							intent.putExtra("code", -999);
							
							finishWithData(activity, ILOVELOGIN_ERROR, intent);
						}
					}
					
					@Override
					public void onUnregisteredCancel(int code, JSONObject result) {
						if(code == 1000) {	
							iloveapi.getCoverView().remove();	
							finish();
						}
						else {
							iloveapi.getCoverView().remove();
							
							Intent intent = new Intent();
							intent.putExtra("message", iloveapi.getMessage(result, "error"));
							intent.putExtra("code", -999);
							
							finishWithData(activity, ILOVELOGIN_ERROR, intent);
						}
					}
				};
				
				iloveapi.showUnregisteredPopup(KakaoLoginActivity.this, result, listener);
			}			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The api sees the result first, and super runs only when the api returns false.
		if(!iloveapi.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * A close request does nothing here.
	 */
	@Override
	protected void doClose() {
	}
	
	@Override
	protected void onStart() {
		Ilovegame.logDebug("onStart");
		super.onStart();		
		Ilovegame.setHideyBar(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus){
			Ilovegame.onWindowFocusChanged(this);
		}
	}
	
	@Override
	public void onBackPressed() {
		Ilovegame.logDebug("onBackPressed");
		
		// Back is swallowed while the cover view shows or when the api handles it; otherwise
		// default handling runs.
		if(iloveapi.getCoverView().isShow() || iloveapi.onBackPressed(this, false)) { }
		else {
			super.onBackPressed();
		}
	}
}
