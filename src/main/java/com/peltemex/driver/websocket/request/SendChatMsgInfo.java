/*
 * Inner content of an outgoing chat message, bound for JSON as topic_id, content, type, popup and
 * audio_msg. The nested builder gathers these values through chainable setters, and its Builder
 * method copies them into a new instance wrapped in a SendChatMsg. Callers therefore receive the
 * msg_data envelope without constructing it themselves, while the outer class keeps plain void
 * setters for direct use.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

public class SendChatMsgInfo {
    @SerializedName("topic_id")
    private String topicId;

    @SerializedName("content")
    private String content;

    @SerializedName("type")
    private int type; // 0 文字 1 语音

    @SerializedName("popup")
    private int popup; // 0 不需要推送弹窗 1 需要推送弹窗

    @SerializedName("audio_msg")
    private String audioMsg;


    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public String getAudioMsg() {
        return audioMsg;
    }

    public void setAudioMsg(String audioMsg) {
        this.audioMsg = audioMsg;
    }

    /**
     * The setters here return the builder for chaining, unlike the outer class's setters, which
     * return void.
     */
    public static class SendChatMsgInfoBuilder {
        private String topicId;
        private String content;
        /**
         * type and popup default to 0 when not set, which by the field comments means a text
         * message with no push popup.
         */
        private int type;
        private int popup;
        private String audioMsg;

        public SendChatMsgInfoBuilder setTopicId(String topicId) {
            this.topicId = topicId;
            return this;
        }

        public SendChatMsgInfoBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public SendChatMsgInfoBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public SendChatMsgInfoBuilder setPopup(int popup) {
            this.popup = popup;
            return this;
        }

        public SendChatMsgInfoBuilder setAudioMsg(String audioMsg) {
            this.audioMsg = audioMsg;
            return this;
        }

        /**
         * Each call creates new SendChatMsg and SendChatMsgInfo objects, so one builder can yield
         * several independent messages, and any string never set stays null.
         */
        public SendChatMsg Builder() {
            SendChatMsg sendChatMsg = new SendChatMsg();

            SendChatMsgInfo sendChatMsgInfo = new SendChatMsgInfo();
            sendChatMsgInfo.setType(type);
            sendChatMsgInfo.setTopicId(topicId);
            sendChatMsgInfo.setAudioMsg(audioMsg);
            sendChatMsgInfo.setPopup(popup);
            sendChatMsgInfo.setContent(content);

            sendChatMsg.setSendChatMsgInfo(sendChatMsgInfo);

            return sendChatMsg;
        }
    }

}
