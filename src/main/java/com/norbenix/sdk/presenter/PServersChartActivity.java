/*
 * Drives a customer-service screen through the IVServersChartActivity view: it fetches
 * customer-service entries and hands the list to the view, and it sets up the view's WebView with
 * progress tracking and a file chooser. The WebView page gets this object as a JavaScript bridge
 * named "AndroidObject". Phone dialing waits for the CALL_PHONE permission, and file picking waits
 * for storage permissions. State is passed between steps through fields: phongNum is held from
 * callPhoneP until the permission callback runs, and valueCallback is held from the chooser
 * request until the picked files or a null result are delivered.
 */
package com.norbenix.sdk.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbenix.sdk.bean.CusServerBean;
import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVServersChartActivity;
import com.norbenix.sdk.jsbridge.BaseJsBridge;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;
import com.norbenix.sdk.xpermission.MyOnPermissionCallback;
import com.norbenix.sdk.xpermission.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseJsBridge so that this same instance can be registered with addJavascriptInterface in
 * initWeb.
 */
public class PServersChartActivity extends BaseJsBridge {
    /**
     * True while a customer-service request is pending, so that repeated initData calls are
     * dropped. Only the callback's onLockOpen clears it.
     */
    private boolean postCusSerLock = false;
    private IVServersChartActivity ivServersChartActivity;
    /**
     * Filled by callPhoneP and read later by callPhone, once the permission callback fires.
     */
    private String phongNum;
    /**
     * Rebuilt on every openFile call. It is cleared first so that permissions from earlier calls
     * do not pile up.
     */
    List<String> srrPromiss = new ArrayList<>();
    private WebViewClient webViewClient;
    /**
     * The WebView's pending file-chooser callback, set in onShowFileChooser. The denial paths in
     * openFile answer it with null, and getFilePathCallback exposes it so the activity result can
     * be delivered.
     */
    private ValueCallback<Uri[]> valueCallback;

    public PServersChartActivity(IVServersChartActivity ivServersChartActivity) {
        this.ivServersChartActivity = ivServersChartActivity;
    }

    private void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in. For example, phongNum "123"
        // becomes "tel:123".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phongNum));
        ivServersChartActivity.getActivity().startActivity(intent);
    }

    public void callPhoneP(String phongNum) {
        // Stored before the request because the success callback runs later and reads the field,
        // not the argument.
        this.phongNum = phongNum;
        XXPermissions.with(ivServersChartActivity.getActivity()).permission("android.permission.CALL_PHONE").request(new MyOnPermissionCallback() {
            @Override
            protected void onSuccessCallback() {
                callPhone();
            }

            @Override
            protected void onNoCallback() {
                ToastUtils.showText("只有授予权限才能拨打电话哦");
            }

            @Override
            protected void startPermissionActivity() {
                ToastUtils.showText("只有授予权限才能拨打电话哦");
                // The user was sent to the system permission page, so no call is placed on this
                // path.
                XXPermissions.startPermissionActivity(ivServersChartActivity.getActivity());
            }
        });
    }

    public void initData() {
        // When offline, a no-network dialog is shown and the request is retried on dismiss only if
        // the device is connected by then. Dismissing it while still offline ends the attempt.
        if (!CommUtils.isNetworkConnected(ivServersChartActivity.getActivity())) {
            DialogUtils.showNotNet(ivServersChartActivity.getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (CommUtils.isNetworkConnected(ivServersChartActivity.getActivity())) {
                        initData();
                    }
                }
            });
        } else {
            // A second call while a request is in flight does nothing: no dialog and no request.
            if (!postCusSerLock) {
                postCusSerLock = true;
                ivServersChartActivity.showLoadingDia();
                HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                // The login token is added on top of the shared public parameters.
                pubicPrams.put("login_token", BeanUtils.getInstance().getUserInforBean().getUser_token());
                NetUtils.getString(UrlUtils.GET_CUS_SERVER_INFOR, CusServerBean.class, pubicPrams, new HttpCallBackListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtils.showText(errorMsg + "");
                    }

                    @Override
                    public void onSucsess(Object object) {
                        if (object != null) {
                            CusServerBean cusServerBean = (CusServerBean) object;
                            // getErrno is turned into text and compared to "0", so only an exact
                            // "0" counts as success.
                            String errno = String.valueOf(cusServerBean.getErrno());
                            String msg = String.valueOf(cusServerBean.getMsg());
                            if (TextUtils.equals("0", errno)) {   //如果成功
                                List<CusServerBean.DataBean> listdata = cusServerBean.getData();
                                // Even with errno 0, a missing data list is treated as an error
                                // and the view is not updated.
                                if (listdata != null) {
                                    ivServersChartActivity.upDataCusinfo(listdata);
                                } else {
                                    ToastUtils.showText("返回结果出错,数据为空");
                                }
                            } else {//如果失败
                                ToastUtils.showText(msg + "");
                            }
                        } else {
                            ToastUtils.showText("数据为空,请求出错,请重试");
                        }
                    }

                    @Override
                    public void onLockOpen() {
                        // Releasing the lock and hiding the loading dialog happen only here, so
                        // every outcome path depends on this callback to unblock initData.
                        postCusSerLock = false;
                        ivServersChartActivity.dismLoadingDia();
                    }
                });
            }
        }
    }

    /**
     * 初始化web
     *
     * @param urlString
     */
    public void initWeb(String urlString) {
        // A null or empty URL does nothing at all: no settings are applied and nothing is loaded.
        if (!TextUtils.isEmpty(urlString)) {
            WebSettings webSetting = ivServersChartActivity.getWebView().getSettings();
            webSetting.setUseWideViewPort(true);
            webSetting.setDefaultTextEncodingName("UTF-8");
            webSetting.setJavaScriptEnabled(true);// js可用
            webSetting.setAppCacheEnabled(true); // 启用缓存
            webSetting.setLoadWithOverviewMode(true);//宽屏自适应
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//用javascript 弹出新的窗
            webSetting.setDomStorageEnabled(true);
            webSetting.setBlockNetworkImage(false);
            // Makes this object's JavaScript-callable methods reachable from the page as the
            // global AndroidObject.
            ivServersChartActivity.getWebView().addJavascriptInterface(this, "AndroidObject");
            webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        ivServersChartActivity.setProgressHide();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        ivServersChartActivity.setProgressShow();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    try {
                        ivServersChartActivity.setProgressHide();
                    } catch (Exception e) {

                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returns the default result, so the WebView keeps loading clicked links
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            };
            ivServersChartActivity.getWebView().setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Forwards the page load percentage, 0 to 100, to the view.
                    ivServersChartActivity.setProgressInt(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Hides the progress bar when the title contains the resource string or "404",
                    // because such pages may not reach onPageFinished the usual way.
                    if (title.contains(CommUtils.getStringId(ivServersChartActivity.getActivity(), "w668_wywfdk")) || title.contains("404")) {
                        try {
                            ivServersChartActivity.setProgressHide();
                        } catch (Exception e) {

                        }
                    }
                }

                // Returning true means the app takes over filePathCallback, and it must later call
                // onReceiveValue once. The denial paths in openFile do this with null.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    Intent intent = fileChooserParams.createIntent();
                    valueCallback = filePathCallback;
                    openFile(intent);
                    return true;
                }
            });
            ivServersChartActivity.getWebView().setWebViewClient(webViewClient);
            String user_token = BeanUtils.getInstance().getUserInforBean().getUser_token();
            String deviceId = CommUtils.getDeviceId(ivServersChartActivity.getActivity());
            String gamePackageId = BeanUtils.getInstance().getStatistic().getGame_package_id();
            // Both default to empty so that a missing role, or a role with blank fields, sends
            // empty parameters.
            String gameServer = "";
            String gameRole = "";
            RoleInfo roleInfo = BeanUtils.getInstance().getRoleInfo();
            if (roleInfo != null) {
                gameServer = roleInfo.getServerId();
                if (TextUtils.isEmpty(gameServer)) {
                    gameServer = "";
                }
                gameRole = roleInfo.getRoleName();
                if (TextUtils.isEmpty(gameRole)) {
                    gameRole = "";
                }
            }
            // Assumes urlString has no query of its own, since "?" is appended. Only gameRole and
            // gameServer are Uri-encoded. For example, the role "A B" becomes "&gameRole=A%20B",
            // while token, deviceId and gamePackageId are appended as they are.
            ivServersChartActivity.getWebView().loadUrl(urlString + "?token=" + user_token + "&deviceId=" + deviceId + "&gamePackageId=" + gamePackageId + "&gameRole=" + Uri.encode(gameRole) + "&gameServer=" + Uri.encode(gameServer) + "&platform=android");
        }
    }

    /**
     * Returns null until the page has opened a file chooser at least once.
     */
    public ValueCallback<Uri[]> getFilePathCallback() {
        return valueCallback;
    }

    public void openFile(Intent intent) {
        srrPromiss.clear();
        // Android 11 (R) and above asks for MANAGE_EXTERNAL_STORAGE. Lower versions ask for read
        // and write storage instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("权限请求", "initSdk: 权限请求");
            srrPromiss.add("android.permission.MANAGE_EXTERNAL_STORAGE");
        } else {
            srrPromiss.add("android.permission.READ_EXTERNAL_STORAGE");
            srrPromiss.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        XXPermissions.with(ivServersChartActivity.getActivity()).permission(srrPromiss).request(new MyOnPermissionCallback() {

            @Override
            protected void startPermissionActivity() {
                ToastUtils.showText("请授予相应的存储权限");
                // Answers the chooser with null before leaving for settings, so the page is not
                // left waiting on a pending callback.
                valueCallback.onReceiveValue(null);
                XXPermissions.startPermissionActivity(ivServersChartActivity.getActivity());
            }

            @Override
            protected void onNoCallback() {
                ToastUtils.showText("请授予相应的存储权限");
                valueCallback.onReceiveValue(null);
            }

            @Override
            protected void onSuccessCallback() {
                Log.e("string", "action: =" + intent.getAction() + "------categories=" + intent.getCategories());
                // The picked result comes back in the activity's onActivityResult under request
                // code 102, where it is expected to be passed to getFilePathCallback.
                ivServersChartActivity.getActivity().startActivityForResult(intent, 102);
            }
        });
    }
}
