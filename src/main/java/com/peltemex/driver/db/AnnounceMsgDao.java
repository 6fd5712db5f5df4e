/*
 * Keeps announcement messages in a local SQLite table, one set per driver, using the driver id of
 * the user held by HLApplication to tag inserted rows and to filter every query, update and
 * delete. Each method fetches the shared database from DBManager and does nothing (or returns an
 * empty result) when it is null or closed. Read state lives in the UREADTIME column: insert writes
 * 0, updateReadTime replaces each 0 with the current time, and queryUnreadCount counts the rows
 * still at 0, so the unread badge only falls after updateReadTime runs.
 */
package com.peltemex.driver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.websocket.response.AnnounceResp;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 数据表Dao
 */
public class AnnounceMsgDao {


    /**
     * Lazily created single instance shared by all callers through getInstance.
     */
    private static AnnounceMsgDao announceMsgDao;

    /**
     * Private so instances come only from getInstance.
     */
    private AnnounceMsgDao() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static AnnounceMsgDao getInstance() {
        if (announceMsgDao == null) {
            synchronized (AnnounceMsgDao.class) {
                if (announceMsgDao == null) {
                    announceMsgDao = new AnnounceMsgDao();
                }
            }
        }
        return announceMsgDao;
    }

    /**
     * Writes every message in the response as a new row owned by the current driver, marked
     * unread.
     */
    public void insert(AnnounceResp announceResp) {

        SQLiteDatabase database = DBManager.getInstance().getDatabase();
        if (database != null && database.isOpen()) {
            // With no driver id the rows could not be tied to a user, so nothing is stored and no
            // transaction is opened.
            if (TextUtils.isEmpty(HLApplication.getInstance().getUserInfoModel().getDriverId())) {
                return;
            }
            // Grouping the inserts in one transaction writes the whole list in a single commit
            // instead of one commit per row.
            database.beginTransaction();
            AnnounceResp.Data oneAnnounceMsg;
            for (int i = 0; i < announceResp.getMsgList().size(); i++) {
                oneAnnounceMsg = announceResp.getMsgList().get(i);
                ContentValues values = new ContentValues();
                values.put(TableConfig.AnnounceMsg.MSGID, oneAnnounceMsg.getMsgId());
                values.put(TableConfig.AnnounceMsg.TITLE, oneAnnounceMsg.getTitle());
                values.put(TableConfig.AnnounceMsg.CONTENT, oneAnnounceMsg.getContent());
                values.put(TableConfig.AnnounceMsg.LINK, oneAnnounceMsg.getLink());
                values.put(TableConfig.AnnounceMsg.LINKDESC, oneAnnounceMsg.getLinkDesc());
                values.put(TableConfig.AnnounceMsg.LEVEL, oneAnnounceMsg.getLevel());
                values.put(TableConfig.AnnounceMsg.SENDTIME, oneAnnounceMsg.getSendTime());
                values.put(TableConfig.AnnounceMsg.SENDERNAME, oneAnnounceMsg.getSenderName());
                values.put(TableConfig.AnnounceMsg.POPUP, oneAnnounceMsg.getPopup());
                values.put(TableConfig.AnnounceMsg.AUDIOMSG, oneAnnounceMsg.getAudioMsg());
                values.put(TableConfig.AnnounceMsg.USERID, HLApplication.getInstance().getUserInfoModel().getDriverId());
                // 0 means unread, which updateReadTime and queryUnreadCount both test for.
                values.put(TableConfig.AnnounceMsg.UREADTIME, 0);
                database.insert(TableConfig.TABLE_ANNOUNCE_MSG, null, values);
            }
            // Without marking success, endTransaction would roll back every insert above.
            database.setTransactionSuccessful();
            database.endTransaction();
        }

    }

    /**
     * Builds a list of messages from all rows of the current driver; on any exception it logs and
     * returns whatever rows were read so far, possibly none.
     */
    public List<AnnounceResp.Data> query() {

        SQLiteDatabase database = DBManager.getInstance().getDatabase();
        List<AnnounceResp.Data> list = new ArrayList<AnnounceResp.Data>();

        if (database != null && database.isOpen()) {
            try {
                Cursor cursor = database.rawQuery("select * from " + TableConfig.TABLE_ANNOUNCE_MSG + " where " + TableConfig.AnnounceMsg.USERID + " = ?", new String[]{HLApplication.getInstance().getUserInfoModel().getDriverId()});
                AnnounceResp announceResp = new AnnounceResp();
                AnnounceResp.Data oneAnnounceMsg;
                while (cursor.moveToNext()) {
                    // Data is an inner class of AnnounceResp, so a throwaway AnnounceResp serves
                    // as the enclosing instance.
                    oneAnnounceMsg = announceResp.new Data();
                    oneAnnounceMsg.setMsgId(cursor.getLong(cursor.getColumnIndex(TableConfig.AnnounceMsg.MSGID)));
                    oneAnnounceMsg.setTitle(cursor.getString(cursor.getColumnIndex(TableConfig.AnnounceMsg.TITLE)));
                    oneAnnounceMsg.setContent(cursor.getString(cursor.getColumnIndex(TableConfig.AnnounceMsg.CONTENT)));
                    oneAnnounceMsg.setLink(cursor.getString(cursor.getColumnIndex(TableConfig.AnnounceMsg.LINK)));
                    oneAnnounceMsg.setLinkDesc(cursor.getString(cursor.getColumnIndex(TableConfig.AnnounceMsg.LINKDESC)));
                    oneAnnounceMsg.setLevel(cursor.getInt(cursor.getColumnIndex(TableConfig.AnnounceMsg.LEVEL)));
                    oneAnnounceMsg.setSendTime(cursor.getLong(cursor.getColumnIndex(TableConfig.AnnounceMsg.SENDTIME)));
                    oneAnnounceMsg.setSenderName(cursor.getString(cursor.getColumnIndex(TableConfig.AnnounceMsg.SENDERNAME)));
                    oneAnnounceMsg.setPopup(cursor.getInt(cursor.getColumnIndex(TableConfig.AnnounceMsg.POPUP)));
                    oneAnnounceMsg.setAudioMsg(cursor.getString(cursor.getColumnIndex(TableConfig.AnnounceMsg.AUDIOMSG)));
                    list.add(oneAnnounceMsg);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Clears only the current driver's messages; rows of other drivers remain.
     */
    public void deleteAll() {
        SQLiteDatabase database = DBManager.getInstance().getDatabase();
        if (database != null && database.isOpen()) {
            database.delete(TableConfig.TABLE_ANNOUNCE_MSG, TableConfig.AnnounceMsg.USERID + " = ?", new String[]{HLApplication.getInstance().getUserInfoModel().getDriverId()});
        }
    }

    /**
     * Marks all unread messages of the current driver as read by stamping the current time in
     * milliseconds; rows already stamped keep their earlier time.
     */
    public void updateReadTime() {
        SQLiteDatabase database = DBManager.getInstance().getDatabase();
        UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();
        if (database != null && database.isOpen() && userInfoModel != null
                && !TextUtils.isEmpty(userInfoModel.getDriverId())) {

            ContentValues values = new ContentValues();
            values.put(TableConfig.AnnounceMsg.UREADTIME, System.currentTimeMillis());
            database.update(TableConfig.TABLE_ANNOUNCE_MSG, values,
                    TableConfig.AnnounceMsg.UREADTIME + " = ? and " + TableConfig.AnnounceMsg.USERID + " = ?",
                    new String[]{"0", HLApplication.getInstance().getUserInfoModel().getDriverId()});
        }
    }

    /**
     * Returns how many of the current driver's rows still have read time 0, or 0 when the database
     * or driver id is unavailable.
     */
    public int queryUnreadCount() {

        SQLiteDatabase database = DBManager.getInstance().getDatabase();
        UserInfoModel userInfoModel = HLApplication.getInstance().getUserInfoModel();
        int result = 0;
        if (database != null && database.isOpen() && userInfoModel != null
                && !TextUtils.isEmpty(userInfoModel.getDriverId())) {

            Cursor c = database.rawQuery("select count(*) from announceMsg"
                            + " where " + TableConfig.AnnounceMsg.UREADTIME + " = ? and " + TableConfig.AnnounceMsg.USERID + " = ?",
                    new String[]{"0", userInfoModel.getDriverId()});
            // count(*) always yields exactly one row, so the first column of the first row is the
            // count.
            c.moveToFirst();
            result = c.getInt(0);
            c.close();
        }
        return result;
    }
}
