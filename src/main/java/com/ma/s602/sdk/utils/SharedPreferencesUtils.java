package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SDK602自己的本地存储（登录过的用户ID）
 */
public class SharedPreferencesUtils {

    /**
     * Every key of this SDK lives in this one file. Renaming it makes all previously saved user
     * IDs unreachable.
     */
    public static final String PREFS_NAME = "com.s602sdk";

    /**
     * 实现获取
     */
    public static Map<String, ?> getAll(Context context) {
        // Returns every entry in the file; the map belongs to SharedPreferences and must not be
        // modified.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getAll();
    }

    /**
     * 实现存储
     */
    public static void setString(Context context, String key, String value) {
        // Writes into the same file that getAll reads; an existing key is overwritten.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread. Its boolean result is ignored here,
        // so a failed write goes unnoticed.
        editor.commit();
    }
}
