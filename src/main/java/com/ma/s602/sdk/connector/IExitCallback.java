package com.ma.s602.sdk.connector;

/**
 * 退出游戏回调接口
 */
public interface IExitCallback {
    /**
     * true 退出游戏，false 取消退出
     */
    void onExit(boolean isExit);

    /**
     * 渠道没有退出界面，由游戏自己处理退出
     */
    void onNoExiterProvide(IExitSdk iExitSdk);
}
