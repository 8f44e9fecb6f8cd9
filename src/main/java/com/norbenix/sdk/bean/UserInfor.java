/*
 * Holds a logged-in user's id, phone number, session token, login name and real-name status as
 * strings. The accessors read and write fields with no checks.
 */
package com.norbenix.sdk.bean;

/**
 * 用户信息
 */
public class UserInfor {

	private String user_id;
	private String telephone_number;
	private String session_token;
	/**
	 * isRealName starts as "no" and realNameInfor as "", while the other fields start null until
	 * set.
	 */
	private String isRealName="no";
	private String realNameInfor="";
  //登录名
	private String user_name ;

	public String getIsRealName() {
		return isRealName;
	}
	public String getRealNameInfor() {
		return realNameInfor;
	}
	public String getSession_token() {
		return session_token;
	}
	
	public String getTelephone_number() {
		return telephone_number;
	}
	
	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setIsRealName(String isRealName) {
		this.isRealName = isRealName;
	}
	
	public void setRealNameInfor(String realNameInfor) {
		this.realNameInfor = realNameInfor;
	}
	
	public void setSession_token(String session_token) {
		this.session_token = session_token;
	}
	
	public void setTelephone_number(String telephone_number) {
		this.telephone_number = telephone_number;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@Override
	public String toString() {
		// Prints user_id, telephone_number and session_token only. isRealName, realNameInfor and
		// user_name are left out, and unset fields print as null.
		return "UserInfor{" +
				", user_id='" + user_id + '\'' +
				", telephone_number='" + telephone_number + '\'' +
				", session_token='" + session_token + '\'' +
				'}';
	}
}
