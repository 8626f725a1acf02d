package com.solmelin.listener;

import org.json.JSONObject;

/**
 * Result of Ilovegame.Login: success, failure with the server's code and data, a request to retry,
 * or an account that is being unregistered.
 */
public abstract class LoginResponseListener {
	public abstract void onSuccess();

	public abstract void onFail(int resultCode, JSONObject errorData);

	public abstract void onRetry();

	/**
	 * Optional, unlike the three abstract results: does nothing unless overridden.
	 */
	public void onUnregistered(JSONObject result) {
	}
}
