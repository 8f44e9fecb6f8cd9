/*
 * Sends one startup log request after gathering device identifiers into the shared Statistic.
 * setUp acts once and posts GET_TT_DID to a main-thread handler; getTTDid copies the TouTiao IDs
 * and calls startUp, and GET_OAID also ends in startUp through OaidHelper. startUp waits and
 * retries for a missing OAID or TouTiao device ID only while isUp is false. It then posts the
 * public parameters plus an is_first flag and a signature. A failed request goes back through
 * GET_TT_DID after one second, at most six times.
 */
package com.norbenix.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norbenix.sdk.bean.InitBean;
import com.norbenix.sdk.bean.Statistic;
import com.norbenix.sdk.interfaces.HttpCallBackListener;

import java.util.HashMap;

public class UpStartLogUtils {

    private static UpStartLogUtils upStartLogUtils;

    public static UpStartLogUtils getInstance() {
        if (upStartLogUtils == null) {
            synchronized (UpStartLogUtils.class) {
                if (upStartLogUtils == null) {
                    upStartLogUtils = new UpStartLogUtils();
                }
            }
        }
        return upStartLogUtils;
    }

    /**
     * Message codes for the handler: 1 refreshes the TouTiao IDs and 2 fetches the OAID, and both
     * paths end in startUp.
     */
    private final int GET_TT_DID = 1;
    private final int GET_OAID = 2;

    private UpStartLogUtils() {
        // Taken once when the singleton is built and may be null at that point; startUp fetches it
        // again if so.
        activity = BeanUtils.getInstance().getActivity();
    }

    private Activity activity;

    /**
     * Bound to the main Looper, so every retry and ID fetch runs on the main thread, whichever
     * thread calls in.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_TT_DID) {
                getTTDid();
            }else if (msg.what==GET_OAID){
                getOaid();
            }
        }
    };

    public void destory(){
        handler.removeCallbacksAndMessages(null);
    }

    private void getOaid(){
        Statistic statistic = BeanUtils.getInstance().getStatistic();
        // The callback stores the OAID and calls startUp, so this path sends its request only once
        // OaidHelper answers.
        OaidHelper.getInstance().getOaid(activity, new OaidHelper.OaidHelperCallBack() {
            @Override
            public void callBack(String oaid) {
                statistic.setOaid(oaid);
                startUp();
            }
        });
    }

    private void getTTDid() {
        Statistic statistic = BeanUtils.getInstance().getStatistic();
        statistic.setTtDid(TouTiaoUtils.getInstance().getTouTiaoDid());
        statistic.setTtSSid(TouTiaoUtils.getInstance().getTouTiaoSSid());
        statistic.setTtIid(TouTiaoUtils.getInstance().getTouTiaoIid());
        startUp();
    }

    /**
     * Set in setUp before the first request and again on success; it blocks repeated setUp calls
     * and also turns off the ID waits in startUp.
     */
    private boolean isUp = false;

    public void setUp() {
        if (!isUp) {
            isUp = true;
            // Drops any queued retry before starting, so only one chain of messages runs.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(GET_TT_DID, 0);
        }
    }

    /**
     * Counter for retries after failed requests; it is never reset, so the six-retry limit spans
     * the singleton's lifetime.
     */
    private int count = 0;

    public void startUp() {
        final Statistic statistic = BeanUtils.getInstance().getStatistic();
        String oaid = statistic.getOaid();
        String ttDid = statistic.getTtDid();
        // For a missing OAID (empty or the text "null"), while isUp is false, try again in one
        // second via GET_OAID; once setUp has run, the request goes out without it.
        if (TextUtils.isEmpty(oaid) || oaid==null||TextUtils.equals("null",oaid)){
            if (!isUp){
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(GET_OAID, 1000);
                return;
            }
        }
        // Same wait for the TouTiao device ID, retried through GET_TT_DID.
        if (TextUtils.isEmpty(ttDid) || ttDid==null||TextUtils.equals("null",ttDid)){
            if (!isUp) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(GET_TT_DID, 1000);
                return;
            }
        }
        if (activity == null) {
            Log.e("ProxyUtis", "activity: " + activity);
            activity = BeanUtils.getInstance().getActivity();
            Log.e("ProxyUtis", "activity: " + activity);
        }
        HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
        // Any stored value other than "no", including none at all, marks a first launch ("1");
        // only a successful request writes "no", so failed ones keep reporting "1".
        String is_first = SharedPreferencesUtils.getString(activity, "is_first");
        if (!TextUtils.equals(is_first, "no")) {
            pubicPrams.put("is_first", "1");
        } else {
            pubicPrams.put("is_first", "0");
        }
        // The signature is made after is_first is added, so it covers that field.
        pubicPrams.put("signature", PramsUtils.getAppstartSign(pubicPrams));
        Log.e("ProxyUtis", "pubicPrams: " + pubicPrams);
        NetUtils.postString(UrlUtils.SDK_UP_INIT_LOG_URL, InitBean.class, pubicPrams, new HttpCallBackListener() {
            @Override
            public void onSucsess(Object object) {
                isUp = true;
                SharedPreferencesUtils.setString(activity, "is_first", "no");
            }

            @Override
            public void onError(String errno, String msg) {
                // Trace: errors seen with count 0 to 5 each schedule a retry, six in all; the
                // seventh error stops the retries.
                if (count>5){
                    return;
                }
                count ++;
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(GET_TT_DID, 1000);
            }

            @Override
            public void onLockOpen() {

            }
        });

    }
}
