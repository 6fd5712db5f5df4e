package com.peltemex.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.acitivities.DriverClientCheckCliTime;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.OpenGpsActivity;
import com.peltemex.driver.manager.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Routes;
import standin.server.Store;

/** What the home screen starts: CoreService in the foreground, position tracking for the served order, the clock check. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    private CoreService service;

    @Before
    public void startAsHomeDoes() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
        Robolectric.buildActivity(HomeActivity.class, AppHost.nextStarted(10000)).setup();
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!CoreService.class.getName().equals(start.getComponent().getClassName()));
        assertEquals(CoreService.ACTION_ONLINE_STATE_CHANGED, start.getAction());
        service = Robolectric.buildService(CoreService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void runsInTheForegroundAndUploadsPositionsWithTheServedOrder() throws Exception {
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // the order screen attaches the order it serves (status 4)
        service.onStartCommand(new Intent(service, CoreService.class).setAction(CoreService.ACTION_START_ORDER)
                .putExtra(CoreService.EXTRA_ORDER_ID, "202612170001"), 0, 2);
        // a fix as the location SDK delivers it
        Location fix = new Location("gps");
        fix.setLatitude(30.29);
        fix.setLongitude(120.21);
        fix.setTime(System.currentTimeMillis());
        // fixes come every few seconds; uploads are spaced as the server asks (TRACE_SPAN_SECONDS)
        long end = System.currentTimeMillis() + (Routes.TRACE_SPAN_SECONDS + 5) * 1000L;
        while (traced() == null && System.currentTimeMillis() < end) {
            LocationManager.getInstance().new GDLocationListener().onLocationChanged(new AMapLocation(fix));
            AppHost.waitFor(() -> true, 0);
            Thread.sleep(500);
        }
        AppHost.waitFor(() -> traced() != null, 5000);
        JsonObject point = traced();
        assertEquals(30.29, point.get("lat").getAsDouble(), 1e-9);
    }

    /** The first position the stand-in keeps for the served order, or null. */
    private static JsonObject traced() {
        for (com.google.gson.JsonElement p : Store.array("traces")) {
            if ("202612170001".equals(p.getAsJsonObject().get("orderid").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void checksThePhoneClockHourlyAndWarnsOnlyWhenItIsOff() throws Exception {
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        long inAnHour = System.currentTimeMillis() + 3600_000;
        assertTrue(Math.abs(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - inAnHour) < 60_000);

        // the alarm's check with the right time warns of nothing; one an hour off does
        service.onStartCommand(new Intent(service, CoreService.class).setAction(CoreService.ACTION_CLIENTCHECKCLITIME), 0, 2);
        service.loadRemit(System.currentTimeMillis() - 3600_000);
        Intent warning = AppHost.nextStarted(10000);
        assertEquals(DriverClientCheckCliTime.class.getName(), warning.getComponent().getClassName());
        assertEquals("您的手机时间与北京时间相差60分钟，请校准手机时间", warning.getStringExtra("content"));
    }

    @Test
    public void turningGpsOffAsksToTurnItBackOn() throws Exception {
        android.location.LocationManager gps = (android.location.LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        service.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        assertEquals(OpenGpsActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
    }
}
