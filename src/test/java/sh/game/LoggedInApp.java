package sh.game;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import localserver.LocalServer;

/** The first steps of the exit and float-menu tests: start the app, log in through the login dialog, reach the float ball. */
final class LoggedInApp {

    /**
     * Only static helpers; no instances.
     */
    private LoggedInApp() {
    }

    /** Password login with the demo account; returns once the float ball shows. */
    static AppDriver password() throws Exception {
        AppDriver app = new AppDriver();
        app.loginDemo();
        return ballDocked(app);
    }

    /** Phone-code login, which makes a new account with this phone and no password. */
    static AppDriver phone(String mobile) throws Exception {
        AppDriver app = new AppDriver();
        app.startAndAgree();
        app.openLoginDialog();
        app.click("btn_phone_register_layout_top");
        app.type("et_phone_num_name", mobile);
        app.click("tv_login_get_code");
        assertTrue(app.until(() -> LocalServer.smsCode(mobile) != null, 10000));
        // The code is taken from the server's record of issued codes, not from the screen.
        app.type("et_phone_num_password", LocalServer.smsCode(mobile));
        app.click("iv_check_phone_private");
        app.click("btn_phone_num_login_in");
        return ballDocked(app);
    }

    /** Waits for the float ball after login and for its docking move to end (the ball takes no touch and does not hide while it moves). */
    private static AppDriver ballDocked(AppDriver app) {
        // The iv_show check comes first, so ball() is only called once that view exists.
        assertTrue(app.until(() -> app.find("iv_show") != null && ball(app).isEnabled(), 30000));
        return app;
    }

    /** The float ball's window view (its touch listener sits there, not on iv_show). */
    static View ball(AppDriver app) {
        return (View) app.view("iv_show").getParent();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same instant, and there is no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Taps the float ball and waits for the float menu. */
    static void openMenu(AppDriver app) {
        View ball = ball(app);
        // Down and up at the same point with no move between make a tap, not a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(app.until(() -> app.find("gv_float_icon_list") != null, 20000));
    }
}
