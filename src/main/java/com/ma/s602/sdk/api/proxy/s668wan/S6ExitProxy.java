/*
 * Saves the game's exit callback in S668Helper and then calls the channel SDK's exit;
 * S668SDKCallbackListener later answers onExit with true on exitSucess or false on exitCancel.
 */
package com.ma.s602.sdk.api.proxy.s668wan;

import android.app.Activity;

import com.ma.s602.sdk.api.proxy.config.S668Helper;
import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;
import com.norbenix.sdk.Game668Sdk;

/**
 * 退出接口代理实现。
 */

public class S6ExitProxy implements IExit, IExitSdk {

    @Override
    public void onExit(Activity activity, IExitCallback exitCallback) {
        S668Helper.getInstance().setiExitCallback(exitCallback);
        Game668Sdk.getInstance().exit();
    }

    @Override
    public void onExitSdk() {

    }

}
