/*
 * Stand-in for the SDK's server, the s602 server and the game's CDN (see LocalServer): the answer
 * to each path. Called with LocalServer.LOCK held.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer.Reply;
import localserver.LocalServer.Req;
import localserver.State.Account;
import localserver.State.Order;

final class Routes {

    private static final String BASE = LocalServer.BASE;
    private static final String NOT_LOGGED_IN = "登录已失效,请重新登录";

    static Reply route(Req r, State s) {
        String p = r.path;
        if (p.startsWith("/api/")) {
            return api(p.substring(5), r.params, s);
        }
        if (p.startsWith("/s602/")) {
            return s602(p.substring(6), r.params, s);
        }
        if (p.startsWith("/cdn/")) {
            return cdn(p.substring(5), s);
        }
        if (p.startsWith("/chat/")) {
            return chat(p.substring(6), r.params, s);
        }
        return notFound();
    }

    // ---- /api/: the account and pay SDK's server ----

    private static Reply api(String path, Map<String, String> q, State s) {
        Account a;
        switch (path) {
            case "log/information":
                if (s.initError != null) {
                    return fail(1, s.initError);
                }
                return ok(map("status", s.initStatus,
                        "gameName", "本地测试游戏", "piwen", "国新出审[0000]0000号", "zhuzuo", "本地测试著作权人",
                        "runzhu", "0000SR0000000", "banhao", "ISBN 000-0-0000-0000-0", "chubandanwei", "本地测试出版单位",
                        "up_url", s.noUpUrl ? null : s.forceUpdate ? BASE + "/api/download/game.apk" : "",
                        "up_content", s.forceUpdate ? "发现新版本,请更新后继续游戏" : "",
                        "renewal_url", "",
                        "is_float", s.floatLocation > 0 ? 1 : 0, "float_location", s.floatLocation,
                        "float_icon", BASE + "/api/img/", "redbag", 0, "game_type", ""));
            case "log/startup":
            case "user/log/Login":
            case "user/log/Logout":
                return ok(map());
            case "user/createAccountByRand": {
                String name;
                do {
                    name = "yk" + State.digits(6);
                } while (s.find(name) != null);
                return ok(map("username", name, "password", password(), "game_type", ""));
            }
            case "ios/user/signGuestAuth": {
                if (needsCaptcha(s, q)) {
                    return fail(1023, "请先完成安全验证");
                }
                String name = q.get("user_name");
                String pw = q.get("password");
                if (empty(name) || empty(pw)) {
                    return fail(1, "账号和密码不能为空");
                }
                if (s.find(name) != null) {
                    return fail(2044, "该账号已被注册,已为您重新生成账号");
                }
                a = s.register(name, pw, "");
                Map<String, Object> d = loginData(s, a, true);
                d.put("order_sn", "");
                d.put("order_money", "");
                return ok(d);
            }
            case "sms/send": {
                String mobile = q.get("mobile");
                if (!isMobile(mobile)) {
                    return fail(1, "请输入正确的手机号码");
                }
                String code = State.digits(6);
                s.codes.put(mobile, code);
                System.out.println("[server] SMS code for " + mobile + ": " + code);
                return ok(map("game_type", ""));
            }
            case "ios/user/mobileLogin": {
                if (needsCaptcha(s, q)) {
                    return fail(1023, "请先完成安全验证");
                }
                String mobile = q.get("mobile");
                if (!codeMatches(s, mobile, q.get("code"))) {
                    return fail(1, "验证码错误");
                }
                s.codes.remove(mobile);
                a = s.byMobile(mobile);
                String opt = "login";
                if (a == null) {
                    // a phone account is named by its number, unless an account already has that name
                    a = s.register(s.accounts.containsKey(mobile) ? "sj" + State.digits(8) : mobile, null, mobile);
                    opt = "reg";
                }
                Map<String, Object> d = loginData(s, a, opt.equals("reg"));
                d.put("opt_type", opt);
                return ok(d);
            }
            case "user/loginByPassword":
                a = s.find(q.get("mobile"));
                if (a == null) {
                    return fail(1, "账号不存在");
                }
                if (a.password == null || !a.password.equals(q.get("password"))) {
                    return fail(1, "密码错误,请重新输入");
                }
                return ok(loginData(s, a, false));
            case "user/loginByToken":
                a = s.byLoginToken(q.get("login_token"));
                if (a == null || !a.userId.equals(q.get("user_id"))) {
                    return fail(1, NOT_LOGGED_IN);
                }
                return ok(loginData(s, a, false));
            case "ios/user/bindCardSwitch": {
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                boolean ask = s.realNameMode != LocalServer.REAL_NAME_OFF && a.idcard.isEmpty();
                return ok(map("status", s.realNameMode == LocalServer.REAL_NAME_REQUIRE ? "1" : "0",
                        "content", "根据国家相关规定,游戏用户需使用有效身份证件进行实名认证,未成年人的游戏时间将受到限制。",
                        "is_bind_card", ask ? "0" : "1", "game_type", ""));
            }
            case "user/bindCardId": {
                if (needsCaptcha(s, q)) {
                    return fail(1023, "请先完成安全验证");
                }
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                String name = q.get("truename");
                String id = q.get("idcard");
                if (empty(name)) {
                    return fail(1, "请输入真实姓名");
                }
                if (birthday(id) == null) {
                    return fail(1, "请输入正确的身份证号码");
                }
                a.truename = name;
                a.idcard = id.toUpperCase();
                return ok(map("status", adult(a) ? "1" : "0"));
            }
            case "activity/gamenews":
                return envelope(0, s.notice ? BASE + "/api/activity/notice" : "", map());
            case "index/indexIconList": {
                if (s.byLoginToken(q.get("login_token")) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                List<Object> list = new ArrayList<>();
                list.add(icon("geren", "个人中心", "1", ""));
                list.add(icon("kefu", "客服中心", "1", ""));
                list.add(icon("libao", "礼包", "2", BASE + "/api/page/libao"));
                list.add(icon("xiaoxi", "公告", "2", BASE + "/api/page/xiaoxi"));
                return ok(map("icon_version", "1", "list", list));
            }
            case "index/newMessage": {
                if (s.byLoginToken(q.get("login_token")) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                List<Object> counts = new ArrayList<>();
                counts.add(map("key", "libao", "count", s.libaoCount));
                counts.add(map("key", "xiaoxi", "count", s.xiaoxiCount));
                return ok(counts);
            }
            case "contact/index": {
                if (s.byLoginToken(q.get("login_token")) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                List<Object> list = new ArrayList<>();
                list.add(map("type", "chat", "title", "在线客服", "url", BASE + "/chat/index.html", "number", ""));
                list.add(map("type", "phone", "title", "客服电话", "url", "", "number", "4000000000"));
                return ok(list);
            }
            case "user/getUserInfoByToken":
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                return ok(map("user_name", a.userName, "game_user_id", a.gameUserId, "user_id", a.userId,
                        "mobile", a.mobile, "email", "", "point", "0", "gid", q.getOrDefault("gid", ""), "group", "0",
                        "idcard", a.idcard.isEmpty() ? "" : a.idcard.substring(0, 4) + "**********" + a.idcard.substring(14),
                        "truename", a.truename, "is_set_password", a.password == null ? "0" : "1",
                        "fcm", adult(a) ? "0" : "1", "status", a.idcard.isEmpty() ? "0" : "1"));
            case "user/setPassword":
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                if (String.valueOf(q.get("password")).length() < 6) {
                    return fail(1, "密码长度不能少于6位");
                }
                a.password = q.get("password");
                return ok(map());
            case "user/modifyPassword":
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                if (a.password == null || !a.password.equals(q.get("old_password"))) {
                    return fail(1, "原密码错误");
                }
                if (String.valueOf(q.get("new_password")).length() < 6) {
                    return fail(1, "密码长度不能少于6位");
                }
                a.password = q.get("new_password");
                return ok(map());
            case "user/mobileBind": {
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                String mobile = q.get("mobile");
                if (!codeMatches(s, mobile, q.get("code"))) {
                    return fail(1, "验证码错误");
                }
                if (boundElsewhere(s, a, mobile)) {
                    return fail(1, "该手机号已绑定其他账号");
                }
                s.codes.remove(mobile);
                a.mobile = mobile;
                return ok(map());
            }
            case "user/changePhoneCheckCode":
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                if (a.mobile.isEmpty()) {
                    return fail(1, "该账号未绑定手机");
                }
                if (!codeMatches(s, a.mobile, q.get("code"))) {
                    return fail(1, "验证码错误");
                }
                return ok(map());
            case "user/changeBindPhone": {
                if ((a = s.byLoginToken(q.get("login_token"))) == null) {
                    return fail(1, NOT_LOGGED_IN);
                }
                String mobile = q.get("new_mobile");
                if (a.mobile.isEmpty() || !codeMatches(s, a.mobile, q.get("old_code"))) {
                    return fail(1, "原手机验证码错误");
                }
                if (!codeMatches(s, mobile, q.get("new_code"))) {
                    return fail(1, "新手机验证码错误");
                }
                if (boundElsewhere(s, a, mobile)) {
                    return fail(1, "该手机号已绑定其他账号");
                }
                s.codes.remove(a.mobile);
                s.codes.remove(mobile);
                a.mobile = mobile;
                return ok(map());
            }
            case "log/appExit":
                return ok(map("key", s.exitImage ? BASE + "/api/img/exit.png" : "", "value", s.exitValue));
            case "api/log_role":
                s.keep("role", q);
                return ok(map());
            case "order/clientOrder": {
                Order o = s.orders.get(q.get("game_sn"));
                if (o == null) {
                    return fail(1002, "订单不存在");
                }
                Map<String, String> d = new LinkedHashMap<>();
                d.put("status", o.paid ? "succ" : "wait");
                d.put("game_sn", o.orderId);
                d.put("order_sn", o.channelOrderId);
                d.put("payment", o.payment);
                d.put("money", o.money());
                d.put("n", o.n);
                Map<String, Object> data = new LinkedHashMap<>(d);
                data.put("sign", o.paid ? State.signAd(d) : "");
                return ok(data);
            }
            case "Payment/payCenter":
                return html(Pages.payCenter(q));
            case "AdLog/view":
                s.keep("adview", q);
                return ok(map());
            case "AdLog/click":
                s.keep("adclick", q);
                return ok(map());
            case "crashlog/index":
                s.keep("crashlog", q);
                return ok(map());
            case "agreement":
                return html(Pages.agreement());
            case "privacypolicy":
                return html(Pages.privacyPolicy());
            case "user/retrievePassword":
                return html(Pages.retrievePassword(q.get("userName")));
            case "tencentCloud/index":
                return html(Pages.captcha());
            case "agreement/privacy":
                return html(Pages.privacyNotice());
            case "activity/notice":
                return html(Pages.notice());
            case "download/game.apk":
                return new Reply(200, "application/vnd.android.package-archive", Pages.apk());
            default:
                if (path.startsWith("page/")) {
                    return html(Pages.menuPage(path.substring(5)));
                }
                if (path.startsWith("img/") && path.endsWith(".png")) {
                    return new Reply(200, "image/png", Pages.png(path.substring(4, path.length() - 4)));
                }
                return notFound();
        }
    }

    private static Map<String, Object> loginData(State s, Account a, boolean isReg) {
        return map("user_id", a.userId, "game_user_id", a.gameUserId, "user_name", a.userName, "mobile", a.mobile,
                "login_token", a.loginToken, "session_token", s.newSession(a),
                "is_set_password", a.password == null ? "0" : "1", "fcm", adult(a) ? "0" : "1",
                "point", "0", "group", "0", "is_reg", isReg ? "1" : "0", "m", "0", "login_type", "0");
    }

    private static Map<String, Object> icon(String key, String title, String mode, String uri) {
        return map("key", key, "title", title, "icon", BASE + "/api/img/icon_" + key + ".png", "mode", mode,
                "data", map("uri", uri));
    }

    private static boolean needsCaptcha(State s, Map<String, String> q) {
        String v = q.get("verification_value");
        return s.captcha && (empty(v) || "null".equals(v));
    }

    private static boolean codeMatches(State s, String mobile, String code) {
        String c = mobile == null ? null : s.codes.get(mobile);
        return c != null && c.equals(code);
    }

    private static boolean boundElsewhere(State s, Account a, String mobile) {
        Account b = s.byMobile(mobile);
        return b != null && b != a;
    }

    private static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    /** The birth date in an 18-character id card number, or null if it is not one. */
    private static LocalDate birthday(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean adult(Account a) {
        LocalDate b = birthday(a.idcard);
        return b != null && !b.plusYears(18).isAfter(LocalDate.now());
    }

    private static String password() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(State.RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // ---- /s602/: the s602 layer's server ----

    private static Reply s602(String path, Map<String, String> q, State s) {
        switch (path) {
            case "checkUid/v2": {
                Account a = null;
                try {
                    JSONObject params = JSON.parseObject(q.get("params"));
                    a = params == null ? null : s.sessions.get(params.getString("session_token"));
                } catch (RuntimeException e) {
                    // not JSON: an unknown user
                }
                if (a == null) {
                    return s6(1, "用户校验失败", null);
                }
                return s6(0, "ok", map("uid", a.uid, "token", State.hex(16), "isAdult", adult(a) ? 1 : 0,
                        "channelUid", a.gameUserId));
            }
            case "createOrder": {
                Order o = s.newOrder(new LinkedHashMap<>(q));
                return s6(0, "ok", map("orderId", o.orderId, "channelOrderId", o.channelOrderId, "ext", o.ext,
                        "callbackUrl", "", "clientParams", ""));
            }
            case "queryOrder": {
                Order o = s.orders.get(q.get("orderId"));
                if (o == null) {
                    return s6(2, "订单不存在", null);
                }
                return o.paid ? s6(0, "支付成功", map("orderId", o.orderId)) : s6(1, "订单未支付", null);
            }
            case "log":
                s.keep(empty(q.get("logType")) ? "log" : q.get("logType"), q);
                return s6(0, "ok", null);
            case "init":
                return s6(0, "ok", null);
            case "paycenter":
                return html(Pages.s6PayCenter(s.orders.get(q.get("orderId")), q.get("orderId")));
            default:
                return notFound();
        }
    }

    // ---- /cdn/: the game CDN ----

    private static Reply cdn(String path, State s) {
        if (path.equals("android/43/version.json")) {
            return json(map("version", s.versions));
        }
        if (path.equals("20210225/android/test47/index43.html")) {
            return html(Pages.gameIndex());
        }
        String prefix = "20210225/android/43/change_";
        if (path.startsWith(prefix) && path.endsWith(".zip")) {
            String v = path.substring(prefix.length(), path.length() - 4);
            if (s.versions.contains(v)) {
                return new Reply(200, "application/zip", Pages.changeZip(v));
            }
        }
        return notFound();
    }

    // ---- /chat/: the customer-service chat ----

    private static Reply chat(String path, Map<String, String> q, State s) {
        if (path.equals("api/temporary/get_token")) {
            String token = State.hex(16);
            s.chatTokens.put(token, String.valueOf(q.get("username")));
            return json(map("error", 0, "msg", "ok", "data", map("token", token, "url", BASE + "/chat/index.html")));
        }
        if (path.equals("index.html")) {
            String name = s.chatTokens.get(q.get("token"));
            return html(Pages.chat(name != null ? name : "访客"));
        }
        return notFound();
    }

    // ---- replies ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Reply ok(Object data) {
        return envelope(0, "ok", data);
    }

    /** An error has no data: an empty string would become an object where the bean holds a list. */
    private static Reply fail(int errno, String msg) {
        return json(map("errno", errno, "msg", msg));
    }

    private static Reply envelope(int errno, String msg, Object data) {
        return json(map("errno", errno, "msg", msg, "data", data));
    }

    private static Reply s6(int err, String msg, Object data) {
        Map<String, Object> m = map("err", err, "msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    /** JSON with every non-ASCII character as a unicode escape: NetUtils decodes the body with the platform charset. */
    private static Reply json(Object o) {
        StringBuilder sb = new StringBuilder();
        for (char c : JSON.toJSONString(o).toCharArray()) {
            sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return new Reply(200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
