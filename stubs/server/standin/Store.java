// Stand-in for the store's back-end database: catalogue, lists, news, gift pools, accounts, sessions and feedback, loaded from stubs/data.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** All state; callers hold the Store's lock (Api does) while they read or change it. */
final class Store {
    static final int PAGE = 20;

    static final class Account {
        long uid;
        String username;
        String password; // null: third-party account, no password login
        String mobile = "";
        String nickname = "";
        String email = "";
        String thirdKey; // "qq:QQ8801"
        String portrait;
        long createTime;
        long lastTime;
        JSONObject credit;
    }

    static final class Claim {
        long uid;
        long gift;
        String code;
        long acquiredAt;
    }

    static final class Feedback {
        long uid; // 0: anonymous (captcha)
        String content;
        String contact;
        long time;
        final List<String> replies = new ArrayList<String>();
    }

    final File dir;
    private final List<String> log;
    String base;
    JSONObject app;
    JSONObject lists;
    JSONObject thirdParty;
    JSONObject newsCfg;
    JSONArray carousel;
    final Map<String, JSONObject> games = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
    final Map<String, JSONObject> topics = new LinkedHashMap<String, JSONObject>();
    final List<JSONObject> news = new ArrayList<JSONObject>();
    final List<JSONObject> guides = new ArrayList<JSONObject>();
    final Map<Long, JSONObject> gifts = new LinkedHashMap<Long, JSONObject>();
    final Map<Long, Deque<String>> pools = new HashMap<Long, Deque<String>>();
    final List<Claim> claims = new ArrayList<Claim>();
    final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    final Set<String> reservedNicknames = new HashSet<String>();
    final Map<String, Long> sessions = new HashMap<String, Long>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, String> captchas = new HashMap<String, String>();
    String lastCaptchaId;
    final Map<String, String> thirdTokens = new HashMap<String, String>();
    final List<Feedback> feedback = new ArrayList<Feedback>();
    final Map<String, byte[]> portraits = new HashMap<String, byte[]>();
    final Map<String, String> clientIds = new HashMap<String, String>();
    /** APK file name -> {seed, size}. */
    final Map<String, long[]> files = new HashMap<String, long[]>();
    int latestVersion;
    boolean forceUpdate;
    /** Bytes a second APK bodies are sent at (0: at once), as a slow network would. */
    volatile int apkRate;
    Random rnd;
    private long nextUid;
    private int counter;

    Store(File dir, List<String> log) throws Exception {
        this.dir = dir;
        this.log = log;
        load();
    }

    static File findDataDir() {
        String prop = System.getProperty("standin.data");
        if (prop != null) {
            return new File(prop);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File data = new File(d, "stubs/data");
            if (new File(data, "games.json").isFile()) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/data not found from " + new File("").getAbsolutePath());
    }

    /** (Re)reads stubs/data and drops everything made since. */
    synchronized void load() throws Exception {
        games.clear();
        categories.clear();
        topics.clear();
        news.clear();
        guides.clear();
        gifts.clear();
        pools.clear();
        claims.clear();
        accounts.clear();
        reservedNicknames.clear();
        sessions.clear();
        smsCodes.clear();
        captchas.clear();
        lastCaptchaId = null;
        thirdTokens.clear();
        feedback.clear();
        portraits.clear();
        clientIds.clear();
        files.clear();
        apkRate = 0;
        rnd = new Random(20261212L);
        counter = 0;

        app = new JSONObject(read("app.json"));
        base = app.getString("base");
        JSONObject update = app.getJSONObject("update");
        latestVersion = update.getInt("version_code");
        forceUpdate = update.getBoolean("is_force_update");
        addFile(update.getString("file"), update.getString("size"));

        JSONArray arr = new JSONArray(read("categories.json"));
        for (int i = 0; i < arr.length(); i++) {
            categories.put(arr.getJSONObject(i).getString("cateId"), arr.getJSONObject(i));
        }
        arr = new JSONArray(read("games.json"));
        for (int i = 0; i < arr.length(); i++) {
            JSONObject g = arr.getJSONObject(i);
            games.put(g.getString("gid"), g);
            addFile(apkName(g), g.getString("size"));
        }
        arr = new JSONArray(read("topics.json"));
        for (int i = 0; i < arr.length(); i++) {
            topics.put(arr.getJSONObject(i).getString("id"), arr.getJSONObject(i));
        }
        carousel = new JSONArray(read("carousel.json"));
        lists = new JSONObject(read("lists.json"));
        newsCfg = new JSONObject(read("news.json"));
        makeArticles(newsCfg.getJSONObject("news"), news);
        makeArticles(newsCfg.getJSONObject("guides"), guides);
        for (JSONObject c : categories.values()) {
            fill(c); // after the articles, which name catalogue games by position
        }

        JSONObject g = new JSONObject(read("gifts.json"));
        arr = g.getJSONArray("packs");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject pack = arr.getJSONObject(i);
            long id = pack.getLong("id");
            gifts.put(id, pack);
            Deque<String> pool = new ArrayDeque<String>();
            int total = pack.getInt("total");
            for (int n = total - pack.getInt("remains") + 1; n <= total; n++) {
                pool.add(giftCode(pack, n));
            }
            pools.put(id, pool);
        }
        arr = g.getJSONArray("claims");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject c = arr.getJSONObject(i);
            Claim claim = new Claim();
            claim.uid = c.getLong("uid");
            claim.gift = c.getLong("gift");
            claim.code = giftCode(gifts.get(claim.gift), c.getInt("index"));
            claim.acquiredAt = c.getLong("acquired_at");
            claims.add(claim);
        }

        JSONObject acc = new JSONObject(read("accounts.json"));
        arr = acc.getJSONArray("accounts");
        nextUid = 10001;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            Account a = new Account();
            a.uid = o.getLong("uid");
            a.username = o.getString("username");
            a.password = o.getString("password");
            a.mobile = o.optString("mobile", "");
            a.nickname = o.optString("nickname", "");
            a.email = o.optString("email", "");
            a.credit = o.getJSONObject("credit");
            a.createTime = o.getLong("createTime");
            a.lastTime = a.createTime;
            accounts.put(a.uid, a);
            nextUid = Math.max(nextUid, a.uid + 1);
        }
        arr = acc.getJSONArray("reservedNicknames");
        for (int i = 0; i < arr.length(); i++) {
            reservedNicknames.add(arr.getString(i));
        }
        thirdParty = acc.getJSONObject("thirdParty");
        arr = acc.getJSONArray("feedback");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            Feedback f = new Feedback();
            f.uid = o.getLong("uid");
            f.content = o.getString("content");
            f.contact = o.getString("contact");
            f.time = o.getLong("time");
            JSONArray replies = o.getJSONArray("replies");
            for (int n = 0; n < replies.length(); n++) {
                f.replies.add(replies.getString(n));
            }
            feedback.add(f);
        }
    }

    /** A category's "fill" {count, name, package} adds that many plain games to it, gids cateId01.., least downloaded and oldest last. */
    private void fill(JSONObject c) throws Exception {
        JSONObject f = c.optJSONObject("fill");
        for (int n = 1; f != null && n <= f.getInt("count"); n++) {
            JSONObject g = new JSONObject().put("gid", c.getString("cateId") + String.format("%02d", n))
                    .put("name", String.format(f.getString("name"), n)).put("package", String.format(f.getString("package"), n))
                    .put("versionCode", 1).put("versionName", "1.0.0").put("size", "200K").put("cateId", c.getInt("cateId"))
                    .put("stars", "3.0").put("downloadTimes", 9000 - n * 100).put("recommend", f.getString("recommend")).put("tag", "")
                    .put("developer", f.getString("developer")).put("updateTime", LocalDate.parse("2025-06-30").minusDays(n).toString())
                    .put("desc", f.getString("recommend"));
            games.put(g.getString("gid"), g);
            addFile(apkName(g), g.getString("size"));
        }
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** News or guide items, newest first, from the templates (each names one catalogue game). */
    private void makeArticles(JSONObject cfg, List<JSONObject> into) throws Exception {
        int first = cfg.getInt("first");
        int count = cfg.getInt("count");
        JSONArray titles = cfg.getJSONArray("titles");
        LocalDate latest = LocalDate.parse(cfg.getString("latest"));
        List<JSONObject> all = new ArrayList<JSONObject>(games.values());
        for (int i = 0; i < count; i++) {
            JSONObject g = all.get((i * 5) % all.size());
            String name = g.getString("name");
            JSONObject item = new JSONObject();
            item.put("id", first + count - 1 - i);
            item.put("title", String.format(titles.getString(i % titles.length()), name));
            item.put("gid", g.getString("gid"));
            item.put("date", latest.minusDays(i).toString());
            item.put("content", String.format(cfg.getString("summary"), name));
            into.add(item);
        }
    }

    // ------------------------------------------------------------------ catalogue helpers

    static String apkName(JSONObject g) throws Exception {
        return g.getString("package") + "_" + g.getInt("versionCode") + ".apk";
    }

    private void addFile(String name, String size) {
        files.put(name, new long[] {name.hashCode(), parseSize(size)});
    }

    /** "1.8M", "980K" or a byte count. */
    static long parseSize(String size) {
        String s = size.trim().toUpperCase(Locale.ROOT);
        double unit = 1;
        if (s.endsWith("M") || s.endsWith("MB")) {
            unit = 1024 * 1024;
        } else if (s.endsWith("K") || s.endsWith("KB")) {
            unit = 1024;
        }
        s = s.replaceAll("[^0-9.]", "");
        return Math.round(Double.parseDouble(s) * unit);
    }

    String icon(String gid) {
        return base + "/icon/" + gid + ".png";
    }

    String image(String kind, String id) {
        return base + "/img/" + kind + "/" + id + ".png";
    }

    String gamePage(String gid) {
        return base + "/game/webview/" + gid + ".html";
    }

    String categoryName(JSONObject g) throws Exception {
        JSONObject c = categories.get(g.getString("cateId"));
        return c == null ? "" : c.getString("name");
    }

    /** One game in the long form (G_d), which also carries every short-form (G_s) field. */
    JSONObject game(JSONObject g, boolean needUpdate) throws Exception {
        String gid = g.getString("gid");
        JSONObject o = new JSONObject();
        o.put("gid", gid);
        o.put("name", g.getString("name"));
        o.put("package", g.getString("package"));
        o.put("versionCode", String.valueOf(g.getInt("versionCode")));
        o.put("versionName", g.getString("versionName"));
        o.put("version", g.getString("versionName"));
        o.put("size", g.getString("size"));
        o.put("icon", icon(gid));
        o.put("downloadUrl", base + "/apk/" + apkName(g));
        o.put("desc", g.getString("desc"));
        o.put("category", categoryName(g));
        o.put("cateId", g.getString("cateId"));
        o.put("stars", g.getString("stars"));
        o.put("downloadTimes", String.valueOf(g.getLong("downloadTimes")));
        o.put("recommend", g.getString("recommend"));
        o.put("tag", g.getString("tag"));
        o.put("developer", g.getString("developer"));
        o.put("updateTime", g.getString("updateTime"));
        o.put("link", gamePage(gid));
        o.put("needUpdate", needUpdate);
        return o;
    }

    JSONArray gameList(JSONArray gids) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < gids.length(); i++) {
            JSONObject g = games.get(gids.getString(i));
            if (g != null) {
                out.put(game(g, false));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ gifts

    static String giftCode(JSONObject pack, int n) throws Exception {
        long id = pack.getLong("id");
        return pack.getString("prefix") + "-" + String.format("%04d", n) + (char) ('A' + (n * 7 + id) % 26);
    }

    /** A pack as the GIFT shape (remains_count = codes still in the pool). */
    JSONObject gift(JSONObject pack) throws Exception {
        long id = pack.getLong("id");
        JSONObject g = games.get(pack.getString("gid"));
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("open", pack.getString("open"));
        o.put("icon", icon(pack.getString("gid")));
        o.put("expired_at", pack.getLong("expired_at"));
        o.put("remains_count", pools.get(id).size());
        o.put("total_count", pack.getInt("total"));
        o.put("package", g.getString("package"));
        o.put("usage", pack.getString("usage"));
        o.put("tag", pack.getString("tag"));
        o.put("desc", pack.getString("desc"));
        o.put("game_name", g.getString("name"));
        o.put("gid", pack.getString("gid"));
        return o;
    }

    synchronized List<String> giftCodes(long uid) {
        List<String> out = new ArrayList<String>();
        for (Claim c : claims) {
            if (c.uid == uid) {
                out.add(c.code);
            }
        }
        return out;
    }

    synchronized int giftRemains(long id) {
        Deque<String> pool = pools.get(id);
        return pool == null ? -1 : pool.size();
    }

    // ------------------------------------------------------------------ accounts and sessions

    Account find(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String n = name.trim();
        for (Account a : accounts.values()) {
            if (n.equals(a.username) || (!a.mobile.isEmpty() && n.equals(a.mobile))
                    || (!a.email.isEmpty() && n.equalsIgnoreCase(a.email))) {
                return a;
            }
        }
        return null;
    }

    synchronized long uidOf(String name) {
        Account a = find(name);
        return a == null ? -1L : a.uid;
    }

    synchronized long addAccount(String username, String password, String mobile) throws Exception {
        if (find(username) != null || (mobile != null && !mobile.isEmpty() && find(mobile) != null)) {
            throw new IllegalArgumentException("account exists: " + username);
        }
        Account a = newAccount(username, mobile);
        a.password = password;
        a.nickname = "玩家" + a.uid;
        return a.uid;
    }

    Account newAccount(String username, String mobile) throws Exception {
        Account a = new Account();
        a.uid = nextUid++;
        a.username = username;
        a.mobile = mobile == null ? "" : mobile;
        a.createTime = nowSeconds();
        a.lastTime = a.createTime;
        a.credit = new JSONObject().put("level", 1).put("name", "普通会员").put("total", 0).put("used", 0);
        accounts.put(a.uid, a);
        return a;
    }

    String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(Character.forDigit(rnd.nextInt(16), 16));
        }
        return b.toString();
    }

    synchronized String newSession(long uid) {
        String key = hex(32);
        sessions.put(key, uid);
        return key;
    }

    /** The uid when the session key belongs to that uid, else -1. */
    long session(String uid, String key) {
        Long owner = key == null ? null : sessions.get(key.trim());
        return owner != null && uid != null && String.valueOf(owner).equals(uid.trim()) ? owner : -1L;
    }

    String portraitOf(Account a) {
        return a.portrait != null ? a.portrait : base + "/portrait/default_" + a.uid + ".png";
    }

    /** The LOGIN shape for a fresh session of this account. */
    JSONObject login(Account a) throws Exception {
        a.lastTime = nowSeconds();
        String portrait = portraitOf(a);
        JSONObject user = new JSONObject();
        user.put("abbrName", a.username.matches("1\\d{10}") ? a.username.substring(0, 3) + "****" + a.username.substring(7) : a.username);
        user.put("createIp", "127.0.0.1");
        user.put("createTime", a.createTime);
        user.put("email", a.email);
        user.put("emailName", a.email.contains("@") ? a.email.substring(0, a.email.indexOf('@')) : "");
        user.put("lastIp", "127.0.0.1");
        user.put("lastTime", a.lastTime);
        user.put("nickname", a.nickname);
        user.put("portrait", portrait);
        user.put("portrait150", portrait);
        user.put("portrait65", portrait);
        user.put("portraitbig", portrait);
        user.put("realBirth", "");
        user.put("realId", "");
        user.put("region", "");
        user.put("source", a.thirdKey == null ? "gamemall" : a.thirdKey.substring(0, a.thirdKey.indexOf(':')));
        user.put("status", 1);
        user.put("uid", a.uid);
        JSONObject data = new JSONObject();
        data.put("sessionKey", newSession(a.uid));
        data.put("credit", a.credit);
        data.put("user", user);
        return new JSONObject().put("code", 200).put("msg", "").put("data", data);
    }

    // ------------------------------------------------------------------ codes

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append((char) ('0' + rnd.nextInt(10)));
        }
        return b.toString();
    }

    /** "Texts" a fresh 6-digit code: printed to stdout and written to the log. */
    String sendSms(String mobile) throws Exception {
        String code = digits(6);
        smsCodes.put(mobile, code);
        String text = String.format(app.getString("sms"), code);
        System.out.println("[stand-in SMS] to " + mobile + ": " + text);
        log.add("SMS " + mobile + " " + text);
        return code;
    }

    synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    String newCaptcha() {
        String id = Long.toHexString(nowMillis()) + (++counter);
        captchas.put(id, digits(4));
        lastCaptchaId = id;
        return id;
    }

    synchronized String captchaAnswer(String id) {
        return captchas.get(id == null ? lastCaptchaId : id);
    }

    synchronized void setLatestVersion(int versionCode, boolean force) {
        latestVersion = versionCode;
        forceUpdate = force;
    }

    int nextCounter() {
        return ++counter;
    }

    /** Real time (a plain System.currentTimeMillis() call would read Robolectric's clock inside a sandbox). */
    static long nowMillis() {
        return new Date().getTime();
    }

    static long nowSeconds() {
        return nowMillis() / 1000L;
    }

    static <T> List<T> newest(List<T> items) {
        List<T> out = new ArrayList<T>(items);
        java.util.Collections.reverse(out);
        return out;
    }
}
