// Stand-in for the Baidu OCPC action SDK's com.baidu.mobads.action.BaiduAction: only the members
// com.norbenix.sdk.utils.BaiDuUtils calls, each call logged under the tag "AdStub".
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONObject;

public class BaiduAction {

    public static void setPrintLog(boolean printLog) {
        Log.i("AdStub", "BaiduAction.setPrintLog " + printLog);
    }

    public static void init(Context context, long userAppId, String appSecretKey) {
        Log.i("AdStub", "BaiduAction.init appId=" + userAppId + " key=***");
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i("AdStub", "BaiduAction.setActivateInterval " + days);
    }

    public static void enableClip(boolean enable) {
        Log.i("AdStub", "BaiduAction.enableClip " + enable);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("AdStub", "BaiduAction.onRequestPermissionsResult requestCode=" + requestCode
                + " permissions=" + Arrays.toString(permissions) + " grantResults=" + Arrays.toString(grantResults));
    }

    public static void setPrivacyStatus(int status) {
        Log.i("AdStub", "BaiduAction.setPrivacyStatus " + status);
    }

    public static void logAction(String type, JSONObject params) {
        Log.i("AdStub", "BaiduAction.logAction " + type + " " + params);
    }
}
