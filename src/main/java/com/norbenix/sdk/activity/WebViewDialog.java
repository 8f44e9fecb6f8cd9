/*
 * Shows a non-cancelable dialog with a title bar, a back button and a WebView. The WebView loads
 * the URL with the public request parameters plus userName appended as a query string. getIntence
 * keeps one instance per activity in a static field, and the dismiss listener destroys the
 * presenter and WebView and clears that field. PWebViewDialog supplies the WebView and Chrome
 * clients and is exposed to page scripts as AndroidObject. It drives this view back through the
 * IVWebViewDialog methods for progress, closing and binding a phone number. The back button walks
 * the page history and dismisses the dialog once there is no page left to go back to.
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
import android.widget.TextView;

import com.norbenix.sdk.interfaces.IVWebViewDialog;
import com.norbenix.sdk.presenter.PWebViewDialog;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;

import java.util.HashMap;

public class WebViewDialog implements IVWebViewDialog {

    /**
     * Shared instance, replaced when another activity asks for it and set to null on dismiss.
     */
    private static WebViewDialog webViewDialog;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private LinearLayout baseLayout;
    private ImageView ivPublicBack;
    private final String title;
    private final String url;
    private ProgressBar progress;
    private WebView webView;
    private final PWebViewDialog pWebViewDialog;
    /**
     * Added to the query string of the loaded page as the userName parameter.
     */
    private String userName;

    private WebViewDialog(Activity activity, String title, String url, String userName) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.userName = userName;
        // The presenter must exist before initDialog, because setView ends in setData, which
        // registers the presenter as the JavaScript bridge and supplies the clients.
        pWebViewDialog = new PWebViewDialog(this);
        pWebViewDialog.setActivity(activity);
        initDialog();
    }

    /**
     * If the cached dialog already belongs to this activity, title, url and userName passed here
     * are ignored and the earlier values are kept.
     */
    public static WebViewDialog getIntence(Activity activity, String title, final String url, String userName) {
        if (webViewDialog == null || webViewDialog.activity != activity) {
            synchronized (WebViewDialog.class) {
                if (webViewDialog == null || webViewDialog.activity != activity)
                    webViewDialog = new WebViewDialog(activity, title, url, userName);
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
            public void onDismiss(DialogInterface dialog) {
                // The presenter is destroyed, then the WebView, then the static field is cleared
                // so the next getIntence builds a new dialog.
                pWebViewDialog.destory();
                webView.destroy();
                if (webViewDialog != null) webViewDialog = null;
            }
        });
        setView();
    }



    private void setData() {
        WebSettings webSettings = webView.getSettings();
        String userAgentString;
        // Before KitKat the UA currently in settings is read; later versions use the platform
        // default. Either way "***" is appended.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            userAgentString = webSettings.getUserAgentString();
        } else {
            userAgentString = webSettings.getDefaultUserAgent(activity);//这里修改userAgent
        }
        webSettings.setUserAgentString(userAgentString + "***");
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for page scripts to call the AndroidObject interface added below.
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setAppCacheEnabled(true);//支持缓存
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);


        if (!TextUtils.isEmpty(title) && title.contains("协议")) {
        }


        // Page scripts reach the presenter under the name AndroidObject; which methods they can
        // call is decided by PWebViewDialog.
        webView.addJavascriptInterface(pWebViewDialog, "AndroidObject");
        webView.setWebViewClient(pWebViewDialog.getWebViewClient());
        webView.setWebChromeClient(pWebViewDialog.getWebChromeClient());

        // The public parameters plus userName are turned into postData by PramsUtils and appended
        // after "?". For example, url U and postData P load U?P.
        HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
        pubicPrams.put("userName",userName);
        String postData = PramsUtils.getPostData(pubicPrams);
        webView.loadUrl(url +"?"+postData);
    }

    @SuppressLint("NewApi")
    private void setView() {
        // The same layout is used by WebViewEmptyDialog.
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_web_view_activity_layout"), null);
        //web 背景
        Drawable bgDrawable = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        baseLayout = inflate.findViewById(CommUtils.getVId(activity, "lin_web_base_layout"));
        baseLayout.setBackground(bgDrawable);
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0f, 0f);
        // 标题
        Drawable titleBg = CommUtils.getDrawable(activity, "s668wan_title_up_radius_shap");
        LinearLayout linTitleBase = inflate.findViewById(CommUtils.getVId(activity, "lin_title_base_layout"));
        linTitleBase.setBackground(titleBg);
        //back
        Drawable backDrawable = CommUtils.getDrawable(activity, "s668wan_back_selector");
        ivPublicBack = inflate.findViewById(CommUtils.getVId(activity, "iv_public_back"));
        ivPublicBack.setImageDrawable(backDrawable);
        // Hides the v_base view and always shows the back icon, unlike WebViewEmptyDialog, which
        // shows it only when isClose is true.
        inflate.findViewById(CommUtils.getVId(activity, "v_base")).setVisibility(View.GONE);
        ivPublicBack.setVisibility(View.VISIBLE);
        // When title is empty or null, the title view keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView textView = inflate.findViewById(CommUtils.getVId(activity, "tv_public_title"));
            textView.setText(title);
        }
        //webview
        Drawable webBg = CommUtils.getDrawable(activity, "s668wan_title_down_radius_shap");
        webView = inflate.findViewById(CommUtils.getVId(activity, "web_view"));
        webView.setBackground(webBg);
        //progress
        progress = inflate.findViewById(CommUtils.getVId(activity, "web_progressBar"));
        // Back first walks the WebView history; only at the first page does it dismiss the dialog,
        // which triggers the cleanup in the dismiss listener.
        ivPublicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
            }
        });

        dialog.setContentView(inflate);

        // setData runs last because it needs webView found and the content view set.
        setData();
    }

    @Override
    public void bindPhoneNum() {
        // Called by the presenter; opens SetPhoneNumDialog for the same activity on top of this
        // dialog.
        SetPhoneNumDialog.getIntence(activity, "", "", null).showDia();
    }

    @Override
    public void closeDialog() {
        // Dismissing triggers the listener, which destroys the presenter and the WebView and
        // clears the static instance.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

    }

    public void closDia() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // The WebView is destroyed even when the dialog was not showing.
        webView.destroy();
    }

    public void showDia() {
        if (dialog != null) dialog.show();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void hideProgress() {
        // INVISIBLE hides the bar but keeps its space in the layout, so the page does not shift.
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setProgressValue(int i) {
        progress.setProgress(i);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }
}
