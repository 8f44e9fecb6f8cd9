/*
 * View contract for the personal center dialog: loading indicator, a refresh listener and a method
 * that displays fetched user data.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

import com.norbenix.sdk.bean.GetUserInforBean;

public interface IVPersonCenterViewDialog {
    Activity getActivity();

    RefrashDataListener getRefrashDataListener();

    void showLoading();

    void dismLoading();

    void updataUserInfor(GetUserInforBean.DataBean data);
}
