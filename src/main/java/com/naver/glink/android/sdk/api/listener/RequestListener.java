package com.naver.glink.android.sdk.api.listener;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.api.Response;

/**
 * A request lifecycle that only tells the outcome: onSuccess for a reply without an error,
 * onFailure for a refused reply or a transport error.
 */
public abstract class RequestListener<T extends Response> implements RequestLifecycle<T> {
	/**
	 * Empty, so subclasses need not override it.
	 */
	@Override
	public void onExecuteBefore(Activity activity) {
	}

	@Override
	public void onExecuteFinish(T response, VolleyError error) {
		// Success needs no transport error, a reply, and no cafe error. Anything else, including a
		// null reply, goes to onFailure.
		if (error == null && response != null && response.getError() == null) {
			onSuccess(response);
		} else {
			onFailure(response, error);
		}
	}

	public abstract void onSuccess(T response);

	/**
	 * response is null when no reply came, and error is null when the cafe refused the call.
	 */
	public abstract void onFailure(T response, VolleyError error);
}
