/*
 * Shows a web page inside a dialog and lets the page control the app through a JavaScript bridge.
 * The page URL is a static value read while the dialog is being built, so setURL must be called
 * before the constructor. Every load sends a fixed set of headers built from Settings, including
 * same-origin links the page opens later. Links to other origins, or links containing "market", go
 * to an outside app through ACTION_VIEW. An SSL error cancels the load and dismisses the dialog,
 * and page alerts show as native dialogs.
 */
package com.solmelin.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Vibrator;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.vending.billing.util.Base64;
import com.solmelin.api.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/*
 * 이벤트 페이지 WebView로 오픈 한 뒤 결제를 처리한다
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
@SuppressWarnings("deprecation")
public class PackageItemPurchaseDialog extends CustomDialog {
	// The super constructor calls customView, which sets the web view, headers and activity below;
	// they have no initialisers, which would run after it and clear them.
	
	private final static int WEBVIEW_ID = 10000;
	private WebView m_webView;
	
	private Map<String, String> m_mapHeader;
	
	/**
	 * 로딩완료 리스너
	 * 다이얼로그 내부에 작업처리를 위함
	 */
	public interface LoadingCompleteListner {
		void onComplete(PackageItemPurchaseDialog _popupDialog);
	}
	
	// Static and shared by every instance; customView reads it, so the last value set before
	// construction decides which page a dialog opens.
	private static String m_strURL = null;
	private LoadingCompleteListner	m_loadingCompleteListner = null;
	private Activity mActivity;
	
	public PackageItemPurchaseDialog(Activity context) {
		super(context, true);
	}
	
	public static void setURL(String _strUrl) {
		m_strURL = _strUrl;
	}
	
	@Override
	public View customView(Activity activity) {
		mActivity = activity;
		
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
		m_webView = new WebView(activity);
		m_webView.setLayoutParams(lParam);
		m_webView.setId(WEBVIEW_ID);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setCacheMode(0);
		m_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		m_webView.getSettings().setBuiltInZoomControls(true);
		m_webView.getSettings().setSupportZoom(false);
		m_webView.getSettings().setSupportMultipleWindows(true);
		
		// The page reaches the AndroidBridge methods below as window.HybridApp; they run on a
		// WebView background thread, not the UI thread.
		m_webView.addJavascriptInterface(new AndroidBridge(), "HybridApp");
		
		// Kept in a field so shouldOverrideUrlLoading can resend the same headers on later
		// same-origin navigations.
		m_mapHeader = new HashMap<String, String>();
		m_mapHeader.put("token", Settings.get_token());
		m_mapHeader.put("devicename", Settings.get_devicename());
		m_mapHeader.put("deviceos", Settings.get_deviceos());
		m_mapHeader.put("version", Settings.get_version());
		
		// Basic authorization with the private key as the user name and a blank password: the key
		// followed by a colon and a space is Base64 encoded and prefixed with "Basic ".
		String strUserName = Settings.get_private_key();
		strUserName = strUserName + ": ";
		String authEncoded = new String(Base64.encode(strUserName.getBytes()));
		String authHeader = "Basic " + authEncoded;
		m_mapHeader.put("Authorization", authHeader);
		
		m_webView.loadUrl(m_strURL, m_mapHeader);
		m_webView.setWebViewClient(new WebViewClientClass());
		m_webView.setWebChromeClient(new WebChromeClientClass());
		
		return m_webView;
	}
	
	@Override
	public void onClick(View v) {
		// Only a view with id 23232 cancels the dialog; clicks from any other view are ignored.
		if (v.getId() == 23232) {
			super.cancel();
		}
	}
	
	/**
	 * 로딩완료 리스너 설정
	 * @param _loadingCompleteListner
	 */
	public void setLoadingCompleteListner(LoadingCompleteListner _loadingCompleteListner) {
		m_loadingCompleteListner = _loadingCompleteListner;
	}
	
	// Dismisses through runOnUiThread because the bridge's closeWindow calls it from the WebView's
	// background thread.
	private void Close()
	{
		mActivity.runOnUiThread(new Runnable() {
			public void run() 
			{
				dismiss();
			}
		});
	}
	
	/**
	 * webView Client
	 * 
	 *
	 */
	private class WebViewClientClass extends WebViewClient {
		
		/**
		 * Returns true in every case, so the WebView never navigates on its own; each link is
		 * either reloaded here with the headers or handed to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView _webview, String _url) {
			// A plain substring test: any URL with "market" anywhere in it, not only a market:
			// scheme, is opened with ACTION_VIEW.
			if (_url.contains("market"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(_url));
				mActivity.startActivity(intent);
			}
			else if (isSameOrigin(_url))
			{
				_webview.loadUrl(_url, m_mapHeader);
			}
			else
			{
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_url)));
			}
			
			return true;
		}
		
		/**
		 * Same origin means equal scheme and host, both ignoring case, and an equal port. A URL
		 * without a port gives -1, so a URL that names the default port does not match one that
		 * omits it. Returns false when either URL is null or the base has no scheme or host.
		 */
		private boolean isSameOrigin(String _url) {
			if (m_strURL == null || _url == null) return false;
			Uri base = Uri.parse(m_strURL);
			Uri target = Uri.parse(_url);
			return base.getHost() != null && base.getScheme() != null
					&& base.getHost().equalsIgnoreCase(target.getHost())
					&& base.getScheme().equalsIgnoreCase(target.getScheme())
					&& base.getPort() == target.getPort();
		}
		
		public void onReceivedSslError(WebView _webview, SslErrorHandler _handler, SslError _error) {
			super.onReceivedSslError(_webview, _handler, _error);
			// The failing load is cancelled and the whole dialog is dismissed instead of showing
			// the page.
			_handler.cancel();
			
			Close();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs on every finished page, so the listener can be called more than once, e.g.
			// after each same-origin link.
			if (m_loadingCompleteListner != null) m_loadingCompleteListner.onComplete(PackageItemPurchaseDialog.this);
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
	
	/**
	 * webChromeClient
	 * 
	 *
	 */
	private class WebChromeClientClass extends WebChromeClient {
		/**
		 * Shows the page's alert text in a native dialog with one button. The dialog cannot be
		 * cancelled, so the JsResult is always confirmed by that button, and the page waits until
		 * it is pressed.
		 */
		public boolean onJsAlert(WebView _webview, String _url, String _strMessage, final JsResult _jsResult) {
			 new AlertDialog.Builder(_webview.getContext())
			 .setMessage(_strMessage)	// 메세지 
			 .setPositiveButton("확인",new DialogInterface.OnClickListener(){	// 확인 버튼
				 public void onClick(DialogInterface dialog, int which) {
					 _jsResult.confirm();
				 }
			 })
			 .setCancelable(false)	// 취소 가능 여부
			 .create().show();		// 보여줌
			 
			 return true;
		 }
	}
	
	private class AndroidBridge {
		
		/**
		 * The argument goes to Vibrator.vibrate unchanged, so it is taken as milliseconds.
		 */
		@JavascriptInterface
		public void Vibrator(int _nSec) {
			Vibrator vib = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(_nSec);
		}
		
		@JavascriptInterface
		public void closeWindow() {
			Close();
		}
		
		@JavascriptInterface
		public void Charge(String _item) {
			
		}
		
		@JavascriptInterface
		public void OpenBrowser(String _strUrl) {
			// Opens the given URL in whatever app handles ACTION_VIEW, outside the dialog.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_strUrl));   
			mActivity.startActivity(intent);
		}
		
		@JavascriptInterface
		public void OpenAppStore(int _nStoreType, String _strAppId) {
			
		}
	
	    @JavascriptInterface
		public void KakaoLink(String _strUrl, String _strMessage, String _strAppId, String _strAppVer, String _strAppName) {
	    	Vibrator vib = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(500);
		}
	    
	    @JavascriptInterface
	    public void KakaoAppLink(String _strUrl, String _strMessage, String _strAppId, String _strAppVer, String _strAppName){
	    	Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
	    	metaInfoAndroid.put("os", "android");
	    	metaInfoAndroid.put("devicetype", "phone");
	    	metaInfoAndroid.put("installurl", "market://details?id=" + _strAppId);
	    	metaInfoAndroid.put("executeurl", "");
	    	
	    	ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
	    	metaInfoArray.add(metaInfoAndroid);
	    }
	}
	
}
