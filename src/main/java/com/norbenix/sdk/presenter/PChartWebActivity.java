package com.norbenix.sdk.presenter;

import android.Manifest;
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

import com.norbenix.sdk.bean.TempChartBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVServersChartActivity;
import com.norbenix.sdk.jsbridge.BaseJsBridge;
import com.norbenix.sdk.jsbridge.JniObject;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.MD5Util;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;
import com.norbenix.sdk.xpermission.MyOnPermissionCallback;
import com.norbenix.sdk.xpermission.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PChartWebActivity extends BaseJsBridge {


    private IVServersChartActivity ivServersChartActivity;
    private WebViewClient webViewClient;
    private ValueCallback<Uri[]> valueCallback;
    private boolean postCusSerLock = false;
    List<String> srrPromiss = new ArrayList<>();
    private String phongNum;

    public PChartWebActivity(IVServersChartActivity ivServersChartActivity) {
        this.ivServersChartActivity = ivServersChartActivity;
    }

    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phongNum));
        ivServersChartActivity.getActivity().startActivity(intent);
    }

    /*** 申请拨号权限后打开拨号界面 ***/
    public void callPhoneP(String num) {
        phongNum = num;
        XXPermissions.with(ivServersChartActivity.getActivity())
                .permission(Manifest.permission.CALL_PHONE)
                .request(new MyOnPermissionCallback() {
                    @Override
                    protected void startPermissionActivity() {
                        ToastUtils.showText("只有授予权限才能拨打电话哦");
                        XXPermissions.startPermissionActivity(ivServersChartActivity.getActivity());
                    }

                    @Override
                    protected void onSuccessCallback() {
                        callPhone();
                    }

                    @Override
                    protected void onNoCallback() {
                        ToastUtils.showText("只有授予权限才能拨打电话哦");
                    }
                });

    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return valueCallback;
    }

    /*** 获取客服临时token并加载客服页面 ***/
    public void initData(String cl_name) {
        if (!postCusSerLock) {
            postCusSerLock = true;
            ivServersChartActivity.showLoadingDia();
            HashMap<String, String> hashMap = new HashMap<>();
            String device_number = com.norbenix.sdk.utils.CommUtils.getDeviceId(ivServersChartActivity.getActivity());
            String ts = System.currentTimeMillis() + "";
            hashMap.put("device_number", device_number);
            hashMap.put("username", cl_name);
            hashMap.put("ts", ts);
            // sign = md5(md5(设备号 + 用户名 + 时间戳) + key)
            String keyRe = device_number + cl_name + ts;
            String MD5_key_re = MD5Util.MD5(keyRe).toLowerCase();
            String tempChartKey = JniObject.getTempChartKey();

            String final_key = MD5Util.MD5(MD5_key_re + tempChartKey).toLowerCase();

            hashMap.put("sign", final_key);
            Log.e("string", "hashMap: " + hashMap);
            NetUtils.postString(UrlUtils.GET_TEMP_TOKEN, TempChartBean.class,
                    hashMap, new HttpCallBackListener() {
                        @Override
                        public void onLockOpen() {
                            postCusSerLock = false;
                            ivServersChartActivity.dismLoadingDia();
                        }

                        @Override
                        public void onSucsess(Object o) {
                            if (o != null) {
                                TempChartBean tempChartBean = (TempChartBean) o;
                                String error = String.valueOf(tempChartBean.getError());
                                String msg = String.valueOf(tempChartBean.getMsg());
                                if (TextUtils.equals("0", error)) {
                                    TempChartBean.DataBean data = tempChartBean.getData();
                                    if (data != null) {
                                        String token = String.valueOf(data.getToken());
                                        String url = String.valueOf(data.getUrl());
                                        initWeb(url, token);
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
                        public void onError(String error, String msg) {
                            ToastUtils.showText("" + msg);
                        }
                    });
        }


    }

    public void initWeb(String url, String token) {
        WebSettings webSettings = ivServersChartActivity.getWebView().getSettings();
        webSettings.setUseWideViewPort(true);//可任意比例缩放 (只对Wide ViewPort的页面有效)
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);// 带JS的就要加这个
        webSettings.setAppCacheEnabled(true);// 启用缓存管理

        webSettings.setLoadWithOverviewMode(true);// 页面大小屏幕适配
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 可JS开启新窗口
        webSettings.setDomStorageEnabled(true);// android本地存储权限
        webSettings.setBlockNetworkImage(false);
        ivServersChartActivity.getWebView().addJavascriptInterface(this, "AndroidObject");

        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    ivServersChartActivity.setProgressHide();
                } catch (Exception e) {

                }
            }

        };
        ivServersChartActivity.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title.contains(com.norbenix.sdk.utils.CommUtils.getStringId(ivServersChartActivity.getActivity(), "w668_wywfdk")) || title.contains("404")) {
                    try {
                        ivServersChartActivity.setProgressHide();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ivServersChartActivity.setProgressInt(newProgress);
            }

            //for Android 5.0
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                //打开文件管理,选择上传的图片或文件
                Intent intent = fileChooserParams.createIntent();
                valueCallback = filePathCallback;
                openFile(intent);
                return true;
            }

        });


        ivServersChartActivity.getWebView().setWebViewClient(webViewClient);
        String deviceId = com.norbenix.sdk.utils.CommUtils.getDeviceId(ivServersChartActivity.getActivity());
        String game_package_id = BeanUtils.getInstance().getStatistic().getGame_package_id();
        String baseUrl = url + "?token=" + token + "&deviceId=" + deviceId + "&gamePackageId=" + game_package_id + "&gameRole=&gameServer=&platform=temp";
        ivServersChartActivity.getWebView().loadUrl(baseUrl);
    }

    public void openFile(Intent intent) {
        srrPromiss.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("权限请求", "initSdk: 权限请求");
            srrPromiss.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        } else {
            srrPromiss.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            srrPromiss.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        XXPermissions.with(ivServersChartActivity.getActivity())
                .permission(srrPromiss)
                .request(new MyOnPermissionCallback() {
                    @Override
                    protected void startPermissionActivity() {
                        ToastUtils.showText("请授予相应的存储权限");
                        valueCallback.onReceiveValue(null);
                        XXPermissions.startPermissionActivity(ivServersChartActivity.getActivity());
                    }

                    @Override
                    protected void onSuccessCallback() {
                        Log.e("string", "action: =" + intent.getAction() + "------categories=" + intent.getCategories());
                        ivServersChartActivity.getActivity().startActivityForResult(intent, 102);
                    }

                    @Override
                    protected void onNoCallback() {
                        ToastUtils.showText("请授予相应的存储权限");
                        valueCallback.onReceiveValue(null);
                    }
                });
    }

}
