package com.peltemex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.acitivities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The side menu as a driver reaches it: logged in, on the home screen, the drawer filled from the stand-in. */
public final class MenuHost {
    private MenuHost() {
    }

    /** Fresh stand-in state, login, the home screen with its drawer filled in and opened by its menu button. */
    public static HomeActivity openHome() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.txtName);
        AppHost.waitFor(() -> "王师傅".contentEquals(name.getText()), 10000);
        home.findViewById(R.id.home_menu_btn).performClick();
        // the drawer slides in as frames are drawn (DrawerLayout animates from draw/computeScroll)
        View decor = home.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        waitTimed(() -> {
            decor.draw(frame);
            return ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.home_drawer)).isDrawerOpen(android.view.Gravity.LEFT);
        }, 10000);
        return home;
    }

    /** Taps the view (text or "#id") under the root and returns the screen it opens, built from the app's own Intent. */
    public static Activity tap(Activity on, String view) throws Exception {
        return open(tapFor(on, view));
    }

    /** Taps the view and returns the Intent the app starts. */
    public static Intent tapFor(Activity on, String view) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts (login, home) are not this tap's
        }
        click(on, view);
        return AppHost.nextStarted(10000);
    }

    public static void click(Activity on, String view) {
        freshToast();
        View v = AppHost.find(on.getWindow().getDecorView(), view);
        if (v == null) {
            throw new AssertionError("no visible " + view + " on " + on.getClass().getSimpleName());
        }
        // a list row or title bar item takes the tap on the view around the text
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Builds the activity an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a view showing the text (or "#id") on the screen. */
    public static View shows(Activity on, String text) throws Exception {
        View[] found = new View[1];
        waitTimed(() -> (found[0] = AppHost.find(on.getWindow().getDecorView(), text)) != null, 10000);
        return found[0];
    }

    /** Like AppHost.waitFor, but lets the main looper's clock run on, for screens that wait or poll. */
    public static void waitTimed(java.util.function.BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + ms + " ms");
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Waits for the text in the latest toast. */
    public static void toast(String text) throws Exception {
        AppHost.waitFor(() -> ShadowToast.showedToast(text) || freshToast(), 10000);
    }

    /** ToastUtil shows every message in one Toast, replacing the text: a new one per step keeps each message seen. */
    public static boolean freshToast() {
        try {
            java.lang.reflect.Field shared = com.peltemex.driver.utils.ToastUtil.class.getDeclaredField("toast");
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
