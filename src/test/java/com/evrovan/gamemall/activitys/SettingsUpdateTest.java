/*
 * Tests the settings screen, the app update check and the file download behind it. Settings are
 * reached from the Me tab or built directly; the three checkboxes must take effect in GameManager
 * at once and persist in the configData preferences. Update offers follow what
 * StandIn.setLatestVersion sets, and they are traced through the ProgressDialog to the installer
 * intent. The Recorder subclass of FileCache logs each download callback as a short token, so
 * whole callback sequences can be compared. clean resets the user, the root flag, GameManager's
 * settings and the preferences before each test, because all of them outlive a single test.
 */
package com.evrovan.gamemall.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.dataprovider.AppConstants;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.NetDataProvider;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.net.FileCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Settings, the update check (by hand and 8 s after start), the update download, about. */
public class SettingsUpdateTest extends AppTestBase {

    @Before
    public void clean() {
        LoginManager.getInstance().setCurrentUser(null);
        GameApplication.hasRootPermission = false;
        GameManager gm = GameManager.getInstance();
        // The defaults a fresh settings screen must show: Wi-Fi alert on, auto-install off,
        // auto-delete on, as settingsFromMeTab first asserts.
        gm.wifiAlert = true;
        gm.autoInstall = false;
        gm.autoDelete = true;
        // Also drops version_code, which nextLaunchAfterUpdateReportsIt depends on, so no stored
        // value carries over between tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("configData", 0).edit().clear().commit();
    }

    /**
     * Logs in without a sign-in flow by installing a user whose session key StandIn issues for
     * that uid.
     */
    static void loginAs(long uid) {
        UserInfo user = new UserInfo();
        user.setUserId(uid);
        user.setSessionKey(StandIn.session(uid));
        LoginManager.getInstance().setCurrentUser(user);
    }

    /**
     * Reads the intent recorded on the given activity rather than on the application, so the test
     * fails if a different screen did the starting.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits up to 30 s for the newest alert dialog to have exactly this title. An earlier dialog
     * with the same title would satisfy it at once, so tests call ShadowAlertDialog.reset() before
     * waiting for a second offer.
     */
    static AlertDialog awaitDialog(String title) {
        waitFor("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 30000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static boolean shows(AlertDialog dialog, int button) {
        // A button can exist yet be hidden; this is how a forced offer is told apart, by its
        // negative button not being visible.
        return dialog.getButton(button).getVisibility() == View.VISIBLE;
    }

    /** Waits for the installer intent and checks the APK it opens. */
    static void assertInstallerOpened(Activity from) {
        // Peeks so the intent stays queued for getNextStartedActivity on the next line.
        waitFor("installer", () -> shadowOf(from).peekNextStartedActivity() != null, 60000);
        Intent install = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(AppConstants.GAME_DIR, "gamemall-1.1.apk"), apk);
        // More than 500 KB rules out an empty or cut-short file.
        assertTrue(apk.length() > 500 * 1024);
        // A single request for the APK shows the download neither retried nor restarted.
        assertEquals(1, StandIn.requests("/apk/gamemall-1.1.apk").size());
    }

    @Test
    public void settingsFromMeTab() {
        loginAs(StandIn.uid("player2015"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the app's own root probes finish before the flag is set, so a late probe result
        // cannot replace the value set below.
        awaitRootProbes();
        GameApplication.hasRootPermission = true; // a device with root, whatever this machine's su says
        // Tab index 1 is the Me tab, which holds the settings entry.
        main.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        main.findViewById(R.id.about_me_config).performClick();
        ConfigActivity config = open(main, ConfigActivity.class);

        CheckBox wifi = (CheckBox) config.findViewById(R.id.wifi_checkBox);
        CheckBox install = (CheckBox) config.findViewById(R.id.autoinstall_checkBox);
        CheckBox delete = (CheckBox) config.findViewById(R.id.auto_delete_checkBox);
        assertTrue(wifi.isChecked());
        assertFalse(install.isChecked());
        assertTrue(delete.isChecked());
        assertTrue(install.isClickable()); // root is there
        wifi.performClick();
        install.performClick();
        delete.performClick();
        // in force at once, and kept
        GameManager gm = GameManager.getInstance();
        assertFalse(gm.wifiAlert);
        assertTrue(gm.autoInstall);
        assertFalse(gm.autoDelete);
        SharedPreferences prefs = config.getSharedPreferences("configData", 0);
        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the check.
        assertFalse(prefs.getBoolean("wifiAlert", true));
        assertTrue(prefs.getBoolean("autoInstall", false));
        assertFalse(prefs.getBoolean("autoDelet", true));
        // A second instance, built without an intent, must show the changed states as well.
        ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.wifi_checkBox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.autoinstall_checkBox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.auto_delete_checkBox)).isChecked());

        config.findViewById(R.id.feed_back_ll).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        config.findViewById(R.id.about_ll).performClick();
        AboutActivity about = open(config, AboutActivity.class);
        assertEquals("版本:V1.0", ((TextView) about.findViewById(R.id.about_app_versiontv)).getText().toString());

        // logout: account/AccountJobsTest.logoutFromSettingsGoesToTheMeTab
        assertEquals(View.VISIBLE, config.findViewById(R.id.config_exit).getVisibility());
    }

    @Test
    public void settingsWithoutRootOrUser() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        CheckBox install = (CheckBox) config.findViewById(R.id.autoinstall_checkBox);
        assertFalse(install.isClickable());
        assertEquals("没有获得root权限，不能实现静默安装",
                ((TextView) config.findViewById(R.id.auto_install_info)).getText().toString());
        assertEquals(View.GONE, config.findViewById(R.id.config_exit).getVisibility());
    }

    @Test
    public void checkUpdateFromSettingsDownloadsAndInstalls() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.check_update_ll).performClick();
        AlertDialog offer = awaitDialog("版本更新公告：");
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("1. 新增礼包中心"));
        assertEquals("下次再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(StandIn.requests("/api/v1/app/check_update").get(0).contains("version_code=1"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载中...", shadowOf(progress).getTitle().toString());
        assertInstallerOpened(config);
        idle();
        assertEquals(100, progress.getProgress());
        assertTrue(shadowOf(progress).hasBeenDismissed());
        assertTrue(StandIn.await("update_success", 30000));
    }

    @Test
    public void updateOfferFollowsTheServer() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        View check = config.findViewById(R.id.check_update_ll);
        StandIn.setLatestVersion(1, false);
        check.performClick();
        waitFor("toast", () -> ShadowToast.getLatestToast() != null, 30000);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // later: nothing is downloaded
        StandIn.setLatestVersion(2, false);
        check.performClick();
        AlertDialog offer = awaitDialog("版本更新公告：");
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(offer.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // forced: no "later", no Back
        ShadowAlertDialog.reset();
        StandIn.setLatestVersion(3, true);
        check.performClick();
        offer = awaitDialog("版本更新公告：");
        assertFalse(shows(offer, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(shows(offer, DialogInterface.BUTTON_POSITIVE));
        assertFalse(shadowOf((Dialog) offer).isCancelable());
    }

    @Test
    public void mainChecksForUpdateEightSecondsAfterStart() {
        StandIn.setLatestVersion(2, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        // A short wait is enough to show the request is absent, because the timer has not yet
        // fired on the idled looper.
        assertFalse(StandIn.await("/api/v1/app/check_update", 300));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AlertDialog offer = awaitDialog("版本更新公告：");
        assertFalse(shows(offer, DialogInterface.BUTTON_NEGATIVE));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertInstallerOpened(main);
    }

    @Test
    public void nextLaunchAfterUpdateReportsIt() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("configData", 0);
        prefs.edit().putInt("version_code", 0).commit(); // kept by the version before the update
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(StandIn.await("update_succeed_uv", 30000));
        assertEquals(1, prefs.getInt("version_code", -1));
        StandIn.clearLog();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(StandIn.await("update_succeed_uv", 1000));
    }

    /** The download thread under both update paths: progress once per percent, no retry on 404, cancel. */
    @Test
    public void downloadThreadReportsAndCancels() throws Exception {
        // The events log reads as tokens: sN for a state change and pN for a percent, with done,
        // abort and errorN for the end callbacks. A full download must give s1 s2, each percent
        // from 1 to 100 exactly once, then s4 and done.
        File dir = new File(AppConstants.GAME_DIR);
        Recorder ok = new Recorder(-1);
        File apk = new File(dir, "a.apk");
        // join with a timeout bounds the wait; if the thread were still running, the exact
        // sequence below would fail.
        ok.open(StandIn.baseUrl() + "/apk/gamemall-1.1.apk", apk.getPath()).join(60000);
        StringBuilder all = new StringBuilder();
        for (int i = 1; i <= 100; i++) {
            all.append(" p").append(i);
        }
        assertEquals("s1 s2" + all + " s4 done", ok.events());
        assertTrue(apk.length() > 500 * 1024);

        // A 404 ends at once in state 5 through deleteOnError, and no file is left behind.
        Recorder missing = new Recorder(-1);
        File none = new File(dir, "none.apk");
        missing.open(StandIn.baseUrl() + "/apk/none.apk", none.getPath()).join(60000);
        assertEquals("s1 s5 error404", missing.events()); // no retry
        assertFalse(none.exists());

        Recorder cancelled = new Recorder(10); // cancelled from its own progress callback
        File part = new File(dir, "part.apk");
        // Cancelling at 10 percent from inside onProgress must stop the thread, end in state 6
        // through deleteOnAbort and remove the partial file. A few percents past 10 may still be
        // logged, but never 20.
        Thread t = cancelled.open(StandIn.baseUrl() + "/apk/gamemall-1.1.apk", part.getPath());
        t.join(60000);
        assertFalse(t.isAlive());
        assertTrue(cancelled.events(), cancelled.events().endsWith(" s6 abort"));
        assertTrue(cancelled.events().contains(" p10") && !cancelled.events().contains(" p20"));
        assertFalse(part.exists());

        Recorder offline = new Recorder(-1);
        // Port 1 on the local machine is expected to refuse the connection, so the thread enters
        // state 3 and waits 15 s to retry instead of ending.
        Thread waiting = offline.open("http://127.0.0.1:1/x.apk", new File(dir, "x.apk").getPath());
        waitFor("retry wait", () -> offline.events().contains("s3"), 30000);
        assertTrue(offline.log.toString().contains("retry in 15s"));
        offline.releaseByKey("http://127.0.0.1:1/x.apk");
        // The thread must already be finished when releaseByKey returns, so no join is done here.
        assertFalse(waiting.isAlive());
        // The release during the retry wait ends the download through the abort path, with no
        // error callback.
        assertEquals("s1 s3 s6 abort", offline.events());
    }

    /**
     * Watches the callbacks only: each override appends a token. The two cleanup overrides call
     * super first, so the file is still deleted. A StringBuffer is used because the download
     * thread writes while the test thread reads.
     */
    static class Recorder extends FileCache {
        final StringBuffer log = new StringBuffer();
        final int cancelAt;

        Recorder(int cancelAt) {
            super(null);
            this.cancelAt = cancelAt;
        }

        String events() {
            // Strips every bracketed data part, so a log of " s1[a] s2[b] p1" reads "s1 s2 p1" and
            // comparisons depend only on event order.
            return log.toString().replaceAll("\\[[^]]*]", "").trim();
        }

        @Override
        public void onProgress(String url, int percent) {
            log.append(" p").append(percent);
            // A cancelAt of -1 matches no percent, so those recorders never cancel.
            if (percent == cancelAt) {
                // Called on the download thread itself, inside its own callback.
                releaseByKey(url);
            }
        }

        @Override
        public void onFinished(String url) {
            log.append(" done");
        }

        @Override
        public void onStateChange(String url, int state, String data) {
            log.append(" s").append(state).append('[').append(data).append(']');
        }

        @Override
        public void deleteOnAbort(String url) {
            super.deleteOnAbort(url);
            log.append(" abort");
        }

        @Override
        public void deleteOnError(String url, int code, String message) {
            super.deleteOnError(url, code, message);
            log.append(" error").append(code);
        }
    }

    /** The update's file cannot be opened (no storage): the progress dialog does not stay. */
    @Test
    public void updateFileThatCannotBeOpenedLeavesNoProgressDialog() throws Exception {
        // Points GAME_DIR under an ordinary file, so no folder can be made there and the APK
        // cannot be opened. The old value is restored in finally because GAME_DIR is static and
        // later tests use it.
        String gameDir = AppConstants.GAME_DIR;
        File notADir = File.createTempFile("storage", null);
        AppConstants.GAME_DIR = notADir.getPath() + "/games/";
        try {
            Activity main = Robolectric.buildActivity(Activity.class).setup().get();
            NetDataProvider.getInstance().checkVersion(main); // as the main screen does 8 s after start
            awaitDialog("版本更新公告：").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // The progress dialog was created, but it must not stay on screen after the open
            // fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppConstants.GAME_DIR = gameDir;
            notADir.delete();
        }
    }

    @Test
    public void updateDownloadThatCannotStartOrFailsClosesItsProgressDialog() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        File taken = new File(AppConstants.GAME_DIR, "gamemall-1.1.apk");
        taken.mkdirs(); // a folder where the APK goes: the file cannot be opened
        config.findViewById(R.id.check_update_ll).performClick();
        awaitDialog("版本更新公告：").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Removed right after the attempt, so the folder does not block later downloads to that
        // path.
        taken.delete();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(progress).hasBeenDismissed());

        // Without the reset, the first offer, which has the same title, would satisfy awaitDialog
        // at once.
        ShadowAlertDialog.reset();
        config.findViewById(R.id.check_update_ll).performClick();
        AlertDialog offer = awaitDialog("版本更新公告：");
        // Replaced after the offer is on screen, so the positive button starts the download from
        // this URL.
        config.downloadUrl = StandIn.baseUrl() + "/apk/none.apk"; // the server has no such file
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ProgressDialog failed = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(StandIn.await("update_onerror", 30000));
        // A second idle lets the dismissal queued by the error callback run on the main looper
        // before the check.
        idle();
        assertTrue(shadowOf(failed).hasBeenDismissed());
    }
}
