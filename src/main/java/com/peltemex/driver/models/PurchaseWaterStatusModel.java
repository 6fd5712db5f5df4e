/*
 * Adds a bare int data field to BaseModel instead of a nested bean, and that field reads 0 until
 * it is set.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QUERY_PURCHASE_WATER_STATUS.
 */
public class PurchaseWaterStatusModel extends BaseModel {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
