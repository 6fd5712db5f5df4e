/*
 * Stores two order ids, flyno, flydate, flystate, arr, an int status and a statusName string, each
 * through a plain getter and setter with no checks.
 */
package com.peltemex.driver.models;

public class FlightVoiceModel {
    private String orderId;
    /**
     * orderId and uniqOrderId are independent fields, and setting one does not fill the other.
     */
    private String uniqOrderId;
    private String flyno;
    private String flydate;
    private String flystate;
    private String arr;
    /**
     * status and statusName are set separately, and nothing here keeps the text in step with the
     * number. status reads 0 until it is set.
     */
    private int status;
    private String statusName;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getFlyno() {
        return flyno;
    }

    public void setFlyno(String flyno) {
        this.flyno = flyno;
    }

    public String getArr() {
        return arr;
    }

    public void setArr(String arr) {
        this.arr = arr;
    }

    public String getFlystate() {
        return flystate;
    }

    public void setFlystate(String flystate) {
        this.flystate = flystate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUniqOrderId() {
        return uniqOrderId;
    }

    public void setUniqOrderId(String uniqOrderId) {
        this.uniqOrderId = uniqOrderId;
    }

    public String getFlydate() {
        return flydate;
    }

    public void setFlydate(String flydate) {
        this.flydate = flydate;
    }

}
