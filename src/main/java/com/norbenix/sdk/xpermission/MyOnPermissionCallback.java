/*
 * Maps permission results onto three abstract hooks. onSuccessCallback runs only when every
 * requested permission was granted, onNoCallback on an ordinary denial, and
 * startPermissionActivity on a permanent denial. A partial grant, with all false, reaches no hook.
 */
package com.norbenix.sdk.xpermission;

import android.util.Log;

import java.util.List;

public abstract class MyOnPermissionCallback implements OnPermissionCallback
{
    @Override
    public void onGranted(List<String> permissions, boolean all)
    {
        Log.e("onGranted", "onGranted: " + all);
        if (all)
        {
            onSuccessCallback();
        }
    }

    //权限被永久拒绝时跳到权限页面
    @Override
    public void onDenied(List<String> permissions, boolean never)
    {
        if (!never)
        {
            //执行默认逻辑
            onNoCallback();
        } else
        {
            startPermissionActivity();
        }
    }

    protected abstract void startPermissionActivity();

    protected abstract void onSuccessCallback();

    protected abstract void onNoCallback();
}
