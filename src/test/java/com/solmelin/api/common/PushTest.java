/*
 * Exercises push messaging from registration to unregistration. Login starts GCMIntentService, and
 * runStartedService takes that started intent, checks its target and runs onHandleIntent on the
 * test thread. push gives an intent the receive action and passes it to GCMReceiver, which must
 * start the same service, so each message is handled before the asserts that follow. Between those
 * steps the test toggles the push flag, checks that a ticker message reaches the ticker view, that
 * a repeat with the same message id leaves notification 100 unchanged, and that an ad message gets
 * a notification with a registered channel.
 */
package com.solmelin.api.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.waitUntil;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solmelin.api.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** Runs the intent service that GCMReceiver started, as Android would. */
    private static void runStartedService() {
        // The start may come after the triggering call returns, so this polls; peeking leaves the
        // intent queued for the next line to take.
        waitUntil("a started service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // create runs the service's onCreate, then onHandleIntent is called directly with the same
        // intent.
        Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
    }

    private static void push(Intent message) {
        new GCMReceiver().onReceive(RuntimeEnvironment.getApplication(), message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        runStartedService();
    }

    @Test
    public void registrationStatusAndIncomingMessages() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.loginAsGuest();
        ApiServer.Account me = sdk.server.account(Settings.get_username());
        // Handling the service intent that login started is what gives the account its first
        // registration id.
        runStartedService();
        waitUntil("registration on the server", () -> me.gcmIds.size() == 1);
        // The stored id must include the sender id held in Settings.
        assertTrue(me.gcmIds.get(0).contains(Settings.get_sender_id()));

        boolean before = sdk.api.getPushStatus();
        Sdk.Reply toggle = new Sdk.Reply();
        sdk.api.togglePushStatus(toggle);
        // The toggle reply must carry code 1000, after which the flag is flipped both locally and
        // on the server's account.
        assertEquals(1000, toggle.await().code);
        assertEquals(!before, sdk.api.getPushStatus());
        assertEquals(!before, me.push);

        // The ticker is attached to the activity and its texts recorded before the message
        // arrives, so the line is not missed.
        sdk.api.onResume(sdk.activity);
        sdk.api.setTickerView(sdk.activity);
        List<String> shown = standin.AndroidHost.recordTexts(sdk.activity);
        push(new Intent().putExtra("msgtype", "ticker").putExtra("message", "Server closes at 2"));
        waitUntil("ticker line", () -> shown.contains("Server closes at 2"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first regular message, with id 5, must be posted as notification 100 with its title
        // and text.
        push(new Intent().putExtra("id", "5").putExtra("title", "Gift").putExtra("message", "A gift arrived"));
        Notification note = shadowOf(manager).getNotification(100);
        assertEquals("Gift", shadowOf(note).getContentTitle().toString());
        assertEquals("A gift arrived", shadowOf(note).getContentText().toString());
        push(new Intent().putExtra("id", "5").putExtra("title", "Gift").putExtra("message", "A second copy"));
        // A second message with the same id 5 must leave notification 100 showing the first text.
        assertEquals("A gift arrived", shadowOf(shadowOf(manager).getNotification(100)).getContentText().toString());

        push(new Intent().putExtra("id", "6").putExtra("msgtype", "ads").putExtra("message", "New season")
                .putExtra("image", sdk.server.root() + "/pages/ad.png").putExtra("bgcolor", "#FFEEDD"));
        // The ad notification needs its image fetched from the server, so the test polls for id
        // 200.
        waitUntil("ad notification", () -> shadowOf(manager).getNotification(200) != null);
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(200).getChannelId()));

        // Unregistering with the stored id starts the service again, and handling it empties the
        // account's id list.
        sdk.api.pushUnregister(me.gcmIds.get(0));
        runStartedService();
        waitUntil("unregistered on the server", me.gcmIds::isEmpty);
    }
}
