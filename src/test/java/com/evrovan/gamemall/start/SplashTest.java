/*
 * Exercises app start: GameApplication's setup, SplashActivity's preload through DataLoader, the
 * launch report, login with a saved account through LoginManager, and the first-run guide pager.
 * LoginManager and DataLoader are process-wide singletons, so before each test their user,
 * context, account store and preloaded lists are cleared by reflection. A later run is simulated
 * by setting isFirstIn false in first_pref; without it the splash shows the guide.
 */
package com.evrovan.gamemall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.activitys.SplashActivity;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.cache.DataLoader;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The launch: application set-up, preload, launch report, first-run guide, login with the saved account. */
public class SplashTest extends AppTestBase {
    private Application app;

    @Before
    public void forgetPreload() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginManager lm = LoginManager.getInstance();
        lm.setCurrentUser(null);
        // the manager keeps the first test's context and account database: use this test's
        ReflectionHelpers.setField(lm, "context", null);
        ReflectionHelpers.setField(lm, "userDao", null);
        // The preload is kept by a singleton for the process: start from nothing loaded.
        for (String name : new String[] {"banners", "weekTop", "subjects", "recommends"}) {
            Field f = DataLoader.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(DataLoader.getInstance(), null);
        }
    }

    private void laterRun() {
        // commit writes synchronously, so the splash built right after reads isFirstIn false.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
    }

    private static Intent awaitStart(SplashActivity splash) {
        final ShadowActivity shadow = shadowOf(splash);
        // Up to 15 s, because the preload and any login run on other threads before the next
        // activity starts.
        waitFor("next activity", () -> shadow.peekNextStartedActivity() != null, 15000);
        Intent next = shadow.getNextStartedActivity();
        assertNull("crash", next.getStringExtra("content")); // not the crash report page
        return next;
    }

    @Test
    public void laterRunPreloadsReportsLogsInWithTheSavedAccountAndOpensMain() {
        // Set up by the application before any activity runs.
        assertTrue(GameApplication.appContext == app && GameApplication.backgroundWorker != null);
        assertNotNull(ImageLoaderHolder.getInstance().getImageLoader());
        // The image cache directory has its journal file at startup.
        assertTrue(new File(app.getCacheDir(), "images/journal").isFile());
        laterRun();
        UserInfo saved = new UserInfo().setUsername("player2015");
        saved.setPassword("abc123");
        // Stored through LoginManager so the splash finds this account and logs in with it.
        LoginManager.getInstance().addUser(saved);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the loading view waits for the preload; the guide stays a stub
        assertNull(splash.findViewById(R.id.splash_loading));
        assertTrue(splash.findViewById(R.id.splash_guide) instanceof ViewStub);
        Intent next = awaitStart(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(DataLoader.getInstance().isLoaded());
        assertFalse(StandIn.requests("/gamemall/week_top.json").isEmpty());
        // Exactly one launch report per splash.
        assertEquals(1, StandIn.requests("pcode=launch").size());
        assertFalse(StandIn.requests("/user/login.do").isEmpty());
        // The login request carries the saved username.
        assertTrue(StandIn.requests("/user/login.do").get(0).contains("player2015"));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("player2015", LoginManager.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void laterRunWithoutSavedAccountGoesOnUnloggedOnceLoaded() {
        laterRun();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitStart(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(DataLoader.getInstance().isLoaded());
        assertTrue(StandIn.requests("/user/login.do").isEmpty());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void firstRunGuideGoesOnByItsStartButtonOrBySwipingPastTheLastPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) splash.findViewById(R.id.ll);
        assertEquals(3, pager.getAdapter().getCount());
        // The dot of the current page is disabled; the others are enabled.
        assertFalse(dots.getChildAt(0).isEnabled());
        swipe(pager, true);
        swipe(pager, true);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        idle();
        // Reaching the last page alone starts nothing.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        pager.findViewById(R.id.iv_start_weibo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Finishing the guide marks the first run done.
        assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
        // The first run never logs in.
        assertTrue(StandIn.requests("/user/login.do").isEmpty());

        // Clearing the preferences makes the next splash show the guide again.
        app.getSharedPreferences("first_pref", 0).edit().clear().commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pager = (ViewPager) splash.findViewById(R.id.viewpager);
        swipe(pager, true);
        swipe(pager, true);
        idle();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // A third swipe on the last page leaves the guide, the same as the start button.
        swipe(pager, true); // past the last page
        assertEquals(MainActivity.class.getName(), awaitStart(splash).getComponent().getClassName());
        assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
    }
}
