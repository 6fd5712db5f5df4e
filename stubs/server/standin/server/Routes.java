/*
 * The paths the stand-in backend answers (see BackendServer), each computed from the request and the
 * Store. Keys are the app's paths less the "/CarDriver/" base (CarAPI); the message host's paths keep
 * their "carxdriver/" base (CarAPI.MessageApi).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class Routes {
    public static final int OK = 1;
    public static final int FAIL = 0;
    public static final int NOT_LOGGED_IN = -999;
    /** HomeActivity's code for "pass the exam before going online". */
    public static final int NEED_EXAM = 2;

    private static final Map<String, Function<BackendServer.Request, JsonObject>> ROUTES = new HashMap<>();
    /** The SMS code last issued per phone number. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The driver that logged in last, or null. */
    private static volatile String loggedIn;
    /** Set by a test, the auto-grab query's answer waits until it opens (a slow network), at most 10 s. */
    public static volatile CountDownLatch autoGrabAnswer;

    private Routes() {
    }

    static {
        // start: client config (websocket gate and login type) and the online status
        open("client/config/query", r -> ok(Store.object("config")));
        on("login/synchronizeDate", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("online", Store.object("driver").get("online").getAsInt());
            d.addProperty("onlineRemind", "");
            return ok(d);
        });
        // login
        open("login/sendSmsCode", r -> issueCode(r, "验证码已发送"));
        open("login/sendVoiceCode", r -> issueCode(r, "语音验证码已拨出，请注意接听"));
        open("login/verifySmsCode", Routes::login);
        on("login/logout", r -> {
            loggedIn = null;
            return ok(null);
        });
        on("driver/QueryAutoGrab", r -> {
            awaitQuietly(autoGrabAnswer);
            return ok(Store.object("autograb"));
        });
        // face login: the phone check, then the photo the detection took (the stand-in matches no face)
        open("face/checkPhoneValid", r -> isDriversPhone(r) ? ok(null) : fail("该手机号未注册司机账号"));
        open("face/login", Routes::faceLogin);
        // home: going online (face check first, then the online flag) and offline
        on("face/checkNecessary", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("necessary", Store.object("driver").get("faceCheckDue").getAsInt());
            return envelope(OK, "为了您和乘客的安全，听单前请先完成人脸识别", d);
        });
        // a face check's photo (the stand-in matches no face): no check is due until the server asks again
        on("face/match", r -> {
            if (r.get("file", "").isEmpty()) {
                return fail("未收到人脸照片");
            }
            Store.object("driver").addProperty("faceCheckDue", 0);
            return ok(null);
        });
        on("driver/updateOnlineFlag", Routes::updateOnline);
        // an order of the driver's
        on("dealOrder/grabOrder", r -> {
            JsonObject order = Store.find("orders", "orderId", r.get("orderid", ""));
            return order == null ? fail("订单不存在") : ok(order);
        });
        // CoreService: the driver's positions, with the order they trace
        on("driverLocation/insertLocation", Routes::trace);
        ServingRoutes.register();
        PushRoutes.register();
        MenuRoutes.register();
        MessageRoutes.register();
        CarpoolRoutes.register();
        // (after every other, as it passes the paths it shares on to their earlier handlers)
        OrderTakingRoutes.register();
    }

    /** A path that needs a logged-in driver (the driverId parameter of the driver that logged in). */
    static void on(String path, Function<BackendServer.Request, JsonObject> handler) {
        ROUTES.put(path, r -> r.driverId() != null && r.driverId().equals(loggedIn) ? handler.apply(r)
                : envelope(NOT_LOGGED_IN, "请先登录", null));
    }

    /** The handler a path has so far, or null (for an area that answers some of a shared path's requests). */
    static Function<BackendServer.Request, JsonObject> handler(String path) {
        return ROUTES.get(path);
    }

    /** A path that answers without a login. */
    static void open(String path, Function<BackendServer.Request, JsonObject> handler) {
        ROUTES.put(path, handler);
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            if (latch != null) {
                latch.await(10, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The SMS outbox: the code last sent to the phone and not yet used, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The driver that is logged in, or null. */
    static String loggedIn() {
        return loggedIn;
    }

    static JsonObject answer(BackendServer.Request r) {
        String key = r.path.replaceFirst("^/(CarDriver/)?", "").replaceFirst("/$", "");
        Function<BackendServer.Request, JsonObject> handler = ROUTES.get(key);
        if (handler == null) {
            return envelope(FAIL, "stand-in does not serve " + key, null);
        }
        return handler.apply(r);
    }

    /** Online (1) or offline (0); a locked driver or one with an exam due stays offline. */
    private static JsonObject updateOnline(BackendServer.Request r) {
        JsonObject driver = Store.object("driver");
        boolean online = "1".equals(r.get("onlineFlag"));
        if (online && driver.get("locked").getAsInt() == 1) {
            return fail("您的账号已被限制听单，请联系客服");
        }
        if (online && driver.get("examDue").getAsInt() == 1) {
            return envelope(NEED_EXAM, "您有待完成的培训考试，完成后才能听单", null);
        }
        driver.addProperty("online", online ? 1 : 0);
        return ok(null);
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return envelope(OK, "成功", data);
    }

    static JsonObject fail(String msg) {
        return envelope(FAIL, msg, null);
    }

    private static JsonObject issueCode(BackendServer.Request r, String text) {
        String phone = r.get("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (Store.object("driver").get("phone").getAsString().equals(phone)) {
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            SMS_CODES.put(phone, code);
            BackendServer.log("SMS code for " + phone + ": " + code);
        }
        JsonObject d = new JsonObject();
        d.addProperty("txt", text);
        return ok(d);
    }

    /** The upload period the stand-in asks of the app, in seconds. */
    public static final int TRACE_SPAN_SECONDS = 10;

    private static JsonObject trace(BackendServer.Request r) {
        JsonObject point = new JsonObject();
        for (String key : new String[] {"orderid", "lat", "lon", "locationtime"}) {
            point.addProperty(key, r.get(key, ""));
        }
        Store.array("traces").add(point);
        JsonObject d = new JsonObject();
        d.addProperty("spanSeconds", TRACE_SPAN_SECONDS);
        return ok(d);
    }

    private static boolean isDriversPhone(BackendServer.Request r) {
        return Store.object("driver").get("phone").getAsString().equals(r.get("phone"));
    }

    /** A face login: the driver's phone and a photo; answers as the code login does, with the uid. */
    private static JsonObject faceLogin(BackendServer.Request r) {
        if (!isDriversPhone(r)) {
            return fail("该手机号未注册司机账号");
        }
        if (r.get("file", "").isEmpty()) {
            return fail("未收到人脸照片");
        }
        JsonObject driver = Store.object("driver");
        loggedIn = driver.get("driverId").getAsString();
        JsonObject answer = ok(driver);
        JsonObject uud = new JsonObject();
        uud.addProperty("uid", "u" + loggedIn);
        answer.add("uud", uud);
        return answer;
    }

    private static JsonObject login(BackendServer.Request r) {
        String phone = r.get("phone", "");
        String code = SMS_CODES.get(phone);
        if (code == null || !code.equals(r.get("code"))) {
            return fail("验证码错误");
        }
        SMS_CODES.remove(phone);
        JsonObject driver = Store.object("driver");
        loggedIn = driver.get("driverId").getAsString();
        return ok(driver);
    }

}
