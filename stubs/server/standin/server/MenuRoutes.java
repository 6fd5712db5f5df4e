/*
 * Stand-in backend (see BackendServer): the paths of the side menu — the driver's profile and
 * settings, avatar and phone change, settlement accounts (Alipay and bank card), automatic grabbing, clock-ins, leave and the
 * training classroom. State: data/driver.json, data/autograb.json, data/menu.json (accounts,
 * clock-ins, leave, insurance, reward tasks) and data/menutraining.json (categories, courses, exam
 * papers and results); the GPS box's track is the car's positions in data/traces.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MenuRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Codes the stand-in sent by SMS or remitted, per purpose ("zfbUnbind", "bankcard", "remit"). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private MenuRoutes() {
    }

    /** The SMS code (or the remitted amount) last issued for the purpose, or null. */
    public static String code(String purpose) {
        return CODES.get(purpose);
    }

    static void register() {
        // profile and order preferences
        Routes.on("driver/queryDriver", r -> Routes.ok(driverView()));
        Routes.on("driver/updateDriver", MenuRoutes::updateDriver);
        // a new avatar (multipart file part) waits for review (status 2)
        Routes.on("driver/avatar/upload", r -> {
            String file = null;
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (e.getValue().matches("(?i).+\\.(png|jpe?g)")) {
                    file = e.getValue();
                }
            }
            if (file == null) {
                return Routes.fail("请选择头像图片");
            }
            JsonObject driver = Store.object("driver");
            String avatar = driver.get("driverId").getAsString() + "_" + System.currentTimeMillis() + file.substring(file.lastIndexOf('.'));
            // served where CarAPI.DriverAvatarURL names it
            Pages.keep("/CarDriver/driver/avatar/dl/" + avatar + "_200x200.jpeg", r.files.get(file));
            driver.addProperty("avatar", avatar);
            driver.addProperty("avatarStatus", 2);
            JsonObject d = new JsonObject();
            d.addProperty("avatar", avatar);
            d.addProperty("avatar_status", 2);
            return Routes.envelope(Routes.OK, "头像已上传，请等待审核", d);
        });
        // a new phone number: an SMS code to it, then the change with that code and the ID photos waits for review
        Routes.on("driver/sendAuthCode4NewPhone", r -> {
            String phone = r.get("newPhone", "");
            if (!phone.matches("1\\d{10}")) {
                return Routes.fail("手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            CODES.put("newPhone", code);
            CODES.put("newPhoneNumber", phone);
            BackendServer.log("SMS code (newPhone) for " + phone + ": " + code);
            return Routes.envelope(Routes.OK, "验证码已发送", null);
        });
        Routes.on("driver/applyChangePhone", r -> {
            String phone = r.get("newPhone", "");
            if (!phone.equals(CODES.get("newPhoneNumber")) || !r.get("authcode", "").equals(CODES.get("newPhone"))) {
                return Routes.fail("验证码错误");
            }
            if (r.get("imgUrls", "").isEmpty()) {
                return Routes.fail("请上传证件照片");
            }
            CODES.remove("newPhone");
            Store.object("driver").addProperty("applyNewPhone", phone);
            Store.object("driver").addProperty("applyPhoneImgs", r.get("imgUrls"));
            return Routes.envelope(Routes.OK, "申请已提交，请等待审核", null);
        });
        // the profile's car insurance and ride-hailing certificates (0 driver, 1 transport)
        Routes.on("driver/queryInsurance", r -> Routes.ok(Store.object("menu").get("insurance")));
        // new or changed insurance (its photos uploaded before) waits for review (status 1)
        Routes.on("driver/updateInsurance", r -> {
            if (r.get("insuranceCompanyName", "").trim().isEmpty() || r.get("insuranceNumber", "").trim().isEmpty()) {
                return Routes.fail("请填写保险公司和保单号");
            }
            if (r.get("insuranceTimeUrl", "").isEmpty() || r.get("comInsuranceTimeUrl", "").isEmpty()) {
                return Routes.fail("请上传交强险和商业险保单照片");
            }
            JsonObject ins = new JsonObject();
            for (String k : new String[] {"insuranceCompanyName", "insuranceNumber", "insuranceStartTime", "insuranceTime",
                    "insuranceTimeUrl", "comInsuranceTime", "comInsuranceTimeUrl"}) {
                ins.addProperty(k, r.get(k, ""));
            }
            try {
                ins.addProperty("insuranceMoney", Double.parseDouble(r.get("insuranceMoney", "")));
            } catch (NumberFormatException e) {
                return Routes.fail("请输入正确的金额");
            }
            for (String k : new String[] {"insuranceTimeDesc", "comInsuranceTimeDesc", "remark"}) {
                ins.addProperty(k, "");
            }
            ins.addProperty("status", 1);
            Store.object("menu").add("insurance", ins);
            JsonObject d = new JsonObject();
            d.addProperty("statusDesc", "");
            return Routes.envelope(Routes.OK, "提交成功", d);
        });
        Routes.on("driverNetworkCred/query", r -> {
            JsonElement cred = Store.object("menu").getAsJsonObject("creds").get(r.get("type", "0"));
            return Routes.ok(cred == null || cred.isJsonNull() ? null : cred);
        });
        // a certificate's sample pictures, and a new or changed certificate, which waits for review (status 0)
        Routes.on("driverNetworkCred/samplePic/query", r -> {
            String type = r.get("type", "");
            if (!type.matches("[01]")) {
                return Routes.fail("证件类型不正确");
            }
            JsonObject d = new JsonObject();
            for (String pic : new String[] {"credNoPic", "issuedAuthorityPic", "issuedDatePic", "carOwnerPic", "profilePic", "originalPic", "infoPic"}) {
                d.addProperty(pic, "https://static.driverapp.example/sample/cred" + type + "_" + pic + ".png");
            }
            return Routes.ok(d);
        });
        Routes.on("driverNetworkCred/update", MenuRoutes::updateCred);
        // automatic grabbing (the switch and the rules)
        Routes.on("driver/updateAutoGrabFlag", r -> {
            String flag = r.get("autoGrab", "");
            if (!flag.matches("[01]")) {
                return Routes.fail("参数错误");
            }
            Store.object("autograb").addProperty("autoGrab", flag);
            Store.object("driver").addProperty("autoGrab", Integer.parseInt(flag));
            return Routes.ok(null);
        });
        Routes.on("driver/updateAutoGrab", MenuRoutes::updateAutoGrab);
        // settlement accounts
        Routes.on("balance/query", r -> Routes.ok(balance()));
        Routes.on("payment/bind/query", r -> {
            JsonObject a = menu("alipay");
            JsonObject d = new JsonObject();
            d.addProperty("bindStatus", a.get("bindStatus").getAsInt());
            d.addProperty("needAgree", !a.get("agreed").getAsBoolean());
            d.addProperty("termsUrl", Store.object("menu").get("termsUrl").getAsString());
            d.addProperty("bindAccount", a.get("account").getAsString());
            return Routes.ok(d);
        });
        Routes.on("payment/bind/terms/agree", r -> {
            menu("alipay").addProperty("agreed", true);
            return Routes.envelope(Routes.OK, "已同意协议", null);
        });
        Routes.on("payment/bind/apply", MenuRoutes::applyAlipay);
        Routes.on("payment/bind/queryRemitStatus", r -> {
            JsonObject a = menu("alipay");
            JsonObject d = new JsonObject();
            boolean remitted = a.get("bindStatus").getAsInt() == 2 && a.get("account").getAsString().equals(r.get("account"));
            d.addProperty("status", remitted ? 1 : 2);
            d.addProperty("statusDesc", remitted ? "已打款，请查看支付宝到账金额" : "打款失败");
            return Routes.ok(d);
        });
        Routes.on("payment/bind/verify", r -> {
            JsonObject a = menu("alipay");
            if (a.get("bindStatus").getAsInt() != 2 || !a.get("account").getAsString().equals(r.get("account"))) {
                return Routes.fail("请先绑定支付宝账号");
            }
            if (!amount(r.get("verifyAmount", "")).equals(CODES.get("remit"))) {
                return Routes.fail("验证金额不正确");
            }
            CODES.remove("remit");
            a.addProperty("bindStatus", 1);
            Store.object("driver").addProperty("balanceStatus", 1);
            return Routes.envelope(Routes.OK, "支付宝账号验证成功", null);
        });
        Routes.on("payment/bind/sendAuthcode", r -> issue("zfbUnbind"));
        Routes.on("payment/bind/confirmUnbind", r -> {
            if (!r.get("authcode", "").equals(CODES.get("zfbUnbind"))) {
                return Routes.fail("验证码错误");
            }
            CODES.remove("zfbUnbind");
            JsonObject a = menu("alipay");
            a.addProperty("bindStatus", 0);
            a.addProperty("account", "");
            syncBalanceStatus();
            return Routes.envelope(Routes.OK, "解绑成功", null);
        });
        Routes.on("bankCard/bind/apply", r -> {
            JsonObject driver = Store.object("driver");
            JsonObject d = new JsonObject();
            d.addProperty("accountName", driver.get("name").getAsString());
            d.addProperty("idCardNo", mask(driver.get("idCard").getAsString(), 4, 4));
            d.addProperty("desc", "请绑定" + driver.get("name").getAsString() + "本人的储蓄卡");
            d.addProperty("jumpUrl1", Store.object("menu").get("termsUrl").getAsString());
            d.addProperty("jumpUrl2", Store.object("menu").get("termsUrl").getAsString());
            return Routes.ok(d);
        });
        Routes.on("bankCard/bind/check", MenuRoutes::checkBankcard);
        Routes.on("bankCard/bind/reCheck", r -> {
            JsonObject card = menu("bankcard");
            if (card.get("pending").getAsString().isEmpty()) {
                return Routes.fail("请重新填写银行卡信息");
            }
            issue("bankcard");
            JsonObject d = new JsonObject();
            d.addProperty("expireTime", 60);
            return Routes.ok(d);
        });
        Routes.on("bankCard/bind/verify", r -> {
            JsonObject card = menu("bankcard");
            if (card.get("pending").getAsString().isEmpty() || !r.get("checkCode", "").equals(CODES.get("bankcard"))) {
                return Routes.fail("验证码错误");
            }
            CODES.remove("bankcard");
            return bindCard(card, card.get("pending").getAsString());
        });
        Routes.on("bankCard/bind", r -> {
            String account = r.get("bankAccount", "");
            if (!account.matches("\\d{16,19}")) {
                return Routes.fail("银行卡号不正确");
            }
            bindCard(menu("bankcard"), account);
            return Routes.envelope(Routes.OK, "绑定成功", null);
        });
        Routes.on("bankCard/query", r -> {
            JsonObject card = menu("bankcard");
            if (card.get("bankAccount").getAsString().isEmpty()) {
                return Routes.fail("未绑定银行卡");
            }
            JsonObject d = new JsonObject();
            d.addProperty("bankName", card.get("bankName").getAsString());
            d.addProperty("bankAccount", mask(card.get("bankAccount").getAsString(), 4, 4));
            d.addProperty("desc", "结算款将打入此卡");
            return Routes.ok(d);
        });
        Routes.on("bankCard/unbind", r -> {
            JsonObject card = menu("bankcard");
            if (card.get("bankAccount").getAsString().isEmpty()) {
                return Routes.fail("未绑定银行卡");
            }
            card.addProperty("bankAccount", "");
            syncBalanceStatus();
            return Routes.envelope(Routes.OK, "解绑成功", null);
        });
        // clock-ins and the health report
        Routes.on("driverHealth/config", r -> {
            JsonObject h = menu("health");
            JsonObject report = new JsonObject();
            report.addProperty("isShow", h.get("reportBtnFlag").getAsInt());
            report.addProperty("type", 4);
            report.addProperty("isCompleted", today(h, "4") == null ? 0 : 1);
            JsonObject d = new JsonObject();
            d.addProperty("clockBtnFlag", h.get("clockBtnFlag").getAsInt());
            d.add("clockReportBtnFlag", report);
            return Routes.ok(d);
        });
        Routes.on("driverHealth/clockStatus", r -> Routes.ok(clockStatus()));
        Routes.on("driverHealth/submit", MenuRoutes::submitClock);
        Routes.on("driverHealth/queryHistoryList", MenuRoutes::clockHistory);
        Routes.on("driverHealth/queryReportRecord", r -> {
            JsonObject h = menu("health");
            JsonObject today = today(h, r.get("type", "4"));
            JsonObject d = new JsonObject();
            d.addProperty("isShow", h.get("reportBtnFlag").getAsInt());
            d.addProperty("type", 4);
            d.addProperty("isCompleted", today == null ? 0 : 1);
            d.addProperty("needNucleic", h.get("needNucleic").getAsInt());
            d.addProperty("healthCodeTimeLimitDesc", "10小时以内的核酸检测截图");
            d.addProperty("healthCodeTimeLimit", 10);
            if (today != null) {
                JsonObject detail = JsonParser.parseString(today.get("value").getAsString()).getAsJsonObject();
                for (String key : new String[] {"nucleicPicture", "nucleicTime"}) {
                    if (!detail.has(key)) {
                        detail.addProperty(key, "");
                    }
                }
                d.add("reportDetail", detail);
            }
            return Routes.ok(d);
        });
        // score, passenger comments and the appeal of a locked account
        Routes.on("driver/queryComprehensiveScore", r -> {
            JsonObject driver = Store.object("driver");
            JsonObject d = menu("score").deepCopy();
            d.addProperty("commentScore", driver.get("commentScore").getAsDouble());
            d.addProperty("creditScore", driver.get("creditScore").getAsInt());
            d.addProperty("locked", driver.get("locked").getAsInt());
            return Routes.ok(d);
        });
        Routes.on("driver/queryUserComments", r -> Routes.ok(Store.object("menu").get("comments")));
        Routes.on("appeal/submit", r -> {
            String reason = r.get("reason", "").trim();
            if (reason.length() < 10) {
                return Routes.fail("申诉理由不少于10个字");
            }
            JsonObject appeal = new JsonObject();
            appeal.addProperty("reason", reason);
            appeal.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            Store.object("menu").getAsJsonArray("appeals").add(appeal);
            return Routes.envelope(Routes.OK, "申诉已提交", null);
        });
        // the GPS box in the car
        Routes.on("gps/bind", r -> {
            String imei = r.get("gpsImei", "");
            if (!imei.matches("\\d{15}")) {
                return Routes.fail("设备IMEI不正确，请核对后重试");
            }
            JsonObject driver = Store.object("driver");
            if (driver.get("gpsBindStatus").getAsInt() == 1) {
                return Routes.fail("已绑定设备" + driver.get("gpsImei").getAsString() + "，请先解绑");
            }
            driver.addProperty("gpsBindStatus", 1);
            driver.addProperty("gpsImei", imei);
            return Routes.envelope(Routes.OK, "绑定成功", null);
        });
        Routes.on("gps/detail", r -> {
            JsonObject driver = Store.object("driver");
            if (driver.get("gpsBindStatus").getAsInt() != 1) {
                return Routes.fail("未绑定设备");
            }
            JsonObject box = menu("gpsBox");
            JsonObject d = new JsonObject();
            d.addProperty("imei", driver.get("gpsImei").getAsString());
            d.addProperty("address", box.get("address").getAsString());
            d.addProperty("altitude", 12);
            d.addProperty("bearing", 90f);
            d.addProperty("gpsSignal", box.get("gpsSignal").getAsString());
            d.addProperty("sign", box.get("sign").getAsString());
            d.addProperty("lastTime", now("yyyy-MM-dd HH:mm:ss"));
            d.addProperty("latitude", driver.get("curLat").getAsDouble());
            d.addProperty("longitude", driver.get("curLon").getAsDouble());
            d.addProperty("onlineStatus", 1);
            d.addProperty("power", box.get("power").getAsInt());
            d.addProperty("powerStatus", "电量" + box.get("power").getAsInt() + "%");
            d.addProperty("spanSeconds", 10);
            d.addProperty("speed", 0);
            return Routes.ok(d);
        });
        Routes.on("gps/unbind", r -> {
            JsonObject driver = Store.object("driver");
            if (driver.get("gpsBindStatus").getAsInt() != 1) {
                return Routes.fail("未绑定设备");
            }
            driver.addProperty("gpsBindStatus", 0);
            driver.addProperty("gpsImei", "");
            return Routes.envelope(Routes.OK, "解绑成功", null);
        });
        Routes.on("gps/locations", MenuRoutes::gpsTrack);
        // reward tasks (the app reads them under "date"): those running, and those ended ("ended" 1)
        Routes.on("driverTask/queryDriverTaskList", r -> {
            JsonObject o = Routes.ok(null);
            o.add("date", tasks(false));
            return o;
        });
        Routes.on("driverTask/queryHistoryTask", r -> {
            JsonObject o = Routes.ok(null);
            o.add("date", tasks(true));
            return o;
        });
        // the ended tasks a page (cursor: the page, 0 and 1 the first) at a time, reached or not
        Routes.on("driverTask/queryDriverHistoryTaskList", r -> {
            JsonArray ended = tasks(true);
            int from = (Math.max(1, Integer.parseInt(r.get("cursor", "1"))) - 1) * TASK_PAGE;
            JsonArray reached = new JsonArray();
            JsonArray missed = new JsonArray();
            for (int i = from; i < Math.min(ended.size(), from + TASK_PAGE); i++) {
                JsonObject t = ended.get(i).getAsJsonObject();
                boolean done = t.get("realOrderCount").getAsInt() >= t.get("orderCount").getAsInt()
                        && t.get("realEvaluate").getAsDouble() >= t.get("evaluate").getAsDouble();
                (done ? reached : missed).add(t);
            }
            JsonObject d = new JsonObject();
            d.addProperty("cursor", Integer.parseInt(r.get("cursor", "1")) + 1);
            d.add("unfinishedTask", missed);
            d.add("finishedTask", reached);
            return Routes.ok(d);
        });
        Routes.on("driverTask/queryDriverTaskDetail", r -> {
            for (JsonElement e : Store.object("menu").getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("taskId").getAsString().equals(r.get("taskId"))) {
                    JsonObject d = new JsonObject();
                    for (String key : new String[] {"activityDate", "condition", "describe", "remark", "title"}) {
                        d.add(key, t.get(key));
                    }
                    JsonObject o = Routes.ok(null);
                    o.add("date", d);
                    return o;
                }
            }
            return Routes.fail("任务不存在");
        });
        // invitations from dispatch to serve an order: answered once, before the reply deadline
        Routes.on("driverInvite/queryOrderAndDriverInfo", r -> {
            JsonObject invite = invite(r.get("orderId", ""));
            if (invite == null) {
                return Routes.fail("邀请不存在");
            }
            long left = replyLeft(invite);
            JsonObject d = invite.deepCopy();
            if (d.get("status").getAsInt() == 1) {
                // open until ackTime; after it the invitation has timed out (3)
                d.addProperty("timeoutDiff", Math.max(0, left));
                d.addProperty("status", left > 0 ? 1 : 3);
            }
            return Routes.ok(d);
        });
        Routes.on("driverInvite/update", r -> {
            JsonObject invite = invite(r.get("orderId", ""));
            String answer = r.get("status", "");
            if (invite == null || !answer.matches("[12]")) {
                return Routes.fail("参数错误");
            }
            if (invite.get("status").getAsInt() != 1 || replyLeft(invite) <= 0) {
                return Routes.fail("邀请已失效");
            }
            invite.addProperty("status", 2);
            invite.addProperty("statusDesc", "1".equals(answer) ? "已接受邀请" : "已拒绝邀请");
            return Routes.envelope(Routes.OK, "1".equals(answer) ? "已接受邀请，请按时服务" : "已拒绝邀请", null);
        });
        // the new-driver notices
        Routes.on("driver/notice/config/list", r -> Routes.ok(Store.object("menu").get("notices")));
        // leave
        Routes.on("driver/updateLeaveTime", MenuRoutes::requestLeave);
        Routes.on("driver/queryLeaveRecord", r -> Routes.ok(Store.object("menu").get("leave")));
        // training classroom and exams
        Routes.on("training/categories/list", r -> {
            JsonArray categories = new JsonArray();
            for (JsonElement e : Store.object("menutraining").getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", c.get("id").getAsInt());
                item.addProperty("name", c.get("name").getAsString());
                item.addProperty("checkCourseCount", unstudied(c));
                categories.add(item);
            }
            JsonObject d = new JsonObject();
            d.add("categories", categories);
            d.addProperty("status", Store.object("menutraining").getAsJsonArray("papers").size() > 0 ? 1 : 0);
            return Routes.ok(d);
        });
        Routes.on("training/courses/list", r -> {
            for (JsonElement e : Store.object("menutraining").getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(r.get("categoryId"))) {
                    JsonArray courses = new JsonArray();
                    for (JsonElement ce : c.getAsJsonArray("courses")) {
                        JsonObject course = ce.getAsJsonObject().deepCopy();
                        boolean studied = course.remove("studied").getAsBoolean();
                        course.addProperty("statusCode", studied ? 1 : 0);
                        course.addProperty("statusDesc", studied ? "已学习" : "未学习");
                        courses.add(course);
                    }
                    JsonObject d = new JsonObject();
                    d.add("courses", courses);
                    return Routes.ok(d);
                }
            }
            return Routes.fail("分类不存在");
        });
        Routes.on("training/exam/papers", r -> {
            JsonObject d = new JsonObject();
            d.add("papers", Store.object("menutraining").getAsJsonArray("papers"));
            return Routes.ok(d);
        });
        Routes.on("training/exam/latest/result", MenuRoutes::examResult);
        // pre-job training: courses studied one after another, each for its study time
        Routes.on("preJobtraining/list", r -> {
            JsonArray waiting = new JsonArray();
            JsonArray training = new JsonArray();
            JsonArray trained = new JsonArray();
            JsonArray courses = Store.object("menutraining").getAsJsonArray("preJob");
            for (JsonElement e : courses) {
                int status = e.getAsJsonObject().get("trainStatus").getAsInt();
                (status == 0 ? waiting : status == 1 ? training : trained).add(e);
            }
            JsonObject d = new JsonObject();
            d.add("waitTrainList", waiting);
            d.add("trainingList", training);
            d.add("trainedList", trained);
            d.addProperty("trainPercent", trained.size() * 100 / courses.size());
            d.addProperty("examFlag", trained.size() == courses.size() ? 1 : 0);
            return Routes.ok(d);
        });
        Routes.on("preJobtraining/uploadStudyTime", r -> {
            JsonObject course = preJob(r.get("id", ""));
            if (course == null || course.get("trainStatus").getAsInt() != 1) {
                return Routes.fail("该课程不在培训中");
            }
            if (course.get("firstStudyTime").getAsString().isEmpty()) {
                course.addProperty("firstStudyTime", now("yyyy-MM-dd HH:mm:ss"));
            }
            return Routes.ok(new com.google.gson.JsonPrimitive(studyEnd(course)));
        });
        Routes.on("preJobtraining/studyComplete", r -> {
            JsonObject course = preJob(r.get("id", ""));
            if (course == null || course.get("trainStatus").getAsInt() != 1 || course.get("firstStudyTime").getAsString().isEmpty()) {
                return Routes.fail("该课程不在培训中");
            }
            if (studyEnd(course).compareTo(now("yyyyMMddHHmmss")) > 0) {
                return Routes.fail("学习时长不足");
            }
            course.addProperty("trainStatus", 2);
            JsonObject next = null;
            for (JsonElement e : Store.object("menutraining").getAsJsonArray("preJob")) {
                if (next == null && e.getAsJsonObject().get("trainStatus").getAsInt() == 0) {
                    next = e.getAsJsonObject();
                }
            }
            if (next != null) {
                next.addProperty("trainStatus", 1);
            }
            // "0": every course done, the exam is open; "1": go on with the next course
            return Routes.ok(new com.google.gson.JsonPrimitive(next == null ? "0" : "1"));
        });
    }

    static final int TASK_PAGE = 10;

    /** The reward tasks that have ended, or those still running, less their rules (the detail's). */
    private static JsonArray tasks(boolean ended) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : Store.object("menu").getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (t.has("ended") == ended) {
                t.remove("condition");
                tasks.add(t);
            }
        }
        return tasks;
    }

    /** A pause in the car's positions longer than this starts a new stretch of its track. */
    static final long TRACK_GAP_MS = 10 * 60000;

    /**
     * The box's track from startTime to endTime: the car's positions the stand-in keeps (data/traces,
     * as uploaded), one line per stretch, with its times, its playback seconds and the totals.
     */
    private static JsonObject gpsTrack(BackendServer.Request r) {
        if (Store.object("driver").get("gpsBindStatus").getAsInt() != 1) {
            return Routes.fail("未绑定设备");
        }
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        long from;
        long to;
        try {
            from = at.parse(r.get("startTime", "")).getTime();
            to = at.parse(r.get("endTime", "")).getTime();
        } catch (java.text.ParseException e) {
            return Routes.fail("时间格式不正确");
        }
        JsonArray lines = new JsonArray();
        JsonArray times = new JsonArray();
        JsonArray playback = new JsonArray();
        JsonArray line = null;
        JsonObject span = null;
        long first = System.currentTimeMillis();
        long start = 0;
        long last = 0;
        long driven = 0;
        double metres = 0;
        for (JsonElement e : Store.array("traces")) {
            JsonObject p = e.getAsJsonObject();
            long t = p.get("locationtime").getAsLong();
            first = Math.min(first, t);
            if (t < from || t > to) {
                continue;
            }
            JsonObject point = new JsonObject();
            point.addProperty("latitude", p.get("lat").getAsDouble());
            point.addProperty("longitude", p.get("lon").getAsDouble());
            if (line == null || t - last > TRACK_GAP_MS) {
                line = new JsonArray();
                lines.add(line);
                span = new JsonObject();
                span.addProperty("startTime", clock.format(new Date(t)));
                times.add(span);
                playback.add(0);
                start = t;
            } else {
                JsonObject before = line.get(line.size() - 1).getAsJsonObject();
                metres += CarpoolRoutes.distance(before.get("latitude").getAsDouble(), before.get("longitude").getAsDouble(),
                        point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
                driven += t - last;
            }
            line.add(point);
            span.addProperty("endTime", clock.format(new Date(t)));
            // a minute of driving plays back in a second
            playback.set(playback.size() - 1, new com.google.gson.JsonPrimitive((t - start) / 60000));
            last = t;
        }
        JsonObject d = new JsonObject();
        d.add("locations", lines);
        d.addProperty("totalDistance", String.format(java.util.Locale.ROOT, "%.1f公里", metres / 1000));
        d.addProperty("totalTime", driven / 60000 + "分钟");
        d.addProperty("firstUploadBetweenDay", (System.currentTimeMillis() - first) / 86400000);
        d.add("driverTime", playback);
        d.add("locateTimeStr", times);
        return Routes.ok(d);
    }

    private static JsonObject menu(String name) {
        return Store.object("menu").getAsJsonObject(name);
    }

    /** The driver as the menu and profile read it: the stored driver plus the counts that follow from the state. */
    private static JsonObject driverView() {
        JsonObject d = Store.object("driver").deepCopy();
        int unstudied = 0;
        for (JsonElement e : Store.object("menutraining").getAsJsonArray("categories")) {
            unstudied += unstudied(e.getAsJsonObject());
        }
        d.addProperty("checkCourseCount", unstudied);
        return d;
    }

    private static int unstudied(JsonObject category) {
        int n = 0;
        for (JsonElement e : category.getAsJsonArray("courses")) {
            n += e.getAsJsonObject().get("studied").getAsBoolean() ? 0 : 1;
        }
        return n;
    }

    /** The "update" parameter is a JSON object of 0/1 settings; permitDownType a list of car grades. */
    private static JsonObject updateDriver(BackendServer.Request r) {
        JsonObject update;
        try {
            update = JsonParser.parseString(r.get("update", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Routes.fail("参数错误");
        }
        JsonObject driver = Store.object("driver");
        if ("update_cmn_loca".equals(text(update, "updateType"))) {
            // the home area: once per cmnLocaSpan
            String last = driver.get("cmnLocaTime").getAsString();
            try {
                if (!last.isEmpty() && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last).getTime()
                        + driver.get("cmnLocaSpan").getAsLong() > System.currentTimeMillis()) {
                    return Routes.fail("常驻地设置间隔未到");
                }
            } catch (java.text.ParseException e) {
                return Routes.fail("常驻地设置时间有误");
            }
            if (text(update, "cmnAddr").isEmpty()) {
                return Routes.fail("请选择常驻地");
            }
            update.remove("updateType");
            update.addProperty("cmnLocaTime", now("yyyy-MM-dd HH:mm:ss"));
        }
        for (Map.Entry<String, JsonElement> e : update.entrySet()) {
            if (!driver.has(e.getKey()) && !"permitDownType".equals(e.getKey())) {
                return Routes.fail("不支持的设置: " + e.getKey());
            }
        }
        for (Map.Entry<String, JsonElement> e : update.entrySet()) {
            driver.add(e.getKey(), e.getValue());
        }
        return Routes.envelope(Routes.OK, "保存成功", null);
    }

    /** Type 0 (driver: profile photo) or 1 (transport: original photo and car owner), with the information page photo. */
    private static JsonObject updateCred(BackendServer.Request r) {
        String type = r.get("type", "");
        String photo = "1".equals(type) ? "originalPicUrl" : "profilePicUrl";
        String date = "\\d{4}-\\d{2}-\\d{2}";
        if (!type.matches("[01]") || r.get("credNo", "").isEmpty() || r.get("issuedAuthority", "").isEmpty()
                || !r.get("issuedDate", "").matches(date) || !r.get("dueDate", "").matches(date)
                || r.get(photo, "").isEmpty() || r.get("infoPicUrl", "").isEmpty() || "1".equals(type) && r.get("carOwner", "").isEmpty()) {
            return Routes.fail("证件信息不完整");
        }
        if (r.get("dueDate").compareTo(now("yyyy-MM-dd")) <= 0) {
            return Routes.fail("证件已过期");
        }
        JsonObject cred = new JsonObject();
        cred.addProperty("credType", Integer.parseInt(type));
        for (String key : new String[] {"credNo", "issuedAuthority", "issuedDate", "dueDate", "carOwner", "originalPicUrl", "profilePicUrl", "infoPicUrl"}) {
            cred.addProperty(key, r.get(key, ""));
        }
        cred.addProperty("status", 0);
        cred.addProperty("auditDesc", "资料审核中");
        cred.addProperty("updateStatus", 0);
        Store.object("menu").getAsJsonObject("creds").add(type, cred);
        return Routes.envelope(Routes.OK, "提交成功", null);
    }

    /** The rules: type, time window "H:00-H:00", km 5/8/12, order type, same day 1/0, combined 1/0, week days 1-7. */
    private static JsonObject updateAutoGrab(BackendServer.Request r) {
        JsonObject update;
        try {
            update = JsonParser.parseString(r.get("update", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Routes.fail("参数错误");
        }
        String type = text(update, "grab_type");
        String time = text(update, "grab_time");
        String km = text(update, "grab_address_km");
        String order = text(update, "grab_order_type");
        String today = text(update, "today_flag");
        String group = text(update, "grab_group_order");
        String weekly = text(update, "grab_weekly");
        if (!type.matches("all|air_only|train_only") || !time.matches("\\d{1,2}:00-\\d{1,2}:00")
                || !km.matches("5|8|12") || !order.matches("round_trip_only|cmn_location|all")
                || !today.matches("[01]") || !group.matches("[01]?") || !weekly.matches("([1-7](,[1-7])*)?")) {
            return Routes.fail("自动抢单设置不完整");
        }
        JsonObject grab = Store.object("autograb");
        for (String key : new String[] {"grab_type", "grab_time", "grab_address_km", "grab_order_type", "today_flag", "grab_group_order", "grab_weekly"}) {
            grab.addProperty(key, text(update, key));
        }
        return Routes.envelope(Routes.OK, "设置成功", null);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject balance() {
        JsonObject a = menu("alipay");
        JsonObject card = menu("bankcard");
        boolean zfb = a.get("bindStatus").getAsInt() == 1;
        boolean bank = !card.get("bankAccount").getAsString().isEmpty();
        JsonObject d = new JsonObject();
        d.addProperty("alipayBindStatus", zfb ? 1 : 0);
        d.addProperty("alipayBindStatusName", zfb ? mask(a.get("account").getAsString(), 3, 4) : "未绑定");
        d.addProperty("bankCardBindStatus", bank ? 1 : 0);
        d.addProperty("bankCardBindStatusName", bank ? card.get("bankName").getAsString() + "(" + tail(card.get("bankAccount").getAsString()) + ")" : "未绑定");
        d.addProperty("balanceDesc", "结算款优先打入银行卡");
        d.addProperty("status", zfb || bank ? 1 : 0);
        return d;
    }

    private static void syncBalanceStatus() {
        Store.object("driver").addProperty("balanceStatus", balance().get("status").getAsInt());
    }

    /** A phone or e-mail account; the stand-in remits a small amount the driver types back. */
    private static JsonObject applyAlipay(BackendServer.Request r) {
        String account = r.get("account", "");
        if (!account.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[a-z]+")) {
            return Routes.fail("支付宝账号格式不正确");
        }
        JsonObject a = menu("alipay");
        a.addProperty("account", account);
        a.addProperty("bindStatus", 2);
        String remit = String.format("0.%02d", 1 + RANDOM.nextInt(99));
        CODES.put("remit", remit);
        BackendServer.log("remitted " + remit + " to Alipay " + account);
        return Routes.envelope(Routes.OK, "已向您的支付宝打款，请查收", null);
    }

    private static String amount(String typed) {
        try {
            return String.format("%.2f", Double.parseDouble(typed));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static JsonObject checkBankcard(BackendServer.Request r) {
        String account = r.get("bankAccount", "").replace(" ", "");
        String phone = r.get("phone", "");
        if (!account.matches("\\d{16,19}")) {
            return Routes.fail("请输入正确的银行卡号");
        }
        if (!phone.matches("1\\d{10}")) {
            return Routes.fail("银行预留手机号不正确");
        }
        JsonObject card = menu("bankcard");
        card.addProperty("pending", account);
        issue("bankcard");
        JsonObject d = new JsonObject();
        d.addProperty("bankAccount", mask(account, 4, 4));
        d.addProperty("bankName", card.get("bankName").getAsString());
        d.addProperty("desc", "验证码已发送至<b>" + mask(phone, 3, 4) + "</b>");
        d.addProperty("expireTime", 60);
        return Routes.ok(d);
    }

    private static JsonObject bindCard(JsonObject card, String account) {
        card.addProperty("bankAccount", account);
        card.addProperty("pending", "");
        syncBalanceStatus();
        JsonObject d = new JsonObject();
        d.addProperty("bankAccount", mask(account, 4, 4));
        return Routes.ok(d);
    }

    private static JsonObject issue(String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(purpose, code);
        BackendServer.log("SMS code (" + purpose + ") for " + Store.object("driver").get("phone").getAsString() + ": " + code);
        return Routes.envelope(Routes.OK, "验证码已发送", null);
    }

    private static String mask(String s, int head, int tail) {
        if (s.length() <= head + tail) {
            return s;
        }
        return s.substring(0, head) + "****" + s.substring(s.length() - tail);
    }

    private static String tail(String s) {
        return s.substring(Math.max(0, s.length() - 4));
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Today's clock-in of the type (1 temperature, 2 mask, 3 disinfection, 4 health report), or null. */
    private static JsonObject today(JsonObject health, String type) {
        String day = now("yyyy-MM-dd");
        JsonObject found = null;
        for (JsonElement e : health.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("type").getAsString().equals(type) && o.get("time").getAsString().startsWith(day)) {
                found = o;
            }
        }
        return found;
    }

    private static JsonObject clockStatus() {
        JsonObject h = menu("health");
        JsonObject t = today(h, "1");
        JsonObject m = today(h, "2");
        int disinfections = 0;
        String day = now("yyyy-MM-dd");
        for (JsonElement e : h.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            disinfections += "3".equals(o.get("type").getAsString()) && o.get("time").getAsString().startsWith(day) ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("temperatureBtnFlag", 1);
        d.addProperty("temperatureStatus", t == null ? 0 : 1);
        d.addProperty("temperatureStatusName", t == null ? "未打卡" : "已打卡 " + t.get("value").getAsString() + "℃");
        d.addProperty("kouzhaoBtnFlag", 1);
        d.addProperty("kouzhaoStatus", m == null ? 0 : 1);
        d.addProperty("kouzhaoStatusName", m == null ? "未打卡" : "已打卡");
        d.addProperty("xiaoduBtnFlag", 1);
        d.addProperty("xiaoduStatus", disinfections == 0 ? 0 : 1);
        d.addProperty("xiaoduStatusName", disinfections == 0 ? "未打卡" : "已消毒" + disinfections + "次");
        d.addProperty("xiaoduSize", disinfections);
        return d;
    }

    private static JsonObject submitClock(BackendServer.Request r) {
        String type = r.get("type", "");
        String value;
        if ("1".equals(type)) {
            value = r.get("temperature", "");
            if (!value.matches("\\d{2}\\.\\d")) {
                return Routes.fail("体温格式不正确");
            }
        } else if ("2".equals(type) || "3".equals(type)) {
            value = r.get("photos", "");
            if (value.isEmpty()) {
                return Routes.fail("请上传照片");
            }
        } else if ("4".equals(type)) {
            value = r.get("remark", "");
            if (value.isEmpty()) {
                return Routes.fail("请填写健康信息");
            }
        } else {
            return Routes.fail("打卡类型不正确");
        }
        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.addProperty("value", value);
        record.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        menu("health").getAsJsonArray("records").add(record);
        return Routes.envelope(Routes.OK, "提交成功", null);
    }

    /** The type's clock-ins, newest first, a page at a time. */
    private static JsonObject clockHistory(BackendServer.Request r) {
        String type = r.get("type", "1");
        int page = Math.max(1, Integer.parseInt(r.get("pageIndex", "1")));
        int size = Math.max(1, Integer.parseInt(r.get("pageSize", "20")));
        JsonArray all = new JsonArray();
        JsonArray records = menu("health").getAsJsonArray("records");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject o = records.get(i).getAsJsonObject();
            if (o.get("type").getAsString().equals(type)) {
                JsonObject item = new JsonObject();
                item.addProperty("time", o.get("time").getAsString());
                item.addProperty("temperature", "1".equals(type) ? o.get("value").getAsString() : "");
                item.addProperty("curAddr", "");
                JsonArray photos = new JsonArray();
                if (!"1".equals(type)) {
                    for (String photo : o.get("value").getAsString().split(",")) {
                        photos.add(photo);
                    }
                }
                item.add("photoes", photos);
                all.add(item);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            pageItems.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("historyData", pageItems);
        return Routes.ok(d);
    }

    private static JsonObject requestLeave(BackendServer.Request r) {
        String start = r.get("leaveStartTime", "");
        String end = r.get("leaveEndTime", "");
        String pattern = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";
        if (!start.matches(pattern) || !end.matches(pattern)) {
            return Routes.fail("请假时间格式不正确");
        }
        if (end.compareTo(start) <= 0) {
            return Routes.fail("结束时间须晚于开始时间");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("createTime", now("yyyy-MM-dd HH:mm"));
        leave.addProperty("leaveStartTime", start);
        leave.addProperty("leaveEndTime", end);
        Store.object("menu").getAsJsonArray("leave").add(leave);
        return Routes.envelope(Routes.OK, "提交成功", null);
    }

    /** Milliseconds left to answer: replyMinutes from when the driver first saw it; ackTime is that deadline. */
    private static long replyLeft(JsonObject invite) {
        if (invite.get("sentTime").getAsLong() == 0) {
            invite.addProperty("sentTime", System.currentTimeMillis());
        }
        long deadline = invite.get("sentTime").getAsLong() + invite.get("replyMinutes").getAsLong() * 60_000;
        invite.addProperty("ackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(deadline)));
        return deadline - System.currentTimeMillis();
    }

    private static JsonObject invite(String orderId) {
        for (JsonElement e : Store.object("menu").getAsJsonArray("invites")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject preJob(String id) {
        for (JsonElement e : Store.object("menutraining").getAsJsonArray("preJob")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** When the course's study time is done (yyyyMMddHHmmss, as the app reads it): its first study time plus studySeconds. */
    private static String studyEnd(JsonObject course) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(course.get("firstStudyTime").getAsString()).getTime();
            return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(start + course.get("studySeconds").getAsLong() * 1000));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 0 still being marked (no answers kept), 1 passed, 2 failed with the score. */
    private static JsonObject examResult(BackendServer.Request r) {
        JsonObject training = Store.object("menutraining");
        JsonObject paper = null;
        for (JsonElement e : training.getAsJsonArray("papers")) {
            if (e.getAsJsonObject().get("wjShortId").getAsString().equals(r.get("wjShortId"))) {
                paper = e.getAsJsonObject();
            }
        }
        if (paper == null || !paper.get("wjRespondent").getAsString().equals(r.get("wjRespondent"))) {
            return Routes.fail("试卷不存在");
        }
        JsonElement score = training.getAsJsonObject("scores").get(r.get("wjShortId"));
        JsonObject d = new JsonObject();
        if (score == null) {
            d.addProperty("passStatus", 0);
            d.addProperty("passStatusDesc", "成绩统计中，请稍后查询");
            d.addProperty("score", 0);
        } else {
            boolean pass = score.getAsInt() >= paper.get("passScore").getAsInt();
            d.addProperty("passStatus", pass ? 1 : 2);
            d.addProperty("passStatusDesc", pass ? "恭喜您通过考试" : "很遗憾，未通过考试");
            d.addProperty("score", score.getAsInt());
        }
        return Routes.ok(d);
    }
}
