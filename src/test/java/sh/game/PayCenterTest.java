package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import com.ma.s602.sdk.activity.WebPayActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pay from js_pay for an order whose ext is not 0: the s602 pay centre WebPayActivity, closed by back or its image. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {

    private final AppDriver app = new AppDriver();
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    /** The page each WebPayActivity loaded in onCreate (onResume then loads a javascript: URL over it). */
    private final List<String> loaded = new CopyOnWriteArrayList<>();

    @Test
    public void payCentreOpensOnTheOrderAndItsCloseQueriesTheOrder() throws Exception {
        app.loginDemo();
        PayTest.reportRole(app);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity a, Bundle b) {
                if (a instanceof WebPayActivity) {
                    WebView web = AppDriver.firstOf(a.getWindow().getDecorView(), WebView.class);
                    loaded.add(shadowOf(web).getLastLoadedUrl());
                }
            }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        LocalServer.setOrderExt(1);

        PayTest.pay(app, codes, 1, () -> app.topActivity() instanceof WebPayActivity);
        assertEquals(Arrays.asList(LocalServer.url("/s602/paycenter?orderId=" + LocalServer.lastOrderId())), loaded);
        app.back();
        assertTrue(app.until(() -> !codes.isEmpty(), 10000));
        assertEquals(Arrays.asList(6), codes);
        assertTrue(app.until(() -> !(app.topActivity() instanceof WebPayActivity), 1000));

        PayTest.pay(app, codes, 1, () -> app.topActivity() instanceof WebPayActivity);
        assertTrue(LocalServer.markPaid(LocalServer.lastOrderId()));
        app.click("img_back");
        assertTrue(app.until(() -> codes.size() == 2, 10000));
        assertEquals(Arrays.asList(6, 5), codes);
    }
}
