/*
 * Forwards tracker notifications to the AppsFlyer SDK: application start, login, level, purchase,
 * resume and pause each become an AppsFlyer call, and any other action is ignored. The no-token
 * update handles start and login, reading the app key, user name and login type from Settings. The
 * token update takes its data from the builder or Activity passed as the token. The start case
 * sets the app key before its first tracking call.
 */
package com.solmelin.trackers;

import static com.solmelin.api.Ilovegame.logDebug;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.solmelin.trackers.Observable.Action;
import com.solmelin.trackers.Observable.TrackerBuyBuilder;
import com.solmelin.trackers.Observable.TrackerLevelBuilder;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerTracker implements Observer{

	private Ilovegame mApi = null;
	private Activity mActivity = null;

	// 중복실행 방어코드
	private AppsFlyerReferralChecker mAppsFlyerReferralChecker = null;
	
	public AppsflyerTracker(Activity activity, Ilovegame api) 
			throws ClassNotFoundException {
		// Class.forName throws ClassNotFoundException when the AppsFlyer SDK class is not on the
		// classpath, so construction fails without the library.
		Class.forName("com.appsflyer.AppsFlyerLib");
		mActivity = activity;
		mApi = api;
	}

	@Override
	public void update(Action action) {
		switch(action) {
		case TRACKER_APPLICATION_START :
			logDebug("TRACKER_APPLICATION_START");
			// The key is set before sendTracking so that it is already in place when the start
			// report goes out.
			AppsFlyerLib.setAppsFlyerKey(Settings.getAppsFlyerAppID());
			AppsFlyerLib.sendTracking(mActivity.getApplicationContext());
			break;

		case TRACKER_LOGIN_COMPLETE :
			logDebug("TRACKER_LOGIN_COMPLETE");
			// The customer user id is set first so that it is already in place when the login
			// event is sent.
			AppsFlyerLib.setCustomerUserId(Settings.get_username());
			// The event value is the login type with a prefix, so a login type of 2 gives
			// "LoginType_2".
			AppsFlyerLib.sendTrackingWithEvent(mActivity.getApplicationContext(), "af_login", 
			 		"LoginType_" + Settings.get_logintype());
			// This step is only reported when a referral checker is present, and is skipped while
			// the field is null.
			if (mAppsFlyerReferralChecker != null) {
				mAppsFlyerReferralChecker.appendAction(2, true);
			}
		
			break;

		default :
			break;
		}	
	}

	@Override
	public void update(Action action, Object token) {
		switch(action) {
		case TRACKER_LEVEL :
			// A null token ends the call, and a token of another type falls through to break
			// without reporting.
			if (token == null) {
				return;
			}

			if (token instanceof TrackerLevelBuilder) {
				logDebug("TRACKER_LEVEL");
				Map<String, Object> eventValue = new HashMap<String, Object>();
				// Each event gets a fresh map, with the level under af_level.
				eventValue.put("af_level",  ((TrackerLevelBuilder)token).getLevel()); 
				AppsFlyerLib.trackEvent(mActivity.getApplicationContext(), "af_level_achieved", eventValue);
			}


			break;

		case TRACKER_BUY :
			if (token == null) {
				return;
			}
			if (token instanceof TrackerBuyBuilder) {
				logDebug("TRACKER_BUY");
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_revenue", ((TrackerBuyBuilder)token).getPrice());
				// The content type is always the fixed string Category_1, while price, product id
				// and currency come from the builder as given.
				eventValue.put("af_content_type", "Category_1");
				eventValue.put("af_content_id", ((TrackerBuyBuilder)token).getProductid());
				eventValue.put("af_currency", ((TrackerBuyBuilder)token).getCurrency());
				AppsFlyerLib.trackEvent(mActivity.getApplicationContext(), "af_purchase", eventValue);
			}
			break;

		case TRACKER_RESUME :
			if (token == null) {
				return;
			}
			if (token instanceof Activity) {			
				logDebug("TRACKER_RESUME");
				// This uses the Activity carried by the token, not the one held since
				// construction.
				AppsFlyerLib.onActivityResume((Activity)token);
			}
			break;

		case TRACKER_PAUSE :
			if (token == null) {
				return;
			}
			if (token instanceof Activity) {			
				logDebug("TRACKER_PAUSE");
				// As with resume, the token's Activity is passed on.
				AppsFlyerLib.onActivityPause((Activity)token);
			}
			break;

		default :
			break;
		}

	}
}
