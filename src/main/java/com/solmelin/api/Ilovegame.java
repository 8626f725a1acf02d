package com.solmelin.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.solmelin.layout.AgreementDialog;
import com.solmelin.layout.ExitDialogV2;
import com.solmelin.layout.ILoveGameWebView;
import com.solmelin.layout.ILoveToastView;
import com.solmelin.layout.NaverPaymentV2;
import com.solmelin.layout.Ticker;
import com.solmelin.layout.WaitCoverView;
import com.solmelin.layout.splash.ChannelSplashView;
import com.solmelin.layout.splash.ILoveGameSplashView;
import com.solmelin.trackers.TrackingManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.kakao.api.Kakao;
import com.kakao.friends.response.model.FriendInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;
import com.solmelin.layout.splash.GoogleChannelSplashView;
import com.solmelin.layout.splash.KakaoChannelSplashView;
import com.solmelin.permission.AndroidPermissions;
import com.solmelin.permission.Checker;
import java.util.Arrays;
import com.ilovegame.OAuthLogin;
import com.naver.glink.android.sdk.Glink;
import com.sendbird.android.SendBird;
import java.util.HashMap;
import java.util.Map;
import main.java.com.mindscapehq.android.raygun4android.RaygunClient;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;
import com.facebook.Session;
import com.google.android.gcm.GCMRegistrar;
import com.kakao.api.KakaoResponseHandler;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import tw.com.mycard.paymentsdk.baseLib.Config;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import com.android.vending.billing.util.Inventory;
import com.solmelin.layout.PackageItemPurchaseDialog;
import com.tnkfactory.ad.TnkSession;
import android.app.Dialog;
import com.campmobile.android.bandsdk.entity.Profile;
import com.facebook.model.GraphUser;
import com.google.android.gms.plus.model.people.Person;
import com.igaworks.IgawCommon;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;
import com.ilovegame.RequestResultListener;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.helper.SystemInfo;
import com.campmobile.android.bandsdk.entity.AccessToken;
import com.solmelin.listener.LoginResponseListener;
import com.kakao.util.exception.KakaoException;
import com.solmelin.trackers.AppsflyerTracker;
import com.solmelin.trackers.CashslideTracker;
import com.solmelin.trackers.FacebookTracker;
import com.solmelin.trackers.GoogleAdsTracker;
import com.solmelin.trackers.IgaworksTracker;
import com.solmelin.trackers.Observable;
import com.solmelin.trackers.TnkTracker;
import com.solmelin.trackers.ToastTracker;
import com.sendbird.android.SendBirdEventHandler;
import com.sendbird.android.model.BroadcastMessage;
import com.sendbird.android.model.Channel;
import com.sendbird.android.model.FileLink;
import com.sendbird.android.model.MessagingChannel;
import com.sendbird.android.model.ReadStatus;
import com.sendbird.android.model.SystemMessage;
import com.sendbird.android.model.TypeStatus;
import main.java.com.mindscapehq.android.raygun4android.messages.RaygunUserInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.kakao.auth.ErrorCode;
import com.campmobile.android.bandsdk.entity.Friend;
import com.campmobile.android.bandsdk.entity.Friends;
import com.kakao.friends.response.FriendsResponse;
import com.solmelin.trackers.TrackingType;
import com.toast.android.analytics.GameAnalytics;
import com.toast.android.analytics.exception.CampaignException;
import com.solmelin.layout.KakaoPaymentActivity;
import com.solmelin.layout.TStorePaymentActivity;
import tw.com.mycard.paymentsdk.MyCardSDK;
import android.content.pm.Signature;
import android.util.Base64;
import com.solmelin.layout.ILoveGameKeyboard;
import java.security.MessageDigest;
import com.campmobile.android.bandsdk.entity.Band;
import com.campmobile.android.bandsdk.entity.BandKey;
import com.campmobile.android.bandsdk.entity.Bands;
import com.campmobile.android.bandsdk.entity.Member;
import com.campmobile.android.bandsdk.entity.Members;
import com.campmobile.android.bandsdk.entity.QuotaType;
import com.campmobile.android.bandsdk.entity.Quotas;
import com.solmelin.social.builder.ShareBuilder;
import java.io.File;

public class Ilovegame extends Application {
	
	private static int newUiOptions;

	public interface ConsumeCheckListener { 
		public void onFailure(int failType, String extra);
		public void onSuccess(int successType, String extra);
    }

	public interface onRuntimePermissionCheckListener {
		void hasPermission();
		void refusePermission();
	}

	public interface onExitListener {
		void onDismiss();
		void onExit();
	}

	public interface onWebViewExitListener {
		void onExit();
	}
	
	public enum RECOMMAND {
		GOOGLEPLUS,FACEBOOK,KAKAOLINK
	}

	public enum CHANNELTYPE {
		NONE,KAKAO,GOOGLE
	}

	private static final String TAG = "ILoveGameSDK";
	private static final String LOG_TAG = "ILoveGameSDK_Debug";
	
	private static final String ILOVESDK_VERSION = "2.5.161104A";

	private static Context mainContext = null;					/*!< Application Instance */
	private static Activity mainActivity = null;

	private static Boolean is_loginPop = false;				 	/*!< LoginPopup is showing */
	private static ILoveResponseHandler iloveBillingResponseHandler = null;	/*!< Billing Response Handler */
	private static HttpRequest httpClient = null;				/*!< Ilovegame Client */	

	public static Boolean is_billStartup = false;				/*!< Billing Initialize OK */
	public static Boolean is_pushStartup = false;				/*!< Push Initialize OK */
	
	public static Boolean is_Registered = false;
	public static Boolean is_Intro = false;
	public static Boolean is_Binding = false;
	
	private static final int RESULT_OK = 1;
	static final int RC_REQUEST = 10001; // arbitrary request code for the purchase activity	
	
	public static int LOG_DEBUG = 7;
	public static int LOG_ERROR = 3;
	public static int LOG_WARNING = 1;

	private static SharedPreferences prefs = null;
	
	private static int PurchaseActivityResultCode = 3052;
	private static int NaverInAppV2ResultCode = 4058;

	private static Object loginresponsehandler = null;
	
	private static boolean is_loginvalid = false;
	
	private static boolean is_disintro = true;

	private static int g_lastlogintype = 0;
	
	private static int g_lastgrouptype = 0;
	
	public static boolean m_bNewCharge = false;
	
	public interface onPermissionCheckListener { 
        // 이벤트 처리를 담당할 함수
        public void onResult(); 
    }

	private static String[] mPermissions = null;
	private static onPermissionCheckListener mPermissionCheckListener = null;
	static onRuntimePermissionCheckListener mRuntimePermissionCheckListener = null;  //API 23 런타임 권한

	private static final int PERMISSION_INIT = 1100;

	public static AgreementDialog agreementDialog = null;
	
	private long cur_Time;
	private long old_Time;
	
    public interface AppSchemeListener {
        public void onReceive(String connectURL);
    }
    
    private AppSchemeListener mAppSchemeListener;
    
	IabHelper mHelper = null;
		
	public static final int RESULT_PURCHASE = 0x0102;    
    
    public final int ACTIVITY_STATE_RESUME = -1;
    public final int ACTIVITY_STATE_PAUSE = -2;
    
    private int mActivityState = 0;
    
	private Kakao kakao = null;

	private JSONArray jArrIgnoreinvitelists = null;
	
	private FacebookManager mFacebookManager = null;
	private GoogleManager mGoogleManager = null;
	private KakaoManager mKakaoManager = null;
    private BandSDKManager mBandManager = null;
    private List<FriendInfo> mKakaoInviteFriendList = null;
    private List<FriendInfo> mKakaoFriendList = null;
	private MultiLanguageManager languageManager = null;

	private boolean mMycardTestMode = false;
	private String mMycardAuthcode = "";

	
	final String INSTALL_PREFERENCE = "IloveGameSDK";
	final String REFERRAL_URL = "InstallReferral";
	private boolean mIsInitReferral = false;
	private boolean mIsLoginReferral = false;
	private Thread queueReferral = null;
	private boolean mIsRunning = true;
	
	private WaitCoverView mWaitView = null;

	private int nPrevLevel = 0;
	private int nUserLevel = 0;
	
    private ILoveToastView mToastView = null;
    private ArrayList<ILoveToastView.Builder> m_toastViewPending = null;
    private Ticker mTicker = null;
    private ArrayList<Ticker.Builder> m_TickerPending = null;

	private boolean isMultiToken = false;

	ExitDialogV2 m_ExitDialog = null;

	private String m_strPreviousServerID = "";
	private String m_strAdbrixPrviousServerID = "";
	private String m_strCoupon = "";

	private boolean m_bPushstate = false;
	
	private ILoveGameSplashView mIloveGameSplashView = null;
	private ChannelSplashView mChannelSplashView = null;
	private NaverPaymentV2 mNaverPaymentV2 = null;

	private TrackingManager mTrackingManager = null;

	private boolean withDev = false;

	JSONObject jResult = null;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A null helper means billing was torn down, so late callbacks are ignored.
			if (mHelper == null) return;

			// Library negative response codes are turned into a code and message pair. Code -1005
			// uses localized message 33, and unlisted codes become "Unknown Error". The error is
			// always reported with status 4.
			if (result.isFailure()) {
				int statusCode = 4;
				JSONObject responseData = new JSONObject();
				try {
					int responseCode = result.getResponse();
					String message;
					switch (responseCode) {
					case -1007:
						message = "Missing Token";
						break;
					case -1006:
						message = "Unknown Purchase Response";
						break;
					case -1005:
						message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_PURCHASE_USER_CANCELLED);
						break;
					case -1004:
						message = "Send Intent Failed";
						break;
					case -1003:
						message = "Verification Failed";
						break;
					case -1002:
						message = "Bad Response";
						break;
					case -1001:
						message = "Remote Exception";
						break;
					case -1000:
						message = "Error Base";
						break;
					default:
						message = "Unknown Error";
						break;
					}
					responseData.put("code", responseCode);
					responseData.put("message", message);
				} catch (JSONException e) {
					e.printStackTrace();
					logError(e.toString());
				}

				logDebug("Error purchasing: " + result);
				setTrackingEx("InAppPurchase", "ErrorPuchasing");

				if (iloveBillingResponseHandler != null) {
					iloveBillingResponseHandler.SendErrorMessage(statusCode, responseData);
					// The handler is cleared after one error report, so later callbacks for this
					// purchase reach no handler.
					iloveBillingResponseHandler = null;
				}
			} else if (!verifyDeveloperPayload(purchase)) {
				logDebug("Error purchasing. Authenticity verification failed.");
			} else {
				logDebug("Purchase finished: " + result + ", purchase: " + purchase);
				logDebug("Purchase successful.");

				String productId = Settings.get_productLists(Settings.get_productId());
				// Only the SKU matching the currently selected product is consumed. Other
				// successful purchases are left unconsumed here.
				if (purchase.getSku().equals(productId)) {
					setTrackingEx("InAppPurchase", "StartConsuming");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			logDebug("Consumption finished. Purchase: " + purchase + ", result: " + result);
			consume(false, purchase, result);
		}
	};

	private ConsumeCheckListener m_consumeCheckListener = null;

	private ILoveGameWebView iloveWeb = null;
	private onWebViewExitListener webviewExitListener = null;
	private onExitListener exitListener = null;
	
	/**
	 * All setup happens in the constructor. The activity must be non-null because initialize reads
	 * preferences from it.
	 */
	public Ilovegame(String token, Activity activity, Context context, ILoveResponseHandler responsehandler, String referrrer, String language, boolean _isMultiToken) throws IOException {
		super();
		
		initialize(token, activity, context, responsehandler, referrrer, language, _isMultiToken);
	}

	private void initialize(String token, Activity activity, Context context, ILoveResponseHandler responsehandler, String referrrer, String language, boolean _isMultiToken) {
		logDebug("ILoveGameSDK_Debug", "initialize - language : " + language + ", _isMultiToken : " + _isMultiToken);
		
		Settings.set_sdkversion(ILOVESDK_VERSION);
		Settings.set_language(language);

		Log.i("ILoveGameSDK_Debug", "SDKVersion:" + Settings.get_sdkversion());
		
		isMultiToken = _isMultiToken;
		
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Must be set before the multi-token lookup below and before the referral thread starts,
		// since both read prefs.
		prefs = activity.getSharedPreferences(INSTALL_PREFERENCE, Activity.MODE_PRIVATE);
		
		if (info != null) { 
			Settings.set_packagename(info.packageName); 
			Settings.set_version_code(info.versionCode); 
			Settings.set_version(info.versionName); 
		} 
		
		// In multi-token mode, a saved token replaces the one passed in, unless the saved token
		// contains "SIMPLE". An empty saved token also leaves the passed-in token in place.
		if (isMultiToken) {
			String lastToken = prefs.getString("lastToken", "");
			if (!TextUtils.isEmpty(lastToken) && !lastToken.contains("SIMPLE")) {
				token = lastToken;
			}
		}
		
		Settings.set_token(token); 
		Settings.set_devicename(getModelName());
		Settings.set_deviceos(getDeviceVersion());

		//for ad tracking cid
		getAdvertisingId(activity);
		
		mainContext = context; 
		setActivity(activity);
		
		getAppKeyHash();
		
		m_toastViewPending = new ArrayList<ILoveToastView.Builder>();
		m_TickerPending = new ArrayList<Ticker.Builder>();

		logDebug("Iilovegame Initialize");

		// "kr" and any unrecognised language map to 1. Only "tw" maps to 3.
		int nLanguage = 1;
		if (Settings.get_language().equals("kr")) {
			nLanguage = 1;
		} else if (Settings.get_language().equals("tw")) {
			nLanguage = 3;
		}
		
		languageManager = new MultiLanguageManager(nLanguage);
		
		OpenUDID_manager.sync(getParent());
		
		// Startup runs before the referral thread starts, so the first referral poll happens after
		// startup has been issued.
		startup(responsehandler);
		
		startReferralThread();
	}
	
    String getLineNumber(){
    	logDebug("getLineNumber");
    	
    	String phoneNumber = "";
    	
    	try{
    		TelephonyManager telManager = (TelephonyManager)getParent().getSystemService(Context.TELEPHONY_SERVICE);
    		
    		if(telManager != null)
    			phoneNumber = telManager.getLine1Number();
    		logDebug("getLineNumber getLine1Number - " + phoneNumber );
    		
    		// Falls back to the SIM serial when no line number is available. If telManager is
    		// null, this call throws, the exception is caught, and the method returns "".
    		if(TextUtils.isEmpty(phoneNumber)){
    			phoneNumber = telManager.getSimSerialNumber();
    			logDebug("getLineNumber getSimSerialNumber - " + phoneNumber );
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	// Normalises null to "", so callers never receive null.
    	if(TextUtils.isEmpty(phoneNumber)) phoneNumber = "";
    	
    	return phoneNumber;
    }
	
	public String getConfirmMessage(int _messageIndex) {
		logDebug("ILoveGameSDK_Debug", "getConfirmMessage - _messageIndex : " + _messageIndex);
		
		String returnValue = "";
		
		// Only indices 100 through 106 are served. Anything else, or a missing language manager,
		// returns an empty string.
		if(_messageIndex < 100 || _messageIndex > 106) return returnValue;
		
		if(languageManager != null)	{
			returnValue = languageManager.getMessage(_messageIndex);
		}
		
		return returnValue;
	}
	
	private void startReferralThread() {
		logDebug("ILoveGameSDK_Debug", "startReferralThread");
		
		queueReferral = new Thread(new Runnable() {

			@Override
			public void run() {
				// Polls every 5 seconds until a login referral is sent or an unexpected exception
				// stops the loop. An InterruptedException is logged and the loop continues.
				while(mIsRunning) {
					try {
						// First pass moves a stored referral from preferences into Settings and
						// deletes it so it is consumed once. Later passes only signal the handler.
						if(TextUtils.isEmpty(Settings.get_referrer())) {
							String referral = prefs.getString(REFERRAL_URL, "");
							if(!TextUtils.isEmpty(referral)) {
								Settings.set_referrer(referral);
								
								SharedPreferences.Editor editor = prefs.edit();
								editor.remove(REFERRAL_URL);
								editor.commit();
							}
							
						} else {
							// The init flag is checked before the login flag, so an init report is
							// posted before any login report for the same referrer.
							if(mIsInitReferral) {
								queueHandler.sendEmptyMessage(1);
							} else if(mIsLoginReferral) {
								queueHandler.sendEmptyMessage(2);
							}
						}
						
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch(Exception e) {
						e.printStackTrace();
						mIsRunning = false;
					}
				}
			}
		});
		queueReferral.setDaemon(true);
		queueReferral.start();
	}
	
	/**
	 * Runs on the thread that created this object, so setReferrer is called off the polling
	 * thread. Message 2 also clears the referrer and stops the polling loop.
	 */
	private Handler queueHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			case 1: //initialized referral
				setReferrer(Settings.get_referrer(), 1);
				// Clearing the flag here prevents the 5-second loop from posting the same init
				// report again.
				mIsInitReferral = false;
				break;
			case 2: //login referral
				setReferrer(Settings.get_referrer(), 2);
				Settings.set_referrer("");
				mIsLoginReferral = false;
				mIsRunning = false;
				break;
			}
		}
	};
	
	public void loginWithToken(String token, ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "loginWithToken");
		
		// Without a connection, the handler gets a critical -4 and no token state changes.
		if (!IsConnect()) {
            sendCritical( -4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
            return;
        }
		
		// Does nothing when multi-token mode is off or the token is empty. Otherwise it persists
		// the token, pushes it to the HTTP client, and reruns startup.
		if(isMultiToken && !TextUtils.isEmpty(token)) {
			clearMultiToken();
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lastToken", token);
			editor.commit();
			
			Settings.set_token(token);
			
			if(httpClient != null)
				httpClient.changeToken(Settings.get_token());
			
			startup(responsehandler);
		}
	}
	
	public void clearMultiToken() {
		logDebug("ILoveGameSDK_Debug", "clearMultiToken");
		
		if(isMultiToken) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("lastToken");
			editor.commit();
			
			// Marks the SDK as uninitialised so the next startup performs a full init with the new
			// token.
			Settings.set_sdkinit(false);
		}
	}
	
	public void clearSettings() {
		logDebug("ILoveGameSDK_Debug", "clearSettings");
		
		// Settings are wiped only in multi-token mode. Otherwise this call has no effect.
		if(isMultiToken) {
			Settings.clear();
		}
	}
	
	@SuppressLint("NewApi")
	private void getAdvertisingId(final Activity _activity) {
        // The advertising id lookup blocks, so it runs in the background. Any listed failure
        // leaves the id as "".
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                String id = "";
                try {
                	id = AdvertisingIdClient.getAdvertisingIdInfo(_activity).getId();
                } catch (IllegalStateException e ) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                return id;
            }
             
            @Override
            protected void onPostExecute(Object object) {
                String advertisingid = (String)object;
                
                logDebug("google advertising id : "+ advertisingid);

                Settings.set_advertising_id(advertisingid);
                
                // The id reaches the HTTP client only if the client already exists and the id is
                // non-empty.
                if(httpClient != null) {
                	if(!TextUtils.isEmpty(Settings.get_advertising_id())) {
                		httpClient.setAdvertisingId(Settings.get_advertising_id());
                	}
                }
            }
        };
    	// On API 11 and later, the thread-pool executor keeps this task from waiting behind other
    	// serial AsyncTasks.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    	else
    		task.execute((Object[]) null);
    }
	
	private long getCurrentTime() {
		logDebug("ILoveGameSDK_Debug", "getCurrentTime");
		
		cur_Time = System.currentTimeMillis();
		return cur_Time;
	}
	
	private long getOldTime(String strType, Activity activity, Context context) {
		logDebug("ILoveGameSDK_Debug", "getOldTime");
		
		// This reassigns the shared static prefs from the "IloveGameSDK" file to "time_check".
		// Afterward, the referral thread, token storage and clearMultiToken read and write
		// "time_check" instead.
		prefs = activity.getSharedPreferences("time_check", activity.MODE_PRIVATE);
        old_Time = prefs.getLong(strType, 0);
        
        // Returns the stored time plus 24 hours in milliseconds (86,400,000). A stored value of 0
        // yields 86,400,000, which is always in the past, so the first check passes.
        return (old_Time + (60 * 60 * 24 * 1000));
	}
	
	private boolean compareTime() {
		logDebug("ILoveGameSDK_Debug", "compareTime");
		
		// True once at least a full day has passed since the time stored under "time". Nothing
		// shown writes that key, so it stays at its default of 0 unless written elsewhere.
		return (getOldTime("time", getParent(), getApplicationContext()) <= getCurrentTime());
	}


	public enum COMPANY_SPLASH_THEME {
		WHITE, BLACK
	}

	public interface onSplashListener {
		void onEnd();
	}

	private boolean compareSurveyTime() {
		boolean result = false;
		logDebug("ILoveGameSDK_Debug", "compareSurveyTime");
		long endTime = getOldTime("surveytime", getParent(), getApplicationContext());
		long currentTime = getCurrentTime();
		// True once the stored survey end time has been reached or passed, equality included.
		if (endTime <= currentTime)
			result = true;
		return result;
	}

	public void setSplashWithDeveloper(boolean enable) {
		withDev = enable;
	}

	/**
	 * Runs the channel splash first, then the company splash if showCompany is set; the listener's
	 * onEnd fires exactly once at the end of whichever chain runs.
	 */
	public void showSplash(final Activity activity, CHANNELTYPE eChannelType, final boolean showCompany, final COMPANY_SPLASH_THEME theme, final ArrayList<String> arrGradeEtc, final onSplashListener listener) {
		logDebug("ILoveGameSDK_Debug", "showSplash - showChanneling : " + eChannelType + ", showCompany : " + showCompany);
		if (eChannelType != CHANNELTYPE.NONE) {
			switch (eChannelType) {
				case KAKAO:
					mChannelSplashView = new KakaoChannelSplashView(activity);
					break;
				case GOOGLE:
					mChannelSplashView = new GoogleChannelSplashView(activity);
					break;
			}
			// Reached when the switch matched no case and no channel view was created; the chain
			// still ends through the listener so callers never wait forever.
			if (mChannelSplashView == null) {
				if (listener != null)
					listener.onEnd();
			} else {
				mChannelSplashView.show();
				mChannelSplashView.setOnChannelSplashEndListener(new ChannelSplashView.onChannelSplashEndListener() {
					@Override
					public void onEnd() {
						// The view is removed and cleared before the company splash starts, so the
						// two splashes never overlap.
						mChannelSplashView.remove();
						mChannelSplashView = null;
						if (showCompany)
							showCompanySplash(activity, arrGradeEtc, theme, listener);
						else {
							if (listener != null)
								listener.onEnd();
						}
					}
				});
			}
		} else {
			if (showCompany)
				showCompanySplash(activity, arrGradeEtc, theme, listener);
			else {
				if (listener != null)
					listener.onEnd();
			}
		}

	}

	public static void setNeedToPermission(String[] permission) {
		mPermissions = permission;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void checkPermission(Activity _activity, final onPermissionCheckListener listener) {
		// Below API 23 permissions are granted at install time, so the listener is told to proceed
		// at once and the static fields stay untouched.
		if (Build.VERSION.SDK_INT < 23) {
			if(listener != null)
				listener.onResult();
			return;
		}

		// Stored statically so the noPermissions callback and the permission activity can reach
		// them after this call returns; a later call replaces both.
		mainActivity = _activity;
		mPermissionCheckListener = listener;

		// Uses the array last passed to setNeedToPermission, so that must be called before this.
		AndroidPermissions.check(_activity)
				.permissions(mPermissions)
				.hasPermissions(new Checker.Action0() {
					@Override
					public void call(String[] permissions) {
						/*굳이 여기서 할껀 없는거 같아서 바로 리스너로 결과 돌려줍니다.*/
						Log.d("permission", "check Permission >> hasPermission = " + Arrays.toString(permissions));
						if(listener != null)
							listener.onResult();
					}
				})
				.noPermissions(new Checker.Action1() {
					@Override
					public void call(String[] permissions) {
						Log.d("permission", "check Permission >> noPermission = " + Arrays.toString(permissions));
						// The permission activity receives the listener through a static setter
						// rather than the intent, because a listener cannot travel as an extra.
						ILovePermissionActivity.setListener(mPermissionCheckListener);

						Intent i = new Intent(_activity, ILovePermissionActivity.class);
						i.putExtra("permissionList", permissions);
						_activity.startActivity(i);
					}
				})
				.check();
	}
	public static void runtimeCheckPermission(final Activity _activity, final String _needpermission, final int _requestcode, final onRuntimePermissionCheckListener _listener) {

		logDebug("needpermission = " + _needpermission);

		if (Build.VERSION.SDK_INT < 23) {
			if (_listener != null)
				_listener.hasPermission();
			return;
		}

		// 준비
		AndroidPermissions.check(_activity)
				.permissions(_needpermission)
				.hasPermissions(new Checker.Action0() {
					@Override
					public void call(String[] permissions) {
						/*굳이 여기서 할껀 없는거 같아서 바로 리스너로 결과 돌려줍니다.*/
						logDebug("hasPermission");
						if (_listener != null)
							_listener.hasPermission();
					}
				})
				.noPermissions(new Checker.Action1() {
					// Only after the denial path is the listener stored statically; the static
					// slot is read later by runtimeRequestPermissionsResult, so one pending
					// request at a time is supported and a second call overwrites the first
					// listener.
					@Override
					public void call(String[] permissions) {
						// the result arrives through runtimeRequestPermissionsResult
						mRuntimePermissionCheckListener = _listener;
						_activity.requestPermissions(new String[] { _needpermission }, _requestcode);
					}
				})
				.check();
	}

	/**
	 * Must be forwarded from the activity's onRequestPermissionsResult; every path clears the
	 * static listener after firing it, so each request resolves at most once and later results
	 * with no pending request do nothing.
	 */
	public static void runtimeRequestPermissionsResult(Activity _activity, int requestCode, String[] permissions, int[] grantResults) {
		Log.d("ilovegame", "requestCode = " + requestCode + ", permissions = " + permissions + ", grantResults = " + grantResults);
		if (Build.VERSION.SDK_INT < 23) {
			if (mRuntimePermissionCheckListener != null)
				mRuntimePermissionCheckListener.hasPermission();
			mRuntimePermissionCheckListener = null;
		} else {
			AndroidPermissions.result(_activity)
					.addPermissions(requestCode, permissions)
					.putActions(requestCode,
							new com.solmelin.permission.Result.Action0() {
								@Override
								public void call() {
									Log.d("ilovegame", "hasPermission");
									if (mRuntimePermissionCheckListener != null)
										mRuntimePermissionCheckListener.hasPermission();
									mRuntimePermissionCheckListener = null;
								}
							},
							new com.solmelin.permission.Result.Action1() {
								@Override
								public void call(String[] hasPermissions, String[] noPermissions) {
									// Any refused permission counts as refusal, even when others
									// in the same request were granted.
									if (noPermissions.length > 0) {
										Log.d("ilovegame", "refusePermission");
										if (mRuntimePermissionCheckListener != null)
											mRuntimePermissionCheckListener.refusePermission();
										mRuntimePermissionCheckListener = null;
									} else {

										Log.d("ilovegame", "hasPermission");
										if (mRuntimePermissionCheckListener != null)
											mRuntimePermissionCheckListener.hasPermission();
										mRuntimePermissionCheckListener = null;
									}
								}
							}

					).result(requestCode, permissions, grantResults);

		}
	}

	private void showCompanySplash(final Activity activity, ArrayList<String> arrGradeEtc, COMPANY_SPLASH_THEME theme, final onSplashListener listener) {
		logDebug("ILoveGameSDK_Debug", "showCompanySplash");

		// language codes of MultiLanguageManager
		switch (languageManager.getCurrentLanguageCode()) {
			case MultiLanguageManager.LANGUAGE_KO:
			case MultiLanguageManager.LANGUAGE_EN:
				mIloveGameSplashView = new ILoveGameSplashView(activity, arrGradeEtc, theme, withDev);
				mIloveGameSplashView.setOnILoveGameSplashEndListener(new ILoveGameSplashView.onILoveGameSplashEndListener() {
					@Override
					public void onEnd() {
						mIloveGameSplashView.remove();
						mIloveGameSplashView = null;
						if (listener != null)
							listener.onEnd();
					}
				});
				break;
			case MultiLanguageManager.LANGUAGE_TW:
				mIloveGameSplashView = new ILoveGameSplashView(activity, arrGradeEtc, theme, withDev);
				mIloveGameSplashView.setOnILoveGameSplashEndListener(new ILoveGameSplashView.onILoveGameSplashEndListener() {
					@Override
					public void onEnd() {
						mIloveGameSplashView.remove();
						mIloveGameSplashView = null;
						if (listener != null)
							listener.onEnd();
					}
				});
				break;
		}
	}
	@SuppressLint({ "NewApi", "InlinedApi" })
	public static void setHideyBar(Activity _activity) {
		logDebug("setHideyBar");
		if (Build.VERSION.SDK_INT >= 18) {
			// Hide the status and navigation bars in immersive sticky mode.
			try {
				// Starts from the current visibility flags so flags set elsewhere are kept and
				// only the hide flags are added.
				newUiOptions = _activity.getWindow().getDecorView().getSystemUiVisibility();
				if (Build.VERSION.SDK_INT >= 16)
					newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
				if (Build.VERSION.SDK_INT >= 18) {
					newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
					newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // hide navigation bars
				}

				_activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	public static void onWindowFocusChanged(Activity _activity) {
		logDebug("onWindowFocusChanged");
		if (Build.VERSION.SDK_INT >= 18) {
			// Immersive flags can be cleared when focus is lost; reapplying the saved value
			// restores them. If setHideyBar never ran, this applies 0.
			_activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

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
            sendCritical(-4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
                            case LOGINTYPE.ILOVE:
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
                        if(Settings.get_logintype() == LOGINTYPE.KAKAO) {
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
                        if(Settings.get_logintype() == LOGINTYPE.FACEBOOK) {
                            if(responseData.has("client_id")) Settings.set_client_id(responseData.getString("client_id"));
                            if(responseData.has("namespace")) Settings.set_namespace(responseData.getString("namespace"));

                            if (mFacebookManager == null)
                                mFacebookManager = new FacebookManager(languageManager.getCurrentLanguageCode());
                        }

                        // Login type 1 only gives the OAuth login its activity and context. No
                        // keys are read from the response for it.
                        if(Settings.get_logintype() == LOGINTYPE.ILOVE) {
                            OAuthLogin.getInstance().setActivity(getParent());
                            OAuthLogin.getInstance().setContext(getApplicationContext());
                        }

                        // Google
                        if(Settings.get_logintype() == LOGINTYPE.GOOGLE) {
                            if(mGoogleManager == null) {
                                if(Settings.get_isUseGooglePlayService() == false) {
                                    mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), false);
                                }
                                else {
                                    mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), true);
                                }
                            }
                        }

                        if(Settings.get_logintype() == LOGINTYPE.BAND) {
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
                            sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any missing required key or bad type above lands here with code -1. Init
                        // stays unmarked, so startup can be called again.
                        sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_INIT_FAILED_SDK), responsehandler);
                    }
                }
                @Override
                public void onFailure(int statusCode, JSONObject result) {
                    // An HTTP failure reports the same -1 code as a parse failure, so the handler
                    // cannot tell the two apart.
                    sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_INIT_FAILED_SDK), responsehandler);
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

	/* initialize */
	private void initManager() {
		logDebug("ILoveGameSDK_Debug", "initManager");

		// The type-9 check runs before the others, so the removed keys only affect later reads of
		// prefs. is_loginvalid is not reset in every branch: types 9, 2, 1 and 11 set it directly,
		// type 4 sets it later from the session callback, and type 7 leaves it unchanged.
		if (Settings.get_logintype() == LOGINTYPE.GUEST) // 로그아웃 상태 체크
		{
			is_loginvalid = false;
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("logintype");
			editor.remove("grouptype");
			editor.commit();
		}
		if (Settings.get_logintype() == LOGINTYPE.KAKAO) // 카카오 로그인 상태
		{
			is_loginvalid = false;
			if (isUseKakaoVer2())
			{
				if (mKakaoManager != null)
					is_loginvalid = mKakaoManager.isVaildLogin();
			}
			else
			{
				// This is the legacy Kakao path. It assumes kakao was assigned whenever the Ver2
				// manager is not in use.
				if (kakao.hasTokens()) {
					is_loginvalid = true;
				}
			}
		}
		if (Settings.get_logintype() == LOGINTYPE.FACEBOOK) // 페이스북 로그인
											// 상태
		{
			if(mFacebookManager == null)
				mFacebookManager = new FacebookManager(languageManager.getCurrentLanguageCode());
			
			// is_loginvalid is not set here. It changes only when the listener below reports a
			// session, and a null session leaves it unchanged.
			mFacebookManager.initSession(getParent());
			mFacebookManager.setSessionStatusListener(new FacebookManager.FacebookSessionStatusListener() {
				
				@Override
				public void onSessionStatus(Session _session) {
					if (_session != null)
					{
						// 현재 세션이 열려있는지 확인합니다.
			            if (_session.isOpened()) {
			                // 로그인 유지
			            	is_loginvalid = true; 
			            } else {
			                // User is logged out
			            	is_loginvalid = false;
			            }
					}
				}
			});
		}
		if (Settings.get_logintype() == LOGINTYPE.ILOVE) // OAuth 로그인 상태 
		{
			if(OAuthLogin.getInstance().hasToken())
				is_loginvalid = true;
			else
				is_loginvalid = false;
		}
		
		if (Settings.get_logintype() == LOGINTYPE.GOOGLE) {
			// The manager is created once and reused. Whether it uses Google Play Services is
			// fixed at creation, so changing the setting later has no effect until the manager is
			// rebuilt.
			if(mGoogleManager == null)
			{
				//구글로그인 타입중에서 GPS로 로그인하는 방식만 GPS를 사용
				if(Settings.get_isUseGooglePlayService())
					mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), true);
				else
					mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), false);
			}
			
			if(mGoogleManager.isOpened())
				is_loginvalid = true;
			else
				is_loginvalid = false;
		}
		
		if(Settings.get_logintype() == LOGINTYPE.BAND) // 밴드 로그인 상태
		{
			if(mBandManager == null)
				mBandManager = new BandSDKManager(getParent(), Settings.get_client_id(), Settings.get_secret_key(), languageManager.getCurrentLanguageCode());
		}
	}

	public boolean isSdkInit() {
		logDebug("ILoveGameSDK_Debug", "isSdkInit");

		return Settings.is_sdkinit();
	}

	private boolean isIntro() {
		logDebug("ILoveGameSDK_Debug",
				"isIntro count = " + Settings.get_introsite_count());

		// True when at least one intro site is configured; a count of zero or below gives false.
		return (Settings.get_introsite_count() > 0 ? true : false);
	}

	/* initialize end */

	private boolean checkHackApp() {
		// Returns true as soon as any listed package is installed. An empty list, or any
		// unexpected exception while checking, gives false.
		logDebug("ILoveGameSDK_Debug", "checkHackApp");

		boolean isDetect = false;

		final PackageManager packageManager = this.getParent()
				.getPackageManager();
		if (!TextUtils.isEmpty(Settings.getHackAppPackageList())) {
			try {
				// The list is semicolon-separated. An empty segment is just looked up like any
				// other name.
				String arrHackAppList[] = Settings.getHackAppPackageList()
						.split(";");

				if (arrHackAppList.length > 0) {
					for (int nCnt = 0; nCnt < arrHackAppList.length; nCnt++) {
						try {
							packageManager.getApplicationInfo(
									arrHackAppList[nCnt],
									PackageManager.GET_META_DATA);
						} catch (PackageManager.NameNotFoundException e) {
							// NameNotFoundException means this package is not installed, so the
							// loop moves on to the next name.
							continue;
						}
						isDetect = true;

						logDebug("find checkHackApp - " + arrHackAppList[nCnt]);

						// The first installed match is enough, so the remaining names are not
						// checked.
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isDetect = false;
			}
		}

		logDebug("end checkHackApp");

		return isDetect;
	}

	/**
	 * 해킹앱의 설치가 발견된 경우
	 */
	public void hackApp(final Activity activity) {
		logDebug("ILoveGameSDK_Debug", "hackApp");
		
		// The event is tracked before the dialog is shown, so it is recorded even if the dialog
		// fails to display.
		setTracking("be detected hackapp");
		
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// The dialog cannot be cancelled, so the only way out is the button, which ends the
			// app.
			builder.setCancelable(false);
			builder.setMessage(languageManager.getMessage(MultiLanguageMessage.MESSAGE_DETECT_HACKAPP));
			builder.setPositiveButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							/*
							 * 사용자가 확인 버튼을 누를 경우, 앱을 종료한다.
							 */
							if (activity != null) {
								// finish() runs first and System.exit(0) then ends the whole
								// process. A null activity leaves the dialog closed but the app
								// running.
								activity.finish();
								System.exit(0);
							}
						}
					});
			AlertDialog ad = builder.create();
			ad.show();

		} catch (Exception e) {
			// The fallback toast only informs the user; it does not close the app.
			Toast.makeText(activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_DETECT_HACKAPP),
					Toast.LENGTH_LONG).show();
		}
	}
	
	public void onStart()
	{
		logDebug("ILoveGameSDK_Debug", "onStart");
		
		// The lifecycle is forwarded only to the manager that matches the current login type, and
		// only if that manager exists.
		if(Settings.get_logintype() == LOGINTYPE.FACEBOOK && mFacebookManager != null)
			mFacebookManager.onStart();
		
		if (Settings.get_logintype() == LOGINTYPE.GOOGLE && mGoogleManager != null)
			mGoogleManager.onStart();
	}
	
	public void onStop()
	{
		logDebug("ILoveGameSDK_Debug", "onStop");
		
		if(Settings.get_logintype() == LOGINTYPE.FACEBOOK && mFacebookManager != null)
			mFacebookManager.onStop();
		
		if (Settings.get_logintype() == LOGINTYPE.GOOGLE && mGoogleManager != null)
			mGoogleManager.onStop();
	}

	public void onDestory() {
		Close();
	}

	@Deprecated
	public void Close() {
		logDebug("ILoveGameSDK_Debug", "Close");

		/* GCM service shutdown */
		try {
		 GCMRegistrar.onDestroy( this.getParent() );
	    }
	    catch( Exception e ) {
	    	logDebug( "GCM unregistration error" );
	    }

		
		/* Google billing destroy */
		try {
			// mHelper is cleared whether or not dispose() throws, so a later Close() will not
			// dispose it again.
			if (mHelper != null) mHelper.dispose();
			mHelper = null;
		} catch (IllegalArgumentException e) {
			logDebug("Error: " + e.getMessage());
			mHelper = null;
		}
		
		/* Toast Layer destroy */
		if(getToastView() != null)
			getToastView().stop(true);
		
		/* Ticker Layer destroy */
		if(getTickerView() != null)
			getTickerView().stop();
		
		/* Naver Biling destroy */
		if(mNaverPaymentV2!=null)
			mNaverPaymentV2.onDestroy();
	}
	
	@Override
	public Context getApplicationContext() {
		logDebug("ILoveGameSDK_Debug", "getApplicationContext");

		// This returns the context passed to setContext, not the framework application context,
		// and is null until setContext is called.
		return mainContext;
	}

	public static Activity getParent() {
		logDebug("ILoveGameSDK_Debug", "getParent");

		// This is static and shared by every instance; it is null until setActivity is called.
		return mainActivity;
	}

	public void setActivity(Activity activity) {
		logDebug("ILoveGameSDK_Debug", "setActivity");

		mainActivity = activity;
		// Each call replaces the wait cover with a new one bound to the new activity.
		mWaitView = new WaitCoverView(activity);
	}

	public void setContext(Context context) {
		logDebug("ILoveGameSDK_Debug", "setContext");

		mainContext = context;
	}

	public WaitCoverView getCoverView() {
		logDebug("ILoveGameSDK_Debug", "getCoverView");

		return mWaitView;
	}

	public void setToastView(Activity _activity) {
		logDebug("ILoveGameSDK_Debug", "setToastView");

		// On the first call the toast view is created and any builders queued earlier are enqueued
		// in their original order, then the queue is emptied. Later calls only rebind the existing
		// view to the new activity.
		if (mToastView == null) {
			mToastView = new ILoveToastView(_activity);
			mToastView.startQueue();
			
			if (m_toastViewPending.size() > 0) {
				for (int nCnt = 0; nCnt < m_toastViewPending.size(); nCnt++) {
					mToastView.enqueue(m_toastViewPending.get(nCnt));
				}
				
				m_toastViewPending.clear();
			}
		} else {
			mToastView.setActivity(_activity);
		}
	}

	public ILoveToastView getToastView() {
		logDebug("ILoveGameSDK_Debug", "getToastView");

		return mToastView;
	}
	
	public void setTickerView(Activity _activity) {
		logDebug("ILoveGameSDK_Debug", "setTickerView");

		// Works the same way as setToastView: the first call flushes the pending tickers in order,
		// and later calls only rebind the activity.
		if (mTicker == null) {
			mTicker = new Ticker(_activity);
			mTicker.start();
			
			if (m_TickerPending.size() > 0) {
				for (int nCnt = 0; nCnt < m_TickerPending.size(); nCnt++) {
					mTicker.enqueue(m_TickerPending.get(nCnt));
				}
				
				m_TickerPending.clear();
			}
		} else {
			mTicker.setActivity(_activity);
		}
	}

	public Ticker getTickerView() {
		logDebug("ILoveGameSDK_Debug", "getTickerView");

		return mTicker;
	}

	/* override event */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		logDebug("ILoveGameSDK_Debug", "onActivityResult - requestCode : "
				+ requestCode + ", resultCode : " + resultCode);
		
		// The same request and result codes are written to both the debug log and the error log.
		logError("requestCode:" + requestCode + ", resultCode:" + resultCode);
		
		/* OAuth login onActivityResult begin */
		if (requestCode == 11242)
		{
			OAuthLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		/* OAuth login onActivityResult end */
		
		/* google-play onActivityResult begin */
		if (requestCode == RC_REQUEST && data != null) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			// A result code of 1 is treated as success here. The parsed product ID is only logged,
			// and no purchase is processed in this branch.
			if (resultCode == RESULT_OK) {
				try {
					// 구매에 성공하면, 구매 데이터를 가지고 구매 결과를 구분한다.
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");

					logDebug("You have bought the " + sku
							+ ". Excellent choice,adventurer!");
				} catch (JSONException e) {
					logDebug("Failed to parse purchase data.");
					e.printStackTrace();
				}
			}
		}
		/* google-play onActivityResult end */

		/* purchase activity onActivityResult begin */
		if (requestCode == PurchaseActivityResultCode && data != null) {
			if (resultCode == RESULT_OK) {
				Bundle res = data.getExtras();

				// 결제 성공 후 파라미터 전달받음.
				String serverid = res.getString("serverid");
				String productid = res.getString("productid");
				String receipt = res.getString("receipt");
				String signature = res.getString("signature");
				String orderid = res.getString("orderid");

				// An empty order ID from the purchase screen falls back to the order ID kept in
				// Settings.
				if (orderid.equals(""))
					orderid = Settings.get_order_id();

				purcahseProc(false, serverid, productid, "", receipt,
						signature, orderid);
			} else {
				Bundle res = data.getExtras();
				String error = res.getString("error");

				// 결제 에러 경우.
				if (iloveBillingResponseHandler != null) {
					// The billing handler is cleared after its single callback, so each purchase
					// is reported to the caller only once.
					sendCritical(-1, error, iloveBillingResponseHandler);
					iloveBillingResponseHandler = null;
				}
			}
		}
		/* purchase activity onActivityResult end */

		/* naver biling v2 onActivityResult begin */
		if (requestCode == NaverInAppV2ResultCode
				&& mNaverPaymentV2 != null) {
			mNaverPaymentV2.onActivityResult(requestCode, resultCode, data);
		}
		/* naver biling v2 onActivityResult end */

		/* mycard onActivityResult begin */
		if (Settings.get_store() == STORE.MYCARD) {
			if (requestCode == 9999) {
				if (Activity.RESULT_OK == resultCode) {
					try {
						JSONObject js = new JSONObject(
								data.getStringExtra(Config.PaySDK_Result));

						// Only returnCode "1" together with payResult "3" counts as a paid result
						// worth confirming with the server. Any other combination is reported as a
						// failure.
						if (js.optString("returnCode").equals("1")
								&& js.optString("payResult").equals("3")) { // mycard
																			// 결제
																			// 성공

							// 해당 함수를 통해 인증 토큰값을 HOST 함수로 전달해 줍니다
							httpClient.doPurchaseMycard(mMycardAuthcode,
									mMycardTestMode ? "1" : "0",
									new ILoveResponseHandler() {

										@Override
										public void onSuccess(int statusCode,
												final JSONObject result) {
											super.onSuccess(statusCode, result);

											// The auth code and test flag are cleared on every
											// outcome, so the next MyCard purchase starts from a
											// clean state.
											mMycardAuthcode = "";
											mMycardTestMode = false;

											if (statusCode == 1000) {
												if (iloveBillingResponseHandler != null) {
													iloveBillingResponseHandler
															.sendSuccessMessage(
																	statusCode,
																	result);
													iloveBillingResponseHandler = null;
												}
											} else {
												if (iloveBillingResponseHandler != null) {
													sendCritical(
															-1,
															result.toString(),
															iloveBillingResponseHandler);
													iloveBillingResponseHandler = null;
												}
											}
										}

										@Override
										public void onFailure(int statusCode,
												final JSONObject result) {
											super.onFailure(statusCode, result);
											
											mMycardAuthcode = "";
											mMycardTestMode = false;
											
											if (iloveBillingResponseHandler != null) {
												sendCritical(
														-1,
														result.toString(),
														iloveBillingResponseHandler);
												iloveBillingResponseHandler = null;
											}
										}
									});

						} else {
							mMycardAuthcode = "";
							mMycardTestMode = false;
							
							if (iloveBillingResponseHandler != null) {
								sendCritical(-1, js.toString(),
										iloveBillingResponseHandler);
								iloveBillingResponseHandler = null;
							}
						}
					} catch (JSONException e) {
						// A malformed result is only logged. The handler is not called and the
						// MyCard state is not cleared in this case.
						e.printStackTrace();
					}
				} else {
					mMycardAuthcode = "";
					mMycardTestMode = false;
					
					if (iloveBillingResponseHandler != null) {
						sendCritical(-1,
								languageManager.getMessage(MultiLanguageMessage.MESSAGE_PURCHASE_USER_CANCELLED),
								iloveBillingResponseHandler);
						iloveBillingResponseHandler = null;
					}
				}
			} else {
				// When the store is 11, any request code other than 9999 also clears the pending
				// MyCard auth state.
				mMycardAuthcode = "";
				mMycardTestMode = false;
			}
		}
		/* mycard onActivityResult end */

		if (onGoogleIapActivityResult(requestCode, resultCode, data))
			return false;
		/* google-iap onActivityResult end */
		
		/* facebook onActivityResult begin */
		if(Settings.get_logintype() == LOGINTYPE.FACEBOOK)
			mFacebookManager.onActivityResult(getParent(), requestCode, resultCode, data);
		/* facebook onActivityResult end */
		
		/* google onActivityResult begin */
		if(Settings.get_logintype() == LOGINTYPE.GOOGLE)
			mGoogleManager.onActivityResult(requestCode, resultCode, data);
		/* google onActivityResult end */
		
		/* band onActivityResult begin */
		if(Settings.get_logintype() == LOGINTYPE.BAND)
			mBandManager.onActivityResult(requestCode, resultCode, data);
		/* band onActivityResult end */

		if (Settings.get_logintype() != LOGINTYPE.KAKAO || Settings.get_islogin())
			return true;

		/* kakao onActivityResult begin */
		if(isUseKakaoVer2())
		{
			if(mKakaoManager != null)
				mKakaoManager.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			kakao.onActivityResult(requestCode, resultCode, data,
					getParent(), new KakaoResponseHandler(
							getApplicationContext()) {

						@Override
						public void onComplete(int httpStatus,
								int kakaoStatus, JSONObject result) {
							// 카카오톡 로그인이 완료되었을때..
							if (loginresponsehandler != null) {
								// localUser runs only if a login callback is still pending. It is
								// then cleared so it fires once.
								localUser(loginresponsehandler);
								loginresponsehandler = null;
							}
						}

						@Override
						public void onError(int httpStatus, int kakaoStatus,
								JSONObject result) {
							try {
								sendCritical(-1, result.getString("message"),
										loginresponsehandler);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The pending login callback is cleared even when the error message
							// cannot be read from the result.
							loginresponsehandler = null;

						}
					});
		}
		/* kakao onActivityResult end */

		return false;
	}

	/*
	 * google-iap activity result
	 */
	private boolean onGoogleIapActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returns true only when a helper exists and it reports that it handled this result.
		boolean result = false;

		logDebug("ILoveGameSDK_Debug",
				"onGoogleIapActivityResult - requestCode : " + requestCode
						+ ", resultCode : " + resultCode);

		if (mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				logError("not handled");
			} else {
				logDebug("onActivityResult handled by IABUtil.");

				result = true;
			}
		} else {
			result = false;
		}

		return result;
	}

	/*
	 * Error Message
	 */
	private JSONObject GetErrorMessage(String response) {
		logDebug("ILoveGameSDK_Debug", "GetErrorMessage - response : "
				+ response);

		JSONObject responseData = new JSONObject();

		try {
			responseData.put("result", false);
			// The returned object always has result=false. If put fails, the partly filled object
			// is still returned.
			responseData.put("error", response.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return responseData;
	}

	public void GCMRegister(final String registrationId) {
		logDebug("ILoveGameSDK_Debug", "GCMRegister - registrationId : "
				+ registrationId);
		
		// The registration request is posted to the UI thread of the current activity, so
		// setActivity must have been called first.
		getParent().runOnUiThread(new Runnable() {
			public void run() {
				logDebug("registrationId:" + registrationId);

				httpClient.doGCMRegister(registrationId,
						new ILoveResponseHandler() {
							@Override
							public void onSuccess(final int statusCode,
									final JSONObject result) {
								logDebug("doGCMRegister - onSuccess:"
										+ result.toString());
							}

							@Override
							public void onFailure(final int statusCode,
									final JSONObject result) {
								logError("doGCMRegister - onFailure:"
										+ result.toString());
							}
						});
			}
		});
	}

	public void GCMUnRegister(final String registrationId) {
		logDebug("ILoveGameSDK_Debug", "GCMUnRegister - registrationId : "
				+ registrationId);
		
		logDebug("UnregistrationId:" + registrationId);
		// A null handler is passed, so the unregister result is never reported.
		httpClient.doGCMUnRegister(registrationId, null);
	}

	/*
	 * GCM Startup Para1. 서비스할 게임의 App Icon 리소스 아이디
	 */
	private void GCMStartup(int icon) {
		logDebug("ILoveGameSDK_Debug", "GCMStartup");
		
		// The icon is stored on every call, but device registration happens only once per process,
		// guarded by the static is_pushStartup flag.
		Settings.set_icon(icon);

		if (!is_pushStartup) {
			// The flag is set before registering. If registration fails, later calls will not
			// retry it.
			is_pushStartup = true;

			try {
				GCMRegistrar.checkDevice(getApplicationContext());
				GCMRegistrar.checkManifest(getApplicationContext());
				GCMRegistrar.register(getApplicationContext(), Settings.get_sender_id());
			} catch (Exception e) {
				logError("GCM Not Supported" + e);
			}
		}
	}

	public void onRestart() {
		logDebug("ILoveGameSDK_Debug", "onReStart");
		// The Naver session is resumed only when the store setting is 2 and the login type is not
		// 3.
		if (Settings.get_logintype() != LOGINTYPE.NAVERAPP && Settings.get_store() == STORE.NAVERAPP) {
			if (mNaverPaymentV2 != null)
				mNaverPaymentV2.onRestart(this.getParent(), Settings.get_naver_signature_key());
		}
	}

	/**
	 * 네이버 V2 결제 서비스를 초기화합니다.
	 * 
	 * <pre>
	 * 초기화에 성공하면 구매 내역을 조회하여 만료되지 않은 구매 건을 처리합니다.
	 * </pre>
	 * 
	 * @param _strNaverSignatureKey
	 *          - 네이버 시그니처 키
	 */
	private void NaverV2InAppStartup(final String _strNaverSignatureKey) {
		logDebug("ILoveGameSDK_Debug",
				"NaverV2InAppStartup - _strNaverSignatureKey : "
						+ _strNaverSignatureKey);

		mNaverPaymentV2 = new NaverPaymentV2(_strNaverSignatureKey,
				this.getParent());
		mNaverPaymentV2
				.initialize(new NIAPHelper.OnInitializeFinishedListener() {

					@Override
					public void onFail(NIAPHelperErrorType errorType) {
						logError(errorType.getErrorDetails());

						NIAPHelperErrorType type = NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE;
					}

					@Override
					public void onSuccess() {
						// Passing true with no listener means startup consumes any outstanding
						// purchases without reporting to anyone.
						naverInAppV2PurchaseAsync(true, null);
					}
				});
	}

	private void naverInAppV2PurchaseAsync(final boolean isInventoryCheckInit,
			final InventoryCheckListener handler) {
		logDebug("ILoveGameSDK_Debug",
				"naverInAppV2PurchaseAsync - isInventoryCheckInit : "
						+ isInventoryCheckInit);

		// If the Naver payment has not been started, nothing happens and the listener is never
		// called.
		if (mNaverPaymentV2 != null) {
			mNaverPaymentV2.getPurchasesAsync(new NIAPHelper.GetPurchasesListener() {
				@Override
				public void onFail(NIAPHelperErrorType errorType) {
					logDebug("ILoveGameSDK_Debug",
							"naverInAppV2PurchaseAsync - onFail - errorType : "
									+ errorType.getErrorDetails());

					if (handler != null) {
						handler.onResult(-1, errorType.getErrorDetails());
					}
				}

				@Override
				public void onSuccess(List<com.naver.android.appstore.iap.Purchase> purchases) {
					logDebug("ILoveGameSDK_Debug",
							"naverInAppV2PurchaseAsync - onSuccess - purchases : "
									+ purchases.toString());

					// The listener receives one of these codes: 1000 when at least one non-expired
					// purchase was sent for consumption, -2 when every purchase was expired, 0 for
					// an empty inventory, and -1 on failure. For example, purchases of [EXPIRED,
					// NORMAL] give 1000 with one consume call.
					if (!purchases.isEmpty()) {
						boolean hHasNormalItem = false;

						for (com.naver.android.appstore.iap.Purchase purchase : purchases) {
							if (purchase.getPurchaseType() != com.naver.android.appstore.iap.Purchase.PurchaseType.EXPIRED) {
								hHasNormalItem = true;

								naverInAppV2Consume(isInventoryCheckInit,
										purchase);
							}
						}

						if (handler != null) {
							if (hHasNormalItem)
								handler.onResult(1000, "Send Purchase.");
							else
								handler.onResult(-2, "");
						}
					} else {
						if (handler != null) {
							handler.onResult(0, "Inventory is empty.");
						}
					}
				}
			});
		}
	}

	/**
	 * Receives the inventory-check outcome from naverInAppV2PurchaseAsync, using the result codes
	 * described there.
	 */
	public static abstract interface InventoryCheckListener {
		public abstract void onResult(final int resultCode, final String message);
	}

	private void naverInAppV2Consume(final boolean bInit, com.naver.android.appstore.iap.Purchase purchase) {
		logDebug("ILoveGameSDK_Debug", "naverInAppV2Consume - bInit : " + bInit);

		if(mNaverPaymentV2 != null) {
			setTrackingEx("InAppPurchase-Naver", "StartConsuming");

            mNaverPaymentV2.consume(purchase, new NIAPHelper.ConsumeListener() {

                @Override
                public void onFail(NIAPHelperErrorType errorType) {
					logDebug("ILoveGameSDK_Debug", "consume - onFail - errorType : " + errorType.getErrorDetails());

					setTrackingEx("InAppPurchase-Naver", "ErrorWhileConsuming");

					if (iloveBillingResponseHandler != null) {
						// The handler is cleared after one error report, so each purchase flow
						// reports to it at most once.
						sendCritical(-1, errorType.getErrorDetails(), iloveBillingResponseHandler);
						iloveBillingResponseHandler = null;
	                }
                }

                @Override
                public void onSuccess(com.naver.android.appstore.iap.Purchase purchase) {
                	logDebug("ILoveGameSDK_Debug", "consume - onSuccess - purchase : " + purchase.getOriginalPurchaseAsJsonText());

                    String productid = purchase.getProductCode();
                    String serverid = "";
					String payloadOrderId = "";
					// Developer payload is split on '#'. Index 0 is the order id, 1 the server id,
					// 2 the game's own product id and 3 the new-charge flag. Indexes 1 to 3 are
					// read without a length check, so a payload with fewer than four fields throws
					// ArrayIndexOutOfBoundsException here.
					String[] payload = purchase.getDeveloperPayload().split("#");
                    // split never returns null and always returns at least one element, so this
                    // check always passes.
                    if(payload != null && payload.length > 0) {
                    	if(!TextUtils.isEmpty(payload[0])) {
                    		logDebug("ILoveGameSDK_Debug", "payloadOrderId : " + payload[0]);
                    		payloadOrderId = payload[0];
                    	}
                    	if(!TextUtils.isEmpty(payload[1])) {
                    		logDebug("ILoveGameSDK_Debug", "serverid : " + payload[1]);
                    		serverid = payload[1];
                    	}
						// The new-charge flag is read before the product id is applied.
						// m_bNewCharge is static, so it stays at its last value when field 3 is
						// empty.
						if(!TextUtils.isEmpty(payload[3])) {
							m_bNewCharge = payload[3].equals("1");
							logDebug("ILoveGameSDK_Debug", "Ilovegame.m_bNewCharge : " + m_bNewCharge);
						}
						if(!TextUtils.isEmpty(payload[2])) {
							logDebug("ILoveGameSDK_Debug","own productId : " + payload[2] + "\n" + "store productid : " + Settings.get_productLists(payload[2]) + "\n" + "store price : " + Settings.get_priceLists(payload[2]));
							// Only the game's own product id is stored. The store id and price in
							// the log line above come from Settings lookups keyed by it.
							Settings.set_productId(payload[2]);
						}
                    }

                    String strOriginPurchaseData = purchase.getOriginalPurchaseAsJsonText();
                    JSONObject jsonPurchaseData;

                    try {
                    	jsonPurchaseData = new JSONObject(strOriginPurchaseData);
						// The receipt is rewritten before it is forwarded. The purchase type is
						// added as approvalStatus and appName is dropped.
						jsonPurchaseData.put("approvalStatus", purchase.getPurchaseType());
						jsonPurchaseData.remove("appName");

						JSONObject jsonConvertPurchaseData = new JSONObject();
						// Payload shape: {"receipt": {...}, "nonce": ...}.
						jsonConvertPurchaseData.put("receipt", jsonPurchaseData);
						jsonConvertPurchaseData.put("nonce", purchase.getNonce());

		                setTrackingEx("InAppPurchase-Naver", "SuccessWhileConsuming");

						// A non-empty gift user name turns the purchase into a gift. Otherwise an
						// empty recipient is passed.
						if(Settings.get_giftusername() != null && Settings.get_giftusername().length() > 0) {							
							purcahseProc(bInit, serverid, productid, Settings.get_giftusername(), jsonConvertPurchaseData.toString(), "", payloadOrderId);
						}
						else {
							purcahseProc(bInit, serverid, productid, "", jsonConvertPurchaseData.toString(),"", payloadOrderId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setTrackingEx("InAppPurchase-Naver", "PasingErrorWhileConsuming");

						if (iloveBillingResponseHandler != null) {
							// Message 34 from the language manager is shown when the store receipt
							// cannot be parsed as JSON.
							sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_PURCHASE_ERROR), iloveBillingResponseHandler);
							iloveBillingResponseHandler = null;
		                }
					}
                }
            });
		}
	}

	private void googleInAppStartup(String publicKey) {
		logDebug("ILoveGameSDK_Debug", "googleInAppStartup - publicKey : " + publicKey);

		// The helper is created only once. Later calls only log and do not start setup again.
		if(mHelper != null) {
			logDebug("Billing start");
		}
		else {
			logDebug("Creating IAB helper.");
			mHelper = new IabHelper(this, publicKey);

			mHelper.enableDebugLogging(false);
			logDebug("Starting setup.");

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					logDebug("Setup finished.");

					if (!result.isSuccess())
						logDebug("Setup error");

					// Have we been disposed of in the meantime? If so, quit.
					else if (mHelper == null)
						return;

					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					else
					{
						logDebug("Setup successful. Querying inventory.");

						try {
							// After setup, owned items are queried and consumed with no listener,
							// as an init-time unpaid retry.
							getInventoryAsync(true, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

	}

	private void getInventoryAsync(final boolean isInventoryCheckInit, final InventoryCheckListener handler) {
		logDebug("ILoveGameSDK_Debug", "getInventoryAsync - isInventoryCheckInit : " + isInventoryCheckInit);

        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                // The helper can be released between the query and this callback.
                if (mHelper == null) {
                	if(handler != null)
    	                handler.onResult(-1, "mHelper is null");

                	return;
                }

                // Is it a failure?
                if (result.isFailure()) {
                    logError("Failed to query inventory: " + result);
                    if(handler != null)
                    	handler.onResult(-1, "Inventory Check Error");

                    return;
                }

                logDebug("Query inventory was successful.");

                JSONArray values = Settings.get_productLists();
                Purchase sPurchase;

                try {
                    List<Purchase> purchaseList = new ArrayList<Purchase>();
                    // Only product ids listed in Settings are looked up. Owned items outside that
                    // list are never consumed here.
                    for (int i = 0; i < values.length(); i++) {
						sPurchase = inventory.getPurchase(values.getString(i));

						if (sPurchase != null && verifyDeveloperPayload(sPurchase)) {
							purchaseList.add(sPurchase);
							logError("consumeAsync:" + values.getString(i));
						}
					}

                    if(purchaseList.size() > 0) {

                    	if(isInventoryCheckInit) {
                    		setTrackingEx("InAppPurchase", "unpaid retry");
                    	}
                        
                        mHelper.consumeAsync(purchaseList, new IabHelper.OnConsumeMultiFinishedListener() {
                        	
							@Override
							public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
								// purchases and results are matched by index, so both lists are
								// assumed to be the same length.
								for(int nCnt = 0 ; nCnt < purchases.size() ; nCnt++) {
									if(isInventoryCheckInit) {
										consume(true, purchases.get(nCnt), results.get(nCnt));
									}
									else {
										consume(false, purchases.get(nCnt), results.get(nCnt));
									}
								}
								
								// Code 1000 means at least one purchase was sent on. 0 means
								// nothing was owned, and -1 means the helper was missing or the
								// query failed.
								if(purchases.size() > 0 && handler != null)
									handler.onResult(1000, "Send Purchase.");
								
							}
						});
                    }
                    else {
                    	if(handler != null) {
                    		handler.onResult(0, "Inventory Size is Empty");
                    	}
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
	}

	// 로그인 방법을 가져옴
	public int get_logintype() {
		logDebug("ILoveGameSDK_Debug", "get_logintype - " + Settings.get_logintype());

		return Settings.get_logintype();
	}

	// 초대한 사람 수 획득 (추천인 기능)
	public int get_invite_count() {
		logDebug("ILoveGameSDK_Debug", "get_invite_count - " + Settings.get_invite_count());

		return Settings.get_invite_count();
	}

	// 내가 받은 선물 수 획득
	public int get_gift_count() {
		logDebug("ILoveGameSDK_Debug", "get_gift_count - " + Settings.get_recv_gift_count());

		return Settings.get_recv_gift_count();
	}

	public int get_send_gift_count() {
		logDebug("ILoveGameSDK_Debug", "get_send_gift_count - " + Settings.get_send_gift_count());

		return Settings.get_send_gift_count();
	}
	
	public void setOrderID(String orderid) {
		logDebug("ILoveGameSDK_Debug", "setOrderID - orderid : " + orderid);

		Settings.set_order_id(orderid);
	}

	// 앱스토어를 오픈
	public void openAppStore() {
		logDebug("ILoveGameSDK_Debug", "openAppStore");

		ILoveGameWebView.goAppStore(getParent(), Settings.get_store(), Settings.get_store_id());
	}

	// 앱스토어를 오픈
	public void openAppStore(int store, String appId) {
		logDebug("ILoveGameSDK_Debug", "openAppStore - store : " + store + ", appId : " + appId);

		ILoveGameWebView.goAppStore(getParent(), store, appId);
	}

	public void Update(final Activity activity) {
		logDebug("ILoveGameSDK_Debug", "Update");

		// The dialog appears only when the update check is "Y" and the release version differs
		// from the local one. Both buttons, and any failure to show the dialog, end the process.
		if (Settings.get_updatecheck().equals("Y")) {
			if (!Settings.get_releaseversion().equals(Settings.get_version())) {
				try {
					new AlertDialog.Builder(activity)
							.setTitle(languageManager.getMessage(MultiLanguageMessage.MESSAGE_UPDATE_INFO))
							.setCancelable(false)
							.setMessage("'" + Settings.get_releaseversion() + languageManager.getMessage(MultiLanguageMessage.MESSAGE_UPDATE_CONTENT))
							.setPositiveButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											openAppStore(Settings.get_store(), Settings.get_store_id());
											if (activity != null) {
												activity.finish();
											}
											System.exit(0);
										}
									})
							.setNegativeButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_CANCEL),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											if (activity != null) {
												activity.finish();
											}
											System.exit(0);
										}
									}).create().show();
				} catch (Exception e) {
					openAppStore(Settings.get_store(), Settings.get_store_id());
					if (activity != null) {
						activity.finish();
					}
					System.exit(0);
				}

			}
		}
	}

	
	private String getPackageItemShowURL(JSONObject _jsonPlayerInfo)
	{
		logDebug("ILoveGameSDK_Debug", "getPackageItemShowURL");

		String strPackageItem = Settings.get_packageItemList();
		String strResultURL = null;
		
		if(TextUtils.isEmpty(strPackageItem))
			return null;

		JSONObject jsonPackageItemList = null;
		try {
			jsonPackageItemList = new JSONObject(strPackageItem);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		// A setting without the packages list offers no package.
		JSONArray jsonArrPackageItemList = jsonPackageItemList.optJSONArray("packageslist");
		if(jsonArrPackageItemList == null)
			return null;
		JSONObject jsonSelectedItem = null;
		JSONObject jsonItem;
		String strType;
		String strValue;

		for(int nCount = 0 ; nCount < jsonArrPackageItemList.length() ; nCount++)
		{
			jsonItem = jsonArrPackageItemList.optJSONObject(nCount);
			if(jsonItem == null)
				continue;

			strType = jsonItem.optString("type");
			strValue = jsonItem.optString("value");
			
			// Only "level" entries are considered. The first entry whose value equals the player's
			// level as a string is used.
			if(strType.equals("level"))
			{
				String strPlayerLevel = _jsonPlayerInfo.optString("level");
				
				if(strValue.equals(strPlayerLevel))
				{
					jsonSelectedItem = jsonItem;
					break;
				}
			}
		}

		if(jsonSelectedItem == null)
		{
			Log.d("ILoveGameSDK", "Package item not exist.");
			return null;
		}

		// Start and end are compared in seconds. If parsing fails, both stay 0, so the window
		// check fails unless the current time is 0.
		long currentTime = System.currentTimeMillis()/1000;

		long startTime = 0;
		long endTime = 0;
		
		try 
		{
			startTime = Long.parseLong(jsonSelectedItem.getString("start"));
			endTime = Long.parseLong(jsonSelectedItem.getString("end"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("ILoveGameSDK", "CurrentTime = " + currentTime);
		Log.d("ILoveGameSDK", "StartTime = " + startTime);
		Log.d("ILoveGameSDK", "EndTime = " + endTime);

		// The bounds are inclusive. With start=100 and end=200, times 100 through 200 all return
		// the URL.
		if(currentTime >= startTime && currentTime <= endTime)
		{
			strResultURL = jsonSelectedItem.optString("url");
		}
		
		return strResultURL;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void openPackageItemPurchase(JSONObject _jsonPlayerInfo)
	{
		logDebug("ILoveGameSDK_Debug", "openPackageItemPurchase");

		int level;
		try {
			level = _jsonPlayerInfo.getInt("level");
			
			// The package dialog is considered only once per level change. Repeated calls at the
			// same level do nothing.
			if(nPrevLevel == level)
				return;
			
			// nPrevLevel is updated before the URL lookup, so a level with no package item is not
			// checked again.
			nPrevLevel = level;
			String strPackageURL = getPackageItemShowURL(_jsonPlayerInfo);
			Log.d("ILoveGameSDK", "URL = " + strPackageURL);
			
			if(strPackageURL == null)
				return;
			
			Display display = getParent().getWindowManager().getDefaultDisplay();
			
			int nWindowWidth;
			int nWindowHeight;
			// Below API 13, the deprecated getWidth and getHeight give the display size.
			if (Build.VERSION.SDK_INT < 13) 
			{
				nWindowWidth = display.getWidth();
				nWindowHeight = display.getHeight();
			} 
			else 
			{
				Point size = new Point();
				display.getSize(size);
				nWindowWidth = size.x;
				nWindowHeight = size.y;
			}
			
			PackageItemPurchaseDialog.setURL(strPackageURL);
			final PackageItemPurchaseDialog dialog = new PackageItemPurchaseDialog(getParent());
			// The dialog is made 100 px smaller than the display in each dimension.
			dialog.getWindow().getAttributes().width = nWindowWidth - 100;
			dialog.getWindow().getAttributes().height = nWindowHeight - 100;
			
			// The dialog is shown only once its page has finished loading.
			dialog.setLoadingCompleteListner(new PackageItemPurchaseDialog.LoadingCompleteListner() {	
				@Override
				public void onComplete(PackageItemPurchaseDialog dialog)
				{
					dialog.show();
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	// 인트로
	public boolean openIntro() {
		logDebug("ILoveGameSDK_Debug", "openIntro");

		if (!isIntro()) {
			return false;
		} else {

			setTracking("Open Intro");

			showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.INTRO);
		}
		return true;
	}
	
	/**
	 * The Tnk call depends on its class being present at runtime. When it is absent, the method
	 * returns quietly.
	 */
	private void openCrossPromotion() {
		try {
			Class.forName("com.tnkfactory.ad.TnkSession");
		} catch (Exception e) {
			logDebug("there is no tnk library");
			return;
		}
		
		String str = Settings.get_tnkad();
		// Cross promotion runs only when the tnkad setting is exactly "Y".
		if(!str.equals("Y"))
			return;
		
		if(mainActivity == null)
			return;
		
		// The ad calls are posted to the UI thread of mainActivity.
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					JSONObject jsonTnkCross = new JSONObject(Settings.get_tnk_cross());
					String strLogicID = jsonTnkCross.optString("logic_id");
					
					if(!TextUtils.isEmpty(strLogicID))
					{
						logDebug("ILoveGameSDK_Debug", "TNK - Open Cross Promotion");

						TnkSession.prepareInterstitialAd(mainActivity, strLogicID);
						TnkSession.showInterstitialAd(mainActivity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}});
	}

	@Deprecated
	public static void setDisIntro(boolean disIntro) {
		logDebug("ILoveGameSDK_Debug", "setDisIntro - disIntro : " + disIntro);
		is_disintro = disIntro;
	}

	// drawer 서비스 약관 출력
	public void openAgreement() {
		logDebug("ILoveGameSDK_Debug", "openAgreement");

		showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.AGREEMENT);

	}

	/**
	 * This is an alias for openRule.
	 */
	public void openTerms() {
		openRule();
	}

	// drawer 규정출력(게임규칙 및 이용약관 포함)
	public void openRule() {
		logDebug("ILoveGameSDK_Debug", "openRule");

		showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.RULE);
	}

	// drawer 개인정보 취급방침 출력
	public void openPrivacy() {
		logDebug("ILoveGameSDK_Debug", "openPrivacy");

		showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.PRIVACY);
	}

	// drawer 홈페이지 접속
	public void openHomePage() {
		logDebug("ILoveGameSDK_Debug", "openHomePage");

		setTracking("Open Homepage");

		// Mode "cafe" uses the Naver cafe when it is available. "external" opens the homepage URL
		// in a browser. Every other case, including failures, falls back to web view type 3.
		String mode = Settings.getWebviewConfig().optString("community");
		if (!TextUtils.isEmpty(mode)) {
			logDebug("mode = " + mode);
			if (mode.equals("cafe")) {
				if (isNaverCafeAvailable()) {
					try {
						JSONObject jsonNavercafekey = Settings.get_naver_cafe_key();
						String strId = jsonNavercafekey.optString("id");
						// A non-numeric id throws here, and the catch then falls back to the cafe
						// home screen.
						int nId = Integer.parseInt(strId);

						// Ids 1 to 4 pick home, notice, event or menu. Any other id opens home.
						switch (nId) {
						case 1:
							Glink.startHome(getParent());
							break;
						case 2:
							Glink.startNotice(getParent());
							break;
						case 3:
							Glink.startEvent(getParent());
							break;
						case 4:
							Glink.startMenu(getParent());
							break;
						default:
							Glink.startHome(getParent());
							break;
						}

					} catch (Exception e) {
						e.printStackTrace();
						Glink.startHome(getParent());
					}

				} else {
					showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.HOMEPAGE);
				}
			} else if (mode.equals("external")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.get_homepagesite()));
					getParent().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.HOMEPAGE);
				}
			} else {
				showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.HOMEPAGE);
			}
		} else {
			showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.HOMEPAGE);
		}
	}

	// drawer 상품권 발행 이벤트
	@Deprecated
	public void openTicket(ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "openTicket");

		setTracking("Open Ticket");

		showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.TICKET);

	}

	// 이벤트 이미지 및 텍스트 출력
	public boolean openEvent() {
		logDebug("ILoveGameSDK_Debug", "openEvent");
		
		setTracking("Open Event");

		showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.EVENT);
		
		return true;
	}
	
	// 고객센터 출력
	public void openHelp() {
		logDebug("ILoveGameSDK_Debug", "openHelp");

		setTracking("Open Help");

		showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.HELP);
	}

	// 푸시 관리
	void openPush() {
		logDebug("ILoveGameSDK_Debug", "openPush");

		setTracking("Open Push");

		showWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.PUSH);

	}

	// 　커스텀 페이지 열기
	// 　Open custom page
	public void openCustomWebView(int nType) {
		logDebug("ILoveGameSDK_Debug", "openCustomWebView - nType : " + nType);

		// The help type is passed along with nType as the custom page selector.
		showCustomWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.HELP, nType);
	}

	// 　커스텀 페이지 열기
	// 　Open custom page
	public void openCustomURLWebView(String _url) {
		logDebug("ILoveGameSDK_Debug", "openCustomURLWebView - _url : " + _url);

		if(!TextUtils.isEmpty(_url))
			showCustomUrlWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.CUSTOMURL, _url);
	}
	
	private boolean openSurveyURLWebView(String _url) {
		logDebug("ILoveGameSDK_Debug", "openSurveyURLWebView - _url : " + _url);
		
		// The survey opens only when the survey time check passes and the URL is non-empty. The
		// return value tells whether it opened.
		if(compareSurveyTime() && !TextUtils.isEmpty(_url))
		{
			showCustomUrlWebView(mainActivity, ILoveGameWebView.WEBVIEWTYPE.SURVEY, _url);
			return true;
		}
		
		return false;
	}
	

	@Deprecated
	public void setAgree()
	{
		logDebug("ILoveGameSDK_Debug", "setAgree");

		if (!startup(null)) {
			// 에러
		} else {
			if (!Islogin(null)) {
				// 에러
			} else {

			}
		}
	}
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
                                        sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
                    sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
        if(get_logintype() == LOGINTYPE.GUEST && g_lastlogintype == LOGINTYPE.FACEBOOK) {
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
    	if(Settings.get_logintype() == LOGINTYPE.GUEST) {
            Settings.set_username("guest"+OpenUDID_manager.getOpenUDID());
            LoginProc(Settings.get_username(), "no password", "", "guest", "", "", "", false, responsehandler);
    	}
    	
        // Kakao login
    	if(Settings.get_logintype() == LOGINTYPE.KAKAO) {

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

                        String msgBlock = result.getProperties().get("msg_blocked");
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
    	if(Settings.get_logintype() == LOGINTYPE.ILOVE) {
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
    	if(Settings.get_logintype() == LOGINTYPE.FACEBOOK) {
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
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE) {

            Person strName = mGoogleManager.localUser();
            if(strName == null) {
                Logout(null);
                sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_INFO_ERROR), responsehandler);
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
        if(Settings.get_logintype() == LOGINTYPE.SIMPLE) {

            String username = Settings.get_simpleId();
            String password = Settings.get_simplePassword();

            if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_NOT_ENOUGHDATA), responsehandler);
                return;
            }
            LoginProc(username, password, "", "", "", "", "", false, responsehandler);
        }

        // Band login
        if(Settings.get_logintype() == LOGINTYPE.BAND) {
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
        if (lastLoginType == LOGINTYPE.GUEST) {
        	is_loginvalid = false;
            Editor = prefs.edit();
            Editor.remove("logintype");
            Editor.remove("grouptype");
            Editor.commit();
	        Settings.set_logintype(g_lastlogintype);
	        Settings.set_group_id(g_lastgrouptype);
	        return is_loginvalid;
        }
        
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE) {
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

        if(Settings.get_logintype() == LOGINTYPE.KAKAO) {
            if(isUseKakaoVer2() == true) {
                if(mKakaoManager != null) {
                    is_loginvalid = mKakaoManager.isVaildLogin();
                }
            } else {
                is_loginvalid = kakao.hasTokens();
            }
        }
        
        if(Settings.get_logintype() == LOGINTYPE.SIMPLE) {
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

        if(Settings.get_logintype() == LOGINTYPE.BAND) {
            if(mBandManager != null) {
                is_loginvalid = mBandManager.isVaildLogin();
            }
        }
        logDebug("ILoveGameSDK_Debug", "validLogin = " + ((is_loginvalid == true) ? "YES" : "NO"));
        return is_loginvalid;
    }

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
					case LOGINTYPE.SIMPLE:
						loginactivity = ILoveLoginActivity.class;
						break;
					case LOGINTYPE.KAKAO:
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
				intent.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS));
				intent.putExtra("code", -999);
				_activity.startActivityForResult(intent, nRequestCode);
			}

			@Override
			public void onInitFail() {
				logDebug("ILoveGameSDK_Debug", "checkPrecondition - onInitFail");

				Intent intent = new Intent(_activity, BlankLoginActivity.class);
				intent.putExtra("message", languageManager.getMessage(MultiLanguageMessage.MESSAGE_INIT_FAILED_SDK));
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
			sendCritical(-4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
		if (logintype == LOGINTYPE.GUEST) {

			// Switching to type 9 while a type 4 session is open closes that session first, so the
			// stored type and the open provider session agree afterwards.
			if (get_logintype() == LOGINTYPE.FACEBOOK) {
				if (mFacebookManager != null)
					mFacebookManager.logout(null, null);
			}

			Settings.set_logintype(LOGINTYPE.GUEST);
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
			case LOGINTYPE.ILOVE:
				Settings.set_logintype(LOGINTYPE.ILOVE);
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
            case LOGINTYPE.GUEST: {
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
			sendCritical(-4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), _listener);
			return;
		}

		if (!Settings.is_sdkinit()) {
			startup(_listener);
			return;
		}

		// 저장된 로그인 타입이 1이면 LoginOther로 처리
		if(prefs.getInt("logintype", 0) == LOGINTYPE.ILOVE) {
			LoginOther(1, _listener);
			return;
		}


		/*
		* 우회 앱이 설치되어 있다면 우회 기기로 판단하여 로그인 차단.
		* */
		if ( checkHackApp() ) {
			sendSuccess(4000, languageManager.getMessage(MultiLanguageMessage.MESSAGE_DETECT_HACKAPP), _listener);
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
			case LOGINTYPE.FACEBOOK: {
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
								Settings.set_logintype(LOGINTYPE.GUEST);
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
			case LOGINTYPE.TWITTER:
			case LOGINTYPE.SKYTOUCH:
				break;
			case LOGINTYPE.KAKAO:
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
												sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_CANCELLED), _listener);
												break;
											case AUTHORIZATION_FAILED:
												// This listener overload reports authorisation
												// failure as 6000; the ILoveResponseHandler overload
												// sends -1 for the same case.
												sendCritical(6000, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), _listener);
												break;
											default:
												sendCritical(-1, exception.getMessage(), _listener);
												break;
										}
									} else {
										logError("Kakao login error ocurred!! exception message is null.");
										sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), _listener);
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
			case LOGINTYPE.ILOVE: {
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
			case LOGINTYPE.BAND: {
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
			case LOGINTYPE.GOOGLE: {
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
            case LOGINTYPE.SIMPLE:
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
			sendCritical(-4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
			return;
		}

		if (!Settings.is_sdkinit()) {
			startup(responsehandler);
			return;
		}

		// 저장된 로그인 타입이 1이면 LoginOther로 처리
		if(prefs.getInt("logintype", 0) == LOGINTYPE.ILOVE) {
			LoginOther(1, responsehandler);
			return;
		}


		/*
		* 우회 앱이 설치되어 있다면 우회 기기로 판단하여 로그인 차단.
		* */
		if ( checkHackApp() ) {
			JSONObject json = GetErrorMessage(languageManager.getMessage(MultiLanguageMessage.MESSAGE_DETECT_HACKAPP));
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
			case LOGINTYPE.FACEBOOK: {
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
								Settings.set_logintype(LOGINTYPE.GUEST);
								Settings.set_group_id(1);
								Ilovegame.is_Binding = false;
							}
							sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
						}
					});
				}
			}
			break;
			case LOGINTYPE.TWITTER:
			case LOGINTYPE.SKYTOUCH:
				break;
			case LOGINTYPE.KAKAO:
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
												sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_CANCELLED), responsehandler);
												break;
											case AUTHORIZATION_FAILED:
												sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), responsehandler);
												break;
											default:
												sendCritical(-1, exception.getMessage(), responsehandler);
												break;
										}
									} else {
										logError("Kakao login error ocurred!! exception message is null.");
										sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), responsehandler);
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
			case LOGINTYPE.ILOVE: {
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
			case LOGINTYPE.BAND: {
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
			case LOGINTYPE.GOOGLE: {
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
            case LOGINTYPE.SIMPLE:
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
		if (Settings.get_logintype() == LOGINTYPE.KAKAO) {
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
									if (Settings.get_store() == STORE.GOOGLE) {
										googleInAppStartup(app_public_key);

									} else if (Settings.get_store() == STORE.NAVERAPP) {
										if (Settings.get_logintype() != LOGINTYPE.NAVERAPP) {
											NaverV2InAppStartup(Settings.get_naver_signature_key());
										}
									}
									mIsLoginReferral = true;

									is_loginvalid = true;
									Settings.set_islogin(true);

									setTracking("Login success");
									// Friend lists are pushed only for login types 2, 4 and 7.
									if (Settings.get_logintype() == LOGINTYPE.KAKAO
											|| Settings.get_logintype() == LOGINTYPE.FACEBOOK
											|| Settings.get_logintype() == LOGINTYPE.BAND) {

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
												.setMessage(languageManager.getMessage(MultiLanguageMessage.MESSAGE_WELCOME))
												.setTitle(userInfo.getString("mb_nickname"))
												.setImageUrl(userInfo.getString("mb_profile_image"))
												.build();
									} else {
										loginMessage = new ILoveToastView.Builder()
												.setMessage("")
												.setTitle(languageManager.getMessage(MultiLanguageMessage.MESSAGE_WELCOME))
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
									languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS),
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
	
	/**
	 * Logs out from the provider of the current login type, then runs LogoutProc. Without a
	 * network connection the caller gets -4. If the SDK is not set up yet, startup runs instead
	 * and no logout happens. The stored login and group type are removed from prefs before any
	 * provider is contacted, so they are gone even if the provider call fails later.
	 */
	public void Logout(final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "Logout");
		if (!IsConnect()) {
			sendCritical(-4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
		} else {
			if (!Settings.is_sdkinit()) {
				startup(responsehandler);
			} else {
				Settings.set_islogin(false);
				
				SharedPreferences.Editor editor = prefs.edit();
				//보관해둔 로그인 값 초기화한다.
				editor.remove("logintype");
				editor.remove("grouptype");
				editor.commit();
				
				//유효한 로그인 아님(탈퇴,로그아웃)
				is_loginvalid = false;
				
				// Routes by login type: 2 uses the Kakao manager or the Kakao object, 4 Facebook,
				// 7 Band, 11 Google, 1 OAuthLogin. Types 9, 10 and any other value skip the
				// provider and go straight to LogoutProc.
				switch (Settings.get_logintype()) {
				case LOGINTYPE.KAKAO:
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

				case LOGINTYPE.FACEBOOK:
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
				case LOGINTYPE.BAND:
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
					
				case LOGINTYPE.SIMPLE: {
					LogoutProc(responsehandler);
				}
					break;
					
				case LOGINTYPE.GUEST:
				{
					LogoutProc(responsehandler);
				}
					break;
				case LOGINTYPE.GOOGLE: {
					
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
					
				case LOGINTYPE.ILOVE: {
					OAuthLogin.getInstance().logout(new RequestResultListener() {
						
						@Override
						public void onSuccess(int _code, String _message) {
							LogoutProc(responsehandler);
						}
						
						@Override
						public void onError(int _code, String _message) {
							sendCritical(_code, _message, responsehandler);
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
					sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
					sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
			sendCritical(-4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
		} else {
			if (!Settings.is_sdkinit()) {
				startup(responsehandler);
			} else {
				if (Islogin(responsehandler) == true) {
					
					//유효한 로그인 아님(탈퇴,로그아웃)
					is_loginvalid = false;
					
					SharedPreferences.Editor editor = prefs.edit();
					//보관해둔 로그인 값 초기화한다.
					editor.remove("logintype");
					editor.remove("grouptype");
					editor.commit();
					
					switch (Settings.get_logintype()) {
					case LOGINTYPE.KAKAO:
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
										// is missing, the caller gets the whole body instead.
										sendCritical(-1, result.getString("message").toString(), responsehandler);
									} catch (JSONException e) {
										e.printStackTrace();
										sendCritical(-1, result.toString(), responsehandler);
									}
								}
							});
						}
					}
						break;

					case LOGINTYPE.FACEBOOK:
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
					case LOGINTYPE.BAND:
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
						
					case LOGINTYPE.SIMPLE:
						// For type 10 the locally stored simple-login id, password, link key,
						// phone and linking flags are wiped before the server call.
						removeSimple();
						UnregisterProc(responsehandler);
						LogoutProc(null);
						break;
						
					case LOGINTYPE.GUEST:
					{
						UnregisterProc(responsehandler);
						LogoutProc(null);
					}
						break;
					case LOGINTYPE.GOOGLE: {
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
						
					case LOGINTYPE.ILOVE: {
						OAuthLogin.getInstance().unregister(new RequestResultListener() {
							
							@Override
							public void onSuccess(int _code, String _message) {
								UnregisterProc(responsehandler);
								LogoutProc(null);
							}
							
							@Override
							public void onError(int _code, String _message) {
								sendCritical(_code, _message, responsehandler);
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
			sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_NOT_ENOUGHDATA), responsehandler);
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
							sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
		
		String isVisible = "";
		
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
				// This friend's flag, kept for the reply.
				final String friendVisible = isVisible;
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
						if (!Settings.is_debugable() && !friendVisible.equals("0")) {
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

    private void requestHeartProc(final String username, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK", "username = " + username);
        httpClient.doRequestHeart(username, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {
                // 1000 is the only status treated as success. Any other status reaches the caller
                // through onFailure, even though the HTTP call completed.
                if (statusCode == 1000) {
                    // 대상자의 하트 값만 초기화
                    JSONArray json = Settings.get_global_friendlists();
                    if (json != null && json.length() > 0) {
                        // The cached friend list is rebuilt rather than edited in place. Only the
                        // target's heart is reset to "0", and every other entry is copied
                        // unchanged.
                        JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
                        try {
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject obj = json
                                        .getJSONObject(i);
                                if (username.equals(obj.get("username"))) {
                                    obj.put("heart", "0");
                                }
                                newlist.put(obj);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Settings.set_global_friendlists(newlist);
                    }
                    if (responsehandler != null)
                        responsehandler.onSuccess(statusCode, result);
                } else {
                    if (responsehandler != null)
                        responsehandler.onFailure(statusCode, result);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.onFailure(statusCode, result);
            }
        });
    }

    /**
     * 사용자 아이디로 하트를 보냅니다.
     *
     * @param username sendHeart의 대상자입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     */

    public void sendHeart(final String username, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendHeart - username : " + username + ", serverid : " + Settings.get_serverid());
        if (!startup(responsehandler))
            return;

        if (!Islogin(responsehandler))
            return;

        if (TextUtils.isEmpty(username)) {
            sendCritical(-1, "username is empty", responsehandler);
            return;
        }

        if (TextUtils.isEmpty(Settings.get_serverid())) {
            sendCritical(-1, "serverid is empty", responsehandler);
            return;
        }

        // The friend list lookup matches on username and takes the first hit. A JSONException ends
        // the search, leaving whatever was found so far.
        String userid = "";
        String isVisible = "";
        try {
            for (int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = Settings.get_global_friendlists().getJSONObject(i);
                if (username.equals(obj.getString("username"))) {
                    userid = obj.getString("id");
                    isVisible = obj.getString("is_visible");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(userid)) {
            sendCritical(-1, "username something wrong. " + username, responsehandler);
            return;
        }
        if (TextUtils.isEmpty(isVisible)) {
            sendCritical(-1, "isVisible something wrong. " + isVisible, responsehandler);
            return;
        }

        // Empty userid or empty is_visible is rejected before any network call, so a heart is only
        // sent to someone in the cached friend list.
        final String friendVisible = isVisible;
        sendHeartProc(username, new ILoveResponseHandler() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.onFailure(statusCode, result);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                // Only when not in debug mode and the friend's is_visible is not "0" does a heart
                // also trigger a Kakao message. The flag is the one this call looked up.
                if (!Settings.is_debugable() && !friendVisible.equals("0")) {
                    sendKakaoMessage(username, Settings.get_kakao_templateid(),
                            new ILoveResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode2, JSONObject result2) {
                                    // 하트 전송 결과를 전달
                                    if (responsehandler != null)
                                        responsehandler.onSuccess(statusCode, result);
                                }

                                @Override
                                public void onFailure(int statusCode2, JSONObject result2) {
                                    if (responsehandler != null)
                                        responsehandler.onFailure(statusCode2, result2);
                                }
                            }
                    );
                } else if (responsehandler != null) {
                    responsehandler.onSuccess(statusCode, result);
                }
            }
        });
    }

    private void sendHeartProc(final String username, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "username : " + username);
        // The current server id is read at call time, so it must be set before sending. sendHeart
        // checks this beforehand.
        httpClient.doSendHeart(username, Settings.get_serverid(), new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {
                if (statusCode == 1000) {
                    if (responsehandler != null)
                        responsehandler.onSuccess(statusCode, result);
                } else {
                    if (responsehandler != null)
                        responsehandler.onFailure(statusCode, result);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.onFailure(statusCode, result);
            }
        });
    }

    /**
     * Kakao messages for hearts go through the same path as sendMessage, including its startup and
     * login checks.
     */
    private void sendKakaoMessage(String username, String templateId, ILoveResponseHandler responsehandler) {
        sendMessage(username, templateId, responsehandler);
    }

    public void sendAppsFlyerReferral(int nConversionType, String conversion, int nType, final ILoveResponseHandler responseHandler) {

        logDebug("ILoveGameSDK_Debug", "ConversionType : " + nConversionType
                + ", conversion : " + conversion + ", type : " + nType);

        // startup gets no handler here, so a startup failure ends the call silently and
        // responseHandler is never invoked.
        if (!startup(null))
            return;

        httpClient.doAppsFlyerReferral(nConversionType, conversion, nType, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                // The base handler is called first so its own handling runs before the status is
                // checked.
                super.onSuccess(statusCode, result);

                // As elsewhere, only 1000 counts as success.
                if (statusCode == 1000) {
                    if (responseHandler != null)
                        responseHandler.onSuccess(statusCode, result);
                } else {
                    if (responseHandler != null)
                        responseHandler.onFailure(statusCode, result);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                super.onFailure(statusCode, result);
                if (responseHandler != null)
                    responseHandler.onFailure(statusCode, result);
            }
        });
    }

    /**
     * 메시지를 보냅니다.
     *
     * @param username 메시지 받을 username입니다.
     * @param templateID 친구들 목록에 보내기를 통해 제공하는 메시지 템플릿 ID입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     * @return 메시지 전송 가능 여부를 반환합니다.
     */
    public boolean sendMessage(String username, String templateID, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendMessage - username : " + username
                + ", templateId : " + templateID);
        if (!startup(responsehandler))
            return false;

        if (!Islogin(responsehandler))
            return false;

        String userid = "";
        try {
            for (int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = Settings.get_global_friendlists().getJSONObject(i);
                // Throws NullPointerException for a null username, since equals is called on it.
                if (username.equals(obj.getString("username"))) {
                    userid = obj.getString("id");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (userid.length() <= 0) {
            sendCritical(-1, "이용자를 찾을 수 없습니다.", responsehandler);
            return false;
        }

        String nickname = Settings.get_nickname();
        String excuteurl = Settings.get_kakao_executeurl();

        // The server id from the friend list is matched against the Kakao friend id as a string. A
        // friend missing from mKakaoFriendList fails here even when the server knows them.
        if (isUseKakaoVer2()) {
            // Kakao2에서는 executeurl을 고정체로 처리하기 때문에
            // 파라미터로 넘어온 excuteurl는 사용하지 않고, 닉네임 정보만을 메타정보로 활용
            Map<String, String> linkMessageMetaInfo = new HashMap<>();
            linkMessageMetaInfo.put("${sender_nick}", nickname);

            FriendInfo sendFriend = null;
            for (FriendInfo friendInfo : mKakaoFriendList) {
                if (String.valueOf(friendInfo.getId()).equals(userid)) {
                    sendFriend = friendInfo;
                    break;
                }
            }

            if (sendFriend == null) {
                sendCritical(-1, "친구를 찾을 수 없습니다.", responsehandler);
                return false;
            }

            mKakaoManager.sendGameMessage(new KakaoManager.KakaoSendMessageListener() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        sendSuccess(1, "카카오메시지가 정상적으로 발송 되었습니다.", responsehandler);
                    } else {
                        sendCritical(-1, "카카오메시지 발송 실패하였습니다.", responsehandler);
                    }
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    sendCritical(-1, errorResult.getErrorMessage(), responsehandler);
                }

                @Override
                public void onNotSignedUp() {
                    sendCritical(-1, "로그인 되지 않았습니다.", responsehandler);
                }

                @Override
                public void onNotKakaoTalkUser() {
                    sendCritical(-1, "카카오톡 유저가 아닙니다.", responsehandler);
                }

                @Override
                public void onFailure(int nErrorCode, String errorMessage) {
                    // Three known Kakao error codes are mapped to fixed messages with code -1. Any
                    // other code is passed through with Kakao's own code and message.
                    if (nErrorCode == ErrorCode.NOT_SUPPORTED_OS.getErrorCode()) {
                        sendCritical(-1, "지원하지 않는 OS를 사용하는 유저입니다.", responsehandler);
                    } else if (nErrorCode == ErrorCode.MSG_DISABLED.getErrorCode()) {
                        sendCritical(-1, "카카오메시지 수신을 거부한 사용자입니다.", responsehandler);
                    } else if (nErrorCode == ErrorCode.NOT_EXIST_KAKAOTALK_USER_CODE.getErrorCode()) {
                        sendCritical(-1, "카카오톡에 가입되지 않아 메시지 전달이 불가능 합니다.", responsehandler);
                    } else {
                        sendCritical(nErrorCode, errorMessage, responsehandler);
                    }
                }
            }, Ilovegame.getParent(), sendFriend, templateID, linkMessageMetaInfo);
        } else {
            // Kakao API 1
            Map<String, Object> linkMessageMetaInfo = new HashMap<>();
            linkMessageMetaInfo.put("message", "");
            linkMessageMetaInfo.put("sender_nick", nickname);
            linkMessageMetaInfo.put("executeurl", excuteurl);

            kakao.sendLinkMessage(getParent(), new KakaoResponseHandler(getApplicationContext()) {
                @Override
                public void onComplete(int httpStatus, int kakaoStatus,
                                       JSONObject result) {
                    if (responsehandler != null)
                        responsehandler.sendSuccessMessage(1, result);
                }

                @Override
                public void onError(int httpStatus, int kakaoStatus,
                                    JSONObject result) {
                    Log.d("ILoveGameSDK", "httpStatus=" + httpStatus
                            + " kakaoStatus=" + kakaoStatus + " result="
                            + result.toString());
                    String sErrorMessage = "";
                    // Negative kakaoStatus values get fixed Korean messages. Unknown ones fall
                    // back to the server's "message" field, or an empty string if it is absent.
                    switch (kakaoStatus) {
                        case -10:
                            sErrorMessage = "해당 사용자의 카카오 계정 정보를 찾을 수 없습니다.";
                            break;
                        case -11:
                            sErrorMessage = "탈퇴한 사용자 입니다.";
                            break;
                        case -13:
                            sErrorMessage = "등록되지 않은 사용자 입니다.";
                            break;
                        case -14:
                        case -16:
                        case -17:
                            sErrorMessage = "메시지 수신을 차단한 사용자 입니다.";
                            break;
                        case -31:
                            sErrorMessage = "이미 초대한 사용자 입니다.";
                            break;
                        case -32:
                            sErrorMessage = "1일\u00a0초대\u00a0횟수\u00a030회를\u00a0초과하였습니다.";
                            break;
                        default:
                            sErrorMessage = result.optString("message");
                            break;
                    }
                    JSONObject responseData = new JSONObject();
                    try {
                        responseData.put("error", sErrorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (responsehandler != null)
                        responsehandler.SendErrorMessage(-1, responseData);
                }
            }, userid, templateID, linkMessageMetaInfo);
        }
        return true;
    }

    /**
     * 공격전 데이터를 서버로 전송합니다.
     *
     * @param username 공격 대상자 입니다.
     * @param isWin 공격 결과입니다. true 이기면, false 지면.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     */
    public void attack(String username, boolean isWin, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "attack - username : " + username + ", isWin : " + isWin);
        String userid = "";
        try {
            for (int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = Settings.get_global_friendlists().getJSONObject(i);
                if (username.equals(obj.getString("username"))) {
                    userid = obj.getString("id");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userid.length() <= 0) {
            sendCritical(-1, "ID not found", responsehandler);
            return;
        }
        // Login type 2 and every other type currently take the same path.
        switch (Settings.get_logintype()) {
            case LOGINTYPE.KAKAO:
                attackSuccess(username, isWin, responsehandler);
                break;
            default:
                attackSuccess(username, isWin, responsehandler);
                break;
        }
    }

    private void attackSuccess(String username, boolean isWin, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "attackSuccess - username : " + username + ", isWin : " + isWin);
        httpClient.doAttack(username, isWin ? 1 : 0, new ILoveResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                // The status passed on is the body's "result" field, not the transport status. If
                // the body can't be parsed, responseData stays null and the original statusCode is
                // kept.
                JSONObject responseData = null;
                try {
                    responseData = new JSONObject(result.toString());
                    statusCode = responseData.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The attack value of the matching friend is reset to "0" in the cached list. This
                // is done on every onSuccess, whatever the parsed result is.
                JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
                JSONArray json = Settings.get_global_friendlists();
                // Unlike requestHeartProc, there is no null check here, so the cached list must
                // exist when this runs.
                if (json.length() > 0) {
                    try {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject obj = json.getJSONObject(i);
                            if (username.equals(obj.get("username")))
                                obj.put("attack", "0");
                            newlist.put(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Settings.set_global_friendlists(newlist);
                }
                if (responsehandler != null)
                    responsehandler.sendSuccessMessage(statusCode, responseData);

            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null)
                    responsehandler.SendErrorMessage(statusCode, result);
            }

        });
    }

    /**
     * 인게임 푸시
     *
     * @param username 푸시 받을 username입니다.
     * @param message 푸시 메시지입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     * @return 메시지 전송 가능 여부를 반환합니다.
     */
    @Deprecated
    public boolean sendPush(String username, String message, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendPush - username : " + username + ", message : " + message);

        if (!startup(responsehandler))
            return false;

        if (!Islogin(responsehandler))
            return false;


        if (username.length() <= 0) {
            sendCritical(-1, "username is empty.", responsehandler);
            return false;
        }
        if (message.length() <= 0) {
            sendCritical(-1, "message is empty.", responsehandler);
            return false;
        }

        return true;
    }


    /**
     * 페이스북 포스트
     *
     * @param name,caption,description,link,picture,post_type
     */

    public void sendFacebookPost(String name, String caption, String description, String link, String picture, String post_type, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendFacebookPost" +
                " - name : " + name +
                ", caption : " + caption +
                ", description : " + description +
                ", link : " + link +
                ", picture : " + picture +
                ", post_type : " + post_type);
        // Only login type 4 may post. The checks run in order: login type, connectivity, SDK init,
        // then login.
        if (Settings.get_logintype() != LOGINTYPE.FACEBOOK) {
            sendCritical(-1, "Not support the facebook.", responsehandler);
            return;
        }

        // case : 인터넷 연결 검사
        if (!IsConnect()) {
            sendCritical(-4, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
            return;
        }

        // When the SDK is not initialised, startup is kicked off and the post is dropped, so the
        // caller has to call again after init.
        if (!Settings.is_sdkinit()) {
            startup(responsehandler);
            return;
        }

        if (!Islogin(responsehandler))
            return;

        mFacebookManager.post(getParent(), name, "", caption, description, link, picture, new FacebookManager.FacebookResultListener() {
            @Override
            public void onSuccess(FacebookResultMessage _message) {
                JSONObject responseData = new JSONObject();
                try {
                    responseData.put("message", _message.getMessage());

                    // The posting record is sent to the server only for a non-empty post_type, and
                    // no handler is attached. The caller is told 1000 without waiting for that
                    // call.
                    if (post_type != null && !TextUtils.isEmpty(post_type)) {
                        httpClient.doSendPosting(Settings.get_serverid(), post_type, null);
                    }
                    if (responsehandler != null)
                        responsehandler.onSuccess(1000, responseData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(FacebookResultMessage _message) {
                // Errors are forwarded only when a handler exists, using Facebook's own code and
                // message.
                if (responsehandler != null)
                    sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
            }
        });
    }


    /**
     * Only GOOGLEPLUS does anything; FACEBOOK and KAKAOLINK fall through with no action.
     */
    void sendRecommand(final Activity activity, RECOMMAND type) {


        switch (type) {
            case FACEBOOK:
            case KAKAOLINK:
                break;
            case GOOGLEPLUS: {
                // bind 되어 있지 않을 때만 진입하게
                if (mGoogleManager == null) {
                    if (!Settings.get_isUseGooglePlayService()) {
                        mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), false);
                    } else {
                        mGoogleManager = new GoogleManager(getParent(), languageManager.getCurrentLanguageCode(), true);
                    }

                    mGoogleManager.login(activity, new GoogleManager.GoogleLoginResultListener() {
                        @Override
                        public void onError(GoogleLoginResultMessage _message) {
                            // 인증 실패시 인증 실패 메시지
                            Toast.makeText(activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(GoogleLoginResultMessage _message) {
                            // 인증 성공시 포스트 전송
                            mGoogleManager.sendPost(activity);
                        }
                    });
                } else if (mGoogleManager.isOpened()) {

                    mGoogleManager.sendPost(activity);
                } else {
                    mGoogleManager.login(activity, new GoogleManager.GoogleLoginResultListener() {
                        @Override
                        public void onError(GoogleLoginResultMessage _message) {
                            // 인증 실패시 인증 실패 메시지
                            Toast.makeText(activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(GoogleLoginResultMessage _message) {
                            // 인증 성공시 포스트 전송
                            mGoogleManager.sendPost(activity);
                        }
                    });
                }
            }
            break;
        }

    }

    /**
     * 선물 보내기
     *
     * @param username 선물 받을 username입니다.
     * @param responsehandler 결과가 보고될 핸들러입니다.
     */
    public boolean sendGift(String username, final ILoveResponseHandler responsehandler) {

        logDebug("ILoveGameSDK_Debug", "sendGift - username : " + username);
        // The two-argument form always targets the currently configured server id.
        return this.sendGift(username, Settings.get_serverid(), responsehandler);
    }
    
    @Deprecated
    public boolean sendGift(final String username, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendGift - username : " + username + ", serverid : " + serverid);
        if (!startup(responsehandler)) {
            return false;
        }
        
        if (!Islogin(responsehandler)) {
            return false;
        }
        
        // A null username or serverid throws here instead of reaching the handler. Only empty
        // strings get a critical message.
        if(username.length() <= 0) {
        	sendCritical(-1, "username is empty", responsehandler);
            return false;
        }
        
        if(serverid.length() <= 0) {
        	sendCritical(-1, "serverid is empty", responsehandler);
            return false;
        }
        
        String userid = "";

        try {
            // A username is mapped to its platform id through the cached global friend list. The
            // first match wins. A JSON error partway through leaves userid empty, which the check
            // below turns into "ID not found".
            for(int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = Settings.get_global_friendlists().getJSONObject(i);
                if(username.equals(obj.getString("username"))) {
                     userid = obj.getString("id");
                     break;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        if(userid.length() <= 0) {
        	sendCritical(-1, "ID not found", responsehandler);
            return false;
        }
        
        // Login type 2 goes through Kakao and type 4 skips messaging and calls the gift API
        // directly. Any other type does nothing, and the handler is never called.
        switch (Settings.get_logintype()) {
            case LOGINTYPE.KAKAO:
            {
                // In debuggable builds the Kakao message is skipped and the gift is recorded on
                // the server at once.
                if (Settings.is_debugable() == true) {
                    sendGiftSuccess(username, serverid, responsehandler);
                }
                else {
                    String templateId = Settings.get_kakao_templateid();
                    
                    String nickname = Settings.get_nickname();
                    String excuteurl = Settings.get_kakao_executeurl();
                       
                    // The Kakao v2 path needs the FriendInfo object from mKakaoFriendList, matched
                    // by numeric id as a string. The legacy path sends straight to userid. A null
                    // mKakaoFriendList throws here, since this loop has no null guard, unlike the
                    // invite path.
                    if (isUseKakaoVer2() == true) {
                        
                        HashMap<String, String> linkMessageMetaInfo = new HashMap<String, String>();
                        // v2 templates take the placeholder key "${sender_nick}". The legacy API
                        // below uses plain keys plus message and executeurl.
                        linkMessageMetaInfo.put("${sender_nick}", nickname);
                        
                        FriendInfo sendFriend = null;
                        for (FriendInfo friendInfo : mKakaoFriendList) {
                            if (String.valueOf(friendInfo.getId()).equals(userid)) {
                                sendFriend = friendInfo;
                                break;
                            }
                        }
                        
                        if(sendFriend == null)
                        {
                        	sendCritical(-1, "Friend Info not found", responsehandler);
                            return false;
                        }

                        mKakaoManager.sendGameMessage(new KakaoManager.KakaoSendMessageListener() {
                            @Override
                            public void onSuccess(Boolean result) {
                                // The server-side gift is recorded only after Kakao reports a
                                // delivered message. A false result ends with a critical error and
                                // no server call.
                                if (result == true) {
                                    sendGiftSuccess(username, serverid, responsehandler);
                                } else {
                                    sendCritical(-1, "선물 보내기 실패", responsehandler);
                                }
                            }

                            @Override public void onSessionClosed(ErrorResult errorResult) {
                                JSONObject responseData = new JSONObject();
                                try {
                                    responseData.put("error", errorResult.getErrorMessage());
                                } catch (JSONException e) {	e.printStackTrace(); }
                                if (responsehandler != null) {
                                    responsehandler.SendErrorMessage(-1, responseData);
                                }
                            }
                            @Override public void onNotSignedUp() {
                            	sendCritical(-1, "로그인 되지 않았습니다.", responsehandler);
                            }
                            @Override public void onNotKakaoTalkUser() {
                            	sendCritical(-1, "카카오톡 유저가 아닙니다.", responsehandler);
                            }
                            @Override public void onFailure(int nErrorCode, String errorMessage) {
                                // Known Kakao limit codes are mapped to fixed user-facing messages
                                // with code -1. Unknown codes pass the original code and text
                                // through.
                                if (nErrorCode == ErrorCode.NOT_SUPPORTED_OS.getErrorCode())
                                	sendCritical(-1, "지원하지 않는 OS를 사용하는 유저입니다.", responsehandler);
                                else if (nErrorCode == ErrorCode.MSG_DISABLED.getErrorCode())
                                	sendCritical(-1, "메시지 수신을 차단한 사용자입니다.", responsehandler);
                                else if (nErrorCode == ErrorCode.MSG_SENDER_RECEIVER_MONTHLY.getErrorCode())
                                	sendCritical(-1, "이미 메세지를 전송한 사용자 입니다.", responsehandler);
                                else if (nErrorCode == ErrorCode.MSG_SENDER_DAILY.getErrorCode())
                                	sendCritical(-1, "1일 메세지 전송 횟수를 초과 하였습니다.", responsehandler);                            
                                else
                                	sendCritical(nErrorCode, errorMessage, responsehandler);
                            }
                        }, getParent(), sendFriend, templateId, linkMessageMetaInfo);
                        
                    } else {

                        HashMap<String, Object> linkMessageMetaInfo = new HashMap<String, Object>();
                        linkMessageMetaInfo.put("message", "");
                        linkMessageMetaInfo.put("sender_nick", nickname);
                        linkMessageMetaInfo.put("executeurl", excuteurl);

                        // The activity comes from getParent() and the application context goes to
                        // the handler. sendInvite passes these two the other way round.
                        kakao.sendLinkMessage(getParent(), new KakaoResponseHandler(getApplicationContext()) {
                            public void onComplete(int statusCode, int code, JSONObject obj) {
                                sendGiftSuccess(username, serverid, responsehandler);
                            }

                            public void onError(int statusCode, int code, JSONObject obj) {
                                String sErrorMessage;
                                // The legacy Kakao error codes are translated to user messages.
                                // Any other code falls back to the "message" field of the
                                // response, which may be an empty string.
                                switch (code)
                                {				
                                    case -10:
                                        sErrorMessage = "해당 사용자의 카카오 계정 정보를 찾을 수 없습니다."; break;
                                    case -11:
                                        sErrorMessage = "탈퇴한 사용자 입니다."; break;
                                    case -13:
                                        sErrorMessage = "등록되지 않은 사용자 입니다."; break;
                                    case -14:
                                    case -16:
                                    case -17:
                                        sErrorMessage = "메시지 수신을 차단한 사용자 입니다."; break;
                                    case -31:
                                        sErrorMessage = "이미 초대한 사용자 입니다."; break;
                                    case -32:
                                        sErrorMessage = "1일 초대 횟수를 초과 하였습니다."; break;
                                    default:
                                        sErrorMessage = obj.optString("message"); break;
                                }
                                JSONObject responseData = new JSONObject();
                                try {
                                    responseData.put("error", sErrorMessage);
                                } catch (JSONException e) {	e.printStackTrace(); }
                                if (responsehandler != null) {
                                    responsehandler.SendErrorMessage(-1, responseData);
                                }
                            }
                        }, userid, templateId, linkMessageMetaInfo);
                    }
                    
                }
            }
            break;
            case LOGINTYPE.FACEBOOK:
            { 
                sendGiftSuccess(username, serverid, responsehandler);
            }
            break;
        }

        // Every path returns false, including the ones that started a send, so callers must read
        // the outcome from the handler and not from this value.
        return false;
    }

    /**
     * This is called only after the platform message step succeeds, or directly in debug or for
     * login type 4. The server call and the local count and visibility updates happen here.
     */
    private void sendGiftSuccess(final String username, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendGiftSuccess - username : " + username + ", serverid : " + serverid);
        httpClient.doSendGift(username, serverid, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final JSONObject result) {
                JSONObject responseData = null;
                try {
                    responseData = new JSONObject(result.toString());

                    // The HTTP-level statusCode is replaced by the "result" field of the body.
                    // Only 1000 counts as success, and callers receive this body code. If parsing
                    // fails, responseData stays null and the handler still gets the original
                    // status with a null payload.
                    statusCode = responseData.getInt("result");

                    if (statusCode == 1000) {

                        // The gift counters are read from the original result, not from the
                        // reparsed copy. Absent keys leave the stored counts untouched.
                        if(result.has("giftcount")) {
                            Settings.set_recv_gift_count(result.getInt("giftcount"));
                        }
                        if(result.has("send_giftcount")) {
                            Settings.set_send_gift_count(result.getInt("send_giftcount"));
                        }

                        // The friend list is rebuilt into a new array and stored back through the
                        // setter. In-place edits to the objects returned by
                        // get_global_friendlists() would otherwise not be persisted by
                        // set_global_friendlists.
                        JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
                        JSONArray json = Settings.get_global_friendlists();

                        if(json.length() > 0) {
                            try {
                                for(int i = 0; i < json.length(); i++) {
                                    JSONObject obj = json.getJSONObject(i);
                                    // The sender hides the recipient by setting is_visible to "0"
                                    // once the server reports code 1000. Other entries are copied
                                    // unchanged, so list order is kept.
                                    if(username.equals(obj.get("username"))) {
                                        obj.put("is_visible", "0");
                                    }

                                    newlist.put(obj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Settings.set_global_friendlists(newlist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (responsehandler != null) {
                    responsehandler.sendSuccessMessage(statusCode, responseData);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null) {
                    responsehandler.SendErrorMessage(statusCode, result);
                }
            }
        });
    }

    /**
     * The serverid overload is deprecated, and this one fills it in from Settings.
     */
    public void sendInvite(String userid, ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendInvite - userid : " + userid);
        sendInvite(userid, Settings.get_serverid(), responsehandler);
    }

    @Deprecated
    public void sendInvite(final String userid, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendInvite - userid : " + userid + ", serverid : " + serverid);
        if (!startup(responsehandler)) {
            return ;
        }

        if (!Islogin(responsehandler)) {
            return ;
        }

        // Type 2 invites go through Kakao and type 4 through Facebook. Other login types return
        // without calling the handler.
        switch (Settings.get_logintype()) {
           case LOGINTYPE.KAKAO:
           {
               if (Settings.is_debugable() == true) {
            	   sendInviteSuccess(userid, serverid, responsehandler);
               }
               else {
                   String message = "고객님을 초대합니다.";
                   String templateId = Settings.get_kakao_invite_templateid();
                   
                   String nickname = Settings.get_nickname();
                   String excuteurl = Settings.get_kakao_executeurl();
                   
                   if (isUseKakaoVer2() == true) {

                       Map<String, String> linkMessageMetaInfo = new HashMap<String, String>();
                       linkMessageMetaInfo.put("${sender_nick}", nickname);
                       
                       // The invite target is matched by UUID in mKakaoInviteFriendList, not by
                       // id. If nothing matches, sendFriendInfo stays null and is still passed to
                       // sendInviteMessage.
                       FriendInfo sendFriendInfo = null;
                       if (mKakaoInviteFriendList != null && mKakaoInviteFriendList.size() > 0) {
                           for (FriendInfo friendInfo : mKakaoInviteFriendList) {
                               if (String.valueOf(friendInfo.getUUID()).equals(userid)) {
                                   sendFriendInfo = friendInfo; break;
                               }
                           }
                       }
                       
                       mKakaoManager.sendInviteMessage(new KakaoManager.KakaoSendMessageListener() {
                           @Override
                           public void onSuccess(Boolean result) {
                               if (result == true) {
                            	   JSONObject obj = new JSONObject();
                                   try {
                                       obj.put("iv_username", userid);
                                   } catch (JSONException e1) {
                                       e1.printStackTrace();
                                   }
                                   
                                   // The invitee is added to the ignore list before the server
                                   // confirms the invite. A later server failure leaves the entry
                                   // in place.
                                   Settings.get_global_ignoreinvitelists().put(obj);

                            	   sendInviteSuccess(userid, serverid, responsehandler);
                               } else {
                            	   sendCritical(-1, "초대 실패", responsehandler);
                              }
                             }

                           // Session-closed errors are reported through sendCritical. sendGift
                           // instead builds its own {"error": ...} payload for this case.
                           @Override      public void onSessionClosed(ErrorResult errorResult) {sendCritical(-1, errorResult.getErrorMessage(), responsehandler);}
                           @Override      public void onNotSignedUp() {sendCritical(-1, "카카오 로그인이 되지 않았습니다.", responsehandler);}
                           @Override      public void onNotKakaoTalkUser() {sendCritical(-1, "카카오톡 유저가 아닙니다.", responsehandler);}
                           @Override      public void onFailure(final int nErrorCode, final String errorMessage) {
                                                                    if (nErrorCode == ErrorCode.NOT_SUPPORTED_OS.getErrorCode())
                                                                    	sendCritical(-1, "지원하지 않는 OS를 사용하는 유저입니다.", responsehandler);
                                                                    else if (nErrorCode == ErrorCode.MSG_DISABLED.getErrorCode())
                                                                    	sendCritical(-1, "초대메시지 수신을 차단한 사용자입니다.", responsehandler);
                                                                    else if (nErrorCode == ErrorCode.MSG_SENDER_RECEIVER_MONTHLY.getErrorCode())
                                                                    	sendCritical(-1, "이미 초대한 사용자 입니다.", responsehandler);
                                                                    else if (nErrorCode == ErrorCode.MSG_SENDER_DAILY.getErrorCode())
                                                                    	sendCritical(-1, "1일 초대 횟수 30회를 초과 하였습니다.", responsehandler); 
                                                                    else
                                                                    	sendCritical(nErrorCode, errorMessage, responsehandler);
                                                                    }
                                                                    

                       }, getParent(), sendFriendInfo, templateId, linkMessageMetaInfo);
                       
                   } else {

                       HashMap<String, Object> linkMessageMetaInfo = new HashMap<String, Object>();
                       linkMessageMetaInfo.put("message", message);
                       linkMessageMetaInfo.put("sender_nick", nickname);
                       linkMessageMetaInfo.put("executeurl", excuteurl);

                       // The legacy API is addressed by userid directly. The message text,
                       // nickname and execute url travel in the metadata map.
                       kakao.sendLinkMessage(getApplicationContext(), new KakaoResponseHandler(getParent()) {
                           @Override
                           public void onComplete(int httpStatus, int code, JSONObject obj) {
                               JSONObject obj2 = new JSONObject();
                               try {
                            	   obj2.put("iv_username", userid);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               
                               Settings.get_global_ignoreinvitelists().put(obj2);

                               sendInviteSuccess(userid, serverid, responsehandler);
                           }

                           @Override
                           public void onError(int httpStatus, int code, JSONObject obj) {
                        	   // The raw Kakao result is logged before mapping. obj is
                        	   // dereferenced here, so a null obj would throw before the handler
                        	   // is reached.
                        	   Log.d("ILoveGameSDK", "httpStatus=" + httpStatus + " kakaoStatus=" + code + " result=" + obj.toString());
                        	   String sErrorMessage;
                        	   switch (code)
                        	   {
                        	     case -10:
                        	          sErrorMessage = "해당 사용자의 카카오 계정 정보를 찾을 수 없습니다."; break;
                               	 case -11:
                                    sErrorMessage = "탈퇴한 사용자 입니다."; break;
                               	 case -13:
	                                sErrorMessage = "등록되지 않은 사용자 입니다."; break;
	                             case -14:
    	                         case -16:
        	                     case -17:
            	                    sErrorMessage = "초대메시지 수신을 차단한 사용자입니다."; break;
                	             case -31:
                    	            sErrorMessage = "이미 초대한 사용자 입니다."; break;
                        	     case -32:
                            	    sErrorMessage = "1일 초대 횟수 30회를 초과 하였습니다."; break;
                                 default:
                                	sErrorMessage = obj.optString("message"); break;
                        	   }
                           JSONObject responseData = new JSONObject();
                           try {
                               responseData.put("error", sErrorMessage);
                           } catch (JSONException e) {	e.printStackTrace(); }
                           if (responsehandler != null) {
                               responsehandler.SendErrorMessage(-1, responseData);
                           }                        	   
                            }
                    }, userid, templateId, linkMessageMetaInfo);
                }
               }
           }
           break;
           case LOGINTYPE.FACEBOOK:
           {
        	   // Facebook invites take the title and content from the invite message settings. A
        	   // missing key yields an empty string from optString.
        	   JSONObject json = Settings.get_message_invite();
        	   
        	   mFacebookManager.invite(getParent(), userid, json.optString("title"), json.optString("content"), new FacebookManager.FacebookInviteSuccessListener() {
				
				@Override
				public void onError(FacebookResultMessage _message) {
					sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
				}
				
				@Override
				public void onSuccess(int _code, String _userid) {
					// The server invite is recorded under the id returned by Facebook, which can
					// differ from the userid that was requested.
					sendInviteSuccess(_userid, serverid, responsehandler);
					
				}
			});
        	   
        	   break;
           }
        }
    }

    private void sendInviteSuccess(final String username, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendInviteSuccess - username : " + username + ", serverid : " + serverid);
        httpClient.doSendInvite(username, serverid, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final JSONObject result) {
                // Unlike sendGiftSuccess, this checks the callback's statusCode before reading the
                // body. Only 1000 goes on to record the invitee and read invitecount.
                if (statusCode != 1000) {
                    if (responsehandler != null) {
                        responsehandler.SendErrorMessage(statusCode, result);
                    }
                } else {
		                JSONObject obj = new JSONObject();
		                try {
		                    obj.put("iv_username", username);
		                    
		                    // The invitee may be added to the ignore-invite list twice, once on
		                    // the Kakao success path and again here. Nothing in this code removes
		                    // duplicates.
		                    Settings.get_global_ignoreinvitelists().put(obj);
		                } catch (JSONException e1) {
		                    e1.printStackTrace();
		                }
                       // statusCode is taken from the body's "result" field, so callers get the
                       // body code on success. A parse failure hands them 1000 with null data.
                       JSONObject responseData = null;
                       try {
                           responseData = new JSONObject(result.toString());
                           statusCode = responseData.getInt("result");
                           // The invite count is refreshed only when the server includes it.
                           if(responseData.has("invitecount")) {
                               Settings.set_invite_count(responseData.getInt("invitecount"));
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       if (responsehandler != null) {
                           responsehandler.sendSuccessMessage(statusCode, responseData);
                       }
                   }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null) {
                    responsehandler.SendErrorMessage(statusCode, result);
                }
            }
        });
    }
    
    /**
     * The serverid is filled in from Settings; the overload that takes it does the actual work.
     */
    public void receiveGift(String id, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "receiveGift - id : " + id);
        receiveGift(id, Settings.get_serverid(), responsehandler);
    }

	/**
	 * 이루어진 선물의 사용 보고
	 * 
	 * @param id 선물의 아이디
	 * @param serverid 사용될 서버아이디
	 * @param responsehandler 결과값에 대한 리스너를 처리
	 */
	@Deprecated
	public void receiveGift(final String id, String serverid, final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "receiveGift - id : " + id + ", serverid : " + serverid );
		if(startup(null) == true && Islogin(null) == true) {
			httpClient.doReceiveGift(id, serverid, new ILoveResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, JSONObject result) {

					// The cache is rebuilt without the used gift. Every entry whose "id" equals
					// the given id is dropped, and the order of the rest is kept.
					JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
					
					try {		
						if(result.has("giftcount")){
							Settings.set_recv_gift_count(result.getInt("giftcount"));
						}
						if(result.has("send_giftcount")){
							Settings.set_send_gift_count(result.getInt("send_giftcount"));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}	
					
					JSONArray json = Settings.get_global_giftlists();
					// When the cache is empty it is left untouched rather than replaced with an
					// empty copy.
					if(json.length() > 0) {
						try {
							for(int i=0; i< json.length();i++){
								JSONObject obj = json.getJSONObject(i);
								
								if(id.equals(obj.get("id")) == false){
									newlist.put(obj);	
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Settings.set_global_giftlists(newlist);
					}

					JSONObject responseData = null;
		 			
		 			try 
			        {
			            responseData = new JSONObject(result.toString());
			            // The handler gets the server's "result" field as its status, not the HTTP
			            // code. If parsing fails, the original code is passed on.
			            statusCode = responseData.getInt("result");
			        }
			        catch (JSONException e)
			        {
			            e.printStackTrace();
			        }
					
					if(responsehandler != null) {
						responsehandler.sendSuccessMessage(statusCode, responseData);
					}
				}
				
				@Override
				public void onFailure(int statusCode, JSONObject result) {
					if(responsehandler != null) {
						responsehandler.SendErrorMessage(statusCode, result);
					}
				}
			});
		} 
	}

	/**
	 * 선물 목록을 받아온다.
	 * 
	 * @return 선물 리스트 정보
	 */
	public JSONArray getGiftLists() {
		logDebug("ILoveGameSDK_Debug", "getGiftLists");
		// Stays null when the SDK is not started or the user is not logged in.
		JSONArray array = null;
		if(startup(null) == true && Islogin(null) == true) {
			// The cached list is returned at once; the request below only refreshes the cache, so
			// the caller sees new gifts on a later call.
			array = Settings.get_global_giftlists();
			
			httpClient.doGiftLists(new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					try {
                        // Each field is applied only if the server sent it, so a partial response
                        // leaves the other cached values as they were.
                        if( result.has("lists")) {
                        	Settings.set_global_giftlists( result.getJSONArray("lists"));
                        }
                        
                        if(result.has("giftcount")){
                        	Settings.set_recv_gift_count(result.getInt("giftcount"));
                        }
                        if(result.has("send_giftcount")){
                        	Settings.set_send_gift_count(result.getInt("send_giftcount"));
                        }
                    }catch (JSONException e) {
                    	e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, JSONObject result) {
				}
			});
		}

		return array;
	}

	/**
	 * 친구 목록을 받아온다.
	 * 
	 * @return 친구 리스트 정보
	 */
	public JSONArray getFriendLists() {
		return getFriendLists(true);
	}
	
	/**
	 * 친구 목록을 받아온다.
	 * @return 친구 리스트 정보
	 */
	@Deprecated
	public JSONArray getFriendLists(boolean appfriends) {
		logDebug("ILoveGameSDK_Debug", "getFriendLists - appfriends : " + appfriends);
		JSONArray array = null;
		if(startup(null) == true && Islogin(null) == true) {
			array = Settings.get_global_friendlists();
			// The returned array is the cached list from before this call; the refresh below runs
			// later on the UI thread and only updates the cache for the next call.
			getParent().runOnUiThread( new Runnable() {

				public void run() {
					putFriendLists(true, null);
				}

			});
		}

		return array;
	};

	/**
	 * 초대 목록을 받아온다.
	 * @return 초대 리스트 정보
	 */
	public JSONArray getInviteLists() {
		return getInviteLists(true);
	}
	
	/**
	 * 초대 목록을 받아온다.
	 * @return 초대 리스트 정보
	 */
	@Deprecated
	public JSONArray getInviteLists(final boolean appfriends) {
		logDebug("ILoveGameSDK_Debug", "getInviteLists - appfriends : " + appfriends);
		
		JSONArray newlist  = null;
		if(startup(null) == true && Islogin(null) == true) {
			// Returns null, not an empty array, when the SDK is not ready or no invite list is
			// cached.
			if(Settings.get_global_invitelists().length() > 0) {
				newlist = new JSONArray(new ArrayList<JSONObject>());
				try {
					JSONArray list  = Settings.get_global_invitelists();
					for(int i=0; i<list.length(); i++){
						JSONObject obj = list.optJSONObject(i);
						// The cached objects are changed in place, so the "is_visible" flag also
						// stays in the stored invite list.
						obj.put("is_visible","1");

						for( int j=0; j<Settings.get_global_ignoreinvitelists().length(); j++) {
							// A friend is hidden ("0") when their user_id matches an "iv_username"
							// in the ignore list. Everyone else is shown ("1").
							if( Settings.get_global_ignoreinvitelists().optJSONObject(j).getString("iv_username").equals(obj.getString("user_id")) ) {
								obj.put("is_visible","0");
								break;
							}
						}
						newlist.put(obj);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return newlist;
	};
	
	public boolean isPossibleKakaoFriend () {
		logDebug("ILoveGameSDK_Debug", "isPossibleKakaoFriend");
		String hashedToken = Settings.get_hashedtoken();
		int logintype = get_logintype();
		// Only login type 2 without a hashed token rules out friends. Every other login type
		// reports true.
		if(logintype == LOGINTYPE.KAKAO && TextUtils.isEmpty(hashedToken)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Fetches the friend and invite lists for the current login type (4, 2 or 7) and hands the
	 * friends to sendFriendInfo. All work is asynchronous.
	 */
	private JSONObject putFriendLists(final boolean appfriends, final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "putFriendLists - appfriends : " + appfriends);
		JSONObject object = null;
		if(startup(responsehandler) == true && Islogin(responsehandler) == true) {
			switch(Settings.get_logintype()) {
			case LOGINTYPE.FACEBOOK:
				
				// The invite list is stored first, then the friend list is fetched and uploaded.
				mFacebookManager.getInviteFriends(getParent(), new FacebookManager.FacebookGetInviteListener(){
					@Override
					public void onSuccess(int _code, JSONArray _jsonArray) {
						JSONArray inviteArray;
						try {
							inviteArray = new JSONArray();
							for( int nIndex = 0 ; nIndex < _jsonArray.length() ; ++nIndex ) {
								JSONObject item = new JSONObject() ;
								JSONObject json = (JSONObject) _jsonArray.opt(nIndex);
								// Each entry is expected to carry picture.data.url for the profile
								// image.
								JSONObject jsonData = json.optJSONObject("picture").optJSONObject("data");
								item.put("is_visible", 1) ;
								item.put("nickname",json.optString("name"));
								item.put("user_id",json.optString("id"));
								item.put("user_id_string",json.optString("id"));
								item.put("profile_image_url",jsonData.optString("url"));
								inviteArray.put(item);
							}
							Settings.set_global_invitelists(inviteArray);
							
							mFacebookManager.getFriends(getParent(), new FacebookManager.FacebookGetFriendListener(){
								@Override
								public void onSuccess(int _code, List<GraphUser> users) {
									checkUsers(users);
								}
								@Override
								public void onError(FacebookResultMessage _message) {
									sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
								}
								
								
								private void checkUsers(List<GraphUser> users) {
									JSONArray friendsArray = new JSONArray();
									for( int i = 0 ; i<users.size() ; ++i ) {
										GraphUser info = users.get(i);
										JSONObject data = new JSONObject() ;
										try 
							            {
							            	data.put("id", info.getId());
							            }
							            catch (JSONException e)
							            {
							                e.printStackTrace();
							            }
										friendsArray.put(data) ;
									}
									// An empty friend list is not uploaded, so the server keeps
									// its last data.
									if( friendsArray.length() > 0 ) {
										sendFriendInfo(friendsArray.toString());
									}
								}
								
							});
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
					@Override
					public void onError(FacebookResultMessage _message) {
						// A failed invite-list request is reported, but the friend list is still
						// fetched and uploaded.
						sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
						
						mFacebookManager.getFriends(getParent(), new FacebookManager.FacebookGetFriendListener(){
							@Override
							public void onSuccess(int _code, List<GraphUser> users) {
								checkUsers(users);
							}
							@Override
							public void onError(FacebookResultMessage _message) {
								sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
							}
							
							
							private void checkUsers(List<GraphUser> users) {
								JSONArray friendsArray = new JSONArray();
								for( int i = 0 ; i<users.size() ; ++i ) {
									GraphUser info = users.get(i);
									JSONObject data = new JSONObject() ;
									try 
						            {
						            	data.put("id", info.getId());
						            }
						            catch (JSONException e)
						            {
						                e.printStackTrace();
						            }
									friendsArray.put(data) ;
								}
								if( friendsArray.length() > 0 ) {
									sendFriendInfo(friendsArray.toString());
								}
							}
							
						});
						
					}
					
				});
				
				break;
			case LOGINTYPE.KAKAO:
			{
				if (isUseKakaoVer2()) {
					if (mKakaoManager != null) {
		                 mKakaoManager.inviteFriendList(getParent(), new KakaoManager.KakaoFriendListListener () {
		                     

							@Override
							public void onSuccess(FriendsResponse result) {
								List<FriendInfo> inviteFriendList = result.getFriendInfoList();
								
					    		mKakaoInviteFriendList = inviteFriendList;
								
					    		JSONArray jArrInviteFriendList = new JSONArray();
					    		
					    		// The ignore list starts empty here. sendFriendInfo adds its
					    		// entries after the server's ignore list for login type 2.
					    		jArrIgnoreinvitelists =  new JSONArray();
					    		
					    		for (FriendInfo friendInfo:inviteFriendList) {
					    			if (friendInfo != null) {
					    				JSONObject jObjFriendInfo = new JSONObject();
					    				try {
					    					jObjFriendInfo.put("user_id_string", friendInfo.getUUID());		
					    					jObjFriendInfo.put("user_id", friendInfo.getUUID());
					    					jObjFriendInfo.put("supported_device", friendInfo.isAllowedMsg());
					    					jObjFriendInfo.put("nickname", friendInfo.getProfileNickname());
					    					jObjFriendInfo.put("profile_image_url", friendInfo.getProfileThumbnailImage());
					    				} catch (JSONException e) {
					    					e.printStackTrace();
					    				}
					    				
					    				jArrInviteFriendList.put(jObjFriendInfo);
					    			}
					    		}
					    		logDebug("kakao inivte Friend = " + jArrInviteFriendList.toString());
					    		Settings.set_global_invitelists( jArrInviteFriendList );
					    		
					    		
					    		mKakaoManager.friendList(getParent(), new KakaoManager.KakaoFriendListListener () {
		                            

									@Override
									public void onSuccess(FriendsResponse result) {
										List<FriendInfo> friendList = result.getFriendInfoList();
										
										mKakaoFriendList = friendList;
										
										JSONArray jArrFriendList = new JSONArray();
										
										for (FriendInfo friendInfo:friendList) {
											JSONObject jObjFriendInfo = new JSONObject();
											try {
												jObjFriendInfo.put("id", friendInfo.getId());
											} catch (JSONException e) {
												e.printStackTrace();
											}
											jArrFriendList.put(jObjFriendInfo);
										}
										sendFriendInfo(jArrFriendList.toString());
									}


									@Override
									public void onFailure(ErrorResult errorResult) {
										sendCritical(-1, "친구 목록을 가져오는데 실패했습니다." , responsehandler);
									}
		                            
		                        });
							}

							@Override
							public void onFailure(ErrorResult errorResult) {
								sendCritical(-1, "친구 목록을 가져오는데 실패했습니다." , responsehandler);
							}
	                        
	                    });
		            } else {
		            	// Without a Kakao manager nothing is requested, and null is returned.
		            	return object;
		            }
				} else {
					final String finalAppFriends = "app_friends_info";
					final String finalFriends = "friends_info";
					kakao.friends(new KakaoResponseHandler(this) {
						@Override
						public void onComplete(int httpCode, int errorCode, JSONObject result) {
							jResult = result;
							
							JSONArray friendAppArray = result.optJSONArray(finalAppFriends);
							JSONArray friendArray = result.optJSONArray(finalFriends);
	
							// This stores the same array that the loop below edits, so the cached
							// entries also gain "user_id_string".
							Settings.set_global_invitelists( friendArray );
	
							for(int n = 0; friendArray != null && n<friendArray.length(); n++){
								JSONObject json = (JSONObject)friendArray.opt(n);
								
								try {
									json.put("user_id_string", String.valueOf( json.optLong("user_id") ));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
	
	
							jArrIgnoreinvitelists =  new JSONArray(new ArrayList<JSONObject>());
							
							if( friendArray != null) {
								if(friendArray.length() > 0){
									for (int nIndex = 0; nIndex < friendArray.length(); ++nIndex) {
										JSONObject obj = (JSONObject)friendArray.opt(nIndex);
										
										if(obj != null) {
											boolean bSupportDevice = obj.optBoolean("supported_device");
											String strUserId = obj.optString("user_id");
	
											// Friends on devices without support are queued for
											// the ignore list, so getInviteLists hides them.
											if(bSupportDevice == false){
												if(strUserId != null) {
													JSONObject ignoreObj = new JSONObject();
													
													try {
														ignoreObj.put("iv_username", strUserId);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													
													jArrIgnoreinvitelists.put(ignoreObj);
												}
											}
										}
									}
								}
							}
							
							ArrayList<JSONObject> sendfriend = new ArrayList<JSONObject>();
							if(friendAppArray != null){
								int nCount = friendAppArray.length();
								for(int i = 0 ; i < nCount ; i++){
									JSONObject friend = friendAppArray.optJSONObject(i);
									JSONObject data = new JSONObject();  
		                            try
		                            {
		                                data.put("id", friend.getString("user_id"));
		                            }
		                            catch (JSONException e)
		                            {
		                                e.printStackTrace();
		                            }
		                            sendfriend.add(data);
								}
							}
							
							// Unlike the other paths, this one uploads even when there are no app
							// friends; the empty list "[]" is still hashed and compared.
							sendFriendInfo(sendfriend.toString());
						}
	
						@Override
						public void onError(int httpCode, int errorCode, JSONObject result) {
							sendCritical(-1, "친구 목록을 가져오는데 실패했습니다." , responsehandler);
						}
						
					});
				}
				break;
			}
			case LOGINTYPE.BAND:
			{
				mBandManager.friendList(new BandSDKManager.BandFriendListListener() {

					@Override
					public void onError(BandResultMessage message) {
						
					}

					@Override
					public void onSuccess(Friends _friends) {
						JSONArray friendsArray = new JSONArray();
						for( int i = 0 ; i<_friends.getFriendList().size() ; ++i ) {
							Friend info = _friends.getFriendList().get(i);
							JSONObject data = new JSONObject() ;
							try 
				            {
				            	data.put("id", info.getUserKey());
				            }
				            catch (JSONException e)
				            {
				                e.printStackTrace();
				            }
							friendsArray.put(data) ;
						}
						if( friendsArray.length() > 0 ) {
							sendFriendInfo(friendsArray.toString());
						}
					}

					
					
				});
			}
			break;
			}
			
			// The requests above finish later, so this returns whatever jResult an earlier legacy
			// Kakao call left behind. It may be null.
			object = jResult;
			
		}
		
		return object;
	}
	
	private void sendFriendInfo(String friend) {
		logDebug("ILoveGameSDK_Debug", "sendFriendInfo - friend : " + friend);
		// The MD5 of the serialized friend list is compared with the last one sent, to skip
		// uploads that did not change.
		final String prevFriendData = Settings.get_gameFriend_data_md5();
		final String friendData = MD5Hash.get(friend);
		
		logDebug("sendFriendInfo - prev : " + prevFriendData);
		logDebug("sendFriendInfo - new : " + friendData);
		
		if(friendData.equals(prevFriendData)) {
			// Sort value 1 is passed through to the server unchanged.
			getFriendList(1);	// 친구 데이터가 같으면 서버에서 친구 목록만 다시 받아온다
			
			return;
		}
		
		// The hash is saved before the upload finishes, so the same data is not sent again even if
		// this request fails.
		Settings.set_gameFriend_data_md5(friendData);
		
		
		
		 httpClient.doPutFriendList(friend, new ILoveResponseHandler() {
			 @Override
			 public void onSuccess(int statusCode, JSONObject result) {

				 try {
					 JSONObject responseData = new JSONObject(result.toString());
					 int isSuccess = responseData.getInt("result");
					 
					 // 1000 is the server's success code; any other result leaves the cache
					 // untouched.
					 if( isSuccess == 1000) {
						 if( responseData.has("friendlists")) {
							 Settings.set_global_friendlists( responseData.getJSONArray("friendlists"));
						 }
						 
						 if( responseData.has("invitelists")) {
							 // The server's ignore list replaces the stored one. For login type 2,
							 // the locally found unsupported friends are then added to it.
							 Settings.set_global_ignoreinvitelists( responseData.getJSONArray("invitelists"));
						 }
						 
						 if( responseData.has("giftlists")) {
							 Settings.set_global_giftlists( responseData.getJSONArray("giftlists"));
						 }
						 
						 if (responseData.has("invitecount")) {
							 Settings.set_invite_count(responseData.getInt("invitecount"));
						 }
						 
						 if (responseData.has("giftcount")) {
							 Settings.set_recv_gift_count(responseData.getInt("giftcount"));
						 }
						 
						 if(result.has("send_giftcount")){
	                        Settings.set_send_gift_count(result.getInt("send_giftcount"));
						 }
						 
						 if( Settings.get_logintype() == LOGINTYPE.KAKAO) {
							 
							 if( jArrIgnoreinvitelists != null ) {
								 
								 for( int nIndex = 0 ; nIndex < jArrIgnoreinvitelists.length() ; ++nIndex ) {
									 JSONObject obj = (JSONObject)jArrIgnoreinvitelists.opt(nIndex);
									 if( obj != null ) {
										 // This adds to the array held by Settings, assuming the
										 // getter returns the stored instance rather than a copy.
										 Settings.get_global_ignoreinvitelists().put(obj);
									 }
								 }
							 }
						 }
						 
						 if (mTrackingManager != null) {
							 mTrackingManager.doAction(Observable.Action.TRACKER_FRIENDS_COUNT);
						 }
					 }
				 }catch (JSONException e) {
					e.printStackTrace();
				 }
				 
			 }
			 
			 @Override
			 public void onFailure(int statusCode, JSONObject result) {
				 logError("onFailure:" + result.toString());
			 }
		 });
		
	}
	
	private void getFriendList(int sort) {
		logDebug("ILoveGameSDK_Debug", "getFriendList - sort : " + sort);
		
		httpClient.doFriendList(sort, new ILoveResponseHandler() {
			@Override
			 public void onSuccess(int statusCode, JSONObject result) {
				JSONObject responseData = null;
				
				try 
	            {
		            responseData = new JSONObject(result.toString());
		            int isSuccess = responseData.getInt("result");
		            
		            // The friend list is replaced only on result 1000 when "friendlists" is
		            // present.
		            if( isSuccess == 1000 ) {
						if( responseData.has("friendlists")) {
							Settings.set_global_friendlists( responseData.getJSONArray("friendlists"));
							logDebug("getFriendList onSuccess: " + Settings.get_global_friendlists().toString());
							if (mTrackingManager != null) {
								mTrackingManager.doAction(Observable.Action.TRACKER_FRIENDS_COUNT);
							}
						}
		            }
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	            }
	         
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				logError("getFriendList onFailure: " + result.toString());
			}
		});
		
	}

	public void healthCheckServer( int serverid , final ILoveResponseHandler responsehandler ) {
		logDebug("ILoveGameSDK_Debug", "healthCheckServer");
		// Without a connection the call fails at once with code -4 and sends no request.
		if(!IsConnect()) {
			String message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS);
			sendCritical(-4, message, responsehandler);
			return;
		}
		
		httpClient.doHealthCheckServer("" + serverid, new ILoveResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				super.onSuccess(statusCode, result);
				if( responsehandler != null ) {
					// Only status 1000 counts as healthy. Any other code goes to the handler as an
					// error with the server's "error" message.
					if( statusCode == 1000 ) {
						responsehandler.sendSuccessMessage(statusCode, result);
					}else {
						sendCritical(statusCode ,Ilovegame.this.getMessage(result , "error") , responsehandler) ;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				super.onFailure(statusCode, result);
				if( responsehandler != null ) {
					sendCritical(statusCode ,Ilovegame.this.getMessage(result , "error") , responsehandler) ;
				}
			}
		});
	}

	/**
	 * 게임에 있는 서버 리스트 정보를 받아옵니다.
	 * 
	 * @param responsehandler 결과값에 대한 리스너를 처리
	 */
	public void ServerListNonCaching(ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "ServerList");
		// The boolean turns off caching; "1" is passed the same way in both server list variants.
		ServerList("1",true,responsehandler);
	}

	/**
	 * 게임에 있는 서버 리스트 정보를 받아옵니다.
	 * 
	 * @param responsehandler 결과값에 대한 리스너를 처리
	 */
	public void ServerList(ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "ServerList");
		ServerList("1",false,responsehandler);
	}
	
	/**
	 * 서버 목록을 조회하는 메소드입니다.
	 * 서버 목록이 필요할 때마다 호출해주시면 됩니다.
	 * 
	 * @param sort
	 * 			로그에 기록되는 정렬 값입니다. 서버 목록은 항상 "1" 로 요청합니다.
	 * @param bDirectRead
	 * 			true 이면 저장된 서버 목록 대신 서버의 응답을 전달합니다.
	 * @param responsehandler
	 */
	@Deprecated
	public void ServerList(String sort, boolean bDirectRead, final ILoveResponseHandler responsehandler)
	{
		logDebug("ILoveGameSDK_Debug", "ServerList - sort : " + sort);
		
		if (IsConnect() == false) {
			String message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS);
			sendCritical(-4, message, responsehandler);
		} else if (Settings.is_sdkinit() == false) {
			startup(responsehandler);
		} else {
			String strServerList = Settings.get_serverlist();
			
			if(!TextUtils.isEmpty(strServerList) && !bDirectRead)
			{
				try {
					JSONObject responseData = new JSONObject(strServerList);
					int nStatusCode = 1000;
					responsehandler.sendSuccessMessage(nStatusCode, responseData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The request is sent even when a cached list was already delivered, so the cache is
			// refreshed for the next call; the caller is answered from this response only when
			// bDirectRead is true or no cached list existed.
			httpClient.doServerList("1", new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					// The old value must be read before it is overwritten, because it decides
					// whether the caller was already answered from the cache.
					String _strServerList = Settings.get_serverlist();
					Settings.set_serverlist(result.toString());

					if(bDirectRead || TextUtils.isEmpty(_strServerList))
					{
						if (responsehandler == null) {
							return;
						}
						
						try {
							JSONObject responseData = new JSONObject(result.toString());
							statusCode = responseData.getInt("result");
							responsehandler.sendSuccessMessage(statusCode, responseData);
						} catch (JSONException e) {
							e.printStackTrace();
							sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
						}
						return;
					}
				}

				@Override
				public void onFailure(int statusCode, JSONObject result) {
					String _strServerList = Settings.get_serverlist();
					// A failed request clears the cache, so the next call with bDirectRead false
					// goes to the server instead of returning a stale list.
					Settings.set_serverlist(null);
					
					if((bDirectRead || TextUtils.isEmpty(_strServerList)) && responsehandler != null)
					{
						JSONObject responseData = null;
						try {
							responseData = new JSONObject(result.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Failures are reported through sendSuccessMessage with the HTTP status
						// code, so callers tell success from failure by the code, not by the
						// callback; responseData stays null if the body cannot be parsed.
						responsehandler.sendSuccessMessage(statusCode, responseData);
					}
				}
			});
		}
	}
	
	/**
	 * 유저 정보를 전달해 해당 정보의 최신 상태를 갖도록 하기 위한 메소드입니다.
	 * level, serverid는 필수 정보로 채워지도록 해야 합니다.
	 * 
	 * @param jsonobj
	 *            입력값 예시<br>
	 *            {
	 *              "level":45,<br>
	 *              "serverid":"서버아이디",<br>
	 *              "rank":"1급",<br>
	 *              "job":"창기사"<br>
	 *             }
	 * @param responsehandler
	 *
	 * @return 항상 false 를 반환합니다. 결과는 파라미터로 전달한 responsehandler 로 전달됩니다.
	 */
	public boolean playerInfo( final JSONObject jsonobj, final ILoveResponseHandler responsehandler) 
	{
		logDebug("ILoveGameSDK_Debug", "playerInfo = " + jsonobj.toString());
		// Never set to true, so every branch returns false; the real outcome arrives only through
		// responsehandler.
		boolean returnValue = false;
		int level = 0;
		if (IsConnect() == false) {
			String message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS);
			sendCritical(-4, message, responsehandler);
		} 
		else if (Settings.is_sdkinit() == false)  {
			if (startup(responsehandler) == false) {
				return false;
			}
		} else if (Islogin(responsehandler)) {
			try {
				// If "level" or "serverid" is missing, the exception is swallowed: level stays 0
				// and the stored server id keeps its previous value, yet traceLevel and the
				// request still run.
				level = jsonobj.getInt("level");
				nUserLevel = level;
				
				Settings.setUserLevel(nUserLevel);
				Settings.set_serverid(jsonobj.getString("serverid"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			traceLevel(level);

			if (httpClient != null) {
				try {
					// A non-numeric server id such as "J05" fails to parse and leaves the HTTP
					// client's server id unchanged.
					httpClient.setServerId(Integer.parseInt(Settings.get_serverid()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			httpClient.doPlayerInfo(jsonobj, new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					// Cross-promotion hooks run only after the server accepts the player info,
					// using the server id stored above.
					traceTNKCross(Settings.get_serverid());
					adbrixCross(Settings.get_serverid());
					openPackageItemPurchase(jsonobj);
					
					try {
						JSONObject responseData = new JSONObject(result.toString());
						statusCode = responseData.getInt("result");
						if (responsehandler == null) {
							return;
						}
						responsehandler.sendSuccessMessage(statusCode, responseData);
					} catch (JSONException e) {
						e.printStackTrace();
						sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), responsehandler);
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
					
					if (responsehandler == null) {
						return;
					}
					responsehandler.sendSuccessMessage(statusCode, responseData);
				}
			});
		}

		return returnValue;
	}

	/**
	 * Runs the per-level hooks in order: Toast promotion report, custom tracker, survey site, then
	 * review prompt. Returns true only when a survey page was opened for this exact level.
	 */
	private boolean traceLevel(int _level)
	{
		boolean bReturnValue = false;
		
		logDebug("ILoveGameSDK_Debug", "traceLevel - _level : " + _level);
		
		if(!TextUtils.isEmpty(Settings.get_toast_appid()) && !TextUtils.isEmpty(Settings.get_toast_companyid()) && !TextUtils.isEmpty(Settings.get_toast_cross()))
		{
			JSONObject jsonData;
			try {
				jsonData = new JSONObject(Settings.get_toast_cross());
				logDebug("ILoveGameSDK_Debug","traceLevel - Toast promotion : " + jsonData.toString());
				if(jsonData != null)
				{
					if(jsonData.has("level"))
					{
						String strlevel = "";
						strlevel = "" + jsonData.optInt("level");
	
						// The promotion report fires for every level at or above the configured
						// threshold, not once; with threshold 30, levels 30, 31 and 45 each send a
						// request.
						if (Integer.parseInt(strlevel) <= _level) {
							// 서버에 레벨 정보를 보낸다.
							httpClient.doPromotion(Settings.get_username(), Settings.get_serverid(), Settings.get_toast_appid(), "level", "" + _level, null);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 커스텀 트래킹 서버로 보낸다.
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_LEVEL, new Observable.TrackerLevelBuilder().setLevel(_level).build());
		}
		
		if(Settings.get_surveysite() != null && Settings.get_surveysite().length() > 0)
		{
			JSONArray arrSurveySites = Settings.get_surveysite();
			
			if (arrSurveySites != null)
			{
				logDebug("ILoveGameSDK_Debug", "arrSurveySites - " + arrSurveySites.toString());
				
				for (int nCnt = 0; nCnt < arrSurveySites.length(); nCnt++) 
				{
					try
					{
						JSONObject objSurveySite = arrSurveySites.optJSONObject(nCnt);

						if(objSurveySite != null && objSurveySite.has("level"))
						{
							int nLevel = objSurveySite.getInt("level");
							// Survey sites match only on an exact level, and only the first
							// matching entry with a "site" is opened.
							if(nLevel == _level)
							{
								logDebug("ILoveGameSDK_Debug", "level same");
								
								if(objSurveySite.has("site"))
								{
									String strSite = objSurveySite.optString("site");
									bReturnValue = openSurveyURLWebView(strSite);
									break;
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		if(Settings.getReviews() != null && Settings.getReviews().length() > 0) {
			JSONObject reviewObj = Settings.getReviews();
			try {
				JSONArray reviewArr = reviewObj.getJSONArray("body");
				final String title = reviewObj.getString("header");
				int index = -1;
				if(reviewArr != null) {
					for(int nCnt = 0; nCnt < reviewArr.length(); nCnt++) {
						JSONObject obj = reviewArr.getJSONObject(nCnt);
						int level = obj.getInt("level");
						if(_level == level) {
							index = nCnt;
							break;
						}
					}
				}
				logDebug("found review index = " + index);
				if(index != -1) {
					JSONObject obj = reviewArr.getJSONObject(index);
					int reviewLevel = ILoveCommonUtil.getInteger(getParent(), "review", "level");
					logDebug("reviewLevel = " + reviewLevel);
					// A stored value of -1 means the user already chose to open the store, so the
					// prompt never returns. A stored value equal to the current level means this
					// level was already shown. Any other stored value lets a later matching level
					// prompt again.
					if(reviewLevel == -1 || _level == reviewLevel) return bReturnValue;
					final String message = obj.getString("text");
					getParent().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The dialog needs an Activity and must be built on the UI thread, so
							// it is posted to getParent().
							AlertDialog.Builder builder = new AlertDialog.Builder(getParent())
							.setTitle(title)
							.setMessage(message)
							.setCancelable(false)
							.setPositiveButton("좋아요", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// -1 permanently disables the review prompt.
									ILoveCommonUtil.putObject(getParent(), "review","level", -1);
									setTrackingEx("review", "openappstore");
									openAppStore(Settings.get_store(), Settings.get_store_id());
								}
							})
							.setNegativeButton("별로에요", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setTrackingEx("review", "cancel");
									// Storing the level suppresses the prompt only for this level;
									// a different configured level can still show it.
									ILoveCommonUtil.putObject(getParent(), "review","level", _level);
								}
							})
							.setNeutralButton("다음에 할께요", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setTrackingEx("review", "next");
									ILoveCommonUtil.putObject(getParent(), "review","level",_level);
								}
							});
							builder.create().show();
						}
					});
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return bReturnValue;
	}
	
	/**
	 * 트래킹 정보를 전송하는 메소드입니다.
	 * 
	 * @param _type 트래킹 정보를 선택합니다.
	 */
	public void sendTracking(TrackingType _type)
	{
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_CUSTOM, _type.getMessage());
		}
		
		trackingProc("sendTracking", nUserLevel, _type.getMessage());
	}
	
	/**
	 * 트래킹 정보를 전송하는 메소드입니다.
	 * <br/><br/>
	 * <strong>가이드에 명시된 트래킹 코드를 사용해주세요.</strong><br/><br/>
	 * 
	 * @param _strTrackingType 트래킹 정보를 명시합니다.
	 */
	public void sendTracking(String _strTrackingType)
	{
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_CUSTOM, _strTrackingType);
		}
		
		trackingProc("sendTracking", nUserLevel, _strTrackingType);
	}
	
	private void traceTNKCross(String serverID) {
		try 
		{
			// The TNK library is optional at runtime; this check returns early instead of failing
			// with NoClassDefFoundError at TnkSession.
			Class.forName("com.tnkfactory.ad.TnkSession");  
	    }
		catch( Exception e )
		{
			logDebug("there is no tnk library");
			return;
	    }
		
		if (TextUtils.isEmpty(Settings.get_tnkad())) return;
		if (TextUtils.isEmpty(Settings.get_tnk_cross())) return;
		if (!Settings.get_tnkad().equals("Y")) return;
		
		JSONObject jsonData;
		boolean isHasLogicID = false;
		try 
		{
			jsonData = new JSONObject(Settings.get_tnk_cross());
			if(jsonData != null)
			{
				isHasLogicID = jsonData.has("logic_id");
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty(serverID) || isHasLogicID == false) return;
		// Cross promotion opens only when the server id differs from the last one handled here, so
		// repeated playerInfo calls on the same server do not reopen it.
		if (m_strPreviousServerID.equals(serverID)) return;
		
		// The TNK user name is the user name joined to the server id with "_", e.g. "user_34".
		TnkSession.setUserName(getParent(), Settings.get_username() + "_" + Settings.get_serverid());
		
		m_strPreviousServerID = serverID;
		
		openCrossPromotion();
	}
	
	private void adbrixCross( String _serverID)
	{
	}
	
	/**
	 * Toast Promotion 설정 정보가 있는지 체크하는 메소드입니다.
	 * 
	 * @return 토스트 트래킹이 사용가능한 상태이면 <strong>true</strong>, 토스트 트래킹 사용이 불가능하면 <strong>false</strong>를 반환합니다.
	 */
	public boolean isToastPromotionAvailable()
	{
		// Both Toast ids must be present; the cross settings must also parse and contain "show",
		// otherwise the result is false.
		if(TextUtils.isEmpty(Settings.get_toast_appid()) || TextUtils.isEmpty(Settings.get_toast_companyid()))
		{
			return false;
		}
		
		try
		{
			JSONObject jsonData = new JSONObject(Settings.get_toast_cross());
			
			logDebug("ILoveGameSDK_Debug", "isToastPromotionAvailable - get_toast_cross : " + jsonData.toString());
			
			if(jsonData != null)
			{
				if(jsonData.has("show"))
				{
					boolean isShow = jsonData.optBoolean("show");
					boolean isAvailable = GameAnalytics.isPromotionAvailable();
					
					logDebug("ILoveGameSDK_Debug", "isToastPromotionAvailable - isShow : " + isShow);
					logDebug("ILoveGameSDK_Debug", "isToastPromotionAvailable - isAvailable : " + isAvailable);
					
					// Needs both the configured "show" flag and the Toast SDK reporting that a
					// promotion is available.
					if(isShow && isAvailable)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					// 설정파일 패턴 미일치
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Toast Promotion 버튼 이미지의 경로를 반환하는 메소드입니다.
	 * 
	 * @return 이미지의 경로를 반환합니다.
	 */
	public String getPromotionImagePath()
	{
		logDebug("ILoveGameSDK_Debug", "getPromotionImagePath");
		String buttonImagePath = "";
		if (GameAnalytics.isPromotionAvailable()) {
			buttonImagePath = GameAnalytics.getPromotionButtonImagePath();
			logDebug("ILoveGameSDK_Debug", "buttonImagePath : " + buttonImagePath);
		}
		return buttonImagePath;
	}
	
	/**
	 * Toast Promotion 페이지로 이동시키는 메소드입니다.
	 */
	public void launchToastPromotion(Activity _activity)
	{
		if(TextUtils.isEmpty(Settings.get_toast_appid()) || TextUtils.isEmpty(Settings.get_toast_companyid()))
		{
			return;
		}
		
		logDebug("ILoveGameSDK_Debug", "launchToastPromotion");
		
		if (isToastPromotionAvailable()) {
			GameAnalytics.setCampaignListener(new GameAnalytics.CampaignListener() {
				
				@Override
				public void onPromotionVisibilityChanged(boolean arg0) {
					
				}
				
				@Override
				public void onMissionComplete(List<String> arg0) {
					logDebug("ILoveGameSDK_Debug", "launchToastPromotion - onMissionComplete : " + arg0.toString());
					logDebug("ILoveGameSDK_Debug", "launchToastPromotion - current serverid : " + Settings.get_serverid());
					
					// Mission results are dropped while no server id is stored, because the
					// promotion request is tied to a server.
					if(!TextUtils.isEmpty(Settings.get_serverid()))
					{
						int nCnt = 0;
						for (nCnt = 0; nCnt < arg0.size(); nCnt++) {
							try
							{
								// "키|값" 형식의 미션 정보를 서버로 전달한다.
								String[] data;
								// Each entry is expected as "key|value", e.g. "level|45". An entry
								// without "|" throws on data[1], which is caught, so only that
								// entry is skipped.
								data = arg0.get(nCnt).split("\\|");
								
								httpClient.doPromotion(Settings.get_username(), Settings.get_serverid(), Settings.get_toast_appid(), data[0], data[1], null);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				
				@Override
				public void onCampaignVisibilityChanged(String arg0, boolean arg1) {
					
				}
				
				@Override
				public void onCampaignLoadSuccess(String arg0) {
					
				}
				
				@Override
				public void onCampaignLoadFail(String arg0,CampaignException arg1) {
					
				}
				
				@Override
				public void onCampaignClick(String arg0) {
					
				}
			});
			// launch a promotion page.
			GameAnalytics.launchPromotionPage(_activity);
		}
	}
	
	/**
	 * 인게임 상품 결제시 username 값에 선물을 받는 유저의 아이디 값을 넣어주는 메소드입니다.
	 * 
	 * @param username	유저 아이디
	 * @param responsehandler
	 */
	public void ChargeGift(String username, String productId, ILoveResponseHandler responsehandler)
	{
		logDebug("ILoveGameSDK_Debug", "ChargeGift - username : " + username + ", productId : " + productId);
		
		ChargeGift(username, Settings.get_serverid(), productId, responsehandler);
	}
	
	@Deprecated
	public void ChargeGift(String username, String serverid, String productId, ILoveResponseHandler responsehandler)
	{
		logDebug("ILoveGameSDK_Debug", "ChargeGift - username : " + username + ", productId : " + productId);
		
		if (startup(responsehandler) == false) 
		{
			return;
		}
		if (Islogin(responsehandler) == false)
		{
			return;
		}
		
		// The gift recipient is stored globally and then picked up by the purchase that follows.
		Settings.set_giftusername(username);
		Charge(serverid, productId, responsehandler);
	}

	/**
	 * 인게임 상품에 대한 infoButtonV2 가이드에 따라 구매를 요청하는 메소드입니다.
	 * 
	 * @param itemCode 상품 코드입니다. infoButtonV2 가이드를 통해 확인바랍니다.
	 * @param responsehandler
	 *            <br>
	 *            <br>
	 *            오버라이드할 핸들러 메서드입니다.<br>
	 *            <li>무시 Override가 필요한 핸들러 메서드가 상태에 따라 달라질 수 있기 때문에, 모든 핸들러 메서드를 구성했습니다.<br>
	 *            <li>필요에 따라 가이드에 부합하게 오버라이드 바랍니다.
	 */
	public void ChargeV2(String itemCode, ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "newCharge - itemCode : " + itemCode);

		// Stays true after this call, and is never reset anywhere in this class.
		m_bNewCharge = true;
		// Rejects item codes with no product mapping before any server check. Charge still
		// receives the item code, and the MyCard path maps it to the product id.
		String prodid = Settings.get_productLists(itemCode);
		if(TextUtils.isEmpty(prodid)){
			sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_NOT_ENOUGHDATA), responsehandler);
		} else {
			Charge(itemCode, responsehandler);
		}
	}
	
	/**
	 * 인게임 상품에 대한 infoButton 가이드에 따라 구매를 요청하는 메소드입니다.
	 * 
	 * @param productId
	 *            상품번호 infoButton을 통해 확인바랍니다.
	 * @param responsehandler
	 *            <br>
	 *            <br>
	 *            오버라이드할 핸들러 메서드입니다.<br>
	 *            <li>무시 Override가 필요한 핸들러 메서드가 상태에 따라 달라질 수 있기 때문에, 모든 핸들러 메서드를 구성했습니다.<br>
	 *            <li>필요에 따라 가이드에 부합하게 오버라이드 바랍니다.
	 */
	public void Charge(String productId, ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "Charge - productId : " + productId);
		
		// Purchases go in two steps: CheckCharge first, and only on status 1000 the actual Charge
		// with the stored server id.
		CheckCharge(Settings.get_serverid(), productId, new ILoveResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				super.onSuccess(statusCode, result);
				
				if (statusCode == 1000) {
					Charge(Settings.get_serverid(), productId, responsehandler);
				} else {
					if (responsehandler == null) {
						return;
					}
					// Any non-1000 result is turned into a critical error carrying the server's
					// "error" text.
					sendCritical(-1, result.optString("error"), responsehandler);
				}
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				super.onFailure(statusCode, result);
				
				if (responsehandler == null) {
					return;
				}
				sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), responsehandler);
			}
		});
	}

	/**
	 * 인게임 상품에 대한 infoButton 가이드에 따라 구매를 요청하는 메소드입니다.
	 * 
	 * @param serverid
	 *            문자열, 숫자 상관없이 직접 가이드에 명시해주세요.<br>
	 *            예) "J05", "34", "르나"
	 * @param productId
	 *            상품번호 infoButton을 통해 확인바랍니다.
	 * @param responsehandler
	 *            <br>
	 *            <br>
	 *            오버라이드할 핸들러 메서드입니다.<br>
	 *            <li>무시 Override가 필요한 핸들러 메서드가 상태에 따라 달라질 수 있기 때문에, 모든 핸들러 메서드를 구성했습니다.<br>
	 *            <li>필요에 따라 가이드에 부합하게 오버라이드 바랍니다.
	 */
	private void CheckCharge(String serverid, String productId,
			ILoveResponseHandler responsehandler) {
		if (startup(responsehandler) == false) {
			return;
		}
		if (Islogin(responsehandler) == false) {
			return;
		}
		if (TextUtils.isEmpty(serverid) || TextUtils.isEmpty(productId)) {
			sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_PURCHASE_ERROR), responsehandler);
			return;
		}

		int storeCode = Settings.get_store();
		
		switch (storeCode) {
		// Store code 11 is the MyCard path; the auth code is cleared first so a failed check never
		// leaves an earlier code in place.
		case STORE.MYCARD:
			// MyCard 결제는 사전에 인증 코드를 받아둔다.
			mMycardAuthcode = "";
			String prodid = Settings.get_productLists(productId);
			// Test mode is used only when the in-app key flag is "Y" and the build is debuggable;
			// otherwise it is always off.
			if(!TextUtils.isEmpty(Settings.get_inappkey()) && Settings.get_inappkey().equals("Y"))
			{
				if(Settings.is_debugable())
				{
					mMycardTestMode = true;
				}
				else
				{
					mMycardTestMode = false;
				}
			}
			else
			{
				mMycardTestMode = false;
			}
			
			httpClient.doCheckPurchase(serverid,
					prodid,
					languageManager.getMessage(MultiLanguageMessage.MESSAGE_CURRENCY), mMycardTestMode?"1":"0",
					new ILoveResponseHandler() {
						@Override
						public void onSuccess(int statusCode, JSONObject result) {
							super.onSuccess(statusCode, result);
							if (statusCode == 1000) {
								// The auth code is kept only on status 1000 and is read later by
								// the purchase step.
								mMycardAuthcode = result.optString("authcode");
							}
							if (responsehandler == null) {
								return;
							}
							responsehandler.onSuccess(statusCode, result);
						}

						@Override
						public void onFailure(int statusCode, JSONObject result) {
							super.onFailure(statusCode, result);
							// Unlike the success path, this calls sendCritical even when
							// responsehandler is null.
							sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN), responsehandler);
						}
					});
			break;
		default:
			// Other stores send the check with empty arguments and pass the caller's handler
			// straight through.
			httpClient.doCheckPurchase("", "", "", "", responsehandler);
			break;
		}
	}

	public void setWebViewExitHandler(onWebViewExitListener _listener) {
		webviewExitListener = _listener;
	}

	@Deprecated
	public void Charge(String serverid, String productId, ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "Charge - serverid : " + serverid + ", productId : " + productId);
		if ( startup(responsehandler) && Islogin(responsehandler) ) {
			if (TextUtils.isEmpty(serverid) || TextUtils.isEmpty(productId)) {
				sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_PURCHASE_ERROR), responsehandler);
				iloveBillingResponseHandler = null;
				return;
			}

			setTracking("In App Purchase");
			iloveBillingResponseHandler = responsehandler;
			Settings.set_serverid(serverid);
			Settings.set_productId(productId);

			switch ( Settings.get_store() ) {
				case STORE.GOOGLE:
					setTrackingEx("InAppPurchase", "PurchaseStart");
					try {
						getInventoryAsync(false, new InventoryCheckListener() {
							@Override
							public void onResult(int nResultCode, String strMessage) {
                                switch(nResultCode) {
                                    case 1000 :
                                        break;
                                    default:
                                        // Developer payload: orderId#serverId#productId#newChargeFlag
                                        String payload = Settings.get_order_id() + "#" + Settings.get_serverid() + "#" + Settings.get_productId() + "#" + (m_bNewCharge ? "1" : "0");
                                        String prod_id = Settings.get_productLists(Settings.get_productId());
                                        logError("productid-"+prod_id);
                                        try {
                                            mHelper.launchPurchaseFlow(getParent(), prod_id, 10001, mPurchaseFinishedListener, payload);
                                        } catch (NullPointerException e) {
                                            logDebug("Billing  : NullPointerException "+e.getMessage());
                                            sendCritical(-1, "Billing  : NullPointerException "+e.getMessage(), responsehandler);
                                        } catch (IllegalStateException e) {
                                            logDebug("Billing  : IllegalStateException "+e.getMessage());
                                            sendCritical(-1, "Billing  : IllegalStateException "+e.getMessage(), responsehandler);
                                        }
                                        break;
                                }
							}
						});
					} catch (IllegalStateException e) {
                        logDebug("getInventoryAsync  : IllegalStateException "+e.getMessage());
						sendCritical(-1, "getInventoryAsync  : IllegalStateException "+e.getMessage(), responsehandler);
                    } catch (NullPointerException e) {
                        logDebug("getInventoryAsync  : NullPointerException "+e.getMessage());
                        sendCritical(-1, "getInventoryAsync  : NullPointerException "+e.getMessage(), responsehandler);
                    }
					break;
				case STORE.NAVERAPP:
					setTrackingEx("InAppPurchase-Naver", "PurchaseStart");
					if (!mNaverPaymentV2.isInitialized()) {
						mNaverPaymentV2.initialize(new NIAPHelper.OnInitializeFinishedListener() {
							@Override
							public void onSuccess() {
								naverPurchase();
							}

							@Override
							public void onFail(NIAPHelperErrorType errorType) {
								logError(errorType.getErrorDetails());
								if(errorType == NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE) {
									mNaverPaymentV2.updateOrInstallAppstore(getParent());
									if (iloveBillingResponseHandler != null) {
										sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_PURCHASE_NEED_INSTALL_STORE), iloveBillingResponseHandler);
										iloveBillingResponseHandler = null;
									}
								}
							}
						});
					}
					else {
						naverPurchase();
					}
					break;
				case STORE.TSTORE:
                    Intent intent = new Intent(getParent(), TStorePaymentActivity.class);
                    Bundle myData = new Bundle();
                    myData.putString("type", "inapp");
                    intent.putExtras(myData);
                    getParent().startActivityForResult(intent, PurchaseActivityResultCode);
                    break;
				case STORE.MYCARD:
					MyCardSDK sdk = new MyCardSDK(getParent());
					sdk.StartPayActivityForResult(mMycardTestMode, new String[] { mMycardAuthcode });
					break;
				case STORE.KAKAO:
					Intent _intent = new Intent(getParent(), KakaoPaymentActivity.class);
					getParent().startActivityForResult(_intent, PurchaseActivityResultCode);
                    break;
			}
		}
	}

	private void naverPurchase() {
		naverInAppV2PurchaseAsync(false, new InventoryCheckListener() {
			@Override
			public void onResult(int nResultCode, String strMessage) {
				switch(nResultCode) {
					case 1000 :
						break;
					default:
						setTrackingEx("InAppPurchase-Naver", "PurchaseRequest");
						mNaverPaymentV2.requestPayment(NaverInAppV2ResultCode , getParent(), new NIAPHelper.RequestPaymentListener() {
							@Override
							public void onSuccess(com.naver.android.appstore.iap.Purchase purchase) {
								naverInAppV2Consume(false, purchase);
							}

							@Override
							public void onCancel() {
								if (iloveBillingResponseHandler != null) {
									sendCritical(-1, languageManager.getMessage(MultiLanguageMessage.MESSAGE_USER_CANCELLED), iloveBillingResponseHandler);
									iloveBillingResponseHandler = null;
								}
							}

							@Override
							public void onFail(NIAPHelperErrorType errorType) {
								setTrackingEx("InAppPurchase-Naver", "PurchaseRequestFail");
								if (iloveBillingResponseHandler != null) {
									sendCritical(-1, errorType.getErrorDetails(), iloveBillingResponseHandler);
									iloveBillingResponseHandler = null;
								}
							}
						});
						break;
				}
			}
		});
	}

    @Deprecated
    public void pushUnregister(String id) {
        logDebug("ILoveGameSDK_Debug", "pushUnregister - id : " + id);
        if(startup(null)) {
            GCMRegistrar.unregister(this.getApplicationContext());
        }
    }

    private String getDeviceVersion() {
        logDebug("ILoveGameSDK_Debug", "getDeviceVersion - Android" + Build.VERSION.RELEASE);
        return "Android " + Build.VERSION.RELEASE;
    }

    private String getModelName() {
        logDebug("ILoveGameSDK_Debug", "getModelName -" + Build.MODEL);
        return Build.MODEL;
    }

	private boolean verifyDeveloperPayload(Purchase p) {
        logDebug("ILoveGameSDK_Debug", "verifyDeveloperPayload");
		String[] data = p.getDeveloperPayload().split("#");
		if (data != null && data.length > 0) {
			if (!TextUtils.isEmpty(data[0]))
			{
                logDebug("ILoveGameSDK_Debug", "payloadOrderId : " + data[0]);
				Settings.set_order_id(data[0]);
			}
		}
		setTrackingEx("InAppPurchase", "doVerifyPurchase");
		httpClient.doVerifyPurchase(p.getOriginalJson(), p.getSignature());
		return true;
	}

	private static void sendCritical(int statusCode, String strMessage, Object responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendCritical - statusCode : " + statusCode + ", message : " + strMessage);
        if(responsehandler != null) {
            JSONObject responseData = null;
            try {
                JSONObject jsonObject = new JSONObject(strMessage);
                responseData = jsonObject;
            } catch (JSONException e) {
                responseData = new JSONObject();
                try {
                    responseData.put("error", strMessage.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            if(responsehandler instanceof LoginResponseListener) {
                LoginResponseListener loginResponseHandler = (LoginResponseListener)responsehandler;
                loginResponseHandler.onFail(statusCode, responseData);
            } else {
                ILoveResponseHandler iloveResponseHandler = (ILoveResponseHandler)responsehandler;
                iloveResponseHandler.SendErrorMessage(statusCode, responseData);
            }
        }
	}

    private static void sendSuccess(int _statusCode, String _data, Object _responseHandler) {
		logDebug("ILoveGameSDK_Debug", "sendSuccess - statusCode : " + _statusCode + ", message : " + _data);
		if(_responseHandler != null) {
			JSONObject responseData = null;
			try {
				JSONObject jsonObject = new JSONObject(_data);
				responseData = jsonObject;
			} catch (JSONException e) {
				responseData = new JSONObject();
				try {
					responseData.put("error", _data.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			if(_responseHandler instanceof LoginResponseListener) {
				LoginResponseListener loginResponseHandler = (LoginResponseListener)_responseHandler;
				if(_statusCode == 3000 || _statusCode == 4000)
				{
					loginResponseHandler.onFail(_statusCode, responseData);
				}
				else if(_statusCode == 1001) {
					loginResponseHandler.onRetry();
				} else {
					loginResponseHandler.onSuccess();
				}
			} else {
				((ILoveResponseHandler)_responseHandler).sendSuccessMessage(_statusCode, responseData);
			}
		}
	}

	private void consume(boolean bInit, Purchase purchase, IabResult result) {
		if (result.isSuccess()) {
			setTrackingEx("InAppPurchase", "SuccessWhileConsuming");
			logDebug("Purchase success");
			String serverid = "";
			String productid = purchase.getSku();
			String giftusername = "";
			String payloadOrderId = "";
			String[] data = purchase.getDeveloperPayload().split("#");
			if (data != null && data.length > 0) {
				if (!TextUtils.isEmpty(data[0]))
				{
                    logDebug("ILoveGameSDK_Debug", "payloadOrderId : " + data[0]);
					payloadOrderId = data[0];
				}
				if (!TextUtils.isEmpty(data[1]))
				{
                    logDebug("ILoveGameSDK_Debug", "serverid : " + data[1]);
					serverid = data[1];
				}
				if (!TextUtils.isEmpty(data[3]))
				{
					m_bNewCharge = (data[3].equals("1")) ? true : false;
                    logDebug("ILoveGameSDK_Debug", "Ilovegame.m_bNewCharge : " + m_bNewCharge);
				}
				if (!TextUtils.isEmpty(data[2]))
				{
                    logDebug("ILoveGameSDK_Debug", "own productId : " + data[2]+ "\nstore productid : " + Settings.get_productLists(data[2]) + "\nstore price : " + Settings.get_priceLists(data[2]));
					Settings.set_productId(data[2]);
				}
			}
			if (Settings.get_giftusername() != null
					&& Settings.get_giftusername().length() > 0) {
				giftusername = Settings.get_giftusername();
			}
			purcahseProc(bInit, serverid, productid,
					giftusername, purchase.getOriginalJson(), purchase.getSignature(), payloadOrderId);
		}
		else {
			setTrackingEx("InAppPurchase", "ErrorWhileConsuming");
			logDebug("Error while consuming: " + result);
		}
		logDebug("End consumption flow.");
	}

	private void purcahseProc(boolean bInit, String serverid, String productid,
			String giftusername, String receipt, String signature,
			String orderid) {
        logDebug("ILoveGameSDK_Debug", "purcahseProc - bInit : " + bInit + ", serverid : " + serverid + ", productid : " + productid + ", giftusername : " + giftusername + ", receipt : " + receipt + ", signature : " + signature + ", orderid : " + orderid);

		httpClient.doPurchase(serverid, productid, giftusername, receipt, signature, orderid, new ILoveResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				Settings.set_giftusername(null);
				try {
					int nStatusCode = result.getInt("result");
					if (bInit) {
						String message = "";
						if(result.has("message")) {
							message = result.optString("message");
						}
						else if(result.has("error")) {
							message = result.optString("error");
						}
						purchaseAlert(nStatusCode, message);
					} else {
						if(iloveBillingResponseHandler != null) {
							iloveBillingResponseHandler.sendSuccessMessage(nStatusCode, result);
							iloveBillingResponseHandler = null;
						}
					}
					if(nStatusCode == 1000 && !Settings.is_debugable() && mTrackingManager != null) {
						mTrackingManager.doAction(Observable.Action.TRACKER_BUY, new Observable.TrackerBuyBuilder()
								.setPrice(Settings.get_priceLists(Settings.get_productId()))
								.setProductid(Settings.get_productLists(Settings.get_productId()))
								.setCurrency(languageManager.getMessage(MultiLanguageMessage.MESSAGE_CURRENCY))
								.setLevel(nUserLevel).build());
					}
					setTrackingEx("InAppPurchase", "PurchaseSuccess");
				} catch (Exception e) {
					e.printStackTrace();
					if (bInit) {
						purchaseAlert(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS));
					} else {
						if(iloveBillingResponseHandler != null) {
							sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), iloveBillingResponseHandler);
							iloveBillingResponseHandler = null;
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				Settings.set_giftusername(null);

				String message = "";
				try {
					if(result.has("message")) {
						message = result.optString("message");
					}
					else if(result.has("error")) {
						message = result.optString("error");
					}
					if (bInit) {
						purchaseAlert(-999, message);
					} else {
						if(iloveBillingResponseHandler != null) {
							sendCritical(-999, message, iloveBillingResponseHandler);
							iloveBillingResponseHandler = null;
						}
						setTrackingEx("InAppPurchase", "PurchaseFail");
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (bInit) {
						purchaseAlert(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS));
					} else {
						if(iloveBillingResponseHandler != null) {
							sendCritical(-999, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), iloveBillingResponseHandler);
							iloveBillingResponseHandler = null;
						}
					}
				}
			}
		});
	}
	public void setConsumeCheckListenerAtInit(ConsumeCheckListener _consumeListener) {
		m_consumeCheckListener = _consumeListener;
	}
	private void purchaseAlert(int nStatusCode, String message) {
		if(m_consumeCheckListener != null) {
			if(nStatusCode == 1000) {
				m_consumeCheckListener.onSuccess(nStatusCode, message);
			}
			else {
				m_consumeCheckListener.onFailure(nStatusCode, message);
			}
		}
		else {
			try {
				new AlertDialog.Builder(getParent())
				.setMessage(message)
				.setPositiveButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void logDebug(String strLevel, String tag, String msg) {	
		if (Settings.is_debugable() ) {
			StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
			String[] className = ste.getClassName().split("\\.");
			int nLenth = className.length;
			String strClassName = className[(nLenth > 0) ? nLenth-1 : 0];
			if(strClassName.contains("$")) {
				strClassName = strClassName.subSequence(0, strClassName.indexOf("$")).toString();
			}
			StringBuilder sbTag = new  StringBuilder();
			sbTag.append(tag);
			sbTag.append("::"+strClassName);
			if(strLevel.equals("d")){
				Log.d(sbTag.toString(), ste.getMethodName() + "(" + ste.getLineNumber() + ") >> " + msg );
			}
			else if(strLevel.equals("e")){
				Log.e(sbTag.toString(), ste.getMethodName() + "(" + ste.getLineNumber() + ") >> " + msg );
			}
		}
	}
	
	public static void logDebug(String tag, String msg) {
		logDebug("d", tag, msg);
	}
	
	public static void logDebug(String msg) {
		logDebug("d", "ILoveGameSDK", msg);
	}
	
	public static void logError(String msg) {
		logDebug("e", "ILoveGameSDK", msg);
	}

    private void showWebView(final Activity _activity, final int nType) {
        logDebug("ILoveGameSDK_Debug", "showWebView - nType : " + nType);
        if(!IsConnect())
        {
            Toast.makeText(_activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS), Toast.LENGTH_LONG).show();
            if(webviewExitListener != null) {
                webviewExitListener.onExit();
            }
        }
        else {
            if(!Settings.is_sdkinit()) {
                startup(new ILoveResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject result) {
                        iloveWeb = new ILoveGameWebView(_activity, nType, languageManager.getCurrentLanguageCode());
                        iloveWeb.setWebViewExitHandler(webviewExitListener);
                        iloveWeb.setApi(Ilovegame.this);
                        iloveWeb.show();
                    }

                    @Override
                    public void onFailure(int statusCode, JSONObject result) {
                        Toast.makeText(_activity, languageManager.getMessage(MultiLanguageMessage.MESSAGE_INIT_FAILED_SDK), Toast.LENGTH_LONG).show();
                        if(webviewExitListener != null) {
                            webviewExitListener.onExit();
                        }
                    }
                });
            }
            else {
                iloveWeb = new ILoveGameWebView(_activity, nType, languageManager.getCurrentLanguageCode());
                iloveWeb.setWebViewExitHandler(webviewExitListener);
                iloveWeb.setApi(this);
                iloveWeb.show();
            }
        }
	}

    public interface onUnregisteredListener
    {
        void onUnregisteredCancel(int nStatusCode, JSONObject result);
        void onUnregisteredNewUser(int nStatusCode, JSONObject result);
        void onUnregisteredPopupClose();
    }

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
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE && Settings.get_isUseGooglePlayService()){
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
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE && Settings.get_isUseGooglePlayService()){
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
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE && Settings.get_isUseGooglePlayService())
            mGoogleManager.achievementIncrement(strAchievementID, nIncrement);
    }

    /**
     * @param strLeaderboardID 리더보드아이디.
     * @param nScore 점수값.
     */
    public void leaderBoardSubmitScore(String strLeaderboardID, int nScore)
    {
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE && Settings.get_isUseGooglePlayService())
            mGoogleManager.leaderboardSubmitScore(strLeaderboardID, nScore);
    }

    /**
     * @param strAchievementID 업적아이디.
     */
    public void achievementUnlock(String strAchievementID)
    {
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE && Settings.get_isUseGooglePlayService())
            mGoogleManager.achievementUnlock(strAchievementID);
    }

    public void setGooglePlayGameLogoutListener(GoogleManager.GoogleLoginResultListener _listener)
    {
        if(Settings.get_logintype() == LOGINTYPE.GOOGLE && Settings.get_isUseGooglePlayService())
            mGoogleManager.setLogoutListener(_listener);
    }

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
        ad.setTitle( languageManager.getMessage(MultiLanguageMessage.MESSAGE_EXIT) );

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
        ad.setMessage(languageManager.getMessage(MultiLanguageMessage.MESSAGE_EXIT_MESSAGE));

        ad.setPositiveButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_YES), new DialogInterface.OnClickListener() {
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
        ad.setNegativeButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_NO), new DialogInterface.OnClickListener() {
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
                            .setPositiveButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_MOVE_TO_COMMUNITY), new DialogInterface.OnClickListener() {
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
                            }).setNegativeButton(languageManager.getMessage(MultiLanguageMessage.MESSAGE_EXIT), new DialogInterface.OnClickListener() {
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

    /**
     * Only the FACEBOOK and GOOGLEPLUS link types map to a provider name. Any other type fails at once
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
            case GOOGLEPLUS: { provider = "google"; break; }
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
        final boolean requested = !m_bPushstate;
        httpClient.doPushState(requested, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) {

                getCoverView().remove();
                if (statusCode == 1000) {
                    // The local push state takes the requested value only after the server
                    // confirms with 1000, so a failed request leaves it unchanged.
                    m_bPushstate = requested;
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
     * @param _strUserId - 초대받을 USERID
     * @param _strBandKey - 초대받을 밴드 KEY
     */
    public void sendBandInvite(final String _strUserId, final String _strBandKey,final ILoveResponseHandler responsehandler)
    {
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
                    mBandManager.sendInviteMessage(_strUserId, _strBandKey, strInviteTitle, strInviteMessage, strImageURL, strLinkBtnText, strAOSCustomURL, strIOSCustomURL, new BandSDKManager.BandCommonListener() {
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
                                obj.put("iv_username", _strUserId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Recording the invited user in the global ignore list is what hides
                            // them as not visible the next time getBandInviteList runs.
                            Settings.get_global_ignoreinvitelists().put(obj);
                            // Reporting to the handler goes through sendInviteSuccess, not
                            // sendSuccess, so the server id is passed along with the invited user
                            // id.
                            sendInviteSuccess(_strUserId, Settings.get_serverid(), responsehandler);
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
                    mBandManager.postingBand(_strBandKey, _strMsg, _strImgURL, _strSubTitle, _strSubMsg, _strBtnText, strPostAOSCustomURL, "", new BandSDKManager.BandCommonListener() {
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
}
