/*
 * Holds a phone-login response with the same outer shape as PasswordLoginBean: a DataBean payload
 * plus errno and msg, reached only through plain getters and setters that neither check nor
 * convert values. Its DataBean adds opt_type and has no is_set_password field, so code moving
 * between the two login beans must map fields by hand rather than cast. Unset fields read as null,
 * and the Object-typed fields need a type check or cast before use.
 */
package com.norbenix.sdk.bean;

public class PhoneLoginBean {

    /**
     * Null until setData is called; test it before reading the nested fields.
     */
    private DataBean data;
    /**
     * Object-typed, so the caller decides whether to read it as a number or a string.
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
     * Static nested class holding the payload; every field is an Object with no default, so each
     * reads as null until set.
     */
    public static class DataBean {
        private Object opt_type; // 操作类型
        /**
         * From point on, the fields repeat those of the password-login payload in the same order,
         * which keeps the two classes easy to compare.
         */
        private Object point;
        private Object session_token;
        private Object login_token;
        private Object user_name;
        private Object user_id;
        private Object is_reg;
        private Object game_user_id;
        private Object m;
        private Object fcm;
        private Object group;
        private Object mobile;
        private Object login_type; // 渠道登陆类型

        public Object getFcm() {
            return fcm;
        }

        public Object getGame_user_id() {
            return game_user_id;
        }

        public Object getGroup() {
            return group;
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

        public Object getOpt_type() {
            return opt_type;
        }

        public Object getPoint() {
            return point;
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

        public void setFcm(Object fcm) {
            this.fcm = fcm;
        }

        public void setGame_user_id(Object game_user_id) {
            this.game_user_id = game_user_id;
        }

        public void setGroup(Object group) {
            this.group = group;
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

        /**
         * Stores the value as given; nothing here restricts which values opt_type may hold.
         */
        public void setOpt_type(Object opt_type) {
            this.opt_type = opt_type;
        }

        public void setPoint(Object point) {
            this.point = point;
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
