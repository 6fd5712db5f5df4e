/*
 * The websocket gate of the stand-in backend (see BackendServer), on wss://...:1443/msgcenter/gate, the
 * URL that data/config.json hands the app. Frames are the ones WsManager sends and parses: requests
 * {seq_id, req_event, action, req}; replies {uid, resp_event 10, seq_id, action, resp {code, msg, data}};
 * notifications (resp_event 20) and local pushes (resp_event 30) that a run sends with send(). Actions
 * other than login and heartbeat are answered by the handlers registered in ACTIONS (MessageRoutes);
 * a run can make the gate leave an action unanswered (mute), drop the driver's connections (drop) or
 * refuse new connections (refuse).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public final class WsGate extends WebSocketServer {
    public static final int PORT = 1443;
    /** The driver each open connection logged in as. */
    private final Map<WebSocket, String> drivers = new ConcurrentHashMap<>();
    /** The connection each driver logged in on last. */
    private final Map<String, WebSocket> latest = new ConcurrentHashMap<>();
    private static WsGate gate;
    private static final AtomicInteger LOGINS = new AtomicInteger();
    /** Handlers of the other actions: (driver id, req) to the reply's resp {code, msg, data}. */
    static final Map<String, BiFunction<String, JsonElement, JsonObject>> ACTIONS = new ConcurrentHashMap<>();
    /** Actions the gate leaves unanswered, as a server that does not reply in time. */
    private static final Set<String> MUTED = ConcurrentHashMap.newKeySet();
    private static volatile boolean refusing;
    private static final AtomicInteger REFUSALS = new AtomicInteger();
    private static final AtomicInteger UNANSWERED = new AtomicInteger();

    private WsGate() {
        super(new InetSocketAddress("127.0.0.1", PORT));
        setReuseAddr(true);
    }

    static void start(SSLContext ssl) throws InterruptedException {
        gate = new WsGate();
        gate.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        gate.setDaemon(true);
        gate.start();
    }

    /** How many websocket logins the gate has accepted since it started. */
    public static int logins() {
        return LOGINS.get();
    }

    /** Sends a notification (20) or a local push (30) to every connection of the driver; answers how many got it. */
    public static int send(String driverId, int respEvent, String action, JsonObject resp) {
        int n = 0;
        for (Map.Entry<WebSocket, String> e : gate.drivers.entrySet()) {
            if (e.getValue().equals(driverId) && e.getKey().isOpen()) {
                e.getKey().send(frame(driverId, respEvent, null, action, resp).toString());
                n++;
            }
        }
        BackendServer.log("ws " + action + " (" + respEvent + ") to " + n + " connection(s) of " + driverId);
        return n;
    }

    /** Leaves the action unanswered (true) or answers it again (false). */
    public static void mute(String action, boolean muted) {
        if (muted) {
            MUTED.add(action);
        } else {
            MUTED.remove(action);
        }
    }

    /** How many frames the gate has left unanswered since it started. */
    public static int unanswered() {
        return UNANSWERED.get();
    }

    /** Closes the driver's latest connection, as a network drop does; answers whether it was open. */
    public static boolean drop(String driverId) {
        WebSocket conn = gate.latest.get(driverId);
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        conn.closeConnection(1006, "dropped");
        return true;
    }

    /** Refuses (true) or accepts (false) the opening handshake of new connections. */
    public static void refuse(boolean refuse) {
        refusing = refuse;
    }

    /** How many connections the gate has refused since it started. */
    public static int refusals() {
        return REFUSALS.get();
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        if (refusing) {
            REFUSALS.incrementAndGet();
            BackendServer.log("ws handshake refused");
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "refused");
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    private static JsonObject frame(String uid, int respEvent, String seq, String action, JsonElement resp) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("resp_event", respEvent);
        f.addProperty("seq_id", seq);
        f.addProperty("action", action);
        f.add("resp", resp);
        return f;
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject req = JsonParser.parseString(text).getAsJsonObject();
        String action = req.get("action").getAsString();
        String seq = req.get("seq_id").getAsString();
        JsonObject resp;
        if (MUTED.contains(action)) {
            UNANSWERED.incrementAndGet();
            BackendServer.log("ws " + action + " left unanswered");
            return;
        }
        if ("login".equals(action)) {
            String uid = req.getAsJsonObject("req").get("uid").getAsString();
            if (uid.equals(Routes.loggedIn())) {
                drivers.put(conn, uid);
                latest.put(uid, conn);
                LOGINS.incrementAndGet();
                JsonObject data = new JsonObject();
                data.addProperty("heartbeat", 30000);
                resp = Routes.ok(data);
            } else {
                resp = Routes.envelope(300010, "司机未登录", null);
            }
            BackendServer.log("ws login " + uid + " -> " + resp);
        } else if (!drivers.containsKey(conn)) {
            resp = Routes.envelope(300010, "司机未登录", null);
        } else if ("heartbeat".equals(action)) {
            resp = Routes.ok(null);
        } else if (ACTIONS.containsKey(action)) {
            resp = ACTIONS.get(action).apply(drivers.get(conn), req.get("req"));
            BackendServer.log("ws " + action + " " + req.get("req") + " -> " + resp);
        } else {
            resp = Routes.envelope(Routes.FAIL, "stand-in does not serve " + action, null);
        }
        String uid = drivers.getOrDefault(conn, req.has("req") && req.get("req").isJsonObject()
                && req.getAsJsonObject("req").has("uid") ? req.getAsJsonObject("req").get("uid").getAsString() : "");
        conn.send(frame(uid, 10, seq, action, resp).toString());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        BackendServer.log("ws open " + handshake.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        drivers.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        BackendServer.log("ws error " + ex);
    }

    @Override
    public void onStart() {
        BackendServer.log("websocket gate on wss://127.0.0.1:" + PORT);
    }
}
