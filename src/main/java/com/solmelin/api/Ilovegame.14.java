package com.solmelin.api;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.solmelin.layout.ILoveGameWebView;
import com.solmelin.layout.KakaoPaymentActivity;
import com.solmelin.layout.NaverPaymentV2;
import com.solmelin.layout.TStorePaymentActivity;
import com.solmelin.listener.LoginResponseListener;
import com.solmelin.trackers.Observable;
import com.solmelin.trackers.TrackingManager;
import com.google.android.gcm.GCMRegistrar;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;

public class Ilovegame extends Application {
	private static ILoveResponseHandler iloveBillingResponseHandler = null;
	private static int PurchaseActivityResultCode = 3052;
	private static int NaverInAppV2ResultCode = 4058;
	public static boolean m_bNewCharge = false;
	private NaverPaymentV2 mNaverPaymentV2;
	private ConsumeCheckListener m_consumeCheckListener;

    IabHelper mHelper = null;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    private MultiLanguageManager languageManager;
    private ILoveGameWebView iloveWeb;
	private static HttpRequest httpClient = null;

	private int nUserLevel;
	private boolean mMycardTestMode;
	private String mMycardAuthcode;

	private TrackingManager mTrackingManager;

	private onWebViewExitListener webviewExitListener;

	public interface onWebViewExitListener {
		void onExit();
	}

	public void setWebViewExitHandler(onWebViewExitListener _listener) {
		webviewExitListener = _listener;
	}

	public interface InventoryCheckListener {
		void onResult(int nResultCode, String strMessage);
	}

	@Deprecated
	public void Charge(String serverid, String productId, ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "Charge - serverid : " + serverid + ", productId : " + productId);
		if ( startup(responsehandler) && Islogin(responsehandler) ) {
			if (TextUtils.isEmpty(serverid) || TextUtils.isEmpty(productId)) {
				sendCritical(-1, languageManager.getMessage(34), responsehandler);
				iloveBillingResponseHandler = null;
				return;
			}

			setTracking("In App Purchase");
			iloveBillingResponseHandler = responsehandler;
			Settings.set_serverid(serverid);
			Settings.set_productId(productId);

			switch ( Settings.get_store() ) {
				case 1:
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
				case 2:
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
										sendCritical(-1, languageManager.getMessage(35), iloveBillingResponseHandler);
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
				case 3:
                    Intent intent = new Intent(getParent(), TStorePaymentActivity.class);
                    Bundle myData = new Bundle();
                    myData.putString("type", "inapp");
                    intent.putExtras(myData);
                    getParent().startActivityForResult(intent, PurchaseActivityResultCode);
                    break;
				case 11:
					MyCardSDK sdk = new MyCardSDK(getParent());
					sdk.StartPayActivityForResult(mMycardTestMode, new String[] { mMycardAuthcode });
					break;
				case 12:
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
									sendCritical(-1, languageManager.getMessage(10), iloveBillingResponseHandler);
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
        if(!startup(null)) {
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
								.setCurrency(languageManager.getMessage(999))
								.setLevel(nUserLevel).build());
					}
					setTrackingEx("InAppPurchase", "PurchaseSuccess");
				} catch (Exception e) {
					e.printStackTrace();
					if (bInit) {
						purchaseAlert(-999, languageManager.getMessage(4));
					} else {
						if(iloveBillingResponseHandler != null) {
							sendCritical(-999, languageManager.getMessage(4), iloveBillingResponseHandler);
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
						purchaseAlert(-999, languageManager.getMessage(4));
					} else {
						if(iloveBillingResponseHandler != null) {
							sendCritical(-999, languageManager.getMessage(4), iloveBillingResponseHandler);
							iloveBillingResponseHandler = null;
						}
					}
				}
			}
		});
	}

	public interface ConsumeCheckListener {
		public void onSuccess(int nStatusCode, String message);
		public void onFailure(int nStatusCode, String message);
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
				.setPositiveButton(languageManager.getMessage(7), new DialogInterface.OnClickListener() {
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
            Toast.makeText(_activity, languageManager.getMessage(4), Toast.LENGTH_LONG).show();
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
                        Toast.makeText(_activity, languageManager.getMessage(1), Toast.LENGTH_LONG).show();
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
}
