package com.ma.s602.sdk.common;

/**
 * 实名认证结果
 */
public class S6RealyNameResult {
    /**
     * Result code handed to IRealyNameListener, with msg and extra as text beside it.
     */
    private int code;
    private String msg;
    private String extra;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
