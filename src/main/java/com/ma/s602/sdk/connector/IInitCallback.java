package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6Result;

/**
 * 初始化回调接口：4 初始化成功，3 初始化失败
 */
public interface IInitCallback {
    /**
     * Read the status with result.getCode(); S6Result has no getter for its other fields.
     */
    void onFinished(S6Result result);
}
