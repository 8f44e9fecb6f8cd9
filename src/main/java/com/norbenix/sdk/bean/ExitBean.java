package com.norbenix.sdk.bean;

/**
 * Exit info reply: data.key is the exit picture URL, data.value the picture's action (empty
 * means the picture does nothing).
 */
public class ExitBean {

    /**
     * Null when the reply has no data. key and value stay null when absent, and String.valueOf
     * turns them into "null" rather than empty.
     */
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

        private Object key;
        private Object value;

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public void setKey(Object key) {
            this.key = key;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
