/*
 * Holds one game role's details as a mutable bean of String fields plus a SubmitType, set and read
 * through plain accessors with no validation. Every String field starts as an empty string, so a
 * getter returns "" rather than null unless null is passed to its setter. submitType has no
 * default and stays null until setSubmitType is called, so readers must test it before use. The
 * class only stores values; anything that fills or consumes a RoleInfo does so through these
 * accessors.
 */
package com.norbenix.sdk.bean;

import com.norbenix.sdk.enumtion.SubmitType;

public class RoleInfo {
	/**
	 * Each String field starts as "", so a field the caller never sets still reads as an empty
	 * string rather than null.
	 */
	private String roleName = "";//role name
	private String roleId = "";//role id
	private String roleLevel = "";//role level

	private String createTime = "";//create time
	/**
	 * Starts as "" like the others; nothing converts or checks the time strings, so their format
	 * is whatever the caller supplies.
	 */
	private String uplevelTime = "";
	
	private String zoneId = "";//part.id
	private String zoneName = "";//part.name

	private String serverId = "";//server.id
	private String serverName = "";//server.name

	private String professionid = "" ; //role.profession.id
	private String professionName = "" ;//role.profession.name

	private String power = "";//role.power

	private String vipLevel = "";
	
	private String balanceID = "";//role.balance.id
	private String balancename = "";//role.balance.name
	private String balance = "";//role.balance.balance
	
	private String partyid = "";//role.party.id
	private String partyName = "";//role.party.name
	private String partyroleid = "";//role.party.roleid
	private String partyroleName = "";//role.party.rolename
	
	/**
	 * Starts as "", and its single-line accessors behave exactly like the multi-line ones.
	 */
	private String roleTime = "";

	/**
	 * Starts as "" and is stored as given; nothing in this class computes or checks it.
	 */
	private String sign = "" ;
	/**
	 * The only non-String field and the only one with no default, so it is null until
	 * setSubmitType is called.
	 */
	private SubmitType submitType;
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
	public String getRoleTime() { return roleTime; }
	public String getServerId() {
		return serverId;
	}
	public String getServerName() {
		return serverName;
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

	public String getSign() { return sign; }
	public SubmitType getSubmitType() {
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
	/**
	 * Accepts null, which would replace the "" default and make getRoleTime return null.
	 */
	public void setRoleTime(String roleTime) { this.roleTime = roleTime; }
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setSign(String sign) { this.sign = sign; }
	/**
	 * Stores the enum value as given; passing null puts the field back to its unset state.
	 */
	public void setSubmitType(SubmitType submitType) {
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

}
