/*
 * A stand-in for the content host's server, for running and testing the plugin on this machine.
 * It listens on the loopback address only and answers the plugin's content requests (the paths under
 * /aweme/open/export_sdk/, the report form, the short links, and placeholder media) from the data
 * file content.json beside this class on the class path. State (likes, collects, follows, comments,
 * dislikes, watch records, reports) is kept in memory per server and starts from the data file.
 * A request with a known "access-token" header acts as that user; without one it is anonymous.
 */
package contentserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * One server per start call. Every route, short-link lookup and page runs inside synchronized
 * (this), so the in-memory maps below are only read and changed by one request at a time, even
 * though the pool has many threads.
 */
public final class ContentServer {

    /**
     * route() puts this prefix in front of every registered path, so the plugin's API paths all
     * live under it and anything else falls through to UNKNOWN_PATH in handle.
     */
    private static final String API = "/aweme/open/export_sdk/";
    /** The plugin's "access token invalid" code (RepoResult.TOKEN_INVALID_CODES): no or unknown sign-in. */
    public static final int NOT_LOGGED_IN = 2190008;
    /**
     * These codes travel in the body as err_no and status_code; handle still answers an ApiError
     * with HTTP 200, so a client must read the code from the JSON.
     */
    public static final int BAD_PARAM = 10002, FORBIDDEN = 10003, NOT_FOUND = 10004, UNKNOWN_PATH = 10005;
    /**
     * Page size for the last channel of series/homepage: with five ids in that channel, cursor 0
     * gives ids 0 and 1, then cursor 2 gives ids 2 and 3.
     */
    private static final int SERIES_HOME_PAGE = 2;

    /**
     * Parsed once per JVM by dataFile and shared by every server; the constructor works on a deep
     * copy so one server's changes never reach another server or localUser.
     */
    private static JsonObject data;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Counter for the tail of each log id; atomic because send runs outside the server lock.
     */
    private final AtomicLong logIds = new AtomicLong();
    /**
     * nextCid numbers new comments. nextCode starts at 46656, which is 36^3, so the first base-36
     * code is "1000" and codes stay at least four characters long.
     */
    private long nextCid = 7200001000L, nextCode = 46656;

    /**
     * Keyed by open_id, with the local user first and then the data file's users array in order.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /**
     * Maps access_token to open_id. A user without an access_token in the data can never be the
     * viewer.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Items and comments keep the data file's order; recommend and commentCount walk them in that
     * order.
     */
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    /**
     * Keyed by album_id, which is also the base of every episode id (album_id * 1000 + seq).
     */
    private final Map<Long, JsonObject> series = new LinkedHashMap<>();
    private final JsonArray channels;
    /** Per user: whom they follow, what they liked and collected (in order), what they disliked. */
    private final Map<String, Set<String>> follows = new HashMap<>(), likes = new HashMap<>(),
            collects = new HashMap<>(), dislikes = new HashMap<>(), served = new HashMap<>();
    /**
     * Keyed by cid: the open ids that dug the comment. comment() adds its size to the data's
     * digg_count.
     */
    private final Map<String, Set<String>> commentDiggs = new HashMap<>();
    /** Per user ("" for anonymous requests): the last report_record of each series (episode, seq, the highest lock seq reported), oldest first. */
    private final Map<String, LinkedHashMap<Long, JsonObject>> watched = new HashMap<>();
    /**
     * Short code to target link. gen/shorten reuses the code of a target it has seen, so each
     * target has at most one entry.
     */
    private final Map<String, String> shortLinks = new LinkedHashMap<>();
    /**
     * Both lists are appended under the server lock and copied under it by reports() and
     * cpmReports().
     */
    private final List<Map<String, String>> reports = new ArrayList<>(), cpmReports = new ArrayList<>();

    /**
     * Runs inside handle's synchronized block; the returned object gets default err_no/status
     * fields added by handle.
     */
    private interface Route { JsonObject answer(Req r) throws ApiError; }

    /**
     * The code fills err_no and status_code of the error body, and the message fills err_tips and
     * status_msg.
     */
    private static final class ApiError extends Exception {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /**
     * Fills every map before registering routes. The HTTP server is bound before base is built, so
     * a port of 0 shows up in base as the port the system actually chose.
     */
    private ContentServer(int port) throws IOException {
        JsonObject d = dataFile().deepCopy();
        JsonObject local = d.getAsJsonObject("local_user");
        List<JsonObject> all = new ArrayList<>();
        all.add(local);
        // The local user is added ahead of the others, so it also comes first in users.
        d.getAsJsonArray("users").forEach(u -> all.add(u.getAsJsonObject()));
        for (JsonObject u : all) {
            String id = s(u, "open_id");
            users.put(id, u);
            // Only users with a token can sign in; the rest exist only as authors, followers and
            // so on.
            if (u.has("access_token")) tokens.put(s(u, "access_token"), id);
            // Every data user gets mutable follow, like and collect sets here, which lets later
            // code call follows.get(id) or likes.get(id) without null checks for any known user.
            follows.put(id, strings(u, "following"));
            likes.put(id, strings(u, "likes"));
            collects.put(id, strings(u, "collects"));
        }
        d.getAsJsonArray("items").forEach(e -> items.put(s(e.getAsJsonObject(), "aweme_id"), e.getAsJsonObject()));
        d.getAsJsonArray("comments").forEach(e -> comments.put(s(e.getAsJsonObject(), "cid"), e.getAsJsonObject()));
        d.getAsJsonArray("series").forEach(e -> series.put(e.getAsJsonObject().get("album_id").getAsLong(), e.getAsJsonObject()));
        channels = d.getAsJsonArray("series_channels");

        // Backlog 0 leaves the queue length to the system default; binding to loopback keeps the
        // server off other interfaces.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // Handler threads are daemons, so they alone do not keep the JVM running; main joins its
        // own thread for that.
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "content-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // A single context for "/" sends every path to handle, which dispatches on the path
        // itself.
        http.createContext("/", this::handle);
        routes();
    }

    // ---- public API ----

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static ContentServer start(int port) {
        // The constructor already binds the socket; http.start() is what begins accepting
        // requests. A bind failure surfaces as IllegalStateException naming the port.
        try {
            ContentServer server = new ContentServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("content server did not start on port " + port, e);
        }
    }

    /** The address to point the plugin's content host setting at, e.g. http://127.0.0.1:PORT. */
    public String baseUrl() { return base; }

    /**
     * Stops with no delay for exchanges still in progress, then interrupts the handler threads.
     */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The data file's local user: { open id, access token }. */
    public static String[] localUser() {
        // Reads the shared parsed data rather than a server's copy, so no server needs to be
        // running.
        JsonObject u = dataFile().getAsJsonObject("local_user");
        return new String[] { s(u, "open_id"), s(u, "access_token") };
    }

    /** The data file's settings: an object of settings keys to JSON values, as JSON text. */
    public static String settingsJson() { return dataFile().getAsJsonObject("settings").toString(); }

    /** The reports sent through the report form, oldest first. */
    public synchronized List<Map<String, String>> reports() { return new ArrayList<>(reports); }

    /** The parameters of each cpm report (feed/report_cpm, series/report_cpm), oldest first. */
    public synchronized List<Map<String, String>> cpmReports() { return new ArrayList<>(cpmReports); }

    /**
     * The optional first argument is the port; without one a free port is taken. Joining the
     * current thread blocks main for good, so the process runs until killed.
     */
    public static void main(String[] args) throws InterruptedException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("content server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /**
     * Synchronized so concurrent first calls parse the resource once. A missing resource or read
     * failure becomes IllegalStateException, which also aborts start.
     */
    private static synchronized JsonObject dataFile() {
        if (data == null) {
            try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
                if (in == null) throw new IllegalStateException("contentserver/content.json is not on the class path");
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    // ---- requests ----

    private final class Req {
        /**
         * The query string is parsed first and both parsers use putIfAbsent, so a query parameter
         * wins over the same key in the body.
         */
        final Map<String, String> params = new HashMap<>();
        /**
         * Stays an empty object unless the body is JSON, so routes that read r.json, such as
         * dislike/items, see a missing key on form bodies.
         */
        JsonObject json = new JsonObject();
        final String viewer;

        /**
         * A body starting with "{" is JSON: only top-level primitive values are copied into params
         * as strings, and arrays or nested objects stay reachable only through json. Any other
         * non-empty body is treated as form encoding.
         */
        Req(HttpExchange ex) throws IOException, ApiError {
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    json = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(BAD_PARAM, "body is not JSON");
                }
                json.entrySet().forEach(en -> {
                    if (en.getValue().isJsonPrimitive()) params.putIfAbsent(en.getKey(), en.getValue().getAsString());
                });
            } else if (!text.isEmpty()) {
                parseForm(text, params);
            }
            // An absent or empty token makes the request anonymous. An unknown token, or an
            // ao-open-id header naming another user, fails the whole request with NOT_LOGGED_IN,
            // even on routes that allow anonymous use, because this runs before any route.
            String token = ex.getRequestHeaders().getFirst("access-token");
            if (token == null || token.isEmpty()) {
                viewer = null;
            } else {
                viewer = tokens.get(token);
                String openId = ex.getRequestHeaders().getFirst("ao-open-id");
                if (viewer == null || (openId != null && !openId.isEmpty() && !openId.equals(viewer))) {
                    throw new ApiError(NOT_LOGGED_IN, "access token is invalid");
                }
            }
        }

        /**
         * An empty value counts as absent, so "count=" behaves like no count at all.
         */
        String opt(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String key) throws ApiError {
            String v = opt(key);
            if (v == null) throw new ApiError(BAD_PARAM, "missing parameter " + key);
            return v;
        }

        /**
         * An absent key gives def; a present but non-numeric value gives BAD_PARAM instead of
         * falling back to def.
         */
        long num(String key, long def) throws ApiError {
            String v = opt(key);
            try {
                return v == null ? def : Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "parameter " + key + " is not a number");
            }
        }

        /**
         * need runs first so a missing key reports "missing parameter" instead of silently reading
         * 0.
         */
        long needNum(String key) throws ApiError { need(key); return num(key, 0); }

        /**
         * Routes that need a signed-in user call this; anonymous requests get NOT_LOGGED_IN.
         */
        String user() throws ApiError {
            if (viewer == null) throw new ApiError(NOT_LOGGED_IN, "not logged in");
            return viewer;
        }
    }

    /**
     * A pair without "=" gets an empty value, which opt then treats as absent. For a repeated key
     * the first occurrence wins. URLDecoder also turns "+" into a space.
     */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Order matters: media is answered before the request is parsed, so a bad token never blocks
     * pictures. Short links and pages come next and do see token errors, and only then are API
     * routes looked up.
     */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                media(ex, path);
                return;
            }
            Req r = new Req(ex);
            if (path.startsWith("/s/")) {
                String target;
                // Read under the lock because gen/shorten writes shortLinks while holding the same
                // monitor.
                synchronized (this) { target = shortLinks.get(path.substring(3)); }
                if (target == null) throw new ApiError(NOT_FOUND, "no such short link");
                ex.getResponseHeaders().set("Location", target);
                // A redirect with no body; send announces a zero-length body as -1.
                send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            if (path.equals("/report/") || path.startsWith("/share/video/") || path.startsWith("/product/")) {
                String html;
                // Both reportPage and page read or change shared state, so they run under the
                // server lock like the routes.
                synchronized (this) { html = path.equals("/report/") ? reportPage(ex.getRequestMethod(), r) : page(path, r.viewer); }
                send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) throw new ApiError(UNKNOWN_PATH, "unknown path " + path);
            JsonObject out;
            // The lock is held only while the route builds its answer; writing the response
            // happens outside it.
            synchronized (this) { out = route.answer(r); }
            // Defaults are added only where the route set nothing, so a route's own err_no or
            // status values are kept.
            for (String k : new String[] { "err_no", "status_code" }) if (!out.has(k)) out.addProperty(k, 0);
            for (String k : new String[] { "err_tips", "status_msg" }) if (!out.has(k)) out.addProperty(k, "");
            sendJson(ex, 200, out);
        } catch (ApiError e) {
            // Code and message are repeated at the top level and inside data, so clients reading
            // either place see the error.
            JsonObject err = obj("err_no", e.code, "err_tips", e.getMessage(), "status_code", e.code, "status_msg", e.getMessage());
            err.add("data", obj("err_no", e.code, "err_tips", e.getMessage()));
            sendJson(ex, 200, err);
        } catch (RuntimeException e) {
            // Any other runtime failure, such as a field missing from the data file, answers HTTP
            // 500 with err_no 1 and the exception text.
            sendJson(ex, 500, obj("err_no", 1, "err_tips", String.valueOf(e), "status_code", 1, "status_msg", String.valueOf(e)));
        }
    }

    private void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * For HttpExchange, a length of -1 means no response body, which is how empty bodies such as
     * the 302 are sent; the stream is closed in every case, which ends the exchange.
     */
    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Every response gets a fresh log id, errors included.
        ex.getResponseHeaders().set("x-tt-logid", logId());
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /**
     * Current milliseconds followed by the counter padded to six digits, so counter 42 ends in
     * "000042"; past 999999 the tail simply grows longer.
     */
    private String logId() { return String.format("%d%06d", System.currentTimeMillis(), logIds.incrementAndGet()); }

    // ---- routes ----

    private void route(String path, Route r) { routes.put(API + path, r); }

    /**
     * Called once from the constructor; each lambda runs under the server lock and returns the
     * body that handle completes.
     */
    private void routes() {
        route("feed/recommend", this::recommend);
        // show_count must be present and numeric; the whole parameter map is then recorded for
        // cpmReports().
        route("feed/report_cpm", r -> {
            r.needNum("show_count");
            cpmReports.add(new HashMap<>(r.params));
            return new JsonObject();
        });
        route("aweme/multi_detail", this::multiDetail);
        // type 1 likes and 0 unlikes; anything else is BAD_PARAM. The item must be visible to the
        // viewer.
        route("aweme/digg", r -> {
            toggle(likes, r.user(), visibleItem(r, r.need("aweme_id")), flag(r, "type"));
            return new JsonObject();
        });
        route("aweme/collect", r -> {
            toggle(collects, r.user(), visibleItem(r, r.need("aweme_id")), flag(r, "action"));
            return new JsonObject();
        });
        // Works anonymously, in which case follow_status comes back 0.
        route("user/profile", r -> data(obj("user", user(knownUser(r.need("open_id")), r.viewer))));
        route("user/post_list", r -> {
            String id = knownUser(r.need("open_id"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject it : items.values()) if (s(it, "author").equals(id)) list.add(it);
            // Newest first by create_time; awemePage then drops items the viewer cannot see.
            list.sort(Comparator.comparingLong((JsonObject it) -> it.get("create_time").getAsLong()).reversed());
            return awemePage(r, list, false);
        });
        // Anyone may list any known user's likes; byIds reverses the set so the most recent like
        // comes first.
        route("user/favorite_list", r -> awemePage(r, byIds(likes.get(knownUser(r.need("open_id")))), false));
        // Collections are readable only by their owner: no open_id means the caller's own list,
        // another user's open_id is FORBIDDEN, and anonymous callers get NOT_LOGGED_IN. This list
        // answers has_more as true or false.
        route("user/collect_list", r -> {
            String id = r.opt("open_id");
            if (id != null && !id.equals(r.user())) throw new ApiError(FORBIDDEN, "collections are private");
            return awemePage(r, byIds(collects.get(r.user())), true);
        });
        // Following is a set, so following twice changes nothing. The answer is 1, or 2 when the
        // other user already follows back.
        route("relation/follow", r -> {
            String me = r.user(), id = knownUser(r.need("open_id"));
            if (id.equals(me)) throw new ApiError(FORBIDDEN, "cannot follow yourself");
            follows.get(me).add(id);
            return data(obj("follow_status", followStatus(me, id)));
        });
        route("relation/unfollow", r -> {
            // Unfollowing someone not followed still succeeds and answers 0; the target must still
            // be a known user.
            follows.get(r.user()).remove(knownUser(r.need("open_id")));
            return data(obj("follow_status", 0));
        });
        route("comment/comment_list", this::commentList);
        route("comment/reply_list", this::replyList);
        route("comment/create", this::createComment);
        route("comment/delete", this::deleteComment);
        // The digg set is per comment, so repeated diggs by one user count once, and an undigg
        // without a digg is a no-op.
        route("comment/digg", r -> {
            String me = r.user();
            JsonObject c = comments.get(r.need("cid"));
            if (c == null) throw new ApiError(NOT_FOUND, "no such comment");
            long type = r.needNum("digg_type");
            if (type != 0 && type != 1) throw new ApiError(BAD_PARAM, "digg_type is 1 or 0");
            Set<String> set = commentDiggs.computeIfAbsent(s(c, "cid"), k -> new HashSet<>());
            if (type == 1) set.add(me); else set.remove(me);
            return new JsonObject();
        });
        route("dislike/item", r -> {
            // The item must exist and be visible before it is added; recommend then skips it for
            // this user.
            dislikes.computeIfAbsent(r.user(), k -> new HashSet<>()).add(visibleItem(r, r.need("item_id")));
            return new JsonObject();
        });
        // Reads the items array from the JSON body, since Req copies only primitives into params.
        // Every id is checked before any is added, so one bad id leaves the user's dislikes
        // unchanged.
        route("dislike/items", r -> {
            String me = r.user();
            JsonElement list = r.json.get("items");
            if (list == null || !list.isJsonArray()) throw new ApiError(BAD_PARAM, "missing parameter items");
            List<String> ids = new ArrayList<>();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("item_id") : null;
                if (id == null) throw new ApiError(BAD_PARAM, "missing parameter item_id");
                ids.add(visibleItem(r, id.getAsString()));
            }
            dislikes.computeIfAbsent(me, k -> new HashSet<>()).addAll(ids);
            return new JsonObject();
        });
        // Each call takes a new code, so the same item gets a different command every time; schema
        // must be present.
        route("gen/command", r -> {
            JsonObject it = items.get(visibleItem(r, r.need("object_id")));
            r.need("schema");
            String command = "#" + code() + "#";
            return obj("data", obj("command", command,
                    "token_template", s(it, "desc") + " " + command + " Copy this message and open the video app to watch."),
                    "log_id", logId());
        });
        // Only belong=aweme and http(s) targets are accepted. A known target gets its old code
        // back; otherwise a new code is stored and the link points at this server's /s/ path.
        route("gen/shorten", r -> {
            if (!"aweme".equals(r.need("belong"))) throw new ApiError(BAD_PARAM, "unknown belong");
            String target = r.need("target");
            if (!target.startsWith("http://") && !target.startsWith("https://")) throw new ApiError(BAD_PARAM, "target is not a link");
            String code = null;
            for (Map.Entry<String, String> e : shortLinks.entrySet()) if (e.getValue().equals(target)) code = e.getKey();
            if (code == null) shortLinks.put(code = code(), target);
            return obj("short_url", base + "/s/" + code, "log_id", logId());
        });
        // Answers zero or one promotion, depending on whether the item carries a product.
        route("ecom/detail_promotions", r -> {
            JsonObject it = items.get(visibleItem(r, r.need("item_id")));
            JsonArray list = new JsonArray();
            if (it.has("product")) list.add(promotion(it.getAsJsonObject("product")));
            return obj("promotions", list);
        });
        route("series/detail", this::seriesDetail);
        // Picks the first other series in data order; tag 0 means any tag. When none matches,
        // recommend_series is 0.
        route("series/recommend", r -> {
            JsonObject s = knownSeries(r.needNum("series_id"));
            long tag = r.num("tag_id", 0), id = s.get("album_id").getAsLong(), next = 0;
            for (JsonObject o : series.values()) {
                long oid = o.get("album_id").getAsLong();
                if (oid != id && (tag == 0 || longs(o, "tags").contains(tag))) { next = oid; break; }
            }
            return data(obj("recommend_series", next));
        });
        // The episode must belong to the series; a series without charge_seq is free and gets
        // BAD_PARAM.
        route("series/price", r -> {
            JsonObject s = knownSeries(r.needNum("series_id"));
            episodeSeq(s, r.needNum("episode_id"));
            if (!s.has("charge_seq")) throw new ApiError(BAD_PARAM, "the series is free");
            return data(obj("price_detail", obj("series_id", s.get("album_id"), "unit_price", s.get("unit_price"),
                    "segment_unlock", s.get("segment_unlock"), "package_price", s.get("package_price"))));
        });
        // Anonymous reports are kept under "". Without a positive seq it is derived from the
        // episode id: in album 12, episode 12005 gives seq 5. When seq is given, the episode id is
        // not checked.
        route("series/report_record", r -> {
            String me = r.viewer == null ? "" : r.viewer;
            JsonObject s = knownSeries(r.needNum("series_id"));
            long episode = r.needNum("episode_id");
            long seq = r.num("seq", 0) > 0 ? r.num("seq", 0) : episodeSeq(s, episode);
            LinkedHashMap<Long, JsonObject> mine = watched.computeIfAbsent(me, k -> new LinkedHashMap<>());
            long id = s.get("album_id").getAsLong();
            // The stored lock_seq only grows: with 8 on record and 5 reported, 8 is kept.
            long lockSeq = Math.max(r.num("lock_seq", 0), mine.containsKey(id) ? mine.get(id).get("lock_seq").getAsLong() : 0);
            // Removing before putting moves the series to the end of the LinkedHashMap, so the
            // order is by last report, newest last.
            mine.remove(id);
            mine.put(id, obj("episode_id", episode, "seq", seq, "lock_seq", lockSeq));
            return new JsonObject();
        });
        // Checks that the series and episode exist before recording the parameters for
        // cpmReports().
        route("series/report_cpm", r -> {
            JsonObject s = knownSeries(r.needNum("series_id"));
            episodeSeq(s, r.needNum("episode_id"));
            cpmReports.add(new HashMap<>(r.params));
            return new JsonObject();
        });
        // Reverses the report order so the most recently reported series comes first; album gets
        // no host lock or unlock values here.
        route("series/watch_record", r -> {
            JsonArray list = new JsonArray();
            List<Long> ids = new ArrayList<>();
            ids.addAll(watched.getOrDefault(r.viewer == null ? "" : r.viewer, new LinkedHashMap<>()).keySet());
            Collections.reverse(ids);
            for (Long id : ids) list.add(album(series.get(id), r.viewer, 0, 0));
            return data(obj("records", list));
        });
        route("series/homepage", this::seriesHomepage);
    }

    // ---- feed and items ----

    private JsonObject recommend(Req r) throws ApiError {
        // Default page size 6, capped at 50 by count(r, def).
        int count = count(r, 6);
        // Anonymous viewers use "" before the bar, and a missing scene shows up as "null" after
        // it, so each viewer and scene pair tracks its own served set.
        String scene = r.opt("ao_content_scene"), key = (r.viewer == null ? "" : r.viewer) + "|" + scene;
        // Called only for its check: the follow scene requires a signed-in viewer.
        if ("follow".equals(scene)) r.user();
        Set<String> kinds = kinds(r);
        Set<String> seen = served.computeIfAbsent(key, k -> new HashSet<>());
        // A pull to refresh starts over; a first load or a load more recommends what this viewer has
        // not been served yet, and a first load starts over once everything has been served.
        long pull = r.num("pull_type", 0);
        if (pull == 1) seen.clear();
        Set<String> assigned = new LinkedHashSet<>();
        // Ids from either parameter that name existing items go to the front of the order; unknown
        // ids are dropped. The LinkedHashSet below removes the duplicate later entry from
        // items.keySet().
        for (String k : new String[] { "assign_aweme_id", "assign_aids" }) {
            if (r.opt(k) != null) for (String id : r.opt(k).split(",")) if (items.containsKey(id.trim())) assigned.add(id.trim());
        }
        List<String> order = new ArrayList<>(assigned);
        order.addAll(items.keySet());
        List<JsonObject> pool = new ArrayList<>();
        // A second pass runs only if the first found nothing, the request is not a load more
        // (pull_type 2), and something had been served; it forgets the served set and tries again.
        // For example, a first load after every item was served starts the feed over, while a load
        // more just answers an empty page.
        for (int pass = 0; pass < 2 && pool.isEmpty(); pass++) {
            if (pass == 1) {
                if (pull == 2 || seen.isEmpty()) break;
                seen.clear();
            }
            for (String id : new LinkedHashSet<>(order)) {
                JsonObject it = items.get(id);
                int w = it.get("width").getAsInt(), h = it.get("height").getAsInt();
                // Assigned items skip the already-served check but still obey visibility, kind
                // filter, dislikes and scene.
                if (!visible(it, r.viewer) || !kinds(it, kinds) || seen.contains(id) && !assigned.contains(id)) continue;
                if (r.viewer != null && dislikes.getOrDefault(r.viewer, Set.of()).contains(id)) continue;
                if ("follow".equals(scene) && !follows.get(r.viewer).contains(s(it, "author"))) continue;
                // common_scene-1 keeps only landscape items (width > height) and common_scene-2
                // keeps only portrait or square ones.
                if ("common_scene-1".equals(scene) && w <= h || "common_scene-2".equals(scene) && w > h) continue;
                pool.add(it);
            }
        }
        // has_more below is 1 whenever the eligible pool is longer than this page.
        List<JsonObject> page = pool.subList(0, Math.min(count, pool.size()));
        JsonArray list = new JsonArray();
        for (JsonObject it : page) {
            // Only items actually returned are marked served, so the rest of the pool is still
            // eligible on the next call.
            seen.add(s(it, "aweme_id"));
            list.add(aweme(it, r.viewer));
        }
        String rid = logId();
        return obj("aweme_list", list, "has_more", pool.size() > page.size() ? 1 : 0, "rid", rid,
                "log_pb", obj("impr_id", rid), "extra_info", obj("now", System.currentTimeMillis() / 1000));
    }

    /**
     * Keeps the requested order. A missing id is reported with reason 2 and an item hidden from
     * the viewer with reason 1.
     */
    private JsonObject multiDetail(Req r) throws ApiError {
        JsonArray list = new JsonArray(), filtered = new JsonArray();
        for (String id : r.need("aweme_ids").split(",")) {
            JsonObject it = items.get(id.trim());
            if (it != null && visible(it, r.viewer)) list.add(aweme(it, r.viewer));
            else filtered.add(obj("item_id", id.trim(), "reason", it == null ? 2 : 1));
        }
        return obj("aweme_list", list, "filter_items", obj("items", filtered), "has_more", 0);
    }

    /** A page of awemes by cursor and count: has_more as the list model wants it (1/0, or true/false). */
    private JsonObject awemePage(Req r, List<JsonObject> all, boolean boolHasMore) throws ApiError {
        // Visibility and kind filters run before paging, so the cursor is an offset into the
        // filtered list.
        Set<String> kinds = kinds(r);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject it : all) if (visible(it, r.viewer) && kinds(it, kinds)) shown.add(it);
        // Example: 15 shown items, cursor 10 and count 10 give items 10 to 14, next cursor 15 and
        // no more. A cursor past the end gives an empty list and echoes the cursor back.
        int cursor = cursor(r), count = count(r, 10), end = Math.min(shown.size(), cursor + count);
        JsonArray list = new JsonArray();
        for (JsonObject it : shown.subList(Math.min(cursor, end), end)) list.add(aweme(it, r.viewer));
        boolean more = end < shown.size();
        String rid = logId();
        // The casts to Object keep the ternary from unifying Boolean and Integer, so JSON gets a
        // real boolean or a number.
        return obj("aweme_list", list, "cursor", Math.max(end, cursor), "has_more", boolHasMore ? (Object) more : (Object) (more ? 1 : 0),
                "rid", rid, "log_pb", obj("impr_id", rid));
    }

    /**
     * A photo item gets aweme_type 68, duration 0 and no play address. Digg and collect counts add
     * the in-memory likes and collects to the data's numbers.
     */
    private JsonObject aweme(JsonObject it, String viewer) {
        String aid = s(it, "aweme_id"), color = s(it, "color"), author = s(it, "author");
        boolean photo = "photo".equals(s(it, "kind"));
        // duration is read only for videos, so photo items need no duration in the data.
        int w = it.get("width").getAsInt(), h = it.get("height").getAsInt(), duration = photo ? 0 : it.get("duration").getAsInt();
        JsonObject cover = image("cover/" + aid, color, w, h);
        JsonObject video = obj("cover", cover, "origin_cover", cover, "width", w, "height", h, "duration", duration);
        if (!photo) {
            // Play and H.264 share one object; media answers any such video path with the same
            // fixed bytes.
            JsonObject play = obj("uri", "video/" + aid, "url_list", arr(base + "/media/video/" + aid + ".mp4"),
                    "width", w, "height", h, "data_size", 2048, "file_hash", aid);
            video.add("play_addr", play);
            video.add("play_addr_h264", play);
        }
        String shareUrl = base + "/share/video/" + aid;
        JsonObject o = obj("aweme_id", aid, "group_id", aid, "desc", s(it, "desc"), "create_time", it.get("create_time"),
                "aweme_type", photo ? 68 : 0, "duration", duration, "author", user(author, viewer),
                "user_digged", viewer != null && likes.get(viewer).contains(aid) ? 1 : 0,
                "collect_stat", viewer != null && collects.get(viewer).contains(aid) ? 1 : 0,
                "statistics", obj("digg_count", count(it, "digg_count", likes), "comment_count", commentCount(aid),
                        "share_count", it.get("share_count"), "play_count", it.get("play_count"),
                        "collect_count", count(it, "collect_count", collects)),
                "status", obj("is_delete", false, "is_prohibited", false), "video", video, "share_url", shareUrl,
                "share_info", obj("share_url", shareUrl, "share_title", s(it, "desc"), "share_desc", s(it, "desc"),
                        "share_link_desc", s(it, "desc").replace("%", "%%") + " %s"),
                "aweme_control", obj("can_comment", true, "can_share", true, "can_forward", true),
                "music", obj("id", Long.parseLong(aid) + 1000000L, "title", "Original sound",
                        "author", s(users.get(author), "nickname"), "cover_thumb", avatar(author), "duration", duration / 1000));
        // One picture per count in images, each a darker shade of the item colour.
        if (photo) {
            JsonArray images = new JsonArray();
            for (int i = 0; i < it.get("images").getAsInt(); i++) images.add(image("image/" + aid + "/" + i, shade(color, i), w, h));
            o.add("images", images);
        }
        // anchor_info.extra holds the card array as JSON text, not as a nested array.
        if (it.has("product")) {
            JsonObject p = it.getAsJsonObject("product");
            JsonArray cards = arr(obj("promotion_id", s(p, "promotion_id"), "product_id", s(p, "product_id"), "promotion_source", 1,
                    "title", s(p, "title"), "elastic_title", s(p, "short_title"), "tags", p.get("tags"),
                    "detail_url", base + "/product/" + s(p, "product_id")));
            o.add("anchor_info", obj("type", 3, "id", s(p, "product_id"), "title", s(p, "short_title"), "extra", cards.toString()));
        }
        return o;
    }

    /**
     * anchor_content is likewise serialized to a string; min_price is the raw price from the data,
     * and price_label is formatted by price().
     */
    private JsonObject promotion(JsonObject p) {
        JsonObject img = image("product/" + s(p, "product_id"), s(p, "color"), 600, 600);
        return obj("promotion_id", s(p, "promotion_id"), "product_id", s(p, "product_id"), "promotion_source", 1,
                "title", s(p, "title"), "short_title", s(p, "short_title"), "images", arr(img), "elastic_images", arr(img),
                "min_price", p.get("price"), "anchor_content", obj("pic_text", s(p, "short_title"),
                        "discount_labels", arr(obj("content", s(p, "discount"))),
                        "price_label", price(p)).toString());
    }

    /**
     * Followers are the data's follower_count plus every in-memory follow of this user.
     * aweme_count counts only posts the viewer may see, while total_favorited sums likes over all
     * the user's items, private ones too.
     */
    private JsonObject user(String id, String viewer) {
        JsonObject u = users.get(id);
        int followers = u.get("follower_count").getAsInt(), posts = 0;
        long favorited = 0;
        for (Set<String> f : follows.values()) if (f.contains(id)) followers++;
        for (JsonObject it : items.values()) {
            if (!s(it, "author").equals(id)) continue;
            if (visible(it, viewer)) posts++;
            favorited += count(it, "digg_count", likes);
        }
        return obj("open_id", id, "nickname", s(u, "nickname"), "signature", s(u, "signature"), "avatar_thumb", avatar(id),
                "follow_status", viewer == null ? 0 : followStatus(viewer, id), "follower_count", followers,
                "following_count", follows.get(id).size(), "aweme_count", posts, "favoriting_count", likes.get(id).size(),
                "total_favorited", favorited, "secret", false);
    }

    /**
     * 0 when from does not follow to, 1 for a one-way follow, 2 when both follow each other.
     */
    private int followStatus(String from, String to) {
        if (!follows.get(from).contains(to)) return 0;
        return follows.get(to).contains(from) ? 2 : 1;
    }

    // ---- comments ----

    private JsonObject commentList(Req r) throws ApiError {
        // Only top-level comments are listed, but the total from commentCount includes replies.
        String aid = visibleItem(r, r.need("aweme_id"));
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : comments.values()) if (s(c, "aweme_id").equals(aid) && !c.has("reply_to")) top.add(c);
        // reversed() applies to the whole comparator, so the order is newest first with ties
        // broken by the higher cid first.
        top.sort(Comparator.comparingLong((JsonObject c) -> c.get("create_time").getAsLong()).thenComparing(c -> s(c, "cid")).reversed());
        return commentPage(r, top, commentCount(aid));
    }

    /**
     * Any comment can be the parent. Ids in top_ids are left out of the page but still counted in
     * the total.
     */
    private JsonObject replyList(Req r) throws ApiError {
        JsonObject parent = comments.get(r.need("comment_id"));
        if (parent == null) throw new ApiError(NOT_FOUND, "no such comment");
        Set<String> skip = new HashSet<>(Arrays.asList(r.opt("top_ids") == null ? new String[0] : r.opt("top_ids").split(",")));
        List<JsonObject> all = replies(s(parent, "cid")), shown = new ArrayList<>();
        for (JsonObject c : all) if (!skip.contains(s(c, "cid"))) shown.add(c);
        return commentPage(r, shown, all.size());
    }

    /**
     * Default page size 20, capped at 50; has_more here is a boolean.
     */
    private JsonObject commentPage(Req r, List<JsonObject> all, int total) throws ApiError {
        int cursor = cursor(r), end = Math.min(all.size(), cursor + count(r, 20));
        JsonArray list = new JsonArray();
        for (JsonObject c : all.subList(Math.min(cursor, end), end)) list.add(comment(c, r.viewer, true));
        return data(obj("comments", list, "cursor", Math.max(cursor, end), "has_more", end < all.size(), "total", total));
    }

    /**
     * Direct replies only, oldest first; a reply to a reply is not included.
     */
    private List<JsonObject> replies(String cid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) if (cid.equals(s(c, "reply_to"))) list.add(c);
        list.sort(Comparator.comparingLong(c -> c.get("create_time").getAsLong()));
        return list;
    }

    /**
     * digg_count adds in-memory diggs to the data's count. The "Author" label marks comments
     * written by the item's author.
     */
    private JsonObject comment(JsonObject c, String viewer, boolean withReplies) {
        String cid = s(c, "cid"), author = s(c, "user");
        Set<String> diggs = commentDiggs.getOrDefault(cid, Set.of());
        boolean byItemAuthor = author.equals(s(items.get(s(c, "aweme_id")), "author"));
        JsonObject o = obj("cid", cid, "text", s(c, "text"), "aweme_id", s(c, "aweme_id"), "create_time", c.get("create_time"),
                "digg_count", c.get("digg_count").getAsLong() + diggs.size(), "user_digged", viewer != null && diggs.contains(viewer) ? 1 : 0,
                "user", user(author, viewer), "label_text", byItemAuthor ? "Author" : "", "label_type", byItemAuthor ? 1 : 0);
        // Top-level comments carry their first reply and the reply total; the nested call passes
        // false, which stops it from recursing further.
        if (withReplies && !c.has("reply_to")) {
            List<JsonObject> replies = replies(cid);
            JsonArray first = new JsonArray();
            if (!replies.isEmpty()) first.add(comment(replies.get(0), viewer, false));
            o.add("reply_comment", first);
            o.addProperty("reply_comment_total", replies.size());
        }
        return o;
    }

    /**
     * Counts top-level comments and replies alike.
     */
    private int commentCount(String aid) {
        int n = 0;
        for (JsonObject c : comments.values()) if (s(c, "aweme_id").equals(aid)) n++;
        return n;
    }

    /**
     * New comments are always top-level, as no reply_to is set. Text is trimmed, so whitespace
     * alone is rejected.
     */
    private JsonObject createComment(Req r) throws ApiError {
        String me = r.user(), aid = visibleItem(r, r.need("item_id")), text = r.need("text").trim();
        if (text.isEmpty()) throw new ApiError(BAD_PARAM, "missing parameter text");
        JsonObject c = obj("cid", String.valueOf(nextCid++), "aweme_id", aid, "user", me, "text", text,
                "create_time", System.currentTimeMillis() / 1000, "digg_count", 0);
        comments.put(s(c, "cid"), c);
        return obj("data", obj("comment", comment(c, me, true)));
    }

    /**
     * The comment's author or the item's author may delete it. Its direct replies are removed with
     * it; replies to those replies stay in the map.
     */
    private JsonObject deleteComment(Req r) throws ApiError {
        String me = r.user();
        JsonObject c = comments.get(r.need("comment_id"));
        if (c == null) throw new ApiError(NOT_FOUND, "no such comment");
        if (!me.equals(s(c, "user")) && !me.equals(s(items.get(s(c, "aweme_id")), "author"))) {
            throw new ApiError(FORBIDDEN, "only the comment's or the item's author may delete it");
        }
        String cid = s(c, "cid");
        comments.values().removeIf(o -> cid.equals(s(o, "cid")) || cid.equals(s(o, "reply_to")));
        return new JsonObject();
    }

    // ---- series ----

    private JsonObject seriesDetail(Req r) throws ApiError {
        // Page is zero-based. With count 30, page 1 covers seq 31 to 60, capped at the episode
        // count, and a page past the end is empty.
        JsonObject s = knownSeries(r.needNum("series_id"));
        long page = r.num("page", 0), count = r.num("count", 30);
        if (page < 0 || count <= 0) throw new ApiError(BAD_PARAM, "page or count out of range");
        long id = s.get("album_id").getAsLong(), episodes = s.get("episodes").getAsLong();
        JsonArray packs = new JsonArray();
        for (long seq = page * count + 1; seq <= Math.min(episodes, (page + 1) * count); seq++) {
            // Episode ids are album_id * 1000 + seq, the form episodeSeq reverses: album 12, seq 3
            // gives 12003.
            long episodeId = id * 1000 + seq;
            // Duration cycles with seq: seq 3 gives 60 + 3 * 10 = 90 seconds, and seq 7 gives back
            // 60.
            JsonObject model = obj("vid", "episode" + episodeId, "main_url", base + "/media/video/" + episodeId + ".mp4",
                    "duration", 60 + seq % 7 * 10, "width", 720, "height", 1280);
            packs.add(obj("episode_info", obj("episode_id", episodeId, "album_id", id, "title", s(s, "title") + " " + seq,
                    "intro", s(s, "intro"), "duration", 60 + seq % 7 * 10, "seq", seq,
                    "cover_list", arr(photo(s(s, "color"))), "display_forbidden", 0,
                    "encoded_video_info_list", arr(obj("video_width", 720, "video_height", 1280))),
                    "video_info", obj("video_model", model.toString())));
        }
        // The host's lock_seq and unlock_num are passed through; 0 means use the data's values.
        return data(obj("open_album_info", album(s, r.viewer, (int) r.num("lock_seq", 0), (int) r.num("unlock_num", 0)),
                "episode_packs", packs));
    }

    /**
     * OpenAlbumInfo: the lock (charge_seq for a charged series; else the host's lock_seq, or the data's, moved on to the
     * lock seq the viewer's unlocks reported) and the viewer's progress.
     */
    private JsonObject album(JsonObject s, String viewer, int lockSeq, int unlockNum) {
        // For a free series with data lock_index 5, no host lock_seq and 8 recorded by
        // report_record, the lock is 8; a host lock_seq of 10 would make it 10. A charged series
        // always uses charge_seq.
        long id = s.get("album_id").getAsLong();
        boolean charge = s.has("charge_seq");
        JsonObject last = watched.getOrDefault(viewer == null ? "" : viewer, new LinkedHashMap<>()).get(id);
        long lock = charge ? s.get("charge_seq").getAsLong() : Math.max(lockSeq > 0 ? lockSeq : s.get("lock_index").getAsLong(),
                last == null ? 0 : last.get("lock_seq").getAsLong());
        JsonArray tags = new JsonArray();
        for (long t : longs(s, "tags")) tags.add(obj("id", t));
        JsonObject info = obj("album_id", id, "title", s(s, "title"), "seqs_count", s.get("total"), "latest_seqs_count", s.get("episodes"),
                "portrait_cover_url", imageUrl(s(s, "color"), 3, 4), "album_tag_list", tags, "cover_list", arr(photo(s(s, "color"))),
                "album_control_map", new JsonObject());
        // ad_unlock_num is the host's value when positive, otherwise 0 for charged series and the
        // data's value for free ones.
        return obj("is_charge_series", charge, "multi_device_limit", false, "charge_seq", charge ? lock : 0, "lock_index", lock,
                "wathched_index", last == null ? 0 : last.get("seq").getAsLong(),
                "ad_unlock_num", unlockNum > 0 ? unlockNum : charge ? 0 : s.get("ad_unlock_num").getAsLong(),
                "series_info", info.toString());
    }

    /**
     * Channels of the data file; the last channel pages by cursor. req_type 0 answers every channel,
     * with the host's channels (extra: title to series ids) first and the purchased series at the head;
     * any other req_type answers the next page of the last channel.
     */
    private JsonObject seriesHomepage(Req r) throws ApiError {
        // The cursor is used only when req_type is not 0.
        long reqType = r.num("req_type", 0), purchased = r.num("purchase_series_id", 0);
        int cursor = cursor(r);
        List<String> titles = new ArrayList<>();
        List<List<Long>> lists = new ArrayList<>();
        // extra is read only on the first request. Unknown series ids in it are dropped, and
        // anything that is not an object of id arrays is BAD_PARAM.
        if (reqType == 0 && r.opt("extra") != null) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.opt("extra")).getAsJsonObject().entrySet()) {
                    List<Long> ids = new ArrayList<>();
                    for (JsonElement v : e.getValue().getAsJsonArray()) if (series.containsKey(v.getAsLong())) ids.add(v.getAsLong());
                    titles.add(e.getKey());
                    lists.add(ids);
                }
            } catch (RuntimeException e) {
                throw new ApiError(BAD_PARAM, "extra is not an object of series id lists");
            }
        }
        for (JsonElement c : channels) {
            titles.add(s(c.getAsJsonObject(), "title"));
            lists.add(new ArrayList<>(longs(c.getAsJsonObject(), "series")));
        }
        // An unknown purchased id is NOT_FOUND. Otherwise the id moves to the head of the first
        // channel, which is the host's first channel when extra was given, else the data's first.
        if (purchased != 0) {
            knownSeries(purchased);
            lists.get(0).remove(Long.valueOf(purchased));
            lists.get(0).add(0, Long.valueOf(purchased));
        }
        // Only the last channel pages. req_type 0 always starts at 0 whatever the cursor.
        List<Long> paged = lists.get(lists.size() - 1);
        int from = reqType == 0 ? 0 : cursor, end = Math.min(paged.size(), from + SERIES_HOME_PAGE);
        JsonArray home = new JsonArray();
        // req_type 0 answers every channel; any other value answers only the last one.
        for (int i = reqType == 0 ? 0 : lists.size() - 1; i < lists.size(); i++) {
            List<Long> ids = i == lists.size() - 1 ? paged.subList(Math.min(from, end), end) : lists.get(i);
            JsonArray albums = new JsonArray();
            for (Long id : ids) albums.add(album(series.get(id), r.viewer, 0, 0));
            home.add(obj("title", titles.get(i), "open_album_info", albums));
        }
        return data(obj("home_info", home, "has_more", end < paged.size(), "cursor", Math.max(from, end)));
    }

    /**
     * The lookup is by album_id; an unknown id gives NOT_FOUND with the id in the message.
     */
    private JsonObject knownSeries(long id) throws ApiError {
        JsonObject s = series.get(id);
        if (s == null) throw new ApiError(NOT_FOUND, "no such series " + id);
        return s;
    }

    /**
     * For album 12 with 20 episodes, ids 12001 to 12020 give seq 1 to 20; 12000 or 12021 gives
     * NOT_FOUND.
     */
    private int episodeSeq(JsonObject s, long episodeId) throws ApiError {
        long seq = episodeId - s.get("album_id").getAsLong() * 1000;
        if (seq < 1 || seq > s.get("episodes").getAsLong()) throw new ApiError(NOT_FOUND, "episode " + episodeId + " is not in series " + s.get("album_id"));
        return (int) seq;
    }

    /**
     * A 3:4 portrait cover; imageUrl leaves such small sizes unscaled, so the picture is 3 by 4
     * pixels.
     */
    private JsonObject photo(String color) { return obj("width", 300, "height", 400, "url", imageUrl(color, 3, 4), "style", 1); }

    // ---- the report form ----

    private String reportPage(String method, Req r) throws ApiError {
        if (method.equals("POST")) {
            Map<String, String> report = new LinkedHashMap<>();
            for (String k : new String[] { "report_type", "object_id", "reason" }) report.put(k, r.need(k));
            for (String k : new String[] { "author_open_id", "enter_from" }) report.put(k, r.params.getOrDefault(k, ""));
            report.put("reporter", r.viewer == null ? "" : r.viewer);
            reports.add(report);
            return "<p>Thanks, your report was received.</p>";
        }
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/report/\"><p>Why are you reporting this?</p>");
        for (String k : new String[] { "report_type", "object_id", "author_open_id", "enter_from" }) {
            // Values are escaped because they come straight from the request into an attribute.
            form.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"")
                    .append(esc(r.params.getOrDefault(k, ""))).append("\">");
        }
        for (String reason : new String[] { "Spam", "Abuse", "Misleading", "Other" }) {
            form.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">").append(reason).append("</label><br>");
        }
        return form.append("<button type=\"submit\">Send</button></form>").toString();
    }

    /** The pages that share links and product cards open: an item, or a product with its price. */
    private String page(String path, String viewer) throws ApiError {
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (JsonObject it : items.values()) {
            JsonObject p = it.getAsJsonObject("product");
            if (path.startsWith("/share/") && s(it, "aweme_id").equals(id) && visible(it, viewer)) {
                return "<h1>" + esc(s(it, "desc")) + "</h1><p>" + esc(s(users.get(s(it, "author")), "nickname")) + "</p>";
            }
            if (path.startsWith("/product/") && p != null && s(p, "product_id").equals(id)) {
                return "<h1>" + esc(s(p, "title")) + "</h1><p>" + price(p) + "</p>";
            }
        }
        throw new ApiError(NOT_FOUND, "no such page");
    }

    /**
     * The ampersand is replaced first so the entities added afterwards are not escaped again.
     */
    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Prices are in cents: 1999 gives "19.99" and 5 gives "0.05".
     */
    private static String price(JsonObject p) {
        long cents = p.get("price").getAsLong();
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    // ---- media: solid-colour PNG pictures and placeholder video bytes ----

    private void media(HttpExchange ex, String path) throws IOException {
        // Only lowercase six-digit hex colours and sizes of one to three digits are accepted, so
        // pictures are at most 999 by 999 pixels.
        Matcher m = Pattern.compile("/media/img/([0-9a-f]{6})_(\\d{1,3})x(\\d{1,3})\\.png").matcher(path);
        if (m.matches()) {
            send(ex, 200, "image/png", png(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1), 16)));
        } else if (path.matches("/media/video/\\d+\\.mp4")) {
            // Every matching video path gets the same fixed 24-byte body, whatever its number.
            byte[] box = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' };
            send(ex, 200, "video/mp4", box);
        } else {
            // Unknown media answers HTTP 404 with the usual error fields, unlike ApiError answers,
            // which use 200.
            sendJson(ex, 404, obj("err_no", NOT_FOUND, "err_tips", "no such media", "status_code", NOT_FOUND, "status_msg", "no such media"));
        }
    }

    /**
     * An 8-bit RGB picture (colour type 2) in one colour: each row is a filter byte of 0 followed
     * by w pixels of three bytes. DeflaterOutputStream writes the zlib stream that IDAT expects.
     */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) raw.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) { deflater.write(raw.toByteArray()); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Writes a PNG chunk: length, type, body, then a CRC-32 computed over the type and body
     * together.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        o.writeInt(body.length);
        o.write(t);
        o.write(body);
        o.writeInt((int) crc.getValue());
    }

    /** A picture of the item's size, drawn small (1/40) in one colour. */
    private String imageUrl(String color, int w, int h) {
        // Scales so the longer side is about 40: 720x1280 gives scale 32 and 22x40, 600x600 gives
        // 40x40, 100x100 gives 50x50, and 3x4 stays 3x4.
        int scale = Math.max(1, Math.max(w, h) / 40);
        return base + "/media/img/" + color + "_" + Math.max(1, w / scale) + "x" + Math.max(1, h / scale) + ".png";
    }

    private JsonObject image(String uri, String color, int w, int h) {
        return obj("uri", uri, "url_list", arr(imageUrl(color, w, h)), "width", w, "height", h);
    }

    private JsonObject avatar(String id) { return image("avatar/" + id, s(users.get(id), "color"), 100, 100); }

    /**
     * Darkens each channel by 24 per index, stopping at 0: "ff8040" with i 1 becomes "e76828".
     */
    private static String shade(String color, int i) {
        int rgb = Integer.parseInt(color, 16), k = i * 24;
        return String.format("%02x%02x%02x", Math.max(0, (rgb >> 16 & 255) - k), Math.max(0, (rgb >> 8 & 255) - k), Math.max(0, (rgb & 255) - k));
    }

    // ---- helpers ----

    private static boolean visible(JsonObject it, String viewer) {
        // A private item is visible only to its author; an anonymous viewer is null and never
        // matches.
        return !(it.has("private") && it.get("private").getAsBoolean()) || s(it, "author").equals(viewer);
    }

    /**
     * A hidden item is reported exactly like a missing one, so callers cannot tell the two apart.
     */
    private String visibleItem(Req r, String aid) throws ApiError {
        JsonObject it = items.get(aid);
        if (it == null || !visible(it, r.viewer)) throw new ApiError(NOT_FOUND, "no such item " + aid);
        return aid;
    }

    private String knownUser(String id) throws ApiError {
        if (!users.containsKey(id)) throw new ApiError(NOT_FOUND, "no such user " + id);
        return id;
    }

    /**
     * Ids no longer in items are skipped; reversing puts the most recently added id first.
     */
    private List<JsonObject> byIds(Set<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) if (items.containsKey(id)) list.add(items.get(id));
        Collections.reverse(list);
        return list;
    }

    /**
     * Only 0 and 1 are accepted; the result is true for 1.
     */
    private static boolean flag(Req r, String key) throws ApiError {
        long v = r.needNum(key);
        if (v != 0 && v != 1) throw new ApiError(BAD_PARAM, key + " is 1 or 0");
        return v == 1;
    }

    /** Adds or removes the item in the user's set, the newest last. */
    private static void toggle(Map<String, Set<String>> sets, String user, String aid, boolean on) {
        // Removing first moves a re-added item to the end of the LinkedHashSet, so likes and
        // collects stay in the order they were last made.
        Set<String> set = sets.get(user);
        set.remove(aid);
        if (on) set.add(aid);
    }

    /** The data's count from people outside the data file, plus the data file's users. */
    private static long count(JsonObject it, String key, Map<String, Set<String>> sets) {
        // For digg_count 10 in the data and two users whose like sets hold the item, the answer is
        // 12.
        long n = it.get(key).getAsLong();
        for (Set<String> set : sets.values()) if (set.contains(s(it, "aweme_id"))) n++;
        return n;
    }

    /**
     * null means no filter; otherwise a comma list of kinds compared with each item's kind.
     */
    private static Set<String> kinds(Req r) {
        String f = r.opt("filter_types");
        return f == null ? null : new HashSet<>(Arrays.asList(f.split(",")));
    }

    private static boolean kinds(JsonObject it, Set<String> kinds) { return kinds == null || kinds.contains(s(it, "kind")); }

    /**
     * Negative cursors are BAD_PARAM; large ones are clamped to Integer.MAX_VALUE, which pages
     * then treat as past the end.
     */
    private static int cursor(Req r) throws ApiError {
        long c = r.num("cursor", 0);
        if (c < 0) throw new ApiError(BAD_PARAM, "cursor is negative");
        return (int) Math.min(c, Integer.MAX_VALUE);
    }

    /**
     * 0 or absent gives the default and values above 50 are cut to 50, so count 80 returns 50
     * items.
     */
    private static int count(Req r, int def) throws ApiError {
        long c = r.num("count", def);
        if (c < 0) throw new ApiError(BAD_PARAM, "count is negative");
        return c == 0 ? def : (int) Math.min(c, 50);
    }

    /**
     * Each call uses the next number, so codes are unique per server: 46656 gives "1000" and 46657
     * gives "1001".
     */
    private String code() { return Long.toString(nextCode++, 36).toUpperCase(); }

    private static JsonObject data(JsonObject d) { return obj("data", d); }

    /**
     * A null object, a missing key or a JSON null all give null.
     */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * A missing key gives an empty set; the LinkedHashSet keeps data order, which byIds later
     * reverses.
     */
    private static Set<String> strings(JsonObject o, String key) {
        Set<String> set = new LinkedHashSet<>();
        if (o.has(key)) o.getAsJsonArray(key).forEach(e -> set.add(e.getAsString()));
        return set;
    }

    private static List<Long> longs(JsonObject o, String key) {
        List<Long> list = new ArrayList<>();
        if (o.has(key)) o.getAsJsonArray(key).forEach(e -> list.add(e.getAsLong()));
        return list;
    }

    private static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(json(v));
        return a;
    }

    /**
     * Takes alternating String keys and values, converting each value with json().
     */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    /**
     * A JsonElement is added as the same element, not a copy; numbers and booleans keep their JSON
     * type, and any other object becomes its toString text.
     */
    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }
}
