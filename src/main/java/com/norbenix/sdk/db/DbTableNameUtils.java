/*
 * Names the user table and its columns as static strings that SqleitUserInfor joins into its
 * create statement.
 */
package com.norbenix.sdk.db;

/**
 * 数据库的表名和各列名
 */
public class DbTableNameUtils {

	/**
	 * 游戏用户信息记录
	 */
	public static  String USER_TABLE_NAME = "ACCOUTS_INFOR";
	/**
	 * These fields are public static and not final, so reassigning one before the table is created
	 * changes the SQL that onCreate runs.
	 */
	public static  String ID = "id";
	public static  String USER_NAME = "user_name";
	public static  String USER_PASSWORD = "password";
	public static  String USER_ID = "user_id";
	public static  String GAME_USER_ID = "game_user_id";
	public static  String USER_TOKEN = "user_token";
	public static  String USER_REALNAME = "realname";
	public static  String USER_TELE_NUMBER = "telephone_number";
	public static  String USER_SESS_TOKEN = "session_token";
	public static  String SET_PASS = "set_password";
}
