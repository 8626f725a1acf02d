package com.solmelin.api;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class IlovegameAccountTest {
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

        Sdk.Reply pushState = new Sdk.Reply();
        new HttpRequest().doPushState(false, pushState);
        assertEquals(-100, pushState.await().code);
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
        Sdk.Reply newUser = new Sdk.Reply();
        sdk.api.UnregisterCancelWithNewUser(newUser);
        assertEquals(1000, newUser.await().code);
        assertNull(sdk.server.account("leaver"));
    }
}
