package com.peltemex.driver.acitivities;

import static com.peltemex.driver.acitivities.OrderScreen.inDialog;
import static com.peltemex.driver.acitivities.OrderScreen.tapInDialog;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** A26: asking for an order to be reassigned, from the order screen's header. */
@RunWith(RobolectricTestRunner.class)
public class ReassignTest {
    /** Tests after this one start from the data files again. */
    @After
    public void resetStandIn() throws Exception {
        Store.load();
    }

    private static final String ORDER = "202612170001";

    @Before
    public void login() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
    }

    private static Intent next(Class<?> screen) throws Exception {
        Intent i = AppHost.nextStarted(10000);
        while (!screen.getName().equals(i.getComponent().getClassName())) {
            i = AppHost.nextStarted(10000);
        }
        return i;
    }

    private static void tapReassign(OrderDetailsActivity screen) throws Exception {
        AppHost.waitFor(() -> AppHost.find(screen.getWindow().getDecorView(), "改派") != null, 10000);
        AppHost.find(screen.getWindow().getDecorView(), "改派").performClick();
    }

    @Test
    public void driverHandsTheOrderToANamedDriver() throws Exception {
        OrderDetailsActivity screen = OrderScreen.open(ORDER);
        tapReassign(screen);
        tapInDialog("#gotoDriverOrderApplyLl");
        Activity reasons = Robolectric.buildActivity(OrderChangeItemActivity.class, next(OrderChangeItemActivity.class)).setup().get();
        reasons.findViewById(R.id.traffic_jam_text).performClick();
        Activity reason = Robolectric.buildActivity(ChangePrivityReformActivity.class, next(ChangePrivityReformActivity.class)).setup().get();
        ((EditText) reason.findViewById(R.id.private_order_feedback)).setText("前方事故封路");
        reason.findViewById(R.id.bt_commit).performClick();
        tapInDialog("#tvOrderApplyWarmConfirm"); // the penalty / reward prompt
        Activity appoint = Robolectric.buildActivity(ActivityOrderAppointDriverApply.class,
                next(ActivityOrderAppointDriverApply.class)).setup().get();
        ((EditText) appoint.findViewById(R.id.etName)).setText("李师傅");
        ((EditText) appoint.findViewById(R.id.etPhone)).setText("13800000002");
        appoint.findViewById(R.id.tvConfirm).performClick();
        tapInDialog("#tvOrderApplyConfirm");
        JsonArray applications = Store.object("serving").getAsJsonArray("applications");
        AppHost.waitFor(() -> applications.size() == 1, 10000);
        JsonObject a = applications.get(0).getAsJsonObject();
        assertEquals("199", a.get("applyType").getAsString());
        assertEquals("10087", a.get("applyDriverId").getAsString());
        assertEquals("前方事故封路", a.get("applyReason").getAsString());
        assertEquals("1", a.get("changeType").getAsString());
    }

    @Test
    public void tooManyRequestsAndTheLastHourRefuse() throws Exception {
        JsonArray applications = Store.object("serving").getAsJsonArray("applications");
        for (int i = 0; i < 3; i++) {
            applications.add(new JsonObject());
        }
        OrderDetailsActivity screen = OrderScreen.open(ORDER);
        tapReassign(screen);
        AppHost.waitFor(() -> inDialog("您本月已申请改派3次，不能再申请") != null, 10000);
        tapInDialog("#tv_result_confirm");

        Store.find("orders", "orderId", ORDER).addProperty("canApplyReassign", 0);
        OrderDetailsActivity again = OrderScreen.open(ORDER);
        tapReassign(again);
        assertEquals("服务时间一个小时内不能改派", ShadowToast.getTextOfLatestToast());
    }
}
