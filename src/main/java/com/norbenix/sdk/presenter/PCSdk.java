/*
 * Runs the SDK's startup and reporting flow for a host activity reached through ICSdk: privacy
 * consent, permission handling, the signed init request, version and hot-update checks, and
 * uploads of role, ad, exit and logout data. The @JavascriptInterface methods only post message
 * codes to a Handler, which forwards each action to icSdk on the handler's own thread. appStart
 * sends the init request; its result leads either to a status notice or to updataApk, which opens
 * an APK update dialog or downloads and unzips a resource pack and then prompts for a restart.
 * Boolean locks, cleared in each request's onLockOpen callback, keep a single init, exit or role
 * request in flight. State is shared through BeanUtils, CommUtils and UrlUtils statics and the
 * SharedPreferences keys "is_first" and "totalSize".
 */
package com.norbenix.sdk.presenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bun.miitmdid.core.JLibrary;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.norbenix.sdk.activity.UpdataAPKDialog;
import com.norbenix.sdk.application.Game668SdkApplication;
import com.norbenix.sdk.bean.ExitBean;
import com.norbenix.sdk.bean.InitBean;
import com.norbenix.sdk.bean.ResetPasswordBean;
import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.bean.Statistic;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.HttpDownLoadCallBackListener;
import com.norbenix.sdk.interfaces.ICSdk;
import com.norbenix.sdk.interfaces.UnZipCallbackListener;
import com.norbenix.sdk.utils.BaiDuUtils;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.FileUtils;
import com.norbenix.sdk.utils.GdtActionUtils;
import com.norbenix.sdk.utils.KuaiShouUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.OaidHelper;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.SharedPreferencesUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.TouTiaoUtils;
import com.norbenix.sdk.utils.UrlUtils;
import com.norbenix.sdk.utils.VerifyMnqUtils;
import com.norbenix.sdk.xpermission.MyOnPermissionCallback;
import com.norbenix.sdk.xpermission.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends MyOnPermissionCallback so that requestPremiss can pass this object to
 * XXPermissions.request and receive the outcome through the overridden onSuccessCallback,
 * onNoCallback and startPermissionActivity hooks.
 */
public class PCSdk extends MyOnPermissionCallback {

    /**
     * Host supplied at construction; every Activity access and UI callback in this class goes
     * through it.
     */
    private ICSdk icSdk;

    /**
     * Message codes that the JavaScript-bridge methods post and handleMessage dispatches on.
     */
    private static final int OPEN_YHXY = 1;
    private static final int OPEN_YSZC = 2;
    private static final int AGREE_PRIVACY = 3;
    private static final int DISAGREE_PRIVACY = 4;

    /**
     * Set only by showPrivacypolicyNotice; the agree and disagree paths dismiss it before
     * notifying icSdk.
     */
    Dialog privacypolicyNotice;

    /**
     * Permission list rebuilt from scratch on each requestPremiss call, so repeated calls never
     * add duplicates.
     */
    List<String> srrPromiss = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_YHXY:
                    //用户协议
                    icSdk.openYhxy();
                    break;
                case OPEN_YSZC:
                    icSdk.openYszc();
                    //隐私政策
                    break;
                //同意隐私政策
                case AGREE_PRIVACY:
                    // The null check covers agree or disagree messages that arrive when no consent
                    // dialog was ever created.
                    if (privacypolicyNotice != null) {
                        privacypolicyNotice.dismiss();
                    }
                    icSdk.onAgree();
                    break;
                //不同意隐私政策
                case DISAGREE_PRIVACY:
                    if (privacypolicyNotice != null) {
                        privacypolicyNotice.dismiss();
                    }
                    icSdk.onDisAgree();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set before the init request is sent and cleared only in onLockOpen, so appStart calls made
     * in between send nothing.
     */
    private boolean initLock = false;

    public PCSdk(ICSdk icSdk) {
        this.icSdk = icSdk;
    }

    //下载热更新资源包
    private void downUpdataFix(String url) {
        // The folder is wiped and recreated before each download so files from an earlier pack
        // cannot mix with the newly unzipped one.
        File file = new File(icSdk.getActivity().getFilesDir().getAbsolutePath() + "/gm668wansdk");
        String path = icSdk.getActivity().getFilesDir().getAbsolutePath() + "/gm668wansdk/pack.apk";
        if (!file.exists()) {
            file.mkdir();
        } else {
            FileUtils.deleteFiles(file);
            file.mkdir();
        }
        NetUtils.downFile(url, path, new HttpDownLoadCallBackListener() {
            @Override
            public void onLockOpen() {

            }

            @Override
            public void onProgress(int totalSize, int progress) {
                float downloadedSize = progress / 1000 / 1000;
                float totalMbSize = totalSize / 1000 / 1000;
                // Completion is detected here rather than by a separate callback; the final byte
                // count replaces the -1 that updataApk stored under "totalSize", and unzipping is
                // posted to the main Looper because its success path shows a dialog.
                if (progress >= totalSize) {
                    SharedPreferencesUtils.setFloat(icSdk.getActivity(), "totalSize", progress);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            unZipFixPack();
                        }
                    });
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                Log.e("constructors", "downFile: " + errorMsg);
            }
        });
    }

    /*
     * 初始化失败弹窗
     * */
    private void initErrorNotice(String msg) {
        // Dismissing the notice calls appStart again, so every init failure loops back into a new
        // init attempt.
        DialogUtils.showCommNotice(icSdk.getActivity(), "提示", msg).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                appStart();
            }
        });
    }

    //解压资源包
    private void unZipFixPack() {
        // Unpacks pack.apk into the same folder that holds it.
        FileUtils.unZipFile(icSdk.getActivity().getFilesDir().getAbsolutePath() + "/gm668wansdk/pack.apk", icSdk.getActivity().getFilesDir().getAbsolutePath() + "/gm668wansdk", new UnZipCallbackListener() {
            @Override
            public void callBackOk() {
                showDia();
            }

            @Override
            public void callBackError() {
                // An unzip failure still reports init success through the global SDK listener, so
                // startup goes on without the pack.
                BeanUtils.getInstance().getSdkCallbackListener().initSdkSucess();
            }
        });
    }

    /**
     * Finishes the activity, starts the app's launch intent with FLAG_ACTIVITY_CLEAR_TOP, then
     * ends the process with System.exit(0), so the restarted app begins in a fresh process.
     */
    private void restartUp() {
        icSdk.getActivity().finish();
        Intent intent = icSdk.getActivity().getPackageManager().getLaunchIntentForPackage(icSdk.getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        icSdk.getActivity().startActivity(intent);
        System.exit(0);
    }

    private AlertDialog alertDialog;

    private void showDia() {
        // Built once and reused; it cannot be cancelled, so the only way out is the restart
        // button.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(icSdk.getActivity()).
                    setTitle("提示").
                    setMessage("检测到有资源未加载,请重启加载").
                    setPositiveButton("立即重启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartUp();
                        }
                    }).
                    setCancelable(false).
                    create();
        }
        // Prevents stacking the prompt when unZipFixPack succeeds more than once.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 同意隐私政策
     */
    @JavascriptInterface
    public void agreePrivacy() {
        // Called from the JavaScript thread; posting to the handler moves the consent action onto
        // the handler's thread.
        Message.obtain(handler, AGREE_PRIVACY, "").sendToTarget();
    }

    /**
     * 请求SDK初始化接口
     */
    public void appStart() {
        // Without a network, a notice is shown and its dismissal calls appStart again, so this
        // repeats until a connection exists.
        if (!CommUtils.isNetworkConnected(icSdk.getActivity())) {
            DialogUtils.showNotNet(icSdk.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    appStart();
                }
            });
            return;
        }
        HashMap<String, String> prams = PramsUtils.getPubicPrams();
        // The signature is computed over the public parameters before it is added to the same map.
        prams.put("signature", PramsUtils.getAppstartSign(prams));

        Log.e("ProxyUtis", "pubicPrams: " + prams);

        if (!this.initLock) {
            this.initLock = true;
            NetUtils.postString(UrlUtils.SDK_INIT_URL, InitBean.class, prams, new HttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    initLock = false;
                }

                @Override
                public void onSucsess(Object response) {
                    InitBean initBean = (InitBean) response;
                    if (initBean != null) {
                        int errno = initBean.getErrno();
                        String msg = initBean.getMsg();
                        // Only errno 0 with a non-null data block continues; any other errno shows
                        // the server message through initErrorNotice.
                        if (errno == 0) {
                            InitBean.DataBean data = initBean.getData();
                            if (data == null) {
                                initErrorNotice("服务端返回的结果为null");
                            } else {
                                int is_float = data.getIs_float();
                                // Example: is_float 1 with float_location 0 gives location "1",
                                // with float_location 2 gives "2"; any other is_float gives "0".
                                if (TextUtils.equals("1", is_float + "")) {
                                    int float_location = data.getFloat_location();
                                    String s = "" + float_location;
                                    if (TextUtils.equals("0", s)) {
                                        s = "1";
                                    }
                                    CommUtils.FLOAT_VIEW_LOCATION = s;
                                } else {
                                    CommUtils.FLOAT_VIEW_LOCATION = "0";
                                }
                                data.getGame_type();
                                int redbag = data.getRedbag();
                                UrlUtils.GET_FLOAT_ICON_URL = String.valueOf(data.getFloat_icon());
                                int status = data.getStatus();
                                // A non-zero status hands the data to showBanhaoNotice and skips
                                // the update check entirely.
                                if (!TextUtils.equals("0", String.valueOf(status))) {
                                    icSdk.showBanhaoNotice(data);
                                } else {
                                    //检查版本更新
                                    updataApk(data);
                                }
                            }
                        } else {
                            initErrorNotice(msg);
                        }
                    } else {
                        initErrorNotice("服务端返回的结果为null");
                    }
                }

                @Override
                public void onError(String code, String errorMsg) {
                    // Network errors use the same retrying notice as server errors.
                    initErrorNotice(errorMsg);
                }
            });
        }
    }

    public void destory() {
        // Drops queued consent and agreement messages so none reach icSdk after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 不同意隐私政策
     */
    @JavascriptInterface
    public void disAgreePrivacy() {
        // Same handoff as agreePrivacy, ending in icSdk.onDisAgree.
        Message.obtain(handler, DISAGREE_PRIVACY, "").sendToTarget();
    }

    //获取公共参数
    public void getCommPrams() {
        // Fills the shared Statistic bean in place with the channel split and device values;
        // nothing is sent from here.
        Statistic statistic = BeanUtils.getInstance().getStatistic();
        String channel = CommUtils.getChannelByFile(icSdk.getActivity());
        Log.e("getChannelByFile", "getChannelByFile: " + channel);
        // An empty channel is replaced by a fixed default, which then becomes the uid with an
        // empty suid.
        if (TextUtils.isEmpty(channel)) {
            channel = "shouyoufl";
        }
        String uid = "";
        String suid = "";
        if (!TextUtils.isEmpty(channel)) {
            // Underscores are treated like '#'. Example: "abc_123" gives uid "abc" and suid "123";
            // "abc_" splits to ["abc"] because trailing empty strings are dropped, giving suid "";
            // "a_b_c" gives "a" and "b", and "c" is dropped.
            String s = channel.replaceAll("_", "#");
            boolean contains = s.contains("#");
            if (contains) {
                String[] split = s.split("#");
                if (split.length > 1) {
                    uid = split[0];
                    suid = split[1];
                } else {
                    uid = split[0];
                    suid = "";
                }
            } else {
                uid = s;
            }
        }

        statistic.setSuid(suid);
        statistic.setUid(uid);
        statistic.setVersion("30.1.3");
        statistic.setPackage_name(CommUtils.getPackageName(icSdk.getActivity()));
        statistic.setAndroidMac(CommUtils.getWifiMACAddress(icSdk.getActivity()));
        statistic.setAndroidIMEI(CommUtils.getIMEI(icSdk.getActivity()));
        statistic.setAndroidId(CommUtils.getAndroidId(icSdk.getActivity()));
        statistic.setDpi(CommUtils.getScreenDpi(icSdk.getActivity()));
        statistic.setResolution(CommUtils.getScreenSize(icSdk.getActivity()));
        statistic.setGame_type_id(VerifyMnqUtils.verifyMnq(icSdk.getActivity()));
        statistic.setDeviceId(CommUtils.getDeviceId(icSdk.getActivity()));
    }

    public void getOaid() {
        // Forwards the identifier to icSdk.updataOaid whenever OaidHelper invokes the callback.
        OaidHelper.getInstance().getOaid(icSdk.getActivity(), new OaidHelper.OaidHelperCallBack() {
            @Override
            public void callBack(String oaid) {
                icSdk.updataOaid(oaid);
            }
        });
    }

    /**
     * 记录外链启动信息
     */
    public void initSchemeAction() {
        // A launch that is not the task root finishes at once so a second copy of the activity is
        // not kept; only the root instance reads and logs the launch URI.
        if (!icSdk.getActivity().isTaskRoot()) { // 启动的activity不是任务栈根，finish避免重复创建;
            icSdk.getActivity().finish();
        } else {
            Intent intent = icSdk.getActivity().getIntent();
            Uri uri = intent.getData();
            Log.e("string", "initSchemeAction: " + uri);
            if (uri != null) {
                Log.e("JumpTestActivity", "url: " + uri.toString());
                Log.e("JumpTestActivity", "scheme: " + uri.getScheme());
                Log.e("JumpTestActivity", "host: " + uri.getHost());
                Log.e("JumpTestActivity", "port: " + uri.getPort());
                Log.e("JumpTestActivity", "path: " + uri.getPath());
                List<String> pathSegments = uri.getPathSegments();
                Log.e("JumpTestActivity", "query: " + uri.getQuery());
            }
        }
    }

    @Override
    protected void onNoCallback() {
        // A JLibrary failure is caught and logged so the remaining SDK setup and onOkCallback
        // still run.
        try {
            JLibrary.InitEntry(icSdk.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("String", "oaid初始化失败: " + e);
        }
        DeviceIdentifier.register(icSdk.getActivity().getApplication());
        TouTiaoUtils.getInstance().initToutiao(icSdk.getActivity());
        KuaiShouUtils.getInstance().initKuaiShou(icSdk.getActivity());
        GdtActionUtils.getIntence().initGdtsdk(icSdk.getActivity());
        // Matches onSuccessCallback except that false is passed here, marking the permission
        // request as not granted.
        BaiDuUtils.getInstance().onRequestPermissionsResult(false);
        BaiDuUtils.getInstance().setPrivacyStatus();
        icSdk.onOkCallback();
    }

    @Override
    protected void onSuccessCallback() {
        try {
            JLibrary.InitEntry(icSdk.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("String", "oaid初始化失败: " + e);
        }
        DeviceIdentifier.register(icSdk.getActivity().getApplication());
        TouTiaoUtils.getInstance().initToutiao(icSdk.getActivity());
        KuaiShouUtils.getInstance().initKuaiShou(icSdk.getActivity());
        GdtActionUtils.getIntence().initGdtsdk(icSdk.getActivity());
        // The granted path passes true; the rest of the setup is the same as in onNoCallback.
        BaiDuUtils.getInstance().onRequestPermissionsResult(true);
        BaiDuUtils.getInstance().setPrivacyStatus();
        icSdk.onOkCallback();
    }

    /**
     * 用户协议
     */
    @JavascriptInterface
    public void openYhxy() {
        Message.obtain(handler, OPEN_YHXY, "").sendToTarget();
    }

    /**
     * 隐私政策
     */
    @JavascriptInterface
    public void openYszc() {
        // Same handoff as openYhxy, ending in icSdk.openYszc.
        Message.obtain(handler, OPEN_YSZC, "").sendToTarget();
    }

    /**
     * Set while the exit request is in flight and cleared in onLockOpen together with the loading
     * dialog.
     */
    private boolean postAppExitLock = false;

    /**
     * 退出游戏
     */
    public void postAppExit() {
        // Unlike appStart, the retry after the no-network notice runs only if a connection now
        // exists; otherwise the exit flow simply stops.
        if (!CommUtils.isNetworkConnected(icSdk.getActivity())) {
            DialogUtils.showNotNet(icSdk.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (CommUtils.isNetworkConnected(icSdk.getActivity())) {
                        postAppExit();
                    }
                }
            });
            return;
        }
        if (!postAppExitLock) {
            postAppExitLock = true;
            icSdk.showLoadingDia();
            Log.e("string", "s602退出");
            // The exit request body is empty: no public parameters and no signature are added.
            HashMap<String, String> map = new HashMap<>();
            NetUtils.postString(UrlUtils.EXIT_INFOR_URL, ExitBean.class, map, new HttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postAppExitLock = false;
                    icSdk.dismLoadingDia();
                }

                @Override
                public void onSucsess(Object response) {
                    if (response != null) {
                        ExitBean exitBean = (ExitBean) response;
                        String error = String.valueOf(exitBean.getErrno());
                        String msg = String.valueOf(exitBean.getMsg());
                        // The exit dialog is shown only for errno "0" with a non-null data block;
                        // every other result ends in a toast.
                        if (TextUtils.equals("0", error)) {
                            ExitBean.DataBean data = exitBean.getData();
                            if (data != null) {
                                DialogUtils.showExit(icSdk.getActivity(), data);
                            } else {
                                ToastUtils.showText("返回结果出错,数据为空");
                            }
                        } else {
                            ToastUtils.showText("" + msg);
                        }
                    } else {
                        ToastUtils.showText("数据为空,请求出错,请重试");
                    }
                }

                @Override
                public void onError(String code, String errorMsg) {
                    ToastUtils.showText("" + errorMsg);
                }
            });
        }
    }

    /**
     * 广告点击上传接口
     */
    public void postUpAdClick(Map<String, String> prams) {
        // Writes into the caller's map; the sign is computed last so it covers the login token,
        // the caller's fields and the public parameters.
        prams.put("login_token", BeanUtils.getInstance().getUserInforBean().getUser_token());
        prams.putAll(PramsUtils.getPubicPrams());
        prams.put("sign", PramsUtils.getSignAd(prams));
        NetUtils.postCrashError(UrlUtils.AD_CLICK, prams);
    }

    /**
     * 广告显示上传接口
     */
    public void postUpAdShow(Map<String, String> prams) {
        // Same order as postUpAdClick: token, public parameters, then the sign over all of them.
        prams.put("login_token", BeanUtils.getInstance().getUserInforBean().getUser_token());
        prams.putAll(PramsUtils.getPubicPrams());
        prams.put("sign", PramsUtils.getSignAd(prams));

        NetUtils.postCrashError(UrlUtils.AD_SHOW, prams);
    }

    /**
     * Keeps one role upload in flight; cleared in onLockOpen.
     */
    private boolean postRoleInforLock = false;

    /**
     * 角色上传接口
     */
    public void postUpRoleInfor() {
        if (!postRoleInforLock) {
            postRoleInforLock = true;
            HashMap<String, String> prams = PramsUtils.getPubicPrams();
            RoleInfo roleInfo = BeanUtils.getInstance().getRoleInfo();
            Statistic statistic = BeanUtils.getInstance().getStatistic();
            UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
            String gameId = statistic.getGameid();
            String roleId = roleInfo.getRoleId();
            String roleLevel = roleInfo.getRoleLevel();
            // An empty level or the literal text "null" is sent as "0".
            if (TextUtils.isEmpty(roleLevel) || TextUtils.equals("null", roleLevel)) {
                roleLevel = "0";
            }
            String roleName = roleInfo.getRoleName();
            String roleTime = roleInfo.getRoleTime();
            String serverId = roleInfo.getServerId();
            String serverName = roleInfo.getServerName();
            String zoneId = roleInfo.getZoneId();
            String zoneName = roleInfo.getZoneName();
            String user_id = userInforBean.getUser_id();
            String game_user_id = userInforBean.getGame_user_id();

            prams.put("game_id", gameId);
            prams.put("role_id", roleId);
            prams.put("role_level", roleLevel);
            prams.put("role_name", roleName);
            prams.put("role_time", roleTime);
            prams.put("server_id", serverId);
            prams.put("server_name", serverName);
            prams.put("zone_id", zoneId);
            prams.put("zone_name", zoneName);
            prams.put("user_id", user_id);
            prams.put("game_user_id", game_user_id);
            // The sign must be the last entry, since it is computed over every field put before
            // it.
            prams.put("sign", PramsUtils.getUpRoleSign(prams));
            // Sent as a GET; the response is parsed as ResetPasswordBean and only its errno and
            // msg are read.
            NetUtils.getString(UrlUtils.UP_ROLE_INFOR, ResetPasswordBean.class, prams, new HttpCallBackListener() {
                @Override
                public void onLockOpen() {
                    postRoleInforLock = false;
                }

                @Override
                public void onSucsess(Object response) {
                    if (response != null) {
                        ResetPasswordBean bean = (ResetPasswordBean) response;
                        String error = String.valueOf(bean.getErrno());
                        String msg = String.valueOf(bean.getMsg());
                        // Success is silent; only a non-zero errno is shown to the user.
                        if (!TextUtils.equals("0", error)) {
                            ToastUtils.showText("" + msg);
                        }
                    } else {
                        ToastUtils.showText("数据为空,请求出错,请重试");
                    }
                }

                @Override
                public void onError(String code, String errorMsg) {
                    ToastUtils.showText("" + errorMsg);
                }
            });
        }
    }

    public void requestPremiss() {
        srrPromiss.clear();
        // From Android R on, MANAGE_EXTERNAL_STORAGE replaces the separate read and write storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("权限请求", "initSdk: 权限请求");
            srrPromiss.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            srrPromiss.add("android.permission.READ_PHONE_STATE");
        } else {
            srrPromiss.add("android.permission.READ_EXTERNAL_STORAGE");
            srrPromiss.add("android.permission.WRITE_EXTERNAL_STORAGE");
            srrPromiss.add("android.permission.READ_PHONE_STATE");
        }
        // This class only reads "is_first"; a value of "no" skips the permission request and
        // checks only READ_PHONE_STATE.
        String isFirst = SharedPreferencesUtils.getString(icSdk.getActivity(), "is_first");
        if (TextUtils.equals(isFirst, "no")) {
            //已经同意过隐私政策 直接检查权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (icSdk.getActivity().checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    onSuccessCallback();
                } else {
                    onNoCallback();
                }
            } else {
                // Below Android M permissions are granted at install time, so this is treated as
                // granted.
                onSuccessCallback();
            }
        } else {
            // First-run path: XXPermissions asks for the whole list, with this object receiving
            // the result.
            XXPermissions.with(icSdk.getActivity()).permission(srrPromiss).request(this);
        }
    }

    public void showPrivacypolicyNotice() {
        // Skips the dialog and calls icSdk.onAgree when "is_first" is "no" or the configured
        // showPrivacy is anything other than "0".
        String isFirst = SharedPreferencesUtils.getString(icSdk.getActivity(), "is_first");
        String showPrivacy = Game668SdkApplication.s668wanconfig.getShowPrivacy();

        if (TextUtils.equals(isFirst, "no") || !TextUtils.equals(showPrivacy, "0")) {
            icSdk.onAgree();
        } else {
            // Any earlier dialog is dismissed before a new one is built, so only one consent
            // dialog stays on screen.
            if (privacypolicyNotice != null) {
                privacypolicyNotice.dismiss();
                privacypolicyNotice = null;
            }
            // Passes this object, whose @JavascriptInterface methods route the consent buttons
            // through the handler.
            privacypolicyNotice = DialogUtils.showPrivacypolicyNotice(icSdk.getActivity(), this);
        }
    }

    @Override
    protected void startPermissionActivity() {
        // Handled like a refused request: setup runs with the not-granted flag.
        onNoCallback();
    }

    //是否需要更新游戏
    public void updataApk(InitBean.DataBean data) {
        String up_url = data.getUp_url();
        String up_content = String.valueOf(data.getUp_content());
        //版本更新
        if (!TextUtils.isEmpty(up_url)) {
            UpdataAPKDialog.getIntence(icSdk.getActivity(), up_url, up_content).showDia();
        } else {
            String renewal_url = data.getRenewal_url();
            //检查是否需要热更新
            if (!TextUtils.isEmpty(renewal_url)) {
                // -1 marks the pack as not yet complete until the download's final onProgress
                // stores the byte count.
                SharedPreferencesUtils.setFloat(icSdk.getActivity(), "totalSize", -1);
                downUpdataFix(renewal_url + "");
            }
            // Called straight after the download starts, without waiting for it or for the unzip,
            // and also when there is no hot update.
            icSdk.initSuccess();
        }
    }

    /*
     * 登出返回等接口上传
     */
    public void updataLoginOutLog() {
        // Public parameters plus the login token, sent without a signature.
        Map<String, String> map = PramsUtils.getPubicPrams();
        map.put("login_token", BeanUtils.getInstance().getUserInforBean().getUser_token());
        NetUtils.postCrashError(UrlUtils.LOGIN_OUT_LOG_UPDATA, map);
    }
}
