// Stand-in for the app's trading/information server (the main server and its trade servers),
// which cannot be had here. It speaks the app's wire protocol (JSON over HTTP POST) and computes
// every answer from the request and a small in-memory state loaded from a JSON data file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final List<String> NAMES = Arrays.asList("get_server_name", "market_list",
            "bind_market_info", "trade_server_info", "get_encrypt_str", "unbinding", "notice_type",
            "notice_set", "notice_list", "news_list", "logon");
    private static final Map<String, String> TYPES = new HashMap<String, String>();
    static {
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("html", "text/html; charset=utf-8");
        TYPES.put("css", "text/css; charset=utf-8");
        TYPES.put("js", "application/javascript; charset=utf-8");
        TYPES.put("json", JSON_TYPE);
    }

    private final JsonObject state;
    private final Path filesDir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final String secret = randomHex(16); // makes enCryptin values unguessable

    private StubServer(int port, Path dataFile) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        filesDir = dataFile.toAbsolutePath().normalize().getParent().resolve("files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and serves a fresh copy of the data file's state. */
    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, Paths.get(dataFile));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live state; unbinding and notice_set change it. Requests are served while holding its lock. */
    public JsonObject getState() {
        return state;
    }

    /** The port actually bound (useful after start(0, ...)). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer server = start(port, args.length > 1 ? args[1] : "stubs/stub-data.json");
        System.out.println("stub server on http://127.0.0.1:" + server.getPort() + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if ("POST".equals(method)) {
                handlePost(ex);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                serveFile(ex, "HEAD".equals(method));
            } else {
                send(ex, 405, "text/plain; charset=utf-8", utf8("method not allowed"), false);
            }
        } finally {
            ex.close();
        }
    }

    private void handlePost(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject msg = JsonParser.parseString(body).getAsJsonObject();
            JsonElement r = msg.get("req");
            JsonObject req = r != null && r.isJsonObject() ? r.getAsJsonObject() : new JsonObject();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + getPort();
            synchronized (state) {
                reply = dispatch(str(msg, "name"), req, host, ex.getRequestURI().getPath());
            }
        } catch (RuntimeException e) { // malformed JSON, missing or mistyped fields
            reply = result(-1, "bad request: " + e.getMessage());
        }
        send(ex, 200, JSON_TYPE, utf8(reply.toString()), false);
    }

    /** GET /files/x serves <dataDir>/files/x; anything else, or outside that folder, is 404. */
    private void serveFile(HttpExchange ex, boolean headOnly) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path != null && path.startsWith("/files/") && Files.isDirectory(filesDir)) {
            Path base = filesDir.toRealPath();
            Path p = base.resolve(path.substring("/files/".length())).normalize();
            if (p.startsWith(base) && Files.isRegularFile(p) && p.toRealPath().startsWith(base)) {
                String name = p.getFileName().toString().toLowerCase(Locale.ROOT);
                String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1));
                send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(p), headOnly);
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", utf8("not found"), headOnly);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, boolean headOnly)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, headOnly ? -1 : body.length);
        if (!headOnly) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- protocol ----

    private JsonObject dispatch(String name, JsonObject req, String host, String path) {
        if (name == null || !NAMES.contains(name)) return result(-1, "unknown request");
        if ("logon".equals(name)) return logon(req, path);
        String pins = sessionUser(req);
        if (pins == null) return result(-2, "invalid session");
        JsonArray list = new JsonArray();
        switch (name) {
            case "get_server_name":
                return ok("serverName", str(state, "serverName"));
            case "market_list":
                for (JsonObject m : objects("markets")) {
                    list.add(pick(m, "marketID", "name", "logo", "marketInfoURL", "addURL"));
                }
                return list("marketInfoList", list);
            case "bind_market_info": {
                int model = reqInt(req, "tradeModelID"), status = reqInt(req, "stautus");
                for (JsonObject b : objects("bindings")) {
                    if (pins.equals(str(b, "pinsCode")) && num(b, "tradeModelID") == model && num(b, "status") == status) {
                        list.add(pick(b, "marketID", "traderID"));
                    }
                }
                return list("marketInfoList", list);
            }
            case "trade_server_info": {
                int model = reqInt(req, "tradeModelID"), market = reqInt(req, "marketID");
                for (JsonObject t : objects("tradeServers")) {
                    if (num(t, "tradeModelID") == model && num(t, "marketID") == market) {
                        JsonObject item = pick(t, "tradeName");
                        item.addProperty("tradeUrl", "http://" + host + str(t, "path"));
                        list.add(item);
                    }
                }
                return list("tradeServerInfoList", list);
            }
            case "get_encrypt_str":
                return ok("enCryptin", encrypt(reqInt(req, "marketID"), orEmpty(str(req, "password"))));
            case "unbinding": {
                int market = reqInt(req, "marketID");
                boolean removed = false;
                for (Iterator<JsonElement> it = array("bindings").iterator(); it.hasNext(); ) {
                    JsonObject b = it.next().getAsJsonObject();
                    if (pins.equals(str(b, "pinsCode")) && num(b, "marketID") == market) {
                        it.remove();
                        removed = true;
                    }
                }
                return removed ? ok(null, null) : result(-3, "no binding for market " + market);
            }
            case "notice_type":
                for (JsonObject t : objects("noticeTypes")) list.add(pick(t, "type", "name"));
                return list("noticeTypeList", list);
            case "notice_set": {
                JsonObject s = new JsonObject();
                s.addProperty("marketID", orEmpty(str(req, "marketID")));
                s.addProperty("type", orEmpty(str(req, "type")));
                settings().add(pins, s);
                return ok(null, null);
            }
            case "notice_list": {
                JsonElement s = settings().get(pins);
                if (s != null && s.isJsonObject()) {
                    Set<Integer> markets = intSet(str(s.getAsJsonObject(), "marketID"));
                    Set<Integer> types = intSet(str(s.getAsJsonObject(), "type"));
                    for (JsonObject n : objects("notices")) {
                        if (markets.contains(num(n, "marketID")) && types.contains(num(n, "type"))) {
                            list.add(newsItem(n, host));
                        }
                    }
                }
                return list("newsList", list);
            }
            default: { // news_list: by keyword in the title (any section), else by section
                String keyword = orEmpty(str(req, "keyword")).toLowerCase(Locale.ROOT);
                int section = keyword.isEmpty() ? reqInt(req, "sectionID") : 0;
                for (JsonObject n : objects("news")) {
                    boolean match = keyword.isEmpty() ? num(n, "sectionID") == section
                            : orEmpty(str(n, "title")).toLowerCase(Locale.ROOT).contains(keyword);
                    if (match) list.add(newsItem(n, host));
                }
                return list("newsList", list);
            }
        }
    }

    /** Trade-server logon: the trade server entry is chosen by the request path. */
    private JsonObject logon(JsonObject req, String path) {
        JsonObject entry = null;
        for (JsonObject t : objects("tradeServers")) {
            String p = str(t, "path");
            if (path.equals(p) || path.equals(p + "/")) entry = t;
        }
        if (entry == null) return result(-10, "no trade server at " + path);
        int market = num(entry, "marketID");
        String userID = str(req, "userID"), password = str(req, "password");
        boolean known = false;
        for (JsonObject t : objects("traders")) {
            known |= num(t, "marketID") == market && str(t, "traderID").equals(userID)
                    && str(t, "password").equals(password);
        }
        if (!known) return result(-11, "wrong trader ID or password");
        if (!encrypt(market, password).equals(str(req, "iCd"))) return result(-12, "invalid encrypt string");
        JsonObject reply = result(1L + random.nextInt(Integer.MAX_VALUE - 1), "logon ok");
        reply.getAsJsonObject("result").addProperty("randomKey", randomHex(8));
        reply.getAsJsonObject("result").addProperty("moduleID", str(entry, "moduleID"));
        return reply;
    }

    /** The request's pinsCode when pinsCode and sessionID match a user, else null. */
    private String sessionUser(JsonObject req) {
        String pins = str(req, "pinsCode");
        JsonElement sid = req.get("sessionID");
        if (pins == null || sid == null || sid.isJsonNull()) return null;
        for (JsonObject u : objects("users")) {
            if (pins.equals(str(u, "pinsCode")) && u.get("sessionID").getAsLong() == sid.getAsLong()) return pins;
        }
        return null;
    }

    private String encrypt(int marketID, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(utf8(marketID + ":" + password + ":" + secret)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static JsonObject newsItem(JsonObject n, String host) {
        JsonObject item = pick(n, "title");
        item.addProperty("url", "http://" + host + str(n, "path"));
        item.add("description", n.get("description"));
        item.add("drawableURL", n.get("drawableURL"));
        return item;
    }

    private static JsonObject result(long code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("retCode", code);
        r.addProperty("retMessage", message);
        JsonObject reply = new JsonObject();
        reply.add("result", r);
        return reply;
    }

    /** Success reply, optionally with one extra result field. */
    private static JsonObject ok(String key, String value) {
        JsonObject reply = result(0, "ok");
        if (key != null) reply.getAsJsonObject("result").addProperty(key, value);
        return reply;
    }

    private static JsonObject list(String listName, JsonArray items) {
        JsonObject reply = ok(null, null), rl = new JsonObject();
        rl.add(listName, items);
        reply.add("resultList", rl);
        return reply;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    private JsonArray array(String key) {
        if (!state.has(key) || !state.get(key).isJsonArray()) state.add(key, new JsonArray());
        return state.getAsJsonArray(key);
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject settings() {
        if (!state.has("noticeSettings") || !state.get("noticeSettings").isJsonObject()) {
            state.add("noticeSettings", new JsonObject());
        }
        return state.getAsJsonObject("noticeSettings");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static int reqInt(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) throw new IllegalArgumentException("missing " + key);
        return e.getAsInt();
    }

    /** "3,7," -> {3, 7}; blanks and non-numbers are skipped. */
    private static Set<Integer> intSet(String csv) {
        Set<Integer> out = new HashSet<Integer>();
        for (String part : orEmpty(csv).split(",")) {
            try {
                out.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // blank or not a number
            }
        }
        return out;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
