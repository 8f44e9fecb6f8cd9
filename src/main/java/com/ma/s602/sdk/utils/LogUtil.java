package com.ma.s602.sdk.utils;

import android.util.Log;

/**
 * SDK日志，OPEN_LOG为true时才输出
 */
public class LogUtil {
    private static final String TAG = "@s602@";
    /**
     * Public and mutable; printLog and e never read it.
     */
    public static boolean DEBUG = false;
    /**
     * Public switch for all SDK logging; both methods below drop the message while it is false.
     */
    public static boolean OPEN_LOG = false;

    /**
     * Info level under TAG; no output at all unless OPEN_LOG is true.
     */
    public static void printLog(String msg) {
        if (OPEN_LOG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Error level under TAG; gated by OPEN_LOG just like printLog.
     */
    public static void e(String msg) {
        if (OPEN_LOG) {
            Log.e(TAG, msg);
        }
    }
}
