/*
 * Syncs chat messages over the WebSocket and sends new ones. `SyncChatMsgList` asks `WsManager`
 * for a batch and hands it to the caller. On a `ThreadManager` pool thread it then stores the
 * batch, queues type-1 audio text for speech, applies type-101 read times, acknowledges the
 * message ids and posts the batch on `EventBus`. While the reply reports more messages, it
 * requests again without a caller callback. `SendChatMsg` wraps text as JSON and reports the
 * outcome through `EventBus`.
 */
package com.peltemex.driver.websocket.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.peltemex.driver.db.ChatMsgListDao;
import com.peltemex.driver.manager.ThreadManager;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.models.SyncChatMsgEttor;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.websocket.request.AckSystemReq;
import com.peltemex.driver.websocket.request.SendChatContent;
import com.peltemex.driver.websocket.request.SendChatMsg;
import com.peltemex.driver.websocket.request.SendChatMsgInfo;
import com.peltemex.driver.websocket.request.SyncChatListMsg;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;
import com.peltemex.driver.websocket.response.SyncChatMsgReponse;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SyncChatMsgManager {
    private final String TAG = getClass().getSimpleName();
    /**
     * `volatile` lets the double-checked lock in `getInstance` publish a fully built instance to
     * other threads.
     */
    private volatile static SyncChatMsgManager mInstance = null;

    private SyncChatMsgManager() {

    }

    public static SyncChatMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (SyncChatMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new SyncChatMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The callback may be null. It is told before storage and acknowledgement run, so it can see
     * data that is not yet in the database.
     */
    public void SyncChatMsgList(final ICallback<SyncChatListMsg> callback) {
        WsManager.getInstance().sendReq(Action.SYNCCHATMSGREQ, null, new ICallback<SyncChatListMsg>() {
            @Override
            public void onSuccess(final SyncChatListMsg resp) {
                if(callback!=null){
                    callback.onSuccess(resp);
                }
                // The database writes, TTS queueing and the ack request run off the calling
                // thread. The follow-up fetch below is issued without waiting for them.
                ThreadManager.getPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        ChatMsgListDao.getInstance().insert(resp.getChatList(), 0);
                        List<Long> list = new ArrayList<Long>();
                        if (null != resp && resp.getChatList().size() > 0 ) {
                            for (int i = 0; i < resp.getChatList().size(); i++) {
                                SyncChatMsgModel model = resp.getChatList().get(i);
                                // Type 1 puts its audio text at the head of the TTS queue, ahead
                                // of entries already waiting. Empty audio text is skipped.
                                if (model.getTpye() == 1) {
                                    if (!TextUtils.isEmpty(model.getAudioMsg())) {
                                        TtsManager.getInstantce().putTtsModelAtHead(new TtsManager.TtsModel(true, true, model.getAudioMsg()));
                                    }
                                } else if (model.getTpye() == 101) {
                                    // Type 101 content is parsed as JSON holding `topic_id`,
                                    // `msg_id` and `read_time`. These values update the stored
                                    // read time, and the model is then posted to `EventBus`
                                    // listeners.
                                    JSONObject jsonObject = JSONObject.parseObject(model.getContent());
                                    String topId = jsonObject.getString("topic_id");
                                    String msgId= jsonObject.getString("msg_id");
                                    long readTime= jsonObject.getLong("read_time");
                                    ChatMsgListDao.getInstance().updateSystemReadTime(topId,msgId,readTime);
                                    EventBus.getDefault().post(model);
                                }
                                // Every message id in the batch is collected for one
                                // acknowledgement, whatever its type.
                                list.add(resp.getChatList().get(i).getMsgId());
                            }
                        }
                        // The ack is sent only when the batch had messages. Its success is just
                        // logged and its error ignored.
                        if (list.size() > 0) {
                            WsManager.getInstance().sendReq(Action.ASKCHATMSG, new AckSystemReq(list), new ICallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    Logger.t(TAG).d("ack onSuccess->");
                                }
                                @Override
                                public void onError(String errorCode) {

                                }
                            });
                        }
                        EventBus.getDefault().post(resp);
                    }
                });
                // Paging: while the reply sets `moreMsg`, `SyncChatMsgLists` fetches the next
                // batch with a null callback, so the original caller only hears about the first
                // batch.
                if (resp.isMoreMsg()) {
                    SyncChatMsgLists();
                }
            }
            @Override
            public void onError(String errorCode) {
                if(callback!=null){
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * Gson wraps the text before sending, with popup fixed at 0 and empty audio text. On success
     * the reply is posted on `EventBus`. On failure the error code is shown as a toast and a
     * `SyncChatMsgEttor` is posted so listeners learn of the failure.
     */
    public void SendChatMsg(String content, String topicId, int type) {
        Gson gson = new Gson();
        SendChatContent mContent = new SendChatContent();
        mContent.setText(content);
        SendChatMsg info = new SendChatMsgInfo.SendChatMsgInfoBuilder().setTopicId(topicId).setContent(gson.toJson(mContent)).setType(type).setPopup(0).setAudioMsg("").Builder();
        WsManager.getInstance().sendReq(Action.SENDCHATMSG, info, new ICallback<SyncChatMsgReponse>() {
            @Override
            public void onSuccess(SyncChatMsgReponse reponse) {
                EventBus.getDefault().post(reponse);
            }

            @Override
            public void onError(String errorCode) {
                ToastUtil.showShort(errorCode);
                EventBus.getDefault().post(new SyncChatMsgEttor());
            }
        });
    }

    public void SyncChatMsgLists() {
        SyncChatMsgList(null);
    }

}
