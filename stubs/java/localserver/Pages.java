/*
 * Stand-in for the SDK's server, the s602 server and the game's CDN (see LocalServer): the web
 * pages, pictures and files it serves. The buttons call the page interfaces the app adds
 * (AndroidObject, S602Object) by their method names.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pages {

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#222}button{margin:6px;padding:8px 16px}"
                + "a{display:block;margin:8px 0}</style></head>\n<body><h3>" + title + "</h3>\n" + body + "\n</body></html>\n";
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String agreement() {
        return page("用户协议", "<p>本协议是您与本地测试服务之间关于使用游戏账号服务的约定。注册或登录即表示您同意本协议。</p>"
                + "<p>1. 请妥善保管账号与密码。</p><p>2. 请勿利用账号从事违法活动。</p>");
    }

    static String privacyPolicy() {
        return page("隐私政策", "<p>为提供登录、支付与客服服务,我们会收集设备标识、网络信息与账号信息,仅用于上述服务。</p>"
                + "<p>您可在个人中心查看与修改个人信息。</p>");
    }

    /** agreement/privacy: the privacy notice shown before init; AndroidObject is PCSdk. */
    static String privacyNotice() {
        return page("个人信息保护指引", "<p>欢迎使用本游戏。请您阅读并同意"
                + "<a href=\"javascript:AndroidObject.openYhxy()\">《用户协议》</a>"
                + "<a href=\"javascript:AndroidObject.openYszc()\">《隐私政策》</a>后开始使用。</p>"
                + "<button onclick=\"AndroidObject.disAgreePrivacy()\">不同意</button>"
                + "<button onclick=\"AndroidObject.agreePrivacy()\">同意</button>");
    }

    static String retrievePassword(String userName) {
        return page("找回密码", "<p>账号:" + esc(userName) + "</p>"
                + "<p>已绑定手机的账号可使用手机验证码登录后在个人中心修改密码;未绑定手机请联系客服 400-000-0000。</p>");
    }

    /** tencentCloud/index: the captcha; AndroidObject is PWebViewYzDialog. */
    static String captcha() {
        return page("安全验证", "<p>请点击按钮完成验证</p>"
                + "<button onclick=\"AndroidObject.setYzData(JSON.stringify({ret:0,ticket:'t' + Date.now(),randstr:'local'}))\">"
                + "点击完成验证</button>");
    }

    static String notice() {
        return page("游戏公告", "<p>欢迎来到本地测试服。本公告由本地服务器提供。</p>");
    }

    /** A float-menu entry's web page (loaded with the SDK's public parameters as its query). */
    static String menuPage(String key) {
        String title = key.equals("libao") ? "礼包中心" : key.equals("xiaoxi") ? "公告" : key;
        return page(esc(title), "<p>" + esc(title) + "页面(本地服务器)。</p>"
                + "<button onclick=\"AndroidObject.closeWebView()\">关闭</button>");
    }

    /** Payment/payCenter: the SDK's pay page; AndroidObject is PPayWebViewDialog. */
    static String payCenter(Map<String, String> q) {
        String fee = q.get("total_fee");
        String yuan;
        try {
            yuan = String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(fee) / 100);
        } catch (RuntimeException e) {
            yuan = esc(fee);
        }
        String sn = esc(q.get("game_sn"));
        return page("支付", "<p>商品:" + esc(q.get("subject")) + "</p><p>金额:" + yuan + " 元</p><p>订单号:" + sn + "</p>"
                + "<a href=\"weixin://wap/pay?prepayid=" + sn + "\">微信支付</a>"
                + "<a href=\"alipays://platformapi/startapp?saId=10000007&amp;orderId=" + sn + "\">支付宝支付</a>"
                + "<button onclick=\"AndroidObject.callRealName()\">实名认证</button>"
                + "<button onclick=\"AndroidObject.closeView()\">完成</button>");
    }

    /** s602 paycenter?orderId: the pay centre of WebPayActivity; S602Object is its JavaScriptObject. */
    static String s6PayCenter(State.Order o, String orderId) {
        if (o == null) {
            return page("支付中心", "<p>订单不存在:" + esc(orderId) + "</p>");
        }
        return page("支付中心", "<p>商品:" + esc(o.request.get("productName")) + "</p><p>金额:" + o.money() + " 元</p>"
                + "<p>订单号:" + esc(o.orderId) + "</p><p>状态:" + (o.paid ? "已支付" : "未支付") + "</p>"
                + "<a href=\"weixin://wap/pay?prepayid=" + esc(o.orderId) + "\">微信支付</a>"
                + "<a href=\"alipays://platformapi/startapp?saId=10000007&amp;orderId=" + esc(o.orderId) + "\">支付宝支付</a>"
                + "<script>if(window.S602Object){S602Object.setHisBack(history.length>1)}</script>");
    }

    static String chat(String user) {
        return page("在线客服", "<p>您好," + esc(user) + "。客服人员将尽快回复您。</p>"
                + "<input id=\"m\" placeholder=\"请输入消息\"><button>发送</button>");
    }

    static String gameIndex() {
        return page("game", "<div id=\"gameDiv\">本地测试游戏入口页</div><script src=\"js/main.js\"></script>");
    }

    /** change_<v>.zip: paths relative to the index page's folder. */
    static byte[] changeZip(String v) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            entry(zip, "version.txt", v + "\n");
            entry(zip, "js/main.js", "// game script, version " + v + "\nwindow.GAME_VERSION = \"" + v + "\";\n");
            entry(zip, "resource/change_" + v + ".json", "{\"version\":\"" + v + "\"}\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The forced update's download: a small archive, well over the 32 bytes downFile requires. */
    static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            entry(zip, "README.txt", "Stand-in update package served by the local server; it installs nothing.\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /**
     * A 96x96 PNG: a round dot for the float ball pictures (float_*), a square otherwise, in a
     * colour taken from the name so each picture differs.
     */
    static byte[] png(String name) {
        int size = 96;
        int rgb = 0x3060C0 + (name.hashCode() & 0x3F3F3F);
        boolean round = name.startsWith("float_");
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                double dx = x - size / 2.0 + 0.5, dy = y - size / 2.0 + 0.5;
                boolean inside = !round || dx * dx + dy * dy <= (size / 2.0) * (size / 2.0);
                boolean edge = x < 4 || y < 4 || x >= size - 4 || y >= size - 4;
                int c = edge && !round ? 0xFFFFFF : rgb;
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
                raw.write(inside ? 0xFF : 0);
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0}); // 8-bit RGBA
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }
}
