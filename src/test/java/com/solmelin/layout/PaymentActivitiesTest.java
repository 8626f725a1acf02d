/*
 * Covers the payment activities and the install referrer receiver without a login. Product lists
 * and the product id are written to the static Settings before each payment activity is built.
 * TStorePaymentActivity and KakaoPaymentActivity are checked for finishing and the result they
 * return. KakaoPaymentListActivity is checked for the URL its web view loads and for its close
 * button. ReferrerCatcher is checked for saving the referrer and for handing the same intent on to
 * four other receivers.
 */
package com.solmelin.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.ads.conversiontracking.InstallReceiver;
import com.igaworks.IgawReceiver;
import com.kakao.api.Config;
import com.kakao.api.KakaoPaymentListActivity;
import com.solmelin.api.common.ReferrerCatcher;
import com.tnkfactory.ad.TnkReceiver;

import kr.co.cashslide.ReferrerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivitiesTest {
    @Test
    public void tStoreAnswersUnpaidAndTheActivityReturnsTheError() throws Exception {
        com.solmelin.api.Settings.set_productLists(new org.json.JSONArray("[\"gem_1000\",\"gem_5000\"]"));
        com.solmelin.api.Settings.set_productId("IAP0102");
        Activity activity = Robolectric.buildActivity(TStorePaymentActivity.class).setup().get();
        // Idling the main looper runs the posted work that delivers the store's answer, so the
        // activity has finished by the next line.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // An unpaid answer comes back as RESULT_OK with an error extra and no receipt, not as
        // RESULT_CANCELED.
        assertEquals("Payment was not made.", shadowOf(activity).getResultIntent().getStringExtra("error"));
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("receipt"));
    }

    @Test
    public void kakaoPaymentLeftWithTheBackKeyReturnsTheCancel() throws Exception {
        com.solmelin.api.Settings.set_productLists(new org.json.JSONArray("[\"gem_1000\"]"));
        com.solmelin.api.Settings.set_productId("IAP0101");
        KakaoPaymentActivity activity = Robolectric.buildActivity(KakaoPaymentActivity.class).setup().get();
        // The activity has started a payment screen; delivering RESULT_CANCELED to it, as the back
        // key would, must make this activity finish.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // -1 is the value of Activity.RESULT_OK, so the cancel is reported under an OK result
        // code.
        assertEquals(-1, shadowOf(activity).getResultCode());
    }

    @Test
    public void kakaoPaymentListOpensTheListOfTheUser() {
        // The plus sign in the token checks encoding: "a+b" must appear as a%2Bb in the loaded
        // query.
        Intent intent = new Intent().putExtra("client_id", "c1").putExtra("service_user_id", "u1").putExtra("access_token", "a+b");
        KakaoPaymentListActivity activity = Robolectric.buildActivity(KakaoPaymentListActivity.class, intent).setup().get();
        // Views are looked up by resource name through getIdentifier, so they resolve against the
        // activity's package at run time.
        WebView web = activity.findViewById(activity.getResources().getIdentifier("payment_list_webview", "id", activity.getPackageName()));
        assertEquals(Config.KAKAO_D_HOST + "/payments/show_payment_list?client_id=c1&service_user_id=u1&access_token=a%2Bb",
                shadowOf(web).getLastLoadedUrl());
        activity.findViewById(activity.getResources().getIdentifier("payment_list_right_close_button", "id", activity.getPackageName())).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void referrerIsSavedAndHandedToEachReceiver() {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=cafe");
        // The referrer is kept in memory, readable through getferrer, and in the IloveGameSDK
        // shared preferences under InstallReferral.
        new ReferrerCatcher().onReceive(RuntimeEnvironment.getApplication(), intent);
        assertEquals("utm_source=cafe", ReferrerCatcher.getferrer());
        assertEquals("utm_source=cafe", RuntimeEnvironment.getApplication().getSharedPreferences("IloveGameSDK", 0).getString("InstallReferral", null));
        // assertSame shows that each receiver got the very intent object passed in.
        assertSame(intent, InstallReceiver.received.get(0));
        assertSame(intent, ReferrerReceiver.received.get(0));
        assertSame(intent, TnkReceiver.received.get(0));
        assertSame(intent, IgawReceiver.received.get(0));
    }
}
