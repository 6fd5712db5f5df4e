/*
 * The paths of the stand-in backend (see BackendServer) that pushes and the notices they open call:
 * the push token upload, push receipts, confirmations and answers, the order lookups the grab
 * pushes make, the dispatch invitation, reassigned orders, the phone clock check and the version
 * check, and the APK the update offer links to. State in data/push.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register() {
        // the token a push SDK gave the phone (Volley sends it without the driver id)
        Routes.open("pushDriver/bindPush", r -> {
            Store.object("push").getAsJsonObject("tokens").addProperty(r.get("platformtype", ""), r.get("token", ""));
            return Routes.ok(null);
        });
        // receipts: every push the app takes in, and every carpool push
        Routes.on("pushDriver/received", r -> record("receipts", r, "pushid", "platformtype"));
        Routes.on("pushDriver/carpoolReceived", r -> record("carpoolReceipts", r, "messageId", "platformtype"));
        // a plain notice that asks to be confirmed
        Routes.on("pushDriver/confirm", r -> record("confirms", r, "pushId"));
        // "can you end the service in time?": 1 yes, 2 no
        Routes.on("pushDriver/gotoEndServiceNotifyReceived", r -> {
            record("endServiceAnswers", r, "pushid", "status", "platformtype");
            return Routes.envelope(Routes.OK, "1".equals(r.get("status")) ? "已确认可以按时服务" : "已反馈无法按时服务", null);
        });
        // the passenger is ready: the driver sets off (commStatus 3)
        Routes.on("order/updateCommStatus", r -> {
            JsonObject order = Store.find("orders", "orderId", r.get("orderId", ""));
            if (order == null) {
                return Routes.fail("订单不存在");
            }
            order.addProperty("commStatus", Integer.parseInt(r.get("commStatus", "0")));
            return Routes.envelope(Routes.OK, "已通知乘客您马上出发", null);
        });
        Routes.on("client/checkCliTime", PushRoutes::checkClock);
        // an order reassigned to this driver: its details, taking it or refusing it
        Routes.on("dealOrder/applyOrderInfo", PushRoutes::applyOrderInfo);
        Routes.on("dealOrder/orderApplyReceive", r -> answerReassign(r, "received", "已接受改派订单"));
        Routes.on("dealOrder/orderApplyRefuse", r -> answerReassign(r, "refused", "已拒绝改派订单"));
        // the version check: an older client (cver) is offered the latest version
        Routes.open("client/checkVersion", r -> {
            JsonObject latest = Store.object("push").getAsJsonObject("latestApp");
            JsonObject o = Routes.ok(null);
            if (older(r.get("cver", ""), latest.get("version").getAsString())) {
                o.add("versionCheck", latest);
            }
            return o;
        });
        Routes.on("driverInvite/orders", r -> {
            JsonObject d = new JsonObject();
            JsonArray ids = new JsonArray();
            for (JsonElement e : Store.object("menu").getAsJsonArray("invites")) {
                if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                    ids.add(e.getAsJsonObject().get("orderId"));
                }
            }
            d.addProperty("count", ids.size());
            d.add("orderIds", ids);
            return Routes.ok(d);
        });
    }

    /** The latest version's APK (the url of latestApp): a zip whose version.txt names that version. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Store.object("push").getAsJsonObject("latestApp").get("version").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** Adds {keys...} of the request to the array NAME of push.json. */
    private static JsonObject record(String name, BackendServer.Request r, String... keys) {
        JsonObject row = new JsonObject();
        for (String k : keys) {
            row.addProperty(k, r.get(k));
        }
        synchronized (Store.class) {
            Store.object("push").getAsJsonArray(name).add(row);
        }
        return Routes.ok(null);
    }

    /**
     * Alerts when the phone's clock (cliTime, ms) is off the server's by more than the tolerance;
     * serverClockAheadMinutes sets the server's clock against this machine's.
     */
    private static JsonObject checkClock(BackendServer.Request r) {
        long now = System.currentTimeMillis() + Store.object("push").get("serverClockAheadMinutes").getAsLong() * 60000;
        long diff = Math.abs(now - Long.parseLong(r.get("cliTime", "0"))) / 60000;
        JsonObject d = new JsonObject();
        boolean alert = diff > Store.object("push").get("clockToleranceMinutes").getAsLong();
        d.addProperty("alert", alert ? 1 : 0);
        d.addProperty("alertMsg", alert ? "您的手机时间与北京时间相差" + diff + "分钟，请校正手机时间" : "");
        return Routes.ok(d);
    }

    private static JsonObject applyOrderInfo(BackendServer.Request r) {
        String id = r.get("orderId", "");
        for (JsonElement e : Store.object("push").getAsJsonArray("reassigns")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(id)) {
                return Routes.ok(e.getAsJsonObject());
            }
        }
        JsonObject order = Store.find("orders", "orderId", id);
        if (order == null) {
            return Routes.fail("订单不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("applyDriverName", "");
        d.add("driverName", Store.object("driver").get("name"));
        for (String k : new String[] {"serviceTime", "startPosition", "endPosition", "totalPrice"}) {
            d.add(k, order.get(k));
        }
        d.addProperty("rewardPrice", "0");
        return Routes.ok(d);
    }

    private static JsonObject answerReassign(BackendServer.Request r, String status, String msg) {
        for (JsonElement e : Store.object("push").getAsJsonArray("reassigns")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderId").getAsString().equals(r.get("orderId", ""))) {
                if (!"offered".equals(o.get("status").getAsString())) {
                    return Routes.fail("改派订单已处理");
                }
                o.addProperty("status", status);
                return Routes.envelope(Routes.OK, msg, null);
            }
        }
        return Routes.fail("改派订单不存在");
    }

    /** Whether dotted version a is below b. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }
}
