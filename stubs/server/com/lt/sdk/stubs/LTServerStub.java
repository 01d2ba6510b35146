// A stand-in of the LT SDK server ("LT server") for tests and the example, written from the SDK's
// API classes (ApiRequest, base/api/impl/*Api). Not the real backend: in-memory state, 127.0.0.1 only.
package com.lt.sdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LTServerStub {
    private static final String DATA = "/com/lt/sdk/stubs/lt_server_data.json";
    private static final Set<String> API = Set.of("/inner/user/login", "/inner/order/create",
            "/inner/order/query", "/inner/order/order_info", "/inner/order/orders_info",
            "/inner/order/not_consume_list", "/inner/order/consume", "/inner/user/archive/upload",
            "/inner/user/archive/fetch", "/inner/user/online/get_gift_cdkey", "/inner/ad/config",
            "/inner/privacy_policy_popup/config", "/partner/pay/huawei/callback");
    /** Paths that need a logged-in uid (any other path carrying a uid is checked too). */
    private static final String USER_API = ".*/(order/create|not_consume_list|archive/.*|get_gift_cdkey)";

    private final int port, appId;
    private final String appKey;
    private final JSONObject adConfig;
    private final JSONObject privacyConfig;
    private final JSONObject giftCodes;
    private final Set<String> spentCodes = new HashSet<>();
    private final Map<String, JSONObject> usersBySid = new HashMap<>();
    private final Map<Long, JSONObject> usersById = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> archives = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private long nextUserId = 1000, nextOrderNo = 1;
    private volatile HttpServer server;
    private volatile int boundPort;
    private ExecutorService executor;

    public LTServerStub(int port, int appId, String appKey) {
        this.port = port;
        this.boundPort = port;
        this.appId = appId;
        this.appKey = appKey;
        try (InputStream in = LTServerStub.class.getResourceAsStream(DATA)) {
            if (in == null) throw new IllegalStateException("missing resource " + DATA);
            JSONObject data = new JSONObject(new String(in.readAllBytes(), UTF_8));
            adConfig = data.getJSONObject("adConfig");
            privacyConfig = data.getJSONObject("privacyConfig");
            giftCodes = data.getJSONObject("giftCodes");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    /**
     * Port 0 lets the system choose a free port, and boundPort is set here, so getBaseUrl gives
     * the real port only after start.
     */
    public void start() throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        s.setExecutor(executor);
        s.start();
        boundPort = s.getAddress().getPort();
        server = s;
    }

    public void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) {
            s.stop(0);
            executor.shutdownNow();
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + boundPort;
    }

    // ---- test controls (tests change adConfig()/privacyConfig() before the SDK asks) ----

    /** The only way an order becomes paid (status 2). Returns false for an unknown order. */
    public synchronized boolean markPaid(String orderID) {
        JSONObject o = orders.get(orderID);
        if (o == null) return false;
        try {
            o.put("status", 2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    public synchronized JSONObject getOrder(String orderID) {
        JSONObject o = orders.get(orderID);
        return o == null ? null : copy(o);
    }

    public JSONObject adConfig() {
        return adConfig;
    }

    public JSONObject privacyConfig() {
        return privacyConfig;
    }

    public synchronized int getRequestCount(String path) {
        return counts.getOrDefault(path, 0);
    }

    /** Params (URL query + form body) of the last request to the path; empty if none came. */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.contains("json")) parseForm(body, p);
            synchronized (this) {
                counts.merge(path, 1, Integer::sum);
            }
            if (path.equals("/")) {
                send(ex, 200, "text/plain; charset=utf-8", "LT server stand-in");
            } else if (path.equals("/echo")) { // what arrived: method, raw query, content type, body
                send(ex, 200, "text/plain; charset=utf-8", ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + type + " " + body);
            } else if (path.equals("/privacy.html") || path.equals("/agreement.html")) {
                String title = path.startsWith("/privacy") ? "隐私政策" : "用户协议";
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + title + "</h1></body></html>");
            } else if (!API.contains(path)) {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            } else {
                String answer;
                try {
                    answer = api(path, p, body).toString();
                } catch (Exception e) {
                    answer = "{\"code\":1,\"msg\":" + JSONObject.quote("server error: " + e) + "}";
                }
                send(ex, 200, "application/json; charset=utf-8", answer);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject api(String path, Map<String, String> p, String body) throws Exception {
        if (!sign(p).equals(p.get("sign"))) return fail(1, "sign error");
        if (!String.valueOf(appId).equals(p.get("appID"))) return fail(1, "unknown appID");
        String uid = p.get("uid");
        // Only users made by a login to this instance pass, and all state lives in memory and is
        // lost with the instance.
        if ((uid != null || path.matches(USER_API)) && user(uid) == null) return fail(2, "token invalid, login again");
        JSONObject o = orders.get(String.valueOf(p.get("orderID")));
        switch (path) {
            case "/inner/user/login": {
                String sid;
                try {
                    sid = new JSONObject(p.getOrDefault("extension", "{}")).optString("sid", "");
                } catch (JSONException e) {
                    sid = "";
                }
                // Login needs only a non-empty sid in the extension JSON, with no further check;
                // the same sid keeps its userID, counted from 1000 upward, and gets a fresh token
                // each time.
                if (sid.isEmpty()) return fail(1, "unknown user");
                JSONObject u = usersBySid.get(sid);
                if (u == null) {
                    long id = nextUserId++;
                    u = new JSONObject().put("userID", id).put("sdkUserID", sid).put("username", "lt_" + id);
                    usersBySid.put(sid, u);
                    usersById.put(id, u);
                }
                u.put("token", UUID.randomUUID().toString().replace("-", ""));
                return ok(copy(u));
            }
            case "/inner/order/create": {
                if (p.get("productID") == null) return fail(1, "productID missing");
                String id = "LT" + nextOrderNo++;
                // The price is cut to a whole number, so 6.99 is stored as 6, and every new order
                // starts unpaid with status 1.
                o = new JSONObject().put("orderID", id).put("uid", Long.parseLong(uid))
                        .put("cpOrderID", p.getOrDefault("cpOrderID", "")).put("productID", p.get("productID"))
                        .put("productName", p.getOrDefault("productName", ""))
                        .put("price", (long) Double.parseDouble(p.getOrDefault("price", "0")))
                        .put("currency", p.getOrDefault("currency", "CNY"))
                        .put("extension", p.getOrDefault("extra", "")).put("status", 1).put("consumed", false);
                orders.put(id, o);
                return ok(new JSONObject().put("orderID", id).put("extension", o.getString("extension"))
                        .put("productID", p.get("productID")));
            }
            case "/inner/order/query":
                return o == null ? fail(1, "unknown order") : ok(new JSONObject().put("status", o.getInt("status")));
            case "/inner/order/order_info":
                return o == null ? fail(1, "unknown order") : ok(copy(o));
            case "/inner/order/orders_info": {
                JSONArray list = new JSONArray();
                for (String id : p.getOrDefault("orderIDs", "").split(",")) {
                    if (orders.containsKey(id.trim())) list.put(copy(orders.get(id.trim())));
                }
                return ok(list);
            }
            case "/inner/order/not_consume_list": {
                JSONArray list = new JSONArray();
                for (JSONObject each : orders.values()) {
                    if (each.getLong("uid") == Long.parseLong(uid) && each.getInt("status") == 2
                            && !each.getBoolean("consumed")) list.put(copy(each));
                }
                return ok(list);
            }
            case "/inner/order/consume":
                if (o == null) return fail(1, "unknown order");
                if (o.getInt("status") != 2) return fail(1, "order not paid");
                return ok(copy(o.put("consumed", true)));
            case "/inner/user/archive/upload": {
                JSONObject a;
                try {
                    a = new JSONObject(body);
                } catch (JSONException e) {
                    return fail(1, "bad archive");
                }
                archives.put(uid + "|" + p.getOrDefault("playerId", ""), new JSONObject()
                        .put("archive", a.optString("archive", "")).put("version", a.optLong("version", 0)));
                return ok(new JSONObject());
            }
            case "/inner/user/archive/fetch": {
                JSONObject a = archives.get(uid + "|" + p.getOrDefault("playerId", ""));
                return a == null ? fail(1, "no archive") : ok(copy(a));
            }
            case "/inner/user/online/get_gift_cdkey": {
                String code = p.getOrDefault("cdKey", "");
                JSONObject gift = giftCodes.optJSONObject(code);
                if (gift == null) return fail(1, "cdkey not exists");
                // A gift code works once per instance, for whichever user claims it first.
                if (!spentCodes.add(code)) return fail(1, "cdkey already used");
                return ok(copy(gift));
            }
            case "/inner/ad/config":
                return ok(copy(adConfig));
            case "/inner/privacy_policy_popup/config":
                // ${base} becomes this server's URL, so the popup links point at the /privacy.html
                // and /agreement.html pages it serves.
                return ok(new JSONObject(privacyConfig.toString().replace("${base}", getBaseUrl())));
            case "/partner/pay/huawei/callback":
                // The callback only echoes purchaseData and pays no order, so tests use markPaid.
                return ok(new JSONObject().put("purchaseData", p.getOrDefault("purchaseData", "")));
            default:
                throw new IllegalStateException("no handler for " + path);
        }
    }

    private JSONObject user(String uid) {
        return uid != null && uid.matches("\\d{1,18}") ? usersById.get(Long.parseLong(uid)) : null;
    }

    /** SignUtils.sign: params except sign, keys sorted, k=v joined by &, app key appended, md5 lowercase hex. */
    private String sign(Map<String, String> p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + appKey).getBytes(UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].isEmpty()) continue;
            into.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
