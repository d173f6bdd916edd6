// Stands in for the app's backend API server (not available): a local HTTP server on 127.0.0.1 with
// in-memory state, answering in the envelope the app's HTTP clients read.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routing by method and path, auth by the clients' signed X-Auth-* headers, request log.
 *
 * Every client builds its URLs as base + path with base ending in "/pairs/", so a request path is
 * taken relative to "/pairs/" (a path without that prefix, or with doubled slashes, is accepted too:
 * Retrofit resolves "/x" against the host root and ApiClient concatenates "/pairs/" + "/x").
 *
 * Envelope (QQApiResponse, DataResp and the ApiClient/HttpUtil callbacks): {"success", "code", "msg",
 * "data"}; success true with code 0, failures success false with a code (999 = token expired).
 */
public final class ApiServer {

    /** Each area adds one line here with its own RouteGroup class. */
    private static List<RouteGroup> routeGroups() {
        return Arrays.asList(
                new AccountRoutes(),
                new MetaRoutes(),
                new ProfileRoutes(),
                new FileRoutes(),
                new ReportRoutes(),
                new DateRoutes(),
                new MatchRoutes(),
                new VideoMatchRoutes(),
                new StickerRoutes(),
                new AppUpdateRoutes(),
                new PayRoutes(),
                new ChatRoutes(),
                new CvApiRoutes(),
                new MomentRoutes(),
                new NearbyPeopleRoutes(),
                new LogUploadRoutes()
        );
    }

    /** Who may call a route. */
    public enum Auth {
        /** no user needed; the caller's user is not looked up. */
        NONE,
        /** the caller's user if its signature checks out, else none (no error). */
        OPTIONAL,
        /** a valid signature of a known user with a live token, else code 999. */
        USER
    }

    public interface Handler {
        /**
         * Returns the "data" of a success envelope, or a {@link Reply} for anything else; may throw
         * {@link Reply.Failure} for an error envelope.
         */
        Object handle(ApiRequest request) throws Exception;
    }

    /** What route groups register against. */
    public final class Router {
        private Router() {
        }

        public void get(String path, Auth auth, Handler handler) {
            add("GET", path, auth, handler, false);
        }

        public void post(String path, Auth auth, Handler handler) {
            add("POST", path, auth, handler, false);
        }

        /** Any method: for callers whose method isn't fixed by the code (ApiService.request(..)). */
        public void any(String path, Auth auth, Handler handler) {
            add("*", path, auth, handler, false);
        }

        /** Every path that starts with the prefix, any method; exact routes win. */
        public void prefix(String prefix, Auth auth, Handler handler) {
            add("*", prefix, auth, handler, true);
        }

        public Store store() {
            return store;
        }
    }

    private static final class Route {
        final String method;
        final String path;
        final Auth auth;
        final Handler handler;

        Route(String method, String path, Auth auth, Handler handler) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, Route> exact = new ConcurrentHashMap<>();
    private final List<Route> prefixes = Collections.synchronizedList(new ArrayList<>());
    private final List<ApiRequest> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    private ApiServer() {
        Router router = new Router();
        for (RouteGroup group : routeGroups()) {
            group.register(router);
        }
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static ApiServer start() {
        return start(0);
    }

    public static ApiServer start(int port) {
        ApiServer server = new ApiServer();
        try {
            server.open(port);
        } catch (IOException e) {
            throw new IllegalStateException("local API server could not start", e);
        }
        return server;
    }

    private void open(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        // The dispatcher thread takes its daemon flag from the thread that starts it: starting it
        // from a daemon thread keeps a forgotten server from holding the JVM open.
        Thread starter = new Thread(http::start, "local-api-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/pairs/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** "http://127.0.0.1:PORT/pairs/": the value the app's base URL settings take. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Clears the in-memory state and the request log. */
    public void reset() {
        store.reset();
        log.clear();
    }

    // ---------------------------------------------------------------- request log

    /** Every request received, oldest first. */
    public List<ApiRequest> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Requests to a path (relative to /pairs/, e.g. "meta/policy"), oldest first. */
    public List<ApiRequest> requests(String path) {
        List<ApiRequest> out = new ArrayList<>();
        for (ApiRequest r : requests()) {
            if (r.path.equals(normalize(path))) out.add(r);
        }
        return out;
    }

    /** The latest request to a path, or null. */
    public ApiRequest lastRequest(String path) {
        List<ApiRequest> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Waits up to timeoutMs for a request to the path (clients call back on their own threads). */
    public ApiRequest awaitRequest(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        ApiRequest r;
        while ((r = lastRequest(path)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return r;
    }

    // ---------------------------------------------------------------- dispatch

    private void add(String method, String path, Auth auth, Handler handler, boolean prefix) {
        Route route = new Route(method, normalize(path), auth, handler);
        if (prefix) {
            prefixes.add(route);
        } else {
            exact.put(method + " " + route.path, route);
        }
    }

    /** "/pairs//profile/get_profile/" and "/profile/get_profile" both give "profile/get_profile". */
    static String normalize(String rawPath) {
        String p = rawPath.replaceAll("/{2,}", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.equals("pairs")) p = "";
        if (p.startsWith("pairs/")) p = p.substring("pairs/".length());
        // A trailing slash is kept: "report/" is a real path the tracker posts to.
        return p;
    }

    private Route find(String method, String path) {
        Route r = exact.get(method + " " + path);
        if (r == null) r = exact.get("* " + path);
        if (r == null && path.endsWith("/")) {
            String trimmed = path.substring(0, path.length() - 1);
            r = exact.get(method + " " + trimmed);
            if (r == null) r = exact.get("* " + trimmed);
        }
        if (r != null) return r;
        Route best = null;
        synchronized (prefixes) {
            for (Route p : prefixes) {
                if (path.startsWith(p.path) && (best == null || p.path.length() > best.path.length())) {
                    best = p;
                }
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        ApiRequest request;
        try {
            request = ApiRequest.read(exchange, normalize(exchange.getRequestURI().getRawPath()), this);
        } catch (Exception e) {
            write(exchange, Reply.status(400, "bad request: " + e.getMessage()));
            return;
        }
        log.add(request);
        Reply reply;
        try {
            reply = handle(request);
        } catch (Reply.Failure f) {
            reply = Reply.error(f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e), null);
        }
        request.replied(reply);
        write(exchange, reply);
    }

    private Reply handle(ApiRequest request) throws Exception {
        Route route = find(request.method, request.path);
        if (route == null) {
            return Reply.status(404, "no route for " + request.method + " " + request.path);
        }
        if (route.auth != Auth.NONE) {
            Store.User user = store.authenticate(request.header("X-Auth-UserId"),
                    request.header("X-Auth-ReqId"), request.header("X-Auth-TimeStamp"),
                    request.header("X-Auth-Signature"));
            if (user == null && route.auth == Auth.USER) {
                return Reply.error(Store.CODE_TOKEN_EXPIRED, "登录凭证过期，请重新登录", null);
            }
            request.user = user;
        }
        Object result = route.handler.handle(request);
        return result instanceof Reply ? (Reply) result : Reply.ok(result);
    }

    private static void write(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body = reply.bytes();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.httpStatus, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The envelope every JSON answer uses. */
    static Map<String, Object> envelope(boolean success, int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("code", code);
        m.put("msg", msg == null ? "" : msg);
        m.put("data", data);
        return m;
    }

    static byte[] json(Object value) {
        return GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
    }
}
