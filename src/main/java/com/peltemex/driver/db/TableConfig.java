/*
 * Central list of the SQLite table and column names the local database code builds its queries
 * from, kept as string constants so that ContentValues keys, rawQuery text and where clauses all
 * share one spelling. The top-level constants name tables, and each nested static class groups the
 * column names of one table. In this set WebSocketLogDao pairs TABLE_WEBSOCKET_LOG with
 * WebSocketLog, and WillServiceOrderDao pairs TABLE_WILL_SERVICE_ORDER with WillServiceOrder.
 * Nothing here creates tables or checks that a column belongs to a table, so each string must
 * match the column as it exists in the database schema. Changing a string here without a matching
 * schema change leaves every caller addressing a column that is not there.
 */
package com.peltemex.driver.db;

/**
 * All members are static, so callers read names as TableConfig.TABLE_X or TableConfig.Inner.FIELD,
 * and no instance of this class or its nested classes is ever needed.
 */
public class TableConfig {

    /**
     * 系统公告
     */
    public static final String TABLE_ANNOUNCE_MSG = "announceMsg";

    /**
     * 系统消息
     */
    public static final String TABLE_SYSTEM_MSG = "systemMsg";

    /**
     * 聊天消息
     */
    public static final String TABLE_CHATMSG = "chatMsg";

    /**
     * 聊天列表
     */
    public static final String TABLE_CHAT_LIST = "ChatListMsg";
    /**
     * 聊天消息列表单纯用来控制顺序
     */
    public static final String TABLE_CHAT_TOPICS = "ChatTopics";
    /**
     * 司机联系人
     */
    public static final String TABLE_DRIVER_CONTACT = "DriverContact";
    /**
     * 推送消息
     */
    public static final String TABLE_PUSH_MESSAGE = "pushMessage";

    /**
     * 未服务错误订单表消息
     */
    public static final String TABLE_FAILORDER = "failOrder";

    /**
     * 安全电话初始化因部分机型初始化失败而导致的保存 表
     */
    public static final String TABLE_SAFE_PHONE_TABLE = "safephonetable";

    /**
     * 将要执行的订单表表
     */
    public static final String TABLE_WILL_SERVICE_ORDER = "willServiceOrder";

    /**
     * 定位sql缓存
     */
    public static final String Location_TEMP = "locationtemp";
    /**
     * 上报定位抛出异常时缓存上传sql
     */
    public static final String TABLE_NEW_SMS_TEMP = "newsmstemp";

    /**
     * 接单推送唯一id
     */
    public static final String TABLE_NAME_PUSH_ID = "push_id_table";

    /**
     * 经济型和车主订单id列表
     */
    public static final String TABLE_CAR_POOL_ORDER_IDS = "car_pool_order_ids";

    /**
     * 保存发布行程的本地json数据 表
     */
    public static final String TABLE_RELEASE_TRIP_TABLE = "releasetable";
    /**
     * 经济型新单推送
     */
    public static final String TABLE_CARPOOL_NEW_ORDER_PUSH = "carpoolNewOrderPush";

    /**
     * 去机场提示乘客的表
     */
    public static final String TABLE_GOTO_AIRPOR_TIPS = "GoToAirPortTips";

    /**
     * websocket错误日志表
     */
    public static final String TABLE_WEBSOCKET_LOG = "WebSocketErrorLog";

    /**
     * 推送消息表
     *
     */
    public static class PushMessage {
        /**
         * Unlike the message groups below, these columns carry a push prefix (pushtitle, not
         * title). Reusing another group's TITLE or CONTENT constant against this table would
         * therefore name a column that is not in this set.
         */
        public static final String TITLE = "pushtitle";
        public static final String PUSHCONTENT = "pushcontent";
        public static final String PUSHTIME = "pushtime";
        public static final String PUSHISCHECK = "pushischeck";
        public static final String PUSHURL = "pushurl";
    }

    /**
     * 公告消息字段
     *
     */
    public static class AnnounceMsg {
        /**
         * The fields in this class are static but not final, so they are not compile-time
         * constants. They can't serve as switch case labels, the compiler does not inline them,
         * and an assignment to one at run time changes the column name for every later query that
         * reads it.
         */
        public static String _ID = "_id";
        /**
         * 用户编号
         */
        public static String USERID = "userId";
        /**
         * 消息编号
         */
        public static String MSGID = "msgId";
        /**
         * 消息标题
         */
        public static String TITLE = "title";
        /**
         * 消息来源
         */
        public static String SENDERNAME = "senderName";
        /**
         * 消息内容
         */
        public static String CONTENT = "content";
        /**
         * 发送时间
         */
        public static String SENDTIME = "sendTime";
        /**
         * 优先级 0：低 1：普通 2：高 3：紧急
         */
        public static String LEVEL = "level";
        /**
         * 第三方广告链接 type 为0普通广告
         */
        public static String LINK = "link";
        /**
         * 第三方广告文本 type 为0普通广告
         */
        public static String LINKDESC = "linkDesc";

        /**
         * 是否需要弹出
         */
        public static String POPUP = "popup";
        /**
         * 未读通知时间
         */
        public static String UREADTIME = "uReadTime";

        /**
         * 音频消息
         */
        public static String AUDIOMSG = "audioMsg";
    }

    /**
     * 系统消息字段
     *
     */
    public static class SystemMsg {
        /**
         * Shares many column strings with AnnounceMsg (userId, msgId, title, content, sendTime,
         * popup, uReadTime, audioMsg) and adds type, receiver, receiveTime and readTime. Because
         * the strings match, either class's constant yields the same name, but only the columns
         * listed here belong to this group. As in AnnounceMsg, these fields are not final.
         */
        public static String _ID = "_id";
        /**
         * 用户编号
         */
        public static String USERID = "userId";
        /**
         * 消息编号
         */
        public static String MSGID = "msgId";
        /**
         * 消息标题
         */
        public static String TITLE = "title";
        /**
         * 消息类型
         */
        public static String TYPE = "type";
        /**
         * 消息来源
         */
        public static String SENDERNAME = "senderName";
        /**
         * 消息接受者id
         */
        public static String RECEIVER = "receiver";
        /**
         * 消息内容
         */
        public static String CONTENT = "content";
        /**
         * 发送时间
         */
        public static String SENDTIME = "sendTime";
        /**
         * 接收时间
         */
        public static String RECEIVETIME = "receiveTime";
        /**
         * 是否需要弹出
         */
        public static String POPUP = "popup";
        /**
         * 未读通知时间
         */
        public static String UREADTIME = "uReadTime";
        /**
         * 已读通知
         */
        public static String READTIME = "readTime";

        /**
         * 音频消息
         */
        public static String AUDIOMSG = "audioMsg";

    }

    /**
     * 聊天列表消息字段
     *
     */
    public static class ChatMsgList {
        /**
         * The message id constant here is MSG_ID rather than the MSGID of the two classes above,
         * yet it holds the same msgId string. Like them, these fields are non-final statics read
         * at run time.
         */
        public static String _ID = "_id";
        /**
         * 用户编号
         */
        public static String USERID = "userId";
        /**
         * 消息编号
         */
        public static String MSG_ID = "msgId";
        /**
         * 专题类型
         */
        public static String SOURCETYPE = "sourceType";
        /**
         * 专题Id
         */
        public static String TOPIC_ID = "topicId";
        /**
         * 消息内容
         */
        public static String CONTENT = "content";
        /**
         * 消息类型
         */
        public static String TYPE = "type";
        /**
         * 发送时间
         */
        public static String SENDTIME = "sendTime";
        /**
         * 接收时间
         */
        public static String RECEIVETIME = "receiveTime";
        /**
         * 已读通知
         */

        public static String READTIME = "readTime";
        /**
         * 未读通知
         */
        public static String UREADTIME = "uReadTime";

        /**
         * 乘客类型
         */
        public static String CUSTOMERTYPE = "customerType";

        /**
         * 弹出内容
         */
        public static String POPUP = "popup";

        /**
         * 音频消息
         */
        public static String AUDIOMSG = "audioMsg";

    }

    /**
     * 专题表消息字段
     *
     */
    public static class ChatTopicMsg {

        /**
         * 聊天topic版本号
         */
        public static final String CHATTOPICVERSION = "version";
        /**
         * 自动增长Id
         */
        public static String _ID = "_id";

        /**
         * This class mixes final constants with non-final fields (_ID, CUSTOM_NAME, CUSTOM_LOGO,
         * DRIVER_LOGO). Only the final ones are compile-time constants usable as switch labels or
         * annotation values.
         */
        public static final String USERID = "userId";
        /**
         * 专题Id
         */
        public static final String TOPIC_ID = "topicId";

        /**
         * The constant's name carries the class name, but its column is plain status. That is the
         * same string held by ChatMsg.STATUS, CarpoolOrderIdsField.STATUS and
         * WillServiceOrder.STATUS.
         */
        public static final String ChatTopicMsgSTATUS = "status";

        /**
         * orderId here is camelCase, while DriverContact and CarpoolOrderIdsField spell their
         * ORDER_ID as order_id. The constant must come from the class of the table being queried.
         */
        public static final String ORDER_ID = "orderId";
        /**
         * 服务时间
         */
        public static final String SERVICE_TIME = "serviceTime";
        /**
         * 产品名称
         */
        public static final String PROD_TYPE_NAME = "prodTypeName";
        /**
         * 客户昵称
         */
        public static String CUSTOM_NAME = "customName";
        /**
         * 客户头像
         */
        public static String CUSTOM_LOGO = "customLogo";
        /**
         * 司机头像
         */
        public static String DRIVER_LOGO = "driverLogo";
        /**
         * 排序
         */
        public static final String SORT = "sort";

        /**
         * 出发时间
         */
        public static final String READY_START = "readyStart";
        /**
         * 关联订单
         */
        public static final String RELATION = "relation";

        /**
         * 出发地
         */
        public static final String START_POSITION = "startPosition";
        /**
         * 目的地
         */
        public static final String END_POSITION = "endPosition";

    }

    /**
     * 聊天消息字段
     *
     */
    public static class ChatMsg {
        /**
         * 表名
         */
        public static final String CHATMSG = "chatMsg";
        /**
         * The key column of this group is id, not the _id used by AnnounceMsg, SystemMsg and
         * ChatMsgList. CHATMSG above holds the same chatMsg string as TableConfig.TABLE_CHATMSG,
         * so either constant names the table.
         */
        public static final String ID = "id";
        public static final String ORDERID = "orderId";
        public static final String FROMTYPE = "fromType";
        /**
         * FROM and TO map to fromId and toId, with an Id suffix the constant names lack; the
         * stored strings are therefore not the SQL keywords FROM and TO.
         */
        public static final String FROM = "fromId";
        public static final String FROMNAME = "fromName";
        public static final String TOTYPE = "toType";
        public static final String TO = "toId";
        public static final String TONAME = "toName";
        /**
         * createtime and stamptime are all lower-case. SQLite matches column names without regard
         * to case, so createTime written in hand-made SQL reaches the same column.
         */
        public static final String CREATETIME = "createtime";
        public static final String STAMPTIME = "stamptime";
        public static final String STATUS = "status";
        /**
         * desc is also an SQL keyword, as in ORDER BY x DESC. Quoting it in hand-written SQL keeps
         * the parser from reading it as a sort direction.
         */
        public static final String DESC = "desc";
    }

    /**
     * 司机联系人
     *
     */
    public static class DriverContact {
        /**
         * Both strings here are snake_case (order_id), unlike the orderId used by most other
         * groups. Queries against this table need these constants, not another class's ORDER_ID.
         */
        public static final String ID = "id";
        public static final String ORDER_ID = "order_id";
    }

    /**
     * 未服务订单错列表
     *
     */
    public static class FailOrder {
        /**
         * 标志
         */
        public static final String FLAG = "flag";
        /**
         * 订单Id
         */
        public static final String ORDERID = "orderId";
        /**
         * 入库时间
         */
        public static final String INTIME = "Intime";
        /**
         * 录入时间
         */
        public static final String TIMESTAMP = "timestamp";
        /**
         * 产品名称
         */
        public static final String PRODTYPENAME = "prodTypeName";
        /**
         * 产品颜色
         */
        public static final String PRODTYPECOLOR = "prodTypeColor";
        /**
         * 服务时间
         */
        public static final String SERVICETIME = "serviceTime";
        /**
         * 出发地
         */
        public static final String STARTPOSITION = "startPosition";
        /**
         * 目的地
         */
        public static final String ENDPOSITION = "endPosition";
        /**
         * 预估价格
         */
        public static final String TOTALPRICE = "totalPrice";
        /**
         * 出发地址
         */
        public static final String ADDRFROM = "addrFrom";

        /**
         * 目的地址
         */
        public static final String ADDRTO = "addrTo";

        /**
         * Flyno and Flydate start with a capital, like Intime above. SQLite column names are
         * case-insensitive, so SQL written with flyno or flydate still finds these columns.
         */
        public static final String FLYNO = "Flyno";
        public static final String FLYDATE = "Flydate";

        /**
         * The constant names are upper-case, but the stored strings are camelCase (feeTypeStr,
         * carLevelName). Only the string value reaches the database.
         */
        public static final String FEETYPESTR = "feeTypeStr";
        public static final String CARLEVELNAME = "carLevelName";
    }

    /**
     * 经济型和车主订单id字段
     *
     */
    public static class CarpoolOrderIdsField {
        /**
         * ORDER_ID here is order_id, so it cannot be swapped with WillServiceOrder.ORDERID or
         * ChatTopicMsg.ORDER_ID, which both hold orderId.
         */
        public static final String STATUS = "status";
        public static final String ORDER_ID = "order_id";
        public static final String TIME = "time";
    }

    /**
     * 推送消息接单
     *
     */
    public static class PushIdTableField {
        /**
         * All three strings are lower-case snake_case (push_id, user_id, date). user_id is a
         * different spelling from the userId column of the message groups above.
         */
        public static final String PUSH_ID = "push_id";
        public static final String USER_ID = "user_id";
        public static final String DATE = "date";
    }

    /**
     * 安全电话初始化
     *
     */
    public static class SafePhoneDaoInitInfo {
        /**
         * The constant names are mixed-case (Orderid, CreaTime), while the stored strings are
         * lower-case except secureNo and callType. SQLite column names are case-insensitive, so
         * only the spelling has to match the schema.
         */
        public static final String Orderid = "orderid";
        public static final String Security = "security";
        public static final String SecureNo = "secureNo";
        /**
         * CreaTime holds creatime, the same string as ReleaseTripInfoDao.CreaTime. Column names
         * are local to their table, so the match links nothing between the two tables.
         */
        public static final String CreaTime = "creatime";
        public static final String CallType = "callType";
    }

    /**
     * 将要服务的订单
     *
     */
    public static class WillServiceOrder {
        /**
         * 订单Id
         */
        public static final String ORDERID = "orderId";
        /**
         * 订单状态
         */
        public static final String STATUS = "status";
        /**
         * 将要服务时间
         */
        public static final String SERVICETIME = "serviceTime";
        /**
         * 产品名称
         */
        public static final String PRODTYPENAME = "prodTypeName";
        /**
         * 拼客订单shareId
         */
        public static final String SHAREID = "shareId";
        /**
         * 0为未提醒 1为提醒
         */
        public static final String ISREMIND = "isRemind";
    }

    /**
     * Nothing in this class ties it to one of the table constants above. All fourteen of its
     * column strings are lower-case.
     */
    public static class LocationInfo {
        /**
         * The constant is spelled OredrId but its column is orderid, and code must refer to it by
         * the constant name as it stands.
         */
        public static final String OredrId = "orderid";
        public static final String CreateTime = "createtime";
        public static final String Latitude = "latitude";
        public static final String Longitude = "longitude";
        public static final String Type = "type";
        /**
         * CreateStartTime and CreateEndTime map to createdstarttime and createdendtime, with a d
         * the constant names lack. The column strings therefore cannot be derived from the field
         * names.
         */
        public static final String CreateStartTime = "createdstarttime";
        public static final String CreateEndTime = "createdendtime";
        public static final String CreateDistance = "createdistance";
        public static final String CreateSpeed = "createspeed";
        public static final String CreateAccuracy = "createaccuracy";
        /**
         * LongitudeTime holds locationtime; the longitude column itself is Longitude above.
         */
        public static final String LongitudeTime = "locationtime";
        public static final String CreateAltitude = "createaltitude";
        public static final String CreateBearing = "createbearing";

        /**
         * CreateClineTime maps to createclinetime, a column distinct from both CreateTime
         * (createtime) and LongitudeTime (locationtime).
         */
        public static final String CreateClineTime = "createclinetime";
    }

    /**
     * 保存行程数据
     *
     */
    public static class ReleaseTripInfoDao {

        /**
         * json数据
         */
        public static final String ReleaseTripInf = "releasetripinfo";
        /**
         * 时间戳
         */
        public static final String CreaTime = "creatime";
        /**
         * 司机Id
         */
        public static final String Id = "driverid";
    }

    /**
     * 经济型一口价推送消息
     *
     */
    public static class CarpoolNewOrderPush {
        /**
         * 自动增长Id
         */
        public static final String ID = "_id";
        /**
         * 唯一标识
         */
        public static final String MESSAGE_ID = "messageId";
        /**
         * 消息类型
         */
        public static final String MESSAGE_TYPE = "messageType";
        /**
         * 推送消息到达时间
         */
        public static final String TIME = "time";
    }

    /**
     * 去机场提示
     *
     */
    public static class GoToAirPortTips {
        /**
         * The constant names mix cases (ORDER_Lon, ORDER_AirPort, ORDER_Terminal). ORDER_AirPort's
         * column is orderAirNO, so the string, not the field name, is what SQL must use.
         */
        public static final String ORDER_ID = "orderId";
        public static final String ORDER_ADDRESS = "orderAddress";
        public static final String ORDER_LAT = "orderLat";
        public static final String ORDER_Lon = "orderLon";
        public static final String ORDER_TYPE = "false";
        public static final String ORDER_AirPort = "orderAirNO";
        public static final String ORDER_Terminal = "orderTerminal";

    }

    /**
     * websocket错误日志
     *
     */
    public static class WebSocketLog {
        /**
         * Columns of TABLE_WEBSOCKET_LOG. WebSocketLogDao treats SEND = 0 as not yet sent.
         */
        public static final String ID = "id";
        /**
         * WebSocketLogDao reads CODE and EXTRA as strings, SEND as an int and ID as a long.
         * insertRecord writes CODE, EXTRA and SEND but never ID, and deleteRecords later deletes
         * rows by that ID.
         */
        public static final String CODE = "code";
        public static final String EXTRA = "extra";
        public static final String SEND = "send";
    }

}
