package com.peltemex.driver.acitivities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Serving tests: a logged-in driver with GPS on; screens closed and the stand-in reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServingTest {
    protected static final String ORDER = "202612170001";
    protected static final String AIRPORT = "202612170002";
    protected static final String DONE = "202612160001";

    @Before
    public void loginWithGps() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // skip what the login opened
        }
    }

    /** Runs the main looper (network answers) until the condition holds; fails after 10 s. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        AppHost.waitFor(condition, 10000);
    }

    /** Closed after the test, so they hear no later test's events. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    @After
    public void closeScreensAndResetStandIn() throws Exception {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            try {
                SCREENS.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // left as it is
            }
        }
        SCREENS.clear();
        Store.load();
    }

    protected static <T extends Activity> T create(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(c);
        return c.get();
    }

    /** The phone's position now (a GPS fix). */
    protected static void fixAt(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
    }

    protected static JsonObject order(String id) {
        return Store.find("orders", "orderId", id);
    }

    protected static JsonObject serving() {
        return Store.object("serving");
    }

    /** Sets the order's service time to now plus minutes. */
    protected static void serviceIn(String orderId, long minutes) {
        order(orderId).addProperty("serviceTime", timeIn(minutes));
    }

    /** Now plus minutes, as the stand-in writes service times. */
    protected static String timeIn(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(System.currentTimeMillis() + minutes * 60000));
    }

    /** Opens the order as ServiceOrderListFragment does and waits for its status button. */
    protected static OrderDetailsActivity open(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        intent.putExtra("extra_order_id", orderId);
        OrderDetailsActivity screen = create(OrderDetailsActivity.class, intent);
        String text = order(orderId).get("statusBtnTxt").getAsString();
        until(() -> text.contentEquals(button(screen).getText()));
        return screen;
    }

    protected static Button button(OrderDetailsActivity screen) {
        return screen.findViewById(R.id.order_btn_submit);
    }

    protected static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the status button and waits until it shows the next step. */
    protected static void step(OrderDetailsActivity screen, String next) throws Exception {
        AppHost.tap(button(screen));
        until(() -> next.contentEquals(button(screen).getText()));
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The view showing text (or "#id") in the latest open dialog that has one, or null. */
    protected static View inDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? AppHost.find(shown.get(i).getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Waits for the view in the latest dialog and taps it. */
    protected static void tapInDialog(String text) throws Exception {
        until(() -> inDialog(text) != null);
        AppHost.tap(inDialog(text));
    }

    /** The intent of the next screen of that class the app starts (skipping others). */
    protected static Intent next(Class<?> screen) throws Exception {
        Intent i = AppHost.nextStarted(10000);
        while (!screen.getName().equals(i.getComponent().getClassName())) {
            i = AppHost.nextStarted(10000);
        }
        return i;
    }

    /** Creates the next screen of that class the app starts, as the system would. */
    protected static <T extends Activity> T opened(Class<T> screen) throws Exception {
        return create(screen, next(screen));
    }

    /** The services (class:action) the app started since the last call. */
    protected static List<String> startedServices() {
        List<String> actions = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            actions.add(i.getComponent().getShortClassName() + ":" + i.getAction());
        }
        return actions;
    }
}
