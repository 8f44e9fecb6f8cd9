/*
 * Runs the base application's onCreate first, then initializes CrashHandler with this application
 * and the result of ChannelUtils.getChanInfor.
 */
package com.ma.s602.sdk.app;

import com.ma.s602.sdk.utils.ChannelUtils;
import com.ma.s602.sdk.utils.CrashHandler;
import com.norbenix.sdk.application.Game668SdkApplication;

/**
 * app中需要的初始化在这个实现
 */

public class S6Application extends Game668SdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.getInstence().init(this,ChannelUtils.getChanInfor(getApplicationContext()));
    }
}
