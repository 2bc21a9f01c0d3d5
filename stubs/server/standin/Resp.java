// Stand-in plumbing: one answer of the stand-in's handlers (JSON, HTML, PNG, APK bytes).
package standin;

import java.nio.charset.StandardCharsets;

/** An answer: status, content type, body; {@code ranged} answers honour a Range header. */
final class Resp {
    int status = 200;
    String type;
    byte[] body;
    boolean ranged;
    boolean cacheable;
    /** Bytes a second the body is sent at; 0: all at once. */
    int rate;

    static Resp of(int status, String type, byte[] body) {
        Resp r = new Resp();
        r.status = status;
        r.type = type;
        r.body = body;
        return r;
    }

    static Resp json(Object jsonValue) {
        return of(200, "application/json; charset=utf-8", String.valueOf(jsonValue).getBytes(StandardCharsets.UTF_8));
    }

    static Resp html(String page) {
        return of(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Resp text(int status, String text) {
        return of(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Resp file(String type, byte[] body) {
        Resp r = of(200, type, body);
        r.ranged = true;
        r.cacheable = true;
        return r;
    }
}
