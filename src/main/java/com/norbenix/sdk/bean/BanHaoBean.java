/*
 * Holds a server reply with an error number, a message and a data part of game details: a name, a
 * status, several text fields, update content and an update URL, and a float icon. All fields are
 * typed Object with plain getters and setters, so nothing is checked or converted on the way in or
 * out.
 */
package com.norbenix.sdk.bean;

public class BanHaoBean {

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
     * The same keys appear in InitBean.DataBean as String and int fields. Here they stay Object,
     * so a value such as status comes back as whatever type was set and needs a type check before
     * numeric use.
     */
    public static class DataBean {

        private Object gameName;
        private Object status;
        private Object banhao;
        private Object zhuzuo;
        private Object runzhu;
        private Object chubandanwei;
        private Object piwen;
        private Object up_content;
        private Object up_url;
        private Object float_icon;

        public Object getGameName() {
            return gameName;
        }

        public Object getStatus() {
            return status;
        }

        public Object getBanhao() {
            return banhao;
        }

        public Object getZhuzuo() {
            return zhuzuo;
        }

        public Object getRunzhu() {
            return runzhu;
        }

        public Object getChubandanwei() {
            return chubandanwei;
        }

        public Object getPiwen() {
            return piwen;
        }

        public Object getUp_content() {
            return up_content;
        }

        /**
         * Returns the update URL exactly as stored, with no parsing or validation, and returns
         * null when it was never set.
         */
        public Object getUp_url() {
            return up_url;
        }

        public Object getFloat_icon() {
            return float_icon;
        }

        public void setGameName(Object gameName) {
            this.gameName = gameName;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setBanhao(Object banhao) {
            this.banhao = banhao;
        }

        public void setZhuzuo(Object zhuzuo) {
            this.zhuzuo = zhuzuo;
        }

        public void setRunzhu(Object runzhu) {
            this.runzhu = runzhu;
        }

        public void setChubandanwei(Object chubandanwei) {
            this.chubandanwei = chubandanwei;
        }

        public void setPiwen(Object piwen) {
            this.piwen = piwen;
        }

        public void setUp_content(Object up_content) {
            this.up_content = up_content;
        }

        public void setUp_url(Object up_url) {
            this.up_url = up_url;
        }

        public void setFloat_icon(Object float_icon) {
            this.float_icon = float_icon;
        }
    }
}
