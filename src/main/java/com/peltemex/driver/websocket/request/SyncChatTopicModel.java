/*
 * Wraps the single chat topic delivered under the JSON key topic_data and exposes it as a
 * ChatTopicReq.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

public class SyncChatTopicModel {
    @SerializedName("topic_data")
    private ChatTopicReq chatTopicReq;

    public ChatTopicReq getChatTopicReq() {
        return chatTopicReq;
    }

    public void setChatTopicReq(ChatTopicReq chatTopicReq) {
        this.chatTopicReq = chatTopicReq;
    }
}
