package com.norbenix.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norbenix.sdk.application.Game668SdkApplication;

import java.util.Map;

/**
 * 快手上报。代码中没有快手 SDK 的接口，事件只写日志（与广告 SDK 的替身同一个 tag）。
 * 未配置快手 app id/app name 时所有上报都不执行。
 */
public class KuaiShouUtils {

    private static final String TAG = "AdStub";
    private static KuaiShouUtils kuaiShouUtils;
    //快手是否初始化完成
    private boolean isKuaiShouInit = false;
    private Map<String, String> hashMap;

    public static KuaiShouUtils getInstance() {
        if (kuaiShouUtils == null) {
            synchronized (KuaiShouUtils.class) {
                if (kuaiShouUtils == null) {
                    kuaiShouUtils = new KuaiShouUtils();
                }
            }
        }
        return kuaiShouUtils;
    }

    public void initKuaiShou(Activity activity) {
        if (isKuaiShouInit) {
            return;
        }
        String appId = Game668SdkApplication.s668wanconfig.getKuaishouAppId();
        String appName = Game668SdkApplication.s668wanconfig.getKuaishouAppName();
        // The literal "null" is rejected as well as empty. A failed init can be retried, because
        // the flag stays false.
        if (TextUtils.isEmpty(appId) || "null".equals(appId) || TextUtils.isEmpty(appName) || "null".equals(appName)) {
            Log.e("string", "提示：请检查快手app_id是否添加 !");
            return;
        }
        isKuaiShouInit = true;
        Log.i(TAG, "kuaishou init appId=" + appId + " appName=" + appName);
    }

    /**
     * 注册上报
     */
    public void registerSuccess() {
        if (isKuaiShouInit) {
            Log.i(TAG, "kuaishou register");
        }
    }

    /**
     * 支付成功上报，金额为订单 total_fee（分）/100
     */
    public void paySuccess(String payType) {
        if (isKuaiShouInit) {
            float price = 0f;
            try {
                // total_fee is in fen: "600" gives 6.0. A missing or non-numeric value leaves 0.
                price = Float.parseFloat(hashMap.get("total_fee")) / 100;
            } catch (Exception e) {
            }
            Log.i(TAG, "kuaishou pay game_sn=" + hashMap.get("game_sn") + " price=" + price + " payType=" + payType);
        }
    }

    /**
     * 保存订单信息，供支付成功时上报
     */
    public void payOrderSuccessTrack(Map<String, String> hashMap) {
        // Kept by reference and replaced on each order. paySuccess reports the latest one.
        this.hashMap = hashMap;
    }

    public void pause(Activity activity) {
        if (isKuaiShouInit) {
            Log.i(TAG, "kuaishou pause");
        }
    }

    public void resume(Activity activity) {
        if (isKuaiShouInit) {
            Log.i(TAG, "kuaishou resume");
        }
    }
}
