/*
 * Drives the progress indicator and the closing of a web-page dialog from WebView events and
 * bridge messages. The view client shows progress when a page starts and hides it on finish or
 * error. The chrome client pushes load percentages and hides progress when the title looks like an
 * error page. handleMessage runs on the BaseJsBridge handler and closes the dialog on
 * APP_EXIT_WEB.
 */
package com.norbenix.sdk.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbenix.sdk.interfaces.IVWebViewDialog;
import com.norbenix.sdk.jsbridge.BaseJsBridge;
import com.norbenix.sdk.utils.CommUtils;

public class PWebViewDialog extends BaseJsBridge {
    private IVWebViewDialog ivWebViewDialog;

    public PWebViewDialog(IVWebViewDialog ivWebViewDialog) {
        this.ivWebViewDialog = ivWebViewDialog;
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Exceptions thrown by the view are discarded so that none escapes into the
                // WebView callback; the same pattern repeats below.
                try {
                    ivWebViewDialog.hideProgress();
                } catch (Exception e) {}
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    ivWebViewDialog.showProgress();
                } catch (Exception e) {}
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    ivWebViewDialog.hideProgress();
                } catch (Exception e) {}
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.contains("url")){
                    ivWebViewDialog.closeDialog();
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
                // newProgress is the WebView's 0–100 load percentage, passed through unchanged.
                ivWebViewDialog.setProgressValue(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Hides the progress when the title contains the localized string w668_wywfdk or
                // the text "404".
                if(title.contains(CommUtils.getStringId(ivWebViewDialog.getActivity(),"w668_wywfdk"))||title.contains("404")){
                    try {
                        ivWebViewDialog.hideProgress();
                    } catch (Exception e) {

                    }
                }
            }
        };
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // APP_EXIT_WEB comes through the JS bridge and asks for the dialog to close. Other codes are
        // ignored here.
        switch (msg.what){
            case APP_EXIT_WEB://关闭弹窗
                ivWebViewDialog.closeDialog();
                break;
        }
    }
}
