/*
 * Collects device and environment facts for an Android app: launcher apps with a system flag and
 * version name, the user agent, Android ID, MAC address, IMEI and its hash, screen size and
 * density, timezone offset and an IPv4 address. The identifier getters keep their first non-empty
 * result in static fields and return it for the rest of the process. The user agent is also stored
 * through SpUtil under "ks_system_ua". Most methods catch exceptions and return an empty string,
 * zero or an empty array instead of throwing. getHashedImei builds on getImei, and both getImei
 * and getMacAddress call checkPermission before their platform queries.
 */
package com.kwai.monitor.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * imei and hashedImei start as "", while macAddress, androidId and userAgent start as null;
     * the null-context early returns hand back these raw values, so getMacAddress, getAndroidId
     * and getSystemUserAgent can return null but getImei cannot.
     */
    private static String imei = "";
    private static String hashedImei = "";
    private static String macAddress;
    private static String androidId;
    private static String userAgent;

    /**
     * Returns one JSON object per activity that answers the launcher MAIN intent, with keys
     * pkgName, systemApp and appVersion; a null context gives an empty array. An app with several
     * launcher activities appears once per activity, because nothing removes duplicates.
     */
    public static JSONArray getInstalledApps(Context context) {
        JSONArray result = new JSONArray();
        if (context == null) {
            return result;
        }
        try {
            PackageManager pm = context.getPackageManager();
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, PackageManager.GET_INTENT_FILTERS);
            for (ResolveInfo info : resolves) {
                if (TextUtils.isEmpty(info.activityInfo.packageName)) {
                    continue;
                }
                JSONObject appJson = new JSONObject();
                JsonUtil.put(appJson, "pkgName", info.activityInfo.packageName);
                if (info.activityInfo.applicationInfo != null) {
                    // systemApp is 0.0 only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP
                    // is set, so an updated system app also counts as 1.0; the key is left out
                    // when applicationInfo is null.
                    if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                            (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        JsonUtil.put(appJson, "systemApp", 0.0);
                    } else {
                        JsonUtil.put(appJson, "systemApp", 1.0);
                    }
                }
                // getPackageInfo throws NameNotFoundException if the package is gone; the catch
                // below then ends the whole loop, and the array keeps only the entries added
                // before it.
                JsonUtil.put(appJson, "appVersion", pm.getPackageInfo(info.activityInfo.packageName, 0).versionName);
                result.put(appJson);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Looks in the static cache, then in the SpUtil store, then asks the platform; the platform
     * value is written back to the store so later processes can skip the platform call.
     */
    public static String getSystemUserAgent(Context context) {
        if (context == null || !TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        try {
            userAgent = SpUtil.get(context, "ks_system_ua");
            if (!TextUtils.isEmpty(userAgent)) {
                return userAgent;
            }
            // WebSettings.getDefaultUserAgent exists only from API 17; older devices use the JVM
            // http.agent property, whose format differs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } else {
                userAgent = System.getProperty("http.agent");
            }
            // Stored even when empty, but the isEmpty check above ignores an empty stored value,
            // so it is recomputed on the next call.
            SpUtil.put(context, "ks_system_ua", userAgent);
        } catch (Exception e) {
            Logger.warn("SystemUtils", "getSysUa fail");
        }
        return userAgent;
    }

    /**
     * Caches only a non-empty result; an empty or failed read is retried on the next call, and
     * with a context the method returns "" rather than null.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null || !TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return emptyIfNull(androidId);
    }

    /**
     * Tries three sources in order, each only while the value is still empty or equals the
     * placeholder address: WifiManager connection info (only when READ_PHONE_STATE is granted),
     * the hardware address of the interface named wlan0, then the first line of the wlan0 address
     * file read through a shell cat. The result is upper-cased and cached.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        if (context == null ) {
            return macAddress;
        }
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        try {
            boolean hasPhoneStatePermission = checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (hasPhoneStatePermission) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    macAddress = info.getMacAddress();
                }
            }

            // Fall back to the wlan0 interface when the address is missing or masked
            if (TextUtils.isEmpty(macAddress) || macAddress.equals("02:00:00:00:00:00")) {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : interfaces) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes != null && macBytes.length != 0) {
                            StringBuilder sb = new StringBuilder();
                            for (byte b : macBytes) {
                                // Each byte becomes two uppercase hex digits and a colon, so bytes
                                // 0x0A, 0xFF give "0A:FF:", and the trailing colon is then dropped
                                // to leave "0A:FF".
                                sb.append(String.format("%02X:", b));
                            }
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            macAddress = sb.toString();
                        }
                        // The loop stops at the first wlan0 match even if it has no hardware
                        // address, and the value is left for the next fallback.
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(macAddress) || macAddress.equals("02:00:00:00:00:00")) {
                String command = "cat /sys/class/net/wlan0/address ";
                Process process = Runtime.getRuntime().exec(command);
                InputStreamReader ir = new InputStreamReader(process.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);
                // readLine returns null when nothing is read, and that null is stored as
                // macAddress.
                String result = input.readLine();
                input.close();
                process.destroy();
                macAddress = result;
            }
            // Locale.US keeps the hex letters ASCII whatever the device locale is; if every source
            // left the value null, this line throws, the catch logs it and "" is returned.
            macAddress = macAddress.toUpperCase(Locale.US);
        } catch (Exception e) {
            Logger.log("SystemUtils", "getMacAddress exception:" + e.toString());
        }
        return emptyIfNull(macAddress);
    }

    /**
     * Maps both null and "" to "", so this helper never returns null.
     */
    public static String emptyIfNull(String source) {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    /**
     * The three screen helpers read the default display's metrics on every call without caching; a
     * null context fails at getSystemService and the catch returns 0.
     */
    public static int getScreenHeight(Context context) {
        int height = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
        } catch (Exception e) {
        }
        return height;
    }

    public static int getScreenWidth(Context context) {
        int width = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        } catch (Exception e) {
        }
        return width;
    }

    public static int getScreenDensity(Context context) {
        int density = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // densityDpi is dots per inch, for example 480 on an xxhdpi screen, not a scale
            // factor.
            density = metrics.densityDpi;
        } catch (Exception e) {
        }
        return density;
    }

    /**
     * Needs READ_PHONE_STATE; without it imei stays "" and the next call tries again. The value is
     * cached only once it is non-empty.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null ) {
            return imei;
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            boolean isAllow = checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (isAllow) {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can throw SecurityException on newer platform versions; the catch
                // logs it and the method returns "".
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            Logger.log("SystemUtils", "getImei exception:" + e.toString());
        }
        return emptyIfNull(imei);
    }

    /**
     * Applies HashUtil to whatever getImei returns, which is "" when the permission is missing; a
     * non-empty hash is cached for the process, so a later permission grant does not change the
     * result.
     */
    public static String getHashedImei(Context context) {
        if (context == null || !TextUtils.isEmpty(hashedImei)) {
            return hashedImei;
        }
        hashedImei = HashUtil.hash(getImei(context));
        return emptyIfNull(hashedImei);
    }

    /**
     * Checks against this process's pid and uid and returns PERMISSION_GRANTED (0) or
     * PERMISSION_DENIED (-1); a null context also returns -1, the same as denied.
     */
    public static int checkPermission(Context context, String permission) {
        if (context == null) {
            return -1;
        }
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        return context.checkPermission(permission, pid, uid);
    }

    public static int getTimezoneOffsetHours() {
        int timeOffsetHours = 0;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            long time = System.currentTimeMillis();
            // getOffset includes daylight saving at the current moment, and integer division
            // truncates toward zero: +5:30 gives 5 and -3:30 gives -3.
            timeOffsetHours = timeZone.getOffset(time) / (60 * 60 * 1000);
        } catch (Exception e) {
        }
        return timeOffsetHours;
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order, with no preference for
     * Wi-Fi or cellular; "" if there is none or on any error, and catching Throwable also covers a
     * null enumeration.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> enNetInfo = NetworkInterface.getNetworkInterfaces();
            while (enNetInfo.hasMoreElements()) {
                NetworkInterface netInfo = enNetInfo.nextElement();
                Enumeration<InetAddress> address = netInfo.getInetAddresses();
                while (address.hasMoreElements()) {
                    InetAddress ip = address.nextElement();
                    if (ip instanceof Inet4Address && !ip.isLoopbackAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }
}
