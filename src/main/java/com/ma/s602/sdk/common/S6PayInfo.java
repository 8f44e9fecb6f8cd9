/*
 * Mutable holder for one purchase request: product, order, server, zone, currency and channel
 * fields, plus the IPayCallback carried with them. Every setter stores its argument as given and
 * every getter returns it unchanged, with no validation. Required fields that are never set
 * therefore read back as null, or as 0 for the two int fields. toString joins all fields into one
 * string for logging.
 */
package com.ma.s602.sdk.common;

import com.ma.s602.sdk.connector.IPayCallback;

public class S6PayInfo {

    private String productId;                   //商品id（游戏内商品id）（必须）
    private String productName;                 //商品名称（游戏内商品名）（必须）
    /**
     * Held as an int, so it cannot carry a fraction of a fen; a price of 6 yuan is written as 600.
     * Nothing here rejects zero or negative values.
     */
    private int productPrice;                   //商品价格（单位：分）（必须）
    /**
     * No check ties the count to the price; the two are stored independently, and no total is
     * computed in this class.
     */
    private int productCount;                   //购买商品数量（必须）
    private String productDesc;                   //商品说明（必须）
    private String  S6OrderId;                   //订单id（必须）
    private String  SDKOrderId;                 //接入商订单id（不需要）
    private String payNotifyUrl;                 //支付回调通知 URL（必须）
    private String coinName;                   //虚拟币名称（游戏内货币）（必须）
    /**
     * Stored as a String rather than a number; this class never parses it.
     */
    private String coinRate;                   // 虚拟币与人民币汇率（游戏内货币与人民币兑换关系）（必须）
    private String ServerId;                     //游戏服务器Id（必须）
    private String serverName;                   //游戏服务器Name（必须）
    private String zoneId;                         //角色所在区服id（游戏内）(必须)
    private String zoneName;                       //角色所在区服名称（游戏内）(必须)
    private String channelId;                    //渠道Id（游戏内）（必须）
    private String extParams;                     //扩展参数（必须）
    private String cut;                            //渠道后台秘钥（必须）
    private String extInfo;                        //原样返回（必须）
    /**
     * Travels inside the same object, so code that receives this request gets the callback
     * together with the payment data.
     */
    private IPayCallback payCallback;


    public String getChannelId() {
        return channelId;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinRate() {
        return coinRate;
    }

    public String getCut() {
        return cut;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getExtParams() {
        return extParams;
    }

    public IPayCallback getPayCallback() {
        return payCallback;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public String getS6OrderId() {
        return S6OrderId;
    }

    public String getSDKOrderId() {
        return SDKOrderId;
    }

    public String getServerId() {
        return ServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setCoinRate(String coinRate) {
        this.coinRate = coinRate;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setPayCallback(IPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * The parameter s6OrderId differs from the field S6OrderId only in case, which is why the
     * plain assignment reaches the field. If the parameter were renamed to match the field
     * exactly, the line would assign the parameter to itself and leave the field null.
     */
    public void setS6OrderId(String s6OrderId) {
        S6OrderId = s6OrderId;
    }

    public void setSDKOrderId(String SDKOrderId) {
        this.SDKOrderId = SDKOrderId;
    }

    /**
     * The same case difference applies here: the parameter serverId and the field ServerId are
     * distinct names, so this assignment writes the field.
     */
    public void setServerId(String serverId) {
        ServerId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while the two ints and payCallback are not;
        // a null String prints as the text null, and payCallback prints through its own toString.
        return "S6PayInfo{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice=" + productPrice +
                ", productCount=" + productCount +
                ", productDesc='" + productDesc + '\'' +
                ", S6OrderId='" + S6OrderId + '\'' +
                ", SDKOrderId='" + SDKOrderId + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", coinName='" + coinName + '\'' +
                ", coinRate='" + coinRate + '\'' +
                ", ServerId='" + ServerId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", extParams='" + extParams + '\'' +
                ", cut='" + cut + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", payCallback=" + payCallback +
                '}';
    }
}
