/*
 * Reports first app launch and login completion to Cashslide, each only when its own id in
 * Settings is non-empty, and ignores every token-carrying action. Both calls build a new Cashslide
 * object on the UI thread with the application context.
 */
package com.solmelin.trackers;

import static com.solmelin.api.Ilovegame.logDebug;

import android.app.Activity;
import android.text.TextUtils;

import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.solmelin.trackers.Observable.Action;

import kr.co.cashslide.Cashslide;

public class CashslideTracker implements Observer {
	private Activity mActivity = null;

	public CashslideTracker(Activity activity, Ilovegame api)
			throws ClassNotFoundException {
		// Construction fails with ClassNotFoundException when the Cashslide class is missing from
		// the classpath.
		Class.forName("kr.co.cashslide.Cashslide");
		mActivity = activity;
	}

	@Override
	public void update(Action action) {

		switch (action) {
		case TRACKER_APPLICATION_START:
			logDebug("TRACKER_APPLICATION_START - " + Settings.get_cashslide());
			if( !TextUtils.isEmpty(Settings.get_cashslide()) ) { 
				// runOnUiThread runs the block at once if already on the UI thread, and otherwise
				// posts it. The setting is read again inside the block when it runs.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Cashslide cashslide = new Cashslide(mActivity.getApplicationContext(), Settings.get_cashslide());
						cashslide.appFirstLaunched();
					}
					
				});
			}
			break;

		case TRACKER_LOGIN_COMPLETE:
			logDebug("TRACKER_LOGIN_COMPLETE - " + Settings.get_cashslide_login());
			// Login uses a separate id, get_cashslide_login, and reports missionCompleted rather
			// than a launch.
			if( !TextUtils.isEmpty(Settings.get_cashslide_login()) ) { 
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Cashslide cashslide = new Cashslide(mActivity.getApplicationContext(), Settings.get_cashslide_login());
						cashslide.missionCompleted();
					}
					
				});
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * No token actions are handled here, so level, buy, resume and pause notifications have no
	 * effect.
	 */
	@Override
	public void update(Action action, Object token) {
		
	}
}
