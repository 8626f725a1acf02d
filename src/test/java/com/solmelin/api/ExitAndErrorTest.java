package com.solmelin.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.solmelin.layout.ExitDialogV2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ExitAndErrorTest {
    /**
     * Finds a dialog's view by its Integer tag; findViewWithTag compares tags with equals, so the
     * boxed int matches.
     */
    private static View tagged(android.app.Dialog dialog, int tag) {
        return dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void backKeyShowsTheExitPopupsAndTellsTheExitListener() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("exit-game", 9);
        sdk.loginAsGuest();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(activity);
        List<String> heard = new ArrayList<>();
        sdk.api.setExitHandler(new Ilovegame.onExitListener() {
            @Override
            public void onDismiss() { heard.add("dismiss"); }

            @Override
            public void onExit() { heard.add("exit"); }
        });

        // onBackPressed must return true. The negative button must report onDismiss; on the second
        // popup, the positive button must report onExit.
        assertTrue(sdk.api.onBackPressed(activity));
        idle();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        MultiLanguageManager messages = new MultiLanguageManager(1);
        assertEquals(messages.getMessage(22), shadowOf(popup).getMessage().toString());
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(sdk.api.onBackPressed(activity));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("dismiss", "exit"), heard);

        sdk.server.gameMore = true;
        sdk.initFor("exit-game-more", 9);
        // Waits until ExitDialogV2's static background image is set before pressing back.
        waitUntil("game box image", () -> ExitDialogV2.backgroundImage != null);
        sdk.api.onBackPressed(activity);
        idle();
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialogV2);
        // Tag 100 opens the homepage site and tag 300 starts a view intent. Clicks on 400 and then
        // 200 must add another dismiss and exit to the log.
        tagged(exit, 100).performClick();
        assertEquals(Settings.get_homepagesite(), shadowOf(activity).getNextStartedActivity().getDataString());
        tagged(exit, 300).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        tagged(exit, 400).performClick();
        tagged(exit, 200).performClick();
        idle();
        assertEquals(List.of("dismiss", "exit", "dismiss", "exit"), heard);
    }

    @Test
    public void errorPopupsUpdateAndAppStore() throws Exception {
        Sdk sdk = Sdk.shared();
        // With releaseVersion at 9.9 the login is expected to end with code 3000. It is reset to
        // null once the login is done.
        sdk.server.releaseVersion = "9.9";
        sdk.initFor("update-game", 9);
        Sdk.Login login = new Sdk.Login();
        sdk.api.LoginOther(9, login);
        login.await();
        sdk.server.releaseVersion = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(activity);
        MultiLanguageManager messages = new MultiLanguageManager(1);

        assertEquals(3000, login.code);
        sdk.api.showErrorPopup(activity, login.code, login.data);
        assertEquals(messages.getMessage(5), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Code 4000 with empty text shows message 998. Code 94959 shows the error text from its
        // JSON. Code -5 shows its text as a toast rather than an alert.
        sdk.api.showErrorPopup(activity, 4000, "");
        assertEquals(messages.getMessage(998), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        sdk.api.showErrorPopup(activity, 94959, new JSONObject().put("error", "This account is blocked."));
        assertEquals("This account is blocked.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        sdk.api.showErrorPopup(activity, -5, "Try again later.");
        assertEquals("Try again later.", ShadowToast.getTextOfLatestToast());

        sdk.api.openAppStore();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(Settings.get_store_id()));
    }
}
