/* Part of the replacement server (see FinetServer): the users and their login tokens, kept in memory. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    private final Map<String, JSONObject> byToken = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> byMobile = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeUntil = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    /** The user with this mobile number, made on first login, with a new token each login. */
    public synchronized JSONObject login(String mobile) {
        JSONObject u = byMobile.get(mobile);
        if (u == null) {
            u = new JSONObject(true);
            u.put("userId", String.valueOf(++nextId));
            u.put("mobile", mobile);
            u.put("nickname", "用户" + nextId);
            u.put("email", "");
            u.put("headimg", "");
            u.put("loginType", "1");
            u.put("disable", "0");
            u.put("available", "0");
            JSONObject third = new JSONObject(true);
            third.put("wechat", false);
            third.put("weibo", false);
            third.put("facebook", false);
            u.put("thiredType", third);
            byMobile.put(mobile, u);
        }
        byToken.values().remove(u);
        String token = UUID.randomUUID().toString().replace("-", "");
        u.put("accessToken", token);
        byToken.put(token, u);
        return u;
    }

    public JSONObject find(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The user of the token, or errorCode -19 (the app logs out). */
    public JSONObject user(String token) {
        JSONObject u = find(token);
        if (u == null) {
            throw ApiError.lostSession();
        }
        return u;
    }

    public JSONObject byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    public JSONObject byId(String userId) {
        for (JSONObject u : byMobile.values()) {
            if (u.getString("userId").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** A new 4-digit code for a phone number or e-mail, valid 5 minutes; stdout is the SMS channel. */
    public synchronized String issueCode(String to) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(to, code);
        codeUntil.put(to, System.currentTimeMillis() + 5 * 60 * 1000L);
        System.out.println("SMS to " + to + ": " + code);
        return code;
    }

    /** Whether code is the unexpired one last issued to `to`; a right code is used up. */
    public synchronized boolean checkCode(String to, String code) {
        Long until = codeUntil.get(to);
        if (until == null || until < System.currentTimeMillis() || !codes.get(to).equals(code)) {
            return false;
        }
        codes.remove(to);
        codeUntil.remove(to);
        return true;
    }

    /** The code last issued to `to` and not yet used, else null. */
    public synchronized String lastCode(String to) {
        return codes.get(to);
    }

    public Iterable<JSONObject> all() {
        return byMobile.values();
    }
}
