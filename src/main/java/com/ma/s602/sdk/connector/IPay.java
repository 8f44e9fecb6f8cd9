package com.ma.s602.sdk.connector;

import android.app.Activity;

import com.ma.s602.sdk.common.S6PayInfo;

/**
 * 支付
 */
public interface IPay {
    /**
     * SDK602.pay stores payInfo and then calls this on the UI thread.
     */
    void onPay(Activity mContext, S6PayInfo payInfo);
}
