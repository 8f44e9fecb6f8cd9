package com.norbenix.sdk.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录SDK初始化时传入的Activity，退出时结束它
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils activityManagerUtils;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagerUtils() {
    }

    public static ActivityManagerUtils getAppManager() {
        if (activityManagerUtils == null) {
            synchronized (ActivityManagerUtils.class) {
                if (activityManagerUtils == null) {
                    activityManagerUtils = new ActivityManagerUtils();
                }
            }
        }
        return activityManagerUtils;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // Order matters: finishActivity ends the most recently added one, and the same Activity
        // can be added more than once.
        activityStack.add(activity);
    }

    /**
     * 结束当前Activity（堆栈中最后压入的）
     */
    public void finishActivity() {
        // Empty stack is a no-op. Each call removes exactly one entry, even one already finishing.
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
