/*
 * Routes the game's account calls to the channel SDK; the results come back through
 * S668SDKCallbackListener to the listener stored by setUserListener.
 */
package com.ma.s602.sdk.api.proxy.s668wan;

import android.app.Activity;
import android.util.Log;

import com.ma.s602.sdk.api.proxy.config.S668Helper;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.connector.IUserManager;
import com.ma.s602.sdk.entiy.S6User;
import com.norbenix.sdk.Game668Sdk;

/**
 * 登录实现接口
 */

public class S6UserManagerProxy implements IUserManager{
    @Override
    public void onLogin(Activity activity) {
        Log.e("@s602@", "onLogin: " );
        // The old Activity is read before it is replaced. With none stored, the SDK gets the new
        // Activity in its login call; otherwise it gets only the flag, and onCreate has already
        // passed an Activity to initSdk.
        Activity previousActivity = S668Helper.getInstance().getActivity();
        S668Helper.getInstance().setActivity(activity);
        if(previousActivity==null){
            Game668Sdk.getInstance().login(activity,false);
        }else{
            Game668Sdk.getInstance().login(false);
        }

    }

    @Override
    public void onLogout(Activity activity) {
        Log.e("string", "onLogout: " );
        Game668Sdk.getInstance().loginOut();
    }

    @Override
    public void updateUser(Activity activity, S6User s6User) {

    }



    // 进行SDK用户切换时使用该方法。
    @Override
    public void swichLogin(Activity activity) {
        Log.e("string", "swichLogin: " );
        // Switching accounts is a plain channel logout, the same call as onLogout.
        Game668Sdk.getInstance().loginOut();
    }

    @Override
    public void setUserListener(Activity activity, IUserListener iUserListener) {
        S668Helper.getInstance().setListener(iUserListener);
    }
}
