package com.norbenix.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.db.DbTableNameUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved-account table: an update matches rows on every key of its map. */
@RunWith(RobolectricTestRunner.class)
public class SqlLiteUtilsTest {

    private static ContentValues account(String name, String userId) {
        ContentValues values = new ContentValues();
        values.put(DbTableNameUtils.USER_NAME, name);
        values.put(DbTableNameUtils.USER_ID, userId);
        return values;
    }

    @Test
    public void upDataWithTwoKeysUpdatesOnlyTheRowMatchingBoth() {
        Context context = RuntimeEnvironment.getApplication();
        SqlLiteUtils db = SqlLiteUtils.getIntence();
        // Both rows share USER_ID "1", so matching on USER_ID alone would change both.
        db.insert(context, account("demo001", "1"));
        db.insert(context, account("demo002", "1"));

        ContentValues values = new ContentValues();
        values.put(DbTableNameUtils.USER_REALNAME, "张三");
        Map<String, String> where = new HashMap<>();
        where.put(DbTableNameUtils.USER_NAME, "demo001");
        where.put(DbTableNameUtils.USER_ID, "1");
        // Both keys of where must match for a row to change.
        db.upData(context, values, where);

        List<UserInforBean> first = db.query(context, DbTableNameUtils.USER_NAME, "demo001");
        assertEquals("张三", first.get(0).getRealname());
        List<UserInforBean> second = db.query(context, DbTableNameUtils.USER_NAME, "demo002");
        // The other row's real name stays unset, which reads back as null.
        assertEquals(null, second.get(0).getRealname());
        // The update must change rows in place, not add new ones.
        assertEquals(2, db.queryAll(context).size());
    }
}
