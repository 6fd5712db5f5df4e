/*
 * Keeps an upcoming order in TABLE_WILL_SERVICE_ORDER. insertOrder writes a row with ISREMIND set
 * to 0, and queryOrder reads back the first row. The update methods change status by order id or
 * share id, or overwrite columns on every row. The database handle is taken once in the
 * constructor, so an instance built while DBManager has no database keeps a null handle, and each
 * method then returns without effect. Every data method catches and prints any exception, so
 * failures never reach the caller.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.models.OrderListModel;
import com.peltemex.driver.models.WillServiceOrderModel;

public class WillServiceOrderDao {

    /**
     * Captured once and never refreshed; each method re-checks isOpen because the handle can be
     * closed after this object was built.
     */
    private SQLiteDatabase db;

    public WillServiceOrderDao() {
        db = DBManager.getInstance().getDatabase();
    }

    /**
     * 入库 只需要入库当前的
     */
    public void insertOrder(OrderListModel order) {
        try {
            if (db == null || !db.isOpen()) return;

            ContentValues values = new ContentValues();
            values.put(TableConfig.WillServiceOrder.ORDERID,
                    order.getOrderId());
            values.put(TableConfig.WillServiceOrder.STATUS,
                    order.getStatus());
            values.put(TableConfig.WillServiceOrder.SERVICETIME,
                    order.getServicetime());
            values.put(TableConfig.WillServiceOrder.PRODTYPENAME,
                    order.getProdTypeName());
            values.put(TableConfig.WillServiceOrder.SHAREID, order.getShareId());
            // New rows always start at 0. Only the two updateOrder methods change ISREMIND
            // afterwards.
            values.put(TableConfig.WillServiceOrder.ISREMIND, 0);
            db.insert(TableConfig.TABLE_WILL_SERVICE_ORDER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询订单
     */
    public WillServiceOrderModel queryOrder() {
        WillServiceOrderModel result = null;
        try {
            if (db == null || !db.isOpen()) return null;

            // The query has no where or order by clause, so when more than one row is stored, the
            // row read back is whichever one SQLite returns first.
            Cursor c =
                    db.rawQuery(
                            "select * from " + TableConfig.TABLE_WILL_SERVICE_ORDER,
                            null);
            // moveToFirst is false on an empty table, leaving result null. A null result therefore
            // means no stored order, a missing or closed database, or a failed read.
            if (c.moveToFirst()) {
                result = new WillServiceOrderModel();
                result.orderId = c.getString(c.getColumnIndex(TableConfig.WillServiceOrder.ORDERID));
                result.status = c.getInt(c.getColumnIndex(TableConfig.WillServiceOrder.STATUS));
                result.serviceTime = c.getString(c.getColumnIndex(TableConfig.WillServiceOrder.SERVICETIME));
                result.prodTypeName = c.getString(c.getColumnIndex(TableConfig.WillServiceOrder.PRODTYPENAME));
                result.isRemind = c.getInt(c.getColumnIndex(TableConfig.WillServiceOrder.ISREMIND));
                result.shareId = c.getString(c.getColumnIndex(TableConfig.WillServiceOrder.SHAREID));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新订单
     */
    public void updateOrder(OrderListModel order, int isRemind) {
        try {
            if (db == null || !db.isOpen()) return;

            ContentValues values = new ContentValues();
            values.put(TableConfig.WillServiceOrder.ORDERID, order.getOrderId());
            values.put(TableConfig.WillServiceOrder.STATUS, order.getStatus());
            values.put(TableConfig.WillServiceOrder.SERVICETIME, order.getServicetime());
            values.put(TableConfig.WillServiceOrder.PRODTYPENAME, order.getProdTypeName());
            values.put(TableConfig.WillServiceOrder.SHAREID, order.getShareId());
            // Passing -1 keeps the stored ISREMIND and rewrites only the order columns. Any other
            // value is stored as given; for example, updateOrder(order, 1) records 1.
            if (isRemind != -1) {
                values.put(TableConfig.WillServiceOrder.ISREMIND, isRemind);
            }
            // With no where clause, every row in the table is overwritten, including its orderId,
            // and no new row is added when the table is empty.
            db.update(TableConfig.TABLE_WILL_SERVICE_ORDER, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改订单状态
     */
    public void updateOrderStatus(String orderId, int status) {
        try {
            if (db == null || !db.isOpen()) return;

            ContentValues values = new ContentValues();
            values.put(TableConfig.WillServiceOrder.STATUS, status);
            // Matches rows by orderId through a bound ? argument. If no row has that id, nothing
            // changes and no error is raised.
            db.update(
                    TableConfig.TABLE_WILL_SERVICE_ORDER,
                    values,
                    TableConfig.WillServiceOrder.ORDERID + " = ?",
                    new String[]{orderId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新共享订单状态
     */
    public void updateShareOrderStatus(String shareId, int status) {
        try {
            if (db == null || !db.isOpen()) return;

            ContentValues values = new ContentValues();
            values.put(TableConfig.WillServiceOrder.STATUS, status);
            // Works like updateOrderStatus but is keyed on SHAREID, so every row carrying that
            // shareId gets the new status at once.
            db.update(
                    TableConfig.TABLE_WILL_SERVICE_ORDER,
                    values,
                    TableConfig.WillServiceOrder.SHAREID + " = ?",
                    new String[]{shareId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets ISREMIND on every row without touching the order columns. This is the reverse of the
     * two-argument updateOrder with -1, which changes the order columns and leaves ISREMIND alone.
     */
    public void updateOrder(int isRemind) {
        try {
            if (db == null || !db.isOpen()) return;
            ContentValues values = new ContentValues();
            values.put(TableConfig.WillServiceOrder.ISREMIND, isRemind);
            db.update(TableConfig.TABLE_WILL_SERVICE_ORDER, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
