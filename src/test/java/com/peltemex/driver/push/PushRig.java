package com.peltemex.driver.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.push.service.baidupush.BDPushMessageReceiver;
import com.peltemex.driver.service.CoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.server.Store;
import standin.server.WsGate;

/** The logged-in app with home and CoreService running (as home starts it), and what it started, spoke and the stand-in stored. */
final class PushRig {
    static final String DRIVER = "10086";
    static final String ORDER = "202612170001";

    Application app;
    ActivityController<HomeActivity> home;
    ServiceController<CoreService> core;
    private final List<Intent> started = new ArrayList<>();

    void up() throws Exception {
        app = AppHost.start();
        // a phone starts a new process: no database or notification singleton of the last test
        for (String c : new String[] {"db.DBManager", "db.SQLiteHelper", "db.PushIdDao", "utils.NotifyUtil"}) {
            java.lang.reflect.Field f = Class.forName("com.peltemex.driver." + c).getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Store.load();
        AppHost.login();
        int ws = WsGate.logins();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent start = nextService(CoreService.ACTION_ONLINE_STATE_CHANGED);
        assertEquals(CoreService.class.getName(), start.getComponent().getClassName());
        core = Robolectric.buildService(CoreService.class, start).create().startCommand(0, 1);
        AppHost.waitFor(() -> WsGate.logins() > ws, 15000);
        take(i -> false);
        started.clear();
    }

    void down() {
        core.destroy();
        home.pause().stop().destroy();
    }

    Intent nextService(String action) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** {push_type, push_id, push_data}, as the server writes a push. */
    static JsonObject msg(String type, String id, JsonObject data) {
        JsonObject m = data("push_type", type, "push_id", id);
        m.add("push_data", data);
        return m;
    }

    static JsonObject data(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) {
                o.addProperty((String) kv[i], (Number) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], (String) kv[i + 1]);
            }
        }
        return o;
    }

    /** A Baidu pass-through message, as the SDK hands it to the manifest's receiver. */
    void baidu(String title, String description, JsonObject msg) {
        JsonObject custom = data("code", "");
        custom.add("msg", msg);
        JsonObject s = data("title", title, "description", description);
        s.add("custom_content", custom);
        new BDPushMessageReceiver().onMessage(app, s.toString(), "");
    }

    Intent awaitStarted(Class<?> c) throws InterruptedException {
        return awaitStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()));
    }

    /** The next activity start that matches (others are kept). */
    Intent awaitStarted(Predicate<Intent> which) throws InterruptedException {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> (found[0] = take(which)) != null, 10000);
        return found[0];
    }

    Intent take(Predicate<Intent> which) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        for (Intent i : started) {
            if (which.test(i)) {
                started.remove(i);
                return i;
            }
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static View shown(Activity a, String text) {
        return AppHost.find(a.getWindow().getDecorView(), text);
    }

    static Dialog awaitDialog(String text) throws InterruptedException {
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    static boolean spoken(String text) {
        return ShadowLog.getLogsForTag("BaiduSpeech").stream().anyMatch(l -> l.msg.endsWith(": " + text));
    }

    /** Rows of push.json's NAME with KEY == VALUE (and platformtype, unless null). */
    static int rows(String name, String key, String value, String platform) {
        int n = 0;
        JsonArray rows;
        synchronized (Store.class) {
            rows = Store.object("push").getAsJsonArray(name).deepCopy();
        }
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            n += value.equals(str(o, key)) && (platform == null || platform.equals(str(o, "platformtype"))) ? 1 : 0;
        }
        return n;
    }

    static JsonObject row(String name, String id) {
        for (JsonElement e : Store.object("push").getAsJsonArray(name)) {
            if (id.equals(str(e.getAsJsonObject(), "orderId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
