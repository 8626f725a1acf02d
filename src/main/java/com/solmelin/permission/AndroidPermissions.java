package com.solmelin.permission;

import android.app.Activity;

/**
 * Entry to the runtime permission helpers: check() splits permissions into granted and missing,
 * result() dispatches a permission request's answer.
 */
public class AndroidPermissions {
	public static Checker check(Activity activity) {
		return new Checker(activity);
	}

	/**
	 * Each call makes a new Result; registrations don't carry across instances.
	 */
	public static Result result(Activity activity) {
		return new Result(activity);
	}
}
