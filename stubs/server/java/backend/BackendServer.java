// Stands in for the app's back-end server (and the two outside services it calls: the weather
// service and the app-store page), which can't be had here. A small HTTP server on this machine
// (JDK com.sun.net.httpserver, Gson) serving only the endpoints the app calls, on the paths of the
// app's own URLs: accounts with salted, hashed passwords and per-login tokens, profile, signed image
// upload (the image hosts' part too: an uploaded file is served back by its name), device
// registration, stored health uploads, history and leaderboard computed from them, weight records,
// password-reset codes, firmware and watch-face files from a folder. Nothing in the answers is
// fixed in code: the weather forecast, the store page and the files folder are handed in by a
// test, the start example or the command line.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class BackendServer {

    /** Path of the app-store page that the update check reads (see setStorePage). */
    public static final String STORE_PAGE_PATH = "/store/apps/details";
    private static final DateTimeFormatter ISO_UTC =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, String> signedUploads = new HashMap<>();
    private final Map<String, byte[]> uploadedFiles = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private Path filesFolder;
    private String weather;
    private String storePage;

    private static class Account {
        String userId;
        String email;
        byte[] salt;
        byte[] hash;
        boolean deviceAdded;
        final JsonObject profile = new JsonObject();
        final List<JsonObject> devices = new ArrayList<>();
        final List<Upload> uploads = new ArrayList<>();
        final List<JsonObject> weights = new ArrayList<>();
    }

    private record Upload(String kind, LocalDate received, JsonObject body) { }

    private record Reply(int code, String type, byte[] body) { }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port (see baseUrl). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Alone: {@code BackendServer [port [files-folder]]}. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) server.setFilesFolder(Path.of(args[1]));
        System.out.println("Server stand-in at " + server.baseUrl() + " (set app.server.url to it)");
    }

    // ---- the Java API for tests and the start example ----

    /** Folder holding firmware/&lt;version&gt;.zip (+ &lt;version&gt;.html notes) and dials/&lt;device&gt;/[&lt;type&gt;/]&lt;face&gt;. */
    public synchronized void setFilesFolder(Path folder) {
        filesFolder = folder;
    }

    /** The JSON the weather service answers to /data/2.5/onecall; null: 404. */
    public synchronized void setWeather(String json) {
        weather = json;
    }

    /** The HTML the store page answers at STORE_PAGE_PATH; null: 404. */
    public synchronized void setStorePage(String html) {
        storePage = html;
    }

    /** Runs one request as if it came over HTTP; returns the answer's body, throws on an error status. */
    public synchronized String request(String method, String pathAndQuery, String token, String body) {
        String[] parts = pathAndQuery.split("\\?", 2);
        Reply reply = route(method, parts[0], parts.length > 1 ? parts[1] : null, token, null,
                body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        String text = new String(reply.body(), StandardCharsets.UTF_8);
        if (reply.code() >= 400) throw new IllegalStateException(reply.code() + " " + text);
        return text;
    }

    /** "METHOD path?query" of every request received over HTTP, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized boolean hasAccount(String email) {
        return accounts.containsKey(key(email));
    }

    public synchronized String userId(String email) {
        Account a = accounts.get(key(email));
        return a == null ? null : a.userId;
    }

    /** The stored profile (name, email_id, dob, gender, height, weight, img_url), or null. */
    public synchronized JsonObject profile(String email) {
        Account a = accounts.get(key(email));
        return a == null ? null : a.profile.deepCopy();
    }

    public synchronized boolean isDeviceAdded(String email) {
        Account a = accounts.get(key(email));
        return a != null && a.deviceAdded;
    }

    /** Registered devices: {device_name, device_mac}. */
    public synchronized List<JsonObject> devices(String email) {
        Account a = accounts.get(key(email));
        return a == null ? List.of() : copies(a.devices.stream());
    }

    /** Bodies uploaded, kind: activity, heartrate, sleep, activity-multi or sleep-multi. */
    public synchronized List<JsonObject> uploads(String email, String kind) {
        Account a = accounts.get(key(email));
        return a == null ? List.of() : copies(a.uploads.stream().filter(u -> u.kind().equals(kind)).map(Upload::body));
    }

    /** Weight records: {_id, date, weight, device_mac_address}. */
    public synchronized List<JsonObject> weights(String email) {
        Account a = accounts.get(key(email));
        return a == null ? List.of() : copies(a.weights.stream());
    }

    /** The password-reset code last issued for the e-mail and not yet used, or null. */
    public synchronized String resetCode(String email) {
        return resetCodes.get(key(email));
    }

    /** Bytes PUT on a signed upload URL, by the file_name issued with it. */
    public synchronized byte[] uploadedFile(String fileName) {
        return uploadedFiles.get(fileName);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("x-access-token"),
                        ex.getRequestHeaders().getFirst("x-file-type"), body);
            }
        } catch (RuntimeException e) {
            reply = json(500, message("FAILURE", String.valueOf(e)));
        }
        if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private Reply route(String method, String path, String query, String token, String fileType, byte[] body) {
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (path.startsWith("/new/")) path = path.substring(4);
        Map<String, String> params = form(query);
        try {
            switch (method + " " + path) {
                case "POST /API/v1/user/signup": return signUp(object(body));
                case "POST /API/v1/user/login": return logIn(object(body));
                case "POST /API/v1/user/forgot-password": return forgotPassword(object(body));
                case "POST /API/v1/user/verify-forgot": return verifyCode(object(body));
                // The set JSON is answered whatever the query carries; the weather service itself
                // reads the coordinates and its API key from the query (lat, lon, appid) and
                // refuses a request without a valid key, which this stub never does.
                case "GET /data/2.5/onecall":
                    if (weather == null) throw new Failure(404, "No forecast");
                    return new Reply(200, "application/json; charset=utf-8", weather.getBytes(StandardCharsets.UTF_8));
                // The same HTML is answered for any app id in the query; the store itself answers
                // with the page of the app that its id parameter names.
                case "GET " + STORE_PAGE_PATH:
                    if (storePage == null) throw new Failure(404, "No store page");
                    return new Reply(200, "text/html; charset=utf-8", storePage.getBytes(StandardCharsets.UTF_8));
                default:
            }
            if (method.equals("PUT") && path.startsWith("/upload/")) return storeUpload(path.substring(8), params, body);
            if (method.equals("GET") && path.startsWith("/files/")) return serveFile(path.substring(7));
            // the image hosts' part: an uploaded file is served back by its name
            byte[] uploaded = method.equals("GET") ? uploadedFiles.get(path.substring(1)) : null;
            if (uploaded != null) return new Reply(200, "image/" + path.substring(path.lastIndexOf('.') + 1), uploaded);
            Account a = token == null ? null : tokens.get(token);
            if (a == null) throw new Failure(401, "Invalid or missing access token");
            switch (method + " " + path) {
                case "GET /API/v1/user/update-token": {
                    JsonObject answer = message("SUCCESS", "Token refreshed");
                    answer.addProperty("token", newToken(a));
                    return json(200, answer);
                }
                case "GET /API/v1/user/profile": {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", "SUCCESS");
                    answer.add("msg", a.profile.deepCopy());
                    return json(200, answer);
                }
                case "PUT /API/v1/user/profile":
                    updateProfile(a, object(body));
                    return json(200, message("SUCCESS", "Profile updated"));
                case "PUT /API/v1/user/change-password": return changePassword(a, object(body));
                case "GET /API/v1/user/signed-url": return signedUrl(a, fileType);
                case "POST /API/v1/user/add-device": {
                    JsonObject request = object(body);
                    if (request.has("user") && request.get("user").isJsonObject()) {
                        updateProfile(a, request.getAsJsonObject("user"));
                    }
                    JsonObject device = request.has("device") && request.get("device").isJsonObject()
                            ? request.getAsJsonObject("device") : new JsonObject();
                    addDevice(a, text(device, "device_name"), text(device, "device_mac"));
                    a.deviceAdded = true;
                    return json(200, message("SUCCESS", "Device added"));
                }
                case "POST /api/v5/add-device":
                    params = form(new String(body, StandardCharsets.UTF_8));
                    addDevice(a, params.get("device_name"), params.get("device_mac"));
                    return json(200, message("SUCCESS", "Device registered"));
                case "POST /api/v5/activity":
                case "POST /api/v5/heartrate":
                case "POST /api/v5/sleep":
                case "POST /api/v5/activity-multi":
                case "POST /api/v5/sleep-multi": {
                    String kind = path.substring(8);
                    JsonObject upload = object(body);
                    String list = kind.equals("activity-multi") ? "steps" : "sleep";
                    if (kind.endsWith("-multi") && !(upload.get(list) instanceof JsonArray)) {
                        throw new Failure(400, list + " must be a list");
                    }
                    a.uploads.add(new Upload(kind, LocalDate.now(), upload));
                    JsonObject answer = message("SUCCESS", "Data saved");
                    answer.addProperty("sync_flag", true);
                    return json(200, answer);
                }
                case "GET /api/v5/graph": return json(200, graph(a, number(params.get("days"), "days").getAsInt()));
                case "GET /api/v5/dial-center": return json(200, dials(params));
                case "GET /API/v1/leaderboard/new": return json(200, leaderboard(a));
                case "POST /API/v1/data/add-weight": {
                    JsonObject request = object(body);
                    JsonObject record = new JsonObject();
                    record.addProperty("_id", hex(12));
                    record.addProperty("date", ISO_UTC.format(Instant.now()));
                    record.add("weight", number(request.get("weight"), "weight"));
                    record.addProperty("device_mac_address", text(request, "device_mac_address"));
                    a.weights.add(record);
                    return json(200, message("SUCCESS", "Weight added"));
                }
                case "POST /API/v1/data/get-weight": {
                    JsonArray list = new JsonArray();
                    for (int i = a.weights.size() - 1; i >= 0; i--) list.add(a.weights.get(i).deepCopy());
                    JsonObject data = new JsonObject();
                    data.add("weight_list", list);
                    JsonObject answer = message("SUCCESS", "Weight records");
                    answer.add("data", data);
                    return json(200, answer);
                }
                case "POST /API/v1/data/delete-weight": {
                    String id = text(object(body), "data_id");
                    if (!a.weights.removeIf(w -> w.get("_id").getAsString().equals(id))) {
                        throw new Failure(404, "No weight record " + id);
                    }
                    return json(200, message("SUCCESS", "Weight deleted"));
                }
                case "POST /API/v1/firmware/check-update": return json(200, firmware());
                default: throw new Failure(404, "Not found: " + method + " " + path);
            }
        } catch (Failure f) {
            return json(f.code, message("FAILURE", f.getMessage()));
        }
    }

    // ---- accounts ----

    private Reply signUp(JsonObject request) {
        String name = text(request, "name");
        String email = text(request, "email_id");
        String password = text(request, "password");
        if (blank(name) || blank(email) || blank(password)) {
            throw new Failure(400, "name, email_id and password are required");
        }
        if (accounts.containsKey(key(email))) throw new Failure(409, "This e-mail is already registered");
        Account a = new Account();
        a.userId = hex(12);
        a.email = email.trim();
        setPassword(a, password);
        a.profile.addProperty("name", name);
        a.profile.addProperty("email_id", a.email);
        accounts.put(key(email), a);
        JsonObject answer = message("SUCCESS", "Signed up");
        answer.addProperty("token", newToken(a));
        answer.addProperty("user_id", a.userId);
        return json(200, answer);
    }

    private Reply logIn(JsonObject request) {
        Account a = accounts.get(key(text(request, "email_id")));
        if (a == null) throw new Failure(404, "No account with this e-mail");
        if (!passwordMatches(a, text(request, "password"))) throw new Failure(401, "Incorrect password");
        JsonObject answer = message("SUCCESS", "Logged in");
        answer.addProperty("token", newToken(a));
        answer.addProperty("user_id", a.userId);
        answer.addProperty("is_password", true);
        answer.addProperty("is_device_added", a.deviceAdded);
        for (String k : new String[]{"name", "dob", "gender", "height", "weight", "img_url"}) {
            if (a.profile.has(k)) answer.add(k, a.profile.get(k).deepCopy());
        }
        return json(200, answer);
    }

    private Reply forgotPassword(JsonObject request) {
        String email = text(request, "email_id");
        if (!accounts.containsKey(key(email))) throw new Failure(404, "No account with this e-mail");
        resetCodes.put(key(email), String.format("%06d", random.nextInt(1_000_000)));
        return json(200, message("SUCCESS", "A reset code was sent to " + email));
    }

    private Reply verifyCode(JsonObject request) {
        String email = text(request, "email_id");
        String code = resetCodes.get(key(email));
        if (code == null || !code.equals(text(request, "otp"))) throw new Failure(400, "Invalid code");
        resetCodes.remove(key(email));
        JsonObject answer = message("SUCCESS", "Code verified");
        answer.addProperty("token", newToken(accounts.get(key(email))));
        return json(200, answer);
    }

    private Reply changePassword(Account a, JsonObject request) {
        String password = text(request, "password");
        if (blank(password)) throw new Failure(400, "password is required");
        if (request.has("old_password") && !passwordMatches(a, text(request, "old_password"))) {
            throw new Failure(401, "The old password is incorrect");
        }
        setPassword(a, password);
        return json(200, message("SUCCESS", "Password changed"));
    }

    private void setPassword(Account a, String password) {
        a.salt = new byte[16];
        random.nextBytes(a.salt);
        a.hash = hash(a.salt, password);
    }

    private static boolean passwordMatches(Account a, String password) {
        return password != null && MessageDigest.isEqual(a.hash, hash(a.salt, password));
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken(Account a) {
        String token = hex(32);
        tokens.put(token, a);
        return token;
    }

    private static void updateProfile(Account a, JsonObject fields) {
        JsonObject changed = new JsonObject();
        for (String k : new String[]{"name", "dob", "gender", "img_url", "height", "weight"}) {
            if (fields.has(k) && !fields.get(k).isJsonNull()) {
                changed.add(k, k.equals("height") || k.equals("weight") ? number(fields.get(k), k)
                        : new JsonPrimitive(fields.get(k).getAsString()));
            }
        }
        changed.entrySet().forEach(e -> a.profile.add(e.getKey(), e.getValue()));
    }

    private static void addDevice(Account a, String name, String mac) {
        if (blank(mac)) throw new Failure(400, "device_mac is required");
        a.devices.removeIf(d -> d.get("device_mac").getAsString().equalsIgnoreCase(mac));
        JsonObject device = new JsonObject();
        device.addProperty("device_name", name);
        device.addProperty("device_mac", mac);
        a.devices.add(device);
    }

    // ---- signed upload and files ----

    private Reply signedUrl(Account a, String fileType) {
        String ext = fileType == null ? "" : fileType.replaceAll("[^A-Za-z0-9]", "");
        String fileName = a.userId + "/" + hex(8) + "." + (ext.isEmpty() ? "jpg" : ext);
        String signature = hex(16);
        signedUploads.put(signature, fileName);
        JsonObject msg = new JsonObject();
        msg.addProperty("signed_url", baseUrl() + "/upload/" + fileName + "?signature=" + signature);
        msg.addProperty("file_name", fileName);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("msg", msg);
        return json(200, answer);
    }

    private Reply storeUpload(String fileName, Map<String, String> params, byte[] body) {
        String signature = params.get("signature");
        if (signature == null || !fileName.equals(signedUploads.get(signature))) {
            throw new Failure(403, "The upload URL is not valid");
        }
        signedUploads.remove(signature);
        uploadedFiles.put(fileName, body);
        return new Reply(200, null, new byte[0]);
    }

    private Reply serveFile(String relative) {
        Path file = filesFolder == null ? null : filesFolder.resolve(relative).normalize();
        if (file == null || !file.startsWith(filesFolder.normalize()) || !Files.isRegularFile(file)) {
            throw new Failure(404, "No file " + relative);
        }
        try {
            return new Reply(200, "application/octet-stream", Files.readAllBytes(file));
        } catch (IOException e) {
            throw new Failure(500, e.toString());
        }
    }

    private String fileUrl(Path file) {
        return baseUrl() + "/files/" + filesFolder.relativize(file).toString().replace('\\', '/');
    }

    private List<Path> list(Path dir, int depth) {
        if (filesFolder == null || dir == null || !Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.walk(dir, depth)) {
            return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new Failure(500, e.toString());
        }
    }

    private JsonObject firmware() {
        Path dir = filesFolder == null ? null : filesFolder.resolve("firmware");
        Path latest = list(dir, 1).stream().filter(p -> p.toString().endsWith(".zip"))
                .max(Comparator.comparing(p -> versionKey(baseName(p)))).orElse(null);
        JsonObject answer = message("SUCCESS", latest == null ? "No firmware update available"
                : "Firmware " + baseName(latest) + " is available");
        answer.addProperty("isAvailable", latest != null);
        String notes = "";
        if (latest != null && Files.isRegularFile(dir.resolve(baseName(latest) + ".html"))) {
            try {
                notes = Files.readString(dir.resolve(baseName(latest) + ".html"));
            } catch (IOException e) {
                throw new Failure(500, e.toString());
            }
        }
        answer.addProperty("firmwareNoteHTML", notes);
        answer.addProperty("url", latest == null ? "" : fileUrl(latest));
        answer.addProperty("availableVersion", latest == null ? "" : baseName(latest));
        return answer;
    }

    /** Zero-pads each run of digits, so "1.10" sorts after "1.9". */
    private static String versionKey(String version) {
        return java.util.regex.Pattern.compile("\\d+").matcher(version)
                .replaceAll(m -> String.format("%09d", Long.parseLong(m.group())));
    }

    private JsonObject dials(Map<String, String> params) {
        String device = params.getOrDefault("device", "");
        String type = params.get("type");
        Path root = filesFolder == null ? null : filesFolder.resolve("dials");
        Path dir = null;
        if (root != null && Files.isDirectory(root)) {
            try (Stream<Path> dirs = Files.list(root)) {
                dir = dirs.filter(d -> Files.isDirectory(d) && d.getFileName().toString().equalsIgnoreCase(device))
                        .findFirst().orElse(null);
            } catch (IOException e) {
                throw new Failure(500, e.toString());
            }
        }
        Path deviceDir = dir;
        List<Path> faces = list(dir, 2).stream().filter(p -> !isPictureOrNote(p))
                .filter(p -> type == null || type.equalsIgnoreCase(faceType(deviceDir, p)))
                .collect(Collectors.toList());
        int start = Math.max(0, number(params.getOrDefault("next_id", "0"), "next_id").getAsInt());
        int limit = Math.max(1, number(params.getOrDefault("limit", "20"), "limit").getAsInt());
        int end = Math.min(faces.size(), start + limit);
        JsonArray data = new JsonArray();
        for (int i = start; i < end; i++) {
            Path face = faces.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("device", deviceDir.getFileName().toString());
            try {
                item.addProperty("file_size", Files.size(face));
            } catch (IOException e) {
                throw new Failure(500, e.toString());
            }
            item.addProperty("download_url", fileUrl(face));
            item.addProperty("id", String.valueOf(i));
            item.addProperty("name", baseName(face));
            Path thumbnail = Stream.of(".png", ".jpg", ".jpeg").map(e -> face.resolveSibling(baseName(face) + e))
                    .filter(Files::isRegularFile).findFirst().orElse(null);
            item.addProperty("thumbnail_url", thumbnail == null ? "" : fileUrl(thumbnail));
            item.addProperty("type", faceType(deviceDir, face));
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("data", data);
        answer.addProperty("next_id", end < faces.size() ? end : -1);
        answer.addProperty("response_total", data.size());
        answer.addProperty("total_faces", faces.size());
        return answer;
    }

    private static String faceType(Path deviceDir, Path face) {
        return face.getParent().equals(deviceDir) ? "" : face.getParent().getFileName().toString();
    }

    private static boolean isPictureOrNote(Path p) {
        String n = p.getFileName().toString().toLowerCase(Locale.ROOT);
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".html");
    }

    private static String baseName(Path p) {
        String n = p.getFileName().toString();
        return n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n;
    }

    // ---- history and leaderboard, from the stored uploads ----

    /** The last record of each day: single uploads of `single`, and the items of `multi` uploads' `list`. */
    private static TreeMap<LocalDate, JsonObject> daily(Account a, String single, String multi, String list) {
        TreeMap<LocalDate, JsonObject> days = new TreeMap<>();
        for (Upload u : a.uploads) {
            if (u.kind().equals(single)) days.put(day(u.body(), u.received()), u.body());
            if (u.kind().equals(multi)) {
                for (JsonElement item : u.body().getAsJsonArray(list)) {
                    if (item.isJsonObject()) days.put(day(item.getAsJsonObject(), u.received()), item.getAsJsonObject());
                }
            }
        }
        return days;
    }

    /** The record's "date" (yyyy-MM-dd..., dd-MM-yyyy, or epoch seconds/ms), else the day it came. */
    private static LocalDate day(JsonObject record, LocalDate received) {
        String s = text(record, "date");
        if (s == null) return received;
        s = s.trim();
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(s.substring(0, 10));
            if (s.matches("\\d{2}[-/]\\d{2}[-/]\\d{4}.*")) {
                return LocalDate.of(Integer.parseInt(s.substring(6, 10)), Integer.parseInt(s.substring(3, 5)),
                        Integer.parseInt(s.substring(0, 2)));
            }
            if (s.matches("\\d{10,13}")) {
                long v = Long.parseLong(s);
                return Instant.ofEpochMilli(s.length() > 10 ? v : v * 1000).atZone(ZoneId.systemDefault()).toLocalDate();
            }
        } catch (RuntimeException ignored) {
            // an impossible date: the day it came
        }
        return received;
    }

    private static double value(JsonObject record, String... keys) {
        for (String k : keys) {
            String s = text(record, k);
            if (s != null) {
                try {
                    return Double.parseDouble(s.trim());
                } catch (NumberFormatException ignored) {
                    // not a number: try the next key
                }
            }
        }
        return 0;
    }

    private static JsonObject graph(Account a, int days) {
        if (days < 1 || days > 366) throw new Failure(400, "days must be 1 to 366");
        LocalDate today = LocalDate.now();
        TreeMap<LocalDate, JsonObject> steps = daily(a, "activity", "activity-multi", "steps");
        TreeMap<LocalDate, JsonObject> sleep = daily(a, "sleep", "sleep-multi", "sleep");
        Map<LocalDate, List<JsonObject>> heart = new TreeMap<>();
        for (Upload u : a.uploads) {
            if (u.kind().equals("heartrate") && u.body().has("avg_hr_value")) {
                heart.computeIfAbsent(day(u.body(), u.received()), d -> new ArrayList<>()).add(u.body());
            }
        }
        JsonArray x = new JsonArray();
        JsonArray stepsY = new JsonArray();
        JsonArray sleepY = new JsonArray();
        JsonArray heartY = new JsonArray();
        double totalSteps = 0, totalCalory = 0, totalDistance = 0, sleepMins = 0, deep = 0, light = 0, awake = 0;
        double start = 0, end = 0, hrSum = 0, maxHr = 0, minHr = 0;
        int stepDays = 0, sleepDays = 0, heartDays = 0;
        List<Double> readings = new ArrayList<>();
        for (LocalDate d = today.minusDays(days - 1); !d.isAfter(today); d = d.plusDays(1)) {
            x.add(d.getDayOfMonth());
            JsonObject s = steps.get(d);
            stepsY.add(s == null ? 0 : Math.round(value(s, "steps", "step")));
            if (s != null) {
                stepDays++;
                totalSteps += value(s, "steps", "step");
                totalCalory += value(s, "calory", "calories");
                totalDistance += value(s, "distance");
            }
            JsonObject n = sleep.get(d);
            sleepY.add(n == null ? 0 : Math.round(value(n, "total_sleep_mins")));
            if (n != null) {
                sleepDays++;
                sleepMins += value(n, "total_sleep_mins");
                deep += value(n, "deep_sleep_mins");
                light += value(n, "light_sleep_mins");
                awake += value(n, "awake_sleep_mins");
                double from = minuteOfDay(value(n, "sleep_start_time"));
                start += from < 720 ? from + 1440 : from;
                end += minuteOfDay(value(n, "sleep_end_time"));
            }
            double dayAvg = 0;
            for (JsonObject h : heart.getOrDefault(d, List.of())) {
                double avg = value(h, "avg_hr_value");
                readings.add(avg);
                dayAvg += avg / heart.get(d).size();
                maxHr = Math.max(maxHr, value(h, "max_hr_value"));
                double min = value(h, "min_hr_value");
                if (min > 0) minHr = minHr == 0 ? min : Math.min(minHr, min);
            }
            heartY.add(Math.round(dayAvg));
            if (heart.containsKey(d)) {
                heartDays++;
                hrSum += dayAvg;
            }
        }
        JsonObject activity = new JsonObject();
        activity.add("data_x", x);
        activity.add("data_y", stepsY);
        activity.addProperty("total_steps", Math.round(totalSteps));
        activity.addProperty("total_calory", Math.round(totalCalory));
        activity.addProperty("total_distance", Math.round(totalDistance * 100) / 100.0);
        activity.addProperty("avg_steps", Math.round(totalSteps / Math.max(1, stepDays)));
        activity.addProperty("avg_calorie", Math.round(totalCalory / Math.max(1, stepDays)));
        activity.addProperty("avg_distance", Math.round(totalDistance / Math.max(1, stepDays) * 100) / 100.0);
        JsonObject sleepMsg = new JsonObject();
        int sd = Math.max(1, sleepDays);
        sleepMsg.addProperty("avg_sleep", Math.round(sleepMins / sd));
        sleepMsg.addProperty("avg_deep_sleep", Math.round(deep / sd));
        sleepMsg.addProperty("avg_light_sleep", Math.round(light / sd));
        sleepMsg.addProperty("avg_awake_hour", Math.round(awake / sd / 60));
        sleepMsg.addProperty("avg_sleep_start_time", sleepDays == 0 ? "" : clock(start / sd));
        sleepMsg.addProperty("avg_sleep_end_time", sleepDays == 0 ? "" : clock(end / sd));
        sleepMsg.addProperty("data_count", days);
        sleepMsg.addProperty("valid_data_count", sleepDays);
        sleepMsg.add("data_x", x.deepCopy());
        sleepMsg.add("data_y", sleepY);
        JsonObject heartMsg = new JsonObject();
        heartMsg.add("data_x", x.deepCopy());
        heartMsg.add("data_y", heartY);
        heartMsg.addProperty("avg_hr", Math.round(hrSum / Math.max(1, heartDays)));
        heartMsg.addProperty("max_hr", Math.round(maxHr));
        heartMsg.addProperty("min_hr", Math.round(minHr));
        // heart-rate zones, by share of the highest rate recorded in the range: readings in each
        final double top = maxHr;
        heartMsg.addProperty("burn_fat_mins", readings.stream().filter(r -> r >= 0.5 * top && r < 0.7 * top).count());
        heartMsg.addProperty("cardio_mins", readings.stream().filter(r -> r >= 0.7 * top && r < 0.85 * top).count());
        heartMsg.addProperty("peak_min", readings.stream().filter(r -> r >= 0.85 * top && top > 0).count());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("activity", activity);
        answer.add("sleep", sleepMsg);
        answer.add("heart", heartMsg);
        return answer;
    }

    /** Minutes after midnight, from minutes of the day or epoch seconds / milliseconds. */
    private static double minuteOfDay(double v) {
        if (v < 1440) return v;
        long ms = (long) (v > 1e11 ? v : v * 1000);
        var t = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault());
        return t.getHour() * 60 + t.getMinute();
    }

    private static String clock(double minutes) {
        long m = Math.round(minutes) % 1440;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    private JsonObject leaderboard(Account me) {
        Map<Account, Long> calories = new HashMap<>();
        for (Account a : accounts.values()) {
            TreeMap<LocalDate, JsonObject> days = daily(a, "activity", "activity-multi", "steps");
            if (!days.isEmpty()) {
                calories.put(a, Math.round(days.values().stream().mapToDouble(s -> value(s, "calory", "calories")).sum()));
            }
        }
        List<Account> ranked = new ArrayList<>(calories.keySet());
        ranked.sort(Comparator.comparing((Account a) -> -calories.get(a)).thenComparing(a -> text(a.profile, "name"),
                Comparator.nullsLast(Comparator.naturalOrder())));
        JsonArray global = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("name", text(ranked.get(i).profile, "name"));
            row.addProperty("avatar_url", text(ranked.get(i).profile, "img_url"));
            row.addProperty("rank", i + 1);
            row.addProperty("data_value", calories.get(ranked.get(i)));
            global.add(row);
        }
        JsonObject allTime = new JsonObject();
        allTime.addProperty("rank", ranked.indexOf(me) + 1);
        allTime.addProperty("data_value", calories.getOrDefault(me, 0L));
        allTime.add("global_rank", global);
        JsonObject msg = new JsonObject();
        msg.addProperty("name", text(me.profile, "name"));
        msg.addProperty("avatar_url", text(me.profile, "img_url"));
        msg.add("all_time", allTime);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("msg", msg);
        return answer;
    }

    // ---- helpers ----

    private static JsonObject object(byte[] body) {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "The body is not a JSON object");
        }
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** A number sent as a number or as text ("172" or 172): an integer when it has no fraction. */
    private static JsonPrimitive number(Object value, String name) {
        try {
            String s = value instanceof JsonElement ? ((JsonElement) value).getAsString() : (String) value;
            BigDecimal d = new BigDecimal(s.trim());
            return d.signum() == 0 || d.stripTrailingZeros().scale() <= 0
                    ? new JsonPrimitive(d.longValueExact()) : new JsonPrimitive(d.doubleValue());
        } catch (RuntimeException e) {
            throw new Failure(400, name + " must be a number");
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static JsonObject message(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static Reply json(int code, JsonObject body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<JsonObject> copies(Stream<JsonObject> objects) {
        return objects.map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte v : b) s.append(String.format("%02x", v));
        return s.toString();
    }
}
