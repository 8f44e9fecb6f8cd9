package com.norbenix.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norbenix.sdk.bean.S668wanConfigBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK 资源按名称在宿主应用包名下查找（不经过 R 类），以及设备、网络、渠道等公共方法。
 */
public class CommUtils {

    /**
     * 悬浮球位置：由初始化接口的 is_float/float_location 设置，"0" 不显示。
     */
    public static String FLOAT_VIEW_LOCATION = "0";

    /**
     * Looks up by name in the host app's package, so SDK resource names must not clash with the
     * host's. A missing name gives 0, and the getters below then throw
     * Resources.NotFoundException.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 布局，返回布局的 XmlResourceParser（供 LayoutInflater.inflate 使用）
     */
    public static XmlResourceParser getLyoutId(Context context, String name) {
        return context.getResources().getLayout(getIdentifier(context, name, "layout"));
    }

    /**
     * 控件 id
     */
    public static int getVId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getIdentifier(context, name, "drawable"));
    }

    /**
     * 返回字符串资源的文字
     */
    public static String getStringId(Context context, String name) {
        return context.getResources().getString(getIdentifier(context, name, "string"));
    }

    /**
     * 样式 id
     */
    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * 颜色选择器
     */
    public static ColorStateList getColor(Context context, String name) {
        return context.getResources().getColorStateList(getIdentifier(context, name, "color"));
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 rounds to nearest for positive values: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // False when there is no active network at all, as well as when it is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Exactly 11 digits: a leading 1, then 3–9, then nine more digits. Null or empty input is
        // false.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 复制文字到剪切板
     */
    public static boolean copytText(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * 设备号：IMEI，取不到时用 Android ID，再取不到时用伪唯一ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = getIMEI(context);
        // TextUtils.isEmpty also catches null, so a null Android ID falls through to the generated
        // ID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getUniquePsuedoID();
        }
        return deviceId;
    }

    /**
     * 由设备硬件信息生成的伪唯一ID
     */
    public static String getUniquePsuedoID() {
        // Each Build string adds one digit, its length mod 10. The result depends only on build
        // strings and serial, so devices that share them get the same ID.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10);
        String serial = String.valueOf(Build.SERIAL);
        // UUID built from the two hashCodes, so the same inputs always give the same string.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 渠道号：安装包中 META-INF/channel_xxx 文件名的 xxx，没有时返回 ""
     */
    public static String getChannelByFile(Context context) {
        String file_prefix = "META-INF/channel_";
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                // First matching entry in zip order wins. contains() matches the prefix anywhere
                // in the name.
                if (entryName.contains(file_prefix)) {
                    // "META-INF/channel_abc" gives "abc". No match or an IOException leaves "".
                    channel = entryName.replace(file_prefix, "");
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("CommUtils", "getChannelByFile: " + e);
        } finally {
            try {
                if (zipfile != null) zipfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * 读取 assets 下的配置文件，失败返回 null
     */
    public static S668wanConfigBean readConfigForAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            is.close();
            // The whole file is decoded at once, so UTF-8 characters split across 1024-byte reads
            // stay intact. A parse failure also returns null.
            return JSON.parseObject(bos.toString("UTF-8"), S668wanConfigBean.class);
        } catch (Exception e) {
            Log.e("CommUtils", "readConfigForAssets: " + e);
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMACAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // "" when there is no connection info.
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * 分辨率：宽x高
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getScreenDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * 当前进程名
     */
    public static String getProcessNam(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // "" when the process list is null or has no entry for this pid.
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * IMEI（需要 READ_PHONE_STATE，取不到时返回 ""）
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Never returns null. Both a null IMEI and any exception, such as a missing
            // permission, give "".
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 游戏名（应用名称）
     */
    public static String getGameAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
