/*
 * Replacement for the app's own server, which can't be had: a small HTTP server on this
 * machine that answers the paths of net/StaticApi in the app's protocol (net/HttpUtil). GET
 * values come as path segments; POST and PUT bodies are JSON objects, Base64-coded for login
 * and binding; uploads are multipart with the field "pic". Every reply is
 * {"meta":{"success","errorCode","message"},"data":...}. The modules register their paths.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class FinetServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not the JSON envelope: a file, a page. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    public final Accounts accounts = new Accounts();

    private FinetServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        AccountApi.register(this);
        ContentApi.register(this);
        QuoteApi.register(this);
        WatchApi.register(this);
        PortfolioApi.register(this);
        ChatApi.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static FinetServer start(int port) throws IOException {
        FinetServer s = new FinetServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a StaticApi path; a path ending in "/" also takes what follows it unsplit. */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** The base URL that StaticApi's setting finet.server should hold for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The seed data file stubs/server/seed/NAME.json (folder from finet.server.data). */
    public static JSONObject seed(String name) {
        try {
            String dir = System.getProperty("finet.server.data", "stubs/server/seed");
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(dir, name + ".json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    public static byte[] file(String name) throws IOException {
        String dir = System.getProperty("finet.server.data", "stubs/server/seed");
        return Files.readAllBytes(Paths.get(dir, name));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Object data;
        JSONObject meta = new JSONObject(true);
        int status = 200;
        try {
            Req r = new Req(ex.getRequestMethod(), readAll(ex.getRequestBody()),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("access_token"), accounts);
            data = dispatch(path, r);
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                ex.getResponseHeaders().set("Content-Type", raw.type);
                ex.sendResponseHeaders(200, raw.bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(raw.bytes);
                }
                return;
            }
            meta.put("success", "1");
            meta.put("errorCode", "0");
            meta.put("message", "ok");
        } catch (ApiError e) {
            data = null;
            meta.put("success", "0");
            meta.put("errorCode", e.code);
            meta.put("message", e.getMessage());
        } catch (Exception e) {
            data = null;
            status = 500;
            meta.put("success", "0");
            meta.put("errorCode", "500");
            meta.put("message", String.valueOf(e));
        }
        JSONObject env = new JSONObject(true);
        env.put("meta", meta);
        env.put("data", data);
        byte[] out = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** The longest registered path that the request path starts with; the rest are its GET values. */
    private Object dispatch(String path, Req r) throws Exception {
        String best = null;
        for (String k : routes.keySet()) {
            boolean match = path.equals(k) || (path.startsWith(k) && (k.endsWith("/") || path.charAt(k.length()) == '/'));
            if (match && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        if (best == null) {
            throw new ApiError("404", "no such path: " + path);
        }
        String rest = path.substring(best.length());
        if (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        r.setArgs(rest);
        return routes.get(best).handle(r);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes the Base64 body of login, third-party login and bind (line breaks allowed). */
    static String unBase64(String s) {
        return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
    }

    /** Runs the server alone: port from the first argument, else 8086 (StaticApi's default). */
    public static void main(String[] args) throws IOException {
        FinetServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("finet replacement server at " + s.baseUrl());
    }
}
