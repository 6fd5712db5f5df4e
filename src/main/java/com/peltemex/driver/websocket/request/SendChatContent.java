package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

/**
 * Content of a text chat message, sent as JSON text in SendChatMsgInfo.content; the chat rows read
 * its "text" back.
 */
public class SendChatContent {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
