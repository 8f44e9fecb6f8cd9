/*
 * Contract for extra features called from an Activity. Real-name verification and ads answer
 * through a listener or an IAdCallBack, and role reporting passes an S6RoleInfo.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.common.S6RoleInfo;

/**
 * 跳转用户中心，客服，论坛，分享，实名认证，广告，角色信息上报
 */

public interface IExtend {
    void enterUserCenter(Activity mContext);

    void openKeFu(Activity mContext);

    void enterBBS(Activity mContext);

    void shareApp(Activity mContext);

    void openRealNameVerCertified(Activity mContext, IRealyNameListener iRealyName);

    void showAd(Activity mContext,String position,IAdCallBack callBack);

    void submitRoleInfo(Activity context, S6RoleInfo s6RoleInfo);
}
