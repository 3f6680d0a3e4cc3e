/* Part of the replacement server (see FinetServer): one request, its body and GET values. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Req {
    public final String method;
    /** The JSON body (decoded from Base64 where the app codes it); empty for GET. */
    public final JSONObject body;
    /** The multipart field "pic" of an upload, else null. */
    public byte[] file;
    public String fileName;
    private final String headerToken;
    private final Accounts accounts;
    private List<String> args = new ArrayList<>();

    Req(String method, byte[] raw, String contentType, String headerToken, Accounts accounts) {
        this.method = method;
        this.headerToken = headerToken;
        this.accounts = accounts;
        JSONObject b = new JSONObject();
        if (contentType != null && contentType.startsWith("multipart/")) {
            readMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            b = JSON.parseObject(text.startsWith("{") ? text : FinetServer.unBase64(text));
        }
        body = b;
    }

    void setArgs(String rest) {
        args = rest.isEmpty() ? new ArrayList<String>() : Arrays.asList(rest.split("/", -1));
    }

    /** The i-th GET value ("" when absent); a literal "null" stands for a null value. */
    public String arg(int i) {
        String v = i < args.size() ? args.get(i) : "";
        return "null".equals(v) ? "" : v;
    }

    /** The GET values after the route, unsplit by the route (for paths such as BaseRedBule + code). */
    public List<String> args() {
        return args;
    }

    /** A body value as text ("" when absent). */
    public String str(String key) {
        String v = body.getString(key);
        return v == null ? "" : v;
    }

    public int num(String key, int def) {
        String v = str(key);
        return v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** The session token: the body's accessToken, access_token or token, else the header. */
    public String token() {
        for (String k : new String[]{"accessToken", "access_token", "token"}) {
            if (!str(k).isEmpty()) {
                return str(k);
            }
        }
        return headerToken == null ? "" : headerToken;
    }

    /** The logged-in user of token(), or errorCode -19. */
    public JSONObject user() {
        return accounts.user(token());
    }

    /** The logged-in user of the given token (a GET value), or errorCode -19. */
    public JSONObject user(String token) {
        return accounts.user(token);
    }

    /** The user of token() when there is one, else null. */
    public JSONObject userOrNull() {
        return accounts.find(token());
    }

    private void readMultipart(byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"pic\"")) {
                continue;
            }
            String h = part.substring(0, head);
            int fn = h.indexOf("filename=\"");
            fileName = fn < 0 ? "pic" : h.substring(fn + 10, h.indexOf('"', fn + 10));
            String data = part.substring(head + 4, part.length() - 2);
            file = data.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
