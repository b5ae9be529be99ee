/*
 * Serves a handful of JSON actions over the JDK HTTP server: handle parses the raw query and the
 * request body into field maps, then answer picks the action by the query's action value while
 * holding the instance lock, so the user map, token records and stored items are touched by one
 * request at a time. login and newtoken mint tokens through giveNewToken, which also records each
 * token's expiry per user, and userWithToken checks those records for newtoken and newitem. An
 * unknown action yields null, which handle sends as a 404 with no body.
 */
package com.nordazo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the app's server (https://railway-trees.example), which can't be had here: a small
 * working replacement of the actions the app calls, on the JDK's HTTP server. Every request goes to
 * /?action=...&presenter=Api; form fields are read from the body whatever its Content-Type says.
 * The pick-lists and railway lines come from stubs/data.json; users, tokens and reported trees live
 * in memory while it runs. A token is good for uploads until its validity ends, but only the newest
 * one of a user can be renewed.
 *
 * Start: java ... com.nordazo.stub.ApiServer [port] (see the README); it listens on 127.0.0.1.
 */
public class ApiServer {
    static final double RAILWAY_RADIUS_KM = 5;
    static final long TOKEN_HOURS = 24;
    static final String[] REQUIRED = {"treeId", "taxonomyType", "treecount", "c_injury_id", "tdnu_id"};

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, JsonObject> usersByEmail = new HashMap<>();
    private final List<JsonObject> items = new ArrayList<>();

    public ApiServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/data.json");
        System.out.println("Server stand-in on http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseFields(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parseFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject reply;
        synchronized (this) {
            reply = answer(query.getOrDefault("action", ""), query, form);
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String action, Map<String, String> query, Map<String, String> form) {
        switch (action) {
            case "getspecies":
                return dial("species", query.get("version"));
            case "getinjury":
                return dial("injury", query.get("version"));
            case "getside":
                return dial("side", query.get("version"));
            case "gettdnu":
                return railways(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lng")));
            case "registration":
                return register(form);
            case "login":
                return login(form.get("email"), form.get("password"));
            case "newtoken":
                return newToken(form.get("id"), form.get("token"));
            case "newitem":
                return newItems(JsonParser.parseString(form.get("data")).getAsJsonArray());
            default:
                return null;
        }
    }

    /**
     * The whole list when the client holds an older version, else an empty one.
     */
    private JsonObject dial(String name, String clientVersion) {
        JsonObject list = data.getAsJsonObject(name);
        int version = list.get("version").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("version", version);
        boolean current = clientVersion != null && Integer.parseInt(clientVersion) >= version;
        reply.add("data", current ? new JsonArray() : list.getAsJsonArray("data"));
        return reply;
    }

    /**
     * The railway lines with a point within RAILWAY_RADIUS_KM of the position, nearest first.
     */
    private JsonObject railways(double lat, double lng) {
        List<JsonObject> near = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        for (JsonElement element : data.getAsJsonArray("railways")) {
            JsonObject line = element.getAsJsonObject();
            double nearest = Double.MAX_VALUE;
            for (JsonElement point : line.getAsJsonArray("points")) {
                JsonArray p = point.getAsJsonArray();
                nearest = Math.min(nearest, distanceKm(lat, lng, p.get(0).getAsDouble(), p.get(1).getAsDouble()));
            }
            if (nearest <= RAILWAY_RADIUS_KM) {
                JsonObject item = line.deepCopy();
                item.remove("points");
                near.add(item);
                distances.put(item, nearest);
            }
        }
        near.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
        JsonObject reply = new JsonObject();
        reply.addProperty("version", 0);
        reply.add("data", new Gson().toJsonTree(near));
        if (near.isEmpty())
            reply.addProperty("message", String.format("No railway line within %.0f km of this position.", RAILWAY_RADIUS_KM));
        return reply;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject register(Map<String, String> form) {
        for (String field : new String[]{"email", "password", "name", "surname"})
            if (form.getOrDefault(field, "").isEmpty())
                return message("The field " + field + " is missing.");
        String email = form.get("email").trim().toLowerCase();
        if (usersByEmail.containsKey(email))
            return message("This e-mail is already registered.");
        JsonObject user = new JsonObject();
        user.addProperty("id", usersByEmail.size() + 1);
        user.addProperty("email", email);
        user.addProperty("name", form.get("name"));
        user.addProperty("surname", form.get("surname"));
        user.addProperty("password", form.get("password"));
        user.addProperty("sent_count", 0);
        usersByEmail.put(email, user);
        JsonObject reply = message("Ok");
        reply.add("user", publicUser(user));
        return reply;
    }

    private JsonObject login(String email, String password) {
        JsonObject user = email == null ? null : usersByEmail.get(email.trim().toLowerCase());
        if (user == null || !user.get("password").getAsString().equals(password))
            return message("Wrong e-mail or password.");
        giveNewToken(user);
        JsonObject reply = message("Ok");
        reply.add("user", publicUser(user));
        return reply;
    }

    private JsonObject newToken(String id, String token) {
        JsonObject user = userWithToken(id, token, true);
        if (user == null)
            return message("The token is not valid, please sign in again.");
        giveNewToken(user);
        JsonObject newToken = new JsonObject();
        newToken.add("token", user.get("token"));
        newToken.add("token_validity", user.get("token_validity"));
        JsonObject reply = message("Ok");
        reply.add("token", newToken);
        return reply;
    }

    /**
     * Each form is checked and stored on its own; the reply holds one entry per form id, code 200
     * for a stored form, else 400 with the reasons.
     */
    private JsonObject newItems(JsonArray forms) {
        JsonArray results = new JsonArray();
        for (JsonElement element : forms) {
            JsonObject form = element.getAsJsonObject();
            List<String> errors = new ArrayList<>();
            JsonObject user = userWithToken(string(form, "user_id"), string(form, "token"), false);
            if (user == null)
                errors.add("The user or the token is not valid.");
            for (String field : REQUIRED)
                if (!form.has(field) || form.get(field).isJsonNull() || form.get(field).getAsInt() <= 0)
                    errors.add("The field " + field + " is missing.");
            JsonArray photos = form.has("photos") ? form.getAsJsonArray("photos") : new JsonArray();
            if (photos.size() == 0)
                errors.add("At least one photo is needed.");
            for (JsonElement photo : photos) {
                try {
                    Base64.getMimeDecoder().decode(photo.getAsString());
                } catch (IllegalArgumentException e) {
                    errors.add("A photo is not valid Base64.");
                }
            }
            JsonObject result = new JsonObject();
            if (errors.isEmpty()) {
                items.add(form);
                user.addProperty("sent_count", user.get("sent_count").getAsInt() + 1);
                user.addProperty("last_sent", format(new Date()));
                result.addProperty("code", 200);
            } else {
                result.addProperty("code", 400);
            }
            result.add("message", new Gson().toJsonTree(errors));
            JsonObject entry = new JsonObject();
            entry.add(string(form, "id"), result);
            results.add(entry);
        }
        JsonObject reply = message("Ok");
        reply.addProperty("code", 200);
        reply.add("data", results);
        return reply;
    }

    /**
     * The user with that id, when the token is one given to them and still valid; with
     * newestOnly, it must be the last one given.
     */
    private JsonObject userWithToken(String id, String token, boolean newestOnly) {
        for (JsonObject user : usersByEmail.values()) {
            if (!user.get("id").getAsString().equals(id) || token == null || !user.has("tokens"))
                continue;
            JsonElement validity = user.getAsJsonObject("tokens").get(token);
            boolean newest = token.equals(user.get("token").getAsString());
            if (validity != null && (newest || !newestOnly) && parse(validity.getAsString()).after(new Date()))
                return user;
        }
        return null;
    }

    private void giveNewToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        String validity = format(new Date(System.currentTimeMillis() + TOKEN_HOURS * 3600 * 1000));
        user.addProperty("token", token);
        user.addProperty("token_validity", validity);
        if (!user.has("tokens"))
            user.add("tokens", new JsonObject());
        user.getAsJsonObject("tokens").addProperty(token, validity);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("tokens");
        return copy;
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /**
     * Dates as the app reads them: UTC, "yyyy-MM-dd HH:mm:ss+00".
     */
    private static String format(Date date) {
        return dateFormat().format(date) + "+00";
    }

    private static Date parse(String text) {
        try {
            return dateFormat().parse(text.substring(0, 19));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Map<String, String> parseFields(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty())
            return fields;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
