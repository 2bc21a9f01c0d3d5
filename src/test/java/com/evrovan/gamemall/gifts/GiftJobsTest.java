/*
 * Exercises the gift pages under Robolectric against StandIn: the gift pack list on page 0 of tab
 * 2, the claim flow through login and the claim dialog, and the my-gifts list and detail reached
 * from tab 1. Each test builds MainActivity, switches tabs by clicking the tab widget, waits for
 * adapters filled from network replies, then checks StandIn's request log and its gift counts.
 * Robolectric only records the activities the app starts, so start and waitForStart pull the
 * matching intent off the queue and build that activity. Login state, the static pager fields of
 * GameNewsFragment and the last shown alert are reset before each test.
 */
package com.evrovan.gamemall.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.gamemall.AppRestart;
import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.fragments.GameNewsFragment;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.activitys.GiftsDetailActivity;
import com.evrovan.gamemall.activitys.InstalledGameListActivity;
import com.evrovan.gamemall.activitys.InstalledGiftsListActivity;
import com.evrovan.gamemall.activitys.LoginActivity;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.activitys.MyGiftDetailActivity;
import com.evrovan.gamemall.activitys.MyGiftListActivity;
import com.evrovan.gamemall.dataprovider.DataCenter;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.entity.Category;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.entity.GameGroups;
import com.evrovan.gamemall.dataprovider.request2.GiftPackTransaction;
import com.evrovan.gamemall.dataprovider.request2.GiftPacksRequest;
import com.evrovan.gamemall.dataprovider.request2.GiftsRequest;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Tab 2 page 0 (gift packs), gift claims and my gifts, against the stand-in. */
public class GiftJobsTest extends AppTestBase {
    /**
     * Each comment gives the pack id StandIn ties to the game; claims are checked by that id in
     * the request query.
     */
    private static final String XIANJIAN = "com.example.games.xianjian"; // pack 501
    private static final String XIYOU = "com.example.games.xiyou"; // pack 502: 1 code left
    private static final String SANGUO = "com.example.games.sanguo"; // pack 503: none left
    private static final String XIAOXIAO = "com.example.games.xiaoxiao"; // pack 504: not open
    /**
     * Broadcast action the app sends after a successful claim and not after a refusal.
     */
    private static final String MY_GIFTS = "com.evrovan.gamemall.update.mygifts";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts logged out, so a claim or the my-gifts entry first goes to the login
        // screen.
        LoginManager.getInstance().logout();
        GameNewsFragment.initialPage = 0;
        // Static fields that outlive an activity; the empty my-gifts test reads pager after the
        // page switch.
        GameNewsFragment.pager = null;
        // Clears the last dialog so waitForDialog only sees one shown in this test.
        ShadowAlertDialog.reset();
    }

    @Test
    public void giftPageListsNewestAndInstalledPacksAndRowsOpenThem() {
        install(XIYOU, 8, false);
        install(XIANJIAN, 12, false);
        // The installed list is built from the start-up scan, so both installs must happen before
        // the restart.
        restartWithInstalledGames();
        MainActivity main = openTab(2);
        waitFor("gift page", () -> list(main, R.id.gift_new_list).getAdapter() != null, 15000);
        // The page fetches the packs file exactly once.
        assertEquals(1, StandIn.requests("/gamemall/gift_packs.json").size());

        ListView newest = list(main, R.id.gift_new_list);
        // Six newest packs; the fourth row is the pack not yet open, drawn with a disabled button.
        assertEquals(6, newest.getAdapter().getCount());
        // row builds a fresh view through the adapter rather than reading a laid-out child.
        View first = row(newest, 0);
        assertEquals("仙剑奇缘", text(first, R.id.gifts_name));
        assertEquals("剩余 37/100", text(first, R.id.gifts_remain));
        Button closed = (Button) row(newest, 3).findViewById(R.id.gifts_get);
        assertEquals("未开放", closed.getText().toString());
        assertFalse(closed.isEnabled());

        ListView installed = list(main, R.id.gift_installed_list);
        assertEquals(View.VISIBLE, installed.getVisibility());
        // Only the two installed games get a row here.
        assertEquals(2, installed.getAdapter().getCount());
        View xiyouRow = rowNamed(installed, "西游降魔录");
        assertEquals("共 1款礼包", text(xiyouRow, R.id.gifts_count));

        // A newest row opens the pack detail, while an installed row opens that game's pack list.
        first.performClick();
        GiftsDetailActivity detail = start(GiftsDetailActivity.class);
        assertEquals("仙剑奇缘", text(detail, R.id.gifts_name));
        assertTrue(text(detail, R.id.gifts_content).startsWith("仙剑奇缘新手礼包"));
        assertTrue(text(detail, R.id.gifts_count).contains("37"));

        xiyouRow.performClick();
        InstalledGiftsListActivity packs = start(InstalledGiftsListActivity.class);
        assertEquals("西游降魔录", text(packs, R.id.head_logo_text));
        ListView packList = list(packs, R.id.listView);
        assertEquals(1, packList.getAdapter().getCount());
        assertTrue(text(row(packList, 0), R.id.gifts_intro).startsWith("西游降魔录VIP礼包"));
    }

    @Test
    public void claimLogsInFirstThenShowsTheCodeToCopyAndClose() {
        install(XIYOU, 8, false);
        MainActivity main = openTab(2);
        waitFor("gift page", () -> list(main, R.id.gift_new_list).getAdapter() != null, 15000);

        // Logged out, so the claim goes to the login screen first and resumes once login succeeds.
        rowNamed(list(main, R.id.gift_new_list), "西游降魔录").findViewById(R.id.gifts_get).performClick();
        logInOnLoginScreen("13800138000", "123456");
        AlertDialog dialog = waitForDialog();

        List<String> claims = StandIn.requests("/game_mall_gifts/get.do");
        assertEquals(1, claims.size());
        // The claim carries pack 502 and the logged-in account's uid 10001.
        assertTrue(claims.get(0), claims.get(0).contains("gift=502") && claims.get(0).contains("uid=10001"));
        List<String> codes = StandIn.giftCodes(10001);
        // The newest code issued to that user is the one the dialog must show.
        String code = codes.get(codes.size() - 1);
        assertTrue(code.startsWith("XYXM-"));
        // XIYOU had one code left, so the claim leaves none.
        assertEquals(0, StandIn.giftRemains(502));
        assertEquals(code, text(dialog.getWindow().getDecorView(), R.id.gifts_number));
        assertTrue(broadcastSent(MY_GIFTS));

        dialog.getWindow().getDecorView().findViewById(R.id.gifts_copy).performClick();
        assertEquals(code, clipboard());
        assertEquals("兑换码复制成功", ShadowToast.getTextOfLatestToast());
        dialog.getWindow().getDecorView().findViewById(R.id.gifts_close).performClick();
        // Lets the dismissal run before isShowing is read.
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void claimRulesNoPackageNotInstalledLoggedInAndServerFailures() {
        install(SANGUO, 21, false);
        install(XIAOXIAO, 30, false);
        MainActivity main = openTab(2);
        waitFor("gift page", () -> list(main, R.id.gift_new_list).getAdapter() != null, 15000);
        ListView newest = list(main, R.id.gift_new_list);

        // no package name: refused with a toast, nothing asked of the server
        DataCenter.getInstance().onExchange(main, new DownloadStat());
        assertEquals("礼包没有包名", ShadowToast.getTextOfLatestToast());

        // game not installed: asked to download it first; 下载游戏 opens the game's detail page
        row(newest, 0).findViewById(R.id.gifts_get).performClick();
        // Row 0 is XIANJIAN, not installed in this test, so no activity starts and a prompt shows
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("领取礼包前，请先下载游戏。", shadowOf(prompt).getMessage().toString());
        // The negative button opens the game's detail page.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        WebView game = (WebView) start(GameDetailActivity.class).findViewById(R.id.game_detail_web_view);
        assertTrue(shadowOf(game).getLastLoadedUrl().contains("101"));
        assertTrue(StandIn.requests("/game_mall_gifts/get.do").isEmpty());
        // The not-installed refusal came before any login or claim request.
        assertTrue(StandIn.requests("/user/login.do").isEmpty());

        // not logged in: the login screen; after it the claim goes on, and the server's refusal shows
        rowNamed(newest, "三国志名将").findViewById(R.id.gifts_get).performClick();
        // SANGUO is installed but the user is logged out, so login comes first; the pack has no
        // codes left and the server refuses.
        logInOnLoginScreen("13800138000", "123456");
        waitFor("refusal", () -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertTrue(StandIn.requests("/game_mall_gifts/get.do").get(0).contains("gift=503"));
        // A refused claim sends no broadcast.
        assertFalse(broadcastSent(MY_GIFTS));

        // logged in: the claim from the detail screen goes straight to the server
        rowNamed(newest, "萌宠消消乐").performClick();
        GiftsDetailActivity giftDetail = start(GiftsDetailActivity.class);
        giftDetail.findViewById(R.id.gifts_exchange_btn).performClick();
        waitFor("refusal", () -> "礼包尚未开放".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(2, StandIn.requests("/game_mall_gifts/get.do").size());
        assertTrue(StandIn.requests("/game_mall_gifts/get.do").get(1).contains("gift=504"));
        // nextStarted drains the queue looking for a login start and finds none.
        assertNull(nextStarted(LoginActivity.class));
        // The refused claim for the closed pack leaves its 60 codes untouched.
        assertEquals(60, StandIn.giftRemains(504));
    }

    @Test
    public void myGiftsFromMeTabDetailCopiesRunsAndClaimsRecommended() {
        install(XIANJIAN, 12, false);
        install(XIYOU, 8, false);
        // Tab 1 holds the my-gifts entry.
        MainActivity main = openTab(1);
        main.findViewById(R.id.about_me_my_gifts).performClick();
        // The first click, while logged out, opened the login screen; after login the second click
        // opens the list.
        logInOnLoginScreen("13800138000", "123456");
        idle();
        main.findViewById(R.id.about_me_my_gifts).performClick();
        // The list starts only after the app asks for the user's gifts, so its start is waited
        // for.
        Intent listIntent = waitForStart(MyGiftListActivity.class);
        assertTrue(StandIn.requests("/game_mall_gifts/my_gifts.do").get(0).contains("uid=10001"));
        MyGiftListActivity gifts = Robolectric.buildActivity(MyGiftListActivity.class, listIntent).setup().get();
        idle();
        ListView list = gifts.getListView();
        assertEquals(1, list.getAdapter().getCount());
        View mine = row(list, 0);
        assertEquals("仙剑奇缘", text(mine, R.id.gift_name_tv));
        // The row shows the user's first code behind the 激活码: label.
        assertEquals("激活码:" + StandIn.giftCodes(10001).get(0), text(mine, R.id.gift_code_tv));

        mine.findViewById(R.id.gift_detail_btn).performClick();
        MyGiftDetailActivity detail = start(MyGiftDetailActivity.class);
        assertEquals("激活码:" + StandIn.giftCodes(10001).get(0), text(detail, R.id.gift_detail_gift_code_tv));
        detail.findViewById(R.id.gift_copy_code_btn).performClick();
        assertEquals(StandIn.giftCodes(10001).get(0), clipboard());
        assertEquals("激活码拷贝成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.gift_detail_rungame_btn).performClick();
        // The run button launches the game by its package.
        Intent run = shadowOf(app).getNextStartedActivity();
        assertNotNull(run);
        assertEquals(XIANJIAN, run.getComponent().getPackageName());

        detail.findViewById(R.id.gifts_exchange_btn).performClick(); // claimed before: the code again
        AlertDialog again = waitForDialog();
        // The repeat claim still goes to the server with pack 501, and the dialog shows the same
        // code as before.
        assertTrue(StandIn.requests("/game_mall_gifts/get.do").get(0).contains("gift=501"));
        assertEquals(StandIn.giftCodes(10001).get(0), text(again.getWindow().getDecorView(), R.id.gifts_number));
        again.getWindow().getDecorView().findViewById(R.id.gifts_close).performClick();
        // Cleared so the next waitForDialog waits for the new claim's dialog, not this one.
        ShadowAlertDialog.reset();

        waitFor("recommended", () -> list(detail, R.id.recommond_gift_list).getAdapter() != null, 15000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.recommond_gift_container_ll).getVisibility());
        ListView recommended = list(detail, R.id.recommond_gift_list);
        // Five recommended packs load on the detail screen.
        assertEquals(5, recommended.getAdapter().getCount());
        // Claims XIYOU's pack; the user already holds XIANJIAN's, so the open list should then
        // show two gifts.
        rowNamed(recommended, "西游降魔录").findViewById(R.id.gifts_get).performClick();
        waitForDialog();
        // the open list hears of the claim and shows the new gift too
        waitFor("my gifts refreshed", () -> gifts.getListAdapter() != null && gifts.getListAdapter().getCount() == 2, 15000);
    }

    @Test
    public void myGiftsEmptyOffersTheGiftPage() {
        // A fresh account that has claimed nothing.
        StandIn.addAccount("13700137000", "pw1234", "13700137000");
        MainActivity main = openTab(1);
        main.findViewById(R.id.about_me_my_gifts).performClick();
        logInOnLoginScreen("13700137000", "pw1234");
        idle();
        main.findViewById(R.id.about_me_my_gifts).performClick();
        MyGiftListActivity gifts = Robolectric.buildActivity(MyGiftListActivity.class,
                waitForStart(MyGiftListActivity.class)).setup().get();
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.no_gift_view_ll).getVisibility());

        // The empty list's button closes it and sends MainActivity to tab 2, page 0 of the pager.
        gifts.findViewById(R.id.get_gifts_btn).performClick();
        idle();
        assertTrue(gifts.isFinishing());
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getCurrentTab());
        assertEquals(0, GameNewsFragment.pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.gift_new_list));
    }

    // ------------------------------------------------------------------ helpers

    /** The app's start (installed-app scan, POST /app/scan.do) with the games now installed. */
    private void restartWithInstalledGames() {
        // Restarts the app's workers so the scan runs again with the installs in place.
        AppRestart.restart();
        // Two is the number of games the callers install before the restart.
        waitFor("installed scan", () -> InstalledAppManager.getInstance().getAddedGames().size() == 2, 15000);
    }

    private MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tabs change through a click on the tab view, as a user would change them.
        tabs.getTabWidget().getChildTabViewAt(tab).performClick();
        idle();
        return main;
    }

    private void logInOnLoginScreen(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.reg_input_user_et)).setText(user);
        ((EditText) login.findViewById(R.id.reg_input_pwd_et)).setText(password);
        login.findViewById(R.id.reg_login_bt).performClick();
        waitFor("login", () -> LoginManager.getInstance().isLoggedIn(), 15000);
    }

    private <T extends Activity> T start(Class<T> cls) {
        // Starts of other activities met on the way are skipped and discarded.
        Intent intent = nextStarted(cls);
        assertNotNull("not started: " + cls.getSimpleName(), intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private Intent waitForStart(Class<?> cls) {
        final Intent[] found = new Intent[1];
        // The holder array lets the lambda keep the intent it found.
        waitFor(cls.getSimpleName(), () -> (found[0] = nextStarted(cls)) != null, 15000);
        return found[0];
    }

    /** The next recorded start of this activity, skipping starts of others; null if none. */
    private Intent nextStarted(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents with no component are skipped too; every intent skipped here is consumed and
            // lost to later lookups.
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private AlertDialog waitForDialog() {
        // Only the code dialog has a gifts_number view, which tells it apart from other alerts
        // such as the download prompt.
        waitFor("code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gifts_number) != null, 15000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private boolean broadcastSent(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private String clipboard() {
        // String.valueOf turns a missing clip text into "null" rather than throwing.
        return String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row, so each call returns a separate
        // view.
        return list.getAdapter().getView(i, null, list);
    }

    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(text(row, R.id.gifts_name))) {
                return row;
            }
        }
        // A missing row fails the test with the name it looked for.
        throw new AssertionError("no row " + name);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A pack or gift with an empty tag is read, with level 0 (no tag shown), as the packs tagged "0" are. */
    @Test
    public void packsAndGiftsWithAnEmptyTagAreRead() throws Exception {
        // A single pack whose tag is an empty string.
        String pack = "{\"id\":506,\"gid\":\"110\",\"tag\":\"\",\"desc\":\"天天钓鱼渔具礼包\"}";
        // The same JSON goes through three parsers: two read a bare array, while GiftsRequest
        // reads the array under data.
        GameGroups newest = (GameGroups) new GiftPackTransaction(null).parseResponse(new JSONArray("[" + pack + "]")).getData();
        GameGroups packs = (GameGroups) new GiftPacksRequest(null).parseResponse(new JSONArray("[" + pack + "]")).getData();
        List<?> mine = (List<?>) new GiftsRequest(null, "1", "key").parseResponse(new JSONObject("{\"data\":[" + pack + "]}")).getData();
        assertEquals(0, ((DownloadStat) newest.getGroups().get(0)).getLevel());
        assertEquals(0, ((DownloadStat) packs.getGroups().get(0)).getLevel());
        assertEquals(0, ((DownloadStat) mine.get(0)).getLevel());
    }

    @Test
    public void installedGameListOpensByCategoryAndByAlbum() {
        DownloadStat pack = new DownloadStat();
        pack.setGameName("西游降魔录");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with 1 and a category, the list takes its title from the category and loads that
        // category's 20 games.
        InstalledGameListActivity.start(from, Collections.singletonList(pack), 1, new Category("棋牌桌游", 6, 25, null, null), null);
        InstalledGameListActivity games = start(InstalledGameListActivity.class);
        assertEquals("棋牌桌游", text(games, R.id.head_back_title));
        waitFor("category games", () -> list(games, R.id.listView).getAdapter().getCount() == 20, 15000);

        // Called with 2 and a Topic instead, it loads the album's four games and shows the album's
        // title.
        InstalledGameListActivity.start(from, Collections.singletonList(pack), 2, null, new Topic("zt_1"));
        InstalledGameListActivity album = start(InstalledGameListActivity.class);
        waitFor("album games", () -> list(album, R.id.listView).getAdapter() != null, 15000);
        assertEquals(4, list(album, R.id.listView).getAdapter().getCount());
        assertEquals("寒假必玩", text(album, R.id.head_back_title));
    }

    @Test
    public void installedGiftsAndMyGiftDetailKeepTheirGiftsOverARotation() {
        DownloadStat gift = new DownloadStat();
        gift.setGameName("西游降魔录");
        gift.setCardNo("XYXM-0001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InstalledGiftsListActivity.launch(from, Collections.singletonList(gift), "西游降魔录");
        ActivityController<InstalledGiftsListActivity> packs = Robolectric.buildActivity(InstalledGiftsListActivity.class,
                nextStarted(InstalledGiftsListActivity.class)).setup();
        // recreate destroys and rebuilds the activity, so the asserts check what survived the
        // rebuild.
        packs.recreate();
        assertEquals("西游降魔录", text(packs.get(), R.id.head_logo_text));
        assertEquals(1, list(packs.get(), R.id.listView).getAdapter().getCount());

        MyGiftDetailActivity.start(from, gift);
        ActivityController<MyGiftDetailActivity> detail = Robolectric.buildActivity(MyGiftDetailActivity.class,
                nextStarted(MyGiftDetailActivity.class)).setup();
        detail.recreate();
        assertEquals("西游降魔录", text(detail.get(), R.id.gift_name_tv));
        assertEquals("激活码:XYXM-0001", text(detail.get(), R.id.gift_detail_gift_code_tv));
    }
}
