package com.welvavex.lying.maingameHanguo;

import static org.junit.Assert.*;
import static standin.AndroidHost.*;

import android.widget.Button;
import android.widget.CheckBox;

import com.solmelin.api.ILoveLinkingActivity;
import com.solmelin.api.ILoveLoginActivity;
import com.solmelin.api.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WlyUqeeTest {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void gameScreenComesUpAfterLogin() {
        Settings.set_baseUrl(server.baseUrl());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Wly_Uqee game = Robolectric.buildActivity(Wly_Uqee.class).setup().get();
        waitUntil("init", Settings::is_sdkinit);
        waitUntil("login screen", () -> org.robolectric.Shadows.shadowOf(game).peekNextStartedActivityForResult() != null);
        ILoveLoginActivity login = launchStarted(game, ILoveLoginActivity.class);
        find(login.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        idle();
        ((Button) findByText(login.getWindow().getDecorView(), new com.solmelin.api.MultiLanguageManager(1).getMessage(86))).performClick();
        waitUntil("linking screen", () -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivityForResult() != null);
        ILoveLinkingActivity linking = launchStarted(login, ILoveLinkingActivity.class);
        waitUntil("linked", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        deliverResult(login, linking);
        deliverResult(game, login);
        waitUntil("game screen", () -> game.mGLView != null);
        assertNotNull(game.mGLView.getTextField());
        assertTrue(Wly_Uqee.isInGame);
        assertEquals(Settings.get_username(), Wly_Uqee.getAccountInfo());
        assertEquals("google", server.account(Settings.get_username()).links.keySet().iterator().next());
    }
}
