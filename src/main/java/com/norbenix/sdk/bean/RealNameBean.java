/*
 * Holds a response whose only payload value is a single Object status, wrapped in a DataBean
 * beside errno and msg, with plain accessors that store and return values unchanged.
 */
package com.norbenix.sdk.bean;

public class RealNameBean {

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

    public static class DataBean {

        /**
         * Object-typed and unset by default, so a missing status reads as null.
         */
        private Object status;

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }
    }
}
