/*
 * Applies the same page-load handling as PWebViewDialog, bound to IVWebViewEmptyDialog. A page
 * start shows progress, finish or error hides it, load percentages go to the view, and an
 * error-like title hides the indicator. There is no handleMessage override, so bridge messages get
 * only BaseJsBridge's handling and APP_EXIT_WEB does not close this dialog from here.
 */
package com.norbenix.sdk.presenter;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbenix.sdk.interfaces.IVWebViewEmptyDialog;
import com.norbenix.sdk.jsbridge.BaseJsBridge;
import com.norbenix.sdk.utils.CommUtils;

public class PWebViewEmptyDialog extends BaseJsBridge {
    private IVWebViewEmptyDialog ivWebViewEmptyDialog;

    public PWebViewEmptyDialog(IVWebViewEmptyDialog ivWebViewEmptyDialog) {
        this.ivWebViewEmptyDialog = ivWebViewEmptyDialog;
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // View exceptions are swallowed here and in the callbacks below, so none reaches
                // the WebView.
                try {
                    ivWebViewEmptyDialog.hideProgress();
                } catch (Exception e) {}
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    ivWebViewEmptyDialog.showProgress();
                } catch (Exception e) {}
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    ivWebViewEmptyDialog.hideProgress();
                } catch (Exception e) {}
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.contains("url")){
                    ivWebViewEmptyDialog.closeDialog();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ivWebViewEmptyDialog.setProgressValue(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Either trigger, the string resource w668_wywfdk or "404" in the title, hides the
                // progress indicator.
                if(title.contains(CommUtils.getStringId(ivWebViewEmptyDialog.getActivity(),"w668_wywfdk"))||title.contains("404")){
                    try {
                        ivWebViewEmptyDialog.hideProgress();
                    } catch (Exception e) {

                    }
                }
            }
        };
    }
}
