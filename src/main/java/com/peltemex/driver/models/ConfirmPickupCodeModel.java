/*
 * Carries the result of confirming a pickup code: an order status, two int return-support values
 * and a commodity order id, on top of what BaseModel holds. Fields are set and read directly, with
 * no checks.
 */
package com.peltemex.driver.models;

public class ConfirmPickupCodeModel extends BaseModel {
    private int orderStatus;
    private int supportReturn;
    private int supportPartialReturn;
    private String commodityOrderId;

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

    public int getSupportPartialReturn() {
        return supportPartialReturn;
    }

    public void setSupportPartialReturn(int supportPartialReturn) {
        this.supportPartialReturn = supportPartialReturn;
    }

    public String getCommodityOrderId() {
        return commodityOrderId;
    }

    public void setCommodityOrderId(String commodityOrderId) {
        this.commodityOrderId = commodityOrderId;
    }

    /**
     * Leaves every int at 0 and commodityOrderId null until the setters run.
     */
    public ConfirmPickupCodeModel() {

    }


}
