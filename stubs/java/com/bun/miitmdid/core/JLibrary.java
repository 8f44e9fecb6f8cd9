// Stand-in for the MSA (移动安全联盟) OAID SDK's com.bun.miitmdid.core.JLibrary: only InitEntry,
// which com.norbenix.sdk.presenter.PCSdk calls; the call is logged under the tag "AdStub".
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("AdStub", "JLibrary.InitEntry " + context.getPackageName());
    }
}
