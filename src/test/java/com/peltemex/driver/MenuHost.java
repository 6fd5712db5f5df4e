package com.peltemex.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.utils.ToastUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The side menu as a driver reaches it: fresh stand-in state, login, home, the drawer opened by its button. */
public final class MenuHost {
    private MenuHost() {
    }

    public static HomeActivity openHome() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.txtName);
        AppHost.waitFor(() -> "王师傅".contentEquals(name.getText()), 10000);
        openDrawer(home);
        return home;
    }

    /** Opens the side menu by its button. */
    public static void openDrawer(HomeActivity home) throws Exception {
        AppHost.tap(home.findViewById(R.id.home_menu_btn));
        DrawerLayout drawer = home.findViewById(R.id.home_drawer);
        // DrawerLayout slides from draw (computeScroll)
        assertTrue(AppHost.drawUntil(drawer, () -> drawer.isDrawerOpen(Gravity.LEFT)));
    }

    /** Taps the view (text or "#id") and builds the screen the app starts, from the app's Intent. */
    public static Activity tap(Activity on, String view) throws Exception {
        return open(tapFor(on, view));
    }

    /** Taps the view and returns the Intent the app starts. */
    public static Intent tapFor(Activity on, String view) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts are not this tap's
        }
        click(on, view);
        return AppHost.nextStarted(10000);
    }

    /** Taps the view, or the row around it that takes taps (as a finger's touch goes to it). */
    public static void click(Activity on, String view) throws Exception {
        freshToast();
        View v = shows(on, view);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        AppHost.tap(v);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    public static View shows(Activity on, String text) throws Exception {
        View[] found = new View[1];
        waitTimed(() -> (found[0] = AppHost.find(on.getWindow().getDecorView(), text)) != null, 10000);
        return found[0];
    }

    /** Like AppHost.waitFor, with the main looper's clock running on (countdowns, polling, frames). */
    public static void waitTimed(BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + ms + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static void toast(String text) throws Exception {
        AppHost.waitFor(() -> ShadowToast.showedToast(text) || freshToast(), 10000);
    }

    /**
     * Taps the view and waits for the toast that answers it, not one with the same words shown before
     * (the login's 验证码已发送): the answer may come after the next step and replace that step's words.
     */
    public static void clickForToast(Activity on, String view, String text) throws Exception {
        int before = ShadowToast.shownToastCount();
        click(on, view);
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > before && text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** ToastUtil shows every message in one Toast, replacing its text: a new Toast per step keeps each message seen. */
    public static boolean freshToast() {
        try {
            Field shared = ToastUtil.class.getDeclaredField("toast");
            shared.setAccessible(true);
            shared.set(null, null);
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a showing dialog with the text (or "#id") and returns that view. */
    public static View dialogShows(String text) throws Exception {
        View[] found = new View[1];
        AppHost.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (found[0] = AppHost.find(d.getWindow().getDecorView(), text)) != null;
        }, 10000);
        return found[0];
    }
}
