/*
 * Stores flight status messages in flightstatetable and reads them back as pages, as a
 * latest-message summary and as counts. A single instance, built on the first getInstance call,
 * opens a writable database through SQLiteHelper and keeps it in the public db field. The read
 * flag is stored as the text "true" or "false" and parsed back with Boolean.parseBoolean. Two
 * purge methods delete rows by comparing the time column with local now, one with a one-day cutoff
 * and one with a seven-day cutoff.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltemex.driver.models.CenterMessageModel;
import com.peltemex.driver.models.FlightStateModel;

import java.util.ArrayList;
import java.util.List;

public class FlightStateDao {


    private SQLiteHelper FlightStateHelper;
    private static FlightStateDao mInstance = null;
    public SQLiteDatabase db = null;

    public FlightStateDao(Context context) {
        if (FlightStateHelper == null) {
            FlightStateHelper = SQLiteHelper.getInstance(context);
        }
        if(FlightStateHelper != null){
            db = FlightStateHelper.getWritableDatabase();
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. Only the context of the
     * first call is ever used.
     */
    public static synchronized FlightStateDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FlightStateDao(context);
        }
        return mInstance;
    }

    /**
     * 保存航班状态数据
     */

    public synchronized void insert(FlightStateModel model) {
        if (model == null) return;
        try {
            if(db != null && db.isOpen()){
                // endTransaction in finally commits only if setTransactionSuccessful was reached
                // after execSQL. If execSQL throws, the insert is rolled back.
                db.beginTransaction();
                // replace into first deletes any existing row that conflicts on one of the table's
                // unique or primary key constraints, then inserts. Without such a conflict it
                // behaves as a plain insert.
                String sql = "replace into flightstatetable(title,content,olderid,time,status,isread) " +
                        "values(?,?,?,?,?,?)";
                // isread is written as String.valueOf(boolean), that is "true" or "false", which
                // is the text ReadFlightStateCount matches.
                db.execSQL(sql, new Object[]{model.getTitle(), model.getContent(), model.getOlderid(), model.getTime(), model.getStatus(), String.valueOf(model.isIsread())
                });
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

    public synchronized void deleteAllData() {
        if(db != null && db.isOpen()){
            String deleteTextTable = "delete from flightstatetable";
            try {
                db.execSQL(deleteTextTable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int totalCount() {
        if (db != null && db.isOpen()) {
            Cursor cursor = null;
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("select * from flightstatetable");
                cursor = db.rawQuery(sb.toString(), null);
                // The count is taken before finally closes the cursor. A closed database or an
                // SQLException gives 0.
                return cursor.getCount();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return 0;
    }

    public void removeFlightState() {
        if (db != null && db.isOpen()) {
            try {
                // datetime(time) needs the time column in a format SQLite can parse; rows where it
                // yields NULL fail the comparison and are kept. Example: at 10:00 local, rows
                // timed before 10:00 the previous day are deleted.
                db.delete("flightstatetable", "datetime(time) < datetime('now','localtime','-1 days')", null);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public List<FlightStateModel> getFlightStateModellist(int page) {
        List<FlightStateModel> dataList = new ArrayList<>();
        if(db != null && db.isOpen()){
            int pageSize = 10;
            // Pages are 1-based and hold 10 rows each. Page 3 gives offset 20, so rows 21 to 30
            // come back in the table's default order, since the query has no order by.
            int start = (page - 1) * pageSize;
            try {
                // limit 偏移量,条数
                Cursor cursor = db.rawQuery("select * from flightstatetable "
                        + " limit ?,? ", new String[]{start + "", pageSize + ""});
                while (cursor.moveToNext()) {
                    FlightStateModel flightstatemodel = new FlightStateModel();
                    // Columns are read by position, so title must stay at index 1 and isread at
                    // index 6, with the others between them. Index 0 is not read.
                    String title = cursor.getString(1);
                    String content = cursor.getString(2);
                    String olderid = cursor.getString(3);
                    String time = cursor.getString(4);
                    int status = cursor.getInt(5);
                    boolean isread = Boolean.parseBoolean(cursor.getString(6));
                    flightstatemodel.setTitle(title);
                    flightstatemodel.setContent(content);
                    flightstatemodel.setOlderid(olderid);
                    flightstatemodel.setTime(time);
                    flightstatemodel.setStatus(status);
                    flightstatemodel.setIsread(isread);
                    dataList.add(flightstatemodel);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataList;
    }

    public void removeFlightStateModel() {
        if (db != null && db.isOpen()) {
            try {
                // Same rule as removeFlightState, but with a cutoff of 168 hours, that is seven
                // days.
                db.delete("flightstatetable", "datetime(time)<datetime('now','localtime','-168 hour')", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CenterMessageModel getLastFlightStateModel() {
        Cursor cursor = null;
        CenterMessageModel centermessagemodel = new CenterMessageModel();
        if(db != null && db.isOpen()){
            cursor = db.rawQuery("SELECT * FROM flightstatetable", null);
            // totalCount runs a second query over the same table. When rows exist, the loop
            // overwrites the model on every row, so it ends holding the last row in default order.
            // With no rows, the model comes back freshly constructed.
            if (totalCount() > 0 && cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(1);
                    String content = cursor.getString(2);
                    String time = cursor.getString(4);
                    boolean isread = Boolean.parseBoolean(cursor.getString(6));
                    centermessagemodel.setMessagetitle(title);
                    centermessagemodel.setMessagecontent(content);
                    centermessagemodel.setTime(time);
                    // The row's read flag is passed to setHavemessage unchanged.
                    centermessagemodel.setHavemessage(isread);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return centermessagemodel;
    }

    public void UpdateFlightStateOlderid(String olderid) {
        if(db != null && db.isOpen()){
            ContentValues values = new ContentValues();
            // A null or empty olderid does nothing. Otherwise every row with that olderid has
            // isread set to "false".
            if (!TextUtils.isEmpty(olderid)) {
                values.put("isread", "false");
                db.update("flightstatetable", values, "olderid=?", new String[]{olderid});
            }
        }
    }

    public int ReadFlightStateCount()
    {
        if(db != null && db.isOpen()) {
            String[] selectionArgs = {"true"};
            // Counts the rows whose isread text equals "true". Returns 0 when the database is null
            // or closed.
            Cursor cursor = db.query("flightstatetable", null, "isread =? ", selectionArgs, null, null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
        }
        return 0;
    }

}
