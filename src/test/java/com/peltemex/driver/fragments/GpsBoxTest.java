package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** The GPS box from "More": binding by IMEI (A50, B117), its status and unbinding (A51, B118). */
@RunWith(RobolectricTestRunner.class)
public class GpsBoxTest {

    @Test
    public void boxIsBoundByItsImeiShownAndUnbound() throws Exception {
        Activity more = MenuHost.tap(MenuHost.openHome(), "#testMustRead");
        Activity bind = MenuHost.tap(more, "#gps_managebtn_rl");
        EditText imei = bind.findViewById(R.id.mGpsImeiEt);
        imei.setText("86095505");
        assertFalse(bind.findViewById(R.id.mGpsBindBtn).isEnabled());
        imei.setText("            ");
        MenuHost.click(bind, "#mGpsBindBtn");
        MenuHost.toast("请保证设备IMEI正确");

        imei.setText("860955051234567");
        Activity status = MenuHost.tap(bind, "#mGpsBindBtn");
        assertEquals("860955051234567", Store.object("driver").get("gpsImei").getAsString());
        MenuHost.shows(status, "860955051234567");
        MenuHost.shows(status, "浙江省杭州市上城区环城东路");

        // the header's unbind icon
        ((DetectResultContainerActivity) status).onRrightImgeViewClick();
        MenuHost.dialogShows("#mHlDialogPosBtn").performClick();
        MenuHost.toast("解绑成功");
        assertEquals(0, Store.object("driver").get("gpsBindStatus").getAsInt());
    }
}
