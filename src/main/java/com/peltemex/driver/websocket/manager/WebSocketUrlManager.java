/*
 * Chooses which websocket gateway address to connect to. The current address starts at the
 * built-in release default. It can be replaced by the gateway address from the client config
 * endpoint, reset to the default when given an empty value, or flipped between the default and the
 * address stored under "webSocketUrl". Each successful config fetch saves its time, so reconnect
 * logic can ask whether it is older than thirty minutes.
 */
package com.peltemex.driver.websocket.manager;

import android.text.TextUtils;

import com.peltemex.driver.message.core.MessageConfig;
import com.peltemex.driver.models.ServerControlmModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.SPUtil;

/**
 * websocket url帮助类
 */

public class WebSocketUrlManager {
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, that is thirty minutes.
     */
    private static final int GET_REMOTE_URL_EXPIRE_TIME = 1000 * 60 * 30;//重连时距离上次获取服务端配置的过期时间
    private static WebSocketUrlManager manager = null;

    private String currentWebSocketUrl = null;//当前的websocket地址

    private WebSocketUrlManager() {
        currentWebSocketUrl = getLocalWebSocketUrl();
    }

    public static WebSocketUrlManager getInstance() {
        if (manager == null) {
            manager = new WebSocketUrlManager();
        }
        return manager;
    }

    /**
     * 获取远程的websocketurl
     *
     * @param callback 回调
     */
    public void getRemoteWebSocketUrl(final GetRemoteWebSocketUrlCallback callback) {
        // A null callback fails immediately, before any request is made.
        if (callback == null) {
            throw new IllegalArgumentException("GetRemoteWebSocketUrlCallback should not be null!");
        }

        NetUtils.getInstance().post(CarAPI.ClienConfig, null, null, new CommonCallback<ServerControlmModel>() {
            @Override
            public void onSuccess(ServerControlmModel data) {
                // The fetch time is saved on every successful response, even one without data.
                SPUtil.putAndApply("lastGetWebSocketTime", System.currentTimeMillis());
                if (data != null && data.getData() != null) {
                    final String urlStr = data.getData().msg_center_gate_url;
                    final String driverLoginType = data.getData().driver_login_type;
                    // Shared message config is updated before the callback runs.
                    MessageConfig.INSTANCE.update(data.getData());
                    callback.onGetRemoteWebSocketUrlSuccess(urlStr, driverLoginType);
                } else {
                    // Empty strings signal missing data; passing them to setCurrentWebSocketUrl
                    // falls back to the default.
                    callback.onGetRemoteWebSocketUrlSuccess("", "");
                }
            }

            @Override
            public void onError(int errCode, Exception e, String msg) {
                callback.onGetRemoteWebSocketUrlError(e);
            }
        });
    }

    public String getCurrentWebSocketUrl() {
        return currentWebSocketUrl;
    }

    public void setCurrentWebSocketUrl(String currentWebSocketUrl) {
        if (TextUtils.isEmpty(currentWebSocketUrl)) {
            this.currentWebSocketUrl = getLocalWebSocketUrl();
        } else {
            this.currentWebSocketUrl = currentWebSocketUrl;
        }
    }

    /**
     * If current equals the default it becomes the stored address, otherwise the default; an empty
     * stored address keeps the default, so toggling then always returns the default.
     */
    public String toggleWebSocketUrl() {
        String localUrl = getLocalWebSocketUrl();
        String spUrl = SPUtil.get("webSocketUrl","").toString();
        if (currentWebSocketUrl.equals(localUrl)) {
            currentWebSocketUrl = spUrl;
        } else {
            currentWebSocketUrl = localUrl;
        }

        if (TextUtils.isEmpty(currentWebSocketUrl)) {
            currentWebSocketUrl = localUrl;
        }

        return currentWebSocketUrl;
    }

    public static final String DEFAULT_URL_DEBUG = "ws://203.0.113.1:18080/msgcenter/gate";
    public static final String DEFAULT_URL_RELEASE = "wss://203.0.113.2:1443/msgcenter/gate"; //WebSocket 默认值（正式环境）

    /**
     * Always returns the release address; the debug constant is not used here.
     */
    public String getLocalWebSocketUrl() {
        return DEFAULT_URL_RELEASE;
    }

    public boolean isReconnectTimeExpired() {
        // A missing timestamp reads as 0, so a never-fetched config always counts as expired.
        long lastGetTime = (long) SPUtil.get("lastGetWebSocketTime", 0L);
        return System.currentTimeMillis() - lastGetTime > GET_REMOTE_URL_EXPIRE_TIME;
    }

    public interface GetRemoteWebSocketUrlCallback {
        public void onGetRemoteWebSocketUrlError(Exception e);

        public void onGetRemoteWebSocketUrlSuccess(String url, String driverLoginType);
    }
}
