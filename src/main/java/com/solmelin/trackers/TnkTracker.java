package com.solmelin.trackers;

import android.app.Activity;

import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.solmelin.trackers.Observable.Action;
import com.tnkfactory.ad.TnkSession;

/**
 * Tells TNK who the player is once the login completes.
 */
public class TnkTracker implements Observer {
	private Activity mActivity = null;
	private Ilovegame mApi = null;

	public TnkTracker(Activity activity, Ilovegame api) throws ClassNotFoundException {
		// Probe only: throws if the TNK library is absent, so the caller can skip this tracker.
		Class.forName("com.tnkfactory.ad.TnkSession");
		mActivity = activity;
		mApi = api;
	}

	@Override
	public void update(Action action) {
		// The user name joins username and server id with "_", e.g. "player_3"; other actions are
		// ignored.
		if (action == Action.TRACKER_LOGIN_COMPLETE)
			TnkSession.setUserName(mActivity, Settings.get_username() + "_" + Settings.get_serverid());
	}

	/**
	 * Actions with a value are ignored.
	 */
	@Override
	public void update(Action action, Object token) {
	}
}
