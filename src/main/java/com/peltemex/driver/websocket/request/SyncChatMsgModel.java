package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message of an order topic, as syncChatMsg returns it in msg_list and as ChatMsgListDao
 * stores it. sourceType 3 is a passenger message, 4 to 6 the driver's; type 1 carries audio text,
 * type 101 is a read receipt whose content is {topic_id, msg_id, read_time}. customerType is the
 * local send state: 0 delivered, 1 sending, 2 failed.
 */
public class SyncChatMsgModel {
    @SerializedName("msg_id")
    private Long msgId;
    @SerializedName("topic_id")
    private String topicId;
    @SerializedName("type")
    private int tpye;
    @SerializedName("source_type")
    private int sourceType;
    @SerializedName("customer_type")
    private int customerType;
    @SerializedName("content")
    private String content;
    @SerializedName("send_time")
    private long sendTime;
    /**
     * When the passenger read this message; 0 while unread.
     */
    @SerializedName("read_time")
    private long systemReadTime;
    @SerializedName("popup")
    private int popup;
    @SerializedName("audio_msg")
    private String audioMsg;

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTpye() {
        return tpye;
    }

    public void setTpye(int tpye) {
        this.tpye = tpye;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSystemReadTime() {
        return systemReadTime;
    }

    public void setSystemReadTime(long systemReadTime) {
        this.systemReadTime = systemReadTime;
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
}
