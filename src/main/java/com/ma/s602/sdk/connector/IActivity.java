/*
 * Contract for forwarding the host Activity's lifecycle and system callbacks, each taking that
 * Activity first; only onCreate also takes an IInitCallback.
 */
package com.ma.s602.sdk.connector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏生命周期
 */

public interface IActivity {
    void onCreate(Activity mContext, IInitCallback callback);//回调初始化结果

    void onStart(Activity mContext);

    void onStop(Activity mContext);

    void onPause(Activity mContext);

    void onResume(Activity mContext);

    void onDestroy(Activity mContext);

    void onWindowFocusChanged(Activity mContext, boolean hasFocus);

    void onRestart(Activity mContext);

    void onActivityResult(Activity mContext, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity mContext, Intent newIntent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * The arrays arrive as the Activity received them, and grantResults matches permissions index
     * by index.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);//权限请求结果回调
}
