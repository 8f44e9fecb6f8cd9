/*
 * Holds channel configuration as plain fields written through setters. Reading normalises values:
 * every getter except the base URL turns a null or empty field into an empty string, so callers of
 * those five getters never receive null. Values are stored unchecked.
 */
package com.ma.s602.sdk.entiy;

import android.text.TextUtils;

public class S6ChannelInfo {

    private String baseUrl;
    private String channelId;
    private String channelName;
    private String s6AppId;
    private String s6AppKey;
    private String sdkAppID;

    /**
     * Returns the stored value as is, so unlike the other getters it can yield null or an empty
     * string when unset.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getChannelId() {
        // TextUtils.isEmpty treats null and "" alike, so both give "": after setChannelId(null),
        // getChannelId() returns "".
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        return "";
    }

    public String getChannelName() {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        return "";
    }

    public String getS6AppId() {
        if (!TextUtils.isEmpty(s6AppId)) {
            return s6AppId;
        }
        return "";
    }

    public String getS6AppKey() {
        if (!TextUtils.isEmpty(s6AppKey)) {
            return s6AppKey;
        }
        return "";
    }

    public String getSdkAppID() {
        if (!TextUtils.isEmpty(sdkAppID)) {
            return sdkAppID;
        }
        return "";
    }

    /**
     * Setters assign without validation; null is accepted here and only mapped to "" later by the
     * getters.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setS6AppId(String s6AppId) {
        this.s6AppId = s6AppId;
    }

    public void setS6AppKey(String s6AppKey) {
        this.s6AppKey = s6AppKey;
    }

    public void setSdkAppID(String sdkAppID) {
        this.sdkAppID = sdkAppID;
    }
}
