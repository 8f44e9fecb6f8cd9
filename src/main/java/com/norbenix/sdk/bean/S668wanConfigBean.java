/*
 * Holds a configuration bean of String fields for application, channel, endpoint and third-party
 * platform identifiers, set and read through plain accessors that store values unchanged.
 * showPrivacy and showFlaotView both default to "0", while every other field starts as null until
 * its setter runs. toString joins the fields into a single-quoted key=value string for logging or
 * inspection.
 */
package com.norbenix.sdk.bean;

public class S668wanConfigBean {


    /**
     * Has no default, so getAppId returns null until setAppId is called.
     */
    private String appId; // 游戏配置id
    private String gamePackageId;
    private String promoteId; // 推广渠道id
    private String base_url; // 接口调用地址
    private String wxAppId; // wx app id
    private String wxAppSecret; // wx app Secret
    private String gdtAppId; // 广点通 app id
    private String gdtAppSecret; // 广点通 app secret
    private String toutiaoAppId; // 头条 app id
    private String toutiaoAppName; // 头条 app name
    private String kuaishouAppId; // 快手 app id
    private String kuaishouAppName; // 快手 app name
    private String baiduAppId; // 百度 app id
    private String baiduAppKey; // 百度 app key
    /**
     * Flags are kept as strings, so callers compare text such as "0" rather than booleans.
     */
    private String showPrivacy = "0"; // 是否显示隐私协议
    private String showFlaotView = "0"; // 是否显示悬浮权限

    public String getAppId() {
        return appId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getBaiduAppKey() {
        return baiduAppKey;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getGamePackageId() {
        return gamePackageId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getGdtAppSecret() {
        return gdtAppSecret;
    }

    public String getKuaishouAppId() {
        return kuaishouAppId;
    }

    public String getKuaishouAppName() {
        return kuaishouAppName;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getShowFlaotView() {
        return showFlaotView;
    }

    public String getShowPrivacy() {
        return showPrivacy;
    }

    public String getToutiaoAppId() {
        return toutiaoAppId;
    }

    public String getToutiaoAppName() {
        return toutiaoAppName;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public void setBaiduAppKey(String baiduAppKey) {
        this.baiduAppKey = baiduAppKey;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setGamePackageId(String gamePackageId) {
        this.gamePackageId = gamePackageId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public void setGdtAppSecret(String gdtAppSecret) {
        this.gdtAppSecret = gdtAppSecret;
    }

    public void setKuaishouAppId(String kuaishouAppId) {
        this.kuaishouAppId = kuaishouAppId;
    }

    public void setKuaishouAppName(String kuaishouAppName) {
        this.kuaishouAppName = kuaishouAppName;
    }

    public void setPromoteId(String promoteId) {
        this.promoteId = promoteId;
    }

    public void setShowFlaotView(String showFlaotView) {
        this.showFlaotView = showFlaotView;
    }

    public void setShowPrivacy(String showPrivacy) {
        this.showPrivacy = showPrivacy;
    }

    public void setToutiaoAppId(String toutiaoAppId) {
        this.toutiaoAppId = toutiaoAppId;
    }

    public void setToutiaoAppName(String toutiaoAppName) {
        this.toutiaoAppName = toutiaoAppName;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    /**
     * String concatenation prints an unset field as the text null, for example appId='null', so an
     * empty config can still be logged without throwing.
     */
    @Override
    public String toString() {
        return "S668wanConfigBean{" +
                "appId='" + appId + '\'' +
                ", gamePackageId='" + gamePackageId + '\'' +
                ", promoteId='" + promoteId + '\'' +
                ", base_url='" + base_url + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", wxAppSecret='" + wxAppSecret + '\'' +
                ", gdtAppId='" + gdtAppId + '\'' +
                ", gdtAppSecret='" + gdtAppSecret + '\'' +
                ", toutiaoAppId='" + toutiaoAppId + '\'' +
                ", toutiaoAppName='" + toutiaoAppName + '\'' +
                ", kuaishouAppId='" + kuaishouAppId + '\'' +
                ", kuaishouAppName='" + kuaishouAppName + '\'' +
                ", baiduAppId='" + baiduAppId + '\'' +
                ", baiduAppKey='" + baiduAppKey + '\'' +
                ", showPrivacy='" + showPrivacy + '\'' +
                '}';
    }
}
