package com.peltemex.driver.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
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
import org.robolectric.shadows.ShadowLog;

import standin.server.Store;
import standin.server.WsGate;

/**
 * The logged-in app with its home screen and CoreService running, as HomeActivity starts it, and
 * the ways a push reaches it; what the app started, spoke and the stand-in stored.
 */
final class PushRig {
    static final String DRIVER = "10086";
    static final String ORDER = "202612170001";

    Application app;
    ActivityController<HomeActivity> home;
    ServiceController<CoreService> core;
    private final List<Intent> started = new ArrayList<>();

    void up() throws Exception {
        app = AppHost.start();
        freshProcess();
        Store.load();
        AppHost.login();
        int ws = WsGate.logins();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent start = nextService(CoreService.ACTION_ONLINE_STATE_CHANGED);
        assertNotNull("home starts CoreService", start);
        assertEquals(new ComponentName(app, CoreService.class), start.getComponent());
        core = Robolectric.buildService(CoreService.class, start).create().startCommand(0, 1);
        AppHost.waitFor(() -> WsGate.logins() > ws, 15000);
        take(i -> false);
        started.clear();
    }

    /** The next service start the app asked for with that action (others are skipped), or null. */
    Intent nextService(String action) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    void down() {
        core.destroy();
        home.pause().stop().destroy();
    }

    /**
     * On a phone each run is a new process; here the app's database and notification singletons
     * would still hold the previous test's (closed) ones.
     */
    private static void freshProcess() throws Exception {
        for (String c : new String[] {"db.DBManager", "db.SQLiteHelper", "db.PushIdDao", "utils.NotifyUtil"}) {
            java.lang.reflect.Field f = Class.forName("com.peltemex.driver." + c).getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A push message as the server writes it: {push_type, push_id, push_data}. */
    static JsonObject msg(String type, String id, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("push_type", type);
        m.addProperty("push_id", id);
        m.add("push_data", data);
        return m;
    }

    /** {k1: v1, k2: v2, ...}; numbers stay numbers. */
    static JsonObject data(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) {
                o.addProperty((String) kv[i], (Number) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
            }
        }
        return o;
    }

    /** A Baidu pass-through message, as the Baidu SDK hands it to the manifest's receiver. */
    void baidu(String title, String description, JsonObject msg) {
        JsonObject custom = data("code", "");
        custom.add("msg", msg);
        JsonObject s = data("title", title, "description", description);
        s.add("custom_content", custom);
        new BDPushMessageReceiver().onMessage(app, s.toString(), "");
    }

    /** The next activity of that class the app started (others it started are kept), or fails. */
    Intent awaitStarted(Class<?> c) throws InterruptedException {
        return awaitStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()));
    }

    Intent awaitStarted(Predicate<Intent> which) throws InterruptedException {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> (found[0] = take(which)) != null, 10000);
        return found[0];
    }

    /** An activity of that class the app started, or null. */
    Intent take(Class<?> c) {
        return take(i -> i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()));
    }

    private Intent take(Predicate<Intent> which) {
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

    /** The visible view of the activity showing that text (or "#id"). */
    static View shown(Activity a, String text) {
        return AppHost.find(a.getWindow().getDecorView(), text);
    }

    static boolean spoken(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduSpeech")) {
            if (item.msg.endsWith(": " + text)) {
                return true;
            }
        }
        return false;
    }

    /** How many rows of push.json's array NAME have KEY == VALUE (and platformtype, if given). */
    static int rows(String name, String key, String value, String platform) {
        int n = 0;
        JsonArray a;
        synchronized (Store.class) {
            a = Store.object("push").getAsJsonArray(name).deepCopy();
        }
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key)) && (platform == null || platform.equals(str(o, "platformtype")))) {
                n++;
            }
        }
        return n;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
