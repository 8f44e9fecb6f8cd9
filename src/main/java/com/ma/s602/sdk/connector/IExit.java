package com.ma.s602.sdk.connector;

import android.app.Activity;

/**
 * 退出游戏
 */
public interface IExit {
    /**
     * SDK602.onExit calls this on the UI thread; report the choice through exitCallback.
     */
    void onExit(Activity mContext, IExitCallback exitCallback);
}
