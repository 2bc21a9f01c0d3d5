/*
 * Drives MainActivity's find-game tab under Robolectric and checks what each of its four pager
 * pages shows and opens. Each test calls host() to build the main screen, waits for data from the
 * server at GameApplication.serverUrl, then clicks or scrolls. It checks the views, the next
 * started activity and the requests that StandIn recorded. setUp clears static state on
 * FindGameFragment, GameManager and the DataLoader singleton, so every test loads from scratch;
 * restoreServer undoes tests that change serverUrl. The page and banner helpers find pager
 * fragments by their "android:switcher:<pager id>:<position>" tag.
 */
package com.evrovan.gamemall.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.activitys.GameListActivity;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.activitys.SearchActivity;
import com.evrovan.gamemall.activitys.WebActivity;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.cache.DataLoader;
import com.evrovan.gamemall.dataprovider.download.DownloadHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** Tab 0 (找游戏) of MainActivity, against the stand-in. */
public class FindGameTabTest extends AppTestBase {
    /**
     * Timeout in milliseconds for every waitFor and StandIn.await here, so 60 seconds.
     */
    private static final long WAIT = 60000;
    /**
     * JUnit makes a new instance per test, so this holds the URL from before the test changed it,
     * and restoreServer puts it back.
     */
    private final String server = GameApplication.serverUrl;
    private FragmentActivity activity;

    /**
     * The statics on FindGameFragment outlive a single test in the same JVM. Resetting pager and
     * initialPage means host() starts on page 0 unless a test sets initialPage after this runs, as
     * the category test does.
     */
    @Before
    public void setUp() {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true); // the user's finger is on the screen
        FindGameFragment.pager = null;
        FindGameFragment.initialPage = 0;
        GameManager.taskMap.clear(); // no download state left by earlier tests
        // These strings must match DataLoader's field names, because ReflectionHelpers sets the
        // fields by name.
        for (String list : new String[] { "banners", "weekTop", "subjects", "recommends" }) {
            ReflectionHelpers.setField(DataLoader.getInstance(), list, null); // loaded afresh, as at first start
        }
        // no reminder before mobile-data downloads (the settings switch), so a banner's button downloads at once
        RuntimeEnvironment.getApplication().getSharedPreferences("configData", Context.MODE_PRIVATE).edit()
                .putBoolean("wifiAlert", false).commit();
    }

    @After
    public void restoreServer() {
        GameApplication.serverUrl = server;
    }

    /**
     * setup() takes the activity through create, start and resume. idle() then runs the queued
     * main-looper work, so the pager's fragments get attached before a test looks them up.
     */
    private void host() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // tab 0 shows first
        idle();
    }

    /**
     * getView stays null until the page fragment has built its view, which is why the waits check
     * page(p) != null before reading children.
     */
    private View page(int position) {
        return fragment("android:switcher:" + R.id.find_game_pager + ":" + position).getView();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Texts of the views with this id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<String>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Takes the intent that the shadow application recorded most recently and checks its target
     * class. It then builds that activity from the same intent, so the extras set by the click
     * reach the new screen.
     */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The count includes one extra row, so gameList(3) waits for a list count of 4 with the
     * loading view gone.
     */
    private GameListActivity gameList(final int rows) {
        final GameListActivity list = next(GameListActivity.class);
        waitFor(rows + " games listed", () -> list.findViewById(R.id.page_loading).getVisibility() == View.GONE
                && ((AbsListView) list.findViewById(R.id.listView)).getCount() == rows + 1, WAIT); // + the load-more footer
        return list;
    }

    /**
     * Checks that the recommend page shows week-top, the topic tiles and the recommend list, and
     * that the banner pager is visible there. It then checks that a grid cell opens the game
     * detail and sends its stats request, and that the second topic tile opens a three-game topic
     * list.
     */
    @Test
    public void recommendPage_showsWeekTopTopicTilesAndList_tileOpensTopic() {
        host();
        waitFor("recommend page", () -> page(0) != null && shown(page(0).findViewById(R.id.recommend_main_scroll)), WAIT);
        View rec = page(0);
        List<String> weekTop = texts(rec.findViewById(R.id.gridview), R.id.game_name);
        // Four names are drawn from a pool of eight and their choice is not fixed, so only
        // membership is checked.
        assertEquals(4, weekTop.size());
        assertTrue(weekTop.toString(), Arrays.asList("神庙逃亡者", "萌宠消消乐", "三国志名将", "仙剑奇缘", "植物守卫战", "西游降魔录",
                "武侠江湖", "疯狂赛车").containsAll(weekTop));
        assertEquals(Arrays.asList("仙剑奇缘", "西游降魔录", "三国志名将"), texts(rec.findViewById(R.id.recommend_list), R.id.app_name));
        assertTrue(shown(rec.findViewById(R.id.recommend_topic_ll)));
        assertTrue(shown(rec.findViewById(R.id.recommend_topic3_ll)));
        assertTrue(shown(FindGameFragment.bannerPager));

        GridView grid = (GridView) rec.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        next(GameDetailActivity.class);
        assertTrue(StandIn.await("module=tj_bzph_click_1", WAIT));

        rec.findViewById(R.id.recommend_topic2_ll).performClick();
        GameListActivity topic = gameList(3);
        assertEquals("经典角色扮演", ((TextView) topic.findViewById(R.id.head_back_title)).getText().toString());
        // Exactly one request for this topic's JSON, so opening the list does not fetch it twice.
        assertEquals(1, StandIn.requests("/zt/zt_2.json").size());
    }

    /**
     * With the server failing, each page must show its retry view instead of the loading view, and
     * the banner pager stays hidden. After serverUrl is restored, the retry button on each page
     * must load real content.
     */
    @Test
    public void loadFailure_showsRetryOnEveryPage_andRetryLoads() {
        GameApplication.serverUrl = server + "/down"; // every request answers 404
        host();
        // Pages 0 to 3 are recommend, ranking, categories and topics, as the later waits show.
        for (int i = 0; i < 4; i++) {
            final int p = i;
            waitFor("retry page " + p, () -> page(p) != null && shown(page(p).findViewById(R.id.refresh_page)), WAIT);
            assertFalse(shown(page(p).findViewById(R.id.page_loading)));
        }
        assertFalse(shown(FindGameFragment.bannerPager));

        // The server is restored before the retry clicks, so the reloads reach a working server.
        GameApplication.serverUrl = server;
        for (int i = 0; i < 4; i++) {
            page(i).findViewById(R.id.guess).performClick();
        }
        waitFor("recommend page", () -> shown(page(0).findViewById(R.id.recommend_main_scroll)), WAIT);
        assertTrue(shown(FindGameFragment.bannerPager));
        assertFalse(shown(page(0).findViewById(R.id.refresh_page)));
        assertEquals(3, texts(page(0).findViewById(R.id.recommend_list), R.id.app_name).size());
        waitFor("ranking", () -> shown(page(1).findViewById(R.id.base_list)), WAIT);
        waitFor("categories", () -> shown(page(2).findViewById(R.id.base_list)), WAIT);
        waitFor("topics", () -> shown(page(3).findViewById(R.id.base_grid)), WAIT);
        assertFalse(shown(page(3).findViewById(R.id.refresh_page)));
    }

    /**
     * Banner 0 is a topic and opens a game list, banner 1 is an app whose button starts a
     * download, and banner 2 is a web link opened in WebActivity.
     */
    @Test
    public void banners_appDownloadsItsGame_ztOpensTopicList_httpUrlOpensWebPage() {
        host();
        waitFor("banners", () -> FindGameFragment.bannerPager.getAdapter() != null, WAIT);
        assertEquals(4, FindGameFragment.bannerPager.getAdapter().getCount());

        View zt = banner(0);
        assertEquals("寒假必玩专题", ((TextView) zt.findViewById(R.id.banner_name)).getText().toString());
        assertEquals("专题", ((TextView) zt.findViewById(R.id.banner_download)).getText().toString());
        zt.findViewById(R.id.banner_download).performClick();
        GameListActivity topic = gameList(4);
        assertEquals("寒假必玩", ((TextView) topic.findViewById(R.id.head_back_title)).getText().toString());

        View app = banner(1);
        assertEquals("下载", ((TextView) app.findViewById(R.id.banner_download)).getText().toString());
        app.findViewById(R.id.banner_download).performClick();
        // The download starts without a dialog only because setUp turned off the wifiAlert
        // preference.
        waitFor("download row", () -> downloads("com.example.games.runner") == 1, WAIT);
        app.findViewById(R.id.banner_photo).performClick();
        next(GameDetailActivity.class);

        // Moving the pager to position 2 and idling builds and shows that page before its button
        // is clicked.
        FindGameFragment.bannerPager.setCurrentItem(2);
        idle();
        View web = banner(2);
        web.findViewById(R.id.banner_download).performClick();
        WebActivity page = next(WebActivity.class);
        assertEquals("冬日狂欢活动", ((TextView) page.findViewById(R.id.head_logo_text)).getText().toString());
        ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
        assertEquals("http://g.games.example/activity/winter.html", webView.getLastLoadedUrl());
        assertTrue(StandIn.await("module=tj_banner_hd_3", WAIT));
    }

    /**
     * Counts the rows in the download content provider whose pkgname matches. The cursor is closed
     * before returning.
     */
    private static int downloads(String pkg) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadHelpers.contentUri, null,
                "pkgname = ?", new String[] { pkg }, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private View banner(int position) {
        return fragment("android:switcher:" + R.id.find_game_banner_pager + ":" + position).getView();
    }

    /**
     * The ranking tab holds two child fragments, tagged "hot" and "new". Switching to "new" hides
     * "hot" instead of removing it. Scrolling the hot list forward hides the top tab bar, and
     * scrolling it back shows the bar again.
     */
    @Test
    public void ranking_hotAndNew_tabBarHidesScrollingDownShowsScrollingUp() {
        host();
        activity.findViewById(R.id.find_game_tab1).performClick();
        idle();
        // Clicking the tab updates FindGameFragment's static currentPage as well as the pager.
        assertEquals(1, FindGameFragment.currentPage);
        final TopListFragment hot = (TopListFragment) fragment("hot");
        final TopListFragment fresh = (TopListFragment) fragment("new");
        waitFor("rankings", () -> shown(hot.listView) && shown(fresh.listView), WAIT);
        assertFalse(shown(FindGameFragment.bannerPager));
        List<String> hotNames = texts(hot.listView, R.id.app_name);
        assertEquals(Arrays.asList("萌宠消消乐", "神庙逃亡者"), hotNames.subList(0, 2)); // most downloaded first
        assertEquals(1, StandIn.requests("/ranking_list/2214.json").size());

        View tabBar = activity.findViewById(R.id.top_tab_layout);
        // After scrolling, getFirstVisiblePosition must be above 0, so the list really moved
        // before the tab bar's visibility is checked.
        scroll(hot.listView, 10, null);
        assertTrue(hot.listView.getFirstVisiblePosition() > 0);
        assertEquals(View.GONE, tabBar.getVisibility());
        scroll(hot.listView, -10, null);
        assertEquals(View.VISIBLE, tabBar.getVisibility());

        activity.findViewById(R.id.top_tab_new).performClick();
        idle();
        assertTrue(hot.isHidden() && !fresh.isHidden());
        assertEquals(Arrays.asList("萌宠消消乐", "星际射手"), texts(fresh.listView, R.id.app_name).subList(0, 2)); // latest first
        assertTrue(StandIn.await("module=ph_zx_uv", WAIT));

        activity.findViewById(R.id.find_game_search).performClick();
        next(SearchActivity.class);
    }

    /**
     * Starts on page 2 through initialPage and opens the sixth category, "棋牌桌游". It checks that
     * its game list is fetched in offset steps of 20 and that no page is fetched after the last
     * one.
     */
    @Test
    public void categoryTap_opensItsGamesPagedBy20WithLoadMore() {
        FindGameFragment.initialPage = 2; // as MainActivity restores the tab's page
        host();
        assertEquals(2, FindGameFragment.pager.getCurrentItem());
        assertEquals(2, FindGameFragment.currentPage);
        waitFor("categories", () -> shown(page(2).findViewById(R.id.base_list)), WAIT);
        AbsListView categories = (AbsListView) page(2).findViewById(R.id.base_list);
        assertEquals(6, categories.getCount());
        scroll(categories, 10, null);
        // After scrolling to the end, the last attached row is the sixth of the six categories.
        View board = categories.getChildAt(categories.getChildCount() - 1);
        assertEquals("棋牌桌游", ((TextView) board.findViewById(R.id.cate_name)).getText().toString());
        board.performClick();

        GameListActivity list = gameList(20);
        assertEquals("棋牌桌游", ((TextView) list.findViewById(R.id.head_back_title)).getText().toString());
        final AbsListView games = (AbsListView) list.findViewById(R.id.listView);
        // Reaching the bottom requests offset 20, and the list grows to 26 entries.
        scroll(games, 80, null);
        waitFor("second page", () -> games.getCount() == 26, WAIT);
        assertEquals(Arrays.asList("GET g.games.example /category/6/0.json", "GET g.games.example /category/6/20.json"),
                StandIn.requests(" /category/"));
        // Two more scrolls to the end check that no page after offset 20 is requested.
        scroll(games, 80, null);
        scroll(games, 80, null);
        assertEquals(2, StandIn.requests(" /category/").size()); // nothing remains
    }

    /**
     * The fourth topic tile opens a four-game list titled with its topic name and sends the
     * zt_uv_4 stats request.
     */
    @Test
    public void topicTap_opensTheTopicsGames() {
        host();
        activity.findViewById(R.id.find_game_tab3).performClick();
        idle();
        waitFor("topics", () -> shown(page(3).findViewById(R.id.base_grid)), WAIT);
        ViewGroup grid = (ViewGroup) page(3).findViewById(R.id.base_grid);
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(3).performClick();
        idle();
        GameListActivity list = gameList(4);
        assertEquals("竞技对抗", ((TextView) list.findViewById(R.id.head_back_title)).getText().toString());
        assertEquals(Arrays.asList("疯狂赛车", "街头篮球"), texts(list.findViewById(R.id.listView), R.id.app_name).subList(0, 2));
        assertTrue(StandIn.await("module=zt_uv_4", WAIT));
    }

    /**
     * Detaching and reattaching the same fragment instance rebuilds its view. The recommend list
     * must be filled again from the data already loaded, giving three rows again.
     */
    @Test
    public void recommendPage_viewMadeAgainForTheSameFragment_listsItsGamesAgain() {
        host();
        waitFor("recommend page", () -> page(0) != null && shown(page(0).findViewById(R.id.recommend_main_scroll)), WAIT);
        Fragment rec = fragment("android:switcher:" + R.id.find_game_pager + ":0");
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().detach(rec).commit(); // as a pager drops and remakes a page's view
        fm.executePendingTransactions();
        fm.beginTransaction().attach(rec).commit();
        fm.executePendingTransactions();
        idle();
        assertEquals(3, texts(rec.getView().findViewById(R.id.recommend_list), R.id.app_name).size());
    }

    /**
     * The main screen is destroyed before the recommend data arrives. The test has no assertion,
     * so it passes as long as delivering the finished load to the destroyed page throws nothing.
     */
    @Test
    public void recommendDataArrivingAfterTheMainScreenClosed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().destroy(); // the user leaves before the recommend data has come
        // Fails after WAIT if DataLoader never reports loaded.
        waitFor("recommend data", () -> DataLoader.getInstance().isLoaded(), WAIT);
        idle(); // its completion reaches the page that was shown
    }
}
