/*
 * Adapts the game's Activity lifecycle to the channel SDK. The constructor registers which
 * optional features this channel supports. onCreate stores the Activity and the init callback in
 * S668Helper, starts the channel SDK with S668SDKCallbackListener as its result receiver, and sets
 * the account switch option from a manifest meta-data flag. The other lifecycle methods log the
 * component name recorded in onCreate and forward to the matching Game668Sdk method. Focus
 * changes, new intents and permission results are the exceptions: the channel receives nothing for
 * them.
 */
package com.ma.s602.sdk.api.proxy.s668wan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.api.proxy.config.S668Helper;
import com.ma.s602.sdk.api.proxy.config.S668SDKCallbackListener;
import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.utils.ICheckSupport;
import com.ma.s602.sdk.utils.IOUtil;
import com.ma.s602.sdk.utils.S6CheckSupport;
import com.norbenix.sdk.Game668Sdk;

/**
 * 生命周期代理接口
 */
public class S6ActivityProxy implements IActivity{
    /**
     * This is set only in onCreate and used only in log text, so lifecycle logs written before
     * onCreate print null.
     */
    private ComponentName componentName;

    public S6ActivityProxy() {
        // Of the eight capability checks registered here, only isSupportLogout returns true.
        S6CheckSupport.setCheckSupport(new ICheckSupport() {
            @Override
            public boolean isSupportSwitchLogin() {
                // 多账号切换
                return false;
            }

            @Override
            public boolean isSupportLogout() {
                // 退出账号
                return true;
            }

            @Override
            public boolean isSupportBBS() {
                // 进入论坛
                return false;
            }

            @Override
            public boolean isSupportShareAPP() {
                // 分享应用
                return false;
            }

            @Override
            public boolean isSupportRealNameVerCertified() {
                // 查询实名认证状态
                return false;
            }

            @Override
            public boolean isSupportOpenRealNameVerCertified() {
                // 显示实名认证
                return false;
            }

            @Override
            public boolean isSupportUserCenter() {
                // 进入用户中心
                return false;
            }

            @Override
            public boolean isOpenKeFu() {
                //打开客服中心
                return false;
            }
        });
    }

    /**
     * SDK初始化
     * @param activity 当前Activity
     * @param initCallback 初始化回调
     */
    @Override
    public void onCreate(final Activity activity, final IInitCallback initCallback) {
        componentName = activity.getComponentName();
        Log.e("@s602@", componentName + "---onCreate: " );
        // Without an init callback, no Activity is stored and the channel SDK is never
        // initialised, though later lifecycle calls still go to Game668Sdk.
        if (initCallback != null){

            // The Activity is stored before initSdk so that the SDK listener and login have one to
            // use; S6UserManagerProxy.onLogin also checks this value to choose its login call.
            S668Helper.getInstance().setActivity(activity);
            Game668Sdk.getInstance().initSdk(activity, new S668SDKCallbackListener());
            S668Helper.getInstance().setiInitCallback(initCallback);
            // Only the exact string "1" turns the switch option on. Any other value, including a
            // missing one that comes back null, turns it off, because TextUtils.equals treats null
            // as unequal to "1".
            String showSwichLogin= IOUtil.getMetaDataByName(activity, "S668_SHOW_SWICH_LOGIN");
            if(TextUtils.equals("1", showSwichLogin)){
                Game668Sdk.getInstance().setShowSwich(true);
            }else{
                Game668Sdk.getInstance().setShowSwich(false);
            }

        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.e("@s602@", componentName + "---onStart: " );
        Game668Sdk.getInstance().onStart();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onResume(Activity activity) {
        Log.e("@s602@", componentName + "---onResume: " );
        Game668Sdk.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Log.e("@s602@", componentName + "---onPause: " );
        Game668Sdk.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        Log.e("@s602@", componentName + "---onStop: " );
        Game668Sdk.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.e("@s602@", componentName + "---onDestroy: " );

        Game668Sdk.getInstance().onDestroy();
    }

    @Override
    public void onRestart(Activity activity) {
        Log.e("@s602@", componentName + "---onRestart: " );
        Game668Sdk.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.e("@s602@", componentName + "---onConfigurationChanged: " );
        Game668Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The intent is only logged; it is not passed to the channel SDK.
        Log.e("@s602@", componentName + "---onNewIntent: " );
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e("@s602@", componentName + "---onActivityResult: " );
        Game668Sdk.getInstance().onActivityResult(requestCode,resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
