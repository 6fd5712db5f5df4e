/*
 * Records pushed carpool order message ids with the time they were stored, so that ids seen within
 * the last three minutes can be looked up and older rows purged. insert, query and deleteAll share
 * the interval field: query keeps rows at or after now minus interval, and deleteAll removes rows
 * strictly before it, so together they cover every row.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CarpoolOrderPushDao {
	private static CarpoolOrderPushDao mInstance;
	/**
	 * Window length in milliseconds; 3 * 60 * 1000 = 180000, three minutes.
	 */
	private long interval;
	private CarpoolOrderPushDao() {
		interval = 3 * 60 * 1000;
	}
	
	public static CarpoolOrderPushDao getInstance() {
		if (mInstance == null) {
			synchronized (CarpoolOrderPushDao.class) {
				if (mInstance == null) {
					mInstance = new CarpoolOrderPushDao();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Returns the new row id, or -1 when the database is unavailable or the insert fails.
	 */
	public synchronized long insert(String messageId, String messageType) {
		long result = -1;
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
		if (database != null && database.isOpen()) {
		    ContentValues values = new ContentValues();
		    values.put("messageId", messageId);
		    values.put("messageType", messageType);
		    values.put("time",System.currentTimeMillis());
		    result = database.insert("carpoolNewOrderPush", null, values);
		}
		return result;
	}
	
	/**
	 * Lists message ids stored within the window; with now = 1000000 the cutoff is 820000, so a
	 * row stored at 820000 is kept and one at 819999 is not.
	 */
	public List<String> query() {
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
        List<String> list = new ArrayList<String>();
        if (database != null && database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from "+ 
            		"carpoolNewOrderPush"+ " where "+"time"+" >= ?",
            		new String[]{String.valueOf(System.currentTimeMillis()-interval)});
            while (cursor.moveToNext()) {
            	list.add(cursor.getString(cursor.getColumnIndex(
                        "messageId")));

            }
            cursor.close();
        }
        return list;
	}
	
	/**
	 * Removes every row with this message id, whatever its age.
	 */
	public void delete(String messageId){
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
		if (database != null && database.isOpen()) {
			database.delete("carpoolNewOrderPush", 
				"messageId"+"= ?",
				new String[]{messageId});
		}
	}
	
	/**
	 * Despite the name, removes only rows older than the window; rows from the last three minutes
	 * remain.
	 */
	public void deleteAll(){
		String s = String.valueOf(System.currentTimeMillis()-interval);
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
		if (database != null && database.isOpen()) {
			database.delete("carpoolNewOrderPush", 
					"time"+" < ?",
					new String[]{s});
		}
	}
}
