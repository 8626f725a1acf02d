package com.solmelin.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.Activity;

import com.kakao.api.KakaoPaymentStandInActivity;
import com.solmelin.layout.KakaoPaymentActivity;
import com.solmelin.layout.TStorePaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Sdk;
import tw.com.mycard.paymentsdk.MyCardSDK;

@RunWith(RobolectricTestRunner.class)
public class IlovegameChargeTest {
    /** Runs the activity the SDK started and hands its result to the SDK, as the game's activity does. */
    private static <T extends Activity> T runStarted(Sdk sdk, Activity from, Class<T> type) {
        // Waits until the SDK has started an activity for a result. It runs that activity until it
        // finishes, then passes its result on with the request code from the "standin.requestCode"
        // extra, or -1 if that extra is missing.
        waitUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        T child = launchStarted(from, type);
        waitUntil(type.getSimpleName() + " to finish", child::isFinishing);
        sdk.api.onActivityResult(child.getIntent().getIntExtra("standin.requestCode", -1),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    @Test
    public void everyStoreAnswersUnpaidAndTheCallerGetsTheFailure() throws Exception {
        Sdk sdk = Sdk.shared();
        int[] stores = {1, 2, 3, 11, 12};
        for (int store : stores) {
            // Store 12 is initialised with 2 instead of 9 and uses a full Login; the others log in
            // as guests. The test runs payment screens only for stores 3, 11 and 12.
            sdk.initFor("store-" + store, store == 12 ? 2 : 9, store);
            if (store == 12) {
                Sdk.Login login = new Sdk.Login();
                sdk.api.Login(login);
                assertEquals("success", login.await().outcome);
            } else {
                sdk.loginAsGuest();
            }
            Sdk.Reply reply = new Sdk.Reply();
            sdk.api.Charge("1", "IAP0102", reply);
            if (store == 3) runStarted(sdk, sdk.activity, TStorePaymentActivity.class);
            if (store == 11) runStarted(sdk, sdk.activity, MyCardSDK.MyCardPayActivity.class);
            if (store == 12) {
                KakaoPaymentActivity payment = launchStarted(sdk.activity, KakaoPaymentActivity.class);
                deliverResult(payment, launchStarted(payment, KakaoPaymentStandInActivity.class));
                waitUntil("Kakao payment to finish", payment::isFinishing);
                sdk.api.onActivityResult(3052, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
            }
            reply.await();
            assertTrue("store " + store + " answered " + reply.code + " " + reply.json, reply.failed);
            // No request to /purchase may reach the server for any store.
            assertFalse(sdk.server.requests.stream().anyMatch(r -> "/purchase".equals(r.get("_path"))));
        }
    }

    @Test
    public void chargeIsCheckedWithTheServerFirst() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("check-token", 9, 1);
        sdk.loginAsGuest();
        // With purchases closed, the server's error text must reach the caller, and an empty
        // product id fails as well. Once reopened, the charge still fails, but with a different
        // error.
        sdk.server.purchasesOpen = false;
        Sdk.Reply closed = new Sdk.Reply();
        sdk.api.Charge("IAP0101", closed);
        closed.await();
        assertTrue(closed.failed);
        assertEquals("purchases are closed", closed.json.optString("error"));

        Sdk.Reply empty = new Sdk.Reply();
        sdk.api.Charge("1", "", empty);
        assertTrue(empty.await().failed);

        sdk.server.purchasesOpen = true;
        Sdk.Reply open = new Sdk.Reply();
        sdk.api.Charge("IAP0101", open);
        open.await();
        assertTrue(open.failed);
        assertNotEquals("purchases are closed", open.json.optString("error"));
    }

    @Test
    public void couponsAreUsedOnce() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("coupon-token", 9, 1);
        sdk.loginAsGuest();
        // Registers WELCOME with value 1; the first use must succeed with 1000 and the second must
        // be refused as an invalid coupon.
        sdk.server.coupons.put("WELCOME", 1);
        Sdk.Reply first = new Sdk.Reply();
        sdk.api.Coupon("WELCOME", first);
        assertEquals(1000, first.await().code);
        assertFalse(first.failed);
        Sdk.Reply again = new Sdk.Reply();
        sdk.api.Coupon("WELCOME", again);
        assertTrue(again.await().failed);
        assertEquals("invalid coupon", again.json.optString("error"));
    }
}
