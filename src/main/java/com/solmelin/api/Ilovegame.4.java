package com.solmelin.api;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.solmelin.layout.ILoveToastView;
import com.solmelin.layout.NaverPaymentV2;
import com.solmelin.layout.Ticker;
import com.solmelin.layout.WaitCoverView;
import com.facebook.Session;
import com.google.android.gcm.GCMRegistrar;
import com.ilovegame.OAuthLogin;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class Ilovegame extends Application {

	private static Context mainContext = null;
	private static Activity mainActivity = null;
	private static ILoveResponseHandler iloveBillingResponseHandler = null;
	private static HttpRequest httpClient = null;

	/* internal variable */
	public static Boolean is_pushStartup = false;

	private static SharedPreferences prefs = null;
	private static int PurchaseActivityResultCode = 3052;
	private static int NaverInAppV2ResultCode = 4058;
	private static Object loginresponsehandler = null;
	private static boolean is_loginvalid = false;

	private Kakao kakao;

	private FacebookManager mFacebookManager;
	private GoogleManager mGoogleManager;
	private KakaoManager mKakaoManager;
	private BandSDKManager mBandManager;
	
	IabHelper mHelper = null;
	
	/* mycard variable */
	private boolean mMycardTestMode;
	private String mMycardAuthcode;

	private MultiLanguageManager languageManager; // language class
	private NaverPaymentV2 mNaverPaymentV2;

	private WaitCoverView mWaitView;
	private ILoveToastView mToastView;
	private ArrayList<ILoveToastView.Builder> m_toastViewPending;
	
	private Ticker mTicker;
	private ArrayList<com.solmelin.layout.Ticker.Builder> m_TickerPending;

	/* initialize */
	private void initManager() {
		logDebug("ILoveGameSDK_Debug", "initManager");

		// The type-9 check runs before the others, so the removed keys only affect later reads of
		// prefs. is_loginvalid is not reset in every branch: types 9, 2, 1 and 11 set it directly,
		// type 4 sets it later from the session callback, and type 7 leaves it unchanged.
		if (Settings.get_logintype() == 9) // 로그아웃 상태 체크
		{
			is_loginvalid = false;
			SharedPreferences.Editor Editor1 = prefs.edit();
			Editor1.remove("logintype");
			Editor1.remove("grouptype");
			Editor1.commit();
		}
		if (Settings.get_logintype() == 2) // 카카오 로그인 상태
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
		if (Settings.get_logintype() == 4) // 페이스북 로그인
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
		if (Settings.get_logintype() == 1) // OAuth 로그인 상태 
		{
			if(OAuthLogin.getInstance().hasToken())
				is_loginvalid = true;
			else
				is_loginvalid = false;
		}
		
		if (Settings.get_logintype() == 11) {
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
		
		if(Settings.get_logintype() == 7) // 밴드 로그인 상태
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
			builder.setMessage(languageManager.getMessage(998));
			builder.setPositiveButton(languageManager.getMessage(7),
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
			Toast.makeText(activity, languageManager.getMessage(998),
					Toast.LENGTH_LONG).show();
		}
	}
	
	public void onStart()
	{
		logDebug("ILoveGameSDK_Debug", "onStart");
		
		// The lifecycle is forwarded only to the manager that matches the current login type, and
		// only if that manager exists.
		if(Settings.get_logintype() == 4 && mFacebookManager != null)
			mFacebookManager.onStart();
		
		if (Settings.get_logintype() == 11 && mGoogleManager != null)
			mGoogleManager.onStart();
	}
	
	public void onStop()
	{
		logDebug("ILoveGameSDK_Debug", "onStop");
		
		if(Settings.get_logintype() == 4 && mFacebookManager != null)
			mFacebookManager.onStop();
		
		if (Settings.get_logintype() == 11 && mGoogleManager != null)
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
		if (requestCode == 10001 && data != null) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			// A result code of 1 is treated as success here. The parsed product ID is only logged,
			// and no purchase is processed in this branch.
			if (resultCode == 1) {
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
			if (resultCode == 1) {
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
		if (Settings.get_store() == 11) {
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
								languageManager.getMessage(33),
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
		if(Settings.get_logintype() == 4)
			mFacebookManager.onActivityResult(getParent(), requestCode, resultCode, data);
		/* facebook onActivityResult end */
		
		/* google onActivityResult begin */
		if(Settings.get_logintype() == 11)
			mGoogleManager.onActivityResult(requestCode, resultCode, data);
		/* google onActivityResult end */
		
		/* band onActivityResult begin */
		if(Settings.get_logintype() == 7)
			mBandManager.onActivityResult(requestCode, resultCode, data);
		/* band onActivityResult end */

		if (Settings.get_logintype() != 2 || Settings.get_islogin())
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
		if (Settings.get_logintype() != 3 && Settings.get_store() == 2) {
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
}
