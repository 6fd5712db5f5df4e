/*
 * Carries the result of confirming a commodity return, on top of BaseModel: a commodity order id,
 * a returned count and an order status, with plain accessors and no checks.
 */
package com.peltemex.driver.models;

public class ConfirmReturnCommodityModel extends BaseModel {
    private String commodityOrderId;
    private int returnedNum;
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCommodityOrderId() {
        return commodityOrderId;
    }

    public void setCommodityOrderId(String commodityOrderId) {
        this.commodityOrderId = commodityOrderId;
    }

    public int getReturnedNum() {
        return returnedNum;
    }

    public void setReturnedNum(int returnedNum) {
        this.returnedNum = returnedNum;
    }

    /**
     * Fields start at 0 and null, and returnedNum has no bounds, so a negative count is stored as
     * given.
     */
    public ConfirmReturnCommodityModel() {

    }
}
