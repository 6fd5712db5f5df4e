/*
 * Chat-topic record that Gson binds from snake_case JSON keys through SerializedName, covering the
 * order, route, customer, driver and ordering data of one topic. It arrives as topic_data inside
 * SyncChatTopicModel and as each element of topic_list in SyncChatTopicsReq, and
 * NotifyChatTopicListener hands notifications on to the topic sync manager. Four further fields
 * carry no annotation and are filled through plain setters. Every field has a matching getter and
 * setter with no logic beyond assignment.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so every field, including the unannotated ones, travels with the object
 * when it is Java-serialized.
 */
public class ChatTopicReq implements Serializable {
    @SerializedName("topic_id")
    private String topicId;
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("start_position")
    private String startPosition;

    @SerializedName("end_position")
    private String endPosition;

    @SerializedName("prod_type_name")
    private String prodTypeName;
    @SerializedName("service_time")
    private String serviceTime;
    @SerializedName("custom_name")
    private String customName;
    @SerializedName("custom_logo")
    private String customLogo;
    @SerializedName("driver_logo")
    private String driverLogo;
    /**
     * sort is a long, so server values beyond the int range still fit without truncation.
     */
    @SerializedName("sort")
    private long sort;
    @SerializedName("status")
    private int status;
    /**
     * version, status and relation are plain ints, so a missing key leaves them at 0 after Gson
     * binding.
     */
    @SerializedName("version")
    private int version;
    @SerializedName("relation")
    private int relation;
    /**
     * Gson binds by the annotation string, so the key ready_start feeds a field and accessors
     * spelled readyStar; changing the annotation string, not the Java name, is what alters the
     * JSON mapping.
     */
    @SerializedName("ready_start")
    private int readyStar;

    /**
     * newMessage, newMessageTime, num and sourceType carry no SerializedName, so Gson matches them
     * only by these Java names, and a JSON payload without such keys leaves them null or 0.
     */
    private String newMessage;
    private long newMessageTime;
    private int num;
    private int sourceType;

    public long getNewMessageTime() {
        return newMessageTime;
    }

    public void setNewMessageTime(long newMessageTime) {
        this.newMessageTime = newMessageTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    public int getReadyStar() {
        return readyStar;
    }

    public void setReadyStar(int readyStar) {
        this.readyStar = readyStar;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public String getProdTypeName() {
        return prodTypeName;
    }

    public void setProdTypeName(String prodTypeName) {
        this.prodTypeName = prodTypeName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCustomLogo() {
        return customLogo;
    }

    public void setCustomLogo(String customLogo) {
        this.customLogo = customLogo;
    }

    public String getDriverLogo() {
        return driverLogo;
    }

    public void setDriverLogo(String driverLogo) {
        this.driverLogo = driverLogo;
    }
}
