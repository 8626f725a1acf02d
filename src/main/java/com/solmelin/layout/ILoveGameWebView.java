/*
 * Shows a web page as a full-window overlay on an activity, with a native bottom bar for closing,
 * going back or hiding the page for a day. A JavaScript bridge lets the page vibrate the device,
 * close itself, open links, app stores or coupon requests, and send share links. A constructor
 * stores the page type, then init() builds the layout and WebView and loads the start URL with a
 * static header map. show() attaches the view to the window's decor view; Close() detaches it on
 * the UI thread and notifies the exit listener. Links to the start URL's host load inside the
 * WebView with the same headers, and links to other hosts go to an outside activity.
 */
package com.solmelin.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.Base64;
import com.solmelin.api.ILoveResponseHandler;
import com.solmelin.api.Ilovegame;
import com.solmelin.api.MultiLanguageManager;
import com.solmelin.api.MultiLanguageMessage;
import com.solmelin.api.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ILoveGameWebView extends FrameLayout implements View.OnClickListener {	
	
	/**
	 * View ids set in SetLayout; onClick tells the bar controls apart by them, so each must stay
	 * distinct.
	 */
	public static final int WEBVIEW_ID = 100;
	public static final int CHECKBTN_ID = 101;
	public static final int CLOSEBTN_ID = 102;
	public static final int CHECKBTN_TEXT_ID = 103;
	public static final int BACKBTN_ID = 104;
	
	// 이미지를 관리하기위해 asset에서 Path 이름을 저장
	private static final String CLOSE_IMAGE_PATH = "Solmelin/bt_close.png";
	/**
	 * Asset paths opened in SetLayout; a file that fails to open only prints a stack trace and
	 * leaves that control without its image.
	 */
	private static final String CHECK_ON_IMAGE_PATH = "Solmelin/bt_check_on.png";
	private static final String CHECK_OFF_IMAGE_PATH = "Solmelin/bt_check_off.png";
	private static final String BACK_IMAGE_PATH = "Solmelin/bt_arrow.png";
	private static final String BOTTOM_IMAGE_PATH = "Solmelin/bg_checkbox.png";
		
	private WebView mWebView = null;
	private CheckBox mCheckBtn = null;
	private ImageView mCloseBtn = null;
	private TextView mCheckTextView = null;
	private ImageView mBackBtn = null;
	
	// for KakaoLink
	private Charset KakaoLinkCharset =  Charset.forName("UTF-8");
	/**
	 * Charset name used by URLEncoder in appendParam and appendMetaInfo, and as the target charset
	 * of the message round-trip.
	 */
	private String mKakaoLinkEncoding = KakaoLinkCharset.name();
	private String mKakaoLinkApiVersion = "2.0";
	private String mKakaoLinkURLBaseString = "kakaolink://sendurl";
	/**
	 * Link URI being built: getBaseKakaoLinkUrl resets it and the append helpers extend it, so one
	 * link must be finished before the next one starts.
	 */
	private String mParams = "";
	
	/**
	 * One of the WEBVIEWTYPE codes; it picks the start URL in init, which bar controls show, and
	 * how closing behaves.
	 */
	private int m_nWebviewType = 0;
	private boolean mIsVisible = false;
	
	private Activity m_activity = null;
	/**
	 * Root layout built by SetLayout. It stays null when a constructor returns before init, and
	 * only show adds it as a child.
	 */
	private View m_viewMain = null;
	/**
	 * Static, so every instance shares one map; each init replaces it through setHeader. It is
	 * sent with the start URL and with every same-host navigation.
	 */
	private static Map<String, String> m_mapHeader = null;
	
	/**
	 * Start URL for SURVEY and CUSTOMURL; only the String constructor sets it.
	 */
	private String m_strCustomUrl = "";
	/**
	 * Appended to the CUSTOM start URL path; only the four-int constructor sets it.
	 */
	private int m_nCustomType = 0;
	/**
	 * Host of the start URL. It stays null when no start URL was chosen, and then every link goes
	 * to an outside activity.
	 */
	private String mHeaderHost = null;
	
	private MultiLanguageManager mLanguageMgr = null;
	private WaitCoverView mCoverView = null;
	
	private Ilovegame iloveapi = null;
	/**
	 * Called by Close after the view is detached; for INTRO only when no cafe page opened instead.
	 */
	private Ilovegame.onWebViewExitListener exitListener = null;
	
	/**
	 * Type codes passed to the constructors; init loads no page for a value outside these.
	 */
	public class WEBVIEWTYPE {
		public static final int INTRO = 1;
		public static final int RULE = 2;
		public static final int HOMEPAGE = 3;
		public static final int HELP = 4;
		public static final int EVENT = 5;
		public static final int TICKET = 6;
		public static final int AGREEMENT = 7;
		public static final int SURVEY = 8;
		public static final int CUSTOM = 9;
		public static final int CUSTOMURL = 10;
		public static final int PRIVACY = 11;
		public static final int PUSH = 12;
	}
		
	/**
	 * For INTRO this constructor skips init when the "time" stamp falls on the current day, so no
	 * layout or WebView is built; show repeats the same check before attaching anything.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public ILoveGameWebView(Activity _activity, int _nType, int _nLanguageType){
		super(_activity);
		
		m_activity = _activity;
		m_nWebviewType = _nType;
		mLanguageMgr = new MultiLanguageManager(_nLanguageType);
		
		if (this.m_nWebviewType == WEBVIEWTYPE.INTRO) {
			SharedPreferences pref = m_activity.getSharedPreferences("time_check", Context.MODE_PRIVATE);
			long nSavedTime = pref.getLong("time", 0);		
			long nCurTime = System.currentTimeMillis();		

			// Whole UTC days since the epoch. A stamp at 23:00 UTC and a check at 01:00 UTC the
			// next day give gap 1, so hiding ends at UTC midnight, not 24 hours after the click.
			long savedTime = nSavedTime / 1000 / 60 / 60 / 24;
			long curTime = nCurTime / 1000 / 60 / 60 / 24;
			long gap = curTime - savedTime;			
			// 0 is the default when nothing was stored, so a view whose key was never saved always
			// reaches init.
			if (nSavedTime > 0 && gap < 1) {
				return;
			}
		}	
		
		// The same day check for SURVEY, on its own "surveytime" key, so the two types are hidden
		// independently.
		if (this.m_nWebviewType == WEBVIEWTYPE.SURVEY) {
			SharedPreferences pref = m_activity.getSharedPreferences("time_check", Context.MODE_PRIVATE);
			long nSavedTime = pref.getLong("surveytime", 0);		
			long nCurTime = System.currentTimeMillis();

			long savedTime = nSavedTime / 1000 / 60 / 60 / 24;
			long curTime = nCurTime / 1000 / 60 / 60 / 24;
			long gap = curTime - savedTime;			
			if (nSavedTime > 0 && gap < 1) {
				return;
			}
		}
		
		init();
	}
	
	/**
	 * Used for CUSTOM pages; it runs no day check and always builds the view.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public ILoveGameWebView(Activity _activity, int _nType, int _nLanguageType, int _customType){
		super(_activity);
		
		m_activity = _activity;
		m_nWebviewType = _nType;
		m_nCustomType = _customType;
		mLanguageMgr = new MultiLanguageManager(_nLanguageType);
		
		init();
	}
	
	/**
	 * Takes the URL for SURVEY and CUSTOMURL. No day check runs here, but show still refuses to
	 * attach a SURVEY stamped today.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public ILoveGameWebView(Activity _activity, int _nType, int _nLanguageType, String _url) {
		super(_activity);
		
		m_activity = _activity;
		m_nWebviewType = _nType;
		m_strCustomUrl = _url;
		mLanguageMgr = new MultiLanguageManager(_nLanguageType);
		
		init();
	}
	
	public void setWebViewExitHandler(Ilovegame.onWebViewExitListener _eventListener) {
		exitListener = _eventListener;
	}
	
	/**
	 * Needed for coupon requests and for the INTRO cafe pages in Close; while it is null those
	 * paths do nothing.
	 */
	public void setApi(Ilovegame _api) {
		iloveapi = _api;
	}
	
	//웹뷰게시
	public void show() {
		// Same day checks as the first constructor; when they hold, the view is not attached.
		if (this.m_nWebviewType == WEBVIEWTYPE.INTRO) {
			SharedPreferences pref = m_activity.getSharedPreferences("time_check", Context.MODE_PRIVATE);
			long nSavedTime = pref.getLong("time", 0);		
			long nCurTime = System.currentTimeMillis();		

			long savedTime = nSavedTime / 1000 / 60 / 60 / 24;
			long curTime = nCurTime / 1000 / 60 / 60 / 24;
			long gap = curTime - savedTime;			
			if (nSavedTime > 0 && gap < 1) {
				return;
			}
		}	
		
		if (this.m_nWebviewType == WEBVIEWTYPE.SURVEY) {
			SharedPreferences pref = m_activity.getSharedPreferences("time_check", Context.MODE_PRIVATE);
			long nSavedTime = pref.getLong("surveytime", 0);		
			long nCurTime = System.currentTimeMillis();

			long savedTime = nSavedTime / 1000 / 60 / 60 / 24;
			long curTime = nCurTime / 1000 / 60 / 60 / 24;
			long gap = curTime - savedTime;			
			if (nSavedTime > 0 && gap < 1) {
				return;
			}
		}
		
		// Puts this view over the whole window by adding it to the decor view, cast to
		// FrameLayout; bringToFront keeps it above the decor view's other children.
		FrameLayout decorView = (FrameLayout) m_activity.getWindow().getDecorView();
		decorView.addView(this);
		bringToFront();
		
		// The root layout becomes a child only after this view is itself attached to the window.
		addView(m_viewMain);
		mIsVisible = true;
	}
	
	//웹뷰게시상태 확인
	public boolean isVisible() {
		return mIsVisible;
	}

	private int getConvertDensity(int nSize) {
		// Converts dp to pixels, rounding up; 30 dp at density 1.33 gives 39.9, which becomes 40.
		return (int)Math.ceil(nSize * m_activity.getResources().getDisplayMetrics().density);
	}
	
	@SuppressLint("NewApi")
	private void setCustomBackground(View _view, Drawable _drawable) {
		// View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if( Build.VERSION.SDK_INT < 16 ) _view.setBackgroundDrawable(_drawable);
		else _view.setBackground(_drawable);
	}
	
	/**
	 * Builds a RelativeLayout that holds a full-size WebView and a 50 dp bottom bar with close,
	 * check box, label and back controls, and stores the root in m_viewMain.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void SetLayout() {		

		//웹뷰 레이아웃
		RelativeLayout.LayoutParams mainWebViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mWebView = new WebView(m_activity);
		mWebView.setLayoutParams(mainWebViewLayoutParams);
		mWebView.setId(WEBVIEW_ID);
		
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout mainLayout = new RelativeLayout(m_activity);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.addView(mWebView);
		m_viewMain = mainLayout;
				
		// The bar is added after the WebView in the same RelativeLayout, so it covers the bottom
		// of the page instead of shrinking it.
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getConvertDensity(50));
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout bottomLayout = new RelativeLayout(m_activity);
		bottomLayout.setLayoutParams(bottomLayoutParams);		
		try {
			setCustomBackground(bottomLayout, new BitmapDrawable(m_activity.getResources(), BitmapFactory.decodeStream(m_activity.getAssets().open(BOTTOM_IMAGE_PATH))));
		} catch (IOException e) {
			e.printStackTrace();
		}		
		mainLayout.addView(bottomLayout);
		
		// Close button, 30x30 dp, 10 dp from the right edge and centred vertically.
		RelativeLayout.LayoutParams bottomCloseBottonLayoutParams = new RelativeLayout.LayoutParams(getConvertDensity(30), getConvertDensity(30));
		bottomCloseBottonLayoutParams.rightMargin = getConvertDensity(10);
		bottomCloseBottonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomCloseBottonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);				
		mCloseBtn = new ImageView(m_activity);
		mCloseBtn.setId(CLOSEBTN_ID);
		mCloseBtn.setLayoutParams(bottomCloseBottonLayoutParams);
		mCloseBtn.setClickable(true);
		mCloseBtn.setOnClickListener(this);
		try {
			setCustomBackground(mCloseBtn, new BitmapDrawable(m_activity.getResources(), BitmapFactory.decodeStream(m_activity.getAssets().open(CLOSE_IMAGE_PATH))));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		bottomLayout.addView(mCloseBtn);
		
		RelativeLayout.LayoutParams bottomCheckBottonLayoutParams = new RelativeLayout.LayoutParams(getConvertDensity(34), getConvertDensity(30));
		bottomCheckBottonLayoutParams.leftMargin = getConvertDensity(10);
		bottomCheckBottonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomCheckBottonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mCheckBtn = new CheckBox(m_activity);
		mCheckBtn.setId(CHECKBTN_ID);
		mCheckBtn.setLayoutParams(bottomCheckBottonLayoutParams);
		mCheckBtn.setClickable(true);
		mCheckBtn.setOnClickListener(this);
		// Draws the check box from two asset images chosen by checked state instead of the
		// platform style.
		StateListDrawable states = new StateListDrawable();
		InputStream ipsmCheck;
		InputStream ipsmChecked;
		try {
			ipsmCheck  = m_activity.getAssets().open(CHECK_OFF_IMAGE_PATH);
			// For INTRO both states use the off image, so the box looks the same whether checked
			// or not.
			if(m_nWebviewType == WEBVIEWTYPE.INTRO) ipsmChecked  = m_activity.getAssets().open(CHECK_OFF_IMAGE_PATH);
			else ipsmChecked  = m_activity.getAssets().open(CHECK_ON_IMAGE_PATH);
			Bitmap bitmap = BitmapFactory.decodeStream(ipsmCheck);
			// Both images are scaled to 30x25 dp, so the asset's own size does not matter.
			Bitmap bitmapResize = Bitmap.createScaledBitmap(bitmap, getConvertDensity(30), getConvertDensity(25), true);
			Drawable drawNormal  = new BitmapDrawable(m_activity.getResources(), bitmapResize);
			bitmap = BitmapFactory.decodeStream(ipsmChecked);
			ipsmCheck.close();
			ipsmChecked.close();
			bitmapResize = Bitmap.createScaledBitmap(bitmap, getConvertDensity(30), getConvertDensity(25), true);
			Drawable drawChecked = new BitmapDrawable(m_activity.getResources(), bitmapResize);				
			// The negated attribute matches the unchecked state.
			states.addState(new int[] {-android.R.attr.state_checked}, drawNormal);
			states.addState(new int[] {android.R.attr.state_checked}, drawChecked);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// If an image failed to load, the list gets no states and the box shows no button image.
		mCheckBtn.setButtonDrawable(states);
		bottomLayout.addView(mCheckBtn);
		
		RelativeLayout.LayoutParams bottomCheckBottonTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getConvertDensity(50));
		// The label starts 50 dp from the left, past the box's 10 dp margin and 34 dp width.
		bottomCheckBottonTextLayoutParams.leftMargin = getConvertDensity(50);
		bottomCheckBottonTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomCheckBottonTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mCheckTextView = new TextView(m_activity);
		mCheckTextView.setId(CHECKBTN_TEXT_ID);
		mCheckTextView.setLayoutParams(bottomCheckBottonTextLayoutParams);
		mCheckTextView.setTextColor(Color.WHITE);
		mCheckTextView.setTextSize(17);
		mCheckTextView.setText(mLanguageMgr.getMessage(MultiLanguageMessage.MESSAGE_DONTSHOW_DAY));
		mCheckTextView.setGravity(Gravity.CENTER_VERTICAL);
		mCheckTextView.setClickable(true);
		mCheckTextView.setOnClickListener(this);
		bottomLayout.addView(mCheckTextView);
		
		// The back button sits where the check box sits; the visibility rules below never show
		// both at once.
		RelativeLayout.LayoutParams bottomBackBottonLayoutParams = new RelativeLayout.LayoutParams(getConvertDensity(30), getConvertDensity(35));
		bottomBackBottonLayoutParams.leftMargin = getConvertDensity(5);
		bottomBackBottonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomBackBottonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);				
		mBackBtn = new ImageView(m_activity);
		mBackBtn.setId(BACKBTN_ID);
		mBackBtn.setLayoutParams(bottomBackBottonLayoutParams);
		mBackBtn.setClickable(true);
		mBackBtn.setOnClickListener(this);
		try {
			setCustomBackground(mBackBtn, new BitmapDrawable(m_activity.getResources(), BitmapFactory.decodeStream(m_activity.getAssets().open(BACK_IMAGE_PATH))));
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		bottomLayout.addView(mBackBtn);
		
		// The check box and its label are meant only for the two types that store a day stamp.
		if (this.m_nWebviewType == WEBVIEWTYPE.INTRO || this.m_nWebviewType == WEBVIEWTYPE.SURVEY) {
			mCheckBtn.setVisibility(View.VISIBLE);
			mCheckTextView.setVisibility(View.VISIBLE);
		}
		else {
			mCheckBtn.setVisibility(View.INVISIBLE);
			mCheckTextView.setVisibility(View.INVISIBLE);		
		}
				
		if (this.m_nWebviewType == WEBVIEWTYPE.HOMEPAGE) mBackBtn.setVisibility(View.VISIBLE);
		else mBackBtn.setVisibility(View.INVISIBLE);
		
		mCloseBtn.setOnClickListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		
		// The layout must exist first, because the settings below act on mWebView.
		SetLayout();
		
		mCoverView = new com.solmelin.layout.WaitCoverView(m_activity);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// Pages are always fetched from the network, never from the WebView cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // window.open
		mWebView.getSettings().setBuiltInZoomControls(true);					
		// Zoom stays off, so the built-in controls enabled above have no effect.
		mWebView.getSettings().setSupportZoom(false); // 확대축소 사용 여부, BuiltIn ZoomControls 가 true 일때 효과
		mWebView.getSettings().setSupportMultipleWindows(true); // window.open()
		// Page scripts reach AndroidBridge as window.HybridApp; only its @JavascriptInterface
		// methods can be called.
		mWebView.addJavascriptInterface(new ILoveGameWebView.AndroidBridge(), "HybridApp");
		
		// The header map must be built before loadUrl sends it.
		setHeader();
		String strStartUrl = null;
		switch(this.m_nWebviewType) {
		case WEBVIEWTYPE.INTRO:		// intro
			strStartUrl = Settings.get_introsite();
			break;
		case WEBVIEWTYPE.RULE:		// rule
			strStartUrl = Settings.get_agreementsite() + "?view=rule";
			break;
		case WEBVIEWTYPE.HOMEPAGE:	// homepage
			strStartUrl = Settings.get_homepagesite();
			break;
		case WEBVIEWTYPE.HELP:		// help
			strStartUrl = Settings.get_helpsite();
			break;
		case WEBVIEWTYPE.EVENT:		// event
			strStartUrl = Settings.get_eventsite();
			break;
		case WEBVIEWTYPE.TICKET:	// ticket
			strStartUrl = Settings.get_ticketsite();
			break;
		case WEBVIEWTYPE.AGREEMENT:	// agreement
			strStartUrl = Settings.get_agreementsite();
			break;
		case WEBVIEWTYPE.SURVEY:	// survey
			strStartUrl = m_strCustomUrl;
			break;
		case WEBVIEWTYPE.CUSTOM:
			// The custom type is appended to the path, so type 7 loads ".../eventgame/index/7".
			strStartUrl = "https://gameapi.example/eventgame/index/" + m_nCustomType;
			break;
		case WEBVIEWTYPE.CUSTOMURL:
			strStartUrl = m_strCustomUrl;
			break;
		case WEBVIEWTYPE.PRIVACY:
			strStartUrl = Settings.get_agreementsite() + "?view=privacy";
			break;
		case WEBVIEWTYPE.PUSH:	// push
			strStartUrl = Settings.get_pushsite();
			break;
		// An unknown type leaves the URL null, so nothing loads and mHeaderHost stays null.
		default:
			break;
		}
		if (strStartUrl != null) {
			// Records the start host so shouldOverrideUrlLoading can keep same-site links inside
			// the WebView.
			mHeaderHost = Uri.parse(strStartUrl).getHost();
			mWebView.loadUrl(strStartUrl, m_mapHeader);
		}
		
		mWebView.setWebViewClient(new WebViewClientClass());
		mWebView.setWebChromeClient(new WebChromeClientClass());
		// Handles the back key while the WebView has focus.
		mWebView.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				Ilovegame.logDebug("onKey, keyCode = " + keyCode + ", keyEvent = " + event.toString());
				// 키를 뗄 때만 처리
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return ret;
				}
				
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Ilovegame.logDebug("onKey - KEYCODE_BACK");
					// Back closes the whole view; it does not step back through the page history.
					Close();
					ret = true;
				}

				return ret;
			}
		});
	}
	
	/**
	 * Shows the wait overlay during page loads and decides where links open.
	 */
	private class WebViewClientClass extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mCoverView != null) mCoverView.show();
		}
		
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			if (mCoverView != null)	mCoverView.remove();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView _webview, String _url) {
			String host = Uri.parse(_url).getHost();
			// The host comparison ignores case. A URL with no host, or any link when mHeaderHost
			// is null, goes outside.
			if (host != null && host.equalsIgnoreCase(mHeaderHost)) {
				// loadUrl is called again with the map, because headers added here apply only to
				// requests this app starts.
				_webview.loadUrl(_url, m_mapHeader);
			} else {
				m_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_url)));
			}
			// true means the WebView itself does not load the URL, because one of the branches
			// above already handled it.
			return true;
		}
		
		@Override
		public void onReceivedSslError(WebView _webview, SslErrorHandler _handler, SslError _error) {
			super.onReceivedSslError(_webview, _handler, _error);
			
			// Any certificate error cancels the load and closes the whole view.
			_handler.cancel();
			Close();
		}
	}
	
	/**
	 * Rebuilds the shared static map from Settings; every later loadUrl in any instance sends
	 * these values.
	 */
	private void setHeader() {
		m_mapHeader = new HashMap<String, String>();
		m_mapHeader.put("token", Settings.get_token()); // token 값
		m_mapHeader.put("devicename", Settings.get_devicename()); // 접속으로 사용되는 디바이스 이름
		m_mapHeader.put("deviceos", Settings.get_deviceos()); // 접속으로 사용된 OS
		m_mapHeader.put("version", Settings.get_version()); // 버전		
		String strUserName = Settings.get_private_key();
		String strPrivate = strUserName + ": ";
		// Basic credentials are the private key followed by ": " and Base64-encoded with the
		// platform's default charset; a key "abc" gives "Basic YWJjOiA=".
		String authEncoded = new String(Base64.encode(strPrivate.getBytes()));
		String authHeader = "Basic " + authEncoded;
		m_mapHeader.put("Authorization", authHeader);
	}
	
	/**
	 * Replaces page alert() calls with a native dialog that uses the localized confirm label.
	 */
	private class WebChromeClientClass extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView _webview, String _url, String _strMessage, final JsResult _jsResult) {
			new AlertDialog.Builder(_webview.getContext())
				.setMessage(_strMessage)
				.setPositiveButton(mLanguageMgr.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM),
					new DialogInterface.OnClickListener() {
					@Override
							public void onClick(DialogInterface dialog, int which) {
				    	// The page's script stays paused until the button confirms the result.
				    	_jsResult.confirm();
					}
				})
				.setCancelable(false)
				.create()
				.show();

			// true tells the WebView the alert is handled, so it shows no dialog of its own.
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Routes clicks from the bar controls, which were all registered with this listener in
		// SetLayout.
		int nClickID = v.getId();
		switch (nClickID) {
		case CHECKBTN_ID:
		case CHECKBTN_TEXT_ID:
			// For INTRO, tapping the box or its label tells the page through onIgnore(); for other
			// types the tap only toggles the box.
			if (m_nWebviewType == WEBVIEWTYPE.INTRO) {
				Ilovegame.logDebug("click check");
				invalidate();
				ignoreEvent();
			}
			break;
		case CLOSEBTN_ID:
			// The box is visible only for INTRO and SURVEY, so only those types can store a stamp.
			if (mCheckBtn.getVisibility() == View.VISIBLE) {
				if (mCheckBtn.isChecked()) { // 체크버튼이 체크된 상태
					String timeType = "";
					switch (this.m_nWebviewType) {
						case WEBVIEWTYPE.INTRO:
							timeType = "time";
							break;
						case WEBVIEWTYPE.SURVEY:
							timeType = "surveytime";
							break;
					}				
					
					// 유효시간 저장
					if (!TextUtils.isEmpty(timeType)) {
						SharedPreferences pref = m_activity.getSharedPreferences("time_check", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = pref.edit();
						
						long lTime = System.currentTimeMillis();	
						edit.putLong(timeType, lTime);
						// commit writes synchronously, so the stamp exists before the view closes.
						edit.commit();
					}
				}

			}

			// INTRO and EVENT ask the page's onClose() instead of closing at once; the view stays
			// open until Close runs, for example through the bridge's closeWindow.
			if (this.m_nWebviewType == WEBVIEWTYPE.INTRO || this.m_nWebviewType == WEBVIEWTYPE.EVENT) {
				invalidate();
				mWebView.loadUrl("javascript:onClose()");				
			}			
			else Close();
			break;
		case BACKBTN_ID:
			// Moves back in the WebView history, or shows a toast when already on the first page.
			if (mWebView.canGoBack()) mWebView.goBack();
			else Toast.makeText(m_activity, mLanguageMgr.getMessage(MultiLanguageMessage.MESSAGE_BROWSERACTIVITY_FIRSTPAGE), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts teardown to the UI thread, because bridge methods call it from a thread other than the
	 * UI thread.
	 */
	public void Close() {
		m_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Removes the overlay and children first, then detaches this view from the decor
				// view.
				if( mCoverView != null ) mCoverView.remove();
				removeAllViews();
				FrameLayout decorView = (FrameLayout) m_activity.getWindow().getDecorView();
				decorView.removeView(ILoveGameWebView.this);
				mIsVisible = false;
				
				// Reopens the agreement dialog after the agreement page closes, when Settings asks
				// for it.
				if (Settings.get_isVisibleAgreePopup() && m_nWebviewType == WEBVIEWTYPE.AGREEMENT) {
					if( Ilovegame.agreementDialog != null) Ilovegame.agreementDialog.show();
				}
				
				//인트로동의사이트 닫을 경우 네이버카페 열기 
				if (m_nWebviewType == WEBVIEWTYPE.INTRO) {
					if( iloveapi != null ) {
						boolean isShow = false; 
						try {
							// "introid" picks which cafe page to open: 1 home, 2 notice, 3 event,
							// 4 menu; any other number opens none.
							String strId = Settings.get_naver_cafe_key().optString("introid");
							int nId = Integer.parseInt(strId);
							Ilovegame.logDebug("intro id = " + nId);
							switch( nId ) {
								case 1: isShow = iloveapi.showNaverCafeHome(false); break; 
								case 2: isShow = iloveapi.showNaverCafeNotice(false); break; 
								case 3: isShow = iloveapi.showNaverCafeEvent(false); break; 
								case 4: isShow = iloveapi.showNaverCafeMenu(false); break; 
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The exit listener fires only when no cafe page was shown, including
						// after a parse failure; with no api set, INTRO never calls it.
						if ( !isShow && exitListener != null ) exitListener.onExit();
					}
				}
				else {
					if (exitListener != null) exitListener.onExit();
				}					
			}
		});
	}
	
	/**
	 * Runs the page's onIgnore() function inside the WebView.
	 */
	public void ignoreEvent() {
		mWebView.loadUrl("javascript:onIgnore()");
	}
	
	/**
	 * Methods the page calls through window.HybridApp. They run outside the UI thread, so view
	 * changes go through Close.
	 */
	private class AndroidBridge {
		//진동
		@JavascriptInterface
		public void Vibrator(int _nSec) {
			Vibrator vib = (Vibrator)m_activity.getSystemService(Context.VIBRATOR_SERVICE);
			// The value is passed to vibrate as milliseconds.
			vib.vibrate(_nSec);
		}
		
		//웹뷰 닫기
		@JavascriptInterface
		public void closeWindow() {
			Close();
			// After closing, the last stored response handler gets a success message with status
			// 1000.
			if( Settings.get_lastHandler() != null ) Settings.get_lastHandler().sendSuccessMessage(1000, null);
		}
		
		//브라우저로 URL 열기
		@JavascriptInterface
		public void OpenBrowser(String _strUrl){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_strUrl));
			m_activity.startActivity(intent);
		}
		
		//해당 앱을 앱스토어에 열기
		@JavascriptInterface
		public void OpenAppStore(int _nStoreType, String _strAppId){
			ILoveGameWebView.goAppStore(m_activity, _nStoreType, _strAppId);
		}
				
		// 쿠폰 등록을 위한 메소드
		@JavascriptInterface
		public void OpenCoupon(String _number) {
			// Both success and failure show a long toast with iloveapi.getMessage(result,
			// "error").
			if( iloveapi != null ) {
				iloveapi.Coupon(_number, new ILoveResponseHandler() {
					public void onSuccess(int statusCode, JSONObject result) {
						super.onSuccess(statusCode, result);
						Toast.makeText(Ilovegame.getParent(), iloveapi.getMessage(result, "error"), Toast.LENGTH_LONG).show();
					};
					
					public void onFailure(int statusCode, JSONObject result) {
						super.onFailure(statusCode, result);
						Toast.makeText(Ilovegame.getParent(), iloveapi.getMessage(result, "error"), Toast.LENGTH_LONG).show();
					};
				});
			}
		}
		
		//카카오 링크 기능 호출
		@JavascriptInterface
		public void KakaoLink(final String _strUrl, final String _strMessage, final String _strAppId, final String _strAppVer, final String _strAppName){
			// Vibrates for 500 ms, then sends a plain link with UTF-8.
			Vibrator vib = (Vibrator)m_activity.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(500);
			ILoveGameWebView.this.openKakaoLink(m_activity, _strUrl, _strMessage, _strAppId, _strAppVer, _strAppName, "UTF-8");
		}
		
		//카카오 링크 앱 기능
		@JavascriptInterface
		public void KakaoAppLink(final String _strUrl, final String _strMessage, final String _strAppId, final String _strAppVer, final String _strAppName){
			// One meta entry for phone devices; its install URL points to the store entry for the
			// given app id.
			Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
	        metaInfoAndroid.put("os", "android");
	        metaInfoAndroid.put("devicetype", "phone");
	        metaInfoAndroid.put("installurl", "market://details?id=" + _strAppId);
	        metaInfoAndroid.put("executeurl", "");
	        ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
	        metaInfoArray.add(metaInfoAndroid);
	        ILoveGameWebView.this.openKakaoAppLink(m_activity, _strUrl, _strMessage, _strAppId, _strAppVer, _strAppName, "UTF-8", metaInfoArray);
		}
	}
	
	/**
	 * Opens the store page for an app, with a different intent built for each store type.
	 */
	public static void goAppStore(Activity _activity, int _nStoreType, String _strAppId) {
		Intent intent = null;
		// Every case that uses this value replaces it first.
		Uri uri = Uri.parse(_strAppId);
		switch (_nStoreType) {
		case Ilovegame.STORE.GOOGLE:
			uri = Uri.parse("market://details?id=" + _strAppId);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			break;
		case Ilovegame.STORE.NAVERAPP: {
			String uriString = "appstore://store?version=7&action=view&originalProductId=" + _strAppId;
			Log.e("ILOVEGAME", uriString);
			uri = Uri.parse(uriString);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} break;
		case Ilovegame.STORE.TSTORE:
			intent = new Intent();
	    	// TSTORE: an explicit component with action and a byte-array extra, such as
	    	// "PRODUCT_VIEW/X1/0" for id "X1".
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP); 			
	    	intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
	    	intent.setAction("COLLAB_ACTION");
	    	
	    	String td = "PRODUCT_VIEW" + "/" + _strAppId + "/" + 0;
			String mRequestAppPkg = "A000Z00040";
	    	intent.putExtra("com.skt.skaf.COL.URI", td.getBytes());
			intent.putExtra("com.skt.skaf.COL.REQUESTER", mRequestAppPkg);
			break;
			
		case Ilovegame.STORE.OLLEHSTORE:
			// OLLEHSTORE resolves the target by MIME type alone and passes the product id as an
			// extra.
			intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
	    	intent.putExtra("CONTENT_TYPE", "APPLICATION");
	    	intent.putExtra("P_TYPE", "c");
	    	intent.putExtra("P_ID", _strAppId);
	    	intent.putExtra("N_ID", "A001");
	    	intent.putExtra("IS_ADULT", "");
	    	intent.putExtra("CAT_TYPE", "GAME");
			break;
		case Ilovegame.STORE.UPLUSSTORE:
			intent = new Intent();
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// UPLUSSTORE passes the id as "PID=<id>" in the payload extra.
			String productId = "PID=" + _strAppId;
			intent.putExtra("payload", productId);
			break;
		case Ilovegame.STORE.MYCARD:
			// MYCARD opens the id as a URL, then finishes the activity and ends the process,
			// skipping the shared startActivity below.
			Intent marketWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(_strAppId));
			try {
				_activity.startActivity(marketWeb);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if( _activity != null ) {
				_activity.finish();
			}
			System.exit(0);
			return;
		case Ilovegame.STORE.KAKAO:
			// KAKAO goes through a redirect URL that carries the id as store_id.
			uri = Uri.parse("http://gameapi.example/rest/api/v1/redirect/kakaoshop?store_id=" + _strAppId);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		// An unknown store type leaves intent null; the startActivity call below then runs inside
		// the try, which catches and logs any exception.
		default:
			break;
		}
		try {			
			_activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a link of type "app" with meta info and sends it. It uses the shared mParams, so it
	 * must not overlap another link build.
	 */
	private void openKakaoAppLink(Activity _activity, final String _strUrl, String _strMessage,
			final String _strAppId, final String _strAppVer, final String _strAppName,
			final String _strEncoding, ArrayList<Map<String, String>> _metaInfoArray) {
		// Any null or blank argument throws IllegalArgumentException before anything is built.
		if (isEmptyString(_strUrl) || isEmptyString(_strMessage) || isEmptyString(_strAppId)
				|| isEmptyString(_strAppVer) || isEmptyString(_strAppName) || isEmptyString(_strEncoding)) {
			throw new IllegalArgumentException();
		}

		try {
			// With UTF-8 the message is encoded and decoded in the same charset, so its text is
			// unchanged.
			if (KakaoLinkCharset.equals(Charset.forName(_strEncoding))) {
				_strMessage = new String(_strMessage.getBytes(_strEncoding), this.mKakaoLinkEncoding);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mParams = getBaseKakaoLinkUrl();
		appendParam("url", _strUrl);
		appendParam("msg", _strMessage);
		appendParam("apiver", mKakaoLinkApiVersion);
		appendParam("appid", _strAppId);
		appendParam("appver", _strAppVer);
		appendParam("appname", _strAppName);
		appendParam("type", "app");
		appendMetaInfo(_metaInfoArray);
		openKakaoLink(_activity, mParams);
	}
	
	/**
	 * KakaoLink를 전달합니다.
	 *
	 * @param _activity Activity
	 * @param _strUrl 타겟이 되는 URL
	 * @param _strMessage 카카오톡으로 전달할 메세지
	 * @param _strAppId 보내는 앱의 패키지명
	 * @param _strAppVer 보내는 앱의 버전
	 * @param _strAppName 보내는 앱의 이름
	 * @param _strEncoding 인코딩 값
	 */
	private void openKakaoLink(Activity _activity, final String _strUrl, String _strMessage,
            final String _strAppId, final String _strAppVer, final String _strAppName,
            final String _strEncoding) {

		// Same checks as openKakaoAppLink; the resulting link has type "link" and no meta info.
		if (isEmptyString(_strUrl) || isEmptyString(_strMessage) || isEmptyString(_strAppId)
				|| isEmptyString(_strAppVer) || isEmptyString(_strAppName) || isEmptyString(_strEncoding)) {
			throw new IllegalArgumentException();
		}

		try {
			if (KakaoLinkCharset.equals(Charset.forName(_strEncoding))) {
				_strMessage = new String(_strMessage.getBytes(_strEncoding), this.mKakaoLinkEncoding);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mParams = getBaseKakaoLinkUrl();
		appendParam("url", _strUrl);
		appendParam("msg", _strMessage);
		appendParam("apiver", mKakaoLinkApiVersion);
		appendParam("appid", _strAppId);
		appendParam("appver", _strAppVer);
		appendParam("appname", _strAppName);
		// The last parameter leaves a trailing "&" on the URI.
		appendParam("type", "link");
		openKakaoLink(_activity, mParams);
	}

	/**
	 * 인자로 전달된 문자열이 null 혹은 공백뿐인 경우를 확인합니다.
	 *
	 * @param _strCheckString 확인할 문자열
	 */
	private boolean isEmptyString(String _strCheckString) {
		// A string of spaces such as "   " trims to length 0 and counts as empty.
		return _strCheckString == null || _strCheckString.trim().length() == 0;
	}

	private void openKakaoLink(Activity _activity, String _strParams) {
		// Sends the built URI as the data of an ACTION_SEND intent.
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(_strParams));
		_activity.startActivity(intent);
	}

	private void appendParam(String _strName, String _strValue) {
		try {
			String encodedValue = URLEncoder.encode(_strValue, mKakaoLinkEncoding);
			mParams += _strName + "=" + encodedValue + "&";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private String getBaseKakaoLinkUrl() {
		return mKakaoLinkURLBaseString + "?";
	}

	private void appendMetaInfo(ArrayList<Map<String, String>> _metaInfoArray) {
		// The key is written before encoding; the value is the URL-encoded JSON
		// {"metainfo":[{...}]}.
		mParams += "metainfo=";
		JSONObject jsonObj = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		try {
			// Each map becomes one JSON object. Hashtable iteration order is not fixed, so key
			// order inside an object can vary.
			for (Map<String, String> metaInfo: _metaInfoArray) {
				JSONObject jsonMetaObj = new JSONObject();
				for (String key : metaInfo.keySet()) {
					jsonMetaObj.put(key, metaInfo.get(key));
				}
				jsonArr.put(jsonMetaObj);
			}
			jsonObj.put("metainfo", jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// If JSON building failed, the object built so far is still encoded and appended.
			String encodedValue = URLEncoder.encode(jsonObj.toString(), mKakaoLinkEncoding);
			mParams += encodedValue;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
