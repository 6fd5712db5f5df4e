/*
 * Stores secureNo and security values per order id and call type in safephonetable, each with a
 * creation time. insertSafeDao adds a row, QuerySafephone and SafePhoneIsExist look rows up by
 * order id and call type, DeleteSafePhone drops every row of an order, and removeSafePhone expires
 * rows older than one hour. The db handle comes from the SQLiteHelper singleton. The remove,
 * query, existence and delete methods are synchronized on the instance, so calls to them through
 * getInstance do not interleave; insertSafeDao and totalCount are not synchronized.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.models.SafeNumber;
import com.peltemex.driver.utils.SysUtil;

public class SafePhoneDao {
    private SQLiteHelper sqliteHelper;

    /**
     * On a new instance sqliteHelper is always null, so the helper and db are set here. db stays
     * null if no helper is returned.
     */
    public SafePhoneDao(Context con) {
        if (sqliteHelper == null) {
            sqliteHelper = SQLiteHelper.getInstance(con);
            if (sqliteHelper != null) {
                db = sqliteHelper.getWritableDatabase();
            }
        }
    }

    private static SafePhoneDao mInstance;

    /**
     * Synchronized lazy creation; only the first caller's Context is used.
     */
    public static synchronized SafePhoneDao getInstance(Context con) {
        if (mInstance == null) {
            mInstance = new SafePhoneDao(con);
        }
        return mInstance;
    }

    /**
     * Public and set by the constructor; stays null when no helper was obtained.
     */
    public SQLiteDatabase db = null;

    /**
     * 插入安全号码
     *
     * @param secureno 安全号码
     */
    public void insertSafeDao(String orderid, int calltype, String secureno, String security) {
        if (db != null && db.isOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("orderid", orderid);
                // callType is stored as its decimal string, so 2 becomes "2", the same form
                // QuerySafephone and SafePhoneIsExist bind in their WHERE clauses.
                values.put("callType", String.valueOf(calltype));
                values.put("secureNo", secureno);
                values.put("security", security);
                // creatime must be a string that SQLite's datetime() can parse, since
                // removeSafePhone filters on it.
                values.put("creatime", SysUtil.getStringDate());
                db.insert("safephonetable", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除刷新时间为1个小时前的的数据
     */
    public synchronized void removeSafePhone() {
        if (db != null && db.isOpen()) {
            try {
                // Deletes rows whose creatime is more than one hour before local now: at 14:30 a
                // row from 13:20 is removed and one from 13:45 is kept. A creatime that does not
                // parse gives NULL, and that row is never removed.
                String scope = "datetime(creatime)<datetime('now','localtime','-1 hour')";
                db.delete("safephonetable", scope, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询数据库是否有安全号码
     * 按orderid、callType降序排列
     */
    public synchronized SafeNumber QuerySafephone(String orderid, int calltype) {
        SafeNumber model = null;
        Cursor cursor = null;
        try {
            if (db != null && db.isOpen()) {
                StringBuilder builder = new StringBuilder();
                // Both sort keys are fixed by the WHERE clause, so they do not decide the order of
                // the matching rows among themselves.
                builder.append("select * from safephonetable where orderid = ? and callType =? ")
                        .append(" order by orderid desc, callType desc ");
                cursor = db.rawQuery(builder.toString(), new String[]{
                        orderid, "" + calltype});
                // Each matching row replaces model, so the returned values come from the last row
                // the cursor yields. The result is null when nothing matches, db is unavailable or
                // the query throws.
                while (cursor.moveToNext()) {
                    model = new SafeNumber();
                    String SecureNO = cursor.getString(cursor.getColumnIndex("secureNo")); //安全号码
                    String security = cursor.getString(cursor.getColumnIndex("security")); //security
                    model.setSecureNO(SecureNO);
                    model.setSecurity(security);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * There is no db check here: a null db throws inside the try, and the method returns false.
     */
    public synchronized boolean SafePhoneIsExist(String orderid, int calltype) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("select * from safephonetable where orderid = ? and callType =? ")
                    .append(" order by orderid desc, callType desc ");
            Cursor cursor = db.rawQuery(builder.toString(), new String[]{
                    orderid, "" + calltype});
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }
            cursor.moveToFirst();
            // Column 0 is _id, an autoincrement key that starts at 1, so this is true whenever any
            // row matched.
            boolean exist = cursor.getInt(0) > 0;
            cursor.close();
            return exist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除指定订单的安全号码
     */
    public synchronized void DeleteSafePhone(String orderid) {
        try {
            if (db != null && db.isOpen()) {
                String sql = "delete from safephonetable" +
                        " where " + " orderid  = ?";
                // Removes this order's rows for every call type.
                db.execSQL(sql, new Object[]{orderid});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int totalCount() {
        Cursor c = null;
        int count = 0;
        try {
            if (db != null && db.isOpen()) {
                // Counts every row across all orders by loading them into a cursor; the count is 0
                // when db is unavailable or the query throws.
                c = db.rawQuery("select * from safephonetable"
                        , null);
                count = c.getCount();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return count;
    }
}
