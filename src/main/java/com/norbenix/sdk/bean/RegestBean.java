/*
 * Holds a register response: a DataBean payload plus errno and msg, all set and read through plain
 * accessors with no validation or conversion. Its payload mixes the login fields with order_money
 * and order_sn, and has no point, fcm or group fields, so it cannot stand in for the login payload
 * classes. Unset fields read as null.
 */
package com.norbenix.sdk.bean;

public class RegestBean {

    /**
     * Null until setData is called; check it before reading the nested fields.
     */
    private DataBean data;
    /**
     * Held as Object, so whether it holds a number or a string depends on what was stored.
     */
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
     * Static nested class with eleven Object fields and no defaults, so each starts as null.
     */
    public static class DataBean {

        private Object session_token;
        /**
         * Typed Object, so any arithmetic on it needs the caller to convert it to a number first.
         */
        private Object order_money;
        private Object user_name;
        private Object mobile;
        private Object m;
        private Object order_sn;
        private Object login_token;
        private Object user_id;
        private Object login_type;
        private Object is_reg;
        private Object game_user_id;

        public Object getGame_user_id() {
            return game_user_id;
        }

        public Object getIs_reg() {
            return is_reg;
        }

        public Object getLogin_token() {
            return login_token;
        }

        public Object getLogin_type() {
            return login_type;
        }

        public Object getM() {
            return m;
        }

        public Object getMobile() {
            return mobile;
        }

        public Object getOrder_money() {
            return order_money;
        }

        public Object getOrder_sn() {
            return order_sn;
        }

        public Object getSession_token() {
            return session_token;
        }

        public Object getUser_id() {
            return user_id;
        }

        public Object getUser_name() {
            return user_name;
        }

        public void setGame_user_id(Object game_user_id) {
            this.game_user_id = game_user_id;
        }

        public void setIs_reg(Object is_reg) {
            this.is_reg = is_reg;
        }

        public void setLogin_token(Object login_token) {
            this.login_token = login_token;
        }

        public void setLogin_type(Object login_type) {
            this.login_type = login_type;
        }

        public void setM(Object m) {
            this.m = m;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public void setOrder_money(Object order_money) {
            this.order_money = order_money;
        }

        public void setOrder_sn(Object order_sn) {
            this.order_sn = order_sn;
        }

        public void setSession_token(Object session_token) {
            this.session_token = session_token;
        }

        public void setUser_id(Object user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(Object user_name) {
            this.user_name = user_name;
        }
    }
}
