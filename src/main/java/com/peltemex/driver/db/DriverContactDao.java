/*
 * Keeps a set of order ids in the DriverContact table's order_id column. insertOrderId looks the
 * id up first and returns without writing when it is already stored, so repeated calls add no
 * duplicate rows; removeOrderId deletes every row holding that id. Failures are printed, and the
 * boolean methods report false only when an exception was caught.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DriverContactDao {
    private static DriverContactDao mInstance;
    private DriverContactDao() {}
    public static DriverContactDao getInstance() {
        if (mInstance == null) {
            synchronized (DriverContactDao.class) {
                if (mInstance == null) {
                    mInstance = new DriverContactDao();
                }
            }
        }
        return mInstance;
    }

    public boolean insertOrderId(String orderId) {
        // An id that is already present counts as success, so callers get true for both a new and
        // an existing id.
        if (isOrderIdExists(orderId)) return true;

        try {
            SQLiteDatabase db = DBManager.getInstance().getDatabase();
            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("order_id", orderId);
                db.insert("DriverContact", null, values);
            }
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public boolean isOrderIdExists(String orderId) {
        try {
            SQLiteDatabase db = DBManager.getInstance().getDatabase();
            // a null id never matches a row
            if (db != null && db.isOpen() && orderId != null) {
                String sql = String.format("select * from %s where %s = ?",
                        "DriverContact", "order_id");
                Cursor cursor = db.rawQuery(sql, new String[]{orderId});
                try {
                    // moveToNext is true exactly when the query returned at least one row; the
                    // cursor is closed before the result is returned.
                    return cursor.moveToNext();
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean removeOrderId(String orderId) {
        try {
            SQLiteDatabase db = DBManager.getInstance().getDatabase();
            // a null id never matches a row
            if (db != null && db.isOpen() && orderId != null) {
                String wherecaluse = String.format("%s = ?", "order_id");
                db.delete("DriverContact", wherecaluse, new String[]{orderId});
            }
            // True whether or not a row matched, and also when the database was not open, since
            // only an exception gives false.
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
