// Stands in for the app's back end (the API of model/api/HttpApi.kt) and for the file storage the OSS client
// uploads to. JDK HttpServer + Gson only, on 127.0.0.1; runs inside a test or as a plain Java main.
//   StubServer server = new StubServer();
//   String base = server.start(0);           // "http://127.0.0.1:PORT/", 0 = any free port
//   ... server.lastSmsCode("13800000001") ... server.stop();
package com.garvonix.zhuling.stubserver;

import com.garvonix.zhuling.stubserver.Model.Message;
import com.garvonix.zhuling.stubserver.Model.StoredFile;
import com.garvonix.zhuling.stubserver.Router.ApiError;
import com.garvonix.zhuling.stubserver.Router.Req;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final State state = new State();
    private final Router router = new Router();
    private HttpServer server;
    private ExecutorService executor;
    /** Prints each request and its status on stdout (the plain-main run turns it on). */
    public boolean verbose;
    /** Each request answered, as "METHOD path?query" (the form fields of a POST not included). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger active = new AtomicInteger();
    private volatile long lastAnswer;

    public StubServer() {
        UserApi.register(router);
        BaseApi.register(router);
        MessageApi.register(router);
        InquiryApi.register(router);
        AccountApi.register(router);
        GoodsApi.register(router);
        FinanceApi.register(router);
        AuthApi.register(router);
        ShopApi.register(router);
        PurchaserApi.register(router);
        OrderApi.register(router);
        ContractApi.register(router);
        DemandApi.register(router);
    }

    /** Starts listening on 127.0.0.1 at the port (0 = any free port); returns the base URL, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        synchronized (state) {
            state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            if (state.users.isEmpty()) Seed.fill(state);
        }
        return state.baseUrl;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    public String baseUrl() {
        return state.baseUrl;
    }

    /** The records (seeded by the first start), for tests that set up or check state directly (lock it while the server runs). */
    public State state() {
        return state;
    }

    /** The SMS code last sent to the phone (by POST v1/users/sms) and not used yet, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Creates a message for a user in a role's message centre (type 1 purchaser, 2 supplier). */
    public Message addMessage(int userId, int type, int targetType, int targetId, String title, String content) {
        synchronized (state) {
            return state.addMessage(userId, type, targetType, targetId, title, content);
        }
    }

    /** Milliseconds since the last answer went out, or 0 while a request is being answered. */
    public long quietMillis() {
        return active.get() > 0 ? 0 : System.currentTimeMillis() - lastAnswer;
    }

    private void serve(HttpExchange ex) throws IOException {
        active.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswer = System.currentTimeMillis();
            active.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (state) {
                Integer userId = state.userIdOfToken(ex.getRequestHeaders().getFirst("token"));
                String decoded = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
                Req req = new Req(state, method, decoded, params, body, userId);
                Object result;
                try {
                    result = router.dispatch(req);
                } catch (ApiError e) {
                    status = e.status;
                    result = error(e.code, e.getMessage());
                }
                if (result instanceof StoredFile) {
                    contentType = ((StoredFile) result).contentType;
                    result = ((StoredFile) result).bytes;
                } else if (result == Router.NO_ROUTE) {
                    String key = decoded.startsWith("/") ? decoded.substring(1) : decoded;
                    StoredFile file = state.files.get(key);
                    if (method.equals("PUT") && key.contains("/")) {
                        state.files.put(key, new StoredFile(type == null ? "application/octet-stream" : type, body));
                        result = new LinkedHashMap<String, Object>();
                    } else if (method.equals("GET") && file != null) {
                        contentType = file.contentType;
                        result = file.bytes;
                    } else {
                        status = 404;
                        result = error("NOT_FOUND", "没有 " + method + " " + decoded);
                    }
                }
                out = result instanceof byte[] ? (byte[]) result
                        : GSON.toJson(result == null ? new LinkedHashMap<String, Object>() : result)
                                .getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(error("SERVER_ERROR", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    /** Runs the server on its own: java ... StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        s.verbose = true;
        System.out.println(s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }
}
