/*
 * Syncs chat topics with the server through `WsManager` and mirrors them into `ChatTopicsDao`.
 * `SyncChatTopic` and `SyncChatTopicList` only forward the reply or error to an optional callback.
 * `SyncChatNewTopic` and `DelaySyncChatTopicList` also write to the database on a `ThreadManager`
 * pool thread: they update topics already stored and insert the rest in one batch. The list sync
 * also deletes topics with status 0 along with their messages. `SendMessageToBookSyncChatNewTopic`
 * fetches one topic by id and only posts it on `EventBus`.
 */
package com.peltemex.driver.websocket.manager;

import com.peltemex.driver.db.ChatMsgListDao;
import com.peltemex.driver.db.ChatTopicsDao;
import com.peltemex.driver.manager.ThreadManager;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.websocket.notify.NotifyChatTopic;
import com.peltemex.driver.websocket.request.ChatTopicReq;
import com.peltemex.driver.websocket.request.SyncChatTopicModel;
import com.peltemex.driver.websocket.request.SyncChatTopicsReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息话题同步
 */
public class SyncChatTopicMannager {
    /**
     * `volatile` supports the double-checked locking in `getInstance`.
     */
    private volatile static SyncChatTopicMannager mInstance = null;

    private SyncChatTopicMannager() {

    }

    public static SyncChatTopicMannager getInstance() {
        if (mInstance == null) {
            // Locks on `SyncChatMsgManager.class`, the same monitor that manager's `getInstance`
            // uses, so creating either singleton waits for the other's creation.
            synchronized (SyncChatMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new SyncChatTopicMannager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends `CHATTOPICREQ` with no request object. With a null callback, both outcomes are silent.
     */
    public void SyncChatTopic(final ICallback<ChatTopicReq> callback) {
        WsManager.getInstance().sendReq(Action.CHATTOPICREQ, null, new ICallback<ChatTopicReq>() {
            @Override
            public void onSuccess(ChatTopicReq req) {
                if(callback!=null){
                    callback.onSuccess(req);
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
     * Requests the full topic list and leaves all handling to the caller's callback; nothing is
     * stored here.
     */
    public void SyncChatTopicList(final ICallback<SyncChatTopicsReq> callback) {
        WsManager.getInstance().sendReq(Action.CHATTOPICREQS, null, new ICallback<SyncChatTopicsReq>() {
            @Override
            public void onSuccess(SyncChatTopicsReq req) {
                if(callback!=null){
                    callback.onSuccess(req);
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
     * The notified topic is sent as the request. On success the model is posted on `EventBus`
     * first and then persisted in the background. Errors are ignored.
     */
    public void SyncChatNewTopic(NotifyChatTopic topic){
        WsManager.getInstance().sendReq(Action.CHATTOPICREQ, topic, new ICallback<SyncChatTopicModel>() {
            @Override
            public void onSuccess( SyncChatTopicModel model) {
                 // The try covers only posting and scheduling. Exceptions thrown later inside the
                 // `Runnable` on the pool thread are not caught here.
                 try {
                     EventBus.getDefault().post(model);
                     final ChatTopicReq resp = model.getChatTopicReq();
                     ThreadManager.getPoolProxy().execute(new Runnable() {
                         @Override
                         public void run() {
                             List<ChatTopicReq> list = new ArrayList<ChatTopicReq>();
                             if(resp!=null){
                                 // A topic id already stored is updated in place, and a new one
                                 // goes into the list. `insert` is called either way, so after an
                                 // update it receives an empty list.
                                 if(ChatTopicsDao.getInstance().IsChatTopic(String.valueOf(resp.getTopicId()))){
                                     ChatTopicsDao.getInstance().updateTopic(String.valueOf(resp.getTopicId()),resp);
                                 }else{
                                     list.add(resp);
                                 }
                                 ChatTopicsDao.getInstance().insert(list);
                             }
                         }
                     });
                 } catch (Exception e) {
                      e.printStackTrace();
                 }
            }

            @Override
            public void onError(String errorCode) {
                
            }
        });
    }
    /**
     * Builds a request for a single topic id. Unlike `SyncChatNewTopic`, nothing is stored, and
     * errors are shown as a toast.
     */
    public void SendMessageToBookSyncChatNewTopic(String topicId){
        NotifyChatTopic topic = new NotifyChatTopic();
        topic.setTopicId(topicId);
        WsManager.getInstance().sendReq(Action.CHATTOPICREQ, topic, new ICallback<SyncChatTopicModel>() {
            @Override
            public void onSuccess( SyncChatTopicModel model) {
                 EventBus.getDefault().post(model);
            }

            @Override
            public void onError(String errorCode) {
               ToastUtil.showShort(errorCode);
            }
        });
    }
 /**
  * Reconciles stored topics with the server's list on a pool thread. Status 1 updates or inserts
  * the topic, status 0 deletes it and its messages, and any other status is skipped.
  */
 public void DelaySyncChatTopicList(){
     WsManager.getInstance().sendReq(Action.CHATTOPICREQS, null, new ICallback<SyncChatTopicsReq>() {
         @Override
         public void onSuccess(final SyncChatTopicsReq resp) {
             ThreadManager.getPoolProxy().execute(new Runnable() {
                 @Override
                 public void run() {
                      final List<ChatTopicReq> topicList = resp.getTopicList();
                     if(topicList!=null && topicList.size()>0){
                         List<ChatTopicReq> list = new ArrayList<ChatTopicReq>();
                         for (int i =0; i<topicList.size();i++){
                             ChatTopicReq req = topicList.get(i);
                             if(req.getStatus()==1){
                                 if(ChatTopicsDao.getInstance().IsChatTopic(String.valueOf(req.getTopicId()))){
                                     ChatTopicsDao.getInstance().updateTopic(String.valueOf(req.getTopicId()),req);
                                 }else{
                                     list.add(req);
                                 }
                             }else if(req.getStatus()==0){
                                 // The topic's messages are deleted before its topic row, both
                                 // keyed by the same topic id.
                                 ChatMsgListDao.getInstance().DeleteChatTopics(req.getTopicId());
                                 ChatTopicsDao.getInstance().DeleteChatTopics(req.getTopicId());
                             }
                         }
                         // New topics are inserted as one batch after the loop. For example,
                         // statuses 1, 1, 0 where only the first topic is already stored give one
                         // update, one insert and one delete.
                         ChatTopicsDao.getInstance().insert(list);
                     }
                 }
             });
         }
         // Errors are dropped, so a failed sync leaves the stored topics unchanged.
         @Override
         public void onError(String errorCode) {

         }
     });
 }
}
