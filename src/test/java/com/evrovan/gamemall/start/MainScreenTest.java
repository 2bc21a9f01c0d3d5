/*
 * Checks MainActivity under Robolectric: the three bottom tabs and their icons, switching by click
 * or by MainActivity.sendTabBroadcast with a tab index and inner page, keeping tab and page over a
 * recreate, and the back-twice exit. On exit the time spent on screen goes to ReportService, and
 * the StandIn server must then receive it. The tab fragments keep their pagers and pages in static
 * fields, so these and the current user are reset before each test.
 */
package com.evrovan.gamemall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.fragments.AboutMeFragment;
import com.evrovan.gamemall.activity.fragments.FindGameFragment;
import com.evrovan.gamemall.activity.fragments.GameNewsFragment;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.services.ReportService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The main screen: bottom tabs, the tab broadcast, back to exit, state kept over a restart, stay time. */
public class MainScreenTest extends AppTestBase {
    /**
     * Icons indexed by tab position: DOWN for unselected tabs, SELECTED for the shown one.
     */
    private static final int[] DOWN = {R.drawable.bottombar_icon_1_d, R.drawable.bottombar_icon_2_d, R.drawable.bottombar_icon_3_d};
    private static final int[] SELECTED = {R.drawable.bottombar_icon_1_s, R.drawable.bottombar_icon_2_s, R.drawable.bottombar_icon_3_s};

    @Before
    public void freshTabs() {
        // the tab fragments' pages are statics of the process
        FindGameFragment.pager = null;
        FindGameFragment.initialPage = FindGameFragment.currentPage = 0;
        GameNewsFragment.pager = null;
        GameNewsFragment.initialPage = GameNewsFragment.currentPage = 0;
        // Clears a user a previous test may have logged in, since LoginManager is a process-wide
        // singleton.
        LoginManager.getInstance().setCurrentUser(null);
    }

    private static TabHost tabs(MainActivity main) {
        return (TabHost) main.findViewById(android.R.id.tabhost);
    }

    /** The shown tab, its fragment the only one visible, its icon the only selected one. */
    private static void assertTab(MainActivity main, int index, Class<?> fragment) {
        TabHost host = tabs(main);
        assertEquals(index, host.getCurrentTab());
        for (int i = 0; i < 3; i++) {
            // Tab fragments are tagged "tab0" to "tab2"; a tab never opened has no fragment, which
            // the null check treats as not visible.
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertEquals("tab" + i, i == index, f != null && f.isVisible());
            // getCreatedFromResId gives the drawable resource the background was loaded from,
            // compared against the icon tables.
            int icon = shadowOf(host.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_img).getBackground())
                    .getCreatedFromResId();
            assertEquals("icon " + i, i == index ? SELECTED[i] : DOWN[i], icon);
        }
        assertTrue(fragment.isInstance(main.getSupportFragmentManager().findFragmentByTag("tab" + index)));
    }

    @Test
    public void tabsSwapIconsAndTheTabBroadcastPicksTabAndInnerPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TabHost host = tabs(main);
        assertEquals("找游戏", ((TextView) host.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_label)).getText());
        assertTab(main, 0, FindGameFragment.class);

        host.getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        assertTab(main, 1, AboutMeFragment.class);

        // The application context works as well as the activity for sending the tab broadcast; the
        // arguments are tab 2, inner page 1.
        MainActivity.sendTabBroadcast(RuntimeEnvironment.getApplication(), 2, 1);
        idle();
        assertTab(main, 2, GameNewsFragment.class);
        // The static pager refers to the currently created GameNewsFragment's pager.
        assertEquals(1, GameNewsFragment.pager.getCurrentItem());

        MainActivity.sendTabBroadcast(main, 0, 3);
        idle();
        assertTab(main, 0, FindGameFragment.class);
        assertEquals(3, FindGameFragment.pager.getCurrentItem());
    }

    @Test
    public void recreatedActivityShowsTheSameTabAndInnerPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.sendTabBroadcast(controller.get(), 2, 2);
        idle();
        // recreate destroys the activity and builds a new one from its saved state, so tab 2 and
        // page 2 must come back.
        controller.recreate();
        idle();
        assertTab(controller.get(), 2, GameNewsFragment.class);
        assertEquals(2, GameNewsFragment.pager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinThreeSecondsExitsAndTheStayTimeReachesReportService() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onBackPressed();
        assertEquals("再按一次退出游戏中心", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A real sleep as well as looper time, because the stay time is measured in real
        // milliseconds.
        Thread.sleep(3300); // past the 3 s: the count starts again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300)); // the main looper's clock too
        main.onBackPressed();
        // The second press counted as a first one again, so a second toast is shown and the
        // activity stays.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The stay-time report is started during this teardown.
        controller.pause().stop().destroy();
        Intent report;
        // Skips the push service start queued at creation; if no ReportService intent was started,
        // getNextStartedService returns null and the loop throws.
        do { // after the push service's start
            report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ReportService.class.getName().equals(report.getComponent().getClassName()));
        long stay = Long.parseLong(report.getStringExtra("stayTime"));
        // At least 3300 ms, since the test slept that long between create and exit.
        assertTrue(String.valueOf(stay), stay >= 3300); // real milliseconds on screen

        // Runs the report service by hand, since Robolectric only recorded its start.
        Robolectric.buildService(ReportService.class, report).create().startCommand(0, 1);
        assertTrue(StandIn.await("pcode=stay_time", 10000));
        assertTrue(StandIn.requests("pcode=stay_time").get(0).contains("module=" + stay));
    }
}
