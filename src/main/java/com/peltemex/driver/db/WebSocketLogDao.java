/*
 * Stores WebSocket error log rows in TABLE_WEBSOCKET_LOG and hands back the unsent ones through a
 * lazily created singleton that asks DBManager for the database on every call. insertRecord adds a
 * row, and shouldSendErrorLog reports whether at least three rows have SEND = 0. getNotSendRecords
 * loads those rows, and deleteRecords removes rows by ID. The methods share no state beyond the
 * database, and none of them updates SEND, so a row leaves the unsent set only by being deleted.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.models.WebSocketLogModel;

import java.util.ArrayList;
import java.util.List;

public class WebSocketLogDao {

    private static final String TAG = "WebSocketLogDao";

    private WebSocketLogDao() {
    }

    private static WebSocketLogDao mInstance;

    /**
     * Creates the instance on first use. The second null check inside the synchronized block stops
     * two threads that both saw null from each building their own instance.
     */
    public static WebSocketLogDao getInstance() {
        if (mInstance == null) {
            synchronized (SystemMsgDao.class) {
                if (mInstance == null) {
                    mInstance = new WebSocketLogDao();
                }
            }
        }
        return mInstance;
    }

    public void insertRecord(WebSocketLogModel model) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (db != null && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(TableConfig.WebSocketLog.CODE, model.getCode());
            values.put(TableConfig.WebSocketLog.EXTRA, model.getExtra());
            values.put(TableConfig.WebSocketLog.SEND, model.getSend());
            db.insert(TableConfig.TABLE_WEBSOCKET_LOG, null, values);
        }
    }

    /**
     * Runs one count(*) query, whose cursor has a single row, so the loop body runs once. Two
     * unsent rows gives false, while three or more gives true. A missing or closed database also
     * gives false.
     */
    public boolean shouldSendErrorLog() {
        boolean should = false;
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("select count(*) from " + TableConfig.TABLE_WEBSOCKET_LOG + " where " + TableConfig.WebSocketLog.SEND + " = 0",
                    null);
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) >= 3) {
                    should = true;
                    break;
                }
            }
            cursor.close();
        }
        return should;
    }

    /**
     * Returns null, not an empty list, when the database is missing or closed, and an empty list
     * when no row has SEND = 0. Callers must tell those two results apart.
     */
    public List<WebSocketLogModel> getNotSendRecords() {
        List<WebSocketLogModel> models;
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (db != null && db.isOpen()) {
            models = new ArrayList<>();
            Cursor cursor = db.rawQuery("select * from " + TableConfig.TABLE_WEBSOCKET_LOG + " where " + TableConfig.WebSocketLog.SEND + " = 0",
                    null);
            while (cursor.moveToNext()) {
                WebSocketLogModel model = new WebSocketLogModel();
                model.setId(cursor.getLong(cursor.getColumnIndex(TableConfig.WebSocketLog.ID)));
                model.setCode(cursor.getString(cursor.getColumnIndex(TableConfig.WebSocketLog.CODE)));
                model.setExtra(cursor.getString(cursor.getColumnIndex(TableConfig.WebSocketLog.EXTRA)));
                model.setSend(cursor.getInt(cursor.getColumnIndex(TableConfig.WebSocketLog.SEND)));
                models.add(model);
            }
            cursor.close();
            return models;
        }
        return null;
    }

    /**
     * Issues one delete per model, matched on its ID, with no enclosing transaction. A null or
     * empty list, or a missing or closed database, does nothing.
     */
    public void deleteRecords(List<WebSocketLogModel> records) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (db != null && db.isOpen() && records != null && records.size() > 0) {
            for (WebSocketLogModel model : records) {
                db.delete(TableConfig.TABLE_WEBSOCKET_LOG, TableConfig.WebSocketLog.ID + " = " + model.getId(), null);
            }
        }
    }


}
