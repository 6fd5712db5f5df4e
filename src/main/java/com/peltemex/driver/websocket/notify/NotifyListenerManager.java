/*
 * Routes each notification frame to one of four fixed listeners, chosen by its action name. The
 * frame's resp is decoded with Gson into the class named by that listener's NotifyClass
 * annotation, and the decoded object is passed to the listener's fire. The map is filled once, in
 * the private constructor, and is only read afterwards. getInstance hands out the single shared
 * manager.
 */
package com.peltemex.driver.websocket.notify;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.peltemex.driver.websocket.response.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each server notification (resp_event 20) to the listener registered for its action name.
 * The listener's NotifyClass names the payload class the frame's resp is parsed into.
 */
public class NotifyListenerManager {
    public static final String NOTIFY_ANNOUNCE_MSG = "notifyAnnounceMsg";
    public static final String NOTIFY_SYSTEM_MSG = "notifySystemMsg";
    public static final String NOTIFY_CHAT_MSG = "notifyChatMsg";
    public static final String NOTIFY_CHAT_TOPIC = "notifyChatTopic";

    private final String TAG = getClass().getSimpleName();
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it, another
     * thread could see a reference to a partly constructed manager.
     */
    private volatile static NotifyListenerManager mInstance;

    /**
     * Written only in the constructor; fire only reads it.
     */
    private final Map<String, INotifyListener> listeners = new HashMap<>();
    private final Gson mGson = new Gson();

    private NotifyListenerManager() {
        listeners.put(NOTIFY_ANNOUNCE_MSG, new AnnounceMsgListener());
        listeners.put(NOTIFY_SYSTEM_MSG, new SystemMsgListener());
        listeners.put(NOTIFY_CHAT_MSG, new NotifyChatMsgListener());
        listeners.put(NOTIFY_CHAT_TOPIC, new NotifyChatTopicListener());
    }

    public static NotifyListenerManager getInstance() {
        if (mInstance == null) {
            synchronized (NotifyListenerManager.class) {
                // The second check stops two threads that both saw null outside the lock from each
                // building a manager.
                if (mInstance == null) {
                    mInstance = new NotifyListenerManager();
                }
            }
        }
        return mInstance;
    }

    @SuppressWarnings("unchecked")
    public void fire(Response response) {
        // An action with no entry, null included, gets null from the HashMap and the frame is only
        // logged.
        INotifyListener listener = listeners.get(response.getAction());
        if (listener == null) {
            Logger.t(TAG).d("no notify listener for action:%s", response.getAction());
            return;
        }
        // Every registered listener class must carry NotifyClass: without it notifyClass is null,
        // and value() throws a NullPointerException that the catch below does not handle.
        NotifyClass notifyClass = listener.getClass().getAnnotation(NotifyClass.class);
        Object notify = null;
        try {
            // An empty resp still fires, with an empty payload object.
            String json = TextUtils.isEmpty(response.getResp()) ? "{}" : response.getResp();
            notify = mGson.fromJson(json, notifyClass.value());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        listener.fire(notify);
    }
}
