/*
 * Sorts the given permissions into granted and missing with checkSelfPermission and calls one of
 * two callbacks. Set permissions and the actions through the chained setters, then call check();
 * calling it again checks afresh.
 */
package com.solmelin.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions against what the activity holds: hasPermissions runs when all are granted,
 * noPermissions with the missing ones otherwise.
 */
public class Checker {
	public interface Action0 {
		void call(String[] permissions);
	}

	public interface Action1 {
		void call(String[] permissions);
	}

	private final Activity activity;
	/**
	 * Starts empty, so check() without permissions() calls hasAction with an empty array.
	 */
	private String[] permissions = new String[0];
	private Action0 hasAction;
	private Action1 noAction;

	Checker(Activity activity) {
		this.activity = activity;
	}

	public Checker permissions(String... permissions) {
		this.permissions = permissions != null ? permissions : new String[0];
		return this;
	}

	public Checker hasPermissions(Action0 action) {
		hasAction = action;
		return this;
	}

	public Checker noPermissions(Action1 action) {
		noAction = action;
		return this;
	}

	public void check() {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			// For CAMERA granted and RECORD_AUDIO not, missing becomes [RECORD_AUDIO], in the
			// order given.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		}
		if (missing.isEmpty()) {
			// hasAction gets the full list asked about; noAction below gets only the missing ones.
			if (hasAction != null)
				hasAction.call(permissions);
		} else if (noAction != null) {
			noAction.call(missing.toArray(new String[0]));
		}
	}
}
