package com.peltemex.driver.huolicarpooling;

import static com.peltemex.driver.huolicarpooling.Carpool.group;
import static com.peltemex.driver.huolicarpooling.Carpool.order;
import static com.peltemex.driver.huolicarpooling.Carpool.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.SendSmSHistoryActivity;
import com.peltemex.driver.utils.HLCarLinkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A66, A67, A69: the accepted carpool, its child orders, and serving it. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolServiceTest {

    @Before
    public void setUp() throws Exception {
        Carpool.login();
    }

    @After
    public void tearDown() {
        Carpool.closeAll();
    }

    @Test
    public void a66AcceptedCarpoolShowsEachPassengerCallsAndOpensTheSmsScreen() throws Exception {
        // as SNewOrderDetailActivity opens it after a grab
        SShareOrderActivity screen = Carpool.open(SShareOrderActivity.class,
                Carpool.intent(SShareOrderActivity.class).putExtra("orderId", "C202612170001"));
        View root = screen.getWindow().getDecorView();
        // The first passenger's name shows only after the order loads, so the test polls before it
        // reads anything.
        AppHost.waitFor(() -> "赵先生".equals(text(screen, R.id.tv_user_name)), 20000);
        Carpool.waitShown(root, "可拼1单");
        // a passenger behind a secure number: the driver confirms, then the dialer gets that number
        AppHost.tap(screen.findViewById(R.id.iv_call_passenger));
        // The call goes through a confirm dialog. Only after "确认拨打" is tapped is the dialer intent
        // started, carrying the number given in the assertion.
        AppHost.tap(AppHost.find(Carpool.dialogShowing("确认拨打"), "确认拨打"));
        assertEquals("tel:17112170001", AppHost.nextStarted(20000).getDataString());
        // Tapping the second passenger's row switches the header to that passenger. The feedback
        // text and the SMS extras below must then belong to her: phone 13900000012 and child order
        // C202612170002.
        Carpool.tapRow(AppHost.find(root, "孙女士"));
        AppHost.waitFor(() -> "孙女士".equals(text(screen, R.id.tv_user_name)), 20000);
        assertEquals("两位老人，请慢一点", text(screen, R.id.tv_feedback));
        AppHost.tap(screen.findViewById(R.id.iv_sms));
        Intent sms = AppHost.nextStarted(20000);
        assertEquals(SendSmSHistoryActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("13900000012", sms.getStringExtra("phonenumber"));
        assertEquals("C202612170002", sms.getStringExtra("orderId"));
    }

    @Test
    public void a67ChildOrderListReassignsOnePassenger() throws Exception {
        // as SNewOrderDetailActivity's "view child orders" opens it, with the carpool's id
        SServiceChildOrderActivity screen = Carpool.open(SServiceChildOrderActivity.class,
                Carpool.intent(SServiceChildOrderActivity.class).putExtra("orderId", "P202612170001"));
        View root = screen.getWindow().getDecorView();
        AppHost.waitFor(() -> "赵先生".equals(text(screen, R.id.tv_user_name)), 20000);
        Carpool.waitShown(root, "孙女士");
        // The reassign button may appear only after the list binds, so the test waits for it to be
        // shown rather than just finding it.
        AppHost.tap(Carpool.waitShown(root, "申请改派"));
        View dialog = Carpool.dialogShowing("改派后1位乘客将由其他司机接送，确定改派吗？");
        AppHost.tap(AppHost.find(dialog, "我要改派"));
        Carpool.waitToast("改派申请已提交");
        // Afterwards C202612170001 must hold orderReassign 2 and C202612170002 must hold 1, so the
        // two child orders are told apart in the store.
        assertEquals(2, order("C202612170001").get("orderReassign").getAsInt());
        assertEquals(1, order("C202612170002").get("orderReassign").getAsInt());
    }

    /**
     * Opens the carpool P202612170001 by its link. It waits until confirm_btn both reads "出发去接乘客"
     * and is shown, because the label alone could be set before the button is visible.
     */
    private static CarpoolOrderDetailActivity2 openByLink() throws Exception {
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://order/carpool/detail?orderId=P202612170001");
        CarpoolOrderDetailActivity2 screen = Carpool.openNext(CarpoolOrderDetailActivity2.class);
        AppHost.waitFor(() -> "出发去接乘客".equals(text(screen, R.id.confirm_btn)) && screen.findViewById(R.id.confirm_btn).isShown(), 20000);
        return screen;
    }

    @Test
    public void a69ServingACarpoolByItsLinkMovesThroughItsStatuses() throws Exception {
        CarpoolOrderDetailActivity2 screen = openByLink();
        View root = screen.getWindow().getDecorView();
        Carpool.waitShown(root, "赵先生");
        Carpool.waitShown(root, "G7501");
        Carpool.waitShown(root, "孙女士");
        // Neither of the older confirm buttons may be visible on this screen; the flow runs
        // through confirm_btn only.
        assertFalse(screen.findViewById(R.id.btn_confirm).isShown() || screen.findViewById(R.id.mConfirmBtn).isShown());
        AppHost.tap(screen.findViewById(R.id.confirm_btn));
        AppHost.waitFor(() -> "乘客已上车，开始服务".equals(text(screen, R.id.confirm_btn)), 20000);
        // After the first tap, group status 4 goes with the label "乘客已上车，开始服务".
        assertEquals(4, group("P202612170001").get("status").getAsInt());
        // tracking of the order starts with the pickup
        Intent tracking;
        // Started services are taken off one by one until the start action appears, because other
        // service starts can come before it.
        do {
            tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"action_start_order".equals(tracking.getAction()));
        assertEquals("C202612170001", tracking.getStringExtra("extra_order_id"));
        AppHost.tap(screen.findViewById(R.id.confirm_btn));
        AppHost.waitFor(() -> "结束服务".equals(text(screen, R.id.confirm_btn)), 20000);
        // Starting service moves the child order C202612170002 to status 6.
        assertEquals(6, order("C202612170002").get("status").getAsInt());
        // two passengers on board: the driver picks whose trip ends
        AppHost.tap(screen.findViewById(R.id.confirm_btn));
        View choose = Carpool.dialogShowing("选择结束服务的订单");
        Carpool.tapRow(Carpool.waitShown(choose, "孙女士"));
        AppHost.tap(AppHost.find(choose, "确定"));
        // The choice dialog ends only the picked order: 孙女士's goes to 7, while C202612170001 and
        // the group stay at 6.
        AppHost.waitFor(() -> order("C202612170002").get("status").getAsInt() == 7, 20000);
        assertEquals(6, order("C202612170001").get("status").getAsInt());
        assertEquals(6, group("P202612170001").get("status").getAsInt());
    }

    @Test
    public void a69ReassigningTheWholeCarpoolFromTheHeader() throws Exception {
        CarpoolOrderDetailActivity2 screen = openByLink();
        AppHost.waitFor(() -> "申请改派".equals(text(screen, R.id.tv_left_title)), 20000);
        AppHost.tap(screen.findViewById(R.id.tv_left_title));
        // The whole-carpool dialog counts 2 passengers, against 1 in the child-order list.
        View dialog = Carpool.dialogShowing("改派后2位乘客将由其他司机接送，确定改派吗？");
        AppHost.tap(AppHost.find(dialog, "我要改派"));
        AppHost.waitFor(() -> "改派中".equals(text(screen, R.id.confirm_btn)), 20000);
        // While reassignment is pending the group holds status 5, and both the button and the
        // header read "改派中".
        assertEquals(5, group("P202612170001").get("status").getAsInt());
        assertEquals("改派中", text(screen, R.id.tv_left_title));
    }

    @Test
    public void a69StartingACarpoolTakesThePickupStationTheDriverChooses() throws Exception {
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://order/carpool/detail?orderId=P202612170002");
        CarpoolOrderDetailActivity2 screen = Carpool.openNext(CarpoolOrderDetailActivity2.class);
        AppHost.waitFor(() -> "出发去接乘客".equals(text(screen, R.id.confirm_btn)) && screen.findViewById(R.id.confirm_btn).isShown(), 20000);
        AppHost.tap(screen.findViewById(R.id.confirm_btn));
        // This dialog is found by its ok_btn view ("#ok_btn") and not by a title text.
        View stations = Carpool.dialogShowing("#ok_btn");
        Carpool.tapRow(Carpool.waitShown(stations, "东站东广场"));
        AppHost.tap(AppHost.find(stations, "#ok_btn"));
        AppHost.waitFor(() -> "乘客已上车，开始服务".equals(text(screen, R.id.confirm_btn)), 20000);
        // Picking the station "东站东广场" marks the entry at index 1 of the order's pickStations with
        // choose 1.
        assertEquals(1, order("C202612170003").getAsJsonArray("pickStations").get(1).getAsJsonObject().get("choose").getAsInt());
    }

    @Test
    public void a69EndingOnePassengersTripKeepsTheCarpoolServingUntilTheLastOne() throws Exception {
        // Writing status 6 into the store before the link is opened makes the screen start at
        // "结束服务" with both passengers on board.
        group("P202612170001").addProperty("status", 6);
        order("C202612170001").addProperty("status", 6);
        order("C202612170002").addProperty("status", 6);
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://order/carpool/detail?orderId=P202612170001");
        CarpoolOrderDetailActivity2 screen = Carpool.openNext(CarpoolOrderDetailActivity2.class);
        AppHost.waitFor(() -> "结束服务".equals(text(screen, R.id.confirm_btn)) && screen.findViewById(R.id.confirm_btn).isShown(), 20000);
        AppHost.tap(screen.findViewById(R.id.confirm_btn));
        View choose = Carpool.dialogShowing("选择结束服务的订单");
        Carpool.tapRow(Carpool.waitShown(choose, "孙女士"));
        AppHost.tap(AppHost.find(choose, "确定"));
        // After one of two passengers is dropped off, the button stays "结束服务". Only the second tap
        // finishes the screen and sets the group to 7.
        Carpool.waitToast("已完成");
        assertEquals(7, order("C202612170002").get("status").getAsInt());
        assertEquals("结束服务", text(screen, R.id.confirm_btn));
        AppHost.tap(screen.findViewById(R.id.confirm_btn));
        AppHost.waitFor(screen::isFinishing, 20000);
        assertEquals(7, group("P202612170001").get("status").getAsInt());
    }

    @Test
    public void a69EndingTheOnlyPassengersTripStopsTheOrderTracking() throws Exception {
        group("P202612170002").addProperty("status", 6);
        order("C202612170003").addProperty("status", 6);
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://order/carpool/detail?orderId=P202612170002");
        CarpoolOrderDetailActivity2 screen = Carpool.openNext(CarpoolOrderDetailActivity2.class);
        AppHost.waitFor(() -> "结束服务".equals(text(screen, R.id.confirm_btn)) && screen.findViewById(R.id.confirm_btn).isShown(), 20000);
        AppHost.tap(screen.findViewById(R.id.confirm_btn));
        AppHost.waitFor(screen::isFinishing, 20000);
        assertEquals(7, order("C202612170003").get("status").getAsInt());
        // the only passenger is dropped off: CoreService is told to stop tracking the order
        Intent tracking;
        // Unlike the start-tracking loop, this one also stops on null, so assertNotNull can report
        // that the stop action never came.
        do {
            tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (tracking != null && !"action_stop_order".equals(tracking.getAction()));
        assertNotNull("CoreService never got action_stop_order", tracking);
    }
}
