package com.ma.s602.sdk.connector;

/**
 * 平台适配代理，由AdapterProxy给出的类名反射创建（需要公开的无参构造）
 */
public interface IAdapter {
    /**
     * Each accessor returns the sub-proxy that SDK602 forwards the matching calls to.
     */
    IActivity activityProxy();

    IUserManager userManagerProxy();

    IExit exitProxy();

    IExtend extendProxy();

    IPay payProxy();
}
