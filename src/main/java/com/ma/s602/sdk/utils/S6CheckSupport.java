package com.ma.s602.sdk.utils;

/**
 * 保存渠道登记的可选功能
 */
public class S6CheckSupport {
    /**
     * Holds the last registered support; null until setCheckSupport is called.
     */
    private static ICheckSupport checkSupport;

    /**
     * Each call replaces the previous registration, and passing null clears it.
     */
    public static void setCheckSupport(ICheckSupport support) {
        checkSupport = support;
    }
}
