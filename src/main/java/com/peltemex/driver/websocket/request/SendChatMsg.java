/*
 * Outgoing chat-message body whose single SendChatMsgInfo serializes under msg_data;
 * SendChatMsgInfoBuilder returns it already wrapped.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

/**
 * Description：发送聊天消息
 */

public class SendChatMsg {
    @SerializedName("msg_data")
    private SendChatMsgInfo sendChatMsgInfo;

    public SendChatMsgInfo getSendChatMsgInfo() {
        return sendChatMsgInfo;
    }

    public void setSendChatMsgInfo(SendChatMsgInfo sendChatMsgInfo) {
        this.sendChatMsgInfo = sendChatMsgInfo;
    }
}
