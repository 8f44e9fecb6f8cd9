package com.ma.s602.sdk.data;

import android.util.Log;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.data.net.MyHttpUtils;
import com.ma.s602.sdk.data.net.bean.CommCallback;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6NetUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报：初始化成功、支付成功。服务端的回复不处理。
 */
public class S6Statistic {

    /**
     * 60,000 ms, used as both the connect timeout and the read timeout.
     */
    private static final int time_out = 1000 * 60;

    private static S6Statistic instance;

    /**
     * Created on first use.
     */
    public static S6Statistic getInstance() {
        if (instance == null)
            instance = new S6Statistic();
        return instance;
    }

    /**
     * 初始化成功上报
     */
    public void initSuccess() {
        // Uses the activity stored by SDK602.onCreate; getChannelInfo re-reads the meta-data on
        // every call.
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(SDK602.getInstance().getActivity());
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("gameId", channelInfo.getS6AppId());
        paramMap.put("channelId", channelInfo.getChannelId());
        post(channelInfo.getBaseUrl() + S6NetUrl.INIT, paramMap);
    }

    /**
     * 支付成功上报
     */
    public void paySuccess(S6PayInfo payInfo) {
        S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(SDK602.getInstance().getActivity());
        // Example: a count of 2 at price 6.0 gives amount "1200.0".
        JSONObject logData = new JSONObject();
        try {
            logData.put("orderId", payInfo.getS6OrderId());
            logData.put("productId", payInfo.getProductId());
            logData.put("productName", payInfo.getProductName());
            // 金额与下单时一致：分，浮点文本
            logData.put("amount", payInfo.getProductCount() * payInfo.getProductPrice() * 100.0F + "");
        } catch (JSONException e) {
            // The report is still sent, with whichever fields were set before the failure.
            e.printStackTrace();
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("logType", "pay");
        paramMap.put("logData", logData.toString());
        // logData is sent as a form field that holds the JSON text.
        post(channelInfo.getBaseUrl() + S6NetUrl.LOG, paramMap);
    }

    private void post(String url, Map<String, Object> paramMap) {
        // The response and any error are only logged; nothing is retried.
        new MyHttpUtils().setConnTimeOut(time_out).setReadTimeOut(time_out).url(url).addParams(paramMap).onExecuteByPost(new CommCallback<String>() {
            @Override
            public void onSucceed(String response) {
                Log.e("string", "statistic:" + response);
            }

            @Override
            public void onFailed(Throwable tr) {
                Log.e("string", "statistic:" + tr);
            }
        });
    }
}
