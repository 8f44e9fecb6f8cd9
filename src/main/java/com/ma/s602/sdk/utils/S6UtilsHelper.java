package com.ma.s602.sdk.utils;

/**
 * 进程内共用的渠道号和注册记录标记
 */
public class S6UtilsHelper {
    /**
     * Created lazily by getInstence; every later call returns this same object.
     */
    private static S6UtilsHelper instance;
    /**
     * Null until setChannel is called.
     */
    private String channel;
    /**
     * 用户ID注册记录是否已由别处保存；没有地方置为true，所以登录时未保存过的用户ID都会记到本地
     */
    private boolean haveReges = false;

    /**
     * The first call creates the instance and later calls reuse it, so the channel stays set for
     * the whole process.
     */
    public static S6UtilsHelper getInstence() {
        if (instance == null) {
            instance = new S6UtilsHelper();
        }
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isHaveReges() {
        return haveReges;
    }
}
