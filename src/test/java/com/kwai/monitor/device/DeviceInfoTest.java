package com.kwai.monitor.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device values DeviceInfo caches: the system user agent and the hashed IMEI. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh process: DeviceInfo's static caches are empty
        setStatic("userAgent", null);
        // Statics live on between tests in one JVM, so each test clears them by reflection first.
        setStatic("imei", "");
        setStatic("hashedImei", "");
    }

    @Test
    public void userAgentIsReadOnceThenTakenFromSpUtil() throws Exception {
        String ua = DeviceInfo.getSystemUserAgent(app);
        assertEquals(WebSettings.getDefaultUserAgent(app), ua);
        // The first read also stores the agent under "ks_system_ua".
        assertEquals(ua, SpUtil.get(app, "ks_system_ua"));

        // the next process reads the stored value, not WebSettings
        setStatic("userAgent", null);
        SpUtil.put(app, "ks_system_ua", "stored-ua");
        // The stored value wins over WebSettings once the static cache is empty.
        assertEquals("stored-ua", DeviceInfo.getSystemUserAgent(app));
    }

    @Test
    public void hashedImeiIsTheMd5OfTheImei() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        // The expected value is fixed for this device id; a different id needs a different
        // expected value.
        assertEquals("af2d48f2495881aed1737bb21017f9b6", DeviceInfo.getHashedImei(app));
    }

    @Test
    public void timezoneOffsetIsTodays() {
        // The default zone is JVM-wide, so it is restored in finally for the tests that run after
        // this one.
        TimeZone saved = TimeZone.getDefault();
        try {
            // +7:30 in 1970, +8 since 1982
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
            // Expects whole hours under today's rule for the zone, not the 1970 offset.
            assertEquals(8, DeviceInfo.getTimezoneOffsetHours());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static void setStatic(String name, String value) throws Exception {
        // getDeclaredField reaches private fields; renaming one in DeviceInfo fails setUp with
        // NoSuchFieldException.
        Field field = DeviceInfo.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
