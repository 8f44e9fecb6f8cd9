package com.norbenix.sdk.xpermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请入口：XXPermissions.with(activity).permission(...).request(callback)
 */
public final class XXPermissions {

    private final Activity activity;
    /**
     * Duplicates are kept. with() starts a fresh list each time.
     */
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /**
     * 申请的权限必须在清单文件中注册；已全部授予时直接回调成功
     */
    public void request(OnPermissionCallback callback) {
        // Runs before the already-granted shortcut, so an undeclared permission throws even when
        // nothing needs asking.
        checkManifestPermissions();
        IPermissionInterceptor interceptor = new IPermissionInterceptor();
        if (PermissionFragment.getDeniedPermissions(activity, permissions).isEmpty()) {
            interceptor.grantedPermissions(activity, callback, permissions, true);
            return;
        }
        interceptor.requestPermissions(activity, callback, permissions);
    }

    /**
     * 跳转到应用详情页（手动授予权限）
     */
    public static void startPermissionActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    private void checkManifestPermissions() {
        String[] requested = null;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A manifest with no permissions throws even for an empty request list.
        if (requested == null || requested.length == 0) {
            throw new ManifestRegisterException();
        }
        List<String> registered = Arrays.asList(requested);
        for (String permission : permissions) {
            if (!registered.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }
}
