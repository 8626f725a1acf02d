/*
 * Drives the shared Sdk's service calls after a login and checks their effects on the library
 * singletons they reach. These cover Band guild calls, Google sign-in failure, Play Games scores
 * and achievements, tracker events for levels, tutorials and purchases, and the server list with
 * health checks. Each test initialises with its own token and login type, then logs in. Calls that
 * return a reply are awaited before the asserts, and work that finishes without a reply is polled
 * with waitUntil.
 */
package com.solmelin.api;

import static org.junit.Assert.*;
import static standin.AndroidHost.waitUntil;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.campmobile.android.bandsdk.BandManagerFactory;
import com.campmobile.android.bandsdk.entity.Band;
import com.facebook.AppEventsLogger;
import com.google.android.gms.games.Games;
import com.solmelin.trackers.TrackingType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class IlovegameServicesTest {
    /**
     * Logs in with whatever login type the last initFor set, and fails the test unless the outcome
     * is success.
     */
    private static void login(Sdk sdk) {
        Sdk.Login login = new Sdk.Login();
        sdk.api.Login(login);
        assertEquals("success", login.await().outcome);
    }

    @Test
    public void bandCallsChangeTheGuildBands() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("band-game", 7);
        login(sdk);
        Sdk.Reply create = new Sdk.Reply();
        sdk.api.createBand("Guild", create);
        // Code 1000 is the reply code that each successful call in these tests expects.
        assertEquals(1000, create.await().code);
        // The band created above is taken as the first entry in the Band manager's map, so the
        // test relies on no other band being there.
        Band band = BandManagerFactory.getSingleton().bands.values().iterator().next();
        assertEquals("Guild", band.getName());

        Sdk.Reply list = new Sdk.Reply();
        sdk.api.getBandList(list);
        // The list reply reports one band, and that band's key matches the band created above.
        assertEquals(1, list.await().json.getInt("count"));
        assertEquals(band.getBandKey(), list.json.getJSONArray("bandlist").getJSONObject(0).getString("key"));

        Sdk.Reply post = new Sdk.Reply();
        // Only the posting title is checked, and it lands first in the band's post list.
        sdk.api.sendBandPosting(band.getBandKey(), "Raid tonight", "sub", "text", "Join", "", post);
        assertEquals(1000, post.await().code);
        assertEquals("Raid tonight", band.posts.get(0));

        Sdk.Reply invite = new Sdk.Reply();
        sdk.api.sendBandInvite("band-friend", band.getBandKey(), invite);
        assertEquals(1000, invite.await().code);
        assertEquals(1, BandManagerFactory.getSingleton().invitations.size());

        Sdk.Reply leave = new Sdk.Reply();
        sdk.api.leaveBand(band.getBandKey(), leave);
        assertEquals(1000, leave.await().code);
        // Leaving the same band a second time must fail, because the first call already left it.
        Sdk.Reply again = new Sdk.Reply();
        sdk.api.leaveBand(band.getBandKey(), again);
        assertTrue(again.await().failed);

        // A fresh manager followed by logout makes the friend list call fail, and the failure
        // arrives through onError.
        BandSDKManager manager = new BandSDKManager(sdk.activity, "client", "secret", 1);
        manager.logout(null);
        java.util.List<BandResultMessage> errors = new java.util.ArrayList<>();
        manager.friendList(new BandSDKManager.BandFriendListListener() {
            @Override
            public void onSuccess(com.campmobile.android.bandsdk.entity.Friends friends) {}

            @Override
            public void onError(BandResultMessage message) { errors.add(message); }
        });
        // The error comes back asynchronously, so the test polls until exactly one message has
        // arrived.
        waitUntil("friend list error", () -> errors.size() == 1);
    }

    @Test
    public void googleSignInWithAnUnresolvableFailureEndsWithAnError() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("google-failure", 9);
        // Login type 9 is used here; idle lets the manager's setup run before a connection failure
        // is fed in.
        GoogleManager google = new GoogleManager(sdk.activity, 1, false);
        standin.AndroidHost.idle();
        // A default ConnectionResult is passed in as the connection failure, so the later login
        // must end in onError.
        google.onConnectionFailed(new com.google.android.gms.common.ConnectionResult());
        java.util.List<GoogleLoginResultMessage> errors = new java.util.ArrayList<>();
        google.login(sdk.activity, new GoogleManager.GoogleLoginResultListener() {
            @Override
            public void onSuccess(GoogleLoginResultMessage message) {}

            @Override
            public void onError(GoogleLoginResultMessage message) { errors.add(message); }
        });
        waitUntil("login error", () -> errors.size() == 1);
        // The error text must equal message 40 of the language-1 table, so changing that message
        // index changes what this test expects.
        assertEquals(new MultiLanguageManager(1).getMessage(40), errors.get(0).getMessage());
    }

    @Test
    public void playGamesKeepsScoresAndAchievements() throws Exception {
        Sdk sdk = Sdk.shared();
        // The server flag is set before initFor and login, the order this test uses to reach Play
        // Games.
        sdk.server.playGames = true;
        sdk.initFor("google-game", 11);
        login(sdk);
        sdk.api.leaderBoardSubmitScore("board", 120);
        // A lower second score does not replace the first, so the board keeps 120.
        sdk.api.leaderBoardSubmitScore("board", 80);
        sdk.api.achievementUnlock("first-win");
        // Incrementing by 3 from no steps leaves 3 steps.
        sdk.api.achievementIncrement("hundred-wins", 3);
        assertEquals(Long.valueOf(120), Games.Leaderboards.scores.get("board"));
        assertTrue(Games.Achievements.unlocked.contains("first-win"));
        assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("hundred-wins"));
        // A separate activity is built so that the intent started for the leaderboard screen can
        // be read from its shadow.
        android.app.Activity current = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        sdk.api.showLeaderboard(current);
        // The leaderboard screen starts asynchronously, so the test polls for a started-for-result
        // intent before it checks the action.
        waitUntil("leaderboards", () -> org.robolectric.Shadows.shadowOf(current).peekNextStartedActivityForResult() != null);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                org.robolectric.Shadows.shadowOf(current).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void levelsEventsAndPurchasesReachTheTrackers() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.server.debug = false;
        sdk.initFor("tracked-game", 9);
        sdk.loginAsGuest();

        Sdk.Reply info = new Sdk.Reply();
        // Level 5 is reported to both trackers and to the server's /playerinfo path; the Facebook
        // logger records it as 5.0.
        sdk.api.playerInfo(new JSONObject().put("level", 5).put("serverid", "1"), info);
        info.await();
        assertTrue(AppEventsLogger.events.contains("fb_mobile_level_achieved=5.0"));
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> e.startsWith("af_level_achieved")));
        assertTrue(sdk.server.requests.stream().anyMatch(r -> "/playerinfo".equals(r.get("_path"))));

        // Tutorial completion is logged with the value 1.0.
        sdk.api.sendTracking(TrackingType.TUTORIAL_COMPLETE);
        assertTrue(AppEventsLogger.events.contains("fb_mobile_tutorial_completion=1.0"));
        // A custom event is logged as its two parts joined by a hyphen, and it also reaches
        // /event/log on the server, which happens asynchronously.
        sdk.api.setTrackingEx("quest", "done");
        assertTrue(AppEventsLogger.events.contains("quest-done"));
        waitUntil("event log", () -> sdk.server.requests.stream().anyMatch(r -> "/event/log".equals(r.get("_path"))));

        // The purchase is queued in the billing helper before Charge is called; its order id
        // carries the item code IAP0102, the same code passed to Charge below.
        IabHelper.addPurchase(new Purchase("gem_5000", "order#1#IAP0102#0", "{\"productId\":\"gem_5000\"}", "signed"));
        Sdk.Reply charge = new Sdk.Reply();
        sdk.api.Charge("1", "IAP0102", charge);
        assertEquals(1000, charge.await().code);
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> e.startsWith("af_purchase") && e.contains("gem_5000")));
        // The Facebook purchase event carries the price 5000.0 in KRW.
        assertTrue(AppEventsLogger.events.contains("purchase 5000.0 KRW"));
    }

    @Test
    public void serverListAndHealthCheck() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("servers-game", 9);
        sdk.loginAsGuest();
        Sdk.Reply list = new Sdk.Reply();
        sdk.api.ServerListNonCaching(list);
        // The first server in the list has id "1", the id the health check below expects to answer
        // 1000.
        assertEquals("1", list.await().json.getJSONArray("serverlist").getJSONObject(0).getString("server_id"));
        Sdk.Reply up = new Sdk.Reply();
        sdk.api.healthCheckServer(1, up);
        assertEquals(1000, up.await().code);
        Sdk.Reply unknown = new Sdk.Reply();
        // Server 9 is expected to give any code other than 1000.
        sdk.api.healthCheckServer(9, unknown);
        unknown.await();
        assertNotEquals(1000, unknown.code);
    }
}
