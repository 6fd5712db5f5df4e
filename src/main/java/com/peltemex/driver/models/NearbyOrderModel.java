/*
 * Carries one order identifier, read and written through getOrderId and setOrderId.
 */
package com.peltemex.driver.models;

/**
 * 附单订单
 */
public class NearbyOrderModel {

    private String OrderId;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}
