/*
 * Runs one in-app purchase through the payment plugin and returns its result to the calling
 * activity. onCreate picks the plugin environment, builds the request from the app code and
 * current product in Settings, and sends it; the answer comes back on mAbsRequestCallback. Success
 * finishes with RESULT_FIRST_USER and receipt extras, while any failure finishes with RESULT_OK
 * and an "error" extra, so the caller must tell them apart by result code.
 */
package com.solmelin.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;

import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.skplanet.dev.guide.helper.ParamsBuilder;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TStorePaymentActivity extends Activity {    
	
	private static final String TAG = "TStoreActivity";
	private IapPlugin mPlugin = null;
	
	private String mAid = "";
	private String mRequestId = "";
	
	@Override    
	protected void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		
		mAid = Settings.get_appcode();
		String strEnvir = "";
		
		// "development" is chosen only when the in-app key is exactly "Y" and the app is
		// debuggable; an empty key, any other value, or a non-debuggable build gives "release".
		if (TextUtils.isEmpty(Settings.get_inappkey()) == false)
		{
			if (Settings.get_inappkey().equals("Y"))
			{
				if (Settings.is_debugable())
					strEnvir = "development";
				else
					strEnvir = "release";
			}
			else
				strEnvir = "release";
		}
		else
			strEnvir = "release";
		
		mPlugin = IapPlugin.getPlugin(this, strEnvir);       
		PaymentParams params = new PaymentParams.Builder(mAid, Settings.get_productLists(Settings.get_productId())).build();

		mPlugin.sendPaymentRequest(mAbsRequestCallback, params);
	}      
	
	
	@Override
	protected void onDestroy(){
		  // Releases the plugin when the activity goes away, whether the payment finished or not.
		  mPlugin.exit();
		  super.onDestroy();
	}
	
    /**
     * 주문 요청 결과를 처리한다.
     */
    private IapPlugin.AbsRequestCallback mAbsRequestCallback = new IapPlugin.AbsRequestCallback() {
        @Override
        protected void onResponse(Response response) {
            // "0000" is the only code treated as success; any other code goes to onErrorMessage
            // with the plugin's message.
            if ("0000".equals(response.result.code)) {
            	JSONObject receiptjson = new JSONObject();
            	
            	try
            	{
            		receiptjson.put("txid", response.result.txid);
            		receiptjson.put("code", response.result.code);
            		receiptjson.put("signature", response.result.receipt);
            		receiptjson.put("count", response.result.count);
            		
            		List<Response.Product> rows = response.result.product;
            		// Each product writes the same four keys, so with several products the JSON
            		// holds only the last one's values.
            		for(int i = 0; i < rows.size(); i++) {
            			Response.Product row = rows.get(i);
	            		receiptjson.put("productid", row.id);
	            		receiptjson.put("kind", row.kind);
	            		receiptjson.put("name", row.name);
	            		receiptjson.put("price", row.price);
            		}
            	}
            	catch(JSONException ex)
            	{
            		 ex.printStackTrace();
            	}
            	
                onComplete(receiptjson.toString(), response.result.receipt);
            } else {
            	 Ilovegame.logDebug("response = " + response + ", errorcode = " + response.result.code + ", errmsg = " + response.result.message);
            	 onErrorMessage(response.result.message);
            }
        }

        @Override
        public void onError(String reqid, String errcode, String errmsg) {
        	 Ilovegame.logDebug("reqid = " + reqid + ", errorcode = " + errcode + ", errmsg = " + errmsg);
        	 onErrorMessage(errmsg);
        }
    };  
    
    
    
    private void onErrorMessage(String message)
    {
    	Bundle conData = new Bundle() ;
		conData.putString("error", message);
		Intent intent = new Intent();
		intent.putExtras(conData);
		// Errors are reported with RESULT_OK; success uses RESULT_FIRST_USER instead.
		setResult(RESULT_OK, intent);
    	
        finish();
    }
    
    /**
     * Takes the receipt JSON built in onResponse and replaces its product name with a Base64
     * version; if parsing fails, the name step is skipped.
     */
    private void onComplete(String receipt, String signature) {
        JSONObject jsonReceipt = null;
		try {
			jsonReceipt = new JSONObject(receipt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (jsonReceipt != null)
		{
			String strProductName = jsonReceipt.optString("name");
			
		    // The DEFAULT flag adds line breaks, including one at the end, and getBytes uses the
		    // platform charset.
		    String strEncodedProductName = Base64.encodeToString(strProductName.getBytes(), Base64.DEFAULT); 
		    		    
		    try {
				jsonReceipt.put("name", strEncodedProductName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        
        Bundle conData = new Bundle() ;
		conData.putString("receipt", jsonReceipt.toString());
		conData.putString("signature", signature);
		// Product, server and order ids come from Settings, not from the plugin response.
		conData.putString("productid", Settings.get_productId());
		conData.putString("serverid", Settings.get_serverid());
		conData.putString("orderid", Settings.get_order_id());
		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(RESULT_FIRST_USER, intent);
		
        finish();
    }
    
	/**
	 * Builds a parameter string with the app id, the trimmed product id, and empty tid and bpinfo
	 * values.
	 */
	private String makeRequest(String mPid) {
		ParamsBuilder pb = new ParamsBuilder();
		pb.put("appid", mAid).put("product_id", mPid.toString().trim());
		pb.put("tid", "");
		pb.put("bpinfo", "");
		return pb.build();
	}
}
