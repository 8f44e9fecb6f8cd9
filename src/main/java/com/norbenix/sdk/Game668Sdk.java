/*
 * A single shared object passes the game's calls to an ISdk implementation that it finds at run
 * time by reflection. These calls cover setup, login, logout, payment, ad and role reporting, and
 * the activity's lifecycle events. Each method looks the implementation up again through getIsdk,
 * logs what it found, and does nothing when the lookup gave null. Most methods first check the
 * flag that initSdk sets, so initSdk must be called first. Otherwise they log an error and return,
 * and sdkVersion returns "-1". onNewIntent, onDestroy and onActivityResult skip that check.
 */
package com.norbenix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.interfaces.ISdk;
import com.norbenix.sdk.interfaces.SDKCallbackListener;

import java.lang.reflect.Method;
import java.util.Map;

public class Game668Sdk {
    /**
     * Fully qualified name of the class that getIsdk loads; it must declare a static no-argument
     * getInstance whose result can be cast to ISdk.
     */
    private final String className = "com.norbenix.sdk.utils.CSdk";
    private static Game668Sdk game668Sdk;
    /**
     * Becomes true only in initSdk and is never reset, so after one initSdk call every guarded
     * method goes on to the lookup.
     */
    private boolean isInit = false;
    /**
     * Starts as true; this class only exposes it through isShowSwich and setShowSwich.
     */
    private boolean isShowSwich = true;

    private Game668Sdk() {
    }

    /**
     * Lazily creates the one instance, checking again inside the class lock so that threads which
     * all saw null do not each build their own object.
     */
    public static Game668Sdk getInstance() {
        if (game668Sdk == null) {
            synchronized (Game668Sdk.class) {
                if (game668Sdk == null) {
                    game668Sdk = new Game668Sdk();
                }

            }
        }
        return game668Sdk;
    }

    public boolean isShowSwich() {
        return isShowSwich;
    }

    public void setShowSwich(boolean showSwich) {
        isShowSwich = showSwich;
    }

    /**
     * Runs the full lookup on every call: it loads the class by name, makes its getInstance
     * callable even if not public, and casts the result. Any failure is caught, printed and
     * logged, and gives null, so each caller must check for null. Failures include a missing
     * class, no such method, an error thrown by the call, or a failed cast.
     */
    private ISdk getIsdk() {
        ISdk iSdk = null;
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            // The receiver is null because getInstance is static.
            iSdk = (ISdk) method.invoke(null);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ProxyUtis", "initSdk: " + e);
        }
        return iSdk;
    }

    /**
     * 初始化sdk
     */
    public void initSdk(Activity activity, SDKCallbackListener listener) {
        // Set before the lookup, so later guarded calls get past the check even if the
        // implementation was not found here; each of them then retries the lookup and skips if it
        // is still null.
        isInit = true;
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "initSdk: " + iSdk);
        if (iSdk != null) {
            iSdk.initSDK(activity, listener);
        }
    }

    /**
     * 登录
     */
    public void login(Activity activity, boolean autoLogin) {
        // Same guard as most methods below: without an earlier initSdk the call is logged and
        // dropped.
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "login: " + iSdk);
        if (iSdk != null) {
            iSdk.login(activity, autoLogin);
        }
    }

    /**
     * Same flow as the Activity overload, but forwards only the flag to the implementation's
     * one-argument login.
     */
    public void login(boolean autoLogin) {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "login: " + iSdk);
        if (iSdk != null) {
            iSdk.login(autoLogin);
        }
    }

    /**
     * 注销登录
     */
    public void loginOut() {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "loginOut: " + iSdk);
        if (iSdk != null) {
            iSdk.loginOut();
        }
    }

    /**
     * 支付
     */
    public void pay(Map<String, String> param) {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "pay: " + iSdk);
        if (iSdk != null) {
            iSdk.pay(param);
        }
    }

    /**
     * 退出游戏
     */
    public void exit() {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "exit: " + iSdk);
        if (iSdk != null) {
            iSdk.exit();
        }
    }

    /**
     * 获取sdk版本，未初始化或无法获取时返回"-1"
     */
    public String sdkVersion() {
        // Example: before initSdk it gives "-1"; after initSdk with the class absent it also gives
        // "-1"; otherwise it gives whatever the implementation reports.
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return "-1";
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "exit: " + iSdk);
        if (iSdk != null) {
            return iSdk.sdkVersion();
        }
        return "-1";
    }

    /***
     * 上报广告显示数据
     */
    public void upAdShow(Map<String, String> adBeanmap) {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "upAdShow: " + iSdk);
        if (iSdk != null) {
            iSdk.upAdShow(adBeanmap);
        }
    }

    /***
     * 上报广告点击数据
     */
    public void upAdClick(Map<String, String> adBeanmap) {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "upAdClick: " + iSdk);
        if (iSdk != null) {
            iSdk.upAdClick(adBeanmap);
        }
    }

    /***
     * 上报角色信息
     */
    public void upRoleInfor(RoleInfo roleInfor) {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "upRoleInfor: " + iSdk);
        if (iSdk != null) {
            iSdk.upRoleInfor(roleInfor);
        }
    }


    /**
     * Forwards the host's lifecycle event; like most methods here it is dropped before initSdk.
     */
    public void onStart() {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onStart: " + iSdk);
        if (iSdk != null) {
            iSdk.onStart();
        }

    }

    public void onPause() {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onPause: " + iSdk);
        if (iSdk != null) {
            iSdk.onPause();
        }

    }

    public void onResume() {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onResume: " + iSdk);
        if (iSdk != null) {
            iSdk.onResume();
        }
    }

    public void onStop() {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onStop: " + iSdk);
        if (iSdk != null) {
            iSdk.onStop();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onConfigurationChanged: " + iSdk);
        if (iSdk != null) {
            iSdk.onConfigurationChanged(newConfig);
        }
    }

    public void onRestart() {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onRestart: " + iSdk);
        if (iSdk != null) {
            iSdk.onRestart();
        }

    }

    /**
     * No isInit check here, so the intent reaches the implementation even before initSdk, as long
     * as the lookup succeeds.
     */
    public void onNewIntent(Intent intent) {
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onNewIntent: " + iSdk);
        if (iSdk != null) {
            iSdk.onNewIntent(intent);
        }

    }

    /**
     * Also unguarded, so teardown is forwarded whether or not initSdk ran.
     */
    public void onDestroy() {
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onDestroy: " + iSdk);
        if (iSdk != null) {
            iSdk.onDestroy();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!isInit) {
            Log.e("s668wansdk", "请先初始化");
            return;
        }
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onWindowFocusChanged: " + iSdk);
        if (iSdk != null) {
            iSdk.onWindowFocusChanged(hasFocus);
        }

    }

    /**
     * Unguarded; the request code, result code and intent are passed on unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISdk iSdk = getIsdk();
        Log.e("ProxyUtis", "onActivityResult: " + iSdk);
        if (iSdk != null) {
            iSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

}
