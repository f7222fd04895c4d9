// Stand-in for the app's backend: every NetApi path and the update APK download, answered from a data file.
// Data: "version" {version, versionName, description, force, apkFile|apkContent}; "offline" [devId or channel id];
// "areas" {"roleType/code": {name, info?, tabs {flag: [nodes]}, slag [groups]} or a device {id, name, devId}};
// "users" {userId: {area}} (getErrorPush records the imei there). A node is a group {id, name, dtos} or a leaf {name, devId} / {id}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    private static BackendServer instance;
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final File dir;
    private volatile JsonObject data;

    private BackendServer(File file) throws IOException {
        dir = file.getAbsoluteFile().getParentFile();
        load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 0)), 0);
        http.createContext("/", this::handle);
        // started from a daemon thread, so its dispatcher thread is a daemon and the JVM can exit
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static BackendServer start() {
        return start(new File("stubs/backend/data.json"));
    }

    private static synchronized BackendServer start(File file) {
        if (instance == null) {
            try {
                instance = new BackendServer(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("medicalwaste.baseurl", "http://127.0.0.1:" + instance.http.getAddress().getPort() + "/");
        }
        return instance;
    }

    public static void main(String[] args) {
        start(new File(args.length > 0 ? args[0] : "stubs/backend/data.json"));
        System.out.println("backend at " + System.getProperty("medicalwaste.baseurl"));
    }

    public void load(String json) {
        data = gson.fromJson(json, JsonObject.class);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/version/download")) {
            JsonObject v = data.getAsJsonObject("version");
            body = v == null ? null : apk(v);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else {
            JsonObject answer = answer(path, query(ex.getRequestURI().getRawQuery()));
            body = answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private JsonObject answer(String path, Map<String, String> q) throws IOException {
        String roleType = q.getOrDefault("roleType", "");
        String code = q.getOrDefault("code", "");
        switch (path) {
            case "/version/getAndroidInfo": {
                JsonObject v = data.getAsJsonObject("version");
                if (v == null) return reply(404, "暂无发布版本", null);
                JsonObject info = v.deepCopy();
                info.remove("apkFile");
                info.remove("apkContent");
                info.addProperty("size", apk(v).length);
                return reply(200, "成功", info);
            }
            case "/video/getTree":
            case "/video/getErrorTree":
            case "/video/getSlagList":
            case "/video/getSlagErrorList": {
                JsonObject area = area(roleType + "/" + code);
                if (area == null) return reply(404, "未找到区域 roleType=" + roleType + " code=" + code, null);
                boolean errors = path.contains("Error");
                if (path.contains("Slag")) {
                    JsonArray groups = new JsonArray();
                    for (JsonElement g : area.has("slag") ? area.getAsJsonArray("slag") : new JsonArray()) {
                        JsonObject p = errors ? prune(g.getAsJsonObject()) : g.getAsJsonObject();
                        if (p != null) groups.add(p);
                    }
                    return reply(200, "成功", groups);
                }
                JsonObject tree = tree(area, q.getOrDefault("flag", ""));
                JsonObject p = errors ? prune(tree) : tree;
                return reply(200, "成功", p != null ? p : named(area, new JsonArray()));
            }
            case "/video/getErrorList": {
                String info = q.getOrDefault("info", "");
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("areas").entrySet()) {
                    JsonObject a = e.getValue().getAsJsonObject();
                    String key = e.getKey();
                    String areaInfo = a.has("info") ? a.get("info").getAsString() : key.substring(key.indexOf('/') + 1);
                    if (key.startsWith(roleType + "/") && areaInfo.equals(info)) return reply(200, "成功", summary(a));
                }
                return reply(404, "未找到区域 roleType=" + roleType + " info=" + info, null);
            }
            case "/video/getChannel": {
                JsonObject group = find(data.get("areas"), q.getOrDefault("id", ""));
                if (group == null) return reply(404, "未找到分组 id=" + q.get("id"), null);
                return reply(200, "成功", group.get("dtos"));
            }
            case "/video/getErrorPush": {
                JsonObject user = data.getAsJsonObject("users").getAsJsonObject(q.getOrDefault("userId", ""));
                if (user == null) return reply(404, "未找到用户 userId=" + q.get("userId"), null);
                String areaKey = user.get("area").getAsString();
                if (!areaKey.startsWith(roleType + "/")) return reply(403, "用户角色不符 roleType=" + roleType, null);
                String imei = q.getOrDefault("imei", "");
                boolean same = user.has("imei") && user.get("imei").getAsString().equals(imei);
                user.addProperty("imei", imei);
                return reply(200, same ? "推送已绑定" : "推送绑定成功", summary(area(areaKey)));
            }
            default:
                return null;
        }
    }

    private JsonObject area(String key) {
        return data.getAsJsonObject("areas").getAsJsonObject(key);
    }

    /** The area's answer: its name with the flag's tab as dtos, or the area itself when it is a device. */
    private JsonObject tree(JsonObject area, String flag) {
        if (!area.has("tabs")) return area;
        JsonObject tabs = area.getAsJsonObject("tabs");
        return named(area, tabs.has(flag) ? tabs.get(flag) : new JsonArray());
    }

    private static JsonObject named(JsonObject area, JsonElement dtos) {
        JsonObject tree = new JsonObject();
        tree.add("name", area.get("name"));
        tree.add("dtos", dtos);
        return tree;
    }

    private JsonObject summary(JsonObject area) {
        JsonObject s = new JsonObject();
        s.add("name", area.get("name"));
        s.addProperty("count", String.valueOf(count(area)));
        return s;
    }

    private boolean offline(JsonObject leaf) {
        JsonElement key = leaf.has("devId") ? leaf.get("devId") : leaf.get("id");
        return data.getAsJsonArray("offline").contains(key);
    }

    /** The node with only its offline leaves, or null when it has none. */
    private JsonObject prune(JsonObject node) {
        if (!node.has("dtos")) return offline(node) ? node : null;
        JsonArray kept = new JsonArray();
        for (JsonElement e : node.getAsJsonArray("dtos")) {
            JsonObject p = prune(e.getAsJsonObject());
            if (p != null) kept.add(p);
        }
        if (kept.size() == 0) return null;
        JsonObject copy = node.deepCopy();
        copy.add("dtos", kept);
        return copy;
    }

    /** Offline leaves anywhere below e (tabs, slag, groups). */
    private int count(JsonElement e) {
        int n = 0;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) n += count(x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("dtos") && (o.has("devId") || o.has("id"))) return offline(o) ? 1 : 0;
            for (Map.Entry<String, JsonElement> m : o.entrySet()) n += count(m.getValue());
        }
        return n;
    }

    private JsonObject find(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject f = find(x, id);
                if (f != null) return f;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("dtos") && o.has("id") && o.get("id").getAsString().equals(id)) return o;
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                JsonObject f = find(m.getValue(), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private byte[] apk(JsonObject version) throws IOException {
        if (version.has("apkFile")) return Files.readAllBytes(new File(dir, version.get("apkFile").getAsString()).toPath());
        return version.get("apkContent").getAsString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject reply(int code, String message, JsonElement payload) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", payload);
        return r;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
