/*
 * Has one String field for each column of the user table named in DbTableNameUtils and created by
 * SqleitUserInfor. All fields start null. The getters and setters copy values in and out with no
 * checks, so nothing here validates or converts what a caller stores.
 */
package com.norbenix.sdk.bean;

/**
 * 数据库要存储的信息 UserInforBean为实体bean
 * ACCOUTS_INFOR :表名 id 为主键
 user_name : 用户登录名
 password: 登录密码
 user_id :用户唯一标识
 game_user_id :角色id
 user_token:用户标识
 realname:实名信息
 telephone_number:绑定手机号
 
 */
public  class UserInforBean {
	/**
	 * "id" 主键
	 */
	private String id;
	/**
	 * "user_name" 登录用户名
	 */
	private String user_name;
	/**
	 * "password" 登录密码
	 */
	private String password;

	/**
	 * "user_id":用户id
	 */
	private String user_id;
	/*
	 * "user_token":用户标识
	 */
	private String user_token;
	/*
	 * "realname":实名信息
	 */
	private String realname;
	/*
	 * "telephone_number": 绑定手机号
	 */
	private String telephone_number;

	/*
	 * "session_token"
	 */
	private String session_token;

	/**
	 * Matches the set_password column, which is varchar(64), so any flag value is kept as text.
	 */
	private String set_password;

	private String game_user_id;

	public String getGame_user_id() {
		return game_user_id;
	}

	public void setGame_user_id(String game_user_id) {
		this.game_user_id = game_user_id;
	}

	/**
	 * id is a String, while its column is an autoincrement integer key, so code that fills it from
	 * a query result has to convert the number to text.
	 */
	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public String getRealname() {
		return realname;
	}

	public String getSession_token() {
		return session_token;
	}
	
	public String getSet_password() {
		return set_password;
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

	public String getUser_token() {
		return user_token;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setSession_token(String session_token) {
		this.session_token = session_token;
	}
	
	public void setSet_password(String set_password) {
		this.set_password = set_password;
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

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	@Override
	public String toString() {
		// Prints id, user_name, password, user_id, user_token, realname and telephone_number.
		// game_user_id, session_token and set_password are not included, and null fields print as
		// null.
		return "UserInforBean{" +
				"id='" + id + '\'' +
				", user_name='" + user_name + '\'' +
				", password='" + password + '\'' +
				", user_id='" + user_id + '\'' +
				", user_token='" + user_token + '\'' +
				", realname='" + realname + '\'' +
				", telephone_number='" + telephone_number + '\'' +
				'}';
	}
}
