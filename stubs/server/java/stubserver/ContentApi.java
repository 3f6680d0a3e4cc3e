/*
 * Part of the replacement server (see FinetServer): splash, update check, home feed, channels,
 * news and videos, comments and praise, favourites, share pages, stock commentators, columns,
 * research reports, text live, search, a stock's news and interaction messages. Seed:
 * seed/content.json. Own paths: content/img/* (every image: a grey pixel), content/apk/<version>,
 * content/report/<pdf>.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's content requests from maps that the constructor fills from the seed when
 * register builds one instance per server. Readings, visits, comments, praises, favourites and
 * messages are kept only in those maps, not written anywhere else. Each handler reads the Req,
 * looks up the maps and builds its answer with obj, turning seed file names into URLs under this
 * server's content/ path. The static SERVERS map lets tests reach an instance's live version list.
 * Unlike a real content service, every image comes back as the same fixed bytes whatever name is
 * asked for.
 */
public class ContentApi {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mO4e/cuAAUyApj98CkjAAAAAElFTkSuQmCC");
    /** An empty ZIP archive: the "APK" of a version. */
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final FinetServer s;
    private final Accounts accounts;
    private final JSONObject seed = FinetServer.seed("content");
    /** Articles (type "1") and videos (type "2") by news_id, newest first. */
    private final Map<String, JSONObject> items = new LinkedHashMap<>();
    /** Stock commentators by uid; their articles by nid, newest first, each with its writer's uid. */
    private final Map<String, JSONObject> people = new LinkedHashMap<>();
    private final Map<String, JSONObject> articles = new LinkedHashMap<>();
    private final Map<String, JSONObject> columns = new LinkedHashMap<>();
    private final Map<String, JSONObject> reports = new LinkedHashMap<>();
    private final Map<String, JSONObject> layouts = new LinkedHashMap<>();

    /** Comments in posting order: id, target (news_id or nid), userId, content, date, parent (thread), replyUser. */
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, JSONObject> commentById = new HashMap<>();
    /** Comment id, article nid or news_id -> the users who praised it. */
    private final Map<String, Set<String>> praises = new HashMap<>();
    /** userId -> favourites, oldest first: collectid, nid, type, inputtime. */
    private final Map<String, List<JSONObject>> collects = new HashMap<>();
    /** Interaction messages, oldest first: to, from, news_id, news_type, notice_type, comment, reply_content, time, isbrower. */
    private final List<JSONObject> messages = new ArrayList<>();
    private int nextId = 10000;

    private ContentApi(FinetServer s) {
        this.s = s;
        this.accounts = s.accounts;
        for (JSONObject n : sorted(list("news"), "date")) {
            items.put(n.getString("news_id"), n);
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : list("commentators")) {
            people.put(p.getString("uid"), p);
            for (JSONObject a : p.getJSONArray("articles").toJavaList(JSONObject.class)) {
                a.put("uid", p.getString("uid"));
                all.add(a);
            }
        }
        for (JSONObject a : sorted(all, "publish_time")) {
            articles.put(a.getString("nid"), a);
        }
        index(columns, "columns", "columnId");
        index(reports, "reports", "id");
        index(layouts, "layouts", "layoutId");
    }

    /** Each server's instance, for the tests' accessors. */
    private static final Map<FinetServer, ContentApi> SERVERS = new HashMap<>();

    /** The versions the update check offers (seed "versions", live): tests publish a newer one here. */
    public static synchronized JSONArray versions(FinetServer s) {
        return SERVERS.get(s).seed.getJSONArray("versions");
    }

    static void register(FinetServer s) {
        ContentApi c = new ContentApi(s);
        synchronized (ContentApi.class) {
            SERVERS.put(s, c);
        }
        s.on("home/start", c::start);
        s.on("home/splash", r -> Arrays.asList(c.start(r)));
        s.on("get/version", c::version);
        s.on("content/apk", c::apk);
        s.on("content/img", r -> new FinetServer.Raw("image/png", PNG));
        s.on("content/report", c::pdf);
        s.on("getOneLevel", r -> c.seed.getJSONArray("channels"));
        s.on("home/index", c::homeIndex);
        s.on("home/banner", c::banners);
        s.on("text/live", c::textLive);
        s.on("channel/nws/list/new", c::channelList);
        s.on("more/list", r -> c.page(c.entries(c.layout(r)), r.str("page"), r.str("size")));
        s.on("more/layout", r -> obj("sharePhoto", c.img(c.layout(r).getString("sharePhoto"))));
        s.on("news/detail", c::newsDetail);
        s.on("comment/list", c::commentList);
        s.on("comment/publish", r -> c.publish(r.user(), r.str("id"), r.str("content"), r.str("comid"), r.str("comment_id")));
        s.on("comment/praise", r -> c.praiseComment(r.user(), r.str("id")));
        s.on("collect", r -> c.collect(r.user(), r.str("id"), r.str("type")));
        s.on("collect/delate", c::uncollect);
        s.on("collect/list", c::collectList);
        s.on("collect/clear", c::clearCollects);
        s.on("collect/count", r -> obj("count", c.collectsOf(r.user(r.arg(0))).size()));
        s.on("share", c::share);
        s.on("stock/comment/prople/detail", c::commentator);
        s.on("stock/comment/article", c::article);
        s.on("stock/comment/people/praise", c::stockPraise);
        s.on("stock/comment/comment/publish",
                r -> c.publish(r.user(), r.str("reviewid"), r.str("content"), r.str("fid"), r.str("comment_id")));
        s.on("leader/detail", c::leader);
        s.on("report/detail", c::reportDetail);
        s.on("report/list", c::reportList);
        s.on("hot/keyword", r -> c.seed.getJSONArray("hotKeywords"));
        s.on("news/search", c::search);
        s.on("optional/news", c::stockNews);
        s.on("message/all", c::messageList);
        s.on("message/click", c::messageClick);
        s.on("unmssage/num", c::unread);
        // Used only by screens the app no longer opens: short answers from the same data.
        s.on("infoChannel", r -> c.infoChannel());
        s.on("news/real/time", r -> c.briefs(c.page(c.newsList(false), r.arg(0), r.arg(1))));
        s.on("news/importance", r -> c.briefs(c.page(c.newsList(true), r.arg(0), r.arg(1))));
        s.on("hot/news/three", r -> c.briefs(c.hotNews(3)));
        s.on("hot/news/seven", r -> c.briefs(c.hotNews(7)));
        s.on("news/collect", r -> c.collect(r.user(), r.str("id"), "1"));
        s.on("news/praise", r -> c.praiseNews(r.user(), r.str("id")));
        s.on("news/related", c::related);
        s.on("new/angel/detail", c::angel);
    }

    // ---- helpers ----

    private List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private void index(Map<String, JSONObject> map, String key, String id) {
        for (JSONObject o : list(key)) {
            map.put(o.getString(id), o);
        }
    }

    /** Newest first by a "yyyy-MM-dd HH:mm..." field. */
    private static List<JSONObject> sorted(List<JSONObject> list, String key) {
        list.sort(Comparator.comparing((JSONObject o) -> o.getString(key)).reversed());
        return list;
    }

    /** An ordered object of key/value pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static ApiError fail(String message) {
        return new ApiError("-1", message);
    }

    private static String now() {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static int num(String v, int def) {
        try {
            return v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw fail("参数错误");
        }
    }

    /** Page `page` (from 1, default 1) of `size` (default 10) entries. */
    private <T> List<T> page(List<T> list, String page, String size) {
        int n = Math.max(num(size, 10), 0), from = (Math.max(num(page, 1), 1) - 1) * n;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    /** A seed file name as a URL of this server ("" stays ""). */
    private String url(String dir, String name) {
        return name == null || name.isEmpty() ? "" : s.baseUrl() + "content/" + dir + "/" + name;
    }

    private String img(String name) {
        return url("img", name);
    }

    private JSONObject userById(String userId) {
        JSONObject u = accounts.byId(userId);
        return u == null ? new JSONObject() : u;
    }

    // ---- splash, update ----

    private JSONObject start(Req r) {
        return obj("imgurl", img(seed.getJSONObject("splash").getString("2".equals(r.str("app")) ? "2" : "1")));
    }

    /** Numeric comparison of dotted versions ("1.5.10" > "1.5.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String p = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return p.isEmpty() ? 0 : Integer.parseInt(p);
    }

    /** GET /type/version: the newest version; forced when a version newer than the app's is forced. */
    private Object version(Req r) {
        String have = r.arg(1);
        JSONObject newest = null;
        boolean force = false;
        for (JSONObject v : list("versions")) {
            if (newest == null || compareVersions(v.getString("version"), newest.getString("version")) > 0) {
                newest = v;
            }
            force |= compareVersions(v.getString("version"), have) > 0 && "1".equals(v.getString("isforce"));
        }
        String version = newest.getString("version");
        return obj("version", version, "isupt", compareVersions(version, have) > 0 ? "1" : "0", "isforce", force ? "1" : "0",
                "url", url("apk", version), "content", newest.getString("content"), "content_sc", newest.getString("content_sc"));
    }

    /**
     * Every version listed in the seed gets the same empty archive, so the version argument only
     * decides between that and a 404. A real update server would send that version's own package.
     */
    private Object apk(Req r) {
        for (JSONObject v : list("versions")) {
            if (v.getString("version").equals(r.arg(0))) {
                return new FinetServer.Raw("application/vnd.android.package-archive", APK);
            }
        }
        throw new ApiError("404", "版本不存在");
    }

    // ---- home, channels ----

    /** A list entry (NewsDetailEntity / NewsSearchEntity). */
    private static JSONObject entry(String id, String type, String title, String image, String mp4url, String source,
                                    String date, String reading) {
        return obj("news_id", id, "type", type, "title", title, "image", image, "mp4url", mp4url, "source", source,
                "date", date, "reading", reading, "showTitle", "1");
    }

    private JSONObject item(JSONObject n) {
        return entry(n.getString("news_id"), n.getString("type"), n.getString("title"), img(n.getString("image")),
                url("video", n.getString("mp4url")), n.getString("source"), n.getString("date"), n.getString("reading"));
    }

    private List<JSONObject> articlesOf(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : articles.values()) {
            if (a.getString("uid").equals(p.getString("uid"))) {
                out.add(a);
            }
        }
        return out;
    }

    private int articlePraise(JSONObject a) {
        return a.getIntValue("praise") + praisers(a.getString("nid")).size();
    }

    /** A commentator: latest article's title and date, name as source, visits as reading, article count as mp4url. */
    private JSONObject person(JSONObject p) {
        List<JSONObject> own = articlesOf(p);
        JSONObject last = own.isEmpty() ? obj("title", p.getString("writerName"), "publish_time", "") : own.get(0);
        return entry(p.getString("uid"), "-103", last.getString("title"), img(p.getString("photoUrl")), String.valueOf(own.size()),
                p.getString("writerName"), date(last.getString("publish_time")), p.getString("visits"));
    }

    private static String date(String time) {
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    private List<JSONObject> columnNews(JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : c.getJSONArray("news")) {
            out.add(items.get(id));
        }
        return out;
    }

    /** A column: its name as title and source, reading = the readings of its articles. */
    private JSONObject column(JSONObject c) {
        int reading = 0;
        for (JSONObject n : columnNews(c)) {
            reading += n.getIntValue("reading");
        }
        return entry(c.getString("columnId"), "-109", c.getString("writerName"), img(c.getString("photoUrl")), "",
                c.getString("writerName"), "", String.valueOf(reading));
    }

    private synchronized List<JSONObject> entries(JSONObject layout) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : layout.getJSONArray("items")) {
            String id = (String) o;
            out.add(people.containsKey(id) ? person(people.get(id))
                    : columns.containsKey(id) ? column(columns.get(id)) : item(items.get(id)));
        }
        return out;
    }

    private JSONObject layout(Req r) {
        JSONObject l = layouts.get(r.str("layoutId"));
        if (l == null) {
            throw fail("栏目不存在");
        }
        return l;
    }

    /** POST {page, userMark}: the home sections, all on page 1. */
    private Object homeIndex(Req r) {
        List<JSONObject> out = new ArrayList<>();
        if (r.num("page", 1) > 1) {
            return out;
        }
        for (JSONObject l : layouts.values()) {
            JSONObject o = obj("data", entries(l));
            for (String k : new String[]{"viewCode", "type", "name", "layoutId", "showTitle", "showMore", "showAnother",
                    "showCheckIn"}) {
                o.put(k, l.getString(k));
            }
            out.add(o);
        }
        return out;
    }

    private Object banners(Req r) {
        String classify = r.str("classify").isEmpty() ? "0" : r.str("classify");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : list("banners")) {
            if (classify.equals(b.getString("classify"))) {
                JSONObject o = (JSONObject) b.clone();
                o.put("bannerUrl", img(b.getString("bannerUrl")));
                o.put("bannerUrlfan", img(b.getString("bannerUrlfan")));
                out.add(o);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject b) -> b.getIntValue("banSort")));
        return out;
    }

    /** GET /page/size/type: newest first; type 3 = all, else that type (1 important, 2 other). */
    private Object textLive(Req r) {
        String type = r.arg(2);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list("textLive")) {
            if (type.isEmpty() || "3".equals(type) || type.equals(t.getString("type"))) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparing((JSONObject t) -> t.getString("send_date") + t.getString("send_time")).reversed());
        return page(out, r.arg(0), r.arg(1));
    }

    /** The commentators: "2" by latest article, "3" by praise received, else by article count. */
    private List<JSONObject> commentators(String order) {
        List<JSONObject> list = new ArrayList<>(people.values());
        list.sort(Comparator.comparing((JSONObject p) -> {
            List<JSONObject> own = articlesOf(p);
            if ("2".equals(order)) {
                return own.isEmpty() ? "" : own.get(0).getString("publish_time");
            }
            int sum = 0;
            for (JSONObject a : own) {
                sum += "3".equals(order) ? articlePraise(a) : 1;
            }
            return String.format("%09d", sum);
        }).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : list) {
            out.add(person(p));
        }
        return out;
    }

    /** GET /page/size/columnId: the channel's news or videos; the commentator channel and its filters 1/2/3: commentators. */
    private synchronized Object channelList(Req r) {
        String column = r.arg(2);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list("channels")) {
            if (c.getString("column_id").equals(column) && "-103".equals(c.getString("type"))) {
                column = "1";
            }
        }
        if (Arrays.asList("1", "2", "3").contains(column)) {
            out = commentators(column);
        }
        for (JSONObject n : items.values()) {
            if (column.equals(n.getString("column"))) {
                out.add(item(n));
            }
        }
        return page(out, r.arg(0), r.arg(1));
    }

    // ---- news detail, share ----

    /** The quoted stocks of a secCode list ("00700-HK" -> 700.HKEX, "601398-SH" -> SSE, else SZSE, as the app reads it). */
    private List<JSONObject> relatedStocks(String secCode, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (String sec : secCode.split(",")) {
            String[] p = sec.trim().split("-");
            JSONObject q = p.length < 2 ? null : QuoteApi.stock("HK".equals(p[1]) ? p[0].replaceFirst("^0+", "") + ".HKEX"
                    : p[0] + (p[0].startsWith("6") ? ".SSE" : ".SZSE"));
            if (q != null) {
                boolean watched = u != null && WatchApi.of(s).watched(u, q.getString("code") + "." + q.getString("exch"));
                double last = q.getDoubleValue("price"), pre = q.getDoubleValue("prevClose");
                out.add(obj("stockCode", q.getString("code"), "stockSuffix", q.getString("exch"),
                        "stockName", q.getString("name"), "type", q.getString("type"),
                        "chg", String.format(Locale.ROOT, "%.3f", last - pre),
                        "pchg", String.format(Locale.ROOT, "%.2f", pre == 0 ? 0 : (last - pre) / pre * 100),
                        "isCollect", watched ? "1" : "0"));
            }
        }
        return out;
    }

    private static boolean sharesStock(JSONObject a, JSONObject b) {
        for (String code : text(a, "secCode").split(",")) {
            if (!code.isEmpty() && Arrays.asList(text(b, "secCode").split(",")).contains(code)) {
                return true;
            }
        }
        return false;
    }

    /** Up to 4 other items of the same type: those naming the same stock first, then the same channel, then the newest. */
    private List<JSONObject> relatedItems(JSONObject n) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : items.values()) {
            if (m != n && m.getString("type").equals(n.getString("type"))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject m) -> (sharesStock(n, m) ? 2 : 0)
                + (n.getString("column").equals(m.getString("column")) ? 1 : 0)).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : list.subList(0, Math.min(4, list.size()))) {
            out.add(item(m));
        }
        return out;
    }

    private int commentCount(String target) {
        int count = 0;
        for (JSONObject c : comments) {
            count += c.getString("target").equals(target) ? 1 : 0;
        }
        return count;
    }

    /** POST {newsid, token, type}: an article or video; counts a reading. */
    private synchronized Object newsDetail(Req r) {
        JSONObject n = items.get(r.str("newsid"));
        if (n == null) {
            throw fail("该资讯不存在");
        }
        JSONObject u = r.userOrNull();
        n.put("reading", n.getIntValue("reading") + 1);
        JSONObject o = item(n);
        o.remove("showTitle");
        for (String k : new String[]{"category_id", "summary", "content", "author", "transfer", "secCode"}) {
            o.put(k, text(n, k));
        }
        boolean collected = u != null && findCollect(u, n.getString("news_id")) != null;
        o.putAll(obj("isCollect", collected ? "1" : "0", "collect", collected ? 1 : 0,
                "comfinnetNum", commentCount(n.getString("news_id")), "relatedStock", relatedStocks(text(n, "secCode"), u),
                "relatedNews", relatedItems(n)));
        return o;
    }

    /** The share link SHARRE_URL + "share/1/<id>/<1|2>": a small page of the article, video or stock comment. */
    private synchronized Object share(Req r) {
        JSONObject n = items.containsKey(r.arg(1)) ? items.get(r.arg(1)) : articles.get(r.arg(1));
        String title = "内容不存在", meta = "", body = "<p>该内容不存在或已删除。</p>";
        if (n != null) {
            boolean news = n.containsKey("news_id");
            title = n.getString("title");
            meta = news ? n.getString("date") + " " + text(n, "source")
                    : n.getString("publish_time") + " " + people.get(n.getString("uid")).getString("writerName");
            body = n.getString("content") + (news && n.containsKey("mp4url")
                    ? "<p><a href=\"" + url("video", n.getString("mp4url")) + "\">观看视频</a></p>" : "");
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2><p style=\"color:#888\">" + meta + "</p>" + body
                + "</body></html>";
        return new FinetServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- comments, praise, messages ----

    private Set<String> praisers(String id) {
        Set<String> set = praises.get(id);
        return set == null ? new HashSet<String>() : set;
    }

    /** Praise once per user: a second praise fails (the app adds 1 on every success). */
    private void praise(String id, JSONObject u) {
        if (!praises.computeIfAbsent(id, k -> new HashSet<>()).add(u.getString("userId"))) {
            throw fail("您已经赞过了");
        }
    }

    private JSONObject comment(JSONObject c, JSONObject viewer) {
        JSONObject author = userById(c.getString("userId"));
        Set<String> praised = praisers(c.getString("id"));
        return obj("commfinneId", c.getString("id"), "newsId", c.getString("target"), "userId", c.getString("userId"),
                "nickName", text(author, "nickname"), "headImg", text(author, "headimg"), "date", c.getString("date"),
                "content", c.getString("content"), "praiseNum", praised.size(),
                "ispra", viewer != null && praised.contains(viewer.getString("userId")) ? 1 : 0,
                "reply_user", c.getString("replyUser"),
                "reply_userName", text(userById(c.getString("replyUser")), "nickname"), "subCommfinne", new JSONArray());
    }

    /** POST {newsid, commentid, type, token, page, size}: top-level comments newest first, with their replies oldest first. */
    private synchronized Object commentList(Req r) {
        String target = r.str("newsid"), only = r.str("commentid");
        JSONObject viewer = r.userOrNull();
        List<JSONObject> top = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject c = comments.get(i);
            if (c.getString("target").equals(target) && c.getString("parent") == null
                    && (only.isEmpty() || only.equals(c.getString("id")))) {
                top.add(c);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : page(top, r.str("page"), r.str("size"))) {
            JSONObject o = comment(c, viewer);
            for (JSONObject x : comments) {
                if (c.getString("id").equals(x.getString("parent"))) {
                    o.getJSONArray("subCommfinne").add(comment(x, viewer));
                }
            }
            out.add(o);
        }
        return out;
    }

    /** A message for the author of comment `about` (never for oneself): notice 1 = a reply, 2 = a praise. */
    private void message(JSONObject about, JSONObject from, int notice, String reply) {
        String target = about.getString("target");
        if (!about.getString("userId").equals(from.getString("userId"))) {
            messages.add(obj("to", about.getString("userId"), "from", from.getString("userId"), "news_id", target,
                    "news_type", items.containsKey(target) ? items.get(target).getIntValue("type") : -103,
                    "notice_type", notice, "comment", about.getString("id"), "reply_content", reply, "time", now(),
                    "isbrower", 0));
        }
    }

    /**
     * COMMENT_PUBLISH {id, content, comid, reply_user, comment_id} and STOCK_COMMENT_COMMENT_PUBLISH
     * {reviewid, content, fid, reply_user, comment_id}: top level when comid/fid is "0", else a reply
     * to that comment, filed under the thread comment_id (or the replied comment's thread).
     */
    private synchronized Object publish(JSONObject u, String target, String content, String comid, String threadId) {
        if (!items.containsKey(target) && !articles.containsKey(target)) {
            throw fail("评论的内容不存在");
        }
        if ("1".equals(u.getString("disablelang"))) {
            throw fail("您已被禁言");
        }
        content = content.trim();
        if (content.isEmpty() || content.length() > 150) {
            throw fail(content.isEmpty() ? "请输入评论内容" : "评论不能超过150字");
        }
        boolean reply = !comid.isEmpty() && !"0".equals(comid);
        JSONObject to = reply ? commentById.get(comid) : null;
        JSONObject parent = !reply ? null : threadId.isEmpty() ? to : commentById.get(threadId);
        if (reply && (to == null || parent == null || !to.getString("target").equals(target)
                || !parent.getString("target").equals(target))) {
            throw fail("回复的评论不存在");
        }
        if (parent != null && parent.getString("parent") != null) {
            parent = commentById.get(parent.getString("parent"));
        }
        JSONObject c = obj("id", String.valueOf(++nextId), "target", target, "userId", u.getString("userId"), "content", content,
                "date", date(now()), "parent", parent == null ? null : parent.getString("id"),
                "replyUser", to == null ? "" : to.getString("userId"));
        comments.add(c);
        commentById.put(c.getString("id"), c);
        if (to != null) {
            message(to, u, 1, content);
        }
        return comment(c, u);
    }

    private synchronized Object praiseComment(JSONObject u, String id) {
        JSONObject c = commentById.get(id);
        if (c == null) {
            throw fail("评论不存在");
        }
        praise(id, u);
        message(c, u, 2, "");
        return praisers(id).size();
    }

    /** POST {reviewid, access_token, type}: type 3 praises a comment, else (2) a stock-comment article. */
    private synchronized Object stockPraise(Req r) {
        JSONObject u = r.user();
        String id = r.str("reviewid");
        if ("3".equals(r.str("type"))) {
            return praiseComment(u, id);
        }
        if (!articles.containsKey(id)) {
            throw fail("文章不存在");
        }
        praise(id, u);
        return articlePraise(articles.get(id));
    }

    private synchronized Object praiseNews(JSONObject u, String id) {
        if (!items.containsKey(id)) {
            throw fail("该资讯不存在");
        }
        praise(id, u);
        return praisers(id).size();
    }

    private List<JSONObject> messagesOf(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getString("to").equals(u.getString("userId"))) {
                out.add(messages.get(i));
            }
        }
        return out;
    }

    /** POST {page, access_token, size}: replies to and praises of the user's comments, newest first. */
    private synchronized Object messageList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : page(messagesOf(r.user()), r.str("page"), r.str("size"))) {
            JSONObject me = userById(m.getString("to")), from = userById(m.getString("from"));
            String target = m.getString("news_id");
            JSONObject t = items.containsKey(target) ? items.get(target) : articles.get(target);
            out.add(obj("news_id", target, "news_type", m.get("news_type"), "notice_type", m.get("notice_type"),
                    "isbrower", m.get("isbrower"), "title", t.getString("title"), "image", img(t.getString("image")),
                    "content", commentById.get(m.getString("comment")).getString("content"), "create_time", m.getString("time"),
                    "nickname", text(me, "nickname"), "headimg", text(me, "headimg"), "reply_nickname", text(from, "nickname"),
                    "reply_headimg", text(from, "headimg"), "reply_content", m.getString("reply_content")));
        }
        return out;
    }

    /** POST {access_token, news_id}: marks the user's messages about that item read. */
    private synchronized Object messageClick(Req r) {
        int marked = 0;
        for (JSONObject m : messagesOf(r.user())) {
            if (m.getString("news_id").equals(r.str("news_id")) && m.getIntValue("isbrower") == 0) {
                m.put("isbrower", 1);
                marked++;
            }
        }
        return marked;
    }

    private synchronized Object unread(Req r) {
        int count = 0;
        for (JSONObject m : messagesOf(r.user())) {
            count += 1 - m.getIntValue("isbrower");
        }
        return count;
    }

    // ---- favourites ----

    private synchronized List<JSONObject> collectsOf(JSONObject u) {
        return collects.computeIfAbsent(u.getString("userId"), k -> new ArrayList<>());
    }

    private JSONObject findCollect(JSONObject u, String nid) {
        for (JSONObject c : collectsOf(u)) {
            if (c.getString("nid").equals(nid)) {
                return c;
            }
        }
        return null;
    }

    /** The title and image a favourite of this type and id shows; null when there is no such thing. */
    private JSONObject collected(String type, String id) {
        JSONObject n = items.get(id);
        if (("1".equals(type) || "2".equals(type)) && n != null && type.equals(n.getString("type"))) {
            return obj("title", n.getString("title"), "image", n.getString("image"));
        }
        JSONObject p = "-103".equals(type) ? people.get(id) : "-109".equals(type) ? columns.get(id) : null;
        return p == null ? null : obj("title", p.getString("writerName"), "image", p.getString("photoUrl"));
    }

    /** POST {id, access_token, type}: type 1 article, 2 video, -103 commentator, -109 column. */
    private synchronized Object collect(JSONObject u, String id, String type) {
        if (collected(type, id) == null) {
            throw fail("收藏的内容不存在");
        }
        if (findCollect(u, id) != null) {
            throw fail("您已收藏过了");
        }
        JSONObject c = obj("collectid", String.valueOf(++nextId), "nid", id, "type", type, "inputtime", now());
        collectsOf(u).add(c);
        return c.getString("collectid");
    }

    /** GET /nid/access_token. */
    private synchronized Object uncollect(Req r) {
        JSONObject u = r.user(r.arg(1));
        if (!collectsOf(u).remove(findCollect(u, r.arg(0)))) {
            throw fail("您还没有收藏该内容");
        }
        return "";
    }

    /** GET /page/size/access_token: newest first. */
    private synchronized Object collectList(Req r) {
        JSONObject u = r.user(r.arg(2));
        List<JSONObject> mine = new ArrayList<>(collectsOf(u)), out = new ArrayList<>();
        Collections.reverse(mine);
        for (JSONObject c : page(mine, r.arg(0), r.arg(1))) {
            JSONObject what = collected(c.getString("type"), c.getString("nid")), o = (JSONObject) c.clone();
            o.putAll(obj("titlezhcn", what.getString("title"), "titlezhtw", what.getString("title"),
                    "titleimg", img(what.getString("image")), "comment", String.valueOf(commentCount(c.getString("nid"))),
                    "praise", String.valueOf(praisers(c.getString("nid")).size()), "newinputtime", c.getString("inputtime"),
                    "uid", u.getString("userId")));
            out.add(o);
        }
        return out;
    }

    private synchronized Object clearCollects(Req r) {
        collectsOf(r.user(r.arg(0))).clear();
        return "";
    }

    // ---- stock commentators, columns ----

    /** GET /uid (session from the access_token header): the profile, counted as a visit, and his articles. */
    private synchronized Object commentator(Req r) {
        JSONObject p = people.get(r.arg(0));
        if (p == null) {
            throw fail("点评人不存在");
        }
        p.put("visits", p.getIntValue("visits") + 1);
        JSONObject u = r.userOrNull();
        List<JSONObject> own = articlesOf(p), list = new ArrayList<>();
        for (JSONObject a : own) {
            list.add(entry(a.getString("nid"), "-103", a.getString("title"), "", "", p.getString("writerName"),
                    date(a.getString("publish_time")), a.getString("reading")));
        }
        JSONObject info = obj("writerName", p.getString("writerName"), "posts", p.getString("posts"),
                "description", p.getString("description"), "visits", p.getString("visits"),
                "articleNum", String.valueOf(own.size()),
                "photoUrl", img(p.getString("photoUrl")), "sex", p.getString("sex"),
                "iscollect", u != null && findCollect(u, p.getString("uid")) != null ? "1" : "0");
        return obj("finReview", info, "info", list);
    }

    /** GET /access_token ("1" for guests)/nid/channelid: a stock-comment article, counted as a reading. */
    private synchronized Object article(Req r) {
        JSONObject a = articles.get(r.arg(1));
        if (a == null) {
            throw fail("文章不存在");
        }
        a.put("reading", a.getIntValue("reading") + 1);
        JSONObject u = accounts.find(r.arg(0)), p = people.get(a.getString("uid"));
        return obj("nid", a.getString("nid"), "title", a.getString("title"), "title_SC", a.getString("title"),
                "publish_time", a.getString("publish_time"), "writer", p.getString("writerName"),
                "writer_SC", p.getString("writerName"), "posts", p.getString("posts"), "posts_sc", p.getString("posts"),
                "content", a.getString("content"), "content_SC", a.getString("content"),
                "photo_url", img(p.getString("photoUrl")),
                "commentnum", commentCount(a.getString("nid")), "praise", String.valueOf(articlePraise(a)),
                "is_praise", u != null && praisers(a.getString("nid")).contains(u.getString("userId")) ? "1" : "0");
    }

    /** GET /page/size/columnId: page 1 {info, list}, later pages {list}. */
    private synchronized Object leader(Req r) {
        JSONObject c = columns.get(r.arg(2));
        if (c == null) {
            throw fail("专栏不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : page(columnNews(c), r.arg(0), r.arg(1))) {
            list.add(item(n));
        }
        JSONObject o = obj("list", list), u = r.userOrNull();
        if (num(r.arg(0), 1) <= 1) {
            o.put("info", obj("writerName", c.getString("writerName"), "description", c.getString("description"),
                    "articleNum", String.valueOf(c.getJSONArray("news").size()), "photoUrl", img(c.getString("photoUrl")),
                    "iscollect", u != null && findCollect(u, c.getString("columnId")) != null ? "1" : "0"));
        }
        return o;
    }

    // ---- research reports ----

    private JSONObject report(JSONObject rep) {
        return obj("id", rep.getString("id"), "title", rep.getString("title"), "titleSc", rep.getString("titleSc"),
                "content", rep.getString("content"), "contentSc", rep.getString("contentSc"),
                "publishTime", rep.getString("publishTime"), "fileName", rep.getString("file"),
                "fileUrl", url("report", rep.getString("file")), "isAd", false);
    }

    /** POST {type (2; absent = 1), id, token?, channelid}. */
    private Object reportDetail(Req r) {
        JSONObject rep = reports.get(r.str("id"));
        if (rep == null || !(r.str("type").isEmpty() ? "1" : r.str("type")).equals(rep.getString("type"))) {
            throw fail("研报不存在");
        }
        return report(rep);
    }

    private Object reportList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rep : sorted(new ArrayList<>(reports.values()), "publishTime")) {
            if (r.str("type").isEmpty() || r.str("type").equals(rep.getString("type"))) {
                out.add(report(rep));
            }
        }
        return page(out, r.str("page"), r.str("size"));
    }

    private Object pdf(Req r) throws Exception {
        for (JSONObject rep : reports.values()) {
            if (!rep.getString("file").isEmpty() && rep.getString("file").equals(r.arg(0))) {
                return new FinetServer.Raw("application/pdf", FinetServer.file(r.arg(0)));
            }
        }
        throw new ApiError("404", "文件不存在");
    }

    /**
     * POST {page, size, keyword, type}: items of the type (1 news, 2 video) whose title holds the
     * keyword; none at all is a failure, which the app shows as its empty view.
     */
    private synchronized Object search(Req r) {
        String keyword = r.str("keyword").trim().toLowerCase(), type = r.str("type");
        for (Object o : seed.getJSONArray("hotKeywords")) { // a hot keyword in traditional script finds what its simplified twin does
            keyword = keyword.equals(((JSONObject) o).getString("fantikeyword")) ? ((JSONObject) o).getString("keyword") : keyword;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : items.values()) {
            if (!keyword.isEmpty() && (type.isEmpty() || type.equals(n.getString("type")))
                    && n.getString("title").toLowerCase().contains(keyword)) {
                out.add(item(n));
            }
        }
        if (out.isEmpty()) {
            throw fail("没有找到相关内容");
        }
        return page(out, r.str("page"), r.str("size"));
    }

    // ---- screens the app no longer opens; one shape for PressCenterEntity, FinTVEntity and NewAngelEntity ----

    private Object infoChannel() {
        JSONArray list1 = new JSONArray(), list2 = new JSONArray();
        for (JSONObject c : list("channels")) {
            list1.add(obj("type", c.getString("type"), "columnName", c.getString("name"),
                    "columnFname", c.getString("columnFname"), "dfId", c.getString("column_id")));
        }
        for (JSONObject c : columns.values()) {
            list2.add(obj("simname", c.getString("writerName"), "traname", c.getString("writerName"), "linkurl", ""));
        }
        return obj("list1", list1, "list2", list2);
    }

    /** The articles, newest first or most read first. */
    private synchronized List<JSONObject> newsList(boolean byReading) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : items.values()) {
            if ("1".equals(n.getString("type"))) {
                out.add(n);
            }
        }
        if (byReading) {
            out.sort(Comparator.comparingInt((JSONObject n) -> n.getIntValue("reading")).reversed());
        }
        return out;
    }

    /** The 5 most read articles of the `days` days up to the newest one. */
    private List<JSONObject> hotNews(int days) {
        List<JSONObject> out = new ArrayList<>();
        LocalDate newest = LocalDate.parse(newsList(false).get(0).getString("date").substring(0, 10));
        for (JSONObject n : newsList(true)) {
            if (out.size() < 5 && LocalDate.parse(n.getString("date").substring(0, 10)).isAfter(newest.minusDays(days))) {
                out.add(n);
            }
        }
        return out;
    }

    private synchronized List<JSONObject> briefs(List<JSONObject> news) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : news) {
            String id = n.getString("news_id"), t = n.getString("title"), image = img(n.getString("image"));
            String time = n.getString("date");
            out.add(obj("newsid", id, "id", id, "type", n.getString("type"), "title", t, "title_sc", t, "titleSc", t,
                    "titleZhcn", t, "titleZhtw", t, "title_img", image, "titleImg", image, "image", image,
                    "summary", n.getString("summary"),
                    "content", n.getString("content"), "contentSc", n.getString("content"), "source", n.getString("source"),
                    "publish_time", time, "publishTime", time, "createtime", time, "comment", String.valueOf(commentCount(id)),
                    "praise", String.valueOf(praisers(id).size()), "isAd", false));
        }
        return out;
    }

    /** POST {page, size, stockid "c.e,c.e"}: the articles whose secCode names one of the stocks, newest first. */
    private Object stockNews(Req r) {
        Set<String> ids = new HashSet<>();
        for (String c : r.str("stockid").split(",")) {
            ids.add(QuoteApi.id(c));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : newsList(false)) {
            for (JSONObject q : relatedStocks(text(n, "secCode"), null)) {
                if (ids.contains(q.getString("stockCode") + "." + q.getString("stockSuffix")) && !out.contains(n)) {
                    out.add(n);
                }
            }
        }
        return briefs(page(out, r.str("page"), r.str("size")));
    }

    /** POST {page, size, keyword, newsid}: the other items whose title holds the keyword. */
    private Object related(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : items.values()) {
            if (!n.getString("news_id").equals(r.str("newsid")) && n.getString("title").contains(r.str("keyword"))) {
                out.add(n);
            }
        }
        return briefs(page(out, r.str("page"), r.str("size")));
    }

    private Object angel(Req r) {
        if (!items.containsKey(r.str("id"))) {
            throw fail("该资讯不存在");
        }
        return briefs(Arrays.asList(items.get(r.str("id")))).get(0);
    }
}
