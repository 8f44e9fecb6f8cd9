/*
 * Receives the SDK's exit result. The process ends with System.exit(0) when exit is confirmed or
 * no channel exit handling is provided, and keeps running when exit is declined.
 */
package sh.game;

import android.util.Log;

import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IExitSdk;

class ExitCallback implements IExitCallback {


    ExitCallback(MainActivity mainActivity) {

    }

    @Override
    public void onExit(boolean isExit) {

        Log.i(MainActivity.TAG, "call  渠道的退出游戏逻辑");
        if (isExit) {
            Log.i(MainActivity.TAG, "退出游戏成功");
            System.exit(0);
        } else {
            Log.i(MainActivity.TAG, "退出游戏失败");
        }
    }

    @Override
    public void onNoExiterProvide(IExitSdk iExitSdk) {

        Log.i(MainActivity.TAG, "call  游戏自己的退出游戏逻辑");
        System.exit(0);

    }
}
