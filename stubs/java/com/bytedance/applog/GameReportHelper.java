// Stand-in for the Toutiao (Ocean Engine) RangersAppLog SDK's com.bytedance.applog.GameReportHelper:
// only the events com.norbenix.sdk.utils.TouTiaoUtils reports, each logged under the tag "AdStub".
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i("AdStub", "GameReportHelper.onEventPurchase content_type=" + contentType + " content_name=" + contentName
                + " content_id=" + contentId + " content_num=" + contentNumber + " payment_channel=" + paymentChannel
                + " currency=" + currency + " is_success=" + isSuccess + " currency_amount=" + currencyAmount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("AdStub", "GameReportHelper.onEventRegister method=" + method + " is_success=" + isSuccess);
    }
}
