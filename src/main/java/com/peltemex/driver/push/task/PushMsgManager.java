/*
 * Entry point for received pushes. processMsg parses the raw custom content into a PushMsgEvent,
 * choosing among three payload layouts by push type, and posts it on the default EventBus.
 * isRepeat tells whether a push id was seen before, checking both an in-memory cache of the latest
 * 200 ids and the PushIdDao store. fetchMsgHandler picks the AbsProcessMsgHandler registered for a
 * push type, and MessageNotification posts a parsed event wrapped in a MessageNotificationModel.
 * The handler map belongs to the singleton, while the id cache is a static field that the
 * constructor creates.
 */
package com.peltemex.driver.push.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.db.PushIdDao;
import com.peltemex.driver.manager.AircraftDelayManager;
import com.peltemex.driver.models.MessageNotificationModel;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushMsgManager {

    /*已收到的push id 缓存,超过上限时移除最早的记录*/
    private static final int MAX_ENTRIES = 200;
    /**
     * Static but assigned in the constructor, so isRepeat needs getInstantce to have run at least
     * once; each new construction replaces it with an empty cache.
     */
    private static HashMap<String, String> mReceivedPushEventMap = null;

    //管理端取消订单
    public static final String PUSH_MSG_TYPE_CANCEL_ORDER_ADMINEVENT = "TYPE_CANCEL_ORDER_ADMIN";
    //用户取消订单[tts]
    public static final String PUSH_MSG_TYPE_CANCEL_ORDER_USER_EVENT = "TYPE_CANCEL_ORDER_USER";
    //推送新订单
    public static final String PUSH_MSG_RECEIVE_ORDER_EVENT = "TYPE_NEW_ORDER";

    //司机必达
    public static final String PUSH_MSG_TYPE_MUST_GO_EVENT = "TYPE_MUST_GO";

    public static final String PUSH_MSG_TYPE_TEST = "TYPE_TEST";

    //普通标准事件
    public static final String PUSH_MSG_STANDARD_EVENT = "5";

    public static final String PUSH_TYPE_NEW_POOLED_ORDER = "TYPE_NEW_POOLED_ORDER";
    public static final String TYPE_NOTIFY_DRIVER_ONLINE = "TYPE_NOTIFY_DRIVER_ONLINE";
    public static final String TYPE_GOTO_END_SERVICE_NOTIFY = "TYPE_GOTO_END_SERVICE_NOTIFY";
    public static final String TYPE_ORDER_CHANGE = "TYPE_ORDER_CHANGE";
    public static final String TYPE_NOTICE_DRIVER_CONTACT = "TYPE_NOTICE_DRIVER_CONTACT";
    public static final String TYPE_COMMODITY_ORDER_NEW = "TYPE_COMMODITY_ORDER_NEW";
    public static final String TYPE_PURCHASE_PROD_REFUND = "TYPE_PURCHASE_PROD_REFUND";
    public static final String TYPE_PAYMENT_TRANSFER_FAILED = "TYPE_PAYMENT_TRANSFER_FAILED";

    private static volatile PushMsgManager _INSTANCE;

    private Map<String, AbsProcessMsgHandler> handleMapping = null;

    public PushMsgManager() {
        buildHandlers();
        // The insertion-ordered LinkedHashMap drops its oldest id once a put pushes the size past
        // MAX_ENTRIES. For example, the 201st id evicts the first, so the cache never holds more
        // than 200 ids, and older ids are caught only by PushIdDao.
        mReceivedPushEventMap = new LinkedHashMap<String, String>() {

            @Override
            protected boolean removeEldestEntry(Map.Entry entry) {
                return size() > MAX_ENTRIES;
            }
        };
    }

    /**
     * Both cancel types share one PushCancelOrderMsgHandler instance. Types missing from this map,
     * such as the pooled-order and notify constants above, get null from fetchMsgHandler.
     */
    private void buildHandlers() {
        handleMapping = new HashMap<String, AbsProcessMsgHandler>();
        handleMapping.put(PUSH_MSG_STANDARD_EVENT, new CommonMsgHandler());
        handleMapping.put(PUSH_MSG_RECEIVE_ORDER_EVENT, new PushNewOrderMsgHandler());
        handleMapping.put(PUSH_MSG_TYPE_MUST_GO_EVENT, new PushOrderAlertMsgHandler());

        AbsProcessMsgHandler cancelOrderHeadler = new PushCancelOrderMsgHandler();

        handleMapping.put(PUSH_MSG_TYPE_CANCEL_ORDER_ADMINEVENT, cancelOrderHeadler);

        handleMapping.put(PUSH_MSG_TYPE_CANCEL_ORDER_USER_EVENT, cancelOrderHeadler);

        handleMapping.put(PUSH_MSG_TYPE_TEST, new PushTestMsgHandler());

    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls still create a
     * single instance.
     */
    public static final PushMsgManager getInstantce() {
        if (_INSTANCE == null) {
            synchronized (PushMsgManager.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new PushMsgManager();
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * 发起一次消息处理任务
     */
    public static synchronized void processMsg(String customContent, String title,
                                               String description, String pushType) {
        LogUtil.d( " customContent : " + customContent + "  title: " + title + "  description: "
                + description + "  pushtype : " + pushType);
        // Three layouts are handled. localpush content carries push_type, push_id and push_data
        // fields. TYPE_LOCAL_PUSH_V2 content wraps a custom_content string whose msg string is
        // parsed again. Any other type parses the whole content as event data. pushType must be
        // non-null, or equals throws.
        if (pushType.equals("localpush")) {
            JSONObject localPushObject = JSONObject.parseObject(customContent);
            PushMsgEvent eventData = new PushMsgEvent(
                    localPushObject.getString("push_type"),
                    localPushObject.getString("push_id"),
                    title,
                    localPushObject.getString("push_data"),
                    description,
                    pushType);
            EventBus.getDefault().post(eventData);
        } else if (pushType.equals("TYPE_LOCAL_PUSH_V2")) {
            JSONObject locaObj = JSONObject.parseObject(customContent);
            JSONObject custom_content
                    = JSONObject.parseObject(locaObj.getString("custom_content"));
            // In this layout the event's title and text come from the content's own title and
            // content fields, not from the method arguments.
            PushMsgEvent eventData = new PushMsgEvent(
                    JSONObject.parseObject(custom_content.getString("msg")),
                    locaObj.getString("title"),
                    locaObj.getString("content"),
                    pushType);
            EventBus.getDefault().post(eventData);
        } else if (!TextUtils.isEmpty(customContent)) {
            // Reached only for non-empty content, so empty content under any other push type posts
            // nothing.
            PushMsgEvent eventData = new PushMsgEvent(
                    JSONObject.parseObject(customContent),
                    title,
                    description,
                    pushType);
            EventBus.getDefault().post(eventData);
        }
    }

    public static synchronized boolean isRepeat(PushMsgEvent event) {
        // Every event is forwarded to AircraftDelayManager before the duplicate check, including
        // events that turn out to be repeats.
        AircraftDelayManager.getInstantce().responsePushEvent(event, event.getPushtype());
        // An id counts as seen if it is in either the memory cache or PushIdDao. A new id is
        // stored in both, with the current time as the cached value, so a second call with the
        // same id returns true.
        if (mReceivedPushEventMap.containsKey(event.getPushId()) ||
                PushIdDao.getInstance(HLApplication.getInstance()).containsKey(event.getPushId())) {
            return true;
        } else {
            LogUtil.d(">>>>>>>>>>>> 新的push id 来了");
            mReceivedPushEventMap.put(event.getPushId(), String.valueOf(System.currentTimeMillis()));
            PushIdDao.getInstance(HLApplication.getInstance()).insert(event.getPushId());
        }

        return false;
    }

    /**
     * Returns null for a push type with no registered handler.
     */
    public AbsProcessMsgHandler fetchMsgHandler(String pushType) {
        return handleMapping.get(pushType);
    }

    /**
     * 发起一次消息通知
     */
    public static synchronized void MessageNotification(String customContent, String title,
                                                        String description, String pushType) {
        // Parses the content the same way as processMsg's default branch but posts it wrapped in a
        // MessageNotificationModel; empty content posts nothing.
        if (!TextUtils.isEmpty(customContent)) {
            PushMsgEvent eventData = new PushMsgEvent(
                    JSONObject.parseObject(customContent),
                    title,
                    description,
                    pushType);
            EventBus.getDefault().post(new MessageNotificationModel(eventData));
        }
    }
}
