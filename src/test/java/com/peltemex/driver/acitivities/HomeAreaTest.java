package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import standin.server.Store;

/** The home area (A45): chosen on the map where the phone is, saved, then locked for its interval. */
@RunWith(RobolectricTestRunner.class)
public class HomeAreaTest {

    @Test
    public void homeAreaIsSavedFromThePhonesPlaceAndThenWaitsItsInterval() throws Exception {
        HomeActivity home = MenuHost.openHome();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity set = MenuHost.tap(home, "#txtMyLocation");
        MenuHost.shows(set, "常驻地周围订单，每30天设置一次");

        Intent toMap = MenuHost.tapFor(set, "#address_submit");
        AddressActivity map = (AddressActivity) MenuHost.open(toMap);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27476);
        fix.setLongitude(120.16372);
        fix.setTime(System.currentTimeMillis());
        gps.simulateLocation(fix);
        MenuHost.waitTimed(() -> MenuHost.text(map, R.id.tv_addr_title).contains("武林广场"), 10000);
        map.onRightViewClick();
        MenuHost.dialogShows("#tv_save").performClick();
        MenuHost.waitTimed(() -> map.isFinishing(), 10000);
        assertEquals("浙江省杭州市拱墅区武林广场1号", Store.object("driver").get("cmnAddr").getAsString());

        shadowOf(set).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("30天后可以重新设置", MenuHost.text(set, R.id.address_submit));
        assertFalse(set.findViewById(R.id.address_submit).isEnabled());
    }
}
