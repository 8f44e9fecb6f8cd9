package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.norbenix.sdk.activity.SetPasswprdViewDialog;
import com.norbenix.sdk.activity.SetPhoneNumDialog;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.SqlLiteUtils;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The person centre of a phone-login account (a phone, no password): set and modify the password, change the phone. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuPasswordTest {

    /**
     * Two distinct numbers let each SMS code be looked up by the phone it was sent to.
     */
    private static final String OLD_PHONE = "13900000001";
    private static final String NEW_PHONE = "13900000002";

    @Test
    public void setsAndModifiesThePasswordAndChangesThePhone() throws Exception {
        AppDriver app = LoggedInApp.phone(OLD_PHONE);
        LoggedInApp.openMenu(app);
        AdapterView<?> menu = (AdapterView<?>) app.view("gv_float_icon_list");
        // The cells fill in after the server's list arrives, and cell 0 is the person centre.
        assertTrue(app.until(() -> menu.getChildCount() > 0, 10000));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // Until a password is set, the label shows the w668_wsz string.
        assertTrue(app.until(() -> app.find("tv_person_center_password") != null
                && string(app, "w668_wsz").equals(app.text("tv_person_center_password")), 20000));

        // set: under 6 characters gives its message and sends nothing; a longer one is set
        app.click("tv_person_center_set_password");
        // Five characters is one below the minimum of six, so only the w668_mmgsyw toast appears.
        app.type("clt_set_password", "12345");
        app.click("tv_set_password_set");
        assertTrue(app.events().contains("[toast] " + string(app, "w668_mmgsyw")));
        // No setPassword request reached the server.
        assertNull(LocalServer.last("user/setPassword"));
        app.type("clt_set_password", "pass1234");
        app.click("tv_set_password_set");
        // The label switches to w668_ysz only after the server accepted the password.
        assertTrue(app.until(() -> string(app, "w668_ysz").equals(app.text("tv_person_center_password")), 10000));
        assertEquals("pass1234", LocalServer.last("user/setPassword").get("password"));

        // modify: old and new, then the SDK logs in again with the new one
        app.click("tv_person_center_set_password");
        app.type("cul_set_password_old", "pass1234");
        app.type("cul_set_password_new_pass", "word5678");
        app.click("tv_set_password_xg");
        // The modify flow ends with a fresh loginByPassword that carries the new password.
        LocalServer.Req relogin = LocalServer.await("user/loginByPassword", 10000);
        assertEquals("word5678", relogin.get("password"));
        assertTrue(app.until(() -> app.find("tv_set_password_xg") == null, 10000));
        // The stored account row keeps an empty password after the change.
        assertEquals("the new password is not kept on the device", "",
                SqlLiteUtils.getIntence().queryAll(app.main()).get(0).getPassword());

        // change the phone: the old phone's code, then the new phone and its code
        app.click("tv_person_center_bind_phone");
        // With a phone already bound, the same entry opens the change-phone form, titled
        // w668_ghsj.
        assertEquals(string(app, "w668_ghsj"), app.text("tv_public_title"));
        // The old phone's code comes first. The new phone's fields appear only after it is
        // accepted.
        app.click("btn_get_unsset_code");
        assertTrue(app.until(() -> LocalServer.smsCode(OLD_PHONE) != null, 10000));
        app.type("edt_unset_code", LocalServer.smsCode(OLD_PHONE));
        app.click("tv_next");
        assertTrue(app.until(() -> app.find("edt_user_mobile_new") != null, 10000));
        app.type("edt_user_mobile_new", NEW_PHONE);
        app.click("btn_get_code_new");
        assertTrue(app.until(() -> LocalServer.smsCode(NEW_PHONE) != null, 10000));
        app.type("edt_auth_code_new", LocalServer.smsCode(NEW_PHONE));
        app.click("tv_bding_new");
        // The phone is masked to its first three and last four digits: 13900000002 shows as
        // 139****0002.
        assertTrue(app.until(() -> "139****0002".equals(app.text("tv_person_center_phone")), 10000));
    }

    @Test
    public void aPasswordDialogLeftOpenWhenItsActivityWentIsBuiltAgainForTheNextActivity() {
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        // The dialog is shown and never closed before its activity is destroyed.
        SetPasswprdViewDialog.getIntence(gone.get(), "", null).showDia();
        gone.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        SetPasswprdViewDialog dialog = SetPasswprdViewDialog.getIntence(next, "", null);
        // getIntence must hand back a dialog on the live activity, not one tied to the destroyed
        // activity.
        assertSame(next, dialog.getActivity());
        // It is closed so no dialog stays shown after the test.
        dialog.closDia();
    }

    @Test
    public void aPhoneDialogLeftOpenWhenItsActivityWentIsBuiltAgainForTheNextActivity() {
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        SetPhoneNumDialog.getIntence(gone.get(), "", "", null).showDia();
        gone.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        SetPhoneNumDialog dialog = SetPhoneNumDialog.getIntence(next, "", "", null);
        assertSame(next, dialog.getActivity());
        dialog.closDia();
    }

    private static String string(AppDriver app, String name) {
        return CommUtils.getStringId(app.main(), name);
    }
}
