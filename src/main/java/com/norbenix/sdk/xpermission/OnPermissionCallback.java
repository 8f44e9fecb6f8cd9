/*
 * Receives the outcome of a permission request: denied permissions with a never flag, or granted
 * ones with an all flag.
 */
package com.norbenix.sdk.xpermission;

import java.util.List;

public interface OnPermissionCallback
{
    /**
     * 没有授予的权限
     */
    void	onDenied(List<String> deniedList, boolean never);

    /**
     * 授予的权限
     */
    void	onGranted(List<String> grantedList, boolean all);
}
