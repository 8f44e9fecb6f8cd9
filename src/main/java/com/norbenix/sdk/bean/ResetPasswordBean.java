/*
 * Holds a reset-password response where only errno and msg carry values, since the nested DataBean
 * declares no fields at all.
 */
package com.norbenix.sdk.bean;

public class ResetPasswordBean {

    private DataBean data;
    private Object errno;
    private Object msg;

    public DataBean getData() {
        return data;
    }

    public Object getErrno() {
        return errno;
    }

    public Object getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrno(Object errno) {
        this.errno = errno;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Has no fields or methods, so data is either null or an empty instance that tells the caller
     * nothing beyond its presence.
     */
    public static class DataBean {
    }
}
