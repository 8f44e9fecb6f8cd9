/*
 * Reads the SDK settings from the assets file s668wanconfig.json into a public static field when
 * the process starts. It then starts the crash handler and one more helper with the application
 * context.
 */
package com.norbenix.sdk.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norbenix.sdk.bean.S668wanConfigBean;
import com.norbenix.sdk.utils.BaiDuUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.CrashHandler;

public class Game668SdkApplication extends Application {
   public static S668wanConfigBean s668wanconfig;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
    @Override
    public void onCreate() {
        super.onCreate();
        //将 s668wanconfig.json 文件的信息读取到配置文件
        s668wanconfig=CommUtils.readConfigForAssets(getApplicationContext(),"s668wanconfig.json");
        // If the read yields no config or an empty game package ID, this logs an error and returns
        // early. Neither helper is then initialized, and the static field may stay null for any
        // reader.
        if (s668wanconfig==null|| TextUtils.isEmpty(s668wanconfig.getGamePackageId())){
            Log.e("Application","请检查配置文件是否正确配置s668wanconfig= "+s668wanconfig);
            return;
        }
        Log.e("String","ttt"+s668wanconfig.toString());
        CrashHandler.getInstence().init(this);
        BaiDuUtils.getInstance().initBaiDuSdk(getApplicationContext());
    }

}
