package com.ma.s602.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 网页窗口的基类
 */
public class BaseWebActivity extends Activity {
    /**
     * The same object as this; null until onCreate runs.
     */
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * 移除并销毁布局中的WebView（pay_web_view）
     */
    protected void destroyWebView() {
        // The id is looked up by name at runtime, so the layout must contain a view with the id
        // pay_web_view.
        WebView webView = findViewById(getResources().getIdentifier("pay_web_view", "id", getPackageName()));
        ((ViewGroup) webView.getParent()).removeView(webView);
        // Removed from its parent first, since WebView.destroy expects a view already out of the
        // hierarchy.
        webView.destroy();
    }
}
