/*
 * Checks through the shared Sdk three things: initialising for a game token and login type fills
 * Settings from the server's answer, each listed login type signs in and adds one server account,
 * and simple login checks both id and password. Each test calls initFor first, so Settings holds
 * the login type under test before any login starts.
 */
package com.solmelin.api;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class IlovegameLoginTest {
    @Test
    public void initPutsTheServerSettingsInSettings() throws Exception {
        Sdk sdk = Sdk.shared();
        // The second argument becomes the login type, which is read back below as 10.
        sdk.initFor("game-token", 10);
        assertTrue(Settings.is_sdkinit());
        assertEquals(1, Settings.get_store());
        assertEquals(10, Settings.get_logintype());
        // The home page address is built on the server's root, so this check holds whatever root
        // the server reports.
        assertEquals(sdk.server.root() + "/pages/home", Settings.get_homepagesite());
        // Product and price lists are keyed by the same item code, so IAP0102 maps to product
        // gem_5000 priced 5000.
        assertEquals("gem_5000", Settings.get_productLists("IAP0102"));
        assertEquals("5000", Settings.get_priceLists("IAP0102"));
    }

    @Test
    public void eachLoginTypeSignsInItsAccount() throws Exception {
        Sdk sdk = Sdk.shared();
        // Login types are tried in turn; type 9 goes through LoginOther and the rest through
        // Login.
        int[] types = {1, 4, 2, 7, 11, 9};
        // Counted before the loop because the shared server may already hold accounts from earlier
        // tests, so the final check expects six types to add exactly six.
        int before = sdk.server.accounts.size();
        for (int type : types) {
            // Each pass re-initialises with its own token, and the final count expects each pass
            // to leave one new account.
            sdk.initFor("token-" + type, type);
            assertEquals(type, Settings.get_logintype());
            Sdk.Login login = new Sdk.Login();
            if (type == 9) sdk.api.LoginOther(9, login);
            else sdk.api.Login(login);
            assertEquals("login type " + type, "success", login.await().outcome);
            // The account is looked up by the username Settings holds after login, which ties the
            // login to a record on the server.
            ApiServer.Account account = sdk.server.account(Settings.get_username());
            assertNotNull("account of login type " + type, account);
        }
        assertEquals(before + types.length, sdk.server.accounts.size());
    }

    @Test
    public void simpleLoginWithAWrongPasswordOrAnEmptyIdFails() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.initFor("token-simple", 10);
        // The account's password is "right", so the first attempt with "wrong" must fail.
        sdk.server.addAccount("player", "right", "Player");
        sdk.api.set_simpleId("player");
        sdk.api.set_simplePassword("wrong");
        Sdk.Login wrong = new Sdk.Login();
        sdk.api.Login(wrong);
        assertEquals("fail", wrong.await().outcome);
        // A failed login also carries a numeric code, and this case expects 94959.
        assertEquals(94959, wrong.code);

        // An empty id fails even when the password is right.
        sdk.api.set_simpleId("");
        sdk.api.set_simplePassword("right");
        Sdk.Login empty = new Sdk.Login();
        sdk.api.Login(empty);
        assertEquals("fail", empty.await().outcome);

        sdk.api.set_simpleId("player");
        sdk.api.set_simplePassword("right");
        Sdk.Login right = new Sdk.Login();
        sdk.api.Login(right);
        assertEquals("success", right.await().outcome);
        // After the successful login, the Settings username is the simple id.
        assertEquals("player", Settings.get_username());
    }
}
