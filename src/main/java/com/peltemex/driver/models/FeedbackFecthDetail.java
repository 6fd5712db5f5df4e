/*
 * Holds one feedback entry as five Strings and three ints, each read and written through a
 * matching getter and setter with no checks or conversion.
 */
package com.peltemex.driver.models;

public class FeedbackFecthDetail {
    private String content;
    /**
     * The ints fromtype, reply and type are 0 when never set, which a caller cannot tell apart
     * from an explicit 0.
     */
    private int fromtype;
    private int reply;
    private String title;
    /**
     * Kept as a String, so its date format is whatever was supplied and nothing here parses it.
     */
    private String updatetime;
    /**
     * Both ids are Strings, not numbers, so compare them with equals rather than ==.
     */
    private String id;
    private String orderId;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
