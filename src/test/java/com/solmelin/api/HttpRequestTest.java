package com.solmelin.api;

import static org.junit.Assert.*;
import static standin.AndroidHost.waitUntil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/** The last test stops the server, so the tests run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HttpRequestTest {
    static ApiServer server;

    static class Reply extends ILoveResponseHandler {
        volatile boolean done, failed;
        int code;
        JSONObject json;

        @Override
        public void onSuccess(int statusCode, JSONObject result) {
            code = statusCode;
            json = result;
            done = true;
        }

        @Override
        public void onFailure(int statusCode, JSONObject result) {
            code = statusCode;
            json = result;
            done = failed = true;
        }
    }

    static Reply await(Reply reply) {
        waitUntil("reply", () -> reply.done);
        return reply;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        Settings.set_baseUrl(server.baseUrl());
    }

    @Test
    public void initGivesTheSettingsOverARealSocket() {
        Settings.set_token("game-token");
        Reply reply = new Reply();
        new HttpRequest().doInit(reply);
        await(reply);
        assertFalse(reply.failed);
        assertEquals(1000, reply.code);
        assertEquals(10, reply.json.optInt("logintype"));
        assertTrue(reply.json.optString("homepagesite").startsWith(server.root()));
        assertEquals("/init", server.requests.get(server.requests.size() - 1).get("_path"));
        assertEquals("game-token", server.requests.get(server.requests.size() - 1).get("_token"));
    }

    @Test
    public void registeredAccountLogsInAndAWrongPasswordIsRefused() throws Exception {
        HttpRequest http = new HttpRequest();
        Reply register = new Reply();
        http.doRegister("player1", "secret1", "p1@example.com", "Nick", "Real", register);
        await(register);
        assertEquals(1000, register.code);

        Reply again = new Reply();
        http.doRegister("player1", "other", "", "Nick", "Real", again);
        assertEquals(-1004, await(again).code);

        Reply login = new Reply();
        http.doLogin("player1", "secret1", "p1@example.com", "Nick", "Real", "", "", false, "", login);
        await(login);
        assertEquals(1000, login.code);
        assertEquals("player1", login.json.getJSONObject("userinfo").getString("mb_sid"));
        assertEquals("Nick", login.json.getJSONObject("userinfo").getString("mb_nickname"));

        Reply wrong = new Reply();
        http.doLogin("player1", "nope", "", "", "", "", "", false, "", wrong);
        assertEquals(-1003, await(wrong).code);

        Reply empty = new Reply();
        http.doRegister("", "", "", "", "", empty);
        assertEquals(-1002, await(empty).code);
    }

    @Test
    public void withNoServerListeningTheHandlerGetsAParseFailure() {
        HttpRequest http = new HttpRequest();
        server.stop();
        Reply reply = new Reply();
        http.doInit(reply);
        await(reply);
        assertTrue(reply.failed);
        assertEquals(-999, reply.code);
        assertTrue(reply.json.optString("error").contains("message : "));
    }
}
