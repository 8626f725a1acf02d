/*
 * Shows queued in-app notification banners one at a time on top of an Activity's content. Callers
 * fill Builder objects and enqueue them; startQueue launches a daemon thread that posts a tick to
 * queueHandler every second, and the handler, running on the thread that created the view, takes
 * the head Builder only when mIsWaiting is false. imageLoader sets mIsWaiting and fetches the
 * Builder's image URL through ImageLoader, then show fills the texts, attaches this view to the
 * window and starts the slide animation. When that animation ends, remove detaches the view and
 * clears mIsWaiting so a later tick can start the next item.
 */
package com.solmelin.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmelin.api.Ilovegame;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ILoveToastView extends FrameLayout {
	final private String LOG_TAG = "ILoveToastView";
	
	/**
	 * Position codes accepted by setPosition; only values 1 to 4 pass its range check, and
	 * makeView, its only caller, passes TOP.
	 */
	final private int ILOVE_TOAST_POSITION_TOP	= 1;
	final private int ILOVE_TOAST_POSITION_RIGHT	= 2;
	final private int ILOVE_TOAST_POSITION_BOTTOM	= 3;
	final private int ILOVE_TOAST_POSITION_LEFT	= 4;
	
	/**
	 * Card size in dp, turned into pixels by getConvertDensity; WIDTH-149 gives the 81 dp strip
	 * height that the TOP animation also slides by.
	 */
	final private int ILOVE_TOAST_VIEW_WIDTH			= 230;
	final private int ILOVE_TOAST_VIEW_HEIGHT			= 61;
	final private int ILOVE_TOAST_TOP_MARGIN			= 20;
	
	private LinearLayout				m_mainLayout;
	private Animation						mFlowAnimation;
	private FontFitTextView			tvTitle;
	private FontFitTextView			tvMessage;
	/**
	 * Set by imageLoader while one banner is loading or on screen; cleared only by remove or
	 * show(null), and while it is set the handler starts nothing new.
	 */
	private boolean						mIsWaiting = false;
	/**
	 * Keeps the polling thread's loop going and makes a second startQueue return early; stop
	 * clears it.
	 */
	private boolean						mIsRunning = false;
	/**
	 * When false, show calls stop(false) once the last queued item has been taken.
	 */
	private boolean						m_bInfinite = false;
	private Activity						mActivity;
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that builds this view; a tick carries no data, and the head item stays in arrBuild until
	 * show removes it, so a tick during loading or display just passes.
	 */
	private Handler queueHandler = new Handler() {
        public void handleMessage(Message msgRecv) {
            super.handleMessage(msgRecv);

    		if (arrBuild.isEmpty() == false) {
    			if (mIsWaiting == false) {
    				Ilovegame.logDebug(LOG_TAG, "queueHandler - onProgressUpdate : " + arrBuild.get(0).strMessage);
    				imageLoader(arrBuild.get(0));
    			}
    		}
        }
    };
	
	/**
	 * Holder for one banner's title, message and image URL; defaults are a fixed title, an empty
	 * message and an empty URL, and each setter returns this for chaining.
	 */
	public static class Builder {
		private String	strTitle;
		private String 	strMessage;
		private String 	strImageUrl;
		
		public Builder() {
			strTitle = "알림";
			strMessage = "";
			strImageUrl = "";
		}
		
		public Builder setTitle(String _title) {
			strTitle = _title;
			return this;
		}
		
		public Builder setMessage(String _message) {
			strMessage = _message;
			return this;
		}
		
		public Builder setImageUrl(String _imageurl) {
			strImageUrl = _imageurl;
			return this;
		}
		
		/**
		 * Returns the same instance, so the queue keeps this reference and changing the Builder
		 * after enqueue changes the queued item.
		 */
		public Builder build() {
			return this;
		}
	}
	
	public ILoveToastView(Activity _activity){
		super(_activity);
		setActivity(_activity);
	}
	
	/**
	 * Defaults to infinite mode, so polling keeps running after the queue empties until stop is
	 * called.
	 */
	public void startQueue() {
		startQueue(true);
	}
	
	public void startQueue(boolean bInfinite) {
		// A call while already running returns without changing m_bInfinite or starting another
		// thread.
		if (mIsRunning == true) {
			Ilovegame.logDebug(LOG_TAG, "startQueue - return");
			return;
		}
		
		m_bInfinite = bInfinite;
		
		mIsRunning = true;
		// background queue: polls the pending toasts once per second
		Thread queue = new Thread(new Runnable() {
			public void run() {
				// Each pass posts one tick and sleeps one second, so a newly enqueued item waits
				// up to about a second; an interrupt only cuts the sleep short and the loop
				// continues while mIsRunning is true.
				while (mIsRunning) {
					try {
						queueHandler.sendEmptyMessage(1);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Daemon, so this thread does not keep the JVM from exiting.
		queue.setDaemon(true);
		queue.start();
	}
	
	public void setActivity(Activity _activity) {
		mActivity = _activity;
		makeView(_activity);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void makeView(Activity _activity) {
		// Outer strip: full width and WIDTH-149 = 81 dp tall; at density 2.0 that is ceil(162.0) =
		// 162 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getConvertDensity(ILOVE_TOAST_VIEW_WIDTH-149));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		
		//main layout
		m_mainLayout = new LinearLayout(_activity);
		m_mainLayout.setLayoutParams(params);
		m_mainLayout.setBackgroundColor(Color.TRANSPARENT);
		m_mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//alert layout
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(getConvertDensity(ILOVE_TOAST_VIEW_WIDTH), getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT));
		// The 230 x 61 dp card sits centred at the bottom of the 81 dp strip, leaving 20 dp above
		// it.
		mainLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		LinearLayout mainLayout = new LinearLayout(_activity);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		int sdk = Build.VERSION.SDK_INT;
	    try {
	        // setBackground exists only from API 16, so older devices use setBackgroundDrawable
	        // with the same asset bitmap; a failed asset open leaves the card without a background
	        // and only prints the IOException.
	        if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	mainLayout.setBackgroundDrawable( new BitmapDrawable(mActivity.getResources(), BitmapFactory.decodeStream(mActivity.getAssets().open("Solmelin/bg.png"))));
	        } else {
	        	mainLayout.setBackground( new BitmapDrawable(mActivity.getResources(), BitmapFactory.decodeStream(mActivity.getAssets().open("Solmelin/bg.png"))));
	        }
	    } catch (IOException e) {
			e.printStackTrace();
	    }
		
		m_mainLayout.addView(mainLayout);
		
		//left image layout
		LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		// Side images take weight 8 each and the text column 13.5, out of 29.5; on the 230 dp card
		// that is about 62.4 dp per side and 105.3 dp for the text.
		photoParams.weight = 8;
		mPhotoView = new ImageView(mActivity);
		mPhotoView.setLayoutParams(photoParams);
		mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mPhotoView.setPadding(getConvertDensity(3), getConvertDensity(2), getConvertDensity(2), getConvertDensity(3));
		
		try {
			mPhotoView.setImageDrawable( new BitmapDrawable(mActivity.getResources(), BitmapFactory.decodeStream(mActivity.getAssets().open("Solmelin/ico_default.png"))));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mainLayout.addView(mPhotoView);
		
		//Center layout
		LinearLayout.LayoutParams messageParmas = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		messageParmas.weight = 13.5F;
		// The 10 dp top and bottom margins leave 41 dp of the 61 dp card, which the title and
		// message split equally through their weights of 5.
		messageParmas.setMargins(0, getConvertDensity(10), 0, getConvertDensity(10));
		LinearLayout messageLayout = new LinearLayout(_activity);
		messageLayout.setLayoutParams(messageParmas);
		messageLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.addView(messageLayout);
		
		//right image layout
		LinearLayout.LayoutParams heartParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		heartParams.weight = 8;
		ImageView heartImage = new ImageView(mActivity);
		heartImage.setLayoutParams(heartParams);
		heartImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		heartImage.setPadding(getConvertDensity(3), getConvertDensity(2), getConvertDensity(2), getConvertDensity(3));
		
		try {
			heartImage.setImageDrawable( new BitmapDrawable(mActivity.getResources(), BitmapFactory.decodeStream(mActivity.getAssets().open("Solmelin/ico_game.png"))));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mainLayout.addView(heartImage);
		
		//Center Title layout
		LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		titleLayout.weight = 5F;
		tvTitle = new FontFitTextView(mActivity);
		tvTitle.setText("default");
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(Color.DKGRAY);
		tvTitle.setLayoutParams(titleLayout);
		messageLayout.addView(tvTitle);
		
		//Center Message layout
		LinearLayout.LayoutParams msgLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		msgLayout.weight = 5F;
		tvMessage = new FontFitTextView(mActivity);
		tvMessage.setText("default");
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setTextColor(Color.GRAY);
		tvMessage.setLayoutParams(msgLayout);
		messageLayout.addView(tvMessage);
		
		// Registering even a null click listener marks the view clickable, so taps on the banner
		// are taken by it.
		setOnClickListener(null);
		// Builds mFlowAnimation once; every show reuses this same animation object.
		setPosition(ILOVE_TOAST_POSITION_TOP);
	}
	
	/**
	 * Left image of the card, set to the default icon in makeView and replaced per item by the
	 * loader callbacks.
	 */
	ImageView mPhotoView = null;
	
	/**
	 * Marks the view busy first so ticks are skipped while the load runs; the failure and complete
	 * callbacks both end in show, and the flag is then released by remove when the animation ends.
	 */
	private void imageLoader(final Builder _build) {
		mIsWaiting = true;
		
		// The ImageLoader singleton gets a default configuration on first use if it has not been
		// initialised yet.
		if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mActivity.getApplicationContext());
            ImageLoader.getInstance().init(config);
        }
		// The URL is passed as is, including the empty default; each callback below sets the
		// picture and then calls show with the same Builder.
		ImageLoader.getInstance().loadImage(_build.strImageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			    super.onLoadingFailed(imageUri, view, failReason); 
			    
			    mPhotoView.setImageBitmap(getBitmapFromAsset(mActivity, "Solmelin/ico_default.png"));
			    
			    show(_build);
			}
			
			@Override
		    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				
				if (loadedImage != null) {
					mPhotoView.setImageDrawable(new RoundedDrawable(loadedImage));
				} else {
					mPhotoView.setImageBitmap(getBitmapFromAsset(mActivity, "Solmelin/ico_default.png"));
				}
				
				show(_build);
			}
		});
	}
	
	private void setPosition(int nPos) {
		// Codes outside 1 to 4 return before mFlowAnimation is set.
		if(nPos < ILOVE_TOAST_POSITION_TOP || nPos > ILOVE_TOAST_POSITION_LEFT) return ;
		switch(nPos) {
		case ILOVE_TOAST_POSITION_TOP:
			// AnimationSet(false) lets each child keep its own interpolator: a 2000 ms bounce down
			// from 81 dp above, then from 4000 ms a 700 ms accelerating climb back up, so the run
			// ends at 4700 ms.
			AnimationSet topSet = new AnimationSet(false);
			TranslateAnimation startTransAnim = new TranslateAnimation(0.0f, 0, getConvertDensity(-81), 0);
			startTransAnim.setInterpolator(new BounceInterpolator());
			startTransAnim.setDuration(2000);
			topSet.addAnimation(startTransAnim);
			TranslateAnimation endTransAnim = new TranslateAnimation(0, 0, 0, getConvertDensity(-81));
			endTransAnim.setInterpolator(new AccelerateInterpolator());
			endTransAnim.setDuration(700);
			endTransAnim.setStartOffset(4000);
			topSet.addAnimation(endTransAnim);
			mFlowAnimation = topSet;
			break;
		case ILOVE_TOAST_POSITION_RIGHT:
			// The other three sets share one DecelerateInterpolator and slide in from, and back
			// out to, +WIDTH, +HEIGHT or -WIDTH along one axis, with the same 2000, 4000 and 700
			// ms timing.
			AnimationSet rightSet = new AnimationSet(true);
			rightSet.setInterpolator(new DecelerateInterpolator());
			TranslateAnimation startRightTransAnim = new TranslateAnimation(getConvertDensity(ILOVE_TOAST_VIEW_WIDTH), 0, 0, 0);
			startRightTransAnim.setDuration(2000);
			rightSet.addAnimation(startRightTransAnim);
			TranslateAnimation endRightTransAnim = new TranslateAnimation(0, getConvertDensity(ILOVE_TOAST_VIEW_WIDTH), 0, 0);
			endRightTransAnim.setDuration(700);
			endRightTransAnim.setStartOffset(4000);
			rightSet.addAnimation(endRightTransAnim);
			mFlowAnimation = rightSet;
			break;
		case ILOVE_TOAST_POSITION_BOTTOM:
			AnimationSet bottomSet = new AnimationSet(true);
			bottomSet.setInterpolator(new DecelerateInterpolator());
			TranslateAnimation startBottomTransAnim = new TranslateAnimation(0, 0, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT), 0);
			startBottomTransAnim.setDuration(2000);
			bottomSet.addAnimation(startBottomTransAnim);
			TranslateAnimation endBottomTransAnim = new TranslateAnimation(0, 0, 0, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT));
			endBottomTransAnim.setDuration(700);
			endBottomTransAnim.setStartOffset(4000);
			bottomSet.addAnimation(endBottomTransAnim);
			mFlowAnimation = bottomSet;
			break;
		case ILOVE_TOAST_POSITION_LEFT:
			AnimationSet leftSet = new AnimationSet(true);
			leftSet.setInterpolator(new DecelerateInterpolator());
			TranslateAnimation startLeftTransAnim = new TranslateAnimation(getConvertDensity(-ILOVE_TOAST_VIEW_WIDTH), 0, 0, 0);
			startLeftTransAnim.setDuration(2000);
			leftSet.addAnimation(startLeftTransAnim);
			TranslateAnimation endLeftTransAnim = new TranslateAnimation(0, getConvertDensity(-ILOVE_TOAST_VIEW_WIDTH), 0, 0);
			endLeftTransAnim.setDuration(700);
			endLeftTransAnim.setStartOffset(4000);
			leftSet.addAnimation(endLeftTransAnim);
			mFlowAnimation = leftSet;
			break;
		}
		// Fill-after keeps the final exit offset, so the banner stays out of view until remove
		// detaches it.
		mFlowAnimation.setFillAfter(true);
		mFlowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// remove is posted instead of called here, so the view tree is changed only after
				// this animation callback returns.
				new Handler().post( new Runnable() { public void run() {
					remove();
				}});
			}
		});
	}

	
	private int getConvertDensity(int nSize) {
		// Rounds up: 81 dp at density 1.5 gives ceil(121.5) = 122 px.
		return (int)Math.ceil(nSize * mActivity.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Pending banners in FIFO order: enqueue appends, show takes index 0 and stop clears them all.
	 */
	private ArrayList<Builder> arrBuild = new ArrayList<Builder>();
	public void enqueue(Builder _builder) {
		arrBuild.add(_builder);
	}
	
	/**
	 * Ends the polling loop and drops every pending item; with bForce the current banner is also
	 * removed on a later pass of the calling thread's Looper.
	 */
	public void stop(boolean bForce) {
		Ilovegame.logDebug(LOG_TAG, "stop");
		mIsRunning = false;
		if (bForce) {
			new Handler().post( new Runnable() { public void run() {
					remove();
			}});
		}
		arrBuild.clear();
	}
	
	private void show(final Builder _build) {
		
		// A null item only releases the busy flag.
		if (_build == null) {
			mIsWaiting = false;
			return;
		}
		
		tvTitle.setText(_build.strTitle);
		tvMessage.setText(_build.strMessage);
		try {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getConvertDensity(ILOVE_TOAST_VIEW_WIDTH-149));
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			// Attaches this view to the Activity window's content; if this view or the card
			// already has a parent, the call throws IllegalStateException, which is caught, and
			// nothing new is shown for this item.
			mActivity.getWindow().addContentView(this, params);
			addView(m_mainLayout);
			m_mainLayout.bringToFront();
			startAnimation(mFlowAnimation);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		try {
			// The head is dropped after the display attempt whether or not it succeeded; an empty
			// list, for example after stop cleared it during the load, throws
			// IndexOutOfBoundsException, which is caught.
			arrBuild.remove(0);
			// In finite mode the queue stops itself after its last item: with three enqueued, the
			// third show finds the list empty and calls stop(false), while that banner still plays
			// out its animation.
			if (m_bInfinite == false) {
				if (arrBuild.isEmpty()) {
					stop(false);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reached when the animation ends or on a forced stop: drops the card from this view, detaches
	 * this view from its parent and clears the busy flag so the next tick can load another item.
	 */
	private void remove() {
		removeAllViews();
		ViewGroup vg = (ViewGroup)(ILoveToastView.this.getParent());
		if (vg != null) {
			vg.removeView(ILoveToastView.this);
		}
		mIsWaiting = false;
	}

	
	/**
	 * Opens the asset, decodes it and closes the stream through try-with-resources; returns null
	 * when the asset cannot be opened or decodeStream fails.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String filePath){
		
	    AssetManager assetManager = context.getAssets();
	        Bitmap bitmap = null;
	    
	    try (InputStream istr = assetManager.open(filePath)) {

	            bitmap = BitmapFactory.decodeStream(istr);
	    } catch(IOException e) {
	    }
	    
	    return bitmap;
	}
}
