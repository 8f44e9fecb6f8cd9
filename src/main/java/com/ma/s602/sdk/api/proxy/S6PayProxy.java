/*
 * Starts a payment. onPay adds fixed demo role fields and the server id to a map and asks S6Utils
 * to create the order. When the result code is 0, it either opens WebPayActivity through payAction
 * (cut "0") or hands the order to PayCenterView. Any other code does nothing.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.activity.WebPayActivity;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.pay.PayCenterView;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：支付
 * 项目名：S6602Demo
 */
public class S6PayProxy implements IPay {
    private Activity activity;


    /**
     * 将S6PayInfo中的信息解析发送给服务端
     */
    @Override
    public void onPay(final Activity activity, S6PayInfo info) {
        // payAction uses this field, so onPay must run first or payAction has no activity to start
        // from.
        this.activity = activity;

        String serverId = info.getServerId();
        // A null or empty server id is sent as "".
        serverId = TextUtils.isEmpty(serverId) ? "" : serverId;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("role_id", "123");
        map.put("role_name", "我是demo");
        map.put("level", "66");
        map.put("server_id", serverId);
        map.put("version", "20180925");//相关的角色等级信息

        Log.e("string", "map=" + map);


        S6Utils.getInstance().createOrder(activity, info, map, new IOrderCallback() {
            @Override
            public void onResult(int code, final S6PayInfo orderInfo) {
                // Non-zero codes fall through silently, so no payment UI opens.
                if (code == 0) {

                    if (orderInfo.getCut().equals("0")) {//代表正常支付
                        payAction(orderInfo);

                    } else {
                        PayCenterView.payInfo(activity, orderInfo);

                    }


                }
            }
        });
    }

    public void payAction(S6PayInfo payInfo) {
        // price times count is multiplied as int before conversion to float, e.g. price 6 and
        // count 2 give 12.0f and a fee of "12.0".
        int money = payInfo.getProductPrice();
        int num = payInfo.getProductCount();
        float total = num * money * 1.0f;
        String fee = "" + total;

        Map<String, Object> params = new HashMap<>();
        params.put("subject", payInfo.getProductDesc());//商品描述
        params.put("total_fee", fee); //商品价格
        params.put("game_sn", payInfo.getS6OrderId());//这个参数是回调时需要用到的订单号
        params.put("game_param", payInfo.getExtParams());//透传参数

        Intent intent = new Intent(activity, WebPayActivity.class);
        // The intent carries no extras; WebPayActivity reads the order from SDK602's pay info.
        activity.startActivity(intent);

    }

}
