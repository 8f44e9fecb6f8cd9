package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.entiy.PayResult;

/**
 * 支付结果回调接口：5 支付成功，6 支付失败，7 取消支付
 */
public interface IPayCallback {
    /**
     * payResult carries msg and orderId besides the result code.
     */
    void onFinished(PayResult payResult);
}
