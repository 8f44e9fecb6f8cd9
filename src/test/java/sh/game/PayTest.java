package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IPayCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pay from js_pay through the channel's pay page (order ext 0): role check, throttle, wallet links, result codes. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * productPrice 6 times productCount 2 is 12, polled as total_fee "1200.0", 100 times that.
     */
    static final String PAY = "{\"cmd\":\"js_pay\",\"body\":{\"orderId\":\"G1\",\"productId\":\"p1\",\"productName\":\"元宝\","
            + "\"productPrice\":6,\"productCount\":2,\"extParams\":\"x\",\"serverId\":\"s1\"}}";

    private final AppDriver app = new AppDriver();
    /** The PayResult codes that reach MainActivity's pay callback. */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    static void reportRole(AppDriver app) throws Exception {
        app.js("{\"cmd\":\"js_report\",\"body\":{\"submitType\":1,\"roleId\":\"r1\",\"roleLevel\":\"10\","
                + "\"roleName\":\"勇者\",\"qudao\":\"q1\",\"zoneId\":\"z1\"}}");
        // Pays are refused without a role report, so the report must have reached the server
        // first.
        assertTrue(LocalServer.await("api/log_role", 10000) != null);
    }

    /**
     * Sends js_pay `times` times at once, waits until the pay view shows, and from then records the
     * codes that reach MainActivity's callback (which still gets them).
     */
    static void pay(AppDriver app, List<Integer> codes, int times, BooleanSupplier shown) {
        // All posts go out with no app time between, so the later ones fall inside the one-second
        // throttle.
        for (int i = 0; i < times; i++) {
            EgretNativeAndroid.last.post("jsToNative", PAY);
        }
        assertTrue(app.until(shown, 10000));
        // The callback is wrapped only once the view shows, so the one replaced is the callback
        // this pay uses. Each result still goes on to it.
        S6PayInfo info = SDK602.getInstance().getPayInfo();
        IPayCallback main = info.getPayCallback();
        info.setPayCallback(r -> {
            codes.add(r.getCode());
            main.onFinished(r);
        });
    }

    @Test
    public void payPageEndsInSixUnpaidAndFiveOncePaid() throws Exception {
        app.loginDemo();
        app.js(PAY);
        // This gives the refusal toast time to show.
        app.run(500);
        assertTrue(ShadowToast.showedToast("角色信息为空，请重新提交角色信息！！！！"));
        assertNull("no order without a role report", LocalServer.last("/createOrder"));

        reportRole(app);
        pay(app, codes, 2, () -> app.find("tv_pay_title") != null);
        assertTrue("a second pay within a second is refused", ShadowToast.showedToast("请求频繁"));
        // Two posts made only one order.
        assertEquals(1, LocalServer.requests().stream().filter(r -> r.path.endsWith("/createOrder")).count());
        String order = LocalServer.lastOrderId();

        // Wallet links from the page: a toast without the app, the app's VIEW intent with it.
        WebView web = AppDriver.firstOf(app.topWindow(), WebView.class);
        String link = "weixin://wap/pay?prepayid=" + order;
        // true means the page does not load the wallet link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        app.run(200);
        assertTrue(app.events().contains("[toast] 未检测到微信"));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // A package with this name makes the same link start a VIEW intent instead of the toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        app.run(20);
        Intent wallet = app.started.get(app.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals(link, String.valueOf(wallet.getData()));

        // The page's callRealName opens the real-name dialog over it.
        LocalServer.setRealNameMode(LocalServer.REAL_NAME_OFFER);
        app.page("callRealName");
        assertTrue(app.until(() -> app.find("edit_user_real_name") != null, 10000));
        app.click("iv_public_right_colose");

        // The page's closeView polls the order with the user's and role's fields: unpaid gives 6.
        app.page("closeView");
        LocalServer.Req poll = LocalServer.await("order/clientOrder", 10000);
        assertEquals(order, poll.get("game_sn"));
        assertEquals("元宝", poll.get("subject"));
        // 6 × 2 = 12, sent as 1200.0.
        assertEquals("1200.0", poll.get("total_fee"));
        assertEquals("100001", poll.get("user_id"));
        assertEquals("r1", poll.get("role_id"));
        assertEquals("z1", poll.get("server_id"));
        assertTrue(app.until(() -> !codes.isEmpty(), 10000));
        assertEquals(Arrays.asList(6), codes);
        assertNull("the pay page is closed", app.find("tv_pay_title"));

        // A paid order: the close button, the signed reply, the pay trackers and the s602 pay report, then 5.
        pay(app, codes, 1, () -> app.find("ral_pay_view_colose") != null);
        assertTrue(LocalServer.markPaid(LocalServer.lastOrderId()));
        app.click("ral_pay_view_colose");
        assertTrue(app.until(() -> codes.size() == 2, 10000));
        assertEquals(Arrays.asList(6, 5), codes);
        // AdStub records the tracker calls.
        assertTrue(ShadowLog.getLogsForTag("AdStub").stream().anyMatch(l -> l.msg.startsWith("BaiduAction.logAction PURCHASE")));
        assertTrue(app.until(() -> !LocalServer.logs("pay").isEmpty(), 5000));
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").stream().anyMatch(l -> l.msg.startsWith("支付成功，订单号" + LocalServer.lastOrderId())));

        // Closed while offline: no poll can go out, and the order query still gives its code.
        app.run(1100);
        pay(app, codes, 1, () -> app.find("ral_pay_view_colose") != null);
        ConnectivityManager cm = (ConnectivityManager) app.main().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.click("ral_pay_view_colose");
        assertTrue(app.until(() -> codes.size() == 3, 10000));
        assertEquals(Arrays.asList(6, 5, 6), codes);
    }

    @Test
    public void anOrderBeforeLoginShowsItsProgressOnTheGame() throws Exception {
        app.startAndAgree();
        app.js("{\"cmd\":\"js_report\",\"body\":{\"submitType\":1,\"roleId\":\"r1\",\"roleLevel\":\"10\","
                + "\"roleName\":\"勇者\",\"qudao\":\"q1\",\"zoneId\":\"z1\"}}");
        app.js(PAY);
        assertTrue(LocalServer.await("/createOrder", 10000) != null);
        // The progress dialog's base context is MainActivity, so it shows on the game.
        assertTrue("the order's progress shows on the game", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == app.main()));
    }
}
