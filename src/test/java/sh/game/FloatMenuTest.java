package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norbenix.sdk.activity.WebViewEmptyDialog;
import com.norbenix.sdk.utils.CommUtils;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The float ball after login and its menu from index/indexIconList: red dots, entries, person centre, bind phone. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Test
    public void floatBallOpensTheServersMenuAndEachEntryOpensItsPage() throws Exception {
        AppDriver app = LoggedInApp.password();
        View ball = LoggedInApp.ball(app);
        // The checks below read this same LayoutParams object as the ball moves, so they poll
        // lp.x.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        // Half the screen width is the line between left and right docking in these checks.
        int screenWidth = app.main().getResources().getDisplayMetrics().widthPixels;

        // docked left (float_location 1), the red dot from index/newMessage; dragged right it docks right
        assertTrue(app.until(() -> app.find("iv_icon_right") != null, 10000));
        // An x at or left of 0 counts as docked left.
        assertTrue(lp.x <= 0);
        // A down, move and up sequence is a drag, not a tap, so it moves the ball instead of
        // opening the menu.
        LoggedInApp.touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        LoggedInApp.touch(ball, MotionEvent.ACTION_MOVE, 250, 200);
        LoggedInApp.touch(ball, MotionEvent.ACTION_UP, 250, 200);
        // Both must hold before going on: the ball is enabled again and sits in the right half.
        assertTrue(app.until(() -> ball.isEnabled() && lp.x > screenWidth / 2, 10000));

        // a tap opens the menu with the server's entries; the ball hides; libao and xiaoxi carry red dots
        LoggedInApp.openMenu(app);
        assertNull(app.find("iv_show"));
        AdapterView<?> menu = (AdapterView<?>) app.view("gv_float_icon_list");
        // The titles come from the server in this order, and positions 0 to 3 below rely on it.
        assertTrue(app.until(() -> "个人中心 客服中心 礼包 公告".equals(column(menu, "tv_item_float_title")), 10000));
        // These values are View visibilities: 0 is VISIBLE and 8 is GONE, so only the last two
        // entries show a red dot.
        assertTrue(app.until(() -> "8 8 0 0".equals(column(menu, "iv_item_float_tishi")), 10000));

        // the person centre shows the user's info; binding a phone with the server's code updates it
        item(menu, 0);
        // The name appears only once the user info has been loaded.
        assertTrue(app.until(() -> app.find("tv_person_center_name") != null
                && LocalServer.DEMO_USER.equals(app.text("tv_person_center_name")), 20000));
        // With no phone bound, the label shows the w668_wbd string.
        assertEquals(CommUtils.getStringId(app.main(), "w668_wbd"), app.text("tv_person_center_phone"));
        app.click("tv_person_center_bind_phone");
        app.type("edt_user_mobile", "13800000001");
        app.click("btn_get_code");
        assertTrue(app.until(() -> LocalServer.smsCode("13800000001") != null, 10000));
        app.type("edt_auth_code", LocalServer.smsCode("13800000001"));
        app.click("submit");
        // The new phone is masked to its first three and last four digits.
        assertTrue(app.until(() -> "138****0001".equals(app.text("tv_person_center_phone")), 10000));
        app.click("iv_public_right_colose");

        // the customer-service entry opens the contact/index list page
        item(menu, 1);
        // The customer-service list holds the two rows from contact/index.
        assertTrue(app.until(() -> app.find("lv_servers_chart") != null
                && ((AdapterView<?>) app.view("lv_servers_chart")).getCount() == 2, 20000));
        app.back();
        assertTrue(app.until(() -> app.find("lv_servers_chart") == null, 5000));

        // each page entry opens its own page in WebViewEmptyDialog, one after the other; its red dot goes
        item(menu, 2);
        // String.valueOf keeps a null pageUrl from throwing while the page is still opening. The
        // "?" requires query parameters after the path.
        assertTrue(app.until(() -> String.valueOf(app.pageUrl()).startsWith(LocalServer.url("/api/page/libao?")), 5000));
        assertEquals("礼包", app.text("tv_public_title"));
        app.click("iv_public_back");
        item(menu, 3);
        assertTrue(app.until(() -> String.valueOf(app.pageUrl()).startsWith(LocalServer.url("/api/page/xiaoxi?")), 5000));
        assertEquals("公告", app.text("tv_public_title"));
        app.click("iv_public_back");
        // Opening each page cleared its red dot, so all four cells are now GONE (8).
        assertEquals("8 8 8 8", column(menu, "iv_item_float_tishi"));

        // closing the menu shows the ball again
        app.click("iv_public_right_colose");
        assertTrue(app.until(() -> app.find("iv_show") != null, 5000));

        // a page left open when its activity goes is built again for the next activity
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        // The page is shown and never closed before its activity is destroyed.
        WebViewEmptyDialog.getIntence(gone.get(), "礼包", LocalServer.url("/api/page/libao"), true).showDia();
        gone.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewEmptyDialog page = WebViewEmptyDialog.getIntence(next, "公告", LocalServer.url("/api/page/xiaoxi"), true);
        // getIntence must rebuild the page on the live activity.
        assertSame(next, page.getActivity());
        page.closDia();
    }

    @Test
    public void aBallPlacedOnTheRightSitsOnTheScreenAndADragLeftDocksItLeft() throws Exception {
        AppDriver app = new AppDriver();
        // Float location 4 places the ball on the right at start, where the other test's location
        // 1 places it left.
        LocalServer.setFloatLocation(4);
        app.loginDemo();
        assertTrue(app.until(() -> app.find("iv_show") != null && LoggedInApp.ball(app).isEnabled(), 30000));
        View ball = LoggedInApp.ball(app);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        int screenWidth = app.main().getResources().getDisplayMetrics().widthPixels;
        assertTrue(lp.x > screenWidth / 2);
        // The whole ball width lies inside the screen; it is not pushed past the right edge.
        assertTrue("the docked ball is on the screen", lp.x + lp.width <= screenWidth);

        // a finger's drag: the window follows it, so the touch stays at the same point of the view
        int x0 = lp.x, y0 = lp.y;
        touchAt(ball, MotionEvent.ACTION_DOWN, 5, 5, x0 + 5, y0 + 5);
        touchAt(ball, MotionEvent.ACTION_MOVE, 100 - x0, 300 - y0, 100, 300);
        touchAt(ball, MotionEvent.ACTION_UP, 5, 5, 100, 300);
        assertTrue(app.until(() -> ball.isEnabled() && lp.x <= 0, 10000));
        assertNull("a drag opens no menu", app.find("gv_float_icon_list"));
    }

    /** A touch at (x, y) in the view and (rawX, rawY) on the screen. */
    private static void touchAt(View v, int action, float x, float y, float rawX, float rawY) {
        long t = SystemClock.uptimeMillis();
        // obtain sets both the screen and the view coordinates to the raw point. setLocation then
        // changes only the view ones, so the two can differ as they do in a moving window.
        MotionEvent e = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        e.setLocation(x, y);
        v.dispatchTouchEvent(e);
    }

    @Test
    public void offlineClosingTheNoNetworkNoticeOfTheMenuOpensNoOther() throws Exception {
        AppDriver app = LoggedInApp.password();
        LoggedInApp.openMenu(app);
        AdapterView<?> menu = (AdapterView<?>) app.view("gv_float_icon_list");
        assertTrue(app.until(() -> "8 8 0 0".equals(column(menu, "iv_item_float_tishi")), 10000));
        app.click("iv_public_right_colose");
        assertTrue(app.until(() -> app.find("iv_show") != null, 5000));

        // offline, the menu's red-dot request shows the no-network notice; closing it leaves the menu
        shadowOf((ConnectivityManager) app.main().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoggedInApp.openMenu(app);
        assertTrue(app.until(() -> app.find("lin_item_dialog_no_net") != null, 5000));
        app.click("tv_dia_ok");
        // This leaves time for any further notice or dialog to appear, so the checks below mean
        // something.
        app.run(1000);
        assertNull(app.find("lin_item_dialog_no_net"));
        assertTrue(app.find("gv_float_icon_list") != null);
    }

    private static void item(AdapterView<?> menu, int position) {
        menu.performItemClick(menu.getChildAt(position), position, position);
    }

    /** The text, or else the visibility, of the view with this id name in each menu cell. */
    private static String column(AdapterView<?> menu, String idName) {
        // The id is looked up by name so one helper serves any view in a cell.
        int id = menu.getResources().getIdentifier(idName, "id", menu.getContext().getPackageName());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i).findViewById(id);
            // A TextView gives its text. Any other view, such as the red-dot image, gives its
            // visibility number.
            out.append(i > 0 ? " " : "").append(v instanceof TextView ? ((TextView) v).getText() : String.valueOf(v.getVisibility()));
        }
        return out.toString();
    }
}
