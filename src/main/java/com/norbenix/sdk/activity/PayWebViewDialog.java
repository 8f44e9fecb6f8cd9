/*
 * Shows a payment page in a WebView inside a dialog that cannot be cancelled. initDialog builds
 * the dialog, then setView finds the views, setData configures the WebView and posts the request,
 * and setListener wires the close and retry actions. setData hands the WebView clients and a
 * JavaScript bridge to the presenter. It then merges public, user and role parameters into the
 * caller's map and POSTs that map to the pay-center URL. That same map is posted again on refresh
 * and passed to the presenter's order query when the dialog closes. Dismissal clears the static
 * instance, so the next getIntence builds a fresh dialog.
 */
package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.bean.Statistic;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.IVPayWebViewDialog;
import com.norbenix.sdk.interfaces.RefrashDataListener;
import com.norbenix.sdk.presenter.PPayWebViewDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付对话框
 */
public class PayWebViewDialog implements IVPayWebViewDialog, RefrashDataListener {

    private static PayWebViewDialog webViewDialog;
    private final Activity activity;
    private final PPayWebViewDialog pPayWebViewDialog;
    private Dialog dialog;

    /**
     * The caller's own map. setData adds keys to it, and onRefrash and closDia reuse it as it
     * stands.
     */
    private Map<String, String> hashMap;


    private Dialog loadingDia;


    private WebView webView;
    private ProgressBar progress;
    private LinearLayout linWifi;
    private View inflate;
    private RelativeLayout baseLayout;
    private View vColose;

    private PayWebViewDialog(Activity activity, Map<String, String> hashMap) {
        this.activity = activity;
        this.hashMap = hashMap;
        // The presenter must exist before initDialog, because setData registers it with the
        // WebView.
        pPayWebViewDialog = new PPayWebViewDialog(this);
        initDialog();
    }

    /**
     * Double-checked creation: while an instance exists for this activity, later calls return it
     * and their hashMap argument is ignored.
     */
    public static PayWebViewDialog getIntence(Activity activity, Map<String, String> hashMap) {
        // A different activity also forces a new instance, even while an old one still exists.
        if (webViewDialog == null || webViewDialog.activity != activity) {
            synchronized (PayWebViewDialog.class) {
                if (webViewDialog == null || webViewDialog.activity != activity) {
                    webViewDialog = new PayWebViewDialog(activity, hashMap);
                }
            }
        }
        return webViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the static reference lets the next getIntence build a new dialog with
                // the new parameter map.
                if (webViewDialog != null) {
                    webViewDialog = null;
                }
            }
        });
        // The order matters: setView assigns webView, vColose and linWifi, which setData and
        // setListener then use.
        setView();
        setData();
        setListener();
    }

    private void setData() {


        loadingDia = DialogUtils.showLoading(activity);
        // The cache and history are cleared so the new page does not reuse content left by an
        // earlier payment page.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();


        String userAgentString;//获取默认userAgent
        // Below KitKat the user agent is read from this view's settings. From KitKat on, the
        // static default is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            userAgentString = settings.getUserAgentString();
        } else {
            userAgentString = WebSettings.getDefaultUserAgent(activity);
        }
        // A fixed marker is appended to the default user agent, so requests from this view carry
        // it.
        userAgentString += "***";
        settings.setUserAgentString(userAgentString);

        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //设置加载进来的页面自适应手机屏幕,将图片调整到适合WebView的大小
        settings.setUseWideViewPort(true);
        //设置不支持缩放
        settings.setSupportZoom(false);

        // 关闭应用缓存
        settings.setAppCacheEnabled(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);      //支持通过JS打开新窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);  //在H5中开启localStorage




        pPayWebViewDialog.setActivity(activity);
        // Page scripts reach the presenter through the JavaScript object named AndroidObject.
        webView.addJavascriptInterface(pPayWebViewDialog, "AndroidObject");
        webView.setWebChromeClient(pPayWebViewDialog.getWebChromeClient());
        webView.setWebViewClient(pPayWebViewDialog.getWebViewClient());


        // A null or empty map stops the method here, before any user or role data is read and
        // before anything is posted.
        if (hashMap == null || hashMap.isEmpty()) {
            ToastUtils.showText("支付参数错误！！！");
            closDia();
            return;
        }

        Statistic statistic = BeanUtils.getInstance().getStatistic();


        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
        String userId = userInforBean.getUser_id();
        String gameUserId = userInforBean.getGame_user_id();
        String userToken = userInforBean.getUser_token();
        String gameId = statistic.getGameid();

        RoleInfo roleInfo = BeanUtils.getInstance().getRoleInfo();
        String roleId = roleInfo.getRoleId();
        // Each empty role field becomes "", so every role key is still put into the request.
        roleId = TextUtils.isEmpty(roleId) ? "" : roleId;

        String roleName = roleInfo.getRoleName();
        roleName = TextUtils.isEmpty(roleName) ? "" : roleName;
        String roleLevel = roleInfo.getRoleLevel();
        roleLevel = TextUtils.isEmpty(roleLevel) ? "" : roleLevel;
        String serverId = roleInfo.getServerId();
        serverId = TextUtils.isEmpty(serverId) ? "" : serverId;
        String serverName = roleInfo.getServerName();
        serverName = TextUtils.isEmpty(serverName) ? "" : serverName;
        String zoneId = roleInfo.getZoneId();
        zoneId = TextUtils.isEmpty(zoneId) ? "" : zoneId;
        String zoneName = roleInfo.getZoneName();
        zoneName = TextUtils.isEmpty(zoneName) ? "" : zoneName;


        HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();

        // The public parameters go in first. The fixed keys below then overwrite any entry with
        // the same name, whether it came from the caller or from the public parameters.
        hashMap.putAll(pubicPrams);
        hashMap.put("user_id", userId);
        hashMap.put("game_user_id", gameUserId);
        hashMap.put("login_token", userToken);
        hashMap.put("game_id", gameId);
        hashMap.put("role_id", roleId);
        hashMap.put("role_name", roleName);
        hashMap.put("role_level", roleLevel);
        hashMap.put("server_id", serverId);
        hashMap.put("server_name", serverName);
        hashMap.put("zone_id", zoneId);
        hashMap.put("zone_name", zoneName);

        // PramsUtils turns the merged map into the body, which postUrl sends as UTF-8 bytes in a
        // POST.
        String postData = PramsUtils.getPostData(hashMap);


        webView.postUrl(UrlUtils.PAY_CENTER, postData.getBytes(Charset.forName("utf-8")));

    }

    private void setListener() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });
        vColose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closDia();
            }
        });

        linWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the network-error area reloads the current page.
                webView.reload();
            }
        });
    }

    @SuppressLint("NewApi")
    private void setView() {
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_activity_web_pay"), null);
        Drawable baseLayoutDrawable = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        baseLayout = inflate.findViewById(CommUtils.getVId(activity, "ral_web_base_layout"));
        baseLayout.setBackground(baseLayoutDrawable);

        // Uses the same 360 by 310 base size as the login dialog.
        ViewSizeUtils.setSizeR(activity, baseLayout, 360, 310, 0, 0, 0, 0);

        Drawable titleBg = CommUtils.getDrawable(activity, "s668wan_title_up_radius_shap");
        View title = inflate.findViewById(CommUtils.getVId(activity, "ral_web_title_layout"));
        title.setBackground(titleBg);

        vColose = inflate.findViewById(CommUtils.getVId(activity, "ral_pay_view_colose"));

        // Sets the close area to 40 by 40 with a first offset of 320, and the icon inside it to 14
        // by 14.
        ViewSizeUtils.setSizeR(activity, vColose, 40, 40, 320, 0, 0, 0);
        Drawable closeDrawable = CommUtils.getDrawable(activity, "s668wan_dia_colose_selector");
        ImageView colose = inflate.findViewById(CommUtils.getVId(activity, "iv_pay_view_colose"));
        colose.setImageDrawable(closeDrawable);
        ViewSizeUtils.setSizeR(activity, colose, 14, 14, 10, 16, 0, 0);

        Drawable wifi = CommUtils.getDrawable(activity, "s668wan_wifi");

        ImageView wifiIv = inflate.findViewById(CommUtils.getVId(activity, "iv_web_load_pay_wifi"));

        wifiIv.setImageDrawable(wifi);

        TextView tvTitle = inflate.findViewById(CommUtils.getVId(activity, "tv_pay_title"));
        tvTitle.setText("支付");
        ViewSizeUtils.setSizeR(activity, tvTitle, 0, 0, 162, 11, 0, 0);


        progress = inflate.findViewById(CommUtils.getVId(activity, "web_pay_progressBar"));
        webView = inflate.findViewById(CommUtils.getVId(activity, "pay_web_view"));
        linWifi = inflate.findViewById(CommUtils.getVId(activity, "lin_web_load_pay_wifi"));
        dialog.setContentView(inflate);
    }

    public void closDia() {

        // After the first close, later calls return at once because the dialog is no longer
        // showing.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (webView != null) {
            // The WebView is destroyed and the order is queried with the merged map before the
            // dialog is dismissed. Dismissal then clears the static instance.
            webView.destroy();
        }
        pPayWebViewDialog.askOrder(hashMap);
        pPayWebViewDialog.destory();
        dialog.dismiss();
    }

    @Override
    public void closeDialog() {
        closDia();
    }

    @Override
    public void dismLoading() {
        if (loadingDia != null && loadingDia.isShowing()) {
            loadingDia.dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public RefrashDataListener getRefrashDataListener() {

        // The dialog handles refreshes itself, through onRefrash.
        return this;
    }

    @Override
    public void hideProgress() {

        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefrash() {
        // Posts the map as it was merged when the dialog opened. The role and user values are not
        // read again.
        String postData = PramsUtils.getPostData(hashMap);
        webView.postUrl(UrlUtils.PAY_CENTER, postData.getBytes(Charset.forName("utf-8")));

    }

    @Override
    public void setProgressValue(int num) {

        progress.setProgress(num);
    }

    public void showDia() {
        // Shows the dialog even if setData has already tried to close it for missing parameters.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void showLoading() {
        if (loadingDia != null && !loadingDia.isShowing()) {

            loadingDia.show();
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }
}
