package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a login: the role report from js_report, and logout from js_logout back to the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class RoleAndLogoutTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void logIn() throws Exception {
        // Every test starts logged in; a null from loginDemo fails the setup rather than each
        // test.
        assertNotNull(app.loginDemo());
    }

    @Test
    public void theRoleReportCarriesTheRoleAndTheUsersIds() throws Exception {
        // The body uses the page's field names; the checks below show what each is renamed to on
        // api/log_role.
        app.js("{\"cmd\":\"js_report\",\"body\":{\"submitType\":2,\"roleId\":\"r7\",\"roleLevel\":\"12\","
                + "\"roleName\":\"剑客\",\"qudao\":\"q3\",\"zoneId\":\"s5\"}}");
        LocalServer.Req role = LocalServer.await("api/log_role", 5000);
        assertEquals("r7", role.get("role_id"));
        assertEquals("12", role.get("role_level"));
        assertEquals("剑客", role.get("role_name"));
        // The page's qudao arrives as zone_id and its zoneId as server_id.
        assertEquals("q3", role.get("zone_id"));
        assertEquals("s5", role.get("server_id"));
        // user_id and game_user_id come from the login, not from the report body.
        assertEquals("100001", role.get("user_id"));
        assertEquals("200001", role.get("game_user_id"));
        // Checked within a minute rather than exactly, since the stamp is taken before this line
        // runs.
        assertTrue("role_time is the clock's time in ms",
                Math.abs(System.currentTimeMillis() - Long.parseLong(role.get("role_time"))) < 60000);
    }

    @Test
    public void logoutSendsJsReloadAndTheSavedAccountLogsInAgainByToken() throws Exception {
        app.js("{\"cmd\":\"js_logout\"}");
        assertNotNull(LocalServer.await("user/log/Logout", 5000));
        assertTrue(app.until(() -> !app.sent("js_reload").isEmpty(), 5000));
        assertTrue(app.until(() -> app.find("btn_password_login_in") != null, 5000));
        // After logout the dialog holds the saved account: the user name and, as password, the
        // user id that the next login sends by token.
        assertEquals(LocalServer.DEMO_USER, app.text("et_pass_login_name"));
        assertEquals("100001", app.text("et_pass_login_password"));

        app.click("iv_check_password_private");
        app.click("btn_password_login_in");
        assertEquals("100001", LocalServer.await("user/loginByToken", 5000).get("user_id"));
        // After the token login the page's userId is 300001, not the 200001 reported before
        // logout.
        assertEquals("300001", app.jsLogin(2).getString("userId"));
    }
}
