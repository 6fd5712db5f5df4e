/*
 * Holds one chat message between a sender and a receiver: text fields, long ids, int types for
 * each side, a long stamptime and an int status. Every field is public and also has a getter and
 * setter, so direct field writes and setter calls change the same storage.
 */
package com.peltemex.driver.models;

public class MsgReceiverModel {
    /**
     * Public fields let any code change them without going through the setters, so setter calls
     * are not a complete record of writes.
     */
    public String chatMsg;
    public String createtime;
    public String desc;
    /**
     * from and to are longs that default to 0 when never set, so a 0 may be either an unset or a
     * real id.
     */
    public long from;
    public String fromName;
    public int fromType;
    public long id;
    public String orderId;
    /**
     * stamptime is a long while createtime is a String; they are set separately and nothing here
     * converts one into the other.
     */
    public long stamptime;
    public int status;
    public long to;
    public String toName;
    public int toType;

    public String getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getStamptime() {
        return stamptime;
    }

    public void setStamptime(long stamptime) {
        this.stamptime = stamptime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }
}
