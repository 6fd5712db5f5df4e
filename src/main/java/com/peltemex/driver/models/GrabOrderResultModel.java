/*
 * Extends BaseModel with match, order and push ids plus a waitSeconds budget. It counts elapsed
 * seconds locally so that getRemainSecs can report a countdown, and each call to
 * incrementLocalRemainSecs advances that count by one.
 */
package com.peltemex.driver.models;

public class GrabOrderResultModel extends BaseModel {

    private static final long serialVersionUID = 4180318344913712945L;

    private String matchOrderId;
    private String orderId;
    private String pushId;
    private int waitSeconds;

    /**
     * Counts calls to incrementLocalRemainSecs. It starts at 0, and that method never raises it
     * past waitSeconds.
     */
    private int localRemainSecs = 0;



    public String getMatchOrderId() {
        return matchOrderId;
    }



    public void setMatchOrderId(String matchOrderId) {
        this.matchOrderId = matchOrderId;
    }



    public String getPushId() {
        return pushId;
    }



    public void setPushId(String pushId) {
        this.pushId = pushId;
    }



    public String getOrderId() {
        return orderId;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public int getWaitSeconds() {
        return waitSeconds;
    }


    public void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }


    /**
     * Example: with waitSeconds 10, three increments give 7. After ten or more increments the
     * result stays 0 because the counter is capped.
     */
    public int getRemainSecs() {
        return waitSeconds - localRemainSecs;
    }


    public void incrementLocalRemainSecs() {
        // The cap holds the counter at waitSeconds. A later setWaitSeconds call with a value below
        // the counter makes getRemainSecs negative.
        if (localRemainSecs < waitSeconds) {
            localRemainSecs++;
        }
    }

    @Override
    public String toString() {
        return "GrabOrderResultModel [orderId=" + orderId + ", pushId=" + pushId + ", waitSeconds=" + waitSeconds
                + ", localRemainSecs=" + localRemainSecs + "]";
    }

}
