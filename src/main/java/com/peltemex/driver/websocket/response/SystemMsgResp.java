/*
 * Gson model of the syncSystemMsg result. isMoreMsg tells the caller whether to request another
 * batch, and Data is one system message. Every Data field has a setter, so an instance can also be
 * filled field by field rather than only by Gson. Both isMoreMsg and isPopup treat only the value
 * 1 as true.
 */
package com.peltemex.driver.websocket.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of syncSystemMsg: {more_msg, msg_list}. more_msg 1 means another batch is waiting.
 */
public class SystemMsgResp {
    /**
     * Read through isMoreMsg; a missing key leaves 0, which ends paging.
     */
    @SerializedName("more_msg")
    private int moreMsg;
    @SerializedName("msg_list")
    private List<Data> msgList;

    /**
     * Any value but 1, including 0 from a missing key, gives false, so a reply without more_msg
     * stops further requests.
     */
    public boolean isMoreMsg() {
        return moreMsg == 1;
    }

    /**
     * Null when msg_list is absent, so callers must check before iterating.
     */
    public List<Data> getMsgList() {
        return msgList;
    }

    /**
     * One system message. Inner class: SystemMsgDao builds it with resp.new Data(). content is JSON
     * text ({text, link...}); readTime 0 means not yet acknowledged as read.
     */
    public class Data {
        /**
         * A primitive long, so a missing msg_id reads as 0 rather than null.
         */
        @SerializedName("msg_id")
        private long msgId;
        @SerializedName("type")
        private int type;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("sender_name")
        private String senderName;
        @SerializedName("receiver")
        private int receiver;
        @SerializedName("send_time")
        private long sendTime;
        /**
         * A missing receive_time leaves 0.
         */
        @SerializedName("receive_time")
        private long receiveTime;
        /**
         * Gson fills this from read_time; a missing key gives the same 0 as an unread message.
         */
        @SerializedName("read_time")
        private long readTime;
        @SerializedName("popup")
        private int popup;
        @SerializedName("audio_msg")
        private String audioMsg;

        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public int getReceiver() {
            return receiver;
        }

        public void setReceiver(int receiver) {
            this.receiver = receiver;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }

        public long getReadTime() {
            return readTime;
        }

        public void setReadTime(long readTime) {
            this.readTime = readTime;
        }

        /**
         * The raw value. isPopup below is the flag form.
         */
        public int getPopup() {
            return popup;
        }

        public void setPopup(int popup) {
            this.popup = popup;
        }

        /**
         * popup 1 asks for a dialog.
         */
        public boolean isPopup() {
            // Values other than 1, such as 2, do not ask for a dialog.
            return popup == 1;
        }

        public String getAudioMsg() {
            return audioMsg;
        }

        public void setAudioMsg(String audioMsg) {
            this.audioMsg = audioMsg;
        }
    }
}
