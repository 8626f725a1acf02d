package com.solmelin.trackers;

import android.app.Activity;

import com.igaworks.IgawCommon;
import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.solmelin.trackers.Observable.Action;

/**
 * Tells IGAWorks who the player is once the login completes.
 */
public class IgaworksTracker implements Observer {
	private Activity mActivity = null;
	private Ilovegame mApi = null;

	public IgaworksTracker(Activity activity, Ilovegame api) throws ClassNotFoundException {
		// Probe only: throws if the IGAWorks library is absent, so the caller can skip this tracker.
		Class.forName("com.igaworks.IgawCommon");
		mActivity = activity;
		mApi = api;
	}

	@Override
	public void update(Action action) {
		// The user id joins username and server id with "_", e.g. player and 3 give "player_3";
		// other actions are ignored.
		if (action == Action.TRACKER_LOGIN_COMPLETE)
			IgawCommon.setUserId(Settings.get_username() + "_" + Settings.get_serverid());
	}

	/**
	 * Actions with a value are ignored.
	 */
	@Override
	public void update(Action action, Object token) {
	}
}
