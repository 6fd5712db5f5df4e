/*
 * Tests the new-order tab by opening home through TakingHost, sending pushes through
 * OrderTakingRoutes and CarpoolRoutes, and reading the tab's list adapter and row views. Each test
 * calls host.open first, and the After hook closes home only when one was opened. Pushes arrive
 * asynchronously, so every check of the rows waits through AppHost.waitFor, and the order
 * countdown is moved along by idling the main looper.
 */
package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.huolicarpooling.SNewOrderDetailActivity;
import com.peltemex.driver.huolicarpooling.SShareOrderActivity;
import com.peltemex.driver.utils.SettingsPrefHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.CarpoolRoutes;
import standin.server.OrderTakingRoutes;
import standin.server.Store;

/** The new-order tab (A8): order pushes (B20), their countdown, duplicates, and the grab-result pushes (B26, B28, B29). */
@RunWith(RobolectricTestRunner.class)
public class NewOrderListTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host.
     */
    private final TakingHost host = new TakingHost();

    @After
    public void closeHome() {
        // home stays null if a test fails before host.open, and close is skipped then.
        if (host.home != null) {
            host.close();
        }
    }

    private int rows() {
        // Rows are counted through the adapter rather than the visible children, so rows scrolled
        // off screen still count.
        return host.newOrders().getAdapter().getCount();
    }

    @Test
    public void newOrderPushAddsTheOrderWithItsCountdown() throws Exception {
        host.open(null);
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 1, 10000);
        View row = host.row(0);
        assertNotNull(AppHost.find(row, "2026-12-17 18:00"));
        assertNotNull(AppHost.find(row, "¥98.00"));
        // a single 专车 order: its type, and none of a combined order's second part
        assertNotNull(AppHost.find(row, "专车"));
        assertNull(AppHost.find(row, "用车时间"));
        assertNull(AppHost.find(row, "送机"));
        assertTrue(AppHost.drawUntil(host.newOrders(), () -> AppHost.find(host.newOrders(), "武林广场") != null));
        String tip = ((TextView) row.findViewById(R.id.tv_detail)).getText().toString();
        // Both 29 and 30 seconds are accepted, since a second may pass between the push and this
        // read.
        assertTrue(tip, tip.matches("抢单剩余(29|30)秒"));
    }

    @Test
    public void theSpokenOrderIsMarkedWhileItIsRead() throws Exception {
        host.open(null);
        // Sound is switched off before the push, yet the row's service time must still turn
        // disabled while the order is read and enabled again after.
        SettingsPrefHelper.writeEnableSound(false);
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 1 && !host.row(0).findViewById(R.id.tv_service_time).isEnabled(), 10000);
        AppHost.waitFor(() -> host.row(0).findViewById(R.id.tv_service_time).isEnabled(), 10000);
    }

    @Test
    public void listenStatusShowsTheAutoGrabSwitch() throws Exception {
        // The runnable given to open sets autoGrab to 1 on the driver, so once listening starts
        // the switch label must read as opened.
        host.open(() -> Store.object("driver").addProperty("autoGrab", 1));
        View tab = host.fragment(NewOrderListFragment.class).getView();
        assertEquals("您已下线", ((TextView) tab.findViewById(R.id.listen_status_text)).getText().toString());
        AppHost.tap(host.home.get().findViewById(R.id.home_online_btn));
        AppHost.waitFor(() -> "听单中".contentEquals(((TextView) tab.findViewById(R.id.listen_status_text)).getText()), 10000);
        assertEquals("(已打开)", ((TextView) tab.findViewById(R.id.grab_status)).getText().toString());
    }

    @Test
    public void countdownExpiryRemovesTheOrder() throws Exception {
        host.open(null);
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 1, 10000);
        // After twenty seconds the order is still listed; eleven more seconds make thirty-one in
        // all, which is past the countdown the tip shows, so the order must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, rows());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, rows());
    }

    @Test
    public void duplicatePushesAreDropped() throws Exception {
        host.open(null);
        String pushId = TakingHost.pushId();
        OrderTakingRoutes.pushNewOrder("202612170101", pushId);
        AppHost.waitFor(() -> rows() == 1, 10000);
        // the same order under a new push id, then another order under the push id already seen
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        OrderTakingRoutes.pushNewOrder("202612170103", pushId);
        // Only this third push is new in both its order and its push id, so the count must reach
        // exactly 2.
        OrderTakingRoutes.pushNewOrder("202612170105", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 2, 10000);
        // The sleep and idle give any late duplicate time to arrive before the count is checked
        // again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows());
        // The row from the last push sits at index 0, above the first order.
        assertNotNull(AppHost.find(host.row(0), "2026-12-18 10:30"));
        assertNotNull(AppHost.find(host.row(1), "2026-12-17 18:00"));
    }

    @Test
    public void grabResultPushesShowTheirDialogs() throws Exception {
        host.open(null);
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 1, 10000);
        // the driver got the order (B26): the dialog, and the order leaves the list
        OrderTakingRoutes.assignToDriver("202612170101");
        OrderTakingRoutes.pushResult("TYPE_GRAB_NEW_ORDER_SUCCESS", TakingHost.pushId(), "202612170101", null);
        AppHost.waitFor(() -> TakingHost.shown("新订单抢单成功!") != null, 10000);
        assertNotNull(TakingHost.shown("用车时间:2026-12-17 18:00,出发地:萧山国际机场,目的地:武林广场请您立即联系乘客，确认订单并告知您将准时接送"));
        // Once the success dialog shows, the granted order must already be gone from the list.
        assertEquals(0, rows());
        // an automatic grab (B28) and a dispatch (B29)
        OrderTakingRoutes.assignToDriver("202612170103");
        OrderTakingRoutes.pushResult("TYPE_AUTO_GRAB_ORDER", TakingHost.pushId(), "202612170103", null);
        AppHost.waitFor(() -> TakingHost.shown("自动抢单成功!") != null, 10000);
        OrderTakingRoutes.assignToDriver("202612170105");
        OrderTakingRoutes.pushResult("TYPE_FORCE_ORDER", TakingHost.pushId(), "202612170105", null);
        AppHost.waitFor(() -> TakingHost.shown("系统指派订单!") != null, 10000);
        assertNotNull(TakingHost.shown("系统为您指派了新的专车订单, 服务时间: 2026-12-18 10:30, 出发地: 萧山国际机场, 目的地: 钱江新城"));
    }

    @Test
    public void carpoolPushAddsItsOrderWhoseRowLeadsToTheGrab() throws Exception {
        host.open(null);
        CarpoolRoutes.pushNewOrder("C202612180001");
        AppHost.waitFor(() -> rows() == 1, 10000);
        assertNotNull(AppHost.find(host.row(0), "需2座"));
        assertTrue(AppHost.drawUntil(host.newOrders(), () -> AppHost.find(host.newOrders(), "西溪国家湿地公园") != null));
        AppHost.tapItem(host.newOrders(), 0);
        // next passes over any other started screens to find the detail screen's intent.
        SNewOrderDetailActivity detail = Robolectric.buildActivity(SNewOrderDetailActivity.class, next(SNewOrderDetailActivity.class)).setup().get();
        TextView passenger = detail.findViewById(R.id.tv_user_name);
        AppHost.waitFor(() -> "张先生".contentEquals(passenger.getText()), 10000);
        AppHost.tap(detail.findViewById(R.id.bt_confirm));
        assertEquals("C202612180001", next(SShareOrderActivity.class).getStringExtra("orderId"));
        AppHost.waitFor(() -> rows() == 0, 10000);
        // The grab must record driver 10086 on the carpool order kept in Store.
        assertEquals("10086", Store.find("carpoolOrders", "orderId", "C202612180001").get("driverId").getAsString());
    }

    /** The next screen of that class the app starts (others it started, such as home, are passed over). */
    private static Intent next(Class<?> screen) throws Exception {
        Intent i = AppHost.nextStarted(10000);
        // Keeps taking started intents until one names the wanted class, so whether it returns
        // rests on AppHost.nextStarted.
        while (!screen.getName().equals(i.getComponent().getClassName())) {
            i = AppHost.nextStarted(10000);
        }
        return i;
    }
}
