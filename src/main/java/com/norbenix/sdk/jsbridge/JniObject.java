/*
 * Loads a native library once, when the class is first initialized, and exposes static native
 * methods that take and return strings. Because any call to one of these methods initializes the
 * class first, the library is always loaded before the first native call. If loading fails, the
 * class cannot be used.
 */
package com.norbenix.sdk.jsbridge;

public class JniObject {
    static {
        System.loadLibrary("game602");
    }

    public static native String getTempChartKey();

    public static native String getAppStart(String json);

    public static native String signLoginJNI(String json);

    public static native String signUpRoleFromJNI(String json);

    public static native String signOkOrderJNI(String json);


}
