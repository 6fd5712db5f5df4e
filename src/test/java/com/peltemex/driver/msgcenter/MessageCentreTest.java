/*
 * Exercises the message centre end to end under Robolectric. The Store holds message and chat
 * data, and WsGate serves the websocket, counting logins and sending notify messages to a driver.
 * WsGate can also drop a connection and stay silent on or refuse chosen calls. Setup logs in,
 * builds the home screen and waits for a fresh websocket login, then for the passenger's waiting
 * message 7001 to be acked, which marks the post-login syncs as done. Tests edit the Store, push a
 * notify message through WsGate, then poll with live for what the app shows, acks or stores.
 * Teardown lifts every mute and refusal so no test's gate state carries into the next.
 */
package com.peltemex.driver.msgcenter;

import static com.peltemex.driver.msgcenter.MsgHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.db.WebSocketLogDao;
import com.peltemex.driver.leftmenu.customerservicecenter.QueryOrderAppealDetailActivity;
import com.peltemex.driver.message.core.WorkManager;
import com.peltemex.driver.msgcenter.adapter.ChatAdapter;
import com.peltemex.driver.websocket.manager.ErrorCode;
import com.peltemex.driver.websocket.request.ChatTopicReq;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;
import standin.server.WsGate;

/**
 * The message centre over the websocket: announcements, system messages (popup, acks, the
 * notification screen), order chat (topics, send, receive, the server's refusals), reconnecting,
 * error logs and the HTTP fallback; and the HTTP message polling.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * The driver id WsGate sends to and drops.
     */
    private static final String DRIVER = "10086";
    private JsonObject messages;
    private JsonObject chat;
    /**
     * Login count taken after setup's login, so tests can wait for a later one.
     */
    private int logins;

    @Before
    public void openHome() throws Exception {
        AppHost.start();
        Store.load();
        messages = Store.object("messages");
        chat = Store.object("messagechat");
        AppHost.login();
        // Read before the home screen is built so the wait below sees the login it causes, then
        // read again as the settled value.
        logins = WsGate.logins();
        Robolectric.buildActivity(HomeActivity.class).setup();
        live(() -> WsGate.logins() > logins, 15000);
        logins = WsGate.logins();
        // the syncs that follow the login are done once the passenger's waiting message is acked
        live(() -> acked(7001), 10000);
    }

    @After
    public void answerAgain() {
        // A test that fails midway would otherwise leave the gate silent or refusing.
        WsGate.mute("syncChatMsg", false);
        WsGate.mute("login", false);
        WsGate.refuse(false);
    }

    @Test
    public void announcementsSyncAfterLoginAndWhenTheServerAnnouncesANewVersion() throws Exception {
        // Announcements are notified under id 1 with the announcement prefix on their title;
        // system messages use id 2.
        live(() -> notified(1, "【公告消息】平台服务规范更新"), 10000);
        Activity centre = open(shadowOf(notification(1).contentIntent).getSavedIntent());
        live(() -> shows(centre, "平台服务规范更新") && shows(centre, "元旦出行高峰提醒"), 10000);
        // the second row is drawn with its text
        View second = seek(centre.getWindow().getDecorView(), "元旦期间杭州东站出行需求较大，请合理安排出车。");
        // drawUntil keeps drawing until the row has a visible rect.
        assertTrue(AppHost.drawUntil(second, () -> second.getGlobalVisibleRect(new Rect())));

        messages.getAsJsonArray("announce").add(JsonParser.parseString("{'msg_id':103,'version':3,'title':'春运报名开始',"
                + "'content':'春运运力报名已开放','link':'','link_desc':'','level':1,'send_time':1797600000000,'sender_name':'运营中心','popup':0,'audio_msg':''}"));
        messages.addProperty("announceVersion", "3");
        // send must return above 0, and it carries only the version, so the app has to sync to
        // learn the new title.
        assertTrue(WsGate.send(DRIVER, 20, "notifyAnnounceMsg", json("{'msg_version':'3'}")) > 0);
        live(() -> notified(1, "【公告消息】春运报名开始"), 10000);
    }

    @Test
    public void systemMessageIsAckedPoppedUpFollowsItsLinkAndIsReadInTheNotificationScreen() throws Exception {
        // Popup 1 and a link list in the content make the app show a dialog with the link's
        // description.
        JsonObject m = systemMessage(3001, "申诉处理结果",
                "{\"text\":\"您的订单申诉已处理\",\"link\":[{\"desc\":\"查看申诉\",\"url\":\"hlcar://driver/appeal/order?orderId=202612100007\"}]}", 1);
        // An empty notify makes the app sync the system messages.
        WsGate.send(DRIVER, 20, "notifySystemMsg", new JsonObject());
        // received set to ws means the app acked delivery over the websocket.
        live(() -> "ws".equals(str(m, "received")) && notified(2, "【通知消息】申诉处理结果") && dialogView("查看申诉") != null, 10000);
        AppHost.tap(dialogView("查看申诉"));
        // The link's orderId reaches the appeal detail as the orderid extra.
        assertEquals("202612100007", started(QueryOrderAppealDetailActivity.class).getStringExtra("orderid"));
        // Following the link marks the message read, again over the websocket.
        live(() -> "ws".equals(str(m, "read")), 10000);

        // a message without content comes first in the batch: it is kept, and the one after it is still shown
        systemMessage(3004, "系统维护通知", "", 0);
        JsonObject second = systemMessage(3002, "车辆年检提醒", "{\"text\":\"请于月底前完成车辆年检\"}", 0);
        WsGate.send(DRIVER, 20, "notifySystemMsg", new JsonObject());
        live(() -> notified(2, "【通知消息】车辆年检提醒"), 10000);
        // Opening the notification lists all three, including the one without content, and marks
        // the new one read.
        Activity screen = open(shadowOf(notification(2).contentIntent).getSavedIntent());
        live(() -> shows(screen, "车辆年检提醒") && shows(screen, "系统维护通知") && shows(screen, "申诉处理结果")
                && "ws".equals(str(second, "read")), 10000);
    }

    @Test
    public void httpPollingDeliversSystemMessagesAndAcksThemOverHttp() throws Exception {
        JsonObject m = systemMessage(3003, "保险到期提醒", "{\"text\":\"您的车辆保险即将到期\"}", 0);
        // the home screen starts the polling (in this JVM an earlier test's home screen did)
        WorkManager.INSTANCE.stopService();
        // Stopping first makes the start begin a fresh run that picks up message 3003.
        WorkManager.INSTANCE.startService();
        live(() -> m.has("received"), 10000);
        // The ack came through the HTTP poll, not the websocket.
        assertEquals("http", str(m, "received"));
        live(() -> notified(2, "【通知消息】保险到期提醒"), 5000);
    }

    @Test
    public void chatShowsThePassengersMessageSendsTheDriversAndReceivesTheReply() throws Exception {
        Activity talk = openChat();
        live(() -> shows(talk, "师傅，我在东站西广场2号出口"), 10000);
        send(talk, "好的，五分钟到");
        // Two stored messages are the loaded 7001 and the one just sent.
        live(() -> chat.getAsJsonArray("messages").size() == 2 && shows(talk, "好的，五分钟到"), 10000);
        JsonObject sent = chat.getAsJsonArray("messages").get(1).getAsJsonObject();
        // Driver messages carry source_type 4; the passenger reply added below uses 3.
        assertEquals(4, sent.get("source_type").getAsInt());
        // The text is stored wrapped in a JSON object under text.
        assertEquals("{\"text\":\"好的，五分钟到\"}", sent.get("content").getAsString());

        // acked 0 lets the test see the app ack it on receipt.
        chat.getAsJsonArray("messages").add(json("{'msg_id':7010,'topic_id':'880001','type':1,'source_type':3,'customer_type':0,"
                + "'content':'{\"text\":\"好的，我等您\"}','send_time':" + System.currentTimeMillis() + ",'read_time':0,'popup':0,'audio_msg':'','acked':0}"));
        WsGate.send(DRIVER, 20, "notifyChatMsg", new JsonObject());
        live(() -> shows(talk, "好的，我等您") && acked(7010), 10000);
    }

    @Test
    public void sentMessagesAreThereWhenTheChatOpensAgainInTheOrderSentWithTheReply() throws Exception {
        // An interval of 0 turns off the send-too-fast check, so two sends in a row are both
        // accepted.
        chat.addProperty("minIntervalMs", 0);
        ActivityController<SendMessageToBookActivity> first = Robolectric.buildActivity(SendMessageToBookActivity.class, chatIntent()).setup();
        send(first.get(), "我到了");
        // The first send is awaited so the two are stored in a fixed order.
        live(() -> chat.getAsJsonArray("messages").size() == 2, 10000);
        send(first.get(), "在出口等您");
        List<String> sent = Arrays.asList("{\"text\":\"师傅，我在东站西广场2号出口\"}", "{\"text\":\"我到了\"}", "{\"text\":\"在出口等您\"}");
        live(() -> rows(first.get()).equals(sent), 10000);
        // The chat is fully destroyed so the reply arrives while it is closed.
        first.pause().stop().destroy();
        chat.getAsJsonArray("messages").add(json("{'msg_id':7010,'topic_id':'880001','type':1,'source_type':3,'customer_type':0,"
                + "'content':'{\"text\":\"好的，我等您\"}','send_time':" + System.currentTimeMillis() + ",'read_time':0,'popup':0,'audio_msg':'','acked':0}"));
        WsGate.send(DRIVER, 20, "notifyChatMsg", new JsonObject());
        // The app acks the reply even with no chat open.
        live(() -> acked(7010), 10000);
        Activity again = openChat();
        List<String> all = new ArrayList<>(sent);
        all.add("{\"text\":\"好的，我等您\"}");
        // The reopened chat loads all four, oldest first, with the reply after the driver's two.
        live(() -> rows(again).equals(all) && shows(again, "在出口等您"), 10000);
    }

    @Test
    public void topicListShowsAllTopicsAndOpensTheChat() throws Exception {
        Activity topics = Robolectric.buildActivity(ChatTopicListActivity.class).setup().get();
        // Waits for any loading dialog to close before tapping a tab.
        live(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000);
        tap(topics, "全部");
        live(() -> shows(topics, "2026-12-17 15:30用车"), 10000);
        tap(topics, "2026-12-17 15:30用车");
        Intent talk = started(SendMessageToBookActivity.class);
        // The topic reaches the chat as a serialized ChatTopicReq.
        assertEquals("880001", ((ChatTopicReq) talk.getSerializableExtra("chatTopicReqInfo")).getTopicId());
    }

    @Test
    public void serverRefusalsOfAChatMessageShowTheirErrorTexts() throws Exception {
        Activity talk = openChat();
        // A text of 71 characters is refused as too long.
        refused(talk, new String(new char[71]).replace('\0', '字'), ErrorCode.CHAT_MSG_DRIVER_CONTENT_TOO_LONG);
        refused(talk, "你这个笨蛋", ErrorCode.CHAT_MSG_DRIVER_CONTENT_SENSITIVE);
        send(talk, "我到了");
        // The send just before it makes this one too fast under the default interval.
        refused(talk, "在出口等您", ErrorCode.CHAT_MSG_DRIVER_SEND_TOO_FAST);
        chat.addProperty("sendLimit", 1);
        chat.addProperty("minIntervalMs", 0);
        // With one send allowed and no interval, the earlier accepted send uses up the limit.
        refused(talk, "在出口等您", ErrorCode.CHAT_MSG_DRIVER_SEND_TOO_MANY);
        // A topic status of 0 makes the server deny the send.
        chat.getAsJsonArray("topics").get(0).getAsJsonObject().addProperty("status", 0);
        refused(talk, "在出口等您", ErrorCode.CHAT_MSG_PERMISSION_DENIED);
        // Only 7001 and the one accepted send are stored.
        assertEquals(2, chat.getAsJsonArray("messages").size());
        // Refused texts still appear in the chat view.
        assertTrue(shows(talk, "你这个笨蛋") && shows(talk, "在出口等您"));
    }

    @Test
    public void droppedConnectionReconnectsAfterThreeSecondsAndSyncsAgain() throws Exception {
        long dropped = System.currentTimeMillis();
        // drop is true when a live connection was cut.
        assertTrue(WsGate.drop(DRIVER));
        live(() -> WsGate.logins() > logins, 20000);
        // At least 3000 ms pass between the drop and the new login.
        assertTrue(System.currentTimeMillis() - dropped >= 3000);
        // Clearing 7001's ack shows whether the sync after reconnecting acks it again.
        byId(chat.getAsJsonArray("messages"), 7001).addProperty("acked", 0);
        WsGate.send(DRIVER, 20, "notifyChatMsg", new JsonObject());
        live(() -> acked(7001), 10000);
    }

    @Test
    public void aLoginLeftUnansweredThreeTimesIsGivenUpAndTheConnectionMadeAgain() throws Exception {
        int unanswered = WsGate.unanswered();
        WsGate.mute("login", true);
        WsGate.drop(DRIVER);
        // With logins muted, the wait ends when the gate has counted three more unanswered logins.
        live(() -> WsGate.unanswered() == unanswered + 3, 45000);
        WsGate.mute("login", false);
        // Once unmuted, the next login is answered.
        live(() -> WsGate.logins() > logins, 20000);
    }

    @Test
    public void websocketErrorsAreKeptOnThePhoneAndUploadedOnceThreeAreUnsent() throws Exception {
        int refused = WsGate.refusals();
        WsGate.refuse(true);
        WsGate.drop(DRIVER);
        // Two refused connections are awaited before refusing stops.
        live(() -> WsGate.refusals() == refused + 2, 20000);
        WsGate.refuse(false);
        // Both errors are kept in the local log as unsent.
        live(() -> WebSocketLogDao.getInstance().getNotSendRecords().size() == 2, 5000);
        // the third attempt connects (a fourth would switch to the built-in address)
        live(() -> WsGate.logins() > logins, 10000);
        int again = WsGate.logins();
        WsGate.refuse(true);
        WsGate.drop(DRIVER);
        // A third refusal takes the unsent count to three.
        live(() -> WsGate.refusals() == refused + 3, 10000);
        WsGate.refuse(false);
        // Three unsent errors are uploaded and the local list cleared, and the app logs in again.
        live(() -> WebSocketLogDao.getInstance().getNotSendRecords().isEmpty() && WsGate.logins() > again, 10000);
    }

    @Test
    public void unansweredSyncIsTriedThreeTimesThenAnsweredThroughTheHttpProxy() throws Exception {
        Activity talk = openChat();
        WsGate.mute("syncChatMsg", true);
        chat.getAsJsonArray("messages").add(json("{'msg_id':7011,'topic_id':'880001','type':1,'source_type':3,'customer_type':0,"
                + "'content':'{\"text\":\"我在出口等您\"}','send_time':" + System.currentTimeMillis() + ",'read_time':0,'popup':0,'audio_msg':'','acked':0}"));
        WsGate.send(DRIVER, 20, "notifyChatMsg", new JsonObject());
        // The 60000 ms wait leaves time for three unanswered sync tries before the HTTP proxy
        // answers.
        live(() -> shows(talk, "我在出口等您") && acked(7011), 60000);
    }

    @Test
    public void chatFromTheOrderScreenTalksInTheTopicTheOrderAnswers() throws Exception {
        // an order without a chat yet, opened as the my-orders list opens it
        Activity order = open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("extra_order_id", "202612170002"));
        // The button text shows the order has loaded before the contact tap.
        live(() -> "出发去接乘客".contentEquals(((TextView) order.findViewById(R.id.order_btn_submit)).getText()), 10000);
        AppHost.tap(order.findViewById(R.id.reserve_penson_ll));
        Intent intent = started(SendMessageToBookActivity.class);
        // The app passes the order's topic id, so byTopic must find that topic in the Store with
        // this order's id.
        String topic = intent.getStringExtra("topId");
        assertEquals("202612170002", byTopic(topic).get("order_id").getAsString());
        send(open(intent), "我在T3到达层8号门");
        live(() -> chat.getAsJsonArray("messages").size() == 2, 10000);
        // The sent message is stored under the order's topic.
        assertEquals(topic, chat.getAsJsonArray("messages").get(1).getAsJsonObject().get("topic_id").getAsString());
    }

    /**
     * A linear search of the Store's topics; a missing id throws an AssertionError naming it.
     */
    private JsonObject byTopic(String id) {
        for (com.google.gson.JsonElement t : chat.getAsJsonArray("topics")) {
            if (id.equals(t.getAsJsonObject().get("topic_id").getAsString())) {
                return t.getAsJsonObject();
            }
        }
        throw new AssertionError("no topic " + id);
    }

    private Activity openChat() throws Exception {
        return open(chatIntent());
    }

    /**
     * Static so it can be built before any activity exists; topic 880001 is the loaded chat
     * holding message 7001.
     */
    private static Intent chatIntent() {
        // as the order screen opens it (OrderDetailsCombContainerFragment.QueryChatTopic)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageToBookActivity.class);
        intent.putExtra("topId", "880001");
        intent.putExtra("sameUserFlag", "0");
        return intent;
    }

    /** The chat's rows, oldest first, as the server stores their contents. */
    private static List<String> rows(Activity talk) {
        List<String> rows = new ArrayList<>();
        // Reads the adapter's data rather than the views, so rows scrolled off screen still count.
        for (SyncChatMsgModel m : ((ChatAdapter) ((RecyclerView) talk.findViewById(R.id.rv_chat_msg)).getAdapter()).getAllData()) {
            rows.add(m.getContent());
        }
        return rows;
    }

    /**
     * Sets the text and taps send; any refusal shows up later as a toast.
     */
    private static void send(Activity talk, String text) {
        ((EditText) talk.findViewById(R.id.et_chat_msg)).setText(text);
        AppHost.tap(talk.findViewById(R.id.tv_chat_send));
    }

    private static void refused(Activity talk, String text, ErrorCode code) throws Exception {
        send(talk, text);
        // Waits for the toast to match the ErrorCode's message.
        live(() -> code.getMsg().equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Reset so the next call cannot match this toast.
        ShadowToast.reset();
    }

    private boolean acked(long id) {
        // acked is 1 once the app has acknowledged the message.
        return byId(chat.getAsJsonArray("messages"), id).get("acked").getAsInt() == 1;
    }

    /**
     * Builds a system message on a fixed template and appends it to the Store's system list, so
     * the next sync delivers it. It returns the live object so tests can read the received and
     * read marks the app's acks add.
     */
    private JsonObject systemMessage(long id, String title, String content, int popup) {
        JsonObject m = json("{'type':1,'sender_name':'客服中心','receiver':1,'receive_time':0,'read_time':0,'audio_msg':''}");
        m.addProperty("msg_id", id);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("send_time", System.currentTimeMillis());
        m.addProperty("popup", popup);
        messages.getAsJsonArray("system").add(m);
        return m;
    }

    private static JsonObject json(String text) {
        // JsonParser.parseString is lenient, so the single-quoted templates parse.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        // Returns null while the key is absent, so checks polled before an ack arrives do not
        // throw.
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
