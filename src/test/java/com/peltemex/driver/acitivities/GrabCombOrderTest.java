/*
 * Uses a TakingHost to open the order-taking home and pushes orders through OrderTakingRoutes.
 * Each test grabs a combined order on ActivityGrabOrderCombDetail. The success case checks that
 * the driver id is written on both orders in the Store and that the confirming push shows its
 * dialog. The failure case, where one order was taken by someone else, checks the toast. The host
 * is closed after each test, and every grab screen's controller is handed to destroyIfFinished
 * once it finishes.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.fragments.TakingHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.OrderTakingRoutes;
import standin.server.Store;

/** A combined order (A10): pushed, grabbed whole, and the push that confirms it (B41). */
@RunWith(RobolectricTestRunner.class)
public class GrabCombOrderTest {
    private final TakingHost host = new TakingHost();

    @After
    public void closeHome() {
        host.close();
    }

    @Test
    public void grabbingACombinedOrderTakesBothOrders() throws Exception {
        host.open(null);
        // Each push gets a fresh pushId from TakingHost.
        OrderTakingRoutes.pushNewOrder("202612170104", TakingHost.pushId());
        ListView list = host.newOrders();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        // The combined row carries the service time of its second leg.
        assertNotNull(AppHost.find(host.row(0), "2026-12-18 10:30"));
        // a single order pushed next takes the combined row's place on screen, with its own type
        assertTrue(AppHost.drawUntil(list, () -> list.getChildCount() == 1));
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        // After the second push there are two drawn rows, with the new single order at position 0.
        AppHost.waitFor(() -> AppHost.drawUntil(list, () -> list.getChildCount() == 2), 10000);
        assertNotNull(AppHost.find(list.getChildAt(0), "专车"));
        assertNull(AppHost.find(list.getChildAt(0), "接送机"));
        // Position 1 is now the combined row.
        AppHost.tapItem(list, 1);
        ActivityController<ActivityGrabOrderCombDetail> screen =
                Robolectric.buildActivity(ActivityGrabOrderCombDetail.class, AppHost.nextStarted(5000)).setup();
        AppHost.tap(screen.get().findViewById(R.id.btn_detail));
        AppHost.waitFor(() -> screen.get().isFinishing(), 10000);
        TakingHost.destroyIfFinished(screen);
        // After the grab, the taken combined order leaves the list and only the single order
        // remains.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        assertEquals("10086", Store.find("orders", "orderId", "202612170104").get("driverId").getAsString());
        // Grabbing the pair assigns driver 10086 to both order 104 and its matched order 105.
        assertEquals("10086", Store.find("orders", "orderId", "202612170105").get("driverId").getAsString());

        // The confirming push names both orders of the pair.
        OrderTakingRoutes.pushResult("GRAB_GROUP_ORDER_SUCCESS", TakingHost.pushId(), "202612170104", "202612170105");
        AppHost.waitFor(() -> TakingHost.shown("组合订单抢单成功") != null, 10000);
        assertNotNull(TakingHost.shown("2026-12-18 08:00从城西银泰到萧山国际机场；2026-12-18 10:30从萧山国际机场到钱江新城"));
    }

    @Test
    public void aCombinedOrderHalfTakenByAnotherDriverShowsTheReasonAndLeaves() throws Exception {
        host.open(null);
        OrderTakingRoutes.pushNewOrder("202612170104", TakingHost.pushId());
        ListView list = host.newOrders();
        AppHost.waitFor(() -> AppHost.drawUntil(list, () -> list.getChildCount() == 1), 10000);
        // another driver takes the matched order 105 while the driver reads the pair
        Store.object("taking").getAsJsonArray("offers").get(4).getAsJsonObject().addProperty("taker", "10010");
        AppHost.tapItem(list, 0);
        ActivityController<ActivityGrabOrderCombDetail> screen =
                Robolectric.buildActivity(ActivityGrabOrderCombDetail.class, AppHost.nextStarted(5000)).setup();
        AppHost.tap(screen.get().findViewById(R.id.btn_detail));
        AppHost.waitFor(() -> screen.get().isFinishing(), 10000);
        // The grab fails with this toast and the screen finishes.
        assertEquals("组合订单已被抢走", ShadowToast.getTextOfLatestToast());
        TakingHost.destroyIfFinished(screen);
    }
}
