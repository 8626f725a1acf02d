/*
 * Opens the Naver Cafe screens from the game through the shared Sdk and a local cafe server. It
 * checks that tabs switch, that a banner click hands its app scheme to the game and closes the
 * cafe, and that a player who joins is recorded with the game username and logged on the game
 * server. main polls the back stack until the cafe's main fragment reports a current tab, because
 * the screens open asynchronously.
 */
package com.solmelin.api;

import static org.junit.Assert.*;
import static standin.AndroidHost.*;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ui.MainFragment;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.nhn.android.naverlogin.OAuthLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CafeServer;
import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class NaverCafeTest {
    private static MainFragment main(Activity activity) {
        waitUntil("cafe screen", () -> BackStackHelper.getMainFragment(activity) != null
                && BackStackHelper.getMainFragment(activity).getCurrentTabType() != null);
        return BackStackHelper.getMainFragment(activity);
    }

    @Test
    public void theGameOpensItsCafeAndHearsBannersAndJoins() throws Exception {
        Sdk sdk = Sdk.shared();
        CafeServer cafe = new CafeServer();
        cafe.bannerAppScheme = "game://event/7";
        // The cafe id set on the game server before initFor is the one Glink is configured with
        // afterwards.
        sdk.server.cafeId = 77;
        sdk.initFor("cafe-game", 9);
        sdk.loginAsGuest();
        assertTrue(sdk.api.isNaverCafeAvailable());
        assertEquals(77, Glink.getConfigure().cafeId);
        // The cafe server is pointed at Glink's configured hosts only after initialisation, once
        // that configuration exists.
        cafe.useFor(Glink.getConfigure().hosts);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(game);
        List<String> schemes = new ArrayList<>();
        // App schemes from cafe content are collected here.
        sdk.api.setAppSchemeListener(schemes::add);

        assertTrue(sdk.api.showNaverCafeNotice(false));
        assertEquals(MainFragment.Tab.Type.NOTICE, main(game).getCurrentTabType());
        assertTrue(sdk.api.showNaverCafeHome(false));
        assertEquals(MainFragment.Tab.Type.HOME, main(game).getCurrentTabType());

        View home = Glink.getMainFragmentManager(game).findFragmentByTag(MainFragment.Tab.Type.HOME.fragmentTag).getView();
        // The banner loads asynchronously, so its image view is clicked only once the banner is
        // visible.
        waitUntil("banner", () -> find(home, com.naver.glink.android.sdk.ui.HomeBannerView.class).getVisibility() == View.VISIBLE);
        find(home, com.naver.glink.android.sdk.ui.HomeBannerView.class).findViewById(R.id.image_view).performClick();
        idle();
        assertEquals(List.of("game://event/7"), schemes);
        // Following the banner's scheme also closes the cafe.
        assertFalse(Glink.isShowGlink(game));

        // An OAuth login is started before home is reopened, and the profile tab then shows the
        // join form.
        OAuthLogin.getInstance().init(game, "cafe-client", "cafe-secret", "Glink");
        OAuthLogin.getInstance().startOauthLoginActivity(game, new com.nhn.android.naverlogin.OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
            }
        });
        idle();
        sdk.api.showNaverCafeHome(false);
        ListView tabs = main(game).getView().findViewById(R.id.tabs_view);
        // Five tab rows are expected, and the fifth row, at position 4, leads to the profile tab.
        waitUntil("tab rows", () -> tabs.getChildCount() == 5);
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        waitUntil("profile tab", () -> main(game).getCurrentTabType() == MainFragment.Tab.Type.PROFILE);
        View profile = Glink.getMainFragmentManager(game).findFragmentByTag(MainFragment.Tab.Type.PROFILE.fragmentTag).getView();
        waitUntil("join form", () -> findByText(profile, "가입") != null);
        // The nickname contains quotes, and the cafe server must store it exactly as typed.
        find(profile, EditText.class).setText("Cafe \"hero\"");
        ((Button) findByText(profile, "가입")).performClick();
        waitUntil("joined", () -> cafe.members.containsValue("Cafe \"hero\""));
        // The cafe member's game user id is the player's Settings username.
        assertEquals(Settings.get_username(), cafe.gameUserIds.values().iterator().next());
        // The join is logged on the game server's /cafe/log path with action "1".
        waitUntil("join logged", () -> sdk.server.requests.stream().anyMatch(r -> "/cafe/log".equals(r.get("_path")) && "1".equals(r.get("action"))));
        // Stops the local cafe server that this test started.
        cafe.stop();
    }
}
