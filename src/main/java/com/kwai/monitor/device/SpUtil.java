package com.kwai.monitor.device;

import android.content.Context;

public class SpUtil {
    /**
     * Every key shares this one private preferences file.
     */
    private static final String SP_NAME = "ks_monitor_device";

    public static String get(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a get in this process sees the new value at
        // once.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
