/*
 * A process-wide facade that forwards game-facing calls to a channel adapter loaded by reflection.
 * createAdapter asks com.ma.s602.sdk.adapter.AdapterProxy.createProxy for a class name and creates
 * that adapter once. Every entry point then calls one of the adapter's sub-proxies: activityProxy
 * for lifecycle events, userManagerProxy for accounts, payProxy, exitProxy and extendProxy.
 * UI-facing calls are posted to the activity's UI thread, while lifecycle callbacks run on the
 * caller's thread. onCreate must run first, because it stores the activity that
 * onConfigurationChanged uses.
 */
package com.ma.s602.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import common.util.text.builder.StringUtil;

import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IAdCallBack;
import com.ma.s602.sdk.connector.IAdapter;
import com.ma.s602.sdk.connector.IExitCallback;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IRealyNameListener;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.IOUtil;
import com.ma.s602.sdk.utils.LogUtil;

public class SDK602 {
    /**
     * Created lazily by getInstance; the private constructor makes this the only instance.
     */
    private static SDK602 instance;
    /**
     * Starts at 0 and is replaced only by the SDK602_ORIENTATION meta-data in the onCreate that
     * takes a debug flag.
     */
    private int orientation = 0;
    private S6PayInfo payInfo;
    private String channelUid;
    /**
     * Static and shared by getChannelInfo and updateChannelInfo; getChannelInfo overwrites its
     * four manifest fields on each call but leaves the fields set by updateChannelInfo.
     */
    private static S6ChannelInfo channelInfo;
    private String sdkVersion = "1.2.5";
    private Activity activity;
    private boolean isPayView;
    /**
     * Once non-null, this adapter is reused whatever Context is passed later.
     */
    private IAdapter adapterProxy;

    private SDK602() {
    }

    /**
     * 进程内唯一的SDK602对象
     */
    public static synchronized SDK602 getInstance() {
        if (instance == null) {
            instance = new SDK602();
        }
        return instance;
    }

    /**
     * Loads AdapterProxy through the context's class loader, calls its static no-arg createProxy
     * to get a class name, then creates that class with its no-arg constructor. On any failure it
     * prints the trace, returns null and caches nothing, so the next call tries again; the
     * caller's chained sub-proxy call then throws NullPointerException.
     */
    private IAdapter createAdapter(Context context) {
        if (adapterProxy != null) {
            return adapterProxy;
        } else {
            try {
                String adapterName = (String) context.getClassLoader().loadClass("com.ma.s602.sdk.adapter.AdapterProxy").getDeclaredMethod("createProxy").invoke(null);
                adapterProxy =  (IAdapter) context.getClassLoader().loadClass(adapterName).newInstance();
                return adapterProxy;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public void enterSdkBBS(final Activity activity) {
        LogUtil.printLog("调用了enterSdkBBS");
        // Posted to the UI thread because the adapter may show views; runOnUiThread runs the task
        // at once when already on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).extendProxy().enterBBS(activity);
            }
        });
    }

    public void enterUserCenter(final Activity activity) {
        LogUtil.printLog("调用了enterUserCenter");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).extendProxy().enterUserCenter(activity);
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Reads SDK602_APPID, SDK602_APPKEY, SDK602_CHANNELID and SDK602_BASE_URL from manifest
     * meta-data on each call and writes them into the shared channelInfo, which is created on
     * first use.
     */
    public S6ChannelInfo getChannelInfo(Context context) {
        String appid = IOUtil.getMetaDataByName(context, "SDK602_APPID");
        String appkey = IOUtil.getMetaDataByName(context, "SDK602_APPKEY");
        String channelId = IOUtil.getMetaDataByName(context, "SDK602_CHANNELID");
        String baseUrl = IOUtil.getMetaDataByName(context, "SDK602_BASE_URL");
        if (channelInfo == null) {
            channelInfo = new S6ChannelInfo();
        }
        channelInfo.setChannelId(channelId);
        channelInfo.setS6AppId(appid);
        channelInfo.setS6AppKey(appkey);
        channelInfo.setBaseUrl(baseUrl);
        return channelInfo;
    }

    public String getChannelUid() {
        return channelUid;
    }

    /**
     * True only while orientation is still 0; any other configured value gives false.
     */
    public boolean getOrientation() {
        return orientation == 0;
    }

    public S6PayInfo getPayInfo() {
        return payInfo;
    }

    public String getSDKVersion() {
        return sdkVersion;
    }

    public boolean isPayView() {
        return isPayView;
    }

    public void login(final Activity activity) {
        LogUtil.printLog("调用了login");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).userManagerProxy().onLogin(activity);
            }
        });
    }

    public void logout(final Activity activity) {
        LogUtil.printLog("调用了logout");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).userManagerProxy().onLogout(activity);
            }
        });
    }

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.printLog("调用了onActivityResult");
        // Lifecycle forwards like this one run synchronously on the caller's thread, so the
        // adapter handles the event before the host method returns.
        createAdapter(activity).activityProxy().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.printLog("调用了onConfigurationChanged");
        // Uses the activity stored by onCreate rather than a parameter, so it depends on onCreate
        // having run first.
        createAdapter(activity).activityProxy().onConfigurationChanged(activity, newConfig);
    }

    /**
     * The debug flag drives both LogUtil switches. Steps run in order: store the activity, set
     * logging, parse orientation, refresh channel info, then start the adapter synchronously. A
     * non-numeric SDK602_ORIENTATION makes parseInt throw NumberFormatException before the adapter
     * is created.
     */
    public void onCreate(Activity activity, boolean isDebug, IInitCallback initCallback) {
        this.activity = activity;
        LogUtil.DEBUG = isDebug;
        LogUtil.OPEN_LOG = isDebug;
        if (!TextUtils.isEmpty(IOUtil.getMetaDataByName(activity, "SDK602_ORIENTATION"))) {
            this.orientation = Integer.parseInt(IOUtil.getMetaDataByName(activity, "SDK602_ORIENTATION"));
        }
        getChannelInfo(activity);
        createAdapter(activity).activityProxy().onCreate(activity, initCallback);
    }

    public void onDestroy(Activity activity) {
        LogUtil.printLog("调用了onDestroy");
        createAdapter(activity).activityProxy().onDestroy(activity);
    }

    public void onExit(final Activity activity, final IExitCallback exitCallback) {
        LogUtil.printLog("调用了onExit");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).exitProxy().onExit(activity, exitCallback);
            }
        });
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.printLog("调用了onNewIntent");
        createAdapter(activity).activityProxy().onNewIntent(activity, intent);
    }

    public void onPause(Activity activity) {
        LogUtil.printLog("调用了onPause");
        createAdapter(activity).activityProxy().onPause(activity);
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.printLog("调用了onRequestPermissionsResult");
        createAdapter(activity).activityProxy().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        LogUtil.printLog("调用了onRestart");
        createAdapter(activity).activityProxy().onRestart(activity);
    }

    public void onResume(Activity activity) {
        LogUtil.printLog("调用了onResume");
        createAdapter(activity).activityProxy().onResume(activity);
    }

    public void onStart(final Activity activity) {
        LogUtil.printLog("调用了onStart");
        createAdapter(activity).activityProxy().onStart(activity);
    }

    public void onStop(Activity activity) {
        LogUtil.printLog("调用了onStop");
        createAdapter(activity).activityProxy().onStop(activity);
    }

    public void openKeFu(final Activity activity) {
        LogUtil.printLog("调用了openKeFu");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).extendProxy().openKeFu(activity);
            }
        });
    }

    public void openRealNameVerCertified(final Activity activity, final IRealyNameListener realyNameListener) {
        LogUtil.printLog("调用了openRealNameVerCertified");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).extendProxy().openRealNameVerCertified(activity, realyNameListener);
            }
        });
    }

    public void pay(final Activity activity, final S6PayInfo payInfo) {
        LogUtil.printLog("调用了pay");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores payInfo on the singleton before the adapter call, so getPayInfo returns
                // it during the payment; since this runs on the UI thread, a getPayInfo call made
                // right after pay may still return the previous value.
                SDK602.getInstance().setPayInfo(payInfo);
                createAdapter(activity).payProxy().onPay(activity, payInfo);
            }
        });
    }

    public void setChannelUid(String uid) {
        this.channelUid = uid;
    }

    public void setPayInfo(S6PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayView(boolean payView) {
        // Logs at error level under the tag "string" whatever the LogUtil switches are set to.
        Log.e("string", "setPayView=" + payView);
        isPayView = payView;
    }

    public void setUserListener(final Activity activity, final IUserListener listener) {
        LogUtil.printLog("调用了setUserListener");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).userManagerProxy().setUserListener(activity, listener);
            }
        });
    }

    public void shareApp(final Activity activity) {
        LogUtil.printLog("调用了shareApp");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).extendProxy().shareApp(activity);
            }
        });
    }

    public void showAd(final Activity activity, final String tag, final IAdCallBack iAdCallBack) {
        LogUtil.printLog("调用了showAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).extendProxy().showAd(activity, tag, iAdCallBack);
            }
        });
    }

    public void submitRoleInfo(final Activity activity, final S6RoleInfo roleInfo) {
        // roleInfo.toString() runs on the caller's thread, so a null roleInfo throws here before
        // anything is posted.
        LogUtil.printLog(StringUtil.builder("调用了submitRoleInfo,角色信息：").append(roleInfo.toString()).toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).extendProxy().submitRoleInfo(activity, roleInfo);
            }
        });
    }

    public void swichLogin(final Activity activity) {
        LogUtil.printLog("调用了swichLogin");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).userManagerProxy().swichLogin(activity);
            }
        });
    }

    /**
     * Adds the SDK app id and channel name to the shared channel info, reading the manifest fields
     * first only when no channelInfo exists yet.
     */
    public void updateChannelInfo(Context context, String application, String appId) {
        if (channelInfo == null) {
            channelInfo = getChannelInfo(context);
        }
        channelInfo.setSdkAppID(appId);
        channelInfo.setChannelName(application);
    }

    public void updateUserInfo(final Activity activity, final S6User user) {
        LogUtil.printLog("调用了updateUserInfo");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).userManagerProxy().updateUser(activity, user);
            }
        });
    }

    /**
     * Unlike the three-argument onCreate, this one forces logging on, skips orientation and
     * channel info, and posts the adapter's onCreate to the UI thread instead of running it
     * directly.
     */
    public void onCreate(final Activity activity, final IInitCallback iInitCallback) {
        this.activity = activity;
        LogUtil.DEBUG = true;
        LogUtil.OPEN_LOG = true;
        LogUtil.printLog("已经接入SDK602，调用了初始化");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdapter(activity).activityProxy().onCreate(activity, iInitCallback);
            }
        });
    }
}
