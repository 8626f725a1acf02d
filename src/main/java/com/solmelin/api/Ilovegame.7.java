package com.solmelin.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import com.campmobile.android.bandsdk.entity.AccessToken;
import com.solmelin.layout.AgreementDialog;
import com.solmelin.listener.LoginResponseListener;
import com.ilovegame.OAuthLogin;
import com.ilovegame.RequestResultListener;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kakao.util.exception.KakaoException;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application {

	private static Activity mainActivity = null;

	// binding일경우 상태공유를 위한 변수
	public static Boolean is_Binding = false;
	private static SharedPreferences prefs = null;
	private static Object loginresponsehandler = null;
	private static int g_lastlogintype = 0;
	private static int g_lastgrouptype = 0;

	public static AgreementDialog agreementDialog = null;

	private Kakao kakao;
	private FacebookManager mFacebookManager;
	private GoogleManager mGoogleManager;
	private KakaoManager mKakaoManager;
	private BandSDKManager mBandManager;
	private MultiLanguageManager languageManager;

	/////////////////////////////////////////////////////////////////
	/**
	 * LoginWithUI
	 * 로그인 타입에 맞는 로그인 액티비티를 띄운다.
	 *
	 * @param _activity
	 * @param nRequestCode
	 */
	public void LoginWithUI(final Activity _activity, final int nRequestCode) {

		logDebug("ILoveGameSDK_Debug", "LoginWithUI");

		ILoveBaseActivity.setIloveAPI(this);
		ILoveBaseActivity.checkPrecondition(new ILoveBaseActivity.InitCheckListener() {

			@Override
			public void onSuccess() {
				logDebug("ILoveGameSDK_Debug", "checkPrecondition - onSuccess");

				Class<?> loginactivity = null;
				// Only login types 10 and 2 have a login screen here; any other stored type leaves
				// loginactivity null, so nothing is started and the caller's onActivityResult
				// never fires for nRequestCode.
				switch (Settings.get_logintype()) {
					case 10:
						loginactivity = ILoveLoginActivity.class;
						break;
					case 2:
						loginactivity = KakaoLoginActivity.class;
						break;
				}

				if (loginactivity != null) {
					Intent intent = new Intent(_activity, loginactivity);
					_activity.startActivityForResult(intent, nRequestCode);
				}
			}

			@Override
			public void onNetworkFail() {
				logDebug("ILoveGameSDK_Debug", "checkPrecondition - onNetworkFail");

				// Precondition failures still start an activity with the same request code, so the
				// caller always gets a result through onActivityResult; code -999 marks it as a
				// failed check rather than a login result.
				Intent intent = new Intent(_activity, BlankLoginActivity.class);
				intent.putExtra("message", languageManager.getMessage(4));
				intent.putExtra("code", -999);
				_activity.startActivityForResult(intent, nRequestCode);
			}

			@Override
			public void onInitFail() {
				logDebug("ILoveGameSDK_Debug", "checkPrecondition - onInitFail");

				Intent intent = new Intent(_activity, BlankLoginActivity.class);
				intent.putExtra("message", languageManager.getMessage(1));
				intent.putExtra("code", -999);
				_activity.startActivityForResult(intent, nRequestCode);
			}
		});
	}

	/**
	 * LoginOther
	 * UI를 통하지 않고 지정된 로그인 타입으로 자동 로그인 진행.
	 *
	 * @param logintype
	 * @param responsehandler
	 */
	public void LoginOther(final int logintype, final Object responsehandler) {

		logDebug("ILoveGameSDK_Debug", "LoginOther - logintype : " + logintype);

		// 네트워크 상태 확인
		if (!IsConnect()) {
			sendCritical(-4, languageManager.getMessage(4), responsehandler);
			return;
		}

		// When the SDK has not been initialised, startup takes over with the same handler and the
		// requested login type is not carried forward, so the caller must call LoginOther again
		// after startup finishes.
		if (!Settings.is_sdkinit()) {
			startup(responsehandler);
			return;
		}

		// Stored in a static field, so a later login call replaces this handler for everything
		// that reads loginresponsehandler.
		loginresponsehandler = responsehandler;

		// 페이스북 로그인 상태라면 로그아웃하고 로그인 타입을 9로 설정
		if (logintype == 9) {

			// Switching to type 9 while a type 4 session is open closes that session first, so the
			// stored type and the open provider session agree afterwards.
			if (get_logintype() == 4) {
				if (mFacebookManager != null)
					mFacebookManager.logout(null, null);
			}

			Settings.set_logintype(9);
			Settings.set_group_id(1);
		}

		// Managers are built after the type 9 switch so that initManager sees the login type just
		// set.
		initManager();

		// Any earlier session is dropped before logging in again; the private key is reset to the
		// "none" marker instead of left holding the previous session's value.
		if (Settings.get_islogin()) {
			Settings.set_islogin(false);
			Settings.set_private_key("none");
		}

		// Only types 1 and 9 are handled here; any other logintype falls through with no callback
		// to the handler.
		switch (logintype) {
			case 1:
				Settings.set_logintype(1);
				Settings.set_group_id(1);

				OAuthLogin.getInstance().setActivity(getParent());
				OAuthLogin.getInstance().setContext(getApplicationContext());

				if (OAuthLogin.getInstance().hasToken()) {
					localUser(responsehandler);
				} else {
					OAuthLogin.getInstance().login(getParent(), new RequestResultListener() {
						@Override
						public void onError(int _code, String _message) {
							sendCritical(-1, _message, responsehandler);
						}

						@Override
						public void onSuccess(int _code, String _message) {
							// The login type and group are saved only after OAuth succeeds, so a
							// failed or cancelled attempt does not make the next Login call take
							// the type 1 path.
							SharedPreferences.Editor pEditor = prefs.edit();
							pEditor.putInt("logintype", Settings.get_logintype());
							pEditor.putInt("grouptype", Settings.get_group_id());
							pEditor.commit();

							localUser(responsehandler);
						}
					});
				}
				break;
            case 9: {
				// Type 9 needs no outside provider, so the type is saved and local login starts
				// right away.
				SharedPreferences.Editor pEditor = prefs.edit();
				pEditor.putInt("logintype", Settings.get_logintype());
				pEditor.putInt("grouptype", Settings.get_group_id());
				pEditor.commit();

				localUser(responsehandler);
			}
				break;

		}
	}

	public void Login(final LoginResponseListener _listener) {

		logDebug("ILoveGameSDK_Debug", "Login");

		// 네트워크 상태 확인
		if (!IsConnect()) {
			sendCritical(-4, languageManager.getMessage(4), _listener);
			return;
		}

		if (!Settings.is_sdkinit()) {
			startup(_listener);
			return;
		}

		// 저장된 로그인 타입이 1이면 LoginOther로 처리
		if(prefs.getInt("logintype", 0) == 1) {
			LoginOther(1, _listener);
			return;
		}


		/*
		* 우회 앱이 설치되어 있다면 우회 기기로 판단하여 로그인 차단.
		* */
		if ( checkHackApp() ) {
			sendSuccess(4000, languageManager.getMessage(998), _listener);
			return;
		}

		// The in-memory type and group are reset from the last-login statics, replacing whatever
		// LoginOther or an earlier call left in Settings.
		Settings.set_logintype(g_lastlogintype);
		Settings.set_group_id(g_lastgrouptype);

		loginresponsehandler = _listener;

		if (Settings.get_islogin()) {
			Settings.set_islogin(false);
			Settings.set_private_key("none");
		}

		switch (Settings.get_logintype()) {
			case 4: {
				if (mFacebookManager.isOpened()) {
					localUser(_listener);
				} else {
					mFacebookManager.login(getParent(), new FacebookManager.FacebookResultListener() {

						@Override
						public void onSuccess(FacebookResultMessage _message) {
							localUser(_listener);
						}

						@Override
						public void onError(FacebookResultMessage _message) {
							// If a binding attempt fails, the type is set back to 9 with group 1
							// and the binding flag is cleared, so the user stays on the type 9
							// account.
							if (Ilovegame.is_Binding) {
								// 연동 중이었다면 로그인 타입을 9로 되돌린다
								Settings.set_logintype(9);
								Settings.set_group_id(1);
								Ilovegame.is_Binding = false;
							}
							sendCritical(_message.getCode(), _message.getMessage(), _listener);
						}
					});
				}
			}
			break;
			// Types 5 and 6 are accepted but do nothing, and no callback reaches the listener.
			case 5:
			case 6:
				break;
			case 2:
				if (isUseKakaoVer2()) {
					// With a null Kakao manager the request ends quietly and the listener gets no
					// callback.
					if (mKakaoManager != null) {
						if (mKakaoManager.isVaildLogin()) {
							localUser(_listener);
						} else {
							mKakaoManager.login(getParent(), new KakaoManager.KakaoLoginListener() {

								@Override
								public void onSuccess() {
									localUser(_listener);
								}

								@Override
								public void onError(KakaoException exception) {
									if (exception != null) {
										logError(exception.getLocalizedMessage());
										switch (exception.getErrorType()) {
											case CANCELED_OPERATION:
												sendCritical(-1, languageManager.getMessage(2), _listener);
												break;
											case AUTHORIZATION_FAILED:
												// This listener overload reports authorisation
												// failure as 6000; the ILoveResponseHandler overload
												// sends -1 for the same case.
												sendCritical(6000, languageManager.getMessage(9), _listener);
												break;
											default:
												sendCritical(-1, exception.getMessage(), _listener);
												break;
										}
									} else {
										logError("Kakao login error ocurred!! exception message is null.");
										sendCritical(-1, languageManager.getMessage(9), _listener);
									}
								}
							});
						}
					}

				} else {

					if (kakao.hasTokens()) {
						localUser(_listener);
					} else {
						kakao.login(getParent(), new KakaoResponseHandler(getApplicationContext()) {

							@Override
							public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
								localUser(_listener);
							}

							@Override
							public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
								// If the error JSON has no "message" key, the exception is only
								// printed and the listener gets no failure callback.
								try {

									logError(result.getString("message"));
									sendCritical(-1, result.getString("message"), _listener);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}

				break;
			case 1: {
				if (OAuthLogin.getInstance().hasToken()) {
					localUser(_listener);
				} else {
					OAuthLogin.getInstance().login(getParent(), new RequestResultListener() {
						@Override
						public void onError(int _code, String _message) {
							sendCritical(-1, _message, _listener);
						}

						@Override
						public void onSuccess(int _code, String _message) {
							localUser(_listener);
						}
					});
				}
			}
			break;
			case 7: {
				if (mBandManager.isVaildLogin()) {
					localUser(_listener);
				} else {
					mBandManager.login(getParent(), new BandSDKManager.BandLoginListener() {

						@Override
						public void onSuccess(AccessToken _accessToken) {
							localUser(_listener);
						}

						@Override
						public void onError(BandResultMessage message) {
							sendCritical(message.getCode(), message.getMessage(), _listener);
						}
					});
				}
			}
			break;
			case 11: {
				if (mGoogleManager.isOpened()) {
					localUser(_listener);
				} else {
					// When the agreement popup is enabled, Google login waits for the user to
					// agree; the popup then starts the login and passes the result to this
					// listener.
					if (Settings.get_isVisibleAgreePopup()) {
						showAgreementPopup(this, mGoogleManager, _listener);
						return;
					}

					mGoogleManager.login(getParent(), new GoogleManager.GoogleLoginResultListener() {

						@Override
						public void onSuccess(GoogleLoginResultMessage _message) {
							localUser(_listener);
						}

						@Override
						public void onError(GoogleLoginResultMessage _message) {
							sendCritical(_message.getCode(), _message.getMessage(), _listener);
						}
					});
				}
			}
			break;
            case 10:
                localUser(_listener);
                break;
			// An unknown type is only logged and the listener is never called back.
			default:
				Log.d("ILoveGameSDK", "Unknown login type. login type = " + Settings.get_logintype());
				break;
		}
	}

	/**
	 * Mirrors the LoginResponseListener overload step by step, except that a blocked device gets a
	 * JSON error body and that Kakao authorisation failure is reported as -1 rather than 6000.
	 */
	public void Login(final ILoveResponseHandler responsehandler) {

		logDebug("ILoveGameSDK_Debug", "Login");

		// 네트워크 상태 확인
		if (!IsConnect()) {
			sendCritical(-4, languageManager.getMessage(4), responsehandler);
			return;
		}

		if (!Settings.is_sdkinit()) {
			startup(responsehandler);
			return;
		}

		// 저장된 로그인 타입이 1이면 LoginOther로 처리
		if(prefs.getInt("logintype", 0) == 1) {
			LoginOther(1, responsehandler);
			return;
		}


		/*
		* 우회 앱이 설치되어 있다면 우회 기기로 판단하여 로그인 차단.
		* */
		if ( checkHackApp() ) {
			JSONObject json = GetErrorMessage(languageManager.getMessage(998));
			// A null handler is allowed here; the device block then returns silently.
			if (responsehandler != null)
				responsehandler.sendSuccessMessage(4000, json);
			return;
		}

		Settings.set_logintype(g_lastlogintype);
		Settings.set_group_id(g_lastgrouptype);

		loginresponsehandler = responsehandler;

		if (Settings.get_islogin()) {
			Settings.set_islogin(false);
			Settings.set_private_key("none");
		}

		switch (Settings.get_logintype()) {
			case 4: {
				if (mFacebookManager.isOpened()) {
					localUser(responsehandler);
				} else {
					mFacebookManager.login(getParent(), new FacebookManager.FacebookResultListener() {

						@Override
						public void onSuccess(FacebookResultMessage _message) {
							localUser(responsehandler);
						}

						@Override
						public void onError(FacebookResultMessage _message) {
							if (Ilovegame.is_Binding) {
								// 연동 중이었다면 로그인 타입을 9로 되돌린다
								Settings.set_logintype(9);
								Settings.set_group_id(1);
								Ilovegame.is_Binding = false;
							}
							sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
						}
					});
				}
			}
			break;
			case 5:
			case 6:
				break;
			case 2:
				if (isUseKakaoVer2()) {
					if (mKakaoManager != null) {
						if (mKakaoManager.isVaildLogin()) {
							localUser(responsehandler);
						} else {
							mKakaoManager.login(getParent(), new KakaoManager.KakaoLoginListener() {

								@Override
								public void onSuccess() {
									localUser(responsehandler);
								}

								@Override
								public void onError(KakaoException exception) {
									if (exception != null) {
										logError(exception.getLocalizedMessage());
										switch (exception.getErrorType()) {
											case CANCELED_OPERATION:
												sendCritical(-1, languageManager.getMessage(2), responsehandler);
												break;
											case AUTHORIZATION_FAILED:
												sendCritical(-1, languageManager.getMessage(9), responsehandler);
												break;
											default:
												sendCritical(-1, exception.getMessage(), responsehandler);
												break;
										}
									} else {
										logError("Kakao login error ocurred!! exception message is null.");
										sendCritical(-1, languageManager.getMessage(9), responsehandler);
									}
								}
							});
						}
					}


				} else {
					if (kakao.hasTokens()) {
						localUser(responsehandler);
					} else {
						kakao.login(getParent(), new KakaoResponseHandler(getApplicationContext()) {

							@Override
							public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
								localUser(responsehandler);
							}

							@Override
							public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
								try {
									logError(result.getString("message"));
									sendCritical(-1, result.getString("message"), responsehandler);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}

				break;
			case 1: {
				if (OAuthLogin.getInstance().hasToken()) {
					localUser(responsehandler);
				} else {
					OAuthLogin.getInstance().login(getParent(), new RequestResultListener() {
						@Override
						public void onError(int _code, String _message) {
							sendCritical(-1, _message, responsehandler);
						}

						@Override
						public void onSuccess(int _code, String _message) {
							localUser(responsehandler);
						}
					});
				}
			}
			break;
			case 7: {
				if (mBandManager.isVaildLogin()) {
					localUser(responsehandler);
				} else {
					mBandManager.login(getParent(), new BandSDKManager.BandLoginListener() {

						@Override
						public void onSuccess(AccessToken _accessToken) {
							localUser(responsehandler);
						}

						@Override
						public void onError(BandResultMessage message) {
							sendCritical(message.getCode(), message.getMessage(), responsehandler);
						}
					});
				}
			}
			break;
			case 11: {
				if (mGoogleManager.isOpened()) {
					localUser(responsehandler);
				} else {
					if (Settings.get_isVisibleAgreePopup()) {
						showAgreementPopup(this, mGoogleManager, responsehandler);
						return;
					}

					mGoogleManager.login(getParent(), new GoogleManager.GoogleLoginResultListener() {

						@Override
						public void onSuccess(GoogleLoginResultMessage _message) {
							localUser(responsehandler);
						}

						@Override
						public void onError(GoogleLoginResultMessage _message) {
							sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
						}
					});
				}
			}
			break;
            case 10:
                localUser(responsehandler);
                break;
			default:
				Log.d("ILoveGameSDK", "Unknown login type. login type = " + Settings.get_logintype());
				break;
		}
	}

	/**
	 * showAgreementPopup
	 * 구글 로그인 선택한 경우 약관동의 팝업 호출
	 */
	private void showAgreementPopup(final Ilovegame iLoveApi, final GoogleManager googleLoginManager, final Object responsehandler) {

		logDebug("ILoveGameSDK_Debug", "showAgreementPopup");

		// The dialog is attached to the static mainActivity rather than the caller, so
		// mainActivity must already be set before Google login with the popup enabled.
		agreementDialog = new AgreementDialog(mainActivity, languageManager.getCurrentLanguageCode());

		agreementDialog.setAgreedListener(new AgreementDialog.AgreedClickListener() {
			@Override
			public void onShowAgreement() {
				// Viewing the terms only hides the dialog and does not dismiss it, so it can be
				// shown again and keeps its agreed listener.
				openAgreement();

				agreementDialog.hide();
			}

			@Override
			public void onAgreed() {
				googleLoginManager.login(getParent(), new GoogleManager.GoogleLoginResultListener() {

					@Override
					public void onSuccess(GoogleLoginResultMessage _message) {
						iLoveApi.localUser(responsehandler);
					}

					@Override
					public void onError(GoogleLoginResultMessage _message) {
						sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
					}
				});
				// Dismissed right after login starts; the login result still arrives through the
				// listener above.
				agreementDialog.dismiss();
			}
		});

		// The dialog cannot be cancelled by the back key or an outside touch, so agreeing is the
		// only way to start Google login from it.
		agreementDialog.setCancelable(false);
		agreementDialog.setCanceledOnTouchOutside(false);
		agreementDialog.show();
	}

	/**
	 * get_nickname
	 * 닉네임 반환
	 */
	public String get_nickname() {

		logDebug("ILoveGameSDK_Debug", "get_nickname");

		return Settings.get_nickname();
	}

	/**
	 * get_profileimageurl
	 * 프로필 이미지 URL 반환
	 */
	public String get_profileimageurl() {

		logDebug("ILoveGameSDK_Debug", "get_profileimageurl");

		return Settings.get_profileimageurl();
	}

	/**
	 * get_hashedtoken
	 * 해시토큰 반환
	 *
	 * @return hashedtoken
	 */
	@Deprecated
	public String get_hashedtoken() {

		logDebug("ILoveGameSDK_Debug", "get_hashedtoken");

		return Settings.get_hashedtoken();
	}

	/**
	 * get_username
	 * 유저네임 반환
	 *
	 * @return username
	 */
	public String get_username() {

		logDebug("ILoveGameSDK_Debug", "get_username");

		// Returns an empty string rather than a stale name when no session is active.
		if (!Settings.get_islogin())
			return "";
		return Settings.get_username();
	}

	/**
	 * get_user_id
	 * 유저 아이디 반환
	 *
	 * @return user_id
	 */
	@Deprecated
	public String get_user_id() {

		logDebug("ILoveGameSDK_Debug", "get_user_id");

		if (!Settings.get_islogin())
			return "";
		return Settings.get_user_id();
	}

	/*
	 * 로그인 상태일 때 유저 아이디 반환
	 */
	public String show_user_id() {
		String showuserid;
		// The id is logged before the login check, so it shows in the log even when an empty
		// string is returned.
		logDebug("ILoveGameSDK_Debug", "show_user_id - " + Settings.get_user_id());
		if (!Settings.get_islogin())
			return "";
		showuserid = Settings.get_user_id();
		return showuserid;
	}

	/**
	 * get_simpleId
	 * 간편 아이디 반환
	 *
	 * @return simpleId
	 */
	public String get_simpleId() {

		// Unlike the username and user id getters, this returns the stored value whether or not a
		// session is active.
		logDebug("ILoveGameSDK_Debug", "get_simpleId - " + Settings.get_simpleId());

		return Settings.get_simpleId();
	}
}
