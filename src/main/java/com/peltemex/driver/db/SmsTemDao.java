/*
 * Stores and looks up SMS rule records in SQLite through one writable database handle that is
 * opened when the object is built. Callers normally get the object from getInstance, and its
 * synchronized methods then serialize on that one instance. Batches go into sms_new_temp_table
 * through insertSendSms, are read by findAllSendSmsInfos and findCitySendSmsInfos, and are checked
 * with SmsIsExist or deleted by id with removeSMSid. insert, totalCount and deleteAllData work on
 * sms_temp_table instead. Exceptions raised inside the try blocks are printed, so the caller sees
 * an empty list, zero, false or no change rather than an exception.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.peltemex.driver.models.SendSmsModel;

import java.util.ArrayList;
import java.util.List;

public class SmsTemDao {
        /**
         * Supplies the database handle; it is set only in the constructor.
         */
        private SQLiteHelper SmsTemHelper;
        /**
         * Shared by every method. It stays null when the helper is null, which is why most methods
         * test it before use.
         */
        public SQLiteDatabase db = null;
        /**
         * The one instance that getInstance returns.
         */
        private static SmsTemDao mInstance;

    /**
     * Fetches the helper through SQLiteHelper.getInstance and opens the writable database once for
     * this instance.
     */
    public SmsTemDao(Context context) {
        if(SmsTemHelper == null){
            SmsTemHelper = SQLiteHelper.getInstance(context);
            if(SmsTemHelper != null){
                db = SmsTemHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Synchronized on the class so that two threads making the first call cannot both construct an
     * instance. Later calls return the same object and ignore the context they pass.
     */
    public static synchronized SmsTemDao getInstance(Context context) {
        if(mInstance == null){
            mInstance = new SmsTemDao(context);
        }
        return mInstance;
    }

    /**
     * Writes one row with REPLACE, so a row that clashes with an existing row on a unique key of
     * sms_temp_table replaces that row instead of failing. localcreatetime is the current time in
     * epoch milliseconds, and a null model writes nothing.
     */
    synchronized public void insert(SendSmsModel semodels) {
        try {
            if(db != null && db.isOpen()) {
                if (semodels!=null){
                    db.beginTransaction();
                    db.execSQL("replace into sms_temp_table(cityid,id,portcode,prodtype,smsType ,content ,driverId,status,updateFlat,deleteFlag,versionC,fromType,localcreatetime)" +
                            " values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                            semodels.getCityId(),
                            semodels.getId(), semodels.getPortCode(),
                            semodels.getPortType(), semodels.getSmsType(),
                            semodels.getTemp(), semodels.getDriverId(),semodels.getStatus(),
                            semodels.getUpdateFlat(), semodels.getDeleteFlag(),
                            semodels.getVersionC(),semodels.getFromType(), System.currentTimeMillis()
                    });
                    // Without this call, the endTransaction in the finally block rolls the row
                    // back.
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The inTransaction test calls endTransaction only when beginTransaction actually ran,
            // which is not the case for a null model or a closed database.
            if(db != null && db.isOpen() && db.inTransaction()){
                db.endTransaction();
            }
        }
    }
    /**
     * Empties sms_temp_table. The count check skips the delete when the table is already empty, or
     * when totalCount returned 0 after an error.
     */
    synchronized public void deleteAllData() {
        try {
            if (db != null && db.isOpen()) {
                if (totalCount() > 0) {
                    db.execSQL("delete from sms_temp_table");
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Counts rows by loading every row of sms_temp_table into a cursor and reading the cursor's
     * size. The method is not synchronized, so it runs without holding the instance lock.
     */
    public int totalCount() {
        Cursor cursor = null;
        try {
            if(db != null && db.isOpen()){
                String sql = "select * from sms_temp_table";
                cursor = db.rawQuery(sql,null);
                // The count is taken before the finally block closes the cursor, so the returned
                // value stays valid.
                return cursor.getCount();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        // Reached only when the database is null or closed, or when a SQLException was caught.
        return 0;
    }

    /*
       * Name：findAllSendSmsInfos()
       * Description：查找发送短信规则
       *
       * */
    synchronized public ArrayList<SendSmsModel> findAllSendSmsInfos() {
        // The list is returned even after a failure, so callers get an empty list or a partial
        // one, never null.
        ArrayList<SendSmsModel> list = new ArrayList<SendSmsModel>();
        Cursor cursor = null;
        try {
            if (null != db && db.isOpen()) {
                // Reads from sms_new_temp_table, the table that insertSendSms fills, not the table
                // that insert writes.
                String sql = "select cityid,id , portcode,prodtype,smsType,content,driverId,status,updateFlat,deleteFlag,versionC,fromType," +
                        "localcreatetime"+
                        " from sms_new_temp_table";
                cursor = db.rawQuery(sql,null);
                //循环取值
                while (cursor.moveToNext()) {
                    SendSmsModel sendsmsmodel  = new SendSmsModel();
                    // If a column were missing, getColumnIndex would return -1 and the read would
                    // throw. The catch then returns only the rows built so far.
                    sendsmsmodel.cityId = cursor.getString(cursor.getColumnIndex("cityid"));
                    sendsmsmodel.id = cursor.getString(cursor.getColumnIndex("id"));
                    sendsmsmodel.portCode = cursor.getString(cursor.getColumnIndex("portcode"));
                    sendsmsmodel.portType = cursor.getString(cursor.getColumnIndex("prodtype"));
                    sendsmsmodel.smsType = cursor.getString(cursor.getColumnIndex("smsType"));
                    sendsmsmodel.temp = cursor.getString(cursor.getColumnIndex("content"));
                    // Integer fields come from getInt, which yields 0 for a NULL column value.
                    sendsmsmodel.driverId = cursor.getInt(cursor.getColumnIndex("driverId"));
                    sendsmsmodel.status = cursor.getInt(cursor.getColumnIndex("status"));
                    sendsmsmodel.updateFlat = cursor.getInt(cursor.getColumnIndex("updateFlat"));
                    sendsmsmodel.deleteFlag = cursor.getInt(cursor.getColumnIndex("deleteFlag"));
                    sendsmsmodel.version = cursor.getString(cursor.getColumnIndex("versionC"));
                    sendsmsmodel.fromType = cursor.getInt(cursor.getColumnIndex("fromType"));
                    sendsmsmodel.createtime = cursor.getString(cursor.getColumnIndex("localcreatetime"));
                    list.add(sendsmsmodel);
                }
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Returns "" when the column is absent instead of throwing. A column that exists but holds
     * NULL still gives null.
     */
    private String getStrData(Cursor cursor, String columnName) {
        String value = "";
        if (cursor.getColumnIndex(columnName) != -1) {
            value = cursor.getString(cursor
                    .getColumnIndex(columnName));
        }
        return value;
    }
    /*
       * Name：findCitySendSmsInfos()
       * Description：查找发送短信规则
       *
       * */
    synchronized public ArrayList<SendSmsModel> findCitySendSmsInfos(String cityid,String portcode,String prodtype) {
        ArrayList<SendSmsModel> list = new ArrayList<SendSmsModel>();
        Cursor cursor = null;
        try {
            if (null != db && db.isOpen()) {
                // Rows whose cityid is 0 match every requested city. For city 12 the base query
                // returns both the rows for 12 and the rows for 0.
                String sql = "select * from sms_new_temp_table where (cityid = ? or cityid =0) ";
                if (portcode!=null && portcode.length()>0){
                    // The filter is added only when a port code is given. A row with an empty or
                    // NULL portcode then matches any requested port.
                    sql = sql + " and (portcode=?  or portcode='' or portcode is null )";
                }
                if (prodtype!=null && prodtype.length()>0){
                    sql = sql + " and (prodtype=?  or prodtype='' or prodtype is null )";
                }
                // Descending order puts the more specific matches first. For example, cityid 12
                // comes before 0, and a row with a port code comes before rows with '' or NULL.
                sql = sql + " order by cityid desc, portcode desc, prodtype desc ";
                // The argument count must equal the number of placeholders: the city id, then the
                // port code and the product type when each is set.
                if (!TextUtils.isEmpty(portcode)&&!TextUtils.isEmpty(prodtype)){
                    cursor = db.rawQuery(sql,new String[]{cityid,portcode,prodtype});
                }else if (!TextUtils.isEmpty(portcode)){
                    // Example: portcode "P1" with an empty prodtype adds only the port clause, so
                    // the two arguments are {cityid, "P1"}. The isEmpty tests match the length
                    // checks above, so the placeholder and argument counts agree.
                    cursor = db.rawQuery(sql,new String[]{cityid,portcode});
                }else if (!TextUtils.isEmpty(prodtype)){
                    cursor = db.rawQuery(sql,new String[]{cityid,prodtype});
                }else {
                    cursor = db.rawQuery(sql,new String[]{cityid});
                }
                //循环取值
                while (cursor.moveToNext()) {
                    SendSmsModel sendsmsmodel  = new SendSmsModel();
                    // Column names here come from the SQLiteHelper constants, while
                    // findAllSendSmsInfos uses literal names.
                    sendsmsmodel.cityId = cursor.getString(cursor.getColumnIndex(SQLiteHelper.CityId));
                    sendsmsmodel.id = cursor.getString(cursor.getColumnIndex(SQLiteHelper.SMSID));
                    sendsmsmodel.portCode = cursor.getString(cursor.getColumnIndex(SQLiteHelper.PortCode));
                    sendsmsmodel.portType = cursor.getString(cursor.getColumnIndex(SQLiteHelper.Prod_Type));
                    sendsmsmodel.smsType = cursor.getString(cursor.getColumnIndex(SQLiteHelper.SmsType));
                    sendsmsmodel.temp = cursor.getString(cursor.getColumnIndex(SQLiteHelper.SmsContent));
                    sendsmsmodel.driverId = cursor.getInt(cursor.getColumnIndex(SQLiteHelper.DriverId));
                    sendsmsmodel.status = cursor.getInt(cursor.getColumnIndex(SQLiteHelper.StaTus));
                    sendsmsmodel.updateFlat = cursor.getInt(cursor.getColumnIndex(SQLiteHelper.UpdateFlag));
                    sendsmsmodel.deleteFlag = cursor.getInt(cursor.getColumnIndex(SQLiteHelper.DeleteFlag));
                    sendsmsmodel.version = cursor.getString(cursor.getColumnIndex(SQLiteHelper.VersionC));
                    sendsmsmodel.fromType = cursor.getInt(cursor.getColumnIndex(SQLiteHelper.FromType));
                    sendsmsmodel.createtime = cursor.getString(cursor.getColumnIndex(SQLiteHelper.LocalCreateTime));
                    list.add(sendsmsmodel);
                }
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Bulk inserts into sms_new_temp_table in one transaction, so an exception on any row rolls
     * the whole batch back. A null or empty list returns before the database is touched.
     */
    synchronized public void insertSendSms(List<SendSmsModel> ListModels) {
        if (ListModels == null || ListModels.size() <= 0) {
            return;
        }
        SQLiteStatement insert = null;
        // The transaction begins before try so that the endTransaction in finally is always paired
        // with it.
        db.beginTransaction();
        try {
            // The statement is compiled once and rebound for each row, so the SQL is parsed only
            // once per batch.
            insert = db
                    .compileStatement("insert into sms_new_temp_table (cityid" +
                            ",id," +
                            "portcode," +
                            "prodtype," +
                            "smsType" +
                            ",content" +
                            ",driverId," +
                            "status," +
                            "updateFlat," +
                            "deleteFlag," +
                            "versionC,fromType,localcreatetime) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
            for (SendSmsModel sendsmsmodel : ListModels) {
                // An empty or null string is stored as '', never NULL, because bindString does not
                // accept null.
                if (!TextUtils.isEmpty(sendsmsmodel.getCityId())) {
                    insert.bindString(1, sendsmsmodel.getCityId());
                } else {
                    insert.bindString(1, "");
                }
                if (!TextUtils.isEmpty(sendsmsmodel.getId())) {
                    insert.bindString(2, sendsmsmodel.getId());
                } else {
                    insert.bindString(2, "");
                }
                if (!TextUtils.isEmpty(sendsmsmodel.getPortCode())) {
                    insert.bindString(3, sendsmsmodel.getPortCode());
                } else {
                    insert.bindString(3, "");
                }
                if (!TextUtils.isEmpty(sendsmsmodel.getPortType())) {
                    insert.bindString(4, sendsmsmodel.getPortType());
                } else {
                    insert.bindString(4, "");
                }
                if (!TextUtils.isEmpty(sendsmsmodel.getSmsType())) {
                    insert.bindString(5, sendsmsmodel.getSmsType());
                } else {
                    insert.bindString(5, "");
                }
                if (!TextUtils.isEmpty(sendsmsmodel.getTemp())) {
                    insert.bindString(6, sendsmsmodel.getTemp());
                } else {
                    insert.bindString(6, "");
                }
                // Numbers are bound as text through concatenation, so driverId 5 becomes "5". A
                // null versionC becomes the text "null".
                insert.bindString(7, sendsmsmodel.getDriverId()+"");
                insert.bindString(8, sendsmsmodel.getStatus()+"");
                insert.bindString(9    , sendsmsmodel.getUpdateFlat()+"");
                insert.bindString(10, sendsmsmodel.getDeleteFlag()+"");
                insert.bindString(11,  sendsmsmodel.getVersionC()+"");
                insert.bindString(12,  sendsmsmodel.getFromType()+"");
                insert.bindString(13, System.currentTimeMillis()+"");

                insert.execute();
                // Clearing the bindings keeps any value from carrying over to the next row.
                insert.clearBindings();
            }
            // Reached only after every row has executed without an exception.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (insert != null) {
                insert.close();
            }
            // Rolls back unless setTransactionSuccessful ran.
            db.endTransaction();
        }
    }
    /**
     * Updates the rows whose id equals vmsid in the table named by SQLiteHelper.SmsTempTable. It
     * overwrites every listed column but leaves id and localcreatetime unchanged. An empty id or a
     * null model returns without touching the database.
     */
    synchronized public void updateSmsid(String vmsid,SendSmsModel sendsmsmodel) {
        if(TextUtils.isEmpty(vmsid)){
            return;
        }
        if(sendsmsmodel == null){
            return;
        }
        try {
            if(db != null && db.isOpen()) {
                db.beginTransaction();
                // ContentValues keeps null values, so a getter that returns null writes NULL to
                // that column.
                ContentValues contentValues = new ContentValues();
                contentValues.put(SQLiteHelper.CityId, sendsmsmodel.getCityId());
                contentValues.put(SQLiteHelper.PortCode, sendsmsmodel.getPortCode());
                contentValues.put(SQLiteHelper.Prod_Type, sendsmsmodel.getPortType());
                contentValues.put(SQLiteHelper.SmsType, sendsmsmodel.getSmsType());
                contentValues.put(SQLiteHelper.SmsContent, sendsmsmodel.getTemp());
                contentValues.put(SQLiteHelper.DriverId, sendsmsmodel.getDriverId());
                contentValues.put(SQLiteHelper.StaTus, sendsmsmodel.getStatus());
                contentValues.put(SQLiteHelper.UpdateFlag, sendsmsmodel.getUpdateFlat());
                contentValues.put(SQLiteHelper.DeleteFlag, sendsmsmodel.getDeleteFlag());
                contentValues.put(SQLiteHelper.VersionC, sendsmsmodel.getVersionC());
                contentValues.put(SQLiteHelper.FromType, sendsmsmodel.getFromType());
                // When no row has that id, nothing changes and nothing is reported.
                db.update(SQLiteHelper.SmsTempTable, contentValues, "id=?", new String[]{vmsid});
                db.setTransactionSuccessful();
            }
            // Commits when setTransactionSuccessful ran. If update throws, that call is skipped,
            // and the catch ends the transaction, which rolls it back.
            if(db != null){
                db.endTransaction();
            }
        } catch (Exception e) {
            if(db != null){
                db.endTransaction();
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row of sms_new_temp_table has this id. A query failure is
     * caught and gives false.
     */
    synchronized public boolean SmsIsExist(String smsid) {
        boolean falg = false;
        try {
            String sql = "select count(*) from sms_new_temp_table where id=?";
            Cursor cursor = db.rawQuery(sql,new String[]{smsid});
            // count(*) yields exactly one row, so this branch covers only a query that returned no
            // cursor or no rows.
            if (cursor == null || cursor.getCount() == 0) {
                if(cursor != null){
                    cursor.close();
                }
                return false;
            }
            cursor.moveToFirst();
            // The single column holds the number of matching rows; for example, 2 duplicates still
            // give true.
            if (cursor.getInt(0) > 0) {
                falg = true;
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return falg;
    }
    /**
     * Deletes every row with this id from sms_new_temp_table. An id that matches no row changes
     * nothing.
     */
    synchronized public void removeSMSid(String smsid) {
        try {
            if (db !=null && db.isOpen()){
                db.execSQL("delete from sms_new_temp_table where id = ?", new Object[]{smsid});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
