package com.solmelin.api;

import static org.junit.Assert.*;
import static standin.AndroidHost.waitUntil;

import com.facebook.Request;
import com.facebook.model.GraphUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class IlovegameSocialTest {
    @Test
    public void friendsGiftsInvitesAndPostsChangeWhatTheServerHolds() throws Exception {
        Sdk sdk = Sdk.shared();
        ApiServer.Account friend = sdk.server.addAccount("fb-friend", "", "Friend");
        Request.friends.add(new GraphUser("fb-friend", "Friend"));
        Request.friends.add(new GraphUser("fb-stranger", "Stranger"));
        sdk.initFor("facebook-game", 4);
        Sdk.Login login = new Sdk.Login();
        sdk.api.Login(login);
        assertEquals("success", login.await().outcome);
        ApiServer.Account me = sdk.server.account(Settings.get_username());

        sdk.api.getFriendLists();
        waitUntil("friend list", () -> Settings.get_global_friendlists().length() == 1);
        assertEquals("fb-friend", Settings.get_global_friendlists().getJSONObject(0).getString("username"));
        assertEquals("fb-stranger", Settings.get_global_ignoreinvitelists().getJSONObject(0).getString("id"));

        Sdk.Reply gift = new Sdk.Reply();
        sdk.api.sendGift("fb-friend", "1", gift);
        assertEquals(1000, gift.await().code);
        assertEquals(1, friend.gifts.size());
        assertEquals(1, sdk.api.get_send_gift_count());
        assertEquals("0", Settings.get_global_friendlists().getJSONObject(0).getString("is_visible"));

        Sdk.Reply unknown = new Sdk.Reply();
        sdk.api.sendGift("nobody", "1", unknown);
        assertTrue(unknown.await().failed);

        Sdk.Reply invite = new Sdk.Reply();
        sdk.api.sendInvite("fb-stranger", "1", invite);
        assertEquals(1000, invite.await().code);
        assertEquals(1, me.invites);
        assertEquals(1, sdk.api.get_invite_count());
        assertTrue(Request.posts.get(0).startsWith("fb-stranger/apprequests"));

        me.gifts.add(new JSONObject().put("id", "77").put("username", "fb-friend"));
        waitUntil("gift list", () -> sdk.api.getGiftLists() != null && sdk.api.getGiftLists().length() == 1);
        Sdk.Reply receive = new Sdk.Reply();
        sdk.api.receiveGift("77", "1", receive);
        assertEquals(1000, receive.await().code);
        assertTrue(me.gifts.isEmpty());

        Sdk.Reply post = new Sdk.Reply();
        sdk.api.sendFacebookPost("Hero", "caption", "Level up", "http://127.0.0.1/game", "http://127.0.0.1/pic.png", "levelup", post);
        assertEquals(1000, post.await().code);
        assertTrue(Request.posts.stream().anyMatch(p -> p.startsWith("me/feed") && p.contains("Level up")));
        waitUntil("posting logged", () -> sdk.server.requests.stream().anyMatch(r -> "/post".equals(r.get("_path")) && "levelup".equals(r.get("post_type"))));
    }
}
