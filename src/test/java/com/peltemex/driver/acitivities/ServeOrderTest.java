/*
 * Walks an order through service on the order screen and checks each change in the server's copy
 * of the order. Tests set the order JSON before or after opening the screen to place it in a given
 * state, tap the status button and answer dialogs. They then read the status, fees and flags
 * written back to that JSON. Airport orders add a pick-up station choice, a time check and a face
 * check. Other tests cover route reporting, secure calls with the chat link, and switching off
 * realtime billing.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.msgcenter.MsgHost;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.face.FaceDetectActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** A16 (and A17, B81): serving an order on the order screen, each state change sent to the stand-in. */
public class ServeOrderTest extends ServingTest {

    @Test
    public void departArriveStartAndEndMoveTheOrderAndTracking() throws Exception {
        OrderDetailsActivity screen = open(ORDER);
        JsonObject o = order(ORDER);
        startedServices();
        step(screen, "我已就位");
        // Each step must land before the next. Status 3 pairs with the title 已出发, and 开始服务 moves
        // it to 4 and sends the start-order action to CoreService.
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("已出发", title(screen));
        step(screen, "开始服务");
        assertEquals(4, o.get("status").getAsInt());
        assertTrue(startedServices().contains(".service.CoreService:action_start_order"));
        // Starting service brings up the arrival SMS offer. Cancelling it clears the dialog before
        // the next step.
        tapInDialog("#bt_cancel"); // the arrival SMS offer
        step(screen, "结束服务");
        assertEquals("服务中", title(screen));
        // The last tap goes to the button directly because it closes the screen. The wait then
        // sees status 7 and the stop-order action.
        AppHost.tap(button(screen));
        until(screen::isFinishing);
        assertEquals(7, o.get("status").getAsInt());
        assertTrue(startedServices().contains(".service.CoreService:action_stop_order"));
    }

    @Test
    public void refusedChangeTollFeeAndWaitingFee() throws Exception {
        JsonObject o = order(ORDER);
        o.addProperty("status", 6);
        o.addProperty("statusBtnTxt", "结束服务");
        o.addProperty("realtimvalFlag", 1);
        o.addProperty("at6", System.currentTimeMillis());
        OrderDetailsActivity screen = open(ORDER);
        // the order moved on at the server meanwhile: the change is refused, the button stays
        o.addProperty("status", 7);
        // Counts loading dialogs before the tap. The wait below needs a new one to have shown and
        // none still showing, which marks the report as sent and answered.
        long reports = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ZLoadingDialog).count();
        AppHost.tap(button(screen));
        tapInDialog("#toll_charge_no_btn");
        // the fee is written, then the change is reported (its loading dialog shows) and refused (it closes)
        until(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ZLoadingDialog).count() > reports
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ZLoadingDialog && d.isShowing()));
        assertTrue(button(screen).isEnabled());
        assertEquals("结束服务", button(screen).getText().toString());
        // at7 stays absent, so nothing of the refused change was stored.
        assertFalse(o.has("at7"));
        // a toll fee the server refuses, then one it takes; the end dialog shows the fare with it
        o.addProperty("status", 6);
        // Resetting the status and dropping highwayFee lets a second screen run the end step with
        // no fee set.
        o.remove("highwayFee");
        OrderDetailsActivity ending = open(ORDER);
        // Called before a toast is awaited, so the wait reads the toast this step produces.
        MenuHost.freshToast();
        tollFee(ending, "600");
        // 600 is above the 500 limit the toast states, so the order stays open and the fee dialog
        // can be used again.
        until(() -> "路桥费需在0到500元之间".equals(ShadowToast.getTextOfLatestToast()));
        tollFee(ending, "15");
        // 15 lies inside 0 to 500, so the order ends. The wait is on the end dialog's 47.00 fare
        // before status 7 and the two-decimal highwayFee are read.
        until(() -> inDialog("47.00") != null);
        assertEquals(7, o.get("status").getAsInt());
        assertEquals("15.00", o.get("highwayFee").getAsString());

        // a passenger 30 minutes late past the 10 free minutes owes 15.00 on starting service
        JsonObject late = order(AIRPORT);
        late.addProperty("status", 4);
        late.addProperty("statusBtnTxt", "开始服务");
        // at4 and the service time both 40 minutes back make the passenger 30 minutes late after
        // the 10 free minutes. The assertions below price this at 15.00 and expect waitFeeOrdered
        // 1.
        late.addProperty("at4", System.currentTimeMillis() - 40 * 60000);
        serviceIn(AIRPORT, -40);
        OrderDetailsActivity second = open(AIRPORT);
        AppHost.tap(button(second));
        tapInDialog("请乘客支付");
        tapInDialog("确认");
        until(second::isFinishing);
        assertEquals("15.00", late.get("waitFee").getAsString());
        assertEquals(1, late.get("waitFeeOrdered").getAsInt());
    }

    @Test
    public void airportArrivalTakesAStationTheTimeCheckAndTheFaceCheck() throws Exception {
        JsonObject o = order(AIRPORT);
        // With service 180 minutes away, the 60-minute rule refuses arrival after a station is
        // chosen, and the status stays 2.
        serviceIn(AIRPORT, 180);
        OrderDetailsActivity screen = open(AIRPORT);
        AppHost.tap(button(screen));
        until(() -> inDialog("T3停车楼P2") != null);
        MsgHost.tap(inDialog("T3停车楼P2")); // the second pick-up station
        tapInDialog("#ok_btn");
        until(() -> inDialog("我知道了") != null);
        assertTrue(((TextView) inDialog("#tv_alert_msg")).getText().toString().contains("超过60分钟不能就位"));
        AppHost.tap(inDialog("我知道了"));
        assertEquals(2, o.get("status").getAsInt());
        // The choice of the second station, index 1, is stored even though the status did not
        // move.
        assertEquals(1, o.getAsJsonArray("pickStations").get(1).getAsJsonObject().get("choose").getAsInt());

        // in time, with a face check due: the face screen opens and the status waits for it
        serviceIn(AIRPORT, 10);
        // Puts the phone at the order's start coordinates before the button is tapped again.
        fixAt(o.get("startLatitude").getAsDouble(), o.get("startLongitude").getAsDouble());
        Store.object("driver").addProperty("faceCheckDue", 1);
        AppHost.tap(button(screen));
        until(() -> inDialog("T3到达层8号门") != null);
        MsgHost.tap(inDialog("T3到达层8号门")); // back to the first, whose guide opens below
        tapInDialog("#ok_btn");
        // The face screen is only started, not run, so the status is still 2 until a result
        // arrives.
        assertEquals("type_from_start_server", next(FaceDetectActivity.class).getStringExtra("key_type_param2"));
        assertEquals(2, o.get("status").getAsInt());
        // behind the face SDK's licence: the result page FaceDetectActivity opens on a match
        Bundle result = new Bundle();
        result.putString("key_type_param1", "type_success");
        result.putString("key_type_param2", "type_success_start_server");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DetectResultContainerActivity.class);
        page.putExtra("key_type_param1", result);
        page.putExtra("key_type_param2", DetectResultContainerActivity.ResultPageType.DETECT_SUCCESS_FRAGMENT);
        create(DetectResultContainerActivity.class, page);
        // Four idle seconds run the result page's delayed steps. The order then reaches status 3
        // and the title 已出发.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        until(() -> o.get("status").getAsInt() == 3 && "已出发".equals(title(screen)));

        // A17: the chosen station's guide opens from the start's navigation link
        AppHost.tap(screen.findViewById(R.id.txtStartDetailNavigation));
        opened(OrderDetailsSituationalGuidanceActivity.class);
    }

    @Test
    public void navigationTakesTheServersStrategyAndReportsThePlannedRoute() throws Exception {
        // as in a new process: no AMapNavi left from an earlier test's app; the home screen
        // starts CoreService after login, which keeps the phone's position
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).destroy();
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        fixAt(30.2741, 120.1551);
        // Waits for the fixed position to reach LocationManager, so the route is planned from a
        // known start.
        until(() -> LocationManager.getInstance().getGDLocation() != null);
        OrderDetailsActivity screen = open(ORDER);
        AppHost.tap(screen.findViewById(R.id.txtEndDetailLocNavigation));
        JsonObject o = order(ORDER);
        until(() -> o.has("plannedRoute"));
        JsonObject route = o.getAsJsonObject("plannedRoute");
        // The strategy must be 10, and the end point must match the order's end latitude within
        // 1e-4 degrees.
        assertEquals(10, route.get("strategy").getAsInt());
        assertEquals(o.get("endLatitude").getAsDouble(), route.getAsJsonObject("endPoint").get("latitude").getAsDouble(), 1e-4);
        // Ends the service built above so it does not carry into later tests.
        core.destroy();
    }

    private static void tollFee(OrderDetailsActivity screen, String fee) throws Exception {
        AppHost.tap(button(screen));
        // The fee field lives in a dialog that opens after the tap, so the test waits for it
        // before typing.
        until(() -> inDialog("#toll_charge_edit_text") != null);
        ((TextView) inDialog("#toll_charge_edit_text")).setText(fee);
        AppHost.tap(inDialog("#toll_charge_ok_btn"));
    }

    @Test
    public void callsGoThroughTheSecureNumberAndChatOpensTheOrdersTopic() throws Exception {
        OrderDetailsActivity screen = open(AIRPORT); // an order with secure calls
        AppHost.tap(screen.findViewById(R.id.orderDetailsCallPboneLl));
        tapInDialog("确认拨打");
        // The dial intent carries the secure number, and the order records the call with called
        // set to 1.
        assertEquals("tel:17112170002", AppHost.nextStarted(10000).getDataString());
        assertEquals(1, order(AIRPORT).get("called").getAsInt());
        AppHost.tap(screen.findViewById(R.id.reserve_penson_ll));
        // The chat link passes the order's topic in the topId extra.
        assertEquals("880002", AppHost.nextStarted(10000).getStringExtra("topId"));
    }

    @Test
    public void realtimeBillingTurnsOffOnlyOnce() throws Exception {
        order(ORDER).addProperty("realtimvalFlag", 1);
        CompoundButton billing = open(ORDER).findViewById(R.id.change_trip_switch_btn);
        // The switch starts checked because realtimvalFlag is 1, and the wait covers the order
        // loading.
        until(billing::isChecked);
        AppHost.tap(billing);
        MenuHost.freshToast();
        tapInDialog("确定关闭");
        until(() -> "已关闭实时计费".equals(ShadowToast.getTextOfLatestToast()));
        MenuHost.freshToast();
        // A second tap is refused with a toast, and the switch stays off.
        AppHost.tap(billing);
        assertEquals("无法再次开启变更行程", ShadowToast.getTextOfLatestToast());
        assertFalse(billing.isChecked());
    }
}
