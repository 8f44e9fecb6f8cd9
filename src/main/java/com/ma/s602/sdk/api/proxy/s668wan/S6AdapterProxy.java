/*
 * Hands out the five interface implementations for this channel, creating each proxy on its first
 * request and returning that same object afterwards. Because the proxies live as long as the
 * adapter, state held inside a proxy lasts across calls; for example, the pay throttle time in
 * S6PayProxy.
 */
package com.ma.s602.sdk.api.proxy.s668wan;

import com.ma.s602.sdk.connector.IActivity;
import com.ma.s602.sdk.connector.IAdapter;
import com.ma.s602.sdk.connector.IExit;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.connector.IUserManager;

/**
 * 接口实现
 */
public class S6AdapterProxy implements IAdapter {
    // 定义需要用到的接口实现代理对象
    private IPay payProxy;
    private IActivity activityProxy;
    private IUserManager userManagerProxy;
    private IExit exitProxy;
    private IExtend entendProxy;

    @Override
    public IActivity activityProxy() {
        // A null field means this proxy has not been requested yet; every getter below uses the
        // same check-then-create pattern.
        if (activityProxy == null){
            activityProxy = new S6ActivityProxy();
        }
        return activityProxy;
    }

    @Override
    public IUserManager userManagerProxy() {
        if (userManagerProxy == null){
            userManagerProxy = new S6UserManagerProxy();
        }
        return userManagerProxy;
    }

    @Override
    public IExit exitProxy() {
        if (exitProxy == null){
            exitProxy = new S6ExitProxy();
        }
        return exitProxy;
    }
    /**
     * 多端扩展接口代理对象初始化
     */
    @Override
    public IExtend extendProxy() {
        if (entendProxy == null){
            entendProxy = new S6ExtendProxy();
        }
        return entendProxy;
    }

    /**
     * 支付代理对象初始化
     */
    @Override
    public IPay payProxy() {
        if (payProxy == null){
            payProxy = new S6PayProxy();
        }
        return payProxy;
    }
}
