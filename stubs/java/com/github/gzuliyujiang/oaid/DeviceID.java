// Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.DeviceID: only getOAID,
// which com.norbenix.sdk.utils.OaidHelper calls. It answers at once through the getter with the
// OAID made once on the device (a UUID kept in SharedPreferences, the same one the MSA stand-in gives).
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        SharedPreferences sp = context.getSharedPreferences("AdStub", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        Log.i("AdStub", "DeviceID.getOAID " + oaid);
        // Never calls onOAIDGetError, unlike the library on failure.
        getter.onOAIDGetComplete(oaid);
    }
}
