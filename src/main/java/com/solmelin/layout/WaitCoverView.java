/*
 * Covers the activity with a translucent layer that has a spinner centered on it, added to the
 * window's decor view by show() and taken off by remove(). mIsWaiting makes repeated show() or
 * remove() calls do nothing.
 */
package com.solmelin.layout;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class WaitCoverView extends FrameLayout {

	/**
	 * ARGB: black at alpha 0x40, about a quarter opaque.
	 */
	private static int BG_COLOR = 0x40000000;

	private ProgressBar mProgressBar;

	private boolean mIsWaiting = false;
	private Activity mActivity;

	public WaitCoverView(Activity _activity) {
		super(_activity);
		mActivity = _activity;
		init();
	}

	protected void init() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mProgressBar = new ProgressBar(mActivity);

		LayoutParams lParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParam.gravity = Gravity.CENTER;
		mProgressBar.setLayoutParams(lParam);
		setBackgroundColor(BG_COLOR);
		// setOnClickListener makes the view clickable even with a null listener, so taps are
		// consumed by the cover instead of reaching the views beneath.
		setOnClickListener(null);
	}

	public void show() {
		if(!mIsWaiting) {
			mIsWaiting = true;
			addView(mProgressBar);
			((FrameLayout)mActivity.getWindow().getDecorView()).addView(this);
			bringToFront();
		}
	}

	public void remove() {
		if(mIsWaiting) {
			mIsWaiting = false;
			removeAllViews();
			((FrameLayout)mActivity.getWindow().getDecorView()).removeView(this);
		}
	}

	public boolean isShow() {
		return mIsWaiting;
	}
}
