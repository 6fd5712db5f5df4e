/*
 * Stand-in for the backend's order-serving paths (not the vendor's server): the driver's order lists,
 * the order state machine (2 → 3 → 4 → 6 → 7) with its pre-checks and fees, navigation routes, calls
 * and SMS to the passenger, SMS templates, goods sold in the car, ratings and feedback, and
 * reassignment requests. State lives in the Store:
 * the orders of data/orders.json and the entry data/serving.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ServingRoutes {
    private ServingRoutes() {
    }

    static void register() {
        // lists
        Routes.on("order/queryDriverOrders", ServingRoutes::driverOrders);
        Routes.on("order/queryDriverCompletedOrders", r -> {
            JsonArray done = new JsonArray();
            for (JsonObject o : mine()) {
                if (o.get("status").getAsInt() == 7) {
                    done.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("orders", done);
            return Routes.ok(d);
        });
        // the state machine and what goes before a change
        Routes.on("order/updateStatusByDriver", ServingRoutes::updateStatus);
        Routes.on("client/queryPickStation", r -> withOrder(r, o -> {
            JsonObject d = new JsonObject();
            d.add("temps", o.has("pickStations") ? o.get("pickStations") : new JsonArray());
            return Routes.ok(d);
        }));
        Routes.on("client/verifyPickStation", r -> withOrder(r, o -> chooseStation(o, r)));
        Routes.on("client/findChoosedPickStation", r -> withOrder(r, o -> {
            for (JsonElement e : o.has("pickStations") ? o.getAsJsonArray("pickStations") : new JsonArray()) {
                if (e.getAsJsonObject().get("choose").getAsInt() == 1) {
                    return Routes.ok(e);
                }
            }
            return Routes.fail("未选择上车点");
        }));
        Routes.on("order/preCheckUpdateStatus", r -> withOrder(r, ServingRoutes::arrivalCheck));
        Routes.on("realtimevaluation/writeHiwayFee", r -> withOrder(r, o -> {
            double fee;
            try {
                fee = Double.parseDouble(r.get("fee", ""));
            } catch (NumberFormatException e) {
                return Routes.fail("路桥费格式不正确");
            }
            if (fee < 0 || fee > 500) {
                return Routes.fail("路桥费需在0到500元之间");
            }
            o.addProperty("highwayFee", String.format(Locale.ROOT, "%.2f", fee));
            return Routes.ok(null);
        }));
        // realtime billing: 1 on, 2 off; once off it stays off (one change of trip per order)
        Routes.on("realtimevaluation/updateFlag", r -> withOrder(r, o -> {
            int flag = parse(r.get("flag"));
            if (flag == 1 && o.get("realtimvalFlag").getAsInt() == 2) {
                return Routes.fail("每个订单只有1次变更行程的机会");
            }
            o.addProperty("realtimvalFlag", flag);
            return Routes.envelope(Routes.OK, flag == 1 ? "已开启实时计费" : "已关闭实时计费", null);
        }));
        Routes.on("waitfee/getFee", r -> withOrder(r, ServingRoutes::waitFee));
        Routes.on("waitfee/createOrder", r -> withOrder(r, o -> {
            if (!o.has("waitFee")) {
                return Routes.fail("该订单没有等待费");
            }
            o.addProperty("waitFeeOrdered", 1);
            JsonObject a = Routes.ok(null);
            a.addProperty("data", "已通知乘客支付等待费" + o.get("waitFee").getAsString() + "元");
            return a;
        }));
        Routes.on("dealOrder/priceDetail", r -> withOrder(r, ServingRoutes::priceDetail));
        // navigation: the route strategy the server wants for the order, and the route the app planned
        Routes.on("driverLocation/pathPlanningStrategy", r -> withOrder(r, o -> {
            JsonObject d = new JsonObject();
            d.addProperty("strategyCode", serving().get("naviStrategy").getAsInt());
            d.addProperty("uploadStrategyFlag", o.get("status").getAsInt() == 7 ? 0 : 1);
            return Routes.ok(d);
        }));
        Routes.on("driverLocation/uploadStrategy", r -> {
            JsonObject route = r.json == null ? null : r.json.getAsJsonObject();
            JsonObject o = route == null || !route.has("orderId") ? null
                    : Store.find("orders", "orderId", route.get("orderId").getAsString());
            if (o == null) {
                return Routes.fail("订单不存在");
            }
            o.add("plannedRoute", route);
            return Routes.ok(null);
        });
        // calls, SMS and chat with the passenger
        Routes.on("securecall/querySecureCall", r -> withOrder(r, o -> {
            o.addProperty("called", 1);
            JsonObject d = new JsonObject();
            int safe = o.get("safeCall").getAsInt();
            d.addProperty("secureNO", safe == 1 ? "171" + o.get("orderId").getAsString().substring(4) : o.get("customPhone").getAsString());
            d.addProperty("security", String.valueOf(safe));
            return Routes.ok(d);
        }));
        Routes.open("client/logging/event", r -> {
            String data = r.get("data");
            if (data != null && data.contains("CALL_PHONE")) {
                JsonObject ev = JsonParser.parseString(data).getAsJsonObject();
                JsonObject o = Store.find("orders", "orderId", ev.has("orderId") ? ev.get("orderId").getAsString() : "");
                if (o != null) {
                    o.addProperty("called", 1);
                }
            }
            return Routes.ok(null);
        });
        Routes.on("client/sendSms", ServingRoutes::sendSms);
        Routes.on("client/querySmslist", r -> withOrder(r, o -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : serving().getAsJsonArray("sentSms")) {
                if (e.getAsJsonObject().get("orderId").getAsString().equals(o.get("orderId").getAsString())) {
                    list.add(e);
                }
            }
            return Routes.ok(list);
        }));
        Routes.on("order/queryChatTopic", r -> withOrder(r, o -> {
            JsonObject d = new JsonObject();
            d.addProperty("id", MessageRoutes.chatTopic(o));
            return Routes.ok(d);
        }));
        // SMS templates
        Routes.on("smsTemp/getTemp", ServingRoutes::templates);
        Routes.on("smsTemp/getPickSmsTemp", r -> withOrder(r, o -> {
            JsonArray temps = new JsonArray();
            for (JsonElement e : o.has("pickStations") ? o.getAsJsonArray("pickStations") : new JsonArray()) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("choose").getAsInt() == 1) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", "pick-" + s.get("stationCode").getAsString());
                    t.addProperty("smsType", s.get("stationDesc").getAsString());
                    t.addProperty("temp", "${USER}您好，我是${DRIVER}师傅，请到" + s.get("addDetail").getAsString() + "上车");
                    t.addProperty("url", s.get("url").getAsString());
                    temps.add(t);
                }
            }
            JsonObject d = new JsonObject();
            d.add("temps", temps);
            return Routes.ok(d);
        }));
        Routes.on("smsTemp/addSmsTemp", r -> {
            if (r.get("temp", "").trim().isEmpty() || r.get("smsType", "").trim().isEmpty()) {
                return Routes.fail("模板标题和内容不能为空");
            }
            JsonObject driver = Store.object("driver");
            JsonObject t = new JsonObject();
            int id = serving().get("nextTempId").getAsInt();
            serving().addProperty("nextTempId", id + 1);
            t.addProperty("id", String.valueOf(id));
            t.addProperty("cityId", serving().get("driverCityId").getAsString());
            t.addProperty("portCode", r.get("portCode", ""));
            t.addProperty("portType", r.get("prodType", ""));
            t.addProperty("smsType", r.get("smsType"));
            t.addProperty("temp", r.get("temp"));
            t.addProperty("driverId", driver.get("driverId").getAsInt());
            t.addProperty("fromType", 1);
            t.addProperty("updateFlat", 1);
            t.addProperty("deleteFlag", 1);
            t.addProperty("status", 1);
            stamp(t, true);
            serving().getAsJsonArray("smsTemps").add(t);
            return Routes.envelope(Routes.OK, "模板已保存", null);
        });
        Routes.on("smsTemp/updateSmsTemp", r -> ownTemplate(r, t -> {
            if (r.get("temp", "").trim().isEmpty()) {
                return Routes.fail("模板内容不能为空");
            }
            t.addProperty("temp", r.get("temp"));
            if (!r.get("smsType", "").isEmpty()) {
                t.addProperty("smsType", r.get("smsType"));
            }
            stamp(t, true);
            return Routes.envelope(Routes.OK, "模板已修改", null);
        }));
        Routes.on("smsTemp/deleteSmsTemp", r -> ownTemplate(r, t -> {
            serving().getAsJsonArray("smsTemps").remove(t);
            return Routes.envelope(Routes.OK, "模板已删除", null);
        }));
        // goods sold in the car: what is on sale (QR codes) and what the passenger bought
        Routes.on("car/commodity/queryCommodityOnSale", r -> withOrder(r, o -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : serving().getAsJsonArray("commodities")) {
                if (e.getAsJsonObject().get("cityId").getAsString().equals(o.get("cityId").getAsString())) {
                    list.add(e);
                }
            }
            return Routes.ok(list);
        }));
        Routes.on("car/product/queryPurchaseGoodsOrder", r -> withOrder(r, o -> {
            JsonArray categories = new JsonArray();
            for (JsonElement e : o.has("purchases") ? o.getAsJsonArray("purchases") : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject cat = null;
                for (JsonElement c : categories) {
                    cat = c.getAsJsonObject().get("name").getAsString().equals(p.get("category").getAsString()) ? c.getAsJsonObject() : cat;
                }
                if (cat == null) {
                    cat = new JsonObject();
                    cat.addProperty("name", p.get("category").getAsString());
                    cat.addProperty("status", 1);
                    cat.add("productDetaillist", new JsonArray());
                    categories.add(cat);
                }
                JsonObject line = new JsonObject();
                line.addProperty("commName", p.get("commName").getAsString());
                line.addProperty("num", p.get("num").getAsString());
                line.addProperty("numUnit", p.get("numUnit").getAsString());
                line.addProperty("totalPrice", String.format(Locale.ROOT, "%.2f",
                        p.get("num").getAsInt() * p.get("price").getAsDouble()));
                line.add("pOrderIds", new JsonArray());
                cat.getAsJsonArray("productDetaillist").add(line);
            }
            JsonObject d = new JsonObject();
            d.add("commodityCategorylist", categories);
            return Routes.ok(d);
        }));
        // goods bought in the car: the passenger shows the pick-up code, or hands goods back
        Routes.on("car/commodity/queryCommodityOrder", r -> withOrder(r, o ->
                Routes.ok(o.has("commodityOrders") ? o.get("commodityOrders") : new JsonArray())));
        Routes.on("car/commodity/confirmPickupCode", r -> commodityOrder(r, c -> {
            if (c.get("orderStatus").getAsInt() != 2) {
                return Routes.fail("该商品已提货");
            }
            c.addProperty("orderStatus", 4);
            JsonObject d = goodsAnswer(c, "提货成功");
            d.add("supportReturn", c.get("supportReturn"));
            d.add("supportPartialReturn", c.get("supportPartialReturn"));
            return Routes.envelope(Routes.OK, "提货成功", d);
        }));
        Routes.on("car/commodity/confirmReturnCommodity", r -> commodityOrder(r, c -> {
            int num = c.get("commodityNum").getAsInt();
            int returned = c.has("returnedNum") ? c.get("returnedNum").getAsInt() : 0;
            int n = parse(r.get("returnNum"));
            n = n == 0 ? num - returned : n;
            int st = c.get("orderStatus").getAsInt();
            if ((st != 4 && st != 62) || c.get("supportReturn").getAsInt() != 1) {
                return Routes.fail("该商品不能退货");
            }
            if (n < 1 || returned + n > num || (c.get("supportPartialReturn").getAsInt() == 0 && n != num - returned)) {
                return Routes.fail("退货数量不正确");
            }
            c.addProperty("returnedNum", returned + n);
            c.addProperty("orderStatus", returned + n == num ? 61 : 62);
            JsonObject d = goodsAnswer(c, "退货成功");
            d.add("returnedNum", c.get("returnedNum"));
            return Routes.envelope(Routes.OK, "退货成功", d);
        }));
        // rating (from DriverRatingActivity) and feedback (FeedBackActivity) share one path
        Routes.on("feedback/commit", ServingRoutes::feedback);
        // reassignment
        Routes.on("dealOrder/orderApplyCounts", r -> withOrder(r, o -> {
            int counts = serving().getAsJsonArray("applications").size();
            JsonObject d = new JsonObject();
            d.addProperty("counts", counts);
            d.addProperty("desc", counts >= 3 ? "您本月已申请改派" + counts + "次，不能再申请" : "");
            return Routes.ok(d);
        }));
        Routes.on("dealOrder/orderApplyPermit", r -> {
            JsonObject d = new JsonObject();
            boolean locked = Store.object("driver").get("locked").getAsInt() == 1;
            d.addProperty("status", locked ? 0 : 1);
            d.addProperty("msg", locked ? "您的账号已被限制，不能申请改派" : "");
            return Routes.ok(d);
        });
        Routes.on("dealOrder/orderChangeResponsibility", r -> withOrder(r, o -> {
            JsonObject d = new JsonObject();
            // the driver's own reasons (102 other platform, 199 traffic ...) cost a penalty unless
            // another driver takes the order over, who gets the reward
            String price = o.get("orderPrice").getAsString();
            double punish = Math.min(50, Double.parseDouble(price) * 0.2);
            d.addProperty("punishPrice", String.format(Locale.ROOT, "%.2f", punish));
            d.addProperty("rewardPrice", "5.00");
            d.addProperty("desc", "改派将扣除" + d.get("punishPrice").getAsString() + "元，指定司机接单可免除并奖励对方5元");
            return Routes.ok(d);
        }));
        Routes.on("dealOrder/applyReassign", ServingRoutes::applyReassign);
        // the decision dialog's countdown ended before the named driver took the order: refused (2)
        Routes.on("dealOrder/autoOrderApplyRefuse", r -> {
            for (JsonElement e : serving().getAsJsonArray("applications")) {
                JsonObject a = e.getAsJsonObject();
                if (a.has("orderId") && a.get("orderId").getAsString().equals(r.get("orderId", "")) && a.get("status").getAsInt() == 0) {
                    a.addProperty("status", 2);
                    return Routes.envelope(Routes.OK, "改派超时，请按原订单服务", null);
                }
            }
            return Routes.fail("改派申请不存在");
        });
        Routes.on("driver/driverInfo", r -> {
            for (JsonElement e : serving().getAsJsonArray("otherDrivers")) {
                if (e.getAsJsonObject().get("phone").getAsString().equals(r.get("phone", ""))) {
                    return Routes.ok(e);
                }
            }
            return Routes.fail("该手机号不是平台司机");
        });
    }

    /** The order's pickup station of the request's stationCode becomes the chosen one. */
    static JsonObject chooseStation(JsonObject o, BackendServer.Request r) {
        JsonObject chosen = null;
        for (JsonElement e : o.has("pickStations") ? o.getAsJsonArray("pickStations") : new JsonArray()) {
            boolean it = e.getAsJsonObject().get("stationCode").getAsString().equals(r.get("stationCode", ""));
            e.getAsJsonObject().addProperty("choose", it ? 1 : 0);
            chosen = it ? e.getAsJsonObject() : chosen;
        }
        return chosen == null ? Routes.fail("上车点不存在") : Routes.ok(null);
    }

    private static JsonObject serving() {
        return Store.object("serving");
    }

    /** The logged-in driver's orders. */
    private static List<JsonObject> mine() {
        List<JsonObject> list = new ArrayList<>();
        String me = Store.object("driver").get("driverId").getAsString();
        for (JsonElement e : Store.array("orders")) {
            if (me.equals(e.getAsJsonObject().get("driverId").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject withOrder(BackendServer.Request r, java.util.function.Function<JsonObject, JsonObject> f) {
        String id = r.get("orderId", r.get("orderid", ""));
        JsonObject o = Store.find("orders", "orderId", id);
        if (o == null || !o.get("driverId").getAsString().equals(Store.object("driver").get("driverId").getAsString())) {
            return Routes.fail("订单不存在");
        }
        return f.apply(o);
    }

    static long serviceMillis(JsonObject o) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(o.get("serviceTime").getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Orders in service or to serve, by service time; "1" today's only, "2" those still to be phoned. */
    private static JsonObject driverOrders(BackendServer.Request r) {
        String cond = r.get("searchCondition", "0");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mine()) {
            int s = o.get("status").getAsInt();
            if (s == 7 || s == 11 || s == 12) {
                continue;
            }
            if ("1".equals(cond) && !o.get("serviceTime").getAsString().startsWith(today)) {
                continue;
            }
            if ("2".equals(cond) && (s != 2 || (o.has("called") && o.get("called").getAsInt() == 1))) {
                continue;
            }
            list.add(o);
        }
        list.sort((a, b) -> Long.compare(serviceMillis(a), serviceMillis(b)));
        JsonArray rows = new JsonArray();
        for (JsonObject o : list) {
            String day = o.get("serviceTime").getAsString().substring(0, 10);
            int n = 0;
            for (JsonObject p : list) {
                n += p.get("serviceTime").getAsString().startsWith(day) ? 1 : 0;
            }
            JsonObject row = o.deepCopy();
            row.addProperty("serviceTimestamp", serviceMillis(o));
            row.addProperty("sortLabel", (day.equals(today) ? "今天" : day.substring(5)) + " 共--单");
            row.addProperty("sortDesc", String.valueOf(n));
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        // as JSON text: the fragment reads "orders" with getString and parses the array itself
        d.addProperty("orders", rows.toString());
        return Routes.ok(d);
    }

    private static final int[][] NEXT = {{2, 3}, {3, 4}, {4, 6}, {6, 7}};
    private static final String[][] NAMES = {
            {"3", "已出发", "我已就位"}, {"4", "已就位", "开始服务"}, {"6", "服务中", "结束服务"}, {"7", "已完成", ""}};

    /** One step of the state machine: the app sends the status it shows; the stand-in moves it on. */
    private static JsonObject updateStatus(BackendServer.Request r) {
        return withOrder(r, o -> {
            int now = o.get("status").getAsInt();
            if (now == 11 || now == 12) {
                JsonObject d = new JsonObject();
                d.addProperty("orderId", o.get("orderId").getAsString());
                d.addProperty("status", now);
                d.addProperty("statusName", o.get("statusName").getAsString());
                return Routes.ok(d);
            }
            if (!String.valueOf(now).equals(r.get("status"))) {
                return Routes.fail("订单状态已变更，请刷新");
            }
            int next = 0;
            for (int[] step : NEXT) {
                next = step[0] == now ? step[1] : next;
            }
            if (next == 0) {
                return Routes.fail("订单已结束");
            }
            if (next == 7 && o.get("realtimvalFlag").getAsInt() == 1 && !o.has("highwayFee")) {
                return Routes.fail("请先填写路桥费");
            }
            for (String[] n : NAMES) {
                if (n[0].equals(String.valueOf(next))) {
                    o.addProperty("statusName", n[1]);
                    o.addProperty("statusBtnTxt", n[2]);
                }
            }
            o.addProperty("status", next);
            o.addProperty("at" + next, System.currentTimeMillis());
            JsonObject d = new JsonObject();
            for (String k : new String[] {"orderId", "status", "statusName", "statusBtnTxt", "realtimvalFlag"}) {
                d.add(k, o.get(k));
            }
            // on arriving, a driver with the SMS setting on is offered the arrival SMS
            if (next == 4 && Store.object("driver").get("smsSet").getAsInt() == 1) {
                d.addProperty("needSendSms", 1);
                d.addProperty("smsTemp", serving().getAsJsonArray("smsTemps").get(0).getAsJsonObject().get("temp").getAsString());
            }
            if (next == 7 && o.get("realtimvalFlag").getAsInt() == 1) {
                JsonObject v = new JsonObject();
                v.addProperty("distance", o.get("serviceDistance").getAsString());
                v.addProperty("duration", String.valueOf((System.currentTimeMillis() - o.get("at6").getAsLong()) / 60000));
                v.addProperty("price", String.format(Locale.ROOT, "%.2f",
                        Double.parseDouble(o.get("orderPrice").getAsString()) + Double.parseDouble(o.get("highwayFee").getAsString())));
                d.add("realtimeValuation", v);
            }
            return Routes.ok(d);
        });
    }

    /** Before arriving: more than an hour before service blocks, more than half an hour asks. */
    private static JsonObject arrivalCheck(JsonObject o) {
        long minutes = (serviceMillis(o) - System.currentTimeMillis()) / 60000;
        JsonObject d = new JsonObject();
        d.addProperty("restrictLevel", minutes > 60 ? 2 : minutes > 30 ? 1 : 0);
        d.addProperty("alertMsg", minutes > 60 ? "距用车时间还有" + minutes + "分钟，超过60分钟不能就位"
                : minutes > 30 ? "距用车时间还有" + minutes + "分钟，确定现在就位吗？" : "");
        return Routes.ok(d);
    }

    /** On starting service: a passenger who kept the driver waiting past the free minutes owes a fee. */
    private static JsonObject waitFee(JsonObject o) {
        JsonObject d = new JsonObject();
        if (!o.has("at4") || !o.has("at6")) {
            return Routes.fail("订单未开始服务");
        }
        long waitFrom = Math.max(o.get("at4").getAsLong(), serviceMillis(o));
        long waited = (o.get("at6").getAsLong() - waitFrom) / 60000;
        int free = serving().get("freeWaitMinutes").getAsInt();
        if (waited > free) {
            String fee = String.format(Locale.ROOT, "%.2f", (waited - free) * serving().get("waitFeePerMinute").getAsDouble());
            o.addProperty("waitFee", fee);
            d.addProperty("peltemex", 1);
            d.addProperty("remarkCustomer", "乘客超时等待" + (waited - free) + "分钟，等待费" + fee + "元");
            d.addProperty("remarkDriver", "等待费由乘客支付，严禁私下收取现金");
        } else {
            d.addProperty("peltemex", 2);
            d.addProperty("remark", "");
        }
        return Routes.ok(d);
    }

    /** The driver's income of an order (an offered or pool order's is its total price). */
    static JsonObject priceDetail(JsonObject o) {
        JsonObject d = new JsonObject();
        String fare = o.get(o.has("orderPrice") ? "orderPrice" : "totalPrice").getAsString();
        double total = Double.parseDouble(fare)
                + (o.has("highwayFee") ? Double.parseDouble(o.get("highwayFee").getAsString()) : 0);
        d.addProperty("totalPrice", String.format(Locale.ROOT, "%.2f", total));
        JsonArray lines = new JsonArray();
        lines.add(line("行程费", fare));
        if (o.has("highwayFee")) {
            lines.add(line("路桥费", o.get("highwayFee").getAsString()));
        }
        JsonObject desc = new JsonObject();
        desc.addProperty("paramName", o.get("prodTypeName").getAsString() + " " + o.get("orderId").getAsString());
        desc.addProperty("paramColor", 0xFFFFE0B2); // light, so the label's dark text reads on it
        JsonObject note = desc.deepCopy();
        note.addProperty("paramColor", 0xFF333333); // dark, as this note is text on the white page
        JsonObject price = new JsonObject();
        price.add("detail", lines);
        price.add("orderDesc", note);
        d.add("priceDetail", price);
        d.add("orderDesc", desc);
        d.add("scoreDetail", new JsonArray());
        d.add("orderAwardList", new JsonArray());
        return Routes.ok(d);
    }

    private static JsonObject line(String name, String value) {
        JsonObject l = new JsonObject();
        l.addProperty("paramName", name);
        l.addProperty("paramValue", value + "元");
        l.addProperty("paramColor", 0xFF333333);
        return l;
    }

    /** The goods order of one of the driver's orders named by commodityOrderId. */
    private static JsonObject commodityOrder(BackendServer.Request r, java.util.function.Function<JsonObject, JsonObject> f) {
        for (JsonObject o : mine()) {
            for (JsonElement e : o.has("commodityOrders") ? o.getAsJsonArray("commodityOrders") : new JsonArray()) {
                if (e.getAsJsonObject().get("commodityOrderId").getAsString().equals(r.get("commodityOrderId", ""))) {
                    return f.apply(e.getAsJsonObject());
                }
            }
        }
        return Routes.fail("商品订单不存在");
    }

    private static JsonObject goodsAnswer(JsonObject c, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("code", Routes.OK);
        d.addProperty("msg", msg);
        d.add("commodityOrderId", c.get("commodityOrderId"));
        d.add("orderStatus", c.get("orderStatus"));
        return d;
    }

    private static JsonObject sendSms(BackendServer.Request r) {
        return withOrder(r, o -> {
            String content = r.get("content", "").trim();
            if (content.isEmpty()) {
                return Routes.fail("短信内容不能为空");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("orderId", o.get("orderId").getAsString());
            sms.addProperty("smsPhone", r.get("targetPhone", o.get("customPhone").getAsString()));
            sms.addProperty("smsContent", content);
            sms.addProperty("successFlag", true);
            sms.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
            serving().getAsJsonArray("sentSms").add(sms);
            return Routes.envelope(Routes.OK, "短信已发送", null);
        });
    }

    /** Bumps the system ("version") or the driver's ("versionD") template version and stamps t with it. */
    private static void stamp(JsonObject t, boolean own) {
        String key = own ? "versionD" : "version";
        int v = serving().get(key).getAsInt() + 1;
        serving().addProperty(key, v);
        t.addProperty("version", String.valueOf(v));
    }

    /** The templates newer than the versions the app holds (num 0: what it holds is current). */
    private static JsonObject templates(BackendServer.Request r) {
        int have = parse(r.get("version")), haveD = parse(r.get("versionD"));
        JsonArray temps = new JsonArray();
        for (JsonElement e : serving().getAsJsonArray("smsTemps")) {
            JsonObject t = e.getAsJsonObject();
            int v = Integer.parseInt(t.get("version").getAsString());
            if (v > (t.get("fromType").getAsInt() == 1 ? haveD : have)) {
                temps.add(t);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("num", temps.size());
        d.add("temps", temps);
        d.addProperty("version", serving().get("version").getAsString());
        d.addProperty("versionD", serving().get("versionD").getAsString());
        d.addProperty("hint", serving().get("smsHint").getAsString());
        return Routes.ok(d);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject ownTemplate(BackendServer.Request r, java.util.function.Function<JsonObject, JsonObject> f) {
        for (JsonElement e : serving().getAsJsonArray("smsTemps")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(r.get("smsId", ""))) {
                return t.get("fromType").getAsInt() == 1 ? f.apply(t) : Routes.fail("系统模板不能修改");
            }
        }
        return Routes.fail("模板不存在");
    }

    private static JsonObject feedback(BackendServer.Request r) {
        if (r.get("evaluate") != null) {
            return withOrder(r, o -> {
                int stars = parse(r.get("evaluate"));
                if (o.get("status").getAsInt() != 7) {
                    return Routes.fail("服务完成才能评价");
                }
                if (stars < 1 || stars > 5) {
                    return Routes.fail("请先乘客评分");
                }
                for (JsonElement e : serving().getAsJsonArray("ratings")) {
                    if (e.getAsJsonObject().get("orderId").getAsString().equals(o.get("orderId").getAsString())) {
                        return Routes.fail("该订单已评价");
                    }
                }
                JsonObject rating = new JsonObject();
                rating.addProperty("orderId", o.get("orderId").getAsString());
                rating.addProperty("phoneId", r.get("phoneid", ""));
                rating.addProperty("evaluate", stars);
                rating.addProperty("content", r.get("content", ""));
                serving().getAsJsonArray("ratings").add(rating);
                return Routes.envelope(Routes.OK, "评价成功", null);
            });
        }
        return withOrder(r, o -> {
            if (r.get("content", "").trim().isEmpty() || r.get("title", "").isEmpty()) {
                return Routes.fail("请填写问题的描述");
            }
            JsonObject fb = new JsonObject();
            fb.addProperty("orderId", o.get("orderId").getAsString());
            fb.addProperty("type", r.get("type"));
            fb.addProperty("title", r.get("title"));
            fb.addProperty("content", r.get("content"));
            serving().getAsJsonArray("feedbacks").add(fb);
            return Routes.envelope(Routes.OK, "提交成功", null);
        });
    }

    private static JsonObject applyReassign(BackendServer.Request r) {
        return withOrder(r, o -> {
            int s = o.get("status").getAsInt();
            if (s != 2 && s != 3) {
                return Routes.fail("订单已开始服务，不能改派");
            }
            if (r.get("applyReason", "").trim().isEmpty()) {
                return Routes.fail("请填写改派的原因");
            }
            JsonObject a = new JsonObject();
            for (String k : new String[] {"orderId", "applyType", "applyReason", "changeType", "applyDriverId", "rewardPriceFlag"}) {
                if (r.get(k) != null) {
                    a.addProperty(k, r.get(k));
                }
            }
            if (r.json != null && r.json.getAsJsonObject().has("conflictOrderIds")) {
                a.add("conflictOrderIds", r.json.getAsJsonObject().get("conflictOrderIds"));
            }
            a.addProperty("status", 0); // waiting; 2 refused
            serving().getAsJsonArray("applications").add(a);
            return Routes.envelope(Routes.OK, "改派申请已提交，请等待审核", null);
        });
    }
}
