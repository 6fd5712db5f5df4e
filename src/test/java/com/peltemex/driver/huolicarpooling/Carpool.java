package com.peltemex.driver.huolicarpooling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** What the carpool tests share: the logged-in start, opening screens, taps on rows and dialogs. */
final class Carpool {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Carpool() {
    }

    /** Starts the stand-in afresh, turns GPS on (the status button needs it) and logs in. */
    static void login() throws Exception {
        AppHost.start();
        Store.load();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppHost.login();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen login opened is not under test here
        }
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Destroys the screens a test opened, so none still hears EventBus events in the next test. */
    static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app
            }
        }
        OPENED.clear();
    }

    /** Opens the next screen the app started, which must be of that class. */
    static <T extends Activity> T openNext(Class<T> screen) throws Exception {
        Intent next = AppHost.nextStarted(20000);
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return open(screen, next);
    }

    /** Lets time pass on the main looper (delayed posts, animations). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View waitShown(View root, String text) throws Exception {
        View[] found = new View[1];
        AppHost.waitFor(() -> (found[0] = find(root, text)) != null, 20000);
        return found[0];
    }

    /** AppHost.find, scrolling the lists row by row (their rows are screen high) as a user does. */
    static View find(View root, String text) {
        View found = AppHost.find(root, text);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) {
            for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                int h = list.getHeight() > 0 ? list.getHeight() : 470;
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + h);
                found = AppHost.find(root, text);
            }
        }
        return found;
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.isShown()) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The text of the view of that id, or "" while the screen has none. */
    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static void waitToast(String text) throws Exception {
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /** The latest dialog's window, once it shows that text. */
    static View dialogShowing(String text) throws Exception {
        View[] found = new View[1];
        AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && AppHost.find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    /** Taps what holds the view: the nearest ancestor that listens for taps, or its list row. */
    static void tapRow(View inside) {
        View v = inside;
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                AppHost.tapItem(list, pos);
                return;
            }
            View inRow = v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView ? listening(v) : null;
            if (inRow != null) {
                // a row that takes taps on a view inside it (list_item_view, seat_info_ll, rl_user)
                AppHost.tap(inRow);
                return;
            }
            v = (View) v.getParent();
        }
        AppHost.tap(v);
    }

    private static View listening(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = listening(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks row pos of the list in the dialog that shows now. */
    static void pickInDialog(int pos) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tapItem(list, pos);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    static JsonObject order(String id) {
        return Store.find("carpoolOrders", "orderId", id);
    }

    static JsonObject group(String id) {
        return Store.find("carpoolGroups", "orderCarpoolId", id);
    }
}
