/*
 * Holds a token-login response: a data object plus errno and msg, laid out like the keys in the
 * comment below. Every value, nested ones included, is typed Object and starts null. Nothing here
 * checks types or supplies defaults, so a caller reading user_id, for example, must test for null
 * and cast or convert it to whatever type it holds. The getters and setters only read and write
 * their fields.
 */
package com.norbenix.sdk.bean;

public class TokenLoginBean {


    /**
     * data : {"user_id":null,"user_name":null,"mobile":null,"session_token":null,"game_user_id":null,"group":null,"login_token":null,"is_reg":null,"m":null,"is_set_password":null,"fcm":null,"point":null}
     * errno : null
     * msg : null
     */

    private DataBean data;
    /**
     * Typed Object rather than a number, so comparing errno with a code needs a cast or conversion
     * by the caller.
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
     * Holds the twelve user fields listed below. Each field has exactly one getter and one setter
     * and starts null.
     */
    public static class DataBean {
        /**
         * user_id : null
         * user_name : null
         * mobile : null
         * session_token : null
         * game_user_id : null
         * group : null
         * login_token : null
         * is_reg : null
         * m : null
         * is_set_password : null
         * fcm : null
         * point : null
         */

        private Object user_id;
        private Object user_name;
        private Object mobile;
        /**
         * session_token and login_token are separate fields, and nothing in this class links or
         * derives one from the other.
         */
        private Object session_token;
        private Object game_user_id;
        private Object group;
        private Object login_token;
        private Object is_reg;
        private Object m;
        private Object is_set_password;
        private Object fcm;
        private Object point;

        /**
         * Each getter returns the stored object unchanged, which is null until the matching setter
         * has run.
         */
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

        public Object getIs_set_password() {
            return is_set_password;
        }

        public Object getLogin_token() {
            return login_token;
        }

        public Object getM() {
            return m;
        }

        public Object getMobile() {
            return mobile;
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

        /**
         * Each setter stores whatever object it is given, null included, with no check or
         * conversion.
         */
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

        public void setIs_set_password(Object is_set_password) {
            this.is_set_password = is_set_password;
        }

        public void setLogin_token(Object login_token) {
            this.login_token = login_token;
        }

        public void setM(Object m) {
            this.m = m;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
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
