/*
 * Runs one in-app purchase through the payment SDK's Kakao object and reports the outcome to the
 * caller with setResult. onCreate reads product, order, server and user values from Settings and
 * the SDK object and access token from KakaoManager, then starts the payment screen, or cancels at
 * once when there is no SDK object. onActivityResult turns the returned code into either a result
 * bundle with code 1 or the cancel bundle with code -1, and both paths finish the activity.
 */
package com.solmelin.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solmelin.api.KakaoManager;
import com.solmelin.api.Settings;
import com.kakao.api.Kakao;
import com.kakao.api.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoPaymentActivity extends Activity {
	
	private static final int PAYMENT_REQUEST_CODE = 2001;
	private Kakao kakao;
	private String accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kakao = KakaoManager.getKakao(getApplicationContext());
		accessToken = KakaoManager.getAccessToken(getApplicationContext());
		String productId =  Settings.get_productLists(Settings.get_productId());
		if (kakao != null) {
			// The developer payload is the product-list entry, order id and server id joined by
			// '#', so entry p1, order 77 and server 3 give p1#77#3.
			String devPayload = Settings.get_productLists(Settings.get_productId()) + "#" + Settings.get_order_id() + "#" + Settings.get_serverid();
			kakao.startPaymentActivity(this, Settings.get_kakao_id(), Settings.get_kakao_secret(), accessToken, productId, devPayload, Settings.get_user_id(), "real");
		} else {
			onPaymentCanceled();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.getInstance().d("requestCode : "+requestCode+", resultCode : "+resultCode);
		if (data != null) {
			Logger.getInstance().d("order_token : " + data.getStringExtra("order_token"));
		}
		// Results for any other request code are only logged.
		if(requestCode == PAYMENT_REQUEST_CODE) {
			switch(resultCode) {
			// Only result code 86 yields the result bundle; 87 and every other code go to
			// onPaymentCanceled. The same JSON of product id and order token is stored as both
			// receipt and signature, and a null Intent leaves the token empty.
			case 86:
				// 결제 성공
				String orderToken = "";
				if (data != null) {
					orderToken = data.getStringExtra("order_token");
				}
				JSONObject responseData = new JSONObject();
				try {
					responseData.put("productid", Settings.get_productLists(Settings.get_productId()));
					responseData.put("order_id", orderToken);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Bundle conData = new Bundle();
				conData.putString("receipt", responseData.toString());
				conData.putString("signature", responseData.toString());
				conData.putString("productid", Settings.get_productLists(Settings.get_productId()));				
				conData.putString("serverid", Settings.get_serverid());
				conData.putString("orderid", Settings.get_order_id());					
				Intent intent = new Intent();
				intent.putExtras(conData);
				setResult(1, intent);
				finish();
				break;
			
			case 87:
			default:
				onPaymentCanceled();
				break;
			}
		}
	}
	
	/**
	 * Returns a bundle holding only an error message under result code -1 and closes the activity;
	 * onCreate also calls it when no SDK object is available.
	 */
	public void onPaymentCanceled() {
		// 취소
		Bundle conData = new Bundle();
		conData.putString("error", "결제가 취소 되었습니다.");
		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(-1, intent);
		finish();
	}
}
