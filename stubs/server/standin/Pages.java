// Stand-in for the store's web pages (game details, news and guides, activity, agreement, find-password, QQ/Sina sign-in), made from the data.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Pages {
    private Pages() {
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head>\n<body>\n" + body + "</body></html>\n";
    }

    /**
     * /game/webview/{gid}.html: the game, then links to other games' pages. GameDetailWebViewClient
     * takes the gid from a link's last segment before ".html"; a click also tells the app's JS bridge.
     */
    static String game(Store st, JSONObject g) throws Exception {
        String gid = g.getString("gid");
        StringBuilder b = new StringBuilder();
        b.append("<h1><img src=\"").append(st.icon(gid)).append("\" width=\"48\" height=\"48\" alt=\"\"> ")
                .append(esc(g.getString("name"))).append("</h1>\n");
        b.append("<p id=\"info\">分类：").append(esc(st.categoryName(g))).append(" | 版本：").append(esc(g.getString("versionName")))
                .append(" | 大小：").append(esc(g.getString("size"))).append(" | 评分：").append(g.getString("stars"))
                .append("</p>\n<p>开发者：").append(esc(g.getString("developer"))).append(" | 更新：")
                .append(esc(g.getString("updateTime"))).append("</p>\n");
        b.append("<p id=\"desc\">").append(esc(g.getString("desc"))).append("</p>\n<h2>相关推荐</h2>\n<ul id=\"recommend\">\n");
        for (JSONObject other : related(st, g)) {
            b.append("<li><a href=\"").append(st.gamePage(other.getString("gid")))
                    .append("\" onclick=\"gamemall.recommondClick()\">").append(esc(other.getString("name"))).append("</a></li>\n");
        }
        b.append("</ul>\n");
        return page(g.getString("name"), b.toString());
    }

    /** Up to three other games: same category first, then the next ones in the catalogue. */
    static List<JSONObject> related(Store st, JSONObject g) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<JSONObject> rest = new ArrayList<JSONObject>();
        boolean after = false;
        List<JSONObject> tail = new ArrayList<JSONObject>();
        for (JSONObject o : st.games.values()) {
            if (o == g) {
                after = true;
                continue;
            }
            if (o.getString("cateId").equals(g.getString("cateId"))) {
                out.add(o);
            } else if (after) {
                rest.add(o);
            } else {
                tail.add(o);
            }
        }
        out.addAll(rest);
        out.addAll(tail);
        return out.subList(0, Math.min(3, out.size()));
    }

    /** A news or guide page: title, date, paragraphs from the templates, a link to the game's page. */
    static String article(Store st, JSONObject item, JSONObject cfg) throws Exception {
        JSONObject g = st.games.get(item.getString("gid"));
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(cfg.getString("pageTitle"))).append("</p>\n<h1>").append(esc(item.getString("title")))
                .append("</h1>\n<p class=\"date\">").append(item.getString("date")).append("</p>\n");
        JSONArray body = cfg.getJSONArray("body");
        for (int i = 0; i < body.length(); i++) {
            b.append("<p>").append(esc(String.format(body.getString(i), g.getString("name"), st.categoryName(g)))).append("</p>\n");
        }
        b.append("<p><a href=\"").append(st.gamePage(g.getString("gid"))).append("\">").append(esc(g.getString("name")))
                .append(" 详情</a></p>\n");
        return page(item.getString("title"), b.toString());
    }

    static String activity(JSONObject banner) throws Exception {
        return page(banner.getString("name"), "<h1>" + esc(banner.getString("name")) + "</h1>\n<p>" + esc(banner.getString("desc"))
                + "</p>\n<p>活动期间每日登录游戏商城，即可在礼包中心领取精选游戏礼包。</p>\n");
    }

    static String agreement() {
        return page("用户注册协议", "<h1>用户注册协议</h1>\n"
                + "<p>一、欢迎注册游戏商城账号。注册即表示您同意遵守本协议。</p>\n"
                + "<p>二、请妥善保管账号和密码，因个人原因造成的损失由用户自行承担。</p>\n"
                + "<p>三、请勿利用账号从事违法活动或发布不良信息。</p>\n"
                + "<p>四、我们会依法保护您的个人信息，未经许可不会向第三方提供。</p>\n");
    }

    /** The find-password page: a form for the e-mail, or the result once one was given. */
    static String findPass(Store st, Req r) {
        String email = r.s("email");
        String body;
        if (email.isEmpty()) {
            body = "<h1>找回密码</h1>\n<form method=\"post\" action=\"/u/findpass.do\">\n"
                    + "<p>请输入注册邮箱：<input type=\"email\" name=\"email\"></p>\n<p><input type=\"submit\" value=\"发送重置邮件\"></p>\n</form>\n";
        } else {
            Store.Account a = st.find(email);
            body = a != null && email.equalsIgnoreCase(a.email)
                    ? "<h1>找回密码</h1>\n<p id=\"result\">重置密码邮件已发送至 " + esc(email) + "，请查收。</p>\n"
                    : "<h1>找回密码</h1>\n<p id=\"result\">该邮箱未绑定任何账号。</p>\n";
        }
        return page("找回密码", body);
    }

    /** The provider's sign-in page: one link per test user to the callback the app watches, and a cancel link. */
    static String signIn(String provider, JSONArray users, String callback) throws Exception {
        String title = "qq".equals(provider) ? "QQ 登录" : "新浪微博登录";
        StringBuilder b = new StringBuilder("<h1>").append(title).append("</h1>\n<p>授权游戏商城使用您的账号信息登录。</p>\n<ul>\n");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            b.append("<li><a href=\"").append(callback).append('/').append(provider).append('/')
                    .append(u.getString("openid")).append("\">以 ").append(esc(u.getString("nickname"))).append(" 登录</a></li>\n");
        }
        b.append("</ul>\n<p><a href=\"").append(callback).append('/').append(provider).append("/denied\">取消</a></p>\n");
        return page(title, b.toString());
    }
}
