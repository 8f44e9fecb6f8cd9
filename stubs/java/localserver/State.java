/*
 * Stand-in for the SDK's server, the s602 server and the game's CDN (see LocalServer): the server's
 * in-memory state. Every access holds LocalServer.LOCK.
 */
package localserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class State {

    static final SecureRandom RANDOM = new SecureRandom();

    // switches
    int initStatus = 0;
    String initError = null;
    boolean forceUpdate = false;
    boolean noUpUrl = false;
    int floatLocation = 1;
    int realNameMode = LocalServer.REAL_NAME_OFF;
    boolean notice = false;
    boolean exitImage = true;
    String exitValue = "";
    int orderExt = 0;
    boolean captcha = false;
    List<String> versions = new ArrayList<>(Arrays.asList("6.5957.1", "6.5957.2", "6.5957.3"));
    int libaoCount = 1;
    int xiaoxiCount = 1;

    // data
    final Map<String, Account> accounts = new HashMap<>();          // by user_name
    final Map<String, Account> sessions = new HashMap<>();          // by session_token
    final Map<String, String> codes = new HashMap<>();              // SMS code by mobile
    final Map<String, Order> orders = new HashMap<>();              // by s602 orderId (= game_sn)
    final Map<String, String> chatTokens = new HashMap<>();         // chat token -> username
    final Map<String, List<Map<String, String>>> logs = new HashMap<>();
    String lastOrderId;
    private int nextAccount = 1;
    private int nextOrder = 1;

    State() {
        register(LocalServer.DEMO_USER, LocalServer.DEMO_PASSWORD, "");
    }

    static final class Account {
        String userId;
        String gameUserId;
        String uid;          // the s602 layer's user id
        String userName;
        String password;     // null: none set (an account made by phone login)
        String mobile = "";
        String truename = "";
        String idcard = "";
        String loginToken;
    }

    static final class Order {
        String orderId;
        String channelOrderId;
        Map<String, String> request;
        int ext;
        boolean paid;
        String payment = "";
        String n = "";

        /** Money in yuan from the request's amount in fen ("1200.0" gives "12.00"). */
        String money() {
            try {
                return String.format(Locale.ROOT, "%.2f", Double.parseDouble(request.get("amount")) / 100);
            } catch (RuntimeException e) {
                return String.valueOf(request.get("amount"));
            }
        }

        void markPaid() {
            paid = true;
            payment = "alipay";
            n = digits(8);
        }
    }

    Account register(String userName, String password, String mobile) {
        Account a = new Account();
        int n = nextAccount++;
        a.userId = String.valueOf(100000 + n);
        a.gameUserId = String.valueOf(200000 + n);
        a.uid = String.valueOf(300000 + n);
        a.userName = userName;
        a.password = password;
        a.mobile = mobile;
        a.loginToken = hex(16);
        accounts.put(userName, a);
        return a;
    }

    /** By user name, or by bound mobile. */
    Account find(String nameOrMobile) {
        Account a = accounts.get(nameOrMobile);
        return a != null ? a : byMobile(nameOrMobile);
    }

    Account byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    Account byLoginToken(String token) {
        for (Account a : accounts.values()) {
            if (a.loginToken.equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** A new session token for a login; checkUid/v2 accepts it. */
    String newSession(Account a) {
        String s = hex(16);
        sessions.put(s, a);
        return s;
    }

    Order newOrder(Map<String, String> request) {
        Order o = new Order();
        int n = nextOrder++;
        o.orderId = "S6" + (20000000 + n);
        o.channelOrderId = "SN" + (20000000 + n);
        o.request = request;
        o.ext = orderExt;
        orders.put(o.orderId, o);
        lastOrderId = o.orderId;
        return o;
    }

    void keep(String kind, Map<String, String> params) {
        logs.computeIfAbsent(kind, k -> new ArrayList<>()).add(params);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As PramsUtils.getSignAd with the keyless native stand-in: md5 of "k=v&" sorted by key, lowercase hex. */
    static String signAd(Map<String, String> fields) {
        StringBuilder k = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            k.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(k.toString());
    }
}
