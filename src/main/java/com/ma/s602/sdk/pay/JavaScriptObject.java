package com.ma.s602.sdk.pay;

import android.webkit.JavascriptInterface;

import com.ma.s602.sdk.activity.WebPayActivity;

/**
 * 支付中心页面以 S602Object 调用的接口
 */
public class JavaScriptObject {

    /**
     * The activity passed in is not kept.
     */
    public JavaScriptObject(WebPayActivity activity) {
    }

    /**
     * 页面告知自己能否后退：true 时返回键交给页面的 appHisBack()，false 时关闭支付窗口
     */
    @JavascriptInterface
    public void setHisBack(boolean hisBack) {
        // Runs on the WebView's JavaScript bridge thread, not the UI thread; the flag is static
        // and shared.
        WebPayActivity.WebViewGoBackFlag = hisBack;
    }
}
