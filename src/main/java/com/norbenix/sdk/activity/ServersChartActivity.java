package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenix.sdk.bean.CusServerBean;
import com.norbenix.sdk.interfaces.IVServersChartActivity;
import com.norbenix.sdk.presenter.PServersChartActivity;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮标菜单的客服入口: contact/index 的客服列表, "chat" 打开客服聊天页面, "phone" 拨打电话. 需要已登录.
 */
public class ServersChartActivity extends Activity implements IVServersChartActivity {

    private PServersChartActivity pServersChartActivity;
    private ListView lvServersChart;
    private WebView webView;
    private ProgressBar progressBar;
    private Dialog loadingDia;
    /**
     * The adapter reads this list, so it is refilled in place and never replaced.
     */
    private final List<CusServerBean.DataBean> cusList = new ArrayList<>();
    private CusAdapter cusAdapter;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(this).inflate(CommUtils.getLyoutId(this, "s668wan_activity_servers_chart"), null);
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
        progressBar = inflate.findViewById(CommUtils.getVId(this, "servers_chart_progressBar"));
        webView = inflate.findViewById(CommUtils.getVId(this, "servers_chart_web_view"));
        lvServersChart = inflate.findViewById(CommUtils.getVId(this, "lv_servers_chart"));
        cusAdapter = new CusAdapter();
        lvServersChart.setAdapter(cusAdapter);
        lvServersChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cusList directly, since the adapter shows that list in order.
                CusServerBean.DataBean dataBean = cusList.get(position);
                // Only "chat" and "phone" do something; a tap on any other type, including a
                // missing one ("null"), is ignored.
                String type = String.valueOf(dataBean.getType());
                if (TextUtils.equals("chat", type)) {
                    // The list and the chat page share the screen; onBackPressed undoes this swap.
                    lvServersChart.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // A missing url is passed as the text "null".
                    pServersChartActivity.initWeb(String.valueOf(dataBean.getUrl()));
                } else if (TextUtils.equals("phone", type)) {
                    pServersChartActivity.callPhoneP(String.valueOf(dataBean.getNumber()));
                }
            }
        });
        setContentView(inflate);
        loadingDia = DialogUtils.showLoading(this);

        pServersChartActivity = new PServersChartActivity(this);
        pServersChartActivity.setActivity(this);
        pServersChartActivity.initData();
    }

    /*** 聊天页面先后退, 再回到客服列表, 最后关闭 ***/
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.setVisibility(View.GONE);
                // The progress bar is hidden too, so a half-finished load does not stay over the
                // list.
                progressBar.setVisibility(View.GONE);
                lvServersChart.setVisibility(View.VISIBLE);
            }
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
            ValueCallback<Uri[]> filePathCallback = pServersChartActivity.getFilePathCallback();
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
        // and super.onDestroy runs.
        pServersChartActivity.destory();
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
        // Replaces the whole list. dataBeans must not be null, and an empty list shows no rows.
        cusList.clear();
        cusList.addAll(dataBeans);
        cusAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingDia() {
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

    /**
     * 客服列表适配器
     */
    private class CusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cusList.size();
        }

        @Override
        public Object getItem(int position) {
            return cusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No holder here, so both views are looked up again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(ServersChartActivity.this).inflate(CommUtils.getLyoutId(ServersChartActivity.this, "s668wan_item_servers_chart_layout"), null);
            }
            TextView tvName = convertView.findViewById(CommUtils.getVId(ServersChartActivity.this, "tv_item_servers_name"));
            TextView tvAction = convertView.findViewById(CommUtils.getVId(ServersChartActivity.this, "tv_item_servers_action"));
            CusServerBean.DataBean dataBean = cusList.get(position);
            tvName.setText(String.valueOf(dataBean.getTitle()));
            // Phone rows show their number; every other type shows the shared consultation text.
            if (TextUtils.equals("phone", String.valueOf(dataBean.getType()))) {
                tvAction.setText(String.valueOf(dataBean.getNumber()));
            } else {
                tvAction.setText(CommUtils.getStringId(ServersChartActivity.this, "w668_zxzx"));
            }
            return convertView;
        }
    }
}
