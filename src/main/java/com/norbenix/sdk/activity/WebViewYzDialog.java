/*
 * Shows a dialog that can't be cancelled by an outside touch or the back key. It holds a WebView
 * that loads the verification notice page and exposes a presenter to page script as
 * "AndroidObject". The constructor runs initDialog, then setView, then setData, so the views, the
 * WebView and the presenter all exist before getIntence returns. One instance lives in a static
 * field until the dialog is dismissed, which clears it. Links on the notice's own scheme, host and
 * port stay in the WebView, and all others go to another app.
 */
package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbenix.sdk.interfaces.IVWebViewYzDialog;
import com.norbenix.sdk.interfaces.OnLoginYZBackListener;
import com.norbenix.sdk.presenter.PWebViewYzDialog;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.UrlUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;

public class WebViewYzDialog implements IVWebViewYzDialog {
    private final Activity activity;
    private final OnLoginYZBackListener onLoginYZBackListener;
    private Dialog dialog;
    private View inflate;
    private PWebViewYzDialog pWebViewYzDialog;
    private LinearLayout baseLayout;
    private WebView webView;
    /**
     * While this is set, getIntence returns it and ignores its arguments, so the first activity
     * and listener are kept.
     */
    private static WebViewYzDialog webViewDialog;

    private WebViewYzDialog(Activity activity, OnLoginYZBackListener onLoginYZBackListener) {
        this.activity = activity;
        this.onLoginYZBackListener = onLoginYZBackListener;
        initDialog();
    }

    /**
     * The outer check skips the lock once an instance exists. The inner check stops two threads
     * that both saw null from building two dialogs.
     */
    public static WebViewYzDialog getIntence(Activity activity, OnLoginYZBackListener onLoginYZBackListener) {
        if (webViewDialog == null) {
            synchronized (WebViewYzDialog.class) {
                if (webViewDialog == null) {
                    webViewDialog = new WebViewYzDialog(activity, onLoginYZBackListener);
                }
            }
        }
        return webViewDialog;
    }


    @Override
    public OnLoginYZBackListener onLoginYZBackListener() {
        return onLoginYZBackListener;
    }


    /*========================---------------------初始化---------------begin===================================*/

    private void initDialog() {
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field lets the next getIntence build a fresh dialog. The presenter
                // is always set by this point because setData runs inside the constructor.
                if (webViewDialog != null) {
                    webViewDialog = null;
                    pWebViewYzDialog.removeCallbacksAndMessages(null);
                }
            }
        });
        setView();
    }

    private void setData() {
        pWebViewYzDialog = new PWebViewYzDialog(this);

        // Script is enabled and the bridge is added before loadUrl, so the page's first scripts
        // can already reach "AndroidObject".
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.addJavascriptInterface(pWebViewYzDialog, "AndroidObject");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存模式,LOAD_NO_CACHE表示强制从网络重新加载数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. Same-origin links
                // are loaded through loadUrl, and others go to an app that handles ACTION_VIEW. If
                // no such app exists, the exception is printed and the tap does nothing.
                if (isPageOrigin(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

        });
        webView.loadUrl(UrlUtils.SHOW_VERIFICATION_NOTICE);
    }

    /**
     * Scheme and host are compared ignoring case, and the port is compared exactly. A null URL, or
     * one without a scheme or host, is never same-origin. Uri.getPort gives -1 when no port is
     * written. So if the notice URL names no port, a link to the same host written with ":443"
     * yields 443 against -1 and opens outside.
     */
    private static boolean isPageOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(UrlUtils.SHOW_VERIFICATION_NOTICE);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * This must run before setData, which uses the webView field set here. The layout, drawables
     * and view IDs are all looked up by resource name.
     */
    @SuppressLint("NewApi")
    private void setView(){
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_web_view_yz_layout"), null);
        Drawable baseDrawable = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        baseLayout = inflate.findViewById(CommUtils.getVId(activity, "lin_web_base_layout"));
        baseLayout.setBackground(baseDrawable);
        ViewSizeUtils.setSizeR(activity, baseLayout, 360.0, 310.0, 0.0, 0.0, 0.0, 0.0);

        View rlColose = inflate.findViewById(CommUtils.getVId(activity, "ral_dia_yz_colose"));
        ViewSizeUtils.setSizeR(activity, rlColose, 32.0, 32.0, 320.0, 8.0, 0.0, 0.0);
        ImageView ivColose = inflate.findViewById(CommUtils.getVId(activity, "iv_dia_yz_colose"));
        ivColose.setImageDrawable(CommUtils.getDrawable(activity, "s668wan_dia_colose_selector"));
        ViewSizeUtils.setSizeR(activity, ivColose, 14.0, 14.0, 8.0, 8.0, 0.0, 0.0);

        webView=inflate.findViewById(CommUtils.getVId(activity, "web_view"));

        dialog.setContentView(inflate);
        rlColose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        setData();
    }





    /*========================---------------------初始化---------------end===================================*/

    /**
     * 显示
     */
    public void showDia() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing, which fires the dismiss listener, and then always
     * destroys the WebView, so this instance can no longer load pages.
     */
    public void closDia() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        webView.destroy();
    }

    @Override
    public void destory() {
        closDia();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
