/*
 * The message centre and customer service of the stand-in backend (see BackendServer; not the
 * vendor's server): the websocket actions that WsGate hands here (announcements, system messages
 * and their acks, order chat topics and messages), the HTTP message polling and acks on the message
 * host, the websocket's HTTP proxy, the customer-service paths (FAQ, order and fee-deduction
 * appeals, push check, course study time, feedback threads), goods orders, the fuel page and the
 * carpool account. State: data/messages.json, messagechat.json, messageappeal.json,
 * messageaccount.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BiFunction;

final class MessageRoutes {
    /** The websocket's chat error codes (WsManager maps them to ErrorCode texts). */
    static final int TOPIC_CLOSED = 300013;
    static final int TOPIC_INVALID = 300014;
    static final int TOO_LONG = 300017;
    static final int SENSITIVE = 300018;
    static final int TOO_MANY = 300019;
    static final int TOO_FAST = 300020;
    /** sourceType of a message the driver sent. */
    private static final int FROM_DRIVER = 4;
    private static final int PAGE = 10;
    /** Colours of an appeal's status in the histories (the app uses them as colour ints): orange, green. */
    private static final int PENDING = 0xFFFF9800;
    private static final int ANSWERED = 0xFF4CAF50;

    private MessageRoutes() {
    }

    static void register() {
        ws("syncAnnounceMsg", MessageRoutes::syncAnnounce);
        ws("syncSystemMsg", (d, req) -> Routes.ok(systemBatch("ws")));
        ws("ackSystemMsg", (d, req) -> ack(ids(req), "received", "ws"));
        ws("ackReadSystemMsg", (d, req) -> ack(ids(req), "read", "ws"));
        ws("syncChatTopics", (d, req) -> {
            JsonObject data = new JsonObject();
            data.add("topic_list", chat().getAsJsonArray("topics"));
            return Routes.ok(data);
        });
        ws("syncChatTopic", (d, req) -> {
            JsonObject topic = topic(str(req, "topic_id"));
            if (topic == null) {
                return Routes.envelope(TOPIC_INVALID, "非法的消息话题ID", null);
            }
            JsonObject data = new JsonObject();
            data.add("topic_data", topic);
            return Routes.ok(data);
        });
        ws("syncChatMsg", (d, req) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : chat().getAsJsonArray("messages")) {
                if (e.getAsJsonObject().get("acked").getAsInt() == 0 && list.size() < 20) {
                    list.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("msg_list", list);
            data.addProperty("more_msg", unackedChats() > list.size() ? 1 : 0);
            return Routes.ok(data);
        });
        ws("ackChatMsg", (d, req) -> {
            for (JsonElement id : ids(req)) {
                JsonObject m = find(chat().getAsJsonArray("messages"), "msg_id", id.getAsString());
                if (m != null) {
                    m.addProperty("acked", 1);
                }
            }
            JsonObject data = new JsonObject();
            data.add("msg_ids", ids(req));
            return Routes.ok(data);
        });
        ws("sendChatMsg", (d, req) -> sendChat(d, req.getAsJsonObject().getAsJsonObject("msg_data")));
        // the same actions over HTTP when the websocket failed three times (WsManager.errorHandle)
        Routes.open("msgcenter/httpproxy/call", r -> {
            JsonObject call = r.json.getAsJsonObject();
            BiFunction<String, JsonElement, JsonObject> h = WsGate.ACTIONS.get(call.get("action").getAsString());
            return h == null ? Routes.fail("stand-in does not serve " + call.get("action"))
                    : h.apply(Routes.loggedIn(), call.get("req"));
        });
        // HTTP message polling (message host, uid in the JSON body)
        msg("carxdriver/driver/msg/pull/sync", r -> {
            JsonObject data = new JsonObject();
            data.add("systemMsg", camel(systemBatch("http")));
            JsonObject pushes = new JsonObject();
            pushes.add("msgList", store().getAsJsonArray("pushes").deepCopy());
            pushes.addProperty("moreMsg", 0);
            store().add("pushes", new JsonArray());
            data.add("syncPushMsg", pushes);
            JsonObject pool = new JsonObject();
            pool.add("orderIds", store().getAsJsonArray("poolOrderIds"));
            data.add("poolOrderMsg", pool);
            return Routes.ok(data);
        });
        msg("carxdriver/driver/msg/system/ack/receive", r -> ack(idList(r), "received", "http"));
        msg("carxdriver/driver/msg/system/ack/read", r -> ack(idList(r), "read", "http"));
        customerService();
        goods();
        carpoolAccount();
        feedback();
    }

    private static void ws(String action, BiFunction<String, JsonElement, JsonObject> handler) {
        WsGate.ACTIONS.put(action, handler);
    }

    /** A message-host path: the driver is the JSON body's uid. */
    private static void msg(String path, java.util.function.Function<BackendServer.Request, JsonObject> handler) {
        Routes.open(path, r -> r.get("uid", "").equals(Routes.loggedIn()) ? handler.apply(r)
                : Routes.envelope(Routes.NOT_LOGGED_IN, "请先登录", null));
    }

    static JsonObject store() {
        return Store.object("messages");
    }

    static JsonObject chat() {
        return Store.object("messagechat");
    }

    static JsonObject appeal() {
        return Store.object("messageappeal");
    }

    /** Announcements: the list when the app's version is not the current one; new_msg marks the ones published since. */
    private static JsonObject syncAnnounce(String driver, JsonElement req) {
        String current = store().get("announceVersion").getAsString();
        String known = str(req, "msg_version");
        JsonObject data = new JsonObject();
        data.addProperty("msg_version", current);
        data.addProperty("new_msg", current.equals(known) ? 0 : 1);
        JsonArray list = new JsonArray();
        if (!current.equals(known)) {
            int since = known.matches("\\d+") ? Integer.parseInt(known) : 0;
            for (JsonElement e : store().getAsJsonArray("announce")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("new_msg", a.get("version").getAsInt() > since ? 1 : 0);
                list.add(a);
            }
        }
        data.add("msg_list", list);
        return Routes.ok(data);
    }

    /** The next system messages the app has not acknowledged receiving, at most a page. */
    private static JsonObject systemBatch(String via) {
        JsonArray list = new JsonArray();
        int waiting = 0;
        for (JsonElement e : store().getAsJsonArray("system")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("received")) {
                waiting++;
                if (list.size() < PAGE) {
                    list.add(m);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("msg_list", list);
        data.addProperty("more_msg", waiting > list.size() ? 1 : 0);
        BackendServer.log("system messages over " + via + ": " + list.size());
        return data;
    }

    /** The polling answer names the list fields in camel case (MessageWorkListModel). */
    private static JsonObject camel(JsonObject batch) {
        JsonObject o = new JsonObject();
        o.add("msgList", batch.get("msg_list"));
        o.add("moreMsg", batch.get("more_msg"));
        return o;
    }

    /** Marks the system messages received or read, recording the channel the ack came by. */
    private static JsonObject ack(JsonArray ids, String what, String via) {
        for (JsonElement id : ids) {
            JsonObject m = find(store().getAsJsonArray("system"), "msg_id", id.getAsString());
            if (m != null) {
                m.addProperty(what, via);
            }
        }
        return Routes.ok(new JsonObject());
    }

    private static JsonArray ids(JsonElement req) {
        return req != null && req.isJsonObject() && req.getAsJsonObject().has("msg_ids")
                ? req.getAsJsonObject().getAsJsonArray("msg_ids") : new JsonArray();
    }

    private static JsonArray idList(BackendServer.Request r) {
        return r.json.getAsJsonObject().has("msgIdList") ? r.json.getAsJsonObject().getAsJsonArray("msgIdList") : new JsonArray();
    }

    private static int unackedChats() {
        int n = 0;
        for (JsonElement e : chat().getAsJsonArray("messages")) {
            n += e.getAsJsonObject().get("acked").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * A driver's chat message: refused when the topic is unknown or closed, too long, rude, too many or too soon;
     * else kept unacked and the driver told of it, so that the sync stores it on the phone as the passenger's are.
     */
    private static JsonObject sendChat(String driverId, JsonObject m) {
        JsonObject c = chat();
        JsonObject topic = topic(m.get("topic_id").getAsString());
        if (topic == null) {
            return Routes.envelope(TOPIC_INVALID, "非法的消息话题ID", null);
        }
        if (topic.get("status").getAsInt() != 1) {
            return Routes.envelope(TOPIC_CLOSED, "消息话题已关闭", null);
        }
        String text = JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject().get("text").getAsString();
        if (text.length() > c.get("maxLength").getAsInt()) {
            return Routes.envelope(TOO_LONG, "内容过长", null);
        }
        for (JsonElement w : c.getAsJsonArray("sensitive")) {
            if (text.contains(w.getAsString())) {
                return Routes.envelope(SENSITIVE, "含敏感词", null);
            }
        }
        int sent = 0;
        long last = 0;
        for (JsonElement e : c.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("topic_id").equals(topic.get("topic_id")) && o.get("source_type").getAsInt() == FROM_DRIVER) {
                sent++;
                last = Math.max(last, o.get("send_time").getAsLong());
            }
        }
        if (sent >= c.get("sendLimit").getAsInt()) {
            return Routes.envelope(TOO_MANY, "发送条数已达上限", null);
        }
        long now = System.currentTimeMillis();
        if (now - last < c.get("minIntervalMs").getAsLong()) {
            return Routes.envelope(TOO_FAST, "发送太频繁", null);
        }
        JsonObject stored = new JsonObject();
        long id = c.get("nextMsgId").getAsLong();
        c.addProperty("nextMsgId", id + 1);
        stored.addProperty("msg_id", id);
        stored.add("topic_id", topic.get("topic_id"));
        stored.add("type", m.get("type"));
        stored.addProperty("source_type", FROM_DRIVER);
        stored.addProperty("customer_type", 0);
        stored.add("content", m.get("content"));
        stored.addProperty("send_time", now);
        stored.addProperty("read_time", 0);
        stored.addProperty("popup", 0);
        stored.addProperty("audio_msg", "");
        stored.addProperty("acked", 0);
        c.getAsJsonArray("messages").add(stored);
        WsGate.send(driverId, 20, "notifyChatMsg", new JsonObject());
        return Routes.ok(new JsonObject());
    }

    /** The chat topic of the order, opened in the chat store for it when it has none yet. */
    static String chatTopic(JsonObject order) {
        JsonArray topics = chat().getAsJsonArray("topics");
        JsonObject topic = find(topics, "order_id", order.get("orderId").getAsString());
        if (topic == null) {
            long id = 0;
            for (JsonElement e : topics) {
                id = Math.max(id, e.getAsJsonObject().get("topic_id").getAsLong());
            }
            topic = new JsonObject();
            topic.addProperty("topic_id", String.valueOf(id + 1));
            String[][] fields = {{"order_id", "orderId"}, {"start_position", "startPosition"}, {"end_position", "endPosition"},
                    {"prod_type_name", "prodTypeName"}, {"service_time", "serviceTime"}, {"custom_name", "customName"}};
            for (String[] f : fields) {
                topic.add(f[0], order.get(f[1]));
            }
            topic.addProperty("custom_logo", "");
            topic.addProperty("driver_logo", "");
            for (String k : new String[] {"sort", "status", "version"}) {
                topic.addProperty(k, 1);
            }
            topic.addProperty("relation", 0);
            topic.addProperty("ready_start", 0);
            topics.add(topic);
        }
        return topic.get("topic_id").getAsString();
    }

    private static JsonObject topic(String id) {
        return find(chat().getAsJsonArray("topics"), "topic_id", id);
    }

    private static String str(JsonElement req, String key) {
        return req != null && req.isJsonObject() && req.getAsJsonObject().has(key)
                && !req.getAsJsonObject().get(key).isJsonNull() ? req.getAsJsonObject().get(key).getAsString() : "";
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- customer service ----

    private static void customerService() {
        Routes.on("preJobtraining/count", r -> Routes.ok(appeal().get("trainingCount")));
        Routes.on("client/queryQuestionAndAnswer", r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement g : appeal().getAsJsonArray("questions")) {
                JsonObject group = new JsonObject();
                group.add("questionDesc", g.getAsJsonObject().get("questionDesc"));
                JsonArray qs = new JsonArray();
                for (JsonElement q : g.getAsJsonObject().getAsJsonArray("question")) {
                    JsonObject o = new JsonObject();
                    o.add("id", q.getAsJsonObject().get("id"));
                    o.add("questionTitle", q.getAsJsonObject().get("questionTitle"));
                    qs.add(o);
                }
                group.add("question", qs);
                groups.add(group);
            }
            return Routes.ok(groups);
        });
        Routes.on("client/queryAnswer", r -> {
            for (JsonElement g : appeal().getAsJsonArray("questions")) {
                JsonObject q = find(g.getAsJsonObject().getAsJsonArray("question"), "id", r.get("id", ""));
                if (q != null) {
                    return Routes.ok(q);
                }
            }
            return Routes.fail("问题不存在");
        });
        Routes.on("file/upload", r -> {
            // the file part: Request keeps it under its file name (its name pattern meets filename= last)
            String name = r.get("file", "");
            for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
                name = name.isEmpty() && e.getKey().contains(".") && e.getKey().equals(e.getValue()) ? e.getKey() : name;
            }
            // served under its file name (the app names the part by the file's path)
            String file = name.substring(name.lastIndexOf('/') + 1);
            Pages.keep("/upload/" + file, r.files.get(name));
            JsonObject d = new JsonObject();
            d.addProperty("fileUrl", "https://static.driverapp.example/upload/" + file);
            return Routes.ok(d);
        });
        // course pages: the study time the app reports while a course page is open, summed per course
        Routes.on("training/studyTime/upload", r -> {
            JsonObject studied = appeal().getAsJsonObject("studyTime");
            long ms = Long.parseLong(r.get("endTime", "0")) - Long.parseLong(r.get("startTime", "0"));
            if (ms < 0) {
                return Routes.fail("学习时间有误");
            }
            String course = r.get("courseId", "");
            studied.addProperty(course, (studied.has(course) ? studied.get(course).getAsLong() : 0) + ms);
            return Routes.ok(null);
        });
        // order appeals: the driver's finished orders without an open appeal, a page at a time
        Routes.on("appeal/queryOrderAppeal", r -> {
            int page = Integer.parseInt(r.get("pageindex", "1"));
            JsonArray orders = new JsonArray();
            int skip = (page - 1) * PAGE;
            for (JsonElement e : appeal().getAsJsonArray("orders")) {
                if (find(appeal().getAsJsonArray("appeals"), "orderId", e.getAsJsonObject().get("orderId").getAsString()) == null
                        && skip-- <= 0 && orders.size() < PAGE) {
                    orders.add(e);
                }
            }
            JsonObject d = new JsonObject();
            d.add("orders", orders);
            return Routes.ok(d);
        });
        Routes.on("appeal/orderAppealSubmit", r -> {
            JsonObject order = find(appeal().getAsJsonArray("orders"), "orderId", r.get("orderId", ""));
            if (order == null) {
                return Routes.fail("订单不存在");
            }
            if (r.get("detail", "").isEmpty()) {
                return Routes.fail("请填写申诉信息");
            }
            JsonObject a = new JsonObject();
            a.addProperty("orderId", r.get("orderId"));
            a.addProperty("type", r.get("type", ""));
            a.addProperty("detail", r.get("detail"));
            a.addProperty("appealTime", now());
            JsonArray images = new JsonArray();
            for (String url : r.get("appealOrderImages", "").split(",")) {
                if (!url.isEmpty()) {
                    images.add(url);
                }
            }
            a.add("appealOrderImageList", images);
            a.addProperty("replyStatus", "处理中");
            a.add("reply", new JsonArray());
            appeal().getAsJsonArray("appeals").add(a);
            return Routes.ok(null);
        });
        Routes.on("appeal/queryOrderAppealHistory", r -> {
            JsonArray orders = new JsonArray();
            for (JsonElement e : appeal().getAsJsonArray("appeals")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = find(appeal().getAsJsonArray("orders"), "orderId", a.get("orderId").getAsString()).deepCopy();
                o.add("appealTime", a.get("appealTime"));
                o.add("detail", a.get("detail"));
                o.add("replyStatus", a.get("replyStatus"));
                o.addProperty("replyColor", a.getAsJsonArray("reply").size() > 0 ? ANSWERED : PENDING);
                o.add("reply", a.get("reply"));
                orders.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("orders", orders);
            return Routes.ok(d);
        });
        Routes.on("appeal/queryOrderAppealDetail", r -> {
            String id = r.get("orderId", "");
            JsonObject order = find(appeal().getAsJsonArray("orders"), "orderId", id);
            if (order == null) {
                return Routes.fail("订单不存在");
            }
            JsonArray list = new JsonArray();
            boolean answered = false;
            for (JsonElement e : appeal().getAsJsonArray("appeals")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("orderId").getAsString().equals(id)) {
                    JsonObject o = a.deepCopy();
                    o.add("repalyStatus", a.get("replyStatus"));
                    list.add(o);
                    answered = a.getAsJsonArray("reply").size() > 0;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("orderId", id);
            d.add("ordersBean", order);
            d.add("appealLists", list);
            d.addProperty("reappealBtnFlag", answered ? 1 : 0);
            return Routes.ok(d);
        });
        // fee-deduction appeals
        Routes.on("appeal/queryDeductionAppeal", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : appeal().getAsJsonArray("deductions")) {
                if (deductionAppeal(e.getAsJsonObject().get("beginDateStr").getAsString(),
                        e.getAsJsonObject().get("endDateStr").getAsString()) == null) {
                    list.add(deduction(e.getAsJsonObject()));
                }
            }
            return Routes.ok(list);
        });
        Routes.on("appeal/deductionAppealSubmit", r -> {
            JsonObject period = null;
            for (JsonElement e : appeal().getAsJsonArray("deductions")) {
                if (e.getAsJsonObject().get("beginDateStr").getAsString().equals(r.get("beginDateStr"))
                        && e.getAsJsonObject().get("endDateStr").getAsString().equals(r.get("endDateStr"))) {
                    period = e.getAsJsonObject();
                }
            }
            if (period == null) {
                return Routes.fail("扣款记录不存在");
            }
            JsonObject a = deduction(period);
            a.addProperty("detail", r.get("detail", ""));
            a.addProperty("appealTime", now());
            a.addProperty("replyStatus", "处理中");
            a.addProperty("replyColor", PENDING);
            JsonArray images = new JsonArray();
            for (String url : r.get("appealDeductionImages", "").split(",")) {
                if (!url.isEmpty()) {
                    images.add(url);
                }
            }
            a.add("appealDeductionImageList", images);
            a.add("replyList", new JsonArray());
            appeal().getAsJsonArray("deductionAppeals").add(a);
            return Routes.ok(null);
        });
        Routes.on("appeal/queryDeductionAppealHistory", r -> Routes.ok(appeal().getAsJsonArray("deductionAppeals")));
        Routes.on("appeal/queryDeductionAppealDetail", r -> {
            JsonObject a = deductionAppeal(r.get("beginDateStr", ""), r.get("endDateStr", ""));
            return a == null ? Routes.fail("申诉不存在") : Routes.ok(a);
        });
        // push check: a test push id, then the driver's state as the server sees it
        Routes.on("pushDriver/testPush", r -> {
            JsonObject d = new JsonObject();
            String id = String.valueOf(System.currentTimeMillis());
            d.addProperty("pushId", id);
            appeal().getAsJsonArray("pushTests").add(id);
            return Routes.ok(d);
        });
        Routes.on("client/checkSys", r -> {
            boolean known = appeal().getAsJsonArray("pushTests").contains(new com.google.gson.JsonPrimitive(r.get("pushId", "")));
            JsonObject driver = Store.object("driver");
            JsonObject d = new JsonObject();
            d.addProperty("pushStatus", known ? "1" : "0");
            d.addProperty("onlineStatus", driver.get("online").getAsString());
            d.addProperty("lockStatus", driver.get("locked").getAsInt() == 1 ? "0" : "1");
            d.addProperty("locatimeStatus", "1");
            d.addProperty("servingStatus", "0");
            JsonObject o = Routes.ok(d);
            o.addProperty("sysTime", System.currentTimeMillis());
            return o;
        });
    }

    /** Goods (water) orders and the partner fuel page. */
    private static void goods() {
        Routes.on("car/goods/queryGoodsOrder", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : appeal().getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                for (String k : new String[] {"prodOrderId", "goodsName", "goodsNumDesc", "price", "prodType", "exchangeCode", "exchangeStatus", "exchangeStatusDesc"}) {
                    o.add(k, g.get(k));
                }
                list.add(o);
            }
            return Routes.ok(list);
        });
        Routes.on("car/goods/goodsOrderDetail", r -> {
            JsonObject g = find(appeal().getAsJsonArray("goods"), "prodOrderId", r.get("prodOrderId", ""));
            if (g == null) {
                return Routes.fail("订单不存在");
            }
            JsonObject d = g.deepCopy();
            JsonObject stations = new JsonObject();
            stations.add("stations", appeal().getAsJsonArray("stations"));
            d.add("stationList", stations);
            return Routes.ok(d);
        });
        Routes.on("car/goods/queryOrderStatus", r -> {
            JsonObject g = find(appeal().getAsJsonArray("goods"), "prodOrderId", r.get("prodOrderId", ""));
            return g == null ? Routes.fail("订单不存在") : Routes.ok(g.get("exchangeStatus"));
        });
        Routes.on("driver/queryDriverH5GasolineUrl", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("h5GasolineUrl", "https://partner-pages.example/fuel?lat=" + r.get("latitude", "") + "&lng=" + r.get("longitude", ""));
            return Routes.ok(d);
        });
    }

    /** The carpool account: balance, withdrawals (30 to 2000 yuan, at most the balance, less a fee), records and details. */
    private static void carpoolAccount() {
        Routes.on("carpoolaccount/queryAccount", r -> {
            JsonObject a = Store.object("messageaccount");
            JsonObject d = new JsonObject();
            for (String k : new String[] {"accountAmount", "name", "paymentAccount", "paymentBindStatus"}) {
                d.add(k, a.get(k));
            }
            return Routes.ok(d);
        });
        Routes.on("carpoolaccount/checkRealIncome", r -> {
            java.math.BigDecimal amount = new java.math.BigDecimal(r.get("drewAccount", "0"));
            return Routes.ok(new com.google.gson.JsonPrimitive(amount.subtract(fee()).max(java.math.BigDecimal.ZERO).setScale(2).toPlainString()));
        });
        Routes.on("carpoolaccount/confireWithdraw", r -> {
            JsonObject a = Store.object("messageaccount");
            java.math.BigDecimal amount = new java.math.BigDecimal(r.get("drewAccount", "0"));
            java.math.BigDecimal balance = new java.math.BigDecimal(a.get("accountAmount").getAsString());
            if (amount.compareTo(new java.math.BigDecimal(30)) < 0 || amount.compareTo(new java.math.BigDecimal(2000)) > 0) {
                return Routes.fail("提现金额需在30元至2000元之间");
            }
            if (amount.compareTo(balance) > 0) {
                return Routes.fail("提现金额大于可提现金额");
            }
            a.addProperty("accountAmount", balance.subtract(amount).setScale(2).toPlainString());
            String withdrawn = amount.subtract(fee()).setScale(2).toPlainString();
            JsonObject record = new JsonObject();
            record.addProperty("recordTime", now());
            record.addProperty("withdrawAmount", amount.setScale(2).toPlainString());
            record.addProperty("fee", fee().intValue());
            record.addProperty("failReason", "");
            a.getAsJsonArray("withdrawals").add(record);
            JsonObject out = new JsonObject();
            out.addProperty("incomeName", "提现");
            out.addProperty("accountPeriod", now().substring(0, 10));
            out.addProperty("accountDesc", "-" + amount.setScale(2).toPlainString());
            a.getAsJsonArray("expense").add(out);
            JsonObject d = new JsonObject();
            d.addProperty("applyAmount", amount.setScale(2).toPlainString());
            d.addProperty("fee", fee().setScale(2).toPlainString());
            d.addProperty("withdrawAmount", withdrawn);
            d.add("name", a.get("name"));
            d.add("paymentAccount", a.get("paymentAccount"));
            return Routes.ok(d);
        });
        Routes.on("carpoolaccount/queryWithdrawList", r -> Routes.ok(Store.object("messageaccount").getAsJsonArray("withdrawals")));
        Routes.on("carpoolaccount/queryCarpoolAccountDetail", r -> {
            JsonObject a = Store.object("messageaccount");
            JsonObject d = new JsonObject();
            d.add("accountAmount", a.get("accountAmount"));
            d.add("incomeDetail", a.get("income"));
            d.add("expendDetail", a.get("expense"));
            return Routes.ok(d);
        });
    }

    private static java.math.BigDecimal fee() {
        return new java.math.BigDecimal(Store.object("messageaccount").get("withdrawFee").getAsString());
    }

    /** Feedback threads: the driver's threads (parentId empty) or one thread's messages, newest first, a page per cursor. */
    private static void feedback() {
        Routes.on("feedback/fetch", r -> {
            String parent = r.get("parentId", "");
            int size = Integer.parseInt(r.get("pagesize", "10"));
            int cursor = Math.max(Integer.parseInt(r.get("cursor", "1")), 1);
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonElement e : appeal().getAsJsonArray("feedback")) {
                if (e.getAsJsonObject().get("parentId").getAsString().equals(parent)) {
                    all.add(0, e.getAsJsonObject());
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (cursor - 1) * size; i < Math.min(all.size(), cursor * size); i++) {
                rows.add(all.get(i));
            }
            JsonObject d = new JsonObject();
            d.addProperty("cursor", cursor * size < all.size() ? cursor + 1 : -1);
            d.add("rows", rows);
            return Routes.ok(d);
        });
        // a reply in a feedback thread; feedback on an order (no parentId) goes to the handler registered before
        java.util.function.Function<BackendServer.Request, JsonObject> orderFeedback = Routes.handler("feedback/commit");
        Routes.on("feedback/commit", r -> {
            if (r.get("parentId", "").isEmpty() && orderFeedback != null) {
                return orderFeedback.apply(r);
            }
            JsonArray list = appeal().getAsJsonArray("feedback");
            JsonObject m = new JsonObject();
            m.addProperty("id", "F" + (list.size() + 1));
            m.addProperty("parentId", r.get("parentId", ""));
            m.addProperty("title", r.get("title", ""));
            m.addProperty("content", r.get("content", ""));
            m.addProperty("fromtype", 0);
            m.addProperty("reply", 0);
            m.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0");
            m.addProperty("orderId", r.get("orderId", ""));
            m.addProperty("type", Integer.parseInt(r.get("type", "0")));
            list.add(m);
            return Routes.ok(null);
        });
    }

    private static JsonObject deduction(JsonObject period) {
        JsonObject o = new JsonObject();
        o.add("beginDate", period.get("beginDateStr"));
        o.add("beginDateStr", period.get("beginDateStr"));
        o.add("endDate", period.get("endDateStr"));
        o.add("endDateStr", period.get("endDateStr"));
        o.add("deduction", period.get("amount"));
        o.add("reason", period.get("reason"));
        return o;
    }

    private static JsonObject deductionAppeal(String begin, String end) {
        for (JsonElement e : appeal().getAsJsonArray("deductionAppeals")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("beginDateStr").getAsString().equals(begin) && a.get("endDateStr").getAsString().equals(end)) {
                return a;
            }
        }
        return null;
    }
}
