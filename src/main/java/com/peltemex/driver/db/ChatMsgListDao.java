/*
 * Reads and writes order chat messages in SQLite for whichever driver is logged in. Every query is
 * also filtered on that driver's id, so a device used by several drivers keeps their messages
 * apart. Writers insert synced messages, delete a topic and record read receipts. Readers fetch a
 * topic's newest message and count its unseen messages. All public methods are synchronized on the
 * one instance, and failures are printed and swallowed, leaving a default such as null or 0.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;

import java.util.List;

/**
 * Stores order chat messages in the ChatListMsg table (TableConfig.ChatMsgList). Rows belong to
 * the current driver through USERID. UREADTIME 0 marks a message the driver has not seen here;
 * READTIME is when the passenger read it.
 */
public class ChatMsgListDao {
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static ChatMsgListDao mInstance;

    private ChatMsgListDao() {
    }

    public static ChatMsgListDao getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ChatMsgListDao.class) {
                if (mInstance == null) {
                    mInstance = new ChatMsgListDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null while no driver is logged in. insert and count then return early, and the other methods
     * match no rows.
     */
    private String getUserId() {
        if (HLApplication.getInstance().getUserInfoModel() == null) {
            return null;
        }
        return HLApplication.getInstance().getUserInfoModel().getDriverId();
    }

    /**
     * Adds the messages in one transaction, each with the given send state (customerType). A
     * message already stored for this driver and topic is rejected by the unique index and skipped.
     */
    public synchronized void insert(List<SyncChatMsgModel> list, int customerType) {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        String userId = getUserId();
        // An empty list, a closed or missing database or no logged-in driver makes the call a
        // no-op.
        if (list == null || list.isEmpty() || db == null || !db.isOpen() || TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            // One transaction writes the whole batch at once.
            db.beginTransaction();
            // Every message of one batch gets the same receive time.
            long now = System.currentTimeMillis();
            for (SyncChatMsgModel model : list) {
                ContentValues values = new ContentValues();
                values.put(TableConfig.ChatMsgList.MSG_ID, model.getMsgId());
                values.put(TableConfig.ChatMsgList.TOPIC_ID, model.getTopicId());
                values.put(TableConfig.ChatMsgList.TYPE, model.getTpye());
                values.put(TableConfig.ChatMsgList.SOURCETYPE, model.getSourceType());
                values.put(TableConfig.ChatMsgList.CUSTOMERTYPE, customerType);
                values.put(TableConfig.ChatMsgList.CONTENT, model.getContent());
                values.put(TableConfig.ChatMsgList.SENDTIME, model.getSendTime());
                values.put(TableConfig.ChatMsgList.RECEIVETIME, now);
                values.put(TableConfig.ChatMsgList.READTIME, model.getSystemReadTime());
                values.put(TableConfig.ChatMsgList.POPUP, model.getPopup());
                values.put(TableConfig.ChatMsgList.AUDIOMSG, model.getAudioMsg());
                // Each new message starts out unseen by the driver.
                values.put(TableConfig.ChatMsgList.UREADTIME, 0);
                values.put(TableConfig.ChatMsgList.USERID, userId);
                db.insert(TableConfig.TABLE_CHAT_LIST, null, values);
            }
            // Reached only if every insert call returned. An exception skips it, so endTransaction
            // rolls the whole batch back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every message of the topic for the current driver.
     */
    public synchronized void DeleteChatTopics(String topicId) {
        try {
            SQLiteDatabase db = DBManager.getInstance().getDatabase();
            if (db != null && db.isOpen()) {
                // Topic and driver are bound as arguments rather than joined into the SQL.
                db.execSQL("delete from " + TableConfig.TABLE_CHAT_LIST + " where "
                                + TableConfig.ChatMsgList.TOPIC_ID + " = ? and " + TableConfig.ChatMsgList.USERID + " = ?",
                        new Object[]{topicId, getUserId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records when the passenger read the message (from a read receipt, type 101).
     */
    public synchronized void updateSystemReadTime(String topicId, String msgId, long readTime) {
        try {
            SQLiteDatabase db = DBManager.getInstance().getDatabase();
            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put(TableConfig.ChatMsgList.READTIME, readTime);
                // Only the one message of this topic and driver is updated. A receipt for a
                // message not stored here changes nothing.
                db.update(TableConfig.TABLE_CHAT_LIST, values,
                        TableConfig.ChatMsgList.TOPIC_ID + " = ? and " + TableConfig.ChatMsgList.MSG_ID + " = ? and "
                                + TableConfig.ChatMsgList.USERID + " = ?",
                        new String[]{topicId, msgId, getUserId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The newest message of the topic (by send time), or null when it has none.
     */
    public synchronized SyncChatMsgModel QueryNewChatMsg(String topicId) {
        SyncChatMsgModel model = null;
        try {
            SQLiteDatabase db = DBManager.getInstance().getDatabase();
            String userId = getUserId();
            if (db != null && db.isOpen() && !TextUtils.isEmpty(userId)) {
                // Sorted by send time descending and limited to one, so the first row is the
                // newest.
                Cursor cur = db.rawQuery("select * from " + TableConfig.TABLE_CHAT_LIST + " where "
                                + TableConfig.ChatMsgList.TOPIC_ID + " = ? and " + TableConfig.ChatMsgList.USERID + " = ?"
                                + " order by " + TableConfig.ChatMsgList.SENDTIME + " desc limit 1",
                        new String[]{topicId, userId});
                // An empty topic leaves model null.
                if (cur.moveToFirst()) {
                    model = new SyncChatMsgModel();
                    model.setMsgId(cur.getLong(cur.getColumnIndex(TableConfig.ChatMsgList.MSG_ID)));
                    model.setTopicId(cur.getString(cur.getColumnIndex(TableConfig.ChatMsgList.TOPIC_ID)));
                    model.setTpye(cur.getInt(cur.getColumnIndex(TableConfig.ChatMsgList.TYPE)));
                    model.setSourceType(cur.getInt(cur.getColumnIndex(TableConfig.ChatMsgList.SOURCETYPE)));
                    // customerType is the send state that insert stored, not anything from the
                    // server's message.
                    model.setCustomerType(cur.getInt(cur.getColumnIndex(TableConfig.ChatMsgList.CUSTOMERTYPE)));
                    model.setContent(cur.getString(cur.getColumnIndex(TableConfig.ChatMsgList.CONTENT)));
                    model.setSendTime(cur.getLong(cur.getColumnIndex(TableConfig.ChatMsgList.SENDTIME)));
                    model.setSystemReadTime(cur.getLong(cur.getColumnIndex(TableConfig.ChatMsgList.READTIME)));
                    model.setPopup(cur.getInt(cur.getColumnIndex(TableConfig.ChatMsgList.POPUP)));
                    model.setAudioMsg(cur.getString(cur.getColumnIndex(TableConfig.ChatMsgList.AUDIOMSG)));
                }
                // Closed on both the found and not-found paths.
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Messages of the topic the driver has not seen yet, whoever sent them.
     */
    public synchronized int queryUnreadCount(String topicId) {
        // Counts rows whose UREADTIME is still 0, for this topic and driver.
        return count("select count(*) from " + TableConfig.TABLE_CHAT_LIST + " where "
                + TableConfig.ChatMsgList.TOPIC_ID + " = ? and " + TableConfig.ChatMsgList.USERID + " = ? and "
                + TableConfig.ChatMsgList.UREADTIME + " = ?", new String[]{topicId, getUserId(), "0"});
    }

    /**
     * Passenger messages (sourceType 3) of the topic the driver has not seen yet.
     */
    public synchronized int queryCustomerUnreadCount(String topicId) {
        // Adds sourceType 3 to the unread filter, so the driver's own messages are not counted.
        return count("select count(*) from " + TableConfig.TABLE_CHAT_LIST + " where "
                + TableConfig.ChatMsgList.TOPIC_ID + " = ? and " + TableConfig.ChatMsgList.USERID + " = ? and "
                + TableConfig.ChatMsgList.UREADTIME + " = ? and " + TableConfig.ChatMsgList.SOURCETYPE + " = ?",
                new String[]{topicId, getUserId(), "0", "3"});
    }

    private int count(String sql, String[] args) {
        int count = 0;
        try {
            SQLiteDatabase db = DBManager.getInstance().getDatabase();
            // args[0] is the topic and args[1] the driver. Either being empty, for example after
            // logout, gives 0 without querying.
            if (db == null || !db.isOpen() || TextUtils.isEmpty(args[0]) || TextUtils.isEmpty(args[1])) {
                return count;
            }
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                // count(*) always returns exactly one row, whose single column is the number of
                // matches.
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
