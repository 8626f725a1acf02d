/*
 * Checks the game's web pages. goToWeb loads a notice URL into a WebView kept in GameHandler's
 * private webView field, and finishing the load shows it in a dialog. The page's "wly" JavaScript
 * interface then records the not-show-today choice in Wly_Uqee.rms and closes the dialog. The loop
 * opens the SDK's event, help and homepage pages by code through openWebPage, checks the loaded
 * URL and presses back after each.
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
public class GamePagesTest {
    private Wly_Uqee start(ApiServer server) throws Exception {
        return GameHost.startAndLogIn(server, line -> { });
    }

    @Test
    public void noticePageDialogAndTheSdkPagesOpen() throws Exception {
        ApiServer server = new ApiServer();
        Wly_Uqee game = start(server);
        String url = server.root() + "/pages/notice";
        Wly_Uqee.goToWeb(url, 0);
        idle();
        java.lang.reflect.Field webField = GameHandler.class.getDeclaredField("webView");
        webField.setAccessible(true);
        // The field is private, so it is read by reflection from the handler in
        // Wly_Uqee.gameHandler.
        WebView web = (WebView) webField.get(Wly_Uqee.gameHandler);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calling onPageFinished directly is what shows the dialog; it must hold the same WebView.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(web, find(dialog.getWindow().getDecorView(), WebView.class));

        Object bridge = shadowOf(web).getJavascriptInterface("wly");
        Method notShowToday = bridge.getClass().getMethod("notshowtoday", String.class);
        notShowToday.setAccessible(true);
        // notshowtoday("false") must store "false" under isNeedOpenMsg and set lastOpenMsgTime,
        // which is checked after the close.
        notShowToday.invoke(bridge, "false");
        Method close = bridge.getClass().getMethod("closewindow");
        close.setAccessible(true);
        close.invoke(bridge);
        // idle runs queued main-thread work so that the close has happened before the checks.
        idle();
        assertEquals("false", Wly_Uqee.rms.get("isNeedOpenMsg"));
        assertNotNull(Wly_Uqee.rms.get("lastOpenMsgTime"));
        assertFalse(dialog.isShowing());

        // The SDK's event, help and homepage pages.
        String[] codes = {"event", "help", "homepage"};
        // The expected URLs come from Settings in the same order as the codes.
        String[] pages = {Settings.get_eventsite(), Settings.get_helpsite(), Settings.get_homepagesite()};
        for (int i = 0; i < codes.length; i++) {
            Wly_Uqee.openWebPage(codes[i]);
            idle();
            // The page is copied into a local so the lambda can capture it.
            String page = pages[i];
            waitUntil(codes[i] + " page", () -> {
                WebView sdkWeb = find(game.getWindow().getDecorView(), WebView.class);
                // Only the start of the loaded URL is compared, so anything appended after the
                // site address still passes.
                return sdkWeb != null && shadowOf(sdkWeb).getLastLoadedUrl() != null && shadowOf(sdkWeb).getLastLoadedUrl().startsWith(page);
            });
            // Back closes the page before the next code is opened.
            game.onBackPressed();
            idle();
        }
    }
}
