/*
 * Builds and runs an exit popup whose size and background come from a bitmap that
 * saveImageCacheToURL downloads ahead of time into the static backgroundImage, so that load must
 * finish before customView is called. customView records the activity in a static field and scales
 * the popup to the screen and to the image's aspect ratio. It then lays a dark bottom bar over the
 * image, holding an image button and three icon buttons that makeButton builds from assets. Every
 * clickable view gets an Integer tag and this dialog as its listener, and onClick switches on that
 * tag to open the homepage, a store page or a recommended game, or to call the ExitClickListener.
 */
package com.solmelin.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.api.ILoveCommonUtil;
import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialogV2 extends CustomDialog {

	/**
	 * Static, so every instance shares it. It is set by customView and read by makeButton,
	 * getDrawableByPath, getConvertDensity and getActivity, which all need customView to have run
	 * first.
	 */
	private static Activity mActivity = null;
	
	/**
	 * Written later by the image loader callbacks in saveImageCacheToURL: the loaded bitmap on
	 * success, null on failure or cancellation. customView reads its size and uses it as the popup
	 * background.
	 */
	public static Bitmap backgroundImage = null;

	/**
	 * Stays null when the constructor gets no API object; every tracking call checks for that.
	 */
	private Ilovegame mIloveApi = null;

	/**
	 * Tags 100 to 500 label the clickable views so onClick can tell them apart.
	 */
	private final int TAG_CAFE = 100;
	private final int TAG_EXIT = 200;
	private final int TAG_MORE = 300;
	private final int TAG_CLOSE = 400;
	
	private final int TAG_MAIN = 500;

	/**
	 * Receives onExit from the exit button and onDismiss from the close button. May be null; the
	 * exit button then does nothing, and the close button still dismisses.
	 */
	private ExitClickListener m_listener = null;

	public interface ExitClickListener {
		void onExit();

		void onDismiss();
	}

	@SuppressLint("NewApi")
	public ExitDialogV2(Ilovegame _api, Activity _activity, int _nLanaugeCode)
	{
		super(_activity, _nLanaugeCode);
		if (_api != null)
		{
			mIloveApi = _api;
		}
		
		// Dims the window behind the dialog by 0.3 on the scale from 0 (no dim) to 1 (black).
		this.getWindow().setDimAmount(0.3f);
	}

	/**
	 * Returns the activity most recently passed to customView by any instance, or null before
	 * that.
	 */
	public Activity getActivity()
	{
		return mActivity;
	}
	
    @Override
    public void onClick(View v)
    {
        // Unboxes the view's tag, so only views given an Integer tag may use this listener.
        int nTag = (Integer) v.getTag();

        Ilovegame.logDebug("OnClicked = " + nTag);
        
        switch (nTag)
        {
            case TAG_CAFE:
            {
                if (mIloveApi != null)
                	mIloveApi.setTrackingEx("ExitPopupV2", "cafe");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.get_homepagesite()));
                Ilovegame.getParent().startActivity(intent);
                break;
            }

            case TAG_EXIT:
            {
                // Leaves the dialog open; closing or exiting the app is up to the listener.
                if (this.m_listener != null)
                    this.m_listener.onExit();
                break;
            }

            case TAG_MORE:
            {
                if (mIloveApi != null)
                	mIloveApi.setTrackingEx("ExitPopupV2", "more");

                goAppStoreDevelop(Ilovegame.getParent(), Settings.get_store());
                break;
            }

            case TAG_CLOSE:
            {
                // The listener hears onDismiss before the dialog itself is dismissed.
                if (this.m_listener != null)
                    this.m_listener.onDismiss();
                this.dismiss();
                break;
            }

            case TAG_MAIN:
            {
                // The recommended-game JSON is parsed again on each tap. A parse error leaves it
                // null and the tap is ignored.
                JSONObject jsonRecommand = null;
                try {
                    jsonRecommand = new JSONObject(Settings.get_recommandGameList());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonRecommand == null)
                    break;
                // optString yields an empty string for a missing key, so an object without
                // store_id is neither tracked nor opened. With a name of Puzzle, the tracking
                // label is main_Puzzle.
                String storeId = jsonRecommand.optString("store_id");
                String storeName = jsonRecommand.optString("name");
                
                if (!TextUtils.isEmpty(storeId))
                {
                    if (mIloveApi != null)
                        mIloveApi.setTrackingEx("ExitPopupV2", "main_" + storeName);
                	ILoveGameWebView.goAppStore(Ilovegame.getParent(), Settings.get_store(), storeId);
                }
                break;
            }

            default:
                break;
        }
    }

    public void setOnExitListner(ExitClickListener _listener) {
        this.m_listener = _listener;
    }

    @Override
    public View customView(Activity _activity)
    {
    	// Must come first: the helpers called below read the static activity.
    	mActivity = _activity;
    	
    	Boolean isLandscape = false;
		
		int nScreenWidth = 0;
		int nScreenHeight = 0;
		try 
		{
			// On an exception both sizes stay 0. The screen then counts as portrait, and the popup
			// width becomes 0.
			nScreenWidth = ILoveCommonUtil.getScreenRealSize(_activity).x;
			nScreenHeight = ILoveCommonUtil.getScreenRealSize(_activity).y;
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
		
		if(nScreenWidth > nScreenHeight)
			isLandscape = true;
		else
			isLandscape = false;
		
		Bitmap bitmap = backgroundImage;
		// The popup starts at the bitmap's pixel size, and only its ratio is kept. An 800x400
		// image gives a ratio of 2.0. On a 1920x1080 landscape screen the width becomes 1344 (70
		// percent) and the height 672; on a 1080x1920 portrait screen they become 1026 and 513.
		int nPopupWidth = bitmap.getWidth();
		int nPopupHeight = bitmap.getHeight();
		float ratio = (float)nPopupWidth/nPopupHeight;
		
		if (nPopupWidth > 0)
		{
			if(isLandscape)
				nPopupWidth = (int)(nScreenWidth * 0.70);
			else
				nPopupWidth = (int)(nScreenWidth * 0.95);
			nPopupHeight = (int)(nPopupWidth/ratio);
		}
		else
		{
			// A bitmap with no width falls back to 240 dp.
			nPopupWidth = getConvertDensity(240);
			nPopupHeight = (int)(nPopupWidth/ratio);
		}
		
		// Sizes the dialog window to the computed popup so it matches the background's aspect
		// ratio.
		this.getWindow().setLayout(nPopupWidth, nPopupHeight);
		
		RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(nPopupWidth, nPopupHeight);
		mainLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		RelativeLayout mainlayout = new RelativeLayout(mActivity);
		mainlayout.setLayoutParams(mainLayoutParam);
		// Taps on the background reach this view and open the recommended game. So do taps on
		// children with no listener of their own, such as the bottom bar.
		mainlayout.setTag(TAG_MAIN);
		mainlayout.setOnClickListener(this);
		
		setCustomBackground(mainlayout, new BitmapDrawable(mActivity.getResources(), backgroundImage));
		
		// The bottom bar takes a fifth of the popup height, for example 134 px of 672, in black at
		// alpha 200 of 255.
		RelativeLayout.LayoutParams bottomLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nPopupHeight / 5);
		bottomLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		RelativeLayout bottomLayout = new RelativeLayout(mActivity);
		bottomLayout.setLayoutParams(bottomLayoutParam);
		bottomLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		
		// The cafe image spans 53 percent of the popup width from the left: (int)(1344 - 631.68) =
		// 712 px.
		RelativeLayout.LayoutParams cafeBtnLayoutParam = new RelativeLayout.LayoutParams((int)(nPopupWidth - (nPopupWidth * 0.47)), RelativeLayout.LayoutParams.MATCH_PARENT);
		cafeBtnLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		
		ImageView cafeBtn = new ImageView(mActivity);
		cafeBtn.setLayoutParams(cafeBtnLayoutParam);
		cafeBtn.setTag(TAG_CAFE);
		cafeBtn.setOnClickListener(this);
		try {
			cafeBtn.setImageDrawable(getDrawableByPath("Solmelin/cafeBtn.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		bottomLayout.addView(cafeBtn);
		
		// The button group takes 40 percent of the width on the right, for example 537 px. It is
		// split into three equal columns of 179 px, never narrower than 40 dp.
		int nButtonLayoutWidth = (int)(nPopupWidth * 0.40);
		
		RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(nButtonLayoutWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	
		RelativeLayout buttonLayout = new RelativeLayout(mActivity);
		buttonLayout.setLayoutParams(buttonLayoutParam);
		
		LinearLayout.LayoutParams buttonsLayoutParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		buttonsLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		
		LinearLayout buttonsLayout = new LinearLayout(mActivity);
		buttonsLayout.setLayoutParams(buttonsLayoutParam);
		
		int nButtonWidth = nButtonLayoutWidth / 3;
		
		if (nButtonWidth <= getConvertDensity(40))
			nButtonWidth = getConvertDensity(40);
		
		// An asset or decode failure stops adding the remaining buttons; the ones already added
		// stay.
		try 
		{
			buttonsLayout.addView(makeButton(nButtonWidth, nPopupHeight, "Solmelin/btn01.png", TAG_EXIT, "게임종료"));
			buttonsLayout.addView(makeButton(nButtonWidth, nPopupHeight, "Solmelin/btn02.png", TAG_MORE, "더보기"));
			buttonsLayout.addView(makeButton(nButtonWidth, nPopupHeight, "Solmelin/btn03.png", TAG_CLOSE, "창닫기"));
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
		
		buttonLayout.addView(buttonsLayout);
		
		bottomLayout.addView(buttonLayout);
		
		mainlayout.addView(bottomLayout);
		
		return mainlayout;
    }
    
    /**
     * Here nPopupWidth is the column width and nPopupHeight is the full popup height. The icon is
     * capped at 70 dp wide, then narrowed if its height would not fit the bar height minus 17 dp
     * for the label. Take density 3 and a 100x50 icon: the column is 179, the cap 210, and the
     * height 89. The space is 134 - 51 = 83, so the width becomes 166 and the height 83.
     */
    private View makeButton(int nPopupWidth, int nPopupHeight, String strImagePath, int nTag, String strTitle) throws Exception
	{
		Bitmap bitmapExit;
		// Decoded only to read the icon's aspect ratio; the drawable shown is decoded again below.
		try (InputStream in = mActivity.getAssets().open(strImagePath)) {
			bitmapExit = BitmapFactory.decodeStream(in);
		}
		float exitRatio = (float)bitmapExit.getWidth() / bitmapExit.getHeight();
		int nImageWidth = nPopupWidth;

		if(nImageWidth >= getConvertDensity(70))
			nImageWidth = getConvertDensity(70);
		int nImageHeight = (int)(nImageWidth / exitRatio);
		if(nImageHeight >= (nPopupHeight / 5) - getConvertDensity(17))
		{
			// The width that keeps the image's width/height ratio at the available height.
			nImageWidth = (int)(((nPopupHeight / 5) - getConvertDensity(17)) * exitRatio);
		}
		
		// The whole column is the clickable target, tagged and sent to onClick, with the icon
		// stacked above the label and centered.
		LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(nPopupWidth,  nPopupHeight / 5);
		
		LinearLayout btnLayout = new LinearLayout(mActivity);
		btnLayout.setLayoutParams(btnLayoutParam);
		btnLayout.setOrientation(LinearLayout.VERTICAL);
		btnLayout.setGravity(Gravity.CENTER);
		btnLayout.setTag(nTag);
		btnLayout.setClickable(true);
		btnLayout.setOnClickListener(this);
		
		LinearLayout.LayoutParams btnImageLayoutParam = new LinearLayout.LayoutParams(nImageWidth, (int)(nImageWidth / exitRatio));
		
		Button button = new Button(mActivity);
		button.setLayoutParams(btnImageLayoutParam);
		// The inner Button is not clickable, so its taps pass to the tagged column.
		button.setClickable(false);
		
		try {
			setCustomBackground(button, getDrawableByPath(strImagePath));
		} catch (IOException e) {
			e.printStackTrace();
		}

		btnLayout.addView(button);
		
        // The label row is fixed at 17 dp, the same amount reserved when fitting the icon.
        LinearLayout.LayoutParams btnTextLayoutParam = new LinearLayout.LayoutParams(nPopupWidth, getConvertDensity(17));

        TextView btnText = new TextView(mActivity);
        btnText.setLayoutParams(btnTextLayoutParam);
        btnText.setText(strTitle);
        btnText.setTextSize(10);
        btnText.setGravity(Gravity.CENTER);
        
        btnLayout.addView(btnText);
		
		return btnLayout;
	}
	
	/**
	 * Must run, and its load must finish, before customView reads backgroundImage. The reflection
	 * check returns early when the image loader library is not on the classpath. Images are cached
	 * in memory and on disk, and disk files expire after 72 * 60 * 60 = 259200 seconds (72 hours).
	 * The loader is initialized again on every call.
	 */
	public static void saveImageCacheToURL(Context _context, String _strURL)
	{
		try {
			Class.forName("com.nostra13.universalimageloader.core.ImageLoader");
		} catch (Exception e) {
			Ilovegame.logDebug("there is no ImageLoader library");
			return;
		}
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        File cacheDir = StorageUtils.getCacheDirectory(_context);
        // Falls back to the system download cache directory when the library finds no cache
        // directory.
        if (cacheDir == null)
        	cacheDir = Environment.getDownloadCacheDirectory();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_context).threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(displayImageOptions)
                .diskCache(new LimitedAgeDiscCache(cacheDir, 72 * 60 * 60))
                .writeDebugLogs().build();
        
        ImageLoader.getInstance().init(config);
        // Loading is asynchronous, so backgroundImage changes in a later callback, not by the time
        // this method returns.
        ImageLoader.getInstance().loadImage(_strURL, new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				backgroundImage = null;
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				backgroundImage = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				backgroundImage = null;
			}
        	
        });
	}
	
	/**
	 * Opens the path relative to the assets folder and closes the stream once decoding finishes.
	 */
	private Drawable getDrawableByPath(String strPath) throws IOException
	{
		try (InputStream in = mActivity.getAssets().open(strPath)) {
			return new BitmapDrawable(mActivity.getResources(), BitmapFactory.decodeStream(in));
		}
	}
	
	/**
	 * Converts dp to pixels, rounding up: 17 dp at density 2.625 is 44.625, giving 45.
	 */
	private int getConvertDensity(int nSize)
	{
		return (int) Math.ceil(nSize * mActivity.getResources().getDisplayMetrics().density);
	}
	
	@SuppressLint("NewApi")
	private void setCustomBackground(View _view, Drawable _drawable)
	{
		// setBackground exists only from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16)
		{
			_view.setBackgroundDrawable(_drawable);
		}
		else
		{
			_view.setBackground(_drawable);
		}
	}
	
	/**
	 * Picks a developer-page URI by store type, with two store types sharing one URI. Another
	 * store type leaves the intent null. That, or having no app to handle the URI, makes
	 * startActivity throw, and the catch shows a short toast instead.
	 */
	private void goAppStoreDevelop(Activity _activity, int _nStoreType)
	{
		Uri uri = null;
		Intent intent = null;
		
	    switch(_nStoreType)
	    {
	        case Ilovegame.STORE.GOOGLE:
	        	uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
	        	intent = new Intent(Intent.ACTION_VIEW, uri);
	        	// NEW_TASK starts the store outside this app's task.
	        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            break;
	        case Ilovegame.STORE.NAVERAPP:
	        case Ilovegame.STORE.TSTORE:
	        	uri = Uri.parse("onestore://common/search/ExampleStudio");
	        	intent = new Intent(Intent.ACTION_VIEW, uri);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            break;
	        default:
	            break;
	    }
	    
	    try {
	        _activity.startActivity(intent);
	    }
	    catch(Exception e) {
	        Toast.makeText(_activity, "해당 기능을 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
	        e.printStackTrace();
	    }
	}
}
