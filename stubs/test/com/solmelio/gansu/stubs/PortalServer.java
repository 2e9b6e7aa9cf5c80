package com.solmelio.gansu.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.*;

/**
 * Stand-in for the portal's web API at https://portal.example/, which can't be had here: an HTTPS
 * server on 127.0.0.1:443 serving the files in target/portal (where tests publish), else in
 * stubs/portal, and the API that MainDao and BoardDao call, answering from stubs/portal/portal.json
 * (entries named after their API) with the board kept in memory.
 */
public class PortalServer {
    public static final Path ROOT = Paths.get("target/portal"), STUBS = Paths.get("stubs/portal");
    private final JsonObject data = read("portal.json");
    private final JsonArray messages = data.getAsJsonArray("messages"), channels = data.getAsJsonArray("channels"), subscriptions = new JsonArray();
    private int openApps, nextId = 100;

    private PortalServer() throws IOException {
    }

    public static void publish(String path, String text) throws IOException {
        Files.createDirectories(ROOT.resolve(path).getParent());
        Files.writeString(ROOT.resolve(path), text);
    }

    /**
     * Starts the server once a JVM; a later call finds the port taken and leaves it running.
     */
    public static synchronized void start() throws Exception {
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", new PortalServer()::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), api = path.substring(path.lastIndexOf('/') + 1), key = "data";
        String type = "" + ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> q = new HashMap<>();
        for (String pair : (ex.getRequestURI().getRawQuery() + "&" + (type.contains("urlencoded") ? new String(body, UTF_8) : "")).split("&")) {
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
                subscriptions.add(new Gson().toJsonTree(q));
                payload = new JsonPrimitive(subscriptions.size());
                break;
            case "list": // a user's integral details, and their sum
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
            case "openApp":
                payload = new JsonPrimitive(++openApps);
                break;
            case "upload":
                String all = new String(body, ISO_8859_1), end = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
                int part = all.indexOf("name=\"file\"; filename=\"") + 23, start = all.indexOf("\r\n\r\n", part) + 4;
                String name = "upload/" + all.substring(part, all.indexOf('"', part));
                publish(name, "");
                Files.write(ROOT.resolve(name), all.substring(start, all.indexOf(end, start)).getBytes(ISO_8859_1));
                payload = new JsonPrimitive("https://portal.example/" + name);
                break;
            case "getAppMessageBoradContent":
                payload = find(messages, "id", q.get("id"));
                break;
            case "appMessageBoradStatistics":
                payload = new JsonObject();
                ((JsonObject) payload).addProperty("total", messages.size());
                break;
            case "getAppMessageBoradList":
                payload = messages;
                break;
            case "getAppMessageBoradSearchList":
                for (JsonElement m : messages) if ((text(m, "title") + text(m, "content")).contains(q.get("keyword"))) found.add(m);
                break;
            case "addAppMessageBorad":
            case "editAppMessageBorad":
                JsonObject message = api.startsWith("add") ? new JsonObject() : (JsonObject) find(messages, "id", q.get("id"));
                if (message == null) {
                    payload = null;
                    break;
                }
                if (api.startsWith("add")) {
                    message.addProperty("id", "" + nextId++);
                    messages.add(message);
                }
                for (String k : new String[]{"title", "content", "type"}) message.addProperty(k, q.get(k));
                payload = message.get("id");
                break;
            default:
                Path file = Files.isRegularFile(ROOT.resolve(path.substring(1))) ? ROOT.resolve(path.substring(1)) : STUBS.resolve(path.substring(1));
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

    private static String text(JsonElement item, String key) {
        return item.getAsJsonObject().get(key).getAsString();
    }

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
