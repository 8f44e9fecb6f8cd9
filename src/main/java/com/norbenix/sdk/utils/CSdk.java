/*
 * Serves as the SDK's front object: it holds the host activity and the game's callback listener,
 * hands network and reporting work to a PCSdk presenter built in the constructor, and implements
 * the callbacks that move startup along. Startup runs as a chain: initSDK shows the privacy
 * notice, onAgree opens a loading dialog and starts scheme handling and the permission request,
 * onOkCallback records the device token and asks for the OAID, updataOaid fills the shared
 * Statistic and starts reporting, and initSuccess closes the init dialog and tells the listener. A
 * login flag gates logout, exit, payment and role reporting.
 */
package com.norbenix.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.norbenix.sdk.activity.LoginView;
import com.norbenix.sdk.activity.PayWebViewDialog;
import com.norbenix.sdk.activity.SphlashDialog;
import com.norbenix.sdk.activity.WebViewDialog;
import com.norbenix.sdk.application.Game668SdkApplication;
import com.norbenix.sdk.bean.InitBean;
import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.bean.Statistic;
import com.norbenix.sdk.interfaces.ICSdk;
import com.norbenix.sdk.interfaces.ISdk;
import com.norbenix.sdk.interfaces.SDKCallbackListener;
import com.norbenix.sdk.presenter.PCSdk;
import com.norbenix.sdk.view.FloatWindow;

import java.util.Map;

public class CSdk implements ICSdk, ISdk {
    private PCSdk pcSdk;
    private static CSdk cSdk;
    private Activity activity;
    /**初始化回调监听*/
    private SDKCallbackListener sdkCallbackListener;
    /**初始化加载框*/
    Dialog initLoadingDia;
    /**界面loading框*/
    private Dialog loadingDia;
    /**
     * Only the two login overloads set this to true. While it is false, exit, loginOut, pay and
     * upRoleInfor only log.
     */
    private boolean isLogin = false;

    private CSdk() {
        // The presenter gets this instance so it can reach the activity and the callback methods
        // below.
        pcSdk = new PCSdk(this);
    }

    /**
     * Creates the instance on the first call, with a second null check inside the class lock.
     */
    private static CSdk getInstance() {
        if (cSdk == null)
            synchronized (CSdk.class) {
                if (cSdk == null) {
                    cSdk = new CSdk();
                }
            }
        return cSdk;
    }

    @Override
    public void dismLoadingDia() {
        if (loadingDia != null && loadingDia.isShowing()) {
            loadingDia.dismiss();
        }
    }

    @Override
    public void exit() {
        Log.e("s668wansdk", "exit_new");
        if (isLogin) {
            pcSdk.postAppExit();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initSDK(Activity activity, SDKCallbackListener sdkCallbackListener) {
        Log.e("s668wansdk", "initSDK_new");
        this.activity = activity;
        // Stored before any presenter work, because initSuccess, loginOut and updataOaid call this
        // listener with no null check.
        CSdk.this.sdkCallbackListener = sdkCallbackListener;

        ActivityManagerUtils.getAppManager().addActivity(activity);
        /**初始化配置文件*/
        BeanUtils.getInstance().setActivity(activity);
        BeanUtils.getInstance().setSdkCallbackListener(sdkCallbackListener);
        // An existing Statistic is kept, so calling initSDK again does not drop fields already
        // set. onOkCallback and updataOaid write into this object.
        if (BeanUtils.getInstance().getStatistic() == null)
            BeanUtils.getInstance().setStatistic(new Statistic());

        /**第一步：隐私协议*/
        pcSdk.showPrivacypolicyNotice();
    }

    @Override
    public void initSuccess() {
        if (initLoadingDia != null && initLoadingDia.isShowing()) {
            initLoadingDia.dismiss();
        }
        // A null listener would throw here, so initSDK must have run first.
        sdkCallbackListener.initSdkSucess();
    }

    @Override
    public void login(Activity activity, boolean autoLogin) {
        Log.e("s668wansdk", "login_new");
        isLogin = true;
        Log.e("ProxyUtis", "setAutoLogin: " + autoLogin);
        LoginView.getIntence(activity, autoLogin).show();
    }

    @Override
    public void login(boolean autoLogin) {
        Log.e("s668wansdk", "login_new");
        isLogin = true;
        Log.e("ProxyUtis", "setAutoLogin: " + autoLogin);
        // Same dialog as the overload above, but it uses the activity stored by initSDK instead of
        // one passed in.
        LoginView.getIntence(activity, autoLogin).show();
    }

    @Override
    public void loginOut() {
        Log.e("s668wansdk", "loginOut_new");
        if (isLogin) {
            // Order: post the logout log, then clear the cached role and user data. Clearing the
            // role makes pay refuse calls until roles are reported again. Then tell the game, hide
            // the float view and reopen the login dialog without auto login.
            pcSdk.updataLoginOutLog();
            BeanUtils.getInstance().setRoleInfo(null);
            BeanUtils.getInstance().setUserInforBean(null);
            sdkCallbackListener.loginOutSucess();
            FloatWindow.getInstance(activity).hintFloatView();
            LoginView.getIntence(activity, false).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("s668wansdk", "onActivityResult_new");
    }

    @Override
    public void onAgree() {
        // This is the only place loadingDia is created. showLoadingDia and dismLoadingDia do
        // nothing until this has run.
        loadingDia = DialogUtils.showLoading(activity);
        pcSdk.initSchemeAction();
        pcSdk.requestPremiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("s668wansdk", "onConfigurationChanged_new");
    }

    @Override
    public void onDestroy() {
        Log.e("s668wansdk", "onDestroy_new");
        // Dialogs still showing are dismissed before their references are dropped.
        if (initLoadingDia != null) {
            initLoadingDia.dismiss();
        }
        if (loadingDia != null) {
            loadingDia.dismiss();
        }
        initLoadingDia = null;
        loadingDia = null;
        UpRoleInforHelper.getInstance().destory();
        UpStartLogUtils.getInstance().destory();
    }

    @Override
    public void onDisAgree() {
        // Declining the notice tears down the presenter, finishes the tracked activities and ends
        // the process.
        pcSdk.destory();
        ActivityManagerUtils.getAppManager().finishActivity();
        System.exit(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.e("s668wansdk", "onNewIntent_new");
    }

    @Override
    public void onOkCallback() {

        // Any earlier init dialog is closed and dropped first, so a repeated callback does not
        // leave an extra dialog on screen.
        if (initLoadingDia != null) {
            initLoadingDia.dismiss();
            initLoadingDia = null;
        }
        initLoadingDia = DialogUtils.showInitLoading(activity);

        // Depends on the Statistic that initSDK guarantees.
        BeanUtils.getInstance().getStatistic().setDeviceToken(FileUtils.readMyOnlyDeviceId(activity));
        pcSdk.getOaid();
    }

    @Override
    public void onPause() {
        Log.e("s668wansdk", "onPause_new");
        // Forwards the pause to two tracking helpers. onResume resumes the same two and also sends
        // a start event to a third.
        TouTiaoUtils.getInstance().onPause(activity);
        KuaiShouUtils.getInstance().pause(activity);
    }

    @Override
    public void onRestart() {
        Log.e("s668wansdk", "onRestart_new");
    }

    @Override
    public void onResume() {
        Log.e("s668wansdk", "onResume_new");

        TouTiaoUtils.getInstance().onResume(activity);
        KuaiShouUtils.getInstance().resume(activity);
        GdtActionUtils.getIntence().gdtStartAPP();
    }

    @Override
    public void onStart() {
        Log.e("s668wansdk", "onStart_new");
    }

    @Override
    public void onStop() {
        Log.e("s668wansdk", "onStop_new");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("s668wansdk", "onWindowFocusChanged_new");
    }

    @Override
    public void openYhxy() {
        WebViewDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_yhxy"), UrlUtils.OPEN_DEAL, "").showDia();
    }

    @Override
    public void openYszc() {
        WebViewDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_yszc"), UrlUtils.OPEN_YSZC, "").showDia();
    }

    @Override
    public void pay(Map<String, String> payInforMap) {
        Log.e("s668wansdk", "pay_new");
        if (isLogin) {
            // Payment needs reported role info. Without it a toast is shown and no tracking or pay
            // dialog happens.
            if (BeanUtils.getInstance().getRoleInfo() == null) {
                ToastUtils.showText("角色信息不可为空!!!");
            } else {
                // Each tracking helper receives the same order map before the pay web dialog opens
                // with it.
                TouTiaoUtils.getInstance().payOrderSuccessTrack(payInforMap);
                GdtActionUtils.getIntence().gdtCreateOrder(payInforMap);
                KuaiShouUtils.getInstance().payOrderSuccessTrack(payInforMap);
                BaiDuUtils.getInstance().payOrderSuccessTrack(payInforMap);
                PayWebViewDialog.getIntence(activity, payInforMap).showDia();
            }

        }
    }

    @Override
    public String sdkVersion() {
        Log.e("s668wansdk", "sdkVersion_new");
        return "30.1.3";
    }

    @Override
    public void showBanhaoNotice(final InitBean.DataBean data) {
        // However the splash dialog is closed, the presenter then checks for an APK update with
        // the same data.
        SphlashDialog.getIntence(activity, data).showDia().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pcSdk.updataApk(data);
            }
        });
    }

    @Override
    public void showLoadingDia() {
        // Only reshows the dialog made in onAgree. The call is ignored if that dialog does not
        // exist yet or is already showing.
        if (loadingDia != null && !loadingDia.isShowing()) {
            loadingDia.show();
        }
    }

    @Override
    public void upAdClick(Map<String, String> map) {
        Log.e("s668wansdk", "upAdClick_new");
        // Writes a millisecond timestamp into the caller's own map, replacing any existing ts
        // entry, so the map must be mutable.
        map.put("ts", System.currentTimeMillis() + "");
        pcSdk.postUpAdClick(map);
    }

    @Override
    public void upAdShow(Map<String, String> map) {
        Log.e("s668wansdk", "upAdShow_new");
        map.put("ts", System.currentTimeMillis() + "");
        pcSdk.postUpAdShow(map);
    }

    @Override
    public void upRoleInfor(RoleInfo roleInfor) {
        Log.e("s668wansdk", "upRoleInfor_new");
        if (isLogin) {
            /**将角色信息放入bean类中*/
            BeanUtils.getInstance().setRoleInfo(roleInfor);
            /**上报角色*/
            pcSdk.postUpRoleInfor();
        }
    }

    @Override
    public void updataOaid(String oAid) {
        // Assumes the Statistic set up in initSDK exists.
        Statistic statistic = BeanUtils.getInstance().getStatistic();
        statistic.setOaid(oAid);

        /**获取游戏配置信息*/
        String appId = Game668SdkApplication.s668wanconfig.getAppId();
        String packageName = CommUtils.getGameAppName(activity);
        String promote_id = Game668SdkApplication.s668wanconfig.getPromoteId();
        String game_package_id = Game668SdkApplication.s668wanconfig.getGamePackageId();
        // A missing app id or package name reports init failure and stops, so no params request,
        // start reporting or launch report happens. Empty promote or package ids are still
        // accepted.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(packageName)) {
            sdkCallbackListener.initSdkFial();
            return;
        }
        statistic.setGameid(appId);//gameid
        statistic.setGameName(packageName);//游戏名
        statistic.setPromote_id(promote_id);
        statistic.setGame_package_id(game_package_id);
        /**获取服务器相关参数*/
        pcSdk.getCommPrams();
        /**开始启动上报*/
        UpStartLogUtils.getInstance().startUp();

        /**上报启动*/
        pcSdk.appStart();
    }
}
