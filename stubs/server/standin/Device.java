// Stand-in for the device: starts the stand-in servers, launches the app as Android would (the
// Application, then the launcher activity) under Robolectric, does Android's part (builds started
// activities and keeps the back stack, runs started services, finishes web page loads, draws the
// pagers' scrolls, puts texts into the inbox, has a browser) and carries out commands from a file
// (-Dcommands=FILE), printing the screen after each; the file may begin with lines
// "installed PKG VERSIONCODE", apps on the phone before the launch. Run it with
//   mvn -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false -Dcommands=stubs/start.txt
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.gamemall.AppRestart;
import com.evrovan.gamemall.AppTestBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Device extends AppTestBase {
    /** One activity of the back stack: its controller, and who started it for a result. */
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity starter;
        Intent request;
        boolean stopped;

        Activity get() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<Entry>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final List<String> outside = new ArrayList<String>(); // what left the app since the last screen
    private final List<Intent> outsideIntents = new ArrayList<Intent>();
    private final Map<Intent, Activity> outsideStarters = new HashMap<Intent, Activity>();
    private final Map<WebView, String> pagesLoaded = new WeakHashMap<WebView, String>();
    private Application app;
    private int logMark, toastMark, startId, smsMark;
    private String serviceNumber;
    private long clock;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        network(ConnectivityManager.TYPE_WIFI); // on Wi-Fi, mobile data off
        browser();
        serviceNumber = new Store(Store.findDataDir(), new ArrayList<String>()).app.getString("serviceNumber");
        String file = System.getProperty("commands", "stubs/start.txt");
        List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        int first = 0;
        boolean installed = false;
        for (; first < lines.size(); first++) { // apps on the phone before the launch
            String[] w = lines.get(first).trim().split("\\s+");
            if (w[0].equals("installed")) {
                install(w[1], Integer.parseInt(w[2]), false);
                installed = true;
                System.out.println("== installed " + w[1] + " " + w[2]);
            } else if (!w[0].isEmpty() && !w[0].startsWith("#")) {
                break;
            }
        }
        if (installed) {
            AppRestart.restart(); // the app's process starts with them on the phone
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app.getPackageName(), launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clock = System.currentTimeMillis();
        System.out.println("== launch " + launcher.activityInfo.name);
        start(launch, null);
        settle(3000);
        screen();
        for (String line : lines.subList(first, lines.size())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("\n== " + line);
            try {
                if (command(line)) {
                    settle(1500);
                }
            } catch (Throwable e) {
                System.out.println("!! " + e);
                settle(500);
            }
            screen();
        }
    }

    /** Carries out one command; true when the device should then run for a while. */
    private boolean command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (w[0]) {
            case "wait":
                settle(Long.parseLong(arg));
                return false;
            case "screen":
                return false;
            case "tap":
                tap(find(arg, View.class));
                return true;
            case "type":
                EditText edit = find(w[1], EditText.class);
                edit.requestFocus();
                edit.setText(w.length > 2 ? w[2] : "");
                return true;
            case "item":
                item(find(w[1], AdapterView.class), Integer.parseInt(w[2]));
                return true;
            case "page":
                page(find(w[1], ViewPager.class), Integer.parseInt(w[2]));
                return true;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else if (!stack.isEmpty()) {
                    top().get().onBackPressed();
                }
                return true;
            case "shot":
                shot(new File(arg));
                return false;
            case "install":
                install();
                return true;
            case "uninstall":
                shadowOf(app.getPackageManager()).deletePackage(arg);
                // The package is removed and PACKAGE_REMOVED is sent with no extras. Android would
                // also add EXTRA_UID and EXTRA_REPLACING.
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", arg, null)));
                return true;
            case "sms":
                sms(w[1], w.length > 2 ? w[2] : "");
                return true;
            case "photo":
                photo();
                return true;
            case "web":
                web(find("", WebView.class), arg);
                return true;
            case "push":
                System.out.println("push sent to " + StandIn.push(arg) + " client(s)");
                return true;
            case "notification":
                notification(Integer.parseInt(arg));
                return true;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    // ------------------------------------------------------------------ Android's part

    /** Runs the device for ms of real time: the main looper's clock keeps pace, started things are built. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            long now = System.currentTimeMillis();
            // The main looper's clock is advanced by the real time since the previous step, at
            // least 1 ms each time. Posted delays therefore fire at about their wall-clock moment,
            // instead of all at once as a single idle() would make them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - clock)));
            clock = now;
            android();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** What the system does after the app's code ran: new activities and services, finished activities, page loads. */
    private void android() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // Each activity the app starts is treated as started by the activity on top at
                // that moment. The result delivered below can only reach that activity.
                start(intent, stack.isEmpty() ? null : top().get());
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                service(intent);
            }
            for (int i = stack.size() - 2; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.get().isFinishing()) {
                    stack.remove(i);
                    e.controller.destroy();
                    changed = true;
                }
            }
            if (!stack.isEmpty() && top().get().isFinishing()) {
                Entry gone = stack.remove(stack.size() - 1);
                gone.controller.pause();
                if (!stack.isEmpty()) {
                    Entry under = top();
                    if (gone.starter == under.get()) {
                        try { // only when it was started for a result
                            shadowOf(under.get()).receiveResult(gone.request, shadowOf(gone.get()).getResultCode(),
                                    shadowOf(gone.get()).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // nothing to hand back
                        }
                    }
                    // A covered activity was stopped when another was built over it. It is
                    // restarted before being resumed, matching Android's onRestart and onStart,
                    // then onResume order.
                    if (under.stopped) {
                        under.controller.restart();
                        under.stopped = false;
                    }
                    under.controller.resume();
                }
                gone.controller.stop().destroy();
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        View activity = stack.isEmpty() ? null : top().get().getWindow().getDecorView();
        for (WebView web : views(activity, WebView.class)) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(pagesLoaded.get(web))) {
                // The page counts as loaded as soon as the app asks for it, and nothing is
                // fetched. onPageStarted and onPageFinished are called back to back with a null
                // favicon. A real WebView would load over the network and could report progress or
                // errors in between.
                pagesLoaded.put(web, url); // the engine finished loading what the app asked for
                WebViewClient client = shadowOf(web).getWebViewClient();
                if (client != null) {
                    client.onPageStarted(web, url, null);
                    client.onPageFinished(web, url);
                }
            }
        }
        for (ViewPager pager : views(activity, ViewPager.class)) {
            // Robolectric draws no frames, so smooth pager scrolls only advance when computeScroll
            // is called here, once for each settle step.
            pager.computeScroll(); // as a drawn frame: a smooth scroll moves on
        }
        List<String> log = StandIn.log();
        for (; smsMark < log.size(); smsMark++) {
            if (log.get(smsMark).startsWith("SMS ")) { // "SMS mobile text": the text reaches the inbox
                // A server log line "SMS mobile text" becomes an inbox message from the service
                // number, with the third word onward as its body. No broadcast of a received text
                // is sent here, unlike a phone's SMS_RECEIVED.
                sms(serviceNumber, log.get(smsMark).split(" ", 3)[2]);
            }
        }
    }

    /** An SMS arrives in the inbox. */
    private void sms(String from, String text) {
        ContentValues sms = new ContentValues();
        sms.put("address", from);
        sms.put("body", text);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
    }

    /** The phone's browser: a system app outside this one that views http and https URLs. */
    private void browser() {
        // Only a package and an intent filter are registered for the browser, with no activity
        // behind them. Http and https VIEW intents therefore resolve outside the app and are
        // recorded as leaving it, rather than opening a page.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.browser";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName browser = new ComponentName(info.packageName, "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** Builds an activity of the app on top of the stack, or records an intent that leaves the app. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity starter) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        // An intent that resolves to no activity, or to another package, is recorded for the
        // screen dump, the install command and the photo command, and nothing is launched. The
        // starter stays resumed, whereas on Android it would be paused and stopped behind the
        // other app.
        if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
            outside.add("activity " + describe(intent));
            outsideIntents.add(intent);
            outsideStarters.put(intent, starter);
            return;
        }
        Entry e = new Entry();
        e.starter = starter;
        e.request = intent;
        if (!stack.isEmpty()) {
            top().controller.pause();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
            Intent copy = new Intent(intent).setClassName(app, ri.activityInfo.name);
            // Every in-app activity gets a new instance pushed on top of the stack. Launch modes
            // and intent flags such as FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP are not
            // applied here, unlike Android, so a flow that relies on them will show extra entries
            // in the printed stack.
            e.controller = Robolectric.buildActivity(cls, copy).setup();
        } catch (Exception ex) {
            // An activity that throws while it is being built is only printed, and the one under
            // it is resumed. On Android, the uncaught exception would end the app's process.
            System.out.println("!! " + ri.activityInfo.name + " did not start: " + ex);
            if (!stack.isEmpty()) {
                top().controller.resume();
            }
            return;
        }
        if (!stack.isEmpty()) {
            top().controller.stop();
            top().stopped = true;
        }
        stack.add(e);
    }

    @SuppressWarnings("unchecked")
    private void service(Intent intent) {
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        if (ri == null || !app.getPackageName().equals(ri.serviceInfo.packageName)) {
            outside.add("service " + describe(intent));
            return;
        }
        try {
            ServiceController<? extends Service> sc = services.get(ri.serviceInfo.name);
            if (sc == null) {
                sc = Robolectric.buildService((Class<? extends Service>) Class.forName(ri.serviceInfo.name), intent).create();
                services.put(ri.serviceInfo.name, sc);
            } else {
                sc.withIntent(intent);
            }
            sc.startCommand(0, ++startId);
        } catch (Exception ex) {
            System.out.println("!! service " + ri.serviceInfo.name + ": " + ex);
        }
    }

    private Entry top() {
        return stack.get(stack.size() - 1);
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The window in front: the top dialog's, else the top activity's. */
    private View window() {
        Dialog d = topDialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        return stack.isEmpty() ? null : top().get().getWindow().getDecorView();
    }

    // ------------------------------------------------------------------ the user's acts

    /** The shown view whose id name, text or description is key (the first of its class when key is ""). */
    private <T> T find(String key, Class<T> cls) {
        for (T v : views(window(), cls)) {
            View view = (View) v;
            if (key.isEmpty() || key.equals(idName(view)) || key.equals(text(view))
                    || key.equals(String.valueOf(view.getContentDescription()))) {
                return v;
            }
        }
        throw new IllegalArgumentException("no " + cls.getSimpleName() + " '" + key + "' on screen");
    }

    /** A tap: the view, or the first clickable view around it, or the list row it is in. */
    private void tap(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = parent;
        }
        target.performClick();
    }

    private void item(AdapterView<?> list, int position) throws InterruptedException {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle(200);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row != null && row.isClickable()) {
            row.performClick(); // the row handles its own taps
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    /** Finger swipes, one page at a time, to page n; past the first or last page it swipes on once more. */
    private void page(ViewPager pager, int n) {
        int last = pager.getAdapter().getCount() - 1;
        while (pager.getCurrentItem() != Math.max(0, Math.min(last, n))) {
            swipe(pager, n > pager.getCurrentItem());
        }
        if (n < 0 || n > last) {
            swipe(pager, n > last);
        }
    }

    /** The system installer finishes the last install intent: the APK's package is added, PACKAGE_ADDED sent. */
    private void install() throws Exception {
        Intent intent = last("application/vnd.android.package-archive");
        String apk = apkName(new File(intent.getData().getPath()));
        String pkg = apk.substring(0, apk.lastIndexOf('_'));
        int versionCode = Integer.parseInt(apk.substring(apk.lastIndexOf('_') + 1, apk.length() - 4));
        System.out.println("installed " + pkg + " " + versionCode);
        install(pkg, versionCode, true);
    }

    /** Which stand-in APK the file is ("pkg_versionCode.apk"): its bytes are made from the name. */
    private static String apkName(File file) throws Exception {
        byte[] head = new byte[16];
        InputStream in = new FileInputStream(file);
        try {
            int n = in.read(head);
            head = Arrays.copyOf(head, Math.max(n, 0));
        } finally {
            in.close();
        }
        for (Map.Entry<String, long[]> f : new Store(Store.findDataDir(), new ArrayList<String>()).files.entrySet()) {
            // The APK is recognised only by its first 16 bytes. The package name and version code
            // then come from the matching file's name ("pkg_versionCode.apk"), not from reading
            // the archive's manifest as Android's installer does. For example,
            // "com.example.game_12.apk" gives package "com.example.game" and version 12.
            if (Arrays.equals(head, Media.apk(f.getValue()[0], Math.min(16, f.getValue()[1])))) {
                return f.getKey();
            }
        }
        throw new IllegalStateException(file + " is no stand-in APK");
    }

    /** Camera, gallery or crop answers the last request with a picture. */
    private void photo() throws Exception {
        Intent request = last("image");
        // No camera, gallery or crop screen is shown. A drawn test picture is returned at once in
        // the app's cache directory, and a MediaStore.EXTRA_OUTPUT URI in the request is not
        // written to, unlike a real camera app.
        File png = new File(app.getCacheDir(), "photo" + System.currentTimeMillis() + ".png");
        // The picture is a square outputX pixels wide, or 150 when the request sets no outputX, so
        // a crop request asking for 300 gets a 300x300 image.
        int size = request.getIntExtra("outputX", 150);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F7FBF));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.ORANGE);
        g.fillOval(size / 4, size / 4, size / 2, size / 2);
        ImageIO.write(img, "png", png);
        Intent data = new Intent().setData(Uri.fromFile(png));
        if (request.getBooleanExtra("return-data", false)) {
            // Only when the request sets return-data is the decoded bitmap also put in the "data"
            // extra. Otherwise the result carries just the file URI.
            data.putExtra("data", BitmapFactory.decodeFile(png.getPath()));
        }
        Activity starter = outsideStarters.get(request);
        shadowOf(starter).receiveResult(request, Activity.RESULT_OK, data);
        System.out.println("photo " + png.getName() + " returned to " + starter.getClass().getSimpleName());
    }

    /** The last intent that left the app and names kind (a MIME type, or "image" for camera, gallery and crop). */
    private Intent last(String kind) {
        for (int i = outsideIntents.size() - 1; i >= 0; i--) {
            Intent it = outsideIntents.get(i);
            String type = String.valueOf(it.getType());
            boolean image = MediaStore.ACTION_IMAGE_CAPTURE.equals(it.getAction()) || type.startsWith("image/");
            if (kind.equals(type) || "image".equals(kind) && image) {
                return it;
            }
        }
        throw new IllegalStateException("no " + kind + " request has left the app");
    }

    /** The WebView navigates to url as a browser engine would. */
    private void web(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(web, url)) {
            System.out.println("the app took over " + url);
            return;
        }
        web.loadUrl(url);
        pagesLoaded.remove(web); // the engine loads it anew
    }

    private void notification(int n) throws Exception {
        StatusBarNotification sbn = notifications()[n];
        if ((sbn.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            // A tap on a notification cancels it first when it has FLAG_AUTO_CANCEL, and then
            // fires its content intent. Nothing here collapses a status bar or checks that
            // contentIntent is set.
            manager().cancel(sbn.getTag(), sbn.getId());
        }
        sbn.getNotification().contentIntent.send();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private StatusBarNotification[] notifications() {
        return shadowOf(manager()).getActiveNotifications();
    }

    // ------------------------------------------------------------------ the screen

    private void screen() {
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            out.append("activity: none (the app has ended)\n");
        } else {
            out.append("activity: ").append(top().get().getClass().getSimpleName()).append("   stack:");
            for (Entry e : stack) {
                out.append(' ').append(e.get().getClass().getSimpleName());
            }
            out.append('\n');
            dump(top().get().getWindow().getDecorView(), "  ", out);
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("dialog:\n");
            dump(dialog.getWindow().getDecorView(), "  ", out);
        }
        if (ShadowToast.shownToastCount() > toastMark) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast());
            out.append(ShadowToast.shownToastCount() - toastMark > 1 ? " (and " + (ShadowToast.shownToastCount() - toastMark - 1) + " before it)\n" : "\n");
            toastMark = ShadowToast.shownToastCount();
        }
        StatusBarNotification[] shown = notifications();
        for (int i = 0; i < shown.length; i++) {
            Notification n = shown[i].getNotification();
            Bundle x = n.extras;
            out.append("notification ").append(i).append(": ").append(x.getCharSequence(Notification.EXTRA_TITLE, n.tickerText))
                    .append(" / ").append(x.getCharSequence(Notification.EXTRA_TEXT, "")).append('\n');
        }
        for (String s : outside) {
            out.append("left the app: ").append(s).append('\n');
        }
        outside.clear();
        List<String> log = StandIn.log();
        for (int i = Math.min(logMark, log.size()); i < log.size(); i++) {
            out.append("server: ").append(log.get(i)).append('\n');
        }
        logMark = log.size();
        System.out.print(out);
    }

    /** Shown views: id name, class, text, states; lists as their rows; a pager as its current page. */
    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean group = v instanceof ViewGroup;
        boolean show = !group || v.getId() != View.NO_ID || v.isClickable() || v instanceof AdapterView;
        if (show) {
            out.append(indent).append(describe(v)).append('\n');
            indent += "  ";
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            out.append(indent).append(list.getCount()).append(" rows\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                for (TextView t : views(list.getChildAt(i), TextView.class)) {
                    if (t.getText().length() > 0) {
                        row.append(row.length() > 0 ? " | " : "").append(t.getText());
                    }
                }
                out.append(indent).append("row ").append(list.getFirstVisiblePosition() + i).append(": ").append(row).append('\n');
            }
        } else if (group) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (onScreen(v, c)) {
                    dump(c, indent, out);
                }
            }
        }
    }

    private static String describe(View v) {
        StringBuilder s = new StringBuilder();
        String id = idName(v);
        s.append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
        String text = text(v);
        if (text != null) {
            s.append(" \"").append(text).append('"');
        }
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
            s.append(" hint=\"").append(((EditText) v).getHint()).append('"');
        }
        if (v instanceof Checkable) {
            s.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
        }
        if (!v.isEnabled()) {
            s.append(" disabled");
        }
        if (v.isSelected()) {
            s.append(" selected");
        }
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            s.append(" page ").append(((ViewPager) v).getCurrentItem()).append('/').append(((ViewPager) v).getAdapter().getCount());
        }
        if (v instanceof WebView) {
            s.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
        }
        return s.toString();
    }

    private static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Shown views of a class under root, front to back (a pager's other pages left out). */
    private static <T> List<T> views(View root, Class<T> cls) {
        List<T> found = new ArrayList<T>();
        collect(root, cls, found);
        return found;
    }

    private static <T> void collect(View v, Class<T> cls, List<T> found) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (cls.isInstance(v)) {
            found.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (onScreen(v, c)) {
                    collect(c, cls, found);
                }
            }
        }
    }

    /** Whether a child of v is shown: of a pager, only the page in view. */
    private static boolean onScreen(View v, View c) {
        return !(v instanceof ViewPager) || c.getLeft() - v.getScrollX() < v.getWidth() && c.getRight() - v.getScrollX() > 0;
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            s.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            s.append(" type=").append(intent.getType());
        }
        if (intent.getComponent() != null) {
            s.append(' ').append(intent.getComponent().flattenToShortString());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                s.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return s.toString();
    }

    /**
     * Robolectric's graphics here draw no pixels (its native graphics exist for x86-64 Linux only),
     * so the shot is a wireframe of the window in front: view bounds, solid backgrounds and texts.
     */
    private void shot(File file) throws Exception {
        System.setProperty("java.awt.headless", "true");
        View root = stack.isEmpty() ? null : top().get().getWindow().getDecorView();
        int w = root != null && root.getWidth() > 0 ? root.getWidth() : 480, h = root != null && root.getHeight() > 0 ? root.getHeight() : 800;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        if (root != null) {
            draw(g, root);
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            g.setColor(new Color(0, 0, 0, 120));
            g.fillRect(0, 0, w, h);
            draw(g, dialog.getWindow().getDecorView());
        }
        ImageIO.write(img, "png", file);
        System.out.println("shot " + file + " (" + w + "x" + h + ", wireframe)");
    }

    private static void draw(Graphics2D g, View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() * v.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getBackground() instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) v.getBackground()).getColor(), true));
            g.fillRect(at[0], at[1], v.getWidth(), v.getHeight());
        }
        if (!(v instanceof ViewGroup)) {
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(at[0], at[1], v.getWidth() - 1, v.getHeight() - 1);
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            g.setColor(new Color(t.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) t.getTextSize())));
            g.drawString(t.getText().toString(), at[0] + t.getPaddingLeft(), at[1] + t.getPaddingTop() + (int) t.getTextSize());
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View c = vg.getChildAt(i);
                if (onScreen(v, c)) {
                    draw(g, c);
                }
            }
        }
    }
}
