/*
 * Stores location fixes in the "locationtemp" SQLite table with one row per call, reads them back
 * in batches of up to 50 as TraceLatLonModel objects, and deletes rows by their _id. All three
 * operations are synchronized on the instance and share one writable database handle taken from
 * SQLiteHelper at construction. Numbers are written as String.valueOf text and read back with
 * typed cursor getters, which rely on SQLite converting the stored text. A caller that reads a
 * batch and passes the same list to deleteLocationData removes those rows.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.models.TraceLatLonModel;
import com.peltemex.driver.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationDao {
	/**
	 * Created lazily under the class lock in getInstance. The constructor is public, so other
	 * instances can still be made, and each of them calls getWritableDatabase on the helper.
	 */
	private static LocationDao mInstance = null;
	/**
	 * Stays null if the helper is null. Every method checks db != null and isOpen(), and silently
	 * does nothing otherwise.
	 */
	public SQLiteDatabase db = null;
	private SQLiteHelper sqliteHelper;
	public LocationDao(Context context) {
		// For a new object this field has no initializer and is always null, so this branch always
		// runs.
		if (sqliteHelper == null) {
			sqliteHelper = SQLiteHelper.getInstance(context);
			if (sqliteHelper != null) {
				db = sqliteHelper.getWritableDatabase();
			}
		}
	}

	/**
	 * Only the context from the first call is used; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static synchronized LocationDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocationDao(context);
		}

		return mInstance;
	}
	
	/**
	 * 插入定位数据表
	 */
	public synchronized void LocationInfo(double latitude, double longitude,
			long locationtime, int type, String orderid, float speed, float bearing, float accuracy, double altitude,
			long clientTime, double distance, long createdstarttime, long createdendtime) {
		try {
			if (db != null && db.isOpen()) {
				db.beginTransaction();
				ContentValues cv = new ContentValues();
				// Stored as decimal text, for example 31.25 becomes "31.25", and read back later
				// with getDouble.
				cv.put("latitude", String.valueOf(latitude));
				cv.put("longitude", String.valueOf(longitude));
				cv.put("type", "" + type);
				// Insert-time wall clock from SysUtil, separate from the locationtime and
				// clientTime passed in by the caller.
				cv.put("createtime", SysUtil.getStringDate());
				cv.put("orderid", orderid);
				cv.put("locationtime", String.valueOf(locationtime));
				cv.put("createspeed", String.valueOf(speed));
				cv.put("createbearing", String.valueOf(bearing));
				cv.put("createaccuracy", String.valueOf(accuracy));
				cv.put("createaltitude", String.valueOf(altitude));
				cv.put("createclinetime", String.valueOf(clientTime));
				cv.put("createdistance", String.valueOf(distance));
				cv.put("createdstarttime", String.valueOf(createdstarttime));
				cv.put("createdendtime", String.valueOf(createdendtime));
				db.insert("locationtemp", null, cv);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so the caller gets no signal that the row was not
			// stored.
			e.printStackTrace();
		}
	}
	
	public synchronized List<TraceLatLonModel> TraceLatLonList() {
		List<TraceLatLonModel> mlist = new ArrayList<TraceLatLonModel>();
		try {
			if (db != null && db.isOpen()) {
				// There is no ORDER BY, so the 50 rows returned follow SQLite's scan order.
				// Draining 120 rows takes three read/delete rounds: 50, 50 and 20.
				Cursor c = db.rawQuery("select * from locationtemp limit 50", null);
				while (c.moveToNext()) {
					TraceLatLonModel model = new TraceLatLonModel();
					model.setId(c.getString(c.getColumnIndex("_id")));
					model.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
					model.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
					model.setLocationTime(c.getLong(c.getColumnIndex("locationtime")));
					model.setOrderId(c.getString(c.getColumnIndex("orderid")));
					model.setType(c.getInt(c.getColumnIndex("type")));
					model.setSpeed(c.getFloat(c.getColumnIndex("createspeed")));
					model.setBearing(c.getFloat(c.getColumnIndex("createbearing")));
					model.setAccuracy(c.getFloat(c.getColumnIndex("createaccuracy")));
					// The altitude was stored from a double but is read with getFloat, so it comes
					// back at float precision.
					model.setAltitude(c.getFloat(c.getColumnIndex("createaltitude")));
					model.setClientTime(c.getLong(c.getColumnIndex("createclinetime")));
					model.setDistance(c.getDouble(c.getColumnIndex("createdistance")));
					model.setStartTime(c.getLong(c.getColumnIndex("createdstarttime")));
					model.setEndTime(c.getLong(c.getColumnIndex("createdendtime")));
					mlist.add(model);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null. The list is empty when the database is unavailable or the query fails.
		return mlist;
	}
	
	public synchronized void deleteLocationData(List<TraceLatLonModel> list) {
		try {
			if (db != null && db.isOpen()) {
				db.beginTransaction();
				// All deletes share one transaction. An exception skips setTransactionSuccessful,
				// so endTransaction in finally rolls back every delete in the batch.
				for (int i=0;i<list.size();i++) {
					TraceLatLonModel model = list.get(i);
					// getId() holds the _id text that TraceLatLonList read, so only rows from a
					// previous read are matched.
					db.execSQL("delete from locationtemp where _id = " + model.getId());
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the transaction begun above even after a failure. It uses the same guard so
			// it is not called on a closed handle.
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
		}
	}
}
