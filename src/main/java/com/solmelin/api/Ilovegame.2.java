package com.solmelin.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import com.solmelin.layout.splash.ChannelSplashView;
import com.solmelin.layout.splash.GoogleChannelSplashView;
import com.solmelin.layout.splash.ILoveGameSplashView;
import com.solmelin.layout.splash.KakaoChannelSplashView;
import com.solmelin.permission.AndroidPermissions;
import com.solmelin.permission.Checker;
import java.util.ArrayList;
import java.util.Arrays;

public class Ilovegame extends Application {

	public enum CHANNELTYPE {
		NONE, KAKAO, GOOGLE
	}

	public enum COMPANY_SPLASH_THEME {
		WHITE, BLACK
	}

	private MultiLanguageManager languageManager;
	private ILoveGameSplashView mIloveGameSplashView;
	private ChannelSplashView mChannelSplashView;
	private boolean withDev;
	private static Activity mainActivity = null;
	private static String[] mPermissions = null;
	private static onPermissionCheckListener mPermissionCheckListener = null;
	public interface onPermissionCheckListener {
		void onResult();
	}

	public interface onSplashListener {
		void onEnd();
	}

	private boolean compareSurveyTime() {
		boolean result = false;
		logDebug("ILoveGameSDK_Debug", "compareSurveyTime");
		long endTime = getOldTime("surveytime", getParent(), getApplicationContext());
		long currentTime = getCurrentTime();
		// True once the stored survey end time has been reached or passed, equality included.
		if (endTime <= currentTime)
			result = true;
		return result;
	}

	public void setSplashWithDeveloper(boolean enable) {
		withDev = enable;
	}

	/**
	 * Runs the channel splash first, then the company splash if showCompany is set; the listener's
	 * onEnd fires exactly once at the end of whichever chain runs.
	 */
	public void showSplash(final Activity activity, CHANNELTYPE eChannelType, final boolean showCompany, final COMPANY_SPLASH_THEME theme, final ArrayList<String> arrGradeEtc, final onSplashListener listener) {
		logDebug("ILoveGameSDK_Debug", "showSplash - showChanneling : " + eChannelType + ", showCompany : " + showCompany);
		if (eChannelType != CHANNELTYPE.NONE) {
			switch (eChannelType) {
				case KAKAO:
					mChannelSplashView = new KakaoChannelSplashView(activity);
					break;
				case GOOGLE:
					mChannelSplashView = new GoogleChannelSplashView(activity);
					break;
			}
			// Reached when the switch matched no case and no channel view was created; the chain
			// still ends through the listener so callers never wait forever.
			if (mChannelSplashView == null) {
				if (listener != null)
					listener.onEnd();
			} else {
				mChannelSplashView.show();
				mChannelSplashView.setOnChannelSplashEndListener(new ChannelSplashView.onChannelSplashEndListener() {
					@Override
					public void onEnd() {
						// The view is removed and cleared before the company splash starts, so the
						// two splashes never overlap.
						mChannelSplashView.remove();
						mChannelSplashView = null;
						if (showCompany)
							showCompanySplash(activity, arrGradeEtc, theme, listener);
						else {
							if (listener != null)
								listener.onEnd();
						}
					}
				});
			}
		} else {
			if (showCompany)
				showCompanySplash(activity, arrGradeEtc, theme, listener);
			else {
				if (listener != null)
					listener.onEnd();
			}
		}

	}

	public static void setNeedToPermission(String[] permission) {
		mPermissions = permission;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void checkPermission(Activity _activity, final onPermissionCheckListener listener) {
		// Below API 23 permissions are granted at install time, so the listener is told to proceed
		// at once and the static fields stay untouched.
		if (Build.VERSION.SDK_INT < 23) {
			if(listener != null)
				listener.onResult();
			return;
		}

		// Stored statically so the noPermissions callback and the permission activity can reach
		// them after this call returns; a later call replaces both.
		mainActivity = _activity;
		mPermissionCheckListener = listener;

		final Activity _activity2 = _activity;
		// Uses the array last passed to setNeedToPermission, so that must be called before this.
		AndroidPermissions.check(_activity2)
				.permissions(mPermissions)
				.hasPermissions(new Checker.Action0() {
					@Override
					public void call(String[] permissions) {
						/*굳이 여기서 할껀 없는거 같아서 바로 리스너로 결과 돌려줍니다.*/
						Log.d("permission", "check Permission >> hasPermission = " + Arrays.toString(permissions));
						if(listener != null)
							listener.onResult();
					}
				})
				.noPermissions(new Checker.Action1() {
					@Override
					public void call(String[] permissions) {
						Log.d("permission", "check Permission >> noPermission = " + Arrays.toString(permissions));
						// The permission activity receives the listener through a static setter
						// rather than the intent, because a listener cannot travel as an extra.
						ILovePermissionActivity.setListener(mPermissionCheckListener);

						Intent i = new Intent(_activity2, ILovePermissionActivity.class);
						i.putExtra("permissionList", permissions);
						_activity2.startActivity(i);
					}
				})
				.check();
	}

	static onRuntimePermissionCheckListener mRuntimePermissionCheckListener = null;
	public static void runtimeCheckPermission(final Activity _activity, final String _needpermission, final int _requestcode, final onRuntimePermissionCheckListener _listener) {

		logDebug("needpermission = " + _needpermission);

		if (Build.VERSION.SDK_INT < 23) {
			if (_listener != null)
				_listener.hasPermission();
			return;
		}

		// 준비
		AndroidPermissions.check(_activity)
				.permissions(_needpermission)
				.hasPermissions(new Checker.Action0() {
					@Override
					public void call(String[] permissions) {
						/*굳이 여기서 할껀 없는거 같아서 바로 리스너로 결과 돌려줍니다.*/
						logDebug("hasPermission");
						if (_listener != null)
							_listener.hasPermission();
					}
				})
				.noPermissions(new Checker.Action1() {
					// Only after the denial path is the listener stored statically; the static
					// slot is read later by runtimeRequestPermissionsResult, so one pending
					// request at a time is supported and a second call overwrites the first
					// listener.
					@Override
					public void call(String[] permissions) {
						// the result arrives through runtimeRequestPermissionsResult
						mRuntimePermissionCheckListener = _listener;
						_activity.requestPermissions(new String[] { _needpermission }, _requestcode);
					}
				})
				.check();
	}

	public interface onRuntimePermissionCheckListener {
		void hasPermission();
		void refusePermission();
	}

	/**
	 * Must be forwarded from the activity's onRequestPermissionsResult; every path clears the
	 * static listener after firing it, so each request resolves at most once and later results
	 * with no pending request do nothing.
	 */
	public static void runtimeRequestPermissionsResult(Activity _activity, int requestCode, String[] permissions, int[] grantResults) {
		Log.d("ilovegame", "requestCode = " + requestCode + ", permissions = " + permissions + ", grantResults = " + grantResults);
		if (Build.VERSION.SDK_INT < 23) {
			if (mRuntimePermissionCheckListener != null)
				mRuntimePermissionCheckListener.hasPermission();
			mRuntimePermissionCheckListener = null;
		} else {
			AndroidPermissions.result(_activity)
					.addPermissions(requestCode, permissions)
					.putActions(requestCode,
							new com.solmelin.permission.Result.Action0() {
								@Override
								public void call() {
									Log.d("ilovegame", "hasPermission");
									if (mRuntimePermissionCheckListener != null)
										mRuntimePermissionCheckListener.hasPermission();
									mRuntimePermissionCheckListener = null;
								}
							},
							new com.solmelin.permission.Result.Action1() {
								@Override
								public void call(String[] hasPermissions, String[] noPermissions) {
									// Any refused permission counts as refusal, even when others
									// in the same request were granted.
									if (noPermissions.length > 0) {
										Log.d("ilovegame", "refusePermission");
										if (mRuntimePermissionCheckListener != null)
											mRuntimePermissionCheckListener.refusePermission();
										mRuntimePermissionCheckListener = null;
									} else {

										Log.d("ilovegame", "hasPermission");
										if (mRuntimePermissionCheckListener != null)
											mRuntimePermissionCheckListener.hasPermission();
										mRuntimePermissionCheckListener = null;
									}
								}
							}

					).result(requestCode, permissions, grantResults);

		}
	}

	private void showCompanySplash(final Activity activity, ArrayList<String> arrGradeEtc, COMPANY_SPLASH_THEME theme, final onSplashListener listener) {
		logDebug("ILoveGameSDK_Debug", "showCompanySplash");

		// language codes of MultiLanguageManager
		switch (languageManager.getCurrentLanguageCode()) {
			case 1:
			case 2:
				mIloveGameSplashView = new ILoveGameSplashView(activity, arrGradeEtc, theme, withDev);
				mIloveGameSplashView.setOnILoveGameSplashEndListener(new ILoveGameSplashView.onILoveGameSplashEndListener() {
					@Override
					public void onEnd() {
						mIloveGameSplashView.remove();
						mIloveGameSplashView = null;
						if (listener != null)
							listener.onEnd();
					}
				});
				break;
			case 3:
				mIloveGameSplashView = new ILoveGameSplashView(activity, arrGradeEtc, theme, withDev);
				mIloveGameSplashView.setOnILoveGameSplashEndListener(new ILoveGameSplashView.onILoveGameSplashEndListener() {
					@Override
					public void onEnd() {
						mIloveGameSplashView.remove();
						mIloveGameSplashView = null;
						if (listener != null)
							listener.onEnd();
					}
				});
				break;
		}
	}

	/**
	 * Shared with onWindowFocusChanged so the same flags can be reapplied after the window regains
	 * focus.
	 */
	private static int newUiOptions;
	@SuppressLint({ "NewApi", "InlinedApi" })
	public static void setHideyBar(Activity _activity) {
		logDebug("setHideyBar");
		if (Build.VERSION.SDK_INT >= 18) {
			// Hide the status and navigation bars in immersive sticky mode.
			try {
				// Starts from the current visibility flags so flags set elsewhere are kept and
				// only the hide flags are added.
				newUiOptions = _activity.getWindow().getDecorView().getSystemUiVisibility();
				if (Build.VERSION.SDK_INT >= 16)
					newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
				if (Build.VERSION.SDK_INT >= 18) {
					newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
					newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // hide navigation bars
				}

				_activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	public static void onWindowFocusChanged(Activity _activity) {
		logDebug("onWindowFocusChanged");
		if (Build.VERSION.SDK_INT >= 18) {
			// Immersive flags can be cleared when focus is lost; reapplying the saved value
			// restores them. If setHideyBar never ran, this applies 0.
			_activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}
}
