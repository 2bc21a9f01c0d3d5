/*
 * Drives the screens opened from the game tab through Robolectric: category and topic game lists,
 * the game detail page and search. Each screen is built from the intent the previous one started,
 * then polled with waitFor until its background load lands. After each flow the StandIn request
 * log is checked, so the tests pin both what is shown and how many calls it took. setUp clears the
 * static hot-word cache and the download task map. restoreServer puts back the server URL that the
 * failure tests redirect to a path under BASE.
 */
package com.evrovan.gamemall.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.CacheCleaner;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.entity.Category;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandIn;

/** The screens tab 0 opens: game list, game detail and search, against the stand-in. */
public class GameScreensTest extends AppTestBase {
    /**
     * Upper bound in milliseconds for each waitFor poll; loads finish off the main thread, so
     * checks must wait for them rather than read the views at once.
     */
    private static final long WAIT = 60000;
    private static final String BASE = "http://g.games.example";
    /**
     * Captured when the test object is built, before any test swaps GameApplication.serverUrl, so
     * restoreServer can put the real address back.
     */
    private final String server = GameApplication.serverUrl;

    @Before
    public void setUp() {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true); // the user's finger is on the screen
        CacheCleaner.hotWordList = new ArrayList(); // hot words not yet fetched in this run
        GameManager.taskMap.clear(); // no download state left by earlier tests
    }

    @After
    public void restoreServer() {
        // Runs even when a test fails midway, so a redirected server URL never leaks into the next
        // test.
        GameApplication.serverUrl = server;
    }

    /** The screen the user comes from. */
    private static Activity host() {
        // setup() takes the activity through create, start and resume, so it can start the next
        // screen as a visible screen would.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> T next(Class<T> cls) {
        // Takes the oldest intent the application recorded, and each call consumes one. Calls must
        // follow the order in which screens were started, as in listRequestFailure, which opens
        // two lists back to back.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Returns only once the list holds exactly rows data rows plus the footer, so later count
     * checks don't race the load. For example, a category of 25 shows 21 entries after its first
     * page and 26 after the second.
     */
    private static AbsListView listed(final Activity screen, final int rows) {
        final AbsListView list = (AbsListView) screen.findViewById(R.id.listView);
        waitFor(rows + " rows", () -> list.getCount() == rows + 1, WAIT); // + the load-more footer
        return list;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.app_name)).getText().toString();
    }

    /**
     * Loads the first 20 of the category's 25 games, then redirects the server so the second-page
     * request fails. After the URL is restored, one more scroll must fetch that page again and
     * reach 25 rows. The log then holds one request for it, so the failed page was neither skipped
     * nor fetched twice.
     */
    @Test
    public void loadMoreFailure_letsTheNextScrollLoadThePageAgain() {
        GameListActivity.startByCategory(host(), new Category("棋牌桌游", 6, 25, null, null));
        GameListActivity screen = next(GameListActivity.class);
        AbsListView list = listed(screen, 20);
        GameApplication.serverUrl = BASE + "/down";
        scroll(list, 80, "/down/category/6/20.json");
        waitFor("failure shown", () -> ShadowToast.getLatestToast() != null, WAIT);
        // Still 21, the 20 rows plus the footer: the failed page added no rows and left the footer
        // in place, so the next scroll can retry.
        assertEquals(21, list.getCount());

        GameApplication.serverUrl = server;
        scroll(list, 80, " /category/6/20.json");
        listed(screen, 25);
        assertEquals(1, StandIn.requests(" /category/6/20.json").size());
    }

    /**
     * Opens topic zt_1 and taps its first game, then calls the WebView client's callbacks by hand,
     * because Robolectric's WebView renders nothing. The detail page loads webview/101.html, hides
     * its loading view when the page finishes and fetches /game/101.json once to bind the download
     * bar. A link to another game's .html page rebinds the bar, and a link without .html leaves
     * the bar alone and fetches nothing.
     */
    @Test
    public void gameDetail_pageAndDownloadBar_linksOpenOtherGames_jsRecommendReports() {
        GameListActivity.startBySpecial(host(), new Topic("zt_1"));
        GameListActivity topic = next(GameListActivity.class);
        AbsListView games = listed(topic, 4);
        assertEquals("仙剑奇缘", name(games.getChildAt(0)));
        games.getChildAt(0).performClick();

        final GameDetailActivity detail = next(GameDetailActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.game_detail_web_view);
        ShadowWebView engine = shadowOf(web);
        assertEquals(BASE + "/game/webview/101.html", engine.getLastLoadedUrl());
        WebViewClient client = engine.getWebViewClient();
        client.onPageStarted(web, BASE + "/game/webview/101.html", null); // what the browser engine calls
        client.onPageFinished(web, BASE + "/game/webview/101.html");
        assertEquals(View.GONE, detail.findViewById(R.id.page_loading).getVisibility());
        waitFor("bar bound", () -> detail.downloadBar.getVisibility() == View.VISIBLE
                && "101".equals(((Game) detail.downloadBar.getTag()).getGid()), WAIT);
        assertEquals("下载", ((TextView) detail.findViewById(R.id.download_bar_button)).getText().toString());
        assertEquals(1, StandIn.requests("/game/101.json").size());

        // a tap on a related game's link: its onclick calls gamemall.recommondClick(), then the engine asks the client
        ((GameDetailJavaScriptInterface) engine.getJavascriptInterface("gamemall")).recommondClick();
        // The bridge call must send a report carrying module=cnxh_uv before the link itself is
        // handled.
        assertTrue(StandIn.await("module=cnxh_uv", WAIT));
        // True means the client takes the link over and loads it into the same WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(web, BASE + "/game/webview/111.html"));
        assertEquals(BASE + "/game/webview/111.html", engine.getLastLoadedUrl());
        client.onPageStarted(web, BASE + "/game/webview/111.html", null);
        waitFor("bar of the other game", () -> detail.downloadBar.getVisibility() == View.VISIBLE
                && "武侠江湖".equals(((Game) detail.downloadBar.getTag()).getName()), WAIT);

        client.onPageStarted(web, BASE + "/u/findpass.do", null); // no game in a link without ".html"
        idle();
        assertEquals(View.VISIBLE, detail.downloadBar.getVisibility());
        // Game data requests are those under /game/ that are not webview pages: one for 101 and
        // one for 111, so the findpass link triggered none.
        assertEquals(2, StandIn.requests(" /game/").size() - StandIn.requests(" /game/webview/").size());
    }

    @Test
    public void search_hotWordCloud_wordTapAndKeyboardSearch_emptyResultSaysSo() {
        SearchActivity.start(host());
        final SearchActivity search = next(SearchActivity.class);
        final ViewGroup cloud = search.keywordsFlow;
        waitFor("hot words", () -> words(cloud).size() > 0, WAIT);
        assertEquals(1, StandIn.requests(" /tags.do").size());
        List<String> words = words(cloud);
        assertTrue(words.toString(), words.contains("三国") && words.contains("仙剑") && words.size() == 14);

        TextView word = null;
        // Finds the word by its text, since the test does not fix its position among the cloud's
        // children.
        for (int i = 0; i < cloud.getChildCount(); i++) {
            if ("三国".equals(((TextView) cloud.getChildAt(i)).getText().toString())) {
                word = (TextView) cloud.getChildAt(i);
            }
        }
        // word stays null if the cloud lacked this word, but the contains check above would
        // already have failed the test.
        word.performClick();
        final AbsListView results = (AbsListView) search.findViewById(R.id.listView);
        waitFor("results", () -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0, WAIT);
        assertEquals("三国志名将", name(results.getChildAt(0)));
        assertEquals(View.GONE, search.findViewById(R.id.cloud_tag).getVisibility());
        assertEquals(1, StandIn.requests(" /mobile/search.do?wd=三国").size());

        TextView box = (TextView) search.findViewById(R.id.search_text);
        box.setText("消消乐");
        // Calls the editor action directly, as the keyboard's search key would, so the activity's
        // action listener runs.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("keyboard search", () -> "萌宠消消乐".equals(name(results.getChildAt(0))), WAIT);

        box.setText("没有这款游戏");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("empty result", () -> ShadowToast.getLatestToast() != null, WAIT);
        assertEquals("没有找到相关的游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.cloud_tag).getVisibility());
        assertFalse(results.getVisibility() == View.VISIBLE);
    }

    /**
     * Collects every child's text in child order; an empty cloud gives an empty list, which the
     * hot-words wait treats as not loaded yet.
     */
    private static List<String> words(ViewGroup cloud) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < cloud.getChildCount(); i++) {
            out.add(((TextView) cloud.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void listRequestFailure_hidesThePageLoading() {
        GameApplication.serverUrl = BASE + "/down";
        GameListActivity.startByCategory(host(), new Category("棋牌桌游", 6, 25, null, null));
        GameListActivity category = next(GameListActivity.class);
        GameListActivity.startBySpecial(host(), new Topic("zt_1"));
        GameListActivity topic = next(GameListActivity.class);
        // Counts toasts rather than reading the latest one, so both screens must have failed
        // before the checks run.
        waitFor("both failures shown", () -> ShadowToast.shownToastCount() == 2, WAIT);
        assertEquals(View.GONE, category.findViewById(R.id.page_loading).getVisibility());
        assertEquals(View.GONE, topic.findViewById(R.id.page_loading).getVisibility());
    }
}
