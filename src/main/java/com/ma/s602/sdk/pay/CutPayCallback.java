package com.ma.s602.sdk.pay;

/**
 * 获取支付方式的回调：code 为 CutInfo.CUT_SUCCESS 或 CutInfo.CUT_FAIL
 */
public interface CutPayCallback {
    /**
     * Compare code with the CutInfo constants rather than with literal numbers.
     */
    void onResult(int code, CutInfo info);
}
