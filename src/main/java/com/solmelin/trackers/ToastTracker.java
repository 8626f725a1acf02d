package com.solmelin.trackers;

import android.app.Activity;

import com.solmelin.trackers.Observable.Action;

/**
 * Toast analytics tracker: its library only serves promotions, which Ilovegame asks for itself,
 * so no action is passed on.
 */
public class ToastTracker implements Observer {
	private Activity mActivity = null;

	public ToastTracker(Activity activity) throws ClassNotFoundException {
		// Probe only: throws if the Toast analytics library is absent, so the caller can skip it.
		Class.forName("com.toast.android.analytics.GameAnalytics");
		mActivity = activity;
	}

	/**
	 * Both updates are empty; attaching it only confirms the library is present.
	 */
	@Override
	public void update(Action action) {
	}

	@Override
	public void update(Action action, Object token) {
	}
}
