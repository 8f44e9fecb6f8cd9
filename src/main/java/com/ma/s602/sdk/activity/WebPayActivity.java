/*
 * Shows the payment web page for the current SDK order in a window sized from the screen, and
 * hands any link with a wallet-app scheme to the installed app. onCreate loads the channel's base
 * URL plus "/paycenter" with the order id. The WebViewClient and WebChromeClient callbacks each
 * test every URL against the same scheme prefixes, store a match in payUrl and post a message to
 * handler. The handler launches an ACTION_VIEW intent at most once per resume, because isJump is
 * cleared on the first message and set again in onResume. Closing by the back image or the back
 * key finishes the activity and asks S6Utils to query the order, while the lifecycle methods
 * switch SDK602's pay-view flag.
 */
package com.ma.s602.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.pay.JavaScriptObject;
import com.ma.s602.sdk.utils.S6Utils;

public class WebPayActivity extends BaseWebActivity {

    /**
     * Set in onCreate; onBackPressed, onActivityResult and onResume call page functions through
     * it, so they need onCreate to have run.
     */
    private WebView webView;
    private ImageView imageView;

    /**
     * Holds the last wallet link seen by any callback; weixinPay and alipay read it when the
     * handler message runs, not when the message is posted.
     */
    private String payUrl = "";
    /**
     * weixin and ali are the Message.what codes that tell handleMessage which wallet app to
     * launch.
     */
    private int weixin = 1;
    private int ali = 2;

    //微信包名
    public static final String WX_PACKAGE = "com.tencent.mm";
    //QQ包名
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    //支付宝包名
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * Because the first handled message clears this flag, several callbacks reporting the same
     * link (for example onPageStarted and then onPageFinished) launch only one app.
     */
    private boolean isJump = true;//是否允许跳转唤起支付,回到前台时重置

    /**
     * Public and static, so one value is shared by every instance and can be set from outside the
     * class; while true, back is passed to the page's appHisBack() instead of closing the window.
     */
    public static boolean WebViewGoBackFlag;

    @Override
    public void onBackPressed() {
        if (WebViewGoBackFlag) {
            webView.loadUrl("javascript:appHisBack();");
        } else {
            finish();
        }
    }

    /**
     * Looks the resource up by name in this app's package at runtime; Resources.getIdentifier
     * returns 0 when no resource of that name and type exists.
     */
    public static int resourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        Log.e("contains", "qd_pay ");

        //注册布局
        setContentView(resourceId(this, "layout", "sub_webview"));

        // Portrait (width < height) gives 60% of the height and 80% of the width, e.g. 1080x1920
        // becomes 864 wide and 1152 high. Landscape gives full height and 40% of the width, e.g.
        // 2340x1080 becomes 936 wide and 1080 high.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params= getWindow().getAttributes();
        //根据横竖屏设置窗口大小
        if (display.getWidth() < display.getHeight()) {
            params.height = (int) (display.getHeight() * 0.6D);
            params.width = (int) (display.getWidth() * 0.8D);
        } else {
            params.height = (int) (display.getHeight() * 1.0D);
            params.width = (int) (display.getWidth() * 0.4D);
        }

//透明度
        params.alpha = 1.0f;
//遮罩透明度
        params.dimAmount = 0.0f;

//设置显示位置
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);


        webView = findViewById(resourceId(this, "id", "pay_web_view"));

        imageView = findViewById(resourceId(this, "id", "img_back"));

        // Closing by the back image always queries the order, so the SDK can learn the payment
        // result even when the user leaves the page early.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //关闭支付窗口
                SDK602.getInstance().setPayView(false);
                S6Utils.getInstance().queryOrder(SDK602.getInstance().getPayInfo());
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the page itself and for the javascript: calls this
        // activity makes, such as init() and appHisBack().
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The page can call the JavaScriptObject methods under the global name S602Object.
        webView.addJavascriptInterface(new JavaScriptObject(this), "S602Object");
        // Returning true consumes every long press, so the WebView never starts its default
        // long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.e("string", "shouldOverrideUrlLoadingurl2: "+url);
                // These page-event callbacks cannot cancel the load; they only record the link and
                // post the launch message.
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                }

                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.e("string", "shouldOverrideUrlLoadingurl1: "+url);
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                }

                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.e("string", "shouldOverrideUrlLoadingurl: " + url);
                // Returning true keeps the WebView from trying to load the wallet scheme itself;
                // any other URL goes to the default handling.
                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                    return true;
                }


                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                    return true;
                }


                return super.shouldOverrideUrlLoading(view, request);
            }

            // The String overload is the one the platform calls before API 24; it applies the same
            // prefix tests as the request-based overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("string", "shouldOverrideUrlLoadingurl0: " + url);

                if (url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                    return true;
                }

                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }


        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // view.getUrl() can return null before any page has loaded; there is then no
                // link to check.
                String url = view.getUrl();
                Log.e("string", "shouldOverrideUrlLoadingurl3: "+url);

                if (url != null && url.startsWith("weixin")) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(weixin, 0);
                }

                if (url != null && (url.startsWith("alipay://")|| url.startsWith("alipays://") || url.startsWith("alipayqr://"))) {
                    payUrl = url;
                    handler.sendEmptyMessageDelayed(ali, 0);
                }

                super.onReceivedTitle(view, title);
            }
        });
        // Example: a base URL "B" and order id "42" give "B/paycenter?orderId=42"; the order comes
        // from SDK602's current pay info, not from the starting intent.
        String baseUrl = SDK602.getInstance().getChannelInfo(activity).getBaseUrl();
        String  loadUrl = baseUrl + "/paycenter?orderId=" + SDK602.getInstance().getPayInfo().getS6OrderId();

        webView.loadUrl(loadUrl);

    }

    /**
     * A delay of 0 still queues the message, so the app is launched only after the WebView
     * callback has returned. Once isJump is false, any later message just drops every pending
     * message, so queued duplicates never launch the app again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("contains", "contains: " + payUrl);
            if (isJump) {
                isJump = false;
                if (msg.what == weixin) {
                    weixinPay();
                }

                if (msg.what == ali) {
                    alipay();
                }
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    private void show(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    //微信唤起
    private void weixinPay() {
        // When the package in WX_PACKAGE is absent, the user only gets a long toast asking them to
        // install the client and retry, and payUrl is not opened.
        if (isAppInstalled(WX_PACKAGE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            startActivity(intent);
        } else {
            show("未检测到客户端,请安装后重试");
        }
    }

    //支付宝唤起
    private void alipay() {
        // Same as weixinPay, but it checks for the package in ALIPAY_PACKAGE.
        if (isAppInstalled(ALIPAY_PACKAGE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(payUrl));
            startActivity(intent);
        } else {
            show("未检测到客户端,请安装后重试");
        }
    }

    //判断是否安装某应用
    public boolean isAppInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // catch leaves packageInfo null, so the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also queries the order after finishing, unless WebViewGoBackFlag is set; the call
        // then goes on to the superclass, which can run onBackPressed too (with the flag, the
        // page's appHisBack()).
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (!WebViewGoBackFlag) {
                        finish();
                        S6Utils.getInstance().queryOrder(SDK602.getInstance().getPayInfo());
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, makes the page run
        // authenticationSuccessCallBack().
        webView.loadUrl("javascript:authenticationSuccessCallBack()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset here so that, after the user comes back from a wallet app, a new payment link can
        // launch again.
        isJump = true;
        //标记支付窗口已打开
        SDK602.getInstance().setPayView(true);


        // Runs on every resume, including the first one right after onCreate, so the page's init()
        // is called each time the window returns to the foreground.
        webView.loadUrl("javascript:init();");
    }

    @Override
    protected void onPause() {
        // onPause and onStop both clear the pay-view flag that onResume sets, so it stays true
        // only while the window is in the foreground.
        super.onPause();
        //关闭支付窗口
        SDK602.getInstance().setPayView(false);
    }


    @Override
    protected void onStop() {
        super.onStop();
        //关闭支付窗口
        SDK602.getInstance().setPayView(false);

    }


    @Override
    protected void onDestroy() {
        // Pending launch messages are removed before the WebView is destroyed, so no queued
        // message can start a wallet app after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        destroyWebView();

        super.onDestroy();

    }


}
