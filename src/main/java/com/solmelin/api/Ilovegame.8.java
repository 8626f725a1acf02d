package com.solmelin.api;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import com.solmelin.layout.ILoveToastView;
import com.solmelin.layout.splash.ChannelSplashView;
import com.solmelin.listener.LoginResponseListener;
import com.solmelin.trackers.AppsflyerTracker;
import com.solmelin.trackers.CashslideTracker;
import com.solmelin.trackers.FacebookTracker;
import com.solmelin.trackers.GoogleAdsTracker;
import com.solmelin.trackers.IgaworksTracker;
import com.solmelin.trackers.Observable;
import com.solmelin.trackers.TnkTracker;
import com.solmelin.trackers.ToastTracker;
import com.solmelin.trackers.TrackingManager;
import com.naver.glink.android.sdk.Glink;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdEventHandler;
import com.sendbird.android.model.BroadcastMessage;
import com.sendbird.android.model.Channel;
import com.sendbird.android.model.FileLink;
import com.sendbird.android.model.MessagingChannel;
import com.sendbird.android.model.ReadStatus;
import com.sendbird.android.model.SystemMessage;
import com.sendbird.android.model.TypeStatus;
import java.util.ArrayList;
import java.util.Map;

import main.java.com.mindscapehq.android.raygun4android.RaygunClient;
import main.java.com.mindscapehq.android.raygun4android.messages.RaygunUserInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application subclass that holds the SDK's login, tracking and chat state. mainActivity,
 * httpClient and is_loginvalid are static, so they are shared by every instance.
 */
public class Ilovegame extends Application {

	private static Activity mainActivity=null;

	private static HttpRequest httpClient = null;

	private boolean mIsLoginReferral;
	private static boolean is_loginvalid = false;
	private int nUserLevel;
	private int mActivityState;

	private boolean m_bPushstate;

	private TrackingManager mTrackingManager;
	private ChannelSplashView mChannelSplashView;
	private MultiLanguageManager languageManager;

	/* toast view */
	private ArrayList<ILoveToastView.Builder> m_toastViewPending;

	public String get_simplePassword() {
		logDebug("ILoveGameSDK_Debug", "get_simplePassword");
		return Settings.get_simplePassword();
	}

	public String get_simpleEmail() {
		logDebug("ILoveGameSDK_Debug", "get_simpleEmail - " + Settings.get_email());
		return Settings.get_email();
	}

	public void set_simpleId(String _id) {
		logDebug("ILoveGameSDK_Debug",  "set_simpleId - _id : " + _id);
		Settings.set_simpleId(_id);
	}

	public void set_simplePassword(String _password) {
		logDebug("ILoveGameSDK_Debug",  "set_simplePassword");
		Settings.set_simplePassword(_password);
	}

	public void set_simpleEmail(String _email) {
		logDebug("ILoveGameSDK_Debug",  "set_simpleEmail - _email : " + _email);
		Settings.set_email(_email);
	}

	/**
	 * Wrapping of getMessage response
	 *
	 * @param name
	 *            : key of the message in the result
	 * @return : the message, or "" when it is missing
	 */
	public String getMessage(JSONObject result, String name) {
		logDebug("ILoveGameSDK_Debug",  "getMessage - name : " + name);
		String message = "";
		try {
			message = result.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * @param enable
	 *            "true" : enable the block message, "false" : disable
	 * @param responsehandler
	 *            : ILoveGame event callback handler
	 */
	public void setMessageBlock(final boolean enable,
			final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug",  "setMessageBlock - enable : " + enable);
		// For login type 2 with messages already blocked, the call fails locally with -1 and the
		// server is not contacted.
		if (Settings.get_logintype() == 2) {
			if (Settings.is_messageblocked() == true) {
				sendCritical(-1,
						"\uce74\uce74\uc624\ud1a1\uc758 \uc218\uc2e0\ub41c \uac8c\uc784\uba54\uc2dc\uc9c0\uc5d0\uc11c \uba3c\uc800 \uc218\uc2e0 \ud5c8\uc6a9\ud574\uc57c \ud569\ub2c8\ub2e4.",
						responsehandler);
				return;
			}
		}

		httpClient.doMessageBlock(enable ? 1 : 0,
				new ILoveResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				// Rebuilds the cached friend list in the same order, changing only the current
				// user's is_visible: "0" when blocking, "1" otherwise. If an entry fails to parse,
				// the list saved is cut off at that entry.
				JSONArray newlist = new JSONArray(new ArrayList<JSONObject>()); // global list for getlistfriends
				JSONArray json = Settings.get_global_friendlists();
				try {
					for (int i = 0; i < json.length(); i++) { // update own visibility in the local friend list
						JSONObject obj = json.getJSONObject(i);
						if (get_username().equals(
								obj.get("username"))) {
							if (enable)
								obj.put("is_visible", "0");
							else
								obj.put("is_visible", "1");
						}

						newlist.put(obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Settings.set_global_friendlists(newlist);
				// The caller always receives 1000 on success, whatever statusCode the server
				// returned.
				if (responsehandler != null)
					responsehandler.sendSuccessMessage(
							1000, result);
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				if (responsehandler != null)
					responsehandler
							.SendErrorMessage(statusCode, result);
			}
		});
	}

	private void LoginProc(String username, String password, String email,
			String nickname, String realname, final String image,
			final String hash, final boolean message_blocked,
			final Object responsehandler) {
		logDebug("ILoveGameSDK_Debug",
				"LoginProc - username : " + username
				+ ", email : " + email + ", nickname : " + nickname
				+ ", realname : " + realname + ", image : " + image
				+ ", message_blocked : "
				+ message_blocked);

		// These values are stored before the request is sent, so they remain even if the login
		// fails.
		Settings.set_username(username);
		Settings.set_email(email);
		Settings.set_nickname(nickname);
		Settings.set_profileimageurl(image);
		Settings.set_hashedtoken(hash);
		Settings.set_messageblocked(message_blocked);

		// The phone line value is read under the names "ilovesimplelogin"/"ilovephone" and sent
		// with the login request.
		String linenumber= ILoveCommonUtil.getString(getParent(),
				"ilovesimplelogin", "ilovephone");

		httpClient.doLogin(
				username,
				password,
				email,
				nickname,
				realname,
				image,
				hash,
				message_blocked,
				linenumber,
				new ILoveResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
										  JSONObject result) {
						try {
							int nMessage = result.getInt("result");

							switch (nMessage) {
								case 1000:
									JSONObject tokenInfo = result
											.getJSONObject("tokeninfo");

									JSONObject userInfo = result
											.getJSONObject("userinfo");

									JSONObject updateInfo = result.getJSONObject("updateinfo");

									Settings.set_updatecheck(updateInfo.getString("updatechk"));
									Settings.set_releaseversion(updateInfo.getString("version"));
									Settings.set_appid(updateInfo.getString("appid"));

									// When updatechk is "Y" and the server's release version
									// differs from the local one, the caller gets 3000 and the
									// method returns before any key is stored or the login flag is
									// set.
									if (Settings.get_updatecheck().equals("Y")) {
										logError("version:" + Settings.get_releaseversion() + "=" + Settings.get_version());
										if (!Settings.get_releaseversion().equals(Settings.get_version())) {
											sendSuccess(3000, GetErrorMessage("Please update to the new version").toString(), responsehandler);
											return;
										}
									}

									String app_public_key = tokenInfo.getString("app_public_key");

									// user_id keeps the username the caller passed in, while
									// username is replaced by the server's mb_sid from here on.
									Settings.set_user_id(username);
									Settings.set_private_key(tokenInfo.getString("privatekey"));
									Settings.set_username(userInfo.getString("mb_sid"));
									Settings.set_app_public_key(app_public_key);
									Settings.set_introsite(tokenInfo.getString("introsite"));
									Settings.set_introsite_count(tokenInfo.getInt("introsite_count"));
									Settings.set_useragree(userInfo.getString("rules"));
									// A missing "push" counts as off, and so does any value other
									// than 1.
									m_bPushstate = userInfo.optInt("push", 0) == 1 ? true : false;

									//서버리스트
									if(result.has("serverlist")){
										JSONObject jsonServerList = new JSONObject();
										jsonServerList.put("serverlist", result.getJSONArray("serverlist"));
										Settings.set_serverlist(jsonServerList.toString());
									}

									// tokeninfo is removed before result is handed to the caller,
									// so the private key and app public key stored above never
									// reach the login callback's JSON.
									result.remove("tokeninfo");

									// Store 1 starts Google billing with the key from this
									// response. Store 2 starts Naver billing for every login type
									// except 3.
									if (Settings.get_store() == 1) {
										googleInAppStartup(app_public_key);

									} else if (Settings.get_store() == 2) {
										if (Settings.get_logintype() != 3) {
											NaverV2InAppStartup(Settings.get_naver_signature_key());
										}
									}
									mIsLoginReferral = true;

									is_loginvalid = true;
									Settings.set_islogin(true);

									setTracking("Login success");
									// Friend lists are pushed only for login types 2, 4 and 7.
									if (Settings.get_logintype() == 2
											|| Settings.get_logintype() == 4
											|| Settings.get_logintype() == 7) {

										putFriendLists(true, null);
									}

									 GCMStartup(0);

									ILoveToastView.Builder loginMessage = null;
									// getString throws when mb_nickname or mb_profile_image is
									// absent. That lands in the JSONException branch after the
									// earlier settings have already been written.
									if (userInfo.getString("mb_nickname") != null
											&& !userInfo.getString("mb_nickname").equals("")) {

										loginMessage = new ILoveToastView.Builder()
												.setMessage(languageManager.getMessage(30))
												.setTitle(userInfo.getString("mb_nickname"))
												.setImageUrl(userInfo.getString("mb_profile_image"))
												.build();
									} else {
										loginMessage = new ILoveToastView.Builder()
												.setMessage("")
												.setTitle(languageManager.getMessage(30))
												.setImageUrl(userInfo.getString("mb_profile_image"))
												.build();
									}

									// Until a toast view exists, the welcome toast waits in
									// m_toastViewPending.
									if(getToastView() != null) {
										getToastView().enqueue(loginMessage);
									} else {
										m_toastViewPending.add(loginMessage);
									}

                                    // Crash-report user data is filled only when a Raygun API key
                                    // is configured. The identifier is mb_sid, not the name typed
                                    // at login.
                                    if(!TextUtils.isEmpty(Settings.getRaygunApiKey())) {
                                        Map<String, String> userdata = RaygunClient.GetUserCustomData();
                                        userdata.put("userName", Settings.get_username());
                                        RaygunClient.SetUserCustomData(userdata);

                                        RaygunUserInfo user = new RaygunUserInfo();
                                        user.Identifier = Settings.get_username();
                                        user.FullName = Settings.get_nickname();
                                        user.Email = Settings.get_email();
                                        RaygunClient.SetUser(user);
                                    }

									if(isNaverCafeAvailable()) {
										Glink.setGameUserId(getParent(), get_username(), "게임아이디");
									}

									// Chat login, join and connect run only when both the app id
									// and the channel are set. onResume and onPause use the same
									// test.
									if(!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel())) {
										SendBird.login(Settings.get_username(), Settings.get_nickname());
										SendBird.join(Settings.getJiverChannel());
										SendBird.setEventHandler(new SendBirdEventHandler() {
											@Override
											public void onAllMessagingHidden() {

											}

											@Override
											public void onAllMessagingEnded() {

											}

											@Override
											public void onMessagingStarted(MessagingChannel messagingChannel) {

											}

											@Override
											public void onMessagingUpdated(MessagingChannel messagingChannel) {

											}

											@Override
											public void onMessagingHidden(MessagingChannel messagingChannel) {

											}

											@Override
											public void onMessagingEnded(MessagingChannel messagingChannel) {

											}

											@Override
											public void onAllDataReceived(SendBird.SendBirdDataType sendBirdDataType, int i) {

											}

											@Override
											public void onMessageReceived(com.sendbird.android.model.Message message) {

											}

											@Override
											public void onSystemMessageReceived(SystemMessage systemMessage) {

											}

											@Override
											public void onFileReceived(FileLink fileLink) {

											}

											@Override
											public void onBroadcastMessageReceived(BroadcastMessage broadcastMessage) {

											}

											@Override
											public void onTypeStartReceived(TypeStatus typeStatus) {

											}

											@Override
											public void onTypeEndReceived(TypeStatus typeStatus) {

											}

											@Override
											public void onReadReceived(ReadStatus readStatus) {

											}

											@Override
											public void onMessageDelivery(boolean b, String s, String s1, String s2) {

											}

											@Override
											public void onError(int i) {

											}

											@Override
											public void onConnect(Channel channel) {

											}

											@Override
											public void onChannelLeft(Channel channel) {

											}
										});
										SendBird.connect();
									}

									if (mTrackingManager != null) {
										mTrackingManager
												.doAction(Observable.Action.TRACKER_LOGIN_COMPLETE);
									}

									// The success code passed on is the server's 1000, with
									// tokeninfo already stripped.
									sendSuccess(nMessage,
											result.toString(),
											responsehandler);
									break;

								// An unregistered account still stores mb_sid and private_key,
								// read from the top level of result. LoginResponseListener gets
								// onUnregistered, and any other handler is cast to
								// ILoveResponseHandler. Exceptions here are swallowed, and then
								// the caller hears nothing.
								case -1001:
									try {
										Settings.set_username(result
												.getString("mb_sid"));
										Settings.set_private_key(result
												.getString("private_key"));

										if (responsehandler instanceof LoginResponseListener)
											((LoginResponseListener) responsehandler)
													.onUnregistered(result);
										else
											((ILoveResponseHandler) responsehandler)
													.SendErrorMessage(
															nMessage,
															result);

									} catch (Exception e) {
										e.printStackTrace();
									}
									break;

								// The stored simple-login data is cleared before the failure is
								// reported.
								case -1003:
									removeSimple();
									sendCritical(94959,
											result.toString(),
											responsehandler);
									break;

								// Every other result code is reported like -1003, without clearing
								// stored data, and is also tracked as a failed login.
								default:
									sendCritical(94959,
											result.toString(),
											responsehandler);
									setTracking("Login failed");
									break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
							sendCritical(-999,
									languageManager.getMessage(4),
									responsehandler);
						}

					}

					@Override
					public void onFailure(int statusCode,
										  JSONObject result) {
						JSONObject responseData = null;
						try {
							responseData = new JSONObject(
									result.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendCritical(statusCode,
								responseData.toString(),
								responsehandler);
					}
				});

	}

	public void setTrackingEx(String code, final String body) {
		logDebug("ILoveGameSDK_Debug",  "code - " + code + ", body - " + body);

		// Same as a plain event, but the body and username are also passed to the attached
		// trackers.
		trackingProc(code, nUserLevel, body);
		if (mTrackingManager != null)
			mTrackingManager.doAction(Observable.Action.TRACKER_EVENT,
				new Observable.TrackerEventBuilder().setCode(code).setBody(body)
						.setUsername(Settings.get_username()).setLevel(nUserLevel).build());
	}

	private void setTracking(String code) {
		logDebug("ILoveGameSDK_Debug",  "setTracking - code : " + code);
		// "init" rebuilds the tracker set. An existing manager is detached first so a repeated
		// init does not attach trackers twice.
		if (code == "init") {
			if(mTrackingManager == null) {
				mTrackingManager = new TrackingManager();
			} else {
				mTrackingManager.detachAll();
			}

			/**
			 * I.Love Game Advertisement
			 */
			if (Settings.get_tnkad() != null && !Settings.get_tnkad().equals("")
					&& Settings.get_tnkad().equals("Y")) {
				// Each tracker is optional. A ClassNotFoundException means its library is not
				// bundled, and that tracker is simply skipped.
				try {
					mTrackingManager.attach(new TnkTracker(getParent(), this));
				} catch(ClassNotFoundException e) {
					logDebug("There is no TNK jar");
				}
			}

			if (Settings.get_cashslide() != null && !Settings.get_cashslide().equals("")) {
				try {
					mTrackingManager.attach(new CashslideTracker(getParent(), this));
				} catch(ClassNotFoundException e) {
					logDebug("There is no Cashslide jar");
				}
			}

			/**
			 * Toast
			 */
			if (Settings.get_toast_appid() != null &&
					!Settings.get_toast_appid().equals("") &&
					Settings.get_toast_companyid() != null &&
					!Settings.get_toast_companyid().equals("")) {
				try {
					mTrackingManager.attach(new ToastTracker(getParent()));
				} catch(ClassNotFoundException e) {
					logDebug("There is no Toast jar");
				}
			}

			/** Adbrix */
			if (Settings.getUseAdbrix() != null) {
				// Adbrix is attached only when the flag is exactly "Y".
				if (!Settings.getUseAdbrix().equals("") && Settings.getUseAdbrix().equals("Y")) {
					try {
						mTrackingManager.attach(new IgaworksTracker(getParent(), this));
					} catch(ClassNotFoundException e) {
						logDebug("There is no IGAW jar");
					}
				}
			}

			/** Appsflyer */
			if (Settings.getUseAppsFlyer() != null) {
				// Appsflyer needs both the "Y" flag and a non-empty app id.
				if (!Settings.getUseAppsFlyer().equals("") && Settings.getUseAppsFlyer().equals("Y")
						&& Settings.getAppsFlyerAppID() != null
						&& !Settings.getAppsFlyerAppID().equals("")) {
					try {
						mTrackingManager.attach(new AppsflyerTracker(getParent(), this));
					} catch(ClassNotFoundException e) {
						logDebug("There is no Appsflyer jar");
					}
				}
			}

			/** Google Advertisement */
			if (Settings.getAdwords() != null && Settings.getAdwords().length() > 0) {
				try {
					mTrackingManager.attach(new GoogleAdsTracker(getParent(), this));
				} catch(ClassNotFoundException e) {
					logDebug("There is no Google adwords jar");
				}
			}

			// Facebook is the only tracker attempted with no configuration check.
			try {
				mTrackingManager.attach(new FacebookTracker(getParent()));
			} catch(ClassNotFoundException e) {
				logDebug("There is no Facebook jar");
			}

			// Application start is sent only after all trackers are attached, so each of them
			// receives it. Resume follows, so trackers see the current activity as active.
			mTrackingManager.doAction(Observable.Action.TRACKER_APPLICATION_START);

			/* report the current activity as resumed to the attached trackers */
			trackingOnResume(mainActivity);

		} else {

			// The server event is sent even when no tracking manager exists, with an empty body.
			trackingProc(code, nUserLevel, "");
			if(mTrackingManager!=null)
				mTrackingManager.doAction(Observable.Action.TRACKER_EVENT,
				new Observable.TrackerEventBuilder().setCode(code).setLevel(nUserLevel).build());
		}

	}

	/**
	 * Sends a tracking event to the server.
	 *
	 * @param code
	 * 	tracking code
	 * @param level
	 * @param body
	 * 	extra data sent with the event
	 */
	public void trackingProc(String code, int level, String body) {

		// Does nothing until httpClient is set. The level is sent as its decimal text, e.g. 15
		// becomes "15".
		if (httpClient != null) {
			httpClient.doTracking(code, "" + level, body);
		}

	}

	public void onResume(Activity activity) {
		logDebug("ILoveGameSDK_Debug", "onResume");

		// onResume and onPause write two different fixed values to mActivityState.
		mActivityState = 0xffffffff;

		trackingOnResume(activity);

		// Joins and connects chat again on each resume, matching the disconnect in onPause under
		// the same condition.
		if(!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel())) {
			SendBird.join(Settings.getJiverChannel());
			SendBird.connect();
		}
		if (mChannelSplashView != null) {
			mChannelSplashView.onResume();
		}
	}

	public void onPause(Activity activity) {
		logDebug("ILoveGameSDK_Debug",  "onPause");

		mActivityState = 0xfffffffe;

		trackingOnPause(activity);
		// Chat is disconnected while paused, only when chat is configured.
		if(!TextUtils.isEmpty(Settings.getJiverAppID()) && !TextUtils.isEmpty(Settings.getJiverChannel())) {
			SendBird.disconnect();
		}
		if (mChannelSplashView != null) {
			mChannelSplashView.onPause();
		}
	}

	private void trackingOnResume(Activity _activity) {
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_RESUME, _activity);
		}
	}

	private void trackingOnPause(Activity _activity) {
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_PAUSE, _activity);
		}
	}
}
