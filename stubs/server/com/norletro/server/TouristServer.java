/*
 * Stand-in for the tourist web service (http://tourist-api.example/ws.php and its media files):
 * the real server cannot be reached from here, so this small HTTP server answers the same
 * requests from stubs/server/data.json and serves stubs/server/media/. The app's URLs stay as
 * they are; the JVM setting http.proxyHost=localhost / http.proxyPort=<port> sends them here, so
 * requests arrive with absolute URIs (POST http://tourist-api.example/ws.php?op=... HTTP/1.1).
 */
package com.norletro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data directory is the system property {@code tourist.server.dir}, by default
 * {@code stubs/server} relative to the working directory (the project root for both
 * {@code mvn test} and {@code stubs/start}).
 */
public class TouristServer {

    private final HttpServer server;
    private final File dir;
    private final JSONObject data;
    private final Map<String, JSONObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

    private TouristServer(int port) throws IOException, JSONException {
        dir = new File(System.getProperty("tourist.server.dir", "stubs/server"));
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ws.php", this::handleWs);
        server.createContext("/media/", this::handleMedia);
        server.createContext("/", exchange -> send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
    }

    public static TouristServer start(int port) throws IOException, JSONException {
        TouristServer touristServer = new TouristServer(port);
        touristServer.server.start();
        return touristServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Users stored by AddUpdateUser, keyed by email; each has fname, lname and email.
     */
    public Map<String, JSONObject> users() {
        return users;
    }

    // ----------------------------------------------------------------

    private void handleWs(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }

        String op = params.get("op");
        JSONObject answer;
        try {
            if ("ListLandmarks".equals(op)) {
                answer = listLandmarks(mediaBase(exchange));
            } else if ("AddUpdateUser".equals(op)) {
                answer = addUpdateUser(params);
            } else {
                answer = new JSONObject().put("m", "0");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject listLandmarks(String mediaBase) throws JSONException {
        JSONArray subCategories = data.getJSONArray("sub_categories");
        Map<String, String> colors = new HashMap<String, String>();
        for (int i = 0; i < subCategories.length(); i++) {
            JSONObject subCategory = subCategories.getJSONObject(i);
            colors.put(subCategory.getString("subcat_id"), subCategory.getString("color"));
        }

        JSONArray landmarks = new JSONArray();
        JSONArray source = data.getJSONArray("landmarks");
        for (int i = 0; i < source.length(); i++) {
            JSONObject landmark = new JSONObject(source.getJSONObject(i).toString());
            for (String key : new String[]{"audio_en", "audio_es", "audio_nl", "filter_image"}) {
                landmark.put(key, mediaUrl(mediaBase, landmark.optString(key, "")));
            }
            JSONArray images = new JSONArray();
            JSONArray names = landmark.getJSONArray("images");
            for (int j = 0; j < names.length(); j++) {
                images.put(mediaUrl(mediaBase, names.getString(j)));
            }
            landmark.put("images", images);
            String color = colors.get(landmark.optString("subcat_id"));
            landmark.put("color", color != null ? color : "");
            landmarks.put(landmark);
        }

        JSONArray ads = new JSONArray();
        JSONArray sourceAds = data.getJSONArray("ads");
        for (int i = 0; i < sourceAds.length(); i++) {
            JSONObject ad = new JSONObject(sourceAds.getJSONObject(i).toString());
            ad.put("ad_image", mediaUrl(mediaBase, ad.optString("ad_image", "")));
            ads.put(ad);
        }

        return new JSONObject()
                .put("m", "1")
                .put("data", landmarks)
                .put("categories", new JSONObject().put("data", data.getJSONArray("categories")))
                .put("sub_categories", new JSONObject().put("data", subCategories))
                .put("regions", new JSONObject().put("data", data.getJSONArray("regions")))
                .put("ads", new JSONObject().put("data", ads));
    }

    private JSONObject addUpdateUser(Map<String, String> params) throws JSONException {
        String email = params.containsKey("email") ? params.get("email") : "";
        JSONObject user = new JSONObject()
                .put("fname", params.containsKey("fname") ? params.get("fname") : "")
                .put("lname", params.containsKey("lname") ? params.get("lname") : "")
                .put("email", email);
        users.put(email, user);
        return new JSONObject().put("m", "1");
    }

    private void handleMedia(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        File file = new File(new File(dir, "media"), name);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    // ----------------------------------------------------------------

    /**
     * http://<host the request was sent to>/media/ : the Host header of a proxied request names
     * the app's host (tourist-api.example); a direct request names localhost:port.
     */
    private String mediaBase(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getRawAuthority() : exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost:" + port();
        }
        return "http://" + host + "/media/";
    }

    private static String mediaUrl(String mediaBase, String name) {
        return name.isEmpty() ? "" : mediaBase + name;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Usage: TouristServer [port]; prints one ready line and serves until killed.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        TouristServer touristServer = start(port);
        System.out.println("TouristServer ready on port " + touristServer.port());
        System.out.flush();
    }
}
