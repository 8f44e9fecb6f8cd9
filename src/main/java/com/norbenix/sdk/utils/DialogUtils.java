/*
 * Builds the SDK's modal dialogs: no-network, loading, plain notices, HTML or web-page notices, a
 * privacy page and an exit confirmation. Each method inflates a layout, finds its views and
 * drawables through CommUtils by string name, applies backgrounds and ViewSizeUtils sizing, and
 * wraps the view in a new Dialog whose style is also looked up by name. Most methods show the
 * dialog before returning it, but showLoading and showInitLoading return it unshown, so the caller
 * decides when to call show() and dismiss(). No state is kept between calls, so every call creates
 * an independent Dialog, and showExit is the only method that talks to FloatWindow and the SDK
 * callback listener from BeanUtils.
 */
package com.norbenix.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenix.sdk.bean.ExitBean;
import com.norbenix.sdk.presenter.PCSdk;
import com.norbenix.sdk.view.FloatWindow;
import com.norbenix.sdk.view.RadiuImageView;

public class DialogUtils {

    /**
     * Shows a no-network message that neither the back key nor an outside tap can close, so the ok
     * view is the only way out. The returned Dialog is already showing.
     */
    @SuppressLint("NewApi")
    public static Dialog showNotNet(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_show_no_net_layout"), null);
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_bg_white_shape_riadiu");
        View linbg = view.findViewById(CommUtils.getVId(mContext, "lin_item_dialog_no_net"));
        linbg.setBackground(bg);
        View tv_dia_ok = view.findViewById(CommUtils.getVId(mContext, "tv_dia_ok"));
        // The "s668wan_activity_dialog" style is shared by the no-network, loading and
        // common-notice dialogs, while the dialogs that wrap larger content use
        // "w668_activity_login".
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "s668wan_activity_dialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The listener is attached after show(), which still works because clicks are delivered on
        // the UI thread only after this method returns.
        tv_dia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Wraps a view the caller built, so the caller owns its content and must give it its own
     * dismiss control, since the back key is disabled here.
     */
    public static Dialog showMassage(Context mContext, View view) {
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "w668_activity_login"));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the loading dialog without showing it, so the caller must call show() and later
     * dismiss(). Each call inflates a fresh layout, so holding one instance avoids stacking
     * several loading dialogs.
     */
    @SuppressLint("NewApi")
    public static Dialog showLoading(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_loading_layout"), null);
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_loading_dia_bg");
        View proLoading = view.findViewById(CommUtils.getVId(mContext, "ral_item_pro_loading"));
        proLoading.setBackground(bg);
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "s668wan_activity_dialog"));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Same layout and styling as showLoading; it differs only in replacing the message text, and
     * it also returns an unshown dialog.
     */
    @SuppressLint("NewApi")
    public static Dialog showInitLoading(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_loading_layout"), null);
        TextView tv = view.findViewById(CommUtils.getVId(mContext, "tv_loading_msg"));
        // Overwrites whatever default text the layout gives tv_loading_msg with a fixed Chinese
        // initializing message.
        tv.setText("初始化中...");
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_loading_dia_bg");
        View proLoading = view.findViewById(CommUtils.getVId(mContext, "ral_item_pro_loading"));
        proLoading.setBackground(bg);
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "s668wan_activity_dialog"));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }



    /**
     * Shows a titled message closed only by its ok view. It reuses the container id
     * lin_item_dialog_no_net, but inside a different layout file.
     */
    @SuppressLint("NewApi")
    public static Dialog showCommNotice(Context mContext, String title, String msg) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_show_comm_notice_layout"), null);
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_bg_white_shape_riadiu");
        View linbg = view.findViewById(CommUtils.getVId(mContext, "lin_item_dialog_no_net"));
        linbg.setBackground(bg);
        TextView tv_dia_title = view.findViewById(CommUtils.getVId(mContext, "tv_title_comm_notice"));
        // Concatenating with "" means a null title or msg is displayed as the text "null" instead
        // of throwing.
        tv_dia_title.setText("" + title);
        TextView tv_dia_meg = view.findViewById(CommUtils.getVId(mContext, "tv_msg_comm_notice"));
        tv_dia_meg.setText("" + msg);
        View tv_dia_ok = view.findViewById(CommUtils.getVId(mContext, "tv_dia_ok"));
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "s668wan_activity_dialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        tv_dia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows notice text rendered from HTML inside a sized panel with a close button. An Activity
     * is required because ViewSizeUtils takes it for sizing.
     */
    @SuppressLint("NewApi")
    public static Dialog showRzNotice(final Activity mContext, String notice) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_rename_notice_layout"), null);
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_bg_white_shape_riadiu");
        RelativeLayout linbg = view.findViewById(CommUtils.getVId(mContext, "lin_dia_notice_layout"));
        linbg.setBackground(bg);
        ViewSizeUtils.setSizeL(mContext, linbg, 360, 310, 0, 0, 0, 0);
        View lin2 = view.findViewById(CommUtils.getVId(mContext, "lin_dia_notice_layout_scr"));
        lin2.setBackground(bg);
        // The click listener goes on this enclosing view, sized with 32, 32, rather than on the
        // icon inside it, sized with 14, 14, so the tap target is the larger area.
        View ralClose = view.findViewById(CommUtils.getVId(mContext, "ral_dia_notice_colose"));
        ViewSizeUtils.setSizeR(mContext, ralClose, 32, 32, 320, 8, 0, 0);

        Drawable colose = CommUtils.getDrawable(mContext, "s668wan_dia_colose_selector");
        ImageView ivClose = view.findViewById(CommUtils.getVId(mContext, "iv_dia_notice_colose"));
        ivClose.setImageDrawable(colose);
        ViewSizeUtils.setSizeR(mContext, ivClose, 14, 14, 8, 8, 0, 0);

        TextView tv = view.findViewById(CommUtils.getVId(mContext, "tv_notice_centent"));
        // When notice is null or empty the text view keeps the visibility and padding it has in
        // the layout; only non-empty text is parsed as HTML, made visible and padded by 10 dp on
        // every side.
        if (!TextUtils.isEmpty(notice)) {
            tv.setText(Html.fromHtml(notice));
            tv.setVisibility(View.VISIBLE);
            int pa = CommUtils.dp2px(mContext, 10);
            tv.setPadding(pa, pa, pa, pa);
        }
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "w668_activity_login"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Back and outside taps are disabled, so this close area is the only thing that dismisses
        // the notice.
        ralClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Same panel-and-close layout as showRzNotice, but the body is a WebView loading the given url
     * instead of HTML text.
     */
    @SuppressLint("NewApi")
    public static Dialog showNotice(final Activity mContext, String url) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_notice_layout"), null);
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_bg_white_shape_riadiu");
        RelativeLayout linbg = view.findViewById(CommUtils.getVId(mContext, "lin_dia_notice_layout_base"));
        linbg.setBackground(bg);
        ViewSizeUtils.setSizeL(mContext, linbg, 360, 310, 0, 0, 0, 0);
        View lin2 = view.findViewById(CommUtils.getVId(mContext, "lin_dia_notice_layout"));
        lin2.setBackground(bg);
        View ralClose = view.findViewById(CommUtils.getVId(mContext, "ral_dia_notice_colose"));
        ViewSizeUtils.setSizeR(mContext, ralClose, 32, 32, 320, 8, 0, 0);

        Drawable colose = CommUtils.getDrawable(mContext, "s668wan_dia_colose_selector");
        View ivClose = view.findViewById(CommUtils.getVId(mContext, "iv_dia_notice_colose"));
        // The close drawable is set as a background here, whereas showRzNotice sets it as the
        // ImageView's image.
        ivClose.setBackground(colose);
        ViewSizeUtils.setSizeR(mContext, ivClose, 14, 14, 8, 8, 0, 0);

        WebView webView = view.findViewById(CommUtils.getVId(mContext, "web_notice_dia"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
        webSettings.setAllowContentAccess(true);// 是否可访问Content Provider的资源
        webSettings.setJavaScriptEnabled(true);// 启用javaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);// 不允许js直接打开窗口，如window.open()
        webSettings.setAllowFileAccess(false);// 不允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示缩放控件

        webSettings.setUseWideViewPort(true);// 使用宽视口
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setAppCacheEnabled(true);// 启用 Application Caches
        webSettings.setDatabaseEnabled(true);// 是否允许数据库存储
        webSettings.setDomStorageEnabled(true);// 是否允许使用dom存储
        webSettings.setGeolocationEnabled(true);// 是否允许使用地理位置
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);// 缓存大小最大值

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 插件按需加载


        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 渲染优先级
        // LOAD_NO_CACHE makes each load skip the HTTP cache, so the notice reflects the server's
        // current page every time the dialog opens.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setSupportMultipleWindows(false); // 不支持多窗口
        // Loading starts before the dialog is shown, so the page begins fetching while the window
        // is still being attached.
        webView.loadUrl(url);
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "w668_activity_login"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        ralClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows the fixed privacy-policy page in a WebView and exposes pCsdk to that page's scripts.
     * No view here dismisses the dialog and the back key is ignored, so it stays open until code
     * holding the returned Dialog dismisses it.
     */
    @SuppressLint("NewApi")
    public static Dialog showPrivacypolicyNotice(final Context mContext, PCSdk pCsdk) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_show_privacy_policy_layout"), null);
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_bg_white_shape_riadiu");
        RelativeLayout linbg = view.findViewById(CommUtils.getVId(mContext, "lin_dia_privacy_layout_base"));
        linbg.setBackground(bg);
        ViewSizeUtils.setSizeR(mContext, linbg, 360, 310, 0, 0, 0, 0);

        WebView webView = view.findViewById(CommUtils.getVId(mContext, "web_privacy_dia"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
        webSettings.setAllowContentAccess(true);// 是否可访问Content Provider的资源
        webSettings.setJavaScriptEnabled(true);// 启用javaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);// 不允许js直接打开窗口，如window.open()
        webSettings.setAllowFileAccess(false);// 不允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示缩放控件

        webSettings.setUseWideViewPort(true);// 使用宽视口
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setAppCacheEnabled(true);// 启用 Application Caches
        webSettings.setDatabaseEnabled(true);// 是否允许数据库存储
        webSettings.setDomStorageEnabled(true);// 是否允许使用dom存储
        webSettings.setGeolocationEnabled(true);// 是否允许使用地理位置
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);// 缓存大小最大值

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 插件按需加载


        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 渲染优先级
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setSupportMultipleWindows(false); // 不支持多窗口
        // The object must be registered before loadUrl, because a JavaScript interface only
        // becomes visible to pages loaded after it is added. Scripts reach it under the name
        // AndroidObject.
        webView.addJavascriptInterface(pCsdk, "AndroidObject");
        webView.loadUrl(UrlUtils.PRIVACY_POLYCY_URL);
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "w668_activity_login"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the exit confirmation and reports its outcome through the SDK callback listener. The
     * floating window is hidden while the dialog is up and shown again on every path except a
     * confirmed exit.
     */
    @SuppressLint("NewApi")
    public static Dialog showExit(final Activity mContext, ExitBean.DataBean dataBean) {
        View view = LayoutInflater.from(mContext).inflate(CommUtils.getLyoutId(mContext, "s668wan_dia_exit_layout"), null);
        Drawable bg = CommUtils.getDrawable(mContext, "s668wan_bg_ext_white_shape_riadiu");
        LinearLayout linbg = view.findViewById(CommUtils.getVId(mContext, "lin_dia_exit_layout"));
        linbg.setBackground(bg);
        ViewSizeUtils.setSizeL(mContext, linbg, 360, 310, 0, 0, 0, 0);


        Drawable exitPic = CommUtils.getDrawable(mContext, "s668wan_exit");
        RadiuImageView ivExitPic = view.findViewById(CommUtils.getVId(mContext, "iv_exit_pic"));
        ivExitPic.setRadiu(mContext, 10);
        ivExitPic.setImageDrawable(exitPic);
        ViewSizeUtils.setSizeL(mContext, ivExitPic, 360, 154, 0, 0, 0, 0);

        Drawable enterBg = CommUtils.getDrawable(mContext, "s668wan_bg_text_selector_yellow");
        final View dia_exit_enter = view.findViewById(CommUtils.getVId(mContext, "btn_exit_dia"));
        dia_exit_enter.setBackground(enterBg);
        ViewSizeUtils.setSizeL(mContext, dia_exit_enter, 280, 48, 0, 22, 0, 0);

        Drawable cancelBg = CommUtils.getDrawable(mContext, "s668wan_bg_text_selector_gray");
        final View dia_exit_cancel = view.findViewById(CommUtils.getVId(mContext, "btn_exit_cancel"));
        dia_exit_cancel.setBackground(cancelBg);
        ViewSizeUtils.setSizeL(mContext, dia_exit_cancel, 280, 48, 0, 16, 0, 0);


        // Null key or value become "", and anything else becomes its String.valueOf text. For
        // example, a value of 5 gives "5", which makes the picture tappable, while a null value
        // gives "" and the tap does nothing.
        final String exitPicUrl = dataBean.getKey() == null ? "" : String.valueOf(dataBean.getKey());
        final String exitPicAction = dataBean.getValue() == null ? "" : String.valueOf(dataBean.getValue());
        Dialog dialog = new Dialog(mContext, CommUtils.getStyleId(mContext, "w668_activity_login"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // setCancelable is not called, so the back key still cancels this dialog and this listener
        // treats that like the cancel button. The buttons use dismiss(), which does not fire
        // onCancel, so exitCancel is never reported twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // 返回键 同取消
                BeanUtils.getInstance().getSdkCallbackListener().exitCancel();
                FloatWindow.getInstance(mContext).showFloatView();
            }
        });
        dialog.show();
        // The remote picture is requested only when a key was given; otherwise the bundled
        // s668wan_exit drawable set above remains.
        if (!TextUtils.isEmpty(exitPicUrl)) {
            ImageUtils.getIntence().setImageExit(mContext, ivExitPic, exitPicUrl);
        }
        // Hidden after show(), which means the cancel, back and picture paths must each call
        // showFloatView to restore it.
        FloatWindow.getInstance(mContext).hintFloatView();
        dia_exit_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finishing the Activity keeps the dialog's window from
                // outliving the Activity it is attached to, and exitSucess is reported only after
                // the finish call.
                dialog.dismiss();
                // 返回SDK 退出成功
                ActivityManagerUtils.getAppManager().finishActivity();
                BeanUtils.getInstance().getSdkCallbackListener().exitSucess();
            }
        });

        dia_exit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 返回SDK 退出取消
                BeanUtils.getInstance().getSdkCallbackListener().exitCancel();
                FloatWindow.getInstance(mContext).showFloatView();
            }
        });

        ivExitPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with an empty action string is ignored and leaves the dialog open.
                // Otherwise the dialog closes, exitFial is reported and the floating window
                // returns, just as it does for a cancel.
                if (!TextUtils.isEmpty(exitPicAction)) {
                    dialog.dismiss();
                    BeanUtils.getInstance().getSdkCallbackListener().exitFial();
                    FloatWindow.getInstance(mContext).showFloatView();
                }
            }
        });

        return dialog;
    }
}
