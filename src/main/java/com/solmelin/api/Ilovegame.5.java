package com.solmelin.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.solmelin.layout.ILoveGameWebView;
import com.solmelin.layout.NaverPaymentV2;
import com.solmelin.layout.PackageItemPurchaseDialog;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.glink.android.sdk.Glink;
import com.tnkfactory.ad.TnkSession;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application {

	private static Activity mainActivity = null;
	private static ILoveResponseHandler iloveBillingResponseHandler = null;
	private static boolean is_disintro = true;
	IabHelper mHelper = null;
	private int nPrevLevel;

	private MultiLanguageManager languageManager;
	private NaverPaymentV2 mNaverPaymentV2;

	public static boolean m_bNewCharge = false;


	public interface InventoryCheckListener
	{
	    void onResult(int result, String message);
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
							sendCritical(-1, languageManager.getMessage(34), iloveBillingResponseHandler);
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
							.setTitle(languageManager.getMessage(5))
							.setCancelable(false)
							.setMessage("'" + Settings.get_releaseversion() + languageManager.getMessage(6))
							.setPositiveButton(languageManager.getMessage(7),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											openAppStore(Settings.get_store(), Settings.get_store_id());
											if (activity != null) {
												activity.finish();
											}
											System.exit(0);
										}
									})
							.setNegativeButton(languageManager.getMessage(8),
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
		}

		// If parsing fails, jsonPackageItemList stays null and this line throws
		// NullPointerException.
		JSONArray jsonArrPackageItemList = jsonPackageItemList.optJSONArray("packageslist");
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

			showWebView(mainActivity, 1);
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
	public static void setDisIntro(boolean eq) {
		logDebug("ILoveGameSDK_Debug", "setDisIntro - eq : " + eq);
		is_disintro = eq;
	}

	// drawer 서비스 약관 출력
	public void openAgreement() {
		logDebug("ILoveGameSDK_Debug", "openAgreement");

		showWebView(mainActivity, 7);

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

		showWebView(mainActivity, 2);
	}

	// drawer 개인정보 취급방침 출력
	public void openPrivacy() {
		logDebug("ILoveGameSDK_Debug", "openPrivacy");

		showWebView(mainActivity, 11);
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
					showWebView(mainActivity, 3);
				}
			} else if (mode.equals("external")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.get_homepagesite()));
					getParent().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					showWebView(mainActivity, 3);
				}
			} else {
				showWebView(mainActivity, 3);
			}
		} else {
			showWebView(mainActivity, 3);
		}
	}

	// drawer 상품권 발행 이벤트
	@Deprecated
	public void openTicket(ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "openTicket");

		setTracking("Open Ticket");

		showWebView(mainActivity, 6);

	}

	// 이벤트 이미지 및 텍스트 출력
	public boolean openEvent() {
		logDebug("ILoveGameSDK_Debug", "openEvent");
		
		setTracking("Open Event");

		showWebView(mainActivity, 5);
		
		return true;
	}
	
	// 고객센터 출력
	public void openHelp() {
		logDebug("ILoveGameSDK_Debug", "openHelp");

		setTracking("Open Help");

		showWebView(mainActivity, 4);
	}

	// 푸시 관리
	void openPush() {
		logDebug("ILoveGameSDK_Debug", "openPush");

		setTracking("Open Push");

		showWebView(mainActivity, 12);

	}

	// 　커스텀 페이지 열기
	// 　Open custom page
	public void openCustomWebView(int nType) {
		logDebug("ILoveGameSDK_Debug", "openCustomWebView - nType : " + nType);

		// Type 4 is passed along with nType as the custom page selector.
		showCustomWebView(mainActivity, 4, nType);
	}

	// 　커스텀 페이지 열기
	// 　Open custom page
	public void openCustomURLWebView(String _url) {
		logDebug("ILoveGameSDK_Debug", "openCustomURLWebView - _url : " + _url);

		if(!TextUtils.isEmpty(_url))
			showCustomUrlWebView(mainActivity, 10, _url);
	}
	
	private boolean openSurveyURLWebView(String _url) {
		logDebug("ILoveGameSDK_Debug", "openSurveyURLWebView - _url : " + _url);
		
		// The survey opens only when the survey time check passes and the URL is non-empty. The
		// return value tells whether it opened.
		if(compareSurveyTime() && !TextUtils.isEmpty(_url))
		{
			showCustomUrlWebView(mainActivity, 8, _url);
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
	
}
