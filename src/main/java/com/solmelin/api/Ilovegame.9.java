package com.solmelin.api;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import com.ilovegame.OAuthLogin;
import com.ilovegame.RequestResultListener;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application {
	private static HttpRequest httpClient = null;
	
	//kakao
	private Kakao kakao;
	
	private static SharedPreferences prefs = null;
	
	public static Boolean is_pushStartup = false;

	private static boolean is_loginvalid = false;
	
	private static int g_lastlogintype = 0;
	private static int g_lastgrouptype = 0;
	
	private MultiLanguageManager languageManager = null;
	
	private FacebookManager mFacebookManager = null;
	private KakaoManager mKakaoManager = null;
	private BandSDKManager mBandManager = null;
	private GoogleManager mGoogleManager = null;
	
	/**
	 * Logs out from the provider of the current login type, then runs LogoutProc. Without a
	 * network connection the caller gets -4. If the SDK is not set up yet, startup runs instead
	 * and no logout happens. The stored login and group type are removed from prefs before any
	 * provider is contacted, so they are gone even if the provider call fails later.
	 */
	public void Logout(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "Logout");
		if (!IsConnect()) {
			sendCritical(-4, languageManager.getMessage(4), responsehandler);
		} else {
			if (!Settings.is_sdkinit()) {
				startup(responsehandler);
			} else {
				Settings.set_islogin(false);
				
				SharedPreferences.Editor Editor1 = prefs.edit();
				//보관해둔 로그인 값 초기화한다.
				Editor1.remove("logintype");
				Editor1.remove("grouptype");
				Editor1.commit();
				
				//유효한 로그인 아님(탈퇴,로그아웃)
				is_loginvalid = false;
				
				// Routes by login type: 2 uses the Kakao manager or the Kakao object, 4 Facebook,
				// 7 Band, 11 Google, 1 OAuthLogin. Types 9, 10 and any other value skip the
				// provider and go straight to LogoutProc.
				switch (Settings.get_logintype()) {
				case 2:
				{
					if (isUseKakaoVer2()) {
						mKakaoManager.logout(getParent(), new KakaoManager.KakaoLogoutListener() {
							
							@Override
							public void onCompleteLogout() {
								// The Kakao callback may arrive off the UI thread, so LogoutProc
								// is posted through getParent(), which must be non-null at that
								// point.
								getParent().runOnUiThread(new Runnable(){
									public void run() {
										LogoutProc(responsehandler);
									}
								});
								
							}
						});
					} else {
						kakao.logout(new KakaoResponseHandler(this) {
							
							@Override
							public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
								getParent().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										LogoutProc(responsehandler);
									}
								});
								
							}
							
							@Override
							public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
								// A Kakao logout error only shows a toast. The handler is never
								// called and LogoutProc does not run.
								MessageUtil.toastForError(Ilovegame.this.getApplicationContext(), httpStatus, kakaoStatus, result);
							}
						});
					}
				}
					break;

				case 4:
					{
						// With a Facebook login, any Google session is also signed out first, with
						// no listener. Case 11 does the same the other way round.
						if (mGoogleManager != null) mGoogleManager.logout(null);
						mFacebookManager.logout(getParent(), new FacebookManager.FacebookResultListener() {
							
							@Override
							public void onSuccess(FacebookResultMessage _message) {
								LogoutProc(responsehandler);
							}
							
							@Override
							public void onError(FacebookResultMessage _message) {
								sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
							}
						});
					}
					break;
				case 7:
				{
					mBandManager.logout(new BandSDKManager.BandCommonListener() {
						
						@Override
						public void onSuccess() {
							LogoutProc(responsehandler);							
						}
						
						@Override
						public void onError(BandResultMessage message) {
							sendCritical(message.getCode(), message.getMessage(), responsehandler);
						}
					});
				}
					break;
					
				case 10: {
					LogoutProc(responsehandler);
				}
					break;
					
				case 9:
				{
					LogoutProc(responsehandler);
				}
					break;
				case 11: {
					
					if (mFacebookManager != null) mFacebookManager.logout(getParent(), null);
					mGoogleManager.logout(new GoogleManager.GoogleLoginResultListener() {
						
						@Override
						public void onSuccess(GoogleLoginResultMessage _message) {
							LogoutProc(responsehandler);
						}
						
						@Override
						public void onError(GoogleLoginResultMessage _message) {
							sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
						}
					});
				}
					break;
					
				case 1: {
					OAuthLogin.getInstance().logout(new RequestResultListener() {
						
						@Override
						public void onSuccess(int _code, String _message) {
							LogoutProc(responsehandler);
						}
						
						@Override
						public void onError(int _code, String _message) {
						}
					});
				}
					break;
					
				default:
					LogoutProc(responsehandler);
					break;
				}
			}
		}
	}

	/**
	 * Clears the friend list and session on the server, then restores the login type and group id
	 * from g_lastlogintype and g_lastgrouptype and rebuilds the managers. The restore and
	 * initManager run right after doLogout is queued, not after it answers, so they come before
	 * either callback.
	 */
	private void LogoutProc(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "LogoutProc");
		
		Settings.set_islogin(true);
		
		//친구목록 초기화
		Settings.clean_friend_data();
		
		// Both callbacks reset the private key to "none" after the caller has been told the
		// result. A failure still reaches the caller through sendSuccessMessage, with the HTTP
		// status code rather than the server's result code.
		httpClient.doLogout(new ILoveResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				
				logDebug("onSuccess:" + result.toString());
				is_pushStartup = false;
				
				JSONObject obj;
				try {
					// Copies the response so that a missing "result" field lands in the catch. The
					// caller then gets -999 and the network error text instead of a success.
					obj = new JSONObject(result.toString());
					int upgradedCode = obj.getInt("result");
					
					if (responsehandler != null) {
						responsehandler.sendSuccessMessage(upgradedCode, obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendCritical(-999, languageManager.getMessage(4), responsehandler);
				}
				
				Settings.set_private_key("none");
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				JSONObject obj = null;
				
				try {
					// If the copy fails, obj stays null and the handler receives a null body.
					obj = new JSONObject(result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (responsehandler != null) {
					responsehandler.sendSuccessMessage(statusCode, obj);
				}
				
				Settings.set_private_key("none");
			}
		});
		
		Settings.set_logintype(g_lastlogintype);
		Settings.set_group_id(g_lastgrouptype);
		initManager();
	}

	/**
	 * Calls doUnregisterCancel. Only status 1000 counts as success; any other status, on either
	 * path, goes to sendCritical with the "error" text of the response.
	 */
	private void UnregisterCancelProc(boolean isNewUser, final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "UnregisterCancelProc");
		httpClient.doUnregisterCancel(isNewUser, new ILoveResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				super.onSuccess(statusCode, result);
				if (statusCode == 1000) {
					sendSuccess(statusCode, "", responsehandler);
				} else {
					sendCritical(statusCode, Ilovegame.this.getMessage(result, "error"), responsehandler);
				}
			}
			
			@Override
			public void onFailure(int statusCode, JSONObject result) {
				super.onFailure(statusCode, result);
				
				sendCritical(statusCode, Ilovegame.this.getMessage(result, "error"), responsehandler);
			}
			
			
		});
		
	}

	public void UnregisterCancel(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "UnregisterCancel");
		if (startup(responsehandler)) {
			UnregisterCancelProc(false, responsehandler);
		}
	}
	
	public void UnregisterCancelWithNewUser(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "UnregisterCancelWithNewUser");
		if (startup(responsehandler)) {
			UnregisterCancelProc(true, responsehandler);
		}
	}
	
	/**
	 * Unregister: 회원탈퇴 처리.
	 */
	private void UnregisterProc(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "UnregisterProc");
		
		Settings.set_islogin(true);
		
		//친구목록 초기화
		Settings.clean_friend_data();
		
		httpClient.doUnregister(new ILoveResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				
				logDebug("onSuccess:" + result.toString());
				
				JSONObject obj;
				try {
					obj = new JSONObject(result.toString());
					int upgradedCode = obj.getInt("result");
					
					if (responsehandler != null) {
						responsehandler.sendSuccessMessage(upgradedCode, obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendCritical(-999, languageManager.getMessage(4), responsehandler);
				}
				
				Settings.set_private_key("none");
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (responsehandler != null) {
					responsehandler.sendSuccessMessage(statusCode, obj);
				}
				
				Settings.set_private_key("none");
			}
		});
		
		Settings.set_logintype(g_lastlogintype);
		Settings.set_group_id(g_lastgrouptype);
		
		initManager();
	}
	
	/**
	 * Withdraws the account. This needs a network connection, an initialised SDK and a passing
	 * Islogin check. Each provider path runs UnregisterProc with the caller's handler and then
	 * LogoutProc with null, so the caller hears only the unregister result.
	 */
	public void Unregister(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "Unregister");
		if (!IsConnect()) {
			sendCritical(-4, languageManager.getMessage(4), responsehandler);
		} else {
			if (!Settings.is_sdkinit()) {
				startup(responsehandler);
			} else {
				if (Islogin(responsehandler) == true) {
					
					//유효한 로그인 아님(탈퇴,로그아웃)
					is_loginvalid = false;
					
					SharedPreferences.Editor Editor1 = prefs.edit();
					//보관해둔 로그인 값 초기화한다.
					Editor1.remove("logintype");
					Editor1.remove("grouptype");
					Editor1.commit();
					
					switch (Settings.get_logintype()) {
					case 2:
					{
						if (isUseKakaoVer2()) {
							mKakaoManager.logout(getParent(), new KakaoManager.KakaoLogoutListener() {
								
								@Override
								public void onCompleteLogout() {
									getParent().runOnUiThread(new Runnable(){
										public void run() {
											UnregisterProc(responsehandler);
											// LogoutProc(null) runs right after UnregisterProc
											// queues its request, so both server calls are in
											// flight together.
											LogoutProc(null);
										}
									});
									
								}
							});
						} else {
							kakao.unregister(new KakaoResponseHandler(this) {
								@Override
								protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
									getParent().runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											UnregisterProc(responsehandler);
											LogoutProc(null);
										}
									});
									
								}
								
								@Override
								protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
									try {
										// Reads "message" from the Kakao error body. If that key
										// is missing, the exception is only printed and the caller
										// gets no reply.
										sendCritical(-1, result.getString("message").toString(), responsehandler);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
						break;

					case 4:
					{
						// Unlike Logout, Google unregister, not logout, is called here before the
						// Facebook logout.
						if (mGoogleManager != null) mGoogleManager.unregister(null);
						mFacebookManager.logout(getParent(), new FacebookManager.FacebookResultListener() {
							
							@Override
							public void onSuccess(FacebookResultMessage _message) {
								UnregisterProc(responsehandler);
								LogoutProc(null);
							}
							
							@Override
							public void onError(FacebookResultMessage _message) {
								sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
							}
						});
					}
						break;
					case 7:
					{
						mBandManager.unRegister(new BandSDKManager.BandCommonListener() { 
							
							@Override
							public void onSuccess() {
								UnregisterProc(responsehandler);
								LogoutProc(null);
							}
							
							@Override
							public void onError(BandResultMessage message) {
								sendCritical(message.getCode(), message.getMessage(), responsehandler);
							}
						});
					}
						break;
						
					case 10:
						// For type 10 the locally stored simple-login id, password, link key,
						// phone and linking flags are wiped before the server call.
						removeSimple();
						UnregisterProc(responsehandler);
						LogoutProc(null);
						break;
						
					case 9:
					{
						UnregisterProc(responsehandler);
						LogoutProc(null);
					}
						break;
					case 11: {
						if (mFacebookManager != null) mFacebookManager.logout(getParent(), null);
						mGoogleManager.unregister(new GoogleManager.GoogleLoginResultListener() {
							
							@Override
							public void onSuccess(GoogleLoginResultMessage _message) {
								UnregisterProc(responsehandler);
								LogoutProc(null);
							}
							
							@Override
							public void onError(GoogleLoginResultMessage _message) {
								sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
							}
						});
					}
						break;
						
					case 1: {
						OAuthLogin.getInstance().unregister(new RequestResultListener() {
							
							@Override
							public void onSuccess(int _code, String _message) {
								UnregisterProc(responsehandler);
								LogoutProc(null);
							}
							
							@Override
							public void onError(int _code, String _message) {
							}
						});
					}
						break;
					default:
						UnregisterProc(responsehandler);
						LogoutProc(null);
						break;
					}
				}
			}
		}
	}


	/**
	 * Removes the saved simple-login and linking entries, clears the link key and logs out the
	 * linking screen.
	 */
	private void removeSimple() {
		// 저장해둔 정보를 날린다.
		ILoveCommonUtil.removeWithKey(getParent(), "ilovesimplelogin", "ilovesimpleid");
		ILoveCommonUtil.removeWithKey(getParent(), "ilovesimplelogin", "ilovesimplepw");
		ILoveCommonUtil.removeWithKey(getParent(), "ilovesimplelogin", "ilovelinkingkey");
		ILoveCommonUtil.removeWithKey(getParent(), "ilovesimplelogin", "ilovephone");

		ILoveCommonUtil.removeWithKey(getParent(), "ilovelinking", "ilovelinkingfb");
		ILoveCommonUtil.removeWithKey(getParent(), "ilovelinking", "ilovelinkinggp");

		setLinkKey("");
		ILoveLinkingActivity.doLogout();
	}

	/**
	 * Register: 회원가입 처리
	 */
	public void Register(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "Register");
		// Registration needs both a simple id and a password; if either is null or empty the call
		// stops with -1 before any network work.
		if (TextUtils.isEmpty(Settings.get_simpleId()) || TextUtils.isEmpty(Settings.get_simplePassword())) {
			sendCritical(-1, languageManager.getMessage(20), responsehandler);
			return;
		}
		
		if (startup(responsehandler)) {
			if (Settings.is_sdkinit()) {
				// Any session that is still active is dropped locally before registering, so the
				// new account does not inherit the old private key.
				if (Settings.get_islogin()) {
					Settings.set_islogin(false);
					Settings.set_private_key("none");
				}
				
				httpClient.doRegister(Settings.get_simpleId(), Settings.get_simplePassword(), "", "", "", new ILoveResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject result) {
						setTracking("Register success");
						
						try {
							JSONObject obj = new JSONObject(result.toString());
							int upgradedCode = obj.getInt("result");
							if (responsehandler != null) {
								responsehandler.sendSuccessMessage(upgradedCode, obj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendCritical(-999, languageManager.getMessage(4), responsehandler);
						}
					}

					@Override
					public void onFailure(int statusCode, JSONObject result) {
						setTracking("Register failed");
						JSONObject obj = null;
						try {
							obj = new JSONObject(result.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if (responsehandler != null) {
							// Unlike logout and unregister, a failure here is reported through
							// SendErrorMessage.
							responsehandler.SendErrorMessage(statusCode, obj);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Returns true if Wi-Fi (type 1) is connected or connecting, otherwise checks mobile (type 0)
	 * the same way. A null service, network info or parent is caught and counts as offline.
	 */
	static boolean IsConnect() {
		logDebug("ILoveGameSDK_Debug", "IsConnect");
		boolean res = false;
		try {
			ConnectivityManager conMan = (ConnectivityManager) getParent().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = conMan.getNetworkInfo(1).getState();
			if ((wifi != NetworkInfo.State.CONNECTED) && (wifi != NetworkInfo.State.CONNECTING)) {
				NetworkInfo.State mobile = conMan.getNetworkInfo(0).getState();
				
				if ((mobile == NetworkInfo.State.CONNECTED) || (mobile == NetworkInfo.State.CONNECTING)) {
					res = true;
				}
			} else {
				res = true;
			}
		} catch (NullPointerException e) {
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Field rather than local, so the success callback in requestHeart can read the value found
	 * for the friend. A second requestHeart call overwrites it before an earlier callback reads
	 * it.
	 */
	private String isVisible = "";
	
	/**
	 * Referrer 처리
	 */
	private void setReferrer(String referrer, int type) {
		logDebug("ILoveGameSDK_Debug", "setReferrer - referrer : " + referrer + ", type : " + type);
		
		// Runs startup with no handler, so a failed startup is silent and the referrer is not
		// sent.
		if (startup(null)) {
			httpClient.doReferrer(referrer, type, new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					logDebug("referrer success-" + referrer + "," + result.toString());
				}
				
				@Override
				public void onFailure(int statusCode, JSONObject result) {
					logError("referrer failed-" + result.toString());
				}
			});
		}
	}
	

	/**
	 * adbrix referrer 처리
	 */
	public void sendAdbrixReferrer(int conversionKey, String subConversionKey, int type, final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "conversionKey : " + conversionKey + ", subConversionKey : "
				+ subConversionKey + ", type : " + type);
		
		// The handler is told of success only when the server status is exactly 1000. Every other
		// status goes to onFailure.
		if (startup(null)) {
			httpClient.doAdbrixReferrer(conversionKey, subConversionKey, type, new ILoveResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					super.onSuccess(statusCode, result);
					
					if (statusCode == 1000) {
						if (responsehandler != null) {
							responsehandler.onSuccess(statusCode, result);
						}
					} else {
						if (responsehandler != null){
							responsehandler.onFailure(statusCode, result);
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, JSONObject result) {
					super.onFailure(statusCode, result);
					if (responsehandler != null) {
						responsehandler.onFailure(statusCode, result);
					}
				}
			});
			
		}
	}
	
	/**
	 * Looks up username in the cached friend list and sends a heart. It fails with -1 when the
	 * list is empty, the name is not found, is_visible is empty, or the handler is null; the null
	 * check comes last, so those earlier errors can still go to a null handler.
	 */
	public void requestHeart(final String username, final String templateId, final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "username : " + username + ", templateId : " + templateId);
		
		int index = -1;
		JSONArray jsonFriendList = Settings.get_global_friendlists();
		
		isVisible = "";
		
		if (jsonFriendList != null && jsonFriendList.length() > 0) {
			try {
				JSONObject item;
				for (int nCnt = 0; nCnt < jsonFriendList.length(); nCnt++) {
					item = jsonFriendList.getJSONObject(nCnt);
					
					// Only the first match counts; later entries with the same name are ignored.
					if (username.equals(item.optString("username"))) {
						index = nCnt;
						isVisible = jsonFriendList.getJSONObject(nCnt).optString("is_visible");
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			logDebug("ILoveGameSDK_Debug", "index : " + index + ", isVisible : " + isVisible);
			
			if (index == -1) {
				sendCritical(-1, "username is not found!", responsehandler);
			} else if (TextUtils.isEmpty(isVisible)) {
				sendCritical(-1, "is_visible data is wrong!", responsehandler);
			} else if (responsehandler == null) {
				sendCritical(-1, "handler is null", responsehandler);
			}else {				
				requestHeartProc(username, new ILoveResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, JSONObject result) {
						logDebug("ILoveGameSDK_Debug", "fail");
						responsehandler.onFailure(statusCode, result);
					}
					
					@Override
					public void onSuccess(int statusCode, JSONObject result) {
						logDebug("ILoveGameSDK_Debug", "success");
						
						// A Kakao message is sent only in non-debug builds and when is_visible is
						// not "0". For example, "1" sends it, while "0" or a debug build reports
						// success right away.
						if (!Settings.is_debugable() && !isVisible.equals("0")) {
							logDebug("ILoveGameSDK_Debug", "send kakao message");
							
							sendKakaoMessage(username, templateId, new ILoveResponseHandler() {
								
								@Override
								public void onSuccess(int statusCode2, JSONObject result2) {
									logDebug("ILoveGameSDK_Debug", "send kakao Message success");
									
									// On message success the caller gets the heart request's
									// status and body, not the message response. On failure it
									// gets the message response.
									responsehandler.onSuccess(statusCode, result);
								}
								
								@Override
								public void onFailure(int statusCode2, JSONObject result2) {
									logDebug("ILoveGameSDK_Debug", "send kakao Message fail");
									responsehandler.onFailure(statusCode2, result2);
								}
							});
						} else {
							logDebug("ILoveGameSDK_Debug", "send success without kakao message");
							
							if (responsehandler != null) {
								responsehandler.onSuccess(statusCode, result);
							}
						}
					}
				});
			}
		} else {
			sendCritical(-1, "friend data is empty", responsehandler);
		}
		
		
	}
}
