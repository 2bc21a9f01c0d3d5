/*
 * Drives the news tab of MainActivity under Robolectric. The first test switches to the news page
 * and then the guides page. On each, it checks that the list loads 20 rows and asks once for the
 * next page when its last row is drawn. It then checks that tapping a row starts GameNewsActivity
 * with the row's title, the article URL and a DownloadBar for the game. The second test starts the
 * article screen directly for a game whose details StandIn cannot return, and checks that the
 * loading spinner still goes away. GameNewsFragment shares state through static fields, so setUp
 * clears them before each test.
 */
package com.evrovan.gamemall.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.fragments.GameNewsFragment;
import com.evrovan.gamemall.activitys.GameNewsActivity;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.dataprovider.entity.Feedback;
import com.evrovan.gamemall.dataprovider.entity.Game;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** Tab 2 pages 1 (news) and 2 (guides): paged by 20; a row opens the article with the game's DownloadBar. */
public class NewsJobsTest extends AppTestBase {

    @Before
    public void setUp() {
        // These fields are static and so outlive any activity; without the reset, a pager left by
        // an earlier test would be read by the assertions below.
        GameNewsFragment.initialPage = 0;
        GameNewsFragment.pager = null;
    }

    @Test
    public void newsAndGuidesPageBy20AndRowsOpenTheArticleWithItsGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        idle();

        main.findViewById(R.id.game_news_tab1).performClick();
        idle();
        // The tab1 header moves the pager to item 1, the news list.
        assertEquals(1, GameNewsFragment.pager.getCurrentItem());
        ListView news = pageList(main, 1);
        // The news index has 26 items, so the second page brings 6 more rows: 20 + 6 = 26.
        pages(news, "/news/app/index/", 26);
        openArticle(main, news, "/news/app/content/1026.html");

        main.findViewById(R.id.game_news_tab2).performClick();
        idle();
        // Here the page is checked through the fragment's static currentPage rather than through
        // the pager.
        assertEquals(2, GameNewsFragment.currentPage);
        ListView guides = pageList(main, 2);
        // The guides index has 24 items, so the second page brings 4 more rows: 20 + 4 = 24.
        pages(guides, "/game_guides/app/index/", 24);
        openArticle(main, guides, "/game_guides/app/content/2024.html");
    }

    @Test
    public void articleWhoseGameCannotBeFetchedStillHidesTheSpinner() {
        Feedback item = new Feedback();
        item.setId(1001);
        item.setTitle("《下架游戏》新版本今日上线");
        item.setGid("999"); // a game the store no longer has
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameNewsActivity.launch(host, item, true);
        GameNewsActivity article = Robolectric.buildActivity(GameNewsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) article.findViewById(R.id.game_detail_web_view);
        // Finishing the page by hand before the game request answers covers the order where the
        // page is ready first; the spinner must still hide once the failed fetch returns.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the page is in before the answer
        final View spinner = article.findViewById(R.id.page_loading);
        waitFor("spinner hidden", () -> spinner.getVisibility() == View.GONE, 15000);
        // Exactly one request for game 999 means the failed fetch is not retried.
        assertEquals(1, StandIn.requests("/game/999.json").size());
    }

    /** 20 rows; drawing the last row (twice, while the page is on its way) asks once for the next page. */
    private void pages(final ListView list, String index, final int total) {
        waitFor("first page", () -> list.getAdapter() != null, 15000);
        assertEquals(20, list.getAdapter().getCount());
        // Page offsets are appended to the index path, so the first page is for example
        // "/news/app/index/0.json".
        assertEquals(1, StandIn.requests(index + "0.json").size());
        // Drawing row 19 twice while the next page is in flight must still produce a single
        // request at offset 20, as checked below.
        row(list, 19);
        row(list, 19);
        waitFor("second page", () -> list.getAdapter().getCount() == total, 15000);
        // With fewer than 20 rows on the second page, drawing the final row (row 25 of 26) must
        // not ask for offset 40.
        row(list, total - 1); // no more remain
        idle();
        assertEquals(1, StandIn.requests(index + "20.json").size());
        assertTrue(StandIn.requests(index + "40.json").isEmpty());
    }

    private void openArticle(MainActivity main, ListView list, String page) {
        View first = row(list, 0);
        String title = ((TextView) first.findViewById(R.id.news_list_item_titletv)).getText().toString();
        first.performClick();
        Intent next;
        // The click may start other activities first, so intents are drained until
        // GameNewsActivity's; a null means the queue ran out without it.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no article opened", next);
        } while (!GameNewsActivity.class.getName().equals(next.getComponent().getClassName()));
        final GameNewsActivity article = Robolectric.buildActivity(GameNewsActivity.class, next).setup().get();
        assertEquals(title, ((TextView) article.findViewById(R.id.head_back_title)).getText().toString());
        WebView web = (WebView) article.findViewById(R.id.game_detail_web_view);
        assertEquals(StandIn.baseUrl() + page, shadowOf(web).getLastLoadedUrl());

        final View bar = article.findViewById(R.id.app_download);
        waitFor("download bar", () -> bar.getVisibility() == View.VISIBLE, 15000);
        Game game = (Game) bar.getTag();
        // The bar's tag carries the Game, and its name must appear in the row title, tying the
        // article to its game.
        assertTrue(title, title.contains(game.getName()));
        assertTrue(StandIn.requests("/game/" + game.getGid() + ".json").size() > 0);
    }

    private static ListView pageList(MainActivity main, int page) {
        // Pager fragments are found by the support library's "android:switcher:<pager
        // id>:<position>" tag, so the page must already be created and have a view.
        Fragment f = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.game_news_pager + ":" + page);
        return (ListView) f.getView().findViewById(R.id.base_list);
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row on every call, so each call
        // counts as drawing that row, which pages relies on.
        return list.getAdapter().getView(i, null, list);
    }
}
