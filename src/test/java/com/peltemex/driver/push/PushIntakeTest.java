/*
 * Checks push intake end to end. `PushRig` brings the app and the server `Store` up, then messages
 * are handed straight to each vendor receiver or sent through `WsGate`'s websocket. Each test then
 * waits for the notice activity, notification, token upload or receipt row the app produces. An
 * inner listener registered on the default `EventBus` for each test records carpool message ids
 * and subscriber exceptions in `seen`. The later assertions read that list to prove each carpool
 * push arrived once and no handler threw.
 */
package com.peltemex.driver.push;
import static com.peltemex.driver.push.PushRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.dialog.PushNormalDialogActivity;
import com.peltemex.driver.models.TypeAutoCarPoolModel;
import com.peltemex.driver.models.TypeAutoDriverLineModel;
import com.peltemex.driver.network.RequestManager;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.push.service.baidupush.BDPushMessageReceiver;
import com.peltemex.driver.push.service.huaweipush.HWPushMessageReceiver;
import com.peltemex.driver.push.service.xgpush.*;
import com.peltemex.driver.push.service.xiaomipush.XiaoMiPushMessageReceiver;
import com.peltemex.driver.service.InitIntentService;
import com.peltemex.driver.utils.SysUtil;
import com.tencent.android.tpush.*;
import com.xiaomi.mipush.sdk.*;

import java.nio.charset.StandardCharsets;
import java.util.*;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;
import standin.server.WsGate;

/** How pushes come in: vendor receivers, the websocket, tokens, duplicates and receipts, carpool pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushIntakeTest {
    private final PushRig rig = new PushRig();
    /**
     * Synchronized because the app may post events from threads other than the test's.
     */
    private final List<Object> seen = Collections.synchronizedList(new ArrayList<>());

    /** What the app posted that the test listens for: carpool models, handler failures. */
    public class Listener {
        /**
         * greenrobot `EventBus` finds subscriber methods by the name `onEvent` and the parameter
         * type, so each model type gets its own method.
         */
        public void onEvent(TypeAutoCarPoolModel m) {
            seen.add(m.getMessageId());
        }

        public void onEvent(TypeAutoDriverLineModel m) {
            seen.add(m.getMessageId());
        }

        /**
         * `EventBus` posts this event when a subscriber throws; recording it makes the no-failure
         * assertion catch errors that would otherwise only be logged.
         */
        public void onEvent(SubscriberExceptionEvent e) {
            seen.add(e.throwable);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        rig.up();
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        // Unregistering matters because the default bus is process-wide; a leftover listener would
        // keep filling an old test's list.
        EventBus.getDefault().unregister(listener);
        rig.down();
    }

    /**
     * The message's `detail` is the text `PushNormalDialogActivity` later shows.
     */
    private static JsonObject plain(String id, String detail) {
        return msg("TYPE_PLAIN_NOTIFY", id, data("detail", detail));
    }

    private void expectNotice(String channel, String detail) throws InterruptedException {
        Intent i = rig.awaitStarted(PushNormalDialogActivity.class);
        // The `pushType` inside the serialized `PushMsgEvent` names the channel the push arrived
        // on, such as "xiaomi".
        assertEquals(channel, ((PushMsgEvent) i.getSerializableExtra("pushObject")).getPushtype());
        assertNotNull(detail, PushRig.shown(PushRig.open(PushNormalDialogActivity.class, i), detail));
    }

    @Test
    public void eachVendorReceiverAndTheWebsocketTurnAMessageIntoItsNotice() throws Exception {
        for (Class<?> c : new Class<?>[] {BDPushMessageReceiver.class, HWPushMessageReceiver.class,
                XGPushMessageReceiver.class, XGPushMessageReceiver2.class, XiaoMiPushMessageReceiver.class}) {
            // `getReceiverInfo` finds only receivers declared in the manifest.
            assertNotNull(rig.app.getPackageManager().getReceiverInfo(new ComponentName(rig.app, c), 0));
        }
        JsonObject mi = plain("mi-1", "小米");
        mi.addProperty("title", "通知");
        // Xiaomi pass-through content is JSON whose `msg` holds the message as a string, so the
        // message is encoded twice.
        new XiaoMiPushMessageReceiver().onReceivePassThroughMessage(rig.app, new MiPushMessage("通知", "", data("msg", mi.toString()).toString()));
        expectNotice("xiaomi", "小米");

        // Huawei's payload is UTF-8 JSON whose `content` is a JSON string whose `msg` is another
        // JSON string: three levels of encoding.
        JsonObject hw = data("title", "通知", "desc", "", "content", data("msg", plain("hw-1", "华为").toString()).toString());
        new HWPushMessageReceiver().onPushMsg(rig.app, hw.toString().getBytes(StandardCharsets.UTF_8), null);
        expectNotice("huawei", "华为");

        rig.baidu("通知", "", plain("bd-1", "百度"));
        expectNotice("baidu", "百度");

        JsonObject xg = data("title", "通知", "content", data("msg", plain("xg-1", "信鸽").toString()).toString());
        new XGPushMessageReceiver().onTextMessage(rig.app, new XGPushTextMessage("通知", xg.toString(), ""));
        expectNotice("tencent", "信鸽");

        JsonObject xg2 = new JsonObject();
        // The second Tencent receiver reads `msg` as an object from the custom content, the third
        // constructor argument, not from the content.
        xg2.add("msg", plain("xg2-1", "信鸽2"));
        new XGPushMessageReceiver2().onTextMessage(rig.app, new XGPushTextMessage("通知", "", xg2.toString()));
        expectNotice("tencent", "信鸽2");

        // websocket local push (respEvent 30), version 2: push_data {custom_content: "{msg: {...}}", title, content}
        JsonObject local = data("push_type", "TYPE_LOCAL_PUSH_V2", "push_title", "通知", "push_desc", "");
        // The id and detail are replaced so the websocket message is not dropped as a repeat of
        // xg2-1.
        local.add("push_data", data("title", "通知", "content", "", "custom_content", xg2.toString().replace("xg2-1", "ws-1").replace("信鸽2", "长连接")));
        assertTrue(WsGate.send(PushRig.DRIVER, 30, "localPush", local) > 0);
        expectNotice("TYPE_LOCAL_PUSH_V2", "长连接");

        // a notification-style push: shown as a notification that opens home
        new XiaoMiPushMessageReceiver().onNotificationMessageArrived(rig.app, new MiPushMessage("通知", "系统维护", "{\"msg\":\"\"}"));
        // The notification is picked by its title from all posted ones; `get()` fails the test
        // when none has it.
        Notification n = shadowOf(rig.app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(x -> "系统维护".equals(x.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("系统维护", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // a new order over the websocket reaches CoreService too (its own job belongs to the order list)
        JsonObject order = msg("TYPE_NEW_ORDER", "ws-2", data("orderId", PushRig.ORDER));
        assertTrue(WsGate.send(PushRig.DRIVER, 30, "localPush", order) > 0);
        // A receipt row for ws-2 on the localpush channel shows the websocket order push was
        // acknowledged.
        AppHost.waitFor(() -> rows("receipts", "pushid", "ws-2", "localpush") > 0, 10000);
    }

    @Test
    public void theBaiduTokenReachesTheStandInAndTheNetworkComingBackIsHandled() throws Exception {
        // login started the Baidu push, whose bind answer the manifest's receiver uploads
        AppHost.waitFor(() -> !SysUtil.getBaiduPushToken().isEmpty() && SysUtil.getBaiduPushToken().equals(token("Baidu")), 10000);
        // a successful Tencent registration result uploads its token too, through the Volley queue that the
        // SDK set-up the app started at consent makes (PushRig runs only CoreService)
        Robolectric.buildService(InitIntentService.class).create().startCommand(0, 1);
        // Before the queue exists, `getRequestQueue` throws `IllegalStateException`, which counts
        // here as not ready yet.
        AppHost.waitFor(() -> { try { return RequestManager.getRequestQueue() != null; } catch (IllegalStateException e) { return false; } }, 10000);
        // Register result code 0 is the success case that triggers the Tencent token upload.
        new XGPushMessageReceiver().onRegisterResult(rig.app, 0, new XGPushRegisterResult("xg-token-1"));
        AppHost.waitFor(() -> "xg-token-1".equals(token("Tencent")), 10000);

        // B70: the manifest's network receiver marks the change for the order list
        EventBus.getDefault().removeStickyEvent(StateChangeBaseEvent.class);
        rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor(() -> EventBus.getDefault().getStickyEvent(StateChangeBaseEvent.class) != null, 5000);
    }

    private static String token(String platform) {
        JsonObject tokens = Store.object("push").getAsJsonObject("tokens");
        // Returns null when no token was uploaded for the platform.
        return tokens.has(platform) ? tokens.get(platform).getAsString() : null;
    }

    @Test
    public void duplicatesAreDroppedEveryPushIsAcknowledgedAndUnroutedTypesAreDropped() throws Exception {
        // The first dup-1 opens its dialog, and `awaitStarted` consumes that start so the later
        // `take` looks only at what the repeat caused.
        rig.baidu("通知", "", plain("dup-1", "一次"));
        rig.awaitStarted(PushNormalDialogActivity.class);
        rig.baidu("通知", "", plain("dup-1", "一次"));
        // A refund push, a push with an empty type and a test push all go through the same Baidu
        // route; only the test push has a visible effect, its spoken line.
        rig.baidu("退款", "", msg("TYPE_PURCHASE_PROD_REFUND", "refund-1", data("prodOrderId", "P1")));
        rig.baidu("", "", msg("", "empty-1", data()));
        rig.baidu("测试", "", msg("TYPE_TEST", "test-1", data()));
        AppHost.waitFor(() -> PushRig.spoken("测试推送接收正常"), 10000);
        // dup-1 needs two receipts: the repeat is acknowledged although nothing is shown for it.
        AppHost.waitFor(() -> rows("receipts", "pushid", "dup-1", "baidu") == 2 && rows("receipts", "pushid", "refund-1", "baidu") == 1
                && rows("receipts", "pushid", "empty-1", "baidu") == 1 && rows("receipts", "pushid", "test-1", "baidu") == 1, 10000);
        // `take` returns null when no started intent matches, so a second notice dialog for dup-1
        // fails here.
        assertNull("a repeat opens nothing", rig.take(i -> i.getComponent().getClassName().equals(PushNormalDialogActivity.class.getName())));
        assertTrue("no handler failed: " + seen, seen.isEmpty());
    }

    @Test
    public void carpoolPushesReachTheirListenersOnceAndAreAcknowledged() throws Exception {
        JsonObject bd = data("title", "拼车", "description", "");
        bd.add("custom_content", carpool("TYPE_AUTO_CARPOOL_ORDER", "cp-1"));
        new BDPushMessageReceiver().onMessage(rig.app, bd.toString(), "");
        // The same carpool push is delivered twice to test duplicate handling.
        new BDPushMessageReceiver().onMessage(rig.app, bd.toString(), "");
        new XGPushMessageReceiver2().onTextMessage(rig.app, new XGPushTextMessage("拼车", "", carpool("TYPE_AUTO_DRIVER_LINE", "cp-2").toString()));
        JsonObject local = data("push_type", "CARPOOL_PUSH", "push_title", "拼车", "push_desc", "");
        local.add("push_data", carpool("TYPE_AUTO_CARPOOL_ORDER", "cp-3"));
        assertTrue(WsGate.send(PushRig.DRIVER, 30, "localPush", local) > 0);
        // An unknown carpool message type under a fresh id (cp-4).
        new BDPushMessageReceiver().onMessage(rig.app, bd.toString().replace("TYPE_AUTO_CARPOOL_ORDER", "TYPE_X").replace("cp-1", "cp-4"), "");
        // cp-1 gets a receipt for each of its two deliveries, even though listeners see it only
        // once.
        AppHost.waitFor(() -> rows("carpoolReceipts", "messageId", "cp-1", "baidu") == 2 && rows("carpoolReceipts", "messageId", "cp-2", "tencent") == 1
                && rows("carpoolReceipts", "messageId", "cp-3", "localpush") > 0, 10000);
        assertEquals("an unknown carpool type is not acknowledged", 0, rows("carpoolReceipts", "messageId", "cp-4", null));
        List<Object> once = new ArrayList<>(seen);
        // `sort(null)` uses natural order on the ids, so delivery order does not matter. Any
        // recorded `Throwable` mixed with the strings would make the sort throw.
        once.sort(null);
        // cp-4 is missing and cp-1 appears once, so unknown types and repeats never reach the
        // listeners.
        assertEquals("each carpool push once", List.of("cp-1", "cp-2", "cp-3"), once);
    }

    /** A carpool push's custom content: code 100200 and its data. */
    private static JsonObject carpool(String type, String id) {
        // Code "100200" is the code this test gives every carpool push; `data` carries
        // `messageType` and `messageId`.
        JsonObject c = data("code", "100200");
        c.add("data", data("messageType", type, "messageId", id));
        return c;
    }
}
