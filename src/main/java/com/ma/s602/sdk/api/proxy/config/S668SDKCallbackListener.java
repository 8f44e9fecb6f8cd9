/*
 * Turns the channel SDK's results into calls on the callbacks stored in S668Helper. An init result
 * becomes an S6Result with code 4 on success or 3 on failure. A login success is verified through
 * S6Utils before the game hears of it, and every login failure reports code 1. Every pay outcome
 * triggers an order query instead of being passed on directly.
 */
package com.ma.s602.sdk.api.proxy.config;

import android.util.Log;

import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.data.S6Statistic;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.S6Utils;
import com.norbenix.sdk.bean.UserInfor;
import com.norbenix.sdk.interfaces.SDKCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class S668SDKCallbackListener implements SDKCallbackListener {

    @Override
    public void initSdkSucess() {
        // This is the callback that S6ActivityProxy.onCreate stored in the helper.
        IInitCallback callback = S668Helper.getInstance().getiInitCallback();
        S6Result result = new S6Result();
        result.setCode(4);
        result.setData("初始化成功");
        result.setExtra("Init");
        S6Statistic.getInstance().initSuccess();
        Log.e("@s602@", "初始化成功: ");
        callback.onFinished(result);
    }

    @Override
    public void initSdkFial() {
        IInitCallback callback = S668Helper.getInstance().getiInitCallback();
        S6Result result = new S6Result();
        result.setCode(3);
        result.setData("初始化失败");
        result.setExtra("Init");
        callback.onFinished(result);
    }

    @Override
    public void loginSucess(UserInfor userInfor) {
        Log.e("string", "userInfor="+userInfor );
        if(userInfor!=null){
            S6User s6User = new S6User();
            s6User.setToken(userInfor.getSession_token());
            s6User.setUserName(userInfor.getUser_name());
            // Only the session token goes into the verification parameters; the partly filled
            // S6User, the stored Activity and the stored listener are handed to S6Utils along with
            // it.
            Map<String, Object> params = new HashMap<>();
            params.put("session_token", userInfor.getSession_token());
            try {
                S6Utils.getInstance().authUserToken(S668Helper.getInstance().getActivity(), params, s6User, S668Helper.getInstance().getListener());
            } catch (Exception e) {
                // An exception from the verification call is reported to the game as a login
                // failure with code 1 and no user, the same as a null user or loginFial.
                Log.e("string", "e="+e.toString() );
                S668Helper.getInstance().getListener().onLogin(1, null);
                e.printStackTrace();
            }
        }else{
            S668Helper.getInstance().getListener().onLogin(1, null);
        }
    }

    @Override
    public void loginFial() {
       S668Helper.getInstance().getListener().onLogin(1, null);
    }

    @Override
    public void loginOutSucess() {
        Log.e("string", "swichLogin: " );
        // Reports a completed logout with code 16; both onLogout and swichLogin reach this through
        // the channel's loginOut.
        S668Helper.getInstance().getListener().onLogout(16, "注销成功");
    }

    @Override
    public void loginOutFial() {

    }

    @Override
    public void exitSucess() {
        S668Helper.getInstance().getiExitCallback().onExit(true);
    }

    @Override
    public void exitCancel() {
        S668Helper.getInstance().getiExitCallback().onExit(false);

    }

    @Override
    public void exitFial() {

    }

    @Override
    public void paySucess() {
       // Success, failure and cancel all query the order saved by payAction, so the game learns
       // the order state from S6Utils rather than from this channel callback.
       S6Utils.getInstance().queryOrder(S668Helper.getInstance().getS6PayInfo());
    }

    @Override
    public void payFial() {
        S6Utils.getInstance().queryOrder(S668Helper.getInstance().getS6PayInfo());
    }

    @Override
    public void payCancel() {
        S6Utils.getInstance().queryOrder(S668Helper.getInstance().getS6PayInfo());
    }
}
