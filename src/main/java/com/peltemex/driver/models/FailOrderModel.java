/*
 * Extends BaseModel with fifteen order fields, each kept as given and returned by a matching
 * getter and setter: ids, times, positions, addresses, a car level, price text and int flags. No
 * field is derived from another, so callers set what they have and read it back.
 */
package com.peltemex.driver.models;

public class FailOrderModel extends BaseModel {


    private String orderId;
    private String serviceTime;
    private String prodTypeName;
    /**
     * prodTypeColor, Intime and flag are primitive ints that read 0 until set.
     */
    private int prodTypeColor;
    /**
     * Flyno, Flydate and Intime start with a capital letter, while their accessors are getFlyno,
     * getFlydate and getIntime. The setters assign without this. because the lowercase parameter
     * names do not shadow these fields.
     */
    private String Flyno;
    private String Flydate;
    private String startPosition;
    private String addrFrom;
    private String endPosition;
    private String addrTo;
    private String carLevelName;
    private int Intime;
    /**
     * The price is kept as a String, so this class does no arithmetic or number formatting on it.
     */
    private String totalPrice;
    private String feeTypeStr;
    private int flag;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getProdTypeName() {
        return prodTypeName;
    }

    public void setProdTypeName(String prodTypeName) {
        this.prodTypeName = prodTypeName;
    }

    public int getProdTypeColor() {
        return prodTypeColor;
    }

    public void setProdTypeColor(int prodTypeColor) {
        this.prodTypeColor = prodTypeColor;
    }

    public String getFlyno() {
        return Flyno;
    }

    /**
     * Renaming the parameter to Flyno would shadow the field and turn this line into a
     * self-assignment, leaving the field unchanged.
     */
    public void setFlyno(String flyno) {
        Flyno = flyno;
    }

    public String getFlydate() {
        return Flydate;
    }

    public void setFlydate(String flydate) {
        Flydate = flydate;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getAddrFrom() {
        return addrFrom;
    }

    public void setAddrFrom(String addrFrom) {
        this.addrFrom = addrFrom;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public String getAddrTo() {
        return addrTo;
    }

    public void setAddrTo(String addrTo) {
        this.addrTo = addrTo;
    }

    public String getCarLevelName() {
        return carLevelName;
    }

    public void setCarLevelName(String carLevelName) {
        this.carLevelName = carLevelName;
    }

    public int getIntime() {
        return Intime;
    }

    public void setIntime(int intime) {
        Intime = intime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFeeTypeStr() {
        return feeTypeStr;
    }

    public void setFeeTypeStr(String feeTypeStr) {
        this.feeTypeStr = feeTypeStr;
    }
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
