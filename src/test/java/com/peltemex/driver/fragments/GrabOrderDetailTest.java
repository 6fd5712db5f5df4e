/*
 * Tests what a driver does with pushed orders on the home screen's new-order list, through a
 * TakingHost that opens home before each test and closes it after. Orders are pushed with
 * OrderTakingRoutes.pushNewOrder, a row is tapped to open the detail screen, and grab taps its
 * grab button and waits for the screen to finish. Results are checked in the list's row count and
 * in Store, where each offer records its taker and each order its driver. The offers read by index
 * here are 0 for order 101, 1 for 102 and 2 for 103, and an empty taker means nobody has taken
 * that offer.
 */
package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.acitivities.GaodePlayRouteActivity;
import com.peltemex.driver.push.event.PushOrderEvent;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.OrderTakingRoutes;
import standin.server.Store;

/** Grabbing one pushed order (A9), its route (A11), and the branches of the grab result. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderDetailTest {
    /**
     * One host per test instance; it holds the home screen that every list, row and pager lookup
     * below goes through.
     */
    private final TakingHost host = new TakingHost();

    @Before
    public void openHome() throws Exception {
        host.open(null);
    }

    @After
    public void closeHome() {
        host.close();
    }

    /** Taps the order's row in the new-order list and opens the detail screen it starts. */
    private ActivityController<FragmentControlActivity> openOrder(String orderId) throws Exception {
        // Scans the adapter for the order's id; if ids repeat the last match wins, and position
        // stays -1 when no row matches.
        ListView list = host.newOrders();
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderId.equals(((PushOrderEvent) list.getAdapter().getItem(i)).getOrderId())) {
                position = i;
            }
        }
        AppHost.tapItem(list, position);
        // The tap starts the detail screen but the test must build it from the started intent,
        // waiting up to 5 s for that intent.
        ActivityController<FragmentControlActivity> screen =
                Robolectric.buildActivity(FragmentControlActivity.class, AppHost.nextStarted(5000)).setup();
        // The bottom bar showing is taken as the sign that the order's details have loaded.
        AppHost.waitFor(() -> screen.get().findViewById(R.id.bottomLayout).isShown(), 10000);
        return screen;
    }

    private void grab(ActivityController<FragmentControlActivity> screen) throws Exception {
        AppHost.tap(screen.get().findViewById(R.id.btn_detail));
        // A grab closes the detail screen, so waiting for it to finish marks the end of the tap's
        // handling; the host then destroys it if finished.
        AppHost.waitFor(() -> screen.get().isFinishing(), 10000);
        TakingHost.destroyIfFinished(screen);
    }

    private int rows() {
        return host.newOrders().getAdapter().getCount();
    }

    /**
     * Reads the taker recorded on one offer; offer indexes follow the order numbers as listed
     * above.
     */
    private String taker(int offer) {
        return Store.object("taking").getAsJsonArray("offers").get(offer).getAsJsonObject().get("taker").getAsString();
    }

    @Test
    public void grabbingAPushedOrderAssignsItAndTheResultReachesTheList() throws Exception {
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 1, 10000);
        ActivityController<FragmentControlActivity> screen = openOrder("202612170101");
        // The total distance comes from the pushed order's data and is shown before any grab.
        assertEquals("全程约31.5公里", ((TextView) screen.get().findViewById(R.id.txtDriverDistantce)).getText().toString());
        View addresses = screen.get().findViewById(R.id.rv_address_list);
        // The address list is drawn until one of the order's places appears, so its rows exist
        // before the assertions.
        assertTrue(AppHost.drawUntil(addresses, () -> AppHost.find(addresses, "武林广场") != null));
        grab(screen);
        AppHost.waitFor(() -> rows() == 0, 10000);
        // After a successful grab the home pager moves to its page at index 2.
        assertEquals(2, ((ViewPager) host.home.get().findViewById(R.id.home_pager)).getCurrentItem());
        JsonObject mine = Store.find("orders", "orderId", "202612170101");
        // The order is assigned to driver 10086, the logged-in driver whose id also appears in the
        // menu's page URLs.
        assertEquals("10086", mine.get("driverId").getAsString());
        assertEquals("待出发", mine.get("statusName").getAsString());
        // my orders opens it as it opens the seeded ones, and its status button serves it to its end
        host.serveToItsEnd("¥98.00", mine, "萧山国际机场");
    }

    @Test
    public void ignoringAnOrderTakesItOffTheList() throws Exception {
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 1, 10000);
        ActivityController<FragmentControlActivity> screen = openOrder("202612170101");
        // btn_submit ignores the order; the screen finishes and the row leaves the list without
        // anyone taking it.
        AppHost.tap(screen.get().findViewById(R.id.btn_submit));
        AppHost.waitFor(() -> screen.get().isFinishing() && rows() == 0, 10000);
        // Ignoring leaves the offer's taker empty.
        assertEquals("", taker(0));
    }

    @Test
    public void grabResultBranches() throws Exception {
        OrderTakingRoutes.pushNewOrder("202612170102", TakingHost.pushId());
        OrderTakingRoutes.pushNewOrder("202612170103", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 2, 10000);
        // another driver takes 102 while the driver reads it
        Store.object("taking").getAsJsonArray("offers").get(1).getAsJsonObject().addProperty("taker", "10010");
        // lost to another driver: the server's reason, and the order leaves the list
        grab(openOrder("202612170102"));
        AppHost.waitFor(() -> rows() == 1, 10000);
        // The toast carries the server's reason for the lost grab, and the order leaves the list.
        assertEquals("手慢了，订单已被其他司机抢走", ShadowToast.getTextOfLatestToast());
        assertEquals("10010", taker(1));
        // the server decides after a wait: the row counts it down, then asks for the result
        grab(openOrder("202612170103"));
        // Order 102 has already gone, so row 0 is now 103, whose row counts down while the server
        // has not decided.
        AppHost.waitFor(() -> ((TextView) host.row(0).findViewById(R.id.tv_detail)).getText().toString().startsWith("抢单中"), 10000);
        assertEquals("", taker(2));
        // Five seconds on the main looper's clock let the countdown run out, after which the row
        // asks for the grab result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.waitFor(() -> rows() == 0, 10000);
        // Once the result arrives the offer belongs to this driver and the last row leaves the
        // list.
        assertEquals("10086", taker(2));
    }

    @Test
    public void routeOfAnOrderIsDrawnFromItsPoints() throws Exception {
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 1, 10000);
        ActivityController<FragmentControlActivity> screen = openOrder("202612170101");
        AppHost.tap(screen.get().findViewById(R.id.txtRoute));
        GaodePlayRouteActivity route = Robolectric.buildActivity(GaodePlayRouteActivity.class, AppHost.nextStarted(5000)).setup().get();
        MapView map = route.findViewById(R.id.route_map);
        // Waits for both markers to reach the map; they are then checked in the order the map
        // returns them.
        AppHost.waitFor(() -> map.getMap().getMapScreenMarkers().size() == 2, 10000);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        assertEquals(new LatLng(30.2356, 120.4320), markers.get(0).getPosition());
        assertEquals(new LatLng(30.2728, 120.1631), markers.get(1).getPosition());
    }

    @Test
    public void pushedOrderDetailShowsTheDriversIncomeAndType() throws Exception {
        JsonObject pickup = Store.object("taking").getAsJsonArray("offers").get(1).getAsJsonObject();
        // Turns offer 1, order 102, into a pickup order before it is pushed, with the flight
        // fields and passenger message added by TakingHost.
        pickup.addProperty("prodType", "1");
        pickup.addProperty("prodTypeName", "接机");
        TakingHost.flightAndMessage(pickup);
        OrderTakingRoutes.pushNewOrder("202612170101", TakingHost.pushId());
        OrderTakingRoutes.pushNewOrder("202612170102", TakingHost.pushId());
        AppHost.waitFor(() -> rows() == 2, 10000);
        ActivityController<FragmentControlActivity> screen = openOrder("202612170101");
        TextView income = screen.get().findViewById(R.id.income_order_price);
        // The income shown matches the 98.00 price that the grab test sees for the same order.
        AppHost.waitFor(() -> "98.00".contentEquals(income.getText()), 10000);
        assertEquals("专车", ((TextView) screen.get().findViewById(R.id.txtType)).getText().toString());
        // The first detail screen is destroyed before the second is opened from the list.
        screen.pause().stop().destroy();
        screen = openOrder("202612170102");
        TextView type = screen.get().findViewById(R.id.txtType);
        AppHost.waitFor(() -> "接机".contentEquals(type.getText()), 10000);
        // with the flight's fields and the passenger's message (readable on its box), the page scrolls to the destination
        assertTrue(AppHost.readable((TextView) AppHost.find(screen.get().findViewById(R.id.ll_user), "留言:在小区南门等")));
        View addresses = screen.get().findViewById(R.id.rv_address_list);
        assertTrue(AppHost.drawUntil(addresses, () -> AppHost.find(addresses, "西溪湿地") != null));
        // With the extra flight and message fields the page must still scroll so the whole
        // destination row is on screen.
        assertTrue(AppHost.scrolledWholeOnScreen(AppHost.find(addresses, "西溪湿地")));
    }
}
