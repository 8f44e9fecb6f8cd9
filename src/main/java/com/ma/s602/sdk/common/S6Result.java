package com.ma.s602.sdk.common;

/**
 * 初始化结果：code 4 成功，3 失败
 */
public class S6Result {
    private int code;
    /**
     * Only code can be read back; data and extra have setters only.
     */
    private String data;
    private String extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
