/*
 * Checks what each push type leads to once `CoreService` routed it, and what its buttons do.
 * Almost every push goes in through `rig.baidu`. Each test then waits for the started activity,
 * dialog or notification, reads its text, and taps its buttons. It then checks what the app wrote
 * to the server `Store`, what it spoke, or which activity it started next. Several tests read and
 * edit the stored order `ORDER` between pushes to steer which dialog appears. The last test drives
 * `CoreService` directly through its started intents and scheduled alarms.
 */
package com.peltemex.driver.push;
import static com.peltemex.driver.push.PushRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.*;
import com.peltemex.driver.acitivities.dialog.*;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.models.OrderListModel;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.IntentUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** What each push type opens, shows and speaks once CoreService routed it, and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticesTest {
    /**
     * The trip line the grab dialogs show for `ORDER`, prefixed to their own sentence.
     */
    private static final String TRIP = "用车时间:2026-12-17 15:30,出发地:杭州东站,目的地:西湖文化广场";
    private final PushRig rig = new PushRig();

    @Before
    public void setUp() throws Exception {
        rig.up();
    }

    @After
    public void tearDown() {
        rig.down();
    }

    private static JsonObject order() {
        // Looks the order up on each call, so assertions read the `Store` after the app has acted.
        return Store.find("orders", "orderId", ORDER);
    }

    private void expectOrderOpened() throws InterruptedException {
        // The order details screen must open for `ORDER` through the `extra_order_id` extra.
        assertEquals(ORDER, rig.awaitStarted(OrderDetailsActivity.class).getStringExtra("extra_order_id"));
    }

    private static void dismiss(Dialog d, String text) {
        // The text is checked before dismissing; a missing text fails with that text as the
        // message.
        assertNotNull(text, AppHost.find(d.getWindow().getDecorView(), text));
        d.dismiss();
    }

    @Test
    public void plainNoticeAndPassengerReadyDialogs() throws Exception {
        // With `playAudio` the `audioMsg` is spoken, and with `needConfirm` tapping the confirm
        // button records a confirmation, checked below.
        rig.baidu("通知", "", msg("TYPE_PLAIN_NOTIFY", "plain-1", data("detail", "暴雨预警",
                "playAudio", 1, "audioMsg", "注意安全", "needConfirm", 1, "strongly", 1)));
        PushNormalDialogActivity plain = open(PushNormalDialogActivity.class, rig.awaitStarted(PushNormalDialogActivity.class));
        AppHost.waitFor(() -> spoken("注意安全"), 10000);
        assertNotNull(shown(plain, "暴雨预警"));
        // `onKeyDown` returning true means back was consumed, so the driver cannot leave this
        // notice with back.
        assertTrue("back is blocked", plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppHost.tap(shown(plain, "确定"));
        // Exactly one confirmation row per push id.
        AppHost.waitFor(() -> rows("confirms", "pushId", "plain-1", null) == 1, 10000);
        assertTrue(plain.isFinishing());

        rig.baidu("乘客已就位", "", msg("TYPE_PASSENGER_READY", "ready-1", data("audioMsg", "乘客已到",
                "orderId", ORDER, "shareId", "S1", "desc", "请尽快出发", "alertDesc", "")));
        Intent ready = rig.awaitStarted(PassengerReadyDialogActivity.class);
        AppHost.waitFor(() -> spoken("乘客已到"), 10000);
        PassengerReadyDialogActivity go = open(PassengerReadyDialogActivity.class, ready);
        assertNotNull(shown(go, "请尽快出发"));
        AppHost.tap(shown(go, "马上出发"));
        // "Go now" sets `commStatus` on the order (3, checked next) and finishes the dialog.
        AppHost.waitFor(() -> order().has("commStatus") && go.isFinishing(), 10000);
        assertEquals(3, order().get("commStatus").getAsInt());
        assertEquals("已通知乘客您马上出发", ShadowToast.getTextOfLatestToast());
        // A second activity is opened from the same intent because the first one finished after
        // "go now".
        AppHost.tap(shown(open(PassengerReadyDialogActivity.class, ready), "查看订单"));
        expectOrderOpened();
    }

    @Test
    public void rewardAndShareNoticesOpenTheOrder() throws Exception {
        rig.baidu("奖励", "", msg("TYPE_REWARD_NEW", "reward-1", data("desc", "奖励50元", "orderId", ORDER, "shareId", "S1")));
        RewardDialogActivity reward = open(RewardDialogActivity.class, rig.awaitStarted(RewardDialogActivity.class));
        assertNotNull(shown(reward, "奖励50元"));
        AppHost.tap(shown(reward, "查看订单"));
        expectOrderOpened();

        // Both the push title and its description appear in the share dialog.
        rig.baidu("行程已分享", "乘客分享了行程", msg("TYPE_SHARE_OK", "share-1", data("orderId", ORDER)));
        ShareDialogActivity share = open(ShareDialogActivity.class, rig.awaitStarted(ShareDialogActivity.class));
        assertNotNull(shown(share, "行程已分享"));
        assertNotNull(shown(share, "乘客分享了行程"));
        AppHost.tap(shown(share, "查看订单"));
        expectOrderOpened();
        assertTrue(share.isFinishing());
    }

    @Test
    public void serviceRemindersAskAndAnswer() throws Exception {
        rig.baidu("能否按时结束", "18:00有预约单", msg("TYPE_GOTO_END_SERVICE_NOTIFY", "end-1", data("orderId", ORDER)));
        EndServiceNotifyActivity end = open(EndServiceNotifyActivity.class, rig.awaitStarted(EndServiceNotifyActivity.class));
        assertNotNull(shown(end, "18:00有预约单"));
        // The cancel button answers that the driver cannot finish in time, stored as status 2.
        AppHost.tap(end.findViewById(R.id.tv_alert_cancel));
        AppHost.waitFor(() -> rows("endServiceAnswers", "pushid", "end-1", "baidu") == 1 && end.isFinishing(), 10000);
        assertEquals("cannot serve in time", 1, rows("endServiceAnswers", "status", "2", "baidu"));

        rig.baidu("请出车", "晚高峰来了", msg("TYPE_NOTIFY_DRIVER_ONLINE", "online-1", data()));
        // The driver-online push reuses the end-service screen and shows its text in a dialog; it
        // also posts notification id 5 with the push title.
        open(EndServiceNotifyActivity.class, rig.awaitStarted(EndServiceNotifyActivity.class));
        awaitDialog("晚高峰来了");
        assertEquals("请出车", rig.notification(5).extras.getString(Notification.EXTRA_TITLE));

        JsonArray orders = new JsonArray();
        orders.add(data("orderId", ORDER, "serviceTime", "04:30", "startPosition", "杭州东站"));
        orders.add(data("orderId", "202612180002", "serviceTime", "06:30", "startPosition", "城站"));
        // Three orders in total, two ready to contact; the summary states the second number.
        JsonObject contact = data("totalOrderNum", 3, "readyContactOrderNum", 2);
        contact.add("orders", orders);
        rig.baidu("联系乘客", "", msg("TYPE_NOTICE_DRIVER_CONTACT", "contact-1", contact));
        ContactUserActivity call = open(ContactUserActivity.class, rig.awaitStarted(ContactUserActivity.class));
        assertTrue(((TextView) call.findViewById(R.id.summary_text)).getText().toString().contains("有2个订单待联系乘客"));
        AppHost.tap(shown(call, "去联系乘客"));
        // Delivering the `HomeActivity` start to the running home as a new intent switches its
        // pager to page 2, the service orders.
        rig.home.newIntent(rig.awaitStarted(HomeActivity.class));
        assertEquals("the service orders", 2, ((ViewPager) rig.home.get().findViewById(R.id.home_pager)).getCurrentItem());
    }

    @Test
    public void orderAndAccountNoticesNotifyAndShow() throws Exception {
        rig.baidu("订单变更", "改为18:30出发", msg("TYPE_ORDER_CHANGE", "change-1", data("orderId", ORDER)));
        // Order pushes post under notification id 5.
        AppHost.waitFor(() -> rig.notification(5) != null, 10000);
        assertEquals("改为18:30出发", rig.notification(5).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ORDER, shadowOf(rig.notification(5).contentIntent).getSavedIntent().getStringExtra("extra_order_id"));
        rig.baidu("商品订单", "新的商品订单", msg("TYPE_COMMODITY_ORDER_NEW", "goods-1", data("orderId", ORDER)));
        // The goods-order push posts under the same id 5, so the title check succeeds only once it
        // replaced the order-change notification.
        AppHost.waitFor(() -> "新的商品订单".equals(rig.notification(5).extras.getString(Notification.EXTRA_TITLE)), 10000);

        // the transfer that checks the payout account failed; the account waits for its check (2)
        Store.object("menu").getAsJsonObject("alipay").addProperty("bindStatus", 2);
        Store.object("menu").getAsJsonObject("alipay").addProperty("account", "wang@example.com");
        // A failed transfer posts notification id 6; its title is the `failMsg`, and tapping it
        // opens `ValidateZfbActivity` with the bound account.
        rig.baidu("打款失败", "", msg("TYPE_PAYMENT_TRANSFER_FAILED", "pay-1", data("account", "wang@example.com", "failMsg", "姓名不一致")));
        AppHost.waitFor(() -> rig.notification(6) != null, 10000);
        assertEquals("姓名不一致", rig.notification(6).extras.getString(Notification.EXTRA_TITLE));
        Intent validate = shadowOf(rig.notification(6).contentIntent).getSavedIntent();
        assertEquals(ValidateZfbActivity.class.getName(), validate.getComponent().getClassName());
        assertEquals("wang@example.com", validate.getStringExtra("bindAccount"));

        rig.baidu("航班延误", "CA1234延误", msg("TYPE_GT_ZWD", "flight-1", data()));
        FlightStateActivity flight = open(FlightStateActivity.class, rig.awaitStarted(FlightStateActivity.class));
        assertNotNull(shown(flight, "航班延误"));
        assertNotNull(shown(flight, "CA1234延误"));
        // The `Store` says the avatar status is 2 before the avatar push arrives; the assertion
        // below shows the app's user info picked it up.
        Store.object("driver").addProperty("avatarStatus", 2);
        rig.baidu("头像审核", "未通过", msg("TYPE_AVATAR_NOTIFY", "avatar-1", data("avatar", "", "auditStatus", "2")));
        // The avatar push opens `FlightStateActivity` too, showing the push description.
        assertNotNull(shown(open(FlightStateActivity.class, rig.awaitStarted(FlightStateActivity.class)), "未通过"));
        assertEquals(2, HLApplication.getInstance().getUserInfoModel().getAvatarStatus());
    }

    @Test
    public void grabResultsShowTheOrderAndSpeak() throws Exception {
        rig.baidu("抢单成功", "", msg("TYPE_GRAB_NEW_ORDER_SUCCESS", "grab-1", data("orderId", ORDER)));
        // The dialog body is `TRIP` followed by the instruction to contact the passenger.
        dismiss(awaitDialog("新订单抢单成功!"), TRIP + "请您立即联系乘客，确认订单并告知您将准时接送");

        rig.baidu("系统派单", "", msg("TYPE_FORCE_ORDER", "force-1", data("orderId", ORDER)));
        String assigned = "系统为您指派了新的专车订单, 服务时间: 2026-12-17 15:30, 出发地: 杭州东站, 目的地: 西湖文化广场";
        dismiss(awaitDialog("系统指派订单!"), assigned);
        // The force-assigned order speaks the same sentence its dialog shows.
        AppHost.waitFor(() -> spoken(assigned), 10000);

        rig.baidu("订单池", "", msg("TYPE_GRAB_POOL_ORDER_FAIL", "pool-1", data("orderId", ORDER)));
        dismiss(awaitDialog("订单池抢单失败!"), TRIP + ",该订单抢单失败");
        rig.baidu("自动抢单", "", msg("TYPE_AUTO_GRAB_ORDER", "auto-1", data("orderId", ORDER)));
        dismiss(awaitDialog("自动抢单成功!"), TRIP + "请您立即联系乘客，确认订单并告知您将准时接送");
        AppHost.waitFor(() -> spoken("服务时间为2026-12-17 15:30,出发地杭州东站,目的地西湖文化广场订单自动抢单成功"), 10000);

        // an order grabbed automatically waits for the driver's confirmation
        order().addProperty("autoGrabOrder", "1");
        rig.baidu("自动抢单", "", msg("TYPE_GRAB_NEW_ORDER_SUCCESS", "grab-2", data("orderId", ORDER)));
        // The dialog's positive button confirms the order; the toast and `autoGrabConfirmed` = 1
        // below show it reached the `Store`.
        AppHost.tap(awaitDialog(rig.app.getString(R.string.auto_driver_order_title)).findViewById(R.id.mHlDialogVerticalPosBtn));
        AppHost.waitFor(() -> "已确认接单".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, order().get("autoGrabConfirmed").getAsInt());

    }

    @Test
    public void reassignmentCancelCombinedAndMustGoPushes() throws Exception {
        rig.baidu("改派", "", msg("TYPE_APPLY_ORDER_REASSIGN", "reassign-1", data("orderId", "202612170009")));
        Dialog reassign = awaitDialog("来自:李师傅的改派订单");
        // This reassignment dialog shows no contact phone row.
        assertNull(AppHost.find(reassign.getWindow().getDecorView(), "联系电话"));
        // Each label and value must lie wholly on screen, not just exist in the view tree.
        for (String words : new String[] {"订单金额:", "58.00", "奖励金额:", "5.00", "取消"}) { // each row names its value, all on the box
            assertTrue(words, AppHost.wholeOnScreen(AppHost.find(reassign.getWindow().getDecorView(), words)));
        }
        AppHost.tap(reassign.findViewById(R.id.tvConfirm));
        // Confirming sets the stored reassignment's status to "received"; cancelling the next one
        // sets "refused".
        AppHost.waitFor(() -> "received".equals(row("reassigns", "202612170009").get("status").getAsString()), 10000);
        rig.baidu("改派", "", msg("TYPE_APPLY_ORDER_REASSIGN", "reassign-2", data("orderId", "202612170010")));
        Dialog noReward = awaitDialog("来自:赵师傅的改派订单");
        // The second reassignment has no reward, so its reward row is absent.
        assertNull(AppHost.find(noReward.getWindow().getDecorView(), "奖励金额:"));
        AppHost.tap(noReward.findViewById(R.id.tvCancel));
        AppHost.waitFor(() -> "refused".equals(row("reassigns", "202612170010").get("status").getAsString()), 10000);

        rig.baidu("改派成功", "", msg("TYPE_DELIVER_SUCCESS", "deliver-1", data("orderId", ORDER)));
        // A successful reassignment restarts home with `CLEAR_TOP`, dropping activities above it.
        assertTrue((rig.awaitStarted(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        AppHost.waitFor(() -> spoken("改派成功"), 10000);
        rig.baidu("改派失败", "", msg("TYPE_DELIVER_FAIL", "deliver-2", data("orderId", ORDER)));
        // The failure dialog names the original order's time and places; the spoken line tells the
        // driver to serve it as before.
        awaitDialog("服务时间2026-12-17 15:30出发地杭州东站，目的地西湖文化广场，订单改派失败！").dismiss();
        AppHost.waitFor(() -> spoken("改派失败，请按原订单服务"), 10000);

        rig.baidu("订单已取消", "乘客取消了订单", msg("TYPE_CANCEL_ORDER_USER", "cancel-1", data("orderId", ORDER)));
        awaitDialog("乘客取消了订单").dismiss();
        rig.baidu("组合订单", "", msg("GRAB_GROUP_ORDER_SUCCESS", "group-1", data("orderId", ORDER, "matchId", "202612170011")));
        dismiss(awaitDialog("组合订单抢单成功"), "2026-12-17 15:30从杭州东站到西湖文化广场");

        rig.baidu("该出发了", "", msg("TYPE_MUST_GO", "mustgo-1", data("orderId", ORDER, "serviceTime", "2026-12-17 15:30", "startPosition", "杭州东站")));
        // The must-go dialog is found by the start position from the push data, and tapping
        // `make_sure` records one confirmation for the push id.
        Dialog go = awaitDialog("杭州东站");
        AppHost.waitFor(() -> spoken("您该出发了"), 10000);
        AppHost.tap(AppHost.find(go.getWindow().getDecorView(), rig.app.getString(R.string.make_sure)));
        AppHost.waitFor(() -> rows("confirms", "pushId", "mustgo-1", null) == 1, 10000);
    }

    @Test
    public void coreServiceRunsInFrontSpeaksOnRequestAndWatchesGpsTheClockAndBookedOrders() throws Exception {
        // `CoreService` runs in the foreground, so it has posted a foreground notification.
        assertNotNull(shadowOf(rig.core.get()).getLastForegroundNotification());
        // `startCoreSerivce` only queues the start; `nextService` takes the queued intent so the
        // rig's service runs it.
        IntentUtil.startCoreSerivce(CoreService.ACTION_PUT_TTS, "请按时到达");
        rig.core.withIntent(rig.nextService(CoreService.ACTION_PUT_TTS)).startCommand(0, 2);
        AppHost.waitFor(() -> spoken("请按时到达"), 10000);

        // Turning GPS off and broadcasting the provider change makes the app open
        // `OpenGpsActivity`, whose button opens location settings.
        shadowOf(rig.app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        rig.app.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        OpenGpsActivity gps = open(OpenGpsActivity.class, rig.awaitStarted(OpenGpsActivity.class));
        AppHost.tap(shown(gps, "打开GPS"));
        rig.awaitStarted(i -> Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(i.getAction()));

        // the hourly clock check, with the server's clock 30 minutes ahead of the phone's
        Store.object("push").addProperty("serverClockAheadMinutes", 30);
        // (a booked order's reminder may be due before it)
        Intent check = shadowOf(rig.core.get().getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .map(a -> shadowOf(a.operation).getSavedIntent())
                .filter(i -> CoreService.ACTION_CLIENTCHECKCLITIME.equals(i.getAction())).findFirst().get();
        rig.core.withIntent(check).startCommand(0, 3);
        DriverClientCheckCliTime clock = open(DriverClientCheckCliTime.class, rig.awaitStarted(DriverClientCheckCliTime.class));
        assertNotNull(shown(clock, "您的手机时间与北京时间相差30分钟，请校正手机时间"));
        AppHost.tap(shown(clock, "知道了"));
        assertTrue(clock.isFinishing());

        // ten minutes before a booked order (the alarm the service list sets)
        OrderListModel next = new OrderListModel();
        next.setOrderId(ORDER);
        next.setStatus(2);
        next.setShareId("");
        new WillServiceOrderDao().insertOrder(next);
        rig.core.withIntent(new Intent(rig.app, CoreService.class).setAction(CoreService.ACTION_REMIND_TAKE_PLACE)).startCommand(0, 4);
        AppHost.waitFor(() -> spoken("您有订单即将服务请点击就位"), 10000);
        // After speaking, the reminder marks the stored upcoming order with `isRemind` = 1.
        AppHost.waitFor(() -> new WillServiceOrderDao().queryOrder().isRemind == 1, 5000);
    }
}
