package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取AndroidManifest中application的meta-data
 */
public class IOUtil {

    /**
     * 按名字取meta-data的值，数字等非字符串的值也按文本返回（如 "1"）；
     * 没有该项或context为空时返回null
     */
    public static String getMetaDataByName(Context context, String name) {
        if (context == null) {
            return null;
        }
        try {
            // Without GET_META_DATA, metaData would always be null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(name) == null) {
                return null;
            }
            // String.valueOf turns an integer entry 1 into "1" and a boolean into "true".
            return String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            // This is the app's own package, so the lookup is not expected to fail.
            e.printStackTrace();
            return null;
        }
    }
}
