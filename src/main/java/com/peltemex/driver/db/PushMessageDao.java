/*
 * Stores push messages in the pushMessage table and reads them back. insertPushMessage writes one
 * row per message, getPushMessageModelist pages through rows newest-first by pushtime, totalCount
 * counts all rows, and removePushMessage deletes rows whose pushtime is more than two days old.
 * The db handle is taken once in the constructor, and each method first checks that it is non-null
 * and open; if not, the method does nothing or returns an empty list or zero.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.peltemex.driver.models.PushMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送保存
 *
 */
public class PushMessageDao {

    /**
     * Assigned only by the constructor and shared by every method below, each of which guards on
     * it before touching the table.
     */
    private SQLiteDatabase db;

    public PushMessageDao(){
        db = DBManager.getInstance().getDatabase();
    }
    /**
     * 插入一次推送消息
     */
    public void insertPushMessage(final PushMessageModel mPushMessageModel) {
        try {
            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("pushtime", mPushMessageModel.getTime());
                values.put("pushcontent",mPushMessageModel.getContent());
                values.put("pushurl",mPushMessageModel.getUrl());
                values.put("pushtitle",mPushMessageModel.getTitle());
                values.put("pushischeck",mPushMessageModel.getPushcheck());
                // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                // throwing, so a failed insert leaves no trace here; the catch only covers
                // exceptions from reading the model or building the values.
                db.insert("pushMessage", null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除两天前的数据
     */
    public void removePushMessage() {
        try {
            if (db != null && db.isOpen()) {
                // The cutoff is two days back in milliseconds: 24*60*60*1000*2 = 172,800,000, so
                // at now = 1,000,000,000,000 the cutoff is 999,827,200,000.
                long time = System.currentTimeMillis()  - (long) 24 * 60 * 60 * 1000 * 2;
                // Rows are kept or removed by comparing pushtime against this millisecond value,
                // so pushtime must hold epoch milliseconds for the two-day window to apply.
                db.execSQL("delete from pushMessage where pushtime  < ?", new Object[]{time});

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 此方法接口一个页码,一个每页数量,返回分析后的数据
     * 分页查询
     */
    public List<PushMessageModel> getPushMessageModelist(int pageNumber, int pageSize) {
        // Pages are 1-based: page 3 with size 20 gives offset 40, which returns rows 41 to 60 in
        // pushtime-descending order.
        int start = (pageNumber - 1) * pageSize;
        List<PushMessageModel> list = new ArrayList<PushMessageModel>();
        if (db != null && db.isOpen()) {
            // limit 偏移量,每页数量
            Cursor cursor = db.rawQuery("select * from pushMessage order by pushtime desc limit ?,?", new String[]{String.valueOf(start), String.valueOf(pageSize)});
            try {
                // Each row becomes one model; an empty table or a page past the end yields an
                // empty list.
                while (cursor.moveToNext()) {
                    PushMessageModel model = new PushMessageModel();
                    model.setTitle(cursor.getString(cursor.getColumnIndex("pushtitle")));//title
                    model.setContent(cursor.getString(cursor.getColumnIndex("pushcontent")));//content
                    model.setUrl(cursor.getString(cursor.getColumnIndex("pushurl")));//url
                    model.setTime(cursor.getString(cursor.getColumnIndex("pushtime")));//time
                    model.setPushcheck(cursor.getString(cursor.getColumnIndex("pushischeck")));//check
                    list.add(model);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // An empty list, not null, when db is unavailable.
        return list;
    }

    public int totalCount() {
        Cursor c = null;
        int count = 0;
        try {
            if (db != null && db.isOpen()) {
                // Counts by loading every row into a cursor and taking its size; the result is 0
                // when db is unavailable or the query throws.
                c = db.rawQuery("select * from pushMessage", null);
                count = c.getCount();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return count;
    }

}
