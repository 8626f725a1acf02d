/*
 * Exercises Wly_Uqee.pay against an ApiServer through a started game with a logged-in player. An
 * amount is mapped to a store product and a product id in Settings, the server and user ids are
 * stored on Wly_Uqee, and the billing helper is asked to launch the purchase; the outcome is shown
 * in an alert. Three cases run in order: a cancelled purchase, an amount with no product, and a
 * purchase the billing helper already holds.
 */
package com.welvavex.lying.maingameHanguo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.webkit.WebView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.solmelin.api.Settings;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GameChargeTest {
    private Wly_Uqee start(ApiServer server) throws Exception {
        // The log-line callback ignores every line.
        return GameHost.startAndLogIn(server, line -> { });
    }

    @Test
    public void buyingAnAmountAsksTheStoreForItsProductAndShowsTheAnswer() throws Exception {
        com.solmelin.api.MultiLanguageManager messages = new com.solmelin.api.MultiLanguageManager(1);
        ApiServer server = new ApiServer();
        start(server);
        // An amount of 5000 must map to product gem_5000, the last entry in IabHelper.launched,
        // and to product id IAP0102.
        Wly_Uqee.pay("1", "hero", "5000");
        waitUntil("store answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("gem_5000", IabHelper.launched.get(IabHelper.launched.size() - 1));
        assertEquals("IAP0102", Settings.get_productId());
        assertEquals("1", Wly_Uqee.chargeServerId);
        assertEquals("hero", Wly_Uqee.chargeUserId);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(answer.isShowing());
        assertEquals("cancelled", messages.getMessage(33), shadowOf(answer).getMessage().toString());
        // A cancelled purchase must send no /purchase request to the server.
        assertFalse(server.requests.stream().anyMatch(r -> "/purchase".equals(r.get("_path"))));

        answer.dismiss();
        int asked = IabHelper.launched.size();
        // 1234 matches no product, so nothing is launched and the alert shows the refusal message
        // instead.
        Wly_Uqee.pay("1", "hero", "1234");
        waitUntil("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != answer);
        assertEquals(asked, IabHelper.launched.size());
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(messages.getMessage(34), shadowOf(refusal).getMessage().toString());

        // The held purchase for gem_15000 makes paying 15000 end in the alert "purchased
        // gem_15000".
        IabHelper.addPurchase(new Purchase("gem_15000", "order#1#IAP0103#0", "{\"productId\":\"gem_15000\"}", "signed"));
        Wly_Uqee.pay("1", "hero", "15000");
        waitUntil("purchase answer", () -> ShadowAlertDialog.getLatestAlertDialog() != refusal);
        assertEquals("purchased gem_15000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
