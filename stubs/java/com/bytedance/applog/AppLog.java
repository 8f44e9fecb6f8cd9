// Stand-in for the Toutiao (Ocean Engine) RangersAppLog SDK's com.bytedance.applog.AppLog:
// only the members com.norbenix.sdk.utils.TouTiaoUtils calls. Events are logged under the tag
// "AdStub"; the device, install and ssid ids are UUIDs made once on the device and kept in
// SharedPreferences.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AppLog {
    private static Context context;

    public static void init(Context ctx, InitConfig config) {
        context = ctx.getApplicationContext();
        Log.i("AdStub", "AppLog.init appId=" + config.appId + " channel=" + config.channel
                + " uriConfig=" + config.uriConfig + " abEnable=" + config.abEnable
                + " enablePlay=" + config.enablePlay + " autoStart=" + config.autoStart);
    }

    public static String getDid() {
        return id("applog_did");
    }

    public static String getIid() {
        return id("applog_iid");
    }

    public static String getSsid() {
        return id("applog_ssid");
    }

    public static void setUserUniqueID(String id) {
        Log.i("AdStub", "AppLog.setUserUniqueID " + id);
    }

    public static void onPause(Context ctx) {
        Log.i("AdStub", "AppLog.onPause " + ctx.getClass().getName());
    }

    public static void onResume(Context ctx) {
        Log.i("AdStub", "AppLog.onResume " + ctx.getClass().getName());
    }

    // "" before init, as the SDK has no ids yet
    private static String id(String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("AdStub", Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
