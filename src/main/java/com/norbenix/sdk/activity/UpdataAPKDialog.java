/*
 * Shows a non-cancelable update dialog that displays the update text and offers two actions:
 * copying the download URL to the clipboard, or downloading the APK into the app cache and opening
 * the system installer. getIntence keeps one instance per activity in a static field, and the
 * dismiss listener clears that field. The download button first asks for storage permissions
 * through XXPermissions. On Android 8.0 and later the permission callback then checks the
 * install-unknown-apps permission before it calls downApk. Download callbacks are posted to the UI
 * thread, where they update the progress views and call installApk once progress reaches the total
 * size.
 */
package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenix.sdk.interfaces.HttpDownLoadCallBackListener;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;
import com.norbenix.sdk.xpermission.OnPermissionCallback;
import com.norbenix.sdk.xpermission.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdataAPKDialog {

    /**
     * Shared instance, replaced when a different activity asks for it and set to null on dismiss,
     * so the next getIntence builds a fresh dialog.
     */
    private static UpdataAPKDialog updataAPKDialog;
    private Activity activity;
    private Dialog dialog;
    private final String upUrl;
    private final String upContent;
    private View inflate;
    private LinearLayout baseLayout, linUpdataShow;
    private Button btnUpdataApk, btnCopyUrl;
    private TextView tvContent, tvUpdataPro;
    private ProgressBar progressBar;
    //权限申请
    private OnPermissionCallback onPermissionCallback = new OnPermissionCallback() {
        @Override
        public void onDenied(List<String> permissions, boolean never) {
            // When never is true the user chose not to be asked again, so the app permission
            // settings screen is opened after the toast. Otherwise only the toast is shown.
            if (!never) {
                ToastUtils.showText("请先授予相应的权限");
            } else {
                ToastUtils.showText("请先授予相应的权限");
                XXPermissions.startPermissionActivity(activity);
            }

        }

        @Override
        public void onGranted(List<String> permissions, boolean all) {
            // If only some permissions were granted, nothing happens; the download path runs only
            // when every requested permission is granted.
            if (all) {
                //如果是8.0或以上，申请安装包权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // When the per-app install-unknown-apps setting is off, the user is sent to
                    // that settings page, and the toast asks them to tap download again
                    // afterwards.
                    if (activity.getPackageManager().canRequestPackageInstalls()) {
                        downApk();//有权限，开始下载安装包
                    } else {
                        ToastUtils.showText("请先授予相应的权限后,重新点击下载安装包");
                        toInstallPermissionSettingIntent();//申请权限
                    }
                } else {
                    downApk();
                }
            }
        }
    };
    /**
     * List of permissions to request, reused by checkPermissions and cleared on each call so
     * repeated taps do not add duplicate entries.
     */
    List<String> srrPromiss = new ArrayList<>();
    // 安装包放在应用自己的缓存目录, 其他应用改不了
    String apkPath;


    /**
     * The APK path is fixed under the cache dir, so every download targets the same file. Views
     * and the dialog are built at once in initDialog.
     */
    private UpdataAPKDialog(Activity a, final String url, String content) {
        this.activity = a;
        this.upUrl = url;
        this.upContent = content;
        this.apkPath = a.getCacheDir().getPath() + "/aaa.apk";
        initDialog();
    }

    /**
     * Double-checked lookup: a new dialog is built when none exists or the cached one belongs to
     * another activity. If the cached one matches the activity, the url and content passed here
     * are ignored and the earlier values stay.
     */
    public static UpdataAPKDialog getIntence(Activity a, final String url, String content) {
        if (updataAPKDialog == null || updataAPKDialog.activity != a) {
            synchronized (UpdataAPKDialog.class) {
                if (updataAPKDialog == null || updataAPKDialog.activity != a)
                    updataAPKDialog = new UpdataAPKDialog(a, url, content);
            }
        }
        return updataAPKDialog;
    }

    private void initData() {
        // Joining with an empty string makes a null content show as the text "null" instead of
        // throwing.
        tvContent.setText("" + upContent);
        btnUpdataApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
        btnCopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when copytText returns true; a false result shows
                // nothing.
                boolean b = CommUtils.copytText(activity, upUrl);
                if (b) {
                    ToastUtils.showText("链接复制成功,可在浏览器中下载安装包");
                }
            }
        });
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor outside taps close the dialog; within this class only closDia
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the static instance here makes the next getIntence build a new dialog
                // with the new url and content.
                if (updataAPKDialog != null) updataAPKDialog = null;
            }
        });
        setView();
    }


    @SuppressLint("NewApi")
    private void setView() {
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_updata_apk_layout"), null);
        //背景
        Drawable bgDrawable = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        baseLayout = inflate.findViewById(CommUtils.getVId(activity, "lin_updata_base_layout"));
        baseLayout.setBackground(bgDrawable);
        linUpdataShow = inflate.findViewById(CommUtils.getVId(activity, "lin_updata_show"));
        ViewSizeUtils.setSizeR(activity, baseLayout, 360, 310, 0, 0, 0f, 0f);
        //下载的百分比
        tvUpdataPro = inflate.findViewById(CommUtils.getVId(activity, "tv_updata_pro"));
        //更新的内容
        tvContent = inflate.findViewById(CommUtils.getVId(activity, "tv_updata_content"));

        //进度条
        progressBar = inflate.findViewById(CommUtils.getVId(activity, "pro_updata_progressBar"));
        //按钮
        Drawable btnUpdataBg = CommUtils.getDrawable(activity, "s668wan_selector_updata_apk_button_right");
        btnUpdataApk = inflate.findViewById(CommUtils.getVId(activity, "btn_updata_apk"));
        btnUpdataApk.setBackground(btnUpdataBg);
        //复制
        Drawable btnCopyBg = CommUtils.getDrawable(activity, "s668wan_selector_updata_apk_button_left");
        btnCopyUrl = inflate.findViewById(CommUtils.getVId(activity, "btn_copy_updata_url"));
        btnCopyUrl.setBackground(btnCopyBg);
        //初始化数据
        initData();

        dialog.setContentView(inflate);
    }

    /**
     * Android 11 and later request MANAGE_EXTERNAL_STORAGE alone; earlier versions request read
     * and write external storage. The answer arrives in onPermissionCallback.
     */
    private void checkPermissions() {
        srrPromiss.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("权限请求", "initSdk: 权限请求");
            srrPromiss.add("android.permission.MANAGE_EXTERNAL_STORAGE");
        } else {//兼容Android11之前的系统
            srrPromiss.add("android.permission.READ_EXTERNAL_STORAGE");
            srrPromiss.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        XXPermissions.with(activity)
                .permission(srrPromiss)
                .request(onPermissionCallback);
    }
    public void closDia() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void showDia() {
        if (dialog != null) dialog.show();
    }

    /**
     * 下载安装包
     */
    private void downApk() {
        // Shows the progress row and resets the bar to 0 of 100. It also disables the button, so a
        // second tap cannot start another download while this one runs.
        linUpdataShow.setVisibility(View.VISIBLE);
        btnUpdataApk.setText("下载中,请稍后...");
        btnUpdataApk.setEnabled(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        tvUpdataPro.setText("0%");
        File file = new File(apkPath);
        // Removes any APK left by an earlier run before the new download writes to the same path.
        if (file.exists()) file.delete();
        NetUtils.downFile(upUrl, apkPath, new HttpDownLoadCallBackListener() {
            @Override
            public void onError(final String errorCode, final String msg) {
                // Each callback posts its view changes through runOnUiThread, so they run on the
                // UI thread whatever thread NetUtils calls back on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showText("errorCode=" + errorCode + "---msg" + msg);
                        // Re-enabling the button lets the user retry; the progress row stays
                        // visible with its last value.
                        btnUpdataApk.setText("重新下载");
                        btnUpdataApk.setEnabled(true);
                    }
                });
            }

            @Override
            public void onProgress(final int totalSize, final int progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //进度条赋值
                        //下载进度
                        float value = (float) progress * 100 / totalSize;
                        // The cast makes progress a float before multiplying, so progress * 100
                        // cannot overflow int. Example: progress 512 of totalSize 2048 gives 51200
                        // / 2048 = 25.0, shown as 25%.
                        progressBar.setProgress((int) value);
                        tvUpdataPro.setText("" + (int) value + "%");
                        // Installation starts only when progress equals totalSize exactly. The
                        // button is re-enabled first, so the download can be repeated.
                        if (progress == totalSize) {
                            btnUpdataApk.setText("重新下载");
                            btnUpdataApk.setEnabled(true);
                            //已经下载完毕，开始安装APK
                            installApk();
                        }
                    }
                });
            }

            @Override
            public void onLockOpen() {
            }
        });
    }

    /**
     * 安装APK应用
     */
    private void installApk() {
        // FLAG_ACTIVITY_NEW_TASK lets the installer start as its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
            String authority = activity.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(activity, authority, new File(apkPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            uri = Uri.fromFile(new File(apkPath));
        }
        // The package-archive MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * *****安装第三方应用权限*******
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // The package: URI opens the unknown-sources settings page for this app alone, rather than
        // the list of all apps.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, 0);
    }
}
