/*
 * Runs a Facebook-style social flow through the shared Sdk with login type 4, covering friend
 * lists, gifts, invites and posts. It checks both the SDK's cached lists and what each server
 * account holds. invitable is also used by KakaoSocialTest to find one invite-list entry by
 * user_id. The is_visible flags in the cached lists go from "1" to "0" after a gift or invite, and
 * they stay "0" when the list is fetched again.
 */
package com.solmelin.api;

import static org.junit.Assert.*;
import static standin.AndroidHost.waitUntil;

import com.facebook.Request;
import com.facebook.model.GraphUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class IlovegameSocialTest {
    /** The friend of that id in the SDK's invite list, or null. */
    static JSONObject invitable(Sdk sdk, String id) {
        JSONArray list = sdk.api.getInviteLists();
        // The null check on list ends the loop at once when the SDK has no invite list yet, so the
        // method returns null.
        for (int i = 0; list != null && i < list.length(); i++) {
            // Entries are matched on user_id alone, and the first match wins.
            if (id.equals(list.optJSONObject(i).optString("user_id"))) return list.optJSONObject(i);
        }
        return null;
    }

    @Test
    public void friendsGiftsInvitesAndPostsChangeWhatTheServerHolds() throws Exception {
        Sdk sdk = Sdk.shared();
        // Only fb-friend has a server account, so it shows up as a friend while fb-stranger stays
        // invitable.
        ApiServer.Account friend = sdk.server.addAccount("fb-friend", "", "Friend");
        Request.friends.add(new GraphUser("fb-friend", "Friend"));
        Request.friends.add(new GraphUser("fb-stranger", "Stranger"));
        sdk.initFor("facebook-game", 4);
        Sdk.Login login = new Sdk.Login();
        sdk.api.Login(login);
        assertEquals("success", login.await().outcome);
        ApiServer.Account me = sdk.server.account(Settings.get_username());

        sdk.api.getFriendLists();
        // The friend list fills asynchronously, and one entry is expected because only one
        // Facebook friend has a server account.
        waitUntil("friend list", () -> Settings.get_global_friendlists().length() == 1);
        assertEquals("fb-friend", Settings.get_global_friendlists().getJSONObject(0).getString("username"));
        assertEquals("1", invitable(sdk, "fb-stranger").getString("is_visible"));

        Sdk.Reply gift = new Sdk.Reply();
        sdk.api.sendGift("fb-friend", "1", gift);
        assertEquals(1000, gift.await().code);
        assertEquals(1, friend.gifts.size());
        // The SDK's own send count rises to 1, and the friend is hidden from the list after the
        // gift.
        assertEquals(1, sdk.api.get_send_gift_count());
        assertEquals("0", Settings.get_global_friendlists().getJSONObject(0).getString("is_visible"));

        Sdk.Reply unknown = new Sdk.Reply();
        // A gift to an id with no account fails.
        sdk.api.sendGift("nobody", "1", unknown);
        assertTrue(unknown.await().failed);

        Sdk.Reply invite = new Sdk.Reply();
        sdk.api.sendInvite("fb-stranger", "1", invite);
        assertEquals(1000, invite.await().code);
        assertEquals(List.of("fb-stranger"), me.invited);
        assertEquals(1, sdk.api.get_invite_count());
        // The invite also posts an app request to the stranger, which shows up in the Facebook
        // request posts.
        assertTrue(Request.posts.get(0).startsWith("fb-stranger/apprequests"));
        assertEquals("0", invitable(sdk, "fb-stranger").getString("is_visible"));
        // A new Facebook friend is added and the list is fetched again; the stranger stays hidden
        // while the newcomer is visible.
        Request.friends.add(new GraphUser("fb-newcomer", "Newcomer"));
        sdk.api.getFriendLists();
        waitUntil("new invite list", () -> invitable(sdk, "fb-newcomer") != null);
        assertEquals("0", invitable(sdk, "fb-stranger").getString("is_visible"));
        assertEquals("1", invitable(sdk, "fb-newcomer").getString("is_visible"));

        // A gift is placed in the player's server account; the SDK's gift list picks it up
        // asynchronously, and receiving it empties the account's gifts.
        me.gifts.add(new JSONObject().put("id", "77").put("username", "fb-friend"));
        waitUntil("gift list", () -> sdk.api.getGiftLists() != null && sdk.api.getGiftLists().length() == 1);
        Sdk.Reply receive = new Sdk.Reply();
        sdk.api.receiveGift("77", "1", receive);
        assertEquals(1000, receive.await().code);
        assertTrue(me.gifts.isEmpty());

        Sdk.Reply post = new Sdk.Reply();
        // The post goes to the Facebook feed, and it is logged asynchronously on the server's
        // /post path together with its post type.
        sdk.api.sendFacebookPost("Hero", "caption", "Level up", "http://127.0.0.1/game", "http://127.0.0.1/pic.png", "levelup", post);
        assertEquals(1000, post.await().code);
        assertTrue(Request.posts.stream().anyMatch(p -> p.startsWith("me/feed") && p.contains("Level up")));
        waitUntil("posting logged", () -> sdk.server.requests.stream().anyMatch(r -> "/post".equals(r.get("_path")) && "levelup".equals(r.get("post_type"))));
    }
}
