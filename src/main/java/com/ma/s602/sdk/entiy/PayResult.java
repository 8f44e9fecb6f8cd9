package com.ma.s602.sdk.entiy;

/**
 * 支付结果：5 支付成功，6 支付失败，7 取消支付
 */
public class PayResult {
    /**
     * code stays 0, none of the listed result codes, until it is set.
     */
    private int code;
    private String msg;
    private String orderId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
