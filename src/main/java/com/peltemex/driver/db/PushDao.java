/*
 * Records push ids with a creation time in "pushtable", so PushIsExist can detect a push that was
 * already seen. Old rows are pruned by comparing creatime with the local clock. All methods use
 * one writable handle from SQLiteHelper through the lazily created singleton. Every method except
 * totalCount is synchronized on that instance. Errors are printed, and the query methods then
 * return false or 0.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class PushDao {
	private static PushDao mInstance = null;
	public SQLiteDatabase db = null;
	private SQLiteHelper PushDaoHelper;
	
	public PushDao(Context context) {
		if (PushDaoHelper == null) {
			PushDaoHelper = SQLiteHelper.getInstance(context);
			if (PushDaoHelper != null) {
				db = PushDaoHelper.getWritableDatabase();
			}
		}
	}

	public static synchronized PushDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PushDao(context);
		}
		return mInstance;
	}
	
	public synchronized void deleteAllData() {
		try {
			if (db != null && db.isOpen()) {
				db.execSQL("delete from pushtable");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads every row only to count it. Returns 0 when the database is unavailable or a
	 * SQLException occurs. It is not synchronized, unlike the other methods.
	 */
	public int totalCount() {
		Cursor c = null;
		try {
			if (db != null && db.isOpen()) {
				c = db.rawQuery("select * from pushtable", null);
				return c.getCount();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}
	
	/**
	 * 删除创建时间早于一天前的记录
	 */
	public synchronized void removePushALL() {
		if (db != null && db.isOpen()) {
			try {
				// datetime(creatime) parses the stored text. Rows stored with "" give NULL, the
				// comparison is NULL, and neither prune ever deletes them.
				db.delete("pushtable", "datetime(creatime) < datetime('now','localtime','-1 days')", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public synchronized void removePush() {
		if (db != null && db.isOpen()) {
			try {
				// A one-hour cutoff, stricter than removePushALL. A row created two hours ago is
				// removed here but kept by removePushALL.
				db.delete("pushtable", "datetime(creatime)<datetime('now','localtime','-1 hour')", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 插入推送消息
	 * @param pushId
	 * @param createTime
	 */
	public synchronized void insertPush(String pushId, String createTime) {
		if (db != null && db.isOpen()) {
			try {
				// Null or empty values are replaced with "", so neither column is given null.
				if (TextUtils.isEmpty(pushId)) {
					pushId = "";
				}
				if (TextUtils.isEmpty(createTime)) {
					createTime = "";
				}
				ContentValues cv = new ContentValues();
				cv.put("pushid", pushId);
				cv.put("creatime", createTime);
				db.insert("pushtable", null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询消息是否已经存在
	 * @param msgId	
	 * @return
	 */
	public synchronized boolean PushIsExist(String msgId) {
		if (db != null && db.isOpen()) {
			Cursor cursor = null;
			try {
				String sql = "select count(*) from pushtable where pushid=?";
				// A null msgId cannot be bound, and the catch turns that failure into false.
				cursor = db.rawQuery(sql, new String[] {msgId});
				if (cursor == null || cursor.getCount() == 0) {
					if (cursor != null) {
						cursor.close();
					}
					return false;
				}
				cursor.moveToFirst();
				// count(*) returns one row. Any count above zero, duplicates included, means the
				// id was recorded.
				int count = cursor.getInt(0);
				cursor.close();

				if (count > 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
