/*
 * Shows a centred, long-duration toast whose view is inflated from the SDK layout resource and
 * styled with its background drawable. The Activity stored in BeanUtils supplies both the context
 * and the resource lookups.
 */
package com.norbenix.sdk.utils;

import android.annotation.SuppressLint;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    /**
     * One Toast is reused across calls and built against the Activity current at its first use.
     * Each call swaps in a newly inflated view before showing it.
     */
    private static Toast toast;

    @SuppressLint("NewApi")
    public static void showText(String msg) {
        if (toast == null)
            toast = new Toast(BeanUtils.getInstance().getActivity());
        XmlResourceParser parser = CommUtils.getLyoutId(BeanUtils.getInstance().getActivity(), "s668wan_toast_layout");
        View layout = LayoutInflater.from(BeanUtils.getInstance().getActivity()).inflate(parser, null);
        TextView text = layout.findViewById(CommUtils.getVId(BeanUtils.getInstance().getActivity(), "tv_toast"));
        text.setBackground(CommUtils.getDrawable(BeanUtils.getInstance().getActivity(), "s668wan_toast_bg_shape"));
        // A null or empty message shows blank text instead of failing.
        text.setText(TextUtils.isEmpty(msg) ? "" : msg);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
