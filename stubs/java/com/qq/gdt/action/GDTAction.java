// Stand-in for the Tencent GDT user-action SDK's com.qq.gdt.action.GDTAction: only the members
// com.norbenix.sdk.utils.GdtActionUtils calls, each call logged under the tag "AdStub".
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i("AdStub", "GDTAction.init userActionSetId=" + userActionSetId + " secret=***");
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i("AdStub", "GDTAction.logAction " + actionType + " " + actionParam);
    }
}
