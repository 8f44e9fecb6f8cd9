/*
 * Holds session-wide objects (current activity, logged-in user, role, statistics and SDK callback)
 * in one lazily created singleton. Presenters and utilities read them from here without passing
 * them around. Each value is null until its setter runs, and readers such as PSetRealNameDialog
 * depend on it having been set first.
 */
package com.norbenix.sdk.utils;

import android.app.Activity;

import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.bean.Statistic;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.SDKCallbackListener;

public class BeanUtils {
    private static BeanUtils beanUtils;
    private Activity activity;
    private UserInforBean userInforBean;
    private RoleInfo roleInfo;
    private Statistic statistic;
    private SDKCallbackListener sdkCallbackListener;
    /**
     * Double-checked creation: the inner check stops two threads that both saw null from each
     * building an instance.
     */
    public static BeanUtils getInstance() {
        if (beanUtils == null) {
            synchronized (BeanUtils.class) {
                if (beanUtils == null) {
                    beanUtils = new BeanUtils();
                }
            }
        }
        return beanUtils;
    }

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private BeanUtils() {
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public UserInforBean getUserInforBean() {
        return userInforBean;
    }

    public void setUserInforBean(UserInforBean userInforBean) {
        this.userInforBean = userInforBean;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public SDKCallbackListener getSdkCallbackListener() {
        return sdkCallbackListener;
    }

    public void setSdkCallbackListener(SDKCallbackListener sdkCallbackListener) {
        this.sdkCallbackListener = sdkCallbackListener;
    }
}
