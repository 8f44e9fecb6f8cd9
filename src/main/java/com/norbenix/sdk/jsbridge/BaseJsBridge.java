/*
 * Bridges JavaScript in a WebView to native actions. Methods marked @JavascriptInterface run on a
 * WebView thread, so most of them only post a Message to this Handler. handleMessage then shows
 * the toast, copies text, requests the phone permission or opens a dialog on the Handler's own
 * thread. getDeviceId and getToken instead return values straight to the page. setActivity must be
 * called before any posted message is handled, and destory drops messages still waiting.
 */
package com.norbenix.sdk.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norbenix.sdk.activity.WebViewEmptyDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.xpermission.MyOnPermissionCallback;
import com.norbenix.sdk.xpermission.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseJsBridge extends Handler {
    /**
     * Used by handleMessage, callPhone and the device-id lookup, so it must be set through
     * setActivity before the page calls into the bridge.
     */
    private Activity activity;
    private static final int APP_SHOW_TOAST = 2;
    private static final int APP_COPY_TEXT = 3;
    private static final int APP_CALL_NUMBER = 10;
    public static final int APP_EXIT_WEB = 11;
    private static final int APP_UP_DATA_VERSION = 17;
    private static final int OPEN_EMPTY_WEBVIEW = 19;
    /**
     * Result handler for the CALL_PHONE request: when the permission is granted it opens the
     * dialer; otherwise it shows a toast, and in the startPermissionActivity case it also passes
     * the activity to XXPermissions.startPermissionActivity.
     */
    private MyOnPermissionCallback onPermissionCallback = new MyOnPermissionCallback() {
        @Override
        protected void onNoCallback() {
            ToastUtils.showText("只有授予权限才能拨打电话哦");
        }

        @Override
        protected void onSuccessCallback() {
            callPhone();

        }

        @Override
        protected void startPermissionActivity() {
            ToastUtils.showText("只有授予权限才能拨打电话哦");
            XXPermissions.startPermissionActivity(activity);
        }
    };

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so the bridge
     * must be created on a thread that has one, normally the main thread.
     */
    public BaseJsBridge() {
        super();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface

    public void bindWx() {
           }

    @JavascriptInterface
    public void callNumber(String number) {
        // Stored in a field because the number is only used later, after the permission result
        // arrives; a second call before that overwrites the first number.
        phoneNum = number;
        Message.obtain(BaseJsBridge.this, APP_CALL_NUMBER).sendToTarget();

    }

    @JavascriptInterface
    public void callUpdataVersion(String versionCode, String versionInfor, String url) {
        Log.e("callUpdataVersion", "callUpdataVersion: ");
        // Values are packed in the fixed order version code, version info, url and sent as
        // msg.obj.
        List<String> list = new ArrayList<>();
        list.add(versionCode);
        list.add(versionInfor);
        list.add(url);
        Message.obtain(BaseJsBridge.this, APP_UP_DATA_VERSION, list).sendToTarget();
    }

    @JavascriptInterface
    public void closeWebView() {
        Message.obtain(BaseJsBridge.this, APP_EXIT_WEB).sendToTarget();
    }

    @JavascriptInterface
    public void copyText(String string) {
        Message.obtain(BaseJsBridge.this, APP_COPY_TEXT, string).sendToTarget();
    }

    public void destory() {
        // Passing null removes every pending message and callback posted to this Handler.
        removeCallbacksAndMessages(null);
    }

    @JavascriptInterface
    public String getDeviceId() {
        // Runs on the WebView thread and returns its result directly to the page instead of
        // posting a message.
        return CommUtils.getDeviceId(activity);
    }

    @JavascriptInterface
    public String getToken() {
        return BeanUtils.getInstance().getUserInforBean().getUser_token();
    }

    /**
     * Holds the number from the latest callNumber for callPhone.
     */
    String phoneNum = "";

    private void callPhone() {


        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
        // example, a number of 12345 becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // The msg.what codes match the constants above; each case reads msg.obj in the form its
        // sender packed it.
        switch (msg.what) {
            case APP_SHOW_TOAST:
                ToastUtils.showText(msg.obj.toString());
                break;
            case APP_COPY_TEXT:
                CommUtils.copytText(activity, msg.obj.toString());
                break;
            case APP_CALL_NUMBER:
                // Asks for CALL_PHONE at runtime; the result goes to onPermissionCallback, which
                // calls callPhone only when the permission is granted.
                XXPermissions.with(activity)
                        .permission("android.permission.CALL_PHONE")
                        .request(onPermissionCallback);
                break;
            case APP_UP_DATA_VERSION:
                List<String> up = (List<String>) msg.obj;
                break;
            case OPEN_EMPTY_WEBVIEW:
                // Expects a map with title, url and isClose keys; String.valueOf turns a missing
                // title or url into the text "null", while isClose is unboxed and so must be
                // present as a Boolean.
                Map<String, Object> objMap = (Map<String, Object>) msg.obj;
                String title = String.valueOf(objMap.get("title"));
                String url = String.valueOf(objMap.get("url"));
                boolean isClose = (boolean) objMap.get("isClose");
                Log.e("OPEN_EMPTY_WEBVIEW", "OPEN_EMPTY_WEBVIEW: ");
                WebViewEmptyDialog.getIntence(activity, title, url, isClose).showDia();
                break;
        }
    }


    @JavascriptInterface
    public void shareWx(String title, String content, String url, String iconString) {
      
    }


    @JavascriptInterface
    public void showToast(String message) {
        // The toast text travels as msg.obj and is shown by handleMessage on the Handler's thread.
        Message.obtain(this, APP_SHOW_TOAST, message).sendToTarget();
    }


}
