// Stand-in for the app's own servers (news and community, account, premium code, device and session,
// azan sounds, Quran, feedback, version, landing, prayer times): one HTTP server on loopback at the
// port of the app's base URL. It keeps what it is sent in a JsonStore, seeded from the data files
// under stubs/server/data/ (class path), and serves files from there under "files/...".
// Areas add their routes in a Routes class listed in ROUTES.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** One Routes class per area: add yours here. */
    static final Routes[] ROUTES = { new ShellRoutes(), new PrayerRoutes(), new QuranRoutes(), new CommunityRoutes(), new NewsRoutes(), new ToolsRoutes(), new AccountRoutes() };

    static final Gson GSON = new Gson();

    public interface Handler {
        /** Returns the "data" of an ok reply (a JsonElement or any object Gson can write), or a Reply. */
        Object handle(Request req) throws Exception;
    }

    /** One call: path (without the base URL's path), {name} and ** parts, query + body params. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> vars;
        public final JsonObject params;
        public final byte[] body;
        public final Headers headers;
        public final JsonStore store;
        public final StandInServer server;

        Request(String method, String path, Map<String, String> vars, JsonObject params, byte[] body,
                Headers headers, StandInServer server) {
            this.method = method;
            this.path = path;
            this.vars = vars;
            this.params = params;
            this.body = body;
            this.headers = headers;
            this.store = server.store;
            this.server = server;
        }

        public String param(String key, String def) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) return def;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public long num(String key, long def) {
            try {
                return Long.parseLong(param(key, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply sent as it is, without the {status,msg,data} envelope. */
    public static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final String[] parts;
        final Handler handler;

        Route(String pattern, Handler handler) {
            this.parts = split(pattern);
            this.handler = handler;
        }
    }

    private static StandInServer instance;

    private final JsonStore store = new JsonStore();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;

    /** The app's base URL, always ending in "/": System property solat.server.url. */
    public static String baseUrl() {
        String url = System.getProperty("solat.server.url", "http://127.0.0.1:18080/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static int port() {
        int port = URI.create(baseUrl()).getPort();
        return port > 0 ? port : 80;
    }

    /** Starts the server once (per class loader); later calls return the same one. */
    public static synchronized StandInServer start() {
        if (instance != null) return instance;
        StandInServer server = new StandInServer();
        server.route("files/**", server::serveFile);
        for (Routes r : ROUTES) r.register(server);
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port()), 0);
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes its daemon flag from the thread that starts it
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // e.g. a second Robolectric sandbox: the one that bound the port answers the calls
            System.err.println("stand-in server: port " + port() + " in use, not serving from this class loader");
            server.http = null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        instance = server;
        return server;
    }

    public static synchronized void stop() {
        if (instance != null && instance.http != null) instance.http.stop(0);
        instance = null;
    }

    public JsonStore store() {
        return store;
    }

    /** Pattern segments: literal, {name} (one segment) or a final ** (the rest, as vars "rest"). */
    public void route(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
    }

    /** Keeps a file to serve under files/<path> (e.g. an upload). */
    public void putFile(String path, byte[] data) {
        files.put(String.join("/", split(path)), data);
    }

    /** Adds the objects of the class-path file stubs/server/data/<name> ({collection:[objects]}) to the store. */
    public void seed(String name) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubs/server/data/" + name)) {
            if (in == null) throw new IllegalStateException("no seed file " + name);
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl());
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement o : e.getValue().getAsJsonArray()) store.add(e.getKey(), o.getAsJsonObject());
                } else {
                    store.add(e.getKey(), e.getValue().getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "ok");
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** {status:0,msg} with HTTP 200, as the app's servers refuse a call. */
    public static Reply fail(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return json(200, o);
    }

    /** HTTP 404 with {status:0,msg:"not found"}. */
    public static Reply notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "not found");
        return json(404, o);
    }

    public static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    private static Map<String, String> match(String[] pattern, String[] parts) {
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("**") && i == pattern.length - 1) {
                vars.put("rest", String.join("/", java.util.Arrays.copyOfRange(parts, Math.min(i, parts.length), parts.length)));
                return vars;
            }
            if (i >= parts.length) return null;
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            } else if (!pattern[i].equals(parts[i])) {
                return null;
            }
        }
        return pattern.length == parts.length ? vars : null;
    }

    private static void parseForm(String text, JsonObject into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Volley sends JSON text (often labelled as a form) or form params: both end up in params. */
    private static void parseBody(byte[] body, String type, JsonObject into) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || (type != null && type.startsWith("multipart/"))) return;
        try {
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) into.add(e.getKey(), e.getValue());
            } else if (text.startsWith("[")) {
                into.add("body", JsonParser.parseString(text));
            } else {
                parseForm(text, into);
            }
        } catch (RuntimeException e) {
            // not JSON after all: the raw bytes stay in Request.body
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String basePath = URI.create(baseUrl()).getPath();
            if (path.startsWith(basePath)) path = path.substring(basePath.length());
            String[] parts = split(path);
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject params = new JsonObject();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseBody(body, ex.getRequestHeaders().getFirst("Content-Type"), params);
            reply = notFound();
            for (Route r : routes) {
                Map<String, String> vars = match(r.parts, parts);
                if (vars == null) continue;
                Object out = r.handler.handle(new Request(ex.getRequestMethod(), String.join("/", parts), vars, params, body,
                        ex.getRequestHeaders(), this));
                reply = out instanceof Reply ? (Reply) out : json(200, ok(out));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("msg", String.valueOf(e));
            reply = json(500, o);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Object serveFile(Request req) throws IOException {
        String name = req.vars.get("rest");
        byte[] data = files.get(name);
        if (data == null && !name.contains("..")) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubs/server/data/files/" + name)) {
                if (in != null) data = in.readAllBytes();
            }
        }
        if (data == null) return notFound();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("mp3", "audio/mpeg", "wav", "audio/wav", "ogg", "audio/ogg", "m4a", "audio/mp4",
                "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp",
                "json", "application/json").getOrDefault(ext, "application/octet-stream");
        return new Reply(200, type, data);
    }
}
