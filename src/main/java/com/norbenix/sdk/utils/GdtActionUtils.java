package com.norbenix.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.norbenix.sdk.application.Game668SdkApplication;
import com.norbenix.sdk.bean.Statistic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtActionUtils {

    private static GdtActionUtils gdtActionUtils = null;
    private Map<String, String> hashMapAll = new HashMap<>();
    private Map<String, String> mapPrams;
    private boolean isUser = true;

    private GdtActionUtils() {
    }

    public static GdtActionUtils getIntence() {
        if (gdtActionUtils == null) {
            synchronized (GdtActionUtils.class) {
                if (gdtActionUtils == null) {
                    gdtActionUtils = new GdtActionUtils();
                }
            }
        }
        return gdtActionUtils;
    }


    /**
     * 初始化方法SDK方法
     */
    public void initGdtsdk(Context context) {
        String gdtActionSetId = Game668SdkApplication.s668wanconfig.getGdtAppId();
        String gdtSecretKey = Game668SdkApplication.s668wanconfig.getGdtAppSecret();
        if (TextUtils.isEmpty(gdtActionSetId)                    //广点通appid
                || TextUtils.isEmpty(gdtSecretKey)                //广点通appsecret
                || gdtSecretKey == null) {
            isUser = false;
        }
        if (isUser) {
            Log.e("gdt", "init gdtActionSetId=" + gdtActionSetId + "-----gdtSecretKey=***");
            GDTAction.init(context, gdtActionSetId, gdtSecretKey);
        }
    }

    /**
     * 游戏开启事件
     */
    public void gdtStartAPP() {
        if (isUser) {
            Statistic statistic = BeanUtils.getInstance().getStatistic();
            String deviceId = statistic.getDeviceId();
            String androidIMEI = statistic.getAndroidIMEI();
            String androidId = statistic.getAndroidId();
            hashMapAll.put("deviceId", deviceId);
            hashMapAll.put("imei", androidIMEI);
            hashMapAll.put("android_id", androidId);
            hashMapAll.put("type", "ANDROID");
            hashMapAll.put("mobile_app_id", "ANDROID");
            JSONObject jsonObject = new JSONObject(hashMapAll);
            Log.e("gdt", "gdtStartAPP: START_APP");
            GDTAction.logAction("START_APP", jsonObject);
        }
    }

    /**
     * 游戏支付订单事件
     */
    public void gdtCreateOrder(Map<String, String> mapPrams) {
        this.mapPrams = mapPrams;
    }


    /**
     * 游戏支付成功事件
     *
     * @param zffs 支付方式支付宝微信
     */
    public void gdtPayAPP(String zffs) {
        if (isUser && mapPrams != null && !mapPrams.isEmpty()) {
            float money = 0;
            try {
                money = Float.parseFloat(mapPrams.get("total_fee"));
            } catch (Exception e) {
            }

            JSONObject jsonObject = new JSONObject(hashMapAll);
            try {
                String subject = mapPrams.get("subject");
                if (subject == null || TextUtils.isEmpty(subject)) {
                    subject = "";
                }
                jsonObject.putOpt("content_type", "游戏币");  //内容的类型，必须为字符串类型，如”游戏币”
                jsonObject.putOpt("content_name", subject);    //内容的名称，必须为字符串类型，如”67元新手大礼包”
                jsonObject.putOpt("content_id", mapPrams.get("game_sn"));    //内容的ID，必须为字符串类型。如”69474455”
                jsonObject.putOpt("content_number", 1);  //内容数量，必须为Integer类型，如10
                jsonObject.putOpt("payment_channel", zffs);    //支付渠道，必须为String类型，如”alipay”、”swiftpass”等
                jsonObject.putOpt("real_currency_type", "CNY");     //货币类型，必须为String类型，如”CNY”等
                jsonObject.putOpt("is_success", true);       //交易是否成功，必须为Boolean类型，如true
                jsonObject.putOpt("value", money);          //交易金额，必须为Number类型，如9.1
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("string", "gdtPayAPP: " + jsonObject.toString());
            GDTAction.logAction("PURCHASE", jsonObject);
        }
    }


    /**
     * 游戏支付成功事件（独立SDK接入）所有独立SDK统一调用这个方法上传事件
     *
     * @param zffs  支付方式  阿里推荐 微信快速推荐
     */
    public void gdtPayAPPAlone(final String money, final String order, final String zffs) {
        if (isUser) {
            Log.e("Alone", "开始g");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    float money1 = 0;
                    try {
                        money1 = Float.parseFloat(money);
                    } catch (Exception e) {
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("content_type", "游戏币");           //内容的类型，必须为字符串类型，如”游戏币”
                        jsonObject.putOpt("content_name", "");    //内容的名称，必须为字符串类型，如”67元新手大礼包”
                        jsonObject.putOpt("content_id", order);    //内容的ID，必须为字符串类型。如”69474455”
                        jsonObject.putOpt("content_number", 1);         //内容数量，必须为Integer类型，如10
                        jsonObject.putOpt("payment_channel", zffs);      //支付渠道，必须为String类型，如”alipay”、”swiftpass”等
                        jsonObject.putOpt("real_currency_type", "CNY");     //货币类型，必须为String类型，如”CNY”等
                        jsonObject.putOpt("is_success", true);       //交易是否成功，必须为Boolean类型，如true
                        jsonObject.putOpt("value", money1);           //交易金额，必须为Number类型，如9.1
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Alone", "gdtPayAPPAlone: " + jsonObject.toString());
                    GDTAction.logAction("PURCHASE", jsonObject);
                }
            }, 60000);
        }
    }


    /**
     * 游戏角色注册
     */
    public void gdtRegisterAPP(String accountId) {
        if (isUser) {
            Log.e("gdt", "gdtRegisterAPP: REGISTER---accountId="+accountId);
            JSONObject jsonObject = new JSONObject(hashMapAll);
            String account = accountId;
            if (account == null || TextUtils.isEmpty(account)) {
                account = "";
            }
            try {
                jsonObject.putOpt("method", "602sdk");
                jsonObject.putOpt("is_success", true);
                jsonObject.putOpt("accountId", account);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            GDTAction.logAction("REGISTER", jsonObject);
        }
    }


    /**
     * 游戏账号登录
     */
    public void gdtLoginAPP(String accountId) {
        if (isUser) {
            JSONObject jsonObject = new JSONObject(hashMapAll);
            Log.e("gdt", "gdtLoginAPP: " + jsonObject.toString());
            String account = accountId;
            if (account == null || TextUtils.isEmpty(account)) {
                account = "";
            }
            try {
                jsonObject.putOpt("method", "602sdk");
                jsonObject.putOpt("is_success", true);
                jsonObject.putOpt("accountId", account);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            GDTAction.logAction("LOGIN", jsonObject);
        }
    }


}
