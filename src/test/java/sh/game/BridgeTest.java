package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web-layer bridge: the sendToNative echo and the jsToNative messages that open links or are dropped. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void echoesSendToNativeOpensOnlyHttpLinksInABrowserAndDropsBadMessages() throws Exception {
        AppDriver app = new AppDriver();
        app.startAndAgree();

        // The echo comes back asynchronously, so the queue is run before the last message sent to
        // the page is read.
        EgretNativeAndroid.last.post("sendToNative", "hello");
        app.run(20);
        assertEquals("sendToJS: Get message: hello", EgretNativeAndroid.last.sent.get(EgretNativeAndroid.last.sent.size() - 1));

        app.js("{\"cmd\":\"js_jumpLink\",\"body\":{\"link\":\"https://example.org/news?id=1\"}}");
        Intent browser = app.started.get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news?id=1", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The count is taken here so the bad messages below can be shown to send nothing back to
        // the page.
        int sent = EgretNativeAndroid.last.sent.size();
        // Each of the next messages must be dropped: a scheme other than http, a link with no
        // host, no link, an unknown cmd, no cmd, and text that is not JSON.
        app.js("{\"cmd\":\"js_jumpLink\",\"body\":{\"link\":\"ftp://example.org/file\"}}");
        app.js("{\"cmd\":\"js_jumpLink\",\"body\":{\"link\":\"https:///no-host\"}}");
        app.js("{\"cmd\":\"js_jumpLink\",\"body\":{}}");
        app.js("{\"cmd\":\"js_unknown\"}");
        app.js("{\"body\":{}}");
        app.js("{not json");
        app.run(20);
        // Only the first, valid link started an activity.
        assertEquals(1, app.started.size());
        assertEquals(sent, EgretNativeAndroid.last.sent.size());
    }
}
