package com.naver.glink.android.sdk;

import static org.junit.Assert.*;
import static standin.AndroidHost.*;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.api.Requests;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.Article;
import com.naver.glink.android.sdk.ui.ArticleFragment;
import com.naver.glink.android.sdk.ui.MainFragment;
import com.naver.glink.android.sdk.ui.parent.BackStackHelper;
import com.naver.glink.android.sdk.util.ByteLengthInputFilter;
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
        // Clears any Naver login left by an earlier test, so tests that need one call logInToNaver
        // and the profile test sees none.
        OAuthLogin.getInstance().logout(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Glink.stop(activity);
        cafe.stop();
    }

    /**
     * Records the last response and a done flag. A failure sets both done and failed and still
     * keeps the response, so tests wait on done, then check failed and can still read the reply.
     */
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

    /**
     * Opens the Naver login screen and waits until the handler has reported once; the reported
     * success value is never checked, so later steps show whether the login worked.
     */
    private void logInToNaver() {
        List<Boolean> login = new ArrayList<>();
        OAuthLogin.getInstance().init(activity, "client", "secret", "Glink");
        OAuthLogin.getInstance().startOauthLoginActivity(activity, new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                login.add(success);
            }
        });
        waitUntil("Naver login", () -> !login.isEmpty());
    }

    @Test
    public void anAuthenticationErrorLogsInAgainAndRetries() {
        logInToNaver();
        String firstToken = OAuthLogin.getInstance().getAccessToken(activity);
        Result<Responses.MemberResponse> first = new Result<>();
        Requests.memberRequest().execute(activity, first);
        waitUntil("first member reply", () -> first.done);
        cafe.expireTokens();

        Result<Responses.MemberResponse> result = new Result<>();
        Requests.memberRequest().execute(activity, result);
        waitUntil("member reply", () -> result.done);
        // The second request must still succeed after logging in again: the access token differs
        // from the first, and the member flag is false because the player never joined.
        assertFalse(result.failed);
        assertNotEquals(firstToken, OAuthLogin.getInstance().getAccessToken(activity));
        assertFalse(result.response.member);

    }

    @Test
    public void htmlEscaperEscapesAndUnescapesEntities() {
        // Markup characters and the double quote become named entities, é a named entity and the
        // won sign a numeric one; unescape also decodes &alpha;, which escape here does not
        // produce.
        assertEquals("&lt;b&gt;Tom &amp; &quot;Jerry&quot;&lt;/b&gt; &eacute; &#8361;", HtmlEscaper.escape("<b>Tom & \"Jerry\"</b> \u00e9 \u20a9"));
        assertEquals("<b>\u00e9 \u03b1 \u20a9</b>", HtmlEscaper.unescape("&lt;b&gt;&eacute; &alpha; &#8361;&lt;/b&gt;"));
        // escapeUnencodable leaves ASCII and Hangul as they are and turns only the emoji, a
        // surrogate pair, into a single numeric entity.
        assertEquals("gg &#128512; \uac10\uc0ac", HtmlEscaper.escapeUnencodable("gg \uD83D\uDE00 \uac10\uc0ac"));
    }

    @Test
    public void nicknameFilterKeepsAPasteOverASelectionWithinItsBytes() {
        EditText nickname = new EditText(activity);
        nickname.setFilters(new android.text.InputFilter[] {new ByteLengthInputFilter()});
        // Forty ASCII characters. Replacing the first two with a seven-character paste would give
        // 45, but the expected text stays at 40, so the filter keeps only "12", the two characters
        // the selection freed.
        nickname.setText("abcdefghijklmnopqrstuvwxyzabcdefghijklmn");
        nickname.getText().replace(0, 2, "1234567");
        assertEquals("12cdefghijklmnopqrstuvwxyzabcdefghijklmn", nickname.getText().toString());
    }

    /**
     * Waits until the main fragment exists and reports a current tab, then returns it.
     */
    private MainFragment main() {
        waitUntil("cafe screen", () -> BackStackHelper.getMainFragment(activity) != null
                && BackStackHelper.getMainFragment(activity).getCurrentTabType() != null);
        return BackStackHelper.getMainFragment(activity);
    }

    /**
     * Looks a tab fragment up by its type's tag in the main fragment manager; null when that tab
     * was never opened.
     */
    private Fragment tab(MainFragment.Tab.Type type) {
        return Glink.getMainFragmentManager(activity).findFragmentByTag(type.fragmentTag);
    }

    @Test
    public void homeShowsTheTabsWithTheNewArticleBadge() {
        Glink.startHome(activity);
        MainFragment main = main();
        assertTrue(Glink.isShowGlink(activity));
        ListView tabs = main.getView().findViewById(R.id.tabs_view);
        // Five tab rows are expected; row 1 shows the new-article badge and row 2 does not.
        waitUntil("tab rows", () -> tabs.getChildCount() == 5);
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.new_icon).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.new_icon).getVisibility());
        assertEquals(MainFragment.Tab.Type.HOME, main.getCurrentTabType());
        View home = tab(MainFragment.Tab.Type.HOME).getView();
        waitUntil("home laid out", () -> home.getHeight() > 0);
        // The menu list's container must take no height while the home tab is shown.
        assertEquals("the menu list's container covers no tab", 0, main.getView().findViewById(R.id.menus_container).getHeight());

        // The stop only shows once the main looper has run, which idle() does.
        Glink.stop(activity);
        idle();
        assertFalse(Glink.isShowGlink(activity));
    }

    @Test
    public void noticeTabListsTheNoticeArticles() {
        cafe.addArticle(CafeServer.NOTICE, "오늘 밤 점검", "from 2 to 4", "manager");
        cafe.addArticle(CafeServer.FREE, "Hello", "hi", "player");
        Glink.startNotice(activity);
        assertEquals(MainFragment.Tab.Type.NOTICE, main().getCurrentTabType());
        ListView list = ((android.app.ListFragment) tab(MainFragment.Tab.Type.NOTICE)).getListView();
        waitUntil("notice articles", () -> list.getAdapter().getCount() == 2);
        List<String> subjects = new ArrayList<>();
        // Items that are not Article are skipped, so only article subjects are compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Article) subjects.add(((Article) item).getSubject());
        }
        assertEquals(List.of("오늘 밤 점검", "Welcome to the cafe"), subjects);
    }

    @Test
    public void profileTabWithoutNaverLoginAsksToLogIn() {
        Glink.startHome(activity);
        MainFragment main = main();
        ListView tabs = main.getView().findViewById(R.id.tabs_view);
        waitUntil("tab rows", () -> tabs.getChildCount() == 5);
        // Clicks the fifth row. Without a Naver login an alert appears, the current tab stays HOME
        // and no profile fragment exists.
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        waitUntil("login prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(MainFragment.Tab.Type.HOME, main.getCurrentTabType());
        assertNull(tab(MainFragment.Tab.Type.PROFILE));
    }

    /**
     * Returns the view of the fragment on top of the tab contents when it is an article screen,
     * else null.
     */
    private View articleScreen() {
        Fragment top = Glink.getMainFragmentManager(activity).findFragmentById(R.id.tab_contents);
        return top instanceof ArticleFragment ? top.getView() : null;
    }

    @Test
    public void theFirstArticleOfAnEmptyBoardIsWrittenAndACommentListsAsTyped() {
        logInToNaver();
        Result<Responses.JoinResponse> join = new Result<>();
        // Joins the cafe with the nickname "Writer", which later prefixes the comment line.
        Requests.joinRequest("Writer", "player-1", true).execute(activity, join);
        waitUntil("joined", () -> join.done);
        Glink.startEvent(activity);
        main();
        View board = tab(MainFragment.Tab.Type.EVENT).getView();
        // The event board starts empty; its empty-board text and its write button (글쓰기) must both
        // be shown.
        waitUntil("empty board", () -> findByText(board, "게시글이 없습니다.") != null);
        assertTrue("write button on an empty board", findByText(board, "글쓰기").isShown());
        findByText(board, "글쓰기").performClick();
        // Waits for the write screen's view and its filled contents before its buttons are used.
        waitUntil("write screen", () -> BackStackHelper.getWriteFragment(activity) != null
                && BackStackHelper.getWriteFragment(activity).getView() != null
                && !BackStackHelper.getWriteFragment(activity).getContents().isEmpty());
        View write = BackStackHelper.getWriteFragment(activity).getView();
        ((Button) findByText(write, "등록")).performClick();
        assertEquals("제목을 입력하세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cafe.articles.size());
        ((EditText) ((ViewGroup) write).getChildAt(0)).setText("First event");
        ((EditText) ((ViewGroup) write).getChildAt(1)).setText("Prizes for all");
        ((Button) findByText(write, "등록")).performClick();
        // The write view's first two children, filled above as title and body, produce a second
        // article, and the write screen closes.
        waitUntil("article posted", () -> cafe.articles.size() == 2 && BackStackHelper.getWriteFragment(activity) == null);
        // The second stored article is taken as the new post; it must be filed under the event
        // board.
        CafeServer.Article posted = new ArrayList<>(cafe.articles.values()).get(1);
        assertEquals(CafeServer.EVENT, posted.menuId);

        BackStackHelper.showArticle(activity, posted.id);
        waitUntil("article screen", () -> articleScreen() != null);
        View article = articleScreen();
        // The comment contains double quotes; the listed line must show them as typed, not as
        // entities.
        find(article, EditText.class).setText("He said \"gg\"");
        ((Button) findByText(article, "등록")).performClick();
        waitUntil("comment listed as typed", () -> findByText(article, "Writer: He said \"gg\"") != null);
    }

    @Test
    public void stoppingTheCafeWhileABoardLoadsEndsItsRequest() {
        Glink.startMenu(activity);
        // The board list sits in the main fragment's menus container; three rows and the menu
        // tab's view must exist before clicking.
        ListView boards = find(main().getView().findViewById(R.id.menus_container), ListView.class);
        waitUntil("boards", () -> boards.getChildCount() == 3 && tab(MainFragment.Tab.Type.MENU).getView() != null);
        // The board click and the stop both happen while this thread holds the CafeServer's
        // monitor. After release, a new cafe request must still complete and the cafe must stay
        // hidden.
        synchronized (cafe) {
            boards.performItemClick(boards.getChildAt(2), 2, 2);
            Glink.stop(activity);
            idle();
        }
        Result<Responses.CafeResponse> later = new Result<>();
        Requests.cafeRequest().execute(activity, later);
        waitUntil("a later reply, after the board's", () -> later.done);
        assertFalse(Glink.isShowGlink(activity));
    }
}
