package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6RealyNameResult;

/**
 * 实名认证结果回调接口
 */
public interface IRealyNameListener {
    /**
     * Receives the result of SDK602.openRealNameVerCertified through the adapter's extend proxy.
     */
    void onResult(S6RealyNameResult result);
}
