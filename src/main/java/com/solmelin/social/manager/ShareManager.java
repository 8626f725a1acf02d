/*
 * A shared single instance that routes a ShareBuilder to its target and reports the outcome
 * through the builder's listener. initialize must run before share, because share uses
 * mFacebookManager without a null check. The host activity forwards start, stop and activity
 * results so FacebookManager can finish its sign-in.
 */
package com.solmelin.social.manager;

import android.app.Activity;
import android.content.Intent;

import com.solmelin.api.FacebookManager;
import com.solmelin.api.FacebookResultMessage;
import com.solmelin.api.Ilovegame;
import com.solmelin.api.MultiLanguageManager;
import com.solmelin.social.builder.ShareBuilder;

/**
 * Shares a ShareBuilder's content to the service its type names and reports to its listener.
 * Facebook posts to the feed through FacebookManager, signing in first when needed; KakaoTalk and
 * Naver Cafe sharing have no client library here and report a failure.
 */
public class ShareManager {
	private static final ShareManager shared = new ShareManager();
	private Activity mActivity;
	/**
	 * Created with a fixed LANGUAGE_KO setting.
	 */
	private FacebookManager mFacebookManager;

	public static ShareManager getShared() {
		return shared;
	}

	public void initialize(Activity activity, Ilovegame api) {
		// Posts and logins use this activity, not the builder's.
		mActivity = activity;
		mFacebookManager = new FacebookManager(MultiLanguageManager.LANGUAGE_KO);
	}

	public void onStart(Activity activity) {
		// These guards let the lifecycle calls arrive before initialize without failing.
		if (mFacebookManager != null)
			mFacebookManager.onStart();
	}

	public void onStop(Activity activity) {
		if (mFacebookManager != null)
			mFacebookManager.onStop();
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (mFacebookManager != null)
			mFacebookManager.onActivityResult(activity, requestCode, resultCode, data);
	}

	private void report(ShareBuilder builder, boolean success, String message) {
		if (builder.getExternalShareResultListener() != null)
			builder.getExternalShareResultListener().onResult(builder.getType(), success, message);
	}

	public void share(final ShareBuilder builder) {
		if (builder.getType() != ShareType.FACEBOOK) {
			report(builder, false, builder.getType() + " sharing is not available");
			return;
		}
		final FacebookManager.FacebookResultListener posted = new FacebookManager.FacebookResultListener() {
			@Override
			public void onSuccess(FacebookResultMessage _message) {
				report(builder, true, _message.getMessage());
			}

			@Override
			public void onError(FacebookResultMessage _message) {
				report(builder, false, _message.getMessage());
			}
		};
		// Wrapped so the same post runs either at once or after a successful login.
		final Runnable post = new Runnable() {
			@Override
			public void run() {
				mFacebookManager.post(mActivity, builder.getTitle(), builder.getMessage(), "", builder.getDescription(),
						builder.getUrl(), builder.getImageUrl(), posted);
			}
		};
		// With no open session it signs in first, and a failed login is reported with the login's
		// message and nothing is posted.
		if (mFacebookManager.isOpened()) {
			post.run();
		} else {
			mFacebookManager.login(mActivity, new FacebookManager.FacebookResultListener() {
				@Override
				public void onSuccess(FacebookResultMessage _message) {
					post.run();
				}

				@Override
				public void onError(FacebookResultMessage _message) {
					report(builder, false, _message.getMessage());
				}
			});
		}
	}
}
