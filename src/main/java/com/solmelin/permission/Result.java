/*
 * Keeps, per request code, the permissions asked for and the two callbacks, then matches a
 * permission answer against them. Register with addPermissions and putActions before the answer
 * comes to result().
 */
package com.solmelin.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches the answer to a permission request: Action0 when every permission added for the
 * request code was granted, Action1 with the granted and refused ones otherwise.
 */
public class Result {
	public interface Action0 {
		void call();
	}

	public interface Action1 {
		void call(String[] hasPermissions, String[] noPermissions);
	}

	private final Activity activity;
	/**
	 * Entries are never removed, so a repeated answer for the same code dispatches again.
	 */
	private final SparseArray<String[]> permissions = new SparseArray<String[]>();
	private final SparseArray<Action0> grantedActions = new SparseArray<Action0>();
	private final SparseArray<Action1> refusedActions = new SparseArray<Action1>();

	Result(Activity activity) {
		this.activity = activity;
	}

	public Result addPermissions(int requestCode, String[] requested) {
		permissions.put(requestCode, requested);
		return this;
	}

	public Result putActions(int requestCode, Action0 granted, Action1 refused) {
		grantedActions.put(requestCode, granted);
		refusedActions.put(requestCode, refused);
		return this;
	}

	public void result(int requestCode, String[] answered, int[] grantResults) {
		String[] requested = permissions.get(requestCode);
		// An answer for a code that was never added is ignored.
		if (requested == null)
			return;
		List<String> has = new ArrayList<String>();
		List<String> no = new ArrayList<String>();
		for (String permission : requested) {
			boolean granted = false;
			// A permission missing from the answer counts as refused, so an answer with empty
			// arrays sends every requested one to refused. A name that appears twice takes its
			// last result.
			for (int i = 0; i < answered.length && i < grantResults.length; i++) {
				if (answered[i].equals(permission))
					granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}
			(granted ? has : no).add(permission);
		}
		// For [CAMERA, LOCATION] with only CAMERA granted, refused gets has=[CAMERA] and
		// no=[LOCATION].
		if (no.isEmpty()) {
			if (grantedActions.get(requestCode) != null)
				grantedActions.get(requestCode).call();
		} else if (refusedActions.get(requestCode) != null) {
			refusedActions.get(requestCode).call(has.toArray(new String[0]), no.toArray(new String[0]));
		}
	}
}
