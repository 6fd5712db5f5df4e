/*
 * Drives the app under Robolectric the way a user and a phone would. `live` advances the main
 * looper in step with the wall clock until a condition holds, and every other waiting helper here
 * builds on it. Activity starts the app asks for are caught with `started` and launched with
 * `open`. A text is found on screen with `seek`, which scrolls lists row by row, and `tap` climbs
 * to the row and clicks its first listening view. Other helpers read the top dialog, the
 * notifications posted through `NotifyUtil`'s manager, and message objects by `msg_id`.
 */
package com.peltemex.driver.msgcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.utils.NotifyUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the message-centre and customer-service tests do as a user and a phone: wait, open, look, tap. */
public final class MsgHost {
    private MsgHost() {
    }

    /** Runs the main looper with its clock following real time (delayed tasks fire as on a phone). */
    public static void live(BooleanSupplier condition, long ms) throws InterruptedException {
        // Each pass idles the looper by the real time since the last pass, so a task delayed 500
        // ms fires about 500 ms later, as on a device. The condition is tested before the timeout,
        // so a condition met on the final pass still returns.
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            if (now - start > ms) {
                throw new AssertionError("condition not met within " + ms + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the app starts of that class (earlier starts are passed over). */
    public static Intent started(Class<?> c) throws Exception {
        // A one-slot array lets the lambda hand the matching intent out. `getNextStartedActivity`
        // removes each intent it returns, so starts of other classes seen while waiting are
        // consumed and lost.
        Intent[] i = new Intent[1];
        live(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && i[0].getComponent() != null && c.getName().equals(i[0].getComponent().getClassName()), 10000);
        return i[0];
    }

    public static Activity open(Intent intent) throws Exception {
        // The intent must name a component whose class extends `Activity`; otherwise `forName` or
        // `asSubclass` throws.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static boolean shows(Activity a, String text) {
        return seek(a.getWindow().getDecorView(), text) != null;
    }

    /** The view showing the text, scrolling lists to each row in turn (a row may fill the screen). */
    public static View seek(View root, String text) {
        View v = AppHost.find(root, text);
        // The search stops here when the text was found directly, when the view is a leaf, or when
        // the group is not visible, so hidden lists are never scrolled.
        if (v != null || !(root instanceof ViewGroup) || root.getVisibility() != View.VISIBLE) {
            return v;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            // An unlaid-out list has size 0, so 320 by 470 is used instead; otherwise no rows
            // would bind.
            int w = list.getWidth() > 0 ? list.getWidth() : 320;
            int h = list.getHeight() > 0 ? list.getHeight() : 470;
            for (int i = 0; i < list.getAdapter().getItemCount() && v == null; i++) {
                list.scrollToPosition(i);
                // Measuring and laying out after the scroll makes the adapter bind the rows around
                // position i before they are searched.
                list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
                v = AppHost.find(list, text);
            }
            return v;
        }
        // Depth-first over the children; the first match wins.
        for (int i = 0; i < ((ViewGroup) root).getChildCount() && v == null; i++) {
            v = seek(((ViewGroup) root).getChildAt(i), text);
        }
        return v;
    }

    /** Taps the row (of a list) that shows the view: the first view in it that listens to taps. */
    public static void tap(View v) {
        // Climbs until a view has a click listener, or until the next parent is a list, which
        // stops the climb at the row itself.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View
                && !(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // From the reached view, `listening` picks the first clicking view depth-first, so a row
        // without its own listener taps its first listening child.
        AppHost.tap(listening(v));
    }

    private static View listening(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = listening(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void tap(Activity a, String text) {
        tap(seek(a.getWindow().getDecorView(), text));
    }

    /** The view showing the text (or "#id") in the dialog on top, or null. */
    public static View dialogView(String text) {
        // Only the latest dialog is checked, and a dismissed one counts as none.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : AppHost.find(d.getWindow().getDecorView(), text);
    }

    public static Notification notification(int id) {
        // The manager is read from `NotifyUtil`'s private field so the shadow sees the very
        // instance the app posts through.
        NotificationManager manager = ReflectionHelpers.getField(NotifyUtil.getInstance(), "mManager");
        return shadowOf(manager).getNotification(id);
    }

    public static boolean notified(int id, String title) {
        Notification n = notification(id);
        // `String.valueOf` turns a missing title into "null", which fails the comparison instead
        // of throwing.
        return n != null && title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    public static JsonObject byId(JsonArray list, long id) {
        for (JsonElement e : list) {
            // Each element must be an object with a numeric `msg_id`; the first match is returned,
            // and null when none matches.
            if (e.getAsJsonObject().get("msg_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
