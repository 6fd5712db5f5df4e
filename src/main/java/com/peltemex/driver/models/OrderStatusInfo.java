package com.peltemex.driver.models;

/**
 * Status of one order of a combined order, keyed by order id in the titles the container shows.
 */
public class OrderStatusInfo {
    private String orderId;
    private int status;
    private String statusName;

    public OrderStatusInfo(String orderId, int status, String statusName) {
        this.orderId = orderId;
        this.status = status;
        this.statusName = statusName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
