/*
 * Holds the chat topics bound to the JSON key topic_list; when the key is missing, Gson leaves the
 * list null rather than empty.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncChatTopicsReq {
    @SerializedName("topic_list")
    private List<ChatTopicReq> topicList;

    public List<ChatTopicReq> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<ChatTopicReq> topicList) {
        this.topicList = topicList;
    }
}
