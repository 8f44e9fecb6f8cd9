package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norbenix.sdk.bean.CusServerBean;
import com.norbenix.sdk.interfaces.IVServersChartActivity;
import com.norbenix.sdk.presenter.PChartWebActivity;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;

import java.util.List;

/**
 * 登录界面的客服入口: 用 userName 获取客服临时 token 后加载客服聊天页面, 不需要登录.
 */
public class ChartWebActivity extends Activity implements IVServersChartActivity {

    private PChartWebActivity pChartWebActivity;
    private WebView webView;
    private ProgressBar progressBar;
    private Dialog loadingDia;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts, views and drawables are looked up by resource name through CommUtils, so these
        // names must exist in the host app's resources.
        View inflate = LayoutInflater.from(this).inflate(CommUtils.getLyoutId(this, "s668wan_activity_chart_web"), null);
        View titleLayout = inflate.findViewById(CommUtils.getVId(this, "ral_activity_title_base"));
        titleLayout.setBackground(CommUtils.getDrawable(this, "s668wan_title_up_radius_shap"));
        ImageView ivPublicBack = inflate.findViewById(CommUtils.getVId(this, "iv_public_back"));
        ivPublicBack.setImageDrawable(CommUtils.getDrawable(this, "s668wan_back_selector"));
        ivPublicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = inflate.findViewById(CommUtils.getVId(this, "chart_web_progressBar"));
        webView = inflate.findViewById(CommUtils.getVId(this, "chart_web_view"));
        // Views are found on the inflated tree before it becomes the content view, so the fields
        // are ready before the presenter starts.
        setContentView(inflate);
        // Keeps the loading dialog so showLoadingDia and dismLoadingDia can toggle it later.
        loadingDia = DialogUtils.showLoading(this);

        pChartWebActivity = new PChartWebActivity(this);
        // The presenter gets this activity both as its view interface and as its Activity.
        pChartWebActivity.setActivity(this);
        // The token is requested with this extra; it is null if the caller did not put "userName"
        // into the intent.
        String userName = getIntent().getStringExtra("userName");
        pChartWebActivity.initData(userName);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the chat page's history first and closes the screen only when there
        // is nothing left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /*** 文件选择结果交给网页 ***/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 is handled. The file chooser must be started with the same code,
        // or its result never reaches the page.
        if (requestCode == 102) {
            ValueCallback<Uri[]> filePathCallback = pChartWebActivity.getFilePathCallback();
            if (filePathCallback != null) {
                // parseResult returns null on cancel. The callback is still invoked so the page
                // can open the chooser again.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the loading dialog closed before the WebView is destroyed
        // and super.onDestroy runs, so the dialog's window is not left open after the activity
        // ends.
        pChartWebActivity.destory();
        dismLoadingDia();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setProgressShow() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgressInt(int value) {
        progressBar.setProgress(value);
    }

    @Override
    public void setProgressHide() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void upDataCusinfo(List<CusServerBean.DataBean> dataBeans) {
    }

    @Override
    public void showLoadingDia() {
        // Checking isShowing keeps repeated calls from showing the dialog twice.
        if (loadingDia != null && !loadingDia.isShowing()) {
            loadingDia.show();
        }
    }

    /*** 在网络线程调用, Dialog.dismiss 可在任意线程调用 ***/
    @Override
    public void dismLoadingDia() {
        if (loadingDia != null && loadingDia.isShowing()) {
            loadingDia.dismiss();
        }
    }
}
