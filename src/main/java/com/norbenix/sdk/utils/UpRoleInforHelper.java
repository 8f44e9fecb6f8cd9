/*
 * Queues role snapshots and uploads them to the role-report endpoint in batches, with a handler
 * loop that retries. setRoleInfor appends the current RoleInfo as a map to mapList, then either
 * posts at once or leaves the entry for the timer. postUpRoleInfor sends the whole queue as one
 * signed JSON array, and while a request is in flight postRoleInforLock makes further calls only
 * re-arm the timer. The handler counts about sixty one-second ticks and then calls postUpRoleInfor
 * again, so the cycle keeps going until destory clears its messages. The lock is released, and the
 * timer restarted, only from the request callback's onLockOpen.
 */
package com.norbenix.sdk.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norbenix.sdk.bean.ResetPasswordBean;
import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.bean.Statistic;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.enumtion.SubmitType;
import com.norbenix.sdk.interfaces.HttpCallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UpRoleInforHelper {
    /**
     * Tick counter for the handler loop; it runs from 0 to 60 and is reset to 0 when a post is
     * triggered from the loop.
     */
    private int time = 0;
    /**
     * Pending role entries, each a map of six string fields; entries leave only after an upload
     * answered with errno "0".
     */
    private List<Map<String, String>> mapList = new ArrayList<>();

    private static UpRoleInforHelper upRoleInforHelper;

    public static UpRoleInforHelper getInstance() {
        if (upRoleInforHelper == null) {
            synchronized (UpRoleInforHelper.class) {
                if (upRoleInforHelper == null) {
                    upRoleInforHelper = new UpRoleInforHelper();
                }
            }
        }
        return upRoleInforHelper;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.e("UpRoleInforHelper", "time=" + time);
            // Trace: the first message sees time 0 and each later one arrives 1000 ms after the
            // previous, so the post happens on the message that sees time 60, about sixty seconds
            // after the loop started.
            if (time < 60) {
                time++;
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                time = 0;
                // Clears any other pending ticks before posting so only one countdown is alive;
                // postUpRoleInfor re-arms it if it cannot send.
                handler.removeCallbacksAndMessages(null);
                postUpRoleInfor();
            }
        }
    };

    /**
     * True from the moment a request is built until onLockOpen, so two uploads of the same queue
     * cannot overlap.
     */
    private boolean postRoleInforLock = false;

    /**
     * Stops the countdown; it runs again only when a later postUpRoleInfor or onLockOpen posts a
     * new message.
     */
    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setRoleInfor() {
        RoleInfo roleInfo = BeanUtils.getInstance().getRoleInfo();
        if (roleInfo != null) {
            String level = roleInfo.getRoleLevel();
            // A blank level or the literal text "null" is sent as "0".
            if (TextUtils.isEmpty(level) || TextUtils.equals("null", level)) {
                level = "0";
            }
            Map<String, String> map = new HashMap<>();
            map.put("role_id", roleInfo.getRoleId());
            map.put("role_level", level);
            map.put("role_name", roleInfo.getRoleName());
            map.put("role_time", roleInfo.getRoleTime());
            map.put("server_id", roleInfo.getServerId());
            map.put("server_name", roleInfo.getServerName());
            mapList.add(map);
            // A level-up report with a nonzero level is only queued and goes out with the next
            // timer round; every other case tries to send now.
            if (roleInfo.getSubmitType() == SubmitType.UPLEVEL_ROLE && !TextUtils.equals(level, "0")) {
            } else {
                postUpRoleInfor();
            }
        }
    }

    private void postUpRoleInfor() {
        // When busy or when nothing is queued, no request is made; the tick loop restarts at once,
        // so the queue is checked again after the countdown.
        if (postRoleInforLock || mapList == null || mapList.size() < 1) {
            handler.sendEmptyMessageDelayed(0, 0);
            return;
        }
        postRoleInforLock = true;
        HashMap<String, String> prams = PramsUtils.getPubicPrams();
        RoleInfo roleInfo = BeanUtils.getInstance().getRoleInfo();
        Statistic statistic = BeanUtils.getInstance().getStatistic();
        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
        String level = roleInfo.getRoleLevel();
        if (!TextUtils.isEmpty(level) && TextUtils.equals("null", level)) {
        }
        prams.put("game_id", statistic.getGameid());
        prams.put("user_id", userInforBean.getUser_id());
        prams.put("game_user_id", userInforBean.getGame_user_id());
        // The whole queue goes into one field as a JSON array of objects, so two queued roles give
        // a two-element array.
        prams.put("role_infor_data", new JSONArray(mapList).toString());
        // removeAll later matches by map equality, so a newer entry whose six values equal a sent
        // one is removed along with it.
        final List<Map<String, String>> sentList = new ArrayList<>(mapList);
        // The signature is computed last, over every parameter already in the map, so a field
        // added after this line would not be covered.
        prams.put("sign", PramsUtils.getUpRoleSign(prams));

        NetUtils.postString(UrlUtils.UP_ROLE_INFOR, ResetPasswordBean.class, prams, new HttpCallBackListener() {
            @Override
            public void onSucsess(Object object) {
                if (object != null) {
                    ResetPasswordBean bean = (ResetPasswordBean) object;
                    String errno = String.valueOf(bean.getErrno());
                    String msg = String.valueOf(bean.getMsg());
                    if (TextUtils.equals("0", errno)) {
                        // The sent entries leave the queue only when errno is "0"; on any other
                        // answer they are sent again next round. Entries queued meanwhile stay.
                        mapList.removeAll(sentList);
                    } else {
                        ToastUtils.showText("" + msg);
                    }
                } else {
                    // A null result also leaves the queue as it was, ready for a later round.
                    ToastUtils.showText("数据为空,请求出错,请重试");
                }
            }

            @Override
            public void onError(String errno, String msg) {
                // An error only shows a toast; the queue is kept for a later round.
                ToastUtils.showText("" + msg);
            }

            @Override
            public void onLockOpen() {
                // Releases the lock and restarts the tick loop; time is not reset here, so a round
                // started from setRoleInfor in the middle of a count resumes from the current
                // value.
                postRoleInforLock = false;
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 0);
            }
        });

    }

}
