package com.ma.s602.sdk.entiy;

/**
 * 登录成功后交给游戏的用户信息
 */
public class S6User {
    /**
     * Every field starts null; on a failed login IUserListener.onLogin receives null instead of a
     * user.
     */
    private String userId;
    private String userName;
    private String token;
    private String channelUid;//渠道方用户标识
    private String isRealName;//已实名为"yes"
    /**
     * Has a getter but no setter in this class.
     */
    private String realNameInfor;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    /**
     * "yes" when verified; compare with equals, since a null value is possible.
     */
    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getRealNameInfor() {
        return realNameInfor;
    }
}
