/*
 * Gson model of the syncAnnounceMsg result, filled by reflection; the outer class has no setters.
 * The outer fields map to the reply's top-level keys, and Data holds one announcement. isNewMsg
 * turns the integer flag into a boolean. Data has setters for all fields but newMsg, so an
 * instance made locally can still carry every stored announcement field.
 */
package com.peltemex.driver.websocket.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of syncAnnounceMsg: {new_msg, msg_version, msg_list}. new_msg 1 means the list replaces
 * the stored announcements; msg_version is then saved and compared with later notifications.
 */
public class AnnounceResp {
    /**
     * Kept as an int; callers read it through isNewMsg.
     */
    @SerializedName("new_msg")
    private int newMsg;
    @SerializedName("msg_version")
    private String msgVersion;
    @SerializedName("msg_list")
    private List<Data> msgList;

    /**
     * Only exactly 1 counts: 0, 2, or a missing key (which leaves the int at 0) all give false.
     */
    public boolean isNewMsg() {
        return newMsg == 1;
    }

    /**
     * Null when the reply has no msg_version key, since Gson leaves missing fields at their
     * defaults.
     */
    public String getMsgVersion() {
        return msgVersion;
    }

    /**
     * Null, not an empty list, when msg_list is absent from the reply.
     */
    public List<Data> getMsgList() {
        return msgList;
    }

    /**
     * One announcement. Inner class: AnnounceMsgDao builds it with announceResp.new Data().
     */
    public class Data {
        /**
         * A primitive long, so a missing msg_id reads as 0 rather than null.
         */
        @SerializedName("msg_id")
        private long msgId;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("link")
        private String link;
        @SerializedName("link_desc")
        private String linkDesc;
        @SerializedName("level")
        private int level;
        /**
         * Also a primitive; a missing send_time gives 0.
         */
        @SerializedName("send_time")
        private long sendTime;
        @SerializedName("sender_name")
        private String senderName;
        /**
         * A raw int with no boolean helper here, unlike SystemMsgResp.Data.isPopup.
         */
        @SerializedName("popup")
        private int popup;
        @SerializedName("audio_msg")
        private String audioMsg;
        /**
         * 1 marks an announcement the driver has not been notified of yet.
         */
        @SerializedName("new_msg")
        private int newMsg;

        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLinkDesc() {
            return linkDesc;
        }

        public void setLinkDesc(String linkDesc) {
            this.linkDesc = linkDesc;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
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
         * Returns the raw int; callers compare it with 1 themselves.
         */
        public int getNewMsg() {
            return newMsg;
        }
    }
}
