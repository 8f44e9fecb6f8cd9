/*
 * Holds a server reply with a data part, an error number and a message; the data part carries a
 * user name, a password and a game type. Every field is typed Object with a plain getter and
 * setter. Readers get back whatever was stored, or null if it was never set, and must check its
 * type themselves.
 */
package com.norbenix.sdk.bean;

public class AccountByRandBean {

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

        private Object username;
        private Object password;
        private Object game_type;

        public Object getUsername() {
            return username;
        }

        public Object getPassword() {
            return password;
        }

        public Object getGame_type() {
            return game_type;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public void setGame_type(Object game_type) {
            this.game_type = game_type;
        }
    }
}
