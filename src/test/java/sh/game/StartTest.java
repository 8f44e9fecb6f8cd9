package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;


import java.io.File;

import localserver.LocalServer;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and SDK init: privacy notice, init requests and replies, licence splash, forced update, game view. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppDriver app = new AppDriver();

    /** Starts MainActivity and waits for the privacy notice page. */
    private void startToPrivacyNotice() {
        app.start();
        // String.valueOf stops a null URL (no page yet) from throwing; it compares as the text
        // "null".
        assertTrue("the privacy notice shows", app.until(() -> String.valueOf(app.pageUrl()).endsWith("agreement/privacy"), 30000));
    }

    private boolean gameShown(long timeoutMs) {
        // The game counts as shown only when the engine's root layout is the content view's first
        // child, not merely when an engine exists.
        return app.until(() -> EgretNativeAndroid.last != null
                && ((ViewGroup) app.main().findViewById(android.R.id.content)).getChildAt(0) == EgretNativeAndroid.last.getRootFrameLayout(), timeoutMs);
    }

    @Test
    public void agreeingThePrivacyNoticeInitsWithCode4AndShowsTheGameView() throws Exception {
        startToPrivacyNotice();
        // Checked before agreeing: log/information must not go out while the notice is open.
        assertNull("nothing is sent before the notice is agreed", LocalServer.last("log/information"));

        app.page("agreePrivacy");
        assertTrue(gameShown(30000));
        // The index URL carries a ?v= version parameter.
        assertTrue(EgretNativeAndroid.last.url.startsWith(AppConfig.indexUrl + "?v="));
        assertNotNull(LocalServer.await("log/startup", 5000));
    }

    @Test
    public void anInitErrorShowsTheNoticeAndItsDismissalRetriesThenTheLicenceSplashClosesItself() throws Exception {
        // Set before start so the very first log/information answers with the error.
        LocalServer.setInitError("服务器维护中");
        startToPrivacyNotice();
        app.page("agreePrivacy");
        assertTrue(app.until(() -> app.find("tv_title_comm_notice") != null, 20000));
        assertEquals("提示", app.text("tv_title_comm_notice"));
        assertEquals("服务器维护中", app.text("tv_msg_comm_notice"));

        // Changed before the dismissal, so the retry gets a normal reply with status 1, which
        // brings up the licence splash.
        LocalServer.setInitError(null);
        LocalServer.setInitStatus(1);
        app.click("tv_dia_ok");
        assertTrue("the licence splash shows", app.until(() -> app.find("tv_splash_cbnr_content") != null, 20000));
        assertTrue(app.text("tv_splash_cbnr_content").contains("游戏出版号:"));
        // Two log/information requests: the one that failed and the retry started by the
        // dismissal.
        assertEquals(2, LocalServer.requests().stream().filter(r -> r.path.endsWith("log/information")).count());
        assertTrue("the splash closes itself and init goes on", gameShown(20000));
        assertNull(app.find("tv_splash_cbnr_content"));
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialogInitNeverFinishesAndTheApkIsDownloadedAndInstalled() throws Exception {
        LocalServer.setForceUpdate(true);
        startToPrivacyNotice();
        app.page("agreePrivacy");
        assertTrue(app.until(() -> app.find("btn_updata_apk") != null, 20000));
        // Runs 2 s more to show that init stays stopped behind the dialog, not merely late.
        app.run(2000);
        assertNull("no engine: init did not finish", EgretNativeAndroid.last);

        // when the package cannot be written the download fails: its message, and the button starts it again
        File apk = new File(app.main().getCacheDir(), "aaa.apk");
        // A directory inside the apk path turns aaa.apk into a non-empty directory, so writing the
        // package fails.
        File blocker = new File(apk, "blocker");
        assertTrue(blocker.mkdirs());
        app.click("btn_updata_apk");
        assertTrue(app.until(() -> app.events().stream().anyMatch(e -> e.startsWith("[toast] errorCode=-200")), 10000));
        // After the failure the button is enabled again, so the download can restart.
        assertTrue(app.view("btn_updata_apk").isEnabled());
        // blocker goes first, since a directory must be empty before delete succeeds.
        assertTrue(blocker.delete() && apk.delete());

        app.click("btn_updata_apk");
        // started holds the intents the app launched; the first one is the installer.
        assertTrue(app.until(() -> !app.started.isEmpty(), 10000));
        Intent install = app.started.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through the app's FileProvider as a content URI, not as a
        // file path.
        assertEquals("the package is kept in the app's own cache", "content://com.ayqgg3.lhzg.ayqg.ttb.fileprovider/apk/aaa.apk",
                install.getDataString());
        assertTrue(apk.isFile());
        assertEquals("100%", app.text("tv_updata_pro"));
    }

    @Test
    public void aReplyWithoutAnUpdateUrlShowsNoUpdateDialogAndInitFinishes() throws Exception {
        // Unlike setForceUpdate(false), the up_url field is missing altogether, not empty.
        LocalServer.setNoUpUrl(true);
        startToPrivacyNotice();
        app.page("agreePrivacy");
        assertTrue(gameShown(30000));
        assertNull(app.find("btn_updata_apk"));
    }

    @Test
    public void disagreeingWithThePrivacyNoticeFinishesTheActivityAndEndsTheProcess() throws Exception {
        startToPrivacyNotice();
        // The exit is caught and its status returned, so the checks below still run.
        int exitStatus = AppDriver.exitStatus(() -> app.page("disAgreePrivacy"));
        assertEquals(0, exitStatus);
        assertTrue(app.main().isFinishing());
        // Disagreeing sends no init request.
        assertNull(LocalServer.last("log/information"));
    }
}
