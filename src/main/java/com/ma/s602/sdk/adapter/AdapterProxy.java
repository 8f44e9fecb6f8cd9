/*
 * Returns the fully qualified class name of the platform adapter proxy.
 */
package com.ma.s602.sdk.adapter;

public class AdapterProxy {

    /**
     * 返回需要适配平台的代理类全路径
     */
    public static String createProxy() {
        return "com.ma.s602.sdk.api.proxy.s668wan.S6AdapterProxy";
    }
}
