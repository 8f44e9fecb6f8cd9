// Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.DeviceIdentifier: only
// register, which com.norbenix.sdk.presenter.PCSdk calls; the call is logged under the tag "AdStub".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.util.Log;

public class DeviceIdentifier {

    public static void register(Application application) {
        Log.i("AdStub", "DeviceIdentifier.register " + application.getPackageName());
    }
}
