/*
 * Wraps one NIAPHelper for in-app purchases, forwarding initialisation, payment, consumption,
 * purchase listing and activity results to it. The helper exists only when a non-null Activity was
 * given to the constructor or after onRestart recreates it, and onDestroy terminates and drops it.
 * requestPayment reads the product id and developer payload from Settings before handing both to
 * the helper.
 */
package com.solmelin.layout;

import android.app.Activity;
import android.content.Intent;

import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.naver.android.appstore.iap.Purchase;

public class NaverPaymentV2 {
	private NIAPHelper mNaverIAPHelper = null;
	
	public NaverPaymentV2(String _strNaverSignatureKey, Activity _activity) {
		if ( _activity != null) {
			mNaverIAPHelper = new NIAPHelper(_activity, _strNaverSignatureKey );
		}
	}
	
	public void initialize(NIAPHelper.OnInitializeFinishedListener naverListner) {
		mNaverIAPHelper.initialize ( naverListner );
	}
	
	public boolean isInitialized() {
		// Reports false rather than failing when no helper exists.
		return mNaverIAPHelper != null ? mNaverIAPHelper.isInitialized() : false;
	}
	
	public void updateOrInstallAppstore(Activity _activity) {
		mNaverIAPHelper.updateOrInstallAppstore ( _activity );
	}
	
	public void requestPayment( int _nResultCode, Activity _activity, NIAPHelper.RequestPaymentListener handler ) {
		if (_activity == null || mNaverIAPHelper == null) {
			return;
		}
		
		String strProductId = Settings.get_productLists(Settings.get_productId());
		// The payload is order id, server id, raw product id and 1 or 0 from
		// Ilovegame.m_bNewCharge, joined by '#'; the product id passed separately is the Settings
		// product-list entry for that id.
		String strDeveloperPayload = Settings.get_order_id() + "#" + Settings.get_serverid() + "#" + Settings.get_productId() + "#" + (Ilovegame.m_bNewCharge ? "1" : "0");
		mNaverIAPHelper.requestPayment( _activity, strProductId, strDeveloperPayload, _nResultCode, handler );
	}
	
	public void consume( Purchase _purchase, NIAPHelper.ConsumeListener naverListner ) {
		mNaverIAPHelper.consumeAsync( _purchase, naverListner );
	}

	/**
	 * Clears the field after terminate, so the null-checked methods skip their work and onRestart
	 * builds a fresh helper.
	 */
	public void onDestroy() {
		if ( mNaverIAPHelper != null ) {
			mNaverIAPHelper.terminate ( );
			mNaverIAPHelper = null;
		}
	}

	/**
	 * Returns true only when a helper exists and reports the result as handled, so on false the
	 * caller can treat the result as its own.
	 */
	public boolean onActivityResult( int _nRequestCode, int _nResultCode, Intent _intentData ) {
		boolean bRet = false;
		if ( mNaverIAPHelper != null ) {
			bRet = mNaverIAPHelper.handleActivityResult ( _nRequestCode, _nResultCode, _intentData );
		}
		return bRet;
	}

	public void getPurchasesAsync(NIAPHelper.GetPurchasesListener handler) {
		if (mNaverIAPHelper != null) {
			mNaverIAPHelper.getPurchasesAsync( handler );
		}
	}
	
	/**
	 * Recreates the helper if onDestroy dropped it and starts initialisation when needed; the
	 * listener ignores both outcomes, so callers learn the state from isInitialized.
	 */
	public void onRestart (Activity _activity, String _strNaverSignatureKey ) {
		if ( mNaverIAPHelper == null ) {
			mNaverIAPHelper = new NIAPHelper( _activity, _strNaverSignatureKey );
		}
		
		if ( mNaverIAPHelper.isInitialized() == false ) {
			mNaverIAPHelper.initialize( new NIAPHelper.OnInitializeFinishedListener() {
				
				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onFail(NIAPHelperErrorType error) {
				}
			} );
		}
	}
	
	/*
	* checks that the purchase's developer payload matches the expected payload
	*/
	private boolean verifyDeveloperPayload(Purchase purchase) {
		String payload = purchase.getDeveloperPayload();
		
		return getPayLoad().equals(payload);
	}
	
	private String getPayLoad() {
		// Rebuilt from Settings on each call: product-list entry, order id and server id joined by
		// '#'.
		String strDeveloperPayload = Settings.get_productLists(Settings.get_productId()) + "#" + Settings.get_order_id() + "#" + Settings.get_serverid();
		return strDeveloperPayload;
	}
}
