/*
 * Checks that TrackingManager passes a TRACKER_BUY action to each attached tracker, that each
 * tracker forwards it to its library's event log, and that detachAll stops delivery. The same
 * FacebookTracker is attached twice, yet the purchase must be logged once, so attaching a tracker
 * already present adds no second delivery.
 */
package com.solmelin.trackers;

import static org.junit.Assert.*;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {
    @Test
    public void aBuyEventReachesEachAttachedTrackerAndItsSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackingManager manager = new TrackingManager();
        // AppsflyerTracker is built with null as its second argument.
        manager.attach(new AppsflyerTracker(activity, null));
        FacebookTracker facebook = new FacebookTracker(activity);
        manager.attach(facebook);
        manager.attach(facebook);
        manager.doAction(Observable.Action.TRACKER_BUY, new Observable.TrackerBuyBuilder()
                .setPrice("5000").setProductid("gem_5000").setCurrency("KRW").setLevel(3).build());

        assertEquals(1, AppsFlyerLib.events.size());
        assertTrue(AppsFlyerLib.events.get(0).startsWith("af_purchase"));
        assertTrue(AppsFlyerLib.events.get(0).contains("af_content_id=gem_5000"));
        // The price string "5000" must reach the logger as 5000.0 with its currency, and only once
        // despite the double attach.
        assertEquals(1, AppEventsLogger.events.stream().filter(e -> e.equals("purchase 5000.0 KRW")).count());

        manager.detachAll();
        manager.doAction(Observable.Action.TRACKER_BUY, new Observable.TrackerBuyBuilder().setPrice("1").setCurrency("KRW").build());
        // After detachAll the second buy reaches no tracker, so the AppsFlyer event count stays at
        // one.
        assertEquals(1, AppsFlyerLib.events.size());
    }
}
