package com.evrovan.gamemall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.evrovan.gamemall.dataprovider.cache.DataLoader;
import com.evrovan.gamemall.dataprovider.request.RequestQueueHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.RealTabHost;
import standin.StandIn;

/** Base of the app's tests: the stand-in servers run for the whole JVM and start each test afresh. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class}) // the framework's TabHost, as on a device
// JDK TLS, not Conscrypt: with Conscrypt as first provider the JDK's TLS classes fail to initialise
// (ECFieldF2m) on the first handshake, and every https request of the JVM fails after that.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Before
    public void resetStandIn() {
        awaitRootProbes(); // an earlier test's probe must not set the root flag during this one
        StandIn.reset();
        AppRestart.ifQuit(); // after the reset, so the log keeps what the restarted app sends
    }

    /**
     * The app's requests still under way (the preload's chain among them) are answered within this test:
     * Volley hands answers to the main looper, which later tests share, so an answer left over would reach
     * a later test's screens and log.
     */
    @After
    public void settleRequests() throws InterruptedException {
        // This is Volley's own live set, read again on each pass; Volley adds and removes under
        // its lock, so it is read under the same lock.
        Set<?> current = ReflectionHelpers.getField(RequestQueueHolder.getRequestQueue(), "mCurrentRequests");
        // After 20 seconds the wait ends without failing, even if requests are still open.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            AppRestart.drain(DataLoader.getInstance()); // the preload's next step has asked for its data
            idle();
            synchronized (current) {
                if (current.isEmpty() || System.currentTimeMillis() > end) {
                    break;
                }
            }
            // Leaves time for the network threads to deliver answers.
            Thread.sleep(10);
        }
        idle(); // what the last answers posted
    }

    /** Runs what was posted to the main looper. */
    protected static void idle() {
        // Runs only what is due now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting the real background threads work, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                // Idling first lets posted results change the state before the condition is
                // checked.
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which the catch below does not catch; errors
                    // from the condition itself are wrapped with what.
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * Waits for the app's root probes (MainActivity starts a RootCheckThread that runs su and then sets
     * GameApplication.hasRootPermission): what the flag says depends on the machine, so a test that depends
     * on it sets it after this.
     */
    protected static void awaitRootProbes() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matched by exact class name, so a subclass is not waited for.
            if ("com.evrovan.gamemall.activitys.RootCheckThread".equals(t.getClass().getName())) {
                try {
                    // Up to a minute per probe thread.
                    t.join(60000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                if (t.isAlive()) {
                    fail("the root probe (su) has not ended");
                }
            }
        }
    }

    /** The system installer's part: the package is on the device with a launcher activity; with broadcast, PACKAGE_ADDED is sent. */
    protected static void install(String pkg, int versionCode, boolean broadcast) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // The versionName is the code as text: versionCode 12 gives "12".
        info.versionName = String.valueOf(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The launcher activity is <pkg>.Main, so launcher queries for MAIN and LAUNCHER find the
        // package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        if (broadcast) {
            // The data URI has the form package:<pkg>.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)));
        }
    }

    /** Mobile data or Wi-Fi connected, the other one not, as a device reports them. */
    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are set on each call, so a network chosen earlier becomes disconnected.
        for (int t : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, t == type);
            // getTypeName reads this field, so it gives WIFI or MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", t == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(t, info);
            if (t == type) {
                shadowOf(cm).setActiveNetworkInfo(info);
            }
        }
    }

    /** A finger drag across most of the pager, then the pager settles as frames go by. */
    protected static void swipe(View pager, boolean forward) {
        long t = SystemClock.uptimeMillis();
        // With a width of 1000, a forward swipe starts at x 800 and moves -60 per step; ten moves
        // end at 200, a drag of 600.
        float w = pager.getWidth(), y = pager.getHeight() / 2f, x = forward ? w * 0.8f : w * 0.2f, step = (forward ? -w : w) * 0.06f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * step, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 10 * step, y, 0));
        // 60 frames of 16 ms, about one second, for the pager to settle.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /**
     * The finger drags the list up (steps > 0: towards its end) or down, in steps of a tenth of its height;
     * with until, it stops once the stand-in has received a request containing that text.
     */
    protected static void scroll(AbsListView list, int steps, String until) {
        // About 100 ms of frames first, so earlier layout and scrolling have settled.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag starts 5 px from the edge it moves away from.
        float y = steps > 0 ? list.getHeight() - 5 : 5;
        // With a height of 1000 and steps above 0, each step moves the finger 100 px up: 995, 895,
        // and so on.
        float dy = -Math.signum(steps) * list.getHeight() / 10f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < Math.abs(steps); i++) {
            y += dy;
            // Once the finger would leave the 5 px margin, it lifts at its last point and starts a
            // new gesture at the start edge; that step then makes no movement.
            if (y < 5 || y > list.getHeight() - 5) { // finger lifted and put back
                list.dispatchTouchEvent(MotionEvent.obtain(t, t += 300, MotionEvent.ACTION_UP, x, y - dy, 0));
                y = steps > 0 ? list.getHeight() - 5 : 5;
                // The new DOWN takes its own event time as its down time.
                list.dispatchTouchEvent(MotionEvent.obtain(t += 300, t, MotionEvent.ACTION_DOWN, x, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 300, MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (until != null && !StandIn.requests(until).isEmpty()) {
                break;
            }
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t += 300, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The phone's SMS store (content://sms): the inbox rows, newest first; an insert notifies its observers. */
    public static class SmsInbox extends ContentProvider {
        private final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each stored row holds its values in this column order.
            String[] columns = {"_id", "address", "type", "protocol", "body", "date"};
            // A requested column not in this list reads as null.
            MatrixCursor c = new MatrixCursor(projection != null ? projection : columns);
            // Rows are stored oldest first and returned newest first.
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = rows.get(i);
                Object[] values = new Object[c.getColumnCount()];
                for (int k = 0; k < values.length; k++) {
                    int at = Arrays.asList(columns).indexOf(c.getColumnName(k));
                    values[k] = at < 0 ? null : row[at];
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // _id is the 1-based row count, type 1 is an inbox message, and date is the time of
            // the insert.
            rows.add(new Object[] {rows.size() + 1, v.getAsString("address"), 1, 0, v.getAsString("body"), System.currentTimeMillis()});
            Uri row = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Rows cannot be removed or changed; delete and update report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
