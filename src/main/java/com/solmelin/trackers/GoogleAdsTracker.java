/*
 * Reports conversion events to Google Ads through AdWordsConversionReporter, using per-event
 * settings read once at construction from the adwords JSON object in Settings. App start reports
 * two conversions, appstartf then appstartr, and login, tutorial completion (a TRACKER_CUSTOM
 * string) and purchase report one each. Each settings array holds, by position, the conversion id,
 * the event id, the value and a repeat flag, which the INDEX constants pick out. Every report sits
 * in its own try block, so a missing array or bad entry drops only that report.
 */
package com.solmelin.trackers;

import static com.solmelin.api.Ilovegame.logDebug;

import android.app.Activity;
import android.text.TextUtils;

import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.solmelin.trackers.Observable.Action;
import com.solmelin.trackers.Observable.TrackerBuyBuilder;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import org.json.JSONArray;
import org.json.JSONException;

public class GoogleAdsTracker implements Observer{
	
	private Activity mActivity = null;
	private JSONArray login;
	private JSONArray appstartf;
	private JSONArray appstartr;
	private JSONArray tutorial;
	private JSONArray buy;
	
	/**
	 * These are positions within each settings array. The element at INDEX_REPEAT makes the
	 * conversion repeatable only when it equals "1", so "0" or any other text gives false.
	 */
	private static int INDEX_APP = 0;
	private static int INDEX_EVENTID = 1;
	private static int INDEX_VALUE = 2;
	private static int INDEX_REPEAT = 3;
	
	public GoogleAdsTracker(Activity activity, Ilovegame api) 
			throws ClassNotFoundException {
		Class.forName("com.google.ads.conversiontracking.AdWordsConversionReporter");
		mActivity = activity;
		// Each key is read in its own try, so a missing key leaves only that field null while the
		// rest still load.
		try {
			appstartf = Settings.getAdwords().getJSONArray("appstartf");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			appstartr = Settings.getAdwords().getJSONArray("appstartr");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			login = Settings.getAdwords().getJSONArray("login");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			tutorial = Settings.getAdwords().getJSONArray("tutorial");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			buy = Settings.getAdwords().getJSONArray("buy");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void update(Action action) {
		switch(action) {
		case TRACKER_APPLICATION_START :
			logDebug("TRACKER_APPLICATION_START");
			try {
				AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(),
						appstartf.getString(INDEX_APP),
						appstartf.getString(INDEX_EVENTID),
						appstartf.getString(INDEX_VALUE), appstartf.getString(INDEX_REPEAT).equals("1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A separate try lets the appstartr report run even when the appstartf one fails.
			try {
				AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(),
						appstartr.getString(INDEX_APP),
						appstartr.getString(INDEX_EVENTID),
						appstartr.getString(INDEX_VALUE), appstartr.getString(INDEX_REPEAT).equals("1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case TRACKER_LOGIN_COMPLETE :
			logDebug("TRACKER_LOGIN_COMPLETE");
			try {
			// The login conversion uses the login array the same way, and a missing array or
			// element just skips the report.
			AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(),
					login.getString(INDEX_APP),
					login.getString(INDEX_EVENTID),
					login.getString(INDEX_VALUE), login.getString(INDEX_REPEAT).equals("1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default :
			break;
		}
	}

	@Override
	public void update(Action action, Object token) {
		switch(action) {
		case TRACKER_BUY :
			if (token == null) {
				return;
			}
			if (token instanceof TrackerBuyBuilder) {
				logDebug("TRACKER_BUY");
				try {
					// The price stands in for the array's value element. It is parsed as float and
					// turned back to text, so "1.990" is sent as "1.99" and "1000" as "1000.0". An
					// unparseable price throws, and nothing is reported.
					AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(),
							buy.getString(INDEX_APP),
							buy.getString(INDEX_EVENTID),
							"" + Float.parseFloat(((TrackerBuyBuilder)token).getPrice()), buy.getString(INDEX_REPEAT).equals("1"));
				} catch (Exception e) {
					e.printStackTrace();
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
					// Only the tutorial-complete message triggers a report, built from the
					// tutorial array. Any other string is ignored.
					if( value.equals(TrackingType.TUTORIAL_COMPLETE.getMessage()) ) {
						logDebug("TRACKER_TUTORIAL_COMPLETE");
						try {
							AdWordsConversionReporter.reportWithConversionId(mActivity.getApplicationContext(),
									tutorial.getString(INDEX_APP),
									tutorial.getString(INDEX_EVENTID),
									tutorial.getString(INDEX_VALUE), tutorial.getString(INDEX_REPEAT).equals("1"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		default :
			break;
		}
	}
}
