// Stand-in for the MSA (移动安全联盟) OAID SDK's com.bun.miitmdid.core.MdidSdkHelper: only InitSdk,
// which com.norbenix.sdk.utils.OaidHelper calls. It answers at once through the listener with an
// OAID made once on the device (a UUID kept in SharedPreferences) and returns 0 (no error code).
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences("AdStub", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).apply();
        }
        final String oaid = id;
        Log.i("AdStub", "MdidSdkHelper.InitSdk isGetOAID=" + isGetOAID + " oaid=" + oaid);
        // Always true here; the MSA SDK passes false on devices without OAID.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
