/*
 * Shows a small rounded orange banner with an icon and a one-line title that drops in from the top
 * of an activity's window, stays a few seconds and slides away. Builder holds the text; enqueue
 * replaces any pending entry and shows it at once. startQueue runs a daemon thread that pings
 * queueHandler every second, so the head of arrBuild is shown whenever nothing is on screen.
 * mIsWaiting is the shared gate: it is set before a banner is shown, and remove clears it when the
 * animation ends. The view attaches itself to the window's content on each show and detaches on
 * remove, so one instance is reused for every banner.
 */
package com.solmelin.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class RoundToastView extends FrameLayout {
	
	private final int ILOVE_TOAST_POSITION_TOP 		= 0x0001;
	private final int ILOVE_TOAST_POSITION_RIGHT 		= 0x0002;
	private final int ILOVE_TOAST_POSITION_BOTTOM = 0x0003;
	private final int ILOVE_TOAST_POSITION_LEFT 		= 0x0004;
	
	private final int ILOVE_TOAST_VIEW_WIDTH			= 170; 	////Default Toast View Width (dp)//
	private final int ILOVE_TOAST_VIEW_HEIGHT			= 35; 	////Default Toast View Height (dp)//
	
	/**
	 * True while a banner is on screen or about to be; the queue handler shows nothing while it is
	 * set.
	 */
	private boolean	mIsWaiting = false;
	/**
	 * Keeps the polling thread looping; stop clears it, and the thread exits after its current
	 * one-second sleep.
	 */
	private boolean mIsRunning = false;
	private boolean mIsInit = false;
	
	private Animation mFlowAnimation;
	
	private Activity mActivity ;
	
	private LinearLayout m_backgroundLayout =  null;
	private LinearLayout m_mainLayout = null;
	private TextView tvTitle;
	private FontFitTextView tvMessage;
	private ImageView image;
	Thread queue = null;
	InputStream ipsmBackGround = null;
	InputStream ipsmDefaultPhoto = null;
	InputStream ipsmHarteImage = null;
	private ArrayList<Builder> arrBuild;  
	/**
	 * Created with the no-argument constructor, so handleMessage runs on the thread that
	 * constructed this view rather than on the polling thread.
	 */
	private Handler queueHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Shows only the head of the list; it stays there until remove drops it when its
			// animation ends.
			if (!arrBuild.isEmpty()) {
				if (!mIsWaiting) {
					mIsWaiting = true;
					show(arrBuild.get(0));
				}
			}
		}
	};
	ImageView mPhotoView = null;
	
	
	public RoundToastView(Activity _activity) {
		super(_activity) ;
		mActivity = _activity;
		arrBuild = new ArrayList<Builder>();
		
		setActivity(_activity);
		
		if (!mIsInit) {
			makeView(_activity);
			setPosition(ILOVE_TOAST_POSITION_TOP);
		}
	}
	
	public void startQueue() {
		if (!mIsRunning) {
			mIsRunning = true;
			// Daemon thread, so it does not keep the process alive; it only posts messages and
			// never touches views itself.
			Thread queue = new Thread(new Runnable() {
				
				@Override
				public void run() {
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
			queue.setDaemon(true);
			queue.start();
		}
	}
	
	public void setActivity(Activity _activity) {
		mActivity = _activity;
		makeView(_activity);
		setPosition(ILOVE_TOAST_POSITION_TOP);
	}
	
	/**
	 * Rebuilds the view tree from scratch. It first detaches this view from any parent, then
	 * creates a 55dp-high transparent container holding the 35dp rounded background, the 20dp icon
	 * and the bold white title.
	 */
	protected void makeView(Activity _activity) {
		mIsWaiting = false;
		removeAllViews();
		ViewGroup vg = (ViewGroup)getParent();
		if (vg != null) { vg.removeView(this); }
		
		// 전체 View
		// 각각의 View를 붙여준다.
		
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getConvertDensity(55));
			lParam.gravity  = Gravity.CENTER_HORIZONTAL;  
				
		m_mainLayout = new LinearLayout(mActivity);
		m_mainLayout.setLayoutParams(lParam);
		m_mainLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// 외곽 Layout 설정
		lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT));
		lParam.gravity  = Gravity.CENTER_HORIZONTAL;  
			
		m_backgroundLayout = new LinearLayout(mActivity);
		m_backgroundLayout.setLayoutParams(lParam);
		m_backgroundLayout.setClickable(false);
		m_backgroundLayout.setPadding(getConvertDensity(10), 0, getConvertDensity(10), 0);
		
		// The corner radius is 90 pixels; at density 2 the 35dp background is 70px high, so the
		// radius exceeds half the height and both ends become semicircles. Alpha 200 of 255 leaves
		// it slightly see-through.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius( 90 );
		shape.setColor(Color.argb(255,249,121,8));
		shape.setAlpha(200);
		
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if( Build.VERSION.SDK_INT < 16 ) {
			m_backgroundLayout.setBackgroundDrawable(shape);
		} else {
			m_backgroundLayout.setBackground(shape);
		}
		
		m_mainLayout.addView(m_backgroundLayout);
		// 이미지 출력
		LinearLayout.LayoutParams lParam2 = new LinearLayout.LayoutParams(getConvertDensity(20),getConvertDensity(20));
		lParam2.gravity = Gravity.CENTER;
			
		image = new ImageView(mActivity);
		image.setLayoutParams(lParam2);
		
		// If the asset cannot be opened, the exception is printed and the icon stays empty; the
		// banner still shows.
		try {
			image.setImageDrawable( new BitmapDrawable(mActivity.getResources(),BitmapFactory.decodeStream(mActivity.getAssets().open("Solmelin/11.png")))) ;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		m_backgroundLayout.addView(image);
		
		// Text 설정
		lParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lParam2.gravity = Gravity.CENTER;
			
		tvTitle = new TextView(mActivity);
		tvTitle.setMinWidth(getConvertDensity(90));
		tvTitle.setLayoutParams(lParam2);
		tvTitle.setText("default");
		tvTitle.setTextSize(12);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTypeface(null, Typeface.BOLD);
		m_backgroundLayout.addView(tvTitle);
		
		setOnClickListener(null);
		
	}
	
	private void setPosition(int nPos) {
		// Only 1 to 4 are accepted; any other value returns and leaves mFlowAnimation as it was.
		// This class only ever passes TOP.
		if (nPos < ILOVE_TOAST_POSITION_TOP || nPos > ILOVE_TOAST_POSITION_LEFT)	return ;
		
		switch (nPos) {
		case ILOVE_TOAST_POSITION_TOP:
		{
			// false keeps each child's own interpolator: a bounce for the drop and an accelerate
			// for the exit.
			AnimationSet animSet = new AnimationSet(false);
			
            // Drops from 35dp above its place to 10dp below over one second; at density 2 that is
            // from -70px to 20px.
            TranslateAnimation startTransAnim = new TranslateAnimation(0, 0, getConvertDensity(-ILOVE_TOAST_VIEW_HEIGHT), getConvertDensity(10));
            startTransAnim.setInterpolator(new BounceInterpolator());
            startTransAnim.setDuration(1000);
			animSet.addAnimation(startTransAnim);

            TranslateAnimation endTransAnim = new TranslateAnimation(0, 0, 0, getConvertDensity(-(ILOVE_TOAST_VIEW_HEIGHT+30)));
            endTransAnim.setInterpolator(new AccelerateInterpolator());
            endTransAnim.setDuration(500);
            // Starts 3000 ms after the set begins, so the whole set lasts 3500 ms before
            // onAnimationEnd.
            endTransAnim.setStartOffset(3000);
            animSet.addAnimation(endTransAnim);
            
            mFlowAnimation = animSet;
		}
		break;
		case ILOVE_TOAST_POSITION_RIGHT:
		{
			// true makes the set's decelerate interpolator apply to both children; the slide in
			// takes 2000 ms, and the slide out starts at 4000 ms and lasts 700 ms.
			AnimationSet animSet = new AnimationSet(true);
			animSet.setInterpolator(new DecelerateInterpolator());
			
			TranslateAnimation startTransAnim = new TranslateAnimation(getConvertDensity(ILOVE_TOAST_VIEW_WIDTH), 0, 0, 0);
			startTransAnim.setDuration(2000);
			animSet.addAnimation(startTransAnim);
			
			TranslateAnimation endTransAnim = new TranslateAnimation(0, getConvertDensity(ILOVE_TOAST_VIEW_WIDTH), 0, 0);
			endTransAnim.setDuration(700);
			endTransAnim.setStartOffset(4000);
			animSet.addAnimation(endTransAnim);
			
			mFlowAnimation = animSet;
		}
		break;
		case ILOVE_TOAST_POSITION_BOTTOM:
		{
			AnimationSet animSet = new AnimationSet(true);
			animSet.setInterpolator(new DecelerateInterpolator());
			
			TranslateAnimation startTransAnim = new TranslateAnimation(0, 0, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT), 0);
			startTransAnim.setDuration(2000);
			animSet.addAnimation(startTransAnim);
			
			TranslateAnimation endTransAnim = new TranslateAnimation(0, 0, 0, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT));
			endTransAnim.setDuration(700);
			endTransAnim.setStartOffset(4000);
			animSet.addAnimation(endTransAnim);
			
			mFlowAnimation = animSet;
		}
		break;
		case ILOVE_TOAST_POSITION_LEFT:
		{
			AnimationSet animSet = new AnimationSet(true);
			animSet.setInterpolator(new DecelerateInterpolator());
			
			TranslateAnimation startTransAnim = new TranslateAnimation(getConvertDensity(-ILOVE_TOAST_VIEW_WIDTH), 0, 0, 0);
			startTransAnim.setDuration(2000);
			animSet.addAnimation(startTransAnim);
			
			TranslateAnimation endTransAnim = new TranslateAnimation(0, getConvertDensity(-ILOVE_TOAST_VIEW_WIDTH), 0, 0);
			endTransAnim.setDuration(700);
			endTransAnim.setStartOffset(4000);
			animSet.addAnimation(endTransAnim);
			
			mFlowAnimation = animSet;
		}
		break;
		}
		
		// fillAfter holds the final frame until remove runs from onAnimationEnd and detaches the
		// view.
		mFlowAnimation.setFillAfter(true);
		mFlowAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				remove();
				
			}
		});
	}
	
	/**
	 * Converts dp to pixels and rounds up: 35dp at density 1.5 is 52.5, giving 53 pixels.
	 */
	private int getConvertDensity(int nSize) {
		return (int) Math.ceil(nSize * mActivity.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Replaces rather than appends. The list is cleared so only this builder is kept, any banner
	 * on screen is detached with its animation cancelled, and the new one is shown at once.
	 * Setting mIsWaiting first stops the queue handler from showing it a second time.
	 */
	public void enqueue(Builder _build) {
		removeAllViews();
		ViewGroup vg = (ViewGroup)getParent();
		if (vg != null) { vg.removeView(this); }
		mIsWaiting = true;
		m_backgroundLayout.clearAnimation();
		m_backgroundLayout.animate().cancel();
		
		arrBuild.clear();
		arrBuild.add(_build);
		
		show(arrBuild.get(0));
	}
	
	public void stop() {
		mIsRunning = false;
		remove();
		arrBuild.clear();
	}
	
	private void show(Builder _build) {
		if (_build == null) {
			mIsWaiting = false;
		}
		else {
			// Only the title is displayed, with line breaks removed so it stays on one line; the
			// builder's message and image URL are not read here.
			tvTitle.setText(_build.strTitle.replace("\n", ""));
			
			
			try {
				// The banner is added to the activity's content as a 45dp-high strip centred at
				// the top of the window.
				FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getConvertDensity(45));
				lParam.gravity  = Gravity.TOP | Gravity.CENTER_HORIZONTAL;  
				addView(m_mainLayout);
				mActivity.getWindow().addContentView(this, lParam);
				m_backgroundLayout.startAnimation(mFlowAnimation);
				bringToFront();
			}
			catch (IllegalStateException e) {
				// Adding a view that already has a parent throws IllegalStateException; it is
				// printed and that banner is not shown.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Drops the head of the list, detaches the view and clears mIsWaiting so the queue handler can
	 * show the next entry. On an empty list, e.g. stop with nothing queued, the
	 * IndexOutOfBoundsException is printed and the rest still runs.
	 */
	private void remove() {
		try {
			arrBuild.remove(0);
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		removeAllViews();
		ViewGroup vg = (ViewGroup)getParent();
		if (vg != null) { vg.removeView(this); }
		mIsWaiting = false;
	}
	
	public static class Builder {
		
		/**
		 * Default title when setTitle is not called.
		 */
		private String strTitle = "알림";
		private String strMessage = "";
		private String strImageUrl = "";
		
		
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
		 * Returns the same instance, not a copy, so later setter calls still change a builder
		 * already passed to enqueue.
		 */
		public Builder build() {
			return this;
		}
		
	}
	
    /**
     * Opens the asset with try-with-resources so the stream is closed; returns null if it cannot
     * be opened or decoded.
     */
    public static Bitmap getBitmapFromAsset(Context context,String filePath)	{
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        try (InputStream istr = assetManager.open(filePath)) {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {}
        return bitmap;
    }
}
