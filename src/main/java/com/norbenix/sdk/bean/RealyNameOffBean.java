/*
 * Holds a response with a four-field DataBean payload beside errno and msg, all behind plain
 * accessors that store values unchanged. Unlike the other beans in this package, msg is a String
 * here, so a caller gets text without a cast while errno still needs one.
 */
package com.norbenix.sdk.bean;

public class RealyNameOffBean {

    private DataBean data;
    private Object errno;
    /**
     * Declared as String rather than Object, so setMsg accepts only a String or null.
     */
    private String msg;

    public DataBean getData() {
        return data;
    }

    public Object getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrno(Object errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private Object status;
        /**
         * The only String in the payload; status, content and is_bind_card stay Object and need a
         * cast before use.
         */
        private String game_type;
        private Object content;
        private Object is_bind_card;

        public Object getContent() {
            return content;
        }

        public String getGame_type() {
            return game_type;
        }

        public Object getIs_bind_card() {
            return is_bind_card;
        }

        public Object getStatus() {
            return status;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public void setIs_bind_card(Object is_bind_card) {
            this.is_bind_card = is_bind_card;
        }

        public void setStatus(Object status) {
            this.status = status;
        }
    }
}
