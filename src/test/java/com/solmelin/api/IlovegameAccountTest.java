package com.solmelin.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import standin.Device;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class IlovegameAccountTest {
    /**
     * Sets the simple id and password, then calls Login and waits for its result.
     */
    private static Sdk.Login login(Sdk sdk, String id, String password) {
        sdk.api.set_simpleId(id);
        sdk.api.set_simplePassword(password);
        Sdk.Login login = new Sdk.Login();
        sdk.api.Login(login);
        return login.await();
    }

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("simple", 10);
        sdk.server.addAccount("walker", "pw", "Walker");
        assertEquals("success", login(sdk, "walker", "pw").outcome);
        assertTrue(Settings.get_islogin());

        Sdk.Reply logout = new Sdk.Reply();
        sdk.api.Logout(logout);
        assertEquals(1000, logout.await().code);

        // After logout the server must refuse a push-state call with -100, showing the session
        // ended on the server and not only locally.
        Sdk.Reply pushState = new Sdk.Reply();
        new HttpRequest().doPushState(false, pushState);
        assertEquals(-100, pushState.await().code);
    }

    @Test
    public void aFailedOAuthLogoutOrUnregisterReachesTheCaller() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("oauth-game", 1);
        Sdk.Login login = new Sdk.Login();
        sdk.api.Login(login);
        assertEquals("success", login.await().outcome);
        // Logs out of the OAuth SDK directly, so the SDK's own Logout and Unregister must then
        // report failure to their callers.
        com.ilovegame.OAuthLogin.getInstance().logout(new com.ilovegame.RequestResultListener() {
            @Override
            public void onSuccess(int code, String message) {}

            @Override
            public void onError(int code, String message) {}
        });

        Sdk.Reply logout = new Sdk.Reply();
        sdk.api.Logout(logout);
        assertTrue(logout.await().failed);
        Sdk.Reply unregister = new Sdk.Reply();
        sdk.api.Unregister(unregister);
        assertTrue(unregister.await().failed);
    }

    @Test
    public void unregisteredAccountIsCancelledOrReplacedByANewUser() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("simple", 10);
        ApiServer.Account account = sdk.server.addAccount("leaver", "pw", "Leaver");
        assertEquals("success", login(sdk, "leaver", "pw").outcome);

        Sdk.Reply unregister = new Sdk.Reply();
        sdk.api.Unregister(unregister);
        assertEquals(1000, unregister.await().code);
        assertTrue(account.unregistered);

        // Logging in to an unregistered account gives the "unregistered" outcome, with the account
        // id in its data. UnregisterCancel then restores the account, and login succeeds again.
        Sdk.Login pending = login(sdk, "leaver", "pw");
        assertEquals("unregistered", pending.outcome);
        assertEquals("leaver", pending.data.getString("mb_sid"));
        Sdk.Reply cancel = new Sdk.Reply();
        sdk.api.UnregisterCancel(cancel);
        assertEquals(1000, cancel.await().code);
        assertFalse(cancel.failed);
        assertFalse(account.unregistered);
        assertEquals("success", login(sdk, "leaver", "pw").outcome);

        Sdk.Reply again = new Sdk.Reply();
        sdk.api.Unregister(again);
        again.await();
        assertEquals("unregistered", login(sdk, "leaver", "pw").outcome);
        // After a second Unregister, UnregisterCancelWithNewUser must delete the account from the
        // server instead of restoring it.
        Sdk.Reply newUser = new Sdk.Reply();
        sdk.api.UnregisterCancelWithNewUser(newUser);
        assertEquals(1000, newUser.await().code);
        assertNull(sdk.server.account("leaver"));
    }

    @Test
    public void openingTheExistingAccountOnTheLinkingScreenMovesThePlayerThere() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("simple", 10);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(game);
        // The veteran account is linked to a Google id built from this device's id, with a link
        // key built from that id. The linking screen must then report it as an existing account.
        String google = "g" + Device.id(game);
        ApiServer.Account veteran = sdk.server.addAccount("veteran", "old", "Veteran");
        veteran.level = 12;
        veteran.links.put("google", google);
        veteran.linkKey = "link-google-" + google;
        sdk.server.addAccount("newcomer", "pw", "");
        // Credentials stored under the login activity's preferences make IsValidLogin true for
        // newcomer before the explicit login.
        ILoveCommonUtil.putObject(game, ILoveLoginActivity.ILOVELOGIN, ILoveLoginActivity.KEY_ID, "newcomer");
        ILoveCommonUtil.putObject(game, ILoveLoginActivity.ILOVELOGIN, ILoveLoginActivity.KEY_PW, "pw");
        assertTrue(sdk.api.IsValidLogin());
        assertEquals("success", login(sdk, "newcomer", "pw").outcome);

        // Opens the linking screen, then launches it from the game activity's started intent.
        sdk.api.showLinkingEx(game, 34633);
        ILoveLinkingActivity linking = launchStarted(game, ILoveLinkingActivity.class);
        waitUntil("existing account", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This account is already linked to Veteran (level 12).", shadowOf(found).getMessage().toString());
        assertEquals("Open", found.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Choosing Open brings a second popup; its positive button must make the linking screen
        // finish with the move result.
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("move popup", () -> ShadowAlertDialog.getLatestAlertDialog() != found && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("linking screen to finish", linking::isFinishing);
        assertEquals(ILoveLinkingActivity.ILOVELINKING_MOVE, shadowOf(linking).getResultCode());
        // Sets the game activity on the SDK again before the follow-up login.
        sdk.api.setActivity(game);

        // After the move the stored login is still valid, and logging in must land on the veteran
        // account.
        assertTrue(sdk.api.IsValidLogin());
        Sdk.Login moved = new Sdk.Login();
        sdk.api.Login(moved);
        assertEquals("success", moved.await().outcome);
        assertEquals("veteran", Settings.get_username());
        // Clears the link key once the move has been checked.
        sdk.api.setLinkKey("");
    }
}
