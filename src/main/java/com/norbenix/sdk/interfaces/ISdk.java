/*
 * Public entry contract of the SDK: initialization with a callback listener, login, payment from a
 * string map, logout and exit, plus ad and role reporting. The host activity forwards its
 * lifecycle, activity results, configuration changes and focus changes through the matching
 * methods.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.norbenix.sdk.bean.RoleInfo;

import java.util.Map;

public interface ISdk {

    void initSDK(Activity context, SDKCallbackListener callbackListener);

    void login(boolean autoLogin);
    
    /**
     * Variant of login that also receives the Activity to use.
     */
    void login(Activity context, boolean autoLogin);

    void pay(Map<String, String> map);

    void loginOut();

    void exit();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onRestart();

    void onNewIntent(Intent intent);

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void upAdClick(Map<String, String> map);

    void upAdShow(Map<String, String> map);

    void upRoleInfor(RoleInfo roleInfo);

    String sdkVersion();
}
