package com.ma.s602.sdk.common;

/**
 * 角色信息上报类型
 */
public enum S6SubmitType {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    LOGIN_GAME,//登录游戏
    CREATE_ROLE,//创建角色
    UPLEVEL_ROLE//角色升级
}
