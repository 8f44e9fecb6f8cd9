/*
 * Holds device, game and channel values as strings for a statistics report. Every field starts as
 * an empty string except client_type, which starts as "1" and is read only through getOs() because
 * it has no setter. Setters store their argument unchanged, null included. Most getters turn a
 * null or empty field into "" and write that back before returning, so they never return null.
 * getPromote_id and getGame_package_id replace only null, and the rest return the field as it is.
 * toString reads the fields directly and covers those declared from is_first through dpi.
 */
package com.norbenix.sdk.bean;

import android.text.TextUtils;

public class Statistic {
    private String is_first = "";
    private String uid = "";
    private String suid = "";
    private String gameid = "";
    private String gameName = "";
    private String deviceId = "";
    private String version = "";
    private String package_name = "";
    private String androidMac = "";
    private String androidIMEI = "";
    private String androidId = "";
    /**
     * Nothing in this class writes client_type after construction, so getOs() returns "1" for
     * every instance.
     */
    private String client_type = "1"; // 由 getOs() 返回
    private String signature = "";
    private String resolution = "";
    private String dpi = "";
    private String deviceToken = "";
    private String promote_id = "";//渠道
    private String game_package_id = "";
    private String game_type_id = "";
    private String ttDid = "";
    private String ttIid = "";
    private String ttSSid = "";
    private String oaid = "";

    public String getAndroidIMEI() {
        // TextUtils.isEmpty is true for both null and "". A null passed to setAndroidIMEI
        // therefore comes back as "" here, and the field itself is overwritten, so toString also
        // shows "" after this call.
        if (TextUtils.isEmpty(androidIMEI)) {
            this.androidIMEI = "";
        }
        return androidIMEI;
    }

    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            this.androidId = "";
        }
        return androidId;
    }

    public String getAndroidMac() {
        if (TextUtils.isEmpty(androidMac)) {
            this.androidMac = "";
        }
        return androidMac;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            this.deviceId = "";
        }
        return deviceId;
    }

    /**
     * Unlike most getters here, returns the field without the empty check, so it yields null if
     * setDeviceToken(null) was called.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDpi() {
        if (TextUtils.isEmpty(dpi)) {
            this.dpi = "";
        }
        return dpi;
    }

    public String getGameName() {
        if (TextUtils.isEmpty(gameName)) {
            gameName = "";
        }
        return gameName;
    }

    public String getGame_package_id() {
        // Only null is tested, yet the outcome matches the isEmpty getters: null becomes "" and is
        // stored, and an empty string is returned as it is.
        if (game_package_id == null) {
            game_package_id = "";
        }
        return game_package_id;
    }

    /**
     * No null check, so this returns null after setGame_type_id(null); the same holds for getOaid,
     * getPackage_name and the three tt getters.
     */
    public String getGame_type_id() {
        return game_type_id;
    }

    public String getGameid() {
        if (TextUtils.isEmpty(gameid)) {
            this.gameid = "";
        }
        return gameid;
    }

    public String getIs_first() {
        if (TextUtils.isEmpty(is_first)) {
            this.is_first = "";
        }
        return is_first;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Exposes the client_type field under the name os; with no setter for it the value stays "1".
     */
    public String getOs() {
        return client_type;
    }

    public String getPackage_name() {

        return package_name;
    }

    /**
     * For example, after setPromote_id(null), the first call stores "" and returns it, and
     * setPromote_id("") is also returned as "".
     */
    public String getPromote_id() {
        if (promote_id == null) {
            promote_id = "";
        }
        return promote_id;
    }

    public String getResolution() {
        if (TextUtils.isEmpty(resolution)) {
            this.resolution = "";
        }
        return resolution;
    }

    public String getSignature() {
        if (TextUtils.isEmpty(signature)) {
            this.signature = "";
        }
        return signature;
    }

    public String getSuid() {
        if (TextUtils.isEmpty(suid)) {
            this.suid = "";
        }
        return suid;
    }

    public String getTtDid() {
        return ttDid;
    }

    public String getTtIid() {
        return ttIid;
    }

    public String getTtSSid() {
        return ttSSid;
    }

    /**
     * For example, setUid(null) followed by getUid() returns "", and toString then prints uid=''
     * instead of uid='null'.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            this.uid = "";

        }
        return uid;
    }

    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            this.version = "";

        }
        return version;
    }

    /**
     * Setters do no checking; normalising to "" happens only later, in the getters that test for
     * it.
     */
    public void setAndroidIMEI(String androidIMEI) {
        this.androidIMEI = androidIMEI;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidMac(String androidMac) {
        this.androidMac = androidMac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGame_package_id(String game_package_id) {
        this.game_package_id = game_package_id;
    }

    public void setGame_type_id(String game_type_id) {
        this.game_type_id = game_type_id;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPromote_id(String promote_id) {
        this.promote_id = promote_id;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setTtDid(String ttDid) {
        this.ttDid = ttDid;
    }

    public void setTtIid(String ttIid) {
        this.ttIid = ttIid;
    }

    public void setTtSSid(String ttSSid) {
        this.ttSSid = ttSSid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Reads fields rather than getters, so a null not yet normalised by a getter prints as
        // null. deviceToken, promote_id, game_package_id, game_type_id, ttDid, ttIid, ttSSid and
        // oaid are not printed.
        return "Statistic{" +
                "is_first='" + is_first + '\'' +
                ", uid='" + uid + '\'' +
                ", suid='" + suid + '\'' +
                ", gameid='" + gameid + '\'' +
                ", gameName='" + gameName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", version='" + version + '\'' +
                ", package_name='" + package_name + '\'' +
                ", androidMac='" + androidMac + '\'' +
                ", androidIMEI='" + androidIMEI + '\'' +
                ", androidId='" + androidId + '\'' +
                ", client_type='" + client_type + '\'' +
                ", signature='" + signature + '\'' +
                ", resolution='" + resolution + '\'' +
                ", dpi='" + dpi + '\'' +
                '}';
    }
}
