/*
 * Holds a server reply with an error number, a message and a data part describing the user: names
 * and IDs, mobile, email, point, gid, group, identity card, true name, a password-set flag, fcm
 * and status. All data fields are typed Object with plain getters and setters. Only the data part
 * overrides toString.
 */
package com.norbenix.sdk.bean;

public class GetUserInforBean  {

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

        private Object user_name;
        private Object game_user_id;
        private Object user_id;
        private Object mobile;
        private Object email;
        private Object point;
        private Object gid;
        private Object group;
        /**
         * The identity card and true name are stored and returned exactly as given; nothing here
         * masks or checks them.
         */
        private Object idcard;
        private Object truename;
        /**
         * Kept as Object, so this flag may come back as a number, a boolean or a string. Callers
         * must compare it with that in mind.
         */
        private Object is_set_password;
        private Object fcm;
        private Object status;

        public Object getUser_name() {
            return user_name;
        }

        public Object getGame_user_id() {
            return game_user_id;
        }

        public Object getUser_id() {
            return user_id;
        }

        public Object getMobile() {
            return mobile;
        }

        public Object getEmail() {
            return email;
        }

        public Object getPoint() {
            return point;
        }

        public Object getGid() {
            return gid;
        }

        public Object getGroup() {
            return group;
        }

        public Object getIdcard() {
            return idcard;
        }

        public Object getTruename() {
            return truename;
        }

        public Object getIs_set_password() {
            return is_set_password;
        }

        public Object getFcm() {
            return fcm;
        }

        public Object getStatus() {
            return status;
        }

        public void setUser_name(Object user_name) {
            this.user_name = user_name;
        }

        public void setGame_user_id(Object game_user_id) {
            this.game_user_id = game_user_id;
        }

        public void setUser_id(Object user_id) {
            this.user_id = user_id;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setPoint(Object point) {
            this.point = point;
        }

        public void setGid(Object gid) {
            this.gid = gid;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
        }

        public void setTruename(Object truename) {
            this.truename = truename;
        }

        public void setIs_set_password(Object is_set_password) {
            this.is_set_password = is_set_password;
        }

        public void setFcm(Object fcm) {
            this.fcm = fcm;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        /**
         * Joins twelve of the thirteen fields in declaration order, leaving out game_user_id, and
         * includes idcard and truename. Each value uses its own string form, and unset fields
         * print as null. For example, with only user_name set to "a", the output begins
         * "DataBean{user_name=a, user_id=null, mobile=null".
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "user_name=" + user_name +
                    ", user_id=" + user_id +
                    ", mobile=" + mobile +
                    ", email=" + email +
                    ", point=" + point +
                    ", gid=" + gid +
                    ", group=" + group +
                    ", idcard=" + idcard +
                    ", truename=" + truename +
                    ", is_set_password=" + is_set_password +
                    ", fcm=" + fcm +
                    ", status=" + status +
                    '}';
        }
    }
}
