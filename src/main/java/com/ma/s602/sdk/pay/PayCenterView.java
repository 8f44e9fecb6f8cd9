package com.ma.s602.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.common.S6PayInfo;

/**
 * 支付中心：cut不为"0"的订单在WebPayActivity中打开 <base>/paycenter 页面支付
 */
public class PayCenterView {

    public static void payInfo(Activity activity, S6PayInfo payInfo) {
        // WebPayActivity 从 SDK602.getInstance().getPayInfo() 读取订单号
        SDK602.getInstance().setPayInfo(payInfo);
        // No extras are attached; the activity depends on the order stored above.
        activity.startActivity(new Intent(activity, WebPayActivity.class));
    }
}
