/*
 * Checks the SDK's dialogs and its cover view. AgreementDialog and ErrorDialog are driven by
 * clicking buttons found by type or by the localized text that MultiLanguageManager returns for a
 * message index. WaitCoverView must attach to the activity's decor view when shown and leave none
 * behind on remove, even after two shows. The package offer test reports player info to learn the
 * page URL, then calls PackageItemPurchaseDialog's web view client and JavaScript bridge directly.
 */
package com.solmelin.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Button;

import com.solmelin.api.MultiLanguageManager;
import com.solmelin.api.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    @Test
    public void agreementDialogButtonsReachItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementDialog dialog = new AgreementDialog(activity, MultiLanguageManager.LANGUAGE_KO);
        List<String> heard = new ArrayList<>();
        dialog.setAgreedListener(new AgreementDialog.AgreedClickListener() {
            @Override
            public void onAgreed() { heard.add("agreed"); }

            @Override
            public void onShowAgreement() { heard.add("show"); }
        });
        dialog.show();
        MultiLanguageManager messages = new MultiLanguageManager(1);
        ((Button) find(dialog.getWindow().getDecorView(), Button.class)).performClick();
        ((Button) findByText(dialog.getWindow().getDecorView(), messages.getMessage(28))).performClick();
        assertEquals(List.of("show", "agreed"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorDialogShowsItsMessageAndClosesOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The message is set statically before the dialog is built, and the dialog must display
        // it.
        ErrorDialog.setErrorMessage("The server is under maintenance.");
        ErrorDialog dialog = new ErrorDialog(activity, MultiLanguageManager.LANGUAGE_KO);
        dialog.show();
        assertNotNull(findByText(dialog.getWindow().getDecorView(), "The server is under maintenance."));
        // The confirm button is found by the text of message 7, and clicking it must close the
        // dialog.
        findByText(dialog.getWindow().getDecorView(), new MultiLanguageManager(1).getMessage(7)).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void waitCoverCoversTheScreenUntilRemoved() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(activity);
        WaitCoverView cover = sdk.api.getCoverView();
        cover.show();
        // Showing twice must not leave a second cover behind: after one remove the decor view
        // holds no WaitCoverView.
        cover.show();
        assertTrue(cover.isShow());
        assertSame(cover, find(activity.getWindow().getDecorView(), WaitCoverView.class));
        cover.remove();
        assertFalse(cover.isShow());
        assertNull(find(activity.getWindow().getDecorView(), WaitCoverView.class));
    }

    @Test
    public void packageItemOffersOpenAtTheirLevel() throws Exception {
        Sdk sdk = Sdk.shared();
        // packageLevel 7 matches the level reported in the first player info, which is the case
        // where the offer page URL gets set.
        sdk.server.packageLevel = 7;
        sdk.initFor("package-game", 9);
        sdk.loginAsGuest();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(activity);
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());

        Sdk.Reply info = new Sdk.Reply();
        sdk.api.playerInfo(new JSONObject().put("level", 7).put("serverid", "1"), info);
        info.await();
        // The page URL is kept in the private static field m_strURL, so it is read by reflection
        // with a null target.
        java.lang.reflect.Field url = PackageItemPurchaseDialog.class.getDeclaredField("m_strURL");
        url.setAccessible(true);
        assertEquals(sdk.server.root() + "/pages/package", url.get(null));

        // Building the dialog loads that URL into its web view with the session token sent as the
        // "token" header.
        PackageItemPurchaseDialog dialog = new PackageItemPurchaseDialog(activity);
        List<PackageItemPurchaseDialog> loaded = new ArrayList<>();
        dialog.setLoadingCompleteListner(loaded::add);
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals(url.get(null), shadowOf(web).getLastLoadedUrl());
        assertEquals(Settings.get_token(), shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        // Calling onPageFinished directly must pass the dialog itself to the loading-complete
        // listener.
        shadowOf(web).getWebViewClient().onPageFinished(web, (String) url.get(null));
        assertEquals(List.of(dialog), loaded);
        // A link to any other URL must be handed to an outside activity as a view intent while the
        // web view keeps the page URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals("http://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(url.get(null), shadowOf(web).getLastLoadedUrl());
        dialog.show();
        // The page closes the dialog through its HybridApp JavaScript interface; closeWindow is
        // invoked by reflection, and idle runs queued main-thread work before the check.
        Object bridge = shadowOf(web).getJavascriptInterface("HybridApp");
        java.lang.reflect.Method close = bridge.getClass().getDeclaredMethod("closeWindow");
        close.setAccessible(true);
        close.invoke(bridge);
        idle();
        assertFalse(dialog.isShowing());

        // With an empty package item list stored, reporting level 8 must succeed, and the count of
        // shown dialogs that aren't package dialogs must still equal the count taken at the start.
        Settings.set_pacakgeItemList("{}");
        Sdk.Reply next = new Sdk.Reply();
        sdk.api.playerInfo(new JSONObject().put("level", 8).put("serverid", "1"), next);
        assertFalse(next.await().failed);
        assertEquals(before.size(), ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof PackageItemPurchaseDialog)).count());
    }
}
