package com.peltemex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Routes;

/**
 * Starts the app as a phone does: the stand-in backend runs, the manifest's Application and its
 * MAIN/LAUNCHER activity are created, the main looper runs; then the visible screen's text is printed
 * and target/launch-N.png written. -Dlaunch.clicks="text1,#id_name,swipe" taps in turn the views with
 * those texts or ids ("swipe" turns the pager on screen to its next page; "#id=text" types into a field,
 * "#id=sms:PHONE" the code the stand-in sent to PHONE), following every activity
 * the app starts (and each service it starts), and prints each screen after each step. Each step waits up
 * to 10 s for its view to show on screen. It taps, as a finger does, only a view that has
 * an area on screen and is enabled; for one that has none it prints "no area on screen" (or "disabled") and stops.
 * Not matched by Surefire's default includes: run it with `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private final List<Activity> activities = new ArrayList<>();
    /** The services the app started, each created once as the system does. */
    private final Set<String> started = new HashSet<>();

    @Test
    public void launch() throws Exception {
        Application app = AppHost.start();
        // the phone's GPS is on, the driver allowed the app to use it (in the phone's settings), and it
        // has a fix in the stand-in's city, as a phone out on the road has
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        System.out.println("Launcher activity: " + launcher.activityInfo.name);
        main.setClassName(app.getPackageName(), launcher.activityInfo.name);
        open(main);
        settle(2000, () -> false);
        show(0);
        String clicks = System.getProperty("launch.clicks", "");
        int step = 0;
        for (String text : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            int eq = text.indexOf('=');
            String name = eq > 0 ? text.substring(0, eq) : text;
            // as a user waits for the screen that shows it (a network answer may be on its way)
            View[] found = new View[1];
            settle(10000, () -> (found[0] = find(name)) != null && found[0].getGlobalVisibleRect(new Rect()));
            View target = found[0];
            System.out.println("\n>>> " + ("swipe".equals(text) ? "swipe" : (eq > 0 ? "type " : "tap ") + "\"" + text + "\"") + (target == null ? ": not on screen" : ""));
            if (target == null) {
                break;
            }
            if (eq > 0) {
                // "sms:PHONE" types the code the stand-in last sent to that phone, as the driver reads it
                String value = text.substring(eq + 1);
                ((TextView) target).setText(value.startsWith("sms:") ? Routes.smsCode(value.substring(4)) : value);
            } else if (target instanceof ViewPager) {
                ((ViewPager) target).setCurrentItem(((ViewPager) target).getCurrentItem() + 1);
            } else {
                try {
                    tap(target);
                } catch (AssertionError e) {
                    System.out.println(e.getMessage());
                    break;
                }
            }
            settle(2000, () -> false);
            show(++step);
        }
    }

    /**
     * A finger's tap reaches the view under it that takes taps: the found view, else the nearest one
     * around it that does (one laid under it there, or one holding it), or the list row that holds it.
     */
    private static void tap(View target) {
        View v = target;
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            View under = under((ViewGroup) v.getParent(), v, target);
            v = under != null ? under : (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            AppHost.tapItem(list, list.getPositionForView(v));
        } else {
            AppHost.tap(v.isClickable() ? v : target);
        }
    }

    /** The view that takes taps laid under child in group at target's centre, or null. */
    private static View under(ViewGroup group, View child, View target) {
        Rect at = new Rect();
        target.getGlobalVisibleRect(at);
        Rect r = new Rect();
        for (int i = group.indexOfChild(child) - 1; i >= 0; i--) {
            View c = group.getChildAt(i);
            if (c.isClickable() && c.getVisibility() == View.VISIBLE && c.getGlobalVisibleRect(r) && r.contains(at.centerX(), at.centerY())) {
                return c;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        activities.add(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /**
     * Runs the looper for ms or until done holds, its clock with them as a phone's runs (frames, layout
     * passes, animations; network answers arrive there), starting what the app starts.
     */
    @SuppressWarnings("unchecked")
    private void settle(long ms, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(activities.get(activities.size() - 1).getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    open(next);
                }
            }
            while ((next = shadowOf(activities.get(0).getApplication()).getNextStartedService()) != null) {
                if (next.getComponent() != null && started.add(next.getComponent().getClassName())) {
                    Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next).create().startCommand(0, 1);
                }
            }
            Thread.sleep(50);
        }
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Activity a : activities) {
            if (!a.isFinishing() && !a.isDestroyed()) {
                roots.add(a.getWindow().getDecorView());
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private void show(int step) throws Exception {
        List<View> roots = windows();
        View top = roots.get(roots.size() - 1);
        System.out.println("\n=== screen " + step + ": " + (roots.size() > 0 ? describe(top) : "nothing"));
        for (View root : roots) {
            dump(root, "");
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), 1), Math.max(top.getHeight(), 1), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        File png = new File("target/launch-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private String describe(View root) {
        for (Activity a : activities) {
            if (a.getWindow().getDecorView() == root) {
                return a.getClass().getSimpleName();
            }
        }
        return "dialog";
    }

    /** The view to tap in the window on top, the one a finger reaches; "swipe" finds its pager, to show the next page. */
    private View find(String text) {
        List<View> roots = windows();
        View top = roots.get(roots.size() - 1);
        if ("swipe".equals(text)) {
            return pager(top);
        }
        // the one a finger sees: drawn on screen (not on a pager's page aside), else the first (a tap scrolls to it)
        List<View> all = new ArrayList<>();
        matches(top, text, all);
        for (View v : all) {
            if (v.getGlobalVisibleRect(new Rect())) {
                return v;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private static void matches(View v, String text, List<View> all) {
        if (AppHost.find(v, text) == v) {
            all.add(v);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                matches(((ViewGroup) v).getChildAt(i), text, all);
            }
        }
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager && v.getVisibility() == View.VISIBLE) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
