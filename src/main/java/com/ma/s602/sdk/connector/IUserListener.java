package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.S6User;

/**
 * 用户登录、注销回调接口
 */
public interface IUserListener {
    /**
     * 0 登录成功，1 登录失败（user为null），2 取消登录
     */
    void onLogin(int code, S6User user);

    /**
     * 16 注销成功，17 注销失败
     */
    void onLogout(int code, String msg);
}
