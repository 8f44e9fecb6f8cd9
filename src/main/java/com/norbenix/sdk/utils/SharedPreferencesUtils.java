/*
 * Static helpers that store and read typed values in the single preferences file named by
 * PREFS_NAME. Every write goes through an Editor and commit(), so it reaches disk before the
 * method returns. The methods open the file with either MODE_PRIVATE or MODE_MULTI_PROCESS, but
 * all of them use the same file name. A missing key reads back as -1 for numbers and "" for
 * strings.
 */
package com.norbenix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {

    public static final String PREFS_NAME = "com.game668sdk";
    /**
     * 实现存储
     */
    public static void setFloat(Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        // commit() blocks the calling thread until the write finishes. Its boolean result is
        // ignored, so a failed write goes unreported.
        editor.commit();
    }

    /**
     * Removes every key in the file, including those written by the int, float and string setters.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 实现获取
     */
    public static float getFloat(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // -1 is also a value that can be stored, so a stored -1 cannot be told apart from a
        // missing key. Reading a key that holds another type throws ClassCastException.
        return settings.getFloat(key, -1);
    }

    /**
     * 实现存储
     */
    public static void setInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 实现获取
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return settings.getAll();
    }

    /**
     * 实现存储
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 实现获取
     */
    public static int getInt(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, -1);
    }

    /**
     * 实现获取
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        // Returns "" rather than null when the key is absent.
        return settings.getString(key, "");
    }

    public static void get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
