package com.ma.s602.sdk.utils;

/**
 * 渠道支持的可选功能
 */
public interface ICheckSupport {
    /**
     * Each method returns true when the channel provides the feature named in its comment.
     */
    boolean isSupportSwitchLogin();//多账号切换

    boolean isSupportLogout();//退出账号

    boolean isSupportBBS();//进入论坛

    boolean isSupportShareAPP();//分享应用

    boolean isSupportRealNameVerCertified();//查询实名认证状态

    boolean isSupportOpenRealNameVerCertified();//显示实名认证

    boolean isSupportUserCenter();//进入用户中心

    boolean isOpenKeFu();//打开客服中心
}
