/*
 * Stand-in for the SDK's server, the s602 server and the game's CDN: one local HTTP server on
 * 127.0.0.1:18602, started by the launcher and by tests. It is not part of the app.
 *   /api/   the account and pay SDK's server (com.norbenix.sdk, base_url in assets/s668wanconfig.json)
 *   /s602/  the s602 layer's server (com.ma.s602.sdk, manifest meta-data SDK602_BASE_URL)
 *   /cdn/   the game CDN (sh.game.AppConfig URLs, pointed here by the launcher and tests)
 *   /chat/  the customer-service chat (UrlUtils.GET_TEMP_TOKEN, pointed here likewise)
 * State lives in memory (accounts, SMS codes, orders, logs, switches); reset() restores the default.
 * It checks no signature. Billing answers unpaid unless a test's own call marks an order paid.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LocalServer {

    public static final int PORT = 18602;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** The real-name modes of ios/user/bindCardSwitch (setRealNameMode). */
    public static final int REAL_NAME_OFF = 0;      // is_bind_card "1": no dialog
    public static final int REAL_NAME_OFFER = 1;    // dialog with a close control (status "0")
    public static final int REAL_NAME_REQUIRE = 2;  // dialog without a close control (status "1")

    /** The account present after start and after every reset(). */
    public static final String DEMO_USER = "demo001";
    public static final String DEMO_PASSWORD = "123456";

    /** One request as the server received it: params merged from the query and the form body. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        boolean awaited;

        Req(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        public String get(String key) {
            return params.get(key);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(method).append(' ').append(path);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (PUBLIC_PARAMS.contains(e.getKey())) {
                    continue;
                }
                String v = String.valueOf(e.getValue());
                sb.append(' ').append(e.getKey()).append('=').append(v.length() > 80 ? v.substring(0, 80) + ".." : v);
            }
            return sb.toString();
        }
    }

    /** The SDK's public parameters (PramsUtils.getPubicPrams) and signatures, left out of the printed line. */
    private static final Set<String> PUBLIC_PARAMS = new HashSet<>(Arrays.asList("time", "uid", "suid", "gameName",
            "package_name", "mac", "imei", "androidID", "client_type", "device_type", "device_version", "os",
            "promote_id", "game_package_id", "resolution", "dpi", "os_version", "device_token", "gid", "gameid",
            "device_number", "deviceId", "sdk_version", "oaid", "tt_did", "tt_iid", "tt_ssid", "game_type_id",
            "isProxy", "signature", "sign"));

    /** Guards the state and the request log; handlers and test threads both take it. */
    static final ReentrantLock LOCK = new ReentrantLock();
    private static final Condition ARRIVED = LOCK.newCondition();
    private static final List<Req> REQUESTS = new ArrayList<>();
    static State state = new State();

    private static LocalServer running;
    private final HttpServer server;

    private LocalServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server once per JVM (class loader) and returns the running one. */
    public static synchronized LocalServer start() {
        if (running != null) {
            return running;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 16);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "localserver");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", LocalServer::handle);
            server.start();
            running = new LocalServer(server);
            System.out.println("[server] listening on " + BASE);
            return running;
        } catch (BindException e) {
            throw new IllegalStateException("port " + PORT + " is in use (another LocalServer, perhaps from another class loader)", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Restores the default state: accounts, codes, orders, logs, switches and the request log. */
    public static void reset() {
        LOCK.lock();
        try {
            state = new State();
            REQUESTS.clear();
        } finally {
            LOCK.unlock();
        }
    }

    /** BASE + path, e.g. url("/api/agreement"). */
    public static String url(String path) {
        return BASE + path;
    }

    // ---- the request log ----

    public static List<Req> requests() {
        LOCK.lock();
        try {
            return new ArrayList<>(REQUESTS);
        } finally {
            LOCK.unlock();
        }
    }

    /** The latest request whose path ends with pathSuffix, or null. */
    public static Req last(String pathSuffix) {
        LOCK.lock();
        try {
            for (int i = REQUESTS.size() - 1; i >= 0; i--) {
                if (REQUESTS.get(i).path.endsWith(pathSuffix)) {
                    return REQUESTS.get(i);
                }
            }
            return null;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Waits up to timeoutMs for a request whose path ends with pathSuffix and returns it, or null on
     * timeout. Each request is returned by await once: the oldest one not yet returned, so a request
     * that came before the call is found too, and a second await waits for the next one.
     */
    public static Req await(String pathSuffix, long timeoutMs) throws InterruptedException {
        long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        LOCK.lock();
        try {
            while (true) {
                for (Req r : REQUESTS) {
                    if (!r.awaited && r.path.endsWith(pathSuffix)) {
                        r.awaited = true;
                        return r;
                    }
                }
                if (nanos <= 0) {
                    return null;
                }
                nanos = ARRIVED.awaitNanos(nanos);
            }
        } finally {
            LOCK.unlock();
        }
    }

    // ---- switches (each holds until reset) ----

    /** log/information data.status: non-zero shows the licence splash (default 0). */
    public static void setInitStatus(int status) {
        set(() -> state.initStatus = status);
    }

    /** log/information answers errno 1 with this message; null answers normally (default). */
    public static void setInitError(String msg) {
        set(() -> state.initError = msg);
    }

    /** log/information data.up_url: true points at the served update apk (forced update); default "". */
    public static void setForceUpdate(boolean on) {
        set(() -> state.forceUpdate = on);
    }

    /** true: log/information data carries no up_url field at all (default false). */
    public static void setNoUpUrl(boolean on) {
        set(() -> state.noUpUrl = on);
    }

    /** log/information float_location (1-3 left, 4-6 right); 0 hides the float ball (is_float 0). Default 1. */
    public static void setFloatLocation(int location) {
        set(() -> state.floatLocation = location);
    }

    /** One of REAL_NAME_OFF (default), REAL_NAME_OFFER, REAL_NAME_REQUIRE; an account with an id card bound never gets the dialog. */
    public static void setRealNameMode(int mode) {
        set(() -> state.realNameMode = mode);
    }

    /** activity/gamenews msg: true gives the notice page on this server, false "" (default). */
    public static void setNotice(boolean on) {
        set(() -> state.notice = on);
    }

    /** log/appExit data.key: true (default) the exit picture on this server, false "". */
    public static void setExitImage(boolean on) {
        set(() -> state.exitImage = on);
    }

    /** log/appExit data.value (default ""); non-empty makes the exit picture clickable. */
    public static void setExitValue(String value) {
        set(() -> state.exitValue = value == null ? "" : value);
    }

    /** The ext (cut) of orders created from now on: 0 (default) the channel pay page, else the pay centre. */
    public static void setOrderExt(int ext) {
        set(() -> state.orderExt = ext);
    }

    /** true: signGuestAuth, mobileLogin and bindCardId answer 1023 when no verification_value came. Default false. */
    public static void setCaptcha(boolean on) {
        set(() -> state.captcha = on);
    }

    /** The CDN version list, oldest first. Default 6.5957.1, 6.5957.2, 6.5957.3. */
    public static void setVersions(String... versions) {
        set(() -> state.versions = new ArrayList<>(Arrays.asList(versions)));
    }

    /** index/newMessage counts for "libao" and "xiaoxi" (default 1 and 1). */
    public static void setMessageCounts(int libao, int xiaoxi) {
        set(() -> {
            state.libaoCount = libao;
            state.xiaoxiCount = xiaoxi;
        });
    }

    // ---- state read and changed by tests ----

    /** Marks an order paid (both layers: s602 queryOrder and order/clientOrder). False if unknown. */
    public static boolean markPaid(String orderId) {
        LOCK.lock();
        try {
            State.Order o = state.orders.get(orderId);
            if (o == null) {
                return false;
            }
            o.markPaid();
            System.out.println("[server] order " + orderId + " marked paid");
            return true;
        } finally {
            LOCK.unlock();
        }
    }

    /** The orderId of the latest s602 createOrder, or null. */
    public static String lastOrderId() {
        LOCK.lock();
        try {
            return state.lastOrderId;
        } finally {
            LOCK.unlock();
        }
    }

    /** The SMS code last issued for a mobile, or null. */
    public static String smsCode(String mobile) {
        LOCK.lock();
        try {
            return state.codes.get(mobile);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Kept logs by kind: "role" (api/log_role), "crashlog" (crashlog/index), "adview", "adclick",
     * or an s602 /log logType such as "crash" or "pay". Each entry is the request's params.
     */
    public static List<Map<String, String>> logs(String kind) {
        LOCK.lock();
        try {
            List<Map<String, String>> l = state.logs.get(kind);
            return l == null ? new ArrayList<>() : new ArrayList<>(l);
        } finally {
            LOCK.unlock();
        }
    }

    /** Starts the server and waits, to try it by hand with curl. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- plumbing ----

    private static void set(Runnable change) {
        LOCK.lock();
        try {
            change.run();
        } finally {
            LOCK.unlock();
        }
    }

    /** A reply: status, content type, body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Req req = new Req(method, path, params);
            System.out.println("[server] " + req);
            Reply reply;
            LOCK.lock();
            try {
                REQUESTS.add(req);
                ARRIVED.signalAll();
                reply = Routes.route(req, state);
            } finally {
                LOCK.unlock();
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(reply.body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** k=v&k=v into params; a value that is not valid URL encoding (the pay page's raw post) is kept as sent. */
    private static void parseForm(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }
}
