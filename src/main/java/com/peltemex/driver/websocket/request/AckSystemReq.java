package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Acknowledges receipt of the messages with these ids (ackSystemMsg, and for chat ackChatMsg /
 * ackReadChatMsg).
 */
public class AckSystemReq {
    @SerializedName("msg_ids")
    private List<Long> msgIds;

    public AckSystemReq(List<Long> msgIds) {
        this.msgIds = msgIds;
    }

    public List<Long> getMsgIds() {
        return msgIds;
    }
}
