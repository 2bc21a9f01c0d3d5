// Stand-in for the game store's servers (every host in stubs/hosts): starts them once per JVM and gives tests their controls.
package standin;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

/**
 * Static face of the stand-in. The servers and their state live with the class loader that first
 * called {@link #start()}; they are registered in a JVM-wide MBean server (domain "standin"), so
 * every class loader (each Robolectric sandbox, plain JUnit) reaches the same servers through
 * these methods. Values passed across are JDK types only.
 */
public final class StandIn {
    private static final String DOMAIN = "standin";

    private StandIn() {
    }

    /** HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 and the push TCP server; does nothing when already running. */
    public static void start() {
        synchronized (DOMAIN) { // an interned literal: one lock for all class loaders
            MBeanServer mbs = registry(true);
            try {
                if (mbs.isRegistered(name())) {
                    return;
                }
                Server server = new Server();
                server.start();
                warmUp();
                mbs.registerMBean(new Control(server), name());
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in did not start: " + e, e);
            }
        }
    }

    /**
     * One https round trip at start: the JVM's TLS start-up takes seconds, longer than the 2.5 s
     * a first Volley request waits before it is sent again.
     */
    private static void warmUp() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://games.example/").openConnection();
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            System.out.println("stand-in: https warm-up failed: " + e);
        }
    }

    public static void stop() {
        synchronized (DOMAIN) {
            MBeanServer mbs = registry(false);
            if (mbs == null) {
                return;
            }
            try {
                if (mbs.isRegistered(name())) {
                    mbs.invoke(name(), "stop", new Object[0], null);
                    mbs.unregisterMBean(name());
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            MBeanServerFactory.releaseMBeanServer(mbs);
        }
    }

    public static boolean isRunning() {
        MBeanServer mbs = registry(false);
        return mbs != null && mbs.isRegistered(name());
    }

    /** Lines "METHOD host path?query body-params" (values decoded), plus "SMS mobile text" lines. */
    @SuppressWarnings("unchecked")
    public static List<String> log() {
        return (List<String>) call("log");
    }

    public static void clearLog() {
        call("clearLog");
    }

    /** Back to the data in stubs/data: accounts, sessions, gift pools, feedback, codes; clears the log. */
    public static void reset() {
        call("reset");
    }

    /** Log lines that contain the given text (e.g. "/user/login.do"). */
    public static List<String> requests(String part) {
        List<String> out = new ArrayList<String>();
        for (String line : log()) {
            if (line.contains(part)) {
                out.add(line);
            }
        }
        return out;
    }

    /** Waits (real time) until a log line contains the text; true when one does. */
    public static boolean await(String part, long timeoutMs) {
        long end = new java.util.Date().getTime() + timeoutMs; // real time, also inside a Robolectric sandbox
        while (true) {
            if (!requests(part).isEmpty()) {
                return true;
            }
            if (new java.util.Date().getTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The last SMS captcha "texted" to this mobile, or null. */
    public static String smsCode(String mobile) {
        return (String) call("smsCode", mobile);
    }

    /** The answer to a feedback captcha id (null id: the latest one issued), or null. */
    public static String captcha(String captchaId) {
        return (String) call("captcha", captchaId);
    }

    /** Adds an account; mobile null or "" means no bound phone. Returns its uid. */
    public static long addAccount(String username, String password, String mobile) {
        return (Long) call("addAccount", username, password, mobile);
    }

    /** The uid of the account with this username or bound mobile, or -1. */
    public static long uid(String usernameOrMobile) {
        return (Long) call("uid", usernameOrMobile);
    }

    /** A fresh session key for the account (as login.do would give). */
    public static String session(long uid) {
        return (String) call("session", uid);
    }

    /** The codes this user has claimed, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> giftCodes(long uid) {
        return (List<String>) call("giftCodes", uid);
    }

    /** Codes still free in a gift pack. */
    public static int giftRemains(long giftId) {
        return (Integer) call("giftRemains", giftId);
    }

    /** The app's own update entry: check_update offers it to version codes below this one. */
    public static void setLatestVersion(int versionCode, boolean force) {
        call("setLatestVersion", versionCode, force);
    }

    /**
     * The push stand-in sends a push message to every logged-in push client; returns how many got it.
     * JSON: {"type":"notification"|"data", "title", "text", "url", "logo", "sound", "ring", "vibrate",
     * "clearable", "display" (notification fields, strings, "0" turns one off), "payload", "key",
     * "msgid" (default m0001, m0002 ...), "appid" (default the client's)}.
     * What the push server received is logged as "PUSH login|bind|unbind|heartbeat|receipt|click ... body".
     */
    public static int push(String json) {
        return (Integer) call("push", json);
    }

    /** From now on the push server's answers to op ("login" or "bind") carry these keys, e.g. {"code":1017,"retry":"30"}; null or reset() ends it. */
    public static void setPushAnswer(String op, String json) {
        call("setPushAnswer", op, json);
    }

    /** APK bodies are sent at this many bytes a second (0, the default after reset(): at once). */
    public static void setApkRate(int bytesPerSecond) {
        call("setApkRate", bytesPerSecond);
    }

    /** "http://g.games.example": the base of icon, APK and page URLs. */
    public static String baseUrl() {
        return (String) call("baseUrl");
    }

    private static Object call(String op, Object... args) {
        MBeanServer mbs = registry(false);
        if (mbs == null || !mbs.isRegistered(name())) {
            throw new IllegalStateException("stand-in not started (StandIn.start())");
        }
        try {
            return mbs.invoke(name(), op, args, null);
        } catch (MBeanException e) {
            Exception cause = e.getTargetException();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MBeanServer registry(boolean create) {
        for (MBeanServer s : MBeanServerFactory.findMBeanServer(null)) {
            if (DOMAIN.equals(s.getDefaultDomain())) {
                return s;
            }
        }
        return create ? MBeanServerFactory.createMBeanServer(DOMAIN) : null;
    }

    private static ObjectName name() {
        try {
            return new ObjectName(DOMAIN + ":type=StandIn");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Small main for trying it by hand: starts, and on Enter prints the log and stops. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in running on 127.0.0.1:80 and :443; Enter stops it");
        System.in.read();
        for (String line : log()) {
            System.out.println(line);
        }
        stop();
    }
}
