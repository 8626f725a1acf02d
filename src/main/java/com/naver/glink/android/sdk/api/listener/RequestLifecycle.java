package com.naver.glink.android.sdk.api.listener;

import android.app.Activity;

import com.android.volley.VolleyError;

/**
 * Told before a request goes out and when it ends, with the reply or the transport error.
 */
public interface RequestLifecycle<T> {
	void onExecuteBefore(Activity activity);

	/**
	 * Ends every request; RequestListener turns it into onSuccess or onFailure.
	 */
	void onExecuteFinish(T response, VolleyError error);
}
