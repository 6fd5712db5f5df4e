/*
 * Tests how carpool orders are seen and grabbed: single new orders, the rules that refuse a grab,
 * packs of orders taken together, and en-route orders added from a carpool's suggestions. Each
 * test logs in afresh in setUp and closes every screen it opened in tearDown, so no destroyed
 * screen still hears EventBus events. Screens are opened directly with the intent extras the list
 * would pass. After a tap, the test checks the next started intent, dialogs and views, and the
 * Store JSON changed by the grab, read through Carpool.order.
 */
package com.peltemex.driver.huolicarpooling;

import static com.peltemex.driver.huolicarpooling.Carpool.order;
import static com.peltemex.driver.huolicarpooling.Carpool.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.models.CarpoolNewOrderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A64, A65, A68: new carpool orders, packs and en-route orders, seen and grabbed. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolGrabTest {

    /**
     * Login resets Store, so a grab in one test cannot leak into the next.
     */
    @Before
    public void setUp() throws Exception {
        Carpool.login();
    }

    @After
    public void tearDown() {
        // Screens are closed in reverse order of opening, and errors from ones the app already
        // ended are ignored.
        Carpool.closeAll();
    }

    /** The row of the new-order list, as NewOrderListFragment hands it on after PREVIOUS_CARPOOL_ORDER. */
    private static SNewOrderDetailActivity openNewOrder(String orderId, String matchedId, String passenger) throws Exception {
        CarpoolNewOrderModel.DataBean bean = new CarpoolNewOrderModel.DataBean();
        bean.setOrderId(orderId);
        // An empty matchedId gives grab type "1", and any other gives "3", for joining the matched
        // carpool.
        bean.setGrabType(matchedId.isEmpty() ? "1" : "3");
        bean.setMatchedId(matchedId);
        // The bean travels as the "data" extra, as the list passes it on.
        Intent intent = Carpool.intent(SNewOrderDetailActivity.class).putExtra("data", bean);
        SNewOrderDetailActivity screen = Carpool.open(SNewOrderDetailActivity.class, intent);
        // Waiting for the passenger's name means the order detail has loaded before anything is
        // read or tapped.
        AppHost.waitFor(() -> passenger.equals(text(screen, R.id.tv_user_name)), 20000);
        return screen;
    }

    @Test
    public void a64NewCarpoolOrderShowsItsDetailAndGrabbingOpensTheAcceptedOrder() throws Exception {
        SNewOrderDetailActivity screen = openNewOrder("C202612180001", "", "张先生");
        assertEquals("需要2座", text(screen, R.id.tv_seat));
        assertEquals("车次G7503", text(screen, R.id.tv_flight_no));
        assertEquals("带一个大行李箱，麻烦开一下后备箱", text(screen, R.id.tv_feedback));
        // The leading space and symbol are part of the text the screen sets, so the match is
        // exact.
        assertEquals(" ¥ 48.5", text(screen, R.id.tv_receiver_money));
        // With no matched carpool there are no child orders to view, so that link stays hidden.
        assertFalse(screen.findViewById(R.id.tv_look_order).isShown());
        AppHost.tap(screen.findViewById(R.id.bt_confirm));
        Intent next = AppHost.nextStarted(20000);
        assertEquals(SShareOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C202612180001", next.getStringExtra("orderId"));
        // A successful grab writes the driver's id into the stored order, which is "10086" here.
        assertEquals("10086", order("C202612180001").get("driverId").getAsString());
    }

    @Test
    public void a64GrabRulesSeatsTakenOrdersAndPacks() throws Exception {
        // joining the driver's carpool: its child orders can be viewed; 2 more seats do not fit (1 free of 4)
        SNewOrderDetailActivity screen = openNewOrder("C202612180001", "P202612170001", "张先生");
        // The view link opens the matched carpool's child orders, keyed by the carpool id.
        AppHost.tap(screen.findViewById(R.id.tv_look_order));
        Intent children = AppHost.nextStarted(20000);
        assertEquals(SServiceChildOrderActivity.class.getName(), children.getComponent().getClassName());
        assertEquals("P202612170001", children.getStringExtra("orderId"));
        // The order needs 2 seats but the carpool has 1 of 4 free, so the grab is refused.
        AppHost.tap(screen.findViewById(R.id.bt_confirm));
        Carpool.dialogShowing("剩余座位不足，无法拼入该订单");
        // The refused grab leaves the order without a driver.
        assertEquals("", order("C202612180001").get("driverId").getAsString());

        // an order another driver took meanwhile
        screen = openNewOrder("C202612180002", "", "刘女士");
        // Store is changed after the screen has loaded, so the grab hits an order that is already
        // taken.
        order("C202612180002").addProperty("driverId", "20001");
        AppHost.tap(screen.findViewById(R.id.bt_confirm));
        Carpool.dialogShowing("该订单已被其他司机抢走");

        // an order of a pack leads to the whole pack
        screen = openNewOrder("C202612180005", "", "吴女士");
        AppHost.tap(screen.findViewById(R.id.bt_confirm));
        // The pack dialog's details button leads to the pack screen rather than grabbing the
        // order.
        AppHost.tap(AppHost.find(Carpool.dialogShowing("该订单为整单拼座，请确认全部乘客"), "查看详情"));
        Intent pack = AppHost.nextStarted(20000);
        assertEquals(GrabPackOrderActivity.class.getName(), pack.getComponent().getClassName());
        // The pack screen gets every order of the pack, comma-joined, and the tapped one comes
        // first.
        assertEquals("C202612180005,C202612180006", pack.getStringExtra("orderIds"));
    }

    @Test
    public void a65PackedOrderShowsItsPassengersAndIsGrabbedWhole() throws Exception {
        // as NewOrderListFragment opens a row with packOrder 1
        Intent intent = Carpool.intent(GrabPackOrderActivity.class).putExtra("orderIds", "C202612180005,C202612180006");
        GrabPackOrderActivity screen = Carpool.open(GrabPackOrderActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        // The button label carries the pack's total income of 110.00, so the pack has loaded.
        Carpool.waitShown(root, "确认接单（拼座总收入110.00）");
        Carpool.waitShown(root, "吴女士");
        Carpool.waitShown(root, "郑先生");
        // Only mConfirmBtn serves a pack, and the screen's other two confirm buttons stay hidden.
        assertFalse(screen.findViewById(R.id.btn_confirm).isShown() || screen.findViewById(R.id.confirm_btn).isShown());
        AppHost.tap(AppHost.find(root, "#mConfirmBtn"));
        Intent next = AppHost.nextStarted(20000);
        assertEquals(SShareOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C202612180005", next.getStringExtra("orderId"));
        // Grabbing the pack puts both orders into one carpool.
        assertEquals(order("C202612180005").get("carpoolId"), order("C202612180006").get("carpoolId"));
        assertEquals("10086", order("C202612180006").get("driverId").getAsString());
    }

    @Test
    public void a68EnRouteOrderFromTheSuggestionsIsOpenedAndGrabbedIntoTheCarpool() throws Exception {
        // The carpool screen opens on an order the driver already serves.
        SShareOrderActivity carpool = Carpool.open(SShareOrderActivity.class,
                Carpool.intent(SShareOrderActivity.class).putExtra("orderId", "C202612170001"));
        View root = carpool.getWindow().getDecorView();
        // one free seat: only the one-passenger order towards the same end fits
        Carpool.tapRow(Carpool.waitShown(root, "可拼1单"));
        // 600 ms lets the delayed posts and animation that follow the tap run on the main looper.
        Carpool.later(600);
        // Only the one-passenger order towards the same end is offered, so its destination row is
        // tapped.
        Carpool.tapRow(Carpool.waitShown(root, "浙江大学玉泉校区"));
        SOrderDetailActivity detail = Carpool.openNext(SOrderDetailActivity.class);
        AppHost.waitFor(() -> "刘女士".equals(text(detail, R.id.tv_user_name)), 20000);
        // An en-route order neither links to child orders nor shows subsidy text.
        assertFalse(detail.findViewById(R.id.tv_look_order).isShown() || !text(detail, R.id.tv_subsidy_desc).isEmpty());
        AppHost.tap(detail.findViewById(R.id.bt_confirm));
        // the carpool screen reloads and opens the new passenger's tab
        AppHost.waitFor(() -> "刘女士".equals(text(carpool, R.id.tv_user_name)), 20000);
        // The grabbed order now carries the carpool's id, which places it in the carpool.
        assertEquals("P202612170001", order("C202612180002").get("carpoolId").getAsString());
    }
}
