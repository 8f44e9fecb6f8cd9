/*
 * Builds the signed parameter strings and the common request fields for the SDK's network calls.
 * Each sign method copies the given map into a key-sorted TreeMap, joins it into one string, hands
 * that string to a native JniObject routine, and changes the case of the returned digest.
 * getUpRoleSign joins only the values, while the other three join key=value& pairs. getPubicPrams
 * gathers the shared fields from the Statistic bean held by BeanUtils, the Build constants, the
 * TouTiaoUtils identifiers and a proxy check. getPostData turns any map into an unsorted a=1&b=2
 * body.
 */
package com.norbenix.sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.norbenix.sdk.bean.Statistic;
import com.norbenix.sdk.jsbridge.JniObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PramsUtils {

    /**
     * The joined text keeps its trailing ampersand: {b=2, a=1} becomes "a=1&b=2&", which goes to
     * JniObject.getAppStart, and the returned digest is lowercased.
     */
    public static String getAppstartSign(Map<String, String> maps) {
        // The comparator is plain String.compareTo, so keys sort case-sensitively by UTF-16 code
        // unit ("Z" comes before "a"). A null key makes putAll throw NullPointerException.
        Map<String, String> m = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        m.putAll(maps);
        Set<String> s = m.keySet();
        Iterator<String> it = s.iterator();
        String k = "";
        while (it.hasNext()){
            String token = it.next();
            // A null value is appended as the text "null". Every pair, including the last, ends
            // with '&'.
            k += token + "=" + m.get(token) + "&";
        }
        String md5 = JniObject.getAppStart(k);

        Log.e("sign", "md5:" + md5);
        String lowCaseMd5 = md5.toLowerCase();
        Log.e("sign", "md5:" + lowCaseMd5);
        return lowCaseMd5;
    }

    /**
     * Builds the same sorted key=value& string as getAppstartSign, but the digest comes from
     * signLoginJNI. The result is lowercased.
     */
    public static String getLoginSign(Map<String, String> maps) {
        Map<String, String> m = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        m.putAll(maps);
        Set<String> s = m.keySet();
        Iterator<String> it = s.iterator();
        String k = "";
        while (it.hasNext()){
            String token = it.next();
            k += token + "=" + m.get(token) + "&";
        }
        String md5 = JniObject.signLoginJNI(k);


        Log.e("sign", "md5:" + md5);
        String lowCaseMd5 = md5.toLowerCase();
        Log.e("sign", "md5:" + lowCaseMd5);
        return lowCaseMd5;
    }

    /**
     * Unlike the other sign methods, only the values are concatenated, in key order, with no keys
     * or separators: {b=2, a=1} gives "12". The digest is uppercased.
     */
    public static String getUpRoleSign(Map<String, String> maps) {
        Map<String, String> m = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        m.putAll(maps);
        Set<String> s = m.keySet();
        Iterator<String> it = s.iterator();
        String k = "";
        while (it.hasNext()){
            String token = it.next();
            k+= m.get(token);
        }

        String md5 = JniObject.signUpRoleFromJNI(k);


        Log.e("sign", "md5:" + md5);
        String upCaseMd5 = md5.toUpperCase();
        Log.e("sign", "md5:" + upCaseMd5);
        return upCaseMd5;
    }

    /**
     * Builds the same sorted key=value& string, signed by signOkOrderJNI and cast to String. The
     * variable upCaseMd5 actually holds the lowercased digest.
     */
    public static String getSignAd(Map<String, String> maps) {
        Map<String, String> m = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        m.putAll(maps);
        Set<String> s = m.keySet();
        Iterator<String> it = s.iterator();
        String k = "";
        while (it.hasNext()){
            String token = it.next();
            k += token + "=" + m.get(token) + "&";
        }
        String md5 = (String) JniObject.signOkOrderJNI(k);


        Log.e("sign", "md5:" + md5);
        String upCaseMd5 = md5.toLowerCase();
        Log.e("sign", "md5:" + upCaseMd5);
        return upCaseMd5;
    }

    /**
     * Returns a fresh HashMap on each call. "time" is the current epoch milliseconds as decimal
     * text. gid and gameid both carry getGameid, and device_number and deviceId both carry
     * getDeviceId. If BeanUtils holds no Statistic, the first statistic read throws
     * NullPointerException.
     */
    public static HashMap<String, String> getPubicPrams() {
        HashMap<String, String> pubicPrams = new HashMap<String, String>();
        Statistic statistic = BeanUtils.getInstance().getStatistic();
        Activity activity = BeanUtils.getInstance().getActivity();
        pubicPrams.put("time", System.currentTimeMillis() + "");
        pubicPrams.put("uid", statistic.getUid());
        pubicPrams.put("suid", statistic.getSuid());
        pubicPrams.put("gameName", statistic.getGameName());
        pubicPrams.put("package_name", statistic.getPackage_name());
        pubicPrams.put("mac", statistic.getAndroidMac());
        pubicPrams.put("imei", statistic.getAndroidIMEI());
        pubicPrams.put("androidID", statistic.getAndroidId());
        pubicPrams.put("client_type", statistic.getOs());
        pubicPrams.put("device_type", Build.MANUFACTURER);
        pubicPrams.put("device_version", Build.MODEL);
        pubicPrams.put("os", "android");
        pubicPrams.put("promote_id", statistic.getPromote_id());
        pubicPrams.put("game_package_id", statistic.getGame_package_id());
        pubicPrams.put("resolution", statistic.getResolution());
        pubicPrams.put("dpi", statistic.getDpi());
        pubicPrams.put("os_version", android.os.Build.VERSION.RELEASE);
        pubicPrams.put("device_token", statistic.getDeviceToken());
        pubicPrams.put("gid", statistic.getGameid());
        pubicPrams.put("gameid", statistic.getGameid());
        pubicPrams.put("device_number", statistic.getDeviceId());
        pubicPrams.put("deviceId", statistic.getDeviceId());
        pubicPrams.put("sdk_version", statistic.getVersion());
        pubicPrams.put("oaid", statistic.getOaid());
        // The three tt_ values are empty strings until TouTiaoUtils.initToutiao has initialised
        // AppLog in the main process.
        pubicPrams.put("tt_did", TouTiaoUtils.getInstance().getTouTiaoDid());
        pubicPrams.put("tt_iid", TouTiaoUtils.getInstance().getTouTiaoIid());
        pubicPrams.put("tt_ssid", TouTiaoUtils.getInstance().getTouTiaoSSid());
        pubicPrams.put("game_type_id", statistic.getGame_type_id());
        pubicPrams.put("isProxy", VerifyMnqUtils.isWifiProxy(activity));
        return pubicPrams;
    }

    /**
     * A null or empty map yields "". Pairs follow the map's own iteration order, not sorted order,
     * and values are appended as they are, without encoding. For example, {a=1} gives "&a=1"
     * before the first character is dropped.
     */
    public static String getPostData(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (String key : params.keySet()) {
            buffer.append("&").append(key).append("=").append(params.get(key));
        }
        // Removes the leading '&' that the loop puts before the first pair. The size check above
        // guarantees there is at least one pair.
        buffer.deleteCharAt(0);
        return buffer.toString();
    }
}
