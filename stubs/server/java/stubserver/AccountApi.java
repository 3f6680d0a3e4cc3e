/*
 * Part of the replacement server (see FinetServer): codes by SMS/e-mail, login and third-party
 * binding, profile and avatar upload, password, daily sign-in, points and prizes, regions,
 * feedback and the about/policy texts. Seed: seed/account.json.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountApi {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final List<String> THIRD = Arrays.asList("wechat", "weibo", "facebook");

    private final FinetServer s;
    private final Accounts accounts;
    private final JSONObject seed = FinetServer.seed("account");
    private final JSONArray goods = seed.getJSONArray("goods");
    /** "type/thid" -> mobile of the bound user. */
    private final Map<String, String> thirdIds = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** userId -> day of the last sign-in, points earned in all (the level), exchange records. */
    private final Map<String, LocalDate> signDays = new HashMap<>();
    private final Map<String, Integer> earned = new HashMap<>();
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<FinetServer.Raw> uploads = new ArrayList<>();

    private AccountApi(FinetServer s) {
        this.s = s;
        this.accounts = s.accounts;
    }

    static void register(FinetServer s) {
        AccountApi a = new AccountApi(s);
        s.on("user/phone/get/gode", r -> a.sendCode(r.arg(0), false));
        s.on("user/email/get/gode", r -> a.sendCode(r.arg(0), true));
        s.on("user/login", a::login);
        s.on("user/third/login", a::thirdLogin);
        s.on("user/third/bind", a::bind);
        s.on("select/region", r -> a.regions());
        s.on("user/get/info", r -> r.user(r.arg(1)));
        s.on("user/fix/info", a::fixInfo);
        s.on("upload/image", a::upload);
        s.on("upload/file", a::uploaded);
        s.on("user/pwd/fix", a::fixPassword);
        s.on("user/sign", a::sign);
        s.on("user/sign/status", a::signStatus);
        s.on("my/point", a::points);
        s.on("my/point/detail", a::pointDetail);
        s.on("my/point/change", a::exchange);
        s.on("my/point/change/history", a::exchangeHistory);
        s.on("user/feed", a::feed);
        s.on("about/us", r -> a.seed.getJSONObject("about"));
        s.on("strong/introduce", r -> a.seed.getJSONObject("strong"));
        s.on("user/rules", r -> a.seed.getJSONObject("rules"));
        s.on("user/secret", r -> a.seed.getJSONObject("secret"));
        s.on("about/learn", r -> a.learnPage());
    }

    private static ApiError fail(String message) {
        return new ApiError("-1", message);
    }

    private static String now() {
        return LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The user whose mobile or e-mail this is, else null. */
    private JSONObject accountOf(String to) {
        JSONObject u = accounts.byMobile(to);
        if (u == null) {
            for (JSONObject v : accounts.all()) {
                if (to.equalsIgnoreCase(v.getString("email"))) {
                    return v;
                }
            }
        }
        return u;
    }

    /** Login and binding send to any number; password change only to an account's phone or e-mail. */
    private Object sendCode(String to, boolean account) {
        if (to.isEmpty()) {
            throw fail("请输入手机号或邮箱");
        }
        if (account && accountOf(to) == null) {
            throw fail("该账号未注册");
        }
        accounts.issueCode(to);
        return "";
    }

    private Object login(Req r) {
        String mobile = r.str("mobile");
        if (mobile.isEmpty()) {
            throw fail("请输入手机号");
        }
        if (!accounts.checkCode(mobile, r.str("code"))) {
            throw fail("验证码错误或已过期");
        }
        return accounts.login(mobile);
    }

    /** An unknown thid fails: LoginNewActivity then opens BindPhoneActivity on any meta failure. */
    private synchronized Object thirdLogin(Req r) {
        String mobile = thirdIds.get(r.str("loginType") + "/" + r.str("thid"));
        if (mobile == null) {
            throw fail("该账号尚未绑定手机号，请先绑定");
        }
        JSONObject u = accounts.login(mobile);
        u.put("thid", r.str("thid"));
        return u;
    }

    /**
     * bindflag "bind" with a code (BindPhoneActivity): logs in the phone's user and binds; without
     * a code (InfoNewActivity) binds to the session's user. "unbind" unbinds the session's user.
     */
    private synchronized Object bind(Req r) {
        String type = r.str("thiredType");
        if (!THIRD.contains(type)) {
            throw fail("不支持的账号类型");
        }
        JSONObject u;
        if ("unbind".equals(r.str("bindflag"))) {
            u = r.user();
            unbind(u, type);
            u.getJSONObject("thiredType").put(type, false);
            return u;
        }
        String thid = r.str("thid");
        if (thid.isEmpty()) {
            throw fail("授权失败，请重试");
        }
        String key = type + "/" + thid;
        String bound = thirdIds.get(key);
        if (r.str("code").isEmpty()) {
            u = r.user();
        } else {
            String mobile = r.str("mobile");
            if (bound != null && !bound.equals(mobile)) {
                throw fail("该账号已绑定其他手机号");
            }
            if (!accounts.checkCode(mobile, r.str("code"))) {
                throw fail("验证码错误或已过期");
            }
            boolean fresh = accounts.byMobile(mobile) == null;
            u = accounts.login(mobile);
            if (fresh) {
                u.put("headimg", r.str("headImg"));
                if (!r.str("nickName").isEmpty()) {
                    u.put("nickname", r.str("nickName"));
                }
            }
        }
        if (bound != null && !bound.equals(u.getString("mobile"))) {
            throw fail("该账号已绑定其他手机号");
        }
        unbind(u, type);
        thirdIds.put(key, u.getString("mobile"));
        u.getJSONObject("thiredType").put(type, true);
        u.put("thid", thid);
        return u;
    }

    private void unbind(JSONObject u, String type) {
        String mobile = u.getString("mobile");
        if (thirdIds.remove(type + "/" + u.getString("thid"), mobile)) {
            u.remove("thid");
        }
        thirdIds.entrySet().removeIf(e -> e.getKey().startsWith(type + "/") && e.getValue().equals(mobile));
    }

    /** An array of JSON texts, each a SelectBean {country, shorthand, code}. */
    private Object regions() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < seed.getJSONArray("regions").size(); i++) {
            list.add(seed.getJSONArray("regions").getJSONObject(i).toJSONString());
        }
        return list;
    }

    private synchronized Object fixInfo(Req r) {
        JSONObject u = r.user();
        if (r.body.containsKey("nickname")) {
            if (r.str("nickname").trim().isEmpty()) {
                throw fail("昵称不能为空");
            }
            u.put("nickname", r.str("nickname"));
        }
        if (r.body.containsKey("email")) {
            u.put("email", r.str("email"));
        }
        if (r.body.containsKey("headImg")) {
            u.put("headimg", r.str("headImg"));
        }
        return "";
    }

    /** Keeps the image; path (shown) and path1 (sent on) are the same URL under upload/file/. */
    private synchronized Object upload(Req r) {
        r.user();
        if (r.file == null || r.file.length == 0) {
            throw fail("请选择图片");
        }
        String name = r.fileName.toLowerCase();
        String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif" : "image/png";
        uploads.add(new FinetServer.Raw(type, r.file));
        String url = s.baseUrl() + "upload/file/" + uploads.size();
        JSONObject o = new JSONObject(true);
        o.put("path", url);
        o.put("path1", url);
        return o;
    }

    private synchronized Object uploaded(Req r) {
        int id = r.arg(0).matches("\\d+") ? Integer.parseInt(r.arg(0)) : 0;
        if (id < 1 || id > uploads.size()) {
            throw new ApiError("404", "图片不存在");
        }
        return uploads.get(id - 1);
    }

    private synchronized Object fixPassword(Req r) {
        String to = r.str("email");
        JSONObject u = accountOf(to);
        if (u == null) {
            throw fail("该账号未注册");
        }
        if (r.str("password").isEmpty()) {
            throw fail("请输入密码");
        }
        if (!accounts.checkCode(to, r.str("valiCode"))) {
            throw fail("验证码错误或已过期");
        }
        passwords.put(u.getString("userId"), r.str("password"));
        return "";
    }

    private synchronized Object sign(Req r) {
        JSONObject u = r.user();
        String id = u.getString("userId");
        LocalDate today = LocalDate.now(ZONE);
        if (today.equals(signDays.get(id))) {
            throw new ApiError("4", "今天已经签到过了");
        }
        int n = seed.getIntValue("signPoints");
        signDays.put(id, today);
        u.put("available", String.valueOf(u.getIntValue("available") + n));
        earned.put(id, earned.getOrDefault(id, 0) + n);
        JSONObject o = new JSONObject(true);
        o.put("integral", String.valueOf(n));
        return o;
    }

    /** Success means signed today (the app reads only meta.success). */
    private synchronized Object signStatus(Req r) {
        JSONObject u = r.user();
        if (!LocalDate.now(ZONE).equals(signDays.get(u.getString("userId")))) {
            throw fail("今天还未签到");
        }
        return integral(u);
    }

    /** The level of the points earned so far: the last level whose levelhead they reach. */
    private JSONObject level(int points) {
        JSONArray levels = seed.getJSONArray("levels");
        JSONObject level = levels.getJSONObject(0);
        for (int i = 0; i < levels.size(); i++) {
            if (points >= levels.getJSONObject(i).getIntValue("levelhead")) {
                level = levels.getJSONObject(i);
            }
        }
        return level;
    }

    /** UserIntegralEntity: available (spendable), levelintegral (earned), distance to the next level. */
    private JSONObject integral(JSONObject u) {
        int points = u == null ? 0 : earned.getOrDefault(u.getString("userId"), 0);
        JSONObject o = new JSONObject(true);
        o.put("available", u == null ? "0" : u.getString("available"));
        o.put("levelintegral", points);
        o.put("distance", String.valueOf(Math.max(0, level(points).getIntValue("leveltail") + 1 - points)));
        return o;
    }

    private synchronized Object points(Req r) {
        JSONObject u = r.user(r.arg(0));
        JSONObject o = new JSONObject(true);
        o.put("listgood", goods);
        o.put("finUserIntegral", integral(u));
        return o;
    }

    /** Works logged out too (PointsCNActivity asks with an empty token): levels for no points. */
    private synchronized Object pointDetail(Req r) {
        JSONObject u = r.arg(0).isEmpty() ? null : r.user(r.arg(0));
        JSONObject o = new JSONObject(true);
        o.put("Levellist", seed.getJSONArray("levels"));
        o.put("finUserIntegral", integral(u));
        o.put("finUserLevel", level(integral(u).getIntValue("levelintegral")));
        return o;
    }

    private synchronized Object exchange(Req r) {
        JSONObject u = r.user();
        JSONObject good = null;
        for (int i = 0; i < goods.size(); i++) {
            if (goods.getJSONObject(i).getString("id").equals(r.str("goodid"))) {
                good = goods.getJSONObject(i);
            }
        }
        if (good == null) {
            throw fail("该商品不存在");
        }
        if (r.str("username").isEmpty() || r.str("userphone").isEmpty() || r.str("useraddress").isEmpty()) {
            throw fail("请填写完整的收货信息");
        }
        if (good.getIntValue("stock") <= 0) {
            throw fail("该商品已兑换完");
        }
        int price = good.getIntValue("price");
        if (u.getIntValue("available") < price) {
            throw fail("积分不足，无法兑换");
        }
        u.put("available", String.valueOf(u.getIntValue("available") - price));
        good.put("stock", good.getIntValue("stock") - 1);
        JSONObject order = new JSONObject(true);
        order.put("goodid", good.getString("id"));
        order.put("goodname", good.getString("goodname"));
        order.put("goodnameSC", good.getString("goodnameSC"));
        order.put("price", good.getString("price"));
        order.put("time", now());
        for (String k : new String[]{"username", "useraddress", "userphone", "userregion", "usernote"}) {
            order.put(k, r.str(k));
        }
        orders.computeIfAbsent(u.getString("userId"), k -> new ArrayList<>()).add(0, order);
        return "";
    }

    /** The user's records, newest first. */
    private synchronized Object exchangeHistory(Req r) {
        JSONObject u = r.user(r.arg(0));
        return orders.getOrDefault(u.getString("userId"), new ArrayList<JSONObject>());
    }

    private synchronized Object feed(Req r) {
        if (r.str("advice").trim().isEmpty() || r.str("phone").isEmpty()) {
            throw fail("请填写反馈内容和联系方式");
        }
        JSONObject u = r.userOrNull();
        JSONObject f = new JSONObject(true);
        f.put("userId", u == null ? "" : u.getString("userId"));
        f.put("phone", r.str("phone"));
        f.put("advice", r.str("advice"));
        f.put("time", now());
        feedback.add(f);
        return "";
    }

    private Object learnPage() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + seed.getString("learn") + "</body></html>";
        return new FinetServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
