package com.peltemex.driver.acitivities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** What the serving tests share: the order screen as its callers open it, its button, its dialogs. */
final class OrderScreen {
    private OrderScreen() {
    }

    /** The phone's GPS is on (the order screen refuses to change a state without it). */
    static void gpsOn() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone's position now (a GPS fix). */
    static void fixAt(double lat, double lon) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
    }

    static JsonObject order(String id) {
        return Store.find("orders", "orderId", id);
    }

    /** Sets the order's service time to now plus minutes, in the stand-in's form. */
    static void serviceIn(String orderId, long minutes) {
        String at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT)
                .format(new java.util.Date(System.currentTimeMillis() + minutes * 60000));
        order(orderId).addProperty("serviceTime", at);
    }

    /** Opens the order as ServiceOrderListFragment does and waits for its status button. */
    static OrderDetailsActivity open(String orderId) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login started
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        intent.putExtra("extra_order_id", orderId);
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        String text = order(orderId).get("statusBtnTxt").getAsString();
        AppHost.waitFor(() -> text.contentEquals(button(screen).getText()), 10000);
        return screen;
    }

    static Button button(OrderDetailsActivity screen) {
        return screen.findViewById(R.id.order_btn_submit);
    }

    static String title(OrderDetailsActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the status button and waits until it shows the next step. */
    static void step(OrderDetailsActivity screen, String next) throws Exception {
        button(screen).performClick();
        AppHost.waitFor(() -> next.contentEquals(button(screen).getText()), 10000);
    }

    /** The view showing text (or "#id") in the dialog shown last, or null. */
    static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : AppHost.find(d.getWindow().getDecorView(), text);
    }

    /** Waits for the view in the latest dialog and taps it. */
    static void tapInDialog(String text) throws Exception {
        AppHost.waitFor(() -> inDialog(text) != null, 10000);
        inDialog(text).performClick();
    }

    /** The actions of the services the app started since the last call. */
    static List<String> startedServices() {
        List<String> actions = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            actions.add(i.getComponent().getShortClassName() + ":" + i.getAction());
        }
        return actions;
    }
}
