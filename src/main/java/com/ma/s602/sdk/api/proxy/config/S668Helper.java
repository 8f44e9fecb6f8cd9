/*
 * Holds the adapter's shared state as one lazily created instance: the current Activity, the init,
 * exit and user callbacks, the last channel order and the last submitted role. The proxies write
 * these fields when the game calls in: onCreate and onLogin store the Activity, onExit stores the
 * exit callback, payAction stores the order and submitRoleInfo stores the role.
 * S668SDKCallbackListener reads them later, when the channel SDK reports back, so each of its
 * callbacks depends on the matching setter having run first.
 */
package com.ma.s602.sdk.api.proxy.config;

import android.app.Activity;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IUserListener;

public class S668Helper {
    private Activity activity;
    private IExitCallback iExitCallback;
    private IInitCallback iInitCallback;
    private IUserListener listener;
    private S6PayInfo s6PayInfo;
    private S6RoleInfo roleInfo;
    private static S668Helper instance;
    private String channel;

    /*
    * 单例模式对象方法
    *
    * */
    public static S668Helper getInstance() {
        // The first call creates the instance and later calls return that same object, so every
        // proxy and the SDK listener read and write the same fields.
        if (null == instance){
            instance = new S668Helper();
        }
        return instance;
    }

    /*
    * 获取初始化回调对象并给其赋值
    *
    * */
    public IInitCallback getiInitCallback() {
        return iInitCallback;
    }

    public void setiInitCallback(IInitCallback iInitCallback) {
        this.iInitCallback = iInitCallback;
    }

    /*
    * 获取退出游戏回调对象并给其赋值
    *
    * */
    public IExitCallback getiExitCallback() {
        return iExitCallback;
    }

    public void setiExitCallback(IExitCallback iExitCallback) {
        this.iExitCallback = iExitCallback;
    }


    /*
    * 获取Activity对象并给其赋值
    *
    * */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /*
    * 获取IUserListener对象并给其赋值
    *
    * */
    public IUserListener getListener() {
        return listener;
    }

    public void setListener(IUserListener listener) {
        this.listener = listener;
    }

    /*
    * 获取S6PayInfo对象并给其赋值
    *
    * */
    public S6PayInfo getS6PayInfo() {
        return s6PayInfo;
    }

    public void setS6PayInfo(S6PayInfo s6PayInfo) {
        this.s6PayInfo = s6PayInfo;
    }

    /*
    * 获取S6RoleInfo对象并给其赋值
    *
    * */
    public S6RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * S6PayProxy.onPay refuses to create an order while this is still null.
     */
    public void setRoleInfo(S6RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
