/*
 * Demo versions of the extra platform features. Most methods only show a toast, while the rest
 * answer at once. Real-name verification sends code 1 with a message and extra data to the
 * listener, showAd reports 0, and submitRoleInfo logs the role info and shows a toast.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.ma.s602.sdk.common.S6RealyNameResult;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.connector.IAdCallBack;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IRealyNameListener;

/**
 * 功能：这里自定义其他接口如(登出、退出、个人中心、bbs、客服、分享、实名认证等等,
 * 如果平台不支持,也可以正常继承IExtend进行编码,不实现,但不回调最终结果,避免用户使用未提供功能,相关问题到时找不到谁处理)
 * 项目名：S6602Demo
 */
public class S6ExtendProxy implements IExtend {


    @Override
    public void enterBBS(Activity activity) {
        Toast.makeText(activity, "enterBBS", Toast.LENGTH_LONG).show();
    }

    @Override
    public void enterUserCenter(Activity activity) {
        Toast.makeText(activity, "调用了个人中心接口", Toast.LENGTH_LONG).show();

    }


    @Override
    public void openKeFu(Activity activity) {
        Toast.makeText(activity, "调用了客服接口", Toast.LENGTH_LONG).show();

    }

    @Override
    public void shareApp(Activity activity) {
        Toast.makeText(activity, "调用了分享接口", Toast.LENGTH_LONG).show();

    }


    @Override
    public void openRealNameVerCertified(Activity activity, IRealyNameListener listener) {
        S6RealyNameResult result = new S6RealyNameResult();
        result.setCode(1);
        result.setMsg("调用了实名认证接口");
        result.setExtra("其他附加数据");
        // The listener is called on the calling thread before the method returns, with no user
        // interaction at all.
        listener.onResult(result);
    }

    @Override
    public void showAd(Activity activity, String tag, IAdCallBack adCallBack) {
        // Reports 0 immediately, and no ad is loaded or shown.
        adCallBack.onResult(0);

    }

    @Override
    public void submitRoleInfo(Activity activity, S6RoleInfo info) {
        // Calling toString() on info means a null role info throws here, before the toast is
        // shown.
        Log.e("string", "submitRoleInfo: " + info.toString());
        Toast.makeText(activity, "调用了角色信息上传接口", Toast.LENGTH_LONG).show();

    }
}
