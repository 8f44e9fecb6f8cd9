/*
 * Singleton that bridges the SDK to the AppLog analytics library. initToutiao must run first, and
 * only the main process completes it. Until it sets isTotiaoInit, the id getters return "" and the
 * purchase, register, pause and resume methods do nothing. payOrderSuccessTrack stores the order
 * map that paySuccess later reads for amount, order id and description. registerSuccess also posts
 * a record through NetUtils.postCrashError.
 */
package com.norbenix.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.norbenix.sdk.application.Game668SdkApplication;

import java.util.HashMap;
import java.util.Map;

public class TouTiaoUtils {

    private static TouTiaoUtils touTiaoUtils;
    //头条是否初始化完成
    private boolean isTotiaoInit = false;
    /**
     * Order map stored by payOrderSuccessTrack. paySuccess needs it set first: while it is null,
     * the read of game_sn throws NullPointerException.
     */
    private Map<String, String> hashMap;

    public static TouTiaoUtils getInstance() {
        if (touTiaoUtils == null) {
            synchronized (TouTiaoUtils.class) {
                if (touTiaoUtils == null) {
                    touTiaoUtils = new TouTiaoUtils();
                }
            }
        }
        return touTiaoUtils;
    }

    public String getTouTiaoDid() {
        if (isTotiaoInit) {
            return AppLog.getDid();
        }
        return "";
    }

    public String getTouTiaoIid() {
        if (isTotiaoInit) {
            return AppLog.getIid();
        }
        return "";
    }

    public String getTouTiaoSSid() {
        if (isTotiaoInit) {
            return AppLog.getSsid();
        }
        return "";
    }

    /**
     * Returns early when the configured app id is empty or the literal "null". An empty channel
     * falls back to a fixed default, and '#' becomes '_' (for example, "abc#1" becomes "abc_1").
     * AppLog is initialised only when the process name equals the package name; in any other
     * process the flag stays false.
     */
    public void initToutiao(Context context) {
        String appId = Game668SdkApplication.s668wanconfig.getToutiaoAppId();
        if (TextUtils.isEmpty(appId) || "null".equals(appId)) {
            Log.e("string", "提示：请检查头条app_id是否添加 !");
            return;
        }
        String channelByXml = CommUtils.getChannelByFile(context);
        if (TextUtils.isEmpty(channelByXml)) {
            channelByXml = "shouyoufl";
        }
        if (channelByXml.contains("#")) {
            channelByXml = channelByXml.replaceAll("#", "_");
        }
        String packageName = context.getPackageName();
        String processNam = CommUtils.getProcessNam(context);
        // 只在主进程初始化
        if (packageName.equals(processNam)) {
            InitConfig config = new InitConfig(appId, channelByXml);
            config.setUriConfig(0);
            config.setAbEnable(false);
            config.setEnablePlay(true);
            config.setAutoStart(true);
            AppLog.init(context, config);
            isTotiaoInit = true;
            Log.e("string", "toutiaottchannelId0T= " + channelByXml);
            Log.e("string", "toutiaoppId03= " + appId);
        }
    }

    /**
     * Mutates the caller's map by adding logType, then posts it to UrlUtils.SDK_CRASH.
     */
    private void upLog(HashMap<String, String> objectHashMap) {
        objectHashMap.put("logType", "头条注册上报");
        Log.e("string", "objectHashMap" + objectHashMap.toString());
        NetUtils.postCrashError(UrlUtils.SDK_CRASH, objectHashMap);
    }

    /**
     * total_fee is divided by 100, so "1999" becomes 19.99. A missing or unparsable fee leaves the
     * price at 0. The subject argument is reported as the payment method, while the product
     * description comes from the stored map's "subject".
     */
    public void paySuccess(final String subject) {
        if (isTotiaoInit) {
            float price = 0f;
            try {
                String total_fee = hashMap.get("total_fee");
                price = Float.parseFloat(total_fee);
                price = price / 100;
            } catch (Exception e) {
            }
            String trade_id = hashMap.get("game_sn");
            String product_desc = hashMap.get("subject");
            int product_count = 1;//商品数量
            String currency = "¥";//货币类型
            boolean payment_result = true;//是否支付成功，true(成功)/false(失败)
            // The int cast truncates the fraction, so 19.99 is reported as 19.
            GameReportHelper.onEventPurchase("", product_desc, trade_id, product_count, subject, currency, payment_result, (int) price);
            Log.e("string", "ttpayhashMap=" + hashMap + "-----支付方式：" + subject);
        }
    }

    public void loginSuccess(String accountId) {
        Log.e("string", "头条登录不上报" );
    }

    /**
     * Schedules the purchase report 60000 ms later on the main looper. The init flag is checked at
     * call time, not when the task runs. The amount is also divided by 100 and truncated, so "600"
     * is reported as 6.
     */
    public void paySuccessAlone(final String money, final String order, final String zffs) {
        if (isTotiaoInit) {
            Log.e("Alone", "开始t");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    float price = 0f;
                    try {
                        price = Float.parseFloat(money);
                        price = price / 100;
                    } catch (Exception e) {
                    }
                    int product_count = 1;//商品数量
                    String currency = "¥";//货币类型
                    boolean payment_result = true;//是否支付成功，true(成功)/false(失败)
                    GameReportHelper.onEventPurchase("", "游戏币", order, product_count, zffs, currency, payment_result, (int) price);
                    // String.valueOf prints the stored map, which is unrelated to this call's
                    // order and may be null, without throwing.
                    Log.e("Alone", "ttpayhashMap=" + String.valueOf(hashMap) + "-----支付方式：" + zffs);
                }
            },
                    60000L);
        }
    }

    /**
     * register_way	String	是	注册途径，可根据实际情况上报，如手机、邮箱
     * register_status	bool	是	注册结果,true(成功)/false(失败)
     */
    public void registerSuccess(String accountId, Context context) {
        if (isTotiaoInit) {
            GameReportHelper.onEventRegister("mobile", true);
            String loginname = accountId;
            AppLog.setUserUniqueID(loginname);
            if (TextUtils.equals(loginname, "null") || TextUtils.isEmpty(loginname)) {
                AppLog.setUserUniqueID(CommUtils.getDeviceId(context));
            }
            Log.e("string", "accountId注册=" + loginname);
            Log.e("registerSuccess", "accountId注册=" + loginname);
            long timeMillis = System.currentTimeMillis();
            HashMap<String, String> hashMap = new HashMap<>();
            // The "" + concatenation turns a null accountId into the text "null".
            hashMap.put("user_id", "" + loginname);
            hashMap.put("action", "调用头条注册接口");
            hashMap.put("ts", "" + timeMillis);
            upLog(hashMap);
        }
    }

    public void payOrderSuccessTrack(Map<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    /**
     * Lifecycle calls reach AppLog only after a main-process initialisation; onResume below
     * follows the same rule.
     */
    public void onPause(Context ctx) {
        if (isTotiaoInit) {
            Log.e("string", "toutiaopp_onPause");
            AppLog.onPause(ctx);
        }
    }

    public void onResume(Context ctx) {
        if (isTotiaoInit) {
            Log.e("string", "toutiaopp_onResume");
            AppLog.onResume(ctx);
        }
    }
}
