package com.solmelin.api;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.campmobile.android.bandsdk.entity.Profile;
import com.facebook.model.GraphUser;
import com.google.android.gms.plus.model.people.Person;
import com.igaworks.IgawCommon;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;
import com.ilovegame.OAuthLogin;
import com.ilovegame.RequestResultListener;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.helper.SystemInfo;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application {

    private static Activity mainActivity = null;

    private static HttpRequest httpClient = null;

    public static Boolean is_Binding = false;

    private static SharedPreferences prefs = null;

	private static boolean is_loginvalid = false;

    private static boolean is_disintro = true;

    private static int g_lastlogintype = 0;

    private static int g_lastgrouptype = 0;

    private MultiLanguageManager languageManager = null;

    private Kakao kakao;
    private FacebookManager mFacebookManager;
    private GoogleManager mGoogleManager;
    private KakaoManager mKakaoManager;
    private BandSDKManager mBandManager;

    private boolean isMultiToken = false;

    private String m_strCoupon;
    public void Coupon(final String number, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "number : " + number);

        m_strCoupon = "";

        if(!TextUtils.isEmpty(Settings.getUseAdbrix()) && Settings.getUseAdbrix().equals("Y")) {
            logDebug("ILoveGameSDK_Debug", "check adbrix coupon first!");
            try {
                Class.forName("com.igaworks.coupon.IgawCoupon");

                IgawCommon.setUserId(Settings.get_username() + "_" + Settings.get_serverid());
                IgawCoupon.checkCoupon(mainActivity, number, new CouponCallbackListener() {
                    @Override
                    public void run(Dialog dialog, ValidationResultModel CouponResult) {
                        logDebug("ILoveGameSDK_Debug","showCouponDialog.Result ::: " + CouponResult.getResult());
                        logDebug("ILoveGameSDK_Debug","showCouponDialog.Message ::: " + CouponResult.getMessage());
                        logDebug("ILoveGameSDK_Debug","showCouponDialog.ItemKey ::: " + CouponResult.getItemKey());
                        logDebug("ILoveGameSDK_Debug","showCouponDialog.ItemName ::: " + CouponResult.getItemName());
                        logDebug("ILoveGameSDK_Debug","showCouponDialog.Quantity ::: " + CouponResult.getQuantity());

                        if(CouponResult.getResult()) {
                            logDebug("ILoveGameSDK_Debug", "use adbrix coupon success!");
                            httpClient.doCouponLogging(CouponResult.getItemKey(), number, Settings.get_serverid(), new ILoveResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, JSONObject result) {
                                    try {
                                        JSONObject responseData = new JSONObject(result.toString());
                                        int i = responseData.getInt("result");

                                        if (responsehandler != null) {
                                            responsehandler.sendSuccessMessage(i, responseData);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        sendCritical(-999, languageManager.getMessage(4), responsehandler);
                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, JSONObject result) {
                                    JSONObject responseData = null;
                                    try {
                                        responseData = new JSONObject(result.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (responsehandler != null) {
                                        responsehandler.SendErrorMessage(statusCode, responseData);
                                    }
                                }
                            });
                        } else {
                            logDebug("ILoveGameSDK_Debug", "check own coupon second!");
                            m_strCoupon = CouponResult.getMessage();
                            couponProc(number, Settings.get_serverid(), responsehandler);
                        }
                    }
                });
            } catch (Exception e) {
                logDebug("ILoveGameSDK_Debug", "exception occurs!! forward own coupon.");
                e.printStackTrace();
                couponProc(number, Settings.get_serverid(), responsehandler);
            }
        } else {
            logDebug("ILoveGameSDK_Debug", "only own coupon!");
            couponProc(number, Settings.get_serverid(), responsehandler);
        }
    }

    private void couponProc(String number, String serverid, final ILoveResponseHandler responsehandler) {
        httpClient.doCoupon(number, serverid, new ILoveResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject result) {
                logDebug("onSuccess:" + result.toString());

                try {
                    JSONObject responseData = new JSONObject(result.toString());

                    int i = responseData.getInt("result");

                    if(i != 1000) {
                        if(!TextUtils.isEmpty(m_strCoupon)) {
                            responseData.put("error", m_strCoupon);
                        }
                        if (responsehandler != null) {
                            responsehandler.SendErrorMessage(i, responseData);
                        }
                    }else {
                        if (responsehandler != null) {
                            responsehandler.sendSuccessMessage(i, responseData);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    sendCritical(-999, languageManager.getMessage(4), responsehandler);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                JSONObject responseData = null;

                try {
                    responseData = new JSONObject(result.toString());
                    if(!TextUtils.isEmpty(m_strCoupon)) {
                        responseData.put("error", m_strCoupon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(responsehandler != null) {
                    responsehandler.SendErrorMessage(statusCode, responseData);
                }
            }
        });
    }

    private boolean Islogin(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug","Islogin");
        if(Settings.get_islogin() == true) {
            return true;
        }
		
        int statusCode = -1;
		JSONObject json = new JSONObject();
		
		try {
			json.put("result", -1);
			json.put("error", "Please login.");
		} catch (JSONException e) {
			e.printStackTrace();
		}

        if(responsehandler != null) {
            responsehandler.SendErrorMessage(statusCode, json);
        }

		return false;
	}

    @Deprecated
    public void bind(final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "bind");
        if(get_logintype() == 9 && g_lastlogintype == 4) {
            is_Binding = true;
            Login(responsehandler);
        } else {
            sendCritical(-1, "not supported", responsehandler);
        }
    }

    public String get_privatekey() {
    	return getPrivateKey();
    }

    public String getPrivateKey() {
        logDebug("ILoveGameSDK_Debug", "getPrivateKey");
        return Settings.get_islogin() ? Settings.get_private_key() : "";
    }

    private void localUser(final Object responsehandler) {
        logDebug("ILoveGameSDK_Debug", "localUser");

        // guest login
    	if(Settings.get_logintype() == 9) {
            Settings.set_username("guest"+OpenUDID_manager.getOpenUDID());
            LoginProc(Settings.get_username(), "no password", "", "guest", "", "", "", false, responsehandler);
    	}
    	
        // Kakao login
    	if(Settings.get_logintype() == 2) {

            if(isUseKakaoVer2() == true) {
                mKakaoManager.localUser(new KakaoManager.KakaoLacalUserListener() {
                    @Override
                    public void onSuccess(UserProfile result) {
                        logDebug("Kakao userprofile = " + result.toString());

                        final String strUserId = String.valueOf(result.getId());
                        final String strNickName = (result.getNickname() == null ? "" : result.getNickname());
                        final String strProfileImagePath = (result.getThumbnailImagePath() == null ? "" : result.getThumbnailImagePath());
                        final String strUUId = result.getUUID();
                        httpClient.setKakaoAccessToken(com.kakao.auth.Session.getCurrentSession().getAccessToken());
                        httpClient.setKakaoKAHeader(SystemInfo.getKAHeader());

                        String msgBlock = (String) (result.getProperties().get("msg_blocked"));
                        if (msgBlock != null && msgBlock.equals("true")) {
                            Settings.set_messageblocked(true);
                        } else {
                            Settings.set_messageblocked(false);
                        }

                        logDebug("Kakao UserID = " + strUserId);
                        logDebug("Kakao NickName = " + strNickName);
                        logDebug("Kakako ProfileImagePath = " + strProfileImagePath);
                        logDebug("Kakako UUID = " + strUUId);

                        mKakaoManager.requestProfile(new KakaoManager.KakaoRequestProfileListener() {
                            @Override
                            public void onSuccess(KakaoTalkProfile result) {
                                String strNewThumbnail = result.getThumbnailUrl();
                                String strNewNickName = result.getNickName();

                                Ilovegame.this.LoginProc(strUserId,
                                        "no password",
                                        "",
                                        strNewNickName,
                                        "",
                                        strNewThumbnail,
                                        strUUId,
                                        Settings.is_messageblocked(),
                                        responsehandler);
                            }

                            @Override
                            public void onSessionClosed(ErrorResult errorResult) {
                                sendCritical(-1, errorResult.getErrorMessage(), responsehandler);
                            }

                            @Override
                            public void onNotSignedUp() {
                                mKakaoManager.singedUp(new KakaoManager.KakaoSignedUpListener() {
                                    @Override
                                    public void onSuccess(Long result) {
                                        Ilovegame.this.localUser(responsehandler);
                                    }

                                    @Override
                                    public void onSessionClosed(ErrorResult errorResult) {
                                        sendCritical(-1, errorResult.getErrorMessage(), responsehandler);
                                    }

                                    @Override
                                    public void onNotSignedUp() {
                                        sendCritical(-1, "onNotSignedUp", responsehandler);
                                    }
                                });
                            }

                            @Override
                            public void onNotKakaoTalkUser() {
                                Ilovegame.this.LoginProc(strUserId,
                                        "no password",
                                        "",
                                        strNickName,
                                        "",
                                        strProfileImagePath,
                                        strUUId,
                                        Settings.is_messageblocked(),
                                        responsehandler);
                            }
                        });
                    }

                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
                        sendCritical(-1, errorResult.getErrorMessage(), responsehandler);
                    }

                    @Override
                    public void onNotSignedUp() {
                        mKakaoManager.singedUp(new KakaoManager.KakaoSignedUpListener() {
                            @Override
                            public void onSuccess(Long result) {
                                Ilovegame.this.localUser(responsehandler);
                            }

                            @Override
                            public void onSessionClosed(ErrorResult errorResult) {
                                sendCritical(-1, errorResult.getErrorMessage(), responsehandler);
                            }

                            @Override
                            public void onNotSignedUp() {
                                sendCritical(-1, "onNotSignedUp", responsehandler);
                            }
                        });
                    }
                });
            }else {
                kakao.localUser(new KakaoResponseHandler(this.getApplicationContext()) {
                    @Override
                    public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {

                        final String userId = result.optString("user_id");
                        final String nickname = result.optString("nickname");
                        final String profileImageUrl = result.optString("profile_image_url");
                        final String hashedtoken = result.optString("hashed_talk_user_id");
                        boolean message_blocked = result.optBoolean("message_blocked");

                        Ilovegame.this.LoginProc(userId,
                                "no password",
                                "",
                                nickname,
                                "",
                                profileImageUrl,
                                hashedtoken,
                                message_blocked,
                                responsehandler);
                    }

                    @Override
                    public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
                        try {
                            sendCritical(-1, result.getString("message"), responsehandler);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
    	}
    	
        // OAuth login
    	if(Settings.get_logintype() == 1) {
    		OAuthLogin.getInstance().localUser(new RequestResultListener() {

				@Override
				public void onSuccess(int _code, String _message) {
					
					try {
						JSONObject json = new JSONObject(_message);
										
						String strUserName = "";
						String strNickName = "";
						String strEmail = "";
						
						if(json.has("username")) {
							strUserName = json.getString("username");
						}
						
						if(json.has("nickname")) {
							strNickName = json.getString("nickname");
						}
						
						if(json.has("email")) {
							strEmail = json.getString("email");
						}
						
					    Ilovegame.this.LoginProc(strUserName,
					    		                 "no password", 
					    		                 strEmail, 
					    		                 strNickName, 
					    		                 "", 
					    		                 "", 
					    		                 "", 
					    		                 false, 
					    		                 responsehandler);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(int _code, String _message) {
					sendCritical(-1, _message, responsehandler);
				}
    		});
    	}

        // Facebook login
    	if(Settings.get_logintype() == 4) {
            mFacebookManager.localUser(new FacebookManager.FacebookLocalUserListener() {
                @Override
                public void onError(FacebookResultMessage _message) {
                    sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
                }

                @Override
                public void onSuccess(int _code, GraphUser me) {
                    JSONObject json = me.getInnerJSONObject();

                    if(json!=null) {
                        try {
                            String info = "getId : " + me.getId() + ", getName : " + me.getName() + ", getLink : " + me.getLink();
                            logDebug("FB localUser = " + info);

                            String imageUrl = mFacebookManager.getProfileImageUrl(me.getId());

                            me.getId();
                            me.getName();

                            if (Ilovegame.is_Binding == false) {
                                Ilovegame.this.LoginProc(me.getId(), "no password",
                                        "",
                                        me.getName(),
                                        "",
                                        imageUrl,
                                        "",
                                        false,
                                        responsehandler);

                            }
                        }catch (NullPointerException e) {
                            sendCritical(-1, "Data error", responsehandler);
                        }
                    }
                }
            });
    	}

        // Google login
        if(Settings.get_logintype() == 11) {

            Person strName = mGoogleManager.localUser();
            if(strName == null) {
                Logout(null);
                sendCritical(-1, languageManager.getMessage(40), responsehandler);
                return;
            }
            LoginProc(strName.getId(), "no password",
                    "",
                    strName.getDisplayName(),
                    "",
                    strName.getImage().getUrl(),
                    "",
                    false,
                    responsehandler);
        }

        // simple login
        if(Settings.get_logintype() == 10) {

            String username = Settings.get_simpleId();
            String password = Settings.get_simplePassword();

            if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                sendCritical(-1, languageManager.getMessage(20), responsehandler);
                return;
            }
            LoginProc(username, password, "", "", "", "", "", false, responsehandler);
        }

        // Band login
        if(Settings.get_logintype() == 7) {
            mBandManager.localUser(new BandSDKManager.BandLocalUserListener() {
                @Override
                public void onError(BandResultMessage message) {
                    sendCritical(message.getCode(), message.getMessage(), responsehandler);
                }

                @Override
                public void onSuccess(Profile _profile) {
                    String strUserId = _profile.getUserKey();
                    String strUserNickName = _profile.getUserName();
                    String strUserProfile = _profile.getProfileImageUrl();

                    Ilovegame.this.LoginProc(strUserId,
                            "no password",
                            "",
                            strUserNickName,
                            "",
                            strUserProfile,
                            "",
                            false,
                            responsehandler);
                }
            });
        }
    }

    @Deprecated
    public boolean isValidIntro() {
        logDebug("ILoveGameSDK_Debug", "isValidIntro");
        return is_disintro;
    }

    // 자동로그인 유효성 체크 함수
    public boolean IsValidLogin() {

    	boolean is_valid = false;
        logDebug("ILoveGameSDK_Debug", "IsValidLogin");

        // 장치 네트워크 체크
        if(!IsConnect()) {
            logDebug("ILoveGameSDK_Debug", "IsValidLogin NetworkError = false");
            is_valid = false;
        } else {
            if(isMultiToken == true) {
                String lastToken = prefs.getString("lastToken", "");
                logDebug("ILoveGameSDK_Debug", "IsValidLogin lastToken = " + lastToken);

                if(TextUtils.isEmpty(lastToken) || lastToken.contains("SIMPLE")) {
                    is_loginvalid = is_valid = false;
                    return is_valid;
                } else {
                    is_loginvalid = is_valid = validLogin();
                }
            } else {
                if(startup(null) == true) {
                    is_valid = validLogin();
                }
            }
        }
    	
    	return is_valid;
    }
    
    private boolean validLogin() {
        logDebug("ILoveGameSDK_Debug", "validLogin");

        
        SharedPreferences.Editor Editor = null;
        
        int lastLoginType = prefs.getInt("logintype", 0);
        
        // a stored guest login is not kept for auto login
        if (lastLoginType == 9) {
        	is_loginvalid = false;
            Editor = prefs.edit();
            Editor.remove("logintype");
            Editor.remove("grouptype");
            Editor.commit();
	        Settings.set_logintype(g_lastlogintype);
	        Settings.set_group_id(g_lastgrouptype);
	        return is_loginvalid;
        }
        
        if(Settings.get_logintype() == 11) {
            if(mGoogleManager == null) {
                if (Settings.get_isUseGooglePlayService() != true) {
                    mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), false);
                } else {
                    mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), true);
                }
            }

            if(mGoogleManager.isOpened() == true) {
                is_loginvalid = true;
            } else {
                is_loginvalid = false;
            }
        }

        if(Settings.get_logintype() == 2) {
            if(isUseKakaoVer2() == true) {
                if(mKakaoManager != null) {
                    is_loginvalid = mKakaoManager.isVaildLogin();
                }
            } else {
                if(kakao.hasTokens() == true) {
                    is_loginvalid = true;
                }
            }
        }
        
        if(Settings.get_logintype() == 10) {
            if (TextUtils.isEmpty(ILoveCommonUtil.getString(getParent(), "ilovesimplelogin", "ilovesimpleid")) == false &&
                    TextUtils.isEmpty(ILoveCommonUtil.getString(getParent(), "ilovesimplelogin", "ilovesimplepw")) == false) {
                is_loginvalid = true;

                set_simpleId(ILoveCommonUtil.getString(getParent(), "ilovesimplelogin", "ilovesimpleid"));
                set_simplePassword(ILoveCommonUtil.getString(getParent(), "ilovesimplelogin", "ilovesimplepw"));

                String linkKey = ILoveCommonUtil.getString(getParent(), "ilovesimplelogin", "ilovelinkingkey");
                logDebug("Link Key = " + linkKey);
                if(TextUtils.isEmpty(linkKey) == false) {
                    setLinkKey(linkKey);
                } else {
                    setLinkKey("");
                }
            }
        }

        if(Settings.get_logintype() == 7) {
            if(mBandManager != null) {
                is_loginvalid = mBandManager.isVaildLogin();
            }
        }
        logDebug("ILoveGameSDK_Debug", "validLogin = " + ((is_loginvalid == true) ? "YES" : "NO"));
        return is_loginvalid;
    }

}
