package com.peltemex.driver.push;

import static com.peltemex.driver.push.PushRig.data;
import static com.peltemex.driver.push.PushRig.msg;
import static com.peltemex.driver.push.PushRig.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.dialog.PushNormalDialogActivity;
import com.peltemex.driver.models.TypeAutoCarPoolModel;
import com.peltemex.driver.models.TypeAutoDriverLineModel;
import com.peltemex.driver.network.RequestManager;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.push.service.baidupush.BDPushMessageReceiver;
import com.peltemex.driver.push.service.huaweipush.HWPushMessageReceiver;
import com.peltemex.driver.push.service.xgpush.XGPushMessageReceiver;
import com.peltemex.driver.push.service.xgpush.XGPushMessageReceiver2;
import com.peltemex.driver.push.service.xiaomipush.XiaoMiPushMessageReceiver;
import com.peltemex.driver.service.InitIntentService;
import com.peltemex.driver.utils.SysUtil;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;
import standin.server.WsGate;

import static org.robolectric.Shadows.shadowOf;

/** How pushes come in: the vendor receivers, the websocket, token upload, duplicates and receipts, carpool pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushIntakeTest {
    private final PushRig rig = new PushRig();
    /** What the app posted that the test listens for. */
    private final List<Object> seen = Collections.synchronizedList(new ArrayList<>());

    public class Listener {
        public void onEvent(TypeAutoCarPoolModel m) {
            seen.add(m.getMessageId());
        }

        public void onEvent(TypeAutoDriverLineModel m) {
            seen.add(m.getMessageId());
        }

        public void onEvent(SubscriberExceptionEvent e) {
            seen.add(e);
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
        EventBus.getDefault().unregister(listener);
        rig.down();
    }

    private static JsonObject plain(String id, String detail) {
        return msg("TYPE_PLAIN_NOTIFY", id, data("detail", detail));
    }

    private void expectNotice(String channel, String detail) throws InterruptedException {
        Intent i = rig.awaitStarted(PushNormalDialogActivity.class);
        assertEquals(channel, ((PushMsgEvent) i.getSerializableExtra("pushObject")).getPushtype());
        assertNotNull(detail, PushRig.shown(PushRig.open(PushNormalDialogActivity.class, i), detail));
    }

    @Test
    public void eachVendorReceiverAndTheWebsocketTurnAMessageIntoItsNotice() throws Exception {
        for (Class<?> c : new Class<?>[] {BDPushMessageReceiver.class, HWPushMessageReceiver.class,
                XGPushMessageReceiver.class, XGPushMessageReceiver2.class, XiaoMiPushMessageReceiver.class}) {
            assertNotNull(rig.app.getPackageManager().getReceiverInfo(new ComponentName(rig.app, c), 0));
        }
        JsonObject mi = plain("mi-1", "小米通道的通知");
        mi.addProperty("title", "通知");
        new XiaoMiPushMessageReceiver().onReceivePassThroughMessage(rig.app,
                new MiPushMessage("通知", "", data("msg", mi.toString()).toString()));
        expectNotice("xiaomi", "小米通道的通知");

        JsonObject hw = data("title", "通知", "desc", "", "content", data("msg", plain("hw-1", "华为通道的通知").toString()).toString());
        new HWPushMessageReceiver().onPushMsg(rig.app, hw.toString().getBytes(StandardCharsets.UTF_8), null);
        expectNotice("huawei", "华为通道的通知");

        rig.baidu("通知", "", plain("bd-1", "百度通道的通知"));
        expectNotice("baidu", "百度通道的通知");

        JsonObject xg = data("title", "通知", "content", data("msg", plain("xg-1", "信鸽通道的通知").toString()).toString());
        new XGPushMessageReceiver().onTextMessage(rig.app, new XGPushTextMessage("通知", xg.toString(), ""));
        expectNotice("tencent", "信鸽通道的通知");

        JsonObject xg2 = new JsonObject();
        xg2.add("msg", plain("xg2-1", "信鸽2通道的通知"));
        new XGPushMessageReceiver2().onTextMessage(rig.app, new XGPushTextMessage("通知", "", xg2.toString()));
        expectNotice("tencent", "信鸽2通道的通知");

        // the websocket's local push (respEvent 30), version 2: {custom_content: "{msg: {...}}", title, content}
        JsonObject v2 = data("title", "通知", "content", "", "custom_content", xg2.toString().replace("xg2-1", "ws-1").replace("信鸽2", "长连接"));
        JsonObject local = data("push_type", "TYPE_LOCAL_PUSH_V2", "push_title", "通知", "push_desc", "");
        local.add("push_data", v2);
        assertTrue(WsGate.send(PushRig.DRIVER, 30, "localPush", local) > 0);
        expectNotice("TYPE_LOCAL_PUSH_V2", "长连接通道的通知");

        // a new order over the websocket reaches CoreService too (its own job belongs to the order list)
        JsonObject order = msg("TYPE_NEW_ORDER", "ws-2", data("orderId", PushRig.ORDER));
        order.addProperty("push_title", "新订单");
        assertTrue(WsGate.send(PushRig.DRIVER, 30, "localPush", order) > 0);
        AppHost.waitFor(() -> rows("receipts", "pushid", "ws-2", "localpush") > 0, 10000);
    }

    @Test
    public void pushTokensReachTheStandInAndTheNetworkComingBackIsHandled() throws Exception {
        // login started the Baidu push, whose bind answer the manifest's receiver uploads
        AppHost.waitFor(() -> !SysUtil.getBaiduPushToken().isEmpty() && SysUtil.getBaiduPushToken().equals(token("Baidu")), 10000);
        // the other vendors upload through Volley, which the app's start-up service sets up
        HLApplication.getInstance().initSDKs();
        Intent init = null;
        for (Intent i; init == null && (i = shadowOf(rig.app).getNextStartedService()) != null; ) {
            init = InitIntentService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        }
        Robolectric.buildIntentService(InitIntentService.class, init).create().startCommand(0, 1);
        AppHost.waitFor(() -> {
            try {
                return RequestManager.getRequestQueue() != null;
            } catch (IllegalStateException e) {
                return false;
            }
        }, 10000);
        new HWPushMessageReceiver().onToken(rig.app, "hw-token-1", null);
        new XiaoMiPushMessageReceiver().onCommandResult(rig.app,
                new MiPushCommandMessage("register", 0, Collections.singletonList("mi-reg-1")));
        new XGPushMessageReceiver2().onRegisterResult(rig.app, 0, new XGPushRegisterResult("xg-token-1"));
        AppHost.waitFor(() -> "hw-token-1".equals(token("huawei")) && "mi-reg-1".equals(token("xiaomi"))
                && "xg-token-1".equals(token("Tencent")), 15000);
        assertEquals("hw-token-1", SysUtil.getHWPushToken());

        // B70: the manifest's network receiver marks the change for the order list
        EventBus.getDefault().removeStickyEvent(StateChangeBaseEvent.class);
        rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor(() -> EventBus.getDefault().getStickyEvent(StateChangeBaseEvent.class) != null, 5000);
    }

    private static String token(String platform) {
        JsonObject tokens = Store.object("push").getAsJsonObject("tokens");
        return tokens.has(platform) ? tokens.get(platform).getAsString() : null;
    }

    @Test
    public void duplicatesAreDroppedEveryPushIsAcknowledgedAndUnroutedTypesAreDropped() throws Exception {
        rig.baidu("通知", "", plain("dup-1", "只显示一次"));
        rig.awaitStarted(PushNormalDialogActivity.class);
        rig.baidu("通知", "", plain("dup-1", "只显示一次"));
        rig.baidu("退款", "", msg("TYPE_PURCHASE_PROD_REFUND", "refund-1", data("prodOrderId", "P1")));
        rig.baidu("", "", msg("", "empty-1", data()));
        rig.baidu("测试", "", msg("TYPE_TEST", "test-1", data()));
        AppHost.waitFor(() -> PushRig.spoken("测试推送接收正常"), 10000);
        AppHost.waitFor(() -> rows("receipts", "pushid", "dup-1", "baidu") == 2
                && rows("receipts", "pushid", "refund-1", "baidu") == 1
                && rows("receipts", "pushid", "empty-1", "baidu") == 1
                && rows("receipts", "pushid", "test-1", "baidu") == 1, 10000);
        assertNull("a repeat opens nothing", rig.take(PushNormalDialogActivity.class));
        assertTrue("no handler failed: " + seen, seen.isEmpty());
    }

    @Test
    public void carpoolPushesReachTheirListenersOnceAndAreAcknowledged() throws Exception {
        JsonObject bd = data("title", "拼车", "description", "");
        bd.add("custom_content", carpool("TYPE_AUTO_CARPOOL_ORDER", "cp-1"));
        new BDPushMessageReceiver().onMessage(rig.app, bd.toString(), "");
        new BDPushMessageReceiver().onMessage(rig.app, bd.toString(), "");
        new XGPushMessageReceiver2().onTextMessage(rig.app,
                new XGPushTextMessage("拼车", "", carpool("TYPE_AUTO_DRIVER_LINE", "cp-2").toString()));
        JsonObject local = data("push_type", "CARPOOL_PUSH", "push_title", "拼车", "push_desc", "");
        local.add("push_data", carpool("TYPE_AUTO_CARPOOL_ORDER", "cp-3"));
        assertTrue(WsGate.send(PushRig.DRIVER, 30, "localPush", local) > 0);
        new BDPushMessageReceiver().onMessage(rig.app, bd.toString().replace("TYPE_AUTO_CARPOOL_ORDER", "TYPE_UNKNOWN").replace("cp-1", "cp-4"), "");
        AppHost.waitFor(() -> rows("carpoolReceipts", "messageId", "cp-1", "baidu") == 2
                && rows("carpoolReceipts", "messageId", "cp-2", "tencent") == 1
                && rows("carpoolReceipts", "messageId", "cp-3", "localpush") > 0, 10000);
        assertEquals(0, rows("carpoolReceipts", "messageId", "cp-4", null));
        List<Object> once = new ArrayList<>(seen);
        once.sort(null);
        assertEquals("each carpool push once", List.of("cp-1", "cp-2", "cp-3"), once);
    }

    /** A carpool push's custom content: code 100200 and its data. */
    private static JsonObject carpool(String type, String id) {
        JsonObject c = data("code", "100200");
        c.add("data", data("messageType", type, "messageId", id));
        return c;
    }
}
