package com.peltemex.driver.websocket.response;

import com.google.gson.annotations.SerializedName;

/**
 * One frame the server sends: {uid, resp_event, seq_id, action, resp}. resp_event 10 answers the
 * request with the same seq_id, 20 is a notification named by action, 30 is a local push. resp is
 * kept as JSON text (Codec turns an object into its text) and decoded by whoever handles the event.
 */
public class Response {
    @SerializedName("uid")
    private String uid;
    @SerializedName("resp_event")
    private int respEvent;
    @SerializedName("seq_id")
    private String seqId;
    @SerializedName("action")
    private String action;
    @SerializedName("resp")
    private String resp;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRespEvent() {
        return respEvent;
    }

    public void setRespEvent(int respEvent) {
        this.respEvent = respEvent;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResp() {
        return resp;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }
}
