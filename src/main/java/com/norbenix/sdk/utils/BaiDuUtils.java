/*
 * Wraps the BaiduAction tracking SDK in a process-wide singleton. initBaiDuSdk sets isbaiDuSdk
 * only when both the app id and the key from the SDK config are present. Every reporting method
 * checks that flag, so without config they do nothing beyond logging. Purchase reporting needs two
 * calls in order: payOrderSuccessTrack stores the order map, and paySuccess later reads it.
 */
package com.norbenix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.norbenix.sdk.application.Game668SdkApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuUtils {
    private static BaiDuUtils baiDuUtils;
    private boolean isbaiDuSdk = false;

    public static BaiDuUtils getInstance() {
        if (baiDuUtils == null) {
            synchronized (BaiDuUtils.class) {
                if (baiDuUtils == null) {
                    baiDuUtils = new BaiDuUtils();
                }
            }
        }
        return baiDuUtils;
    }

    public void initBaiDuSdk(Context context) {
        String baiduAppId = Game668SdkApplication.s668wanconfig.getBaiduAppId();
        String baiduAppKey = Game668SdkApplication.s668wanconfig.getBaiduAppKey();
        // The literal text "null" counts as missing, just like an empty or null value; the key
        // check below follows the same rule.
        if (!TextUtils.isEmpty(baiduAppId) && !"null".equals(baiduAppId)) {
            //应用key不为空，不能为“null”字符串
            if (!TextUtils.isEmpty(baiduAppKey) && !"null".equals(baiduAppKey)) {
                int app_id = 0;
                try {
                    // A non-numeric id leaves app_id at 0, and that value is still passed to init.
                    app_id = Integer.parseInt(baiduAppId);
                } catch (Exception e) {
                }
                BaiduAction.setPrintLog(false);
                BaiduAction.init(context, app_id, baiduAppKey);
                BaiduAction.setActivateInterval(context, 7);
                BaiduAction.enableClip(false);
                isbaiDuSdk = true;
                Log.e("string", "baidu01= " + baiduAppId);
                Log.e("string", "baidu02= ***");
            } else {
                Log.e("string", "提示：百度请检查应用key是否为空! ");
            }
        } else {
            Log.e("string", "提示：请检查百度app_id是否添加 !");
        }


    }

    public void loginSuccess(String id) {
        Log.e("string", "百度登录不上报");
    }

    /**
     * Feeds the user's choice to BaiduAction as a READ_PHONE_STATE permission result, using the
     * fixed request code 1024.
     */
    public void onRequestPermissionsResult(boolean agree) {
        if (isbaiDuSdk) {
            Log.e("baidu_action", "调用onRequestPermissionsResult");
            String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
            int[] grantResults = new int[1];
            if (agree) {
                grantResults[0] = PackageManager.PERMISSION_GRANTED;
            } else {
                grantResults[0] = PackageManager.PERMISSION_DENIED;
            }
            //int requestCode,String[] permissions,int[] grantResults
            BaiduAction.onRequestPermissionsResult(1024, permissions, grantResults);
        }
    }

    /**
     * When initialised, makes the same privacy status call as setPrivacyStatus.
     */
    public void pause() {
        Log.e("string", "pause:play_sision ");
        if (isbaiDuSdk) {
            BaiduAction.setPrivacyStatus(1);
        }
    }

    /**
     * Holds the order details from payOrderSuccessTrack until paySuccess reads them; each call
     * replaces the previous map.
     */
    private Map<String, String> hashMap;

    public void payOrderSuccessTrack(Map<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public void paySuccess(String payway) {
        if (isbaiDuSdk) {
            try {
                // If no map was stored, or total_fee is missing or not numeric, this throws and
                // the catch drops the event. For example, "6.00" becomes 6.0.
                float total_fee = Float.parseFloat(hashMap.get("total_fee"));
                JSONObject params = new JSONObject();
                params.put("purchase_money", total_fee);
                params.put("game_sn", hashMap.get("game_sn"));
                params.put("subject", hashMap.get("subject"));
                params.put("zffs", payway);
                params.put("count", 1);
                BaiduAction.logAction("PURCHASE", params);
                Log.e("string", "bdpayhashMap=" + hashMap + "-----支付方式：" + payway);
            } catch (Exception e) {

            }
        }
    }

    public void registerSuccess(String accountId) {
        if (isbaiDuSdk) {
            JSONObject registerParams = new JSONObject();
            try {
                // The "" prefix turns a null id into the text "null" rather than failing.
                registerParams.put("accountId", "" + accountId);
            } catch (JSONException e) {
            }
            BaiduAction.logAction("REGISTER", registerParams);
            Log.e("string", "accountId注册=" + accountId);
        }
    }


    /**
     * Logs and reports nothing, even when initialised.
     */
    public void resume(Activity activity) {
        Log.e("string", "resume:play_sision ");
        if (isbaiDuSdk) {

        }
    }

    public void setPrivacyStatus() {
        if (isbaiDuSdk) {
            Log.e("baidu_action", "调用setPrivacyStatus");
            BaiduAction.setPrivacyStatus(1);
        }
    }


}
