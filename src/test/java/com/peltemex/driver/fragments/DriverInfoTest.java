package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.peltemex.driver.MenuHost;
import com.peltemex.driver.acitivities.CarSecureModifyActivity;
import com.peltemex.driver.leftmenu.networkcarprove.NetWorkDriverCertificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** The profile's sub-screens: car insurance (A44) and ride-hailing certificates (B106, B105). */
@RunWith(RobolectricTestRunner.class)
public class DriverInfoTest {
    private Activity profile;

    @Before
    public void openProfile() throws Exception {
        profile = MenuHost.tap(MenuHost.openHome(), "#driverInfoLayout");
    }

    @Test
    public void insuranceOnFileIsShownAndNoneOpensTheForm() throws Exception {
        Activity insurance = MenuHost.tap(profile, "#iv_secure_id");
        MenuHost.shows(insurance, "审核通过");
        Store.object("menu").add("insurance", com.google.gson.JsonNull.INSTANCE);
        assertEquals(CarSecureModifyActivity.class.getName(), MenuHost.tapFor(profile, "#iv_secure_id").getComponent().getClassName());
    }

    @Test
    public void certificateOnFileIsShownAndAMissingOneOpensTheApplication() throws Exception {
        Activity driverCred = MenuHost.tap(profile, "#netWorkCarDrivingTv");
        MenuHost.shows(driverCred, "认证成功");
        MenuHost.shows(driverCred, "330102198801011234");
        android.content.Intent transport = MenuHost.tapFor(profile, "#netWorkCarTransportTv");
        assertEquals(NetWorkDriverCertificationActivity.class.getName(), transport.getComponent().getClassName());
        assertEquals(1, transport.getIntExtra("type", -1));
    }
}
