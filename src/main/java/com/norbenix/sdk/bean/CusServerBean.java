package com.norbenix.sdk.bean;

import java.util.List;

/**
 * Customer-service contact list. Each entry has a title to show and a type: "chat" opens url in
 * the chat page (initWeb), "phone" calls number (callPhoneP).
 */
public class CusServerBean {

    /**
     * Stays null when the reply has no data field.
     */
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

        /**
         * All fields are Object, so compare type as text. String.valueOf turns a missing value
         * into "null", which matches neither "chat" nor "phone".
         */
        private Object type;
        private Object title;
        private Object url;
        private Object number;

        public Object getType() {
            return type;
        }

        public Object getTitle() {
            return title;
        }

        public Object getUrl() {
            return url;
        }

        public Object getNumber() {
            return number;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public void setNumber(Object number) {
            this.number = number;
        }
    }
}
