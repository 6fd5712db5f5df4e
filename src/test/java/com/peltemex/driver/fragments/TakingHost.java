package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.service.CoreService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import standin.server.Store;
import standin.server.WsGate;

/**
 * The phone around the order-taking screens: a location fix, the login, the home screen with the
 * service it starts (Android creates a started service; Robolectric leaves that to the host) and
 * its websocket logged in. close() ends what open() made, as the system would.
 */
public final class TakingHost {
    public ActivityController<HomeActivity> home;
    private ServiceController<CoreService> service;
    private static int pushes;

    /** STATE, when not null, changes the stand-in's state before the login. */
    public TakingHost open(Runnable state) throws Exception {
        AppHost.start();
        Store.load();
        if (state != null) {
            state.run();
        }
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        AppHost.login();
        int logins = WsGate.logins();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        if (shadowOf(app).getNextStartedService() != null) {
            service = Robolectric.buildService(CoreService.class).create();
        }
        AppHost.waitFor(() -> WsGate.logins() > logins, 10000);
        return this;
    }

    public void close() {
        if (service != null) {
            service.destroy();
        }
        home.pause().stop().destroy();
    }

    /** A push id not used before in this JVM. */
    public static String pushId() {
        return "push-" + System.nanoTime() + "-" + (++pushes);
    }

    /** The fragment of TYPE on the home screen, at any depth. */
    public <T extends Fragment> T fragment(Class<T> type) {
        T found = find(home.get().getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public ListView newOrders() {
        return fragment(NewOrderListFragment.class).getView().findViewById(android.R.id.list);
    }

    /** Row POSITION of the new-order list as the list draws it. */
    public View row(int position) {
        ListView list = newOrders();
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Opens the driver's order whose row in my orders shows PRICE, once the list has it, as a finger
     * does; its screen shows START; its status button serves it to its end (status 7) as a seeded one.
     */
    public void serveToItsEnd(String price, JsonObject order, String start) throws Exception {
        ListView orders = fragment(ServiceOrderListFragment.class).getView().findViewById(R.id.list_view);
        int[] row = {-1};
        AppHost.waitFor(() -> AppHost.drawUntil(orders, () -> {
            for (int i = 0; orders.getAdapter() != null && i < orders.getAdapter().getCount(); i++) {
                row[0] = AppHost.find(orders.getAdapter().getView(i, null, orders), price) != null ? i : row[0];
            }
            return row[0] >= 0;
        }), 10000);
        AppHost.tapItem(orders, row[0]);
        ActivityController<OrderDetailsActivity> screen =
                Robolectric.buildActivity(OrderDetailsActivity.class, AppHost.nextStarted(5000)).setup();
        TextView status = screen.get().findViewById(R.id.order_btn_submit);
        AppHost.waitFor(() -> "出发去接乘客".contentEquals(status.getText()), 10000);
        assertEquals("待出发", ((TextView) screen.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(start, ((TextView) screen.get().findViewById(R.id.txtStartLoc)).getText().toString());
        // the passenger is due now, so the driver may arrive
        order.addProperty("serviceTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        AppHost.tap(status);
        AppHost.waitFor(() -> "我已就位".contentEquals(status.getText()), 10000);
        AppHost.tap(status);
        AppHost.waitFor(() -> shown("#bt_cancel") != null, 10000); // the arrival SMS offer
        AppHost.tap(shown("#bt_cancel"));
        AppHost.waitFor(() -> "开始服务".contentEquals(status.getText()), 10000);
        AppHost.tap(status);
        AppHost.waitFor(() -> "结束服务".contentEquals(status.getText()), 10000);
        AppHost.tap(status);
        AppHost.waitFor(() -> order.get("status").getAsInt() == 7 && screen.get().isFinishing(), 10000);
        screen.pause().stop().destroy();
    }

    /** The view showing TEXT in the dialog on top, or null. */
    public static View shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : AppHost.find(dialog.getWindow().getDecorView(), text);
    }

    /** Ends an activity that finished itself, as the system does. */
    public static void destroyIfFinished(ActivityController<? extends Activity> screen) {
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
    }

    /** Gives an offered or pool order a passenger's message and all six fields of its flight. */
    public static void flightAndMessage(JsonObject order) {
        order.addProperty("message", "在小区南门等");
        String[][] fields = {{"tranNO", "ZH9384"}, {"tranPort", "T3"}, {"tranGate", "12"}, {"tranState", "延误"}, {"tranExit", "B"}, {"tranArrival", "09:55到达"}};
        for (String[] field : fields) {
            order.getAsJsonObject("tranInfo").addProperty(field[0], field[1]);
        }
    }
}
