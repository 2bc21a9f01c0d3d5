// Stand-in for the store's web front ends: HTTP :80 and HTTPS :443 on 127.0.0.1, one router for every host, with a request log.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

final class Server implements HttpHandler {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    Store store;
    private Api api;
    private PushServer push;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    void start() throws Exception {
        store = new Store(Store.findDataDir(), log);
        api = new Api(store);
        push = new PushServer(log);
        push.start();
        api.push = push;
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, Integer.getInteger("standin.http.port", 80)), 50);
        https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("standin.https.port", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(store.dir.getParentFile(), "stand-in.jks"))));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this);
            s.setExecutor(pool);
        }
        // Started from a daemon thread, so the servers' dispatcher threads are daemons too and a JVM
        // whose tests never call stop() can still exit.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                http.start();
                https.start();
            }
        }, "stand-in-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            pool.shutdownNow();
            push.stop();
            http = null;
        }
    }

    private static SSLContext sslContext(File jks) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(jks);
        try {
            ks.load(in, PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            Req req = Req.read(ex);
            log.add(req.logLine());
            Resp resp;
            try {
                resp = api.handle(req);
            } catch (Exception e) {
                e.printStackTrace();
                resp = Resp.text(500, "stand-in error: " + e);
            }
            if (resp == null) {
                resp = Resp.text(404, "not found: " + req.path);
            }
            send(ex, req, resp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Req req, Resp resp) throws Exception {
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        int status = resp.status;
        int from = 0;
        int to = body.length;
        if (resp.type != null) {
            ex.getResponseHeaders().set("Content-Type", resp.type);
        }
        ex.getResponseHeaders().set("Cache-Control", resp.cacheable ? "max-age=3600" : "no-cache");
        if (resp.ranged) {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            Matcher m = req.range == null ? null : RANGE.matcher(req.range.trim());
            if (m != null && m.matches() && (m.group(1).length() > 0 || m.group(2).length() > 0)) {
                long start;
                long end;
                if (m.group(1).length() == 0) { // "bytes=-N": the last N bytes
                    start = Math.max(0, body.length - Long.parseLong(m.group(2)));
                    end = body.length - 1;
                } else {
                    start = Long.parseLong(m.group(1));
                    end = m.group(2).length() == 0 ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
                }
                if (start >= body.length || start > end) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                from = (int) start;
                to = (int) end + 1;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + body.length);
            }
        }
        if ("HEAD".equals(req.method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, to - from == 0 ? -1 : to - from);
        OutputStream out = ex.getResponseBody();
        if (resp.rate > 0) { // in tenths of a second, as a slow network would deliver it
            int step = Math.max(1, resp.rate / 10);
            for (int at = from; at < to; at += step) {
                out.write(body, at, Math.min(step, to - at));
                out.flush();
                Thread.sleep(100);
            }
        } else {
            out.write(body, from, to - from);
        }
        out.close();
    }

    /** The control operations behind StandIn's static methods. */
    Object call(String op, Object[] a) throws Exception {
        if ("stop".equals(op)) {
            stop();
            return null;
        }
        if ("log".equals(op)) {
            synchronized (log) {
                return new ArrayList<String>(log);
            }
        }
        if ("clearLog".equals(op)) {
            log.clear();
            return null;
        }
        if ("reset".equals(op)) {
            store.load();
            push.reset();
            log.clear();
            return null;
        }
        if ("push".equals(op)) {
            return push.push((String) a[0]);
        }
        if ("setPushAnswer".equals(op)) {
            push.setAnswer((String) a[0], (String) a[1]);
            return null;
        }
        if ("baseUrl".equals(op)) {
            return store.base;
        }
        if ("smsCode".equals(op)) {
            return store.smsCode((String) a[0]);
        }
        if ("captcha".equals(op)) {
            return store.captchaAnswer((String) a[0]);
        }
        if ("addAccount".equals(op)) {
            return store.addAccount((String) a[0], (String) a[1], (String) a[2]);
        }
        if ("uid".equals(op)) {
            return store.uidOf((String) a[0]);
        }
        if ("session".equals(op)) {
            return store.newSession((Long) a[0]);
        }
        if ("giftCodes".equals(op)) {
            return store.giftCodes((Long) a[0]);
        }
        if ("giftRemains".equals(op)) {
            return store.giftRemains((Long) a[0]);
        }
        if ("setApkRate".equals(op)) {
            store.apkRate = (Integer) a[0];
            return null;
        }
        if ("setLatestVersion".equals(op)) {
            store.setLatestVersion((Integer) a[0], (Boolean) a[1]);
            return null;
        }
        throw new IllegalArgumentException("no stand-in operation " + op);
    }
}
