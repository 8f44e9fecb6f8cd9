package com.ma.s602.sdk.utils;

/**
 * S602.properties 的配置由代码隐藏编码，这里不写解码器。
 */
public class Base64Utils {

    /**
     * 不解码，原样返回传入的文本：它所服务的配置（S6Utils.getAssetPropConfig）是代码隐藏的内容，
     * 不写解码器，也不提供该配置文件；getSDKParams 没有调用方。
     */
    public static String getFromBase64(String str) {
        // Returns the argument unchanged, including null.
        return str;
    }
}
