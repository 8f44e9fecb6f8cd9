package com.norbenix.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * SDK 的崩溃捕获：未捕获的异常上报到 crashlog/index，然后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler crashHandler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Application application;

    private CrashHandler() {
    }

    public static CrashHandler getInstence() {
        if (crashHandler == null) {
            synchronized (CrashHandler.class) {
                if (crashHandler == null) {
                    crashHandler = new CrashHandler();
                }
            }
        }
        return crashHandler;
    }

    public void init(Application application) {
        this.application = application;
        // Keep the previous handler before replacing it so the crash is still passed on. Call
        // once, or this handler becomes its own previous one.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();

        HashMap<String, String> map = new HashMap<>();
        map.put("logType", "crash");
        map.put("logData", writer.toString());
        map.put("package_name", application.getPackageName());
        map.put("device_type", Build.MANUFACTURER);
        map.put("device_version", Build.MODEL);
        map.put("os_version", Build.VERSION.RELEASE);
        Log.e("CrashHandler", "uncaughtException: " + writer);
        // Blocks the crashing thread for 3 seconds. An interrupt only cuts the wait short.
        NetUtils.postCrashError(UrlUtils.SDK_CRASH, map);
        try {
            // 上报是异步的，等待一会儿再交给原来的处理器
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With no previous handler, nothing here ends the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
