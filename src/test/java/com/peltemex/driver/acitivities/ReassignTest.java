/*
 * Tests asking for a reassignment from the order screen: to a named driver, to the backend, and
 * the two refusals. Each path taps 改派, picks a route in the dialog and a reason item, writes the
 * reason, and confirms. The filed request is then read from the server's applications array.
 * given() edits an offer in the Store and assigns it to the driver, so a second order with a
 * chosen service time exists before its screen opens.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.OrderTakingRoutes;
import standin.server.Store;

/** A26 (B82): asking for an order to be reassigned, from the order screen's header. */
public class ReassignTest extends ServingTest {

    private static void tapReassign(OrderDetailsActivity screen) throws Exception {
        // Waits until the 改派 text exists anywhere in the window before searching again and tapping
        // it.
        until(() -> AppHost.find(screen.getWindow().getDecorView(), "改派") != null);
        AppHost.tap(AppHost.find(screen.getWindow().getDecorView(), "改派"));
    }

    @Test
    public void driverHandsTheOrderToANamedDriver() throws Exception {
        tapReassign(open(ORDER));
        tapInDialog("#gotoDriverOrderApplyLl");
        AppHost.tap(opened(OrderChangeItemActivity.class).findViewById(R.id.traffic_jam_text));
        ChangePrivityReformActivity reason = opened(ChangePrivityReformActivity.class);
        type(reason, R.id.private_order_feedback, "前方事故封路");
        AppHost.tap(reason.findViewById(R.id.bt_commit));
        tapInDialog("#tvOrderApplyWarmConfirm"); // the penalty / reward prompt
        ActivityOrderAppointDriverApply appoint = opened(ActivityOrderAppointDriverApply.class);
        type(appoint, R.id.etName, "李师傅");
        type(appoint, R.id.etPhone, "13800000002");
        AppHost.tap(appoint.findViewById(R.id.tvConfirm));
        tapInDialog("#tvOrderApplyConfirm");
        JsonArray applications = serving().getAsJsonArray("applications");
        until(() -> applications.size() == 1);
        JsonObject a = applications.get(0).getAsJsonObject();
        // These are the values the named-driver path files; the backend path in the last test
        // expects 104 instead of 199.
        assertEquals("199", a.get("applyType").getAsString());
        assertEquals("10087", a.get("applyDriverId").getAsString());
        assertEquals("前方事故封路", a.get("applyReason").getAsString());
        assertEquals("1", a.get("changeType").getAsString());
        // no answer before the decision dialog's countdown ends: the request is refused
        until(() -> inDialog("#orderApplyCountDown") != null);
        assertTrue(AppHost.wholeOnScreen(inDialog("改派申请已发出，等待对方司机答复")));
        // Idling the main looper 61 seconds runs the countdown's delayed tasks at once. With no
        // answer given, the request's status then turns 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        until(() -> a.get("status").getAsInt() == 2);
    }

    @Test
    public void tooManyRequestsAndTheLastHourRefuse() throws Exception {
        // Three blank entries make this month's count 3, so the next request is refused with the
        // dialog text below.
        for (int i = 0; i < 3; i++) {
            serving().getAsJsonArray("applications").add(new JsonObject());
        }
        tapReassign(open(ORDER));
        tapInDialog("您本月已申请改派3次，不能再申请");
        tapInDialog("#tv_result_confirm");

        // An order due in 30 minutes falls inside the hour before service, so asking on it ends in
        // the toast checked below.
        given("202612170102", 30);
        tapReassign(open("202612170102"));
        assertEquals("服务时间一个小时内不能改派", ShadowToast.getTextOfLatestToast());
    }

    /** The server gives the driver offered order ID, due in MINUTES, as a grab or a dispatch does. */
    private static void given(String id, long minutes) {
        // Only offers whose orderId matches get the new serviceTime. An ID with no offer still
        // reaches assignToDriver unchanged.
        for (JsonElement offer : Store.object("taking").getAsJsonArray("offers")) {
            if (id.equals(offer.getAsJsonObject().get("orderId").getAsString())) {
                offer.getAsJsonObject().addProperty("serviceTime", timeIn(minutes));
            }
        }
        OrderTakingRoutes.assignToDriver(id);
    }

    @Test
    public void backendReassignmentIsConfirmedThenFiled() throws Exception {
        // Due 180 minutes ahead, the order is clear of the one-hour limit, so the reassign dialog
        // opens.
        given("202612170101", 180);
        tapReassign(open("202612170101"));
        tapInDialog("#gotoSystemOrderApplyLl");
        AppHost.tap(opened(OrderChangeItemActivity.class).findViewById(R.id.flight_delay_text));
        ChangePrivityReformActivity reason = opened(ChangePrivityReformActivity.class);
        type(reason, R.id.private_order_feedback, "航班延误三小时");
        AppHost.tap(reason.findViewById(R.id.bt_commit));
        tapInDialog("#tv_alert_confirm");
        JsonArray applications = serving().getAsJsonArray("applications");
        until(() -> applications.size() == 1);
        // The backend path files applyType 104 and answers with a pending-review dialog instead of
        // the countdown.
        assertEquals("104", applications.get(0).getAsJsonObject().get("applyType").getAsString());
        until(() -> inDialog("改派申请已提交，请等待审核") != null);
    }
}
