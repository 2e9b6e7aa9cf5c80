package com.solmelio.gansu.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.*;

/**
 * Stand-in for the portal's web API (https://portal.example/): HTTPS on 127.0.0.1:443 with the files of
 * target/portal (published by tests) or stubs/portal, and the DAOs' API answering from portal.json.
 */
public class PortalServer {
    public static final Path ROOT = Paths.get("target/portal"), STUBS = Paths.get("stubs/portal");
    private final JsonObject data = read("portal.json");
    private final JsonArray messages = data.getAsJsonArray("getAppMessageBoradList"), channels = data.getAsJsonArray("channels");
    private final Map<String, Integer> counts = new HashMap<>();
    private int nextId = 100;

    private PortalServer() throws IOException {}

    public static void publish(String path, String text) throws IOException {
        Files.createDirectories(ROOT.resolve(path).getParent());
        Files.writeString(ROOT.resolve(path), text);
    }

    // Starts the server once a JVM; a later call finds the port taken.
    public static synchronized void start() throws Exception {
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server.createContext("/", new PortalServer()::handle);
            server.start();
        } catch (BindException running) {}
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), api = path.substring(path.lastIndexOf('/') + 1), key = "data";
        String type = "" + ex.getRequestHeaders().getFirst("Content-Type"), body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, String> q = new HashMap<>();
        for (String pair : (ex.getRequestURI().getRawQuery() + "&" + (type.contains("urlencoded") ? body : "")).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        JsonArray found = new JsonArray();
        JsonElement payload = found;
        if (path.startsWith("/govapi/api/deleteAppMessageBorad/")) {
            messages.remove(payload = find(messages, "id", api));
        } else if (data.has(api)) {
            payload = data.get(api);
        } else switch (api) {
            case "getSiteInfo":
                payload = read("json/config/site.sitejson");
                ((JsonObject) payload).addProperty("_success", true);
                reply(ex, 200, payload.toString().getBytes(UTF_8));
                return;
            case "getChannelList":
                payload = channels;
                key = "list";
                break;
            case "getChildChannelListByCode":
                payload = find(channels, "code", q.get("code"));
                payload = payload == null ? null : payload.getAsJsonObject().get("children");
                key = "children";
                break;
            case "getChannelById":
                for (JsonElement c : channels) found.addAll(c.getAsJsonObject().getAsJsonArray("children"));
                found.addAll(channels);
                payload = find(found, "id", q.get("id"));
                break;
            case "subscribe":
            case "openApp":
                payload = new JsonPrimitive(counts.merge(api, 1, Integer::sum));
                break;
            case "list":
            case "query":
                int points = 0;
                for (JsonElement d : data.getAsJsonArray("details")) {
                    if (text(d, "userId").equals(q.get("userId"))) {
                        found.add(d);
                        points += d.getAsJsonObject().get("points").getAsInt();
                    }
                }
                if (api.equals("query")) payload = new JsonPrimitive(points);
                break;
            case "upload":
                int part = body.indexOf("filename=\"") + 10, start = body.indexOf("\r\n\r\n", part) + 4;
                String name = "upload/" + body.substring(part, body.indexOf('"', part));
                publish(name, "");
                Files.write(ROOT.resolve(name), body.substring(start, body.indexOf("\r\n--", start)).getBytes(ISO_8859_1));
                payload = new JsonPrimitive("https://portal.example/" + name);
                break;
            case "getAppMessageBoradContent":
                payload = find(messages, "id", q.get("id"));
                break;
            case "appMessageBoradStatistics":
                payload = new JsonObject();
                ((JsonObject) payload).addProperty("total", messages.size());
                break;
            case "getAppMessageBoradSearchList":
                for (JsonElement m : messages) if ((text(m, "title") + text(m, "content")).contains(q.get("keyword"))) found.add(m);
                break;
            case "addAppMessageBorad":
            case "editAppMessageBorad":
                payload = api.startsWith("add") ? new JsonObject() : find(messages, "id", q.get("id"));
                if (payload == null) break;
                if (api.startsWith("add")) {
                    ((JsonObject) payload).addProperty("id", "" + nextId++);
                    messages.add(payload);
                }
                for (String k : new String[]{"title", "content", "type"}) ((JsonObject) payload).addProperty(k, q.get(k));
                payload = payload.getAsJsonObject().get("id");
                break;
            default:
                Path file = Files.exists(ROOT.resolve(path.substring(1))) ? ROOT.resolve(path.substring(1)) : STUBS.resolve(path.substring(1));
                reply(ex, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
                return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("_success", payload != null);
        answer.addProperty("code", payload != null ? 0 : 404);
        answer.addProperty("message", payload != null ? "ok" : "not found");
        answer.add(key, payload);
        reply(ex, 200, answer.toString().getBytes(UTF_8));
    }

    private static JsonObject read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(STUBS.resolve(file))).getAsJsonObject();
    }

    private static String text(JsonElement item, String key) { return item.getAsJsonObject().get(key).getAsString(); }

    private static JsonElement find(JsonArray items, String key, String value) {
        for (JsonElement item : items) if (text(item, key).equals(value)) return item;
        return null;
    }

    private static void reply(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
