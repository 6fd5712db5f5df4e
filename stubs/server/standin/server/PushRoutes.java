/*
 * The paths of the stand-in backend (see BackendServer) that pushes and the notices they open call:
 * the push token upload, push receipts, confirmations and answers, the order lookups the grab
 * pushes make, the dispatch invitation, and the phone clock check. State in data/push.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        Routes.on("order/querySimpleDriverOrder", PushRoutes::simpleOrder);
        Routes.on("order/confirmAutoGrabOrder", r -> {
            JsonObject order = Store.find("orders", "orderId", r.get("orderId", ""));
            if (order == null) {
                return Routes.fail("订单不存在");
            }
            order.addProperty("autoGrabConfirmed", 1);
            return Routes.envelope(Routes.OK, "已确认接单", null);
        });
        // a dispatcher's invitation: read it, answer it (1 serve, 2 decline)
        Routes.on("driverInvite/queryOrderAndDriverInfo", r -> {
            JsonObject invite = invite(r.get("orderId", ""));
            return invite == null ? Routes.fail("邀请不存在") : Routes.ok(invite);
        });
        Routes.on("driverInvite/update", PushRoutes::answerInvite);
        // an order reassigned to this driver: its details, taking it or refusing it
        Routes.on("dealOrder/applyOrderInfo", PushRoutes::applyOrderInfo);
        Routes.on("dealOrder/orderApplyReceive", r -> answerReassign(r, "received", "已接受改派订单"));
        Routes.on("dealOrder/orderApplyRefuse", r -> answerReassign(r, "refused", "已拒绝改派订单"));
        // two orders grabbed as one combined trip
        Routes.on("order/queryGroupOrderNotice", r -> {
            JsonObject order = Store.find("orders", "orderId", r.get("orderId", ""));
            if (order == null) {
                return Routes.fail("订单不存在");
            }
            String match = r.get("matchOrderId", "");
            return Routes.ok(new com.google.gson.JsonPrimitive("您已抢到" + order.get("serviceTime").getAsString() + "从"
                    + order.get("startPosition").getAsString() + "出发的组合订单" + (match.isEmpty() ? "" : "（含订单" + match + "）")
                    + "，请按时服务"));
        });
        // the payout account the transfer went to: 0 unbound, 1 bound, 2 waiting for the amount check
        Routes.on("payment/bind/query", r -> {
            JsonObject driver = Store.object("driver");
            JsonObject d = new JsonObject();
            d.addProperty("bindStatus", driver.has("paymentBindStatus") ? driver.get("paymentBindStatus").getAsInt() : 0);
            d.add("bindAccount", driver.get("paymentAccount"));
            return Routes.envelope(Routes.OK, "请重新验证收款账户", d);
        });
        Routes.on("driverInvite/orders", r -> {
            JsonObject d = new JsonObject();
            JsonArray ids = new JsonArray();
            for (JsonElement e : Store.object("push").getAsJsonArray("invites")) {
                if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                    ids.add(e.getAsJsonObject().get("orderId"));
                }
            }
            d.addProperty("count", ids.size());
            d.add("orderIds", ids);
            return Routes.ok(d);
        });
    }

    /** The invitation with that id, or null. */
    private static JsonObject invite(String id) {
        for (JsonElement e : Store.object("push").getAsJsonArray("invites")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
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

    /** An order of the driver's, for a grab result push; sid must sign the order id. */
    private static JsonObject simpleOrder(BackendServer.Request r) {
        String orderId = r.get("orderId", "");
        if (!md5("orderId=" + orderId + "&verifyKey=YOUR_VERIFY_KEY").equalsIgnoreCase(r.get("sid", ""))) {
            return Routes.fail("签名错误");
        }
        JsonObject order = Store.find("orders", "orderId", orderId);
        if (order == null) {
            return Routes.fail("订单不存在");
        }
        JsonObject trip = new JsonObject();
        trip.add("serviceTime", order.get("serviceTime"));
        trip.add("startPosition", order.get("startPosition"));
        trip.add("endPosition", order.get("endPosition"));
        trip.add("prodTypeDesc", order.get("prodTypeName"));
        JsonObject customer = new JsonObject();
        customer.addProperty("relation", order.has("relation") ? order.get("relation").getAsInt() : 1);
        JsonObject d = new JsonObject();
        d.addProperty("autoGrabOrder", order.has("autoGrabOrder") ? order.get("autoGrabOrder").getAsString() : "0");
        d.addProperty("autoGrabOrderNegDesc", "查看订单");
        d.add("trip", trip);
        d.add("customer", customer);
        return Routes.ok(d);
    }

    /** A reassigned order offered to this driver, or the driver's own order whose reassignment was asked. */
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

    private static JsonObject answerInvite(BackendServer.Request r) {
        JsonObject invite = invite(r.get("orderId", ""));
        if (invite == null) {
            return Routes.fail("邀请不存在");
        }
        if (invite.get("status").getAsInt() != 1) {
            return Routes.fail(invite.get("status").getAsInt() == 3 ? "邀请已超时失效" : "邀请已处理");
        }
        boolean serve = "1".equals(r.get("status"));
        invite.addProperty("status", serve ? 2 : 4);
        invite.addProperty("statusDesc", serve ? "您已接单" : "您已拒绝");
        return Routes.envelope(Routes.OK, serve ? "接单成功，请按时服务" : "已拒绝该邀请", null);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
