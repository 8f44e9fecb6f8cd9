package com.norbenix.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;

import com.norbenix.sdk.interfaces.UnZipCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The device-id marker files and the archive unzip the SDK's own update rests on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void allFilesAccessGrantedInSettingsLetsTheDeviceIdMarkerBeWritten() {
        // Adds the shared storage the marker files are written to before the activity is built.
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // all-files access is an app op a person turns on in settings, not a runtime permission
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this app's own uid and package; other values would leave the op off
        // for it.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.getApplicationInfo().uid,
                activity.getPackageName(), AppOpsManager.MODE_ALLOWED);

        String deviceId = FileUtils.readMyOnlyDeviceId(activity);

        // rootDataPathOne is read by reflection, so the test follows whatever folder FileUtils has
        // chosen.
        File marker = new File((String) ReflectionHelpers.getStaticField(FileUtils.class, "rootDataPathOne"),
                deviceId + ".finfor");
        assertTrue("the .finfor marker is written", marker.exists());
    }

    @Test
    public void unZipOfAMissingArchiveReportsAnError() {
        List<String> calls = new ArrayList<>();
        // The archive is never created, so unZipFile has nothing to open.
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gm668wansdk/pack.apk");
        FileUtils.unZipFile(missing.getPath(), missing.getParent(), new UnZipCallbackListener() {
            @Override
            public void callBackOk() {
                calls.add("ok");
            }

            @Override
            public void callBackError() {
                calls.add("error");
            }
        });
        // Checked right after the call, so the error callback must run before unZipFile returns,
        // exactly once, with no ok.
        assertEquals(List.of("error"), calls);
    }
}
