/*
 * Describes one customer inside a multi-customer order, as held in the users list of
 * OrderListModel: order id, contact data, name, route text, car level, transfer info and share id.
 * The int field order is the sort key, and compareTo ranks instances by it in ascending order.
 * Sorting a users list by natural ordering therefore puts lower order values first.
 */
package com.peltemex.driver.models;

import java.io.Serializable;

@SuppressWarnings("serial")
public class OrderListUserModel implements Serializable, Comparable<OrderListUserModel> {

    private String orderId;

    private String customPhone;

    private String customName;

    private String phoneId;

    private String message;

    private String startPosition;

    private String endPosition;

    private String carLevelName;

    private TranInfoModel tranInfo;

    private String shareId;

    /**
     * Sort key read only by compareTo; it is unrelated to orderId.
     */
    private int order;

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


    public String getCarLevelName() {
        return carLevelName;
    }

    public void setCarLevelName(String carLevelName) {
        this.carLevelName = carLevelName;
    }

    public TranInfoModel getTranInfo() {
        return tranInfo;
    }

    public void setTranInfo(TranInfoModel tranInfo) {
        this.tranInfo = tranInfo;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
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

    @Override
    public int compareTo(OrderListUserModel another) {
        // Subtracts the two keys. For example, 2 against 5 gives -3, so the user with order 2
        // sorts first. Equal keys give 0, and a stable sort such as Collections.sort then keeps
        // those users in their existing list order. A null argument throws.
        return order - another.order;
    }
}
