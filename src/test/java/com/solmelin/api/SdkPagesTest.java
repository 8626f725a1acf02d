/*
 * Opens each SDK web page in a test activity and checks the address it loads, its close and back
 * buttons, and the HybridApp JavaScript bridge. page finds the ILoveGameWebView in the window, and
 * url reads the last address its WebView loaded. bridge calls a bridge method by name through
 * reflection and then idles the main looper. Each page close must reach the web view exit handler
 * once.
 */
package com.solmelin.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.solmelin.layout.ILoveGameWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SdkPagesTest {
    private static ILoveGameWebView page(Activity activity) {
        // Gives null once the page has been removed, which the tests use to prove that a page
        // closed.
        return find(activity.getWindow().getDecorView(), ILoveGameWebView.class);
    }

    private static String url(Activity activity) {
        WebView web = find(page(activity), WebView.class);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void bridge(Activity activity, String method, Object... args) throws Exception {
        Object bridge = shadowOf(find(page(activity), WebView.class)).getJavascriptInterface("HybridApp");
        // Methods are matched by name only, so the given args must fit that method's parameters.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        idle();
    }

    @Test
    public void pagesOpenOnTheirAddressesWithTheirButtonsAndBridge() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("pages-game", 9);
        sdk.loginAsGuest();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(activity);
        List<String> exits = new ArrayList<>();
        sdk.api.setWebViewExitHandler(() -> exits.add("exit"));
        // All page addresses share the server root followed by /pages/.
        String root = sdk.server.root() + "/pages/";

        // opens and urls are paired by index; the terms and privacy pages both load the agreement
        // page with a view parameter.
        Runnable[] opens = {sdk.api::openHomePage, sdk.api::openHelp, sdk.api::openEvent, sdk.api::openTerms,
                sdk.api::openPrivacy, sdk.api::openAgreement, () -> sdk.api.openCustomURLWebView(root + "custom")};
        String[] urls = {root + "home", root + "help", root + "event", root + "agreement?view=rule",
                root + "agreement?view=privacy", root + "agreement", root + "custom"};
        for (int i = 0; i < opens.length; i++) {
            opens[i].run();
            idle();
            assertEquals(urls[i], url(activity));
            // Index 2 is the event page.
            if (i == 2) {
                // The event page closes through the page, which answers through the bridge.
                page(activity).findViewById(ILoveGameWebView.CLOSEBTN_ID).performClick();
                // Closing the event page first runs onClose in the page, and the page stays until
                // the bridge's closeWindow call removes it.
                assertEquals("javascript:onClose()", url(activity));
                bridge(activity, "closeWindow");
            } else {
                page(activity).findViewById(ILoveGameWebView.CLOSEBTN_ID).performClick();
            }
            idle();
            assertNull(page(activity));
            // The exit handler runs once per close, so after page i it has run i + 1 times.
            assertEquals(i + 1, exits.size());
        }

        sdk.api.openHomePage();
        idle();
        page(activity).findViewById(ILoveGameWebView.BACKBTN_ID).performClick();
        // The back button on the home page shows message 19 of the language-1 table as a toast.
        assertEquals(new MultiLanguageManager(1).getMessage(19), ShadowToast.getTextOfLatestToast());
        // OpenBrowser starts an outside VIEW intent for the given address.
        bridge(activity, "OpenBrowser", root + "outside");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(root + "outside", browser.getDataString());
        WebView web = find(page(activity), WebView.class);
        // A link to another host is handed to an outside activity, while the web view keeps the
        // home address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals("http://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(root + "home", url(activity));
        sdk.server.coupons.put("WEB", 1);
        bridge(activity, "OpenCoupon", "WEB");
        // OpenCoupon uses up the coupon on the server asynchronously, so its count is polled until
        // it reaches zero.
        waitUntil("coupon used", () -> sdk.server.coupons.get("WEB") == 0);
        bridge(activity, "closeWindow");
        assertNull(page(activity));

        assertTrue(sdk.api.openIntro());
        idle();
        assertEquals(root + "intro", url(activity));
        ((CheckBox) page(activity).findViewById(ILoveGameWebView.CHECKBTN_ID)).setChecked(true);
        page(activity).findViewById(ILoveGameWebView.CLOSEBTN_ID).performClick();
        bridge(activity, "closeWindow");
        assertNull(page(activity));
        sdk.api.openIntro();
        idle();
        assertNull("the intro stays hidden for a day", page(activity));
    }
}
