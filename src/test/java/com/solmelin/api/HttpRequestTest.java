package com.solmelin.api;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Sdk;

/** The last test stops the server, so the tests run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HttpRequestTest {
    /**
     * The names begin with i, r and w, so the test that stops this server always runs last.
     */
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        Settings.set_baseUrl(server.baseUrl());
    }

    @Test
    public void initGivesTheSettingsOverARealSocket() {
        Settings.set_token("game-token");
        Sdk.Reply reply = new Sdk.Reply();
        new HttpRequest().doInit(reply);
        reply.await();
        assertFalse(reply.failed);
        assertEquals(1000, reply.code);
        assertEquals(10, reply.json.optInt("logintype"));
        assertTrue(reply.json.optString("homepagesite").startsWith(server.root()));
        // Each entry holds the request path under "_path" and the token sent under "_token".
        assertEquals("/init", server.requests.get(server.requests.size() - 1).get("_path"));
        assertEquals("game-token", server.requests.get(server.requests.size() - 1).get("_token"));
    }

    @Test
    public void registeredAccountLogsInAndAWrongPasswordIsRefused() throws Exception {
        HttpRequest http = new HttpRequest();
        Sdk.Reply register = new Sdk.Reply();
        http.doRegister("player1", "secret1", "p1@example.com", "Nick", "Real", register);
        register.await();
        assertEquals(1000, register.code);

        // Registering the same id again is refused with -1004; a wrong password gives -1003 and an
        // empty registration -1002.
        Sdk.Reply again = new Sdk.Reply();
        http.doRegister("player1", "other", "", "Nick", "Real", again);
        assertEquals(-1004, again.await().code);

        Sdk.Reply login = new Sdk.Reply();
        http.doLogin("player1", "secret1", "p1@example.com", "Nick", "Real", "", "", false, "", login);
        login.await();
        assertEquals(1000, login.code);
        assertEquals("player1", login.json.getJSONObject("userinfo").getString("mb_sid"));
        assertEquals("Nick", login.json.getJSONObject("userinfo").getString("mb_nickname"));

        Sdk.Reply wrong = new Sdk.Reply();
        http.doLogin("player1", "nope", "", "", "", "", "", false, "", wrong);
        assertEquals(-1003, wrong.await().code);

        Sdk.Reply empty = new Sdk.Reply();
        http.doRegister("", "", "", "", "", empty);
        assertEquals(-1002, empty.await().code);

        Sdk.Reply symbols = new Sdk.Reply();
        // A password with &, =, + and % and an email with + must survive form encoding: the login
        // with that password succeeds and the server holds the email verbatim.
        http.doRegister("player2", "a&b=c+d%", "p2+1@example.com", "Nick", "Real", symbols);
        assertEquals(1000, symbols.await().code);
        Sdk.Reply symbolsLogin = new Sdk.Reply();
        http.doLogin("player2", "a&b=c+d%", "p2+1@example.com", "Nick", "Real", "", "", false, "", symbolsLogin);
        assertEquals(1000, symbolsLogin.await().code);
        assertEquals("p2+1@example.com", server.account("player2").email);
    }

    @Test
    public void withNoServerListeningTheHandlerGetsAParseFailure() {
        HttpRequest http = new HttpRequest();
        // With the server stopped the handler is still called, marked failed, with code -999 and
        // an error text containing "message : ".
        server.stop();
        Sdk.Reply reply = new Sdk.Reply();
        http.doInit(reply);
        reply.await();
        assertTrue(reply.failed);
        assertEquals(-999, reply.code);
        assertTrue(reply.json.optString("error").contains("message : "));
    }
}
