/*
 * Carries only an order id, which is null until setOrderId is called, with no other state or
 * checks.
 */
package com.peltemex.driver.models;

/**
 * Sent on EventBus.
 */
public class OrderPoolListGrabResultModel {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
