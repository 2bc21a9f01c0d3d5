/*
 * Exercises the my-games features under Robolectric. Tests put packages into the shadow package
 * manager and then call AppRestart.restart, so that the start-up scan reports them to StandIn.
 * They then check InstalledAppManager's lists, GameManager's task statuses and the download-bar
 * labels on the my-games screen, the updates tab and a standalone MyUpdateListFragment. Helpers
 * set the device state: network type, mounted storage, package removal broadcasts, and a finished
 * download row with its APK. Rows are found by laying the ListView out and matching the name
 * TextView. The last group checks that observers and receivers are released on destroy, and that
 * the updates list survives recreation and restoration.
 */
package com.evrovan.gamemall.mygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.gamemall.AppRestart;
import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.fragments.MyUpdateListFragment;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.activitys.MyGameListActivity;
import com.evrovan.gamemall.activitys.SearchActivity;
import com.evrovan.gamemall.dataprovider.CacheCleaner;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;
import com.evrovan.gamemall.dataprovider.download.DownloadHelpers;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandIn;

/** My games, updates, and the install/uninstall tracker, against the stand-in and Robolectric's package manager. */
public class MyGamesTest extends AppTestBase {
    /**
     * Tests install these at a lower version than the store's (10 against 12, 20 against 21) to
     * produce an update, or at the same version (8) to produce an open button.
     */
    static final String XIANJIAN = "com.example.games.xianjian"; // the store has 12
    static final String SANGUO = "com.example.games.sanguo"; // the store has 21
    static final String XIYOU = "com.example.games.xiyou"; // the store has 8
    static final String RACING = "com.example.games.racing"; // the store has 5

    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage gives download rows an APK location, and mobile data by default makes
        // update-all ask before downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_MOBILE);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void startScansInstalledAppsAndNewerStoreVersionsBecomeUpdates() {
        install(XIANJIAN, 10, false);
        install(XIYOU, 8, false);
        install("com.other.notes", 3, false);
        // The restart must come after the installs, since the scan that sends them happens at
        // start.
        AppRestart.restart();

        // The scan is one POST that lists every installed package as name:versionCode, including
        // packages the store does not carry.
        assertTrue(StandIn.await(XIANJIAN + ":10", 5000));
        String scan = StandIn.requests(XIANJIAN + ":10").get(0);
        assertTrue(scan, scan.startsWith("POST g.games.example /app/scan.do pkgs="));
        assertTrue(scan, scan.contains(XIYOU + ":8") && scan.contains("com.other.notes:3"));
        final InstalledAppManager apps = InstalledAppManager.getInstance();
        // Only 仙剑 at 10 is below its store version of 12, so it is the one update; 西游 at 8 matches
        // its store version and is added as installed.
        waitFor("the scan reply", () -> apps.getUpdatableGames().size() == 1 && apps.getAddedGames().size() == 1, 5000);
        assertEquals(XIANJIAN, ((Game) apps.getUpdatableGames().get(0)).getPackageName());
        assertEquals(XIYOU, ((Game) apps.getAddedGames().get(0)).getPackageName());
        // Task keys are package#storeVersion: 6 marks an update, 5 an open button.
        assertEquals(6, GameManager.taskMap.get(XIANJIAN + "#12").getStatus()); // update
        assertEquals(5, GameManager.taskMap.get(XIYOU + "#8").getStatus()); // open
        assertTrue(CacheCleaner.getGameMap().containsKey("com.other.notes"));
    }

    @Test
    public void myGamesListsDownloadedAndInstalledGamesWithLiveButtons() throws Exception {
        // The download row for 疯狂赛车 version 5 and its APK exist before the screen opens, so the
        // game is listed with "安装" (install).
        File apk = downloaded(RACING, "5", "疯狂赛车");
        MyGameListActivity a = myGamesWithBoth();
        final ListView list = a.getListView();
        assertEquals(2, list.getCount());
        assertEquals("安装", button(row(list, "疯狂赛车")));
        assertEquals("打开", button(row(list, "西游降魔录")));

        // Install opens an ACTION_VIEW on the APK file's URI; open launches the installed package
        // itself.
        bar(row(list, "疯狂赛车")).performClick();
        Intent installer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        bar(row(list, "西游降魔录")).performClick();
        assertEquals(XIYOU, nextStarted().getComponent().getPackageName());

        a.findViewById(R.id.head_back).performClick(); // the header opens the search screen
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.head_back_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void updatesTabListsUpdatesAndOffersUpdateAllIgnoreDetailsAndUninstall() {
        install(XIANJIAN, 10, false);
        install(XIYOU, 8, false);
        AppRestart.restart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        final ListView mine = page(main, 0).getListView();
        waitFor("my games page", () -> row(mine, "西游降魔录") != null, 8000);
        assertEquals("打开", button(row(mine, "西游降魔录")));

        main.findViewById(R.id.my_game_tab1).performClick();
        idle();
        final ListFragment updates = page(main, 1);
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.my_game_pager)).getCurrentItem());
        final ListView list = updates.getListView();
        waitFor("update row", () -> row(list, "仙剑奇缘") != null, 8000);
        // The header row counts the updates: one here, because only 仙剑 is behind its store
        // version.
        assertEquals("共有1款游戏可升级", header(list));
        assertEquals("更新", button(row(list, "仙剑奇缘")));

        // update all, off Wi-Fi: asked first, then the download is queued at the store's version
        updates.getView().findViewById(R.id.my_update_list_fragment_update_button).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前使用的是非wifi环境，确定继续下载？", shadowOf(ask).getMessage().toString());
        // In this dialog the roles are swapped: the negative button confirms and the positive one
        // cancels, as the later test shows.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        idle();
        // The queued row carries the store's version 12, not the installed 10.
        assertEquals(1, downloadRows(XIANJIAN, "12"));
        waitFor("downloading", () -> "暂停".equals(button(row(list, "仙剑奇缘"))), 5000);

        // details
        tap(list, "仙剑奇缘");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 详情
        assertEquals(GameDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // uninstall: the system's uninstaller is asked, and once the package is gone the row goes
        tap(list, "仙剑奇缘");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 卸载
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + XIANJIAN, delete.getDataString());
        // The row only goes once the removal broadcast arrives, not when the uninstaller is
        // started.
        uninstall(XIANJIAN);
        waitFor("row gone", () -> row(list, "仙剑奇缘") == null, 5000);
        assertEquals("共有0款游戏可升级", header(list));
    }

    @Test
    public void installingOrRemovingAPackageUpdatesEveryButton() throws Exception {
        File apk = downloaded(RACING, "5", "疯狂赛车");
        final ListView list = myGamesWithBoth().getListView();
        install(RACING, 5, true);
        waitFor("installed game opens", () -> "打开".equals(button(row(list, "疯狂赛车"))), 5000);
        // With no preference set, auto-delete is on, so installing the downloaded version removes
        // its APK.
        waitFor("its APK deleted (auto-delete is on by default)", () -> !apk.exists(), 5000);

        uninstall(XIYOU);
        waitFor("removed game downloads", () -> "下载".equals(button(row(list, "西游降魔录"))), 5000);
        // Reinstalling at 7, below the store's 8, turns the button from download to update.
        install(XIYOU, 7, true);
        waitFor("older version updates", () -> "更新".equals(button(row(list, "西游降魔录"))), 5000);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void autoDeleteOffKeepsTheApkAndButtonsFollowThePackageManager() throws Exception {
        // commit writes the preference synchronously, so it is in place before the download row
        // and the install.
        app.getSharedPreferences("configData", 0).edit().putBoolean("autoDelet", false).commit();
        File apk = downloaded(RACING, "5", "疯狂赛车");
        final ListView list = myGamesWithBoth().getListView();
        install(RACING, 5, true);
        waitFor("installed game opens", () -> "打开".equals(button(row(list, "疯狂赛车"))), 5000);
        assertEquals(6, GameManager.taskMap.get(RACING + "#6").getStatus()); // a new key: 5 is installed
        // The pause gives any APK deletion time to run, so the exists check means auto-delete
        // stayed off.
        Thread.sleep(300);
        assertTrue(apk.exists());

        // gone without a broadcast: "打开" asks the package manager and falls back to download
        shadowOf(app.getPackageManager()).removePackage(XIYOU);
        bar(row(list, "西游降魔录")).performClick();
        waitFor("back to download", () -> "下载".equals(button(row(list, "西游降魔录"))), 5000);
        // The open tap fell back to download, so no activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a removal broadcast takes the package off the installed games
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + RACING)));
        waitFor("racing removed", () -> !CacheCleaner.getGameMap().containsKey(RACING), 5000);
        assertEquals(0, GameManager.taskMap.get(RACING + "#6").getStatus()); // a new key: not installed

    }

    @Test
    public void updateAllAsksOnlyOffWifiWithTheAlertOnAndRowsLeaveWhenIgnoredOrUpdated() {
        install(XIANJIAN, 10, false);
        install(SANGUO, 20, false);
        AppRestart.restart();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ListFragment updates = MyUpdateListFragment.newInstance(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, updates).commit();
        idle();
        final ListView list = updates.getListView();
        waitFor("two updates", () -> row(list, "仙剑奇缘") != null && row(list, "三国志名将") != null, 8000);
        assertEquals("共有2款游戏可升级", header(list));

        View updateAll = updates.getView().findViewById(R.id.my_update_list_fragment_update_button);
        // Off Wi-Fi the dialog appears, and cancelling it must leave no download row.
        updateAll.performClick(); // off Wi-Fi, cancelled
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消
        idle();
        assertEquals(0, downloadRows(XIANJIAN, "12"));

        // After the reset, getLatestAlertDialog only sees dialogs shown later, so the null checks
        // mean no dialog was shown.
        ShadowAlertDialog.reset();
        network(ConnectivityManager.TYPE_WIFI);
        updateAll.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // On Wi-Fi, both updates queue at their store versions, 12 and 21, without asking.
        assertEquals(1, downloadRows(XIANJIAN, "12"));
        assertEquals(1, downloadRows(SANGUO, "21"));

        network(ConnectivityManager.TYPE_MOBILE);
        GameManager.getInstance().wifiAlert = false; // the settings switch
        // Clearing every download row means a count of 1 below can only come from this click.
        app.getContentResolver().delete(DownloadHelpers.contentUri, null, null);
        updateAll.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, downloadRows(XIANJIAN, "12"));

        tap(list, "三国志名将");
        // In this dialog the positive button ignores the update, and the row and the count drop by
        // one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 忽略
        idle();
        assertNull(row(list, "三国志名将"));
        assertEquals("共有1款游戏可升级", header(list));

        // Installing version 12 matches the store, so the last update row leaves and the count
        // reads 0.
        install(XIANJIAN, 12, true); // the update is installed
        waitFor("updated row gone", () -> row(list, "仙剑奇缘") == null, 5000);
        assertEquals("共有0款游戏可升级", header(list));
    }

    // ------------------------------------------------------------------ device and screen helpers

    /** My games after a start with 西游降魔录 installed and 疯狂赛车 downloaded: both listed. */
    private MyGameListActivity myGamesWithBoth() {
        install(XIYOU, 8, false);
        AppRestart.restart();
        MyGameListActivity a = Robolectric.buildActivity(MyGameListActivity.class).setup().get();
        final ListView list = a.getListView();
        // Rows fill in after the scan reply, so the list is polled for up to 8 s.
        waitFor("both games", () -> row(list, "疯狂赛车") != null && row(list, "西游降魔录") != null, 8000);
        return a;
    }

    private void uninstall(String pkg) {
        shadowOf(app.getPackageManager()).removePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    /** A finished download row (the app's own enqueue, then marked done) and its APK file. */
    private File downloaded(String pkg, String versionCode, String name) throws Exception {
        Game game = new Game(pkg, versionCode);
        game.setName(name);
        game.setDownloadUrl(StandIn.baseUrl() + "/apk/" + pkg + ".apk");
        // The app's own enqueue creates the row so its columns match; it is then marked finished,
        // with current and total at 3 bytes to match the 3-byte file written below.
        Uri row = Uri.parse(DownloadHelpers.enqueueDownload(app, game));
        ContentValues done = new ContentValues();
        done.put("status", 200);
        done.put("current_bytes", 3);
        done.put("total_bytes", 3);
        app.getContentResolver().update(row, done, null, null);
        Cursor c = app.getContentResolver().query(row, null, null, null, null);
        c.moveToFirst();
        // The APK path is read from the row's _data column, and its parent folders are created,
        // since nothing was really downloaded.
        File apk = new File(c.getString(c.getColumnIndex("_data")));
        c.close();
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        return apk;
    }

    private int downloadRows(String pkg, String versionCode) {
        Cursor c = app.getContentResolver().query(DownloadHelpers.contentUri, null,
                "pkgname = ? and versioncode = ?", new String[] { pkg, versionCode }, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // intent the poll consumed.
        waitFor("an activity started", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    private static ListFragment page(MainActivity main, int i) {
        return (ListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_game_pager + ":" + i);
    }

    /** The list's rows as a frame would lay them out. */
    private static List<View> rows(ListView list) {
        // A ListView lays out no children until measured and laid out; 480 by 4000 pixels gives
        // room for the few rows these tests use.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> out = new java.util.ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    private static View row(ListView list, String name) {
        for (View v : rows(list)) {
            TextView t = (TextView) v.findViewById(R.id.base_game_list_item_nametv);
            // Rows without the name view, such as the updates header, are skipped by the null
            // check.
            if (t != null && name.equals(t.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static void tap(ListView list, String name) {
        View r = row(list, name);
        // The position comes from getPositionForView, so a header row is counted; a missing row
        // fails here, and idling lets the item dialog show.
        list.performItemClick(r, list.getPositionForView(r), 0);
        idle();
    }

    private static String header(ListView list) {
        // The header is read from the first laid-out child.
        return ((TextView) rows(list).get(0).findViewById(R.id.my_update_list_fragment_total_textview)).getText().toString();
    }

    private static View bar(View row) {
        return row.findViewById(R.id.download_bar_button);
    }

    private static String button(View row) {
        // A missing row gives null instead of throwing, so waitFor conditions can poll before the
        // row appears.
        return row == null ? null : ((TextView) bar(row)).getText().toString();
    }

    // ------------------------------------------------------------------ the updates list's lifetime

    @Test
    public void updatesListLetsGoOfTheManagerAndPackageBroadcastsWhenDestroyed() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Baselines are taken before the fragment is added, so only the fragment's own
        // registrations are compared.
        int observers = InstalledAppManager.getInstance().countObservers();
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyUpdateListFragment.newInstance(1)).commit();
        idle();
        // Destroying the host activity also destroys the fragment it holds.
        host.destroy();
        assertEquals(observers, InstalledAppManager.getInstance().countObservers());
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void updateItemDialogShowingWhenTheScreenIsRecreated() {
        install(XIANJIAN, 10, false);
        AppRestart.restart();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        c.get().findViewById(R.id.my_game_tab1).performClick();
        idle();
        final ListView list = page(c.get(), 1).getListView();
        waitFor("update row", () -> row(list, "仙剑奇缘") != null, 8000);
        tap(list, "仙剑奇缘");
        c.recreate(); // e.g. a rotation, with the item dialog showing
        idle();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void updatesListRestoredAtAGameRow() {
        install(XIANJIAN, 10, false);
        AppRestart.restart();
        waitFor("the scan reply", () -> InstalledAppManager.getInstance().getUpdatableGames().size() == 1, 5000);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment updates = MyUpdateListFragment.newInstance(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, updates).commit();
        // Executing the transaction at once gives the fragment its list view without idling the
        // main looper.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = updates.getListView();
        list.setSelection(1); // before the first layout, as a list restored at its game row
        // The row and header must still show correctly when the first layout starts from a
        // selection.
        assertEquals("更新", button(row(list, "仙剑奇缘")));
        assertEquals("共有1款游戏可升级", header(list));
    }

    @Test
    public void closedMyGamesNoLongerObservesTheInstalledGames() {
        InstalledAppManager apps = InstalledAppManager.getInstance();
        int before = apps.countObservers();
        ActivityController<MyGameListActivity> mine = Robolectric.buildActivity(MyGameListActivity.class).setup();
        // Opening the screen adds exactly one observer, and a full pause, stop and destroy must
        // remove it.
        assertEquals(before + 1, apps.countObservers());
        mine.pause().stop().destroy();
        assertEquals(before, apps.countObservers());
    }
}
