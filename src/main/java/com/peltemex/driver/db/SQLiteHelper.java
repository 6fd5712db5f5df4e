/*
 * Owns the app's SQLite database file and defines its schema. getInstance hands out one shared
 * SQLiteOpenHelper, from which the DAOs in this package get a writable database. The first open of
 * a new file calls onCreate, which runs the CREATE TABLE strings and builds the chat and push-id
 * indexes; opening a file with a lower version calls onUpgrade instead. Table and column names
 * come partly from the static constants at the bottom and partly from TableConfig. The SQL strings
 * are instance fields built during construction, before either callback can run.
 */
package com.peltemex.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltemex.driver.utils.LogUtil;

public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static SQLiteHelper mInstance;

    private SQLiteHelper(Context context) {
        // DB_VERSION passed here is compared with the file's stored version on open, which decides
        // whether onCreate or onUpgrade runs.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that only one helper exists; the Context from the first call is the one
     * kept, and later ones are ignored.
     */
    public static synchronized SQLiteHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new SQLiteHelper(mContext);
        }
        return mInstance;
    }

    // 需要创建表的Sql语句
    String FlightStateSql = "CREATE TABLE IF NOT EXISTS "
            + FlightStateTable
            + " ( _id integer primary key autoincrement, "
            + FlightStateTitle
            + " text , "
            + FlightStateContent
            + " text, "
            + FlightStateOlderId
            + " text , "
            + FlightStateTime
            + " text , "
            + FlightStateStatus + " text , " + FlightStateIsread + " text  ) ";
    // short message table
    String SmsTempSql = "CREATE TABLE IF NOT EXISTS "
            + SmsOldTempTable
            + " ( _id integer primary key autoincrement, "
            + CityId
            + " text , "
            + SMSID
            + " text , "
            + PortCode
            + " text, "
            + Prod_Type
            + " text , "
            + SmsType
            + " text , " + SmsContent + " text  ) ";

    /**
     * A table of pushid and creatime text columns keyed by an autoincrement _id; only onCreate
     * creates it.
     */
    String PushSql = "CREATE TABLE IF NOT EXISTS "
            + PUSHTABLE
            + " ( _id integer primary key autoincrement, "
            + PUSHID
            + " text , "
            + PUSHIDCREATME
            + " text  ) ";

    /**
     * The expanded SMS table has the columns of sms_temp_table plus driver, status, update and
     * delete flags, version, source and local creation time. Column names come from the static
     * constants, so renaming a constant changes the column only in new files. Existing files keep
     * the old name, because CREATE TABLE IF NOT EXISTS does nothing when the table is already
     * there.
     */
    String SmsNewTempSql = "CREATE TABLE IF NOT EXISTS "
            + SmsTempTable
            + " ( _id integer primary key autoincrement, "
            + CityId
            + " text , "
            + SMSID
            + " text , "
            + PortCode
            + " text, "
            + Prod_Type
            + " text , "
            + SmsType
            + " text , "
            + SmsContent
            + " text,"
            + DriverId
            + " text,"
            + StaTus
            + " text,"
            + UpdateFlag
            + " text,"
            + DeleteFlag
            + " text,"
            + VersionC
            + " text,"
            + FromType
            + " text,"
            + LocalCreateTime + " text" + " ) ";

    /**
     * 建立 WebSocket Log Table 的 SQL 語句
     */
    String webSocketErrorLogSql = "CREATE TABLE IF NOT EXISTS WebSocketErrorLog ( id integer primary key autoincrement, code text, extra text, send integer)";

    /**
     * 联系司机
     */
    String driverContact = "CREATE TABLE IF NOT EXISTS DriverContact ( id integer primary key autoincrement, order_id text)";

    // ceate message table
    String msgSql = "CREATE TABLE IF NOT EXISTS chatMsg ( id integer primary key, orderId text ,fromId integer, fromName text, fromType integer, toId integer, toName text, toType integer, chatMsg text, status integer, desc text, createtime text, stamptime integer   ) ";

    /**
     * Keyed by orderId text, so a second row for the same order violates the primary key.
     */
    String failOrderSql = "CREATE TABLE IF NOT EXISTS failOrder ( orderId text primary key, serviceTime text, prodTypeName text, prodTypeColor integer, Flyno text, Flydate text, startPosition text, addrFrom text, endPosition text, addrTo text, carLevelName text, Intime integer, totalPrice text, feeTypeStr text, flag integer, timestamp integer   ) ";

    /**
     * Read and written by PushMessageDao; _id is a text primary key, and every column, pushtime
     * included, is declared text.
     */
    String PushMessageSql = "CREATE TABLE IF NOT EXISTS pushMessage ( _id text primary key, pushtitle text, pushcontent text, pushurl text, pushtime text, pushischeck text  ) ";

    /**
     * Location samples with every field stored as text, keyed by an autoincrement _id.
     */
    String LocationSql = "CREATE TABLE IF NOT EXISTS locationtemp ( _id  integer primary key autoincrement,latitude text, longitude text, type text,createtime text,orderid text,locationtime text,createspeed text,createbearing text,createaccuracy text,createaltitude text,createclinetime text, createdistance text, createdstarttime text, createdendtime text   ) ";

    /**
     * One row per orderId, since orderId is the primary key.
     */
    String willServiceOrderSql = "CREATE TABLE IF NOT EXISTS willServiceOrder ( orderId text primary key, status integer, serviceTime text, prodTypeName text, shareId text, isRemind integer  ) ";

    /**
     * The unique (msgId, userId) constraint stores each announcement once per user; a repeat
     * insert for the same pair is rejected.
     */
    String announceMsgSql = "CREATE TABLE IF NOT EXISTS "
            + TableConfig.TABLE_ANNOUNCE_MSG + " ( "
            + TableConfig.AnnounceMsg._ID + " integer primary key autoincrement, "
            + TableConfig.AnnounceMsg.MSGID + " integer, "
            + TableConfig.AnnounceMsg.TITLE + " text, "
            + TableConfig.AnnounceMsg.CONTENT + " text, "
            + TableConfig.AnnounceMsg.LINK + " text, "
            + TableConfig.AnnounceMsg.LINKDESC + " text, "
            + TableConfig.AnnounceMsg.LEVEL + " integer, "
            + TableConfig.AnnounceMsg.SENDTIME + " integer, "
            + TableConfig.AnnounceMsg.SENDERNAME + " text, "
            + TableConfig.AnnounceMsg.POPUP + " integer, "
            + TableConfig.AnnounceMsg.AUDIOMSG + " text, "
            + TableConfig.AnnounceMsg.USERID + " text, "
            + TableConfig.AnnounceMsg.UREADTIME + " integer, "
            + "unique"+" ( "
            + TableConfig.AnnounceMsg.MSGID + " , "
            + TableConfig.AnnounceMsg.USERID + " ) "
            + "  ) ";


    /**
     * Same per-user uniqueness on (msgId, userId) as the announcement table.
     */
    String systemMsgSql = "CREATE TABLE IF NOT EXISTS "
            + TableConfig.TABLE_SYSTEM_MSG + " ( "
            + TableConfig.SystemMsg._ID + " integer primary key autoincrement, "
            + TableConfig.SystemMsg.MSGID + " integer, "
            + TableConfig.SystemMsg.TYPE + " integer, "
            + TableConfig.SystemMsg.TITLE + " text, "
            + TableConfig.SystemMsg.CONTENT + " text, "
            + TableConfig.SystemMsg.SENDERNAME + " text, "
            + TableConfig.SystemMsg.RECEIVER + " integer, "
            + TableConfig.SystemMsg.SENDTIME + " integer, "
            + TableConfig.SystemMsg.RECEIVETIME + " integer, "
            + TableConfig.SystemMsg.READTIME + " integer, "
            + TableConfig.SystemMsg.POPUP + " integer, "
            + TableConfig.SystemMsg.AUDIOMSG + " text, "
            + TableConfig.SystemMsg.USERID + " text, "
            + TableConfig.SystemMsg.UREADTIME + " integer, "
            + "unique"+" ( "
            + TableConfig.SystemMsg.MSGID + " , "
            + TableConfig.SystemMsg.USERID + " ) "
            + "  ) ";

    /**
     * Used by SafePhoneDao, whose expiry compares datetime(creatime), so creatime must hold a date
     * string SQLite can parse.
     */
    String SafePhoneSql = "CREATE TABLE IF NOT EXISTS safephonetable ( _id integer primary key autoincrement, orderid text , callType text, secureNo text,security text,creatime text   ) ";

    /**
     * driverid is the primary key, so ReleaseTripInfoDao can hold at most one cached row per
     * driver.
     */
    String ReleaseTripInfoSql = "CREATE TABLE IF NOT EXISTS releasetable ( driverid text primary key, releasetripinfo text, creatime text  ) ";

    /**
     * messageId is unique, so each carpool push message can be recorded only once.
     */
    String carpoolNewOrderPushSql = "CREATE TABLE IF NOT EXISTS carpoolNewOrderPush ( _id integer primary key autoincrement, messageId text unique, messageType text, time integer   ) ";

    /**
     * One row per orderId, since orderId is the primary key.
     */
    String goToAirPortTipsSql = "CREATE TABLE IF NOT EXISTS GoToAirPortTips ( orderId text primary key, false text, orderAddress text, orderAirNO text, orderLat text, orderLon text, orderTerminal text   ) ";

    /**
     * unique (userId, topicId) keeps one topic row per user. creatChatTopicIdx indexes this table
     * under the literal name ChatTopics, so TableConfig.TABLE_CHAT_TOPICS must keep that value or
     * the index statements in onCreate fail.
     */
    String chatTopicsMsg = "CREATE TABLE IF NOT EXISTS "
            + TableConfig.TABLE_CHAT_TOPICS
            + " ( "
            + TableConfig.ChatTopicMsg._ID + " integer primary key autoincrement,"
            + "topicId text, "
            + "orderId text, "
            + TableConfig.ChatTopicMsg.CUSTOM_NAME + " text, "
            + TableConfig.ChatTopicMsg.CUSTOM_LOGO + " text, "
            + TableConfig.ChatTopicMsg.DRIVER_LOGO + " text, "
            + "startPosition text, "
            + "endPosition text, "
            + "prodTypeName text, "
            + "serviceTime text, "
            + "relation text, "
            + "status text, "
            + "version text, "
            + "readyStart text, "
            + "sort text,"
            + "userId text,"
            + "unique ( userId , topicId )  "
            + " ) ";

    /**
     * unique (userId, topicId, msgId) keeps each message once per user and topic. creatIdx indexes
     * topicId, msgId and userId on the literal table name ChatListMsg, so
     * TableConfig.TABLE_CHAT_LIST and these column names must keep matching those literals.
     */
    String ChatMsgList_2 = "CREATE TABLE IF NOT EXISTS "
            + TableConfig.TABLE_CHAT_LIST
            + " ( "
            + TableConfig.ChatMsgList._ID + " integer primary key autoincrement,"
            + TableConfig.ChatMsgList.MSG_ID + " integer, "
            + TableConfig.ChatMsgList.TOPIC_ID + " integer, "
            + TableConfig.ChatMsgList.TYPE + " integer, "
            + TableConfig.ChatMsgList.SOURCETYPE + " integer, "
            + TableConfig.ChatMsgList.CUSTOMERTYPE + " integer, "
            + TableConfig.ChatMsgList.CONTENT + " text, "
            + TableConfig.ChatMsgList.SENDTIME + " integer, "
            + TableConfig.ChatMsgList.RECEIVETIME + " integer, "
            + TableConfig.ChatMsgList.READTIME + " integer, "
            + TableConfig.ChatMsgList.POPUP + " integer, "
            + TableConfig.ChatMsgList.AUDIOMSG + " text, "
            + TableConfig.ChatMsgList.UREADTIME + " text, "
            + TableConfig.ChatMsgList.USERID + " text, "
            + "unique" + " ( "
            + TableConfig.ChatMsgList.USERID + " , "
            + TableConfig.ChatMsgList.TOPIC_ID + " , "
            + TableConfig.ChatMsgList.MSG_ID + " ) "
            + "   ) ";

    /**
     * Indexed on push_id by creatPushIdTableIdx, which onCreate runs right after creating this
     * table.
     */
    String pushIdTableSql = "CREATE TABLE IF NOT EXISTS push_id_table ( _id integer primary key autoincrement,push_id text ,user_id text, date text  ) ";

    /**
     * order_id is unique, so each carpool order id is stored once.
     */
    String carpoolOrderIds = "CREATE TABLE IF NOT EXISTS car_pool_order_ids ( _id integer primary key autoincrement,order_id text unique,time text ,status integer ) ";

    // 建立資料庫表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All tables a CREATE INDEX refers to are created before that index, since CREATE INDEX
        // fails on a table that does not exist yet.
        db.execSQL(FlightStateSql);
        db.execSQL(SmsTempSql);
        db.execSQL(SmsNewTempSql);// 新短信表
        db.execSQL(PushSql);
        db.execSQL(msgSql);
        db.execSQL(failOrderSql);
        db.execSQL(PushMessageSql);
        db.execSQL(LocationSql);
        db.execSQL(willServiceOrderSql);

        db.execSQL(announceMsgSql);
        db.execSQL(systemMsgSql);

        db.execSQL(SafePhoneSql);
        db.execSQL(ReleaseTripInfoSql);
        db.execSQL(carpoolNewOrderPushSql);
        db.execSQL(webSocketErrorLogSql);
        db.execSQL(goToAirPortTipsSql);
        db.execSQL(driverContact);
        db.execSQL(chatTopicsMsg);
        db.execSQL(ChatMsgList_2);
        // Each index string holds several statements, so it goes through execStatements instead of
        // a single execSQL.
        execStatements(db, creatIdx());
        execStatements(db, creatChatTopicIdx());
        LogUtil.d("pushIdTableSql :" + pushIdTableSql);
        LogUtil.d("creatPushIdTableIdx() : "+creatPushIdTableIdx());
        db.execSQL(pushIdTableSql);
        // This index string is one statement, so plain execSQL is enough; it must come after the
        // push_id_table create above.
        db.execSQL(creatPushIdTableIdx());
        db.execSQL(carpoolOrderIds);
    }

    // 增加資料表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement here is CREATE TABLE IF NOT EXISTS, so an upgrade only adds tables
        // missing from the older file, whatever oldVersion and newVersion are. Existing tables
        // keep their columns and data. The flight-state, old SMS and pushtable tables and all
        // indexes are made only by onCreate.
        db.execSQL(msgSql);
        db.execSQL(failOrderSql);
        db.execSQL(PushMessageSql);
        db.execSQL(SmsNewTempSql);
        db.execSQL(LocationSql);
        db.execSQL(willServiceOrderSql);
        db.execSQL(announceMsgSql);
        db.execSQL(systemMsgSql);
        db.execSQL(SafePhoneSql);
        db.execSQL(ReleaseTripInfoSql);
        db.execSQL(carpoolNewOrderPushSql);
        db.execSQL(webSocketErrorLogSql);
        db.execSQL(goToAirPortTipsSql);
        db.execSQL(driverContact);
        db.execSQL(chatTopicsMsg);
        db.execSQL(ChatMsgList_2);
        LogUtil.d("pushIdTableSql :" + pushIdTableSql);
        // creatPushIdTableIdx is only written to the log here, not executed.
        LogUtil.d("creatPushIdTableIdx() : "+creatPushIdTableIdx());
        db.execSQL(pushIdTableSql);

        db.execSQL(carpoolOrderIds);
    }

    /**
     * Name of the older SMS table; its columns reuse the shared constants below.
     */
    public static final String SmsOldTempTable = "sms_temp_table";

    public static final String FlightStateTable = "flightstatetable";
    public static final String FlightStateTitle = "title";
    public static final String FlightStateContent = "content";
    public static final String FlightStateOlderId = "olderid";
    public static final String FlightStateTime = "time";
    public static final String FlightStateStatus = "status";
    public static final String FlightStateIsread = "isread";
    /**
     * SMSID names a column called id, and SmsContent has the same value, content, as
     * FlightStateContent.
     */
    public static final String SMSID = "id";
    public static final String SmsContent = "content";

    public static final String _ID = "_id";
    public static final String CityId = "cityid";
    public static final String PortCode = "portcode";
    public static final String Prod_Type = "prodtype";
    public static final String SmsType = "smsType";
    public static final String PUSHIDCREATME = "creatime";

    /**
     * StaTus has the same value, status, as FlightStateStatus.
     */
    public static final String StaTus = "status";

    public static final String SmsTempTable = "sms_new_temp_table";
    public static final String Terminal = "terminal";
    public static final String DriverId = "driverId";
    /**
     * Queries on this column must use the value updateFlat, since that is the name the CREATE
     * statement writes.
     */
    public static final String UpdateFlag = "updateFlat";
    public static final String DeleteFlag = "deleteFlag";
    public static final String VersionC = "versionC";
    public static final String FromType = "fromType";
    public static final String LocalCreateTime = "localcreatetime";
    public static final String Temp = "temp";

    public static final String PUSHTABLE = "pushtable";
    public static final String PUSHID = "pushid";

    /**
     * File name handed to SQLiteOpenHelper; a different name makes the app open a separate, empty
     * database.
     */
    public static final String DB_NAME = "huolidriver.db";
    /**
     * Evaluates to 19; raising it makes the next open of an older file run onUpgrade.
     */
    public static final int DB_VERSION = 17 + 2;

    /**
     * execSQL runs only one statement per call, so the script is split on ';' and each non-blank
     * piece runs in order. creatIdx yields three CREATE INDEX statements, and any whitespace-only
     * piece is skipped by the trim check. A ';' inside a string literal would split a statement
     * apart, so scripts passed here must not contain one.
     */
    private void execStatements(SQLiteDatabase db, String sql) {
        for (String statement : sql.split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    private String creatChatTopicIdx() {
        // Neither statement uses IF NOT EXISTS, so this throws on a database that already has
        // these indexes; onCreate is the only caller.
        return "CREATE  INDEX  idx_chatTopicstopicId  ON ChatTopics (topicId); CREATE  INDEX  idx_chatTopicsuserId  ON ChatTopics (userId);";
    }

    private String creatIdx() {
        return "CREATE  INDEX  idx_topicId  ON ChatListMsg (topicId);"
                + " CREATE  INDEX  idx_msgId  ON ChatListMsg (msgId);"
                + " CREATE  INDEX  idx_userId ON ChatListMsg (userId);";
    }

    private String creatPushIdTableIdx() {
        return "CREATE  INDEX  idx_push_id  ON push_id_table (push_id);";
    }
}
