/*
 * Sends tracker notifications to Facebook app events through AppEventsLogger. Start and login
 * become named events, and the token update handles level, free-form event, tutorial completion,
 * purchase and app activate/deactivate. Each logging case asks for a new logger bound to the held
 * Activity and skips logging when none is returned. Resume and pause instead use the static
 * activate and deactivate calls on the Activity passed as the token. Free-form event names pass
 * through convertString before they are logged.
 */
package com.solmelin.trackers;

import static com.solmelin.api.Ilovegame.logDebug;

import android.app.Activity;
import android.text.TextUtils;

import com.solmelin.trackers.Observable.Action;
import com.solmelin.trackers.Observable.TrackerBuyBuilder;
import com.solmelin.trackers.Observable.TrackerEventBuilder;
import com.solmelin.trackers.Observable.TrackerLevelBuilder;
import com.facebook.AppEventsLogger;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Currency;

public class FacebookTracker implements Observer{
	private Activity mActivity = null;

	public FacebookTracker(Activity activity) 
			throws ClassNotFoundException {
		// Class.forName throws ClassNotFoundException when the Facebook AppEventsLogger class is
		// absent, so construction fails without the SDK.
		Class.forName("com.facebook.AppEventsLogger");
		mActivity = activity;
	}

	@Override
	public void update(Action action) {
		switch(action) {
		case TRACKER_APPLICATION_START :
			logDebug("TRACKER_APPLICATION_START");
			AppEventsLogger logger1 = AppEventsLogger.newLogger(mActivity);
			if (logger1 != null) logger1.logEvent("application_start");
			break;

		case TRACKER_LOGIN_COMPLETE :
			logDebug("TRACKER_LOGIN_COMPLETE");
			AppEventsLogger logger2 = AppEventsLogger.newLogger(mActivity);
			if (logger2 != null) logger2.logEvent("login_complete");
			break;

		default :
			break;
		}
	}

	@Override
	public void update(Action action, Object token) {
		switch(action) {
		case TRACKER_LEVEL :
			// A null token returns at once, and a token of the wrong type just breaks out without
			// logging.
			if (token == null) {
				return;
			}

			if (token instanceof TrackerLevelBuilder) {
				logDebug("TRACKER_LEVEL");
				int level = ((TrackerLevelBuilder)token).getLevel();
				AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);	

				// The int level is widened to double and logged as the event's numeric value.
				if (logger != null) logger.logEvent("fb_mobile_level_achieved", level);
			}
			break;

		case TRACKER_EVENT :
			if (token == null) {
				return;
			}

			if (token instanceof TrackerEventBuilder) {
				logDebug("TRACKER_EVENT");
				String key = ((TrackerEventBuilder) token).getCode();
				String value = ((TrackerEventBuilder) token).getBody();
				// The body is appended only when it is non-empty. Code "Stage Clear" with body "3"
				// gives "Stage Clear-3", and with no body just "Stage Clear".
				if (!TextUtils.isEmpty(value)) {
					key += "-" + value;
				}
				// After conversion "Stage Clear-3" becomes "Stage_Clear-3". An empty result skips
				// logging.
				key = convertString(key);
				if (!TextUtils.isEmpty(key)) {
					AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
					
					if (logger != null) logger.logEvent(key);
				}
			}
			break;

		case TRACKER_CUSTOM :
			if (token == null) {
				return;
			}

			if (token instanceof String) {
				logDebug("TRACKER_CUSTOM");
				String value = (String) token;
				if (!TextUtils.isEmpty(value)) {
					// Only the tutorial-complete message is recognised, and any other string is
					// dropped.
					if( value.equals(TrackingType.TUTORIAL_COMPLETE.getMessage()) ) {
						logDebug("TRACKER_TUTORIAL_COMPLETE");
						AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
						// Each completion is logged with a value of 1.0.
						if( logger != null ) logger.logEvent("fb_mobile_tutorial_completion", 1.0);
					}
				}
			}
			break;

		case TRACKER_BUY :
			if (token == null) {
				return;
			}
			if (token instanceof TrackerBuyBuilder) {
				logDebug("TRACKER_BUY");
				AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);	
				// The price is read as a double, so "1.99" logs as 1.99; a missing or unreadable price
				// or currency code is not logged.
				try {
					if (logger != null) logger.logPurchase(BigDecimal.valueOf(Double.parseDouble(((TrackerBuyBuilder)token).getPrice())),
							Currency.getInstance(((TrackerBuyBuilder)token).getCurrency()));
				} catch (IllegalArgumentException | NullPointerException e) {
					e.printStackTrace();
				}
			}
			break;

		case TRACKER_RESUME :
			if (token == null) {
				return;
			}
			if (token instanceof Activity) {			
				logDebug("TRACKER_RESUME");
				AppEventsLogger.activateApp((Activity)token);
			}
			break;

		case TRACKER_PAUSE :
			if (token == null) {
				return;
			}
			if (token instanceof Activity) {			
				logDebug("TRACKER_PAUSE");
				AppEventsLogger.deactivateApp((Activity)token);
			}
			break;

		default :
			break;
		}
	}

	/**
	 * Spaces become underscores before encoding so they are not turned into '+'. URL-encoding as
	 * UTF-8 then keeps letters, digits, '-' and '_' and percent-encodes other characters. If
	 * encoding fails, the empty initial value is returned.
	 */
	private String convertString(String data) {
		String result = "";
		try {
			result = URLEncoder.encode(data.replace(" ", "_"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
