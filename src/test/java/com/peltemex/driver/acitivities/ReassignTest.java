package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A26 (B82): asking for an order to be reassigned, from the order screen's header. */
public class ReassignTest extends ServingTest {

    private static void tapReassign(OrderDetailsActivity screen) throws Exception {
        AppHost.waitFor(() -> AppHost.find(screen.getWindow().getDecorView(), "改派") != null, 10000);
        AppHost.find(screen.getWindow().getDecorView(), "改派").performClick();
    }

    @Test
    public void driverHandsTheOrderToANamedDriver() throws Exception {
        tapReassign(open(ORDER));
        tapInDialog("#gotoDriverOrderApplyLl");
        opened(OrderChangeItemActivity.class).findViewById(R.id.traffic_jam_text).performClick();
        ChangePrivityReformActivity reason = opened(ChangePrivityReformActivity.class);
        type(reason, R.id.private_order_feedback, "前方事故封路");
        reason.findViewById(R.id.bt_commit).performClick();
        tapInDialog("#tvOrderApplyWarmConfirm"); // the penalty / reward prompt
        ActivityOrderAppointDriverApply appoint = opened(ActivityOrderAppointDriverApply.class);
        type(appoint, R.id.etName, "李师傅");
        type(appoint, R.id.etPhone, "13800000002");
        appoint.findViewById(R.id.tvConfirm).performClick();
        tapInDialog("#tvOrderApplyConfirm");
        JsonArray applications = serving().getAsJsonArray("applications");
        AppHost.waitFor(() -> applications.size() == 1, 10000);
        JsonObject a = applications.get(0).getAsJsonObject();
        assertEquals("199", a.get("applyType").getAsString());
        assertEquals("10087", a.get("applyDriverId").getAsString());
        assertEquals("前方事故封路", a.get("applyReason").getAsString());
        assertEquals("1", a.get("changeType").getAsString());
    }

    @Test
    public void tooManyRequestsAndTheLastHourRefuse() throws Exception {
        for (int i = 0; i < 3; i++) {
            serving().getAsJsonArray("applications").add(new JsonObject());
        }
        tapReassign(open(ORDER));
        tapInDialog("您本月已申请改派3次，不能再申请");
        tapInDialog("#tv_result_confirm");

        order(ORDER).addProperty("canApplyReassign", 0);
        tapReassign(open(ORDER));
        assertEquals("服务时间一个小时内不能改派", ShadowToast.getTextOfLatestToast());
    }
}
