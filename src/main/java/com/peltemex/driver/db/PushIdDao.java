/*
 * Records push ids per driver in push_id_table with a formatted date. It checks whether a push id
 * was already recorded for the current driver and finds or deletes rows dated before one day ago.
 * The driver id is read from HLApplication on each call, so lookups apply to whoever is logged in
 * at that moment. One writable handle from SQLiteHelper is shared through the lazily created
 * singleton.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.utils.DateTimeUtil;

import java.util.Calendar;

public class PushIdDao {
	private static PushIdDao mInstance = null;
	public SQLiteDatabase db = null;
	private SQLiteHelper PushDaoHelper;

	public PushIdDao(Context context) {
		if (PushDaoHelper == null) {
			PushDaoHelper = SQLiteHelper.getInstance(context);
			if (PushDaoHelper != null) {
				db = PushDaoHelper.getWritableDatabase();
			}
		}
	}

	public static synchronized PushIdDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PushIdDao(context);
		}

		return mInstance;
	}

	public synchronized void insert(String pushId) {
		// Read at call time, so the same pushId can be stored once for each driver.
		String userId = HLApplication.getInstance().getUserInfoModel().getDriverId();
		// Produced by the same DateTimeUtil.formatDate used for the cutoff in the history queries,
		// so both sides of the date comparison share one format.
		String dateText = DateTimeUtil.formatDate(System.currentTimeMillis());

		if (db != null && db.isOpen()) {
			// There is no try block here, so an exception from the insert reaches the caller,
			// unlike the other methods.
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("push_id", pushId);
			cv.put("user_id", userId);
			cv.put("date", dateText);

			db.insert("push_id_table", null, cv);
			db.setTransactionSuccessful();

			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * Not synchronized. Returns true when at least one row matches both pushId and the current
	 * driver id, and false when none matches or on error.
	 */
	public boolean containsKey(final String pushId) {
		String userId = HLApplication.getInstance().getUserInfoModel().getDriverId();

		Cursor c = null;
		try {
			if (db != null && db.isOpen()) {
				c = db.rawQuery("SELECT `date` " +
						"FROM push_id_table " +
						"WHERE push_id = ? AND user_id = ?",
						new String[]{pushId, userId});
				return c.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}

	public boolean hasHistoryData() {
		Calendar cal = Calendar.getInstance();
		// The cutoff is now minus one calendar day. At 10:00 today, rows dated before 10:00
		// yesterday count as history.
		cal.add(Calendar.DAY_OF_MONTH, -1);

		Cursor c = null;
		try {
			if (db != null && db.isOpen()) {
				String sql = "SELECT `push_id` " +
						"FROM push_id_table " +
						"WHERE date < " + DateTimeUtil.formatDate(cal.getTimeInMillis());

				c = db.rawQuery(sql, null);
				// True if at least one row is older than the cutoff, for any driver.
				return c.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}

	public synchronized void deleteHistoryData() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -1);

		try {
			if (db != null && db.isOpen()) {
				// The delete runs in a transaction. endTransaction in finally commits only if
				// setTransactionSuccessful was reached.
				db.beginTransaction();

				String sql = "DELETE FROM push_id_table " +
						"WHERE date < " + DateTimeUtil.formatDate(cal.getTimeInMillis());
				db.execSQL(sql);

				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
		}
	}
}
