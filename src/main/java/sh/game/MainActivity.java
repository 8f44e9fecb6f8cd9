/*
 * Hosts the web game runtime and bridges it to the SDK602 singleton through JSON strings: the web
 * layer sends {cmd, body} messages to the "jsToNative" handler, and native results go back through
 * "nativeToJs". onCreate shows the update layout and starts SDK initialization; on init code 4 the
 * user listener is registered and loadGame swaps in the game view. A js_onload message covers the
 * screen with a loading image and starts login; a successful login sends js_login and removes the
 * image, and a successful logout makes loadGame send js_reload instead of rebuilding the view.
 * Lifecycle calls are forwarded to the SDK after super.
 */
package sh.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayqgg3.lhzg.ayqg.ttb.R;
import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6Result;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.common.S6SubmitType;
import com.ma.s602.sdk.connector.IInitCallback;
import com.ma.s602.sdk.connector.IPayCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6User;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Set by a successful logout so the next loadGame asks the web layer to reload
     * instead of setting the content view again.
     */
    private boolean restartPending = false;
    /**
     * Full-screen overlay shown from js_onload until a successful login; null means no overlay is
     * on screen, which also keeps a repeated js_onload from stacking a second one.
     */
    private ImageView loadingView = null;
    /**
     * Compared with the user id of each successful login only to log whether the same account came
     * back; it is updated only when the id differs.
     */
    private String lastUserId = "";

    /**
     * The SDK's exit flow decides whether the process ends; ExitCallback receives the outcome.
     */
    private void exitGame() {
        SDK602.getInstance().onExit(this, new ExitCallback(this));
    }

    /**
     * The three update widgets are looked up from activity_main in onCreate and are changed only
     * by handleUpdateMessage.
     */
    public TextView txt_version;
    public TextView txt_tip;
    public ImageView iv_bar;

    @Override
    protected void notifyUpToDate() {
        super.notifyUpToDate();

    }

    @Override
    protected void registerNativeCallbacks() {
        super.registerNativeCallbacks();

        // 运行web层发过来的消息
        nativeAndroid.setExternalInterface("jsToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                try {
                    // Malformed JSON or a missing "cmd" throws JSONException, so the whole message
                    // is dropped by the catch below.
                    JSONObject jsObj = new JSONObject(s);
                    String cmd = jsObj.getString("cmd");
                    Log.e("jsToNative", jsObj.toString());

                    // A cmd that matches no case reaches default and is ignored.
                    switch (cmd) {
                        // web层加载完毕
                        case "js_onload":
                            // The overlay is added with addContentView, which places it over the
                            // current content instead of replacing it, so the game view underneath
                            // stays loaded.
                            if(loadingView == null){
                                loadingView = new ImageView(MainActivity.this);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                                loadingView.setImageResource(R.drawable.bg_loading_01);
                                loadingView.setScaleType(ImageView.ScaleType.FIT_XY);
                                MainActivity.this.addContentView(loadingView, lp);
                            }
                            // The login result arrives in the listener set by
                            // registerUserListener, which is registered during SDK initialization
                            // before loadGame shows the game view.
                            SDK602.getInstance().login(MainActivity.this);
                            break;
                        // 支付
                        case "js_pay":
                            // A missing "body" throws JSONException here and the payment is never
                            // started.
                            JSONObject payInfoObj = jsObj.getJSONObject("body");
                            startPayment(payInfoObj);
                            break;
                        // 角色数据上报
                        case "js_report":
                            JSONObject roleInfoObj = jsObj.getJSONObject("body");
                            submitRoleInfo(roleInfoObj);
                            break;
                        // 注销登录
                        case "js_logout":
                            // The outcome arrives in onLogout, where code 16 triggers the reload.
                            SDK602.getInstance().logout(MainActivity.this);
                            break;
                        // 退出游戏
                        case "js_exit":
                            exitGame();
                            break;
                        // 打开链接
                        case "js_jumpLink":
                            JSONObject jumpObj =jsObj.getJSONObject("body");
                            // The link is checked in openLink; anything not http or https
                            // with a host is ignored.
                            openLink(jumpObj.getString("link"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                    return;
                }
            }
        });
    }

    /*
    * 注销后通知web层重新加载游戏，否则直接加载游戏视图
    */
    protected void loadGame() {

            // 通知web层重新加载游戏，不重启整个app
            if (restartPending) {
                // Cleared before the message is sent so each logout requests exactly one reload;
                // the next loadGame takes the normal branch.
                restartPending = false;
                try {
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("cmd", "js_reload");
                    // Sends {"cmd":"js_reload"}; the game view is already on screen, so the
                    // content view is left as it is.
                    nativeAndroid.callExternalInterface("nativeToJs", jsObj.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // 正常情况下直接加载游戏
            else{
                // Keeps the screen on while the game view is shown.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Replacing the content view removes activity_main, including the update widgets,
                // from the screen.
                setContentView(nativeAndroid.getRootFrameLayout());
            }
    }

    /**
     * Registers the SDK login and logout listener; it must run before any login is started.
     */
    protected void registerUserListener() {
        // The listener is held by the SDK and serves both login and logout results for the life of
        // the activity.
        SDK602.getInstance().setUserListener(this, new IUserListener() {
            @Override
            public void onLogin(int code, S6User user) {

                // Only code 0 is handled as success; 2 and any other code are logged and the web
                // layer is not told.
                if (0 == code) {
                    Log.i(TAG, "是否实名认证：" + user.getIsRealName());
                    Log.i(TAG, "实名认证信息：" + user.getRealNameInfor());
                    if(lastUserId.equals(user.getUserId())) {
                        Log.i(TAG, "登录了同一个账号,账号ID：" + user.getUserId() + ",渠道方用户标识为：" + SDK602.getInstance().getChannelUid());
                    } else {
                        Log.i(TAG, "登录了不同的账号,账号ID：" + user.getUserId() + ",渠道方用户标识为：" + SDK602.getInstance().getChannelUid());
                        lastUserId = user.getUserId();
                    }
                    try {
                        // Message sent to the web layer has the form
                        // {"cmd":"js_login","body":{"userId":…,"token":…,…,"showJumpLink":true}};
                        // showJumpLink is always true.
                        JSONObject ud = new JSONObject();
                        ud.put("userId", user.getUserId());// 用户id
                        ud.put("userName", user.getUserName());// 用户名称
                        ud.put("token", user.getToken());// 用户token
                        ud.put("channelUid", user.getChannelUid());// 第三方平台
                        ud.put("isRealName",user.getIsRealName());
                        ud.put("realNameInfor", user.getRealNameInfor());
                        ud.put("showJumpLink", true);

                        JSONObject jsObj = new JSONObject();
                        jsObj.put("cmd", "js_login");
                        jsObj.put("body", ud);
                        nativeAndroid.callExternalInterface("nativeToJs", jsObj.toString());

                        // The overlay is removed only after the login message was sent; a
                        // JSONException from any put above skips both the message and this
                        // removal.
                        if(loadingView != null){
                            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                            //回收游戏内存
                            Drawable d =loadingView.getDrawable();
                            // Detaching the drawable and its callback drops the links between
                            // image and view so the bitmap can be freed; nulling loadingView lets
                            // a later js_onload create a fresh overlay.
                            loadingView.setImageDrawable(null);
                            d.setCallback(null);
                            loadingView = null;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (2 == code) {
                    Log.i(TAG, "登录取消");
                } else {
                    Log.i(TAG, "登录失败");
                }
            }

            @Override
            public void onLogout(int code, String token) {
                // Code 16 sets restartPending before calling loadGame, so loadGame asks the web
                // layer to reload; code 17 is only logged and any other code is ignored.
                if (16 == code) {
                    Log.i(TAG, "注销登录成功");
                    restartPending = true;
                    // 重新执行游戏逻辑
                    loadGame();

                } else if (17 == code) {
                    Log.i(TAG, "注销登录失败");
                }

            }
        });
    }

    /**
     * This and each lifecycle method below call super first, then forward the same arguments to
     * the SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK602.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the activity directly; it runs the same SDK exit flow as
        // js_exit.
        SDK602.getInstance().onExit(this, new ExitCallback(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDK602.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the update widgets; it is replaced by the game view once
        // loadGame loads it.
        setContentView(R.layout.activity_main);
        // 1、调用初始化回调接口，并处理初始化结果
        //初始化SDK参数
        SDK602.getInstance().onCreate(this, true, new IInitCallback() {
            @Override
            public void onFinished(S6Result s6Result) {
                if(s6Result.getCode() == 4){
                    initialize();
                    Log.i(TAG, "初始化成功");
                    //3、设置用户登录监听
                    registerUserListener();
                    //4、加载游戏
                    loadGame();
                }else{
                    Log.i(TAG, "初始化失败");
                }
            }
        });

        txt_version = this.findViewById(R.id.txt_version);
        txt_tip = this.findViewById(R.id.txt_tip);
        iv_bar = this.findViewById(R.id.iv_bar);

        // The widgets stay hidden until handleUpdateMessage receives what 1.
        txt_version.setVisibility(View.INVISIBLE);
        txt_tip.setVisibility(View.INVISIBLE);
        iv_bar.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK602.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK602.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK602.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK602.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK602.getInstance().onRestart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SDK602.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDK602.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK602.getInstance().onStop(this);
    }

    /**
     * Builds role data from the js_report body and submits it to the SDK; fields are read before
     * anything is submitted, so a missing key submits nothing.
     */
    private void submitRoleInfo(JSONObject obj) {

        try {
            int submitType = obj.getInt("submitType");
            S6SubmitType type = S6SubmitType.LOGIN_GAME;
            // submitType 1, 2 and 3 map to LOGIN_GAME, CREATE_ROLE and UPLEVEL_ROLE; any other
            // value keeps the LOGIN_GAME default, so {"submitType":9} is reported as a login.
            switch (submitType) {
                case 1: {
                    type = S6SubmitType.LOGIN_GAME;
                }
                break;
                case 2: {
                    type = S6SubmitType.CREATE_ROLE;
                }
                break;
                case 3: {
                    type = S6SubmitType.UPLEVEL_ROLE;
                }
                break;
                default:
                    break;
            }
            S6RoleInfo roleInfo = new S6RoleInfo();
            roleInfo.setRoleId(obj.getString("roleId"));// 角色ID
            roleInfo.setRoleLevel(obj.getString("roleLevel"));// 角色等级
            roleInfo.setRoleName(obj.getString("roleName"));// 角色名称
            roleInfo.setSubmitType(type);// 提交类型  1 登录数据上报 2 创建角色数据上报 3 升级数据上报
            // The zone id comes from "qudao" while both server fields come from "zoneId"; a zoneId
            // of "12" gives server id "12" and server name "12服". The zone name is always "1区".
            roleInfo.setZoneId(obj.getString("qudao"));// 渠道id
            roleInfo.setZoneName("1区");// 区名称
            roleInfo.setServerId(obj.getString("zoneId"));// 服务id
            roleInfo.setServerName(obj.getString("zoneId") + "服");// 服务名称
            // 提交角色信息，用于统计等功能
            SDK602.getInstance().submitRoleInfo(this, roleInfo);
        } catch (Throwable throwable) {
            // Any failure, including a missing key, is rethrown unchanged without wrapping.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void handleUpdateMessage(Message msg) {
        // Values of what other than 1 to 6 are ignored.
        switch (msg.what) {
            case 1:
                txt_version.setVisibility(View.VISIBLE);
                txt_tip.setVisibility(View.VISIBLE);
                txt_version.setText("当前版本:" + AppConfig.version);
                txt_tip.setText("正在检测版本信息");
                // Spins iv_bar a full turn around its own center every 10 seconds, restarting
                // forever at constant speed because of the linear interpolator; case 4 stops it.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(10* 1000);//设置动画持续时间
                rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
                rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                iv_bar.startAnimation(rotateAnimation);
                break;
            case 2:
                Bundle b = msg.getData();
                // Both ints are cast to float before dividing, since integer division would show 0
                // for any partial download; total 512 of contentLength 2048 gives 25.0 and the
                // text "正在下载中(25.00%)".
                float pro = (float)(b.getInt("total")) / (float) b.getInt("contentLength") * 100f;
                txt_tip.setText("正在下载中(" + String.format("%.2f", pro) + "%)");
                break;
            case 3:
                txt_version.setText("当前版本:" + AppConfig.version + "\n最新版本:" + AppConfig.buildNumber);
                break;
            case 4:
                // Hides the tip and the bar and stops the infinite rotation; the version text
                // stays visible.
                txt_tip.setVisibility(View.INVISIBLE);
                iv_bar.setVisibility(View.INVISIBLE);
                iv_bar.clearAnimation();
                txt_version.setText("当前版本:" + AppConfig.version);
                break;
            case 5:
                txt_tip.setText("正在解压资源包！");
                break;
            case 6:
                txt_tip.setText("解压失败，请重启再试！");
                break;
        }
    }

    /**
     * Opens the link in an outside activity only when the scheme is http or https in any letter
     * case and the host is non-empty; a bare path has no scheme and is dropped.
     */
    private void openLink(String url){
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                || uri.getHost() == null || uri.getHost().isEmpty()) {
            Log.e(TAG, "jumpLink ignored: unsupported link");
            return;
        }
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // CATEGORY_BROWSABLE limits the match to activities that accept links opened from a
        // browser.
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(it);
    }

    /**
     * Builds the payment request from the js_pay body and starts it; the outcome is only logged,
     * and the web layer is not notified.
     */
    private void startPayment(JSONObject obj) {

        try {
            S6PayInfo payInfo = new S6PayInfo();
            payInfo.setS6OrderId(obj.getString("orderId"));//订单号
            payInfo.setProductId(obj.getString("productId"));//商品编码
            payInfo.setProductName(obj.getString("productName"));//商品名称
            // The product name doubles as the description.
            payInfo.setProductDesc(obj.getString("productName"));//商品说明，支付页的subject
            // Price and count are read with getInt, so the body must hold numbers or numeric
            // strings for these keys.
            payInfo.setProductPrice(obj.getInt("productPrice"));//商品价格
            payInfo.setProductCount(obj.getInt("productCount"));//商品数量
            payInfo.setExtParams(obj.getString("extParams"));//自定义信息
            payInfo.setServerId(obj.getString("serverId"));//游戏服务器编号
            payInfo.setPayCallback(new IPayCallback() {
                @Override
                public void onFinished(PayResult payResult) {
                    // Code 5 is logged as success and 7 as cancel; every other code is logged as
                    // failure.
                    if (payResult.getCode() == 5) {
                        Log.i(TAG, "支付成功，订单号" + payResult.getOrderId() + payResult.getMsg());
                    } else if (payResult.getCode() == 7) {
                        Log.i(TAG, "支付取消，订单号" + payResult.getOrderId() + payResult.getMsg());
                    } else {
                        Log.i(TAG, "支付失败，订单号" + payResult.getOrderId() + payResult.getMsg());
                    }
                }
            });
            // 2、进行支付
            SDK602.getInstance().pay(this, payInfo);
        } catch (Throwable throwable) {
            // Same unwrapped rethrow as in submitRoleInfo.
            throw rethrow(throwable);
        }
    }

    // 不包装，原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is and this method
        // never returns.
        throw (T) thrown;
    }
}
