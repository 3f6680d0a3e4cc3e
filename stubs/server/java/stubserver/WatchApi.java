/*
 * Part of the replacement server (see FinetServer): each user's watch list, its groups and the
 * stocks shown on the home page, kept in memory. The watch list ("all", groupid -1 or omitted) holds
 * every stock of every group; a new user starts with one empty default group. Ids are kept in the
 * form of QuoteApi.id ("700.HKEX", "000001.SZSE"); indices are listed with the suffix "-index".
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WatchApi {
    /** One instance per server, so that QuoteApi can ask it (search, check). */
    private static final Map<Accounts, WatchApi> SERVERS = new WeakHashMap<>();

    private final Map<String, Watch> byUser = new HashMap<>();
    private int nextGroup;

    private static final class Group {
        final String id;
        final String name;
        final List<String> stocks = new ArrayList<>();

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class Watch {
        final List<String> all = new ArrayList<>();
        final List<Group> groups = new ArrayList<>();
        final Set<String> home = new LinkedHashSet<>();
    }

    static WatchApi of(FinetServer s) {
        synchronized (SERVERS) {
            WatchApi w = SERVERS.get(s.accounts);
            if (w == null) {
                w = new WatchApi();
                SERVERS.put(s.accounts, w);
            }
            return w;
        }
    }

    static void register(FinetServer s) {
        WatchApi w = of(s);
        s.on("optional/group/list", w::groups);
        s.on("optional/stock/list", w::stocks);
        s.on("add/stock/to/optional", w::add);
        s.on("optional/stock/delete", w::delete);
        s.on("optional/stock/update", w::update);
        s.on("optional/stock/move", w::move);
        s.on("optional/group/update", w::addGroup);
        s.on("optional/group/sort", w::sortGroups);
        s.on("optional/group/delete", w::deleteGroup);
        s.on("home/show/stock/list", w::homeList);
        s.on("home/show/stock/add", r -> w.home(r, true));
        s.on("home/show/stock/delete", r -> w.home(r, false));
    }

    /** Whether the user's watch list holds the stock. */
    synchronized boolean watched(JSONObject user, String stockid) {
        Watch w = byUser.get(user.getString("userId"));
        return w != null && w.all.contains(QuoteApi.id(stockid));
    }

    private Watch watch(Req r) {
        String user = r.user().getString("userId");
        Watch w = byUser.get(user);
        if (w == null) {
            w = new Watch();
            w.groups.add(new Group(String.valueOf(++nextGroup), "我的自选"));
            byUser.put(user, w);
        }
        return w;
    }

    private static Group group(Watch w, String id) {
        for (Group g : w.groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        throw new ApiError("-1", "分组不存在");
    }

    /** The group of the groupid sent, or null for "all" (omitted or -1). */
    private static Group target(Watch w, Req r) {
        String id = r.str("groupid");
        return id.isEmpty() || id.equals("-1") ? null : group(w, id);
    }

    /** The ids of a comma-separated list, known stocks only; with strict, an unknown one fails (-2). */
    private static List<String> ids(String list, boolean strict) {
        Set<String> out = new LinkedHashSet<>();
        for (String c : list.split(",")) {
            if (c.trim().isEmpty()) {
                continue;
            }
            String id = QuoteApi.id(c);
            if (QuoteApi.stock(id) != null) {
                out.add(id);
            } else if (strict) {
                throw new ApiError("-2", "该股票暂不支持添加自选");
            }
        }
        return new ArrayList<>(out);
    }

    private static String join(List<String> ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids) {
            b.append(b.length() > 0 ? "," : "").append(id).append(QuoteApi.isIndex(QuoteApi.stock(id)) ? "-index" : "");
        }
        return b.toString();
    }

    private synchronized Object groups(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (Group g : watch(r).groups) {
            JSONObject o = new JSONObject(true);
            o.put("id", g.id);
            o.put("name", g.name);
            o.put("stockid", join(g.stocks));
            out.add(o);
        }
        return out;
    }

    private synchronized Object stocks(Req r) {
        Watch w = watch(r);
        Group g = target(w, r);
        JSONObject o = new JSONObject();
        o.put("stockid", join(g == null ? w.all : g.stocks));
        return o;
    }

    /** Adds to the watch list, and to the group when one is sent; adding again changes nothing. */
    private synchronized Object add(Req r) {
        Watch w = watch(r);
        Group g = target(w, r);
        List<String> ids = ids(r.str("stockid"), true);
        if (ids.isEmpty()) {
            throw new ApiError("-2", "该股票暂不支持添加自选");
        }
        for (String id : ids) {
            if (!w.all.contains(id)) {
                w.all.add(id);
            }
            if (g != null && !g.stocks.contains(id)) {
                g.stocks.add(id);
            }
        }
        return "";
    }

    /** Removes from the group sent, else from the watch list and every group. */
    private synchronized Object delete(Req r) {
        Watch w = watch(r);
        Group g = target(w, r);
        List<String> ids = ids(r.str("stockid"), false);
        if (g != null) {
            g.stocks.removeAll(ids);
        } else {
            w.all.removeAll(ids);
            for (Group x : w.groups) {
                x.stocks.removeAll(ids);
            }
        }
        return "";
    }

    /** Replaces the group's (or the watch list's) stocks by the list sent, in its order. */
    private synchronized Object update(Req r) {
        Watch w = watch(r);
        Group g = target(w, r);
        List<String> ids = ids(r.str("stockid"), false);
        if (g != null) {
            g.stocks.clear();
            g.stocks.addAll(ids);
            for (String id : ids) {
                if (!w.all.contains(id)) {
                    w.all.add(id);
                }
            }
        } else {
            for (Group x : w.groups) {
                x.stocks.retainAll(ids);
            }
            w.all.clear();
            w.all.addAll(ids);
        }
        return "";
    }

    /** Moves stocks into toGroupId, out of fromGroupId when sent (from "all" they stay in the list). */
    private synchronized Object move(Req r) {
        Watch w = watch(r);
        Group to = group(w, r.str("toGroupId"));
        Group from = r.str("fromGroupId").isEmpty() || r.str("fromGroupId").equals("-1") ? null : group(w, r.str("fromGroupId"));
        if (from == to) {
            throw new ApiError("-1", "已在当前分组");
        }
        for (String id : ids(r.str("stockid"), false)) {
            if (!to.stocks.contains(id)) {
                to.stocks.add(id);
            }
            if (!w.all.contains(id)) {
                w.all.add(id);
            }
            if (from != null) {
                from.stocks.remove(id);
            }
        }
        return "";
    }

    private synchronized Object addGroup(Req r) {
        Watch w = watch(r);
        String name = r.str("name").trim();
        if (name.isEmpty()) {
            throw new ApiError("-1", "请输入分组名称");
        }
        for (Group g : w.groups) {
            if (g.name.equals(name)) {
                throw new ApiError("-1", "分组名称已存在");
            }
        }
        Group g = new Group(String.valueOf(++nextGroup), name);
        w.groups.add(g);
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("name", g.name);
        return o;
    }

    /** param "id,id,...": the new order; groups not named keep their order after them. */
    private synchronized Object sortGroups(Req r) {
        Watch w = watch(r);
        List<Group> sorted = new ArrayList<>();
        for (String id : r.str("param").split(",")) {
            for (Group g : w.groups) {
                if (g.id.equals(id.trim()) && !sorted.contains(g)) {
                    sorted.add(g);
                }
            }
        }
        for (Group g : w.groups) {
            if (!sorted.contains(g)) {
                sorted.add(g);
            }
        }
        w.groups.clear();
        w.groups.addAll(sorted);
        return "";
    }

    /** param: the group ids "id,id,..."; their stocks stay in the watch list; one group must stay. */
    private synchronized Object deleteGroup(Req r) {
        Watch w = watch(r);
        List<Group> gone = new ArrayList<>();
        for (String id : r.str("param").split(",")) {
            gone.add(group(w, id.trim()));
        }
        if (w.groups.size() - new LinkedHashSet<>(gone).size() < 1) {
            throw new ApiError("-1", "至少保留一个分组");
        }
        w.groups.removeAll(gone);
        return "";
    }

    private synchronized Object homeList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : watch(r).home) {
            JSONObject o = new JSONObject();
            o.put("stockid", id);
            out.add(o);
        }
        return out;
    }

    private synchronized Object home(Req r, boolean show) {
        Watch w = watch(r);
        String id = QuoteApi.id(r.str("stockid"));
        if (QuoteApi.stock(id) == null) {
            throw new ApiError("-2", "该品种不支持首页展示");
        }
        if (show) {
            w.home.add(id);
        } else {
            w.home.remove(id);
        }
        return "";
    }
}
