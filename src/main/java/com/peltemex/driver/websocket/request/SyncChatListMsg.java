/*
 * Chat-message sync result holding one batch of SyncChatMsgModel entries under msg_list and a
 * more_msg flag.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncChatListMsg {
    @SerializedName("more_msg")
    private int moreMsg;

    @SerializedName("msg_list")
    private List<SyncChatMsgModel> chatList;

    public int getMoreMsg() {
        return moreMsg;
    }

    public void setMoreMsg(int moreMsg) {
        this.moreMsg = moreMsg;
    }

    /**
     * Only the value 1 counts as more messages available; 0, any other number or a missing key
     * reads as false.
     */
    public boolean isMoreMsg(){
        return moreMsg == 1;
    }

    public List<SyncChatMsgModel> getChatList() {
        return chatList;
    }

    public void setChatList(List<SyncChatMsgModel> chatList) {
        this.chatList = chatList;
    }
}
