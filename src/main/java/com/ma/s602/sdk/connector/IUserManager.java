package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.entiy.S6User;

/**
 * 用户管理：登录、注销、切换账号
 */
public interface IUserManager {
    /**
     * SDK602 calls each of these on the UI thread through runOnUiThread.
     */
    void onLogin(Activity mContext);

    void onLogout(Activity mContext);

    void updateUser(Activity mContext, S6User s6User);

    void swichLogin(Activity mContext);

    void setUserListener(Activity mContext, IUserListener userListener);
}
