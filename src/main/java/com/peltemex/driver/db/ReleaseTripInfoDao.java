/*
 * Keeps one cached city-list result per driver in releasetable, serialized as JSON with a creation
 * time. Callers take the process-wide instance from getInstance, store a result with
 * insertReleaseTripInfo, and read it back with ReleaseTripInfo. They expire it with
 * removeReleaseTripInfo once it is older than 24 hours, or clear the table with deleteAllData. The
 * database comes from the SQLiteHelper singleton, so this class works on the same file as the
 * other DAOs in the package.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.CityListModel;
import com.peltemex.driver.models.ReleaseTripInfoModel;
import com.peltemex.driver.utils.SysUtil;

public class ReleaseTripInfoDao {

    private static ReleaseTripInfoDao mInstance;
    private SQLiteHelper sqliteHelper;

    /**
     * On a new instance sqliteHelper is always null, so this branch always runs. If the helper is
     * null, db stays null and every method becomes a no-op.
     */
    public ReleaseTripInfoDao(Context con) {
        if (sqliteHelper == null) {
            sqliteHelper = SQLiteHelper.getInstance(con);
            if (sqliteHelper != null) {
                db = sqliteHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; only the first
     * caller's Context ever reaches SQLiteHelper.
     */
    public static synchronized ReleaseTripInfoDao getInstance(Context con) {
        if (mInstance == null) {
            mInstance = new ReleaseTripInfoDao(con);
        }
        return mInstance;
    }

    /**
     * Public, so code outside this class can use the same handle directly.
     */
    public SQLiteDatabase db = null;

    /**
     * 插入查询到的行程预约自动接单设置结果到sqlite
     * @param model 查询结果
     */
    public void insertReleaseTripInfo(CityListModel model) {
        String releaseTripInfo = null;
        if (db != null && db.isOpen()) {
            try {
                Gson gson = new Gson();
                ContentValues values = new ContentValues();
                // driverid is the table's primary key, so a second insert for the same driver is
                // rejected by insert, which returns -1 instead of throwing. To replace a cached
                // result, callers must delete the old row first.
                values.put("driverid", HLApplication.getInstance().getUserInfoModel().getDriverId());
                releaseTripInfo = gson.toJson(model);
                values.put("releasetripinfo", releaseTripInfo);
                // creatime must be a string that SQLite's datetime() can parse, because
                // removeReleaseTripInfo filters on it.
                values.put("creatime", SysUtil.getStringDate());
                db.insert("releasetable", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询表中当前司机ID是否已经存在
     */
    public boolean isDriveridExist(String driverId) {
        try {
            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("select * from releasetable where driverid= ? ", new String[]{driverId});

                // moveToFirst returns false on an empty result, so exist is true only when at
                // least one row has this driverid.
                boolean exist = cursor.moveToFirst() && cursor.getCount() != 0;
                cursor.close();
                return exist;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据driveridID进行查询出本地数据
     */
    public ReleaseTripInfoModel ReleaseTripInfo(String driverId) {
        ReleaseTripInfoModel model = null;
        // Runs the existence query first and then a second identical query to read the row. It
        // returns null when no row matches or either query throws.
        if (isDriveridExist(driverId)) {
            try {
                if (db != null && db.isOpen()) {
                    Cursor cursor = db.rawQuery("select * from releasetable where driverid= ? ", new String[]{driverId});

                    // With driverid as primary key at most one row can match, so reading only the
                    // first row is enough.
                    if (cursor.moveToNext()) {
                        model = new ReleaseTripInfoModel();
                        String time = cursor.getString(cursor.getColumnIndex("creatime"));
                        String response = cursor.getString(cursor.getColumnIndex("releasetripinfo"));
                        model.setTime(time);
                        // The JSON written by insertReleaseTripInfo comes back as a raw string;
                        // parsing it is left to the caller.
                        model.setQueryShareTrip(response);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return model;
            }
        }
        return model;
    }

    /**
     * 删除所有数据
     */
    public synchronized void deleteAllData() {
        try {
            if (db != null && db.isOpen()) {
                db.execSQL("delete from releasetable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除刷新时间为24个小时前的的数据
     */
    public synchronized void removeReleaseTripInfo() {
        if (db != null && db.isOpen()) {
            try {
                // Both sides are compared as SQLite datetime values in local time: a row created
                // at 09:00 yesterday is deleted after 09:00 today. If creatime does not parse,
                // datetime() yields NULL, the comparison is not true, and the row is kept.
                String where = "datetime(creatime)<datetime('now','localtime','-24 hour')";
                db.delete("releasetable", where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
