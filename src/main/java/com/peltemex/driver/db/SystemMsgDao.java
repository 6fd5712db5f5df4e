package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.websocket.response.SystemMsgResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the systemMsg table. Rows are scoped to the logged-in driver through the USERID
 * column.
 */
public class SystemMsgDao {

    private static SystemMsgDao mInstance = null;

    private SystemMsgDao() {
    };

    /**
     * Lazily creates the single instance. The second null check under the class lock stops two
     * threads that both saw null from creating two instances.
     */
    public static SystemMsgDao getInstance() {

        if (mInstance == null) {

            synchronized (SystemMsgDao.class) {

                if (mInstance == null) {
                    mInstance = new SystemMsgDao();
                }
            }
        }
        return mInstance;
    }


    /**
     * 插入数据
     *
     * @param data    Data
     */
    public void insert(List<SystemMsgResp.Data> data) {
        final SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        // Walks backwards so that removing the current element does not shift the ones still to be
        // visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            SystemMsgResp.Data d = data.get(i);
            ContentValues values = new ContentValues();
            values.put(TableConfig.SystemMsg.MSGID, d.getMsgId());
            values.put(TableConfig.SystemMsg.TYPE, d.getType());
            values.put(TableConfig.SystemMsg.TITLE, d.getTitle());
            values.put(TableConfig.SystemMsg.CONTENT, d.getContent());
            values.put(TableConfig.SystemMsg.SENDERNAME, d.getSenderName());
            values.put(TableConfig.SystemMsg.RECEIVER, d.getReceiver());
            values.put(TableConfig.SystemMsg.SENDTIME, d.getSendTime());
            values.put(TableConfig.SystemMsg.RECEIVETIME, d.getReceiveTime());
            values.put(TableConfig.SystemMsg.READTIME, d.getReadTime());
            values.put(TableConfig.SystemMsg.POPUP, d.getPopup());
            values.put(TableConfig.SystemMsg.AUDIOMSG, d.getAudioMsg());
            values.put(TableConfig.SystemMsg.USERID, HLApplication.getInstance().getUserInfoModel().getDriverId());
            // UREADTIME 0 marks the message as not yet seen locally. queryUnreadCount counts
            // these.
            values.put(TableConfig.SystemMsg.UREADTIME, 0);
            if (db.insert(TableConfig.TABLE_SYSTEM_MSG, null, values) == -1) {
                data.remove(d);
            }
        }
    }

    /**
     * page is 1-based. With page 3 and rows 20 the clause is "limit 40,20", which covers the 41st
     * to 60th newest messages. An empty list is returned when there is no database or no logged-in
     * driver.
     */
    public List<SystemMsgResp.Data> query(int page, int rows) {
        final SQLiteDatabase db = DBManager.getInstance().getDatabase();
        List<SystemMsgResp.Data> list = new ArrayList<>();
        if (db == null || !db.isOpen() || HLApplication.getInstance().getUserInfoModel() == null || TextUtils.isEmpty(HLApplication.getInstance().getUserInfoModel().getDriverId())) {
            return list;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ");
        sql.append(TableConfig.TABLE_SYSTEM_MSG);
        sql.append(" where ").append(TableConfig.SystemMsg.USERID).append(" = ?");
        // Higher msgId first, so the newest messages lead each page.
        sql.append(" order by ").append(TableConfig.SystemMsg.MSGID).append(" desc ");
        sql.append(" limit ").append((page - 1) * rows).append(",").append(rows);

        Cursor cursor = db.rawQuery(sql.toString(),
                new String[]{HLApplication.getInstance().getUserInfoModel().getDriverId()});
        SystemMsgResp resp = new SystemMsgResp();
        while (cursor.moveToNext()) {
            SystemMsgResp.Data data = resp.new Data();
            data.setMsgId(cursor.getLong(cursor
                    .getColumnIndex(TableConfig.SystemMsg.MSGID)));
            data.setType(cursor.getInt(cursor
                    .getColumnIndex(TableConfig.SystemMsg.TYPE)));
            data.setTitle(cursor.getString(cursor.getColumnIndex(TableConfig.SystemMsg.TITLE)));
            data.setContent(cursor.getString(cursor.getColumnIndex(TableConfig.SystemMsg.CONTENT)));
            data.setSenderName(cursor.getString(cursor
                    .getColumnIndex(TableConfig.SystemMsg.SENDERNAME)));
            data.setReceiver(cursor.getInt(cursor
                    .getColumnIndex(TableConfig.SystemMsg.RECEIVER)));
            data.setSendTime(cursor.getLong(cursor
                    .getColumnIndex(TableConfig.SystemMsg.SENDTIME)));
            data.setReadTime(cursor.getLong(cursor.getColumnIndex(TableConfig.SystemMsg.READTIME)));
            data.setReceiveTime(cursor.getLong(cursor.getColumnIndex(TableConfig.SystemMsg.RECEIVETIME)));
            data.setPopup(cursor.getInt(cursor.getColumnIndex(TableConfig.SystemMsg.POPUP)));
            data.setAudioMsg(cursor.getString(cursor.getColumnIndex(TableConfig.SystemMsg.AUDIOMSG)));
            list.add(data);
        }
        cursor.close();
        return list;
    }

    /**
     * Stamps the current time on every message of this driver whose READTIME is still 0.
     */
    public void updateReadTime() {
        final SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TableConfig.SystemMsg.READTIME, System.currentTimeMillis());
        db.update(TableConfig.TABLE_SYSTEM_MSG,
                values,
                TableConfig.SystemMsg.READTIME + " = ? and "+TableConfig.SystemMsg.USERID+" = ?",
                new String[]{"0",HLApplication.getInstance().getUserInfoModel().getDriverId()});
    }

    /**
     * Marks all of this driver's locally unseen messages as seen. queryUnreadCount drops to 0
     * afterwards.
     */
    public void updateUReadTime() {
        final SQLiteDatabase db = DBManager.getInstance().getDatabase();
        if (HLApplication.getInstance().getUserInfoModel() == null || TextUtils.isEmpty(HLApplication.getInstance().getUserInfoModel().getDriverId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TableConfig.SystemMsg.UREADTIME, System.currentTimeMillis());
        db.update(TableConfig.TABLE_SYSTEM_MSG,
                values,
                TableConfig.SystemMsg.UREADTIME + " = ? and "+TableConfig.SystemMsg.USERID+" = ?",
                new String[]{"0",HLApplication.getInstance().getUserInfoModel().getDriverId()});
    }

    /**
     * Number of this driver's messages with UREADTIME still 0. Returns 0 when the database is
     * unavailable or the query throws.
     */
    public int queryUnreadCount() {
        int count = 0;
        try {
            final SQLiteDatabase db = DBManager.getInstance().getDatabase();
            if (db == null || !db.isOpen()) {
                return count;
            }
            Cursor cursor = db.rawQuery("select count(*) from systemMsg where " + TableConfig.SystemMsg.UREADTIME + " = ? and "+TableConfig.SystemMsg.USERID+" = ?",
                    new String[]{"0",HLApplication.getInstance().getUserInfoModel().getDriverId()});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
