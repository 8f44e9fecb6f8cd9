package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import com.ma.s602.sdk.utils.CrashHandler;


import localserver.LocalServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crash reports: the handler S6Application installs posts /log, then ends the app; the SDK's own
 * handler, which Game668SdkApplication installs, reports to crashlog/index.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionPostsTheCrashLogThenEndsTheApp() throws Exception {
        AppDriver app = new AppDriver();
        app.start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // an app whose label is written as text, not as a string resource
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // With labelRes 0 the label comes from nonLocalizedLabel, so appName below checks plain
        // text rather than a string resource.
        info.labelRes = 0;
        info.nonLocalizedLabel = "本地游戏";

        // The handler must report first and then end the app with status 0.
        assertEquals(0, AppDriver.exitStatus(() ->
                handler.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"))));
        // The report is checked by what reached the server, waiting at most 5 s.
        LocalServer.Req log = LocalServer.await("/s602/log", 5000);
        assertEquals("crash", log.get("logType"));
        JSONObject data = new JSONObject(log.get("logData"));
        assertEquals("6.5957.1", data.getString("versionName"));
        assertEquals("43", data.getString("versionCode"));
        assertEquals("本地游戏", data.getString("appName"));
        assertEquals(Build.MODEL, data.getString("MODEL"));
        // Only the start of the text is fixed, so the rest of the trace is not pinned.
        assertTrue(data.getString("错误信息").startsWith("java.lang.IllegalStateException: boom"));
        assertEquals("1.2.5", data.getString("sdkVersion"));
        assertEquals("1", data.getString("channle"));
        assertEquals("43", data.getString("gId"));
    }

    @Test
    public void theSdkHandlerReportsToTheCrashLog() throws Exception {
        AppDriver.pointAtLocalServer();
        // The handler runs on a separate thread, so the test thread is free to wait for the report
        // whatever the handler does to the crashing thread.
        Thread crash = new Thread(() -> com.norbenix.sdk.utils.CrashHandler.getInstence()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("sdk boom")));
        crash.start();

        LocalServer.Req log = LocalServer.await("/api/crashlog/index", 5000);
        assertEquals("crash", log.get("logType"));
        assertTrue(log.get("logData").startsWith("java.lang.IllegalStateException: sdk boom"));
        // The join is bounded so a handler that never returns cannot hang the test.
        crash.join(10000);
    }
}
