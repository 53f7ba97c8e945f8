// Stand-in for the game's server (its own service, not served anywhere): answers every path of
// com.renriren.king.network.ApiService on 127.0.0.1. It decodes "sign" with NativeLib and packs
// "result" as the reply beans unpack it: JSON, NativeLib-encoded, gzipped, as an ISO-8859-1 string.
package server;

import com.android.nativelib.NativeLib;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameServer {
    /** The reply code of a flagged account (a login code starting with "risk"). */
    private static final int CODE_RISK = 4003;
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    /** The latest release: its version code, and whether the update to it is forced. */
    private final long latestCode;
    private final boolean force;

    private GameServer(HttpServer http, long latestCode, boolean force) {
        this.http = http;
        this.latestCode = latestCode;
        this.force = force;
    }

    /** Starts on 127.0.0.1 at port (0: a free one), with its latest release. */
    public static GameServer start(int port, long latestCode, boolean force) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GameServer server = new GameServer(http, latestCode, force);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Args: port (8091), the latest version code (2: one above the app's 1), force (1 or 0). */
    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091,
                args.length > 1 ? Long.parseLong(args[1]) : 2, args.length > 2 && args[2].equals("1"));
        System.out.println("game server on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/apk/")) {
            send(ex, "application/vnd.android.package-archive", apk(path));
            return;
        }
        Map<String, Object> reply = new HashMap<>();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("logout")) {
            Map<?, ?> req = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            reply.put("data", req != null && req.get("userId") instanceof Number && ((Number) req.get("userId")).longValue() > 0);
        } else {
            Map<String, String> p;
            try {
                p = params(NativeLib.d(null, query(ex).getOrDefault("sign", ""), 1));
            } catch (IllegalArgumentException e) {
                p = null;
            }
            if (p == null || p.isEmpty()) {
                reply.put("code", 1);
                reply.put("message", "bad sign");
            } else {
                answer(name, p, reply);
            }
        }
        send(ex, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void answer(String name, Map<String, String> p, Map<String, Object> reply) throws IOException {
        Map<String, Object> out = new HashMap<>();
        switch (name) {
            case "appVersionUpdate":
                if (Long.parseLong(p.getOrDefault("appVersionInt", "0")) >= latestCode) {
                    break;
                }
                out.put("versionCode", latestCode);
                out.put("versionName", String.valueOf(latestCode));
                out.put("isForce", force ? 1 : 0);
                out.put("updateLog", "版本 " + latestCode);
                out.put("downloadUrl", "http://127.0.0.1:" + getPort() + "/apk/king-" + latestCode + ".apk");
                break;
            case "wxLogin":
            case "bindAliPay":
            case "visitorLogin":
                String key = name.equals("visitorLogin")
                        ? p.getOrDefault("androidId", "") + p.getOrDefault("smDeviceId", "") : p.getOrDefault("code", "");
                if (key.isEmpty()) {
                    reply.put("code", 2);
                    reply.put("message", "no code");
                    return;
                }
                login(name, key, out, reply);
                break;
            case "commonConfig":
                out.put("openNotice", true);
                out.put("noticeDelayTime", 60);
                out.put("noticeInterval", 3600);
                break;
            case "getRiskConfig":
                out.put("riskCodes", List.of(CODE_RISK));
                out.put("tips", "账号存在风险，已限制使用");
                reply.put("data", out);
                return;
            case "adReport":
            case "adCloseReport":
                reply.put("code", p.containsKey("adId") ? 0 : 3);
                return;
            default:
                reply.put("code", 404);
                return;
        }
        reply.put("result", pack(GSON.toJson(out)));
    }

    private static void login(String name, String key, Map<String, Object> out, Map<String, Object> reply) {
        long id = Math.abs((long) (name + key).hashCode());
        Map<String, Object> user = new HashMap<>();
        user.put("id", String.valueOf(id));
        user.put("nickname", (name.equals("visitorLogin") ? "游客" : "用户") + id);
        user.put("token", UUID.randomUUID().toString());
        user.put("openid", name.equals("wxLogin") ? "wx" + id : "");
        user.put("headimgurl", "");
        out.put("userInfoVo", user);
        if (key.startsWith("risk")) {
            reply.put("code", CODE_RISK);
            out.put("cutOffTime", System.currentTimeMillis() + 86_400_000L);
        }
    }

    /** JSON -> NativeLib -> gzip -> ISO-8859-1 text. */
    private static String pack(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(NativeLib.e(null, json, 1).getBytes(StandardCharsets.ISO_8859_1));
        }
        return bytes.toString(StandardCharsets.ISO_8859_1);
    }

    /** An update package: a zip naming its version. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(path.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> e : params(q == null ? "" : q).entrySet()) {
            map.put(e.getKey(), URLDecoder.decode(e.getValue(), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** "a=1&b=2" into a map; values as sent. */
    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
