/*
 * Opens home through TakingHost, selects tab 1 and checks the order pool list, grabbing from it
 * and the grab-result pushes. Changes to the pool are made by editing the store's "taking.pool"
 * entries, and then a refresh or a push is started. drawn finds a row by scrolling the
 * RecyclerView to each position in turn, because only rows laid out on screen have a view holder.
 * Detail screens are built with Robolectric.buildActivity from the intent the row tap started, and
 * are destroyed before the next one is opened.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.PooledOrdersDetailsActivity2;
import com.peltemex.driver.fragments.ServiceOrderListFragment;
import com.peltemex.driver.fragments.TakingHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.OrderTakingRoutes;
import standin.server.Store;

/** The order pool (home tab 1, A12), grabbing from it (A13) and the pool's grab-result pushes (B27). */
@RunWith(RobolectricTestRunner.class)
public class OrderPoolTest {
    /**
     * One host per test owns the home activity; openPool opens it and closeHome closes it.
     */
    private final TakingHost host = new TakingHost();
    private View pool;

    @Before
    public void openPool() throws Exception {
        // Tab 1 holds the pool fragment, and its root view is kept for the row lookups.
        host.open(null);
        ((TabLayout) host.home.get().findViewById(R.id.home_tabs)).getTabAt(1).select();
        pool = host.fragment(CarPooledOrdersFrament.class).getView();
        // the pager slides the pool in from draw (computeScroll)
        assertTrue(AppHost.drawUntil(pool, () -> pool.getGlobalVisibleRect(new Rect())));
        // Both the 21:00 and the 16:00 orders must be listed before any test starts.
        AppHost.waitFor(() -> drawn("2026-12-17 21:00") != null && drawn("2026-12-17 16:00") != null, 10000);
    }

    @After
    public void closeHome() {
        host.close();
    }

    /** The row of the pool list, as the list draws it (scrolled to), that shows TEXT, or null. */
    private View drawn(String text) {
        // Each position is scrolled to, and the main looper runs for 20 ms so the row gets laid
        // out. A position with no holder is skipped. A missing adapter or no match gives null.
        RecyclerView list = pool.findViewById(R.id.recycler_view);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppHost.find(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    private void takenByAnotherDriver(int poolOrder) {
        // Setting taker to 10010 marks the pool entry at that index as taken by another driver.
        Store.object("taking").getAsJsonArray("pool").get(poolOrder).getAsJsonObject().addProperty("taker", "10010");
    }

    @Test
    public void pullToRefreshShowsThePoolAsItIsNow() throws Exception {
        assertNotNull(drawn("¥35.00"));
        assertNotNull(drawn("杭州东站"));
        assertNotNull(AppHost.find(drawn("2026-12-17 21:00"), "专车"));
        takenByAnotherDriver(0);
        ((SmartRefreshLayout) pool.findViewById(R.id.refreshLayout)).autoRefresh();
        // After the refresh the taken 21:00 order is gone and the 16:00 order stays.
        AppHost.waitFor(() -> drawn("2026-12-17 21:00") == null, 10000);
        assertNotNull(drawn("2026-12-17 16:00"));
    }

    @Test
    public void grabbingAConflictingOrderAsksFirstThenThePoolRefreshes() throws Exception {
        AppHost.tap(drawn("2026-12-17 16:00").findViewById(R.id.item_order_pool_layout));
        ActivityController<PooledOrdersDetailsActivity2> screen =
                Robolectric.buildActivity(PooledOrdersDetailsActivity2.class, AppHost.nextStarted(5000)).setup();
        AppHost.waitFor(() -> screen.get().findViewById(R.id.bottomLayout).isShown(), 10000);
        AppHost.tap(screen.get().findViewById(R.id.btn_detail));
        // The 16:00 order conflicts with the driver's orders, so grabbing it first asks for
        // confirmation in a dialog.
        AppHost.waitFor(() -> TakingHost.shown("冲突订单, 确认可以服务吗 ?") != null, 5000);
        AppHost.tap(TakingHost.shown("确定"));
        AppHost.waitFor(() -> screen.get().isFinishing(), 10000);
        TakingHost.destroyIfFinished(screen);
        JsonObject mine = Store.find("orders", "orderId", "202612170202");
        assertEquals("10086", mine.get("driverId").getAsString());
        // The looper runs for one second before the pool is checked, giving its refresh time to
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.waitFor(() -> drawn("2026-12-17 16:00") == null, 10000);
        assertNotNull(drawn("2026-12-17 21:00"));
        // my orders, pulled down, has it; it is served to its end
        ((TabLayout) host.home.get().findViewById(R.id.home_tabs)).getTabAt(2).select();
        ((SmartRefreshLayout) host.fragment(ServiceOrderListFragment.class).getView().findViewById(R.id.refresh_layout)).autoRefresh();
        host.serveToItsEnd("¥92.00", mine, "西湖文化广场");
    }

    @Test
    public void poolGrabResultPushesShowSuccessAndFailure() throws Exception {
        takenByAnotherDriver(0);
        // The push for order 202612170201 names its time, start and end in the dialog text checked
        // below.
        OrderTakingRoutes.pushResult("TYPE_GRAB_POOL_ORDER_FAIL", TakingHost.pushId(), "202612170201", null);
        AppHost.waitFor(() -> TakingHost.shown("订单池抢单失败!") != null, 10000);
        assertNotNull(TakingHost.shown("用车时间:2026-12-17 21:00,出发地:湖滨银泰,目的地:杭州东站,该订单抢单失败"));
        // the pool refreshes without the order
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.waitFor(() -> drawn("2026-12-17 21:00") == null, 10000);
    }

    /** The pool order's screen from its row, once it shows the order's income. */
    private ActivityController<PooledOrdersDetailsActivity2> open(String time, String income) throws Exception {
        // Waits until the income field equals the given text, for example "35.00" for the 21:00
        // order, so callers read a loaded screen.
        AppHost.tap(drawn(time).findViewById(R.id.item_order_pool_layout));
        ActivityController<PooledOrdersDetailsActivity2> screen =
                Robolectric.buildActivity(PooledOrdersDetailsActivity2.class, AppHost.nextStarted(5000)).setup();
        TextView shown = screen.get().findViewById(R.id.income_order_price);
        AppHost.waitFor(() -> income.contentEquals(shown.getText()), 10000);
        return screen;
    }

    private static String type(ActivityController<PooledOrdersDetailsActivity2> screen) {
        return ((TextView) screen.get().findViewById(R.id.txtType)).getText().toString();
    }

    @Test
    public void poolOrderDetailShowsTheDriversIncomeAndType() throws Exception {
        ActivityController<PooledOrdersDetailsActivity2> screen = open("2026-12-17 21:00", "35.00");
        assertEquals("约20分钟", ((TextView) screen.get().findViewById(R.id.txtDriverDistantceTime)).getText().toString());
        assertEquals("专车", type(screen));
        screen.pause().stop().destroy();
        // a 接机 order with its flight's six fields and a message: the page scrolls to its destination and 抢单
        TakingHost.flightAndMessage(Store.object("taking").getAsJsonArray("pool").get(1).getAsJsonObject());
        screen = open("2026-12-17 22:30", "99.00");
        assertEquals("接机", type(screen));
        assertTrue(AppHost.readable((TextView) AppHost.find(screen.get().findViewById(R.id.ll_user), "留言：在小区南门等")));
        View addresses = screen.get().findViewById(R.id.rv_address_list);
        assertTrue(AppHost.drawUntil(addresses, () -> AppHost.find(addresses, "黄龙饭店") != null));
        // The two addresses and the grab button must each be scrolled fully into view.
        for (View shown : new View[] {AppHost.find(addresses, "萧山国际机场"), AppHost.find(addresses, "黄龙饭店"), screen.get().findViewById(R.id.btn_detail)}) {
            assertTrue(AppHost.scrolledWholeOnScreen(shown));
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void aRowReusedForAnotherOrderShowsThatOrdersType() throws Exception {
        View pickup = drawn("2026-12-17 22:30");
        RecyclerView list = pool.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder row = list.getChildViewHolder(pickup);
        TextView label = pickup.findViewById(R.id.car_order_type);
        assertEquals("专车接机", label.getText().toString());
        // The pickup row has a stripe of colour 0xFFFF3300 and the label "专车接机".
        assertEquals(0xFFFF3300, stripe(pickup));
        // the list binds the 专车 order into the row view the 接机 order had, as when it is scrolled back
        list.getAdapter().onBindViewHolder(row, 0);
        View fresh = LayoutInflater.from(pool.getContext()).inflate(R.layout.item_order_pool, list, false);
        assertEquals("专车", label.getText().toString());
        assertEquals(((TextView) fresh.findViewById(R.id.car_order_type)).getCurrentTextColor(), label.getCurrentTextColor());
        assertEquals(stripe(fresh), stripe(pickup));
    }

    private static int stripe(View row) {
        // Reads the colour of the leftView background, which is expected to be a ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.leftView).getBackground()).getColor();
    }
}
