/*
 * Lifecycle hooks for this platform; only the constructor and onCreate do work. The constructor
 * registers an ICheckSupport that reports every feature as supported except app sharing. onCreate
 * keeps the activity, and if CrashHandler says the app's Application does not extend the SDK's, it
 * shows a blocking dialog and stops. Otherwise it shows a progress dialog for three seconds, then
 * sets the static isInit flag that S6UserManagerProxy.onLogin checks, and reports code 4 to the
 * callback.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.utils.CrashHandler;
import com.ma.s602.sdk.utils.ICheckSupport;
import com.ma.s602.sdk.utils.JhDialogUtils;
import com.ma.s602.sdk.utils.S6CheckSupport;

/**
 * 功能：自己的生命周期,一定要继承IActivity对应提供的生命周期方法
 * 项目名：S6602Demo
 */
public class S6ActivityProxy implements IActivity {
    private Activity activity;


    public S6ActivityProxy() {
        // Registered as soon as the proxy is constructed; seven of the eight checks return true,
        // and only isSupportShareAPP returns false.
        S6CheckSupport.setCheckSupport(new ICheckSupport() {
            @Override
            public boolean isSupportRealNameVerCertified() {
                return true;
            }

            @Override
            public boolean isSupportShareAPP() {
                return false;
            }

            @Override
            public boolean isSupportBBS() {
                return true;
            }

            @Override
            public boolean isOpenKeFu() {
                return true;
            }

            @Override
            public boolean isSupportOpenRealNameVerCertified() {
                return true;
            }

            @Override
            public boolean isSupportUserCenter() {
                return true;
            }

            @Override
            public boolean isSupportSwitchLogin() {
                return true;
            }

            @Override
            public boolean isSupportLogout() {
                return true;
            }
        });
    }


    /**
     * 初始化必走页面,需要检查sdk是否有继承Application
     * 当前设置初始化状态,如果未初始化,用户在进行登陆等操作,会提示需要初始化
     */
    public static boolean isInit = false;

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }


    /**
     * MA 自己处理Activity相关逻辑
     *
     * @param activity
     * @param callback 处理sdk内部业务逻辑，有些平台依赖activity生命周期
     */
    @Override
    public void onCreate(Activity activity, IInitCallback callback) {
        // Kept so that showDia can build its dialog on this activity.
        this.activity = activity;

        //检查Sdk的AppLication是否被继承
        if (!CrashHandler.getInstence().isExtendApplication()) {
            // Returns without calling the callback, so isInit stays false and login keeps asking
            // for initialisation.
            showDia();
            return;
        }

        // With no callback there is nothing to report, so the method returns before the delay and
        // isInit is never set.
        if (callback == null) {
            return;
        }

        final Dialog dialog = JhDialogUtils.progressLoding(activity, "正在初始化...");

        //延时模拟初始化
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about 3000 ms later on the Looper of the thread that called onCreate; the
                // progress dialog is dismissed before code 4 is passed to the callback.
                isInit = true;
                dialog.dismiss();
                S6Result result = new S6Result();
                result.setCode(4);
                result.setData("初始化成功");
                callback.onFinished(result);
            }
        }, 3000);


    }


    private void showDia() {
        // Not cancelable and has no buttons, so the user cannot dismiss it and the activity stays
        // blocked.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                               .setTitle("提示")
                .setMessage("请参考对接文档,检查应用Application是否继承sdk的Application!!!")
                .setCancelable(false)
                .create();
        alertDialog.show();

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }


    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
