package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.pay.JavaScriptObject;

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
    /**
     * The pay callback writes these lists while the test's waits read them; copy-on-write lists
     * allow that across threads.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    /** The page each WebPayActivity loaded in onCreate (onResume then loads a javascript: URL over it). */
    private final List<String> loaded = new CopyOnWriteArrayList<>();

    @Test
    public void payCentreOpensOnTheOrderAndItsCloseQueriesTheOrder() throws Exception {
        app.loginDemo();
        PayTest.reportRole(app);
        // onActivityPostCreated runs after onCreate and before onResume replaces the last loaded
        // URL with a javascript: one. That is why the first page is caught there.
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
        // An order ext other than 0 sends the pay to the pay centre instead of the channel's pay
        // page.
        LocalServer.setOrderExt(1);

        PayTest.pay(app, codes, 1, () -> app.topActivity() instanceof WebPayActivity);
        // Exactly one WebPayActivity was created, and it loaded the pay centre for the order just
        // made.
        assertEquals(Arrays.asList(LocalServer.url("/s602/paycenter?orderId=" + LocalServer.lastOrderId())), loaded);
        // A title before the view has a URL is ignored; while the page asks for it, back goes to the page's history.
        Activity pay = app.topActivity();
        WebView web = AppDriver.firstOf(pay.getWindow().getDecorView(), WebView.class);
        // The title comes with a fresh WebView that has no URL, which is the ignored case.
        shadowOf(web).getWebChromeClient().onReceivedTitle(new WebView(pay), "收银台");
        JavaScriptObject page = (JavaScriptObject) shadowOf(web).getJavascriptInterface("S602Object");
        page.setHisBack(true);
        app.back();
        // While the page asks for history back, back only loads appHisBack and the activity stays.
        assertEquals("javascript:appHisBack();", shadowOf(web).getLastLoadedUrl());
        assertFalse(pay.isFinishing());
        page.setHisBack(false);
        app.back();
        assertTrue(app.until(() -> !codes.isEmpty(), 10000));
        // Closing an unpaid order gives 6.
        assertEquals(Arrays.asList(6), codes);
        // Wait for the pay centre to close, so the next pay's shown check cannot match the old
        // activity.
        assertTrue(app.until(() -> !(app.topActivity() instanceof WebPayActivity), 1000));

        PayTest.pay(app, codes, 1, () -> app.topActivity() instanceof WebPayActivity);
        // The order is marked paid before closing, so the query gives 5.
        assertTrue(LocalServer.markPaid(LocalServer.lastOrderId()));
        app.click("img_back");
        assertTrue(app.until(() -> codes.size() == 2, 10000));
        assertEquals(Arrays.asList(6, 5), codes);

        // An order query that fails on the network ends in 6 too.
        PayTest.pay(app, codes, 1, () -> app.topActivity() instanceof WebPayActivity);
        // The base URL is changed only after the pay centre opened, so just the close's order
        // query goes to /offline.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment
                .getApplication().getPackageName()).applicationInfo.metaData.putString("SDK602_BASE_URL", LocalServer.url("/offline"));
        app.click("img_back");
        assertTrue(app.until(() -> codes.size() == 3, 10000));
        assertEquals(Arrays.asList(6, 5, 6), codes);
    }
}
