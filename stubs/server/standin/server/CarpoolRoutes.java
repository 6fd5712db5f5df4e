/*
 * The carpool paths of the stand-in backend (see BackendServer and Routes): new carpool orders and
 * grabbing them (alone, into a carpool the driver serves, along a trip, or a whole pack), the
 * carpools the driver serves and their status, en-route recommendations, published trips and common
 * routes with the orders along them. State: data/carpoolOrders.json (passenger orders; carpoolId
 * and driverId stay empty while an order is open), carpoolGroups.json (the driver's carpools),
 * carpoolTrips.json (pType 2 a published trip, pType 1 a common route), carpoolCities.json.
 */
package standin.server;

import static standin.server.Routes.envelope;
import static standin.server.Routes.fail;
import static standin.server.Routes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class CarpoolRoutes {
    /** Seats of the driver's car, for a carpool that follows no trip. */
    static final int CAR_SEATS = 4;
    /** An order lies along a route when its start is this near the route's start (metres) ... */
    static final double START_RANGE = 3000;
    /** ... and its end this near the route's end. */
    static final double END_RANGE = 8000;
    /** The app's own limits: 5 published trips, 3 common routes. */
    static final int MAX_TRIPS = 5;
    static final int MAX_LINES = 3;
    /** The code the app reads as "taken by another driver" (drops the order from its list). */
    static final int TAKEN = 6;
    /** Seconds a pushed new order stays in the new-order list. */
    static final int WAIT_SECONDS = 120;

    /** Carpool service: status → next status, its name and the button text that leads on. */
    private static final int[] NEXT = {0, 0, 4, 4, 6, 5, 7, 7};
    private static final String[] NAME = {"", "待接单", "待出发", "", "去接乘客", "改派中", "服务中", "已完成"};
    private static final String[] BUTTON = {"", "", "出发去接乘客", "", "乘客已上车，开始服务", "改派中", "结束服务", "已完成"};

    private CarpoolRoutes() {
    }

    static void register() {
        // a new carpool order pushed to the driver (its messageId is the order's id), its row, and grabbing it
        Routes.on("carpool/queryNewOrder", r -> {
            JsonObject o = order(r.get("messageId", ""));
            if (o == null) {
                return fail("订单不存在");
            }
            if (!isOpen(o)) {
                return envelope(TAKEN, "该订单已被其他司机抢走", null);
            }
            JsonObject d = newOrderRow(o);
            d.addProperty("grabType", "1");
            d.addProperty("shareCar", 1);
            d.addProperty("waitTime", WAIT_SECONDS);
            d.addProperty("hotDot", "newCarpoolOrder");
            return ok(d);
        });
        Routes.on("carpool/preNewOrderDetail", r -> {
            JsonObject o = order(r.get("orderId", ""));
            return o == null ? fail("订单不存在") : isOpen(o) ? ok(null) : envelope(TAKEN, "该订单已被其他司机抢走", null);
        });
        Routes.on("carpool/newOrderDetail", CarpoolRoutes::newOrderDetail);
        Routes.on("carpool/carpoolNewOrderDetail", r -> {
            JsonObject o = order(r.get("orderId", ""));
            if (o == null) {
                return fail("订单不存在");
            }
            JsonObject d = o.deepCopy();
            d.addProperty("carpoolSubsidy", o.get("subsidyPrice").getAsDouble());
            return ok(d);
        });
        Routes.on("carpool/querycarpoolOrder", CarpoolRoutes::pool);
        Routes.on("carpool/grabPooledShareOrder", CarpoolRoutes::grab);
        Routes.on("carpool/packOrdersDetail", CarpoolRoutes::packDetail);
        Routes.on("carpool/grabPackOrders", CarpoolRoutes::grabPack);
        // the carpools the driver serves
        Routes.on("carpool/carpoolOrderDetail", r -> {
            JsonObject g = group(r.get("orderId", ""));
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            // each passenger with the train (flyno) as the serve screen reads it: tranInfo.tranNO
            for (JsonElement e : g == null ? new JsonArray() : children(g, false)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                JsonObject tran = new JsonObject();
                tran.add("tranNO", c.get("flyno"));
                c.add("tranInfo", tran);
                list.add(c);
            }
            d.add("carPoolList", list);
            return g == null ? envelope(Routes.OK, "暂无拼车订单", d) : ok(d);
        });
        Routes.on("carpool/carpoolOrderDetails", CarpoolRoutes::serviceDetail);
        Routes.on("carpool/orderChangeStatus", CarpoolRoutes::changeStatus);
        // pickup stations of a carpool order, and its passenger's secure number (safeCall 1) or own
        // phone; any other order's go to the path's earlier handler
        forCarpoolOrders("client/queryPickStation", (o, r) -> {
            JsonObject d = new JsonObject();
            d.add("temps", o.has("pickStations") ? o.get("pickStations") : new JsonArray());
            return ok(d);
        });
        forCarpoolOrders("client/verifyPickStation", ServingRoutes::chooseStation);
        forCarpoolOrders("securecall/querySecureCall", (o, r) -> {
            boolean safe = o.has("safeCall") && o.get("safeCall").getAsInt() == 1;
            String id = o.get("orderId").getAsString();
            JsonObject d = new JsonObject();
            d.addProperty("secureNO", safe ? "171" + id.substring(id.length() - 8) : o.get("customPhone").getAsString());
            d.addProperty("security", safe ? "1" : "0");
            return ok(d);
        });
        Routes.on("carpool/preOrderChangeDriver", r -> {
            JsonObject g = group(r.get("orderCarpoolId", r.get("orderId", "")));
            if (g == null) {
                return fail("订单不存在");
            }
            int n = r.get("orderCarpoolId") == null ? 1 : children(g, true).size();
            return envelope(Routes.OK, "改派后" + n + "位乘客将由其他司机接送，确定改派吗？", null);
        });
        Routes.on("carpool/orderChangeDriver", CarpoolRoutes::reassign);
        // recommendations along a carpool
        Routes.on("carpool/recomment/order", r -> {
            List<JsonObject> found = alongOrder(r.get("orderId", ""));
            JsonObject d = new JsonObject();
            d.addProperty("nextShareOrder", found.isEmpty() ? 0 : 1);
            d.addProperty("nextShareDetail", found.isEmpty() ? "" : "可拼" + found.size() + "单");
            return ok(d);
        });
        Routes.on("carpool/queryCarpoolOrderByOrderId", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : alongOrder(r.get("orderId", ""))) {
                list.add(listRow(o));
            }
            return ok(list);
        });
        // trips and common routes
        Routes.on("carpool/driverDailyLine/queryCityList", r -> ok(Store.array("carpoolCities")));
        Routes.on("carpool/driverDailyLine/queryShareTrip", r -> ok(trips(r, 2)));
        Routes.on("carpool/driverDailyLine/queryDailyLine", r -> ok(trips(r, 1)));
        Routes.on("carpool/driverDailyLine/addShareTrip", CarpoolRoutes::addTrip);
        Routes.on("carpool/driverDailyLine/cancel", r -> {
            JsonObject t = trip(r.get("id", ""));
            if (t == null || !t.get("driverId").getAsString().equals(r.driverId())) {
                return fail("行程不存在");
            }
            Store.array("carpoolTrips").remove(t);
            return envelope(Routes.OK, "已取消", null);
        });
        Routes.on("carpool/queryCarpoolOrderByLineId", CarpoolRoutes::ordersByLine);
        Routes.on("driver/updateAutoGrabWithLineFlag", r -> {
            Store.object("driver").addProperty("autoGrabWithLine", Integer.parseInt(r.get("flag", "0")));
            return ok(null);
        });
    }

    /**
     * Pushes an open order to the driver as the dispatch server offers a new carpool order: a local
     * push over the websocket (CARPOOL_PUSH, code 100200, messageType TYPE_NEW_ORDER) whose messageId
     * is the order's id; answers how many connections got it.
     */
    public static int pushNewOrder(String orderId) {
        JsonObject data = new JsonObject();
        data.addProperty("messageType", "TYPE_NEW_ORDER");
        data.addProperty("messageId", orderId);
        JsonObject content = new JsonObject();
        content.addProperty("code", "100200");
        content.add("data", data);
        JsonObject resp = new JsonObject();
        resp.addProperty("push_type", "CARPOOL_PUSH");
        resp.addProperty("push_title", "拼车新订单");
        resp.addProperty("push_desc", "");
        resp.addProperty("push_data", content.toString());
        return WsGate.send(Store.object("driver").get("driverId").getAsString(), 30, "localPush", resp);
    }

    /** Serves PATH for a carpool order (orderId) with F, and any other order from the path's earlier handler. */
    private static void forCarpoolOrders(String path, BiFunction<JsonObject, BackendServer.Request, JsonObject> f) {
        Function<BackendServer.Request, JsonObject> before = Routes.handler(path);
        Routes.on(path, r -> {
            JsonObject o = order(r.get("orderId", ""));
            return o != null ? f.apply(o, r) : before != null ? before.apply(r) : fail("订单不存在");
        });
    }

    static JsonObject order(String orderId) {
        return Store.find("carpoolOrders", "orderId", orderId);
    }

    /** The carpool of that id, or the one that holds the order of that id, or null. */
    static JsonObject group(String id) {
        JsonObject g = Store.find("carpoolGroups", "orderCarpoolId", id);
        JsonObject o = order(id);
        if (g == null && o != null && !o.get("carpoolId").getAsString().isEmpty()) {
            g = Store.find("carpoolGroups", "orderCarpoolId", o.get("carpoolId").getAsString());
        }
        return g;
    }

    static JsonObject trip(String id) {
        return Store.find("carpoolTrips", "id", id);
    }

    private static List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Store.array("carpoolOrders")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The passenger orders of a carpool (only those not yet ended, when open is true). */
    private static JsonArray children(JsonObject g, boolean open) {
        JsonArray list = new JsonArray();
        for (JsonObject o : all()) {
            if (o.get("carpoolId").getAsString().equals(g.get("orderCarpoolId").getAsString())
                    && (!open || o.get("status").getAsInt() < 7)) {
                list.add(o);
            }
        }
        return list;
    }

    private static int seatsTaken(JsonObject g) {
        int n = 0;
        for (JsonElement e : children(g, true)) {
            n += e.getAsJsonObject().get("customerNum").getAsInt();
        }
        return n;
    }

    private static boolean isOpen(JsonObject o) {
        return o.get("driverId").getAsString().isEmpty();
    }

    /** Straight-line distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static double d(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    /** Open orders whose start and end lie near the route's and whose passengers fit the free seats. */
    private static List<JsonObject> along(JsonObject route, int freeSeats, List<String> except) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : all()) {
            if (isOpen(o) && !except.contains(o.get("orderId").getAsString())
                    && o.get("customerNum").getAsInt() <= freeSeats
                    && distance(d(o, "startLatitude"), d(o, "startLongitude"), d(route, "startLatitude"), d(route, "startLongitude")) <= START_RANGE
                    && distance(d(o, "endLatitude"), d(o, "endLongitude"), d(route, "endLatitude"), d(route, "endLongitude")) <= END_RANGE) {
                found.add(o);
            }
        }
        return found;
    }

    /** Orders that fit along a carpool (by a carpool or child id) or along an order still open. */
    private static List<JsonObject> alongOrder(String id) {
        JsonObject g = group(id);
        if (g != null) {
            JsonArray kids = children(g, true);
            if (kids.size() == 0) {
                return new ArrayList<>();
            }
            return along(kids.get(0).getAsJsonObject(), g.get("seats").getAsInt() - seatsTaken(g), new ArrayList<>());
        }
        JsonObject o = order(id);
        if (o == null) {
            return new ArrayList<>();
        }
        return along(o, CAR_SEATS - o.get("customerNum").getAsInt(), Arrays.asList(o.get("packIds").getAsString().split(",")));
    }

    /** A row of the recommendation and line lists: the service time split into date and time. */
    private static JsonObject listRow(JsonObject o) {
        JsonObject row = o.deepCopy();
        String[] when = o.get("serviceTime").getAsString().split(" ");
        row.addProperty("servicedate", when[0]);
        row.addProperty("servicetime", when.length > 1 ? when[1] : "");
        row.addProperty("carpoolSubsidy", String.valueOf(o.get("subsidyPrice").getAsInt()));
        return row;
    }

    /** A new-order row: an order of a pack stands for the whole pack (its seats, prices and trains). */
    private static JsonObject newOrderRow(JsonObject o) {
        String pack = o.get("packIds").getAsString();
        JsonObject row = listRow(o);
        row.addProperty("packOrder", pack.isEmpty() ? 0 : 1);
        row.addProperty("orderIds", pack);
        if (!pack.isEmpty()) {
            int seats = 0;
            double total = 0;
            JsonArray trains = new JsonArray();
            for (String id : pack.split(",")) {
                JsonObject p = order(id);
                seats += p.get("customerNum").getAsInt();
                total += p.get("driverPrice").getAsDouble();
                if (!p.get("flyno").getAsString().isEmpty()) {
                    trains.add(p.get("flyno").getAsString());
                }
            }
            row.addProperty("customerNum", seats);
            row.addProperty("totalPrice", String.format(java.util.Locale.ROOT, "%.2f", total));
            row.add("flyOrTrainInfo", trains);
        }
        return row;
    }

    /** Rows a page long of the open orders from the date on, by service time; a pack is one row. */
    static final int PAGE = 10;

    private static JsonObject pool(BackendServer.Request r) {
        List<JsonObject> open = new ArrayList<>();
        List<String> packs = new ArrayList<>();
        for (JsonObject o : all()) {
            String pack = o.get("packIds").getAsString();
            if (isOpen(o) && o.get("serviceTime").getAsString().compareTo(r.get("date", "")) >= 0
                    && (pack.isEmpty() || !packs.contains(pack))) {
                packs.add(pack);
                JsonObject row = listRow(o);
                row.addProperty("packOrder", pack.isEmpty() ? 0 : 1);
                row.addProperty("orderIds", pack);
                open.add(row);
            }
        }
        open.sort(Comparator.comparing(o -> o.get("serviceTime").getAsString()));
        int from = (Math.max(1, Integer.parseInt(r.get("pageindex", "1"))) - 1) * PAGE;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(open.size(), from + PAGE); i++) {
            page.add(open.get(i));
        }
        return ok(page);
    }

    private static JsonObject newOrderDetail(BackendServer.Request r) {
        JsonObject o = order(r.get("orderId", ""));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!isOpen(o) && !o.get("driverId").getAsString().equals(r.driverId())) {
            return envelope(TAKEN, "该订单已被其他司机抢走", null);
        }
        JsonObject d = o.deepCopy();
        // an order offered to join a carpool the driver serves is grab type 3 (en route)
        d.addProperty("grabType", group(r.get("matchedId", "")) != null ? 3 : Integer.parseInt(r.get("grabType", "1")));
        d.addProperty("shareCar", 1);
        return ok(d);
    }

    /**
     * Grabs an open order: into the carpool of oldOrderId or of id (a carpool, or a trip's id whose
     * seats then count), else into a new carpool; a pack's order asks for the whole pack instead.
     */
    private static JsonObject grab(BackendServer.Request r) {
        JsonObject o = order(r.get("orderId", ""));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!isOpen(o)) {
            return envelope(TAKEN, "该订单已被其他司机抢走", null);
        }
        JsonObject data = new JsonObject();
        if (!o.get("packIds").getAsString().isEmpty()) {
            data.addProperty("newPackOrderIds", o.get("packIds").getAsString());
            return envelope(Routes.OK, "该订单为整单拼座，请确认全部乘客", data);
        }
        JsonObject g = group(r.get("oldOrderId", ""));
        JsonObject t = null;
        if (g == null) {
            g = group(r.get("id", ""));
        }
        if (g == null && (t = trip(r.get("id", ""))) != null) {
            g = Store.find("carpoolGroups", "tripId", t.get("id").getAsString());
        }
        if (g == null) {
            g = newGroup(r.driverId(), t == null ? CAR_SEATS : t.get("seatNum").getAsInt(), t == null ? 0 : t.get("id").getAsInt());
        } else if (seatsTaken(g) + o.get("customerNum").getAsInt() > g.get("seats").getAsInt()) {
            return fail("剩余座位不足，无法拼入该订单");
        }
        take(o, g, r.driverId());
        data.addProperty("newPackOrderIds", "");
        return envelope(Routes.OK, "抢单成功", data);
    }

    private static JsonObject newGroup(String driverId, int seats, int tripId) {
        JsonObject g = new JsonObject();
        g.addProperty("orderCarpoolId", "P" + System.nanoTime());
        g.addProperty("driverId", driverId);
        g.addProperty("prodType", 35);
        g.addProperty("status", 2);
        g.addProperty("seats", seats);
        g.addProperty("tripId", tripId);
        Store.array("carpoolGroups").add(g);
        return g;
    }

    private static void take(JsonObject o, JsonObject g, String driverId) {
        o.addProperty("driverId", driverId);
        o.addProperty("carpoolId", g.get("orderCarpoolId").getAsString());
        o.addProperty("status", 2);
        o.addProperty("orderReassign", 1);
    }

    private static List<JsonObject> pack(BackendServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : r.get("orderIds", "").split(",")) {
            JsonObject o = order(id.trim());
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject packDetail(BackendServer.Request r) {
        List<JsonObject> list = pack(r);
        if (list.isEmpty()) {
            return fail("订单不存在");
        }
        JsonArray detail = new JsonArray();
        JsonArray passing = new JsonArray();
        int seats = 0;
        double total = 0;
        for (JsonObject o : list) {
            detail.add(o);
            seats += o.get("customerNum").getAsInt();
            total += o.get("driverPrice").getAsDouble();
            JsonObject p = new JsonObject();
            p.addProperty("passingPosition", o.get("endPosition").getAsString());
            p.addProperty("passingLatitude", d(o, "endLatitude"));
            p.addProperty("passingLongitude", d(o, "endLongitude"));
            passing.add(p);
        }
        JsonObject first = list.get(0);
        JsonObject gather = first.deepCopy();
        gather.addProperty("customerNum", seats);
        gather.addProperty("totalPrice", total);
        gather.add("passingList", passing);
        gather.addProperty("shareCar", 1);
        gather.addProperty("sameUserFlag", 0);
        gather.addProperty("orderIds", r.get("orderIds", ""));
        JsonObject d = new JsonObject();
        d.add("detail", detail);
        d.add("gather", gather);
        return ok(d);
    }

    private static JsonObject grabPack(BackendServer.Request r) {
        List<JsonObject> list = pack(r);
        if (list.isEmpty()) {
            return fail("订单不存在");
        }
        int seats = 0;
        for (JsonObject o : list) {
            if (!isOpen(o)) {
                return envelope(TAKEN, "该拼单已被其他司机抢走", null);
            }
            seats += o.get("customerNum").getAsInt();
        }
        if (seats > CAR_SEATS) {
            return fail("乘客人数超过车辆座位数");
        }
        JsonObject g = newGroup(r.driverId(), CAR_SEATS, 0);
        for (JsonObject o : list) {
            take(o, g, r.driverId());
        }
        JsonObject data = new JsonObject();
        data.addProperty("newPackOrderIds", "");
        return envelope(Routes.OK, "抢单成功", data);
    }

    private static JsonObject serviceDetail(BackendServer.Request r) {
        JsonObject g = group(r.get("orderId", ""));
        if (g == null || !g.get("driverId").getAsString().equals(r.driverId())) {
            return fail("订单不存在");
        }
        JsonArray open = children(g, true);
        JsonArray all = children(g, false);
        JsonObject first = all.get(0).getAsJsonObject();
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        int status = g.get("status").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("orderCarpoolId", g.get("orderCarpoolId").getAsString());
        d.addProperty("orderId", first.get("orderId").getAsString());
        d.addProperty("prodType", g.get("prodType").getAsInt());
        d.addProperty("prodTypeName", first.get("prodTypeName").getAsString());
        d.addProperty("status", status);
        d.addProperty("statusBtnTxt", BUTTON[status]);
        d.addProperty("serviceTime", first.get("serviceTime").getAsString());
        d.addProperty("flyno", first.get("flyno").getAsString());
        for (String k : new String[] {"startPosition", "startLatitude", "startLongitude"}) {
            d.add(k, first.get(k));
        }
        for (String k : new String[] {"endPosition", "endLatitude", "endLongitude"}) {
            d.add(k, last.get(k));
        }
        JsonArray users = new JsonArray();
        JsonArray origin = new JsonArray();
        JsonArray passing = new JsonArray();
        int seats = 0;
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            JsonObject u = new JsonObject();
            for (String k : new String[] {"orderId", "customName", "startPosition", "endPosition"}) {
                u.add(k, o.get(k));
            }
            if (o.get("status").getAsInt() < 7) {
                users.add(u);
                seats += o.get("customerNum").getAsInt();
            }
            JsonObject ou = u.deepCopy();
            ou.add("orderStatus", o.get("status"));
            origin.add(ou);
            if (o != last) {
                JsonObject p = new JsonObject();
                p.add("passingPosition", o.get("endPosition"));
                p.add("passingLatitude", o.get("endLatitude"));
                p.add("passingLongitude", o.get("endLongitude"));
                passing.add(p);
            }
        }
        d.addProperty("customerNum", seats);
        d.add("users", users);
        d.add("originUsers", g.get("prodType").getAsInt() == 36 ? origin : new JsonArray());
        d.add("passingList", passing);
        return ok(d);
    }

    /**
     * The whole carpool (orderCarpoolId) moves to its next status with its open orders; listed
     * orders (orderId, comma separated) move alone, and the answer is the carpool's own status.
     */
    private static JsonObject changeStatus(BackendServer.Request r) {
        String ids = r.get("orderId", "");
        JsonObject g = group(r.get("orderCarpoolId", ids.split(",")[0]));
        if (g == null || !g.get("driverId").getAsString().equals(r.driverId())) {
            return fail("订单不存在");
        }
        int status = g.get("status").getAsInt();
        if (status == 5 || status == 7) {
            return fail(status == 5 ? "订单改派中，无法操作" : "订单已结束");
        }
        int next = NEXT[status];
        int moved = next;
        String orderId = children(g, false).get(0).getAsJsonObject().get("orderId").getAsString();
        if (r.get("orderCarpoolId") != null) {
            for (JsonElement e : children(g, true)) {
                e.getAsJsonObject().addProperty("status", next);
            }
            g.addProperty("status", next);
        } else {
            for (String id : ids.split(",")) {
                JsonObject o = order(id);
                if (o == null || !o.get("carpoolId").equals(g.get("orderCarpoolId"))) {
                    return fail("订单不存在");
                }
                moved = NEXT[o.get("status").getAsInt()];
                o.addProperty("status", moved);
                orderId = id;
            }
            // the carpool moves on as far as its passengers still on the trip all have (ends with the last)
            int least = 7;
            for (JsonElement e : children(g, true)) {
                least = Math.min(least, e.getAsJsonObject().get("status").getAsInt());
            }
            next = Math.max(least, status);
            g.addProperty("status", next);
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderId", orderId);
        d.addProperty("status", next);
        d.addProperty("statusName", NAME[next]);
        d.addProperty("statusBtnTxt", BUTTON[next]);
        return envelope(Routes.OK, NAME[moved], d);
    }

    /** The whole carpool (orderCarpoolId) or one passenger's order (orderId) goes to another driver. */
    private static JsonObject reassign(BackendServer.Request r) {
        String carpoolId = r.get("orderCarpoolId");
        JsonObject g = group(carpoolId != null ? carpoolId : r.get("orderId", ""));
        if (g == null || !g.get("driverId").getAsString().equals(r.driverId())) {
            return fail("订单不存在");
        }
        if (carpoolId != null) {
            g.addProperty("status", 5);
        } else {
            order(r.get("orderId", "")).addProperty("orderReassign", 2);
        }
        return envelope(Routes.OK, "改派申请已提交", null);
    }

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** The driver's trips (pType 2) or common routes (pType 1); a trip whose time has passed is out of date. */
    private static JsonArray trips(BackendServer.Request r, int pType) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.array("carpoolTrips")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("driverId").getAsString().equals(r.driverId()) && t.get("pType").getAsInt() == pType) {
                JsonObject row = t.deepCopy();
                row.addProperty("outLine", pType == 2 && expired(t) ? 1 : 0);
                list.add(row);
            }
        }
        return list;
    }

    private static boolean expired(JsonObject t) {
        try {
            synchronized (TIME) {
                return TIME.parse(t.get("beginTime").getAsString()).before(new Date());
            }
        } catch (ParseException e) {
            return false;
        }
    }

    /** Publishes a trip (pType 2) or saves a common route (pType 1); an id edits that one. */
    private static JsonObject addTrip(BackendServer.Request r) {
        String pType = r.get("pType", "2");
        JsonObject depot = null;
        for (JsonElement c : Store.array("carpoolCities")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("airRailDeportList")) {
                if (p.getAsJsonObject().get("depotId").getAsString().equals(r.get("depotId", ""))) {
                    depot = p.getAsJsonObject();
                }
            }
        }
        if (depot == null) {
            return fail("请设置你的起点");
        }
        if (r.get("endPosition", "").isEmpty() || r.get("beginTime", "").isEmpty()) {
            return fail("请设置终点和出发时间");
        }
        int seats = Integer.parseInt(r.get("seatNum", "0"));
        if (seats < 1 || seats > CAR_SEATS) {
            return fail("请设置可提供座位数");
        }
        JsonObject t = trip(r.get("id", ""));
        if (t == null) {
            int count = 0;
            int maxId = 0;
            for (JsonElement e : Store.array("carpoolTrips")) {
                JsonObject o = e.getAsJsonObject();
                maxId = Math.max(maxId, o.get("id").getAsInt());
                if (o.get("driverId").getAsString().equals(r.driverId()) && o.get("pType").getAsString().equals(pType)
                        && !("2".equals(pType) && expired(o))) {
                    count++;
                }
            }
            if (count >= ("1".equals(pType) ? MAX_LINES : MAX_TRIPS)) {
                return fail("1".equals(pType) ? "最多只能添加三条线路" : "最多可发布5条行程");
            }
            t = new JsonObject();
            t.addProperty("id", maxId + 1);
            t.addProperty("driverId", r.driverId());
            Store.array("carpoolTrips").add(t);
        }
        t.addProperty("pType", Integer.parseInt(pType));
        t.addProperty("beginTime", r.get("beginTime"));
        t.addProperty("cityCode", r.get("cityCode", ""));
        t.addProperty("depotCode", depot.get("depotCode").getAsString());
        t.addProperty("depotId", depot.get("depotId").getAsString());
        t.addProperty("startPosition", depot.get("depotName").getAsString());
        t.add("startLatitude", depot.get("latitude"));
        t.add("startLongitude", depot.get("longitude"));
        t.addProperty("endPosition", r.get("endPosition"));
        t.addProperty("endLatitude", Double.parseDouble(r.get("endLatitude", "0")));
        t.addProperty("endLongitude", Double.parseDouble(r.get("endLongitude", "0")));
        t.addProperty("seatNum", seats);
        return envelope(Routes.OK, "发布成功", new com.google.gson.JsonPrimitive(t.get("id").getAsString()));
    }

    /** A trip or route with the open orders along it ("time" by service time, "distance" by end distance). */
    private static JsonObject ordersByLine(BackendServer.Request r) {
        JsonObject t = trip(r.get("id", ""));
        if (t == null || !t.get("driverId").getAsString().equals(r.driverId())) {
            return fail("行程不存在");
        }
        JsonObject g = Store.find("carpoolGroups", "tripId", t.get("id").getAsString());
        int free = t.get("seatNum").getAsInt() - (g == null ? 0 : seatsTaken(g));
        List<JsonObject> found = along(t, free, new ArrayList<>());
        String order = r.get("order", "sortlist");
        if ("time".equals(order)) {
            found.sort(Comparator.comparing(o -> o.get("serviceTime").getAsString()));
        } else if ("distance".equals(order)) {
            found.sort(Comparator.comparingDouble(o -> distance(d(o, "endLatitude"), d(o, "endLongitude"), d(t, "endLatitude"), d(t, "endLongitude"))));
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : found) {
            list.add(listRow(o));
        }
        JsonObject line = t.deepCopy();
        line.addProperty("tripTime", t.get("beginTime").getAsString());
        JsonObject d = new JsonObject();
        d.add("driverDailyLine", line);
        d.add("carPoolList", list);
        d.addProperty("size", list.size());
        return ok(d);
    }
}
