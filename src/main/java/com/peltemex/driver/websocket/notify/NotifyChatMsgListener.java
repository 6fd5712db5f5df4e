/*
 * Handles a chat-message notification by asking the chat sync manager singleton to pull the
 * message list, without reading anything from the notification itself.
 */
package com.peltemex.driver.websocket.notify;

import com.peltemex.driver.websocket.manager.ICallback;
import com.peltemex.driver.websocket.manager.SyncChatMsgManager;
import com.peltemex.driver.websocket.request.SyncChatListMsg;

/**
 * Description：通知订单聊天消息
 */

@NotifyClass(NotifyChatMsg.class)
public class NotifyChatMsgListener implements INotifyListener<NotifyChatMsg>{
    /**
     * The argument is never read, so every notification triggers the same list sync regardless of
     * its content.
     */
    @Override
    public void fire(NotifyChatMsg notifyAnnotation) {
        SyncChatMsgManager.getInstance().SyncChatMsgList(new ICallback<SyncChatListMsg>() {
            @Override
            public void onSuccess(SyncChatListMsg object) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
