package com.peltemex.driver.websocket.notify;

import com.google.gson.annotations.SerializedName;

/**
 * Notification that an order chat topic was opened or changed. It is also the body of the
 * syncChatTopic request, which asks for that one topic.
 */
public class NotifyChatTopic {
    @SerializedName("topic_id")
    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
