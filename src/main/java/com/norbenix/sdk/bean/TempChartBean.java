/*
 * Holds a response with a data object carrying token and url, plus error and msg. Every value is
 * typed Object and starts null, so callers must check for null and cast before use.
 */
package com.norbenix.sdk.bean;

public class TempChartBean {

    /**
     * data : {"token":null,"url":null}
     * error : null
     * msg : null
     */

    private DataBean data;
    private Object error;
    private Object msg;

    public DataBean getData() {
        return data;
    }

    public Object getError() {
        return error;
    }

    public Object getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Nested holder for the token and url values inside data; getToken and getUrl return null
     * until the setters run.
     */
    public static class DataBean {
        /**
         * token : null
         * url : null
         */

        private Object token;
        private Object url;

        public Object getToken() {
            return token;
        }

        public Object getUrl() {
            return url;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public void setUrl(Object url) {
            this.url = url;
        }
    }
}
