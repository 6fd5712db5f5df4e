/*
 * Stores airport trip details per order in the GoToAirPortTips table, and reads, deletes, counts
 * and updates them by orderId. It is a lazily created singleton, and its synchronized methods
 * share the instance lock. Each call fetches the database from DBManager again and skips its work
 * when that database is null or closed. The order type lives in a column literally named false,
 * holding the text "true" or "false"; update sets it to "true" and query parses it back into a
 * boolean.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.models.GoToAirPortTipsModel;

public class GoToAirPortTipsDao {
    private static GoToAirPortTipsDao goToAirPortTipsDao = null;

    private GoToAirPortTipsDao() {
    }

    /**
     * Double-checked creation: the class lock is taken only while the instance is still null.
     */
    public static GoToAirPortTipsDao getInstance() {
        if (goToAirPortTipsDao == null) {
            synchronized (GoToAirPortTipsDao.class) {
                if (goToAirPortTipsDao == null) {
                    goToAirPortTipsDao = new GoToAirPortTipsDao();
                }
            }
        }
        return goToAirPortTipsDao;
    }

    public synchronized void insert(String orderId, boolean orderType, String address, String airNO, double lat, double lon, String terminal) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();

        if (db != null && db.isOpen()) {
            // setTransactionSuccessful follows the insert, so endTransaction commits it.
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("orderId", orderId);
            // The column named false receives orderType as text.
            values.put("false", String.valueOf(orderType));
            values.put("orderAddress", address);
            // String.valueOf turns a null airNO into the text "null". Latitude and longitude are
            // stored as their decimal text and read back with getDouble.
            values.put("orderAirNO", String.valueOf(airNO));
            values.put("orderLat", String.valueOf(lat));
            values.put("orderLon", String.valueOf(lon));
            values.put("orderTerminal", terminal);
            // insert returns -1 on failure instead of throwing, and that result is ignored.
            db.insert("GoToAirPortTips", null, values);

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public synchronized GoToAirPortTipsModel query(String orderid) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        // Stays null when no row matches or the database is unavailable. If several rows share one
        // orderId, the last one read wins.
        GoToAirPortTipsModel goToAirPortTipsModel = null;
        Cursor cursor;
        if (db != null && db.isOpen()) {
            try {
                cursor = db.rawQuery("select * from GoToAirPortTips where orderId = ?", new String[]{orderid});
                while (cursor.moveToNext()) {
                    goToAirPortTipsModel = new GoToAirPortTipsModel();
                    goToAirPortTipsModel.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    // Boolean.parseBoolean reads the false column, so a null value gives false.
                    goToAirPortTipsModel.setOrderType(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("false"))));
                    goToAirPortTipsModel.setAddress(cursor.getString(cursor.getColumnIndex("orderAddress")));
                    goToAirPortTipsModel.setOrderAirNO(cursor.getString(cursor.getColumnIndex("orderAirNO")));
                    goToAirPortTipsModel.setLat(cursor.getDouble(cursor.getColumnIndex("orderLat")));
                    goToAirPortTipsModel.setLon(cursor.getDouble(cursor.getColumnIndex("orderLon")));
                    goToAirPortTipsModel.setTerminal(cursor.getString(cursor.getColumnIndex("orderTerminal")));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return goToAirPortTipsModel;
    }

    public synchronized void delete(String orderid) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        try {
            if(db != null && db.isOpen()){
                db.beginTransaction();
                // Removes every row for the orderId inside a transaction. endTransaction in
                // finally commits it, or rolls it back if execSQL threw.
                db.execSQL("delete from GoToAirPortTips where orderId = ?", new Object[]{orderid});
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(db != null && db.isOpen()){
                db.endTransaction();
            }
        }
    }

    public synchronized void update(String orderId) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        try {
            if(db != null && db.isOpen()){
                ContentValues values = new ContentValues();
                // Marks the order type true on every row with this orderId. If no row matches, no
                // row is created.
                values.put("false", "true");
                db.update("GoToAirPortTips", values, "orderId = ?", new String[]{orderId});
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, this one is not synchronized. It counts the rows for the orderId,
     * where a null orderid is matched as the text "null", and returns 0 on a closed database or an
     * SQLException.
     */
    public int totalCount(String orderid) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (db != null) {
            if (db.isOpen()) {
                StringBuilder sb = new StringBuilder();
                sb.append("select * from GoToAirPortTips where orderId = ?");
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(orderid)});
                    return cursor.getCount();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return 0;
    }
}
