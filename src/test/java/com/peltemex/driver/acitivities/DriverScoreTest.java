package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.leftmenu.divierinfo.DriverAllegeScuessAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** Score and passenger comments (A46) and the appeal of a locked account (B102). */
@RunWith(RobolectricTestRunner.class)
public class DriverScoreTest {

    @Test
    public void lockedDriverSeesWhyAndAppealsWithTenCharactersOrMore() throws Exception {
        HomeActivity home = MenuHost.openHome();
        Store.object("driver").addProperty("locked", 1);
        Activity score = MenuHost.tap(home, "#RatingInfoLayout");
        MenuHost.shows(score, "账户异常:多次取消订单");
        assertEquals("98", ((TextView) score.findViewById(R.id.credit_score)).getText().toString());
        assertEquals("4.90", ((TextView) score.findViewById(R.id.passenger_number)).getText().toString());
        MenuHost.shows(MenuHost.tap(score, "#passenger_rl"), "乘客好评");

        Activity appeal = MenuHost.tap(score, "#appeal_text");
        EditText reason = appeal.findViewById(R.id.driver_appeal_feedback);
        reason.setText("订单取消有误");
        MenuHost.click(appeal, "#driver_appeal_button_commit");
        assertEquals(0, Store.object("menu").getAsJsonArray("appeals").size());
        reason.setText("订单是乘客要求取消的，请核实通话记录");
        assertEquals(DriverAllegeScuessAcitivity.class.getName(),
                MenuHost.tapFor(appeal, "#driver_appeal_button_commit").getComponent().getClassName());
        assertEquals("订单是乘客要求取消的，请核实通话记录",
                Store.object("menu").getAsJsonArray("appeals").get(0).getAsJsonObject().get("reason").getAsString());
    }
}
