/*
 * Holds a server reply for a client order: an error number, a message, and a data part with game
 * and order serial numbers, payment, status, money and a sign. Every field is typed Object and
 * passes through its getter and setter unchanged. No amount or status is parsed here, and unset
 * fields read as null.
 */
package com.norbenix.sdk.bean;

public class ClientOrderBean {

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

    public static class DataBean  {

        private Object game_sn;
        private Object n;
        private Object order_sn;
        private Object payment;
        private Object status;
        private Object money;
        private Object sign;

        public Object getGame_sn() {
            return game_sn;
        }

        public Object getN() {
            return n;
        }

        public Object getOrder_sn() {
            return order_sn;
        }

        public Object getPayment() {
            return payment;
        }

        public Object getStatus() {
            return status;
        }

        public Object getMoney() {
            return money;
        }

        /**
         * The sign is returned exactly as stored; nothing in this class computes or verifies it
         * against the other order fields.
         */
        public Object getSign() {
            return sign;
        }

        public void setGame_sn(Object game_sn) {
            this.game_sn = game_sn;
        }

        public void setN(Object n) {
            this.n = n;
        }

        public void setOrder_sn(Object order_sn) {
            this.order_sn = order_sn;
        }

        public void setPayment(Object payment) {
            this.payment = payment;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setMoney(Object money) {
            this.money = money;
        }

        public void setSign(Object sign) {
            this.sign = sign;
        }
    }
}
