/*
 * Drives the share flow from a guest login to a finished share. A ShareBuilder with three services
 * enabled and a result listener goes to showShare, which starts ILoveShareActivity as a picker
 * whose buttons are found by view tag. Clicking tag 100 must report a successful Facebook share to
 * the listener and record a feed post carrying the message. A second showShare with every service
 * disabled must make the picker finish at once and show a toast instead.
 */
package com.solmelin.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.Activity;

import com.facebook.Request;
import com.solmelin.social.builder.ShareBuilder;
import com.solmelin.social.manager.ShareType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void sharePickerShowsTheEnabledServicesAndSharesToFacebook() throws Exception {
        Sdk sdk = Sdk.shared();
        sdk.loginAsGuest();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        ShareBuilder share = new ShareBuilder(game).setEnableFb(true).setEnableKakao(true).setEnableNaver(true)
                .setTitle("Hero").setMessage("I reached level 10").setDescription("Come and play").setUrl("http://127.0.0.1/game");
        // The listener records "type success" strings, so the later check compares against
        // ShareType.FACEBOOK + " true".
        share.setExternalShareResultListener((type, success, message) -> results.add(type + " " + success));
        sdk.api.showShare(game, share);
        // launchStarted builds the activity that showShare started from the game activity, so the
        // picker is created from that intent.
        ILoveShareActivity picker = launchStarted(game, ILoveShareActivity.class);
        // KakaoLink is not here and the cafe is not configured, so only Facebook is offered.
        assertNotNull(picker.getWindow().getDecorView().findViewWithTag(100));
        assertNull(picker.getWindow().getDecorView().findViewWithTag(200));
        assertNull(picker.getWindow().getDecorView().findViewWithTag(300));
        picker.getWindow().getDecorView().findViewWithTag(100).performClick();
        // The share result arrives asynchronously, so the test polls until the listener has fired
        // before it checks the list.
        waitUntil("shared", () -> !results.isEmpty());
        assertEquals(List.of(ShareType.FACEBOOK + " true"), results);
        // The post must go to the me/feed path and include the message set on the builder.
        assertTrue(Request.posts.stream().anyMatch(p -> p.startsWith("me/feed") && p.contains("I reached level 10")));

        // With all three services disabled there is nothing to offer, so the picker finishes
        // during start and the expected text must be the latest toast.
        sdk.api.showShare(game, new ShareBuilder(game).setEnableFb(false).setEnableKakao(false).setEnableNaver(false));
        ILoveShareActivity none = launchStarted(game, ILoveShareActivity.class);
        assertTrue(none.isFinishing());
        assertEquals("공유하기를 이용할 수 없습니다.", ShadowToast.getTextOfLatestToast());
    }
}
