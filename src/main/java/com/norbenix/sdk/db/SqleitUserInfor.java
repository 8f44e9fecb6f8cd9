/*
 * Opens the user database through SQLiteOpenHelper with the name, cursor factory and version
 * supplied by the caller. SQLiteOpenHelper calls onCreate when the database is first created,
 * which builds the one user table from the names in DbTableNameUtils. It calls onUpgrade when the
 * version passed in is higher than the stored one.
 */
package com.norbenix.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 用户信息数据库, 实现 SQLiteOpenHelper 的 onCreate 和 onUpgrade
 */

public class SqleitUserInfor extends SQLiteOpenHelper {


	public SqleitUserInfor(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an autoincrement integer key and the other nine columns are varchar(64). SQLite
		// does not enforce that length.
		db.execSQL("create table " + DbTableNameUtils.USER_TABLE_NAME + " ("
				+ DbTableNameUtils.ID + " integer primary key autoincrement,"
				+ DbTableNameUtils.USER_NAME + " varchar(64),"
				+ DbTableNameUtils.USER_PASSWORD + " varchar(64), "
				+ DbTableNameUtils.USER_ID + " varchar(64),"
				+ DbTableNameUtils.GAME_USER_ID + " varchar(64),"
				+ DbTableNameUtils.USER_TOKEN + " varchar(64),"
				+ DbTableNameUtils.USER_REALNAME + " varchar(64),"
				+ DbTableNameUtils.USER_TELE_NUMBER + " varchar(64),"
				+ DbTableNameUtils.USER_SESS_TOKEN + " varchar(64),"
				+ DbTableNameUtils.SET_PASS + " varchar(64)" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only writes a log line and leaves the existing table and its rows as they are.
		Log.e("string", "onUpgrade:更新+1 ");

	}
}
