/*
 * A full-screen splash that adds itself to the activity's content and, after SHOW_TIME ms on the
 * main thread, calls the end listener. show, remove, onPause and onResume share the mShowing flag
 * and the posted mEnd runnable, so the caller must forward the activity's pause and resume.
 */
package com.solmelin.layout.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A channel's splash screen over the whole activity: its logo (a solid badge with the channel's
 * name) on the channel's colour, shown for SHOW_TIME ms, then the end listener is told. The time
 * stops while the activity is paused.
 */
public class ChannelSplashView extends FrameLayout {
	public interface onChannelSplashEndListener {
		void onEnd();
	}

	protected static final long SHOW_TIME = 2000;

	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private onChannelSplashEndListener mListener;
	private boolean mShowing;
	private final Runnable mEnd = new Runnable() {
		@Override
		public void run() {
			// Only tells the listener; the view stays up until remove() is called.
			if (mListener != null)
				mListener.onEnd();
		}
	};

	protected ChannelSplashView(Activity activity, int backgroundColor, int logoColor, String name) {
		super(activity);
		mActivity = activity;
		setBackgroundColor(backgroundColor);
		// A clickable view takes the touches, so the views below it get none while it is shown.
		setClickable(true);
		TextView logo = new TextView(activity);
		logo.setText(name);
		logo.setTextColor(Color.WHITE);
		logo.setTextSize(20);
		logo.setGravity(Gravity.CENTER);
		logo.setBackgroundColor(logoColor);
		logo.setPadding(40, 24, 40, 24);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setOnChannelSplashEndListener(onChannelSplashEndListener listener) {
		mListener = listener;
	}

	public void show() {
		if (mShowing)
			return;
		// Set before posting so a second show() returns early and cannot add the view twice.
		mShowing = true;
		mActivity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHandler.postDelayed(mEnd, SHOW_TIME);
	}

	public void remove() {
		// Cleared so a later onResume does not post the end again.
		mShowing = false;
		mHandler.removeCallbacks(mEnd);
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}

	public void onResume() {
		if (mShowing)
			mHandler.postDelayed(mEnd, SHOW_TIME);
	}

	public void onPause() {
		// Leaves mShowing set so the next onResume starts the timer again.
		mHandler.removeCallbacks(mEnd);
	}
}
