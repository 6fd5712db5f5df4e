/*
 * Forwards a chat-topic notification unchanged to the topic sync manager singleton, which handles
 * the newly announced topic.
 */
package com.peltemex.driver.websocket.notify;

import com.peltemex.driver.websocket.manager.SyncChatTopicMannager;

/**
 * Description：订单话题同步
 */

@NotifyClass(NotifyChatTopic.class)
public class NotifyChatTopicListener implements INotifyListener<NotifyChatTopic>{


    @Override
    public void fire(NotifyChatTopic notifyAnnotation) {
        SyncChatTopicMannager.getInstance().SyncChatNewTopic(notifyAnnotation);
    }
}
