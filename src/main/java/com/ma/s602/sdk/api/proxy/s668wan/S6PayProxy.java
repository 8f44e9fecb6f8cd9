/*
 * Runs a purchase in stages: local guards, order creation through S6Utils, then either the
 * channel's own payment or the S6 pay center. onPay stops early when FileUtils.checkFile returns
 * true, when no role has been submitted through S6ExtendProxy, or within one second of the last
 * accepted request. It then builds a role map and asks S6Utils to create the order. On success
 * with cut "0", payAction saves the order in S668Helper for the later order query and sends the
 * amount to Game668Sdk.
 */
package com.ma.s602.sdk.api.proxy.s668wan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ma.s602.sdk.api.proxy.config.S668Helper;
import com.ma.s602.sdk.api.proxy.utils.FileUtils;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IPay;
import com.ma.s602.sdk.pay.PayCenterView;
import com.ma.s602.sdk.utils.S6Utils;
import com.ma.s602.sdk.utils.S6UtilsHelper;
import com.norbenix.sdk.Game668Sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付接口实现
 */
public class S6PayProxy implements IPay {
    /**
     * Holds the time in ms of the last request that passed the guards; it is zero until then, so
     * the first request is never throttled.
     */
    long payTime =0;

    @Override
    public void onPay(final Activity activity, final S6PayInfo spayInfo) {
        boolean b = FileUtils.checkFile();
        if(b){
            Toast.makeText(activity,"本客户端仅供挂机使用", Toast.LENGTH_SHORT).show();
            return;
        }
        S6RoleInfo roleInfo=S668Helper.getInstance().getRoleInfo();
        if(roleInfo==null){
            Toast.makeText(activity, "角色信息为空，请重新提交角色信息！！！！", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, a request 800 ms after the last accepted one is rejected with a toast,
        // while one 1000 ms or more after it goes on. Rejected requests do not update payTime,
        // because the assignment comes after this check.
        long sincePayTime = System.currentTimeMillis()-payTime;

        Log.e("string", "payTime="+payTime+"---------currentThreadTimeMillis="+sincePayTime );
        if (sincePayTime < 1000){
            Toast.makeText(activity, "请求频繁", Toast.LENGTH_SHORT).show();
            return;
        }
            /*
            构建一个支付时所需的角色信息。
                 */
        payTime = System.currentTimeMillis();
        String channel = S6UtilsHelper.getInstence().getChannel();
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        String roleLevel = roleInfo.getRoleLevel();
        String serverId = roleInfo.getZoneId();
        String extParams = spayInfo.getExtParams();
        if (!TextUtils.isEmpty(extParams)){
            spayInfo.setExtParams(extParams);
        }
        if (TextUtils.isEmpty(roleId)){
            roleId = "";
        }
        if (TextUtils.isEmpty(roleName)){
            roleName = "";
        }
        if (TextUtils.isEmpty(roleLevel)){
            roleLevel = "";
        }
        if (TextUtils.isEmpty(serverId)){
            serverId = "";
        }
        // A missing channel is sent as "_default_" in the version field.
        if (TextUtils.isEmpty(channel)){
            channel = "_default_";
        }

        Map<String, Object> roleInfoMap = new HashMap<>();
        roleInfoMap.put("role_id", roleId);
        roleInfoMap.put("role_name", roleName);
        roleInfoMap.put("level", roleLevel);
        roleInfoMap.put("server_id", serverId);
        //加版本信息
        roleInfoMap.put("version", channel);
        Log.e("string", "map="+roleInfoMap );

            /*
            将订单和角色信息组合成支付参数，并提交给S6系统创建订单。
             */
        S6Utils.getInstance().createOrder(activity, spayInfo, roleInfoMap, new IOrderCallback() {

            // Only code 0 continues; any other code ends the flow with no message from this class.
            @Override
            public void onResult(int code, S6PayInfo payInfo) {
                // cut为"0"时走渠道支付，否则打开支付中心
                if (code == 0) {
                    if(payInfo.getCut().equals("0")){
                        payAction(spayInfo);
                    }else{
                        PayCenterView.payInfo(activity, spayInfo);
                    }
                }

            }
        });

    }
    public void payAction(S6PayInfo spayInfo) {
        S668Helper.getInstance().setS6PayInfo(spayInfo);
        float productPrice = spayInfo.getProductPrice();
        int productCount = spayInfo.getProductCount();
        // The amount is sent in hundredths: price 6.0 with count 2 gives 12.0, then 1200.0. It is
        // sent as the text "1200.0" because the value stays a float.
        float prices = productPrice*productCount;
        String total_fee=prices*100+"";
        HashMap<String, String> map = new HashMap<>();
        map.put("subject", spayInfo.getProductDesc());
        map.put("total_fee", total_fee);
        map.put("game_sn", spayInfo.getS6OrderId());
        map.put("game_param", spayInfo.getExtParams());
        Game668Sdk.getInstance().pay(map);

    }
}
