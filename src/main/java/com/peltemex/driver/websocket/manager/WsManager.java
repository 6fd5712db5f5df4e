/*
 * Keeps one WebSocket connection for the driver app, logs in over it, matches replies to requests
 * by sequence id, and reconnects with backoff. init starts an asynchronous connect.
 * WsListener.onConnected sets CONNECT_SUCCESS and calls doAuth, whose LOGIN success starts the
 * heartbeat and the delayed message syncs. sendReq stores a CallbackWrapper under a fresh seqId
 * and schedules a timeout on the executor; a reply, the timeout or onSocketError takes the wrapper
 * out again. Failed sends are retried up to three attempts, then sent through the HTTP proxy.
 * mStatus is the shared state that gates sending and reconnecting.
 */
package com.peltemex.driver.websocket.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.GetOnlineStatusEvent;
import com.peltemex.driver.models.LocalPushModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.service.localpush.LocalPushManager;
import com.peltemex.driver.push.task.PushMsgManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.SPUtil;
import com.peltemex.driver.websocket.notify.NotifyListenerManager;
import com.peltemex.driver.websocket.request.LoginReq;
import com.peltemex.driver.websocket.request.Request;
import com.peltemex.driver.websocket.response.ChildResponse;
import com.peltemex.driver.websocket.response.LoginResp;
import com.peltemex.driver.websocket.response.Response;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class WsManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WsManager wsManager;
    private final String TAG = this.getClass().getSimpleName();

    private WebSocket ws;
    private WsListener mListener;
    /**
     * Only LOGIN may be sent unless this is LOGIN_SUCCESS; tryReconnect does nothing while it is
     * RECONNECT or CONNECTING.
     */
    private WsStatus mStatus;
    private static final int CONNECT_TIMEOUT = 10000;//设置websocket 连接超时时间
    private static final int FRAME_QUEUE_SIZE = 5;//帧队列最大值
    private static final long PING_TIMEOUT = 10000;//心跳包超时时间
    private static final long REQ_TIMEOUT = 10000;//请求超时时间

    /**
     * Milliseconds between heartbeats; after login it is replaced by the server's heartbeat value
     * when that is positive.
     */
    private long pingInterval = 30 * 1000;//心跳包间隔时间

    /**
     * Consecutive failed heartbeats; reset on a heartbeat success and by cancelHeartbeat.
     */
    private int pingTimeoutCount = 0;//心跳包连续超时次数

    /**
     * Seeded with the current time; each request takes incrementAndGet, so ids grow by one and do
     * not repeat within the process.
     */
    private AtomicLong seq = new AtomicLong(System.currentTimeMillis());
    /**
     * Pending requests keyed by seqId. Entries are added by sendReq and removed from other
     * threads: the listener on a reply, the executor on timeout, and onSocketError on disconnect.
     */
    private Map<String, CallbackWrapper> callbacks = new ConcurrentHashMap<>();
    private Gson mGson = new Gson();

    public String getUrl() {
        return url;
    }

    /**
     * Message codes for mHandler: delivers a success or an error to the caller's ICallback.
     */
    private final int success_handle = 1;
    private final int error_handle = 2;

    private String url;

    private WsManager() {
        // Runs on the main looper, so results posted here reach the caller on the UI thread. A
        // callback that throws is caught and printed, which keeps the exception out of
        // handleMessage.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case success_handle:
                        try {
                            if (msg.obj != null) {
                                SuccessHandle handle = (SuccessHandle) msg.obj;
                                if (handle != null) {
                                    handle.getCallback().onSuccess(handle.getObj());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case error_handle:
                        try {
                            if (msg.obj != null) {
                                ErrorHandle handle = (ErrorHandle) msg.obj;
                                if (handle != null) {
                                    handle.getCallback().onError(handle.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

    }

    /**
     * Lazy double-checked singleton; the lock is taken only while the instance is still null.
     */
    public static WsManager getInstance() {
        if (wsManager == null) {
            synchronized (WsManager.class) {
                if (wsManager == null) {
                    wsManager = new WsManager();
                }
            }
        }
        return wsManager;
    }

    private Handler mHandler;

    /**
     * Creates the socket with a 10 s connect timeout, a queue of 5 frames and no tolerance for a
     * missing close frame. The one WsListener built here is stored in mListener, and reconnectTask
     * reuses it. If createSocket throws, ws keeps its old value; if that is null, tryReconnect
     * later returns early.
     */
    public void init() {
        try {
            WebSocketUrlManager webSocketUrlManager = WebSocketUrlManager.getInstance();
            url = webSocketUrlManager.getCurrentWebSocketUrl();
            ws = new WebSocketFactory().createSocket(url, CONNECT_TIMEOUT)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)//设置帧队列最大值为5
                    .setMissingCloseFrameAllowed(false)//设置不允许服务端关闭连接却未发送关闭帧
                    .addListener(mListener = new WsListener())
                    .connectAsynchronously();
            // connectAsynchronously returns at once; the outcome arrives in WsListener, and
            // CONNECTING keeps tryReconnect from starting a second attempt meanwhile.
            mStatus = WsStatus.CONNECTING;
        } catch (IOException e) {
            e.printStackTrace();
            WebSocketLogManager.handleWebSocketException(e.getMessage());
        }
    }

    //授权
    private void doAuth() {
        // Login is only sent on a freshly connected socket; any other status goes back to
        // reconnecting.
        if (mStatus != WsStatus.CONNECT_SUCCESS) {
            tryReconnect();
        } else {
            // Because LOGINING is not LOGIN_SUCCESS, every non-login request fails with an
            // authorization error until the reply arrives.
            mStatus = WsStatus.LOGINING;
            sendReq(Action.LOGIN, LoginReq.simpleBuild(), new ICallback<LoginResp>() {
                @Override
                public void onSuccess(LoginResp obj) {
                    Logger.t(TAG).d("登录成功:");
                    mStatus = WsStatus.LOGIN_SUCCESS;
                    // The value is used as milliseconds by postDelayed: a reply of 20000 gives a
                    // ping every 20 s, while 0 or less keeps 30000.
                    pingInterval = (obj.getHeartbeat() <= 0 ? pingInterval : obj.getHeartbeat());
                    // The four syncs run on the main looper 1000 ms (announcements, system
                    // messages) and 1500 ms (chat topics, chat messages) after login.
                    delaySyncAnnounceMsg();
                    delaySyncSystemMsg();
                    DelaySyncChatTopicList();
                    delaySyncChatMsg();
                    startHeartbeat();
                }

                @Override
                public void onError(String msg) {
                    Logger.t(TAG).d("登录失败:");
                    // No reconnect starts here; with LOGIN_FAIL, sendReq rejects every request
                    // except LOGIN.
                    mStatus = WsStatus.LOGIN_FAIL;
                }
            });
        }
    }

    /**
     * Default timeout of 10 s.
     */
    public void sendReq(Action action, Object req, ICallback callback) {
        sendReq(action, req, callback, REQ_TIMEOUT);
    }

    public void sendReq(Action action, Object req, ICallback callback, long timeout) {
        // Public sends always start as attempt 1.
        sendReq(action, req, callback, timeout, 1);
    }

    /**
     * 发送请求
     *
     * @param action    请求接口类型
     * @param req       请求体
     * @param callback  回调分发
     * @param timeout   超时时间
     * @param reqCount  请求次数
     */
    private void sendReq(Action action, Object req, ICallback callback, long timeout, int reqCount) {
        // This early failure calls the callback directly on the caller's thread rather than
        // through mHandler.
        if (!isNetConnect()) {
            callback.onError("网络不可用!");
            return;
        }
        //未登录成功时只允许发送登录请求
        if (mStatus != WsStatus.LOGIN_SUCCESS && !Action.LOGIN.equals(action)) {
            callback.onError("用户授权失败");
            return;
        }

        // Each call builds a new Request with a new seqId, including retries, so a late reply to
        // an earlier attempt finds no wrapper and is only logged.
        final Request request = new Request.Buidler().action(action.getAction())
                .event(action.getReqEvent())
                .seqId(String.valueOf(seq.incrementAndGet()))
                .reqCount(reqCount)
                .req(req)
                .create();

        Logger.t(TAG).d("receiverMsg:%s seq", String.valueOf(seq));

        // The timeout task is scheduled before the wrapper is registered and the text is sent.
        TimeoutTask task = enqueueTimeout(timeout, request.getSeqId());

        // Translates transport outcomes for the caller: successes are posted to the main thread,
        // and failures are either posted or passed to errorHandle for another attempt.
        WsCallback wsCallback = new WsCallback() {
            @Override
            public void onSuccess(Object obj) {
                mHandler.obtainMessage(success_handle, new SuccessHandle(callback, obj)).sendToTarget();
            }

            @Override
            public void onError(ErrorCode code, Request request, Action action) {
                // Heartbeat errors are reported once and never retried; the heartbeat's own
                // counter decides about reconnecting.
                if (Action.HEARTBEAT.equals(action)) {
                    mHandler.obtainMessage(error_handle, new ErrorHandle(callback, code.getMsg())).sendToTarget();
                    return;
                }

                //连接断开时重试 其他错误直接回调失败
                if (code == ErrorCode.DISCONNECT_EXCEPTION) {
                    errorHandle(request, action, callback, timeout);
                } else {
                    mHandler.obtainMessage(error_handle, new ErrorHandle(callback, code.getMsg())).sendToTarget();
                }
            }

            @Override
            public void onTimeout(Request request, Action action) {
                // 当心跳超时时 回调一次 其他情况等到请求三次后再回调
                if (Action.HEARTBEAT.equals(action)) {
                    mHandler.obtainMessage(error_handle, new ErrorHandle(callback, "请求超时")).sendToTarget();
                    return;
                }
                errorHandle(request, action, callback, timeout);
            }

        };
        // Keyed by seqId so onTextMessage can find this wrapper from the reply's seqId.
        callbacks.put(request.getSeqId(), new CallbackWrapper(wsCallback, action, task, request));
        Logger.t(TAG).d("sendMsg:%s", mGson.toJson(request));

        // ws is whichever socket init or reconnectTask created last.
        ws.sendText(mGson.toJson(request));
    }

    /**
     * Attempt counting: a first send (count 1) that fails is resent with count 2, then 3; when
     * attempt 3 fails, LOGIN closes the socket, and onDisconnected then reconnects. Any other
     * action posts the same request JSON to the HTTP proxy and parses the reply into the action's
     * response class.
     */
    private void errorHandle(Request request, Action action, ICallback callback, long timeout) {
        if (request.getReqCount() >= 3) {
            //登录接口连续3次失败时断开连接 由断开回调触发重连
            if (Action.LOGIN.equals(action)) {
                Logger.t(TAG).d("(action:%s)连续3次请求超时 暂未处理", action.getAction());
                closeConnect();
            } else {
                Logger.t(TAG).d("(action:%s)连续3次请求超时 执行http请求", action.getAction());
                NetUtils.getInstance().json(CarAPI.WS_HTTP_PROXY, mGson.toJson(request), TAG, new CommonCallback(action.getRespClass()) {
                    @Override
                    public void onSuccess(Object obj) {
                        Logger.t(TAG).d("http请求 成功");
                        // HTTP results reach the caller directly, not through mHandler, on
                        // whatever thread NetUtils calls back on.
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {
                        Logger.t(TAG).d("http请求 失败");
                        callback.onError(msg);
                    }
                }.parseDataOnly());
            }
        } else {
            // The old Request only carries the count forward; sendReq builds a new Request with
            // that count and a new seqId.
            request.setReqCount(request.getReqCount() + 1);
            sendReq(action, request.getReq(), callback, timeout, request.getReqCount());
            Logger.t(TAG).d("(action:%s)发起第%d次请求", action.getAction(), request.getReqCount());
        }

    }

    //开始心跳
    private void startHeartbeat() {
        // The first heartbeat runs one pingInterval after login; after that the task reschedules
        // itself.
        mHandler.postDelayed(heartbeatTask, pingInterval);
    }

    /**
     * Called from tryReconnect once its guards pass, so the pending heartbeat stops and the miss
     * count restarts at zero.
     */
    private void cancelHeartbeat() {
        pingTimeoutCount = 0;
        mHandler.removeCallbacks(heartbeatTask);
    }

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // The next run is posted before this one sends, so the interval holds whatever the
            // send does.
            mHandler.postDelayed(this, pingInterval);

            // When the status is not LOGIN_SUCCESS, sendReq fails this at once, which counts as a
            // missed heartbeat.
            sendReq(Action.HEARTBEAT, "", new ICallback() {
                @Override
                public void onSuccess(Object obj) {
                    pingTimeoutCount = 0;
                }

                @Override
                public void onError(String msg) {
                    // Misses 1 to 3 only raise the counter to 3; the fourth consecutive failure
                    // calls tryReconnect.
                    if (pingTimeoutCount >= 3) {
                        tryReconnect();
                    } else {
                        pingTimeoutCount++;
                    }
                }
            }, PING_TIMEOUT);
        }
    };


    private void delaySyncAnnounceMsg() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper 1000 ms after login succeeds.
                SyncMsgManager.getInstance().syncAnnounceMsg();
            }
        }, 1000);
    }

    private void delaySyncSystemMsg() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted with the same 1000 ms delay as the announcement sync.
                SyncMsgManager.getInstance().syncSystemMsg();
            }
        }, 1000);
    }

    private void delaySyncChatMsg() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Posted 1500 ms after login; passes null as its argument.
                SyncChatMsgManager.getInstance().SyncChatMsgList(null);
            }
        }, 1500);
    }

    private void DelaySyncChatTopicList() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Posted 1500 ms after login, the same delay as the chat message sync.
                SyncChatTopicMannager.getInstance().DelaySyncChatTopicList();
            }
        }, 1500);
    }

    /**
     * The task runs on the executor thread. It acts only if the wrapper is still in callbacks; if
     * a reply or onSocketError removed it first, it does nothing.
     */
    private TimeoutTask enqueueTimeout(long timeout, final String seqId) {

        TimeoutTask task = new TimeoutTask() {
            @Override
            public void execute() {
                CallbackWrapper wrapper = callbacks.remove(seqId);
                if (wrapper != null) {
                    Logger.t(TAG).d("(action:%s)第%d次请求超时", wrapper.getAction().getAction(), wrapper.getRequest().getReqCount());

                    wrapper.getCallback().onTimeout(wrapper.getRequest(), wrapper.getAction());
                }
            }
        };

        // The single-thread executor runs all timeouts one after another.
        executor.schedule(task, timeout, TimeUnit.MILLISECONDS);
        return task;

    }

    /**
     * socket断开 回传错误
     */
    public void onSocketError() {
        // Copies the wrappers and clears the map before firing them. Retries made by those
        // callbacks put new entries into callbacks, and the clear has already happened, so they
        // are kept. Since onDisconnected sets CONNECT_FAIL first, retried non-login requests meet
        // the status gate in sendReq.
        Collection<CallbackWrapper> wrappers = new ArrayList<>(callbacks.values());
        callbacks.clear();

        for (CallbackWrapper wrapper : wrappers) {
            wrapper.getTask().cancel();
            wrapper.getCallback().onError(ErrorCode.DISCONNECT_EXCEPTION, wrapper.getRequest(), wrapper.getAction());
        }
    }


    /**
     * Backoff delays: 3 s at the start, capped at 60 s.
     */
    private static final long reconnMinInterval = 3 * 1000;
    private static final long reconnMaxInterval = 60 * 1000;

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Reset by cancelReconnect after a successful reconnect, and when the network is unavailable.
     */
    private int reconnectCount = 0;

    public void tryReconnect() {
        //发送全局事件
        EventBus.getDefault().post(new GetOnlineStatusEvent());

        if (!isNetConnect()) {
            reconnectCount = 0;
            return;
        }

        if (!HLApplication.getInstance().loggedIn()) {
            return;
        }

        // Skips when no socket was ever created, when it is already open, or when an attempt is in
        // flight.
        if (ws == null || ws.isOpen() || mStatus == WsStatus.RECONNECT || mStatus == WsStatus.CONNECTING) {
            return;
        }

        // The status stays RECONNECT during the attempt; reconnectTask changes it only when the
        // socket cannot be created, otherwise onConnected or onConnectError moves it on.
        mStatus = WsStatus.RECONNECT;

        reconnectCount++;

        //关闭心跳
        cancelHeartbeat();

        // Delay by attempt: attempts 1 to 3 wait 3000 ms. From attempt 4 on, the URL is toggled
        // every time and the wait is 3000 × (count − 2): 6000 at 4, 9000 at 5, 60000 at 22, and
        // capped at 60000 after that.
        long interval = reconnMinInterval;
        if (reconnectCount > 3) {
            url = WebSocketUrlManager.getInstance().toggleWebSocketUrl();

            interval = interval * (reconnectCount - 2);
        }

        if (interval > reconnMaxInterval) {
            interval = reconnMaxInterval;
        }

        LogUtil.e(TAG, String.format("开始重连:第%d次重连&&间隔%d毫秒", reconnectCount, interval));

        // A cached remote URL that has not expired is reused. Otherwise a fresh one is fetched
        // first, and the attempt is scheduled with the same delay whether the fetch succeeds or
        // fails.
        if (!WebSocketUrlManager.getInstance().isReconnectTimeExpired()) {
            mHandler.postDelayed(reconnectTask, interval);
            LogUtil.e(TAG, "上次获取的RemoteURL还未过期");
        } else {
            LogUtil.e(TAG, "重连时发现上次获取的RemoteURL已过期");

            final long tmpInterval = interval;
            WebSocketUrlManager.getInstance().getRemoteWebSocketUrl(new WebSocketUrlManager.GetRemoteWebSocketUrlCallback() {
                @Override
                public void onGetRemoteWebSocketUrlSuccess(String remoteWebSocketUrl, String driverLoginType) {
                    LogUtil.e(TAG, "上次获取的RemoteURL已过期， 已刷新RemoteURL，" +
                            "url = " + remoteWebSocketUrl);
                    WebSocketUrlManager.getInstance().setCurrentWebSocketUrl(remoteWebSocketUrl);
                    url = remoteWebSocketUrl;
                    // Persisted under "webSocketUrl" as well as set as the current URL.
                    SPUtil.putAndApply("webSocketUrl", remoteWebSocketUrl);
                    mHandler.postDelayed(reconnectTask, tmpInterval);
                }

                @Override
                public void onGetRemoteWebSocketUrlError(Exception e) {
                    mHandler.postDelayed(reconnectTask, tmpInterval);
                }
            });
        }
    }

    //重连任务
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                LogUtil.e(TAG, String.format("重连 url:%s", url));

                ws = new WebSocketFactory().createSocket(url, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)//设置帧队列最大值为5
                        .setMissingCloseFrameAllowed(false)//设置不允许服务端关闭连接却未发送关闭帧
                        .addListener(mListener)//添加回调监听
                        .connectAsynchronously();//异步连接
            } catch (IOException e) {
                e.printStackTrace();
                mStatus = WsStatus.CONNECT_FAIL;
                tryReconnect();
            }
        }
    };

    /**
     * disconnect leads to onDisconnected, which fails pending requests and starts reconnecting.
     */
    public void closeConnect() {
        if (null != ws) {
            ws.disconnect();
        }
    }

    //取消重连
    private void cancelReconnect() {
        mHandler.removeCallbacks(reconnectTask);
        reconnectCount = 0;
    }

    //检测网络
    private boolean isNetConnect() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) HLApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Receives socket events on the library's threads; one instance serves every socket created by
     * init and reconnectTask.
     */
    private class WsListener extends WebSocketAdapter {
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);

            Logger.t(TAG).d("receiverMsg:%s", text);
            Response resp = Codec.decoder(text);

            Object remoteMessage = resp;
            String uid = resp.getUid();
            // Frames with an empty uid are dropped whatever their event.
            if (TextUtils.isEmpty(uid)) {
                return;
            }

            // Event 10 is a reply to a request. It is handled only when the uid matches the
            // logged-in driver's id.
            if (resp.getRespEvent() == 10) {
                if (uid.equals(HLApplication.getInstance().getUserInfoModel().getDriverId())) {
                    // Removing the wrapper here means a later timeout for this seqId finds
                    // nothing.
                    CallbackWrapper wrapper = callbacks.remove(resp.getSeqId());
                    if (wrapper == null) {
                        Logger.t(TAG).d("not found callback");
                        return;
                    }
                    try {
                        //取消对应的超时任务
                        wrapper.getTask().cancel();

                        //解析消息
                        ChildResponse childResp = Codec.decoderChildResp(resp.getResp());
                        if (childResp.isOK()) {
                            //成功回调
                            if (wrapper.getAction() != Action.HEARTBEAT) {
                                Logger.t(TAG).d("childResponse.getData():" + wrapper.getAction().getRespClass().toString());
                                remoteMessage = mGson.fromJson(childResp.getData(), wrapper.getAction().getRespClass());
                            }
                            wrapper.getCallback().onSuccess(remoteMessage);

                        } else if (childResp.getCode() == 300019) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_DRIVER_SEND_TOO_MANY, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300009) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_ORDER_ID_INVALID, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300010) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_DRIVER_ID_INVALID, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300011) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_SEND_MSG_FAILED, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300012) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_SEND_MSG_FAILED, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300013) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_PERMISSION_DENIED, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300014) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_TOPIC_ID_INVALID, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300015) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_ID_INVALID, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300016) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_TOPIC_DRIVER_ID_INVALID, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300017) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_DRIVER_CONTENT_TOO_LONG, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300018) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_DRIVER_CONTENT_SENSITIVE, wrapper.getRequest(), wrapper.getAction());
                        } else if (childResp.getCode() == 300020) {
                            wrapper.getCallback().onError(ErrorCode.CHAT_MSG_DRIVER_SEND_TOO_FAST, wrapper.getRequest(), wrapper.getAction());

                        } else {
                            wrapper.getCallback().onError(ErrorCode.BUSINESS_EXCEPTION, wrapper.getRequest(), wrapper.getAction());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // A parse failure reaches the caller as PARSE_EXCEPTION without a retry.
                        wrapper.getCallback().onError(ErrorCode.PARSE_EXCEPTION, wrapper.getRequest(), wrapper.getAction());
                    }
                }
            } else if (resp.getRespEvent() == 20) {
                if (uid.equals(HLApplication.getInstance().getUserInfoModel().getDriverId())) {

                    // Event 20 hands the whole response to the notify listeners.
                    NotifyListenerManager.getInstance().fire(resp);
                }
            } else if (resp.getRespEvent() == 30) {
                // Event 30 is logged before the uid check, so frames for other drivers are logged
                // too.
                LogUtil.e(TAG, JSON.toJSONString(remoteMessage));
                if (uid.equals(HLApplication.getInstance().getUserInfoModel().getDriverId())) {

                    String message = resp.getResp();
                    if (!TextUtils.isEmpty(message)) {
                        LocalPushModel model = Codec.decoderLocalPush(message);
                        // "TYPE_NEW_ORDER" passes the raw message and "TYPE_LOCAL_PUSH_V2" passes
                        // pushData with an empty description; every other type goes to
                        // LocalPushManager.
                        if (model.getPushType().equals("TYPE_NEW_ORDER")) {
                            PushMsgManager.getInstantce().processMsg(message, model.getPushTitle(), model.getPushDesc(), "localpush");
                        } else if (model.getPushType().equals("TYPE_LOCAL_PUSH_V2")) {
                            PushMsgManager.getInstantce().processMsg(model.getPushData(), model.getPushTitle(), "", "TYPE_LOCAL_PUSH_V2");
                        } else {
                            LocalPushManager.getInstance().handleLocalPushMessage(model);
                        }
                    }
                }
            }
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String
                , List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            LogUtil.e(TAG, "连接成功");
            // After a reconnect this drops any queued attempt and resets the counter, so the next
            // outage starts at the shortest delay.
            if (mStatus == WsStatus.RECONNECT) {
                LogUtil.e(TAG, "重连成功");
                cancelReconnect();
            }
            mStatus = WsStatus.CONNECT_SUCCESS;
            doAuth();
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            LogUtil.e(TAG, "onConnectError");
            WebSocketLogManager.handleWebSocketException(exception.getMessage());
            // CONNECT_FAIL lets tryReconnect pass its guard; the counter keeps growing, so each
            // failed attempt waits longer.
            mStatus = WsStatus.CONNECT_FAIL;
            tryReconnect();
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            // The status is set before onSocketError so the retries it triggers hit the status
            // gate, and before tryReconnect so its guard lets the attempt through.
            mStatus = WsStatus.CONNECT_FAIL;

            LogUtil.e(TAG, "onDisconnected");

            onSocketError();
            tryReconnect();

        }
    }

}
