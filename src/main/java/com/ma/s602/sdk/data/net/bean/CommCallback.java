package com.ma.s602.sdk.data.net.bean;

/**
 * 网络请求回调，在主线程回调
 */
public interface CommCallback<T> {
    /**
     * HTTP 200 时回调响应内容
     */
    void onSucceed(T response);

    /**
     * 连接失败、非200响应时回调
     */
    void onFailed(Throwable tr);
}
