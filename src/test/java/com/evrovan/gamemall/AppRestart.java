package com.evrovan.gamemall;

import android.os.Handler;
import android.os.HandlerThread;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.AppStateThread;
import com.evrovan.gamemall.dataprovider.CacheCleaner;
import com.evrovan.gamemall.dataprovider.GameManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's singletons live as long as the JVM, while Robolectric gives each test a new Application and
 * ends it with onTerminate, which quits the app's worker threads (and their package receiver was
 * registered on the old Application). This builds them again as a new process would, so the start runs
 * once more: installed-app scan, download rows, POST /app/scan.do, package receiver on this Application.
 */
public final class AppRestart {

    private AppRestart() {
    }

    /** Before a test: only when the previous test's onTerminate has quit the workers. */
    public static void ifQuit() {
        // Null means the app has not started yet; a live worker means the current start still
        // holds, so nothing is done.
        if (GameApplication.backgroundWorker != null && !GameApplication.backgroundWorker.isAlive()) {
            restart();
        }
    }

    /** Quits the running workers (as onTerminate does) and starts the app's background part afresh. */
    public static void restart() {
        try {
            // Pending work on both threads finishes before the worker quits, so none of it runs
            // against the reset state.
            if (GameApplication.backgroundWorker != null && GameApplication.backgroundWorker.isAlive()) {
                drain(GameApplication.backgroundWorker); // its start has set the managers it quits
                drain(AppStateThread.getInstance());
                GameApplication.backgroundWorker.quit();
            }
            // Static task and cache state is emptied so the new start does not see the previous
            // test's downloads.
            CacheCleaner.clearAll();
            GameManager.taskMap.clear();
            GameManager.taskObservables.clear();
            GameManager.packageTaskKeys.clear();
            ((Map<?, ?>) field("dataprovider.GameManager", "gameCache").get(null)).clear();
            set("dataprovider.download.DownloadManagerHolder", "INSTANCE", make("dataprovider.download.DownloadManagerImpl"));
            set("dataprovider.InstalledAppManager", "instance", null);
            set("dataprovider.NetDataProvider", "instance", null);
            set("dataprovider.download.DownloadHelpers", "installedScanned", false); // the new start scans again
            set("dataprovider.AppStateHolder", "INSTANCE", make("dataprovider.AppStateThread"));
            drain(AppStateThread.getInstance()); // the installed apps are known before the worker reads them
            set("dataprovider.TaskManagerHolder", "manager", make("dataprovider.GameManager"));
            set("dataprovider.ServiceHolder", "instance", make("dataprovider.DataService"));
            set("activity.views.DownloadActionThreadHolder", "instance", make("activity.views.DownloadActionThread"));
            // The worker is made last, after everything it reads has been replaced.
            HandlerThread worker = (HandlerThread) make("dataprovider.BackgroundWorker");
            set("dataprovider.ServiceManagerHolder", "instance", worker);
            // Stored here so that ifQuit checks this worker before the next test.
            GameApplication.backgroundWorker = (com.evrovan.gamemall.dataprovider.BackgroundWorker) worker;
            // Returns only once the worker has handled what its start queued.
            drain(worker);
        } catch (Exception e) {
            // Reflection failures end the test with their cause attached.
            throw new AssertionError("restart", e);
        }
    }

    /** Waits until the thread has handled everything queued so far. */
    static void drain(HandlerThread thread) throws InterruptedException {
        // The looper runs messages in order, so this runnable runs after everything already queued
        // that is due now; delayed messages are not awaited.
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // Ten seconds at most. On a thread that has quit, the post never runs and this fails.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError(thread.getName() + " is stuck");
        }
    }

    private static Field field(String cls, String name) throws Exception {
        // Names are relative to com.evrovan.gamemall.; private fields are reachable.
        Field f = Class.forName("com.evrovan.gamemall." + cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(String cls, String name, Object value) throws Exception {
        // Static fields only: the target object is null.
        field(cls, name).set(null, value);
    }

    private static Object make(String cls) throws Exception {
        Constructor<?> c = Class.forName("com.evrovan.gamemall." + cls).getDeclaredConstructor();
        c.setAccessible(true);
        // Calls the no-argument constructor, even a private one.
        return c.newInstance();
    }
}
