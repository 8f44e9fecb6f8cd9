package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import com.ma.s602.sdk.SDK602;

import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

/** Ad show/click reports (SDK602.showAd) and the attribution trackers, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AdAndTrackerTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh driver with the server
     * reset and the old statics cleared.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void startApp() throws Exception {
        app.startAndAgree();
    }

    /** Registers a guest account in the login dialog that js_onload opens. */
    private void registerGuest() throws Exception {
        app.openLoginDialog();
        // The register button is pressed only once the dialog has filled in a random name, waiting
        // up to 10 s.
        assertTrue("a random account is offered", app.until(() -> !app.text("et_register_name").isEmpty(), 10000));
        app.click("iv_check_private");
        app.click("btn_register_login_in");
        assertNotNull(app.jsLogin(1));
    }

    /** True once an ad SDK stand-in has logged a line starting with prefix. */
    private boolean adStubLogged(String prefix) {
        // Polls up to 5 s while the app keeps running; earlier lines of the same tag also count.
        return app.until(() -> ShadowLog.getLogsForTag("AdStub").stream().anyMatch(l -> l.msg.startsWith(prefix)), 5000);
    }

    @Test
    public void startRegistrationAndResumeReachTheTrackers() throws Exception {
        // These start-up lines come from the app's start, before any login.
        assertTrue(adStubLogged("AppLog.init appId=200043"));
        assertTrue(adStubLogged("GDTAction.init userActionSetId=1110000043"));
        assertTrue(adStubLogged("BaiduAction.setPrivacyStatus 1"));

        registerGuest();
        assertTrue(adStubLogged("GameReportHelper.onEventRegister method=mobile is_success=true"));
        assertTrue(adStubLogged("kuaishou register"));
        assertTrue(adStubLogged("GDTAction.logAction REGISTER"));
        assertTrue(adStubLogged("BaiduAction.logAction REGISTER"));

        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pause followed by resume fires the resume hooks as if the person had come back to the
        // app.
        instrumentation.callActivityOnPause(app.main());
        instrumentation.callActivityOnResume(app.main());
        assertTrue(adStubLogged("AppLog.onPause"));
        assertTrue(adStubLogged("AppLog.onResume"));
        assertTrue(adStubLogged("kuaishou resume"));
        assertTrue(adStubLogged("GDTAction.logAction START_APP"));
    }

    @Test
    public void showAdPostsTheClickWithItsFieldsAndATagMissingAKeyNothing() throws Exception {
        registerGuest();

        // ad_full is sent as a number and must reach the server as the string "1".
        SDK602.getInstance().showAd(app.main(),
                "{\"ad_platform\":\"csj\",\"ad_id\":\"945\",\"ad_action\":\"click\",\"ad_full\":1}", null);
        // A short run so the click request leaves before the server is polled.
        app.run(20);
        LocalServer.Req click = LocalServer.await("AdLog/click", 10000);
        assertEquals("csj", click.get("ad_platform"));
        assertEquals("945", click.get("ad_id"));
        assertEquals("click", click.get("ad_action"));
        assertEquals("1", click.get("ad_full"));

        // No ad_id in this message, so no view report may be sent.
        SDK602.getInstance().showAd(app.main(), "{\"ad_platform\":\"csj\",\"ad_action\":\"show\",\"ad_full\":0}", null);
        app.run(500);
        // A timeout of 0 only looks at what has already arrived; the 500 ms run before it gives
        // the app time to send it.
        assertNull(LocalServer.await("AdLog/view", 0));
    }
}
