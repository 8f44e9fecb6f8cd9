package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.S6Utils;
import com.norbenix.sdk.activity.WebViewDialog;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Login from the web layer's js_onload through the login dialog's tabs to js_login, and the s602 token check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void openLoginDialog() throws Exception {
        app.startAndAgree();
        app.openLoginDialog();
    }

    @Test
    public void passwordLoginNeedsTheAgreementAndTheRightPasswordAndReachesJsLogin() throws Exception {
        ViewGroup content = app.main().findViewById(android.R.id.content);
        // Before login the content holds the game view and the loading overlay. After login only
        // one child is left.
        assertEquals("game view and loading overlay", 2, content.getChildCount());
        app.click("btn_password_register_layout_top");
        app.type("et_pass_login_name", LocalServer.DEMO_USER);
        app.type("et_pass_login_password", "wrong1");
        // The agreement box is still unchecked, so the click is refused with a toast.
        app.click("btn_password_login_in");
        assertTrue(app.events().contains("[toast] 请认真阅读条款,并勾选同意条款"));

        app.passwordLogin(LocalServer.DEMO_USER, "wrong1");
        assertNotNull(LocalServer.await("user/loginByPassword", 5000));
        assertTrue(app.until(() -> app.events().contains("[toast] 密码错误,请重新输入"), 5000));
        assertTrue(app.sent("js_login").isEmpty());
        // A wrong password leaves the login dialog open.
        assertNotNull(app.find("btn_password_login_in"));

        app.passwordLogin(LocalServer.DEMO_USER, LocalServer.DEMO_PASSWORD);
        JSONObject body = app.jsLogin(1);
        assertEquals("300001", body.getString("userId"));
        assertEquals("200001", body.getString("channelUid"));
        assertEquals(LocalServer.DEMO_USER, body.getString("userName"));
        assertFalse(body.getString("token").isEmpty());
        assertTrue(body.getBoolean("showJumpLink"));
        assertEquals(1, content.getChildCount());
        assertNotNull(LocalServer.await("user/log/Login", 5000));
        assertNull(app.find("btn_password_login_in"));
        assertTrue("the float ball shows", app.until(() -> app.find("iv_show") != null, 5000));
        // This counts every js_login of the test: only the right password sent one.
        assertEquals("the wrong password sent no login", 1, app.sent("js_login").size());
    }

    @Test
    public void anUnknownSessionTokenEndsTheTokenCheckInCode1() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // The cast to Object makes singletonMap a Map<String, Object>.
        S6Utils.getInstance().authUserToken(app.main(), Collections.singletonMap("session_token", (Object) "unknown"),
                new S6User(), new IUserListener() {
                    @Override
                    public void onLogin(int code, S6User user) {
                        result.set(code + " " + user);
                    }

                    @Override
                    public void onLogout(int code, String msg) {
                    }
                });
        assertTrue(app.until(() -> result.get() != null, 10000));
        // A code of 1 with a null user gives "1 null".
        assertEquals("1 null", result.get());
    }

    @Test
    public void aWebPageLeftOpenWhenItsActivityWentIsBuiltAgainForTheNextActivity() {
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        WebViewDialog.getIntence(gone.get(), "用户协议", UrlUtils.OPEN_DEAL, "").showDia();
        // The first dialog's activity is destroyed while the dialog is still open. The next
        // getIntence must bind to the new activity, not the old one.
        gone.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDialog page = WebViewDialog.getIntence(next, "隐私政策", UrlUtils.OPEN_YSZC, "");
        assertSame(next, page.getActivity());
        page.closeDialog();
    }

    @Test
    public void registerThenLogInAgainWithThatAccount() throws Exception {
        // The register tab fills in a name by itself; wait until it has done so.
        assertTrue(app.until(() -> !app.text("et_register_name").isEmpty(), 5000));
        String name = app.text("et_register_name");
        String password = app.text("et_register_password");
        app.click("iv_check_private");
        app.click("btn_register_login_in");
        JSONObject first = app.jsLogin(1);
        // jsLogin has already waited, so a short wait is enough here.
        assertEquals(name, LocalServer.await("ios/user/signGuestAuth", 1000).get("user_name"));
        assertEquals(name, first.getString("userName"));
        // The success toast ends with spaces and a newline before its last line; the suffix is
        // matched exactly.
        assertTrue(app.events().stream().anyMatch(e -> e.startsWith("[toast]") && e.endsWith("注册完成        \n账号已保存到相册")));

        // swichLogin reopens the login dialog for the second login.
        SDK602.getInstance().swichLogin(app.main());
        assertTrue(app.until(() -> app.find("btn_password_login_in") != null, 5000));
        app.passwordLogin(name, password);
        assertEquals(password, LocalServer.await("user/loginByPassword", 5000).get("password"));
        // The second login reaches the same account: the userId is unchanged.
        assertEquals(first.getString("userId"), app.jsLogin(2).getString("userId"));
    }

    @Test
    public void phoneLoginWithTheIssuedCodeAfterTheCaptcha() throws Exception {
        LocalServer.setCaptcha(true);
        String mobile = "13800138000";
        app.click("btn_phone_register_layout_top");
        app.type("et_phone_num_name", mobile);
        app.click("tv_login_get_code");
        // The 59 on the code button shows the countdown has started, so the code was issued.
        assertTrue(app.until(() -> LocalServer.smsCode(mobile) != null && app.text("tv_login_get_code").contains("59"), 5000));
        app.type("et_phone_num_password", LocalServer.smsCode(mobile));
        app.click("iv_check_phone_private");
        app.click("btn_phone_num_login_in");
        // With the captcha on, the first login click is refused until verification is done.
        assertTrue(app.until(() -> app.events().contains("[toast] 请先完成安全验证"), 5000));

        // The second click opens the verification page. setYzData hands back its result, which
        // goes to mobileLogin verbatim.
        app.click("btn_phone_num_login_in");
        assertTrue(app.pageUrl().endsWith("/api/tencentCloud/index"));
        app.page("setYzData", "{\"ticket\":\"t1\"}");
        assertEquals(mobile, app.jsLogin(1).getString("userName"));
        LocalServer.Req login = LocalServer.last("ios/user/mobileLogin");
        assertEquals("{\"ticket\":\"t1\"}", login.get("verification_value"));
    }

    @Test
    public void aRequiredRealNameDialogSubmitsAndClosesAndTheNoticePageShows() throws Exception {
        LocalServer.setRealNameMode(LocalServer.REAL_NAME_REQUIRE);
        LocalServer.setNotice(true);
        app.passwordLogin(LocalServer.DEMO_USER, LocalServer.DEMO_PASSWORD);
        assertNotNull(app.jsLogin(1));
        // The real-name dialog and the notice page are both open at once.
        assertTrue(app.until(() -> app.find("submit") != null && app.pageUrl() != null, 5000));
        assertEquals(LocalServer.url("/api/activity/notice"), app.pageUrl());
        // Notice dialogs can stack; each pass closes one until none is found.
        while (app.find("ral_dia_notice_colose") != null) {
            app.click("ral_dia_notice_colose");
        }
        assertNull("required: no close control", app.find("iv_public_right_colose"));
        app.type("edit_user_real_name", "张三");
        app.type("edt_user_real_name_id", "110101199001011234");
        app.click("submit");
        assertTrue(app.until(() -> app.find("submit") == null, 5000));
        assertEquals("110101199001011234", LocalServer.last("user/bindCardId").get("idcard"));
        assertTrue(app.events().contains("[toast] 认证成功"));

        // the next login tells the web layer the user is real-named
        SDK602.getInstance().swichLogin(app.main());
        assertTrue(app.until(() -> app.find("btn_password_login_in") != null, 5000));
        // Nothing is typed: the login succeeds with what the reopened dialog already holds.
        app.click("iv_check_password_private");
        app.click("btn_password_login_in");
        assertEquals("yes", app.jsLogin(2).getString("isRealName"));
    }
}
