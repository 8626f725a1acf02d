/*
 * Checks the SDK's three queued toast views. Each view is created on an activity, started with
 * startQueue and fed built items through enqueue. The texts appear asynchronously, so recordTexts
 * captures what is displayed and waitUntil polls for it. The login toast comes from setToastView
 * before a guest login. The photo case confirms that an item with an image URL shows a
 * RoundedDrawable and that a later item with an empty URL does not reuse it.
 */
package com.solmelin.layout;

import static org.junit.Assert.*;
import static standin.AndroidHost.*;

import android.app.Activity;

import com.solmelin.api.MultiLanguageManager;
import com.solmelin.api.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {
    @Test
    public void loginToastGreetsThePlayer() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Recording starts before setToastView and the login, so the greeting toast cannot slip by
        // unseen.
        List<String> shown = recordTexts(game);
        sdk.api.setToastView(game);
        sdk.loginAsGuest();
        String greeting = new MultiLanguageManager(1).getMessage(30);
        // The login toast must show the greeting of message 30 together with the nickname the
        // server holds for the account.
        waitUntil("login toast", () -> shown.contains(greeting) && shown.contains(sdk.server.account(Settings.get_username()).nickname));

        ILoveToastView toast = new ILoveToastView(game);
        toast.startQueue();
        toast.enqueue(new ILoveToastView.Builder().setTitle("Photo").setMessage("m").setImageUrl(sdk.server.root() + "/pages/friend.png").build());
        waitUntil("photo toast", () -> shown.contains("Photo"));
        // The image fetched from the server must be shown in mPhotoView as a RoundedDrawable.
        assertTrue(toast.mPhotoView.getDrawable() instanceof RoundedDrawable);
        toast.enqueue(new ILoveToastView.Builder().setTitle("Plain").setMessage("m").setImageUrl("").build());
        waitUntil("plain toast", () -> shown.contains("Plain"));
        assertFalse("the last photo is not shown again", toast.mPhotoView.getDrawable() instanceof RoundedDrawable);
    }

    @Test
    public void roundAndSimpleToastsShowTheirMessages() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> shown = recordTexts(game);
        RoundToastView round = new RoundToastView(game);
        round.startQueue();
        round.enqueue(new RoundToastView.Builder().setTitle("Event").setMessage("Double gold today").build());
        waitUntil("round toast", () -> shown.contains("Event"));

        ILoveSimpleToastView simple = new ILoveSimpleToastView(game);
        simple.startQueue();
        simple.enqueue(new ILoveSimpleToastView.Builder().setMessage("Saved").setColor("#CC000000").build());
        waitUntil("simple toast", () -> shown.contains("Saved"));
        // Both queues are stopped once their items have been seen.
        round.stop();
        simple.stop();
    }
}
