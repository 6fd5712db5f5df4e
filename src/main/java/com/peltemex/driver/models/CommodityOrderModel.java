/*
 * Describes one commodity order line: ids, name and detail, a quantity with its unit, a pickup
 * code, an order status and return settings. It extends BaseModel, and every accessor declared
 * here stores or returns its field unchanged, with no validation. Nothing in this class ties
 * related fields together, so keeping counts and flags consistent is up to whoever fills the
 * object in. Unset ints read 0 and unset Strings read null.
 */
package com.peltemex.driver.models;

public class CommodityOrderModel extends BaseModel {
    private String commodityOrderId;
    private String commodityId;
    private String commodityName;
    private String commodityDetail;
    /**
     * The count is an int and its unit a separate String; setting one never updates the other.
     */
    private int commodityNum;
    private String commodityNumUnit;
    /**
     * Stored exactly as given; nothing here formats or checks the code.
     */
    private String pickupCode;
    /**
     * An int status with no range check; any value passed to setOrderStatus is kept.
     */
    private int orderStatus;
    /**
     * supportReturn and supportPartialReturn are independent ints; nothing here requires one to be
     * set when the other is.
     */
    private int supportReturn;
    /**
     * No check ties this to commodityNum: with commodityNum 2, setReturnedNum(5) still stores 5.
     */
    private int returnedNum;
    private int supportPartialReturn;

    public String getCommodityOrderId() {
        return commodityOrderId;
    }

    public void setCommodityOrderId(String commodityOrderId) {
        this.commodityOrderId = commodityOrderId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityDetail() {
        return commodityDetail;
    }

    public void setCommodityDetail(String commodityDetail) {
        this.commodityDetail = commodityDetail;
    }

    public int getCommodityNum() {
        return commodityNum;
    }

    public void setCommodityNum(int commodityNum) {
        this.commodityNum = commodityNum;
    }

    public String getCommodityNumUnit() {
        return commodityNumUnit;
    }

    public void setCommodityNumUnit(String commodityNumUnit) {
        this.commodityNumUnit = commodityNumUnit;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getSupportReturn() {
        return supportReturn;
    }

    public void setSupportReturn(int supportReturn) {
        this.supportReturn = supportReturn;
    }

    public int getReturnedNum() {
        return returnedNum;
    }

    public void setReturnedNum(int returnedNum) {
        this.returnedNum = returnedNum;
    }

    public int getSupportPartialReturn() {
        return supportPartialReturn;
    }

    public void setSupportPartialReturn(int supportPartialReturn) {
        this.supportPartialReturn = supportPartialReturn;
    }
}
