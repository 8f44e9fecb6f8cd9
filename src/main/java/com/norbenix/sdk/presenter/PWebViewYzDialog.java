/*
 * Receives a verification result from page script and hands it to the dialog's listener. setYzData
 * posts the string as an APP_YZ_DATA message to this handler, and handleMessage delivers it and
 * then tears the dialog down.
 */
package com.norbenix.sdk.presenter;

import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norbenix.sdk.interfaces.IVWebViewYzDialog;
import com.norbenix.sdk.jsbridge.BaseJsBridge;

public class PWebViewYzDialog extends BaseJsBridge {
    private static final int APP_YZ_DATA = 18;
    private IVWebViewYzDialog ivWebViewYzDialog;

    public PWebViewYzDialog(IVWebViewYzDialog ivWebViewYzDialog) {
        this.ivWebViewYzDialog = ivWebViewYzDialog;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case APP_YZ_DATA:
                String data = (String) msg.obj;
                if(ivWebViewYzDialog.onLoginYZBackListener()!=null){
                    ivWebViewYzDialog.onLoginYZBackListener().onBack(data);
                }
                // The dialog is destroyed even when no listener is set, and in that case the
                // result is dropped.
                ivWebViewYzDialog.destory();
                break;
        }
    }

    @JavascriptInterface
    public void setYzData(String json) {
        Log.e("setYzData", "json=" + json);
        // JavaScript interface methods run off the main thread, and posting through the handler
        // moves delivery onto the handler's thread.
        Message.obtain(this, APP_YZ_DATA, json).sendToTarget();
    }
}
