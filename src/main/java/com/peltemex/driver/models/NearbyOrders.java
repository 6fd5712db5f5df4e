/*
 * Holds one boolean flag, which reads false until set, Java's default for boolean fields.
 */
package com.peltemex.driver.models;

/**
 * 是否开启附单订单
 */
public class NearbyOrders {

    private boolean openNearOrder;

    public boolean isOpenNearOrder() {
        return openNearOrder;
    }

    public void setOpenNearOrder(boolean openNearOrder) {
        this.openNearOrder = openNearOrder;
    }
}
