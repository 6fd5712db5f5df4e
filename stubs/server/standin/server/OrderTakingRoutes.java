/*
 * Taking orders at the stand-in backend (see BackendServer; the dispatch server is not rebuilt):
 * the orders offered to the driver by new-order pushes, combined orders, the order pool, grabbing
 * and the grab results, the planned route, and the grab-result pushes. State: data/taking.json
 * ("offers": orders a run pushes to the driver; "pool": the order pool), where "taker" is the
 * driver an order went to. A grabbed order joins the driver's orders (data/orders.json).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Function;

public final class OrderTakingRoutes {
    /** Fields of the stand-in's own, not sent to the app. */
    private static final String[] INTERNAL = {"taker", "grabber", "pushedAt", "grabWaitSeconds"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Pool orders this close to one of the driver's orders conflict with it. */
    private static final long CONFLICT_MINUTES = 120;
    /** The key GrabNewOrderUtils signs the order lookup with. */
    private static final String VERIFY_KEY = "YOUR_VERIFY_KEY";

    private OrderTakingRoutes() {
    }

    static void register() {
        // a pushed order: its details, the grab, the grab result (the serving screen reads the
        // driver's own orders through the same paths: those fall through to the earlier handler)
        Routes.on("pooledOrder/queryNewOrder", r -> {
            JsonObject offer = offer(r.get("orderId", ""));
            if (offer == null || !offer.get("taker").getAsString().isEmpty() || remaining(offer) <= 0) {
                return Routes.fail("订单已失效");
            }
            return Routes.ok(offer.has("matchOrderId") ? groupView(offer, offer(offer.get("matchOrderId").getAsString()))
                    : pushView(offer));
        });
        fallThrough("order/queryDriverOrder", r -> {
            JsonObject offer = offer(r.get("orderid", ""));
            if (offer == null) {
                return null;
            }
            JsonObject d = view(offer);
            d.addProperty("status", 1);
            d.addProperty("statusName", "待抢单");
            d.addProperty("showQuotePriceRoute", true);
            return Routes.ok(d);
        });
        // an order the driver grabbed or was given is answered as the driver's other orders are
        fallThrough("dealOrder/grabOrder", r -> {
            JsonObject offer = offer(r.get("orderid", ""));
            return offer == null || r.driverId().equals(offer.get("taker").getAsString()) ? null : grab(offer, r.driverId());
        });
        // the income of an offered or pool order; the driver's own orders' from the earlier handler
        fallThrough("dealOrder/priceDetail", r -> {
            JsonObject o = offer(r.get("orderId", ""));
            o = o != null ? o : poolOrder(r.get("orderId", ""));
            return o == null ? null : ServingRoutes.priceDetail(view(o));
        });
        Routes.on("dealOrder/queryGrabResult", r -> {
            JsonObject offer = offer(r.get("orderid", ""));
            return offer == null ? Routes.fail("订单不存在") : grabResult(offer, r.driverId());
        });
        // a combined order: the order and its matched order, grabbed together
        Routes.on("order/queryGroupOrders", r -> {
            JsonObject offer = offer(r.get("orderId", ""));
            JsonObject match = offer(r.get("matchOrderId", ""));
            return offer == null || match == null ? Routes.fail("组合订单不存在") : Routes.ok(groupView(offer, match));
        });
        Routes.on("dealOrder/grabGroupOrder", OrderTakingRoutes::grabGroup);
        Routes.on("dealOrder/grabGroupResult", OrderTakingRoutes::grabGroup);
        Routes.on("order/queryGroupOrderNotice", r -> {
            JsonObject order = driversOrder(r.get("orderId", ""), r.driverId());
            JsonObject match = driversOrder(r.get("matchOrderId", ""), r.driverId());
            if (order == null) {
                return Routes.fail("订单不存在");
            }
            StringBuilder text = new StringBuilder(trip(order));
            if (match != null) {
                text.append("；").append(trip(match));
            }
            return Routes.envelope(Routes.OK, "成功", new com.google.gson.JsonPrimitive(text.toString()));
        });
        // the order pool
        Routes.on("pooledOrder/queryPooledOrders", r -> {
            JsonArray orders = new JsonArray();
            for (JsonElement e : Store.object("taking").getAsJsonArray("pool")) {
                if (e.getAsJsonObject().get("taker").getAsString().isEmpty()) {
                    JsonObject o = view(e.getAsJsonObject());
                    o.addProperty("conflictType", conflict(e.getAsJsonObject(), r.driverId()));
                    orders.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("orders", orders);
            d.addProperty("notice", "");
            return Routes.ok(d);
        });
        Routes.on("pooledOrder/queryPooledOrder", r -> {
            JsonObject order = poolOrder(r.get("orderid", ""));
            if (order == null || !order.get("taker").getAsString().isEmpty()) {
                return Routes.fail("订单已被抢");
            }
            JsonObject d = view(order);
            d.addProperty("conflictType", conflict(order, r.driverId()));
            d.addProperty("showQuotePriceRoute", true);
            return Routes.ok(d);
        });
        Routes.on("pooledOrder/grabOrder", r -> {
            JsonObject order = poolOrder(r.get("orderid", ""));
            if (order == null || !order.get("taker").getAsString().isEmpty()) {
                return Routes.fail("手慢了，订单已被其他司机抢走");
            }
            assign(order, r.driverId());
            return Routes.envelope(Routes.OK, "抢单成功", null);
        });
        Routes.on("pooledOrder/queryGrabResult", r -> {
            JsonObject order = poolOrder(r.get("orderid", ""));
            if (order == null || !r.driverId().equals(order.get("taker").getAsString())) {
                return Routes.fail("订单池抢单失败");
            }
            JsonObject d = new JsonObject();
            d.addProperty("waitSeconds", 0);
            return Routes.ok(d);
        });
        // the planned route of an order: start, passing points and end, each leg cut in ten
        Routes.on("route/queryRoute", r -> {
            JsonObject order = anyOrder(r.get("orderId", ""));
            if (order == null) {
                return Routes.fail("没有路线");
            }
            JsonObject d = new JsonObject();
            d.add("route", route(order));
            return Routes.ok(d);
        });
        // what the grab-result pushes look up
        Routes.on("order/querySimpleDriverOrder", r -> {
            String id = r.get("orderId", "");
            JsonObject order = anyOrder(id);
            if (!md5("orderId=" + id + "&verifyKey=" + VERIFY_KEY).equals(r.get("sid", "")) || order == null) {
                return Routes.fail("订单不存在");
            }
            JsonObject trip = new JsonObject();
            for (String k : new String[] {"startPosition", "endPosition", "serviceTime"}) {
                trip.add(k, order.get(k));
            }
            trip.add("prodTypeDesc", order.get("prodTypeName"));
            JsonObject customer = new JsonObject();
            customer.addProperty("relation", order.has("relation") ? order.get("relation").getAsInt() : 1);
            JsonObject d = new JsonObject();
            d.addProperty("autoGrabOrder", order.has("autoGrabOrder") ? order.get("autoGrabOrder").getAsString() : "0");
            d.addProperty("autoGrabOrderNegDesc", "查看详情");
            d.add("customer", customer);
            d.add("trip", trip);
            return Routes.ok(d);
        });
        Routes.on("order/confirmAutoGrabOrder", r -> {
            JsonObject order = driversOrder(r.get("orderId", ""), r.driverId());
            if (order == null) {
                return Routes.fail("订单不存在");
            }
            order.addProperty("autoGrabConfirmed", 1);
            return Routes.envelope(Routes.OK, "已确认接单", null);
        });
    }

    /**
     * Pushes a new order to the driver over the websocket (local push, TYPE_NEW_ORDER, as the
     * dispatch server offers it) and starts its grab countdown; answers how many connections got it.
     */
    public static int pushNewOrder(String orderId, String pushId) {
        JsonObject offer = offer(orderId);
        offer.addProperty("pushedAt", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        return push("TYPE_NEW_ORDER", pushId, "新订单", "您有一个新订单", data);
    }

    /** The server gives an offered order to the driver itself (auto grab, dispatch). */
    public static void assignToDriver(String orderId) {
        assign(offer(orderId), Store.object("driver").get("driverId").getAsString());
    }

    /**
     * Sends a push of TYPE about the order (and the matched order of a combined one), in the
     * websocket's form for vendor-style pushes (TYPE_LOCAL_PUSH_V2: push_data {title, content,
     * custom_content}, custom_content {msg}, msg {push_type, push_id, push_data}, each level JSON text).
     */
    public static int pushResult(String type, String pushId, String orderId, String matchId) {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        if (matchId != null) {
            data.addProperty("matchId", matchId);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("push_type", type);
        msg.addProperty("push_id", pushId);
        msg.addProperty("push_data", data.toString());
        JsonObject custom = new JsonObject();
        custom.addProperty("msg", msg.toString());
        JsonObject v2 = new JsonObject();
        v2.addProperty("title", "订单通知");
        v2.addProperty("content", "");
        v2.addProperty("custom_content", custom.toString());
        return push("TYPE_LOCAL_PUSH_V2", pushId, "订单通知", "", v2);
    }

    /** The websocket local push: resp_event 30, resp {push_type, push_title, push_desc, push_id, push_data}. */
    private static int push(String type, String pushId, String title, String desc, JsonObject data) {
        JsonObject resp = new JsonObject();
        resp.addProperty("push_type", type);
        resp.addProperty("push_title", title);
        resp.addProperty("push_desc", desc);
        resp.addProperty("push_id", pushId);
        resp.addProperty("push_data", data.toString());
        return WsGate.send(Store.object("driver").get("driverId").getAsString(), 30, "localPush", resp);
    }

    /** Serves PATH from HANDLER, and from the handler registered before when HANDLER answers null. */
    private static void fallThrough(String path, Function<BackendServer.Request, JsonObject> handler) {
        Function<BackendServer.Request, JsonObject> before = Routes.handler(path);
        Routes.on(path, r -> {
            JsonObject answer = handler.apply(r);
            if (answer != null) {
                return answer;
            }
            if (before != null) {
                return before.apply(r);
            }
            JsonObject order = driversOrder(r.get("orderid", ""), r.driverId());
            return order == null ? Routes.fail("订单不存在") : Routes.ok(order);
        });
    }

    private static JsonObject grab(JsonObject offer, String driverId) {
        String taker = offer.get("taker").getAsString();
        if (taker.isEmpty() && offer.get("grabWaitSeconds").getAsInt() > 0) {
            // the server decides after a wait: the grab result query answers
            offer.addProperty("grabber", driverId);
            return grabAnswer(offer, Routes.OK, "抢单中，请等待结果", offer.get("grabWaitSeconds").getAsInt());
        }
        if (taker.isEmpty()) {
            assign(offer, driverId);
        }
        return grabResult(offer, driverId);
    }

    private static JsonObject grabResult(JsonObject offer, String driverId) {
        if (offer.get("taker").getAsString().isEmpty() && offer.has("grabber")
                && driverId.equals(offer.get("grabber").getAsString())) {
            assign(offer, driverId);
        }
        return driverId.equals(offer.get("taker").getAsString()) ? grabAnswer(offer, Routes.OK, "抢单成功", 0)
                : grabAnswer(offer, Routes.FAIL, "手慢了，订单已被其他司机抢走", 0);
    }

    /** BaseDataModel of GrabOrderResultModel: the result code and message are inside data too. */
    private static JsonObject grabAnswer(JsonObject offer, int code, String msg, int waitSeconds) {
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        d.addProperty("msg", msg);
        d.add("orderId", offer.get("orderId"));
        d.addProperty("waitSeconds", waitSeconds);
        return Routes.envelope(code, msg, d);
    }

    private static JsonObject grabGroup(BackendServer.Request r) {
        JsonObject offer = offer(r.get("orderId", ""));
        JsonObject match = offer(r.get("matchOrderId", ""));
        if (offer == null || match == null) {
            return Routes.fail("组合订单不存在");
        }
        String driverId = r.driverId();
        boolean free = offer.get("taker").getAsString().isEmpty() && match.get("taker").getAsString().isEmpty();
        if (free) {
            assign(offer, driverId);
            assign(match, driverId);
        }
        boolean mine = driverId.equals(offer.get("taker").getAsString()) && driverId.equals(match.get("taker").getAsString());
        JsonObject answer = grabAnswer(offer, mine ? Routes.OK : Routes.FAIL, mine ? "抢单成功" : "组合订单已被抢走", 0);
        answer.getAsJsonObject("data").add("matchOrderId", match.get("orderId"));
        return answer;
    }

    /** The order goes to the driver: it leaves the offers/pool and joins the driver's orders, to be served. */
    private static void assign(JsonObject order, String driverId) {
        order.addProperty("taker", driverId);
        JsonObject mine = view(order);
        mine.addProperty("driverId", driverId);
        mine.add("carId", Store.object("driver").get("carId"));
        mine.addProperty("status", 2);
        mine.addProperty("statusName", "待出发");
        mine.addProperty("statusBtnTxt", "出发去接乘客");
        mine.add("servicetime", order.get("serviceTime"));
        mine.add("orderPrice", order.get("totalPrice"));
        mine.add("serviceDistance", order.get("serviceDistancePlan"));
        mine.addProperty("realtimvalFlag", 0);
        mine.addProperty("safeCall", 0);
        // the app refuses reassignment within the service's last hour
        mine.addProperty("canApplyReassign", ServingRoutes.serviceMillis(order) - System.currentTimeMillis() > 3600000 ? 1 : 0);
        Store.array("orders").add(mine);
    }

    /** Seconds left of the offer's grab countdown since it was pushed. */
    private static int remaining(JsonObject offer) {
        long pushed = offer.has("pushedAt") ? offer.get("pushedAt").getAsLong() : System.currentTimeMillis();
        return offer.get("expireSeconds").getAsInt() - (int) ((System.currentTimeMillis() - pushed) / 1000);
    }

    /** The order as PushOrderEvent reads it: countdown left and the text the app speaks. */
    private static JsonObject pushView(JsonObject offer) {
        JsonObject d = view(offer);
        d.addProperty("expireSeconds", remaining(offer));
        d.addProperty("newOrderVoice", "新订单，" + offer.get("prodTypeName").getAsString() + "，" + trip(offer)
                + "，订单金额" + offer.get("totalPrice").getAsString() + "元");
        return d;
    }

    private static JsonObject groupView(JsonObject offer, JsonObject match) {
        JsonObject d = pushView(offer);
        d.add("orderDetail", view(offer));
        d.add("matchOrderDetail", view(match));
        d.add("matchOrderId", match.get("orderId"));
        return d;
    }

    private static String trip(JsonObject order) {
        return order.get("serviceTime").getAsString() + "从" + order.get("startPosition").getAsString()
                + "到" + order.get("endPosition").getAsString();
    }

    private static JsonObject view(JsonObject order) {
        JsonObject copy = order.deepCopy();
        for (String k : INTERNAL) {
            copy.remove(k);
        }
        return copy;
    }

    /** 1 when one of the driver's orders is served within CONFLICT_MINUTES of this one, else 0. */
    private static int conflict(JsonObject order, String driverId) {
        LocalDateTime at = LocalDateTime.parse(order.get("serviceTime").getAsString(), TIME);
        for (JsonElement e : Store.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (driverId.equals(o.get("driverId").getAsString())
                    && Math.abs(Duration.between(at, LocalDateTime.parse(o.get("serviceTime").getAsString(), TIME)).toMinutes()) < CONFLICT_MINUTES) {
                return 1;
            }
        }
        return 0;
    }

    private static JsonArray route(JsonObject order) {
        JsonArray stops = new JsonArray();
        stops.add(point(order.get("startLatitude").getAsDouble(), order.get("startLongitude").getAsDouble()));
        if (order.has("passingList")) {
            for (JsonElement p : order.getAsJsonArray("passingList")) {
                stops.add(point(p.getAsJsonObject().get("passingLatitude").getAsDouble(),
                        p.getAsJsonObject().get("passingLongitude").getAsDouble()));
            }
        }
        stops.add(point(order.get("endLatitude").getAsDouble(), order.get("endLongitude").getAsDouble()));
        JsonArray route = new JsonArray();
        route.add(stops.get(0));
        for (int i = 1; i < stops.size(); i++) {
            JsonObject a = stops.get(i - 1).getAsJsonObject();
            JsonObject b = stops.get(i).getAsJsonObject();
            for (int step = 1; step <= 10; step++) {
                route.add(point(lerp(a, b, "latitude", step), lerp(a, b, "longitude", step)));
            }
        }
        return route;
    }

    private static double lerp(JsonObject a, JsonObject b, String key, int step) {
        double from = a.get(key).getAsDouble();
        return from + (b.get(key).getAsDouble() - from) * step / 10;
    }

    private static JsonObject point(double lat, double lon) {
        JsonObject p = new JsonObject();
        p.addProperty("latitude", lat);
        p.addProperty("longitude", lon);
        return p;
    }

    private static JsonObject offer(String orderId) {
        return find(Store.object("taking").getAsJsonArray("offers"), orderId);
    }

    private static JsonObject poolOrder(String orderId) {
        return find(Store.object("taking").getAsJsonArray("pool"), orderId);
    }

    private static JsonObject anyOrder(String orderId) {
        JsonObject o = offer(orderId);
        o = o != null ? o : poolOrder(orderId);
        return o != null ? o : Store.find("orders", "orderId", orderId);
    }

    private static JsonObject driversOrder(String orderId, String driverId) {
        JsonObject o = Store.find("orders", "orderId", orderId);
        return o != null && driverId.equals(o.get("driverId").getAsString()) ? o : null;
    }

    private static JsonObject find(JsonArray orders, String orderId) {
        for (JsonElement e : orders) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
