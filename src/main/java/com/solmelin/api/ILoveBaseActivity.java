/*
 * Base class for full-screen SDK activities. onCreate(boolean, boolean, Bundle) applies the window
 * flags, records the parent activity and registers itself with the shared Ilovegame instance. It
 * then picks a language for MultiLanguageManager and installs either a transparent blank view or a
 * title bar above a content area. Subclasses build their UI inside contentLayout and implement
 * doClose, which the title bar's close icon calls. The static iloveapi, set through setIloveAPI,
 * is shared by every instance and by checkPrecondition, which runs SDK startup once before a
 * caller proceeds.
 */
package com.solmelin.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ILoveBaseActivity extends Activity
{
	private static final String BI_IMAGE_PATH = "Solmelin/bi_ilovegame_white.png";
	private static final String CLOSE_IMAGE_PATH = "Solmelin/bt_close.png";
	
	public static final int ILOVELOGIN_SUCCESS = 1;
	public static final int ILOVELOGIN_FAIL = -1;
	public static final int ILOVELOGIN_ERROR = -99;
	public static final String ILOVELOGIN_CODE = "code";
	public static final String ILOVELOGIN_MESSAGE = "message";

	protected MultiLanguageManager languageManager;

	private static int TITLE_BG_COLOR = Color.BLACK;
	private static int CONTENT_BG_COLOR = 0xE8000000;
		
	/**
	 * Fixed view ids assigned in makeBaseView, so that setTitleBackgroudColor and
	 * setContentBackgroundColor can find the two layouts later. They exist only when the base
	 * view, not the blank view, was installed.
	 */
	private static int TITLE_BG_ID = 860210;
	private static int CONTENT_BG_ID = 841006;
	
	/**
	 * Static, so it holds the parent recorded by the most recently created instance and is shared
	 * across all subclasses.
	 */
	protected static Activity prevActivity = null;
	protected Activity activity = null;
	
	protected RelativeLayout contentLayout = null;

	
	static void setIloveAPI(Ilovegame _iloveGameApi) {
		iloveapi = _iloveGameApi;
	}
	
	protected static Ilovegame iloveapi = null;
	
	private ImageView biIv = null;
	private ImageView closeIv = null;
	
	/**
	 * Subclasses call this overload from their own onCreate. requestWindowFeature must run before
	 * setContentView, which is why the window setup comes first.
	 */
	protected void onCreate(boolean visibleCloseBtn, boolean useBlank, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // KEEP SCREEN ON
		
		prevActivity = Ilovegame.getParent();
		activity = this;

        if(iloveapi != null)
            iloveapi.setActivity(this);
		
		// Maps the language setting to a code: "kr" gives 1 and "tw" gives 3, while any other
		// value falls back to 1 (for example, "en" also yields 1).
		int nLanguage = 1;
		if(Settings.get_language().equals("kr"))
		{
			nLanguage = 1;
		}
		else if(Settings.get_language().equals("tw"))
		{
			nLanguage = 3;
		}
		
		languageManager = new MultiLanguageManager(nLanguage);

		if(useBlank) {
			setContentView(makeBlankView());
		}
		else {
			setContentView(makeBaseView(visibleCloseBtn));	
		}

	}
	
	/**
	 * Calls exactly one listener method. Offline, it calls onNetworkFail. Online, it calls
	 * onSuccess at once if the SDK is already initialised, otherwise after startup succeeds, or
	 * onInitFail if startup fails. A null listener is allowed. When online, it expects iloveapi to
	 * have been set through setIloveAPI.
	 */
	public static void checkPrecondition(final InitCheckListener listener) {
		
		if(!Ilovegame.IsConnect()) {
			Ilovegame.logDebug("IsValidLogin NetworkError = false");
    		if(listener != null) {listener.onNetworkFail();}
    	}
    	else {
			if(!iloveapi.isSdkInit()) {
				// The cover view is shown before the asynchronous startup and removed in both
				// callbacks, so it does not outlive the request.
				iloveapi.getCoverView().show();
	    		iloveapi.startup(new ILoveResponseHandler() {
	    			@Override
	    			public void onSuccess(int statusCode, JSONObject result) {
	    				iloveapi.getCoverView().remove();
	    				if(listener != null) {listener.onSuccess();}
	    			}
	    			@Override
	    			public void onFailure(int statusCode, JSONObject result) {
	    				iloveapi.getCoverView().remove();
	    				Ilovegame.logDebug("startup error - " + result.toString());
	    				if(listener != null) {listener.onInitFail();}
	    			}
	    		});
	    	} else {
	    		if(listener != null) {listener.onSuccess();}
	    	}
    	}
	}

	protected View makeBlankView()
	{
		LinearLayout.LayoutParams baseLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// A transparent full-screen layout, so whatever lies behind the activity shows through.
		LinearLayout baselayout = new LinearLayout(getApplicationContext());
		baselayout.setLayoutParams(baseLayoutParam);
		baselayout.setBackgroundColor(Color.TRANSPARENT);		
		
		return baselayout;
	}
	
	protected void setTitleBackgroudColor(int color) {
		findViewById(TITLE_BG_ID).setBackgroundColor(color);
	}

	protected void setContentBackgroundColor(int color) {
		findViewById(CONTENT_BG_ID).setBackgroundColor(color);
	}
	
	@SuppressLint("NewApi")
	private View makeBaseView(boolean visibleCloseBtn)
	{
		LinearLayout.LayoutParams baseLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout baselayout = new LinearLayout(getApplicationContext());
		baselayout.setLayoutParams(baseLayoutParam);
		baselayout.setOrientation(LinearLayout.VERTICAL);

		// define title layout
		RelativeLayout titleLayout = new RelativeLayout(getApplicationContext());
		titleLayout.setBackgroundColor(TITLE_BG_COLOR);
		
		// define biImg;
		RelativeLayout.LayoutParams biIvlp = new RelativeLayout.LayoutParams(getConvertDensity(160), getConvertDensity(20));
		biIvlp.leftMargin = getConvertDensity(10);
		biIvlp.addRule(RelativeLayout.CENTER_VERTICAL);	

		biIv = new ImageView(getApplicationContext());
		biIv.setLayoutParams(biIvlp);
		
		
		// A missing or unreadable asset is only logged; the title bar is still built without that
		// image.
		try {
			setCustomBackground(biIv, getDrawableByPath(BI_IMAGE_PATH)); 
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		titleLayout.setId(TITLE_BG_ID);
		titleLayout.addView(biIv);
		
		
		
		// define exitBtn;
		RelativeLayout.LayoutParams exitBtnlp = new RelativeLayout.LayoutParams(getConvertDensity(20), getConvertDensity(20));
		exitBtnlp.rightMargin = getConvertDensity(10);
		exitBtnlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		exitBtnlp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		closeIv = new ImageView(getApplicationContext());
		closeIv.setLayoutParams(exitBtnlp);
		closeIv.setClickable(true);
		// GONE rather than INVISIBLE, so a hidden icon takes up no space.
		closeIv.setVisibility(visibleCloseBtn ? View.VISIBLE : View.GONE);
		closeIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				doClose();
			}
		});
		
		try {
			setCustomBackground(closeIv, getDrawableByPath(CLOSE_IMAGE_PATH));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		titleLayout.addView(closeIv);
		
		contentLayout = new RelativeLayout(getApplicationContext());
		contentLayout.setBackgroundColor(CONTENT_BG_COLOR);
		contentLayout.setId(CONTENT_BG_ID);
		
		// The title bar is 50 dp high. Because this vertical LinearLayout gives later children
		// only the space left over, the content area takes the remaining height.
		baselayout.addView(titleLayout, LayoutParams.MATCH_PARENT, getConvertDensity(50));
		baselayout.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		return baselayout;
	}
	
	/**
	 * Does nothing on the blank view, where closeIv stays null.
	 */
	protected void setVisibleClose(boolean visible) {
		if(closeIv != null) {
			closeIv.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Converts dp to pixels, rounding up. For example, 20 at density 2.625 gives 52.5 and returns
	 * 53, while 10 at density 1.5 returns 15.
	 */
	protected int getConvertDensity(int nSize)
	{
		return (int)Math.ceil(nSize * (getResources().getDisplayMetrics().density));
	}
	
	/**
	 * Reads from the APK assets folder. Try-with-resources closes the stream after decoding, and a
	 * failure to open propagates to the caller as IOException.
	 */
	protected Drawable getDrawableByPath(String strPath) throws IOException
	{
		AssetManager assets = getAssets();

		try (InputStream stream = assets.open(strPath)) {
			return new BitmapDrawable(getResources(), BitmapFactory.decodeStream(stream));
		}
	}
	

	/**
	 * Invoked when the title bar's close icon is clicked; each subclass decides how to finish.
	 */
	protected abstract void doClose();

	@SuppressLint("NewApi")
	protected void setCustomBackground(View _view, Drawable _drawable) {
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable
		// instead.
		if (Build.VERSION.SDK_INT < 16) {
			_view.setBackgroundDrawable(_drawable);
		} else {
			_view.setBackground(_drawable);
		}
	}
	
	public static interface InitCheckListener {
		public void onSuccess();
		public void onNetworkFail();
		public void onInitFail();
	}
	
	/**
	 * Logs and returns an empty string when the key is missing or its value cannot be read as a
	 * string.
	 */
	protected String getMessage(JSONObject result, String name) {
		String message = "";
		try {
			message = result.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * Acts on the activity passed in, not necessarily this one. A null intent sets only the result
	 * code.
	 */
	protected void finishWithData(Activity activity, int resultCode, Intent intent) {
		if(intent != null) {
			activity.setResult(resultCode, intent);
		} else {
			activity.setResult(resultCode);
		}
		activity.finish();	
	}

	@SuppressLint("NewApi")
	protected void setAlpha(View view, float alpha) {
		// View.setAlpha exists only from API 11. Below that, a zero-length AlphaAnimation with
		// fillAfter keeps the view drawn at the given alpha.
		if(Build.VERSION.SDK_INT < 11) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
		} else {
			view.setAlpha(alpha);
		}
	}
	
	protected void sendTracking(String code, String body)
	{
		// Silently skipped until setIloveAPI has provided an instance.
		if(iloveapi != null) {
			iloveapi.setTrackingEx(code, body);
		}
	}
}
