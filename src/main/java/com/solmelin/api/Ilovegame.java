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
	private String isVisible = "";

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
						message = languageManager.getMessage(33);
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
			info = ((Context) context).getPackageManager().getPackageInfo(((Context) context).getApplicationContext().getPackageName(), 0);
			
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
            sendCritical( -4, languageManager.getMessage(4), responsehandler);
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
	
}
