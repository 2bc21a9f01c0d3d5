/*
 * Drives the app's push client end to end under Robolectric against the StandIn server, checking
 * both sides of each job. On the server side it checks the recorded login, bind, heartbeat,
 * receipt, click and unbind lines. On the Android side it checks the notifications, alarms,
 * broadcasts, started activities and preferences the client left behind. Robolectric only records
 * service starts, so runStartedServices replays every PushService intent through one
 * ServiceController, and passTime moves the main looper's clock in one-second steps while the
 * client's real socket threads run. Around each test the static PushManager singletons are cleared
 * by reflection, so no socket, context or queued message carries over. Inside a test the order is:
 * start push, idle, run the started services, then wait for the server or Android to show the
 * result.
 */
package com.evrovan.gamemall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.evrovan.gamemall.AppTestBase;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.MainActivity;
import com.evrovan.gamemall.activitys.SplashActivity;
import com.evrovan.udp.push.PushService;
import com.evrovan.udp.push.PushServiceReceiver;
import com.evrovan.udp.push.PushStarter;
import com.evrovan.udp.push.connection.SocketConnection;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandIn;

/** The push client (PushStarter, PushService, the TCP link) against the push stand-in. */
public class PushJobTest extends AppTestBase {
    /**
     * Also the prefix of both preference file names read here, and the "pack" value expected in
     * bind and unbind requests.
     */
    private static final String PKG = "com.evrovan.gamemall";
    /**
     * Broadcast action prefix; the tests append "message.RECEIVE" or "notification.SHOW".
     */
    private static final String ACTION = "com.evrovan.pushservice.action.";

    private Application app;
    /**
     * Built lazily by the first PushService intent and reused afterwards; JUnit makes a new test
     * instance per test, so each test starts with null.
     */
    private ServiceController<PushService> service;
    /**
     * Incremented before every startCommand so each delivered start gets its own id.
     */
    private int startId;

    @Before
    public void freshPushClient() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing here as well as in @After also covers singletons left by a test class that ran
        // earlier in the same process.
        dropPushClient();
    }

    @After
    public void dropPushClient() throws Exception {
        // both PushManagers are process-wide singletons holding the last test's context and socket
        Class<?> wire = com.evrovan.udp.push.connection.PushManager.class;
        // The open link is closed, not just forgotten, so the previous test's connection cannot
        // answer the server during this test.
        SocketConnection socket = (SocketConnection) field(wire, "connection").get(null);
        if (socket != null) {
            socket.close();
        }
        // With the socket and singleton nulled and both pending lists emptied, nothing sent or
        // queued earlier is resent in the next test.
        field(wire, "connection").set(null, null);
        field(wire, "instance").set(null, null);
        ((List<?>) field(wire, "pendingMessages").get(null)).clear();
        ((List<?>) field(wire, "pendingReports").get(null)).clear();
        // The second PushManager, in com.evrovan.udp.push rather than its connection package, is
        // named in full because both share a simple name.
        field(com.evrovan.udp.push.PushManager.class, "instance").set(null, null);
    }

    /**
     * getDeclaredField sees only fields declared on c itself, so a renamed or inherited field
     * fails with NoSuchFieldException; setAccessible opens private statics for reading and
     * writing.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Does Android's part: runs each PushService intent the app started (Robolectric only records them). */
    private void runStartedServices() {
        Intent i;
        // Drains the whole recorded queue; intents for other services are consumed and dropped
        // here.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // Implicit intents have no component and are skipped by the null check.
            if (i.getComponent() != null && PushService.class.getName().equals(i.getComponent().getClassName())) {
                // Created once, then every later intent is started on the same instance, the way
                // Android delivers to a running service.
                if (service == null) {
                    service = Robolectric.buildService(PushService.class, i).create();
                }
                service.withIntent(i).startCommand(0, ++startId);
            }
        }
    }

    /** Push started as the main screen starts it (MainActivity.onCreate's two calls); returns when the server got the binds. */
    private void launch() {
        PushStarter.startPush(app);
        PushStarter.bindPush(app);
        awaitBinds();
    }

    private void awaitBinds() {
        // Idling first runs the main-looper work startPush and bindPush posted, which is what
        // queues the service starts drained next.
        idle();
        runStartedServices();
        // 15 s covers the config request, the connect, the login and the bind, which come in that
        // order before the bind line appears.
        assertTrue("bind sent", StandIn.await("PUSH bind", 15000));
    }

    /** Lets Android's clock run (1 s steps) while real threads work, until the condition holds. */
    private static void passTime(String what, Callable<Boolean> condition) throws Exception {
        // 120 one-second steps allow up to two minutes of Android time.
        for (int s = 0; s < 120; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Boolean.TRUE.equals treats a null result as not yet done instead of throwing.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // The real 20 ms pause gives the socket threads wall-clock time; without it all 120
            // looper steps would pass almost instantly.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private SharedPreferences settings() {
        // The client's own settings file, holding DEVICE_ID, CLIENT_ID, the server address and the
        // next connect and report times.
        return app.getSharedPreferences(PKG + ".push_service_setting", Context.MODE_PRIVATE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into "null", so title.equals in awaitNotification
        // never meets a null.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Sends a push and waits until the client's receipt for it reached the server. */
    private static void push(String json) throws Exception {
        // The count before sending lets the loop below notice one new receipt even when earlier
        // ones exist.
        int before = StandIn.requests("PUSH receipt").size();
        assertEquals(1, StandIn.push(json));
        // At most 500 × 20 ms = 10 s; a timeout ends the loop silently, so a lost receipt only
        // surfaces in a later assertion.
        for (int i = 0; i < 500 && StandIn.requests("PUSH receipt").size() == before; i++) {
            Thread.sleep(20);
        }
    }

    private Notification awaitNotification(final String title) throws Exception {
        // One-element array because the anonymous Callable can capture only effectively final
        // locals.
        final Notification[] found = new Notification[1];
        passTime("notification " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every notification, so if two share the title the last one listed wins.
                for (Notification n : shadowOf(notifications()).getAllNotifications()) {
                    if (title.equals(title(n))) {
                        found[0] = n;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void mainScreenStartsPushWhichLogsInBindsAndSendsHeartbeats() throws Exception {
        Robolectric.buildActivity(MainActivity.class).create(); // push starts in onCreate
        awaitBinds();
        // Exactly one config fetch before connecting.
        assertEquals(1, StandIn.requests("POST config.push.example /config/pushserver.do").size());
        final String udid = settings().getString("DEVICE_ID", null);
        // substring(11) drops the 11-character "PUSH login " prefix, leaving the JSON body.
        JSONObject login = new JSONObject(StandIn.requests("PUSH login ").get(0).substring(11));
        assertEquals(udid, login.getString("udid"));
        assertEquals(100000, login.getInt("appid"));
        assertEquals("2", login.getString("sdk_version"));
        // "PUSH bind " is 10 characters, hence substring(10).
        JSONObject bind = new JSONObject(StandIn.requests("PUSH bind ").get(0).substring(10));
        assertEquals(PKG, bind.getString("pack"));
        assertEquals("1.0", bind.getString("app_version"));
        waitFor("client id saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected client id is the device id with "c-" in front, as returned in the
                // bind result.
                return ("c-" + udid).equals(settings().getString("CLIENT_ID", null));
            }
        }, 10000);
        // the restart alarm now repeats at the interval the server gave (240 s), on the uptime clock
        waitFor("alarm at the server's interval", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ShadowAlarmManager.ScheduledAlarm> list = alarms().getScheduledAlarms();
                // Exactly one alarm, with an interval of 240 000 ms = 240 s.
                return list.size() == 1 && list.get(0).getIntervalMs() == 240000L;
            }
        }, 10000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // No heartbeat before the alarm fires: heartbeats come from the alarm's service start,
        // delivered by runStartedServices.
        assertTrue(StandIn.requests("PUSH heartbeat").isEmpty());
        alarms().fireAlarm(alarm);
        runStartedServices();
        assertTrue("heartbeat sent", StandIn.await("PUSH heartbeat", 10000));
        // Still one login: the heartbeat goes over the existing link rather than a new connection.
        assertEquals(1, StandIn.requests("PUSH login").size());
        // Android restarts the sticky service with no intent: PushManager has nothing to do, the service stops
        service.get().onStartCommand(null, 0, ++startId);
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void deviceReportIsSentOnceAWeek() throws Exception {
        launch();
        assertTrue(StandIn.await("/report/device_info", 10000));
        String line = StandIn.requests("POST pull.push.example /report/device_info data=").get(0);
        // The JSON starts 5 characters after "data=", i.e. after the marker itself.
        JSONObject data = new JSONObject(line.substring(line.indexOf("data=") + 5));
        assertEquals(settings().getString("DEVICE_ID", null), data.getString("udid"));
        assertEquals(PKG, data.getString("app"));
        assertEquals("35", data.getJSONObject("device").getString("SDK"));
        assertTrue(data.getJSONObject("device").getString("SOME_APP").contains(PKG));
        // a "200" reply sets the next report a week ahead (otherwise it is retried after a day)
        waitFor("next report in 7 days", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                long next = settings().getLong("PUSH_SERVICE_NEXT_REPORT_TIME", 0);
                // A threshold of 6 days separates the 7-day schedule from the 1-day retry while
                // tolerating timing slack; 6·24·3600·1000 = 518 400 000 ms.
                return next > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L;
            }
        }, 10000);
    }

    @Test
    public void bindResultClientIdReachesStoreServer() throws Exception {
        launch();
        final String clientId = "c-" + settings().getString("DEVICE_ID", null);
        // passTime rather than waitFor, because this request only goes out as the main looper's
        // clock advances.
        passTime("clientid.do", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StandIn.requests("/push/clientid.do").isEmpty();
            }
        });
        assertTrue(StandIn.requests("POST games.example /push/clientid.do").get(0).contains("clientid=" + clientId));
    }

    @Test
    public void notificationMessageShowsNotification() throws Exception {
        launch();
        // The first message of a test carries id m0001, checked next; clearable "0" makes the
        // notification ongoing.
        push("{\"type\":\"notification\",\"title\":\"新游上线\",\"text\":\"快来玩\",\"clearable\":\"0\"}");
        assertEquals(1, StandIn.requests("PUSH receipt {\"messageid\":\"m0001\"}").size());
        Notification n = awaitNotification("新游上线");
        assertEquals("快来玩", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(R.drawable.default_noti_icon, n.icon);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(n.contentIntent);
    }

    @Test
    public void tappingNotificationOpensItsUrlClearsItAndAcksTheClick() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://games.example/news/1"));
        // Registers an activity for the VIEW intent so the tap's URL resolves; otherwise no
        // activity would match it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        launch();
        push("{\"type\":\"notification\",\"title\":\"活动\",\"url\":\"games.example/news/1\",\"clearable\":\"0\"}");
        Notification n = awaitNotification("活动");
        // Drains what the launch started so the next started activity is the tap's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue; // what the launch itself started
        }
        n.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://games.example/news/1", opened.getDataString());
        // The tap clears the notification even though it was not clearable.
        assertEquals(0, shadowOf(notifications()).size());
        // The click ack goes out through a PushService start, which must be run here.
        runStartedServices();
        assertTrue(StandIn.await("PUSH click", 10000));
        assertEquals("PUSH click {\"appid\":100000,\"messageid\":\"m0001\"}", StandIn.requests("PUSH click").get(0));
    }

    @Test
    public void dataMessageIsBroadcastToTheApp() throws Exception {
        launch();
        push("{\"type\":\"data\",\"payload\":\"{\\\"gid\\\":101}\"}");
        // The dropped message is still receipted, hence 2 receipts below.
        push("{\"type\":\"data\",\"payload\":\"other\",\"appid\":\"999\"}"); // an app id no package has: dropped
        passTime("message.RECEIVE", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received(ACTION + "message.RECEIVE").size() == 1;
            }
        });
        Intent data = received(ACTION + "message.RECEIVE").get(0);
        assertEquals(PKG, data.getPackage());
        assertEquals("{\"gid\":101}", data.getStringExtra("payload"));
        assertEquals(2, StandIn.requests("PUSH receipt").size());
        // 30 more seconds of looper time show that no late broadcast arrives for either message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, received(ACTION + "message.RECEIVE").size());
        assertTrue(received(ACTION + "notification.SHOW").isEmpty());
    }

    private List<Intent> received(String action) {
        List<Intent> out = new java.util.ArrayList<Intent>();
        // getBroadcastIntents keeps every broadcast the app sent, so the filter runs over the
        // whole history each time.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                out.add(i);
            }
        }
        return out;
    }

    @Test
    public void removedPackageIsUnbound() throws Exception {
        launch();
        // the system tells the manifest receiver that another app was removed (Robolectric registers
        // manifest receivers without their data scheme, so it is handed over as Android would)
        new PushServiceReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other.game")));
        idle();
        runStartedServices();
        assertTrue(StandIn.await("PUSH unbind", 10000));
        // "PUSH unbind " is 12 characters.
        JSONObject unbind = new JSONObject(StandIn.requests("PUSH unbind ").get(0).substring(12));
        assertEquals("com.other.game", unbind.getString("pack"));
        assertEquals(100000, unbind.getInt("appid"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void notificationFieldsSetIconSoundVibrationClearingAndKey() throws Exception {
        launch();
        // No type given, yet it is shown: a missing type behaves as a notification. The logo names
        // a drawable, "0" turns off sound and vibration, and without clearable the notification
        // auto-cancels.
        push("{\"title\":\"A\",\"logo\":\"default_app_icon\",\"ring\":\"0\",\"vibrate\":\"0\"}");
        Notification a = awaitNotification("A");
        assertEquals(R.drawable.default_app_icon, a.icon);
        assertEquals(0, a.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        assertTrue((a.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(0, a.flags & Notification.FLAG_ONGOING_EVENT);

        // An unknown logo falls back to default_noti_icon, and an unknown sound keeps the default
        // sound and vibration.
        push("{\"title\":\"B\",\"logo\":\"no_such_icon\",\"sound\":\"no_such_sound\",\"key\":\"7\"}");
        Notification b = awaitNotification("B");
        assertEquals(R.drawable.default_noti_icon, b.icon);
        assertEquals(null, b.sound); // an unknown sound: the default one
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
                b.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        push("{\"title\":\"C\",\"key\":\"7\"}"); // same key: replaces B
        Notification c = awaitNotification("C");
        // Key "7" serves as both the notification tag and its id 7.
        assertEquals(c, shadowOf(notifications()).getNotification("7", 7));

        push("{\"title\":\"D\",\"display\":\"0\"}");
        push("{\"title\":\"E\"}");
        awaitNotification("E");
        assertEquals(3, shadowOf(notifications()).size()); // A, C, E: B was replaced, D not shown
    }

    @Test
    public void tapWithoutUrlOpensTheApp() throws Exception {
        launch();
        push("{\"title\":\"F\"}");
        Notification n = awaitNotification("F");
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        n.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // With no url the tap opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void framesCarryMultiByteAndLongBodiesAroundEmptyHeartbeats() throws Exception {
        launch();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            // 120 × 7 = 840 bytes of body.
            text.append("游戏").append(i % 10); // 7 bytes each: the body is over 256 bytes
        }
        waitFor("alarm set", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alarms().getScheduledAlarms().size() == 1 && settings().contains("CLIENT_ID");
            }
        }, 10000);
        // Firing the alarm first makes the server send an empty heartbeat frame before the long
        // push, so both frames are parsed in turn.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        runStartedServices();
        assertTrue(StandIn.await("PUSH heartbeat", 10000)); // the server answers with an empty heartbeat frame
        // Gives the client time to read the empty frame before the push arrives.
        Thread.sleep(100);
        push("{\"title\":\"长消息\",\"text\":\"" + text + "\"}");
        Notification n = awaitNotification("长消息");
        assertEquals(text.toString(), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void wifiOnlyDeviceConnects() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a tablet with no mobile radio
        // launch's bind assertion is the whole check: connecting must not need the mobile network.
        launch();
    }

    @Test
    public void linkDroppedWhileABodyIsReadIsClosed() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Port 0 picks a free port, backlog 1, on loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // A fresh PUSH_SERVER_GET_CONFIG_TIME with this address and LAST_NET_TYPE wifi lets
            // the client connect here; if it fetched another address instead, accept would time
            // out after 10 s.
            settings().edit().putString("PUSH_SERVER_IP", "127.0.0.1").putString("PUSH_SERVER_PORT", String.valueOf(server.getLocalPort()))
                    .putLong("PUSH_SERVER_GET_CONFIG_TIME", System.currentTimeMillis()).putString("LAST_NET_TYPE", "wifi").commit();
            PushStarter.startPush(app);
            idle();
            runStartedServices();
            server.setSoTimeout(10000);
            Socket link = server.accept();
            link.setSoTimeout(10000);
            link.getOutputStream().write(new byte[] {0, 100, 1, 0x0E, '{'}); // a push of 98 bytes, cut off after one
            // Ending the output stream leaves the client with end-of-stream in the middle of the
            // body.
            link.shutdownOutput();
            InputStream in = link.getInputStream();
            // The test passes only when read returns -1; a client that keeps the link open makes
            // read throw a timeout after 10 s.
            while (in.read() >= 0) {
                continue; // the client's login, then its close (a read timeout if it keeps the link open)
            }
        }
    }

    @Test
    public void serverRefusalsForgetTheDeviceOrPostponeTheNextConnect() throws Exception {
        // The server answers every bind with code 1018 until reset below.
        StandIn.setPushAnswer("bind", "{\"code\":1018}");
        launch();
        final String firstUdid = settings().getString("DEVICE_ID", null);
        // 1018: the device id, the bound marks and the appid are forgotten and the link is closed
        waitFor("device forgotten", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !settings().contains("DEVICE_ID") && !settings().contains("appid");
            }
        }, 10000);
        // The bound marks live in a separate file, keyed by package name.
        assertFalse(app.getSharedPreferences(PKG + ".push_service_setting_bind", 0).contains(PKG));
        // the next launch logs in with a new device id; a 1017 answer postpones connecting by "retry" minutes
        StandIn.setPushAnswer("bind", null);
        StandIn.setPushAnswer("login", "{\"code\":1017,\"retry\":\"30\"}");
        PushStarter.startPush(app);
        idle();
        runStartedServices();
        waitFor("next connect in 30 min", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The 29-minute threshold checks the 30-minute retry with a minute of slack.
                return settings().getLong("PUSH_SERVICE_NEXT_CONNECT_TIME", 0) > System.currentTimeMillis() + 29 * 60000L;
            }
        }, 10000);
        List<String> logins = StandIn.requests("PUSH login ");
        assertEquals(2, logins.size());
        String secondUdid = new JSONObject(logins.get(1).substring(11)).getString("udid");
        assertFalse(secondUdid.equals(firstUdid));
        List<String> log = StandIn.log();
        List<String> binds = StandIn.requests("PUSH bind ");
        // The last bind in the log comes before the second login, so the refused login was not
        // followed by a bind.
        assertTrue("no bind after the refused login", log.indexOf(binds.get(binds.size() - 1)) < log.indexOf(logins.get(1)));
    }
}
