package com.evrovan.gamemall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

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
        StandIn.reset();
        AppRestart.ifQuit(); // after the reset, so the log keeps what the restarted app sends
    }

    /** Runs what was posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting the real background threads work, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }
}
