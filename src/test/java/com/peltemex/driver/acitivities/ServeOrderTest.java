package com.peltemex.driver.acitivities;

import static com.peltemex.driver.acitivities.OrderScreen.button;
import static com.peltemex.driver.acitivities.OrderScreen.inDialog;
import static com.peltemex.driver.acitivities.OrderScreen.order;
import static com.peltemex.driver.acitivities.OrderScreen.step;
import static com.peltemex.driver.acitivities.OrderScreen.tapInDialog;
import static com.peltemex.driver.acitivities.OrderScreen.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.views.face.FaceDetectActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** A16: serving an order on the order screen, each state change sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServeOrderTest {
    /** Tests after this one start from the data files again. */
    @After
    public void resetStandIn() throws Exception {
        Store.load();
    }

    private static final String ORDER = "202612170001";
    private static final String AIRPORT = "202612170002";

    @Before
    public void login() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
        OrderScreen.gpsOn();
    }

    @Test
    public void departArriveStartAndEndMoveTheOrderAndTracking() throws Exception {
        OrderDetailsActivity screen = OrderScreen.open(ORDER);
        JsonObject o = order(ORDER);
        OrderScreen.startedServices();
        step(screen, "我已就位");
        assertEquals(3, o.get("status").getAsInt());
        assertEquals("已出发", title(screen));
        step(screen, "开始服务");
        assertEquals(4, o.get("status").getAsInt());
        assertTrue(OrderScreen.startedServices().contains(".service.CoreService:action_start_order"));
        tapInDialog("#bt_cancel"); // the arrival SMS offer
        step(screen, "结束服务");
        assertEquals("服务中", title(screen));
        button(screen).performClick();
        AppHost.waitFor(screen::isFinishing, 10000);
        assertEquals(7, o.get("status").getAsInt());
        assertTrue(OrderScreen.startedServices().contains(".service.CoreService:action_stop_order"));
    }

    @Test
    public void refusedChangeTollFeeAndWaitingFee() throws Exception {
        JsonObject o = order(ORDER);
        o.addProperty("status", 6);
        o.addProperty("statusBtnTxt", "结束服务");
        o.addProperty("realtimvalFlag", 1);
        o.addProperty("at6", System.currentTimeMillis());
        OrderDetailsActivity screen = OrderScreen.open(ORDER);
        // the server has moved on meanwhile: the change is refused and the button stays
        o.addProperty("status", 7);
        tapInDialogAfter(screen, "#toll_charge_no_btn");
        AppHost.waitFor(() -> button(screen).isEnabled(), 10000);
        assertEquals("结束服务", button(screen).getText().toString());
        assertTrue(!o.has("at7"));
        // a toll fee the server refuses, then one it takes; the end dialog shows the fare with it
        o.addProperty("status", 6);
        o.remove("highwayFee");
        button(screen).performClick();
        AppHost.waitFor(() -> inDialog("#toll_charge_edit_text") != null, 10000);
        ((EditText) inDialog("#toll_charge_edit_text")).setText("600");
        inDialog("#toll_charge_ok_btn").performClick();
        AppHost.waitFor(() -> "路桥费需在0到500元之间".equals(ShadowToast.getTextOfLatestToast()), 10000);
        button(screen).performClick();
        AppHost.waitFor(() -> inDialog("#toll_charge_edit_text") != null, 10000);
        ((EditText) inDialog("#toll_charge_edit_text")).setText("15");
        inDialog("#toll_charge_ok_btn").performClick();
        AppHost.waitFor(() -> inDialog("47.00") != null, 10000);
        assertEquals(7, o.get("status").getAsInt());
        assertEquals("15.00", o.get("highwayFee").getAsString());

        // a passenger 30 minutes late past the 10 free minutes owes 15.00 on starting service
        JsonObject late = order(AIRPORT);
        late.addProperty("status", 4);
        late.addProperty("statusBtnTxt", "开始服务");
        late.addProperty("at4", System.currentTimeMillis() - 40 * 60000);
        OrderScreen.serviceIn(AIRPORT, -40);
        OrderDetailsActivity second = OrderScreen.open(AIRPORT);
        button(second).performClick();
        tapInDialog("请乘客支付");
        tapInDialog("确认");
        AppHost.waitFor(second::isFinishing, 10000);
        assertEquals("15.00", late.get("waitFee").getAsString());
        assertEquals(1, late.get("waitFeeOrdered").getAsInt());
    }

    @Test
    public void airportArrivalTakesAStationTheTimeCheckAndTheFaceCheck() throws Exception {
        JsonObject o = order(AIRPORT);
        OrderScreen.serviceIn(AIRPORT, 180);
        OrderDetailsActivity screen = OrderScreen.open(AIRPORT);
        button(screen).performClick();
        tapInDialog("#ok_btn"); // the preselected pick-up station
        AppHost.waitFor(() -> inDialog("我知道了") != null, 10000);
        assertTrue(((android.widget.TextView) inDialog("#tv_alert_msg")).getText().toString().contains("超过60分钟不能就位"));
        inDialog("我知道了").performClick();
        assertEquals(2, o.get("status").getAsInt());
        assertEquals(1, o.getAsJsonArray("pickStations").get(0).getAsJsonObject().get("choose").getAsInt());

        // in time, with a face check due: the face screen opens; its success page lets the change go
        OrderScreen.serviceIn(AIRPORT, 10);
        OrderScreen.fixAt(o.get("startLatitude").getAsDouble(), o.get("startLongitude").getAsDouble());
        Store.object("driver").addProperty("faceCheckDue", 1);
        button(screen).performClick();
        tapInDialog("#ok_btn");
        Intent face = AppHost.nextStarted(10000);
        assertEquals(FaceDetectActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("type_from_start_server", face.getStringExtra("key_type_param2"));
        assertEquals(2, o.get("status").getAsInt());
        // behind the face SDK's licence: the result page as FaceDetectActivity opens it on success
        Bundle result = new Bundle();
        result.putString("key_type_param1", "type_success");
        result.putString("key_type_param2", "type_success_start_server");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), DetectResultContainerActivity.class);
        page.putExtra("key_type_param1", result);
        page.putExtra("key_type_param2", DetectResultContainerActivity.ResultPageType.DETECT_SUCCESS_FRAGMENT);
        Robolectric.buildActivity(DetectResultContainerActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppHost.waitFor(() -> o.get("status").getAsInt() == 3, 10000);

        // A17: the chosen station's guide opens from the start navigation link
        AppHost.waitFor(() -> "已出发".equals(title(screen)), 10000);
        screen.findViewById(R.id.txtStartDetailNavigation).performClick();
        Intent guide = AppHost.nextStarted(10000);
        assertEquals(OrderDetailsSituationalGuidanceActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(OrderDetailsSituationalGuidanceActivity.class, guide).setup();
    }

    @Test
    public void navigationTakesTheServersStrategyAndReportsThePlannedRoute() throws Exception {
        // the home screen starts CoreService after login; it keeps the phone's position
        Robolectric.buildService(com.peltemex.driver.service.CoreService.class).create();
        OrderScreen.fixAt(30.2741, 120.1551);
        AppHost.waitFor(() -> com.peltemex.driver.manager.LocationManager.getInstance().getGDLocation() != null, 10000);
        OrderDetailsActivity screen = OrderScreen.open(ORDER);
        screen.findViewById(R.id.txtEndDetailLocNavigation).performClick();
        JsonObject o = order(ORDER);
        AppHost.waitFor(() -> o.has("plannedRoute"), 10000);
        JsonObject route = o.getAsJsonObject("plannedRoute");
        assertEquals(10, route.get("strategy").getAsInt());
        assertEquals(o.get("endLatitude").getAsDouble(), route.getAsJsonObject("endPoint").get("latitude").getAsDouble(), 1e-4);
    }

    /** Taps the status button; a toll-fee dialog that comes up is answered with the given button. */
    private static void tapInDialogAfter(OrderDetailsActivity screen, String answer) throws Exception {
        button(screen).performClick();
        tapInDialog(answer);
    }
}
