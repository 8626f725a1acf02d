/*
 * Runs the Kakao social flow with login type 2 against three people: a friend who takes messages,
 * a friend whose server account is blocked, and an invitable stranger. It checks the messages
 * recorded by the Kakao API and the counters on the friend's server account. Kakao sentMessages is
 * a running list, so each later assertion includes the messages sent in earlier steps.
 */
package com.solmelin.api;

import static org.junit.Assert.*;
import static standin.AndroidHost.waitUntil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class KakaoSocialTest {
    @Test
    public void kakaoFriendsGetMessagesHeartsAndAttacks() throws Exception {
        Sdk sdk = Sdk.shared();
        ApiServer.Account friend = sdk.server.addAccount("k-friend", "", "Kakao friend");
        com.kakao.api.Kakao.appFriends.add(new JSONObject().put("user_id", "k-friend").put("nickname", "Kakao friend"));
        // k-quiet's account is marked blocked; hearts sent to it still succeed but add no Kakao
        // message.
        sdk.server.addAccount("k-quiet", "", "Quiet friend").blocked = true;
        com.kakao.api.Kakao.appFriends.add(new JSONObject().put("user_id", "k-quiet").put("nickname", "Quiet friend"));
        com.kakao.api.Kakao.invitableFriends.add(new JSONObject().put("user_id", "k-stranger").put("nickname", "Stranger").put("supported_device", true));
        sdk.server.debug = false;
        sdk.initFor("kakao-game", 2);
        Sdk.Login login = new Sdk.Login();
        sdk.api.Login(login);
        assertEquals("success", login.await().outcome);
        sdk.api.getFriendLists();
        // Both app friends have server accounts, so the cached friend list reaches two entries.
        waitUntil("friend list", () -> Settings.get_global_friendlists().length() == 2);
        assertEquals("1", IlovegameSocialTest.invitable(sdk, "k-stranger").getString("is_visible"));
        Sdk.Reply invite = new Sdk.Reply();
        // The Kakao invite takes no extra argument, and the message it records is the stranger's
        // id followed by ":2".
        sdk.api.sendInvite("k-stranger", invite);
        assertEquals(1000, invite.await().code);
        assertEquals(List.of("k-stranger"), sdk.server.account(Settings.get_username()).invited);
        assertEquals(List.of("k-stranger:2"), com.kakao.api.Kakao.sentMessages);
        assertEquals("0", IlovegameSocialTest.invitable(sdk, "k-stranger").getString("is_visible"));
        Sdk.Reply info = new Sdk.Reply();
        // Player info is sent before the social messages, and the test awaits it without checking
        // the reply.
        sdk.api.playerInfo(new JSONObject().put("level", 3).put("serverid", "1"), info);
        info.await();

        Sdk.Reply message = new Sdk.Reply();
        sdk.api.sendMessage("k-friend", "template-9", message);
        message.await();
        assertFalse(message.failed);
        // The message is recorded as the friend's id and the template joined by a colon, after the
        // invite's entry.
        assertEquals(List.of("k-stranger:2", "k-friend:template-9"), com.kakao.api.Kakao.sentMessages);

        Sdk.Reply heart = new Sdk.Reply();
        Sdk.Reply quietHeart = new Sdk.Reply();
        sdk.api.sendHeart("k-friend", heart);
        sdk.api.sendHeart("k-quiet", quietHeart);
        assertEquals(1000, heart.await().code);
        assertEquals(1000, quietHeart.await().code);
        // There are three messages so far: the invite, the direct message and the heart to
        // k-friend; the heart to the blocked friend adds none.
        assertEquals("a heart to a friend who takes messages sends one, the quiet one's none", 3, com.kakao.api.Kakao.sentMessages.size());
        assertTrue(com.kakao.api.Kakao.sentMessages.get(2).startsWith("k-friend:"));
        Sdk.Reply ask = new Sdk.Reply();
        sdk.api.requestHeart("k-friend", "template-2", ask);
        assertEquals(1000, ask.await().code);
        Sdk.Reply attack = new Sdk.Reply();
        sdk.api.attack("k-friend", true, attack);
        assertEquals(1000, attack.await().code);
        // Each call made to k-friend raised its own counter once: hearts, heart requests and
        // attacks.
        assertEquals(1, friend.hearts);
        assertEquals(1, friend.heartRequests);
        assertEquals(1, friend.attacked);

        Sdk.Reply stranger = new Sdk.Reply();
        // An id with neither a friend nor an account makes sendHeart fail.
        sdk.api.sendHeart("stranger", stranger);
        assertTrue(stranger.await().failed);
    }
}
