package sh.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.IOUtil;
import com.ma.s602.sdk.utils.SDKParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The other public SDK602 calls, made on the started app. */
@RunWith(RobolectricTestRunner.class)
public class Sdk602CallsTest {

    private final AppDriver app = new AppDriver();
    private MainActivity activity;

    @Before
    public void startApp() {
        activity = app.start();
        assertTrue("the privacy notice shows", app.until(() -> app.pageUrl() != null, 20000));
        // Drops the start-up events so the isEmpty check at the end sees only what the calls below
        // cause.
        app.events();
    }

    @Test
    public void realNameAnswersOneAndTheUnsupportedCallsEndWithoutEffect() {
        SDK602 sdk = SDK602.getInstance();
        List<Object> results = new ArrayList<>();
        sdk.openRealNameVerCertified(activity, results::add);
        // Lets the posted callback run; exactly one result must come back.
        app.run(20);
        assertEquals(1, results.size());
        // The result's type is not imported, so its code field is read by reflection.
        assertEquals(1, (int) ReflectionHelpers.getField(results.get(0), "code"));

        // Counted first: the five calls below must neither send a request nor post an event.
        int requests = LocalServer.requests().size();
        sdk.enterUserCenter(activity);
        sdk.enterSdkBBS(activity);
        sdk.openKeFu(activity);
        sdk.shareApp(activity);
        sdk.updateUserInfo(activity, new S6User());
        // 300 ms gives any delayed work time to show up before both checks.
        app.run(300);
        assertTrue(app.events().isEmpty());
        assertEquals(requests, LocalServer.requests().size());
    }

    @Test
    public void aMissingSdkParamReadsAsNull() {
        SDKParams params = new SDKParams(Collections.singletonMap("SDK602_ORIENTATION", "0"));
        assertEquals(0, (int) params.getInt("SDK602_ORIENTATION"));
        // A missing key gives null, not 0, so getInt and getLong return boxed values; unboxing
        // this one to int would throw.
        assertNull(params.getInt("NO_SUCH_PARAM"));
        assertNull(params.getLong("NO_SUCH_PARAM"));
    }

    @Test
    public void aHostStartingTheSdkWithTheTwoArgumentOnCreateKeepsItsActivity() {
        // A fresh instance, not getInstance(), so the activity checked below can only come from
        // this onCreate.
        SDK602 sdk = ReflectionHelpers.callConstructor(SDK602.class);
        sdk.onCreate(activity, null);
        // A configuration change must not drop the activity that onCreate stored.
        sdk.onConfigurationChanged(activity.getResources().getConfiguration());
        assertSame(activity, sdk.getActivity());
    }

    @Test
    public void channelInfoAndMetaDataComeFromTheManifestAsText() {
        S6ChannelInfo info = SDK602.getInstance().getChannelInfo(activity);
        // Manifest values come back as text even when numeric, e.g. the app id "43".
        assertEquals("43", info.getS6AppId());
        assertEquals("s602-local", info.getS6AppKey());
        assertEquals("1", info.getChannelId());
        assertEquals(LocalServer.url("/s602"), info.getBaseUrl());
        assertEquals("0", IOUtil.getMetaDataByName(activity, "SDK602_ORIENTATION"));
        assertNull(IOUtil.getMetaDataByName(activity, "NO_SUCH_META_DATA"));
        // A null context gives null rather than throwing.
        assertNull(IOUtil.getMetaDataByName(null, "SDK602_APPID"));
    }
}
