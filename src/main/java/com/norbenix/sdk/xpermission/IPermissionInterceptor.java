/*
 * Routes a permission request and its results. requestPermissions passes a copy of the permission
 * list and this interceptor to PermissionFragment.beginRequest. deniedPermissions and
 * grantedPermissions forward their lists and flags to the callback, and do nothing when the
 * callback is null.
 */
package com.norbenix.sdk.xpermission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class IPermissionInterceptor
{
    public void requestPermissions(final Activity activity, final OnPermissionCallback callback, List<String> permissions)
    {
        PermissionFragment.beginRequest(activity, new ArrayList<>(permissions), this, callback);
    }

    public void deniedPermissions(final Activity activity, final OnPermissionCallback callback, List<String> deniedList
            , final boolean doNotAskAgain)
    {
        if (callback != null)
        {
            callback.onDenied(deniedList, doNotAskAgain);
        }
    }

    public void grantedPermissions(final Activity activity, final OnPermissionCallback callback
            , List<String> grantedList, final boolean all)
    {
        if (callback != null)
        {
            callback.onGranted(grantedList, all);
        }
    }
}
