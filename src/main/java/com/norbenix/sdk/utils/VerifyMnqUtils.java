/*
 * Guesses whether the app runs on an emulator and reports the answer as a tagged timestamp hash;
 * separately reports whether an HTTP proxy is set. verifyMnq ORs four checks in order: system
 * properties read through reflection, a missing light sensor, Build field patterns, and the text
 * of /proc/cpuinfo. Evaluation stops at the first true check, so later checks, their logging and
 * the cpuinfo process run only when the earlier ones are false. isWifiProxy stands apart and
 * returns "yes" or "no".
 */
package com.norbenix.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VerifyMnqUtils {

    /**
     * Any reflection failure or other exception is swallowed and counts as not an emulator.
     */
    public static boolean checkEmulator() {
        try {
            String hardware = getSystemProperty("ro.hardware");
            String qemu = getSystemProperty("ro.kernel.qemu");
            String productModel = getSystemProperty("ro.product.model");
            String baseband = getSystemProperty("gsm.version.baseband");
            Log.e("verifyMnq", "ro.hardware: " + hardware);
            Log.e("verifyMnq", "ro.kernel.qemu: " + qemu);
            Log.e("verifyMnq", "ro.product.model: " + productModel);
            Log.e("verifyMnq", "gsm.version.baseband: " + baseband);
            // Each property is read again here rather than reusing the logged values; any one of
            // the four conditions is enough.
            boolean isGoldfish = getSystemProperty("ro.hardware").contains("goldfish");
            boolean hasQemu = getSystemProperty("ro.kernel.qemu").length() > 0;
            boolean isSdkModel = getSystemProperty("ro.product.model").equals("sdk");
            // An empty baseband version counts as an emulator on its own.
            boolean noBaseband = getSystemProperty("gsm.version.baseband").length() <= 0;
            if (hasQemu || isGoldfish || isSdkModel || noBaseband) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * CPU text that mentions intel or amd, or that is empty, counts as not a real phone.
     */
    private static boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        Log.e("verifyMnq", "checkIsNotRealPhone: "+cpuInfo);
        // A failed read is not empty: readCpuInfo then returns the exception text, so the check
        // passes unless that text contains one of the two words.
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))||TextUtils.isEmpty(cpuInfo)){
            return true;
        }
        return false;
    }

    private static String readCpuInfo() {
        String result = "";
        try {
            // Runs cat as a child process and reads its output to the end; lines are joined with
            // no separator and lowercased, so the contains checks on a successful read are
            // case-insensitive.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            process.destroy();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
            result = ex.toString();
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection; the method is static, so the
     * class object passed as receiver is ignored, and any lookup failure is thrown to the caller.
     */
    private static String getSystemProperty(String propName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class systemProperties = Class.forName("android.os.SystemProperties");
        Method get = systemProperties.getMethod("get", String.class);
        Object[] args = new Object[1];
        args[0] = propName;
        return (String) get.invoke(systemProperties, args);
    }

    private static boolean notHasLightSensorManager(Context context) {
        // A null SensorManager would throw here and reach the caller of verifyMnq, since nothing
        // catches it.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        Log.e("verifyMnq", "sensor: =" + sensor);
        return sensor == null;
    }


    private static boolean ifFeatures() {
        // Matches known emulator build strings; only the vbox and test-keys FINGERPRINT checks
        // ignore case, the others are case-sensitive.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    public static String verifyMnq(Context context) {
        boolean mnq = false;
        if (checkEmulator() || notHasLightSensorManager(context) || ifFeatures() || checkIsNotRealPhone()) {
            mnq = true;
        }
        // The hash input is the current time in milliseconds, so the string differs from call to
        // call and only its first character carries the result.
        String timeMills = System.currentTimeMillis() + "";
        String md5 = MD5Util.MD5(timeMills).toLowerCase();
        // 模拟器前缀为 a，真机为 b
        if (mnq) {
            md5 = "a" + md5;
        } else {
            md5 = "b" + md5;
        }
        return md5;
    }

    public static String isWifiProxy(Context context) {
        // API 14 and later read the JVM proxy properties; older releases ask android.net.Proxy
        // with the context.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1, while a non-numeric one makes parseInt throw
            // NumberFormatException to the caller.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        Log.i("代理信息", "proxyAddress :" + proxyAddress + "prot : " + proxyPort);
        // Example: a host with no port property gives port -1 and "no"; a host and port both set
        // give "yes".
        return (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) ? "yes" : "no";
    }
}
