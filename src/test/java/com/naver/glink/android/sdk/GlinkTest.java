package com.naver.glink.android.sdk;

import static org.junit.Assert.*;
import static standin.AndroidHost.*;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.Article;
import com.naver.glink.android.sdk.ui.MainFragment;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.naver.glink.android.sdk.util.HtmlEscaper;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CafeServer;

@RunWith(RobolectricTestRunner.class)
public class GlinkTest {
    CafeServer cafe;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        cafe = new CafeServer();
        Glink.init("client", "secret", 77);
        cafe.useFor(Glink.getConfigure().hosts);
        OAuthLogin.getInstance().logout(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Glink.stop(activity);
        cafe.stop();
    }

    static class Result<T extends com.naver.glink.android.sdk.api.Response> extends RequestListener<T> {
        T response;
        boolean done, failed;

        @Override
        public void onSuccess(T r) {
            response = r;
            done = true;
        }

        @Override
        public void onFailure(T r, VolleyError error) {
            response = r;
            done = failed = true;
        }
    }

    @Test
    public void cafeRequestGivesTheNoticeAndEventBoards() {
        Result<Responses.CafeResponse> result = new Result<>();
        Requests.cafeRequest().execute(activity, result);
        waitUntil("cafe reply", () -> result.done);
        assertFalse(result.failed);
        assertEquals(CafeServer.NOTICE, result.response.noticeMenuId);
        assertEquals(CafeServer.EVENT, result.response.eventMenuId);
        assertTrue(result.response.hasNewNoticeArticle);
        assertFalse(result.response.hasNewEventArticle);
    }

    @Test
    public void anAuthenticationErrorLogsInAgainAndRetries() {
        List<Boolean> login = new ArrayList<>();
        OAuthLogin.getInstance().init(activity, "client", "secret", "Glink");
        OAuthLogin.getInstance().startOauthLoginActivity(activity, new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                login.add(success);
            }
        });
        waitUntil("Naver login", () -> !login.isEmpty());
        String firstToken = OAuthLogin.getInstance().getAccessToken(activity);
        Result<Responses.MemberResponse> first = new Result<>();
        Requests.memberRequest().execute(activity, first);
        waitUntil("first member reply", () -> first.done);
        cafe.expireTokens();

        Result<Responses.MemberResponse> result = new Result<>();
        Requests.memberRequest().execute(activity, result);
        waitUntil("member reply", () -> result.done);
        assertFalse(result.failed);
        assertNotEquals(firstToken, OAuthLogin.getInstance().getAccessToken(activity));
        assertFalse(result.response.member);

    }

    @Test
    public void htmlEscaperEscapesAndUnescapesEntities() {
        assertEquals("&lt;b&gt;Tom &amp; &quot;Jerry&quot;&lt;/b&gt; &eacute; &#8361;", HtmlEscaper.escape("<b>Tom & \"Jerry\"</b> \u00e9 \u20a9"));
        assertEquals("<b>\u00e9 \u03b1 \u20a9</b>", HtmlEscaper.unescape("&lt;b&gt;&eacute; &alpha; &#8361;&lt;/b&gt;"));
    }

    private MainFragment main() {
        waitUntil("cafe screen", () -> BackStackHelper.getMainFragment(activity) != null
                && BackStackHelper.getMainFragment(activity).getCurrentTabType() != null);
        return BackStackHelper.getMainFragment(activity);
    }

    private Fragment tab(MainFragment.Tab.Type type) {
        return Glink.getMainFragmentManager(activity).findFragmentByTag(type.fragmentTag);
    }

    @Test
    public void homeShowsTheTabsWithTheNewArticleBadge() {
        Glink.startHome(activity);
        MainFragment main = main();
        assertTrue(Glink.isShowGlink(activity));
        ListView tabs = main.getView().findViewById(R.id.tabs_view);
        waitUntil("tab rows", () -> tabs.getChildCount() == 5);
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.new_icon).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.new_icon).getVisibility());
        assertEquals(MainFragment.Tab.Type.HOME, main.getCurrentTabType());

        Glink.stop(activity);
        idle();
        assertFalse(Glink.isShowGlink(activity));
    }

    @Test
    public void noticeTabListsTheNoticeArticles() {
        cafe.addArticle(CafeServer.NOTICE, "Maintenance tonight", "from 2 to 4", "manager");
        cafe.addArticle(CafeServer.FREE, "Hello", "hi", "player");
        Glink.startNotice(activity);
        assertEquals(MainFragment.Tab.Type.NOTICE, main().getCurrentTabType());
        ListView list = ((android.app.ListFragment) tab(MainFragment.Tab.Type.NOTICE)).getListView();
        waitUntil("notice articles", () -> list.getAdapter().getCount() == 3);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Article) subjects.add(((Article) item).getSubject());
        }
        assertEquals(List.of("Maintenance tonight", "Welcome to the cafe"), subjects);
    }

    @Test
    public void profileTabWithoutNaverLoginAsksToLogIn() {
        Glink.startHome(activity);
        MainFragment main = main();
        ListView tabs = main.getView().findViewById(R.id.tabs_view);
        waitUntil("tab rows", () -> tabs.getChildCount() == 5);
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        waitUntil("login prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(MainFragment.Tab.Type.HOME, main.getCurrentTabType());
        assertNull(tab(MainFragment.Tab.Type.PROFILE));
    }

    @Test
    public void writingWithoutSubjectIsRefused() {
        Glink.startNotice(activity);
        main();
        View view = tab(MainFragment.Tab.Type.NOTICE).getView();
        waitUntil("write button", () -> findByText(view, "글쓰기") != null);
        findByText(view, "글쓰기").performClick();
        waitUntil("write screen", () -> BackStackHelper.getWriteFragment(activity) != null
                && BackStackHelper.getWriteFragment(activity).getView() != null
                && !BackStackHelper.getWriteFragment(activity).getContents().isEmpty());
        View write = BackStackHelper.getWriteFragment(activity).getView();
        ((Button) findByText(write, "등록")).performClick();
        assertEquals("제목을 입력하세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cafe.articles.size());
    }
}
