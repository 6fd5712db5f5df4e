package com.peltemex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.neovisionaries.ws.client.WebSocket;
import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.acitivities.SplashActivity;
import com.peltemex.driver.views.face.FaceDetectActivity;
import com.peltemex.driver.websocket.manager.WsManager;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.server.BackendServer;
import standin.server.Routes;

/**
 * The host's part: what a phone and the network give the app under Robolectric. The backend stand-in
 * runs, and the app is installed as a signed package (with the debug certificate that
 * stubs/server/make-cert.sh makes), as a phone installs it.
 */
public final class AppHost {
    private AppHost() {
    }

    /** The process-wide singletons (class, field) that a phone's new process starts without. */
    private static final String[][] SINGLETONS = {
            {"de.greenrobot.event.EventBus", "defaultInstance"},
            {"com.peltemex.driver.db.DBManager", "mInstance"},
            {"com.peltemex.driver.db.SQLiteHelper", "mInstance"},
            {"com.peltemex.driver.db.PushIdDao", "mInstance"},
            {"com.peltemex.driver.utils.NotifyUtil", "mInstance"},
            {"com.peltemex.driver.manager.LocationManager", "_INSTANCE"},
            {"com.peltemex.driver.manager.TtsManager", "_INSTANCE"},
            {"com.peltemex.driver.utils.ToastUtil", "toast"},
            {"com.peltemex.driver.websocket.manager.WsManager", "wsManager"},
            {"com.peltemex.driver.websocket.manager.WebSocketUrlManager", "manager"},
    };

    /**
     * Starts the stand-in and the app as a phone starts a new process: Robolectric makes a new
     * Application for each test but keeps static fields, so the last test's event subscribers,
     * databases and managers are dropped first.
     */
    public static Application start() throws Exception {
        // the last test's websocket ends with its process, unheard by its listener (no reconnect)
        WsManager last = ReflectionHelpers.getStaticField(WsManager.class, "wsManager");
        WebSocket socket = last == null ? null : ReflectionHelpers.getField(last, "ws");
        if (socket != null) {
            socket.clearListeners();
            socket.disconnect();
        }
        for (String[] singleton : SINGLETONS) {
            java.lang.reflect.Field f = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Signature cert = new Signature(Files.readAllBytes(Paths.get("target/standin/debug.cer")));
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[] {cert});
        info.signingInfo = signing;
        info.signatures = new Signature[] {cert};
        return app;
    }

    /** The stand-in's driver (stubs/server/data/driver.json). */
    public static final String PHONE = "13800000001";

    /**
     * Logs in as a user does: the splash screen (which reads the client config, the websocket URL
     * among it, from the stand-in) opens LoginFragment; the phone, "send code", the code from the
     * stand-in's SMS outbox, the agreement, submit; answers once the driver is stored, with the login
     * screen.
     */
    public static ActivityController<FragmentControlActivity> login() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<FragmentControlActivity> screen = Robolectric.buildActivity(FragmentControlActivity.class, nextStarted(10000)).setup();
        Activity login = screen.get();
        ((EditText) login.findViewById(R.id.txtPhone)).setText(PHONE);
        tap(login.findViewById(R.id.txtSmsCodeTitle));
        waitFor(() -> Routes.smsCode(PHONE) != null, 10000);
        ((EditText) login.findViewById(R.id.txtSmsCode)).setText(Routes.smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cbArgee)).setChecked(true);
        tap(login.findViewById(R.id.btn_submit));
        waitFor(() -> HLApplication.getInstance().loggedIn(), 10000);
        return screen;
    }

    /** The visible view under root that shows text (or, for "#name", whose id is R.id.name), or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text.startsWith("#") ? text.equals("#" + idName(root))
                : root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // last child first: a pager's current page and a dialog's top views come last
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps v as a finger does: scrolled into view, it must be shown with an area on screen and enabled
     * (a test fails where a user could not tap it).
     */
    public static void tap(View v) {
        onScreen(v, idName(v));
        v.performClick();
    }

    /**
     * Taps the list's row at position as a finger does: the row on screen, scrolled to if need be, a
     * touch down and up at its centre through its window (a row that holds a focusable view gets none).
     */
    public static void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError(idName(list) + " row " + position + ": not shown");
        }
        onScreen(row, idName(list) + " row " + position);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void onScreen(View v, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!drawUntil(v, () -> v.isShown() && v.getGlobalVisibleRect(new Rect()))) {
            throw new AssertionError(name + ": no area on screen");
        }
        if (!v.isEnabled()) {
            throw new AssertionError(name + ": disabled");
        }
    }

    /** Behind the face SDK's licence: the detection captures a face, whose photo the screen uploads. */
    public static void faceCaptured(FaceDetectActivity face) {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        HashMap<String, ImageInfo> crops = new HashMap<>();
        crops.put("crop_0_0.95", new ImageInfo(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        face.onDetectCompletion(FaceStatusNewEnum.OK, "", crops, crops);
    }

    /** Scrolls v into view as a finger does and answers whether it then shows whole on screen. */
    public static boolean scrolledWholeOnScreen(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return wholeOnScreen(v);
    }

    /** Draws frames until v shows whole on screen, none of it cut off by its window; answers whether it does. */
    public static boolean wholeOnScreen(View v) {
        Rect r = new Rect();
        return drawUntil(v, () -> v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight());
    }

    /**
     * Draws frames of v's window, the clock running as a phone's, until done holds (pagers and drawers
     * slide into place in them), for up to a second; answers whether it holds.
     */
    public static boolean drawUntil(View v, BooleanSupplier done) {
        View root = v.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            root.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return done.getAsBoolean();
    }

    /**
     * Whether t's text reads where it is drawn: opaque, with a contrast of at least 3 to the nearest
     * background colour behind it (the window's white where no view has one).
     */
    public static boolean readable(TextView t) {
        int back = Color.WHITE;
        for (View v = t; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable) {
                back = ((ColorDrawable) v.getBackground()).getColor();
                break;
            }
        }
        float text = Color.luminance(t.getCurrentTextColor()) + 0.05f;
        float behind = Color.luminance(back) + 0.05f;
        return Color.alpha(t.getCurrentTextColor()) == 255 && Math.max(text, behind) / Math.min(text, behind) >= 3;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The next activity the app starts, waiting for network answers up to ms; the system's permission
     * prompt that requestPermissions starts (at a time of the looper's choosing) is not one of them.
     */
    public static Intent nextStarted(long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            do {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        }, ms);
        return next[0];
    }

    /** Runs the main looper (where network answers arrive) until the condition holds, or fails after ms. */
    public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + ms + " ms");
            }
            Thread.sleep(20);
        }
    }
}
