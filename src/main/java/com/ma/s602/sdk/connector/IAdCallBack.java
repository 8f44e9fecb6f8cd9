/*
 * A single method receiving only an int result code.
 */
package com.ma.s602.sdk.connector;

/**
 * 显示广告回调接口
 */
public interface IAdCallBack {
    void onResult(int code);
}
