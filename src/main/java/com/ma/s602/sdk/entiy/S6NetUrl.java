/*
 * Groups string constants for the network layer: endpoint paths and payment-type codes.
 */
package com.ma.s602.sdk.entiy;

public class S6NetUrl {
    /**
     * Paths start with a slash and carry no host.
     */
    public static final String INIT = "/init";
    public static final String CHECK_UID = "/checkUid/v2";
    public static final String CREATE_ORDER = "/createOrder";
    public static final String QUERY_ORDER = "/queryOrder";
    public static final String LOG = "/log";
    public static final String CUT_PAY = "/paycenter";
    /**
     * These are numeric codes held as strings, not paths.
     */
    public static final String PAYTYPE_ALI = "1003";
    public static final String PAYTYPE_WX = "1002";
}
