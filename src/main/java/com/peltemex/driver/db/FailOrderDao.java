/*
 * Keeps orders in a local failOrder table, each with a flag and a write time, and hands them back
 * to the UI. addFailOrder takes either a push event or a pool-list model and checks on the
 * caller's thread whether that orderId already has a row. It then starts a background thread that
 * either updates the row or inserts a new one. getFailOrderList runs on its own thread: it first
 * purges rows older than 48 hours, then reads the rest newest first and posts them to a Handler.
 * All methods share the one database handle fetched in the constructor and skip their work when it
 * is null or closed.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.peltemex.driver.models.FailOrderModel;
import com.peltemex.driver.models.OrderPoolListModel;
import com.peltemex.driver.push.event.PushOrderEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FailOrderDao {

    /**
     * Message.what value for the list posted by getFailOrderList. Unlike the three constants
     * below, it is never written to the flag column here.
     */
    public static final int GETFAILORDER = 0;
    public static final int NORMALGRAB = 1; //接单 - 被抢返回
    public static final int AUTOGRAB = 2; //自动接单 - 被抢返回
    public static final int POOLGRAB = 3; //抢单 - 被抢返回

    /**
     * Fetched once from DBManager when the DAO is built and never reassigned. A DAO built while
     * the database is unavailable therefore stays inert, because every method checks this handle
     * for null and open first.
     */
    private SQLiteDatabase db;

    public FailOrderDao() {
        this.db = DBManager.getInstance().getDatabase();
    }

    /**
     * 插入数据
     */
    public void addFailOrder(Serializable serializable, int flag) {
        // Only these two input types are handled. Any other Serializable, or null, fails both
        // instanceof tests and is ignored.
        if (serializable instanceof PushOrderEvent) {
            PushOrderEvent failOrder = (PushOrderEvent) serializable;
            // The existence check blocks the caller on a query, but the chosen write runs later on
            // its own thread. The row may not be written yet when this method returns.
            if (isOrderExist(failOrder.getOrderId())) {
                //存在直接做更新
                updateOrder(failOrder, flag);
            } else {
                //不存在则插入
                insertOrder(failOrder, flag);
            }
        } else if (serializable instanceof OrderPoolListModel) {
            OrderPoolListModel failOrder = (OrderPoolListModel) serializable;
            if (isOrderExist(failOrder.getOrderId())) {
                //存在直接做更新
                updateOrder(failOrder, flag);
            } else {
                //不存在则插入
                insertOrder(failOrder, flag);
            }
        }
    }

    /**
     * Starts a new thread for each call, so the caller is not blocked and the row appears
     * asynchronously. Exceptions are only printed, and the caller is not told.
     */
    public void insertOrder(final PushOrderEvent failOrder, final int flag) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if(db != null && db.isOpen()){
                        ContentValues values = new ContentValues();
                        values.put("orderId", failOrder.getOrderId());
                        values.put("serviceTime", failOrder.getServiceTime());
                        values.put("prodTypeName", failOrder.getProdTypeName());
                        values.put("prodTypeColor", failOrder.getProdTypeColor());
                        values.put("Flyno", failOrder.getFlyno());
                        values.put("Flydate", failOrder.getFlydate());
                        values.put("startPosition", failOrder.getStartPosition());
                        values.put("addrFrom", failOrder.getAddrFrom());
                        values.put("endPosition", failOrder.getEndPosition());
                        values.put("addrTo", failOrder.getAddrTo());
                        values.put("carLevelName", failOrder.getCarLevelName());
                        values.put("Intime", failOrder.getIntime());
                        values.put("totalPrice", failOrder.getTotalPrice());
                        values.put("feeTypeStr", failOrder.getFeeTypeStr());
                        values.put("flag", flag);
                        // The write time in epoch milliseconds drives both the 48-hour purge and
                        // the newest-first order of getFailOrderList.
                        values.put("timestamp", System.currentTimeMillis());
                        // SQLiteDatabase.insert reports a failure by returning -1 rather than
                        // throwing, and that return value is dropped here.
                        db.insert("failOrder", null, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Uses the same column mapping as the PushOrderEvent overload, so rows from both sources read
     * back identically as FailOrderModel.
     */
    public void insertOrder(final OrderPoolListModel failOrder, final int flag) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if(db != null && db.isOpen()){
                        ContentValues values = new ContentValues();
                        values.put("orderId", failOrder.getOrderId());
                        values.put("serviceTime", failOrder.getServiceTime());
                        values.put("prodTypeName", failOrder.getProdTypeName());
                        values.put("prodTypeColor", failOrder.getProdTypeColor());
                        values.put("Flyno", failOrder.getFlyno());
                        values.put("Flydate", failOrder.getFlydate());
                        values.put("startPosition", failOrder.getStartPosition());
                        values.put("addrFrom", failOrder.getAddrFrom());
                        values.put("endPosition", failOrder.getEndPosition());
                        values.put("addrTo", failOrder.getAddrTo());
                        values.put("carLevelName", failOrder.getCarLevelName());
                        values.put("Intime", failOrder.getIntime());
                        values.put("totalPrice", failOrder.getTotalPrice());
                        values.put("feeTypeStr", failOrder.getFeeTypeStr());
                        values.put("flag", flag);
                        values.put("timestamp", System.currentTimeMillis());
                        db.insert("failOrder", null, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 更新数据
     */
    public void updateOrder(final OrderPoolListModel failOrder, final int flag) {
        // Overwrites every column of the rows matching the orderId, flag included, and resets
        // timestamp to now. Updating an order therefore restarts its 48-hour lifetime.
        new Thread() {
            @Override
            public void run() {
                if(db != null && db.isOpen()){
                    ContentValues values = new ContentValues();
                    values.put("orderId", failOrder.getOrderId());
                    values.put("serviceTime", failOrder.getServiceTime());
                    values.put("prodTypeName", failOrder.getProdTypeName());
                    values.put("prodTypeColor", failOrder.getProdTypeColor());
                    values.put("Flyno", failOrder.getFlyno());
                    values.put("Flydate", failOrder.getFlydate());
                    values.put("startPosition", failOrder.getStartPosition());
                    values.put("addrFrom", failOrder.getAddrFrom());
                    values.put("endPosition", failOrder.getEndPosition());
                    values.put("addrTo", failOrder.getAddrTo());
                    values.put("carLevelName", failOrder.getCarLevelName());
                    values.put("Intime", failOrder.getIntime());
                    values.put("totalPrice", failOrder.getTotalPrice());
                    values.put("feeTypeStr", failOrder.getFeeTypeStr());
                    values.put("flag", flag);
                    values.put("timestamp", System.currentTimeMillis());
                    // The where clause matches by orderId, so every row sharing that orderId is
                    // rewritten. Zero matches simply changes nothing and adds no row.
                    db.update("failOrder", values, "orderId = ?", new String[]{failOrder.getOrderId()});
                }
            }
        }.start();
    }

    /**
     * Mirrors the OrderPoolListModel update for push events, with the same columns and the same
     * timestamp reset.
     */
    public void updateOrder(final PushOrderEvent failOrder, final int flag) {
        new Thread() {
            @Override
            public void run() {
                if(db != null && db.isOpen()){
                    ContentValues values = new ContentValues();
                    values.put("orderId", failOrder.getOrderId());
                    values.put("serviceTime", failOrder.getServiceTime());
                    values.put("prodTypeName", failOrder.getProdTypeName());
                    values.put("prodTypeColor", failOrder.getProdTypeColor());
                    values.put("Flyno", failOrder.getFlyno());
                    values.put("Flydate", failOrder.getFlydate());
                    values.put("startPosition", failOrder.getStartPosition());
                    values.put("addrFrom", failOrder.getAddrFrom());
                    values.put("endPosition", failOrder.getEndPosition());
                    values.put("addrTo", failOrder.getAddrTo());
                    values.put("carLevelName", failOrder.getCarLevelName());
                    values.put("Intime", failOrder.getIntime());
                    values.put("totalPrice", failOrder.getTotalPrice());
                    values.put("feeTypeStr", failOrder.getFeeTypeStr());
                    values.put("flag", flag);
                    values.put("timestamp", System.currentTimeMillis());
                    db.update("failOrder", values, "orderId = ?", new String[]{failOrder.getOrderId()});
                }
            }
        }.start();
    }

    /**
     * 去除过期的order  - 48小时
     */
    public void removeOldOrder() {
        try {
            // Runs synchronously on whatever thread calls it. getFailOrderList calls it from its
            // worker thread before reading.
            if (db != null && db.isOpen()) {
                // 48 * 60 * 60 * 1000 is 172,800,000 ms, which fits in int arithmetic, so the
                // cutoff is two days before now. Rows written before the cutoff are deleted.
                long time48H = System.currentTimeMillis() - (48 * 60 * 60 * 1000);
                db.execSQL("delete from failOrder where timestamp < ?", new Object[]{time48H});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断指定的FailOrder是否存在
     */
    public boolean isOrderExist(String orderId) {
        // Starts false, so a closed database or a failed query reports the order as absent, which
        // sends addFailOrder down the insert path.
        boolean isExist = false;
        try {
            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery("select * from failOrder where orderId = ? ",
                        new String[]{orderId});
                // moveToFirst returns false on an empty result, so a single matching row is enough
                // to return true.
                if (cursor.moveToFirst() && cursor.getCount() != 0) {
                    isExist = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * Loads all stored rows on a background thread. It delivers them as a Message with what =
     * GETFAILORDER and obj = a List of FailOrderModel, which is handled on the Handler's own
     * thread.
     */
    public void getFailOrderList(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                // Purging first keeps rows older than 48 hours out of the returned list.
                removeOldOrder();

                List<FailOrderModel> list = new ArrayList<>();
                try {
                    if(db != null && db.isOpen()){
                        // Newest write first, since timestamp is refreshed on every insert and
                        // update.
                        Cursor cursor = db.rawQuery("select * from failOrder order by timestamp desc", null);
                        while (cursor.moveToNext()) {
                            FailOrderModel failOrderModel = new FailOrderModel();
                            failOrderModel.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                            failOrderModel.setServiceTime(cursor.getString(cursor.getColumnIndex("serviceTime")));
                            failOrderModel.setProdTypeName(cursor.getString(cursor.getColumnIndex("prodTypeName")));
                            // prodTypeColor here and Intime below are read back as ints, and the
                            // other columns as strings. The timestamp column is not copied into
                            // the model.
                            failOrderModel.setProdTypeColor(cursor.getInt(cursor.getColumnIndex("prodTypeColor")));
                            failOrderModel.setFlyno(cursor.getString(cursor.getColumnIndex("Flyno")));
                            failOrderModel.setFlydate(cursor.getString(cursor.getColumnIndex("Flydate")));

                            failOrderModel.setStartPosition(cursor.getString(cursor.getColumnIndex("startPosition")));
                            failOrderModel.setAddrFrom(cursor.getString(cursor.getColumnIndex("addrFrom")));
                            failOrderModel.setEndPosition(cursor.getString(cursor.getColumnIndex("endPosition")));
                            failOrderModel.setAddrTo(cursor.getString(cursor.getColumnIndex("addrTo")));

                            failOrderModel.setCarLevelName(cursor.getString(cursor.getColumnIndex("carLevelName")));
                            failOrderModel.setIntime(cursor.getInt(cursor.getColumnIndex("Intime")));
                            failOrderModel.setTotalPrice(cursor.getString(cursor.getColumnIndex("totalPrice")));
                            failOrderModel.setFeeTypeStr(cursor.getString(cursor.getColumnIndex("feeTypeStr")));
                            failOrderModel.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));

                            list.add(failOrderModel);
                        }
                        cursor.close();
                        // An empty table still posts an empty list. Nothing is posted when the
                        // handler is null, when the database is closed, or when the read throws.
                        if (handler != null) {
                            Message message = handler.obtainMessage();
                            message.obj = list;
                            message.what = GETFAILORDER;
                            message.sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
