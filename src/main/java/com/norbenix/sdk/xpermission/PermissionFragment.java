package com.norbenix.sdk.xpermission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment：先申请所有文件访问权限（Android 11 及以上的 MANAGE_EXTERNAL_STORAGE，跳转系统设置页），
 * 再申请危险权限，结果通过 IPermissionInterceptor 回调。
 */
public final class PermissionFragment extends Fragment {

    /**
     * Shared by the settings-page result and the dialog result. The callback method tells them
     * apart.
     */
    private static final int REQUEST_CODE = 1025;

    private ArrayList<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean requested = false;

    public static void beginRequest(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor
            , OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        // No view. A per-instance tag lets several requests run side by side.
        // commitAllowingStateLoss lets it be added after state is saved.
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    /**
     * 是否为特殊权限（需要到系统设置页授予）
     */
    private static boolean isSpecialPermission(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    static boolean isGranted(Context context, String permission) {
        // MANAGE_EXTERNAL_STORAGE can't be checked with checkPermission. The all-files-access
        // switch is read instead.
        if (isSpecialPermission(permission)) {
            return Environment.isExternalStorageManager();
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after returning from the settings page or dialog. Without this flag
        // the request would restart each time.
        if (requested) {
            return;
        }
        requested = true;
        for (String permission : permissions) {
            if (isSpecialPermission(permission) && !isGranted(getActivity(), permission)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
                // Dangerous permissions are asked only after returning, in onActivityResult.
                return;
            }
        }
        requestDangerousPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // resultCode is ignored. The grant state is rechecked from the system instead.
            requestDangerousPermissions();
        }
    }

    private void requestDangerousPermissions() {
        List<String> dangerous = new ArrayList<>();
        for (String permission : getDeniedPermissions(getActivity(), permissions)) {
            if (!isSpecialPermission(permission)) {
                dangerous.add(permission);
            }
        }
        // Below Android 6.0, permissions are granted at install, so there is nothing to ask.
        if (dangerous.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchResult();
            return;
        }
        requestPermissions(dangerous.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            dispatchResult();
        }
    }

    /**
     * 全部授予：granted(all=true)；否则 denied（never：有被永久拒绝的权限，即不会再弹出申请框），
     * 部分授予时再回调 granted(all=false)
     */
    private void dispatchResult() {
        // Taken before removal, since the fragment loses its Activity once detached.
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            interceptor.grantedPermissions(activity, callback, permissions, true);
            return;
        }
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        boolean never = false;
        for (String permission : denied) {
            // A special permission is always counted as never, because no dialog can ask for it.
            if (isSpecialPermission(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                never = true;
            }
        }
        // Callbacks run in order: denied first, then granted(all=false) only for a partial grant.
        interceptor.deniedPermissions(activity, callback, denied, never);
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(activity, callback, granted, false);
        }
    }
}
