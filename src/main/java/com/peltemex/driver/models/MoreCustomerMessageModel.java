/*
 * Plain data holder for one customer's entry in a multi-customer order listing. It carries ids,
 * the customer's name, phone and message, car level, start and end positions, two integer counts
 * and a nested TranInfoModel, all set and read through plain accessors. Comparable orders
 * instances by the order field alone, so sorting a list arranges them in ascending order.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

public class MoreCustomerMessageModel implements Serializable,Comparable<MoreCustomerMessageModel> {
    /**
     * The sort key read by compareTo; no other field affects ordering, so two entries with equal
     * order compare as 0 even if all other data differ.
     */
    private int order;

    private String orderId;

    private String phoneId;

    private String shareId;

    /**
     * Java serialization of this object needs the TranInfoModel instance to be serializable too
     * whenever the field is non-null, or NotSerializableException is thrown; the getter hands back
     * the stored reference itself.
     */
    private TranInfoModel tranInfo;

    private String customName;

    private String customPhone;

    private String message;

    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    private int commodityOnSale;

    private int purchaseGoods;

    private String carLevelName;

    private String carLevel;

    private String startPosition;

    private String endPosition;

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public String getCarLevelName() {
        return carLevelName;
    }

    public void setCarLevelName(String carLevelName) {
        this.carLevelName = carLevelName;
    }

    public int getCommodityOnSale() {
        return commodityOnSale;
    }

    public void setCommodityOnSale(int commodityOnSale) {
        this.commodityOnSale = commodityOnSale;
    }

    public int getPurchaseGoods() {
        return purchaseGoods;
    }

    public void setPurchaseGoods(int purchaseGoods) {
        this.purchaseGoods = purchaseGoods;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public TranInfoModel getTranInfo() {
        return tranInfo;
    }

    public void setTranInfo(TranInfoModel tranInfo) {
        this.tranInfo = tranInfo;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCustomPhone() {
        return customPhone;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }
    /**
     * Returns the difference of the two order values: for this.order 2 and another.order 5 the
     * result is -3, so this entry sorts first.
     */
    @Override
    public int compareTo(MoreCustomerMessageModel another) {
        return this.order - another.order;
    }
}
