/*
 * Mutable holder describing a game role when a behaviour is reported: role, zone and server,
 * profession, power, VIP level, currency balance and guild data, all as Strings, plus an
 * S6SubmitType naming the behaviour. Setters and getters store and return values unchanged with no
 * checks, so unset fields read back as null. getAppName stands apart from the role data and reads
 * the installed application's display label through the given Activity. toString builds a long
 * debug string from the fields.
 */
package com.ma.s602.sdk.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 行为上报
 */

public class S6RoleInfo {

    private String roleName;//角色名
    private String roleId;//角色id
    /**
     * Values that look numeric, such as level, power and balance, are kept as Strings, so any
     * formatting is left to whoever fills them.
     */
    private String roleLevel;//角色等级
    private String createTime;//创建时间
    private String uplevelTime;//升级时间
    private String zoneId;//区服id
    private String zoneName;//区服名
    private String professionid;//职业id
    private String professionName;//职业名
    private String power;//战力
    private String vipLevel;//vip等级
    private String balanceID;//货币id
    private String balancename;//货币名
    private String balance;//货币数量
    private String partyid;//公会id
    private String partyName;//公会名
    private String partyroleid;//公会职位id
    private String partyroleName;//公会职位名
    /**
     * No default is assigned, so it stays null until setSubmitType is called.
     */
    private S6SubmitType submitType;//行为类型

    /**
     * Uses none of the role fields. It asks the Activity's PackageManager for the package of its
     * own Application, with flags 0, then loads the label from that package's ApplicationInfo;
     * loadLabel falls back to the package name when no label is set. If the lookup throws
     * NameNotFoundException, the stack trace is printed and null is returned, so callers must
     * handle a null name.
     */
    public String getAppName(Activity mContext)
    {
        try{
            PackageManager pm = mContext.getPackageManager();
            // The package looked up is the running app's own. NameNotFoundException is a checked
            // exception, so the surrounding catch is needed for the call to compile.
            PackageInfo pi = pm.getPackageInfo(mContext.getApplication().getPackageName(), 0);
            ApplicationInfo aInfo = pi.applicationInfo;
            return aInfo.loadLabel(pm).toString(); // 应用名字
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return null;
        }
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceID() {
        return balanceID;
    }

    public String getBalancename() {
        return balancename;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyid() {
        return partyid;
    }

    public String getPartyroleName() {
        return partyroleName;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public String getPower() {
        return power;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getProfessionid() {
        return professionid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public S6SubmitType getSubmitType() {
        return submitType;
    }

    public String getUplevelTime() {
        return uplevelTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceID(String balanceID) {
        this.balanceID = balanceID;
    }

    public void setBalancename(String balancename) {
        this.balancename = balancename;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public void setPartyroleName(String partyroleName) {
        this.partyroleName = partyroleName;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSubmitType(S6SubmitType submitType) {
        this.submitType = submitType;
    }

    public void setUplevelTime(String uplevelTime) {
        this.uplevelTime = uplevelTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Declared after the accessors; in Java a field is visible throughout its class regardless of
     * position, so getServerId and setServerId above compile against these fields.
     */
    private String serverId;//服务器id
    private String serverName;//服务器名

    @Override
    public String toString() {
        // Each listed field is written once directly and then again through its getter, which
        // returns the same value. These are followed by the class, hashCode() and Object's
        // toString, which is itself the class name plus that hash in hex, since neither method is
        // overridden here.
        return "S6RoleInfo [roleName=" + roleName + ", roleId=" + roleId + ", roleLevel=" + roleLevel
                + ", createTime=" + createTime + ", uplevelTime=" + uplevelTime + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName + ", professionid=" + professionid + ", professionName="
                + professionName + ", power=" + power + ", vipLevel=" + vipLevel + ", balanceID="
                + balanceID + ", balancename=" + balancename + ", balance=" + balance + ", partyid="
                + partyid + ", partyName=" + partyName + ", partyroleid=" + partyroleid
                + ", partyroleName=" + partyroleName + ", submitType=" + submitType + ", getRoleName()="
                + getRoleName() + ", getRoleId()=" + getRoleId() + ", getRoleLevel()=" + getRoleLevel()
                + ", getCreateTime()=" + getCreateTime() + ", getUplevelTime()=" + getUplevelTime()
                + ", getZoneId()=" + getZoneId() + ", getZoneName()=" + getZoneName()
                + ", getProfessionid()=" + getProfessionid() + ", getProfessionName()="
                + getProfessionName() + ", getPower()=" + getPower() + ", getVipLevel()=" + getVipLevel()
                + ", getBalanceID()=" + getBalanceID() + ", getBalancename()=" + getBalancename()
                + ", getBalance()=" + getBalance() + ", getPartyid()=" + getPartyid() + ", getPartyName()="
                + getPartyName() + ", getPartyroleid()=" + getPartyroleid() + ", getPartyroleName()="
                + getPartyroleName() + ", getSubmitType()=" + getSubmitType() + ", getClass()=" + S6RoleInfo.class
                + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
    }
}
