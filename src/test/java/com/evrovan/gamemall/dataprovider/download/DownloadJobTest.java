/*
 * Drives the game download button end to end under Robolectric: activities are built from recorded
 * intents, clicks go to DownloadBar and SimpleDownloadBox views, and the test waits until the
 * views show the next state. Android does not run started services here, so serviceStarted hands
 * each recorded DownloadService start to a service controller. StandIn serves the APKs, and the
 * tests read its request log and set its serving rate. Rows in the downloads content provider are
 * read back through row, and the three adapters shown read GameManager.taskMap by package and
 * version code. freshSession runs before each test because the download engine keeps static state
 * across tests.
 */
package com.evrovan.gamemall.dataprovider.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.SimpleGameListAdapter;
import com.evrovan.gamemall.activity.view.adpater.SingleColumnGameAdapter;
import com.evrovan.gamemall.activity.view.adpater.SearchResultAdapter;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.activity.views.SimpleDownloadBox;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.activitys.GameListActivity;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.common.CommandResult;
import com.evrovan.gamemall.common.ShellExecutor;
import com.evrovan.gamemall.dataprovider.CacheCleaner;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.WifiAlertHelper;
import com.evrovan.gamemall.dataprovider.entity.Carousel;
import com.evrovan.gamemall.dataprovider.entity.Category;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** The download button of a game: download, progress, pause, resume, install, open, update. */
public class DownloadJobTest extends AppTestBase {
    /**
     * These expected values are what StandIn's catalogue serves; 320K is 320 × 1024 = 327680
     * bytes, the file length checked after the download.
     */
    private static final String SUDOKU = "com.example.games.sudoku"; // versionCode 2, 320K, category 2
    private static final String XIAOXIAO = "com.example.games.xiaoxiao"; // versionCode 30, category 2
    private static final String RUNNER = "com.example.games.runner"; // versionCode 15, the second banner
    private static final String FISHING = "com.example.games.fishing"; // versionCode 4, category 2
    /**
     * MIME type the system installer intent must carry for an APK.
     */
    private static final String APK = "application/vnd.android.package-archive";

    private Application app;
    /**
     * Controller of the one DownloadService instance the test keeps alive; it is replaced when the
     * service has stopped itself.
     */
    private ServiceController<DownloadService> service;
    /**
     * Counts service starts across the test so each startCommand gets a new, increasing start id,
     * as Android gives.
     */
    private int startId;

    /** AppTestBase has restarted the app's workers; this resets what the download engine keeps besides. */
    @Before
    public void freshSession() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so the next network(...) call is seen, not a type cached by an earlier test.
        DownloadHelpers.networkType = null; // cached from the last network seen
        // Emptied so waits on it, such as the paused-row check, do not see ids left by an earlier
        // test.
        DownloadService.activeIds.clear();
        GameApplication.hasRootPermission = false; // no su on this device
        WifiAlertHelper.getInstance().clearWifiAlertShown(app); // a new session
        // Mobile data is the default, so a test's first download asks the Wi-Fi question unless
        // the test switches to Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);
    }

    @Test
    public void downloadPauseResumeInstallOpenFromListAndDetail() throws Exception {
        // Turned on so the install click takes the auto-install path; with hasRootPermission false
        // it still ends at the system installer.
        app.getSharedPreferences("configData", Context.MODE_PRIVATE).edit().putBoolean("autoInstall", true).commit();
        GameListActivity list = openCategory(2);
        final DownloadBar bar = bar(list, SUDOKU);
        assertEquals("下载", text(bar));
        // the detail page of the same game, opened from its row, has a second button for it
        ((View) bar.getParent()).performClick();
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.game_detail_web_view);
        // the browser engine's part: the page it was asked for starts loading
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        final DownloadBar detailBar = (DownloadBar) detail.findViewById(R.id.app_download);
        waitFor("detail button", new Callable<Boolean>() {
            public Boolean call() {
                return detailBar.getVisibility() == View.VISIBLE;
            }
        }, 5000);
        assertEquals("下载", text(detailBar));

        // A limited serving rate keeps the 320K download running long enough to see progress on
        // both buttons and to pause part-way.
        StandIn.setApkRate(40000);
        bar.performClick(); // on mobile data: the Wi-Fi alert asks first
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前使用的是非wifi环境，确定继续下载？", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        serviceStarted();
        // percent gives -1 while a progress bar is hidden, so this passes only once both bars are
        // shown and have moved.
        waitFor("progress on both buttons", new Callable<Boolean>() {
            public Boolean call() {
                return percent(bar) > 0 && percent(detailBar) > 0;
            }
        }, 10000);
        assertEquals("暂停", text(bar));
        assertEquals("暂停", text(detailBar));

        bar.performClick(); // pause
        waitFor("paused row", new Callable<Boolean>() {
            public Boolean call() {
                // The pause counts as done when the provider row reaches 193 and the service lists
                // no active id.
                return row(SUDOKU, "status") == 193 && DownloadService.activeIds.isEmpty();
            }
        }, 5000);
        // Lets posted view updates run before the button texts are read.
        idle();
        assertEquals("继续", text(bar));
        assertEquals("继续", text(detailBar));
        long pausedAt = row(SUDOKU, "current_bytes");
        // Strictly between zero and the full 327680 bytes, so the pause really landed
        // mid-download.
        assertTrue(pausedAt > 0 && pausedAt < 327680);

        StandIn.setApkRate(0);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Resuming on mobile data shows no new dialog, as the unchanged count of shown dialogs
        // proves.
        detailBar.performClick(); // resume: the alert was answered this session
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        serviceStarted();
        waitFor("install button", new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(text(bar)) && "安装".equals(text(detailBar));
            }
        }, 15000);
        // Two requests for the APK: the first download and the resume after the pause.
        assertEquals(2, StandIn.requests("/apk/" + SUDOKU).size());
        String path = DownloadHelpers.queryGame(app, new Game(SUDOKU, "2")).filePath;
        // The resumed download ends with the full 327680-byte file at the path the provider row
        // records.
        assertEquals(327680, new File(path).length());
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is posted under the row's _id, and its title is the game's
        // catalogue name.
        Notification done = shadowOf(notes).getNotification((int) row(SUDOKU, "_id"));
        assertEquals("数独大师", done.extras.getString(Notification.EXTRA_TITLE));

        // auto-install is on but there is no root: the system installer gets the APK
        bar.performClick();
        // Waits for the start, then consumes it; the intent views the downloaded file with the APK
        // type.
        Intent installer = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(APK, installer.getType());
        assertEquals(Uri.fromFile(new File(path)), installer.getData());

        // Version 2 equals the catalogue's, so both buttons should turn to open rather than
        // update.
        install(SUDOKU, 2, true); // the installer finishes
        waitFor("open button", new Callable<Boolean>() {
            public Boolean call() {
                return "打开".equals(text(bar)) && "打开".equals(text(detailBar));
            }
        }, 5000);
        detailBar.performClick();
        // Open launches the installed game itself, through an intent aimed at its package.
        assertEquals(SUDOKU, nextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void recommendGridAndBannerButtonsDownload() throws Exception {
        // MainActivity loads the recommend grid and the banner pager from StandIn; both must be
        // drawn before a button is read.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("recommend grid and banners", new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = (GridView) main.findViewById(R.id.gridview);
                return grid != null && grid.getChildCount() == 4 && banner(main, RUNNER) != null;
            }
        }, 20000);
        final GridView grid = (GridView) main.findViewById(R.id.gridview); // four week-top games at random
        // If cell 0 holds RUNNER the next cell is used, so the grid download and the later banner
        // download are two different games.
        int cell = RUNNER.equals(gridGame(grid, 0)) ? 1 : 0;
        final SimpleDownloadBox box = (SimpleDownloadBox) grid.getChildAt(cell).findViewById(R.id.game_d_box);
        final String picked = gridGame(grid, cell);
        assertEquals("下载", box.getText().toString());
        box.performClick();
        // First download this session on mobile data, so the alert appears and is answered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        serviceStarted();
        waitFor("grid button turns to install", new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(box.getText().toString());
            }
        }, 10000);

        final SimpleDownloadBox bannerBox = banner(main, RUNNER);
        assertEquals("下载", bannerBox.getText().toString());
        bannerBox.performClick(); // no second alert this session
        // Only the grid download's alert was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        serviceStarted();
        waitFor("banner button turns to install", new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(bannerBox.getText().toString());
            }
        }, 10000);
        for (int i = 0; i < grid.getChildCount(); i++) { // the same game in the grid, if drawn there
            if (RUNNER.equals(gridGame(grid, i))) {
                assertEquals("安装", ((TextView) grid.getChildAt(i).findViewById(R.id.game_d_box)).getText().toString());
            }
        }
        // Each game's APK was fetched exactly once; the prefix match covers whatever version code
        // the picked game has.
        assertEquals(1, StandIn.requests("/apk/" + picked + "_").size());
        assertEquals(1, StandIn.requests("/apk/" + RUNNER + "_15.apk").size());
    }

    @Test
    public void buttonStateIsKeyedByPackageAndVersionCode() throws Exception {
        // A bare host activity is enough, as the adapters are built directly without any network
        // load.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Game g = game(SUDOKU, "2");
        g.versionName = "1.0.3";
        g.icon = StandIn.baseUrl() + "/icon/112.png";
        g.downloadTimes = "1000";
        List<Game> games = Collections.singletonList(g);
        // The key every adapter reads its download state by; a task under it applies to any row
        // showing that package and version.
        String key = GameManager.buildKey(SUDOKU, "2");
        DownloadInfo done = new DownloadInfo();
        // Status 4 is what all three adapters draw as install.
        done.setStatus(4);
        GameManager.taskMap.put(key, done);
        FrameLayout parent = new FrameLayout(host);
        // Each adapter builds a fresh row view; the grid's button is a plain TextView while the
        // other two use DownloadBar.
        TextView grid = (TextView) new SimpleGameListAdapter(host, games).getView(0, null, parent).findViewById(R.id.game_d_box);
        DownloadBar column = (DownloadBar) new SingleColumnGameAdapter(host, games).getView(0, null, parent).findViewById(R.id.app_download);
        DownloadBar search = (DownloadBar) new SearchResultAdapter(host, games).getView(0, null, parent).findViewById(R.id.app_download);
        assertEquals("安装", grid.getText().toString());
        assertEquals("安装", text(column));
        assertEquals("安装", text(search));

        DownloadInfo running = new DownloadInfo(); // a change under the same key reaches all three
        running.setStatus(1);
        running.setPercent(30);
        running.setPackageName(SUDOKU);
        GameManager.taskMap.put(key, running);
        // The replaced entry reaches the existing views after idle: status 1 shows pause and
        // percent 30 reaches both progress bars.
        idle();
        assertEquals("暂停", grid.getText().toString());
        assertEquals(30, percent(column));
        assertEquals(30, percent(search));
    }

    @Test
    public void catalogueVersionAboveInstalledShowsUpdate() throws Exception {
        // Installed at 29, below the catalogue's 30, so the list shows update; FISHING is
        // installed at its catalogue version 4 and shows open.
        install(XIAOXIAO, 29, true);
        install(FISHING, 4, true);
        waitFor("installed packages seen", new Callable<Boolean>() {
            public Boolean call() {
                // The installed-package map fills asynchronously; the list must not open before
                // both packages are in it.
                return CacheCleaner.gameMap.containsKey(XIAOXIAO) && CacheCleaner.gameMap.containsKey(FISHING);
            }
        }, 5000);
        GameListActivity list = openCategory(2);
        final DownloadBar update = bar(list, XIAOXIAO);
        assertEquals("更新", text(update));
        assertEquals("打开", text(bar(list, FISHING)));
        // SUDOKU is not installed, so its button shows plain download.
        assertEquals("下载", text(bar(list, SUDOKU)));

        update.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        serviceStarted();
        waitFor("install button", new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(text(update));
            }
        }, 10000);
        assertEquals(1, row(XIAOXIAO, "gameflag")); // kept as an update
        // The update fetched the catalogue's version 30 APK once.
        assertEquals(1, StandIn.requests("/apk/" + XIAOXIAO + "_30.apk").size());
    }

    @Test
    public void wifiAlertAsksOnMobileDataOncePerSessionWhenSettingOn() throws Exception {
        GameListActivity list = openCategory(2);
        WifiAlertHelper alert = WifiAlertHelper.getInstance();
        // On Wi-Fi the click downloads without any dialog.
        network(ConnectivityManager.TYPE_WIFI);
        bar(list, FISHING).performClick();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // No service is run in this test, so each clicked download stays in the provider at the
        // status waitForRow expects.
        waitForRow(FISHING);

        network(ConnectivityManager.TYPE_MOBILE);
        DownloadBar sudoku = bar(list, SUDOKU);
        sudoku.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消
        sudoku.performClick(); // asks again: cancelling doesn't count
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        waitForRow(SUDOKU);
        // Confirmed once this session, so a third download on mobile data adds no dialog and the
        // count stays at two.
        bar(list, XIAOXIAO).performClick(); // once a session
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        waitForRow(XIAOXIAO);

        alert.clearWifiAlertShown(app); // a new session
        assertTrue(alert.shouldShowWifiAlert(app));
        // Turning the wifiAlert preference off suppresses the alert even in a session where it has
        // not yet been answered.
        app.getSharedPreferences("configData", Context.MODE_PRIVATE).edit().putBoolean("wifiAlert", false).commit();
        assertFalse(alert.shouldShowWifiAlert(app));
    }

    @Test
    public void providerStatusGivesButtonState() throws Exception {
        // {status in the table, control, gameflag (1: update), button state}
        int[][] table = {{190, 0, 0, 1}, {192, 0, 0, 1}, {192, 1, 0, 2}, {193, 1, 0, 2}, {191, 0, 0, 2},
                {195, 0, 0, 2}, {200, 0, 0, 4}, {404, 0, 0, 0}, {495, 0, 1, 6}, {500, 0, 0, 0}, {503, 0, 1, 6}};
        // Each status is mapped through statusFromDownloads, then combined with control and
        // gameflag; the other tests show state 1 drawn as pause and 4 as install. For example, 192
        // with control 1 gives 2, the same as 193 with control 1.
        for (int[] r : table) {
            assertEquals("status " + r[0] + " control " + r[1], r[3],
                    DownloadHelpers.computeState(DownloadStatus.statusFromDownloads(r[0]), r[1], r[2]));
        }

        // a refresh keeps the rows still downloading (no file yet) and drops finished ones whose file is gone
        Game pending = game(SUDOKU, "2");
        Game done = game(FISHING, "4");
        // Both games get a provider row before any file exists.
        DownloadHelpers.enqueueDownload(app, pending);
        DownloadHelpers.enqueueDownload(app, done);
        for (Object read : DownloadHelpers.loadAllGames(app)) { // rows read back can be acted on
            assertTrue(DownloadHelpers.isGameValid((Game) read));
            assertNotNull(((Game) read).downloadId);
            // game() sets name to the package name, so each row's title reads back equal to it.
            assertEquals(((Game) read).getPackageName(), ((Game) read).title);
        }
        ContentValues finished = new ContentValues();
        finished.put("status", 200);
        // FISHING is marked finished directly in the provider; it has no file, so refresh drops
        // it.
        app.getContentResolver().update(DownloadHelpers.contentUri, finished, "pkgname = ?", new String[]{FISHING});
        DownloadManager.getInstance().refresh();
        // SUDOKU, still pending with no file, stays tracked under its key with state 1.
        assertEquals(1, GameManager.taskMap.get(GameManager.buildKey(SUDOKU, "2")).getStatus());
        assertNotNull(DownloadHelpers.queryGame(app, pending));
        assertNull(DownloadHelpers.queryGame(app, done));
    }

    // ------------------------------------------------------------ Android's part and screen reading

    private GameListActivity openCategory(int cateId) {
        // A plain activity serves only as the launcher whose recorded start intent is then built
        // into the list.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GameListActivity.startByCategory(home, new Category("休闲益智", cateId, 0, null, null));
        final GameListActivity list = Robolectric.buildActivity(GameListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Rows load asynchronously; once the SUDOKU row is drawn, the list has been filled.
        waitFor("game rows", new Callable<Boolean>() {
            public Boolean call() {
                return bar(list, SUDOKU) != null;
            }
        }, 10000);
        return list;
    }

    /**
     * Searches only the rows the ListView has laid out, so a game scrolled out of view gives null;
     * each button's tag is its Game.
     */
    private static DownloadBar bar(GameListActivity list, String pkg) {
        ListView rows = (ListView) list.findViewById(R.id.listView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i).findViewById(R.id.app_download);
            if (v instanceof DownloadBar && v.getTag() != null && pkg.equals(((Game) v.getTag()).getPackageName())) {
                return (DownloadBar) v;
            }
        }
        return null;
    }

    private static SimpleDownloadBox banner(MainActivity main, String pkg) {
        ViewPager banners = (ViewPager) main.findViewById(R.id.find_game_banner_pager);
        // The pager may not exist before the banners load, and only pages already created are
        // searched; the photo's tag is the Carousel.
        for (int i = 0; banners != null && i < banners.getChildCount(); i++) {
            Carousel c = (Carousel) banners.getChildAt(i).findViewById(R.id.banner_photo).getTag();
            if (c != null && c.game != null && pkg.equals(c.game.getPackageName())) {
                return (SimpleDownloadBox) banners.getChildAt(i).findViewById(R.id.banner_download);
            }
        }
        return null;
    }

    private static String gridGame(GridView grid, int i) {
        // The tag on the name view identifies the game in a grid cell.
        return ((Game) grid.getChildAt(i).findViewById(R.id.game_name).getTag()).getPackageName();
    }

    private static String text(DownloadBar bar) {
        return ((TextView) bar.findViewById(R.id.download_bar_button)).getText().toString();
    }

    private static int percent(DownloadBar bar) {
        ProgressBar p = (ProgressBar) bar.findViewById(R.id.download_bar_progress);
        // A hidden bar reports -1, so a progress wait cannot pass before the bar is shown.
        return p.getVisibility() == View.VISIBLE ? p.getProgress() : -1;
    }

    private Intent nextStartedActivity() {
        waitFor("an activity started", new Callable<Boolean>() {
            public Boolean call() {
                // Peeks so the wait does not consume the intent; the return then takes it.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        }, 5000);
        return shadowOf(app).getNextStartedActivity();
    }

    private void serviceStarted() {
        // Fails the test if no start of DownloadService is recorded within five seconds.
        waitFor("DownloadService started", new Callable<Boolean>() {
            public Boolean call() {
                return runDownloadService();
            }
        }, 5000);
    }

    /** Hands the recorded starts of DownloadService to it, as Android would; true when there was one. */
    private boolean runDownloadService() {
        boolean ran = false;
        Intent started;
        // Drains the recorded starts in order, handing each to the service.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // A service that stopped itself is destroyed and built anew, as Android would create
            // it again for the next start.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null) {
                    service.destroy();
                }
                service = Robolectric.buildService(DownloadService.class, started).create();
            }
            service.withIntent(started).startCommand(0, ++startId);
            ran = true;
        }
        return ran;
    }

    private long row(String pkg, String column) {
        Cursor c = app.getContentResolver().query(DownloadHelpers.contentUri, new String[]{column},
                "pkgname = ?", new String[]{pkg}, null);
        try {
            // Gives -1 when no row matches; the cursor is closed on every path.
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    private void waitForRow(final String pkg) {
        waitFor("download row of " + pkg, new Callable<Boolean>() {
            public Boolean call() {
                // The status an enqueued row holds before any service runs it.
                return row(pkg, "status") == 190;
            }
        }, 5000);
    }

    private Game game(String pkg, String versionCode) {
        Game g = new Game(pkg, versionCode);
        g.name = pkg;
        // Builds the URL StandIn serves the APK at, e.g. SUDOKU with "2" gives
        // /apk/com.example.games.sudoku_2.apk.
        g.downloadUrl = StandIn.baseUrl() + "/apk/" + pkg + "_" + versionCode + ".apk";
        return g;
    }

    /** The shell behind the root install and the root probe ends on long output, asked for or not. */
    @Test
    public void shellCommandWithLongOutputEnds() throws Exception {
        // Filled by the worker thread and read only after join.
        final CommandResult[] results = new CommandResult[2];
        Thread shell = new Thread() {
            public void run() {
                // With the third argument true the output is kept; seq prints 1 to 100000, one
                // number per line.
                results[0] = ShellExecutor.execCommand("seq 100000", false, true);
                results[1] = ShellExecutor.execCommand("seq 100000", false, false);
            }
        };
        shell.start();
        // The join is bounded, so a shell that never ends fails the assertion below instead of
        // stalling the run.
        shell.join(30000);
        assertFalse("the shell never ended", shell.isAlive());
        assertEquals(0, results[0].exitCode);
        // The lines are joined without separators, so the output ends with 99998, 99999 and 100000
        // run together.
        assertTrue(results[0].successMsg.endsWith("9999899999100000"));
        assertEquals(0, results[1].exitCode);
        // With the third argument false no output is kept, yet the command still exits with 0.
        assertNull(results[1].successMsg);
    }
}
