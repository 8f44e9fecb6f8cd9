package com.ma.s602.sdk.connector;

/**
 * 渠道没有提供退出界面时，交给游戏自己退出
 */
public interface IExitSdk {
    /**
     * Handed to the game through IExitCallback.onNoExiterProvide.
     */
    void onExitSdk();
}
