package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tells the server the driver has read the system messages with these ids (ackReadSystemMsg).
 */
public class AckReadSystemReq {
    @SerializedName("msg_ids")
    private List<Long> msgIds;

    public AckReadSystemReq(List<Long> msgIds) {
        this.msgIds = msgIds;
    }

    public List<Long> getMsgIds() {
        return msgIds;
    }
}
