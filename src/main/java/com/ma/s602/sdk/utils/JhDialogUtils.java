package com.ma.s602.sdk.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度提示框
 */
public class JhDialogUtils {

    /**
     * 创建并显示带提示文字的进度框
     */
    public static Dialog progressLoding(Context context, String msg) {
        // The dialog is already showing when returned, so dismissing it is up to the caller. The
        // context must be able to host a window (an Activity), or show() fails.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }
}
