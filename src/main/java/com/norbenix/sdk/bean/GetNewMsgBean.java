/*
 * Holds a server reply whose data is a list of key and count pairs, with an error number and a
 * message alongside.
 */
package com.norbenix.sdk.bean;

import java.util.List;

public class GetNewMsgBean {

    private List<DataBean> data;
    private Object errno;
    private Object msg;

    public List<DataBean> getData() {
        return data;
    }

    public Object getErrno() {
        return errno;
    }

    public Object getMsg() {
        return msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrno(Object errno) {
        this.errno = errno;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private Object key;
        /**
         * The count is a primitive int, so an entry whose count was never set reads as 0, not
         * null.
         */
        private int count;

        public Object getKey() {
            return key;
        }

        public int getCount() {
            return count;
        }

        public void setKey(Object key) {
            this.key = key;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
