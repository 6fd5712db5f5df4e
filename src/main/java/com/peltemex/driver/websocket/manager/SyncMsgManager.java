/*
 * Pulls announcement and system messages from the server over the shared WsManager connection and
 * sends system-message acknowledgements back. Announcement sync replaces the stored announcements
 * when the response is marked new, raises at most one notification and saves the new version.
 * System sync hands each page to a SystemMessageHandler, which calls back into this singleton to
 * send receive and read acks. Results go to the caller's callback, or to the default EventBus when
 * no callback is given.
 */
package com.peltemex.driver.websocket.manager;

import com.peltemex.driver.db.AnnounceMsgDao;
import com.peltemex.driver.db.SystemMsgDao;
import com.peltemex.driver.message.handle.AckMessageCallback;
import com.peltemex.driver.message.handle.SystemMessageHandler;
import com.peltemex.driver.msgcenter.MsgCenterActivity;
import com.peltemex.driver.utils.NotifyUtil;
import com.peltemex.driver.utils.SPKey;
import com.peltemex.driver.utils.SPUtil;
import com.peltemex.driver.websocket.request.AckReadSystemReq;
import com.peltemex.driver.websocket.request.AckSystemReq;
import com.peltemex.driver.websocket.request.AnnounceReq;
import com.peltemex.driver.websocket.response.AnnounceResp;
import com.peltemex.driver.websocket.response.SystemMsgResp;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class SyncMsgManager implements AckMessageCallback {
    public static final int NOTIFY_ID_ANNOUNCE_MSG = 1;
    public static final int NOTIFY_ID_SYSTEM_MSG = 2;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static SyncMsgManager mInstance;

    private final String TAG = getClass().getSimpleName();
    private SystemMessageHandler systemMessageHandler;

    private SyncMsgManager() {
        systemMessageHandler = new SystemMessageHandler();
        // Registering this object means acks raised by the handler arrive in onAckMessageReceive
        // and onAckMessageRead.
        systemMessageHandler.setAckMessageCallback(this);
    }

    public static SyncMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (SyncMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new SyncMsgManager();
                }
            }
        }
        return mInstance;
    }

    public void syncAnnounceMsg() {
        syncAnnounceMsg(null);
    }

    public void syncAnnounceMsg(final ICallback<AnnounceResp> callback) {
        WsManager.getInstance().sendReq(Action.SYNCANNOUNCEMSG, AnnounceReq.simpleBuild(), new ICallback<AnnounceResp>() {
            @Override
            public void onSuccess(AnnounceResp data) {
                // When the response is not marked new, the stored announcements and saved version
                // stay as they were, but the response is still delivered below.
                if (data.isNewMsg()) {
                    AnnounceMsgDao announceMsgDao = AnnounceMsgDao.getInstance();
                    // Clearing before inserting keeps exactly one stored response, the latest one.
                    announceMsgDao.deleteAll();
                    announceMsgDao.insert(data);
                    List<AnnounceResp.Data> dataList = data.getMsgList();
                    if (dataList != null && !dataList.isEmpty()) {
                        // Only the first entry with newMsg == 1 raises a notification; the break
                        // skips any later new entries.
                        for (int i = 0; i < dataList.size(); i++) {
                            AnnounceResp.Data msgData = dataList.get(i);
                            if (msgData.getNewMsg() == 1) {
                                String title = String.format(Locale.SIMPLIFIED_CHINESE, "【公告消息】%s", msgData.getTitle());
                                String tickerText = msgData.getContent();
                                NotifyUtil.getInstance().MsgCenterNotify(NOTIFY_ID_ANNOUNCE_MSG, title, title, tickerText, MsgCenterActivity.class);
                                break;
                            }
                        }
                    }
                    // The version is saved only after the new data has been stored.
                    SPUtil.putAndApply(SPKey.getAnnounceMsgVersion(), data.getMsgVersion());
                }
                if (callback != null) {
                    callback.onSuccess(data);
                } else {
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Without a callback, errors are dropped and nothing is posted to the EventBus.
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    public void syncSystemMsg() {
        syncSystemMsg(null);
    }

    public void syncSystemMsg(final ICallback<SystemMsgResp> callback) {
        WsManager.getInstance().sendReq(Action.SYNCSYSTEMMSG, "", new ICallback<SystemMsgResp>() {
            @Override
            public void onSuccess(SystemMsgResp data) {
                // Each page is passed to the handler, which may trigger acks, before it is
                // delivered.
                systemMessageHandler.handleMessage(data.getMsgList());
                if (data.isMoreMsg()) {
                    // Further pages are fetched through the no-callback overload, so a caller's
                    // callback sees only the first page and later pages are posted to the
                    // EventBus; fetching repeats while the server reports more.
                    syncSystemMsg();
                }
                if (callback != null) {
                    callback.onSuccess(data);
                } else {
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    @Override
    public void onAckMessageReceive(List<Long> msgIdList) {
        // A receive ack's result is only logged; nothing local changes on success or failure.
        WsManager.getInstance().sendReq(Action.ACKSYSTEMMSG, new AckSystemReq(msgIdList), new ICallback() {
            @Override
            public void onSuccess(Object data) {
                Logger.t(TAG).d("ack success");
            }

            @Override
            public void onError(String errorMsg) {
                Logger.t(TAG).d("ack error->" + errorMsg);
            }
        });
    }

    @Override
    public void onAckMessageRead(List<Long> msgIdList) {
        WsManager.getInstance().sendReq(Action.ACKREADSYSTEMMSG, new AckReadSystemReq(msgIdList), new ICallback() {
            @Override
            public void onSuccess(Object data) {
                // Read times in the local table are updated only after the server confirms the
                // read ack.
                SystemMsgDao.getInstance().updateReadTime();
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
