// Stand-in for the push server's TCP side: frames [len_hi][len_lo][0x01][type][UTF-8 body]; answers login, bind, unbind, heartbeat; sends pushes on request.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Listens on 127.0.0.1, port {@code -Dstandin.push.port} (default: any free port; the config URL
 * tells the client which). Each frame received is logged as "PUSH name body" (login, bind,
 * unbind, active, inactive, click, receipt, heartbeat); each push sent as "PUSH sent body".
 * Answers (type 0x14): login {"op":"login","code":200,"clientid":"c-"+udid,"interval":"240"},
 * bind {"op":"bind","code":200,"appid":N,"clientid":..,"msg":"ok"}, unbind {"op":"unbind","code":200};
 * a heartbeat is answered with an empty heartbeat.
 */
final class PushServer {
    static final int INTERVAL_SECONDS = 240;

    private final List<String> log;
    private final List<Link> links = new CopyOnWriteArrayList<Link>();
    private ServerSocket server;
    private int sequence;
    private JSONObject loginAnswer;
    private JSONObject bindAnswer;

    PushServer(List<String> log) {
        this.log = log;
    }

    void start() throws IOException {
        server = new ServerSocket(Integer.getInteger("standin.push.port", 0), 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            @Override
            public void run() {
                ServerSocket s = server;
                while (!s.isClosed()) {
                    try {
                        Link link = new Link(s.accept());
                        links.add(link);
                        daemon(link, "stand-in-push-link");
                    } catch (IOException e) {
                        return; // closed by stop()
                    }
                }
            }
        }, "stand-in-push");
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing
        }
        reset();
    }

    /** Drops every client connection and the answer overrides. */
    synchronized void reset() {
        for (Link link : links) {
            link.close();
        }
        links.clear();
        sequence = 0;
        loginAnswer = null;
        bindAnswer = null;
    }

    /** From now on the answers to op ("login" or "bind") carry these keys (e.g. {"code":1017,"retry":"30"}); null: normal answers. */
    synchronized void setAnswer(String op, String json) throws Exception {
        JSONObject o = json == null ? null : new JSONObject(json);
        if ("login".equals(op)) {
            loginAnswer = o;
        } else {
            bindAnswer = o;
        }
    }

    /**
     * Sends a push (type 0x0E) to every logged-in client; returns how many got it. The JSON:
     * {"type":"notification"|"data", "title","text","url","logo","sound","ring","vibrate","clearable","display"
     * (the notification's fields; strings, "0" turns one off), "payload", "key", "msgid" (default m0001, m0002 ...),
     * "appid" (default the one the client logged in with)}.
     */
    synchronized int push(String json) throws Exception {
        JSONObject in = new JSONObject(json);
        String msgid = in.optString("msgid", String.format("m%04d", ++sequence));
        JSONObject notification = new JSONObject();
        for (String k : new String[] {"title", "text", "url", "logo", "ring", "vibrate", "clearable", "display", "sound"}) {
            notification.put(k, in.optString(k, ""));
        }
        boolean data = "data".equals(in.optString("type"));
        int sent = 0;
        for (Link link : links) {
            if (link.appid == null) {
                continue;
            }
            JSONObject out = new JSONObject();
            out.put("msgid", msgid);
            out.put("appid", in.optString("appid", link.appid));
            out.put("type", data ? "0" : "1");
            out.put("payload", in.optString("payload", ""));
            out.put("key", in.optString("key", ""));
            if (!data) {
                out.put("notification", notification);
            }
            if (link.send(0x0E, out.toString())) {
                log.add("PUSH sent " + out);
                sent++;
            }
        }
        return sent;
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static String name(int type) {
        switch (type) {
        case 0x01: return "heartbeat";
        case 0x0B: return "login";
        case 0x0C: return "bind";
        case 0x0D: return "active";
        case 0x0F: return "receipt";
        case 0x10: return "click";
        case 0x11: return "inactive";
        case 0x12: return "unbind";
        default: return "type" + type;
        }
    }

    /** One client connection. */
    private final class Link implements Runnable {
        final Socket socket;
        volatile String appid;
        String clientId;

        Link(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int len = in.readUnsignedShort();
                    in.readUnsignedByte(); // qos, always 1
                    int type = in.readUnsignedByte();
                    byte[] body = new byte[Math.max(0, len - 2)];
                    in.readFully(body);
                    String text = new String(body, StandardCharsets.UTF_8);
                    log.add("PUSH " + name(type) + (text.isEmpty() ? "" : " " + text));
                    answer(type, text);
                }
            } catch (Exception e) {
                close(); // the client closed, or reset()
            }
        }

        private void answer(int type, String text) throws Exception {
            if (type == 0x01) {
                send(0x01, null);
                return;
            }
            if (type != 0x0B && type != 0x0C && type != 0x12) {
                return;
            }
            JSONObject req = new JSONObject(text);
            JSONObject out = new JSONObject();
            JSONObject override;
            synchronized (PushServer.this) {
                override = type == 0x0B ? loginAnswer : type == 0x0C ? bindAnswer : null;
            }
            if (type == 0x0B) {
                clientId = "c-" + req.optString("udid");
                out.put("op", "login").put("code", 200).put("clientid", clientId).put("interval", String.valueOf(INTERVAL_SECONDS));
            } else if (type == 0x0C) {
                out.put("op", "bind").put("code", 200).put("appid", req.optLong("appid")).put("clientid", clientId).put("msg", "ok");
            } else {
                out.put("op", "unbind").put("code", 200);
            }
            if (override != null) {
                for (Iterator<String> i = override.keys(); i.hasNext();) {
                    String k = i.next();
                    out.put(k, override.get(k));
                }
            }
            if (type == 0x0B && out.optInt("code") == 200) {
                appid = String.valueOf(req.optLong("appid"));
            }
            send(0x14, out.toString());
        }

        synchronized boolean send(int type, String body) {
            byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            byte[] frame = new byte[b.length + 4];
            frame[0] = (byte) ((b.length + 2) >> 8);
            frame[1] = (byte) (b.length + 2);
            frame[2] = 1;
            frame[3] = (byte) type;
            System.arraycopy(b, 0, frame, 4, b.length);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing
            }
        }
    }
}
