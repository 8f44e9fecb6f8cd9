package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.norbenix.sdk.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Exit from the back key and js_exit: the exit dialog, cancel, the picture, and exit ending the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitDialogCancelsTapsThePictureAndEndsTheApp() throws Exception {
        AppDriver app = LoggedInApp.password();
        // This is the width of the bundled exit art. It is the baseline for telling when the
        // server's picture has replaced it.
        int defaultArt = CommUtils.getDrawable(app.main(), "s668wan_exit").getIntrinsicWidth();

        // back key → log/appExit → the dialog with the server's picture; the ball hides meanwhile
        app.back();
        assertTrue(app.until(() -> app.find("btn_exit_dia") != null, 20000));
        // The ball stays hidden while the exit dialog is up.
        assertNull(app.find("iv_show"));
        ImageView picture = (ImageView) app.view("iv_exit_pic");
        // The server's picture loads after the dialog shows, so the test waits until the width
        // differs from the default art.
        assertTrue(app.until(() -> picture.getDrawable().getIntrinsicWidth() != defaultArt, 10000));
        app.click("iv_exit_pic");
        assertNotNull("without a value the picture does nothing", app.find("btn_exit_dia"));
        app.click("btn_exit_cancel");
        assertNull(app.find("btn_exit_dia"));
        // Cancel reports onExit(false) exactly once.
        assertEquals(List.of("退出游戏失败"), onExitLogs()); // onExit(false)
        assertTrue(app.until(() -> app.find("iv_show") != null, 5000));

        // js_exit with no picture and a value: default art; the picture gives exitFial, not onExit
        LocalServer.setExitImage(false);
        LocalServer.setExitValue("1");
        app.js("{\"cmd\":\"js_exit\"}");
        assertTrue(app.until(() -> app.find("btn_exit_dia") != null, 20000));
        // This gives a picture load time to arrive, so an equal width below means the default art
        // stayed, not that loading was slow.
        app.run(300);
        assertEquals(defaultArt, ((ImageView) app.view("iv_exit_pic")).getDrawable().getIntrinsicWidth());
        app.click("iv_exit_pic");
        assertNull(app.find("btn_exit_dia"));
        // There is still only one entry: tapping the picture closed the dialog without calling
        // onExit.
        assertEquals(1, onExitLogs().size());
        assertTrue(app.until(() -> app.find("iv_show") != null, 5000));

        // exit → exitSucess → onExit(true): the activity finishes and the app calls System.exit(0)
        app.js("{\"cmd\":\"js_exit\"}");
        assertTrue(app.until(() -> app.find("btn_exit_dia") != null, 20000));
        // exitStatus captures the System.exit(0) that follows onExit(true).
        assertEquals(0, AppDriver.exitStatus(() -> app.click("btn_exit_dia")));
        assertTrue(app.main().isFinishing());
        assertEquals(List.of("退出游戏失败", "退出游戏成功"), onExitLogs());
    }

    @Test
    public void theBackKeyOnTheExitDialogCancelsLikeTheCancelButton() throws Exception {
        AppDriver app = LoggedInApp.password();
        app.back();
        assertTrue(app.until(() -> app.find("btn_exit_dia") != null, 20000));
        app.back();
        // Back on the dialog behaves exactly like the cancel button.
        assertNull(app.find("btn_exit_dia"));
        assertEquals(List.of("退出游戏失败"), onExitLogs()); // onExit(false)
        assertTrue(app.until(() -> app.find("iv_show") != null, 5000));
    }

    /** What sh.game.ExitCallback.onExit logged, in order. */
    private static List<String> onExitLogs() {
        List<String> out = new ArrayList<>();
        // Filtering by prefix counts only onExit's messages, not other logs under the same tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            if (item.msg.startsWith("退出游戏")) {
                out.add(item.msg);
            }
        }
        return out;
    }
}
