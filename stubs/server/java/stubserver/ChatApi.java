/*
 * Part of the replacement server (see FinetServer): chat rooms with their messages, members,
 * notices and mute flags; friends, friend requests, blacklists and private messages with unread
 * counts. Seed: seed/chat.json (rooms, seed users and their room messages); the rest is in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatApi {
    private static final int PAGE = 20;

    private final Accounts accounts;
    private final JSONObject seed = FinetServer.seed("chat");
    /** Seed rooms by roomId: roomId, name, photo, summary, members, notices. */
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    /** Seed users by userId, in Accounts' shape (userId, nickname, headimg) plus sex, birthday, education, salary. */
    private final Map<String, JSONObject> seedUsers = new LinkedHashMap<>();
    /** All messages in order of id: id, userId, type, content, and roomId (room) or receive (friend). */
    private final List<JSONObject> messages = new ArrayList<>();
    /** roomId -> members (seed members and all who entered); roomId -> those in the room now. */
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, Set<String>> online = new HashMap<>();
    /** userId -> friends; userId -> users on that user's blacklist; userId -> rooms muted. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private final Map<String, Set<String>> muted = new HashMap<>();
    /** "userId/r/roomId" or "userId/f/friendId" -> the last message id read there. */
    private final Map<String, Integer> lastRead = new HashMap<>();
    /** Friend requests: id, send, receive, validate, status ("1" waiting, "0" passed). */
    private final List<JSONObject> applies = new ArrayList<>();
    private int nextId;

    private ChatApi(Accounts accounts) {
        this.accounts = accounts;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            seedUsers.put(u.getString("userId"), u);
        }
        for (Object o : seed.getJSONArray("rooms")) {
            JSONObject room = (JSONObject) o;
            rooms.put(room.getString("roomId"), room);
            set(members, room.getString("roomId")).addAll(room.getJSONArray("members").toJavaList(String.class));
        }
        for (Object o : seed.getJSONArray("messages")) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            m.put("id", ++nextId);
            messages.add(m);
        }
    }

    static void register(FinetServer s) {
        ChatApi c = new ChatApi(s.accounts);
        s.on("group/list", c::groupList);
        s.on("friend/list", r -> c.friendList(r, false));
        s.on("blacklist", r -> c.friendList(r, true));
        s.on("messageBox", c::messageBox);
        s.on("deleteFriend", c::deleteFriend);
        s.on("enter/room", r -> c.enterRoom(r, true));
        s.on("exit/room", r -> c.enterRoom(r, false));
        s.on("enter/friend/room", c::friendRoom);
        s.on("exit/friend/room", c::friendRoom);
        s.on("group/msg/list", c::groupMsgs);
        s.on("friend/msg/list", c::friendMsgs);
        s.on("group/send/msg/new", c::sendGroup);
        s.on("friend/send/msg/new", c::sendFriend);
        s.on("getRoomMsg", c::roomMsgsOf);
        s.on("group/member", c::groupMembers);
        s.on("group/introduce", c::introduce);
        s.on("ignore/group/msg", c::ignore);
        s.on("group/notice", r -> c.room(r.arg(0)).getJSONArray("notices"));
        s.on("user/detail", c::userDetail);
        s.on("update/blacklist", c::updateBlacklist);
        s.on("addFriend", c::addFriend);
        s.on("searchFriend", c::search);
        s.on("passApplyList", c::applyList);
        s.on("passApply", c::passApply);
    }

    private static ApiError fail(String message) {
        return new ApiError("-1", message);
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static int id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The session's user (token from a GET value, else from the body or header). */
    private String me(Req r, String token) {
        return (token == null ? r.user() : r.user(token)).getString("userId");
    }

    private JSONObject user(String userId) {
        JSONObject u = seedUsers.get(userId);
        return u != null ? u : accounts.byId(userId);
    }

    private JSONObject knownUser(String userId) {
        JSONObject u = user(userId);
        if (u == null) {
            throw fail("用户不存在");
        }
        return u;
    }

    private JSONObject room(String roomId) {
        JSONObject room = rooms.get(roomId);
        if (room == null) {
            throw fail("聊天室不存在");
        }
        return room;
    }

    /** id, nickname, headImg (the list rows of friends, members, requests and search). */
    private JSONObject person(String userId, String idKey) {
        JSONObject u = user(userId);
        JSONObject o = new JSONObject(true);
        o.put(idKey, userId);
        o.put("nickname", u == null ? "" : u.getString("nickname"));
        o.put("headImg", u == null ? "" : u.getString("headimg"));
        return o;
    }

    /** A message as the app reads it; the sender's name and picture fill both pairs of fields. */
    private JSONObject view(JSONObject m, String me) {
        JSONObject from = person(m.getString("userId"), "userId");
        JSONObject o = new JSONObject(true);
        o.put("id", m.getString("id"));
        o.put("type", m.getString("type"));
        o.put("content", m.getString("content"));
        o.put("isSelf", m.getString("userId").equals(me) ? "1" : "0");
        o.put("userId", m.getString("userId"));
        o.put("nickname", from.getString("nickname"));
        o.put("headImg", from.getString("headImg"));
        o.put("meNickname", from.getString("nickname"));
        o.put("meHeadImg", from.getString("headImg"));
        return o;
    }

    private boolean inRoom(JSONObject m, String roomId) {
        return roomId.equals(m.getString("roomId"));
    }

    private boolean between(JSONObject m, String a, String b) {
        String from = m.getString("userId");
        String to = m.getString("receive");
        return to != null && (from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a));
    }

    private List<JSONObject> roomTalk(String roomId, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : messages) {
            if (inRoom(m, roomId) && (userId == null || userId.equals(m.getString("userId")))) {
                out.add(m);
            }
        }
        return out;
    }

    private List<JSONObject> talk(String a, String b) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : messages) {
            if (between(m, a, b)) {
                out.add(m);
            }
        }
        return out;
    }

    /** newId > 0: all newer than it (the poll); else the last PAGE, older than oldId when given; oldest first. */
    private List<JSONObject> page(List<JSONObject> talk, String newId, String oldId, String me) {
        int newer = id(newId);
        int older = id(oldId);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : talk) {
            int i = m.getIntValue("id");
            if (newer > 0 ? i > newer : older <= 0 || i < older) {
                hits.add(m);
            }
        }
        if (newer <= 0 && hits.size() > PAGE) {
            hits = hits.subList(hits.size() - PAGE, hits.size());
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : hits) {
            out.add(view(m, me));
        }
        return out;
    }

    /** Marks a conversation read up to its last message. */
    private void read(String key, List<JSONObject> talk) {
        if (!talk.isEmpty()) {
            lastRead.put(key, talk.get(talk.size() - 1).getIntValue("id"));
        }
    }

    private int unread(String key, List<JSONObject> talk, String me) {
        int last = lastRead.containsKey(key) ? lastRead.get(key) : 0;
        int n = 0;
        for (JSONObject m : talk) {
            if (m.getIntValue("id") > last && !me.equals(m.getString("userId"))) {
                n++;
            }
        }
        return n;
    }

    private JSONObject add(JSONObject m, Req r) {
        String content = r.str("content").trim();
        String type = r.str("type");
        if (content.isEmpty()) {
            throw fail("消息不能为空");
        }
        if (!type.equals("0") && !type.equals("1")) {
            throw fail("消息类型不正确");
        }
        m.put("id", ++nextId);
        m.put("type", type);
        m.put("content", content);
        messages.add(m);
        return m;
    }

    private void apply(String send, String receive, String validate) {
        for (JSONObject a : applies) {
            if (a.getString("send").equals(send) && a.getString("receive").equals(receive) && a.getString("status").equals("1")) {
                applies.remove(a);
                break;
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("id", String.valueOf(++nextId));
        a.put("send", send);
        a.put("receive", receive);
        a.put("validate", validate);
        a.put("status", "1");
        applies.add(a);
    }

    private synchronized Object groupList(Req r) {
        String me = me(r, r.arg(0));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject room : rooms.values()) {
            String roomId = room.getString("roomId");
            JSONObject o = new JSONObject(true);
            o.put("roomId", roomId);
            o.put("name", room.getString("name"));
            o.put("photo", room.getString("photo"));
            o.put("num", String.valueOf(unread(me + "/r/" + roomId, roomTalk(roomId, null), me)));
            o.put("onLineNum", String.valueOf(set(online, roomId).size()));
            o.put("disturb", set(muted, me).contains(roomId) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** Friends (not on the blacklist) with unread counts, or the blacklist. */
    private synchronized Object friendList(Req r, boolean black) {
        String me = me(r, r.arg(0));
        Set<String> blocked = set(blacklists, me);
        List<JSONObject> out = new ArrayList<>();
        for (String id : black ? blocked : set(friends, me)) {
            if (black || !blocked.contains(id)) {
                JSONObject o = person(id, "id");
                o.put("noRead", String.valueOf(unread(me + "/f/" + id, talk(me, id), me)));
                out.add(o);
            }
        }
        return out;
    }

    /** The number of friend requests waiting for me. */
    private synchronized Object messageBox(Req r) {
        String me = me(r, r.arg(0));
        int n = 0;
        for (JSONObject a : applies) {
            if (a.getString("receive").equals(me) && a.getString("status").equals("1")) {
                n++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("count", String.valueOf(n));
        return o;
    }

    private synchronized Object deleteFriend(Req r) {
        String me = me(r, null);
        String friend = r.str("friend");
        set(friends, me).remove(friend);
        set(friends, friend).remove(me);
        set(blacklists, me).remove(friend);
        return null;
    }

    /** enter_room / exit_room: /accessToken/roomId. Who enters becomes a member; both mark the room read. */
    private synchronized Object enterRoom(Req r, boolean enter) {
        String me = me(r, r.arg(0));
        String roomId = r.arg(1);
        room(roomId);
        if (enter) {
            set(members, roomId).add(me);
            set(online, roomId).add(me);
        } else {
            set(online, roomId).remove(me);
        }
        read(me + "/r/" + roomId, roomTalk(roomId, null));
        return null;
    }

    private synchronized Object friendRoom(Req r) {
        String me = me(r, null);
        String friend = r.str("friend");
        read(me + "/f/" + friend, talk(me, friend));
        return null;
    }

    /** /accessToken/roomId/newId/oldId */
    private synchronized Object groupMsgs(Req r) {
        String me = me(r, r.arg(0));
        String roomId = r.arg(1);
        room(roomId);
        List<JSONObject> talk = roomTalk(roomId, null);
        read(me + "/r/" + roomId, talk);
        return page(talk, r.arg(2), r.arg(3), me);
    }

    /** /accessToken/friend/newId/oldId */
    private synchronized Object friendMsgs(Req r) {
        String me = me(r, r.arg(0));
        String friend = r.arg(1);
        List<JSONObject> talk = talk(me, friend);
        read(me + "/f/" + friend, talk);
        return page(talk, r.arg(2), r.arg(3), me);
    }

    private synchronized Object sendGroup(Req r) {
        String me = me(r, null);
        String roomId = r.str("roomId");
        room(roomId);
        JSONObject m = new JSONObject(true);
        m.put("roomId", roomId);
        m.put("userId", me);
        set(members, roomId).add(me);
        return view(add(m, r), me);
    }

    private synchronized Object sendFriend(Req r) {
        String me = me(r, null);
        String to = r.str("receive");
        knownUser(to);
        if (to.equals(me)) {
            throw fail("不能给自己发消息");
        }
        if (set(blacklists, to).contains(me)) {
            throw fail("对方已将你加入黑名单");
        }
        JSONObject m = new JSONObject(true);
        m.put("receive", to);
        m.put("userId", me);
        return view(add(m, r), me);
    }

    /** /roomId/userId/oldId: what that user said in the room (isSelf by the header's session). */
    private synchronized Object roomMsgsOf(Req r) {
        room(r.arg(0));
        JSONObject u = r.userOrNull();
        return page(roomTalk(r.arg(0), r.arg(1)), "0", r.arg(2), u == null ? "" : u.getString("userId"));
    }

    private synchronized Object groupMembers(Req r) {
        room(r.arg(0));
        List<JSONObject> out = new ArrayList<>();
        for (String id : set(members, r.arg(0))) {
            out.add(person(id, "userId"));
        }
        return out;
    }

    /** /roomId/accessToken */
    private synchronized Object introduce(Req r) {
        JSONObject room = room(r.arg(0));
        JSONObject u = accounts.find(r.arg(1));
        JSONObject o = new JSONObject(true);
        o.put("summary", room.getString("summary"));
        o.put("disturb", u != null && set(muted, u.getString("userId")).contains(r.arg(0)) ? "1" : "0");
        return o;
    }

    private synchronized Object ignore(Req r) {
        room(r.str("roomId"));
        knownUser(r.str("userId"));
        if (r.str("disturb").equals("1")) {
            set(muted, r.str("userId")).add(r.str("roomId"));
        } else {
            set(muted, r.str("userId")).remove(r.str("roomId"));
        }
        return null;
    }

    /** /accessToken/userId; isFriend "0" on my blacklist, "1" friend, "2" neither. */
    private synchronized Object userDetail(Req r) {
        String me = me(r, r.arg(0));
        String id = r.arg(1);
        JSONObject u = knownUser(id);
        JSONObject o = person(id, "userId");
        for (String k : new String[]{"sex", "birthday", "education", "salary"}) {
            o.put(k, u.containsKey(k) ? u.getString(k) : "");
        }
        o.put("isFriend", set(blacklists, me).contains(id) ? "0" : set(friends, me).contains(id) ? "1" : "2");
        return o;
    }

    private synchronized Object updateBlacklist(Req r) {
        String me = me(r, null);
        String other = r.str("passiveUser");
        knownUser(other);
        if (other.equals(me)) {
            throw fail("不能将自己加入黑名单");
        }
        if (r.str("type").equals("1")) {
            set(blacklists, me).add(other);
        } else if (r.str("type").equals("2")) {
            set(blacklists, me).remove(other);
        } else {
            throw fail("参数错误");
        }
        return null;
    }

    private synchronized Object addFriend(Req r) {
        String me = me(r, null);
        String friend = r.str("friend");
        knownUser(friend);
        if (friend.equals(me)) {
            throw fail("不能添加自己为好友");
        }
        if (set(friends, me).contains(friend)) {
            throw fail("你们已经是好友了");
        }
        if (r.str("validate").trim().isEmpty()) {
            throw fail("请填写验证信息");
        }
        apply(me, friend, r.str("validate").trim());
        return null;
    }

    /** /accessToken/nickname: users whose nickname contains it; status "1" already a friend. */
    private synchronized Object search(Req r) throws Exception {
        String me = me(r, r.arg(0));
        String text = r.arg(1).trim();
        List<JSONObject> all = new ArrayList<>(seedUsers.values());
        for (JSONObject u : accounts.all()) {
            all.add(u);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : all) {
            String id = u.getString("userId");
            if (!text.isEmpty() && u.getString("nickname").contains(text)) {
                JSONObject o = person(id, "id");
                o.put("userId", id);
                o.put("status", set(friends, me).contains(id) ? "1" : "0");
                out.add(o);
            }
        }
        return out;
    }

    /** The friend requests sent to me, newest first. */
    private synchronized Object applyList(Req r) {
        String me = me(r, r.arg(0));
        List<JSONObject> out = new ArrayList<>();
        for (int i = applies.size() - 1; i >= 0; i--) {
            JSONObject a = applies.get(i);
            if (a.getString("receive").equals(me)) {
                JSONObject o = person(a.getString("send"), "send");
                o.put("id", a.getString("id"));
                o.put("validate", a.getString("validate"));
                o.put("status", a.getString("status"));
                out.add(o);
            }
        }
        return out;
    }

    /** Accepts the request of "send": both become friends. */
    private synchronized Object passApply(Req r) {
        String me = me(r, null);
        String send = r.str("send");
        boolean found = false;
        for (JSONObject a : applies) {
            if (a.getString("send").equals(send) && a.getString("receive").equals(me) && a.getString("status").equals("1")) {
                a.put("status", "0");
                found = true;
            }
        }
        if (!found) {
            throw fail("没有该好友申请");
        }
        set(friends, me).add(send);
        set(friends, send).add(me);
        return null;
    }
}
