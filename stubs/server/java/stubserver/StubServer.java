// Stand-in backend (not the real server): a small HTTP/JSON server for the app's runs and tests.
// It keeps what it is sent in memory, starting from the seed files; run: StubServer <port>.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
    public interface Handler {
        /** A Resp as it is; any other value is sent as {"status":true,"msg":"","data":value}; null as {"status":true,"msg":"操作成功"}. */
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        String method;
        String[] parts;
        boolean open;
        Handler handler;
    }

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port) throws IOException {
        store = new Store();
        AuthRoutes.register(this);
        CatalogRoutes.register(this);
        ContentRoutes.register(this);
        OrderRoutes.register(this);
        PayRoutes.register(this);
        ReportRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A route that needs a known token. The pattern is a path whose {name} segments match any one segment;
     *  a last segment "**" matches the rest of the path (one or more segments, in var "**"). */
    public void on(String method, String pattern, Handler h) {
        add(method, pattern, false, h);
    }

    /** A route that answers without a token (login, registration, codes). */
    public void open(String method, String pattern, Handler h) {
        add(method, pattern, true, h);
    }

    private void add(String method, String pattern, boolean open, Handler h) {
        Route r = new Route();
        r.method = method;
        r.parts = pattern.split("/", -1);
        r.open = open;
        r.handler = h;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(ex);
        } catch (ApiError e) {
            resp = Resp.error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, "服务器异常: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(200, resp.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.bytes);
        }
    }

    private Resp dispatch(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq);
                String v = eq < 0 ? "" : kv.substring(eq + 1);
                r.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        r.raw = ex.getRequestBody().readAllBytes();
        String ct = r.headers.getOrDefault("content-type", "");
        if (r.raw.length > 0 && !ct.startsWith("multipart/")) {
            try {
                Object body = JSON.parse(new String(r.raw, StandardCharsets.UTF_8), Feature.DisableCircularReferenceDetect);
                if (body instanceof JSONObject) r.body = (JSONObject) body;
                if (body instanceof JSONArray) r.bodyArray = (JSONArray) body;
            } catch (Exception ignored) {
                // not JSON: the handler reads raw
            }
        }
        String[] parts = r.path.split("/", -1);
        for (Route route : routes) {
            if (!route.method.equals(r.method) || !matches(route.parts, parts, r)) continue;
            if (!route.open) {
                String userId = store.tokens.get(r.headers.getOrDefault("token", ""));
                if (userId == null) throw new ApiError(1078, "登录已过期，请重新登录");
                r.user = store.find("users", "empId", userId);
            } else {
                String userId = store.tokens.get(r.headers.getOrDefault("token", ""));
                if (userId != null) r.user = store.find("users", "empId", userId);
            }
            System.out.println("[stub] " + r.method + " " + ex.getRequestURI());
            Object out;
            synchronized (store) {
                out = route.handler.handle(r);
            }
            if (out instanceof Resp) return (Resp) out;
            if (out == null) return Resp.msg("操作成功", null);
            return Resp.data(out, null);
        }
        // a stored upload asked for without its "/cos" prefix (API_CHECK_FILE pointing at this server)
        byte[] file = store.files.get("/cos" + decode(r.path));
        if ("GET".equals(r.method) && file != null) return Resp.bytes(file, Store.contentType(r.path));
        System.out.println("[stub] no route: " + r.method + " " + ex.getRequestURI());
        throw new ApiError(404, "接口不存在: " + r.path);
    }

    private static boolean matches(String[] pattern, String[] path, Req r) {
        boolean rest = pattern[pattern.length - 1].equals("**");
        if (rest ? path.length < pattern.length : pattern.length != path.length) return false;
        r.vars.clear();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (rest && i == pattern.length - 1) {
                StringBuilder sb = new StringBuilder();
                for (int j = i; j < path.length; j++) sb.append(j > i ? "/" : "").append(decode(path[j]));
                r.vars.put("**", sb.toString());
            } else if (p.startsWith("{") && p.endsWith("}")) {
                r.vars.put(p.substring(1, p.length() - 1), decode(path[i]));
            } else if (!p.equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    /** Percent-decodes as UTF-8; '+' stays '+'. */
    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port());
    }
}
