// Stand-in for the game store's API (E1-E36 of the server notes incl. push client-id sync and stats pings), answering as request2/ parses.
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer styles: A = {"error":{"code","message"}, "data"|"result"} (no error object = 200),
 * B = {"code","msg","data"}, C = a bare array or object. Success is code 200 throughout.
 */
final class Api {
    private final Store st;
    PushServer push;

    Api(Store store) {
        st = store;
    }

    Resp handle(Req r) throws Exception {
        synchronized (st) {
            return route(r);
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static JSONObject errorA(int code, String message) throws Exception {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
    }

    private static JSONObject b(int code, String msg, Object data) throws Exception {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private Resp route(Req r) throws Exception {
        String p = r.path;
        Matcher m;
        // ---------------------------------------------------------------- catalogue (E1-E16)
        if (p.equals("/carousel/2210.json")) {
            return Resp.json(carousel());
        }
        if (p.equals("/gamemall/week_top.json")) {
            return Resp.json(st.gameList(st.lists.getJSONArray("weekTop")));
        }
        if (p.equals("/gamemall/zt_rec.json")) {
            return Resp.json(topics(true));
        }
        if (p.equals("/zt/index.json")) {
            return Resp.json(topics(false));
        }
        if ((m = match("/zt/([^/]+)\\.json", p)) != null) {
            return topic(m.group(1));
        }
        if (match("/recommend/\\d+\\.json", p) != null) {
            JSONArray groups = st.lists.getJSONArray("recommend");
            JSONArray out = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                out.put(st.gameList(groups.getJSONArray(i)));
            }
            return Resp.json(out);
        }
        if ((m = match("/category/([^/]+)/(\\d+)\\.json", p)) != null) {
            return category(m.group(1), Integer.parseInt(m.group(2)));
        }
        if (p.equals("/categories.json")) {
            return Resp.json(categories());
        }
        if ((m = match("/game/webview/([^/]+)\\.html", p)) != null) {
            JSONObject g = st.games.get(m.group(1));
            return g == null ? null : Resp.html(Pages.game(st, g));
        }
        if ((m = match("/game/([^/]+)\\.json", p)) != null) {
            JSONObject g = st.games.get(m.group(1));
            return g == null ? null : Resp.json(st.game(g, false));
        }
        if ((m = match("/ranking_list/(2213|2214)\\.json", p)) != null) {
            return Resp.json(ranking("2214".equals(m.group(1))));
        }
        if ((m = match("/(news|game_guides)/app/index/(\\d+)\\.json", p)) != null) {
            return Resp.json(articles("news".equals(m.group(1)) ? st.news : st.guides, Integer.parseInt(m.group(2))));
        }
        if ((m = match("/(news|game_guides)/app/content/(\\d+)\\.html", p)) != null) {
            return article("news".equals(m.group(1)), Integer.parseInt(m.group(2)));
        }
        if (p.equals("/mobile/search.do")) {
            return Resp.json(new JSONObject().put("searchList", search(r.s("wd"))));
        }
        if (p.equals("/tags.do")) {
            return Resp.json(st.lists.getJSONArray("hotWords"));
        }
        if (p.equals("/app/scan.do")) {
            return Resp.json(new JSONObject().put("data", scan(r.s("pkgs"))));
        }
        // ---------------------------------------------------------------- feedback (E17-E19)
        if (p.equals("/app/captcha.do")) {
            String id = st.newCaptcha();
            return Resp.json(new JSONObject().put("captcha_id", id).put("url", "/app/captcha/" + id + ".png"));
        }
        if ((m = match("/app/captcha/([^/]+)\\.png", p)) != null) {
            String code = st.captchas.get(m.group(1));
            return code == null ? null : Resp.of(200, "image/png", Media.captcha(code));
        }
        if (p.equals("/app/feedback/submit.do")) {
            return Resp.json(submitFeedback(r));
        }
        if (p.equals("/api/v1/feedback/list")) {
            return Resp.json(feedbackList(r));
        }
        // ---------------------------------------------------------------- gifts (E20-E23)
        if (p.equals("/gamemall/rec_gift_packs.json") || p.equals("/gamemall/gift_packs.json")) {
            boolean recOnly = p.contains("rec_");
            JSONArray out = new JSONArray();
            for (JSONObject pack : st.gifts.values()) {
                if (!recOnly || pack.optBoolean("rec")) {
                    out.put(st.gift(pack));
                }
            }
            return Resp.json(out);
        }
        if (p.equals("/game_mall_gifts/my_gifts.do")) {
            return Resp.json(myGifts(r));
        }
        if (p.equals("/game_mall_gifts/get.do")) {
            return Resp.json(claimGift(r));
        }
        // ---------------------------------------------------------------- accounts (E24-E33)
        if (p.equals("/user/login.do")) {
            Store.Account a = st.find(r.s("username"));
            if (a == null) {
                return Resp.json(b(404, "用户不存在", null));
            }
            if (a.password == null || !a.password.equals(r.p("password"))) {
                return Resp.json(b(401, "用户名或密码错误", null));
            }
            return Resp.json(st.login(a));
        }
        if (p.equals("/user/checkSecMobile.do")) {
            Store.Account a = st.find(r.s("email"));
            return Resp.json(new JSONObject().put("data", a != null && !a.mobile.isEmpty() ? 1 : 0));
        }
        if (p.equals("/user/checkUsername.do")) {
            return Resp.json(new JSONObject().put("data", st.find(r.s("username")) != null ? 1 : 0));
        }
        if (p.equals("/api/v1/register/sms/send_captcha")) {
            return Resp.json(sendCaptcha(r.s("mobile")));
        }
        if (p.equals("/api/v1/register/sms")) {
            return Resp.json(register(r));
        }
        if (p.equals("/user/resetPasswordMobile.do")) {
            return Resp.json(new JSONObject().put("data", st.app.getString("serviceNumber")));
        }
        if (p.equals("/user/setNickname.do")) {
            return Resp.json(setNickname(r));
        }
        if (p.equals("/user/portrait.do")) {
            return Resp.json(uploadPortrait(r));
        }
        if ((m = match("/portrait/default_(\\d+)\\.png", p)) != null) {
            return Resp.file("image/png", Media.solid(96, 96, "user" + m.group(1)));
        }
        if ((m = match("/portrait/([^/]+\\.jpg)", p)) != null) {
            byte[] img = st.portraits.get(m.group(1));
            return img == null ? null : Resp.file("image/jpeg", img);
        }
        if (p.equals("/api/v1/login/3rd")) {
            String provider = r.s("3rd");
            if (!st.thirdParty.has(provider)) {
                return Resp.json(errorA(400, "不支持的登录方式"));
            }
            return Resp.json(new JSONObject().put("result", r.scheme + "://" + r.host + "/oauth/" + provider + "/authorize.html?client_id=" + r.s("gid")));
        }
        if ((m = match("/oauth/([^/]+)/authorize\\.html", p)) != null) {
            JSONArray users = st.thirdParty.optJSONArray(m.group(1));
            return users == null ? null : Resp.html(Pages.signIn(m.group(1), users, st.app.getString("thirdCallback")));
        }
        if ((m = match("/oauth/callback/([^/]+)/([^/]+)", p)) != null) {
            return Resp.json(thirdCallback(m.group(1), m.group(2)));
        }
        if (p.equals("/user/3rdlogin.do")) {
            return Resp.json(thirdLogin(r));
        }
        // ---------------------------------------------------------------- push client: server address (127.0.0.1 and the TCP port) and device report
        if (p.equals("/config/pushserver.do")) {
            JSONObject data = new JSONObject().put("ip", "127.0.0.1").put("port", String.valueOf(push.port()));
            return Resp.json(new JSONObject().put("code", "200").put("msg", "ok").put("data", data));
        }
        if (p.equals("/report/device_info")) {
            return Resp.json(new JSONObject().put("code", r.s("data").startsWith("{") ? "200" : "400"));
        }
        // ---------------------------------------------------------------- push client id, update, stats (E34-E36)
        if (p.equals("/push/clientid.do")) {
            if (r.s("clientid").isEmpty()) {
                return Resp.json(b(400, "缺少clientid", null));
            }
            st.clientIds.put(r.s("udid"), r.s("clientid"));
            return Resp.json(b(200, "", "ok"));
        }
        if (p.equals("/api/v1/app/check_update")) {
            return Resp.json(new JSONObject().put("result", update(toInt(r.s("version_code"), 0))));
        }
        if (p.equals("/pv.gif")) {
            return Resp.of(200, "image/gif", Media.GIF);
        }
        // ---------------------------------------------------------------- files and plain pages
        if ((m = match("/icon/([^/]+)\\.png", p)) != null) {
            return st.games.containsKey(m.group(1)) ? Resp.file("image/png", Media.solid(72, 72, "game" + m.group(1))) : null;
        }
        if ((m = match("/img/(banner|topic|category)/([^/]+)\\.png", p)) != null) {
            boolean wide = !"category".equals(m.group(1));
            return Resp.file("image/png", Media.solid(wide ? 320 : 72, wide ? 120 : 72, m.group(1) + m.group(2)));
        }
        if ((m = match("/apk/([^/]+)", p)) != null) {
            long[] f = st.files.get(m.group(1));
            if (f == null) {
                return null;
            }
            Resp apk = Resp.file("application/vnd.android.package-archive", Media.apk(f[0], f[1]));
            apk.rate = st.apkRate;
            return apk;
        }
        if ((m = match("/activity/[^/]+\\.html", p)) != null) {
            for (int i = 0; i < st.carousel.length(); i++) {
                JSONObject c = st.carousel.getJSONObject(i);
                if (c.optString("url").endsWith(p)) {
                    return Resp.html(Pages.activity(c));
                }
            }
            return null;
        }
        if (p.equals("/static/agreement.html")) {
            return Resp.html(Pages.agreement());
        }
        if (p.equals("/u/findpass.do")) {
            return Resp.html(Pages.findPass(st, r));
        }
        return null;
    }

    // -------------------------------------------------------------------- catalogue

    private JSONArray carousel() throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < st.carousel.length(); i++) {
            JSONObject c = st.carousel.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("type", c.getString("type"));
            o.put("id", c.getString("id"));
            o.put("name", c.getString("name"));
            o.put("desc", c.getString("desc"));
            o.put("img", st.image("banner", c.getString("id")));
            if (c.has("gid")) {
                o.put("gid", c.getString("gid"));
                o.put("app", st.game(st.games.get(c.getString("gid")), false));
            }
            if (c.has("url")) {
                o.put("url", c.getString("url"));
            }
            out.put(o);
        }
        return out;
    }

    private JSONArray topics(boolean recOnly) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject t : st.topics.values()) {
            if (!recOnly || t.optBoolean("rec")) {
                String id = t.getString("id");
                out.put(new JSONObject().put("id", id).put("name", t.getString("name")).put("img", st.image("topic", id)));
            }
        }
        return out;
    }

    private Resp topic(String id) throws Exception {
        JSONObject t = st.topics.get(id);
        if (t == null) {
            return null;
        }
        return Resp.json(new JSONObject().put("games", st.gameList(t.getJSONArray("games"))).put("id", id)
                .put("icon", st.image("topic", id)).put("name", t.getString("name")));
    }

    private List<JSONObject> byDownloads(List<JSONObject> games) {
        List<JSONObject> out = new ArrayList<JSONObject>(games);
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("downloadTimes"), a.optLong("downloadTimes"));
            }
        });
        return out;
    }

    /** cate_id "0" lists the whole catalogue; pages of 20 from the offset, "remains" = games after this page. */
    private Resp category(String cateId, int offset) throws Exception {
        if (!"0".equals(cateId) && !st.categories.containsKey(cateId)) {
            return null;
        }
        List<JSONObject> games = new ArrayList<JSONObject>();
        for (JSONObject g : st.games.values()) {
            if ("0".equals(cateId) || g.getString("cateId").equals(cateId)) {
                games.add(g);
            }
        }
        games = byDownloads(games);
        int from = Math.min(offset, games.size());
        int to = Math.min(from + Store.PAGE, games.size());
        JSONArray page = new JSONArray();
        for (JSONObject g : games.subList(from, to)) {
            page.put(st.game(g, false));
        }
        return Resp.json(new JSONObject().put("games", page).put("remains", games.size() - to));
    }

    private JSONArray categories() throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : st.categories.values()) {
            int count = 0;
            for (JSONObject g : st.games.values()) {
                if (g.getString("cateId").equals(c.getString("cateId"))) {
                    count++;
                }
            }
            out.put(new JSONObject().put("name", c.getString("name")).put("cateId", c.getInt("cateId")).put("count", count)
                    .put("img", st.image("category", c.getString("cateId"))).put("desc", c.getString("desc")));
        }
        return out;
    }

    /** 2213 (new): latest update first; 2214 (hot): most downloaded first. */
    private JSONArray ranking(boolean hot) throws Exception {
        List<JSONObject> games = new ArrayList<JSONObject>(st.games.values());
        if (hot) {
            games = byDownloads(games);
        } else {
            Collections.sort(games, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optString("updateTime").compareTo(a.optString("updateTime"));
                }
            });
        }
        JSONArray out = new JSONArray();
        for (JSONObject g : games) {
            out.put(st.game(g, false));
        }
        return out;
    }

    private JSONObject articles(List<JSONObject> items, int offset) throws Exception {
        int from = Math.min(offset, items.size());
        int to = Math.min(from + Store.PAGE, items.size());
        JSONArray page = new JSONArray();
        for (JSONObject item : items.subList(from, to)) {
            page.put(item);
        }
        return new JSONObject().put("news", page).put("remains", items.size() - to);
    }

    private Resp article(boolean isNews, int id) throws Exception {
        JSONObject cfg = st.newsCfg.getJSONObject(isNews ? "news" : "guides");
        for (JSONObject item : isNews ? st.news : st.guides) {
            if (item.getInt("id") == id) {
                return Resp.html(Pages.article(st, item, cfg));
            }
        }
        return null;
    }

    /** Name matches first, then category or tagline matches; most downloaded first within each. */
    private JSONArray search(String wd) throws Exception {
        JSONArray out = new JSONArray();
        if (wd.isEmpty()) {
            return out;
        }
        String w = wd.toLowerCase();
        List<JSONObject> byName = new ArrayList<JSONObject>();
        List<JSONObject> other = new ArrayList<JSONObject>();
        for (JSONObject g : byDownloads(new ArrayList<JSONObject>(st.games.values()))) {
            if (g.getString("name").toLowerCase().contains(w)) {
                byName.add(g);
            } else if (st.categoryName(g).contains(wd) || g.getString("recommend").contains(wd)) {
                other.add(g);
            }
        }
        byName.addAll(other);
        for (JSONObject g : byName) {
            out.put(st.game(g, false));
        }
        return out;
    }

    /** Installed packages "pkg:versionCode|..." that are in the catalogue; needUpdate when the installed code is lower. */
    private JSONArray scan(String pkgs) throws Exception {
        JSONArray out = new JSONArray();
        for (String entry : pkgs.split("\\|")) {
            int colon = entry.lastIndexOf(':');
            String pkg = (colon < 0 ? entry : entry.substring(0, colon)).trim();
            int installed = colon < 0 ? 0 : toInt(entry.substring(colon + 1), 0);
            for (JSONObject g : st.games.values()) {
                if (g.getString("package").equals(pkg)) {
                    out.put(st.game(g, installed < g.getInt("versionCode")));
                }
            }
        }
        return out;
    }

    // -------------------------------------------------------------------- feedback

    private JSONObject submitFeedback(Req r) throws Exception {
        String content = r.s("content");
        long uid = 0;
        if (r.p("user_id") != null || r.p("session_key") != null) {
            uid = st.session(r.p("user_id"), r.p("session_key"));
            if (uid < 0) {
                return b(401, "登录已失效，请重新登录", null);
            }
        } else {
            String answer = st.captchas.remove(r.s("captcha_id")); // one try per captcha
            if (answer == null || !answer.equalsIgnoreCase(r.s("captcha"))) {
                return b(400, "验证码错误", null);
            }
        }
        if (content.isEmpty()) {
            return b(400, "反馈内容不能为空", null);
        }
        Store.Feedback f = new Store.Feedback();
        f.uid = uid;
        f.content = content;
        f.contact = r.s("contact");
        f.time = Store.nowSeconds();
        st.feedback.add(f);
        return b(200, "提交成功", null);
    }

    private JSONObject feedbackList(Req r) throws Exception {
        long uid = st.session(r.p("user_id"), r.p("session_key"));
        JSONArray result = new JSONArray();
        if (uid < 0) {
            return errorA(401, "登录已失效，请重新登录").put("result", result);
        }
        for (Store.Feedback f : Store.newest(st.feedback)) {
            if (f.uid == uid) {
                result.put(new JSONObject().put("content", f.content).put("contact", f.contact).put("time", f.time)
                        .put("replies", new JSONArray(f.replies)));
            }
        }
        return new JSONObject().put("result", result);
    }

    // -------------------------------------------------------------------- gifts

    private JSONObject myGifts(Req r) throws Exception {
        long uid = st.session(r.p("uid"), r.p("session_key"));
        JSONArray data = new JSONArray();
        if (uid < 0) {
            return b(401, "请先登录", data);
        }
        for (Store.Claim c : Store.newest(st.claims)) {
            if (c.uid == uid) {
                data.put(st.gift(st.gifts.get(c.gift)).put("acquired_at", c.acquiredAt).put("card_no", c.code));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** Takes the next code from the pack's pool; a second claim by the same user gets the same code again. */
    private JSONObject claimGift(Req r) throws Exception {
        long uid = st.session(r.p("uid"), r.p("session_key"));
        if (uid < 0) {
            return b(401, "请先登录", null);
        }
        long id = toInt(r.s("gift"), -1);
        JSONObject pack = st.gifts.get(id);
        if (pack == null) {
            return b(404, "礼包不存在", null);
        }
        for (Store.Claim c : st.claims) {
            if (c.uid == uid && c.gift == id) {
                return b(200, "您已领取过该礼包", c.code);
            }
        }
        if (!"1".equals(pack.getString("open"))) {
            return b(403, "礼包尚未开放", null);
        }
        Deque<String> pool = st.pools.get(id);
        if (pool.isEmpty()) {
            return b(410, "礼包已领完", null);
        }
        Store.Claim c = new Store.Claim();
        c.uid = uid;
        c.gift = id;
        c.code = pool.poll();
        c.acquiredAt = Store.nowSeconds();
        st.claims.add(c);
        return b(200, "领取成功", c.code);
    }

    // -------------------------------------------------------------------- accounts

    private static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    private JSONObject sendCaptcha(String mobile) throws Exception {
        if (!isMobile(mobile)) {
            return errorA(400, "请输入正确的手机号");
        }
        if (st.find(mobile) != null) {
            return errorA(409, "该手机号已注册，请直接登录");
        }
        st.sendSms(mobile);
        return new JSONObject().put("result", "ok");
    }

    /** Creates the account (username = mobile, phone bound) and answers the mobile. */
    private JSONObject register(Req r) throws Exception {
        String mobile = r.s("mobile");
        String password = r.p("password") == null ? "" : r.p("password");
        if (!isMobile(mobile)) {
            return errorA(400, "请输入正确的手机号");
        }
        if (st.find(mobile) != null) {
            return errorA(409, "该手机号已注册，请直接登录");
        }
        String sent = st.smsCodes.get(mobile);
        if (sent == null || !sent.equals(r.s("captcha"))) {
            return errorA(400, "验证码错误");
        }
        if (password.length() < 6) {
            return errorA(400, "密码不能少于6位");
        }
        st.smsCodes.remove(mobile);
        Store.Account a = st.newAccount(mobile, mobile);
        a.password = password;
        a.nickname = "玩家" + mobile.substring(7);
        return new JSONObject().put("result", mobile);
    }

    /** data "1": changed; "0": the name is taken (by another account or reserved) or empty. */
    private JSONObject setNickname(Req r) throws Exception {
        long uid = st.session(r.p("uid"), r.p("session_key"));
        if (uid < 0) {
            return b(401, "登录已失效，请重新登录", "0");
        }
        String name = r.s("nickname");
        boolean taken = name.isEmpty() || st.reservedNicknames.contains(name);
        for (Store.Account a : st.accounts.values()) {
            taken |= a.uid != uid && a.nickname.equals(name);
        }
        if (taken) {
            return b(200, "昵称已存在", "0");
        }
        st.accounts.get(uid).nickname = name;
        return b(200, "", "1");
    }

    /** Stores the Base64 image and answers the URL it is served at. */
    private JSONObject uploadPortrait(Req r) throws Exception {
        long uid = st.session(r.p("uid"), r.p("session_key"));
        if (uid < 0) {
            return b(401, "登录已失效，请重新登录", "");
        }
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.s("file"));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length == 0) {
            return b(400, "图片数据无效", "");
        }
        String name = uid + "_" + st.nextCounter() + ".jpg";
        st.portraits.put(name, img);
        String url = st.base + "/portrait/" + name;
        st.accounts.get(uid).portrait = url;
        return b(200, "", url);
    }

    /** The sign-in page's link lands here: answers {result:{uid, token}} (or an error when cancelled). */
    private JSONObject thirdCallback(String provider, String openid) throws Exception {
        JSONArray users = st.thirdParty.optJSONArray(provider);
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("openid").equals(openid)) {
                    String token = st.hex(24);
                    st.thirdTokens.put(token, provider + ":" + openid);
                    return new JSONObject().put("result", new JSONObject().put("uid", openid).put("token", token));
                }
            }
        }
        return errorA(403, "用户取消了授权");
    }

    /** Checks the token from the callback, makes the linked account on first use and logs it in. */
    private JSONObject thirdLogin(Req r) throws Exception {
        String key = st.thirdTokens.remove(r.s("token"));
        if (key == null || !key.endsWith(":" + r.s("uid"))) {
            return b(401, "第三方登录验证失败", null);
        }
        Store.Account account = null;
        for (Store.Account a : st.accounts.values()) {
            if (key.equals(a.thirdKey)) {
                account = a;
            }
        }
        if (account == null) {
            String provider = key.substring(0, key.indexOf(':'));
            account = st.newAccount(provider + "_" + r.s("uid"), "");
            account.thirdKey = key;
            JSONArray users = st.thirdParty.getJSONArray(provider);
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("openid").equals(r.s("uid"))) {
                    account.nickname = users.getJSONObject(i).getString("nickname");
                }
            }
        }
        return st.login(account);
    }

    // -------------------------------------------------------------------- update

    private JSONObject update(int versionCode) throws Exception {
        JSONObject u = st.app.getJSONObject("update");
        boolean should = versionCode < st.latestVersion;
        return new JSONObject().put("should_update", should).put("version_name", u.getString("version_name"))
                .put("version_code", st.latestVersion).put("download_url", st.base + "/apk/" + u.getString("file"))
                .put("update_info", u.getString("update_info")).put("is_force_update", should && st.forceUpdate);
    }
}
