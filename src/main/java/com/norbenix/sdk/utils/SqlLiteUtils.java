/*
 * Wraps insert, delete, update and query on the user table named by
 * DbTableNameUtils.USER_TABLE_NAME, using the SqleitUserInfor helper. Each public method opens a
 * new writable database through openDatabase, runs one statement and closes it before returning,
 * so no connection outlives a call. Query results are mapped column by column into UserInforBean
 * objects and returned in the reverse of cursor order. The singleton from getIntence holds no
 * per-call state; only the static file name and version are shared.
 */
package com.norbenix.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.db.DbTableNameUtils;
import com.norbenix.sdk.db.SqleitUserInfor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SqlLiteUtils {

    /**
     * Version number handed to SqleitUserInfor together with SQL_NAME. Every method opens the
     * database with this pair.
     */
    private static int SQL_VERSION = 2;
    private static String SQL_NAME = "game602user.db";
    private static SqlLiteUtils sqlLiteUtils;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops a thread
     * that waited for the lock from creating another instance.
     */
    public static SqlLiteUtils getIntence() {
        if (sqlLiteUtils == null) {
            synchronized (SqlLiteUtils.class) {
                if (sqlLiteUtils == null) {
                    sqlLiteUtils = new SqlLiteUtils();
                }
            }
        }
        return sqlLiteUtils;
    }

    /**
     * Builds a new helper on every call. The caller owns the returned database and must close it,
     * as each method here does.
     */
    private SQLiteDatabase openDatabase(Context context) {
        SqleitUserInfor sqleitUserInfor = new SqleitUserInfor(context, SQL_NAME, null, SQL_VERSION);
        return sqleitUserInfor.getWritableDatabase();
    }

    /**
     * 删除
     */
    public void delete(Context context, String key, String values) {
        SQLiteDatabase db = getIntence().openDatabase(context);
        int i = db.delete(DbTableNameUtils.USER_TABLE_NAME, key + "=?", new String[]{values});
        if (i > 0) {
            Log.e("string", "删除成功=" + i);
        } else {
            Log.e("string", "删除失败=" + i);
        }
        db.close();
    }

    /**
     * 增加
     */
    public void insert(Context context, ContentValues values) {
        SQLiteDatabase db = getIntence().openDatabase(context);
        // The row id returned by insert (-1 on failure) is discarded.
        db.insert(DbTableNameUtils.USER_TABLE_NAME, null, values);
        db.close();
    }

    /**
     * 修改
     */
    public void upData(Context context, ContentValues values, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        String whereClause = "";
        String[] whereArgs = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            whereClause += key + "=? and ";
            whereArgs[i] = value;
            i++;
        }
        if (whereClause.length() > 0) {
            // Drops the trailing " and "; the earlier empty-map return means at least one pair is
            // always present here.
            whereClause = whereClause.substring(0, whereClause.length() - 5);
        }
        Log.e("string", "stringBufferValue=" + whereClause);
        SQLiteDatabase db = getIntence().openDatabase(context);
        // update returns the number of rows changed, which decides which log line is written.
        int update = db.update(DbTableNameUtils.USER_TABLE_NAME, values, whereClause, whereArgs);
        if (update > 0) {
            Log.e("string", "更新成功update=" + update);
        } else {
            Log.e("string", "更新失败update=" + update);
        }
        db.close();
    }

    /**
     * 查询
     */
    public List<UserInforBean> query(Context context, String key, String value) {
        String[] columns = new String[]{"*"};
        SQLiteDatabase db = getIntence().openDatabase(context);
        Cursor query = db.query(DbTableNameUtils.USER_TABLE_NAME, columns, key + "=?",
                        new String[]{value}, null, null, null);
        List<UserInforBean> list = new ArrayList<>();
        while (query.moveToNext()) {
            UserInforBean userInforBean = new UserInforBean();
            userInforBean.setId(query.getString(query.getColumnIndex(DbTableNameUtils.ID)));
            userInforBean.setUser_name(query.getString(query.getColumnIndex(DbTableNameUtils.USER_NAME)));
            userInforBean.setUser_id(query.getString(query.getColumnIndex(DbTableNameUtils.USER_ID)));
            userInforBean.setGame_user_id(query.getString(query.getColumnIndex(DbTableNameUtils.GAME_USER_ID)));
            userInforBean.setUser_token(query.getString(query.getColumnIndex(DbTableNameUtils.USER_TOKEN)));
            userInforBean.setPassword(query.getString(query.getColumnIndex(DbTableNameUtils.USER_PASSWORD)));
            userInforBean.setRealname(query.getString(query.getColumnIndex(DbTableNameUtils.USER_REALNAME)));
            userInforBean.setTelephone_number(query.getString(query.getColumnIndex(DbTableNameUtils.USER_TELE_NUMBER)));
            userInforBean.setSession_token(query.getString(query.getColumnIndex(DbTableNameUtils.USER_SESS_TOKEN)));
            userInforBean.setSet_password(query.getString(query.getColumnIndex(DbTableNameUtils.SET_PASS)));
            list.add(userInforBean);
        }
        Log.e("string", "list=" + list.size());
        query.close();
        db.close();
        // Reversing after the cursor and database are closed works because the beans are already
        // built in memory.
        Collections.reverse(list);
        return list;
    }

    /**
     * Same row mapping and reversal as query, but reads the whole table with a raw SELECT.
     */
    public List<UserInforBean> queryAll(Context context) {
        SQLiteDatabase db = getIntence().openDatabase(context);
        Cursor query = db.rawQuery("select * from " + DbTableNameUtils.USER_TABLE_NAME, null);
        List<UserInforBean> list = new ArrayList<>();
        while (query.moveToNext()) {
            UserInforBean userInforBean = new UserInforBean();
            userInforBean.setId(query.getString(query.getColumnIndex(DbTableNameUtils.ID)));
            userInforBean.setUser_name(query.getString(query.getColumnIndex(DbTableNameUtils.USER_NAME)));
            userInforBean.setUser_id(query.getString(query.getColumnIndex(DbTableNameUtils.USER_ID)));
            userInforBean.setGame_user_id(query.getString(query.getColumnIndex(DbTableNameUtils.GAME_USER_ID)));
            userInforBean.setUser_token(query.getString(query.getColumnIndex(DbTableNameUtils.USER_TOKEN)));
            userInforBean.setPassword(query.getString(query.getColumnIndex(DbTableNameUtils.USER_PASSWORD)));
            userInforBean.setRealname(query.getString(query.getColumnIndex(DbTableNameUtils.USER_REALNAME)));
            userInforBean.setTelephone_number(query.getString(query.getColumnIndex(DbTableNameUtils.USER_TELE_NUMBER)));
            userInforBean.setSession_token(query.getString(query.getColumnIndex(DbTableNameUtils.USER_SESS_TOKEN)));
            userInforBean.setSet_password(query.getString(query.getColumnIndex(DbTableNameUtils.SET_PASS)));
            list.add(userInforBean);
        }
        Log.e("string", "list=" + list.size());
        query.close();
        db.close();
        Collections.reverse(list);
        return list;
    }

    /**
     * 查询条数
     */
    public int queryCount(Context context, String key, String value) {
        String[] columns = new String[]{"*"};
        SQLiteDatabase db = getIntence().openDatabase(context);
        Cursor query = db.query(DbTableNameUtils.USER_TABLE_NAME, columns, key + "=?",
                        new String[]{value}, null, null, null);
        int count = query.getCount();
        query.close();
        db.close();
        Log.e("string", "queryCount=" + count);
        return count;
    }


}
