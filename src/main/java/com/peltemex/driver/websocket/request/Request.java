/*
 * Generic envelope for websocket requests: seq_id, req_event, action and a typed req body
 * serialize to JSON, while reqCount is transient and never leaves the client. The nested Buidler
 * collects the same five values and create passes them to the constructor in one step, so a
 * request can be assembled by chaining calls.
 */
package com.peltemex.driver.websocket.request;

import com.google.gson.annotations.SerializedName;

/**
 * Description:请求基类
 */
public class Request<T> {
    /**
     * 请求序列号
     */
    @SerializedName("seq_id")
    private String seqId;
    /**
     * 请求
     */
    @SerializedName("req_event")
    private int reqEvent;
    /**
     * 请求具体业务
     */
    @SerializedName("action")
    private String action;
    /**
     * 请求内容, 具体请求内容为{@link Buidler#req(Object)}
     */
    @SerializedName("req")
    private T req;
    /**
     * 重连次数
     */
    private transient int reqCount;

    /**
     * Parameter order is event, action, seqId, body, count, which differs from the field order;
     * Buidler.create passes its values in this order.
     */
    public Request(int reqEvent, String action, String seqId, T req, int reqCount) {
        this.reqEvent = reqEvent;
        this.action = action;
        this.seqId = seqId;
        this.req = req;
        this.reqCount = reqCount;
    }

    public int getReqCount() {
        return reqCount;
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    public int getReqEvent() {
        return reqEvent;
    }

    public void setReqEvent(int reqEvent) {
        this.reqEvent = reqEvent;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public T getReq() {
        return req;
    }

    public void setReq(T req) {
        this.req = req;
    }


    /**
     * 快捷构建请求对象
     */
    public static class Buidler<T> {
        private int reqEvent;
        private String action;
        private String seqId;
        private T req;
        private int reqCount;

        /**
         * Each chaining method returns the raw type Buidler, so after the first call the type
         * parameter is lost and req accepts any object, with only an unchecked warning.
         */
        public Buidler event(int obj) {
            this.reqEvent = obj;
            return this;
        }

        public Buidler action(String obj) {
            this.action = obj;
            return this;
        }

        public Buidler seqId(String obj) {
            this.seqId = obj;
            return this;
        }

        public Buidler req(T obj) {
            this.req = obj;
            return this;
        }

        public Buidler reqCount(int obj) {
            this.reqCount = obj;
            return this;
        }

        /**
         * Fields left unset keep Java defaults: 0 for reqEvent and reqCount, and null for action,
         * seqId and req.
         */
        public Request create() {
            return new Request<>(reqEvent, action, seqId, req, reqCount);
        }
    }
}
