package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6PayInfo;

/**
 * 下单结果回调接口：0 下单成功，payInfo带回服务端订单信息
 */
public interface IOrderCallback {
    /**
     * Any code other than 0 means the order was not created.
     */
    void onResult(int code, S6PayInfo payInfo);
}
