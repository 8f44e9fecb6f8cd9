/*
 * Holds the init reply: an int error number, a String message, and a data part with the game name,
 * several text fields, float icon settings, a game type, a redbag value, a status, update content
 * and URL, and a renewal URL. Unlike most reply beans here, these fields have concrete String or
 * int types. An unset int reads as 0 and an unset String as null.
 */
package com.norbenix.sdk.bean;

public class InitBean {

    private DataBean data;
    /**
     * As a primitive int, an errno that was never set reads as 0, the same as an explicit 0, so
     * this bean alone can't tell the two apart.
     */
    private int errno;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String banhao;
        private String chubandanwei;
        private String float_icon;
        /**
         * Neither float_location nor is_float is range-checked here. Any int that was set is
         * returned unchanged, and both read 0 when unset.
         */
        private int float_location;
        private String gameName;
        private String game_type;
        private int is_float;
        private String piwen;
        private int redbag;
        private String runzhu;
        /**
         * Status is an int here, while the same key in BanHaoBean.DataBean is kept as an Object.
         */
        private int status;
        private String up_content;
        private String up_url;
        private String zhuzuo;
        /**
         * The renewal URL is kept as a raw String; nothing here parses or checks it, and it reads
         * as null when unset.
         */
        private String renewal_url;

        public String getBanhao() {
            return banhao;
        }

        public String getChubandanwei() {
            return chubandanwei;
        }

        public String getFloat_icon() {
            return float_icon;
        }

        public int getFloat_location() {
            return float_location;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGame_type() {
            return game_type;
        }

        public int getIs_float() {
            return is_float;
        }

        public String getPiwen() {
            return piwen;
        }

        public int getRedbag() {
            return redbag;
        }

        public String getRunzhu() {
            return runzhu;
        }

        public int getStatus() {
            return status;
        }

        public String getUp_content() {
            return up_content;
        }

        public String getUp_url() {
            return up_url;
        }

        public String getZhuzuo() {
            return zhuzuo;
        }

        public String getRenewal_url() {
            return renewal_url;
        }

        public void setBanhao(String banhao) {
            this.banhao = banhao;
        }

        public void setChubandanwei(String chubandanwei) {
            this.chubandanwei = chubandanwei;
        }

        public void setFloat_icon(String float_icon) {
            this.float_icon = float_icon;
        }

        public void setFloat_location(int float_location) {
            this.float_location = float_location;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public void setIs_float(int is_float) {
            this.is_float = is_float;
        }

        public void setPiwen(String piwen) {
            this.piwen = piwen;
        }

        public void setRedbag(int redbag) {
            this.redbag = redbag;
        }

        public void setRunzhu(String runzhu) {
            this.runzhu = runzhu;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUp_content(String up_content) {
            this.up_content = up_content;
        }

        public void setUp_url(String up_url) {
            this.up_url = up_url;
        }

        public void setZhuzuo(String zhuzuo) {
            this.zhuzuo = zhuzuo;
        }

        public void setRenewal_url(String renewal_url) {
            this.renewal_url = renewal_url;
        }
    }
}
